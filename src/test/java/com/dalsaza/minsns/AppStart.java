package com.dalsaza.minsns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsaza.minsns.module.firstpage.HomaPageFragment;
import com.dalsaza.minsns.module.firstpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (not part of the test run; see the README): starts the stand-in backend and the app, runs the
 * manifest's launcher through its lifecycle (first run: the guide, then its enter button), prints the texts of the
 * visible screens and writes PNG pictures of them. {@code -Dsignin} (or {@code -Dsignin=TOKEN} of a user of
 * stubs/backend/data.json) signs in through the web index page's own {@code user_login} call. The pictures go to the
 * build folder (target, or -DbuildDir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		TestServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			String out = System.getProperty("buildDir", "target");
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The activity comes from the manifest's launcher entry, so the run follows whatever
			// the manifest declares.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
			Activity guide = Robolectric.buildActivity(cls, launcher).setup().get();
			// A condition that is already true only runs the final idle of the main looper,
			// letting posted work finish.
			TestServer.await(() -> true);
			// the guide's last page, with its enter button
			ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome_view);
			// No smooth scroll, so the last page is in place at once.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			TestServer.await(() -> true);
			show(guide, new File(out, "start-guide.png"));
			// The pager keeps neighbouring pages as children; only an enter button that is showing
			// is clicked.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View enter = pager.getChildAt(i).findViewById(R.id.iv_welcome_inapp);
				if (enter.getVisibility() == View.VISIBLE) {
					enter.performClick();
				}
			}
			// The screen the enter button started is built as MainActivity.
			Intent next = shadowOf(guide).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			TestServer.await(() -> true);

			String token = System.getProperty("signin");
			if (token != null) {
				// A bare -Dsignin gives an empty string; that and any token not starting with
				// "tk-" fall back to U1.
				if (!token.startsWith("tk-")) {
					token = TestServer.U1;
				}
				View web = main.findViewById(R.id.wv_main);
				// Calls the object the web view registered as "notify", the same path the page's
				// own sign-in uses.
				JsBridge bridge = (JsBridge) shadowOf((WebView) web).getJavascriptInterface("notify");
				bridge.notifyOnAndroid("{\"type\":\"user_login\",\"obj\":{\"user_token\":\"" + token + "\",\"user_phone\":\"\"}}");
				// Sign-in is over once the home tab shows.
				TestServer.await(() -> TestServer.shownTab(main) instanceof HomaPageFragment);
				// the home tab's own requests
				TestServer.waitRealTime(1500);
			}
			show(main, new File(out, "start.png"));
		} finally {
			// The backend is stopped even when a step throws.
			TestServer.stop();
		}
	}

	/** Prints the texts of the visible views and writes the picture. */
	private static void show(Activity activity, File png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Measured and laid out by hand at the configured screen, 720x1280 px at
		// w360dp-h640dp-xhdpi, so text and picture match a real layout.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Creates the output folder on the first run.
		png.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("picture: " + png.getPath());
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with their children.
		if (!view.isShown()) {
			return;
		}
		// A web view prints its last URL instead of its content.
		if (view instanceof WebView) {
			System.out.println("[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText().toString().trim())) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
