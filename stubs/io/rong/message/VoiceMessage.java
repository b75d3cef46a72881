/*
 * Stand-in for the RongCloud IM client's io.rong.message.VoiceMessage: a recorded voice clip
 * (the Uri of the audio file) and its length in seconds.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

	private Uri uri;
	private int duration;

	private VoiceMessage(Uri uri, int duration) {
		this.uri = uri;
		this.duration = duration;
	}

	public static VoiceMessage obtain(Uri uri, int duration) {
		return new VoiceMessage(uri, duration);
	}

	public Uri getUri() {
		return uri;
	}

	/** Length of the clip in seconds. */
	public int getDuration() {
		return duration;
	}
}
