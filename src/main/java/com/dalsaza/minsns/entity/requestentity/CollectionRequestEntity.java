/*
 * Paged request for the collection list, holding paging options and an int version on top of the
 * inherited key and token; these start as null and 0 until set.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 收藏列表
 *
 */
public class CollectionRequestEntity extends BaseRequestEntity {
    private PageOption paging;
    private int version;

    public PageOption getPaging() {
        return paging;
    }

    public void setPaging(PageOption paging) {
        this.paging = paging;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
