/*
 * Response to a post reply, adding no fields beyond its base class.
 */
package com.dalsaza.minsns.entity.responseentity;

public class ForPostReplyResponseEntity extends BaseResponseEntity {
    public ForPostReplyResponseEntity() {
        super();
    }

}
