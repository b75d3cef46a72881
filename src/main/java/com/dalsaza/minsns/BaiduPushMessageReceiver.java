/*
 * Handles Baidu push callbacks: on bind it stores the push userId and channelId in preferences
 * and, when either changed, reports device details plus those ids to the server; on a notification
 * click it saves the message, tells registered listeners and opens MainActivity. The listener list
 * is static, so it is shared by every receiver instance, including the short-lived one
 * sendSavedIds creates. sendClientInfo reads the ids back from preferences, so it reports whatever
 * onBind last saved. Binding and unbinding also switch the stored push-enabled flag on and off.
 */
package com.dalsaza.minsns;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.PushSwitch;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.entity.ClientInfoEntity;
import com.dalsaza.minsns.entity.requestentity.SettingConfigRequestEntity;
import com.dalsaza.minsns.entity.responseentity.SettingConfigResponseEntity;
import com.dalsaza.minsns.module.firstpage.MainActivity;

import app.net.ApiCallback;
import app.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度Push消息处理receiver。
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();

    /**
     * 接收消息监听器
     */
    private static List<MessageListener> listeners = new ArrayList<BaiduPushMessageReceiver.MessageListener>();

    /**
     * The list is static, so a listener stays until it is removed.
     */
    public static void addMessageListener(MessageListener listener) {
        // Duplicates are allowed, so adding the same listener twice makes it fire twice per click.
        listeners.add(listener);
    }

    /**
     * Removes only the first matching entry; a listener added twice needs two calls.
     */
    public static void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called once per clicked notification that parses to a message, after the message is saved.
     */
    public interface MessageListener {
        void onNewMessage();
    }

    /**
     * 绑定请求的结果回调。保存userId和channelId，有变化时发送到服务器。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        Boolean idsChanged = true;  //userId 或 channelId 是否变化
        // Both stored values must equal the new ones for the report to be skipped; one mismatch is
        // enough to resend.
        if (ScreenUtils.getPreference("userId", context).equals(userId) && ScreenUtils.getPreference("channelId", context).equals(channelId)) {
            idsChanged = false;
        }
        Logger.getLogger().error("errorCode:" + errorCode + " appid:" + appid + " userId:" + userId + " channelId:" + channelId + " requestId:" + requestId);

        //添加和更新保存UserId 和 ChannelId
        ScreenUtils.savePreference("userId", userId, context);
        // The ids are saved before the errorCode check, so they are overwritten even when binding
        // failed.
        ScreenUtils.savePreference("channelId", channelId, context);

        // Only a successful bind turns push on; a failed bind leaves the flag as it was.
        if (errorCode == 0) {
            // 绑定成功
            PushSwitch.setPushEnabled(context, true);
        }

        // This check is independent of errorCode, so changed ids are reported even after a failed
        // bind.
        if (idsChanged) {  //userId 或 channelId 改变时需要发送请求给服务器
            RequestManager requestManager = RequestManager.getInstance();
            PushRequestCallback requestCallback = new PushRequestCallback(this);

            // The screen size sent is the fixed string 1080x1920, not measured from the device.
            sendClientInfo(context, requestManager, requestCallback, "1080x1920");

        }

    }

    /**
     * 登录后发送保存的userId和channelId到服务器
     */
    public static void sendSavedIds(Context context) {
        // A throwaway receiver is created only to reach the instance method sendClientInfo and to
        // give the callback a receiver reference; the report is sent whether or not the ids have
        // changed.
        BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();
        receiver.sendClientInfo(context, RequestManager.getInstance(), new PushRequestCallback(receiver), "1080x1920");
    }

    /**
     * 发送客户端信息和推送token到服务器
     *
     * @param context
     * @param requestManager
     * @param callback
     * @param screenSize
     */
    private void sendClientInfo(Context context,RequestManager requestManager, ApiCallback callback, String screenSize) {
        // Builds a request of device details plus the push ids and sends it through
        // RequestManager; the ids come from preferences rather than arguments, so this must run
        // after they are saved.
        SettingConfigRequestEntity requestEntity = new SettingConfigRequestEntity();
        ClientInfoEntity client = new ClientInfoEntity();
        client.setModel(ScreenUtils.getModel());
        client.setUniqid(ScreenUtils.getUniqueId(context));
        client.setMac(ScreenUtils.getMacAddress(context));
        client.setOs(ScreenUtils.getOs());
        client.setOs_info(ScreenUtils.getOsInfo());
        client.setFrom(ScreenUtils.getFrom(context));
        client.setScreen(screenSize);
        client.setOp(ScreenUtils.getOperator(context));
        client.setProduct(ScreenUtils.getProduct());
        client.setNet_type(ScreenUtils.getNetType(context));
        client.setApp_vision(ScreenUtils.getAppVersion(context));

        requestEntity.setClient(client);
        Logger.getLogger().error("userId=" + ScreenUtils.getPreference("userId", context) + "&channelId=" + ScreenUtils.getPreference("channelId", context));
        // The push token packs both ids into one query-style string, e.g. userId=42&channelId=7
        // for stored ids 42 and 7.
        requestEntity.setPushToken("userId=" + ScreenUtils.getPreference("userId", context) + "&channelId=" + ScreenUtils.getPreference("channelId", context));
        Logger.getLogger().error("userId=" + ScreenUtils.getPreference("userId", context));
        Logger.getLogger().error("channelId=" + ScreenUtils.getPreference("channelId", context));
        // Marks the token as coming from Baidu push.
        requestEntity.setPushType("baidu");
        // picNm and sqNum are also taken from preferences and sent as stored.
        requestEntity.setPicNm(ScreenUtils.getPreference("picNm", context));
        requestEntity.setSqNum(ScreenUtils.getPreference("sqNum", context));
        // The outcome only reaches the callback; for PushRequestCallback that means logging, with
        // no retry here.
        requestManager.sendRequest(context, "com_cmall_familyhas_api_APiStartPage", requestEntity, SettingConfigResponseEntity.class, callback, false);
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // The notification body, not its title, becomes the saved message text;
        // customContentString is the JSON for the message object.
        handleNotification(context, customContentString, description);
    }

    /**
     * Arrivals are not acted on; only a click saves the message and opens the app.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    /**
     * 解绑定的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示解绑定成功
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // Only a successful unbind turns push off.
        if (errorCode == 0) {
            // 解绑定成功
            PushSwitch.setPushEnabled(context, false);
        }
    }

    /**
     * 通知点击后处理：保存消息，通知监听器，启动MainActivity
     * 
     * @param context
     * 
     * @param content
     * 
     * @param description
     */
    private void handleNotification(Context context, String content,
                                    String description) {
        // 解析封装消息对象
        BaiDuMessage baiDuMessage = new Gson().fromJson(content,
                BaiDuMessage.class);

        // Gson returns null for null content, in which case nothing is saved and no listener
        // fires, but MainActivity is still opened below.
        if (baiDuMessage != null) {
            // 设置消息个数
            baiDuMessage.setCount(1);
            // The description overwrites any content value parsed from the JSON, and the count is
            // fixed at 1 per click.
            baiDuMessage.setContent(description);
            // 消息保存
            UserInfoManager.saveBaiDuMessage(context, baiDuMessage, true);

            // 通知所有的监听器
            for (int i = 0; i < listeners.size(); i++) {
                // Null entries are removed in place; stepping i back keeps the next entry from
                // being skipped, e.g. [A, null, B] removes null at i=1, returns to i=0, then
                // notifies B at i=1.
                if (listeners.get(i) != null) {
                    listeners.get(i).onNewMessage();
                } else {
                    // 如果监听的对象不存在了就移除
                    listeners.remove(i);
                    i--;
                }
            }
        }

        // 通知点击后的处理
        Intent appintent = new Intent(context, MainActivity.class);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        appintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appintent);
    }

}
