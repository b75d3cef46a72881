/*
 * Process-wide helper for the profile screen. It keeps the context from the first getInstance call
 * in a static field, builds the camera/gallery/cancel photo dialog, and sends the get and modify
 * user-info requests through RequestManager. The photo listeners read appContext statically and
 * cast it to Activity to start the camera or picker, so the first context must be an Activity.
 * release clears both the instance and the context.
 */
package com.dalsaza.minsns.module.personmessage;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dalsaza.minsns.R;
import app.net.ApiCallback;
import app.net.RequestManager;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.entity.requestentity.ModifyUserMsgRequestEntity;
import com.dalsaza.minsns.entity.requestentity.UserMsgRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UserMsgResponseEntity;

/**
 * @ClassName: PersonalInfoManager 
 * @Description: 个人信息界面管理器
 */

public class PersonalInfoManager{
	private static PersonalInfoManager instance;
	/**
	 * Package-private so the photo listeners can reach it; it is only replaced when a new instance
	 * is created after release.
	 */
	static Context appContext;

	private PersonalInfoManager(Context appContext) {
		PersonalInfoManager.appContext = appContext;
	}

	/**
	 * The context argument is used only when no instance exists, that is on first use or after
	 * release; otherwise it is ignored.
	 */
	public static PersonalInfoManager getInstance(Context context){
		if (instance==null) {
			instance=new PersonalInfoManager(context);
		}
		return instance;
	}
	
	/**
	 * Builds a new dialog on each call without showing it, and the caller shows it. Each button's
	 * listener gets the dialog so it can dismiss it.
	 */
	public AlertDialog showPhotoDialog(){
		View view= View.inflate(appContext, R.layout.item_popupwindow_photo, null);
		Button photograph = (Button) view.findViewById(R.id.btn_photo_camera);
		Button local = (Button) view.findViewById(R.id.btn_photo_local);
		Button cancle = (Button) view.findViewById(R.id.btn_photo_cancle);
		AlertDialog dialog = DialogUtil.createDialog(appContext, view, true);
		photograph.setOnClickListener(new CameraPickListener(this, dialog));
		local.setOnClickListener(new GalleryPickListener(this, dialog));
		cancle.setOnClickListener(new PhotoCancelListener(this, dialog));
		return dialog;
	}

	/**
	 * The response is sent to apiCallback under the API name that
	 * PersonalInfoActivity.onRequestSuccess compares against.
	 */
	public void fetchUserInfo(ApiCallback apiCallback) {
		UserMsgRequestEntity entity = new UserMsgRequestEntity();
		RequestManager.getInstance().sendRequest(appContext, "com_cmall_groupcenter_userinfo_api_GetUserInfoForGroupApi", entity, UserMsgResponseEntity.class, apiCallback, false, true);
	}

	public void modifyUserInfo(ApiCallback apiCallback, ModifyUserMsgRequestEntity entity){
	    // Sent with the modify API name; PersonalInfoActivity passes a null callback for this
	    // request.
	    RequestManager.getInstance().sendRequest(appContext, "com_cmall_groupcenter_userinfo_api_ModifyUserInfoForGroupApi", entity, UserMsgResponseEntity.class, apiCallback, false, true);
	}
	
	public void release(){
		appContext=null;
		instance=null;
	}
}
