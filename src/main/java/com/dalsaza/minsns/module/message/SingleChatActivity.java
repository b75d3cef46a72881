/*
 * Runs a one-to-one chat screen on top of an IM client wrapper. It reads the peer's id and names
 * from the launching intent, requests recent history, and shows text, voice, image and
 * product-recommendation messages in a paginated list. Outgoing messages are first appended to the
 * shared messages list and redrawn, then handed to RongImManager together with a send callback.
 * Incoming messages arrive through the MainActivity message callback and are kept only when they
 * belong to targetId. Images go to a worker thread that writes a compressed source copy and a
 * thumbnail of each one and uploads the sources. The returned URLs are then paired in order with
 * the thumbnails and sent from a separate background HandlerThread.
 */
package com.dalsaza.minsns.module.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.net.RequestManager;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.BitmapUtils;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.FileUtils;
import com.dalsaza.minsns.commonutils.ImageUploader.UploadCallback;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.commonutils.UriUtils;
import com.dalsaza.minsns.entity.GetRelationForImInfo;
import com.dalsaza.minsns.entity.HistoryContentEntity;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.entity.requestentity.ChatHistoryRequestEntity;
import com.dalsaza.minsns.entity.requestentity.UserIconResquestEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.UserIconResponseEntity;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.MainActivity.MessageCallback;
import com.dalsaza.minsns.module.message.ChatAdapter.ActionListener;
import com.dalsaza.minsns.module.personmessage.PersonalInfoActivity;
import com.dalsaza.minsns.view.paginationListView.PaginationListView;
import com.dalsaza.minsns.view.paginationListView.PaginationListView.PaginationListener;
import com.dalsaza.minsns.view.picturepic.MediaPhotoGridView;
import com.dalsaza.minsns.view.sendvoiceview.AudioRecordButton;
import com.dalsaza.minsns.view.sendvoiceview.AudioRecordButton.OnRecordFinishedListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat screen that is also its own listener for clicks, image uploads, incoming messages, chat
 * item actions, list paging and finished voice recordings. The messages list is shared with
 * messageAdapter, so every add, insert or clear on it must be followed by refreshMessageList.
 */
public class SingleChatActivity extends BaseActivity implements OnClickListener, UploadCallback,
		MessageCallback, ActionListener, PaginationListener, OnRecordFinishedListener {

	protected static final String TAG = SingleChatActivity.class.getSimpleName();
	/**
	 * 消息列表中最早一条消息的id，-1 表示还没有
	 */
	int oldestMessageId = -1;
	/**
	 * 输入框
	 */
	EditText inputEdit;
	/**
	 * Press-to-record control; it is shown only in voice input mode, in place of inputEdit.
	 */
	private AudioRecordButton recordButton;
	/**
	 * Switches between voice and keyboard input; its selected state mirrors isInputVoice.
	 */
	private Button voiceToggleButton;
	/**
	 * Bound to the "SendMessage" HandlerThread started in readIntentExtras, so image messages are
	 * sent one after another off the UI thread.
	 */
	private Handler sendHandler;
	private InputGridAdapter selectionAdapter;
	/** 发送按钮是否为发送文字状态 */
	boolean isTextSendVisible = false;
	/**
	 * Renders the same list object as messages, which is why changes to messages take effect after
	 * notifyDataSetChanged.
	 */
	private ChatAdapter messageAdapter;
	/**
	 * Calls onLoadMore when more history is wanted; prependMessages and loadHistory must call
	 * onLoadComplete to end each load.
	 */
	private PaginationListView messageListView;
	/** 不同类型的输入源显示 */
	GridView selectionGrid;
	/**
	 * Serves two roles: a "send" button when inputEdit holds text, and otherwise a toggle for
	 * selectionGrid, as tracked by isTextSendVisible.
	 */
	Button sendButton;
	/** 语音录制 */
	private boolean isInputVoice = false;
	/** 判断显示键盘动作 */
	boolean isKeyboardVisibleChanged = false;
	/**
	 * Set in onRecordFinished and read by sendVoiceMessage, so it always holds the most recent
	 * recording.
	 */
	private File voiceFile;
	/** 消息列表 */
	List<Message> messages;
	/** 发送消息目标 */
	private UserInfo targetUserInfo;
	/**
	 * Stays null unless locally stored user info exists and RongImManager.enabled is true, or
	 * until the relation request succeeds; it is attached to every outgoing message.
	 */
	private UserInfo selfUserInfo;
	/** 图片路径 */
	private List<String> selectedImagePaths;
	/**
	 * Parallel to thumbImageFiles: entry i of each list comes from the same picture, and
	 * onUploadSuccess takes entries from index 0 in step with the returned URLs.
	 */
	private List<File> sourceImageFiles;
	private List<File> thumbImageFiles;
	/**
	 * A third of the screen width in pixels; it is computed in readIntentExtras.
	 */
	int itemWidth;
	/**
	 * Forced to a single space when the intent has no id, so it is never null in equals checks or
	 * UserInfo construction.
	 */
	String targetId;
	/**
	 * Forced to "" when missing, so Uri.parse in readIntentData and appendReceivedMessage never
	 * receives null.
	 */
	private String headUrl;
	/** 用户昵称 */
	String nickname = "";
	/** 每次历史消息请求多少条 */
	private final int countPerQuery = 20;
	/** 聊天主界面 */
	private View mainView;
	/** 关系等级 */
	private String relationLevel = "-1";
	/** 判断界面高度变化的阈值 */
	int popupHeight = 1;
	/** 加载历史消息到达顶部标志位 */
	boolean isLoadHistory = true;
	/** 底部更多点击 */
	boolean isMoreShow = false;
	/**
	 * 免打扰状态
	 */
	String notifyStatus = "1";
	/** 备注名 */
	String remark;
	LinearLayout rebateLayout;
	private RadioGroup tabGroup;
	/** 历史消息回调 */
	private RongIMClient.ResultCallback<List<Message>> historyCallback = new HistoryMessagesCallback(this);
	/**
	 * Registered with RongImManager in readIntentExtras.
	 */
	private RongIMClient.ConnectionStatusListener connectionStatusListener = new ChatConnectionStatusListener(this);
	/**
	 * Built with this activity, as are the other helper callbacks and handlers created in field
	 * initializers.
	 */
	Handler connectionHandler = new KickedOfflineHandler(this);

	@Override
	public void initViews() {
		// Only inflates the layout; view lookup happens later in initChatViews.
		setContentView(R.layout.activity_singletalk);

	}

	@Override
	public void setListeners() {
		// Every view used here is found in initChatViews and messageAdapter is built there, so
		// this method must not run first.
		recordButton.setRecordFinishListener(this);
		voiceToggleButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		messageAdapter.setActionListener(this);
		// 消息列表 listview 监听 表情隐藏
		messageListView.getListView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the initial press hides the keyboard, and returning false lets the list
				// still scroll and handle clicks.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hideSoftInput();

				}
				return false;
			}

		});
		setTitleBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setTitleRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens settings with request 1017; onActivityResult reads back the notification
				// status, a new name and a clear-history flag.
				Intent intent = new Intent(SingleChatActivity.this, MessageSettingActivity.class);
				intent.putExtra("memberCode", targetId);
				intent.putExtra("notifactionstatus", notifyStatus);
				intent.putExtra("nickname", nickname);
				intent.putExtra("remark", remark);
				startActivityForResult(intent, 1017);
			}
		});
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// Measures how much of the root view the content view does not cover. A gap larger
				// than popupHeight (280dp, set in readIntentExtras) is treated as the soft keyboard being
				// shown. A smaller gap either clears the one-shot isMoreShow flag or marks the
				// keyboard as hidden, and then scrolls to the bottom.
				int mainInvisibleHeight = mainView.getRootView().getHeight() - mainView.getHeight();
				// Scrolls only when the keyboard state changes: the scroll lays the list out again,
				// which calls this listener once more.
				if (mainInvisibleHeight > popupHeight) {
					// The flag is checked first, so repeated layout passes while the keyboard
					// stays open queue only one scroll.
					if (!isKeyboardVisibleChanged) {
						isKeyboardVisibleChanged = true;
						isMoreShow = true;
						scrollHandler.sendEmptyMessage(0);
					}

				} else {
					// isMoreShow is set when selectionGrid opens or the keyboard appears; the
					// first shrink after that only clears it, and no scroll follows.
					if (isMoreShow) {
						isMoreShow = false;
					} else if (isKeyboardVisibleChanged) {
						isKeyboardVisibleChanged = false;
						scrollHandler.sendEmptyMessage(0);
					}
				}

			}
		});
		selectionGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions map to fixed sources: 0 picks from the gallery (request 20006), 1
				// takes a camera photo (20005) and 2 picks a recommended post (1007).
				switch (position) {
				case 0:
					MobclickAgent.onEvent(SingleChatActivity.this, "1059");
					Intent intent = new Intent(SingleChatActivity.this, MediaPhotoGridView.class);
					intent.putExtra("type", "2");
					startActivityForResult(intent, 20006);
					break;
				case 1:
					MobclickAgent.onEvent(SingleChatActivity.this, "1060");
					Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to this fixed file on external storage, and
					// handleCameraResult reads it back from the same path.
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "hmlphoto.jpg")));
					startActivityForResult(intent2, 20005);
					break;
				case 2:
					MobclickAgent.onEvent(SingleChatActivity.this, "1061");
					Intent intent3 = new Intent(SingleChatActivity.this, CurrentMonthRecommendActivity.class);
					intent3.putExtra("targetId", targetId);
					startActivityForResult(intent3, 1007);
					break;

				default:
					break;
				}

			}
		});
		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Any edit first switches the button to the send label; only an empty box resets
				// it to the add icon. Clearing inputEdit after a send therefore restores the
				// "more" state.
				isTextSendVisible = true;
				sendButton.setText(R.string.singletalk_send);
				if (TextUtils.isEmpty(inputEdit.getText())) {
					// 按钮为 发送 更多 按钮的设置
					sendButton.setText("");
					isTextSendVisible = false;
					sendButton.setBackgroundResource(R.drawable.tianjia);
				}

			}
		});
		inputEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On each press focus moves to the message list first, and returning false still
				// lets the edit box handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					messageListView.getListView().requestFocus();
				}

				return false;
			}
		});
		inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}

		});

		// Tab switching is delegated to a separate listener that holds this activity.
		tabGroup.setOnCheckedChangeListener(new ChatTabCheckedListener(this));
	}

	@Override
	public void hideSoftInput() {
		// Setting the flag before hiding makes the layout listener see no state change when the
		// gap shrinks, so it adds no second scroll.
		isKeyboardVisibleChanged = false;
		super.hideSoftInput();
	}

	@Override
	public boolean showSoftInput(View requestFocus) {

		// Marking the keyboard visible first stops the layout listener from queuing another scroll
		// when the gap grows.
		isKeyboardVisibleChanged = true;
		return super.showSoftInput(requestFocus);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {
		showLeftIcon(R.drawable.fanhui);
		showTitleWithIcon("设置", R.drawable.common_setting);
		// Worked example: a 1080 px wide screen gives 360.
		itemWidth = ScreenUtils.getScreenWidth(SingleChatActivity.this) / 3;
		popupHeight = DensityUtils.dipToPx(SingleChatActivity.this, 280);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tittle);
		// The thread must be started before getLooper, because getLooper waits for a running
		// thread's looper.
		HandlerThread thread = new HandlerThread("SendMessage");
		mainView = findViewById(R.id.rl_singlechat_mainview);
		thread.start();
		sendHandler = new Handler(thread.getLooper());
		// Tells MainActivity a chat is on screen; onDestroy sets it back to false.
		MainActivity.isChatShowing = true;
		// Asynchronous; the reply is handled in onRequestSuccess, which creates selfUserInfo if
		// loadSelfUserInfo has not.
		loadPeerRelation();
		readIntentData();
		loadSelfUserInfo();
		// Runs after readIntentData so that remark, nickname, relationLevel and targetId are
		// already normalized. It also looks up the views that setListeners and the next line use,
		// so readIntentExtras must run before setListeners.
		initChatViews();
		// 录音默认为 消失
		recordButton.setVisibility(View.INVISIBLE);
		// From here on, incoming messages are passed to onMessageReceived.
		MainActivity.registerMessageCallback(this, SingleChatActivity.class.getName());
		RongImManager.getInstance().setConnectionStatusListener(connectionStatusListener);
		// The result updates notifyStatus through a separate callback object; until then
		// notifyStatus keeps its default "1".
		RongImManager.getInstance().getNotificationStatus(targetId, new NotificationStatusLoadCallback(this));
	}

	private void initChatViews() {
		// adjustResize lets the keyboard shrink mainView, which is what the global layout listener
		// measures.
		setSoftInputAdjust(true);
		showTitleText(TextUtils.isEmpty(remark) ? nickname : remark);
		recordButton = (AudioRecordButton) findViewById(R.id.arbtn_chat_record);
		voiceToggleButton = (Button) findViewById(R.id.btn_chat_inputvoice);
		inputEdit = (EditText) findViewById(R.id.et_chat_inputedit);
		sendButton = (Button) findViewById(R.id.btn_chat_inpoutsend);
		messageListView = (PaginationListView) findViewById(R.id.lv_chat_messagelist);
		selectionGrid = (GridView) findViewById(R.id.gv_chat_selection);
		rebateLayout = (LinearLayout) findViewById(R.id.ll_chat_rebate);
		selectionAdapter = new InputGridAdapter(this);
		// History paging is enabled only in one direction, matching onLoadMore, which fetches
		// older messages.
		messageListView.setLoadModes(true, false);
		messageListView.setLoadState(PaginationListView.STATE_IDLE);
		messageListView.prepare();
		messageListView.setPaginationListener(this);
		selectionGrid.setAdapter(selectionAdapter);
		// relationLevel is only ever "1" or "-1" by now, so the tabs appear only for "1".
		if (relationLevel.equals("-1")) {
			tabGroup.setVisibility(View.GONE);
		} else {
			tabGroup.setVisibility(View.VISIBLE);
			((RadioButton) tabGroup.findViewById(R.id.tb_chat)).setChecked(true);
		}

		messages = new ArrayList<Message>();
		// Starts from the newest messages (-1) with a page of 10. It runs before the adapter
		// exists, and its result reaches historyCallback later.
		RongImManager.getInstance().getHistoryMessages(-1, 10, targetId, historyCallback);
		messageAdapter = new ChatAdapter(messages, this);
		// The adapter holds the same list instance as messages; later changes are not copies.
		messageAdapter.setItems(messages);
		messageListView.setAdapter(messageAdapter);
		messageAdapter.setResendListener(resendClickListener);
		messageAdapter.updateMessages(messages);
		// 初始化 消息列表位置
		if (messages != null && messages.size() > 0) {
			messageListView.getListView().setSelection(messages.size() - 1);
		}
	}

	/**
	 * 读取传递的消息
	 */
	private void readIntentData() {

		if (getIntent() != null) {
			// Each extra may be absent; every one is normalized below, so later code can read
			// these fields without null checks.
			targetId = getIntent().getStringExtra("targetId");
			headUrl = getIntent().getStringExtra("headurl");
			nickname = getIntent().getStringExtra("nike");
			relationLevel = getIntent().getStringExtra("relationLevel");
			remark = getIntent().getStringExtra("remark");
		}
		/* 空数据处理 */
		if (TextUtils.isEmpty(targetId)) {
			targetId = " ";
		}
		if (TextUtils.isEmpty(headUrl)) {
			headUrl = "";
		}
		if (TextUtils.isEmpty(nickname)) {
			nickname = "消息";
		}
		// relationLevel is forced to be either "1" or "-1". Any other value, including null,
		// becomes "-1", which hides the tab group in initChatViews.
		if (TextUtils.isEmpty(relationLevel) || (!"1".equals(relationLevel) && !"-1".equals(relationLevel))) {
			relationLevel = "-1";
		}
		if (TextUtils.isEmpty(remark)) {
			remark = "";
		}
		// targetUserInfo stays null when the IM client is disabled, and prependMessages then
		// attaches null to received messages.
		if (RongImManager.enabled) {
			targetUserInfo = new UserInfo(targetId, nickname, Uri.parse(headUrl));
		}
	}

	/**
	 * 列表键盘的关闭
	 * 
	 * @param isUnSpecified
	 */
	void setSoftInputAdjust(boolean isUnSpecified) {
		// true enables resizing for normal typing, and false keeps the layout fixed while
		// selectionGrid stands in for the keyboard.
		if (isUnSpecified) {
			// 设置 adjustResize 特性
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			// 关闭 adjustResize 特性
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}
	}

	// 根据传入的消息数据请求历史消息
	private void loadHistory(String targetId) {
		// -1: the chat opened empty and nothing has been stored since, so nothing is older than
		// what is shown (-1 would ask for the newest messages again)
		if (oldestMessageId == -1) {
			messageListView.onLoadComplete();
			return;
		}
		// Fetches countPerQuery (20) messages older than the oldest one shown, with the result
		// going to the same callback as the first load.
		RongImManager.getInstance().getHistoryMessages(oldestMessageId, countPerQuery, targetId, historyCallback);
	}

	/**
	 * 将历史消息插入当前消息列表
	 * 
	 * @param historyMessages
	 */
	void prependMessages(List<Message> historyMessages) {

		// The loading indicator ends even when nothing came back, so paging can be tried again.
		if (messageListView != null) {
			messageListView.onLoadComplete();
		}
		if (historyMessages != null && historyMessages.size() > 0) {
			// Each message gets the sender info for its direction, so the adapter can show the
			// matching avatar.
			for (int i = 0; i < historyMessages.size(); i++) {
				if (historyMessages.get(i).getMessageDirection() == Message.MessageDirection.RECEIVE) {
					if (historyMessages.get(i).getContent() != null) {
						historyMessages.get(i).getContent().setUserInfo(targetUserInfo);
					}
				} else {
					if (historyMessages.get(i).getContent() != null) {
						historyMessages.get(i).getContent().setUserInfo(selfUserInfo);
					}
				}
			}
			// The batch arrives newest first, so after reversing, index 0 is the oldest. For
			// example, ids 30, 29, 28 become 28, 29, 30 and oldestMessageId becomes 28.
			Collections.reverse(historyMessages);
			/* 历史消息按时间排序，加入整个消息队列最前面 */
			oldestMessageId = historyMessages.get(0).getMessageId();
			messages.addAll(0, historyMessages);
			// 待播的未读语音位置随前面插入的历史消息后移
			for (int i = 0; i < messageAdapter.unreadPositions.size(); i++) {
				// Worked example: 3 history messages move a pending unread voice at position 5 to
				// position 8.
				messageAdapter.unreadPositions.set(i, messageAdapter.unreadPositions.get(i) + historyMessages.size());
			}
			refreshMessageList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送动作 当输入框没有文字时
		case R.id.btn_chat_inpoutsend:
			// When the box is empty the button opens or closes the extra-input grid instead of
			// sending.
			if (!isTextSendVisible) {
				// 弹出或者下发输入框
				if (selectionGrid.getVisibility() != View.VISIBLE) {
					isMoreShow = true;
					// The grid replaces the keyboard area: the keyboard is hidden and resizing is
					// turned off so the list does not jump.
					selectionGrid.setVisibility(View.VISIBLE);
					scrollHandler.sendEmptyMessage(0);

					hideSoftInput();
					//如果输入法为显示状态
					if (isKeyboardVisibleChanged) {
					}
					//更多按钮为减号
					sendButton.setBackgroundResource(R.drawable.quxiao);
					sendButton.setText("");
					setSoftInputAdjust(false);
				} else {
					isMoreShow = false;
					MobclickAgent.onEvent(SingleChatActivity.this, "1069");
					// The grid is made invisible rather than gone, and resizing is restored for
					// the keyboard.
					selectionGrid.setVisibility(View.INVISIBLE);
					scrollHandler.sendEmptyMessage(0);
					sendButton.setBackgroundResource(R.drawable.tianjia);
					sendButton.setText("");
					setSoftInputAdjust(true);

				}

			} else {
				// 发送文字
				sendTextMessage();

			}

			break;
		case R.id.btn_chat_inputvoice:
			// 录音 键盘 切换
			if (isInputVoice) {
				// Only one of recordButton and inputEdit is shown at a time; the analytics event
				// depends on the direction of the switch.
				isInputVoice = false;
				recordButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				voiceToggleButton.setSelected(false);
				MobclickAgent.onEvent(this, "1066");

			} else {
				isInputVoice = true;
				recordButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.GONE);
				MobclickAgent.onEvent(this, "1067");
				voiceToggleButton.setSelected(true);

			}
			break;
		}

	}

	private void sendTextMessage() {
		// Type 0 builds a text message. It is appended and drawn first and sent afterwards, so it
		// appears at once with its sending status.
		messages.add(RongImManager.getInstance().buildMessage(this, 0, inputEdit.getText().toString(), targetId));
		refreshMessageList();
		// 重置输入框设置
		inputEdit.setText("");
		// The last list entry is the message added above, because this all runs on one thread with
		// no append in between.
		RongImManager.getInstance().sendMessage(messages.get(messages.size() - 1), "一条文字消息", "", sendCallback);
	}

	/**
	 * 跟新消息列表
	 */
	final void refreshMessageList() {
		// An exception from the adapter is swallowed, and the finally block still scrolls to the
		// last item.
		try {
			messageAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		} finally {
			messageListView.getListView().requestLayout();
			messageListView.getListView().setSelection(messages.size() - 1);
			// 跳到指定位置
			messageListView.getListView().smoothScrollBy(10, 10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 50000 is also treated as an image pick, whatever its request code.
		if (requestCode == 20006 || resultCode == 50000) {
			// 消息图片的界面返回
			handleImagesResult(data);

		} else if (requestCode == 20005 && resultCode == RESULT_OK) {
			// 拍摄图片返回
			handleCameraResult(data);

		} else if (requestCode == 1007) {
			// 商品选择返回
			handleRecommendResult(data);

		} else if (requestCode == 1017 && data != null) {
			// 免打扰设置
			notifyStatus = data.getStringExtra("notifactionstatus");
			// This local shadows the field; the updates below go through this.nickname and
			// this.remark.
			String nickname = data.getStringExtra("nickname");
			boolean clearmessage = data.getBooleanExtra("clearmessage", false);
			// Defaults to "1" when the settings screen returns no status.
			if (TextUtils.isEmpty(notifyStatus)) {

				notifyStatus = "1";
			}
			if (!TextUtils.isEmpty(nickname)) {
				this.nickname = nickname;
				this.remark = nickname;
				showTitleText(this.nickname);
			}
			// Pending unread positions are cleared together with the list so that none of them
			// points past its end.
			if (clearmessage) {
				messages.clear();
				messageAdapter.unreadPositions.clear();
				refreshMessageList();

			}

		} else if (requestCode == 1020 && data != null) {
			// 个人设置返回头像刷新
			messageAdapter.updateUserPortrait(data.getStringExtra("headIconUrl"));
		}
	}

	private void handleImagesResult(Intent data) {
		if (data != null) {

			// The picker returns file paths under "images", and they are compressed and uploaded
			// off the UI thread.
			selectedImagePaths = data.getStringArrayListExtra("images");
			// 压缩并上传
			compressAndUploadImages(selectedImagePaths);

		}
	}

	private void handleRecommendResult(Intent data) {
		if (data != null) {

			Bundle bundle = data.getExtras();
			PostsList post = (PostsList) bundle.getSerializable("currentrecommond");
			if (post != null) {
				// Empty introductions and titles are replaced with spaces before the post is sent.
				if (TextUtils.isEmpty(post.getpIntroduction())) {
					post.setpIntroduction("    ");

				}
				if (TextUtils.isEmpty(post.getpTitle())) {
					post.setpTitle("   ");

				}
			}
			// 获取 消息数据后，发送 商品推荐信息
			sendRecommendMessage(post);

		}
	}

	private void handleCameraResult(Intent data) {
		// Only reads the photo when external storage is mounted, since the camera was told to
		// write it there.
		if (FileUtils.isExternalStorageMounted()) {

			//拍照的摄像图片路径 file 名
			String imagePath = Environment.getExternalStorageDirectory() + "/hmlphoto.jpg";
			List<String> imagePaths = new ArrayList<String>();
			imagePaths.add(imagePath);
			compressAndUploadImages(imagePaths);

		}
	}

	/**
	 * 构建发送消息
	 * 
	 * @param posts
	 */
	private void sendRecommendMessage(PostsList posts) {
		// The title gets a fixed prefix and type "0"; type 3 tells buildMessage to build a rich
		// content message from the post.
		posts.setpTitle("【好物推荐】  " + posts.getpTitle());
		posts.setType("0");
		messages.add(RongImManager.getInstance().buildMessage(this, 3, posts, targetId));
		refreshMessageList();
		RongImManager.getInstance().sendMessage(messages.get(messages.size() - 1), "", "", sendCallback);
	}

	/**
	 * 启动压缩线程
	 * 
	 * @param imagePaths
	 */
	private void compressAndUploadImages(List<String> imagePaths) {
		// Nothing is compressed or uploaded while the IM client is disabled.
		if (RongImManager.enabled) {

			new Thread(new UploadImagesTask(imagePaths, this)).start();
		}
	}

	/**
	 * 压缩图片
	 * 
	 * @param imagePaths
	 */
	private void compressImages(List<String> imagePaths) {
		// Created once and reused; onUploadSuccess and onUploadFailed empty them after each batch.
		if (sourceImageFiles == null) {
			sourceImageFiles = new ArrayList<File>();
		}
		if (thumbImageFiles == null) {
			thumbImageFiles = new ArrayList<File>();
		}
		for (int i = 0; i < imagePaths.size(); i++) {
			String imagePath = imagePaths.get(i);
			// Both names come from the current time, so images handled within the same millisecond
			// share a file name.
			File file = new File(Environment.getExternalStorageDirectory(), "" + System.currentTimeMillis() + "source.jpg");
			File thumFile = new File(Environment.getExternalStorageDirectory(), "" + System.currentTimeMillis() + "thumb.jpg");
			// 原图
			FileInputStream fis;
			try {
				fis = new FileInputStream(new File(imagePath));
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				// Undecodable images are skipped and add no entries, so the lists only hold files
				// that were written.
				if (bitmap == null) {
					fis.close();
					continue;
				}
				// The rotation read from the original file is applied before both copies are
				// written.
				int rotateImage = BitmapUtils.readPictureDegree(imagePath);
				bitmap = BitmapUtils.rotateBitmap(rotateImage, bitmap);
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				Matrix matrix = new Matrix();
				bitmap.compress(CompressFormat.JPEG, 50, fos);
				int width = DensityUtils.dipToPx(SingleChatActivity.this, 164);
				// ScaleToFit.CENTER fits the image inside a 164 dp square and keeps its aspect
				// ratio. At 3x density that is 492 px, so a 1200 x 800 image scales by 0.41 to 492
				// x 328.
				matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, width), ScaleToFit.CENTER);
				Bitmap bitmapThum = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				thumFile.createNewFile();
				FileOutputStream fThumos = new FileOutputStream(thumFile);
				bitmapThum.compress(CompressFormat.JPEG, 50, fThumos);
				// Both files are added only after both writes succeed, which keeps the two lists
				// the same length.
				sourceImageFiles.add(file);
				thumbImageFiles.add(thumFile);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片上传的异步上传线程
	 */
	private class UploadImagesTask implements Runnable {
		private List<String> imagePaths;
		private UploadCallback callback;

		public UploadImagesTask(List<String> imagePaths, UploadCallback callback) {
			this.imagePaths = imagePaths;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Compression runs on this worker thread first. The compressed source files are then
			// handed to the uploader, which reports back through onUploadSuccess or
			// onUploadFailed.
			compressImages(imagePaths);

			// Only the source files are uploaded; the thumbnails stay local and are used for
			// display in onUploadSuccess.
			RongImManager.getInstance().uploadFiles(sourceImageFiles, callback,
					"http://files.chat.example/cfiles/upload/realsave?zw_s_target=imfiles&app_key=YOUR_APP_KEY", "source.jpg");
		}

	}

	/**
	 * 逐条发送消息的线程
	 */
	private class SendMessagesTask implements Runnable {
		private List<Message> messages;

		public SendMessagesTask(List<Message> messages) {
			this.messages = messages;
		}

		@Override
		public void run() {

			// Sends in list order, the same order in which onUploadSuccess built the messages.
			for (int i = 0; i < messages.size(); i++) {
				RongImManager.getInstance().sendMessage(messages.get(i), "", "", sendCallback);

			}

		}

	}

	/**
	 * 图片上传回调，将上传后的图片地址放入消息中，发送 图片消息
	 */
	@Override
	public void onUploadSuccess(String tag, List<String> realBitmapUrls) {
		List<Message> listMessages = new ArrayList<Message>();
		// A null result is treated as empty: no messages are built, but the list is still
		// refreshed.
		if (realBitmapUrls == null) {
			realBitmapUrls = new ArrayList<String>();
		}
		Logger.getInstance().error("bitmapUrls.size:" + realBitmapUrls.size() + "imageMessageThumpPicList.size():" + thumbImageFiles.size());

		// Each pass takes index 0 from the URLs and both file lists and then removes it. For
		// example, two URLs give two image messages in the same order as the files.
		while (realBitmapUrls.size() > 0) {

			ImageMessage msgContent = ImageMessage.obtain();
			msgContent.setLocalUri(Uri.fromFile(thumbImageFiles.get(0)));
			msgContent.setThumUri(Uri.fromFile(thumbImageFiles.get(0)));
			// 将 文件上传到服务器信息返回给 列表显示
			msgContent.setRemoteUri(Uri.parse(realBitmapUrls.get(0)));
			msgContent.setUserInfo(selfUserInfo);
			Message message = new Message();
			message.setContent(msgContent);
			message.setConversationType(ConversationType.PRIVATE);
			message.setSenderUserId(selfUserInfo.getUserId());
			message.setSentTime(System.currentTimeMillis());
			message.setSentStatus(SentStatus.SENDING);

			message.setTargetId(targetId);
			messages.add(message);

			listMessages.add(message);
			sourceImageFiles.remove(0);
			thumbImageFiles.remove(0);
			realBitmapUrls.remove(0);
		}
		// The new messages are shown at once, while the sending runs on sendHandler's thread.
		refreshMessageList();
		sendHandler.post(new SendMessagesTask(listMessages));
	}

	@Override
	public void onUploadFailed(String tag) {
		// Both lists are emptied so the next batch starts with matching entries.
		sourceImageFiles.clear();
		thumbImageFiles.clear();
	}

	void saveChatHistory(Message message) {
		ChatHistoryRequestEntity entity = new ChatHistoryRequestEntity();
		// 接收者推送信息
		entity.setReceiverId(targetId);
		// 发送者 信息 融云分配#
		entity.setSenderId(selfUserInfo.getUserId());

		HistoryContentEntity content = new HistoryContentEntity();
		// Content types other than the four checked below are stored without an object name or
		// body.
		content.setConversationType("1");
		content.setSentStatus(message.getSentStatus());
		content.setReceivedStatus(message.getReceivedStatus());
		content.setMessageDirection(message.getMessageDirection());
		if (message.getContent() instanceof TextMessage) {
			content.setObjectName("TxtMsg");
			content.setContent(((TextMessage) message.getContent()).getContent());
		} else if (message.getContent() instanceof ImageMessage) {
			content.setObjectName("ImgMsg");
			ImageMessage ms = (ImageMessage) message.getContent();
			content.setThumpUrl(ms.getThumUri());
			content.setImageUrl(ms.getRemoteUri());
		} else if (message.getContent() instanceof VoiceMessage) {
			content.setObjectName("Voicemsg");
			VoiceMessage m = (VoiceMessage) message.getContent();
			content.setDuration(m.getDuration());
			content.setWavAudioData(m.getUri());
		} else if (message.getContent() instanceof RichContentMessage) {
			content.setObjectName(" RichContentmsg");
			RichContentMessage m = (RichContentMessage) message.getContent();
			content.setImageURL(m.getImgUrl());
			content.setTittle(m.getTitle());
			content.setDigest(m.getContent());

		}
		entity.setContent(content);
		// 消息存储
		RequestManager.getInstance().requestWithOptions(this, "com_cmall_newscenter_api_ChatMessageSaveApi", entity, BaseResponseEntity.class, null, false, true);

	}

	/**
	 * 将接收到的消息处理放入消息列表
	 */
	@Override
	public void onMessageReceived(Message message, int arg) {
		// Messages for other conversations are ignored, including any without a target id.
		if (!TextUtils.isEmpty(message.getTargetId()) && message.getTargetId().equals(targetId)) {
			saveChatHistory(message);
			appendReceivedMessage(message);
			// Gives loadHistory a starting point when the chat opened empty; otherwise it would
			// stop paging at once.
			if (oldestMessageId == -1) {
				/* 在接收到第一条消息时重置消息 id */
				oldestMessageId = message.getMessageId();
			}
		}
	}

	/**
	 * 接受到消息后，将消息追加到消息列表后面，并且刷新
	 */
	private void appendReceivedMessage(Message message) {
		// Received content always shows the peer's name and avatar from the intent, whatever info
		// it carried.
		message.getContent().setUserInfo(new UserInfo(targetId, nickname, Uri.parse(headUrl)));
		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		messages.add(message);

		refreshMessageList();

	}

	@Override
	protected void onDestroy() {
		/** 关闭动画 */
		if (messageAdapter != null) {
			// Stops any voice playback still running, before the views go away.
			messageAdapter.stopIfPlaying();

		}
		rebateLayout.removeAllViews();
		MainActivity.isChatShowing = false;
		super.onDestroy();
	}

	/**
	 * 重发
	 */
	private OnClickListener resendClickListener = new ResendClickListener(this);

	/**
	 * 先测试网络再去重发
	 * 
	 * @param index
	 * @param retryCount
	 */
	void resendMessage(int index, int retryCount) {
		// index is a position in messages, so it must be valid for the current list.
		final Message message = messages.get(index);
		if (NetworkUtils.isNetworkAvailable(SingleChatActivity.this)) {

			// When not connected, the client is disconnected, set up and connected again, and the
			// send is issued straight after connect with a different retry callback.
			if (RongImManager.getInstance().getConnectionStatus() == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
				RongImManager.getInstance().sendMessage(message, "", "", new RetryMessageCallback(this, index, retryCount));

			} else {
				/** 重连后再发送 */
				Logger.getInstance().debug("connecting");
				RongImManager.getInstance().disconnect(this);
				RongImManager.getInstance().init(this);
				RongImManager.getInstance().connect(this);
				RongImManager.getInstance().sendMessage(message, "", "", new RetryMessageCallbackAlt(this, index, retryCount));
			}
		} else {

			// Without a network connection, the resend request is handed to sendStatusHandler. The
			// retry count travels under the key "count".
			android.os.Message msg = new android.os.Message();
			Bundle b = new Bundle();
			b.putInt("index", index);
			b.putInt("count", retryCount);
			msg.setData(b);
			// The handler receives the position under "index" together with the retry count.
			sendStatusHandler.sendMessage(msg);
		}

	}

	void updateSentStatus(int messageId, SentStatus status) {
		// Only the first message with a matching id is updated and saved, and the list is
		// refreshed even if none matches.
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMessageId() == messageId) {
				messages.get(i).setSentStatus(status);
				saveChatHistory(messages.get(i));
				break;
			}
		}
		refreshMessageList();

	}

	@Override
	public void onAction() {

		Intent intent = new Intent(this, PersonalInfoActivity.class);
		// The result comes back as request 1020, and onActivityResult updates the adapter's own
		// avatar from it.
		startActivityForResult(intent, 1020);

	}

	/** 发送消息回调 */
	private RongIMClient.SendMessageCallback sendCallback = new MessageSendCallback(this);

	@Override
	public void onPageRangeChanged(int first, int last) {

	}

	@Override
	public void onLoadMore() {
		// Paging always targets the current conversation.
		loadHistory(targetId);
	}

	@Override
	public void onRecordFinished(float seconds, String path) {
		voiceFile = new File(path);

		// The length is cut to whole seconds, so 3.8 s is sent as 3.
		sendVoiceMessage((int) seconds, path);

		Logger.getInstance().debug("onFinish");

	}

	private void sendVoiceMessage(int length, String path) {

		if (RongImManager.enabled) {
			Uri uri = Uri.parse(path);
			try {
				// The whole recording is read into memory and wrapped as the message body, with
				// its length in seconds.
				FileInputStream fis = new FileInputStream(voiceFile);
				VoiceMessage content = VoiceMessage.obtain(UriUtils.fromBytes(uri, UriUtils.toBytes(fis)), length);
				Message message = new Message();
				content.setUserInfo(selfUserInfo);
				message.setContent(content);
				message.setSentTime(System.currentTimeMillis());
				message.setConversationType(ConversationType.PRIVATE);
				message.setTargetId(targetId);
				message.setSentStatus(SentStatus.SENDING);
				messages.add(message);
				refreshMessageList();
				// Unlike image messages, voice messages are sent directly from the calling thread.
				RongImManager.getInstance().sendMessage(message, "", "", sendCallback);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/** 无网络时的重发处理 */
	Handler sendStatusHandler = new SendStatusHandler(this);

	@Override
	public void onListScrolled(int dy) {

	}

	@Override
	protected void onPause() {
		autohideText();
		MobclickAgent.onPageEnd("101038");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 消息界面 重置界面
	 */
	private void autohideText() {
		// Returns the screen to a plain state when it leaves the foreground: the grid flag is
		// cleared, the keyboard is closed and the button shows its add icon.
		isLoadHistory = true;
		isMoreShow = false;
		// Turning focusability off and touch focus back on lets a later tap focus the box again.
		inputEdit.setFocusable(false);
		inputEdit.setFocusableInTouchMode(true);
		hideSoftInput();
		// 滑到底部
		scrollHandler.sendEmptyMessage(0);
		// 切换 输入框设置
		setSoftInputAdjust(true);
		sendButton.setBackgroundResource(R.drawable.tianjia);
		sendButton.setText("");

	}

	@Override
	public void onBackPressed() {

		// Marks the conversation as read before leaving, and returns remark under "nickname" so
		// the caller can update its label.
		RongImManager.getInstance().clearUnreadStatus(targetId);
		Intent intent = new Intent();
		intent.putExtra("nickname", remark);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 消息滑到底部控制位 */
	Handler scrollHandler = new Handler() {

		// Posting here delays the scroll until the pending layout has run; messages stays null
		// until initChatViews creates it.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (messages != null) {
				messageListView.getListView().requestLayout();
				messageListView.getListView().setSelection(messages.size() - 1);
				messageListView.getListView().smoothScrollBy(10, 10);
			}
		}

	};

	public void onMessageListReady() {

	}

	@Override
	public void onRequestSuccess(String tag, HttpContextEntity httpContext) {
		super.onRequestSuccess(tag, httpContext);
		// Only successful replies that carry a body are used, and only the first entry of the info
		// list is read.
		if (httpContext.getCode() == 1 && httpContext.getResponseVo() != null) {
			if ("com_cmall_groupcenter_account_api_ApiGetRelationForIm".equals(tag)) {
				UserIconResponseEntity resultEntity = (UserIconResponseEntity) httpContext.getResponseVo();
				GetRelationForImInfo userIconInfo = resultEntity.getInfoList().get(0);
				com.dalsaza.minsns.entity.UserInfo info = UserInfoManager.getUserInfo(this);
				boolean isRefesh = true;
				// isRefesh stays true unless the stored avatar URL matches the new one. Names and
				// stored info are updated either way, but the adapter is redrawn only when the
				// avatar changed.
				if (info.getHeadIconUrl().equals(userIconInfo.getHeadImage())) {
					isRefesh = false;
				}
				info.setHeadIconUrl(userIconInfo.getHeadImage());
				info.setNickName(userIconInfo.getNickName());
				UserInfoManager.saveUserInfo(this, info);
				if (selfUserInfo != null) {
					selfUserInfo.setName(info.getNickName());
					selfUserInfo.setPortraitUri(Uri.parse(info.getHeadIconUrl()));
				} else {
					selfUserInfo = new UserInfo(info.getMemberCode(), info.getNickName(), Uri.parse(info.getHeadIconUrl()));
				}
				if (messages != null) {
					for (int i = 0; i < messages.size(); i++) {
						// Every message not received from the peer gets the refreshed self info.
						if (messages.get(i).getMessageDirection() != Message.MessageDirection.RECEIVE) {
							messages.get(i).getContent().setUserInfo(selfUserInfo);
						}
					}
					if (messageAdapter != null && isRefesh) {
						messageAdapter.updateMessages(messages);
					}
				}
			}
		}
	}

	/**
	 * 读取本地保存的个人信息
	 */
	private void loadSelfUserInfo() {
		com.dalsaza.minsns.entity.UserInfo info = UserInfoManager.getUserInfo(this);
		// Skipped when the IM client is disabled; onRequestSuccess can still create selfUserInfo
		// later.
		if (info != null && RongImManager.enabled) {
			selfUserInfo = new UserInfo(info.getMemberCode(), info.getNickName(), Uri.parse(info.getHeadIconUrl()));
		}
	}

	/**
	 * 请求个人信息接口
	 */
	private void loadPeerRelation() {
		UserIconResquestEntity resquestEntity = new UserIconResquestEntity();
		// The request carries the user's own member code, so the reply describes the user, not the
		// peer.
		resquestEntity.setMemberCode(UserInfoManager.getUserInfo(this).getMemberCode());

		// Without a network nothing is requested, and selfUserInfo comes only from local storage.
		if (NetworkUtils.isNetworkAvailable(this)) {
			RequestManager.getInstance().request(this, "com_cmall_groupcenter_account_api_ApiGetRelationForIm", resquestEntity, UserIconResponseEntity.class, this, false);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("101038");
		MobclickAgent.onResume(this);
		//获取别名
		String peerRemark = UserInfoManager.getFriendNike(this);
		if (!TextUtils.isEmpty(peerRemark)) {
			remark = peerRemark;
			UserInfoManager.clearFriendNike(this);
		}
		// The remark, when set, takes priority over the nickname in the title.
		showTitleText(TextUtils.isEmpty(remark) ? nickname : remark);
		super.onResume();
	}

}
