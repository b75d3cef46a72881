/*
 * Shows and edits the account's push-notification settings: a master switch, three on/off items,
 * and four rows whose receiver range is chosen on a separate screen. loadData fetches the current
 * settings, and applyPushSettings and updatePushTypes paint them onto the views and store the
 * push-type list, whose positions 0 to 6 are tied to fixed rows. A click on the master switch or
 * an item disables that control, records it in pendingViewId and sends a change through
 * AccountPushManager. onRequestSuccess or onRequestFailed then re-enables the control and clears
 * pendingViewId. Range rows open SettingActivity for a result, and onActivityResult writes the
 * returned label into the matching row.
 */
package com.dalsaza.minsns.module.relance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountPushTypeInfo;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.GetAccountPushRequestEntity;
import com.dalsaza.minsns.entity.requestentity.ModifyAccountPushRequestEntity;
import com.dalsaza.minsns.entity.responseentity.GetAccountPushResponseEntity;
import com.umeng.analytics.MobclickAgent;

import app.net.RequestManager;

import java.util.List;

/**
 * 设置-通知界面
 */
public class NotificationSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity activity;
	private ImageButton pushSwitch;// 推送通知主开关
	private ImageButton newFriendButton, rebateButton, withdrawStatusButton;// 新朋友加入,货款返利,货款提现状态消息
	private RelativeLayout orderLayout, handLayout, returnGoodsLayout,
			refuseAcceptLayout;// 订单，上拿货，退货，拒收成功推送消息
	private TextView orderText, handText, returnGoodsText, refuseAcceptText;
	/**
	 * A single Intent is reused for every range row; each openSettingDetail call overwrites its
	 * target class and both extras.
	 */
	private Intent settingIntent;
	/**
	 * Flipped as soon as the master switch is clicked, before the server answers, and flipped back
	 * on failure. It decides whether range rows open and whether item requests are sent.
	 */
	private boolean pushEnabled = true;// 推送主开关的状态
	/**
	 * Server list in a fixed order: 0 new friend, 1 order, 2 hand, 3 rebate, 4 return goods, 5
	 * refuse accept, 6 withdraw status. It is null until settings load and is set to null again
	 * when the master switch is turned off.
	 */
	private List<AccountPushTypeInfo> pushTypeList;
	/**
	 * -1 means no change is waiting for a reply.
	 */
	private int pendingViewId = -1;// 防止连续点击，利用这个pendingId记录点击的哪个按键

	@Override
	public void initViews() {
		setContentView(R.layout.activity_setting_notification);
		activity = this;
		pushSwitch = (ImageButton) findViewById(R.id.cb_notification_push);
		newFriendButton = (ImageButton) findViewById(R.id.ib_nnotification_newfriend);
		rebateButton = (ImageButton) findViewById(R.id.ib_notification_rebate);
		withdrawStatusButton = (ImageButton) findViewById(R.id.ib_notification_withdrawa_status);
		orderLayout = (RelativeLayout) findViewById(R.id.rl_notification_order);
		handLayout = (RelativeLayout) findViewById(R.id.rl_notification_hand);
		returnGoodsLayout = (RelativeLayout) findViewById(R.id.rl_notification_returngoods);
		refuseAcceptLayout = (RelativeLayout) findViewById(R.id.rl_notification_refuse_accept_success);
		orderText = (TextView) findViewById(R.id.tv_notification_ordertext);
		handText = (TextView) findViewById(R.id.tv_notification_handtext);
		returnGoodsText = (TextView) findViewById(R.id.tv_notification_returngoodstext);
		refuseAcceptText = (TextView) findViewById(R.id.tv_notification_refuseaccepttext);
	}

	@Override
	public void setListeners() {
		pushSwitch.setOnClickListener(this);
		newFriendButton.setOnClickListener(this);
		rebateButton.setOnClickListener(this);
		withdrawStatusButton.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		handLayout.setOnClickListener(this);
		returnGoodsLayout.setOnClickListener(this);
		refuseAcceptLayout.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Fetches the current push settings once the screen is built; the defaults set in readIntentExtras
		// show until they arrive.
		requestPushSettings();
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {
		showTitleText(getString(R.string.setting_notification));
		showLeftText(getString(R.string.string_back));
		pushSwitch.setSelected(true);
		newFriendButton.setSelected(true);
		rebateButton.setSelected(true);
		withdrawStatusButton.setSelected(true);
		// Only created here; openSettingDetail fills it in before each launch.
		settingIntent = new Intent();

	}


	private void requestPushSettings() {
    	// Without a network only a toast is shown, and the views keep their defaults.
    	if (NetworkUtils.isNetworkAvailable(this.activity)){
    		GetAccountPushRequestEntity getAccountPushRequestEntity
			= new GetAccountPushRequestEntity();
    		// This activity is passed as the callback, and the reply arrives in onRequestSuccess
    		// or onRequestFailed under this same API name.
    		RequestManager.getInstance().sendRequest(this.activity,
    				"com_cmall_groupcenter_account_api_ApiShowAccountPushSetInfo",
    				getAccountPushRequestEntity, GetAccountPushResponseEntity.class, 
    				this, false, true);
    		
    	}else{
    		ToastUtils.showToast(activity,getResources().getString(R.string.string_netconnect_nonet));
    	}
    }

	@Override
	public void onRequestSuccess(String apiName, HttpContextEntity httpContext) {
		super.onRequestSuccess(apiName, httpContext);
		// Both responses are handled in onRequestSuccess, which here carries the parsed response.
		if ("com_cmall_groupcenter_account_api_ApiShowAccountPushSetInfo"
				.equals(apiName)
				&& httpContext.getResponseVo() != null) {
			GetAccountPushResponseEntity vEntity = (GetAccountPushResponseEntity) httpContext
					.getResponseVo();
			applyPushSettings(vEntity);
		}

		if ("com_cmall_groupcenter_account_api_ApiModifyAccountPushTypeOnoff"
				.equals(apiName)) {
			if (httpContext.getResponseVo() != null) {
				// Only code 1 applies the change; any other code with a response shows its message
				// and releases the pending control.
				if (httpContext.getCode() == 1) {
					GetAccountPushResponseEntity vEntity = (GetAccountPushResponseEntity) httpContext
							.getResponseVo();
					// The control recorded in pendingViewId is re-enabled and its look updated
					// before applyPushSettings repaints from the returned settings.
					switch (pendingViewId) {
					case R.id.cb_notification_push:
						pushSwitch.setClickable(true);
						// pushEnabled already holds the new value set in onClick, so false here
						// means the switch was just turned off. Every item is unselected, and
						// updatePushTypes(null, false) clears the stored list and locks the range
						// rows.
						if (!pushEnabled) {
							pushSwitch.setSelected(pushEnabled);
							newFriendButton.setSelected(false);
							rebateButton.setSelected(false);
							withdrawStatusButton.setSelected(false);
							updatePushTypes(null, false);

						}else{
							// Turned on: items and range rows become clickable again, and the
							// settings applied below fill in their states.
							pushSwitch.setSelected(true);
							newFriendButton.setClickable(true);
							rebateButton.setClickable(true);
							withdrawStatusButton.setClickable(true);
							orderLayout.setClickable(true);
							handLayout.setClickable(true);
							returnGoodsLayout.setClickable(true);
							refuseAcceptLayout.setClickable(true);
							returnGoodsLayout.setClickable(true);
						}
						break;

					// Item buttons flip their selected state on success; for example, a selected
					// new-friend button becomes unselected after its "off" request succeeds.
					case R.id.ib_nnotification_newfriend:
						newFriendButton.setClickable(true);
						if (newFriendButton.isSelected()) {
							newFriendButton.setSelected(false);
						} else {
							newFriendButton.setSelected(true);
						}
						break;
					case R.id.ib_notification_rebate:
						rebateButton.setClickable(true);
						if (rebateButton.isSelected()) {
							rebateButton.setSelected(false);
						} else {
							rebateButton.setSelected(true);
						}
						break;
					case R.id.ib_notification_withdrawa_status:
						withdrawStatusButton.setClickable(true);
						if (withdrawStatusButton.isSelected()) {
							withdrawStatusButton.setSelected(false);
						} else {
							withdrawStatusButton.setSelected(true);
						}
						break;

					default:
						break;
					}
					// Cleared before repainting so the next click can start a new change.
					pendingViewId = -1;
					// Repaints the switch, items and rows from the returned settings, which
					// override the flips above wherever they differ.
					applyPushSettings(vEntity);
				} else {
					ToastUtils.showToast(activity,httpContext.getResponseVo().getResultMessage());
					if (pendingViewId == R.id.cb_notification_push) {
						// 请求失败，恢复推送主开关的状态
						pushEnabled = !pushEnabled;
					}
					// View.NO_ID is -1 and findViewById returns null for it, so when nothing is
					// pending no view is touched.
					View pendingView = findViewById(pendingViewId);
					if (pendingView != null) {
						pendingView.setClickable(true);
					}
					pendingViewId = -1;
				}
			} else {
				// With no parsed response, the context's own message is shown.
				ToastUtils.showToast(activity,httpContext.getMessage());
			}

		}

	}

	@Override
	public void onRequestFailed(String apiName, HttpContextEntity httpContext) {
		super.onRequestFailed(apiName, httpContext);
		ToastUtils.showToast(activity,getResources().getString(R.string.string_netconnect_timeout));
		// Any failed request, including the first fetch, shows the timeout toast. The pending
		// control, if any, is re-enabled. The master switch's selected look was never changed in
		// onClick, so undoing a master click only needs the flag flipped back.
		switch (pendingViewId) {
		case R.id.cb_notification_push:
			pushSwitch.setClickable(true);
			// 请求失败，恢复推送主开关的状态
			pushEnabled = pushEnabled ? false : true;
			break;
		case R.id.ib_nnotification_newfriend:
			newFriendButton.setClickable(true);
			break;
		case R.id.ib_notification_rebate:
			rebateButton.setClickable(true);
			break;
		case R.id.ib_notification_withdrawa_status:
			withdrawStatusButton.setClickable(true);
			break;

		default:
			break;
		}
		pendingViewId = -1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data updates a row. The request code picks the row: 1003 order, 1004
		// hand, 1005 return goods, 1006 refuse accept, matching the codes passed to
		// openSettingDetail.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String setting = data.getStringExtra("setting");
				switch (requestCode) {
				// 订单 1003
				case 1003:
					orderText.setText(setting);
					break;
				case 1004:
					handText.setText(setting);
					break;
				case 1005:
					returnGoodsText.setText(setting);
					break;
				case 1006:
					refuseAcceptText.setText(setting);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {

		// Each branch first logs a Umeng analytics event for the control that was clicked.
		switch (arg0.getId()) {
		case R.id.cb_notification_push:
			MobclickAgent.onEvent(activity, "1042");
			pushSwitch.setClickable(false);
			pendingViewId = R.id.cb_notification_push;
			// The flag is flipped before sending, and the switch's selected look changes only
			// after success. "2" asks for off and "1" for on; the push type id is left empty
			// because modifyPushSetting ignores it for the master switch.
			if (pushEnabled) {
				pushEnabled = false;
				modifyPushSetting("", "2", true);
			} else {
				pushEnabled = true;
				modifyPushSetting("", "1", true);
			}
			break;
		case R.id.ib_nnotification_newfriend:
			MobclickAgent.onEvent(activity, "1043");
			// Item clicks need the loaded list; while pushTypeList is null or empty the click does
			// nothing.
			if (pushTypeList != null && pushTypeList.size() > 0) {
				if (pushTypeList.get(0) != null) {
					toggleItem(newFriendButton,
							R.id.ib_nnotification_newfriend,
							pushTypeList.get(0).getPushTypeId());
				}
			}
			break;
		case R.id.rl_notification_order:
			MobclickAgent.onEvent(activity, "1044");
			// Range rows open only while push is enabled and the list is loaded, and the row's
			// current label is passed to SettingActivity.
			if (pushEnabled) {
				if (pushTypeList != null && pushTypeList.size() > 0) {
					if (pushTypeList.get(1) != null) {
						openSettingDetail((String) orderText.getText(), 1003,
								pushTypeList.get(1).getPushTypeId());
					}
				}
			}
			break;
		case R.id.rl_notification_hand:
			MobclickAgent.onEvent(activity, "1045");
			if (pushEnabled) {
				if (pushTypeList != null && pushTypeList.size() > 0) {
					if (pushTypeList.get(2) != null) {
						openSettingDetail((String) handText.getText(), 1004,
								pushTypeList.get(2).getPushTypeId());
					}
				}
			}
			break;
		case R.id.ib_notification_rebate:
			MobclickAgent.onEvent(activity, "1046");
			if (pushTypeList != null && pushTypeList.size() > 0) {
				if (pushTypeList.get(3) != null) {
					toggleItem(rebateButton, R.id.ib_notification_rebate,
							pushTypeList.get(3).getPushTypeId());
				}
			}
			break;
		case R.id.rl_notification_returngoods:
			MobclickAgent.onEvent(activity, "1048");
			if (pushEnabled) {
				if (pushTypeList != null && pushTypeList.size() > 0) {
					if (pushTypeList.get(4) != null) {
						openSettingDetail((String) returnGoodsText.getText(), 1005,
								pushTypeList.get(4).getPushTypeId());
					}
				}
			}
			break;
		case R.id.rl_notification_refuse_accept_success:
			MobclickAgent.onEvent(activity, "1049");
			if (pushEnabled) {
				if (pushTypeList != null && pushTypeList.size() > 0) {
					if (pushTypeList.get(5) != null) {
						openSettingDetail((String) refuseAcceptText.getText(),
								1006, pushTypeList.get(5).getPushTypeId());
					}
				}
			}
			break;
		case R.id.ib_notification_withdrawa_status:
			MobclickAgent.onEvent(activity, "1047");
			if (pushTypeList != null && pushTypeList.size() > 0) {
				if (pushTypeList.get(6) != null) {
					toggleItem(withdrawStatusButton,
							R.id.ib_notification_withdrawa_status,
							pushTypeList.get(6).getPushTypeId());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换item开关
	 * 
	 * @param selectedButton
	 *            点击的按钮
	 * @param viewId
	 *            按钮Id
	 * @param pushTypeId
	 *            服务器id
	 */
	private void toggleItem(ImageButton selectedButton, int viewId,
			String pushTypeId) {
		// The button stays disabled until a reply arrives. The request asks for the opposite of
		// the current selected state; for example, a selected button sends "2" (off). No request
		// is sent while pushEnabled is false.
		selectedButton.setClickable(false);
		pendingViewId = viewId;
		if (pushEnabled) {
			if (selectedButton.isSelected()) {
				modifyPushSetting(pushTypeId, "2", false);
			} else {
				modifyPushSetting(pushTypeId, "1", false);
			}
		}
	}

	/**
	 * 向服务器发送请求
	 * 
	 * @param pushTypeId
	 *            推送类型id
	 * @param onOff
	 *            “1”打开 “2”关闭 开关
	 * @param isPushMainOnOff
	 *            是否是推送主开关
	 */
	private void modifyPushSetting(String pushTypeId, String onOff,
			boolean isPushMainOnOff) {
		ModifyAccountPushRequestEntity modifyAccountPushRequestEntity=new ModifyAccountPushRequestEntity();
		if (isPushMainOnOff) {
			// 一级开关
			modifyAccountPushRequestEntity.setPushTypeMasterOnoff(onOff);
		} else {
			// 二级开关
			modifyAccountPushRequestEntity.setPushOnoff(onOff);
			modifyAccountPushRequestEntity.setPushRangeType("0");
			modifyAccountPushRequestEntity.setPushTypeID(pushTypeId);
		}
		// onRequestSuccess handles the reply under the ApiModifyAccountPushTypeOnoff name, and
		// pendingViewId tells it which control to update.
		AccountPushManager.getInstance(activity).sendModifyAccountPush(
				modifyAccountPushRequestEntity,
				this);
	}

	/**
	 * 应用推送配置
	 * 
	 * @param vEntity
	 *            请求response
	 */
	private void applyPushSettings(
			GetAccountPushResponseEntity vEntity) {
		// 显示推送主开关
		if ("1".equals(vEntity.getPushTypeMasterOnoff())) {
			// With the master switch on, items and rows are refreshed only when the list is
			// non-empty; otherwise pushEnabled, pushTypeList and the views keep their previous
			// values.
			pushSwitch.setSelected(true);
			if (vEntity.getPushTypeInfoList() != null&& vEntity.getPushTypeInfoList().size() > 0) {
				pushEnabled = true;
				updatePushTypes(vEntity.getPushTypeInfoList(), pushEnabled);
			}
		} else {
			// Master off: the flag is cleared, and updatePushTypes blanks and locks the rows while
			// still storing whatever list came back.
			pushEnabled = false;
			pushSwitch.setSelected(false);
			updatePushTypes(vEntity.getPushTypeInfoList(), pushEnabled);

		}
		// Re-enables the switch after both the first fetch and a modify reply.
		pushSwitch.setClickable(true);
	}

	private void updatePushTypes(List<AccountPushTypeInfo> pushTypeList,
			boolean pushEnabled) {
		// Stores the list before painting so later clicks read the same positions. With
		// pushEnabled true the list must hold at least seven entries, because indices 0 to 6 are
		// read below.
		this.pushTypeList = pushTypeList;
		// 设置“订单”等项是否可点击
		if (pushEnabled) {
			orderLayout.setClickable(true);
			handLayout.setClickable(true);
			returnGoodsLayout.setClickable(true);
			refuseAcceptLayout.setClickable(true);
			returnGoodsLayout.setClickable(true);
			newFriendButton.setClickable(true);
			rebateButton.setClickable(true);
			withdrawStatusButton.setClickable(true);
			
			// 新朋友加入
			if ("1".equals(pushTypeList.get(0).getPushTypeOnoff())) {
				newFriendButton.setSelected(true);
			} else {
				newFriendButton.setSelected(false);
			}

			//订单
			AccountPushTypeInfo orderType = pushTypeList.get(1);
			// Range rows show labels built by showPushRange instead of a selected state.
			showPushRange(orderText, orderType.getAccountPushRange());
			
			// 领货
			AccountPushTypeInfo handType = pushTypeList.get(2);
			showPushRange(handText, handType.getAccountPushRange());

			
			// 货款返利
			if ("1".equals(pushTypeList.get(3).getPushTypeOnoff())) {
				rebateButton.setSelected(true);
			} else {
				rebateButton.setSelected(false);
			}

			//退货
			AccountPushTypeInfo returnGoodsType = pushTypeList.get(4);
			showPushRange(returnGoodsText, returnGoodsType.getAccountPushRange());
			// 拒收成功推送消息
			AccountPushTypeInfo refuseAcceptType = pushTypeList.get(5);
			showPushRange(refuseAcceptText, refuseAcceptType.getAccountPushRange());
			if ("1".equals(pushTypeList.get(6).getPushTypeOnoff())) {
				withdrawStatusButton.setSelected(true);
			} else {
				withdrawStatusButton.setSelected(false);
			}
		} else {
			// Disabled: items are unselected, and every range row shows the close label and
			// becomes unclickable. Item buttons keep their current clickable state.
			newFriendButton.setSelected(false);
			rebateButton.setSelected(false);
			withdrawStatusButton.setSelected(false);
			orderText.setText(getResources().getString(R.string.setting_close));
			handText.setText(getResources().getString(R.string.setting_close));
			returnGoodsText.setText(getResources().getString(
					R.string.setting_close));
			refuseAcceptText.setText(getResources().getString(
					R.string.setting_close));
			orderLayout.setClickable(false);
			handLayout.setClickable(false);
			returnGoodsLayout.setClickable(false);
			refuseAcceptLayout.setClickable(false);
			returnGoodsLayout.setClickable(false);
		}
	}

	private void showPushRange(TextView textview, String pushRanges) {
		StringBuilder builder;
		String pushRange[];

			// The range string is a comma-separated list of codes. Exactly three codes shows the
			// "all" label; otherwise each known code adds its label plus a space, and unknown
			// codes are skipped.
			pushRange = pushRanges.split(",");
			if (pushRange.length == 3) {
				// 选择了所有好友
				textview.setText(getResources().getString(R.string.setting_all));
			} else {
				builder = new StringBuilder();
				for (int i = 0; i < pushRange.length; i++) {
					// 接受推送的为一度好友
					if ("449747220001".equals(pushRange[i])) {
						builder.append(getResources().getString(
								R.string.setting_one_friend)
								+ " ");
					}
					// 接受推送的为二度好友
					if ("449747220002".equals(pushRange[i])) {
						builder.append(getResources().getString(
								R.string.setting_two_friend)
								+ " ");
					}

					// 接受推送的为我
					if ("449747220003".equals(pushRange[i])) {
						builder.append(getResources().getString(
								R.string.setting_my)
								+ " ");
					}

					// 接受推送的为关闭
					if ("449747220004".equals(pushRange[i])) {
						builder.append(getResources().getString(
								R.string.setting_close)
								+ " ");
					}
				}
				// For example, two known codes build "A B ", which is trimmed to "A B" and shown
				// as "A,B". No known codes leave the text empty.
				textview.setText(builder.toString().trim().replace(" ", ","));
			}


	}

	/**
	 * 打开详细划分页面
	 * 
	 * @param text
	 *            左边显示的文字
	 * @param requestCode
	 *            请求码
	 * @param id
	 *            服务器id
	 */
	private void openSettingDetail(String text, int requestCode, String id) {
		settingIntent.setClass(activity, SettingActivity.class);
		settingIntent.putExtra("setting_text", text);
		settingIntent.putExtra("pushtype", id);
		// The request code comes back in onActivityResult, where it selects which row's text to
		// replace.
		startActivityForResult(settingIntent, requestCode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause for the same page id, and onResume
		// pairs with onPause for session timing.
		MobclickAgent.onPageStart("1009"); // 统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("1009");
		MobclickAgent.onPause(this);
	}
}
