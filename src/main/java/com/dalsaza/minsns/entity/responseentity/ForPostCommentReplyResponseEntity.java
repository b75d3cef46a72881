/*
 * Response to a reply aimed at a post's author, adding no fields of its own.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 评论贴子-回复楼主
 *
 */
public class ForPostCommentReplyResponseEntity extends BaseResponseEntity {


    public ForPostCommentReplyResponseEntity() {
        super();
    }

}
