/*
 * The list is rebuilt by syncConversations: row 0 is always the system message taken from the
 * locally stored push, and the rows after it are the conversations in conversationList order. With
 * loaded false, it also asks RongImManager for the conversations, and ConversationListCallback
 * later calls it again with true. New messages come in through onMessageReceived and go to
 * RefreshHandler. Peer names and avatars are cached in peerInfos from the user info inside each
 * conversation's latest message. needsReload makes the next onResume drop the old account's
 * conversations and peer info before syncing.
 */
package com.dalsaza.minsns.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.entity.MessageListEntity;
import com.dalsaza.minsns.entity.SwipeMenu;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.view.paginationListView.PullListView;
import com.dalsaza.minsns.view.swipview.SwipeMenuListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表（首页消息标签）：第一行是系统消息，其后是融云的会话。下拉刷新，左滑删除。
 */
public class MessageListFragment extends BaseCommonFragment implements PullListView.RefreshListener,
		AdapterView.OnItemClickListener, SwipeMenuListView.OnSwipeMenuItemClickListener, MainActivity.MessageCallback {

	/** 系统消息行的类型 */
	private static final String TYPE_SYSTEM = "4";
	/** 好友会话行的类型 */
	private static final String TYPE_FRIEND = "0";

	private View rootView;
	PullListView listView;
	/** 没有会话时的提示 */
	private View emptyLayout;
	MessageListAdapter adapter;
	/** 融云返回的会话 */
	List<Conversation> conversationList = new ArrayList<Conversation>();
	/** 列表显示的行 */
	List<MessageListEntity> messageList = new ArrayList<MessageListEntity>();
	/** 会话列表返回过后才显示空列表提示 */
	boolean emptyTipEnabled = false;
	/** 下拉刷新中，会话列表返回后结束刷新 */
	boolean refreshRequested = false;
	/** 切换账户后，旧账户的会话要先清掉 */
	private boolean needsReload = false;
	/** 对方的用户信息（名称、头像），取自收到的消息 */
	private Map<String, UserInfo> peerInfos = new HashMap<String, UserInfo>();

	private RongIMClient.ResultCallback<List<Conversation>> conversationCallback = new ConversationListCallback(this);
	/** 收到新消息时（在融云的线程上）转到主线程重新取会话 */
	private Handler refreshHandler = new RefreshHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated once in onCreate, so its list and adapter survive each
		// onCreateView.
		rootView = inflateLayout(R.layout.fragment_message, null, false);
		rootView.findViewById(R.id.tv_tittlebar_lefttext).setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.tv_tittlebar_centertext)).setText("消息");
		listView = (PullListView) rootView.findViewById(R.id.slv_messagefragment_messagelist);
		emptyLayout = rootView.findViewById(R.id.ll_chatlist_exceptionlay);
		((ImageView) rootView.findViewById(R.id.iv_chatlist_exceptionimg)).setBackgroundResource(R.drawable.nodata_common);
		((TextView) rootView.findViewById(R.id.tv_chatlist_exceptiontips)).setText(R.string.string_common_norecord);

		adapter = new MessageListAdapter(getActivity(), messageList);
		listView.setPullEnabled(true, false);
		listView.setMenuCreator(new DeleteMenuCreator(this));
		listView.setOnMenuItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		// The class name is passed as the registration key, so a new instance of this fragment
		// registers under the same key.
		MainActivity.registerMessageCallback(this, MessageListFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 切换标签时复用同一个根布局，先从上一次的父布局中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsReload) {
			needsReload = false;
			// emptyTipEnabled is turned off so the empty tip stays hidden until the new account's
			// conversations arrive.
			emptyTipEnabled = false;
			conversationList.clear();
			peerInfos.clear();
		}
		// syncConversations runs on every resume, so the list refetches each time the tab comes
		// back.
		syncConversations(false);
	}

	/**
	 * 设置是否需要重新加载（切换账户后）
	 */
	public void setNeedsReload(boolean b) {
		needsReload = b;
	}

	/**
	 * 按系统消息和会话重建列表行。loaded 为 false 时同时向融云重新取会话，取回后
	 * ConversationListCallback 以 true 再次调用。
	 */
	void syncConversations(boolean loaded) {
		if (!loaded) {
			// The fetch runs asynchronously; the rebuild below still uses whatever
			// conversationList holds right now.
			RongImManager.getInstance().loadConversationList(conversationCallback);
		}
		// The fetch is started even when the fragment is detached, but the rebuild needs an
		// Activity for resources and the stored push message.
		if (getActivity() == null) {
			return;
		}
		messageList.clear();
		// Because the system row always sits at index 0, the conversation at index i in
		// conversationList is row i + 1.
		messageList.add(buildSystemEntity());
		for (Conversation conversation : conversationList) {
			messageList.add(buildConversationEntity(conversation));
			// Each rebuild sends one status query per conversation, tagged with its target id, so
			// the callback can find the matching row.
			RongImManager.getInstance().getNotificationStatus(conversation.getTargetId(),
					new NotificationStatusCallback(this, conversation.getTargetId()));
		}
		adapter.setEntities(messageList);
		// The system row is still shown under the tip. The tip appears only once a fetch has
		// returned with no conversations.
		emptyLayout.setVisibility(emptyTipEnabled && conversationList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 系统消息行：百度推送保存在本地的最后一条消息和未读数
	 */
	private MessageListEntity buildSystemEntity() {
		BaiDuMessage baiDuMessage = UserInfoManager.getBaiDuMessage(getActivity());
		MessageListEntity entity = new MessageListEntity();
		entity.setMessageType(TYPE_SYSTEM);
		entity.setNikeName(getString(R.string.message_systemmessage));
		entity.setMessageContent(baiDuMessage.getContent());
		entity.setMessageCount(String.valueOf(baiDuMessage.getCount()));
		String time = baiDuMessage.getDateTime();
		// 列表按毫秒数显示时间，没有推送时间时为 0
		entity.setMessageTime(!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time) ? time : "0");
		// Only "0" maps to 0; any other value, including null, maps to 1.
		entity.setNotifactionStatus("0".equals(baiDuMessage.getMessageNotifactionStatus()) ? 0 : 1);
		return entity;
	}

	/**
	 * 好友会话行：名称和头像取对方发来的消息里带的用户信息，还没有时名称显示对方id
	 */
	private MessageListEntity buildConversationEntity(Conversation conversation) {
		MessageListEntity entity = new MessageListEntity();
		entity.setMessageType(TYPE_FRIEND);
		entity.setTargetId(conversation.getTargetId());
		MessageContent content = conversation.getLatestMessage();
		UserInfo user = content == null ? null : content.getUserInfo();
		// User info is cached only when its id matches the target, so a row never takes a name
		// from a message carrying another user's info. A cached entry also stays in use for later
		// messages that carry no info.
		if (user != null && conversation.getTargetId().equals(user.getUserId())) {
			peerInfos.put(conversation.getTargetId(), user);
		}
		UserInfo peer = peerInfos.get(conversation.getTargetId());
		entity.setNikeName(peer == null || TextUtils.isEmpty(peer.getName()) ? conversation.getTargetId() : peer.getName());
		entity.setIconUrl(peer == null || peer.getPortraitUri() == null ? "" : peer.getPortraitUri().toString());
		entity.setMessageContent(getContentText(content));
		entity.setMessageCount(String.valueOf(conversation.getUnreadMessageCount()));
		entity.setMessageTime(String.valueOf(conversation.getSentTime()));
		entity.setMessageStatus(conversation.getSentStatus());
		// 免打扰状态由 NotificationStatusCallback 随后更新
		entity.setNotifactionStatus(1);
		return entity;
	}

	private String getContentText(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		} else if (content instanceof RichContentMessage) {
			return ((RichContentMessage) content).getTitle();
		}
		// Unknown message types and a null latest message (instanceof is false for null) both show
		// an empty preview.
		return "";
	}

	@Override
	public void onRefresh(boolean isHeaderRefresh) {
		refreshRequested = true;
		// If a callback returns, it ends the refresh through refreshRequested.
		syncConversations(false);
		// 融云未启用时不会有回调，直接结束刷新
		if (!RongImManager.enabled) {
			refreshRequested = false;
			listView.resetState();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// PullListView header rows come before the data rows, so subtracting them gives the index
		// into messageList; taps on a header are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= messageList.size()) {
			return;
		}
		MessageListEntity entity = messageList.get(index);
		Intent intent;
		if (TYPE_FRIEND.equals(entity.getMessageType())) {
			intent = new Intent(getActivity(), SingleChatActivity.class);
			intent.putExtra("targetId", entity.getTargetId());
			intent.putExtra("headurl", entity.getIconUrl());
			intent.putExtra("nike", entity.getNikeName());
		} else {
			intent = new Intent(getActivity(), MessageTypeActivity.class);
			// The status is passed on as a String, "0" or "1".
			intent.putExtra("notifactionstatus", String.valueOf(entity.getNotifactionStatus()));
		}
		startActivity(intent);
	}

	/**
	 * 左滑删除：好友会话从融云删除，系统消息清空本地保存的推送
	 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		MessageListEntity entity = messageList.get(position);
		if (TYPE_FRIEND.equals(entity.getMessageType())) {
			RongImManager.getInstance().removeConversation(entity.getTargetId());
			// position - 1 skips the system row, matching how syncConversations adds the rows.
			conversationList.remove(position - 1);
		} else {
			UserInfoManager.clearPushMessage(getActivity());
		}
		// true rebuilds from the local list without a refetch, because the conversation was
		// already removed from it.
		syncConversations(true);
		((MainActivity) getActivity()).refreshBadge(-1);
		return false;
	}

	@Override
	public void onMessageReceived(io.rong.imlib.model.Message message, int left) {
		// The message argument and the left count are not used; every arrival just triggers a full
		// refetch on the handler's thread.
		refreshHandler.sendEmptyMessage(0);
	}
}
