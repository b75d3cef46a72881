/*
 * Robolectric tests for CollectionActivity, the favourites list, against TestServer. Each test
 * starts the server itself, some with edited seed data, and opens the screen after signing in an
 * account. The list has a header row and two adapter wrappers, so the helpers unwrap down to
 * CollectionAdapter for item data and add one to row positions. Several tests finish by pressing
 * back and checking the "collectionSize" string the screen returns, which must follow every
 * deletion.
 */
package com.dalsaza.minsns.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.recommend.RecommendDetailActivity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.adapter.CollectionAdapter;

/** Favourites: the list, opening one, swipe delete, clear all, paging and the empty and offline views. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by each call to open, so a second open in one test moves every helper to the new
	 * screen.
	 */
	private CollectionActivity activity;

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void open(String token) {
		// Sign-in comes before the build because the first load runs during setup() with this
		// token.
		TestServer.signIn(ctx, token);
		activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.listview_collection);
	}

	private CollectionAdapter adapter() {
		// Two wrapper layers sit over CollectionAdapter: a HeaderViewListAdapter and another
		// WrapperListAdapter inside it; both are peeled off.
		return (CollectionAdapter) ((android.widget.WrapperListAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter())
				.getWrappedAdapter();
	}

	/** The list row of favourite i (the list has a header row), with the list on the screen. */
	private View row(int i) {
		assertTrue(TestServer.onScreen(list()));
		// i + 1 skips the header, so row(0) is the first favourite. getView is called on the outer
		// adapter, on a list checked to be laid out.
		return list().getAdapter().getView(i + 1, null, list());
	}

	/** The value the screen hands back to the personal centre. */
	private String backWithCount() {
		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra("collectionSize");
	}

	@Test
	public void theListShowsTheFavouritesAndOpensOne() throws Exception {
		TestServer.start();
		open(TestServer.U1);
		TestServer.await(() -> adapter().getCount() == 4);
		View first = row(0);
		assertEquals("春季护肤必备清单", ((TextView) first.findViewById(R.id.tv_collection_content)).getText().toString());
		// A favourite saved today shows a relative word instead of a date.
		assertEquals("今天", ((TextView) first.findViewById(R.id.tv_collection_time)).getText().toString());
		// an offline post is marked
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_collection_valid_state).getVisibility());

		// List position 1 is the first favourite, with id P001.
		list().performItemClick(first, 1, list().getAdapter().getItemId(1));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P001", detail.getStringExtra("post_id"));
		// un-collected on the detail screen: the row goes
		shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("isDelete", true));
		assertEquals(3, adapter().getCount());
		assertEquals("3", backWithCount());
	}

	@Test
	public void aSwipeDeletesOneOnTheServerAndTheCountGoesBack() throws Exception {
		TestServer.start();
		open(TestServer.U1);
		TestServer.await(() -> adapter().getCount() == 4);
		// The row's first child is taken as its swipe menu, and the menu's first child as the
		// delete action.
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(1)).getChildAt(0);
		menu.getChildAt(0).performClick();
		TestServer.await(() -> adapter().getCount() == 3);
		// F11 and F13 remain in order, so only the second favourite was removed.
		assertEquals("F11", adapter().getItem(0).getCollection_id());
		assertEquals("F13", adapter().getItem(1).getCollection_id());
		assertEquals("3", backWithCount());

		// the server forgot it too
		open(TestServer.U1);
		// Reopening loads from the server again, so a count of 3 shows that the delete reached it.
		TestServer.await(() -> adapter().getCount() == 3);
	}

	@Test
	public void clearEmptiesAllAfterConfirming() throws Exception {
		TestServer.start();
		open(TestServer.U1);
		TestServer.await(() -> adapter().getCount() == 4);
		activity.getTitleRightView().performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(TestServer.onScreen(dialog.findViewById(R.id.iv_collection_cancle)));
		dialog.findViewById(R.id.iv_collection_cancle).performClick();
		// Cancel closes the confirm dialog and leaves all 4 favourites.
		assertEquals(4, adapter().getCount());

		activity.getTitleRightView().performClick();
		// The first dialog object is reused here, so the screen is expected to show that same
		// dialog again.
		assertTrue(TestServer.onScreen(dialog.findViewById(R.id.iv_collection_confirm)));
		dialog.findViewById(R.id.iv_collection_confirm).performClick();
		TestServer.await(() -> adapter().getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.in_nocollection_layout).getVisibility());
		assertEquals("0", backWithCount());
	}

	@Test
	public void pagesAreAppendedAndPullingRefreshesTheFirst() throws Exception {
		TestServer.startWith(data -> {
			JsonArray favorites = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("favorites");
			for (int i = 0; i < 12; i++) {
				// Twelve copies of the fourth favourite, each with a new id and time, make 16 in
				// all: a first page of 10, then 6.
				JsonObject f = favorites.get(3).getAsJsonObject().deepCopy();
				f.addProperty("collection_id", "FX" + i);
				f.addProperty("collection_time", "2014-11-" + (10 + i) + " 10:00:00");
				favorites.add(f);
			}
		});
		open(TestServer.U1);
		TestServer.await(() -> adapter().getCount() == 10);
		TestServer.scrollToEnd(list());
		TestServer.await(() -> adapter().getCount() == 16);

		PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.drumv_pulltorefresh);
		// Refreshing reloads only the first page and replaces the list, so the count drops back to
		// 10.
		pull.onRefresh(pull);
		TestServer.await(() -> adapter().getCount() == 10);
	}

	@Test
	public void noFavouritesShowTheEmptyViewAndNoNetworkItsLayout() throws Exception {
		TestServer.start();
		open(TestServer.U3);
		TestServer.await(() -> activity.findViewById(R.id.in_nocollection_layout).getVisibility() == View.VISIBLE);
		assertEquals(ctx.getString(R.string.string_common_nocollection),
				((TextView) activity.findViewById(R.id.in_nocollection_layout).findViewById(R.id.tv_nodata_text)).getText().toString());
		assertEquals("0", backWithCount());

		TestServer.setNetwork(ctx, false);
		open(TestServer.U1);
		// Idling the main looper lets the no-network check, its layout and its toast run before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		TestServer.setNetwork(ctx, true);
		// Once the network is back, tapping the no-network layout retries the load.
		activity.findViewById(R.id.in_nonet_layout).performClick();
		TestServer.await(() -> adapter().getCount() == 4);
	}
}
