/*
 * Script bridge that parses JSON messages from the page and finishes the web activity when the
 * message type is close_window.
 */
package com.dalsaza.minsns.common;

import com.google.gson.Gson;
import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.entity.Entity;

class WebJsBridge extends JsBridge {
	final CommonWebViewActivity activity;

	WebJsBridge(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyOnAndroid(String jsonData) {
		Gson gson = new Gson();
		Entity entity = gson.fromJson(jsonData, Entity.class);
		// Gson returns null for empty input, and messages of any other type are ignored.
		if (entity==null) {
			return;
		}
		if ("close_window".equals(entity.getType())) {
			activity.finish();
			return;
		}
	}

	@Override
	public String getSQNum() {
		return null;
	}
}
