/*
 * Shows a member's personal home page built from a server reply. readIntentExtras reads which
 * member and relation level to show from the launching intent, sets up the ring chart colors and,
 * if a network is present, has a HomePageLoader request the page. When a reply arrives,
 * onRequestSuccess fills the header and setRelationLevelView picks which sections are visible for
 * self ("0"), first- or second-degree friends ("1"/"2") or recommenders ("-1"/"-2"), then fills
 * them. After every request a delayed chart task is posted; initCharts turns reply values into
 * two-value percent lists, and startChartAnimation drives a chart through a Timer that feeds
 * values to updateChart. A popup leads to reporting or editing a remark name, and a changed remark
 * is pushed to the static RemarkListener list.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.PersonalHomePageResponseEntity;
import com.dalsaza.minsns.module.message.SingleChatActivity;
import com.dalsaza.minsns.view.PanelDountView.PanelDountChart;
import com.dalsaza.minsns.view.circleView.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 个人主页
 * 
 */
public class PersonalHomePageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so listeners added by any caller are shared by every instance of this page and
	 * outlive it; addRemarkListener appends to it and refreshRemarkListeners notifies it after a
	 * remark edit.
	 */
	private static List<RemarkListener> remarkListeners = new ArrayList<RemarkListener>();

	/**
	 * Placeholder shown when there is no connection; onClick treats a tap on it as a retry and
	 * calls loadHomePage again.
	 */
	private View noNetLayout;
	/** headurl */
	private CircleImageView headImage;

	/** 朋友级别 */
	private ImageView friendLevelIcon;

	/** 关系 */
	private ImageView relationLevelIcon;

	/** 名字 */
	private TextView nameText;

	/** 手机 */
	private TextView phoneText;

	/** 发信息 */
	private TextView sendMessageText;

	/** 加入时间 */
	private TextView joinTimeText;

	/** 记录gudongjubao和sixin的是否显示 */
	private RelativeLayout bottomLayout;

	/** 推荐总布局 */
	private View recommendLayout;

	/** 一 二 总 */
	private TextView tvFriendsOneNum;

	/** 一 二 总 */
	private TextView tvFriendsTwoNum;

	/** 一 二 */
	private View yuanhuanOneAndTwoLayout;

	/** 一 二 已返利 */
	private TextView tvAlreadyRebateMoney;

	/** 一 二 预计返利 */
	private TextView tvCurMonthExpectRebateMoney;

	/**
	 * Ring used for every view except self; readIntentExtras gives it two colors, and initCharts
	 * fills it with the expected-rebate and already-rebated shares.
	 */
	private PanelDountChart chartOne;

	/** 我 总 */
	private View yuanhuanMyLayout;

	/** 我 下一等级 */
	private TextView tvNextLevel;

	/** 我 饼图 消费金额 */
	private TextView tvMyConsumeMoney;

	/** 我 饼图 活跃好友 */
	private TextView tvMyActiveFriendsNum;

	/** 我 还需消费金额 */
	private TextView tvNextConsumeMoney;

	/** 我 还需好友数 */
	private TextView tvNextFriendsNum;

	/**
	 * Self-view ring showing the next-level consumption percent against the remainder up to 100.
	 */
	private PanelDountChart chartMyLeft;

	/**
	 * Self-view ring showing the next-level friend percent against the remainder up to 100.
	 */
	private PanelDountChart chartMyRight;

	/** 一度好友消费 总 */
	private View oneAndMyConsumeLayout;

	/** 消费 我的本月消费 */
	private TextView tvOneAndMyCurConsume;

	/** 我与ta 本月消费 */
	private TextView tvTaCurConsume;

	/** 左侧消费项名称 */
	private TextView tvOneFriendsNum;

	/**
	 * Second consumption figure: Ta's first-degree friends' consumption in the first-degree view,
	 * second-degree friends' consumption in the self view.
	 */
	private TextView tvTaOneConsume;

	/** 右侧消费项名称 */
	private TextView tvTwoFriendsNum;

	/** 二度好友消费 总 */
	private View twoCurConsumeLayout;

	/** 消费 Ta的本月消费 */
	private TextView tvTwoCurConsume;

	/** 我的返利 总 */
	private View myCurRebateLayout;

	/** 返利 我的已返利 */
	private TextView tvMyAlreadyRebate;

	/** 返利 我的预计返利 */
	private TextView tvMyExpectRebate;

	/** 历史统计 总 */
	private View totalLayout;

	/** 历史统计 一二度；我和好友即时 */
	private TextView tvTotalNameType;

	/** 历史统计 总消费 */
	private TextView tvTotalConsume;

	/** 历史统计 总返利 */
	private TextView tvTotalRebate;
	
	/**
	 * Divider under the history section; it is hidden together with bottomLayout in the self view.
	 */
	private View bottomDivider;

	
	
	/** 关系级别,selectionType，memberCode*/
	private String relationLevel,friendLevel,memberCode,selectionType,headUrl,nickName;
	/**
	 * Created in readIntentExtras and shown by loadHomePage; both onRequestFailed and
	 * onRequestComplete dismiss it.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Issues the home page request, passing this activity to fetchPersonalHomePage as the receiver
	 * of the result.
	 */
	private HomePageLoader homePageLoader;
	/**
	 * Last reply stored by onRequestSuccess; null until then, and read by the section builders,
	 * initCharts and the history click.
	 */
	private PersonalHomePageResponseEntity response;

	/**
	 * Raw rebate amounts kept as text so initCharts can parse them into ring percentages.
	 */
	private String monthExpectRebateMoney, monthRebateMoney;
	
	/**
	 * chartOne's colors are set only when the viewed member is not self; colorsLeft and
	 * colorsRight are set only for self.
	 */
	List<Integer> colorsOne;
	List<Integer> colorsLeft;
	List<Integer> colorsRight;

	/**
	 * Binds every view by id and builds the popup; readIntentExtras and setListeners dereference
	 * these fields, so this has to run before them.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_personal_home_page);
		activity = this;
		headImage = (CircleImageView) findViewById(R.id.civ_personal_hoempage_headurl);
		friendLevelIcon = (ImageView) findViewById(R.id.iv_personal_hoempage_fridenLevel);
		relationLevelIcon = (ImageView) findViewById(R.id.iv_personal_hoempage_relationLevel);
		nameText = (TextView) findViewById(R.id.tv_personal_hoempage_name);
		phoneText = (TextView) findViewById(R.id.tv_personal_hoempage_phone);
		sendMessageText = (TextView) findViewById(R.id.tv_personal_homepage_send_message);
		joinTimeText = (TextView) findViewById(R.id.tv_personal_hoempage_join_time);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_homepage_bottom);
		noNetLayout = findViewById(R.id.in_nonet_layout);
		scrollView = (ScrollView) findViewById(R.id.scrollView_personal_hoempage);
		recommendLayout = findViewById(R.id.ll_personal_homepage_recommend);
		tvFriendsOneNum = (TextView) findViewById(R.id.tv_friends_one_num);
		tvFriendsTwoNum = (TextView) findViewById(R.id.tv_friends_two_num);
		yuanhuanOneAndTwoLayout = findViewById(R.id.ll_personal_homepage_yuanhuan_oneandtwo);
		tvAlreadyRebateMoney = (TextView) findViewById(R.id.tv_aleady_rebate_money);
		tvCurMonthExpectRebateMoney = (TextView) findViewById(R.id.tv_curmonth_expect_rebate_money);
		chartOne = (PanelDountChart) findViewById(R.id.plc_personal_homepage_one_circle_chart);
		yuanhuanMyLayout = findViewById(R.id.ll_personal_homepage_yuanhuan_my);
		tvNextLevel = (TextView) findViewById(R.id.tv_personal_homepage_nextlevel);
		tvMyConsumeMoney = (TextView) findViewById(R.id.iv_personal_homepage_my_consume_money);
		tvMyActiveFriendsNum = (TextView) findViewById(R.id.tv_personal_homepage_my_active_goodfriends_num);
		tvNextConsumeMoney = (TextView) findViewById(R.id.tv_personal_homepage_nextconsume_money);
		tvNextFriendsNum = (TextView) findViewById(R.id.tv_personal_homepage_nextgoodfriends_num);
		chartMyLeft = (PanelDountChart) findViewById(R.id.plc_personal_homepage_my_circle_chart_left);
		chartMyRight = (PanelDountChart) findViewById(R.id.plc_personal_homepage_my_circle_chart_right);
		oneAndMyConsumeLayout = findViewById(R.id.ll_personal_homepage_oneandmy_cursonsume);
		tvOneAndMyCurConsume = (TextView) findViewById(R.id.tv_personal_homepage_oneandmy_curconsume);
		tvTaCurConsume = (TextView) findViewById(R.id.tv_personal_homepage_ta_cursonsume);
		tvOneFriendsNum = (TextView) findViewById(R.id.tv_personal_homepage_onefriends_num);
		tvTaOneConsume = (TextView) findViewById(R.id.tv_personal_homepage_ta_one_sonsume);
		tvTwoFriendsNum = (TextView) findViewById(R.id.tv_personal_homepage_twofriends_num);
		twoCurConsumeLayout = findViewById(R.id.ll_personal_homepage_two_curconsume);
		tvTwoCurConsume = (TextView) findViewById(R.id.tv_personal_homepage_two_curconsume);
		myCurRebateLayout = findViewById(R.id.ll_personal_homepage_my_currebate);
		tvMyAlreadyRebate = (TextView) findViewById(R.id.tv_personal_homepage_my_aleady_rebate);
		tvMyExpectRebate = (TextView) findViewById(R.id.tv_personal_homepage_my_expect_rebate);
		totalLayout = findViewById(R.id.ll_personal_homepage_total);
		tvTotalNameType = (TextView) findViewById(R.id.tv_personal_homepage_tatal_nametype);
		tvTotalConsume = (TextView) findViewById(R.id.tv_personal_homepage_tatal_consume);
		tvTotalRebate = (TextView) findViewById(R.id.tv_personal_homepage_tatal_rebate);
		bottomDivider=findViewById(R.id.view_total_layout_bottom);
		initPopupWindow();
	}

	@Override
	public void setListeners() {
		// popReportLayout and popEditLayout exist only after initPopupWindow, which initViews
		// calls.
		sendMessageText.setOnClickListener(this);
		popReportLayout.setOnClickListener(this);
		popEditLayout.setOnClickListener(this);
		totalLayout.setOnClickListener(this);
		noNetLayout.setOnClickListener(this);
		setTitleRightListener(new MoreMenuClickListener(this));
	}

	/**
	 * Loading is started from readIntentExtras rather than from loadData or refreshData.
	 */
	@Override
	public void loadData() {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void readIntentExtras() {
		// 查看关系级别,selectionType，memberCode , 0自己，1，2一度，二度，-1推荐,-2二度推荐
		selectionTypeExtra = getIntent().getStringExtra("selectionType");
		relationLevelExtra = getIntent().getStringExtra("relationLevel");
		memberCodeExtra = getIntent().getStringExtra("memberCode");
		// Empty-string defaults keep the equals checks here and the TextUtils.isEmpty test in
		// refreshRemarkListeners meaningful; memberCodeExtra gets no default and is passed on as
		// read.
		selectionTypeExtra = selectionTypeExtra == null ? "" : selectionTypeExtra;
		relationLevelExtra = relationLevelExtra == null ? "" : relationLevelExtra;
		// Colors are chosen from the intent's level, before any reply. For "0" only the two self
		// rings get colors; any other value, including an empty one, gives only chartOne its two
		// colors.
		if ("0".equals(relationLevelExtra)) {
			showTitleText("我的信息");
			colorsLeft=new ArrayList<Integer>();
			colorsLeft.add(Color.parseColor("#ff5a5a"));
			colorsLeft.add(Color.parseColor("#e5e5e5"));
			chartMyLeft.setColors(colorsLeft);
			
			colorsRight=new ArrayList<Integer>();
			colorsRight.add(Color.parseColor("#34d4c7"));
			colorsRight.add(Color.parseColor("#e5e5e5"));
			chartMyRight.setColors(colorsRight);
		} else {
			showTitleText("Ta的信息");
			colorsOne=new ArrayList<Integer>();
			colorsOne.add(Color.parseColor("#34d4c7"));
			colorsOne.add(Color.parseColor("#ff5a5a"));
			chartOne.setColors(colorsOne);		
		}
		showLeftText(getString(R.string.string_back));
		showTitleWithIcon("更多", R.drawable.gengduo2);
		// The back view starts hidden; setRelationLevelView shows it again for any level other
		// than self.
		getTitleBackView().setVisibility(View.GONE);
		homePageLoader = new HomePageLoader();
		// One Intent is reused by every navigation in onClick; each use resets its target class,
		// but extras from earlier uses stay on it.
		jumpIntent=new Intent();
		loadingDialog = DialogUtil.createProgressDialog(getResources().getString(R.string.string_global_loadingtips), activity,
				true);
		// Without a connection the content and bottom bar are hidden and the placeholder is shown,
		// so the user can tap it to retry.
		if (NetworkUtils.isConnected(activity)) {
			loadHomePage();
		} else {
			bottomLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
			ToastUtils.show(activity, getString(R.string.string_netconnect_nonet));
		}
	}

	private void loadHomePage(){
		loadingDialog.show();
		// The loading dialog is shown before the request. It is dismissed in onRequestFailed or
		// onRequestComplete.
		homePageLoader.fetchPersonalHomePage(activity, selectionTypeExtra, relationLevelExtra, memberCodeExtra, this);
	}
	
	/** 顶部加关于个人主页的右上角PopWindow */
	PopupWindow popupWindow;
	/** 举报 */
	private LinearLayout popReportLayout;
	/** 修改备注名 */
	private LinearLayout popEditLayout;

	/**
	 * The focusable, outside-touchable popup with a ColorDrawable background is dismissed by a tap
	 * outside it; its two rows get their click listeners in setListeners.
	 */
	private void initPopupWindow() {
		View v = LayoutInflater.from(activity).inflate(R.layout.popupwindow_personal_homepage, null);
		popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());

		popReportLayout = (LinearLayout) v.findViewById(R.id.ll_pop_jubao);
		popEditLayout = (LinearLayout) v.findViewById(R.id.ll_pop_xiugai);

		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Values from the launching intent, kept apart from the same-named fields that
	 * onRequestSuccess fills from the reply.
	 */
	private String selectionTypeExtra, relationLevelExtra, memberCodeExtra;
	private Intent jumpIntent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_nonet_layout:
			loadHomePage();
			break;
		case R.id.tv_personal_homepage_send_message:// 发信息
			// Chat opens only when the intent extra "isGroup" is "1"; the target values come from
			// the reply, so they are null before one arrives, and this page finishes so going back
			// skips it.
			if ("1".equals(getIntent().getStringExtra("isGroup"))) {
				MobclickAgent.onEvent(activity, "1114");
				jumpIntent.setClass(activity, SingleChatActivity.class);
				jumpIntent.putExtra("targetId", memberCode);
				jumpIntent.putExtra("headurl", headUrl);
				jumpIntent.putExtra("nike", nickName);
				startActivity(jumpIntent);
				// 关闭本页面
				activity.finish();
			}else{
				ToastUtils.show(activity, getString(R.string.personal_homepage_nomemorcode));
			}
			break;
		case R.id.ll_personal_homepage_total:// 跳转历史详细
			MobclickAgent.onEvent(activity, "1113");
		    jumpIntent.setClass(activity, ConsumeDetailActivity.class);
		    // Reads the relation level from the stored reply, so this relies on onRequestSuccess
		    // having set response.
		    jumpIntent.putExtra("relationLevel", response.getRelationLevel());
		    jumpIntent.putExtra("memberCode", memberCode);
		    startActivity(jumpIntent);
			break;
		case R.id.ll_pop_jubao:
			MobclickAgent.onEvent(activity, "1110");
            jumpIntent.setClass(activity, ReportActivity.class);
            jumpIntent.putExtra("memberCode", memberCode);
            startActivity(jumpIntent);
            popupWindow.dismiss();
			break;
		case R.id.ll_pop_xiugai:
			MobclickAgent.onEvent(activity, "1111");
			jumpIntent.setClass(activity, AddRemarkActivity.class);
			jumpIntent.putExtra("memberCode", memberCode);
			jumpIntent.putExtra("nickname", nickName);
			// Request code 1011 is the one onActivityResult matches to receive the new remark.
			startActivityForResult(jumpIntent, 1011);
			popupWindow.dismiss();
			
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result carrying data is handled; the new remark replaces nickName and the
		// header text before listeners are told.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1011:
				nickName=data.getStringExtra("addremark");
				nameText.setText(nickName);
				refreshRemarkListeners();
				break;
			default:
				break;
			}
		}
	}

	private void refreshRemarkListeners() {
		RemarkListener rl;
		// Index loop so null entries can be removed in place; i-- revisits the slot the next entry
		// shifted into. Listeners are notified only when the intent carried a selectionType;
		// position is the intent's "curPosition", -1 if absent.
		for (int i = 0; i < remarkListeners.size(); i++) {
			rl = remarkListeners.get(i);
			if (rl != null && !TextUtils.isEmpty(selectionTypeExtra)) {
				rl.onRemarkChanged(nickName, getIntent().getIntExtra(
						"curPosition", -1), memberCode, selectionType);
			} else if (rl == null) {
				remarkListeners.remove(i);
				i--;
			}
		}
	}

	/**
	 * Callback for a page that lists this member; it receives the new remark, the list position
	 * from the intent, and the member code and selection type from the reply.
	 */
	public static interface RemarkListener {
		public void onRemarkChanged(String remark, int position, String memberCode, String selectionType);
	}

	@Override
	public void onRequestSuccess(String apiName, HttpContextEntity data) {
		// Only this API's replies with result code 1 change the page; any other reply leaves the
		// current layout as it was.
		if ("com_cmall_groupcenter_account_api_ApiShowAccountPersonalHomepage".equals(apiName)) {
			response = (PersonalHomePageResponseEntity) data.getResponseVo();
			if (response != null && response.getResultCode() == 1) {
				bottomLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				relationLevel = response.getRelationLevel();
				friendLevel = response.getFridenLevel();
				memberCode = response.getMemberCode();
				selectionType = response.getSelectionType();
				headUrl = response.getHeadIconUrl();
				nickName = response.getNickName();
				//头像加载
				ImageLoaderUtils.displayImage(headUrl, headImage, R.drawable.morentouxiang); 				
				nameText.setText(nickName);
				// Level "2" shows the mobile number under the recommender label; every other level
				// shows it under the phone label.
				if ("2".equals(relationLevel)) {
					phoneText.setText("推  荐  人:" + response.getMoblieNo());
				} else {
					phoneText.setText("手机号码:" + response.getMoblieNo());
				}
				// Keeps the first ten characters of the join time, so the value must be at least
				// that long.
				joinTimeText.setText("加入时间:" + response.getJoinTime().substring(0, 10));

				// Stored for initCharts, which parses them into the friend ring's percentages.
				monthExpectRebateMoney = response.getMonthExpectRebateMoney();
				monthRebateMoney = response.getMonthRebateMoney();

				/** 初始化友情等级提升图标 */
				setFriendLevelIcon(friendLevel);
				/** 初始化页面显示布局 */
				setRelationLevelView(relationLevel);

				
			}
		}
	}

	@Override
	public void onRequestFailed(String apiName, HttpContextEntity data) {
		// Failure only dismisses the dialog; the no-network placeholder is not shown here.
		DialogUtil.dismissDialog(loadingDialog);
	}

	/**
	 * Set to this in initViews and used as the Context in calls throughout the page.
	 */
	Activity activity;

	@Override
	public void onRequestComplete(boolean success, String apiName, HttpContextEntity data) {
		// Runs after success or failure, so the ChartDelayTask is posted 400 ms later either way.
		DialogUtil.dismissDialog(loadingDialog);
		// 延迟后初始化圆环图
		new Handler().postDelayed(new ChartDelayTask(this), 400);

	}

	/**
	 * Returns early once onDestroy has nulled the percent lists. The relation level here is the
	 * reply's, not the intent's.
	 */
	final void initCharts() {
		if (percentsOne == null || percentsLeft == null || percentsRight == null)
			return;
		if ("1".equals(relationLevel) || "2".equals(relationLevel)) {
			// 一度、二度好友
			
			if (!TextUtils.isEmpty(monthExpectRebateMoney) && !TextUtils.isEmpty(monthRebateMoney)) {
				try {
					float y = Float.parseFloat(monthRebateMoney);
					float x = Float.parseFloat(monthExpectRebateMoney);
					// x is the expected rebate and y the already rebated amount; e.g. rebate "30"
					// and expected "10" give sum 40, percentsOne [25, 75] and an animation target
					// of 25. A zero sum or unparsable text leaves the ring empty.
					if (x + y != 0.0f) {
						float sum = x + y;
						percentsOne.add(x / sum * 100);
						percentsOne.add(y / sum * 100);
						startChartAnimation(x / sum * 100, percentsOne, chartOne);
					}
				} catch (Exception e) {
				}
			}
			
			
		} else if ("0".equals(relationLevel)) {
			// 自己
			String nextlevelPercent = response.getNextLevelConsumePercent();
			String goodfriendsPercent = response.getNextLevelFriendPercent();
			// Each self ring takes the percent and its remainder, e.g. "40" gives [40, 60]; an
			// empty or zero percent leaves that ring unfilled.
			if (!TextUtils.isEmpty(nextlevelPercent)) {
				float y = Float.parseFloat(nextlevelPercent);
				if (y != 0.0f) {
					percentsLeft.add(y);
					percentsLeft.add(100 - y);
					startChartAnimation(y, percentsLeft, chartMyLeft);
				}

			}
			if (!TextUtils.isEmpty(goodfriendsPercent)) {
				float y = Float.parseFloat(goodfriendsPercent);
				if (y != 0.0f) {
					percentsRight.add(y);
					percentsRight.add(100 - y);
					startChartAnimation(y, percentsRight, chartMyRight);
				}

			}

		}
	}

	/** 朋友级别 */
	private void setFriendLevelIcon(String level) {
		// The level is compared against fixed strings; the first hides the icon, four others pick
		// a drawable, and any other value leaves the icon visible with its previous background.
		if ("\u7279\u6b8a".equals(level)) {// 特殊
			friendLevelIcon.setVisibility(View.GONE);
		} else {
			friendLevelIcon.setVisibility(View.VISIBLE);
			if ("\u4e2d\u519c".equals(level)) {// 中农
				friendLevelIcon.setBackgroundResource(R.drawable.zhongnong);
			} else if ("\u5bcc\u519c".equals(level)) {// 富农
				friendLevelIcon.setBackgroundResource(R.drawable.funong);
			} else if ("\u5730\u4e3b".equals(level)) {// 地主
				friendLevelIcon.setBackgroundResource(R.drawable.dizhu);
			} else if ("\u571f\u8c6a".equals(level)) {// 土豪
				friendLevelIcon.setBackgroundResource(R.drawable.tuhao);
			}
		}
	}

	/** 根据不同的relationLevel 控制页面布局显示 */
	@SuppressWarnings("deprecation")
	private void setRelationLevelView(String level) {

		// "-1" and "-2" differ only in icon and both use the recommendation section; an unknown
		// level shows the back view, icon and bottom bar but changes no sections.
		if ("0".equals(level)) {// ###自己
			// 左上没有返回键
			getTitleBackView().setVisibility(View.GONE);
			relationLevelIcon.setVisibility(View.GONE);
			// 自己没有底部sixin和jubao
			bottomLayout.setVisibility(View.GONE);
			bottomDivider.setVisibility(View.GONE);
			// 控制显示自己布局中的哪几个
			setSectionVisibility(false, false, true, true, true, false, true);
			// 我的布局
			setMyLevelView();
		} else {
			// 除自己以外，都有返回键
			getTitleBackView().setVisibility(View.VISIBLE);
			relationLevelIcon.setVisibility(View.VISIBLE);
			// 除自己以外，都有底部sixin和jubao
			bottomLayout.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			if ("1".equals(level)) {// ##1度
				relationLevelIcon.setBackgroundResource(R.drawable.yidu);
				// 显示的layout布局设置
				setSectionVisibility(false, true, false, true, false, false, true);
				// 组合1度的布局
				setOneLevelView();
			} else if ("2".equals(level)) {// ##2度好友
				// 显示的layout布局设置
				relationLevelIcon.setBackgroundResource(R.drawable.erdu);
				setSectionVisibility(false, true, false, false, false, true, true);
				// 组合2度的布局
				setTwoLevelView();
			} else if ("-1".equals(level)) {// ##推荐人
				// 显示的layout布局设置
				relationLevelIcon.setBackgroundResource(R.drawable.wodetuijianren);
				setRecommendView();
			} else if ("-2".equals(level)) {// ##二度推荐人
				// 显示的layout布局设置
				relationLevelIcon.setBackgroundResource(R.drawable.erdutuijianren);
				setRecommendView();
			}
		}
	}

	/**
	 * Each count text ends with a tab and the unit character, so the span from length - 2 to
	 * length recolors and shrinks just those two to 11sp; e.g. "12\t人" has length 4, giving span
	 * 2..4.
	 */
	private void setRecommendView() {
		setSectionVisibility(true, false, false, false, false, false, false);
		String oneFriendText = response.getOneFridendsNumber() + "\t人";
		String twoFriendText = response.getTwoFridendsNumber() + "\t人";
		tvFriendsOneNum.setText(SpanUtils.colorSizeSpan(oneFriendText, getResources().getColor(
				R.color.color_global_colorscheme9), oneFriendText.length() - 2, oneFriendText.length(),
				DensityUtils.sp2px(activity, 11)));
		tvFriendsTwoNum.setText(SpanUtils.colorSizeSpan(twoFriendText, getResources().getColor(
				R.color.color_global_colorscheme9), twoFriendText.length() - 2, twoFriendText.length(),
				DensityUtils.sp2px(activity, 11)));
	}

	/** 二度好友 */
	private void setTwoLevelView() {
		// The prefix is four characters, so the span from 4 to amount length + 4 covers the
		// amount; e.g. "35.5" gives "本月消费35.5元" with span 4..8 in red at 16sp.
		String currentConsume = "本月消费" + response.getTaMonthConsumeMoney() + "元";

		/** 返利 */
		tvAlreadyRebateMoney.setText(response.getMonthRebateMoney() + "元");
		tvCurMonthExpectRebateMoney.setText(response.getMonthExpectRebateMoney() + "元");
		/** 我们与ta */
		tvTwoCurConsume.setText(SpanUtils.colorSizeSpan(currentConsume, getResources().getColor(R.color.color_homepage_red), 4,
				response.getTaMonthConsumeMoney().length() + 4, DensityUtils.sp2px(activity, 16)));

		tvTotalNameType.setText("Ta");
		tvTotalConsume.setText("总消费：" + response.getTotalConsumeMoney() + "元");
		tvTotalRebate.setText("共返给我：" + response.getTotalRebateMoney() + "元");

	}

	/** 组合1度好友view */
	private void setOneLevelView() {
		/** 返利 */
		tvAlreadyRebateMoney.setText(response.getMonthRebateMoney() + "元");
		tvCurMonthExpectRebateMoney.setText(response.getMonthExpectRebateMoney() + "元");

		/** 我们与ta */
		String currentConsume = "本月消费" + response.getMonthConsumeMoney() + "元";
		// The current-consumption text uses the same four-character prefix, so its red span again
		// starts at 4.
		String taCurCOnsume = response.getTaMonthConsumeMoney();
		String oneCurConsume = response.getTaOneFridendMonthConsumeMoney();
		tvOneAndMyCurConsume.setText(SpanUtils.colorSpan(currentConsume, getResources()
				.getColor(R.color.color_homepage_red), 4, response.getMonthConsumeMoney().length() + 4));
		// Digits after the first dot are resized to 22sp; e.g. "12.34" has its dot at 2, giving
		// span 3..5. A value without a dot is shown as is, and both values must be non-null.
		if (taCurCOnsume.contains(".")) {
			int index = taCurCOnsume.indexOf(".");
			tvTaCurConsume.setText(SpanUtils.sizeSpan(taCurCOnsume, index + 1, taCurCOnsume.length(),
					DensityUtils.sp2px(activity, 22)));
		} else {
			tvTaCurConsume.setText(response.getTaMonthConsumeMoney());
		}
		if (oneCurConsume.contains(".")) {
			int index = oneCurConsume.indexOf(".");
			tvTaOneConsume.setText(SpanUtils.sizeSpan(oneCurConsume, index + 1, oneCurConsume.length(),
					DensityUtils.sp2px(activity, 22)));
		} else {
			tvTaOneConsume.setText(oneCurConsume);
		}

		// 两个布局下的item名称
		tvOneFriendsNum.setText("Ta的消费（元）");
		tvTwoFriendsNum.setText("Ta的一度好友消费（元）");
		// 历史消费item
		tvTotalNameType.setText("Ta和一度好友");
		tvTotalConsume.setText("总消费：" + response.getTotalConsumeMoney() + "元");
		tvTotalRebate.setText("共返给我：" + response.getTotalRebateMoney() + "元");

	}

	/** 我 */
	private void setMyLevelView() {
		/** 上面：下一等级、消费、活跃好友 */
		String currentLevel = response.getNextLevelName();
		// Fills the self view, reusing the consumption views of the first-degree view for first-
		// and second-degree friends' totals.
		String currentConsume = StringUtils.formatConsume(response.getCurrentConsume());
		String nextLevelConsume = "还需消费金额" + response.getNextLevelGapConsume() + "元";
		String nextLevelFrient = "还需获得" + response.getNextLevelGapFriend() + "个好友的支持";
		String oneFriendsConsume = response.getOneFridendsMonthConsumeMoney();
		String twoFriendsConsume = response.getTwoFridendsMonthConsumeMoney();
		String myRebate = response.getMonthRebateMoney() + "元（已返利）";
		String myExpectRebate = response.getMonthExpectRebateMoney() + "元（预计返利）";
		String activeFriend = StringUtils.formatActiveFriend(response.getActiveFriend());
		tvNextLevel.setText("正升级为" + currentLevel);
		if (currentConsume.contains(".")) {
			int index = currentConsume.indexOf(".");
			tvMyConsumeMoney
					.setText(SpanUtils.sizeSpan(currentConsume, index + 1, currentConsume.length(), DensityUtils.sp2px(activity, 11)));
		} else {
			tvMyConsumeMoney.setText(currentConsume);
		}
		// Only the last character of the formatted active-friend text is shrunk to 11sp.
		tvMyActiveFriendsNum.setText(SpanUtils.sizeSpan(activeFriend, activeFriend.length() - 1, activeFriend.length(),
				DensityUtils.sp2px(activity, 11)));
		// The consumption prefix is six characters and the friend prefix in the next call is four,
		// so each colored span starts right after its prefix and covers the number.
		tvNextConsumeMoney.setText(SpanUtils.colorSpan(nextLevelConsume, getResources().getColor(
				R.color.color_homepage_red), 6, response.getNextLevelGapConsume().length() + 6));
		tvNextFriendsNum.setText(SpanUtils.colorSpan(nextLevelFrient, getResources().getColor(
				R.color.color_homepage_blue), 4, response.getNextLevelGapFriend().length() + 4));
		/** 组合1度x消费 */
		tvOneAndMyCurConsume.setText("本月消费（元）");
		if (oneFriendsConsume.contains(".")) {
			int index = oneFriendsConsume.indexOf(".");
			tvTaCurConsume.setText(SpanUtils.sizeSpan(oneFriendsConsume, index + 1, oneFriendsConsume.length(),
					DensityUtils.sp2px(activity, 22)));
		} else {
			tvTaCurConsume.setText(oneFriendsConsume);
		}
		if (twoFriendsConsume.contains(".")) {
			int index = twoFriendsConsume.indexOf(".");
			tvTaOneConsume.setText(SpanUtils.sizeSpan(twoFriendsConsume, index + 1, twoFriendsConsume.length(),
					DensityUtils.sp2px(activity, 22)));
		} else {
			tvTaOneConsume.setText(twoFriendsConsume);
		}

		tvOneFriendsNum.setText("一度好友(" + response.getOneFridendsNumber() + "人)");
		tvTwoFriendsNum.setText("二度好友(" + response.getTwoFridendsNumber() + "人)");

		/** 接下来myrebate */
		if (myRebate.contains(".")) {
			int index = myRebate.indexOf(".");
			// The end is the raw amount's length, not the whole text's; since the amount starts
			// the string, "12.50元（已返利）" has its dot at 2 and span 3..5 covers "50".
			tvMyAlreadyRebate.setText(SpanUtils.sizeSpan(myRebate, index + 1, response.getMonthRebateMoney().length(),
					DensityUtils.sp2px(activity, 13)));
		} else {
			tvMyAlreadyRebate.setText(myRebate);
		}

		if (myExpectRebate.contains(".")) {
			int index = myExpectRebate.indexOf(".");
			tvMyExpectRebate.setText(SpanUtils.sizeSpan(myExpectRebate, index + 1, response.getMonthExpectRebateMoney()
					.length(), DensityUtils.sp2px(activity, 13)));
		} else {
			tvMyExpectRebate.setText(myExpectRebate);
		}

		tvTotalNameType.setText("我和我的好友们");
		tvTotalConsume.setText("总消费：" + response.getTotalConsumeMoney() + "元");
		tvTotalRebate.setText("共返给我：" + response.getTotalRebateMoney() + "元");
	}

	/** 控制页面分布 */
	private void setSectionVisibility(boolean recommendState, boolean oneAndTwoState, boolean myState,
			boolean oneAndMyConsumeState, boolean myLicaiState, boolean twoConsumeState, boolean totalState) {
		// Flags map in order to the recommendation, friend rebate ring, self rings, consumption,
		// self rebate, second-degree consumption and history sections; true shows a section and
		// false sets it GONE.
		recommendLayout.setVisibility(recommendState ? View.VISIBLE : View.GONE);
		yuanhuanOneAndTwoLayout.setVisibility(oneAndTwoState ? View.VISIBLE : View.GONE);
		yuanhuanMyLayout.setVisibility(myState ? View.VISIBLE : View.GONE);
		oneAndMyConsumeLayout.setVisibility(oneAndMyConsumeState ? View.VISIBLE : View.GONE);
		myCurRebateLayout.setVisibility(myLicaiState ? View.VISIBLE : View.GONE);
		twoCurConsumeLayout.setVisibility(twoConsumeState ? View.VISIBLE : View.GONE);
		totalLayout.setVisibility(totalState ? View.VISIBLE : View.GONE);
	}

	/**
	 * Percent lists handed to the charts; initCharts appends to them and updateChart replaces
	 * their contents with two values, and onDestroy nulls them.
	 */
	List<Float> percentsOne = new ArrayList<Float>();
	List<Float> percentsLeft = new ArrayList<Float>();
	List<Float> percentsRight = new ArrayList<Float>();
	/** 圆环动画状态，1为执行中 */
	int chartState = 0;
	/**
	 * Assigned in initViews; hidden with the bottom bar when there is no network and shown again
	 * on a successful reply.
	 */
	private ScrollView scrollView;

	/** 创建,开启线程实现动画效果 */
	@SuppressLint("HandlerLeak")
	private void startChartAnimation(float x, List<Float> pers, PanelDountChart chart) {
		// Sets chartState to 1 and schedules a ChartTimerTask on a new java.util.Timer with no
		// initial delay and a 22 ms period, so it runs on the timer's thread.
		chartState = 1;
		ChartAnimator chartAnimator = new ChartAnimator(this, x, pers, chart);
		new Timer().schedule(new ChartTimerTask(this, chartAnimator), 0, 22);
	}

	/**
	 * Empties pers and refills it with exactly two values, then hands the same list instance back
	 * to the chart.
	 */
	final void updateChart(float one, float two, List<Float> pers, PanelDountChart chart) {
		pers.clear();
		pers.add(one);
		pers.add(two);
		chart.setPercents(pers);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the lists makes initCharts return early if the delayed chart task
		// runs after this page is destroyed.
		percentsOne.clear();
		percentsLeft.clear();
		percentsRight.clear();
		percentsOne = null;
		percentsLeft = null;
		percentsRight = null;
	}

	/**
	 * Null is ignored here, while duplicates are appended again and are notified once per entry.
	 */
	public static void addRemarkListener(RemarkListener rl) {
		if (rl != null)
			remarkListeners.add(rl);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume tracking pair with the page end and pause calls in onPause.
		MobclickAgent.onPageStart("101028");
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101028");
		MobclickAgent.onPause(activity);
	}
}
