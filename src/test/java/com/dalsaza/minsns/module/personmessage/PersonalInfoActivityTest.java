/*
 * Robolectric tests for PersonalInfoActivity and the screens it starts: nickname, city, avatar and
 * QR code. Each test starts TestServer and signs in U1, and open waits until the server's nickname
 * shows. The controller is kept so a test can pause, stop and destroy the screen; that sends the
 * edited info, and serverUserInfo reads it back from the server. Values set through pickers and
 * child screens are also checked in UserInfoManager's cache.
 */
package com.dalsaza.minsns.module.personmessage;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.constant.AppConstants;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.entity.requestentity.UserMsgRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UserMsgResponseEntity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;


/** Personal info: loading, nickname, gender, birthday, city, QR page, avatar and the save on leaving. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Kept next to the activity so lifecycle steps can be driven later; destroying through it is
	 * what sends the saved fields.
	 */
	private ActivityController<PersonalInfoActivity> controller;
	private PersonalInfoActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		// PersonalInfoManager is reached through getInstance, so it is released here once per
		// test, before the server stops.
		PersonalInfoManager.getInstance(ctx).release();
		TestServer.stop();
	}

	private void open() {
		controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
		activity = controller.get();
		// The server's nickname appearing is the sign that the first load has finished.
		TestServer.await(() -> "王小明".equals(text(activity, R.id.tv_personinfo_nickname)));
	}

	/** The user info as the stand-in backend now has it. */
	private UserInfo serverUserInfo() {
		// Asks the user info API directly with an empty request, so the result reflects the
		// server's record rather than the screen.
		return TestServer.ask(ctx, AppConstants.groupUserInfoApi, new UserMsgRequestEntity(),
				UserMsgResponseEntity.class).getUserInfo();
	}

	/** Drags a wheel far down (to its first item) or up (to its last), slowly, and lets go. */
	private static void drag(View wheel, boolean toFirst) {
		// All three events share t as down time; the 2000 and 4000 ms gaps make the drag slow
		// enough to be followed rather than flung.
		long t = SystemClock.uptimeMillis();
		// Moving from y 5000 to +100000 drags well past the first item; moving to -100000 drags
		// past the last.
		float from = 5000, to = toFirst ? 100000 : -100000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Taps a dialog's button as a user does: it must show on the laid-out screen. */
	private static void tap(View button) {
		// A tap counts only on a button that is laid out and visible.
		assertTrue(TestServer.onScreen(button));
		button.performClick();
	}

	@Test
	public void theScreenShowsTheServersInfoAndCachesIt() {
		open();
		assertEquals("男", text(activity, R.id.tv_personinfo_sex));
		assertEquals("1988.05.01", text(activity, R.id.tv_personinfo_birth));
		assertEquals("北京", text(activity, R.id.tv_personinfo_city));
		// Loading also writes the info into UserInfoManager's cache.
		assertEquals("王小明", UserInfoManager.getUserInfo(ctx).getNickName());

		activity.findViewById(R.id.rl_personinfo_qcodelay).performClick();
		Intent qr = shadowOf(activity).getNextStartedActivity();
		// The QR row opens SecondWebView with the QR image location in its url extra.
		assertEquals(SecondWebView.class.getName(), qr.getComponent().getClassName());
		assertEquals("http://api.example/qr/M1001.png", qr.getStringExtra("url"));

		// back hands the card its values
		activity.onBackPressed();
		// Back returns RESULT_OK with the nickname and mobile so the caller can refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("王小明", shadowOf(activity).getResultIntent().getStringExtra("nickName"));
		assertEquals("13800001001", shadowOf(activity).getResultIntent().getStringExtra("mobile"));
	}

	@Test
	public void offlineTheCachedInfoShowsAndThePickerStartsFromItsDefault() {
		// With the server down, nothing loads and every field keeps its hint text.
		TestServer.stop();
		controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
		activity = controller.get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(R.string.string_personmsg_birthtips), text(activity, R.id.tv_personinfo_birth));
		assertEquals(ctx.getString(R.string.string_personmsg_citytips), text(activity, R.id.tv_personinfo_city));
		assertEquals(ctx.getString(R.string.string_sex_no), text(activity, R.id.tv_personinfo_sex));

		activity.findViewById(R.id.rl_personinfo_birthlay).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn));
		// With no birthday set, confirming takes the picker's default; only its shape is checked,
		// a 19xx year and two-digit month and day separated by dots.
		assertTrue(text(activity, R.id.tv_personinfo_birth), text(activity, R.id.tv_personinfo_birth).matches("19\\d\\d\\.\\d\\d\\.\\d\\d"));
	}

	@Test
	public void aNewNicknameIsCheckedAndSaved() {
		open();
		activity.findViewById(R.id.rl_personinfo_nikenamelay).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ModifyNikeNameActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals("王小明", forResult.intent.getStringExtra("nike"));

		ModifyNikeNameActivity modify = Robolectric.buildActivity(ModifyNikeNameActivity.class, forResult.intent).setup().get();
		EditText input = (EditText) modify.findViewById(R.id.et_modifynike_text);
		assertEquals("王小明", input.getText().toString());

		// Empty input is refused with one toast and input with symbols with another; the screen
		// stays open.
		input.setText("");
		modify.getTitleRightView().performClick();
		assertEquals(ctx.getString(R.string.string_nikename_empty), TestServer.latestToast());
		input.setText("小明@#");
		modify.getTitleRightView().performClick();
		assertEquals(ctx.getString(R.string.string_modifynike_toast_tips), TestServer.latestToast());
		assertFalse(modify.isFinishing());

		// Letters, digits and Chinese characters pass; the screen finishes with result 2002 only
		// after the server has taken the new name.
		input.setText("小明Ming2");
		modify.getTitleRightView().performClick();
		TestServer.await(modify::isFinishing);
		assertEquals(2002, shadowOf(modify).getResultCode());
		Intent result = shadowOf(modify).getResultIntent();
		assertEquals("小明Ming2", result.getStringExtra("nike"));
		assertEquals("小明Ming2", serverUserInfo().getNickName());

		// Feeding the result back updates both the text on screen and the cache.
		shadowOf(activity).receiveResult(forResult.intent, 2002, result);
		assertEquals("小明Ming2", text(activity, R.id.tv_personinfo_nickname));
		assertEquals("小明Ming2", UserInfoManager.getUserInfo(ctx).getNickName());
	}

	@Test
	public void aFailedNicknameSaveKeepsTheScreenOpen() {
		open();
		ModifyNikeNameActivity modify = Robolectric.buildActivity(ModifyNikeNameActivity.class,
				new Intent(ctx, ModifyNikeNameActivity.class).putExtra("nike", "王小明")).setup().get();
		// The server stops after the screen is built, so only the save request fails.
		TestServer.stop();
		((EditText) modify.findViewById(R.id.et_modifynike_text)).setText("新名字");
		modify.getTitleRightView().performClick();
		// The test waits a second in real time for the failed save to run its course; after it,
		// the screen has neither finished nor set a result.
		TestServer.waitRealTime(1000);
		assertFalse(modify.isFinishing());
		assertNull(shadowOf(modify).getResultIntent());
	}

	@Test
	public void genderAndBirthdayComeFromTheirPickersAndLeavingSavesTheScreen() {
		open();
		activity.findViewById(R.id.rl_personinfo_sexlay).performClick();
		AlertDialog sexDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The gender wheel is dragged to its first item and the right text tapped to confirm; the
		// screen and the cache both show the new value.
		drag(sexDialog.findViewById(R.id.wv_sexselectview_sexview), true);
		tap(sexDialog.findViewById(R.id.tv_sexselectview_righttext));
		assertFalse(sexDialog.isShowing());
		assertEquals("女", text(activity, R.id.tv_personinfo_sex));
		assertEquals("女", UserInfoManager.getUserInfo(ctx).getGender());

		activity.findViewById(R.id.rl_personinfo_birthlay).performClick();
		AlertDialog birthDialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel closes the dialog and keeps the loaded birthday.
		tap(birthDialog.findViewById(R.id.cancel_btn));
		assertFalse(birthDialog.isShowing());
		assertEquals("1988.05.01", text(activity, R.id.tv_personinfo_birth));
		activity.findViewById(R.id.rl_personinfo_birthlay).performClick();
		// The second tap shows the same dialog instance; the year wheel dragged to its first item,
		// with month and day unchanged, gives 1940.05.01.
		drag(birthDialog.findViewById(R.id.date_year_wheel), true);
		tap(birthDialog.findViewById(R.id.confirm_btn));
		assertFalse(birthDialog.isShowing());
		assertEquals("1940.05.01", text(activity, R.id.tv_personinfo_birth));
		assertEquals("1940.05.01", UserInfoManager.getUserInfo(ctx).getBirthday());

		// Destroying the screen sends all the edited fields; the test polls until the gender
		// change shows, then checks that region and nickname were sent unchanged.
		controller.pause().stop().destroy();
		TestServer.await(() -> "女".equals(serverUserInfo().getGender()));
		UserInfo saved = serverUserInfo();
		assertEquals("1940.05.01", saved.getBirthday());
		assertEquals("北京", saved.getRegion());
		assertEquals("王小明", saved.getNickName());
	}

	@Test
	public void withoutABirthdayThePickerStartsAtADefaultDate() {
		open();
		// With the cached birthday cleared, the picker starts from a fallback whose month and day
		// are checked as 06.15, with any year.
		UserInfoManager.saveBirthday(ctx, "");
		activity.findViewById(R.id.rl_personinfo_birthlay).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn));
		assertTrue(text(activity, R.id.tv_personinfo_birth), text(activity, R.id.tv_personinfo_birth).matches("\\d{4}\\.06\\.15"));
	}

	@Test
	public void theCityListLoadsOnceThenComesFromTheCache() {
		open();
		activity.findViewById(R.id.rl_personinfo_citylay).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CityChoiceActivity.class.getName(), forResult.intent.getComponent().getClassName());

		CityChoiceActivity cities = Robolectric.buildActivity(CityChoiceActivity.class, forResult.intent).setup().get();
		// The city list fetched on first use is cached as JSON in UserInfoManager, and the test
		// waits until it is stored.
		TestServer.await(() -> !UserInfoManager.getCityJson(ctx).isEmpty());
		assertEquals(10, cities.getCityEntities().size());

		// offline, the cached list still shows
		TestServer.stop();
		// A second chooser built with the server stopped gets its 10 cities from that cache.
		CityChoiceActivity again = Robolectric.buildActivity(CityChoiceActivity.class, forResult.intent).setup().get();
		assertEquals(10, again.getCityEntities().size());
		assertTrue(again.getCityNames().contains("杭州"));
		android.widget.ListView list = (android.widget.ListView) again.findViewById(R.id.country_lvcountry);
		assertEquals(10, list.getAdapter().getCount());
		// the rows as laid out on the screen
		assertTrue(TestServer.onScreen(list));
		// Scans the laid-out children for the row titled 杭州; the child index is then used as the
		// item position, which holds while the list is unscrolled.
		int hangzhou = 0;
		while (!"杭州".equals(((TextView) list.getChildAt(hangzhou).findViewById(R.id.title)).getText().toString())) {
			hangzhou++;
		}
		assertTrue(TestServer.onScreen(list.getChildAt(hangzhou)));
		list.performItemClick(list.getChildAt(hangzhou), hangzhou, hangzhou);
		assertTrue(again.isFinishing());
		// Picking a city finishes the chooser with result 2001, which the caller turns into the
		// region on screen and in the cache.
		assertEquals(2001, shadowOf(again).getResultCode());
		shadowOf(activity).receiveResult(forResult.intent, 2001, shadowOf(again).getResultIntent());
		assertEquals("杭州", text(activity, R.id.tv_personinfo_city));
		assertEquals("杭州", UserInfoManager.getUserInfo(ctx).getRegion());
	}

	@Test
	public void aCameraPhotoIsCroppedUploadedAndShown() throws Exception {
		// External storage must be mounted and the DCIM directory must exist before the camera
		// intent is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
		open();
		activity.findViewById(R.id.rl_personal_information_top).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_photo_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is started with request code 20005.
		assertEquals(20005, camera.requestCode);
		// the camera writes its photo where it was asked to and answers without data
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes a few bytes to the path given in EXTRA_OUTPUT and returns no data
		// intent, so the screen must find the photo by its own Uri.
		Files.write(new File(photo.getPath()).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// The photo's Uri then goes to the system crop action as its data; the crop output is
		// written the same way and returned.
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(cropped.getPath()).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 9, 9});
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));

		// Upload is done once the cached avatar url points at the server's image-file path;
		// destroying the screen then saves that url to the user record.
		TestServer.await(() -> UserInfoManager.getUserInfo(ctx).getHeadIconUrl().contains("/cfiles/files/imfiles/"));
		String url = UserInfoManager.getUserInfo(ctx).getHeadIconUrl();
		controller.pause().stop().destroy();
		TestServer.await(() -> url.equals(serverUserInfo().getHeadIconUrl()));
	}

	@Test
	public void aGalleryPictureGoesToTheCropper() {
		open();
		activity.findViewById(R.id.rl_personal_information_top).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_photo_local).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery uses request code 20006, and the crop it leads to uses 2000, passing the
		// picked Uri on as data.
		assertEquals(20006, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2000, crop.requestCode);
		assertEquals(picked, crop.intent.getData());

		// cancel just closes the dialog
		activity.findViewById(R.id.rl_personal_information_top).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btn_photo_cancle).performClick();
		// Cancel closes the photo dialog and starts nothing.
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
