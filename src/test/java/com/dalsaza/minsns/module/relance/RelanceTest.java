/*
 * Robolectric tests of the Relance screen. setUp signs in TestServer.U1, and each test then starts
 * the server with its own data (start, startWith or startWithUpgrade) before open() builds and
 * resumes the activity; tearDown stops the server again. The tests click the screen's rows and
 * check the labels, dialogs, toasts, cached update info, queued downloads and started intents that
 * follow. tapUpdate and onlyDownload pull the update BaseAlertDialog and the single
 * DownloadManager request out of Robolectric's shadows so a test can act on them.
 */
package com.dalsaza.minsns.module.relance;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.view.BaseAlertDialog;
import com.dalsaza.minsns.view.BaseWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The About screen ("more" on the personal centre): version, cache, update check, service phone, feedback. */
@RunWith(RobolectricTestRunner.class)
public class RelanceTest {

	/**
	 * Robolectric's application context, used for string resources, system services and the cache
	 * directory.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private Relance relance;

	@Before
	public void setUp() {
		// Runs before each test starts its server; the tests call start or startWith themselves so
		// each can choose its data.
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		// Two tests already stop the server partway through, so this second stop must do no harm.
		TestServer.stop();
	}

	private void open() {
		// setup() takes the activity through create, start and resume. Idling the main looper then
		// runs anything posted during start-up before the views are read.
		relance = Robolectric.buildActivity(Relance.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The update-check answer of the stand-in, with the given upgradeSelect. */
	private static void startWithUpgrade(String select) throws Exception {
		// The lambda edits the data's version object. upgradeSelect picks the case ("1" gives a
		// forced update and "2" an optional one in the tests below), and upgradeContent is the
		// text the dialog must show.
		TestServer.startWith(data -> {
			data.getAsJsonObject("version").addProperty("upgradeSelect", select);
			data.getAsJsonObject("version").addProperty("upgradeContent", "新版本修复了已知问题");
		});
	}

	private BaseAlertDialog tapUpdate() {
		relance.findViewById(R.id.rl_relance_update).performClick();
		// The check answers over the network, so the test waits until the latest dialog is a
		// showing BaseAlertDialog before the cast. Reading it at once could find no dialog or the
		// wrong one.
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (BaseAlertDialog) ShadowDialog.getLatestDialog();
	}

	private DownloadManager.Request onlyDownload() {
		DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request must be queued. Its id is not handed to the test, so ids 0 to 99 are
		// scanned and the first hit is returned.
		assertEquals(1, shadowOf(dm).getRequestCount());
		for (long id = 0; id < 100; id++) {
			if (shadowOf(dm).getRequest(id) != null) {
				return shadowOf(dm).getRequest(id);
			}
		}
		throw new AssertionError("no download");
	}

	@Test
	public void aboutShowsTheVersionAndTheCacheSizeAndClearingEmptiesIt() throws Exception {
		TestServer.start();
		// A 2048-byte file in the cache dir must show as about 2KB (2048 / 1024 = 2.00); the regex
		// accepts any two decimals.
		File cached = new File(ctx.getCacheDir(), "img/1.jpg");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		open();
		assertEquals("版本号" + ScreenUtils.getAppVersionName(ctx), text(relance, R.id.tv_relance_version));
		assertTrue(text(relance, R.id.tv_relance_cachesize), text(relance, R.id.tv_relance_cachesize).matches("2\\.\\d\\dKB"));

		relance.findViewById(R.id.rl_relance_clear_cache).performClick();
		// The clear-cache row opens a list dialog with two items: position 0 clears and position 1
		// cancels.
		Dialog list = ShadowDialog.getLatestDialog();
		ListView items = (ListView) list.findViewById(R.id.listview);
		assertEquals(2, items.getAdapter().getCount());
		// "cancel" only closes
		items.performItemClick(null, 1, 1);
		assertFalse(list.isShowing());
		assertTrue(cached.exists());

		relance.findViewById(R.id.rl_relance_clear_cache).performClick();
		// items is the ListView from the first opening. Tapping its position 0 must delete the
		// file, show the toast and reset the size label to 0B.
		items.performItemClick(null, 0, 0);
		assertFalse(cached.exists());
		assertEquals("缓存已清除", TestServer.latestToast());
		assertEquals("0B", text(relance, R.id.tv_relance_cachesize));
	}

	@Test
	public void noNewerVersionShowsLatestAndTheAnswerIsCached() throws Exception {
		TestServer.start();
		open();
		// Before any check, the status row shows the check-update label.
		assertEquals(ctx.getString(R.string.string_relance_checkupdatename), text(relance, R.id.tv_relance_updatestatus));
		relance.findViewById(R.id.rl_relance_update).performClick();
		String latest = ctx.getString(R.string.string_relance_checkupdatestatusdefaulttips);
		// The status label changes only after the answer arrives, so it is awaited. With default
		// data the answer is "no newer version", and its upgradeSelect "3" is cached through
		// ScreenUtils.
		TestServer.await(() -> latest.equals(text(relance, R.id.tv_relance_updatestatus)));
		assertEquals(latest, TestServer.latestToast());
		assertEquals("3", ScreenUtils.getCachedUpdateInfo(ctx).getUpgradeSelect());

		// the next visit answers from the cache, even offline
		TestServer.stop();
		// With no server and no network, the reopened screen still shows the latest-version status
		// and toasts it on click, so both must come from the cached answer.
		TestServer.setNetwork(ctx, false);
		open();
		assertEquals(latest, text(relance, R.id.tv_relance_updatestatus));
		// Clearing toasts first makes latestToast report this click's toast, not the earlier one.
		org.robolectric.shadows.ShadowToast.reset();
		relance.findViewById(R.id.rl_relance_update).performClick();
		assertEquals(latest, TestServer.latestToast());
	}

	@Test
	public void anOptionalUpdateOffersBothButtonsAndUpdateStartsTheDownload() throws Exception {
		startWithUpgrade("2");
		open();
		BaseAlertDialog dialog = tapUpdate();
		// the first check already shows the server's text
		TextView content = (TextView) dialog.findViewById(R.id.textv_content);
		assertEquals("新版本修复了已知问题", content.getText().toString());
		assertTrue(TestServer.onScreen(content));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_confir).getVisibility());
		assertEquals(ctx.getString(R.string.string_download_buttonupdateright), ((TextView) dialog.findViewById(R.id.btn_confir)).getText().toString());

		// "next time" only closes
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel must queue no download.
		assertEquals(0, shadowOf((DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

		relance.findViewById(R.id.rl_relance_update).performClick();
		// The wait is on the same dialog object, so the screen is expected to show that instance
		// again rather than build a new one.
		TestServer.await(dialog::isShowing);
		dialog.findViewById(R.id.btn_confir).performClick();
		assertFalse(dialog.isShowing());
		DownloadManager.Request download = onlyDownload();
		// The download must point at /app/minsns.apk and carry the app name as its title.
		assertTrue(shadowOf(download).getUri().toString().endsWith("/app/minsns.apk"));
		assertEquals(ctx.getString(R.string.app_name), shadowOf(download).getTitle().toString());
	}

	@Test
	public void aForcedUpdateHasNoCancelButtonAndItsButtonUpdates() throws Exception {
		startWithUpgrade("1");
		open();
		BaseAlertDialog dialog = tapUpdate();
		// With upgradeSelect "1" the cancel button is GONE, which leaves the update button as the
		// only way to close.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_confir).getVisibility());
		dialog.findViewById(R.id.btn_confir).performClick();
		assertTrue(shadowOf(onlyDownload()).getUri().toString().endsWith("/app/minsns.apk"));
	}

	@Test
	public void offlineTheCheckFailsWithItsToasts() throws Exception {
		TestServer.start();
		TestServer.setNetwork(ctx, false);
		open();
		// Offline, the timeout toast is checked right after the click with no wait, so this case
		// is decided without a request.
		relance.findViewById(R.id.rl_relance_update).performClick();
		assertEquals(ctx.getString(R.string.string_netconnect_timeout), TestServer.latestToast());

		// the network is up but the server cannot be reached
		TestServer.setNetwork(ctx, true);
		TestServer.stop();
		relance.findViewById(R.id.rl_relance_update).performClick();
		String failure = ctx.getString(R.string.string_checkupdate_failure);
		// A failed request shows the failure toast later, so it is awaited; after it, the cached
		// upgradeSelect reads "0".
		TestServer.await(() -> failure.equals(TestServer.latestToast()));
		assertEquals("0", ScreenUtils.getCachedUpdateInfo(ctx).getUpgradeSelect());
	}

	@Test
	public void theServicePhoneShowsFormattedAndCallOpensTheDialer() throws Exception {
		TestServer.startWith(data -> data.addProperty("serviceTel", "4006008800"));
		open();
		// The service number arrives after opening, so the test waits until the field holds it
		// before tapping call.
		TestServer.await(() -> "4006008800".equals(relance.serviceTel));
		relance.findViewById(R.id.tv_relance_call).performClick();
		BaseAlertDialog dialog = (BaseAlertDialog) ShadowDialog.getLatestDialog();
		// The dialog text ends with the number grouped 3-3-4 (4006008800 becomes 400-600-8800),
		// and the dial intent uses the same grouped form.
		assertTrue(((TextView) dialog.findViewById(R.id.textv_content)).getText().toString().endsWith("400-600-8800"));
		dialog.findViewById(R.id.btn_confir).performClick();
		assertFalse(dialog.isShowing());
		Intent dial = shadowOf(relance).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-600-8800", dial.getDataString());

		// cancel only closes
		relance.findViewById(R.id.tv_relance_call).performClick();
		dialog = (BaseAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// getNextStartedActivity already took the dial intent, so null here shows that cancel
		// started nothing.
		assertNull(shadowOf(relance).getNextStartedActivity());
	}

	@Test
	public void feedbackOpensItsWebPageAndTheAdviceScreenOpensByItsIntent() throws Exception {
		TestServer.start();
		open();
		relance.findViewById(R.id.tv_relance_advice).performClick();
		Intent page = shadowOf(relance).getNextStartedActivity();
		assertEquals(SecondWebView.class.getName(), page.getComponent().getClassName());
		// The feedback row starts SecondWebView with a url extra ending in
		// /grouppageSecond/advicefeedback.
		assertTrue(page.getStringExtra("url").endsWith("/grouppageSecond/advicefeedback"));

		// AdviceCollection, started with a bare intent and no url extra, must still load the same
		// feedback page.
		AdviceCollection advice = Robolectric.buildActivity(AdviceCollection.class, new Intent(ctx, AdviceCollection.class)).setup().get();
		BaseWebView web = (BaseWebView) advice.findViewById(R.id.wv);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/grouppageSecond/advicefeedback"));
		// the page's "close" message closes the screen
		new NotifyInterface(advice).notifyOnAndroid("{\"type\":\"close_window\"}");
		assertTrue(advice.isFinishing());
	}
}
