package com.dalsaza.minsns.module.firstpage;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsaza.minsns.BaiduPushMessageReceiver;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseFragmentActivity;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.PushSwitch;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.module.businesscircle.BusinessCircleFragment;
import com.dalsaza.minsns.module.message.MessageListFragment;
import com.dalsaza.minsns.module.message.RongImManager;
import com.dalsaza.minsns.module.personalcenter.PersonalCenterFragment;
import com.dalsaza.minsns.view.dialog.FirstEnterDialogView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口Activity <br>
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
		BaiduPushMessageReceiver.MessageListener {

	/** 首页标签id */
	private static final int TAB_HOME = 0;
	/** 商圈标签id */
	private static final int TAB_BUSINESS_CIRCLE = 1;
	/** 消息标签id */
	private static final int TAB_MESSAGE = 2;
	/** 个人中心标签id */
	private static final int TAB_PERSONAL_CENTER = 3;

	public static boolean openMessageTab = false;

	/** 聊天界面是否正在显示 */
	public static boolean isChatShowing = false;

	/** 底部Tab */
	private RadioGroup mRadioGroupBottomTab;
	/** 原生首页 */
	private HomaPageFragment mHomaPageFragment;
	/** H5页面 */
	private MiniFragment mMiniFragment;
	/** 商圈 */
	private BusinessCircleFragment mBusinessCircleFragment;
	/** 消息 */
	private MessageListFragment mMessageListFragment;
	/** 个人中心 */
	private PersonalCenterFragment mPersonalCenterFragment;
	/** 提示红点 */
	private TextView tv_firstpage_messagecount;
	public static int unreadCount;
	/** 首次进入商圈蒙板 */
	private AlertDialog dialog;
	public static String unreadText;
	private int pushKey = 0;
	private SharedPreferences prefs;
	private String QueryParams = "";

	int checkedId;

	/** 底部标签数组 */
	private int[] tabIds = { R.id.tb_homepage, R.id.tb_homepage_business_circle,
			R.id.tb_homepage_goodfriends, R.id.tb_homepage_personal_center };

	/** 待点击的标签 */
	int pendingTab = TAB_HOME;

	/** 首次进入商圈 */
	private boolean isFirstEnter = true;

	/** 推送是否选中 */
	private boolean isPush = true;

	/** 是否是首次进入首页 */
	private boolean IsLunch  = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 点击融云通知打开时，onResume 切换到消息tab
		openMessageTab = getIntent().getBooleanExtra("openMessageTab", false);
		initViews();
		setupListeners();
		showTab(TAB_HOME);

		RongImManager.getInstance().setReceiveMessageListener(
				receiveMessageListener);

		BaiduPushMessageReceiver.addMessageListener(this);
		// 启动百度推送
		PushSwitch.initPush(this, getResources(), getPackageName());

	}

	/**
	 * 设置监听
	 */
	private void setupListeners() {
		// 设置RadioGroup的选中改变监听
		mRadioGroupBottomTab
				.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
	}

	public void selectTab(int i) {
		mRadioGroupBottomTab.check(tabIds[i]);
		setBottomVisible(true);
		showTab(i);
	}

	/**
	 * 设置底部可见性
	 * 
	 * @param visible
	 *            ：true,可见；false,不可见。
	 */
	public void setBottomVisible(boolean visible) {
		if (mRadioGroupBottomTab != null) {
			if (visible) {
				mRadioGroupBottomTab.setVisibility(View.VISIBLE);
			} else {
				mRadioGroupBottomTab.setVisibility(View.GONE);
			}
		}
	}

	final void showTab(int tabId) {

		QueryParams = getQueryParams();

		switch (tabId) {
		case TAB_HOME:
			refreshBottomTab();

			if (!TextUtils.isEmpty(UserInfoManager
					.getUserEntity(MainActivity.this).getUser_token())) {
				switchFragment(mHomaPageFragment,
						mHomaPageFragment.getClass().getName());
			} else {
				switchFragment(
						mMiniFragment
								.setUrl("http://web.example/cgroup/web/grouppageSecond/index.html"
										+ QueryParams),
						"http://web.example/cgroup/web/grouppageSecond/index.html");
				setBottomVisible(false);
			}

			UserInfoManager.setWXRefresh(MainActivity.this, false);

			break;

		case TAB_BUSINESS_CIRCLE:

			switchFragment(mBusinessCircleFragment, mBusinessCircleFragment.getClass().getName());

			break;

		case TAB_MESSAGE:

			switchFragment(mMessageListFragment, mMessageListFragment
					.getClass().getName());

			break;

		case TAB_PERSONAL_CENTER:
			switchFragment(mPersonalCenterFragment, mPersonalCenterFragment
					.getClass().getName());
			break;

		default:
			break;
		}

	}

	/**
	 * 切换账户后，标记各底部标签页需要刷新
	 */
	public void refreshBottomTab() {
		if (UserInfoManager.isRefresh(MainActivity.this)) {
			Logger.getInfoLogger().info("已经切换账户");

			mHomaPageFragment.setNeedsRefresh(true);
			PersonalCenterFragment.setRebuildPending(true);
			mMessageListFragment.setNeedsReload(true);

			UserInfoManager.setRefresh(MainActivity.this, false);
		}
	}

	public void setSubTab(int subTab) {
	}

	/**
	 * 获取请求参数部分
	 */
	private String getQueryParams() {

		String result = "?web_api_key=betagroup&web_api_token="
				+ UserInfoManager.getUserEntity(getApplicationContext())
						.getUser_token() + "&web_api_appversion="
				+ "android."
				+ ScreenUtils.getAppVersion(getApplicationContext())
				+ "&web_api_serial="
				+ ScreenUtils.getPrefValue("sqNum", getApplicationContext())
				+ "&user_phone="
				+ UserInfoManager.getUserEntity(getApplicationContext())
						.getUser_phone();
		return result;
	}

	private void initViews() {
		// 实例化控件对象
		mRadioGroupBottomTab = (RadioGroup) findViewById(R.id.rg_main_bottom);
		tv_firstpage_messagecount = (TextView) findViewById(R.id.tv_firstpage_messagecount);

		// 实例化Fragment
		if (mHomaPageFragment == null) {
			mHomaPageFragment = new HomaPageFragment();
		}
		if (mBusinessCircleFragment == null) {
			mBusinessCircleFragment = new BusinessCircleFragment();
		}

		if (mMessageListFragment == null) {
			mMessageListFragment = new MessageListFragment();
		}

		if (mMiniFragment == null) {
			mMiniFragment = new MiniFragment();
		}

		if (mPersonalCenterFragment == null) {
			mPersonalCenterFragment = new PersonalCenterFragment();
		}

	}
	
	
	
	RongIMClient.ResultCallback<List<Conversation>> unreadCallback = new UnreadCountCallback(this);

	private void updateMessageCount() {
		BaiDuMessage message = UserInfoManager.getBaiDuMessage(this);
		int imCount = RongImManager.getInstance().getUnreadCount(
				Conversation.ConversationType.PRIVATE);
		unreadCount = message.getCount() + imCount;

	}

	/**
	 * 刷新底部标记图片<br>
	 * 
	 * @param tabId
	 *            标签ID
	 */
	public void refreshBadge(int tabId) {

		if (tv_firstpage_messagecount != null) {
			updateMessageCount();

			if (unreadCount == 0) {
				// 若为零则不可见
				tv_firstpage_messagecount.setVisibility(View.GONE);
			} else if (unreadCount > 99) {
				// 若大于99则不显示数字，换用专门的背景
				tv_firstpage_messagecount.setText("   ");
				unreadText = "   ";
				tv_firstpage_messagecount
						.setBackgroundResource(R.drawable.xiaoxishuliangjia);
				// 可见
				tv_firstpage_messagecount.setVisibility(View.VISIBLE);
			} else {
				// 其余正常显示
				unreadText = "" + unreadCount;
				tv_firstpage_messagecount.setVisibility(View.VISIBLE);
				tv_firstpage_messagecount.setText(unreadText);

				if (unreadCount < 10) {
					tv_firstpage_messagecount
							.setBackgroundResource(R.drawable.tishi);
				} else {
					tv_firstpage_messagecount
							.setBackgroundResource(R.drawable.tishilongbg);
				}
			}
		}

	}

	private long lastExitTime = 0; // 记录上次按下返回键的时间

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断返回键
			handleBackPress();
			consume = false;
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	/**
	 * 应用返回处理，在用户点击返回键时调用此方法
	 */
	private void handleBackPress() {

		if ((System.currentTimeMillis() - lastExitTime) > 2000) {
			ToastUtils.showToast(this, "再按一次退出程序");
			lastExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	public void openWebPage(String url) {
		Intent intent = new Intent(getApplicationContext(), SecondWebView.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	public void showFirstEnterDialog(){
		
		if(checkedId==tabIds[TAB_BUSINESS_CIRCLE]){
			//如果是商圈切换，则显示蒙版
			getFirstEnterDialog().show();
			//记录已进入过商圈
			UserInfoManager.markFirstBusinessCircle(this);
		}
		
	}
	
	
	private AlertDialog getFirstEnterDialog() {
		
		if (dialog == null) {
			dialog = DialogUtil.createDialog(this, createFirstEnterView(), true,false);
		}
		return dialog;
	}
	
	
	private View createFirstEnterView(){
		FirstEnterDialogView view = new FirstEnterDialogView(this);
		view.setOnKnowClickListener(this);
		return view;
	}

	@Override
	protected void onResume() {
		
		
		if (UserInfoManager.isWXRefresh(MainActivity.this)) {
			//切换底部导航
			Logger.getErrorLogger().error("WX:onresume true");
			selectTab(TAB_HOME);
		}else {
			Logger.getErrorLogger().error("WX:onresume false");
		}

		pushKey = readPushKey();

		if (pushKey > 0)
		{
			showTab(TAB_HOME);
			mRadioGroupBottomTab.check(tabIds[TAB_HOME]);
		}
		
		if (openMessageTab)
		{
			showTab(TAB_MESSAGE);
			mRadioGroupBottomTab.check(tabIds[TAB_MESSAGE]);
			
			openMessageTab = false;
		}

		clearPushKey();
		refreshBadge(-1);

		RongImManager.getInstance().setReceiveMessageListener(
				receiveMessageListener);

		super.onResume();
		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private int readPushKey() {
		prefs = getSharedPreferences("pushKey", MODE_PRIVATE);
		return prefs.getInt("pushKey", 0);
	}

	private void clearPushKey() {
		pushKey = 0;
		if (prefs != null) {
			prefs.edit().clear().commit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaiduPushMessageReceiver.removeMessageListener(this);
		receiveMessageListener = null;
	}

	/**
	 * 融云接收消息监听器<br>
	 */
	RongIMClient.OnReceiveMessageListener receiveMessageListener = new ReceiveMessageListener(this);
	
	static Map<String, MessageCallback> callbacks;
	
	/**
	 * 注册接收消息监听器<br>
	 * @param callback 回调接口
	 * @param name 监听器名
	 */
	public static void registerMessageCallback(MessageCallback callback, String name){
		if(callbacks == null){
			callbacks = new HashMap<String, MainActivity.MessageCallback>();
		}
		callbacks.put(name, callback);
	}
	
	public interface MessageCallback{
		/**
		 * 接收到融云消息时回调<br>
		 * @param message
		 * @param left
		 */
		void onMessageReceived(Message message, int left);
	}

	Handler handler =  new MainActivityHandler(this);
	
	/**
	 * 当收到新消息<br>
	 */
	@Override
	public void onNewMessage() {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mangban_know:
			DialogUtil.dismissDialog(dialog);
			break;

		default:
			break;
		}
		
	}
}
