package com.dalsaza.minsns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.ObjEntity;

import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Starts the stand-in backend on a free port, points the app at it, and waits on the main looper. */
public final class TestServer {

	/** Users of stubs/backend/data.json. */
	public static final String U1 = "tk-1001-a1b2c3", U2 = "tk-1002-d4e5f6", U3 = "tk-1003-g7h8i9";

	private static StandInServer server;

	public static void start() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("minsns.server", server.getBaseUrl());
	}

	public static void stop() {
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

	/** Runs the main looper until the condition holds (requests answer on a background thread). */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
