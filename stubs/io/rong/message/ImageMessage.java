/*
 * Stand-in for the RongCloud IM client's io.rong.message.ImageMessage: an image message body with
 * a local file, a thumbnail and the uploaded (remote) address.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private Uri thumUri;
	private Uri remoteUri;

	private ImageMessage() {
	}

	public static ImageMessage obtain() {
		return new ImageMessage();
	}

	/**
	 * This stub ignores the Uri; RongCloud stores it.
	 */
	public void setLocalUri(Uri localUri) {
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public void setThumUri(Uri thumUri) {
		this.thumUri = thumUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	public void setRemoteUri(Uri remoteUri) {
		this.remoteUri = remoteUri;
	}
}
