/*
 * Opens the main screen's business-circle tab under Robolectric, with TestServer running and U1
 * signed in, and checks its four pages: the hot-list and super-rebate goods lists, the recommend
 * posts and the classify web page. Helpers reach a page through the pager's FragmentTabAdapter.
 * They reach a goods adapter by unwrapping the list's HeaderViewListAdapter, and the footer by
 * rendering each row. Tests that need other data stop the server and restart it with a Consumer
 * that edits its data, such as MORE_GOODS. The tests cover row content and clicks, offset paging,
 * a failed page and its retry, the empty and offline states, share counting and the classify
 * page's JavaScript bridge and link handling.
 */
package com.dalsaza.minsns.module.businesscircle;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.GoodsCricleInfo;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.module.recommend.RecommendFragment;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.dalsaza.minsns.view.viewpager.FragmentTabAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import app.adapter.BusinessCircleAdapter;

@RunWith(RobolectricTestRunner.class)
public class BusinessCircleTest {
	/**
	 * The Robolectric application, used for sign-in, network switching and string lookups.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private ViewPager pager;

	/** 15 hot-list goods instead of 8, so the list has a second page. */
	private static final Consumer<JsonObject> MORE_GOODS = d -> {
		JsonArray goods = d.getAsJsonArray("goods");
		for (int i = 0; i < 7; i++) {
			JsonObject g = goods.get(i).getAsJsonObject().deepCopy();
			g.addProperty("goodsCode", "H10" + i);
			g.addProperty("salesCount", String.valueOf(i));
			goods.add(g);
		}
	};

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Opens the business-circle tab of the main screen. */
	private void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(1);
		// Idling the main looper lets the tab switch commit its fragment before the fragment is
		// looked up by its class-name tag.
		shadowOf(Looper.getMainLooper()).idle();
		BusinessCircleFragment circle = (BusinessCircleFragment) main.getSupportFragmentManager()
				.findFragmentByTag(BusinessCircleFragment.class.getName());
		pager = (ViewPager) circle.getView().findViewById(R.id.ViewPager_business_circle);
	}

	private View page(int i) {
		// getItem returns the page's fragment, and its view is read from there.
		return ((FragmentTabAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private ListView goodsList(int i) {
		return (ListView) page(i).findViewById(R.id.listview_base_business_circle);
	}

	private static BusinessCircleAdapter adapter(ListView list) {
		// Header and footer views make the ListView wrap its adapter, so the goods adapter is
		// reached through getWrappedAdapter.
		return (BusinessCircleAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static RefreshFooterView footer(ListView list) {
		// Renders every position, footers included, and returns the first RefreshFooterView. If
		// none is found the AssertionError fails the test with a clear message.
		for (int i = 0; i < list.getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v instanceof RefreshFooterView) {
				return (RefreshFooterView) v;
			}
		}
		throw new AssertionError("no footer");
	}


	@Test
	public void theTabHoldsHotListSuperRebateRecommendAndClassifyUnderATabStrip() {
		openTab();
		FragmentTabAdapter tabs = (FragmentTabAdapter) pager.getAdapter();
		assertEquals(4, tabs.getCount());
		assertEquals("热销榜", tabs.getPageTitle(0));
		assertEquals("超级返", tabs.getPageTitle(1));
		assertTrue(tabs.getItem(2) instanceof RecommendFragment);
		assertTrue(tabs.getItem(3) instanceof ClassifyFragment);
		// The tab strip's first child holds one view per tab, which is four here.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pstb_business_circle)).getChildAt(0);
		assertEquals(4, strip.getChildCount());

		// Tapping the third strip entry must move the pager to the recommend page, whose posts
		// then load and show on screen.
		strip.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		ListView posts = (ListView) page(2).findViewById(R.id.listview_recommend_list);
		TestServer.await(() -> posts.getAdapter().getCount() > 1);
		assertTrue(TestServer.onScreen(posts));
	}

	@Test
	public void goodsShowPricesCountsAndMarksAndARowOpensTheGoodsPage() {
		openTab();
		ListView hot = goodsList(0);
		// The default data gives the hot list 8 goods.
		TestServer.await(() -> adapter(hot).getCount() == 8);
		assertTrue(TestServer.onScreen(hot));
		BusinessCircleAdapter a = adapter(hot);
		View first = a.getView(0, null, hot);
		assertEquals("【惠家有】婴儿湿巾 80抽×6", text(first, R.id.tv_business_circle_goods_title));
		assertTrue(text(first, R.id.tv_business_circle_goods_curprice).contains("39.90"));
		assertTrue(text(first, R.id.tv_business_circle_goods_rabate_money).contains("2.00"));
		assertEquals("40人分享", text(first, R.id.tv_business_circle_goods_share));
		assertTrue(text(first, R.id.tv_business_circle_goods_sales_count).contains("3200"));
		assertEquals(View.GONE, first.findViewById(R.id.ll_business_circle_timelayout).getVisibility());
		// the hot list shows no countdown
		assertFalse(TestServer.onScreen(hot.getChildAt(0).findViewById(R.id.cv_business_circle_goods_time)));
		assertEquals(View.GONE, first.findViewById(R.id.rl_business_circle_goodsimg_layout).getVisibility());

		// sold out (limitStock 0): the mark, and the row opens nothing
		int soldOut = indexOf(a, "G004");
		View row = a.getView(soldOut, null, hot);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_business_circle_goods_sold_out).getVisibility());
		hot.performItemClick(row, soldOut, soldOut);
		// A null next activity shows that tapping the sold-out row started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		hot.performItemClick(first, 0, 0);
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondWebView.class.getName(), goods.getComponent().getClassName());
		// The URL is passed as the assertion message, so a failure shows which URL was opened.
		assertTrue(goods.getStringExtra("url"), goods.getStringExtra("url").contains("G003"));

		// super rebate: a countdown instead of sales; ended and sold-out marks
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rebate = goodsList(1);
		// The super-rebate list holds 7 goods in the default data. G011 is still running, G015 has
		// ended and G013 is sold out.
		TestServer.await(() -> adapter(rebate).getCount() == 7);
		assertTrue(TestServer.onScreen(rebate));
		BusinessCircleAdapter r = adapter(rebate);
		View running = r.getView(indexOf(r, "G011"), null, rebate);
		assertEquals(View.VISIBLE, running.findViewById(R.id.ll_business_circle_timelayout).getVisibility());
		assertEquals(View.GONE, running.findViewById(R.id.ll_business_circle_xiaoliang).getVisibility());
		assertTrue(text(running, R.id.cv_business_circle_goods_time).length() > 0);
		View ended = r.getView(indexOf(r, "G015"), null, rebate);
		assertEquals(View.VISIBLE, ended.findViewById(R.id.iv_business_circle_goods_end).getVisibility());
		View gone = r.getView(indexOf(r, "G013"), null, rebate);
		assertEquals(View.VISIBLE, gone.findViewById(R.id.iv_business_circle_goods_sold_out).getVisibility());
	}

	private static int indexOf(BusinessCircleAdapter a, String code) {
		// A linear search by goods code. A missing code fails the test with that code as the
		// message.
		for (int i = 0; i < a.getCount(); i++) {
			GoodsCricleInfo g = a.getItem(i);
			if (code.equals(g.getGoodsInfo().getGoodsCode())) {
				return i;
			}
		}
		throw new AssertionError(code);
	}

	@Test
	public void theListPagesByOffsetAndPullToRefreshStartsOver() throws Exception {
		TestServer.stop();
		TestServer.startWith(MORE_GOODS);
		openTab();
		ListView hot = goodsList(0);
		// With MORE_GOODS the first request returns 10 of the 15 goods. Scrolling to the end asks
		// for the next offset and gets the remaining 5.
		TestServer.await(() -> adapter(hot).getCount() == 10);
		TestServer.scrollToEnd(hot);
		TestServer.await(() -> adapter(hot).getCount() == 15);
		assertEquals("H100", adapter(hot).getItem(14).getGoodsInfo().getGoodsCode());
		// After all 15 goods are loaded, the footer reports that there are no more.
		assertEquals(RefreshFooterView.STATE_NO_MORE, footer(hot).getState());

		((BusinessCircleBaseFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(0)).onHeaderRefresh();
		TestServer.await(() -> adapter(hot).getCount() == 10);
	}

	@Test
	public void aFailedNextPageShowsTheRetryFooterAndARetryLoadsTheSamePage() throws Exception {
		TestServer.stop();
		TestServer.startWith(MORE_GOODS);
		openTab();
		ListView hot = goodsList(0);
		TestServer.await(() -> adapter(hot).getCount() == 10);
		// Stopping the server after the first page makes the next-page request fail. The page
		// index stays 0 and the list keeps its 10 goods.
		TestServer.stop();
		TestServer.scrollToEnd(hot);
		TestServer.await(() -> footer(hot).getState() == RefreshFooterView.STATE_FAILED);
		assertEquals(0, adapter(hot).getPage());
		assertEquals(10, adapter(hot).getCount());

		TestServer.startWith(MORE_GOODS);
		// The footer click retries the same page, so once the server is back the count reaches 15
		// again.
		footer(hot).performClick();
		TestServer.await(() -> adapter(hot).getCount() == 15);
	}

	@Test
	public void anEmptyListSaysSoAndNoNetworkShowsTheNoNetworkPage() throws Exception {
		TestServer.stop();
		TestServer.startWith(d -> d.add("goods", new JsonArray()));
		openTab();
		ListView hot = goodsList(0);
		// With an empty goods array the list gains a second footer, the no-data notice, rendered
		// in the last position.
		TestServer.await(() -> hot.getFooterViewsCount() == 2);
		View empty = hot.getAdapter().getView(hot.getAdapter().getCount() - 1, null, hot);
		assertEquals("暂无商品", text(empty, R.id.tv_nodata_text));
		assertFalse("a tap on the notice is no goods row", hot.getAdapter().isEnabled(hot.getAdapter().getCount() - 1));

		TestServer.setNetwork(ctx, false);
		// The tab is opened again with the network off, so the hot-list page starts in its offline
		// state.
		openTab();
		View offline = page(0);
		assertEquals(View.VISIBLE, offline.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		TestServer.setNetwork(ctx, true);
		// With the network back on, tapping the no-network image hides the offline layout.
		offline.findViewById(R.id.iv_nonet).performClick();
		assertEquals(View.GONE, offline.findViewById(R.id.in_nonet_layout).getVisibility());
	}

	@Test
	public void pickingASharePlatformCountsTheShare() {
		openTab();
		ListView hot = goodsList(0);
		TestServer.await(() -> adapter(hot).getCount() == 8);
		View first = adapter(hot).getView(0, null, hot);
		first.findViewById(R.id.include_share).performClick();
		GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_shareview_platform);
		platforms.performItemClick(null, 0, 0);
		// Choosing the first platform raises the first goods' share count from 40 to 41, and the
		// row text follows.
		TestServer.await(() -> adapter(hot).getItem(0).getShareCount() == 41);
		assertEquals("41人分享", text(adapter(hot).getView(0, null, hot), R.id.tv_business_circle_goods_share));
	}

	@Test
	public void aShareClosedWithBackLeavesTheNextGoodsItsOwnShare() {
		openTab();
		ListView hot = goodsList(0);
		TestServer.await(() -> adapter(hot).getCount() == 8);
		adapter(hot).getView(0, null, hot).findViewById(R.id.include_share).performClick();
		// Cancelling works like Back. The dialog for the second goods must then carry the second
		// goods' own data, which the "sms_body" extra proves by holding its code.
		ShadowDialog.getLatestDialog().cancel();
		adapter(hot).getView(1, null, hot).findViewById(R.id.include_share).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_shareview_platform)).performItemClick(null, 5, 5);
		String sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(sms, sms.contains(adapter(hot).getItem(1).getGoodsInfo().getGoodsCode()));
	}

	@Test
	public void classifyLoadsItsPageItsBridgeOpensAGoodsPageAndOtherHostsOpenInTheBrowser() {
		openTab();
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		android.webkit.WebView web = (android.webkit.WebView) page(3).findViewById(R.id.wv_main);
		// The classify page loads the shop's group page with the signed-in user's mobile at the
		// end of the URL.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://s.shop.example/group.aspx")
				&& shadowOf(web).getLastLoadedUrl().endsWith("mobile=13800000000"));
		// The page calls the app through the interface registered as "notify". A goodsdetail
		// message opens SecondWebView with the pid in its URL.
		ClassifyJsBridge bridge = (ClassifyJsBridge) shadowOf(web).getJavascriptInterface("notify");
		bridge.notifyOnAndroid("{\"type\":\"goodsdetail\",\"obj\":{\"pid\":\"G001\"}}");
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondWebView.class.getName(), goods.getComponent().getClassName());
		assertTrue(goods.getStringExtra("url").contains("G001"));
		// a link on the shop loads here, beside the bridge; one to another host opens in the browser
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://s.shop.example/group.aspx?act=p&pid=G002");
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pid=G002"));
		// A link to another host is overridden, so the WebView keeps its last URL and the link is
		// started as an activity with that data string.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/p"));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("pid=G002"));
		assertEquals("http://other.example/p", shadowOf(main).getNextStartedActivity().getDataString());

		// signed out, the classify page is the login page
		TestServer.signIn(ctx, "");
		openTab();
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		android.webkit.WebView login = (android.webkit.WebView) page(3).findViewById(R.id.wv_main);
		assertTrue(shadowOf(login).getLastLoadedUrl().startsWith("http://api.group.example/cgroup/web/grouppageSecond/login.html?web_api_key="));
		assertEquals(View.GONE, main.findViewById(R.id.rg_main_bottom).getVisibility());
	}
}
