/*
 * Snapshot of one chat message in a form meant to be saved to the server. Rong message enums stay
 * as they are, while media locations given as Uri are stored as strings. It has setters only. A
 * caller fills the fields that fit the message kind: text content, image thumb and full image,
 * voice duration and audio, or the image, title and digest of a rich message.
 */
package com.dalsaza.minsns.entity;

import android.net.Uri;

import io.rong.imlib.model.Message;

/**
 * 保存到服务器的一条聊天记录内容
 *
 */
public class HistoryContentEntity {

	/**
	 * 会话类型
	 */
	private String conversationType;

	/**
	 * 消息类型
	 */
	private String objectName;

	/**
	 * 发送状态
	 */
	private Message.SentStatus sentStatus;

	/**
	 * 接收状态
	 */
	private Message.ReceivedStatus receivedStatus;

	/**
	 * 消息方向
	 */
	private Message.MessageDirection messageDirection;

	/**
	 * 文字内容
	 */
	private String content;

	/**
	 * 图片缩略图
	 */
	private String thumpUrl;

	/**
	 * 图片
	 */
	private String imageUrl;

	/**
	 * 语音时长
	 */
	private int duration;

	/**
	 * 语音
	 */
	private String wavAudioData;

	/**
	 * 图文消息图片
	 */
	private String imageURL;

	/**
	 * 图文消息标题
	 */
	private String tittle;

	/**
	 * 图文消息摘要
	 */
	private String digest;

	public void setConversationType(String conversationType) {
		this.conversationType = conversationType;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setSentStatus(Message.SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public void setReceivedStatus(Message.ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
	}

	public void setMessageDirection(Message.MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * A Uri is flattened with toString so the field holds plain text. Null stays null.
	 */
	public void setThumpUrl(Uri thumpUrl) {
		this.thumpUrl = thumpUrl == null ? null : thumpUrl.toString();
	}

	/**
	 * Same Uri to string conversion as the thumb, with null kept as null.
	 */
	public void setImageUrl(Uri imageUrl) {
		this.imageUrl = imageUrl == null ? null : imageUrl.toString();
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * The voice data location is stored as its Uri text, not as audio bytes.
	 */
	public void setWavAudioData(Uri wavAudioData) {
		this.wavAudioData = wavAudioData == null ? null : wavAudioData.toString();
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}
}
