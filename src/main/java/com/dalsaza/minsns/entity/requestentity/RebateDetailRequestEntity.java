/*
 * Request for one rebate's details by its id; unlike most sibling requests, version here is a
 * String, so callers pass text rather than an int.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 返利详情Request
 *
 */
public class RebateDetailRequestEntity extends BaseRequestEntity {

    /**
     * 返利ID
     */
    private String rebateUid;

    /**
     * 版本号
     */
    private String version;

    public String getRebateUid() {
        return rebateUid;
    }

    public void setRebateUid(String rebateUid) {
        this.rebateUid = rebateUid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
