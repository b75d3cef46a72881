/*
 * Shows and edits the signed-in user's profile: nickname, gender, birthday, city, avatar and a
 * QR-code page. readIntentExtras fills the views from cached user info, and the fetch started in
 * loadData refreshes them through onRequestSuccess. Each edit is shown in its TextView and saved
 * through UserInfoManager at once, while onDestroy sends the TextView contents and headIconUrl to
 * the server in a single modify request. An avatar change runs camera or gallery, then crop, then
 * upload, steps linked by request codes in onActivityResult, and AvatarUploadCallback writes the
 * new URL back.
 */
package com.dalsaza.minsns.module.personmessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ImageUploader;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import datepicker.DatePickerView;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.entity.requestentity.ModifyUserMsgRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UserMsgResponseEntity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.view.SexSelectView;
import com.dalsaza.minsns.view.circleView.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PersonalInfoActivity @Description: 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements AttributeSet,
		View.OnClickListener, SexSelectView.OnSexSelectListener,
		DatePickerView.OnDateSelectListener {
	private TextView nickNameView;
	private TextView sexView;
	private TextView birthView;
	private TextView cityView;
	/**
	 * Package-private so AvatarUploadCallback can show the uploaded avatar in it.
	 */
	CircleImageView avatarView;
	Context context;
	/**
	 * Tracks the image moving through the camera, crop and upload steps; after cropPhoto it holds
	 * the crop output file, which the 2000 branch prefers over the returned data URI.
	 */
	private Uri photoUri;
	/**
	 * Built lazily by getBirthDialog and set to null after a date is picked, so the next open
	 * builds a fresh picker.
	 */
	private AlertDialog birthDialog;
	/**
	 * Built lazily by getGenderDialog and set to null after a gender is picked, so the next open
	 * builds a fresh selector.
	 */
	private AlertDialog genderDialog;
	private UserInfo userInfo;
	/**
	 * Set only by AvatarUploadCallback after a successful upload; until then it is null, and
	 * submitUserInfo sends it as the head icon either way.
	 */
	String headIconUrl;
	private ImageUploader.UploadCallback uploadCallback;
	/**
	 * Set by showUserInfo from the user's QR code path and handed to SecondWebView when the QR row
	 * is tapped.
	 */
	private String qrCodeUrl = "";

	@Override
	public void initViews() {
		setContentView(R.layout.activity_personal_info);
	}

	@Override
	public void setListeners() {
		// Every profile row sends its clicks to this activity's onClick, which switches on the
		// view id.
		this.findViewById(R.id.rl_personal_information_top).setOnClickListener(
				this);
		this.findViewById(R.id.rl_personinfo_nikenamelay).setOnClickListener(
				this);
		this.findViewById(R.id.rl_personinfo_sexlay).setOnClickListener(this);
		this.findViewById(R.id.rl_personinfo_birthlay).setOnClickListener(this);
		this.findViewById(R.id.rl_personinfo_citylay).setOnClickListener(this);
		this.findViewById(R.id.rl_personinfo_qcodelay).setOnClickListener(this);
		// This back listener is replaced by the FinishPressListener that setupViews sets, if
		// setupViews runs after this method.
		setTitleBackListener(new BackPressListener(this));
	}

	@Override
	public void loadData() {
		// The response comes back through onRequestSuccess, which caches and shows the user info.
		PersonalInfoManager.getInstance(context).fetchUserInfo(this);
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {
		setupViews();
	}

	@SuppressLint("ResourceAsColor")
	private void setupViews() {
		// context is assigned here, so any use of it before readIntentExtras would get null.
		context = this;
		nickNameView = (TextView) findViewById(R.id.tv_personinfo_nickname);
		sexView = (TextView) findViewById(R.id.tv_personinfo_sex);
		birthView = (TextView) findViewById(R.id.tv_personinfo_birth);
		cityView = (TextView) findViewById(R.id.tv_personinfo_city);
		avatarView = (CircleImageView) findViewById(R.id.civ_personinfo_icon);
		showLeftIcon(R.drawable.fanhui);
		showTitleText(getString(R.string.string_personmsg_tittle));
		// Cached values fill the screen before the network fetch returns; showUserInfo needs the
		// TextViews found above, so this call must stay after them.
		showUserInfo(getCachedUserInfo());
		setTitleBackListener(new FinishPressListener(this));
		// Created here so it exists before any crop result reaches the upload in onActivityResult.
		uploadCallback = new AvatarUploadCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personinfo_sexlay:
			MobclickAgent.onEvent(context, "1012");
			getGenderDialog().show();
			break;

		case R.id.rl_personinfo_birthlay:
			MobclickAgent.onEvent(context, "1013");
			getBirthDialog().show();
			break;

		case R.id.rl_personinfo_citylay:
			MobclickAgent.onEvent(context, "1014");
			// CityChoiceActivity answers with result code 2001 rather than RESULT_OK, and
			// onActivityResult checks for that code.
			startActivityForResult(new Intent(context,
					CityChoiceActivity.class), 1001);
			break;

		case R.id.rl_personal_information_top:
			MobclickAgent.onEvent(context, "1007");
			// The manager builds a new camera/gallery/cancel dialog; its listeners start
			// activities through PersonalInfoManager.appContext, which holds the context the
			// manager was first created with.
			PersonalInfoManager.getInstance(context).showPhotoDialog().show();
			break;

		case R.id.rl_personinfo_nikenamelay:
			MobclickAgent.onEvent(context, "1011");
			Intent intent = new Intent(context, ModifyNikeNameActivity.class);
			// onActivityResult expects the edited name back under the same "nike" key with result
			// code 2002.
			intent.putExtra("nike", nickNameView.getText());
			startActivityForResult(intent, 1002);
			break;

		case R.id.rl_personinfo_qcodelay:
			MobclickAgent.onEvent(context, "1015");
			Intent intent1 = new Intent(context, SecondWebView.class);
			intent1.putExtra("url", qrCodeUrl);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * On first use builds the date picker from the cached birthday; because onDateSelected clears
	 * birthDialog, the next call rebuilds it from the cache again.
	 */
	private AlertDialog getBirthDialog() {
		if (null == birthDialog) {
			DatePickerView datePicker = new DatePickerView(this, this,
					getCachedUserInfo().getBirthday());
			birthDialog = DialogUtil.createDialog(context, datePicker, true);
		}

		return birthDialog;
	}

	/**
	 * On first use builds the selector from the cached gender; onSexSelected clears genderDialog
	 * so the next call rebuilds it.
	 */
	private AlertDialog getGenderDialog() {
		if (null == genderDialog) {
			SexSelectView sexSelectView = new SexSelectView(context, this,
					getCachedUserInfo().getGender());
			genderDialog = DialogUtil.createDialog(context, sexSelectView, true);
		}

		return genderDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// A camera result with no data intent means the photo went to the fixed file set in
			// CameraPickListener, so that file is cropped and photoUri becomes the crop output
			// URI.
			if (requestCode == 20005 && null == data) {
				photoUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "hmlphoto.jpg"));
				photoUri = null != photoUri ? cropPhoto(this, photoUri, 150,
						150) : photoUri;
			}
		}

		// 城市选择返回
		if (resultCode == 2001 && null != data) {
			// The city is shown and cached locally; the server copy changes only when onDestroy
			// submits the screen.
			cityView.setText(data.getStringExtra("city"));
			UserInfoManager.saveRegion(context,
					data.getStringExtra("city"));
		}

		if (resultCode == Activity.RESULT_OK && null != data) {
			switch (requestCode) {
			case 2000:
				// If an earlier cropPhoto call set photoUri, that crop output file takes
				// precedence over the URI in the returned data.
				photoUri = null == photoUri ? data.getData() : photoUri;

				if (null != photoUri) {
					try {
						// "_data" is the MediaStore column that holds a file path. When the
						// resolver returns no cursor, the URI's own path is used instead.
						String res = "_data";
						String[] columns = { res };
						ContentResolver resolver = getContentResolver();
						Cursor cursor = resolver.query(photoUri, columns, null,
								null, null);
						File picFile = null;

						if (cursor != null) {
							String filePath = null;

							// With an empty cursor filePath stays null and new File(null) throws;
							// the catch below absorbs that and nothing is uploaded.
							if (cursor.moveToFirst()) {
								int columnIndex = cursor
										.getColumnIndexOrThrow(res);
								filePath = cursor.getString(columnIndex);
							}

							cursor.close();
							picFile = new File(filePath);
						} else {
							picFile = new File(photoUri.getPath());
						}

						List<File> files = new ArrayList<File>();
						files.add(picFile);
						// The result goes to uploadCallback, so headIconUrl changes only once
						// AvatarUploadCallback receives at least one URL.
						ImageUploader.getInstance().uploadFiles(
								files,
								uploadCallback,
								"http://files.example/cfiles/upload/realsave?zw_s_target=imfiles&app_key=YOUR_APP_KEY",
								"source.jpg");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 20006:
				// A gallery pick is cropped first; the crop result then comes back here under code
				// 2000 and is uploaded.
				photoUri = data.getData();
				photoUri = null != photoUri ? cropPhoto(this, photoUri, 150,
						150) : photoUri;
				break;
			}
		}

		// This branch checks only the request code, not resultCode, and crops the same fixed
		// camera file.
		if (requestCode == 101) {
			photoUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "hmlphoto.jpg"));
			photoUri = null != photoUri ? cropPhoto(this, photoUri, 150, 150)
					: photoUri;
		}

		// 昵称修改返回
		if (resultCode == 2002 && null != data) {
			// As with the city, the nickname is only shown and cached here; the server gets it
			// from this TextView in onDestroy.
			nickNameView.setText(data.getStringExtra("nike"));
			UserInfoManager.saveNickName(context,
					data.getStringExtra("nike"));
		}
	}

	/**
	 * Starts the system crop screen on resultUri, asking for a width-by-height JPEG written to a
	 * new DCIM file instead of returned as data. For 150 and 150 the aspect is 150:150, a square.
	 * If createCropFile returns null, Uri.fromFile throws and null is returned. If the crop screen
	 * can't be started, the toast shows but the file URI built before that point is still
	 * returned.
	 */
	private Uri cropPhoto(Activity activity, Uri resultUri, int width,
			int height) {
		Uri imageUri = null;
		try {
			imageUri = Uri.fromFile(createCropFile());
			imageUri = null == imageUri ? resultUri : imageUri;
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(resultUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			activity.startActivityForResult(intent, 2000);
		} catch (Exception e) {
			Toast.makeText(activity, "请先安装图库", Toast.LENGTH_SHORT).show();
		}
		return imageUri;
	}

	/**
	 * Makes an empty, time-stamped .jpg in the public DCIM directory to receive the crop output.
	 * It returns null when that directory does not exist, and still returns the File when
	 * createNewFile fails.
	 */
	private File createCropFile() {
		File imgsDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File file = null;
		if (imgsDirectory.exists()) {
			file = new File(imgsDirectory.getAbsolutePath() + "/dcim"
					+ System.currentTimeMillis() + ".jpg");

			if (false == file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	@Override
	public void onDateSelected(String year, String month, String day,
			Boolean isNoLimited) {
		// The date is stored as year.month.day, so "1990", "05" and "12" become "1990.05.12" both
		// on screen and in the cache.
		birthView.setText(year + "." + month + "." + day);
		UserInfoManager.saveBirthday(context, year + "." + month + "." + day);
		DialogUtil.dismissDialog(birthDialog);
		birthDialog = null;
	}

	@Override
	public void onDateCancel() {
		// Only dismisses; unlike onDateSelected it keeps birthDialog for reuse.
		DialogUtil.dismissDialog(birthDialog);
	}

	@Override
	public void onRequestSuccess(String apiName, HttpContextEntity entity) {
		super.onRequestSuccess(apiName, entity);

		// Only the get-user-info response is handled; other API names, a null response or a null
		// user info leave the screen as it is.
		if ("com_cmall_groupcenter_userinfo_api_GetUserInfoForGroupApi".equals(apiName)) {
			UserMsgResponseEntity response = (UserMsgResponseEntity) entity
					.getResponseVo();

			if (null != response) {
				userInfo = response.getUserInfo();

				if (null != userInfo) {
					// Caching before showing means later getCachedUserInfo calls, from the dialogs
					// and onBackPressed, see the fetched values.
					cacheUserInfo(userInfo);
					showUserInfo(userInfo);
				}
			}
		}
	}

	private void cacheUserInfo(UserInfo userInfo) {
		UserInfoManager.saveUserInfo(context, userInfo);
	}

	private UserInfo getCachedUserInfo() {
		return UserInfoManager.getUserInfo(context);
	}

	private void showUserInfo(UserInfo userInfo) {
		// Nickname and gender are always overwritten, while birthday and region keep their current
		// text when the new value is empty.
		nickNameView.setText(userInfo.getNickName());

		if (!TextUtils.isEmpty(userInfo.getBirthday())) {
			birthView.setText(userInfo.getBirthday());
		}

		sexView.setText(userInfo.getGender());

		if (!TextUtils.isEmpty(userInfo.getRegion())) {
			cityView.setText(userInfo.getRegion());
		}

		// The stored QR code value is a path, so the API host is prefixed to form the page
		// address.
		qrCodeUrl = "http://api.example" + userInfo.getQrCodeUrl();
		ImageLoaderUtils.displayImageWithPlaceholder(
				userInfo.getHeadIconUrl(), avatarView, null,
				R.drawable.btn_photo_moren);
	}

	@Override
	public void onRequestFailed(String apiName, HttpContextEntity entity) {
		super.onRequestFailed(apiName, entity);
	}

	@Override
	public void onSexCancel() {
		DialogUtil.dismissDialog(genderDialog);
	}

	@Override
	public void onSexSelected(String gender) {
		sexView.setText(gender);
		UserInfoManager.saveGender(context, gender);
		DialogUtil.dismissDialog(genderDialog);
		genderDialog = null;
	}

	@Override
	protected void onDestroy() {
		// The profile is submitted from the current TextView contents before teardown.
		// releaseDialogs then runs after super and also resets the PersonalInfoManager singleton.
		submitUserInfo();
		super.onDestroy();
		releaseDialogs();
	}

	private void submitUserInfo() {
		ModifyUserMsgRequestEntity entity = new ModifyUserMsgRequestEntity();
		// The shown gender text maps to one of three codes. Anything other than the first two
		// labels, including an empty field, gets the third code.
		String genderEntity = sexView.getText().toString();
		String gender = "";

		// 性别编码：男、女、保密
		if ("男".equals(genderEntity)) {
			gender = "4497465100010002";
		} else if ("女".equals(genderEntity)) {
			gender = "4497465100010003";
		} else {
			gender = "4497465100010001";
		}

		String birthday = birthView.getText().toString();
		entity.setBirthday(birthday);
		entity.setGender(gender);
		entity.setHeadIconUrl(headIconUrl);
		entity.setNickName(nickNameView.getText().toString());
		entity.setRegion(cityView.getText().toString());
		entity.setHeadIconUrl(headIconUrl);
		// A null callback is passed, so this screen never handles the result of this request.
		PersonalInfoManager.getInstance(context).modifyUserInfo(null, entity);
	}

	private void releaseDialogs() {
		if (null != birthDialog) {
			birthDialog = null;
		}

		// release clears the manager's static context and instance, so the next getInstance call
		// binds whatever context it is given.
		PersonalInfoManager.getInstance(context).release();

		if (null != genderDialog) {
			genderDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// These values come from the cached user info, not from the TextViews on screen.
		intent.putExtra("nickName", getCachedUserInfo().getNickName());
		intent.putExtra("headIconUrl", getCachedUserInfo().getHeadIconUrl());
		intent.putExtra("mobile", getCachedUserInfo().getMobile());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Each AttributeSet method below returns a fixed zero, false or null value and reads no field.
	 */
	@Override
	public int getAttributeCount() {
		return 0;
	}

	@Override
	public String getAttributeName(int index) {
		return null;
	}

	@Override
	public String getAttributeValue(int index) {
		return null;
	}

	@Override
	public String getAttributeValue(String namespace, String name) {
		return null;
	}

	@Override
	public String getPositionDescription() {
		return null;
	}

	@Override
	public int getAttributeNameResource(int index) {
		return 0;
	}

	@Override
	public int getAttributeListValue(String namespace, String attribute,
			String[] options, int defaultValue) {
		return 0;
	}

	@Override
	public boolean getAttributeBooleanValue(String namespace, String attribute,
			boolean defaultValue) {
		return false;
	}

	@Override
	public int getAttributeResourceValue(String namespace, String attribute,
			int defaultValue) {
		return 0;
	}

	@Override
	public int getAttributeIntValue(String namespace, String attribute,
			int defaultValue) {
		return 0;
	}

	@Override
	public int getAttributeUnsignedIntValue(String namespace,
			String attribute, int defaultValue) {
		return 0;
	}

	@Override
	public float getAttributeFloatValue(String namespace, String attribute,
			float defaultValue) {
		return 0;
	}

	@Override
	public int getAttributeListValue(int index, String[] options,
			int defaultValue) {
		return 0;
	}

	@Override
	public boolean getAttributeBooleanValue(int index, boolean defaultValue) {
		return false;
	}

	@Override
	public int getAttributeResourceValue(int index, int defaultValue) {
		return 0;
	}

	@Override
	public int getAttributeIntValue(int index, int defaultValue) {
		return 0;
	}

	@Override
	public int getAttributeUnsignedIntValue(int index, int defaultValue) {
		return 0;
	}

	@Override
	public float getAttributeFloatValue(int index, float defaultValue) {
		return 0;
	}

	@Override
	public String getIdAttribute() {
		return null;
	}

	@Override
	public String getClassAttribute() {
		return null;
	}

	@Override
	public int getIdAttributeResourceValue(int defaultValue) {
		return 0;
	}

	@Override
	public int getStyleAttribute() {
		return 0;
	}
}
