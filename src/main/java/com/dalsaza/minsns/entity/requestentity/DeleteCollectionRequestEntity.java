/*
 * Request that removes collected items, carrying a collection id, an isEmpty flag stored as an int
 * rather than a boolean, and an int version.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 清空收藏
 * 
 */
public class DeleteCollectionRequestEntity extends BaseRequestEntity {
    /**
     * 收藏的ID
     */
    private String cId;

    /**
     * 是否收藏为空
     */
    private int isEmpty;

    private int version;

    public int getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * getcId and setcId keep the field's lowercase c in their names.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
