/*
 * Lets the user edit the remark shown for another member. The field starts with the nickname from
 * the intent extras. On submit the text is checked, then sent through RequestManager with this
 * activity as the callback. A success with code 1 returns the new text to the caller under the
 * "addremark" extra with RESULT_OK and closes the screen. readIntentExtras uses the views bound in
 * initViews, so it must run after initViews.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.AddRemarkRequestEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.umeng.analytics.MobclickAgent;

import app.net.RequestManager;

public class AddRemarkActivity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private ImageView clearIcon;
	EditText remarkEdit;

	private String nickname;
	private String memberCode;
	/**
	 * Limit that getCutIndex compares against StringUtils.getDisplayLength, not against the char
	 * count.
	 */
	private int maxLength = 20;

	/**
	 * Built once per activity and attached to the field in readIntentExtras, so it sees every edit
	 * after setup, including the clear button's setText("").
	 */
	private TextWatcher textWatcher = new AddRemarkTextWatcher(this);

	@Override
	public void initViews() {
		setContentView(R.layout.activity_addremark);
		context = this;
		clearIcon = (ImageView) findViewById(R.id.iv_addremark_clear);
		remarkEdit = (EditText) findViewById(R.id.et_addremark_remark);

		if (getIntent() != null) {
			memberCode = getIntent().getStringExtra("memberCode");
			nickname = getIntent().getStringExtra("nickname");
		}
		// Missing or empty extras become "", so the request never carries a null member code. The
		// field is only prefilled when a nickname was passed.
		if (TextUtils.isEmpty(memberCode))
			memberCode = "";
		if (TextUtils.isEmpty(nickname))
			nickname = "";
		else {
			remarkEdit.setText(nickname);
			remarkEdit.setSelection(nickname.length());// 将光标置于文字尾部
		}

		// Forcing focus puts the cursor in the field as soon as the screen opens.
		remarkEdit.setFocusable(true);
		remarkEdit.setFocusableInTouchMode(true);
		remarkEdit.requestFocus();
		remarkEdit.requestFocusFromTouch();
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {
	}

	@Override
	public void readIntentExtras() {
		showTitleText("修改备注");
		showLeftText(getString(R.string.string_cancle));
		showRightText("完成");
		clearIcon.setOnClickListener(this);
		// The "完成" title button submits through AddRemarkClickListener, and the back/left action
		// goes through AddRemarkCloseListener. Both hold this activity.
		getTitleRightView().setOnClickListener(new AddRemarkClickListener(this));
		setTitleBackListener(new AddRemarkCloseListener(this));
		remarkEdit.addTextChangedListener(textWatcher);
	}

	protected void submitRemark() {
		if (NetworkUtils.isNetworkConnected(this)) {
			String remark = remarkEdit.getText().toString();
			if (validateRemark(remark)) {
				AddRemarkRequestEntity requestEntity = new AddRemarkRequestEntity();
				// Sets the signed-in user's own code as member_code_wo and the edited member's
				// code as member_code_ta.
				requestEntity.setMember_code_wo(UserInfoManager.getUserInfo(AddRemarkActivity.this).getMemberCode());
				requestEntity.setMember_code_ta(memberCode);
				requestEntity.setNick_name(remark);
				// The widget name here must match the one checked in onRequestSuccess, or the
				// success path never runs.
				RequestManager.getInstance().sendRequest(AddRemarkActivity.this, "com_cmall_groupcenter_alternickname_api_ApiAlterNickNameFinish", requestEntity, BaseResponseEntity.class, this, false, true);

			}
		} else {
			ToastUtils.showToast(context, getString(R.string.string_netconnect_nonet));
		}
	}

	/**
	 * Returns 0 when the text fits within maxLength. Otherwise it shows a toast and returns the
	 * length of the longest prefix that fits, searching from the end. The first prefix tried is
	 * already two chars shorter than the text: for a 25-char text it tries 23, then 22, and so on.
	 * It also returns 0 if no prefix fits, so a caller cannot tell that case from "no cut needed".
	 */
	int getCutIndex(String content) {
		int cutIndex = 0;
		if (StringUtils.getDisplayLength(content) > maxLength) {
			ToastUtils.showToast(context, getString(R.string.tips_addremark_countlimit));
			int length = content.length();
			// 从尾部逐个缩短，找到不超过最大长度的截断位置
			for (int i = 1; i < length; i++) {
				if (StringUtils.getDisplayLength(content.substring(0, length - i - 1)) <= maxLength) {
					cutIndex = length - i - 1;
					break;
				}
			}
		}
		return cutIndex;
	}

	/**
	 * Returns true only for non-empty text that passes isChineseOrAlphanumeric. Each rejection
	 * shows its own toast.
	 */
	private boolean validateRemark(String remark) {
		boolean isValid = false;
		if (TextUtils.isEmpty(remark)) {
			ToastUtils.showToast(context, getResources().getString(R.string.tips_addremark_empty));
		} else {
			if (StringUtils.isChineseOrAlphanumeric(remark)) {
				isValid = true;
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.tips_addremark_typelimit));
			}
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addremark_clear:
			remarkEdit.setText("");
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestSuccess(String widgetType, HttpContextEntity httpContext) {
		super.onRequestSuccess(widgetType, httpContext);
		if ("com_cmall_groupcenter_alternickname_api_ApiAlterNickNameFinish".equals(widgetType)) {
			// Any other code leaves the screen open and shows no message.
			if (httpContext.code == 1) {
				ToastUtils.showToast(context, "修改成功");
				Intent resultIntent = new Intent();
				resultIntent.putExtra("addremark", remarkEdit.getText().toString());
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}
	}

	@Override
	public void onRequestFailed(String widgetType, HttpContextEntity httpContext) {
		// Runs for any widget type and shows a toast only, keeping the typed text so the user can
		// retry.
		ToastUtils.showToast(context, "修改失败");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls use the same id and must stay paired across onResume and
		// onPause.
		MobclickAgent.onPageStart("101031");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101031");
		MobclickAgent.onPause(context);
	}

}
