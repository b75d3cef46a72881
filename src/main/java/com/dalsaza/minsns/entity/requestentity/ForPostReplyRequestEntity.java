/*
 * Request that posts a comment on a post: post_code names the target post, comment_content holds
 * the text, and version is an int.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 评论贴子
 *
 */
public class ForPostReplyRequestEntity extends BaseRequestEntity {
    /**
     * 需评论的帖子ID
     */
    private String post_code;
    /**
     * 评论内容
     */
    private String comment_content;

    /**
     * 版本
     */
    private int version;

    /**
     * Accessor names keep the snake_case field names, so each property name matches its field
     * exactly.
     */
    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
