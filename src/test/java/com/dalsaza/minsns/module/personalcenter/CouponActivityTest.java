/*
 * Robolectric tests for CouponActivity, whose ViewPager has an unused-coupon page and a history
 * page. Each page is a fragment that loads its own list from TestServer the first time it is
 * shown. The helpers find each fragment by the tag its pager adapter gives it, the pager id plus
 * the position, then unwrap the list's header adapter to reach CouponAdapter. The tests cover
 * paging, empty and offline states, using a coupon, and the detail screen.
 */
package com.dalsaza.minsns.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalsaza.minsns.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.AccountCouponInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.adapter.CouponAdapter;

/** Coupons: the unused and history pages, using a coupon, and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by open; the page helpers look up fragments in this activity's support fragment manager.
	 */
	private CouponActivity activity;

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void open(String token) {
		TestServer.signIn(ctx, token);
		activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
	}

	/** The root view of page 0 (unused) or 1 (history). */
	private View page(int i) {
		// The fragment tag has the form "android:switcher:" plus the pager id and position, so i
		// picks the page.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_coupon + ":" + i).getView();
	}

	private ListView list(int i) {
		return (ListView) page(i).findViewById(R.id.slhlv_coupon_listview);
	}

	private CouponAdapter adapter(int i) {
		return (CouponAdapter) ((android.widget.HeaderViewListAdapter) list(i).getAdapter()).getWrappedAdapter();
	}

	private View row(int page, int i) {
		assertTrue(TestServer.onScreen(list(page)));
		// Rows come from CouponAdapter itself, so index 0 is the first coupon with no header
		// offset.
		return adapter(page).getView(i, null, list(page));
	}

	private String noDataText(int i) {
		return ((TextView) page(i).findViewById(R.id.tv_nodata_text)).getText().toString();
	}

	@Test
	public void eachPageLoadsItsTypeWhenFirstShown() throws Exception {
		TestServer.start();
		open(TestServer.U1);
		TestServer.await(() -> adapter(0).getCount() == 3);
		assertEquals("满100减10", ((TextView) row(0, 0).findViewById(R.id.tv_coupon_list_name)).getText().toString());
		assertEquals("立即使用", ((TextView) row(0, 0).findViewById(R.id.tv_coupon_list_money_desc)).getText().toString());
		// The history page has loaded nothing while it has not been shown.
		assertEquals(0, adapter(1).getCount());

		// Checking the history radio button moves the pager to page 1, and that page's first load
		// starts then.
		activity.findViewById(R.id.rb_coupon_history).performClick();
		TestServer.await(() -> adapter(1).getCount() == 3);
		assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager_coupon)).getCurrentItem());
		assertEquals("已过期", ((TextView) row(1, 0).findViewById(R.id.tv_coupon_list_money_desc)).getText().toString());
	}

	@Test
	public void theNextPageIsAppendedAtTheEndOfTheList() throws Exception {
		TestServer.startWith(data -> {
			JsonArray coupons = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("coupons");
			for (int i = 0; i < 12; i++) {
				// Twelve copies of the first coupon with distinct codes make 15 unused coupons: a
				// page of 10, then 5.
				JsonObject c = coupons.get(0).getAsJsonObject().deepCopy();
				c.addProperty("couponCode", "CP-X" + i);
				coupons.add(c);
			}
		});
		open(TestServer.U1);
		TestServer.await(() -> adapter(0).getCount() == 10);
		TestServer.scrollToEnd(list(0));
		TestServer.await(() -> adapter(0).getCount() == 15);
		// The last copy lands at index 14, after all the rows already shown.
		assertEquals("CP-X11", adapter(0).getItem(14).getCouponCode());
	}

	@Test
	public void emptyPagesShowTheirTexts() throws Exception {
		TestServer.start();
		open(TestServer.U3);
		// U3 has no coupons, and each page shows its own empty text.
		TestServer.await(() -> page(0).findViewById(R.id.in_nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals("别担心，去做任务赢取优惠券吧", noDataText(0));
		activity.findViewById(R.id.rb_coupon_history).performClick();
		TestServer.await(() -> page(1).findViewById(R.id.in_nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals("没有历史记录~", noDataText(1));
	}

	@Test
	public void withoutNetworkTheFirstLoadShowsTheNoNetworkLayout() throws Exception {
		TestServer.start();
		TestServer.setNetwork(ctx, false);
		open(TestServer.U1);
		// Idling lets the offline path show its layout and toast before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		assertEquals(0, adapter(0).getCount());

		// tapping the layout retries once the network is back
		TestServer.setNetwork(ctx, true);
		assertTrue(TestServer.onScreen(page(0).findViewById(R.id.in_nonet_layout)));
		page(0).findViewById(R.id.in_nonet_layout).performClick();
		// The retry starts from the first page and fills it with the 3 default coupons.
		TestServer.await(() -> adapter(0).getCount() == 3);
	}

	@Test
	public void usingACouponCopiesItsCodeAndShowsTheCodeDialog() throws Exception {
		TestServer.start();
		open(TestServer.U1);
		TestServer.await(() -> adapter(0).getCount() == 3);
		// The row's right side uses the coupon; the left side opens its detail.
		row(0, 0).findViewById(R.id.rl_coupon_list_right_layout).performClick();

		ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		// The coupon code is on the clipboard, and the same code shows in the dialog.
		assertEquals("CP-8821", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("CP-8821", ((TextView) dialog.findViewById(R.id.tv_dialog_coupon_code)).getText().toString());
		assertEquals("打开惠家有", ((TextView) dialog.findViewById(R.id.tv_dialog_coupon_open)).getText().toString());
		dialog.findViewById(R.id.tv_dialog_coupon_cancle).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anIosOnlyCouponOnlyShowsItsToast() throws Exception {
		TestServer.startWith(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("coupons").get(0)
				.getAsJsonObject().addProperty("isExclusiveString", "4497472000090003"));
		open(TestServer.U1);
		TestServer.await(() -> adapter(0).getCount() == 3);
		row(0, 0).findViewById(R.id.rl_coupon_list_right_layout).performClick();
		assertEquals("请在苹果手机使用", TestServer.latestToast());
		assertTrue(!((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
	}

	@Test
	public void theDetailScreenShowsTheCoupon() throws Exception {
		TestServer.start();
		open(TestServer.U1);
		TestServer.await(() -> adapter(0).getCount() == 3);
		row(0, 0).findViewById(R.id.rl_coupon_list_left_layout).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The coupon is handed to the detail screen as a Serializable extra.
		assertEquals("CP-8821", ((AccountCouponInfo) intent.getSerializableExtra("couponEntity")).getCouponCode());

		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
		// TestServer.text reads a TextView's text by id; the money, code, limit and term are each
		// formatted from that one coupon.
		assertEquals("￥10", text(detail, R.id.tv_coupon_detail_money));
		assertEquals("CP-8821", text(detail, R.id.tv_coupon_detail_coupon));
		assertEquals("满100元可用", text(detail, R.id.tv_coupon_detail_limit));
		assertEquals("2015-03-01~2015-04-30", text(detail, R.id.tv_coupon_detail_term));
		assertEquals("满100减10", ((TextView) detail.getTitleTextView()).getText().toString());

		// the bottom bar uses it too
		detail.findViewById(R.id.ll_coupon_detail_bottom).performClick();
		// The bottom bar opens the same code dialog, so the latest dialog shows the same coupon
		// code.
		assertEquals("CP-8821", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_coupon_code)).getText().toString());
	}
}
