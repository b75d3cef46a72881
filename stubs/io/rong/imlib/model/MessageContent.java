/*
 * Stand-in for the RongCloud IM client's io.rong.imlib.model.MessageContent: the base of every
 * message body (text, image, voice, rich content, location). It carries the sender's UserInfo.
 */
package io.rong.imlib.model;

public abstract class MessageContent {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
