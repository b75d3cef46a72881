/*
 * Request that changes a user's push settings: an on/off switch, a master switch for push types,
 * the followed range, the range type and the push type id, all as strings, plus an int version.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 设置推送
 *
 */
public class ModifyAccountPushRequestEntity extends BaseRequestEntity {

    /**
     * 推送设置是否开启
     */
    private String pushOnoff;
    /**
     * 设置类型修改选择
     */
    private String pushTypeMasterOnoff;
    /**
     * 关注范围
     */
    private String pushRange;
    /**
     * 关注对象Code(all:所有 staff：工作人员 其他：朋友)
     */
    private String pushRangeType;
    /**
     * 设置类型修改选择
     */
    private String pushTypeID;

    /**
     * A primitive int, so an unset version reads as 0 rather than null.
     */
    private int version;

    /**
     * Each setter stores the string as given; nothing here limits values to any set of codes.
     */
    public String getPushOnoff() {
        return pushOnoff;
    }

    public void setPushOnoff(String pushOnoff) {
        this.pushOnoff = pushOnoff;
    }

    public String getPushTypeMasterOnoff() {
        return pushTypeMasterOnoff;
    }

    public void setPushTypeMasterOnoff(String pushTypeMasterOnoff) {
        this.pushTypeMasterOnoff = pushTypeMasterOnoff;
    }

    public String getPushRange() {
        return pushRange;
    }

    public void setPushRange(String pushRange) {
        this.pushRange = pushRange;
    }

    public String getPushTypeID() {
        return pushTypeID;
    }

    public void setPushTypeID(String pushTypeID) {
        this.pushTypeID = pushTypeID;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPushRangeType() {
        return pushRangeType;
    }

    public void setPushRangeType(String pushRangeType) {
        this.pushRangeType = pushRangeType;
    }
}
