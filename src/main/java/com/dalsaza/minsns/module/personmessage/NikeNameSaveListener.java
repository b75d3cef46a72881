/*
 * Save button handler on the nickname screen. It logs an analytics event and reads the input text.
 * Only when activity.checkNikeName accepts that text does it wrap the name in a
 * ModifyUserMsgRequestEntity and pass it to submitNikeName.
 */
package com.dalsaza.minsns.module.personmessage;

import android.view.View;

import com.dalsaza.minsns.entity.requestentity.ModifyUserMsgRequestEntity;
import com.umeng.analytics.MobclickAgent;

class NikeNameSaveListener implements View.OnClickListener {
	final ModifyNikeNameActivity activity;

	NikeNameSaveListener(ModifyNikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		MobclickAgent.onEvent(activity.context, "1020");
		String nickName=activity.nikeNameInput.getText().toString();

		if(activity.checkNikeName(nickName)){
			ModifyUserMsgRequestEntity entity = new ModifyUserMsgRequestEntity();
			entity.setNickName(nickName);
			activity.submitNikeName(entity);
		}
	}
}
