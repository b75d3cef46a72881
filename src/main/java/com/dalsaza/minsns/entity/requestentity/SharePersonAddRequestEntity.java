/*
 * Request that records a share: prodctCode names the shared item and shareType the kind of page
 * shared, both strings, with no version field.
 */
package com.dalsaza.minsns.entity.requestentity;

public class SharePersonAddRequestEntity extends BaseRequestEntity {
    /**
     * 贴子ID
     */
    private String prodctCode;

    /**
     * 分享页面类型
     */
    private String shareType;

    public String getProdctCode() {
        return prodctCode;
    }

    public void setProdctCode(String prodctCode) {
        this.prodctCode = prodctCode;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
