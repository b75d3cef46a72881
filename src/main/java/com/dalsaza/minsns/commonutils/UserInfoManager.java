/*
 * Stores the signed-in user's login fields, profile, cached city list, one-shot flags, latest
 * push-message summary and one friend nickname in several private SharedPreferences files, looking
 * each file up by name on every call instead of keeping it. The login token and phone go to one
 * file named by a string resource, and profile fields go to a second. getUserInfo reads both, so
 * the member name can fall back to the login phone. Readers supply defaults for absent keys, so
 * they return filled objects even before anything is saved. clearAllUserData wipes the login,
 * profile, push and friend-nickname files, while the city JSON, first-open flags and refresh flags
 * survive it.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.entity.ObjEntity;
import com.dalsaza.minsns.entity.UserInfo;

/**
 * Holds only static helpers and no fields. Every key written here must match its reader letter for
 * letter, for example "nikename", "qcodeurl" and "rongyunTonken", spelled exactly as they stand.
 */
public class UserInfoManager {
	/**
	 * commit() writes synchronously before returning. Only the login file is touched, so profile
	 * fields saved earlier stay as they are.
	 */
	public static void saveUserEntity(Context ctx, ObjEntity user) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsg),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("user_token", user.getUser_token());
		editor.putString("user_phone", user.getUser_phone());
		editor.commit();
	}

	/**
	 * Absent keys come back as empty strings, never null, so a user who never logged in gets an
	 * empty token and callers must test for emptiness.
	 */
	public static ObjEntity getUserEntity(Context context) {
		ObjEntity user = new ObjEntity();
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(context.getResources().getString(R.string.string_sp_usermsg),
						Context.MODE_PRIVATE);
		user.setUser_token(sharedPreferences.getString("user_token", ""));
		user.setUser_phone(sharedPreferences.getString("user_phone", ""));
		return user;
	}

	public static UserInfo getUserInfo(Context ctx) {
		UserInfo user = new UserInfo();
		// With a null context the method returns a UserInfo whose fields are whatever its
		// constructor leaves, without reading any file.
		if (ctx != null) {
			SharedPreferences sp_UserToken = ctx.getSharedPreferences(ctx
					.getResources().getString(R.string.string_sp_usermsg),
					Context.MODE_PRIVATE);
			SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
					.getString(R.string.string_sp_usermsginfo),
					Context.MODE_PRIVATE);
			Resources res = ctx.getResources();
			// Birthday, gender and region default to resource texts rather than "". An unsaved
			// profile therefore shows placeholder wording, and a check against "" will not detect
			// that the value is missing.
			user.setBirthday(sp.getString("birth", res
					.getString(R.string.string_personmsg_birthtips)));
			user.setGender(sp.getString("gender",
					res.getString(R.string.string_sex_no)));
			user.setHeadIconUrl(sp.getString("headurl", ""));
			user.setMemberCode(sp.getString("membercode", ""));
			// The member name falls back to the phone in the login file. Example: saveUserEntity
			// stored a phone but no "membername" was ever saved, so the phone is returned as the
			// name.
			user.setMemberName(sp.getString("membername",
					sp_UserToken.getString("user_phone", "")));
			user.setMobile(sp.getString("mobile", ""));
			user.setNickName(sp.getString("nikename", ""));
			user.setQrCodeUrl(sp.getString("qcodeurl", ""));
			user.setRegion(sp.getString("region",
					res.getString(R.string.string_personmsg_citytips)));
			user.setRongyunTonken(sp.getString("rongyunTonken", ""));
		}
		return user;
	}

	/**
	 * A null getter result passed to putString removes that key, so the next getUserInfo returns
	 * the default for that field.
	 */
	public static void saveUserInfo(Context ctx, UserInfo userInfo) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Each field is committed as soon as it is put, so fields written earlier are already on
		// disk if a later getter throws.
		editor.putString("birth", userInfo.getBirthday()).commit();
		editor.putString("gender", userInfo.getGender()).commit();
		editor.putString("headurl", userInfo.getHeadIconUrl()).commit();
		editor.putString("membercode", userInfo.getMemberCode()).commit();
		editor.putString("membername", userInfo.getMemberName()).commit();
		editor.putString("mobile", userInfo.getMobile()).commit();
		editor.putString("nikename", userInfo.getNickName()).commit();
		editor.putString("qcodeurl", userInfo.getQrCodeUrl()).commit();
		editor.putString("region", userInfo.getRegion()).commit();
		editor.putString("rongyunTonken", userInfo.getRongyunTonken())
				.commit();
		editor.commit();
	}

	/**
	 * The single-field setters below each write one key into the profile file and leave the other
	 * fields unchanged. They use the same keys that getUserInfo reads.
	 */
	public static void saveBirthday(Context ctx, String birthday) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("birth", birthday);
		editor.commit();
	}

	public static void saveNickName(Context ctx, String NickName) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("nikename", NickName);
		editor.commit();
	}

	public static void saveGender(Context ctx, String gender) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("gender", gender);
		editor.commit();
	}

	public static void saveHeadIconUrl(Context ctx, String headIconUrl) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("headurl", headIconUrl);
		editor.commit();
	}

	public static void saveRegion(Context ctx, String region) {
		SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("region", region);
		editor.commit();
	}

	public static void saveCityJson(Context ctx, String cityJson) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_citylist), Context.MODE_PRIVATE);
		// Null or empty input is ignored, so the list stored earlier is kept rather than
		// overwritten with nothing.
		if(!TextUtils.isEmpty(cityJson)){
			Editor edt = sharedPreferences.edit();
			edt.putString("cityjson",cityJson).commit();
			edt.commit();
		}
	}

	public static String getCityJson(Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx.getResources()
				.getString(R.string.string_sp_citylist), Context.MODE_PRIVATE);
		// Returns "" when no list has been cached.
		return sharedPreferences.getString("cityjson","");

	}

	/**
	 * 判断app是否第一次打开
	 */
	public static boolean isFirstOpenApp(Context ctx){
		// Uses its own file and defaults to true until markFirstOpenApp runs. clearAllUserData
		// does not touch it, so the flag survives a logout.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("isfirstopenapp",Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isfirstopenapp", true);
	}
	public static void markFirstOpenApp(Context ctx){
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("isfirstopenapp",Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isfirstopenapp", false);
		editor.commit();
	}
	//判断消息是否第一次显示
	public static boolean isFirstMessageList(Context ctx){
		// Defaults to true. Unlike the mark methods, setFirstMessageList can store either value,
		// so the flag can be turned back on.
		return ctx.getSharedPreferences("isfirstmessagelist",Context.MODE_PRIVATE).getBoolean("isfirstmessagelist",true);
	}
	public static void setFirstMessageList(Context ctx,boolean bool){
		ctx.getSharedPreferences("isfirstmessagelist",Context.MODE_PRIVATE).edit().putBoolean("isfirstmessagelist",bool).commit();
	}

	/**
	 * 判断是否第一次进入商圈
	 */
	public static boolean isFirstBusinessCircle(Context ctx){
		// Same pattern as the first-open flag, in a separate file, and it also survives
		// clearAllUserData.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("isfirstbusinesscircle",Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isfirstbusinesscircle", true);
	}
	public static void markFirstBusinessCircle(Context ctx){
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("isfirstbusinesscircle",Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isfirstbusinesscircle", false);
		editor.commit();
	}


	/**
	 * 保存百度推送消息
	 * 
	 * @param ctx
	 * @param baiDuMessage
	 *            百度Message消息对象
	 * @param isRefresh
	 *            是否在本地数量上累加(true 累加, false 覆盖)
	 */
	public static void saveBaiDuMessage(Context ctx,
			BaiDuMessage baiDuMessage, boolean isRefresh) {
		// With a null context the message is silently dropped and nothing is stored.
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
					.getString(R.string.string_pushmessage),
					Context.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("bdmtype", baiDuMessage.getSystemMessageType());
			// In accumulate mode the new count is added to the stored one: stored 3 plus incoming
			// 2 gives 5. Otherwise the result is 2.
			if (isRefresh) {
				// 接收到一条消息，进行累计计算
				edit.putInt("bdmcount",
						sp.getInt("bdmcount", 0) + baiDuMessage.getCount());
			} else {
				edit.putInt("bdmcount", baiDuMessage.getCount());
			}
			// This reads the file before the edit is committed, so the log shows the old count (3
			// in the example above), not the new one.
			Logger.getInstance().error(
					"GOODSCount" + sp.getInt("bdmcount", 0));
			edit.putString("bdmcontent", baiDuMessage.getContent());
			edit.putString("bdmtime", baiDuMessage.getDateTime());
			edit.putString("bdlocaltime",
					baiDuMessage.getBaiduLocalMessageTime());
			edit.putString("bdfnotifactionstatus",
					baiDuMessage.getMessageNotifactionStatus());
			edit.commit();
		}
	}

	/**
	 * 从本地获取百度推送消息
	 * 
	 * @param ctx
	 * @return BaiDuMessage
	 */
	public static BaiDuMessage getBaiDuMessage(Context ctx) {
		// A never-saved message reads back with count 0, empty texts and a notification status of
		// "1", the same default that clearPushMessage keeps.
		BaiDuMessage baiDuMessage = new BaiDuMessage();
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences(ctx.getResources()
					.getString(R.string.string_pushmessage),
					Context.MODE_PRIVATE);
			baiDuMessage.setContent(sp.getString("bdmcontent", ""));
			baiDuMessage.setCount(sp.getInt("bdmcount", 0));
			baiDuMessage.setDateTime(sp.getString("bdmtime", ""));
			baiDuMessage.setSystemMessageType(sp.getString("bdmtype", ""));
			baiDuMessage.setMessageNotifactionStatus(sp.getString(
					"bdfnotifactionstatus", "1"));
		}
		return baiDuMessage;
	}

	/**
	 * 清除百度推送消息缓存
	 * 
	 * @param ctx
	 */
	public static void clearPushMessage(Context ctx) {
		// On commit the editor applies clear() before any puts. The status is read before that, so
		// it is preserved: a stored "0" stays "0", and if nothing was stored "1" is written.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_pushmessage),
				Context.MODE_PRIVATE);
		// 系统消息的通知开关保留
		sharedPreferences.edit().clear().putString("bdfnotifactionstatus",
				sharedPreferences.getString("bdfnotifactionstatus", "1")).commit();
	}

	/**
	 * 清除推送消息内容
	 * 
	 * @param ctx
	 */
	public static void clearMessageCaches(Context ctx) {
		// Empties three message files named by string resources. clearAllUserData does not clear
		// these, so logout needs this call as well.
		SharedPreferences sp_message = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_friendmessage),
				Context.MODE_PRIVATE);
		SharedPreferences sp_badmessage = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_badmessage),
				Context.MODE_PRIVATE);
		SharedPreferences sp_goodmessage = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_goodmessage),
				Context.MODE_PRIVATE);
		if (sp_badmessage != null) {
			sp_badmessage.edit().clear().commit();
		}
		if (sp_goodmessage != null) {
			sp_goodmessage.edit().clear().commit();
		}
		if (sp_message != null) {
			sp_message.edit().clear().commit();
		}
	}



	/**
	 * 保存好友昵称
	 * 
	 * @param ctx
	 * @param nickname
	 */
	public static void saveFriendNike(Context ctx, String nickname) {
		// Only one nickname is kept; each save overwrites the previous one.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"friendNike", Context.MODE_PRIVATE);
		Editor edt = sharedPreferences.edit();
		edt.putString("friendNike", nickname);
		edt.commit();
	}

	/**
	 * 获取好友昵称
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getFriendNike(Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"friendNike", Context.MODE_PRIVATE);
		// Returns "" when no nickname is stored or after it has been cleared.
		return sharedPreferences.getString("friendNike", "");
	}

	/**
	 * 清除好友昵称
	 * 
	 * @param ctx
	 */
	public static void clearFriendNike(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("friendNike",
				Context.MODE_PRIVATE);
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}

	/**
	 * 清除所有用户数据
	 */
	public static void clearAllUserData(Context ctx) {
		// Each file is committed separately, so if one clear fails the files cleared before it
		// stay empty.
		SharedPreferences sp_usermsg = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_sp_usermsg),
				Context.MODE_PRIVATE);
		SharedPreferences sp_usermsginfo = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_sp_usermsginfo),
				Context.MODE_PRIVATE);
		SharedPreferences sp_pushMessage = ctx.getSharedPreferences(ctx
				.getResources().getString(R.string.string_pushmessage),
				Context.MODE_PRIVATE);
		if (sp_usermsginfo != null) {
			sp_usermsginfo.edit().clear().commit();
		}
		if (sp_usermsg != null) {
			sp_usermsg.edit().clear().commit();
		}
		if (sp_pushMessage != null) {
			sp_pushMessage.edit().clear().commit();
		}
		SharedPreferences sp_nikiname = ctx.getSharedPreferences("friendNike",
				Context.MODE_PRIVATE);
		if (sp_nikiname != null) {
			sp_nikiname.edit().clear().commit();
		}
	}

	/**
	 * 设置需要刷新
	 * 
	 * @param ctx
	 * @param isNeedRefresh
	 */
	public static void setRefresh(Context ctx, Boolean isNeedRefresh) {
		// The Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
		SharedPreferences sp = ctx.getSharedPreferences("isRefrush",
				Context.MODE_PRIVATE);
		Editor edt = sp.edit();
		edt.putBoolean("isRefrush", isNeedRefresh);
		edt.commit();
	}
	public static boolean isRefresh(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("isRefrush",
				Context.MODE_PRIVATE);
		// Reads false until setRefresh stores true.
		return sp.getBoolean("isRefrush", false);
	}

	/**
	 * 设置微信是否需要刷新
	 *
	 * @param ctx
	 * @param isNeedRefresh
	 */
	public static void setWXRefresh(Context ctx, Boolean isNeedRefresh) {
		// The key name matches setRefresh's key, but it lives in a different file, so the two
		// flags stay independent.
		SharedPreferences sp = ctx.getSharedPreferences("isWXRefrush",
				Context.MODE_PRIVATE);
		Editor edt = sp.edit();
		edt.putBoolean("isRefrush", isNeedRefresh);
		edt.commit();
	}
	public static boolean isWXRefresh(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("isWXRefrush",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isRefrush", false);
	}


}
