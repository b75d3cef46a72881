/*
 * Wraps the RongIM client behind one shared instance. connect decides whether IM is on: a stored
 * token sets the static enabled flag and starts the login, whose callback sets loggedIn, while no
 * token clears the flag. Most methods check enabled first, and while it is off they do nothing or
 * return a default. Calls keyed by a target id all use the PRIVATE conversation type.
 */
package com.dalsaza.minsns.module.message;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalsaza.minsns.commonutils.ImageUploader;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.PostsList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class RongImManager
{

    /**
     * This is static and public, so it outlives resetInstance and is shared by every instance. It
     * starts false, which makes guarded calls no-ops until connect finds a token.
     */
    public static boolean enabled = false;
    private static RongImManager instance;
    /**
     * Package-private so RongConnectCallback can set it; it becomes true only after the login
     * callback reports success.
     */
    boolean loggedIn;

    private RongImManager()
    {
        loggedIn = false;
    }

    /**
     * Creates the shared instance on first call. After resetInstance, the next call builds a fresh
     * one with loggedIn false, while enabled keeps its value.
     */
    public static RongImManager getInstance()
    {
        if (instance == null)
            instance = new RongImManager();
        return instance;
    }

    public void init(Context context)
    {
        // Runs only once enabled is true, so calling init before connect has found a token does
        // nothing.
        if (enabled)
            RongIMClient.init(context);
    }

    public void disconnect(Context context)
    {
        // 结束 IM 的 ipc 后台进程
        ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses("com.dalsaza.minsns:ipc");
        // The background process is killed even when IM is off; only the client disconnect depends
        // on enabled.
        if (enabled)
            RongIMClient.getInstance().disconnect();
    }

    public void connect(final Context context)
    {
        String token = UserInfoManager.getUserInfo(context).getRongyunTonken();
        // An empty or null token turns IM off instead of attempting a login.
        if (!TextUtils.isEmpty(token))
        {
            // enabled is set before the asynchronous connect finishes, so it means a token exists,
            // not that login worked; loggedIn tracks that.
            enabled = true;
            Logger.getInstance().error("token: received");
            RongIMClient.connect(token, new RongConnectCallback(this));
        } else
        {
            enabled = false;
        }
    }

    /**
     * oldestMessageId and count go straight to the client to select the page of older messages.
     * When IM is off, the callback is never called.
     */
    public void getHistoryMessages(int oldestMessageId, int count, String targetId, RongIMClient.ResultCallback<List<Message>> resultcallback)
    {
        if (enabled)
            RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, oldestMessageId, count, resultcallback);
    }

    public void clearAllConversations(RongIMClient.ResultCallback resultcallback)
    {
        // This call is not guarded by enabled, so it reaches the client even when IM is off.
        RongIMClient.getInstance().clearConversations(resultcallback, new io.rong.imlib.model.Conversation.ConversationType[] {
            io.rong.imlib.model.Conversation.ConversationType.PRIVATE
        });
    }

    /**
     * pushData is not used; a fixed push text is sent instead.
     */
    public void sendMessage(Message message, String pushContent, String pushData, RongIMClient.SendMessageCallback sendmessagecallback)
    {
        // When IM is off, nothing is sent and the callback never fires, so a caller waiting on it
        // gets no result.
        if (enabled)
            RongIMClient.getInstance().sendMessage(message, pushContent, "\u6D88\u606F", sendmessagecallback);
    }

    /**
     * Fills in sending status, send direction, PRIVATE type, current time, target and sender id.
     * This happens only when getCurrentUserInfo returns a user, which also needs enabled;
     * otherwise the Message comes back bare.
     */
    public Message buildMessage(Context context, int messageType, Object content, String targetId)
    {
        UserInfo userinfo = getCurrentUserInfo(context);
        Message message = new Message();
        if (userinfo != null)
        {
            message.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENDING);
            message.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
            message.setConversationType(io.rong.imlib.model.Conversation.ConversationType.PRIVATE);
            message.setSentTime(System.currentTimeMillis());
            message.setTargetId(targetId);
            message.setSenderUserId(userinfo.getUserId());
            // messageType 0 takes content as a String and builds a text message that carries the
            // sender's user info. 3 takes a PostsList and builds a rich content message. Any other
            // value leaves the content unset.
            if (messageType == 0)
            {
                TextMessage textmessage = TextMessage.obtain((String)content);
                textmessage.setUserInfo(userinfo);
                message.setContent(textmessage);
            } else
            if (messageType == 3)
            {
                PostsList postslist = (PostsList)content;
                RichContentMessage richcontentmessage = RichContentMessage.obtain(postslist.getpTitle(), postslist.getpIntroduction(), postslist.getSmallListImgUrl());
                // The whole post is also stored as JSON in extra, so the full PostsList travels
                // with the message, not just the title, introduction and image.
                richcontentmessage.setExtra((new Gson()).toJson(postslist));
                message.setContent(richcontentmessage);
                return message;
            }
        }
        return message;
    }

    private UserInfo getCurrentUserInfo(Context context)
    {
        com.dalsaza.minsns.entity.UserInfo info = UserInfoManager.getUserInfo(context);
        // Converts the app's stored user to the IM client's UserInfo, using memberCode as the IM
        // user id. It returns null when no user is stored or IM is off.
        if (info != null && enabled)
            return new UserInfo(info.getMemberCode(), info.getNickName(), Uri.parse(info.getHeadIconUrl()));
        else
            return null;
    }

    public void loadConversationList(RongIMClient.ResultCallback<List<Conversation>> resultcallback)
    {
        if (enabled)
        {
            Logger.getInstance().info("getConversationList");
            try
            {
                // The null checks and the catch stop a failure here from reaching the caller; in
                // that case the callback never fires.
                if (RongIMClient.getInstance() != null && resultcallback != null)
                    RongIMClient.getInstance().getConversationList(resultcallback);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public int getUnreadCount(io.rong.imlib.model.Conversation.ConversationType conversationtype)
    {
        int unreadCount = 0;
        if (enabled)
        {
            // Counts only when the connection is CONNECTED or CONNECTING. Any other state logs an
            // error and returns 0, as does a manager with IM off.
            if (RongIMClient.getInstance().getCurrentConnectionStatus() != io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && RongIMClient.getInstance().getCurrentConnectionStatus() != io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)
                Logger.getInstance().error("\u6CA1\u8FDE\u4E0A");
            else
                unreadCount = RongIMClient.getInstance().getUnreadCount(new io.rong.imlib.model.Conversation.ConversationType[] {
                    conversationtype
                });
        }
        return unreadCount;
    }

    public void setReceiveMessageListener(RongIMClient.OnReceiveMessageListener onreceivemessagelistener)
    {
        if (enabled && RongIMClient.getInstance() != null)
            RongIMClient.setOnReceiveMessageListener(onreceivemessagelistener);
    }

    public void resetInstance()
    {
        // Drops only the singleton reference; the static enabled flag and the client connection
        // are left as they are.
        instance = null;
    }

    public void removeConversation(String targetId)
    {
        // The result goes to ClearFriendMessageCallback, which only logs it.
        if (enabled)
            RongIMClient.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, new ClearFriendMessageCallback(this));
    }

    public boolean clearConversations()
    {
        if (enabled)
            RongIMClient.getInstance().clearConversations(new io.rong.imlib.model.Conversation.ConversationType[] {
                io.rong.imlib.model.Conversation.ConversationType.PRIVATE
            });
        return false;
    }

    public void clearMessages(String targetId, RongIMClient.ResultCallback<Boolean> resultcallback)
    {
        if (enabled)
            RongIMClient.getInstance().clearMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, resultcallback);
    }

    public void clearUnreadStatus(String targetId)
    {
        // No callback is passed, so the outcome of clearing the unread state is not reported.
        if (enabled)
            RongIMClient.getInstance().clearMessagesUnreadStatus(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, null);
    }

    public io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus()
    {
        // With IM off, this reports DISCONNECTED without asking the client.
        if (enabled)
            return RongIMClient.getInstance().getCurrentConnectionStatus();
        else
            return io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void uploadFiles(List<?> files, ImageUploader.UploadCallback callback, String uploadUrl, String fileName)
    {
        // Delegates to ImageUploader whether or not IM is on.
        ImageUploader.getInstance().upload(files, callback, uploadUrl, fileName);
    }

    public void markMessageRead(Message message)
    {
        // Sets the stored message's sent status to READ by its message id, with no callback.
        if (enabled)
            RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), io.rong.imlib.model.Message.SentStatus.READ, null);
    }

    public void setConnectionStatusListener(RongIMClient.ConnectionStatusListener connectionstatuslistener)
    {
        // Registered without checking enabled, so a listener can be set before connect runs.
        RongIMClient.setConnectionStatusListener(connectionstatuslistener);
    }

    public void setNotificationStatus(String targetId, String status)
    {
        // Only "1" maps to NOTIFY; any other string, including null, maps to DO_NOT_DISTURB, which
        // matches the "0"/"1" encoding NotificationStatusLoadCallback produces.
        Conversation.ConversationNotificationStatus notificationStatus = "1".equals(status) ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        RongIMClient.getInstance().setConversationNotificationStatus(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, notificationStatus, new NotificationStatusSetCallback(this));
    }

    public void getNotificationStatus(String targetId, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> resultcallback)
    {
        // Not guarded by enabled; the status goes straight to the caller's callback.
        RongIMClient.getInstance().getConversationNotificationStatus(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, resultcallback);
    }
}
