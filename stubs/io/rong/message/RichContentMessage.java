/*
 * Stand-in for the RongCloud IM client's io.rong.message.RichContentMessage: a card with a title,
 * a text, an image address and a free extra string (the app puts a post's JSON there).
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

	private String title;
	private String content;
	private String imgUrl;
	private String extra;

	private RichContentMessage(String title, String content, String imgUrl) {
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
	}

	public static RichContentMessage obtain(String title, String content, String imgUrl) {
		return new RichContentMessage(title, content, imgUrl);
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
