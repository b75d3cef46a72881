/*
 * Robolectric tests of the app's start-up path. Each test resolves the launcher intent from the
 * manifest, builds that activity through its lifecycle, and checks whether the four-page welcome
 * guide appears. The stored first-open state from UserInfoManager decides this: a first launch
 * shows the guide and clears the state, while a later launch goes straight to MainActivity. The
 * guide can be left by its enter button on the last page or by a second overscroll there.
 */
package com.dalsaza.minsns.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsaza.minsns.AppApplication;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** The manifest's launcher, built through its lifecycle. */
	@SuppressWarnings("unchecked")
	private ActivityController<Activity> launch() throws Exception {
		// Resolving the launcher from the manifest, instead of naming WelcomeActivity, also checks
		// that the manifest points at it.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		return (ActivityController<Activity>) Robolectric.buildActivity(cls, launcher).setup();
	}

	@Test
	public void firstRunShowsGuideAndEnterOpensMain() throws Exception {
		assertTrue(app instanceof AppApplication);
		// The image loader must already be set up when the application starts, before any activity
		// is built.
		assertTrue(ImageLoader.getInstance().isInited());

		Activity guide = launch().get();
		assertTrue(guide instanceof WelcomeActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome_view);
		assertEquals(4, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_welcome_btnlay);
		assertEquals(4, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		// Showing the guide once is enough for isFirstOpenApp to report false afterwards.
		assertFalse(UserInfoManager.isFirstOpenApp(app));

		// back is swallowed
		assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(guide.isFinishing());

		pager.setCurrentItem(3, false);
		// Idling the main looper runs the posted page-change callbacks, so the selected dot is
		// updated before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dots.getChildAt(3).isSelected());
		// only the last page shows the enter button
		View enter = null;
		int shown = 0;
		// The pager keeps only some of its pages as children, so the loop counts visible enter
		// buttons among those present and expects exactly one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.iv_welcome_inapp);
			if (button.getVisibility() == View.VISIBLE) {
				enter = button;
				shown++;
			}
		}
		assertEquals(1, shown);
		enter.performClick();

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void secondOverscrollOnLastPageEnters() throws Exception {
		WelcomeActivity guide = (WelcomeActivity) launch().get();
		// One settled callback on the last page, with zero offset, does not leave the guide.
		guide.onPageScrolled(3, 0f, 0);
		assertFalse(guide.isFinishing());
		// A real scroll in between resets the count, so the next settled callback is again treated
		// as the first one.
		guide.onPageScrolled(2, 0.5f, 300);
		guide.onPageScrolled(3, 0f, 0);
		assertFalse(guide.isFinishing());
		// A second settled callback in a row on the last page finishes the guide and starts
		// MainActivity.
		guide.onPageScrolled(3, 0f, 0);
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// further settled callbacks while the guide closes open nothing more
		guide.onPageScrolled(3, 0f, 0);
		// Once the guide is finishing, further callbacks start nothing, so no second activity is
		// queued.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void laterRunOpensMainWithoutGuide() throws Exception {
		// Recording the first open beforehand makes the launcher skip the guide.
		UserInfoManager.markFirstOpenApp(app);
		Activity start = launch().get();
		assertTrue(start.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// A null adapter shows the pager was never filled, so no guide page was built on this
		// path.
		assertNull(((ViewPager) start.findViewById(R.id.vp_welcome_view)).getAdapter());
	}
}
