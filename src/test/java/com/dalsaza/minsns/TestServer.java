package com.dalsaza.minsns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.ObjEntity;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.um.share.SharePlatformRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInServer;

/** Starts the stand-in backend on a free port, points the app at it, and waits on the main looper. */
public final class TestServer {

	/** Users of stubs/backend/data.json. */
	public static final String U1 = "tk-1001-a1b2c3", U3 = "tk-1003-g7h8i9";

	/**
	 * Static, so one backend runs per process at a time.
	 */
	private static StandInServer server;

	public static void start() throws Exception {
		resetProcessState();
		// Port 0 lets the system pick a free port.
		server = StandInServer.start(0);
		System.setProperty("minsns.server", server.getBaseUrl());
	}

	/** Starts the backend on a copy of stubs/backend/data.json changed by edit (e.g. more or no goods). */
	public static void startWith(Consumer<JsonObject> edit) throws Exception {
		// A relative path, so tests must run from the module folder.
		JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/backend/data.json"))).getAsJsonObject();
		edit.accept(data);
		Path file = Files.createTempFile("data", ".json");
		Files.writeString(file, data.toString());
		// Set only around start(); it is cleared and the temp file deleted afterwards, even when
		// start fails.
		System.setProperty("minsns.backend.data", file.toString());
		try {
			start();
		} finally {
			System.clearProperty("minsns.backend.data");
			file.toFile().delete();
		}
	}

	/** The member of the data with this memberCode (to edit in startWith). */
	public static JsonObject member(JsonObject data, String memberCode) {
		for (JsonElement m : data.getAsJsonArray("members")) {
			if (memberCode.equals(m.getAsJsonObject().get("memberCode").getAsString())) {
				return m.getAsJsonObject();
			}
		}
		// An unknown memberCode fails the test.
		throw new AssertionError("no member " + memberCode);
	}

	/** The running backend (to look at what the app sent). */
	public static StandInServer server() {
		return server;
	}

	/**
	 * The app keeps some state for the whole process (the share platforms hold the first screen
	 * that shared); each test has its own application, so it starts from none.
	 */
	public static void resetProcessState() throws Exception {
		ReflectionHelpers.setStaticField(SharePlatformRegistry.class, "platforms", null);
	}

	public static void stop() {
		// Does nothing when no server runs, so a test that stopped it early still passes tearDown.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Saves the login user the way the web page's sign-in does. */
	public static void signIn(Context ctx, String token) {
		ObjEntity user = new ObjEntity();
		user.setUser_token(token);
		user.setUser_phone("13800000000");
		UserInfoManager.saveUserEntity(ctx, user);
	}

	/** Turns the device's network off (no active network) or on (connected Wi-Fi). */
	public static void setNetwork(Context ctx, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Text of the latest toast, also for the app's own TipsToast (a custom view with tips_msg). */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// Custom toast views with tips_msg are read from that text view; other toasts from the
		// shadow's text.
		if (toast.getView() != null && toast.getView().findViewById(R.id.tips_msg) != null) {
			return ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks the running backend the way the app does, and waits for the parsed answer. */
	@SuppressWarnings("unchecked")
	public static <T> T ask(Context ctx, String api, com.dalsaza.minsns.entity.requestentity.BaseRequestEntity request, Class<T> answerClass) {
		Object[] answer = new Object[1];
		app.net.RequestManager.getInstance().request(ctx, api, request, answerClass, new app.net.ApiCallback() {
			public void onRequestSuccess(String a, com.dalsaza.minsns.entity.HttpContextEntity hce) {
				answer[0] = hce.getResponseVo();
			}

			public void onRequestFailed(String a, com.dalsaza.minsns.entity.HttpContextEntity hce) {
			}

			public void onRequestComplete(boolean ok, String a, com.dalsaza.minsns.entity.HttpContextEntity hce) {
			}

			public void onRequestCancelled(String a, com.dalsaza.minsns.entity.HttpContextEntity hce) {
			}

			public void onRequestRemoved(String a) {
			}
		}, false);
		// The answer is set only on success, so a failed request ends in the 10 s timeout.
		await(() -> answer[0] != null);
		return (T) answer[0];
	}

	/**
	 * Lays the view's window out at the screen's size and tells whether the view shows there with a size, as a
	 * user sees it (false for a view drawn off screen, below the screen's end or with no width or height). A window
	 * just shown (a dialog) first gets its frame, and scrolls under way (a pager turning, a pull-to-refresh header
	 * going back) come to rest, as drawing does.
	 */
	public static boolean onScreen(View view) {
		View root = view.getRootView();
		DisplayMetrics screen = view.getResources().getDisplayMetrics();
		// 600 ms of main-looper clock, enough for scrolls and animations under way to finish.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, screen.widthPixels, screen.heightPixels);
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.widthPixels, screen.heightPixels,
				android.graphics.Bitmap.Config.ARGB_8888)));
		// getGlobalVisibleRect is false when no part of the view lies inside the screen.
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	/** The text of a view as the laid-out screen shows it, or null where it does not show there (see onScreen). */
	public static String shownText(View view) {
		// The view must be a TextView.
		return onScreen(view) ? ((TextView) view).getText().toString() : null;
	}

	/** The text of the TextView with this id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the activity's screen. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The main screen's tab that shows now. */
	public static Fragment shownTab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_maincontent);
	}

	/** Scrolls to the list's end and lets the scroll come to rest there, as a user asking for the next page does. */
	public static void scrollToEnd(ListView list) {
		// Lays out at a fixed 480x800, whatever the screen.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// The listener is read from a private field of AbsListView and told IDLE directly, as a
		// finished fling would tell it.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the main looper for this many milliseconds of real time (work on other threads goes on). */
	public static void waitRealTime(long millis) {
		long end = System.currentTimeMillis() + millis;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper until the condition holds (requests answer on a background thread). */
	public static void await(BooleanSupplier done) {
		// Ten seconds of real time before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each pass runs the posted main-looper tasks, then sleeps 5 ms so background threads
			// can progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs work posted by the callback that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
