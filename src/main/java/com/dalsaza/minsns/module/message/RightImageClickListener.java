/*
 * Opens the image detail screen when the image in a sent bubble is tapped, preferring the remote
 * URI and falling back to the thumbnail; with neither, the tap does nothing.
 */
package com.dalsaza.minsns.module.message;

import android.net.Uri;
import android.view.View;

class RightImageClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	final Uri remoteUri;
	final Uri thumbUri;

	RightImageClickListener(ChatAdapter adapter, Uri remoteUri, Uri thumbUri) {
		this.adapter = adapter;
		this.remoteUri = remoteUri;
		this.thumbUri = thumbUri;
	}

	@Override
	public void onClick(View v) {
		if (remoteUri != null) {
			adapter.openImageDetail(remoteUri.toString().trim());
		} else if (thumbUri != null) {
			adapter.openImageDetail(thumbUri.toString().trim());
		}
	}

}
