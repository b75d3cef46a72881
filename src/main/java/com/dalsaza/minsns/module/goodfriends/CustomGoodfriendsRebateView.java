/*
 * Shows a member's rebate and consumption figures inside a custom LinearLayout that inflates the
 * personal home page layout and hides its header and bottom bar. loadData either starts the home
 * page request or shows the no-network panel. On success the response fields are copied into this
 * view and updateLayout picks and fills sections by relation level. On completion the dialog is
 * dismissed and, 200 ms later, calculateCharts animates the donut charts through a Timer and a
 * Handler. responseEntity, relationLevel and the two rebate strings are set on success and read
 * later by the layout, chart and click code.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.PersonalHomePageResponseEntity;
import com.dalsaza.minsns.view.PanelDountView.PanelDountChart;
import com.umeng.analytics.MobclickAgent;

import app.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the retry panel and the total row, and as the ApiCallback for
 * the home page request.
 */
public class CustomGoodfriendsRebateView extends LinearLayout implements
		View.OnClickListener, ApiCallback {

	/**
	 * Code passed to loadData, kept so a tap on the no-network panel can retry the same request;
	 * it is separate from memberCode, which comes from the response.
	 */
	private String currentMemberCode;

	private ScrollView scrollView;
	private View noNetLayout;
	private ApiRequester requester;
	private ProgressDialog progressDialog;

	// 推荐人layout
	private View recommendLayout;
	private TextView oneFriendsNum, twoFriendsNum;
	// 返利layout
	private View oneAndTwoLayout, twoConsumeLayout;
	private TextView alreadyRebateMoney, curMonthExpectRebate;
	private PanelDountChart oneCircleChart;
	// 我的layout
	private View myCircleLayout;
	private TextView nextLevelName, myConsumeMoney, myActiveFriendsNum;
	private TextView nextConsumeMoney, nextFriendsNum;
	private PanelDountChart leftChart, rightChart;
	// 1度layout
	private View oneAndMyConsumeLayout;
	private TextView oneAndMyCurConsume, taMonthConsume, oneFriendsLabel,
			taOneFriendConsume, twoFriendsLabel, twoFriendsConsume;
	private View myRebateLayout;
	private TextView myAlreadyRebate, myExpectRebate;

	// total
	private View totalLayout;
	private TextView totalNameType, totalConsume, totalRebate;
	private View totalBottomView;
	// 间隔view
	private View borderView;
	
	

	private String relationLevel;

	/**
	 * Member code from the last successful response, sent to ConsumeDetailActivity when the total
	 * row is tapped.
	 */
	private String memberCode;

	/**
	 * Last response with result code 1; the fill methods, the level-0 chart branch and the
	 * total-row click read it, so they need a successful response first.
	 */
	private PersonalHomePageResponseEntity responseEntity;

	/**
	 * One Intent reused for every tap on the total row; its class and extras are overwritten each
	 * time.
	 */
	private Intent intent;

	private String selectionType;

	/**
	 * Kept as a string and parsed to a float in calculateCharts for the level 1 and 2 donut.
	 */
	private String monthExpectRebate;

	private String monthRebate;

	private String friendLevel;

	private Context context;

	public CustomGoodfriendsRebateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root adds the layout's views as children, so initViews can
		// look them up from this view.
		inflater.inflate(R.layout.activity_personal_home_page, this);
		initViews(this);
	}

	public CustomGoodfriendsRebateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_personal_home_page, this);
		initViews(this);
	}

	public CustomGoodfriendsRebateView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_personal_home_page, this);
		initViews(this);
	}

	/**
	 * 初始化layout
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		// 隐藏标题头部
		rootView.findViewById(R.id.rl_personal_homapage_info_toplayout)
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.rl_homepage_bottom).setVisibility(View.GONE);
		
		// The view lookups below have to run before any load, because every fill method writes
		// into these fields without null checks.
		scrollView = (ScrollView) rootView
				.findViewById(R.id.scrollView_personal_hoempage);
		// rootView is always this view, so looking up from this finds the same view as rootView
		// would.
		noNetLayout = findViewById(R.id.in_nonet_layout);
		recommendLayout = rootView
				.findViewById(R.id.ll_personal_homepage_recommend);
		oneFriendsNum = (TextView) rootView
				.findViewById(R.id.tv_friends_one_num);
		twoFriendsNum = (TextView) rootView
				.findViewById(R.id.tv_friends_two_num);
		oneAndTwoLayout = rootView
				.findViewById(R.id.ll_personal_homepage_yuanhuan_oneandtwo);
		alreadyRebateMoney = (TextView) rootView
				.findViewById(R.id.tv_aleady_rebate_money);
		curMonthExpectRebate = (TextView) rootView
				.findViewById(R.id.tv_curmonth_expect_rebate_money);
		oneCircleChart = (PanelDountChart) rootView
				.findViewById(R.id.plc_personal_homepage_one_circle_chart);
		myCircleLayout = rootView
				.findViewById(R.id.ll_personal_homepage_yuanhuan_my);
		nextLevelName = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_nextlevel);
		myConsumeMoney = (TextView) rootView
				.findViewById(R.id.iv_personal_homepage_my_consume_money);
		myActiveFriendsNum = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_my_active_goodfriends_num);

		nextConsumeMoney = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_nextconsume_money);
		nextFriendsNum = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_nextgoodfriends_num);
		leftChart = (PanelDountChart) rootView
				.findViewById(R.id.plc_personal_homepage_my_circle_chart_left);
		rightChart = (PanelDountChart) rootView
				.findViewById(R.id.plc_personal_homepage_my_circle_chart_right);
		oneAndMyConsumeLayout = rootView
				.findViewById(R.id.ll_personal_homepage_oneandmy_cursonsume);
		oneAndMyCurConsume = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_oneandmy_curconsume);
		taMonthConsume = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_ta_cursonsume);
		oneFriendsLabel = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_onefriends_num);
		taOneFriendConsume = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_ta_one_sonsume);
		twoFriendsLabel = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_twofriends_num);
		twoConsumeLayout = rootView
				.findViewById(R.id.ll_personal_homepage_two_curconsume);
		twoFriendsConsume = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_two_curconsume);
		myRebateLayout = rootView
				.findViewById(R.id.ll_personal_homepage_my_currebate);
		myAlreadyRebate = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_my_aleady_rebate);
		myExpectRebate = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_my_expect_rebate);
		totalLayout = rootView.findViewById(R.id.ll_personal_homepage_total);
		totalNameType = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_tatal_nametype);
		totalConsume = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_tatal_consume);
		totalRebate = (TextView) rootView
				.findViewById(R.id.tv_personal_homepage_tatal_rebate);
		totalBottomView = rootView.findViewById(R.id.view_total_layout_bottom);
		borderView = rootView.findViewById(R.id.view_border);
		// Runs last because it attaches listeners to noNetLayout and totalLayout, and both must
		// already be found.
		initChart();
	}

	/**
	 * Two colours, one for each of the two entries every percents list holds; this method gives
	 * them only to oneCircleChart.
	 */
	List<Integer> colors;

	/**
	 * 初始化饼状图
	 */
	private void initChart() {
		colors = new ArrayList<Integer>();
		colors.add(Color.parseColor("#34d4c7"));
		colors.add(Color.parseColor("#ff5a5a"));
		oneCircleChart.setColors(colors);
		requester = new ApiRequester();
		intent = new Intent();
		// Created once and reused for every request, including retries from the no-network panel.
		progressDialog = ScreenUtils.createProgressDialog(context, true);
		noNetLayout.setOnClickListener(this);
		totalLayout.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 * 
	 * @param memberCode
	 */
	public void loadData(String memberCode) {
		// Stored before the network check, so a later tap on the no-network panel retries this
		// code even when no request went out this time.
		currentMemberCode = memberCode;
		if (NetworkUtils.isNetworkAvailable(context)) {
			requestData(memberCode);
		} else {
			scrollView.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
			ToastUtils.showToast(context,
					context.getString(R.string.string_netconnect_nonet));
		}
	}

	/**
	 * 请求接口数据
	 * 
	 * @param memberCode
	 */
	private void requestData(String memberCode) {
		try {
			scrollView.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			progressDialog.show();
			// Results come back through this view's ApiCallback methods. An exception while
			// starting the request is only printed.
			requester.fetchPersonalHomePage(context, "1", "1", memberCode, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestRemoved(String apiName) {

	}

	@Override
	public void onRequestSuccess(String apiName, HttpContextEntity httpEntity) {
		// Only the personal home page API is handled. A response whose result code is not 1
		// changes nothing, and fields from an earlier success are kept.
		if ("com_cmall_groupcenter_account_api_ApiShowAccountPersonalHomepage"
				.equals(apiName)) {
			responseEntity = (PersonalHomePageResponseEntity) httpEntity
					.getResponseVo();
			if (responseEntity != null
					&& responseEntity.getResultCode() == 1) {
				relationLevel = responseEntity.getRelationLevel();
				friendLevel = responseEntity.getFridenLevel();
				memberCode = responseEntity.getMemberCode();
				selectionType = responseEntity.getSelectionType();
				monthExpectRebate = responseEntity.getMonthExpectRebateMoney();
				monthRebate = responseEntity.getMonthRebateMoney();
				// 更新页面
				updateLayout(relationLevel);
			}
		}
	}

	@Override
	public void onRequestFailed(String apiName, HttpContextEntity httpEntity) {
		if ("com_cmall_groupcenter_account_api_ApiShowAccountPersonalHomepage"
				.equals(apiName)) {
			scrollView.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestComplete(boolean success, String apiName,
			HttpContextEntity httpEntity) {
		// 关闭进度对话框
		ScreenUtils.dismissDialog(progressDialog);
		// Runs after success and after failure alike, so calculateCharts works from whatever
		// relationLevel and rebate strings the last success left. The no-argument Handler posts to
		// the Looper of the thread running this callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				calculateCharts();
			}
		}, 200);

	}

	@Override
	public void onRequestCancelled(String apiName, HttpContextEntity httpEntity) {

	}

	/**
	 * 更新布局
	 * 
	 * @param relationLevel
	 */
	private void updateLayout(String relationLevel) {
		// Section flags, in the order recommend, oneAndTwo, myCircle, oneAndMyConsume, myRebate,
		// twoConsume, total. Level "0" shows the member's own circle, consumption, rebate and
		// total. "1" shows rebate, consumption and total plus the border. "2" shows rebate, the
		// two-degree consumption and total. "-1" and "-2" show only the recommend section. Any
		// other value only makes totalBottomView visible and leaves the sections as they were.
		if ("0".equals(relationLevel)) {
			totalBottomView.setVisibility(View.GONE);
			setSectionVisibility(false, false, true, true, true, false, true);
			fillMyLevelView();
		} else {
			totalBottomView.setVisibility(View.VISIBLE);
			if ("1".equals(relationLevel)) {
				borderView.setVisibility(View.VISIBLE);
				setSectionVisibility(false, true, false, true, false, false,
						true);
				fillOneLevelView();
			} else if ("2".equals(relationLevel)) {
				setSectionVisibility(false, true, false, false, false, true,
						true);
				fillTwoLevelView();
			} else if ("-1".equals(relationLevel)) {
				showNoFriendsLayout();
			} else if ("-2".equals(relationLevel)) {
				showNoFriendsLayout();
			}
		}
	}

	/**
	 * 显示无好友布局
	 */
	private void showNoFriendsLayout() {
		setSectionVisibility(true, false, false, false, false, false, false);
		// The span from length-2 to length covers the tab and the unit character. For "3\t人"
		// (length 3) that is 1..3, so only the unit gets the colour and the 11dp size.
		String oneFriends = responseEntity.getOneFridendsNumber() + "\t人";
		String twoFriends = responseEntity.getTwoFridendsNumber() + "\t人";
		oneFriendsNum.setText(SpanUtils.colorSizeSpan(oneFriends, getResources()
				.getColor(R.color.color_global_colorscheme9), oneFriends
				.length() - 2, oneFriends.length(), DensityUtils.toPx(context,
				11f)));

		twoFriendsNum.setText(SpanUtils.colorSizeSpan(twoFriends, getResources().getColor(
				R.color.color_global_colorscheme9), twoFriends.length() - 2,
				twoFriends.length(), DensityUtils.toPx(context, 11f)));
	}

	/**
	 * 填充二度好友的视图
	 */
	private void fillTwoLevelView() {
		String taMonthConsume = "本月消费"
				+ responseEntity.getTaMonthConsumeMoney() + "元";

		alreadyRebateMoney.setText(responseEntity.getMonthRebateMoney() + "元");
		curMonthExpectRebate.setText(responseEntity.getMonthExpectRebateMoney()
				+ "元");
		// "本月消费" is four characters, so the span 4..4+len covers only the amount. For an amount of
		// "12.5" the text is "本月消费12.5元" and the span 4..8 makes just "12.5" red at 16dp.
		this.twoFriendsConsume.setText(SpanUtils.colorSizeSpan(taMonthConsume,
				getResources().getColor(R.color.color_homepage_red), 4,
				responseEntity.getTaMonthConsumeMoney().length() + 4,
				DensityUtils.toPx(context, 16f)));
		// total
		totalNameType.setText("Ta");
		totalConsume.setText("总消费：" + responseEntity.getTotalConsumeMoney()
				+ "元");
		totalRebate.setText("共返给我：" + responseEntity.getTotalRebateMoney() + "元");
	}

	/**
	 * 填充Ta的视图数据
	 */
	private void fillOneLevelView() {
		alreadyRebateMoney.setText(responseEntity.getMonthRebateMoney() + "元");
		curMonthExpectRebate.setText(responseEntity.getMonthExpectRebateMoney()
				+ "元");
		String oneAndCurConsume = "本月消费"
				+ responseEntity.getMonthConsumeMoney() + "元";
		String taMonthConsume = responseEntity.getTaMonthConsumeMoney();
		String taOneFriendConsume = responseEntity
				.getTaOneFridendMonthConsumeMoney();
		// Same 4-character offset as the level-2 view: only the month's consumption amount is
		// coloured red.
		oneAndMyCurConsume.setText(SpanUtils.colorSpan(oneAndCurConsume,
				getResources().getColor(R.color.color_homepage_red), 4,
				responseEntity.getMonthConsumeMoney().length() + 4));
		// Only the digits after the decimal point are resized. For "35.80" the index is 2, so the
		// span 3..5 sets "80" at 22dp. Amounts with no point are shown unstyled.
		if (taMonthConsume.contains(".")) {
			int index = taMonthConsume.indexOf(".");
			this.taMonthConsume.setText(SpanUtils.sizeSpan(taMonthConsume, index + 1,
					taMonthConsume.length(), DensityUtils.toPx(context, 22f)));
		} else {
			this.taMonthConsume
					.setText(responseEntity.getTaMonthConsumeMoney());
		}

		// A bare "0" becomes "0.00" so it goes through the same decimal sizing as other amounts.
		if ("0".equals(taOneFriendConsume)) {
			taOneFriendConsume = taOneFriendConsume + ".00";
		}
		if (taOneFriendConsume.contains(".")) {
			int index = taOneFriendConsume.indexOf(".");
			this.taOneFriendConsume.setText(SpanUtils.sizeSpan(taOneFriendConsume,
					index + 1, taOneFriendConsume.length(),
					DensityUtils.toPx(context, 22f)));
		} else {
			this.taOneFriendConsume.setText(taOneFriendConsume);
		}

		// These two labels are rewritten here because fillMyLevelView puts friend counts into the
		// same views.
		oneFriendsLabel.setText("Ta的消费（元）");
		twoFriendsLabel.setText("Ta的一度好友消费（元）");
		// total
		totalNameType.setText("Ta和一度好友");
		totalConsume.setText("总消费：" + responseEntity.getTotalConsumeMoney()
				+ "元");
		totalRebate.setText("共返给我：" + responseEntity.getTotalRebateMoney() + "元");
	}

	/**
	 * 填充自己亲朋好友的视图
	 */
	private void fillMyLevelView() {

		// The raw value from the response is formatted before the decimal check below.
		String currentConsume = StringUtils.formatConsume(responseEntity
				.getCurrentConsume());
		String nextConsumeMoney = "还需消费金额"
				+ responseEntity.getNextLevelGapConsume() + "元";
		String nextFriendsNum = "还需获得"
				+ responseEntity.getNextLevelGapFriend() + "个好友的支持";
		String oneFriendsConsume = responseEntity
				.getOneFridendsMonthConsumeMoney();
		String twoFriendsConsume = responseEntity
				.getTwoFridendsMonthConsumeMoney();
		String alreadyRebate = responseEntity.getMonthRebateMoney() + "元（已返利）";
		String expectRebate = responseEntity.getMonthExpectRebateMoney()
				+ "元（预计返利）";

		// Only the last character of the formatted string is resized, see the span below.
		String activeFriendsString = StringUtils.formatActiveFriend(responseEntity
				.getActiveFriend());
		nextLevelName.setText("正升级为" + responseEntity.getNextLevelName());
		if (currentConsume.contains(".")) {
			int index = currentConsume.indexOf(".");
			this.myConsumeMoney.setText(SpanUtils.sizeSpan(currentConsume, index + 1,
					currentConsume.length(), DensityUtils.toPx(context, 11f)));
		} else {
			this.myConsumeMoney.setText(currentConsume);
		}

		this.myActiveFriendsNum
				.setText(SpanUtils.sizeSpan(activeFriendsString,
						activeFriendsString.length() - 1,
						activeFriendsString.length(),
						DensityUtils.toPx(context, 11f)));
		// "还需消费金额" is six characters, so the span 6..6+len colours only the gap amount. For a gap
		// of "120" it covers 6..9.
		this.nextConsumeMoney.setText(SpanUtils.colorSpan(nextConsumeMoney,
				getResources().getColor(R.color.color_homepage_red),
				6,
				responseEntity.getNextLevelGapConsume().length() + 6));
		// "还需获得" is four characters, and 3+len+1 equals 4+len, so only the gap count is blue. For
		// a gap of "5" the span is 4..5.
		this.nextFriendsNum.setText(SpanUtils.colorSpan(nextFriendsNum, getResources()
				.getColor(R.color.color_homepage_blue), 4, 3 + responseEntity
				.getNextLevelGapFriend().length() + 1));
		// Level 1 fills this view with a spanned sentence, but here it is a fixed label. The two
		// consumption views below are reused for one-degree and two-degree friends' totals.
		oneAndMyCurConsume.setText("本月消费（元）");
		if (oneFriendsConsume.contains(".")) {
			int index = oneFriendsConsume.indexOf(".");
			taMonthConsume.setText(SpanUtils.sizeSpan(oneFriendsConsume, index + 1,
					oneFriendsConsume.length(), DensityUtils.toPx(context, 22f)));
		} else {
			this.taMonthConsume.setText(oneFriendsConsume);
		}

		if (twoFriendsConsume.contains(".")) {
			int index = twoFriendsConsume.indexOf(".");
			taOneFriendConsume.setText(SpanUtils.sizeSpan(twoFriendsConsume,
					index + 1, twoFriendsConsume.length(),
					DensityUtils.toPx(context, 22f)));
		} else {
			this.taOneFriendConsume.setText(twoFriendsConsume);
		}

		oneFriendsLabel.setText("一度好友(" + responseEntity.getOneFridendsNumber()
				+ "人)");
		twoFriendsLabel.setText("二度好友("
				+ responseEntity.getTwoFridendsNumber() + "人)");

		if (alreadyRebate.contains(".")) {
			int index = alreadyRebate.indexOf(".");
			// The span ends at the money string's length, not the whole text. The amount is the
			// prefix of alreadyRebate, so for "12.50元（已返利）" the index is 2 and the span 3..5
			// resizes just "50", while the unit and suffix keep the default size.
			this.myAlreadyRebate.setText(SpanUtils.sizeSpan(alreadyRebate, index + 1,
					responseEntity.getMonthRebateMoney().length(),
					DensityUtils.toPx(context, 13f)));
		} else {
			this.myAlreadyRebate.setText(alreadyRebate);
		}

		if (expectRebate.contains(".")) {
			int index = expectRebate.indexOf(".");
			// Same prefix rule as above: the span ends where the expected-rebate amount ends,
			// before "元（预计返利）".
			this.myExpectRebate.setText(SpanUtils.sizeSpan(expectRebate, index + 1,
					responseEntity.getMonthExpectRebateMoney().length(),
					DensityUtils.toPx(context, 13f)));
		} else {
			this.myExpectRebate.setText(expectRebate);
		}
		// total
		totalNameType.setText("我和我的好友们");
		totalConsume.setText("总消费：" + responseEntity.getTotalConsumeMoney()
				+ "元");
		// All three levels write the same total fields, and only the name label differs.
		totalRebate.setText("共返给我：" + responseEntity.getTotalRebateMoney() + "元");
	}

	/**
	 * 控制layout的显示与隐藏
	 */
	private void setSectionVisibility(boolean recommend,
			boolean oneAndTwoRebate, boolean myRebate, boolean oneAndMyConsume,
			boolean myTotalRebate, boolean twoConsume, boolean total) {
		// GONE rather than INVISIBLE, so hidden sections take no space in the scroll view.
		recommendLayout.setVisibility(recommend ? View.VISIBLE : View.GONE);
		oneAndTwoLayout.setVisibility(oneAndTwoRebate ? View.VISIBLE
				: View.GONE);
		myCircleLayout.setVisibility(myRebate ? View.VISIBLE : View.GONE);
		oneAndMyConsumeLayout.setVisibility(oneAndMyConsume ? View.VISIBLE
				: View.GONE);
		myRebateLayout.setVisibility(myTotalRebate ? View.VISIBLE : View.GONE);
		twoConsumeLayout.setVisibility(twoConsume ? View.VISIBLE : View.GONE);
		totalLayout.setVisibility(total ? View.VISIBLE : View.GONE);
	}

	/**
	 * 饼状图动画
	 */
	int animationState = 0; // 1 播放动画, 0正常状态

	/**
	 * Every 22 ms from time 0, a Timer tick sends a step message carrying now, then adds 1.5. The
	 * Handler draws [now, 100-now] until now passes the target, then draws the exact final values.
	 * For a target of 30 there are 21 frames (0, 1.5 … 30), and the finish message is sent at
	 * 31.5, about 460 ms in.
	 */
	@SuppressLint("HandlerLeak")
	private void startChartAnimation(float percent, List<Float> chartList,
			PanelDountChart chart) {
		animationState = 1; // 将动画状态置为"播放中"
		final float percentfinal = percent; // 目标百分比
		// The caller's list is cleared and refilled on every frame, so each chart keeps reusing
		// its own list.
		final List<Float> percentsfinal = chartList; // 当前数值
		final PanelDountChart chartfinal = chart;
		// The Handler belongs to the Looper of the thread that calls this method, which keeps
		// chart updates off the Timer thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					percentsfinal.clear();
					// now is a float boxed to a Float by Message.obtain, so this cast always
					// matches for step messages.
					percentsfinal.add((Float) msg.obj);
					percentsfinal.add(100 - (Float) msg.obj);
					chartfinal.setPercents(percentsfinal); // 动画播放步骤
					break;
				case 1:
					animationState = 0; // 动画结束
					fillChartData(percentfinal, 100 - percentfinal,
							percentsfinal, chartfinal);
					break;
				}
			}
		};

		new Timer().schedule(new TimerTask() {
			// Starts at 0 as a float field default, so the first frame draws [0, 100].
			float now;

			@Override
			public void run() {
				// The check runs before the increment, so the target itself is drawn when it falls
				// on a 1.5 step.
				if (now <= percentfinal) {
					handler.sendMessage(Message.obtain(handler, 0, now));
				} else {
					handler.sendEmptyMessage(1);
					// Cancelling stops this task, so no more frames are sent after the finish
					// message.
					cancel();
				} // 动画结束时,跳出循环
				now += 1.5;
			}
		}, 0, 22);
	}

	/**
	 * 设置饼状图的最终数据
	 */
	final void fillChartData(float firstValue, float lastValue,
			List<Float> percentsfinal, PanelDountChart chartfinal) {
		// Overwrites the last animation frame with the exact target pair, because the 1.5 step
		// usually stops short of the target.
		percentsfinal.clear();
		percentsfinal.add(firstValue);
		percentsfinal.add(lastValue);
		chartfinal.setPercents(percentsfinal);
	}

	/**
	 * 计算饼状图
	 */
	List<Float> rebateValues = new ArrayList<Float>();
	List<Float> leftValues = new ArrayList<Float>();
	List<Float> rightValues = new ArrayList<Float>();

	final void calculateCharts() {
		// These lists are nulled on detach, so a delayed call that arrives afterwards exits here.
		if (rebateValues == null || leftValues == null || rightValues == null)
			return;
		if ("1".equals(relationLevel) || "2".equals(relationLevel)) {
			// Both rebate strings must be present, because the donut shows the expected rebate's
			// share of their sum.
			if (TextUtils.isEmpty(monthExpectRebate)
					|| TextUtils.isEmpty(monthRebate))
				return;
			try {
				float reabteMoney = Float.parseFloat(monthRebate);
				float expectRebateMoney = Float.parseFloat(monthExpectRebate);
				// A zero sum would divide by zero, so the chart is left unchanged. With a rebate
				// of 30 and an expected rebate of 10, the values are 25 and 75 and the chart
				// animates to 25.
				if (expectRebateMoney + reabteMoney != 0) {
					rebateValues.add((expectRebateMoney / (expectRebateMoney + reabteMoney))
							* 100);
					rebateValues.add((reabteMoney / (reabteMoney + expectRebateMoney))
							* 100);
					// The two values added above are cleared by the first animation frame, so only
					// the target computed here sets the final shape.
					startChartAnimation(
							(expectRebateMoney / (reabteMoney + expectRebateMoney))
									* 100, rebateValues, oneCircleChart);
				}
			} catch (Exception e) {

			}
		} else if ("0".equals(relationLevel)) {
			// Level 0 drives two separate donuts, one for consumption progress and one for friend
			// progress, each from a percentage string in the response.
			String nextLevelConsumePercent = responseEntity
					.getNextLevelConsumePercent();
			String nextLevelFriendPercent = responseEntity
					.getNextLevelFriendPercent();
			if (!TextUtils.isEmpty(nextLevelConsumePercent)) {
				float consumePercent = Float.parseFloat(nextLevelConsumePercent);
				// A zero or missing percentage leaves that chart without an animation.
				if (consumePercent != 0) {
					leftValues.add(consumePercent);
					leftValues.add(100 - consumePercent);
					startChartAnimation(consumePercent, leftValues, leftChart);
				}
			}
			if (!TextUtils.isEmpty(nextLevelFriendPercent)) {
				float friendPercent = Float.parseFloat(nextLevelFriendPercent);
				if (friendPercent != 0) {
					rightValues.add(friendPercent);
					rightValues.add(100 - friendPercent);
					startChartAnimation(friendPercent, rightValues, rightChart);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_nonet_layout:
			// Retries with the code from the last loadData call, and requestData shows the scroll
			// view again before the request starts.
			requestData(currentMemberCode);
			break;
		case R.id.ll_personal_homepage_total:
			MobclickAgent.onEvent(context, "1113");
			intent.setClass(context, ConsumeDetailActivity.class);
			// The relation level is read from the stored response, and the member code is the one
			// that response returned, not currentMemberCode.
			intent.putExtra("relationLevel", responseEntity.getRelationLevel());
			intent.putExtra("memberCode", memberCode);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The lists are emptied and set to null when the view is detached. Any chart work that
		// runs afterwards finds them null and does nothing.
		super.onDetachedFromWindow();
		rebateValues.clear();
		leftValues.clear();
		rightValues.clear();
		rebateValues = null;
		leftValues = null;
		rightValues = null;
		requester = null;
	}

}
