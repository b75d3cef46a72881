/*
 * Shows friend settings or system message settings, depending on whether the launching intent
 * carried a nickname or member code, and sends setting changes to the server. initViews must run
 * before readIntentExtras, because readIntentExtras shows or hides the remark and report items and
 * sets the no-disturb switch from notificationStatus. updateNotificationStatus sends that status,
 * and clearSystemMessages asks the server to delete system messages. onRequestSuccess then stores
 * the status in the saved BaiDuMessage or clears local push messages. Leaving through back returns
 * the status, the current remark and a cleared flag to the caller.
 */
package com.dalsaza.minsns.module.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.net.RequestManager;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.BaseRequestEntity;
import com.dalsaza.minsns.entity.requestentity.SystemMessageNotifactionRequestEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.module.goodfriends.AddRemarkActivity;
import com.dalsaza.minsns.module.goodfriends.ReportActivity;
import com.dalsaza.minsns.view.CustomListItemView;
import com.dalsaza.minsns.view.dialog.ListDialog;
import com.dalsaza.minsns.view.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置消息的使用状态
 * 
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {
    private CustomListItemView modifyRemarkItem, reportItem;
    private SwitchButton noDisturbSwitch;

    String memberCode;

    Activity activity;

    /**
     * Only "0" is treated specially: it checks the no-disturb switch, and any other value leaves
     * it unchecked. The field starts as "1" and falls back to "1" when the extra is missing.
     */
    String notificationStatus = "1";

    /**
     * False when neither nickname nor member code arrived, which puts the screen in
     * system-settings mode.
     */
    boolean isFriendSettings = true;

    ListDialog clearDialog;

    private String remark;
    private String nickname;

    /**
     * Set only after the server confirms the clear-messages call, then sent back as "clearmessage"
     * in onBackPressed.
     */
    boolean clearedMessages = false;

    @Override
    public void initViews() {
	setContentView(R.layout.activity__message_setting);
	activity = this;
	modifyRemarkItem = (CustomListItemView) findViewById(R.id.rl_message_settting_modify_remark);
	reportItem = (CustomListItemView) findViewById(R.id.rl_message_settting_report);
	noDisturbSwitch = (SwitchButton) findViewById(R.id.sb_system_settting_nodisturb);
    }

    @Override
    public void readIntentExtras() {
	if (getIntent() != null) {
	    nickname = getIntent().getStringExtra("nickname");
	    memberCode = getIntent().getStringExtra("memberCode");
	    // getStringExtra gives null for a missing key, so every extra is normalized below before
	    // use.
	    notificationStatus = getIntent().getStringExtra("notifactionstatus");
	    remark = getIntent().getStringExtra("remark");
	}
	if (TextUtils.isEmpty(remark)) {
	    remark = "";
	}
	if (TextUtils.isEmpty(notificationStatus)) {
	    notificationStatus = "1";
	    Logger.getInstance().error("取到的通知状态是空得");
	}

	if (TextUtils.isEmpty(nickname)) {
	    nickname = "";
	    Logger.getInstance().error("mGoodFriendNickName 为空");
	}
	if (TextUtils.isEmpty(memberCode)) {
	    memberCode = "";
	    Logger.getInstance().error("mGoodFriendMemberCode 为空");
	}

	// The fields were already turned from null into "", so this holds only when both extras were
	// absent or empty.
	if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(memberCode)) {
	    showTitleText("系统设置");
	    modifyRemarkItem.setVisibility(View.GONE);
	    reportItem.setVisibility(View.GONE);
	    isFriendSettings = false;
	} else {
	    showTitleText("好友设置");
	    modifyRemarkItem.setVisibility(View.VISIBLE);
	    reportItem.setVisibility(View.VISIBLE);
	    // Click listeners are attached only in friend mode, so the hidden items never react to
	    // clicks.
	    modifyRemarkItem.setOnClickListener(this);
	    reportItem.setOnClickListener(this);
	    isFriendSettings = true;
	}

	showLeftIcon(R.drawable.fanhui);

	// 获取当前通知状态，并显示
	if ("0".equals(notificationStatus)) {
	    noDisturbSwitch.setChecked(true);
	} else {
	    noDisturbSwitch.setChecked(false);
	}
	
    }

    @Override
    public void setListeners() {
	setClickListeners(this, R.id.rl_system_settting_clear_message);
	setTitleBackListener(new BackPressClickListener(this));

	noDisturbSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
    }

    /**
     * Sends whatever notificationStatus holds at call time, so the caller must assign the new
     * value first; the reply is handled in onRequestSuccess.
     */
    final void updateNotificationStatus() {
	SystemMessageNotifactionRequestEntity entity = new SystemMessageNotifactionRequestEntity();
	entity.setOperationType(notificationStatus);
	RequestManager.getInstance().sendRequest(activity, "com_cmall_groupcenter_groupapp_api_SetMessageNotifactionStatusApi", entity, BaseResponseEntity.class, this, false,
		true);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRequestSuccess(String api, HttpContextEntity httpContextEntity) {
	super.onRequestSuccess(api, httpContextEntity);
	if ("com_cmall_groupcenter_groupapp_api_SetMessageNotifactionStatusApi".equals(api)) {
	    // Only result code 1 writes the status into the locally stored BaiDuMessage; any other
	    // code leaves the stored copy as it was.
	    if (httpContextEntity.getCode() == 1) {// 设置成功
		BaiDuMessage baiDuMessage = UserInfoManager.getBaiDuMessage(this);
		baiDuMessage.setMessageNotifactionStatus(notificationStatus);
		UserInfoManager.saveBaiDuMessage(this, baiDuMessage, false);
	    }
	} else if ("com_cmall_groupcenter_groupapp_api_ApiClearSystemMessage".equals(api)) {
	    if (httpContextEntity.getCode() == 1) {// 清空成功
		clearedMessages = true;
		UserInfoManager.clearPushMessage(this);
		ToastUtils.showToast(this, "已经清空记录!");
		// The dialog is dismissed only on success, so a failed clear leaves it open for another
		// try.
		clearDialog.dismiss();
	    }
	}
    }

    @Override
    public void onRequestFailed(String api, HttpContextEntity httpContextEntity) {
	super.onRequestFailed(api, httpContextEntity);
	if ("com_cmall_groupcenter_groupapp_api_SetMessageNotifactionStatusApi".equals(api)) {

	}
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
	Intent intent;
	switch (v.getId()) {
	case R.id.rl_message_settting_modify_remark:
	    intent = new Intent(activity, AddRemarkActivity.class);
	    intent.putExtra("memberCode", memberCode);
	    // The current remark goes out under the "nickname" key; request code 1011 is matched in
	    // onActivityResult to read the edited remark back.
	    intent.putExtra("nickname", remark);
	    startActivityForResult(intent, 1011);
	    break;
	case R.id.rl_message_settting_report:
	    intent = new Intent(activity, ReportActivity.class);
	    intent.putExtra("memberCode", memberCode);
	    startActivity(intent);
	    break;
	case R.id.rl_system_settting_clear_message:

	    // getClearDialog builds the dialog and attaches its item listener before show is called.
	    getClearDialog().show();
	    break;
	}
    }

    private ListDialog getClearDialog() {
	// The dialog is built once and reused on later clicks, but its item listener is replaced on
	// every call.
	if (clearDialog == null) {
	    List<String> list = new ArrayList<String>();
	    list.add("清空消息记录");
	    clearDialog = new ListDialog(activity, list);
	}
	clearDialog.setOnItemClickListener(new SettingItemClickListener(this));
	return clearDialog;
    }

    /**
     * Uses an empty base request body; a code-1 reply sets clearedMessages, clears local push
     * messages and closes the dialog.
     */
    final void clearSystemMessages() {
	// 清除系统消息列表
	RequestManager.getInstance().sendRequest(this, "com_cmall_groupcenter_groupapp_api_ApiClearSystemMessage", new BaseRequestEntity(), BaseResponseEntity.class, this, false,
		true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode == RESULT_OK && data != null) {
	    switch (requestCode) {
	    case 1011:
		// The remark edited in AddRemarkActivity replaces the field and is returned to the caller
		// on back.
		remark = data.getStringExtra("addremark");
		break;
	    default:
		break;
	    }
	}
    }

    final void clearChatHistory() {
	// Removes the conversation with memberCode and then clears its messages, reporting through
	// ClearHistoryCallback.
	RongImManager.getInstance().removeConversation(memberCode);
	RongImManager.getInstance().clearMessages(memberCode, new ClearHistoryCallback(this));
	clearDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
	// super.onBackPressed is not called; the screen always finishes with RESULT_OK so the caller
	// receives the current status, remark and cleared flag.
	Intent intent = new Intent();
	intent.putExtra("notifactionstatus", notificationStatus);
	intent.putExtra("nickname", remark);
	intent.putExtra("clearmessage", clearedMessages);
	setResult(RESULT_OK, intent);
	finish();
    }

    @Override
    public void onResume() {
	super.onResume();
	// Page start and end are paired in onResume and onPause under the same page name.
	MobclickAgent.onPageStart("101041");
	MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("101041");
	MobclickAgent.onPause(activity);
    }

}
