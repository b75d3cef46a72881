/*
 * Exercises the recommend feed, the post detail screen, the comment page, collecting and the
 * picture viewer against the local TestServer, signed in as U1 before each test. openRecommend
 * builds MainActivity, selects tab 1 and moves the business-circle pager to page 2 to reach the
 * RecommendFragment. adapter unwraps the list's header/footer wrapper to get the PagedListAdapter,
 * whose count and page the tests check. Loads finish asynchronously, so each step that sends a
 * request is followed by TestServer.await. Several tests stop and restart the server or switch the
 * network off part way through to drive the failure paths, and tearDown stops the server
 * afterwards.
 */
package com.dalsaza.minsns.module.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.common.CommonWebViewActivity;
import com.dalsaza.minsns.entity.Collections;
import com.dalsaza.minsns.module.personalcenter.CollectionActivity;
import com.dalsaza.minsns.entity.PostCommentList;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.module.businesscircle.BusinessCircleFragment;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.dalsaza.minsns.view.viewpager.FragmentTabAdapter;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.PagedListAdapter;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * A field because openRecommend sets it and the feed test later reads the activities it
	 * started.
	 */
	private MainActivity main;

	/** The recommend page of the business-circle tab. */
	private RecommendFragment openRecommend() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 1 is the business-circle tab; the looper idle lets the fragment transaction commit,
		// so findFragmentByTag can find the fragment by its class name.
		main.selectTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		BusinessCircleFragment circle = (BusinessCircleFragment) main.getSupportFragmentManager()
				.findFragmentByTag(BusinessCircleFragment.class.getName());
		ViewPager pager = (ViewPager) circle.getView().findViewById(R.id.ViewPager_business_circle);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Taken from the adapter's getItem(2), the same index the pager was moved to.
		return (RecommendFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(2);
	}

	private static PagedListAdapter<?> adapter(ListView list) {
		// The list wraps its adapter in a HeaderViewListAdapter to hold the header and footer
		// views, so the list's adapter cannot be cast straight to PagedListAdapter.
		return (PagedListAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}


	private <T extends Activity> T open(Class<T> type, String key, String value) {
		// setup() runs the activity through create, start and resume, so its first load has
		// already begun when this returns.
		return Robolectric.buildActivity(type, new Intent(ctx, type).putExtra(key, value)).setup().get();
	}

	@Test
	public void recommendedPostsPageRefreshAndOpenThePostDetail() throws Exception {
		RecommendFragment f = openRecommend();
		ListView list = (ListView) f.getView().findViewById(R.id.listview_recommend_list);
		// The first page brings 10 posts. Scrolling to the end loads a second page that brings
		// only 2 more, 12 in all, and that short page leaves the footer in STATE_NO_MORE.
		TestServer.await(() -> adapter(list).getCount() == 10);
		TestServer.scrollToEnd(list);
		TestServer.await(() -> adapter(list).getCount() == 12);
		assertEquals(RefreshFooterView.STATE_NO_MORE, f.footerView.getState());

		// A header refresh starts again from the first page: the count drops back to 10 instead of
		// growing past 12.
		f.onHeaderRefresh();
		TestServer.await(() -> adapter(list).getCount() == 10);
		assertTrue(TestServer.onScreen(list));

		// sharing a post from the list counts the share
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_business_circle_share_layout).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_shareview_platform)).performItemClick(null, 0, 0);
		// Picking the first platform for row 0 raises that item's share number from 36 to 37,
		// which is read from the adapter's data rather than from a view.
		TestServer.await(() -> "37".equals(((PostsList) adapter(list).getItem(0)).getShareNum()));

		// Tapping row 0 starts RecommendDetailActivity with the post's id in the post_id extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P001", detail.getStringExtra("post_id"));
	}

	@Test
	public void postsFailedNextPageEmptyListAndNoNetwork() throws Exception {
		RecommendFragment f = openRecommend();
		ListView list = (ListView) f.getView().findViewById(R.id.listview_recommend_list);
		TestServer.await(() -> adapter(list).getCount() == 10);
		// With the server stopped, the next-page request fails: the footer shows STATE_FAILED and
		// the adapter's page stays at 0. After a restart, a click on the footer retries the same
		// page and reaches 12.
		TestServer.stop();
		TestServer.scrollToEnd(list);
		TestServer.await(() -> f.footerView.getState() == RefreshFooterView.STATE_FAILED);
		assertEquals(0, adapter(list).getPage());
		TestServer.start();
		f.footerView.performClick();
		TestServer.await(() -> adapter(list).getCount() == 12);

		TestServer.stop();
		// A restart with an empty posts array makes the first page empty. The fragment then shows
		// its no-data layout with the "no recommendations" text.
		TestServer.startWith(d -> d.add("posts", new JsonArray()));
		RecommendFragment empty = openRecommend();
		View noData = empty.getView().findViewById(R.id.in_nodata_layout);
		TestServer.await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals("暂无推荐", ((TextView) noData.findViewById(R.id.tv_nodata_text)).getText().toString());

		// With the network reported off, a newly opened fragment shows its no-network layout and
		// the no-network toast.
		TestServer.setNetwork(ctx, false);
		RecommendFragment offline = openRecommend();
		assertEquals(View.VISIBLE, offline.getView().findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
	}

	@Test
	public void thePostDetailShowsItsArticleNewestCommentsAndCountsABrowse() {
		RecommendDetailActivity a = open(RecommendDetailActivity.class, "post_id", "P001");
		TextView title = (TextView) a.findViewById(R.id.tv_recommend_detail_title);
		ListView comments = (ListView) a.findViewById(R.id.lv_detail_comment_list);
		// Waits for both the article title and the comment list's adapter before any counts are
		// read.
		TestServer.await(() -> "春季护肤必备清单".equals(title.getText().toString()));
		TestServer.await(() -> comments.getAdapter() != null);
		assertEquals("12人收藏", ((TextView) a.findViewById(R.id.tv_recommend_detail_collection_num)).getText().toString());
		assertEquals("36人分享", ((TextView) a.findViewById(R.id.tv_recommend_detail_share)).getText().toString());
		assertEquals("换季皮肤干燥？这几样好物帮你轻松应对。", ((TextView) a.findViewById(R.id.tv_recommend_detail_intro)).getText().toString());
		assertEquals("23条评论", ((TextView) a.findViewById(R.id.tv_recommend_detail_commentnum)).getText().toString());
		// Only 5 of the 23 comments appear on the detail, newest first, so item 0 carries the
		// highest floor, 23.
		assertEquals(5, comments.getAdapter().getCount());
		assertEquals("23", ((PostCommentList) comments.getAdapter().getItem(0)).getFloor());

		LinearLayout article = (LinearLayout) a.findViewById(R.id.recommend_detail_article_mainlayout);
		assertTrue(TestServer.onScreen(article));
		// The article layout holds one child. Inside it, the text-and-image group has 2 children
		// and the product group has 2 rows.
		assertEquals(1, article.getChildCount());
		ViewGroup textAndImages = (ViewGroup) article.findViewById(R.id.ll_detail_article_content_and_img);
		assertEquals(2, textAndImages.getChildCount());
		ViewGroup products = (ViewGroup) article.findViewById(R.id.ll_detail_article_product);
		assertEquals(2, products.getChildCount());
		assertEquals("补水保湿面霜", ((TextView) products.getChildAt(0).findViewById(R.id.tv_recommend_product_title)).getText().toString());
		// A product row opens CommonWebViewActivity, whose URL ends with the goods path for G001.
		products.getChildAt(0).performClick();
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), product.getComponent().getClassName());
		assertTrue(product.getStringExtra("URL").endsWith("/goods/G001/betagroup"));

		// the visit counted a browse, which a pull to refresh (itself not counted) shows
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.drumv_recommend_detail_pulltorefresh);
		// Calling onRefresh directly skips the drag gesture; the wait then expects the seen count
		// the server now reports.
		pull.onRefresh(pull);
		TextView seen = (TextView) a.findViewById(R.id.tv_recommend_detail_seennum);
		TestServer.await(() -> seen.getText().toString().equals("861人看过"));
	}

	@Test
	public void collectingAndUncollectingAPostShowsInTheFavourites() throws Exception {
		RecommendDetailActivity a = open(RecommendDetailActivity.class, "post_id", "P002");
		TextView count = (TextView) a.findViewById(R.id.tv_recommend_detail_collection_num);
		// P002 starts at 8 collections with the star unselected. One click gives 9, a selected
		// star and the success toast; a second click restores 8 and the unselected star.
		TestServer.await(() -> count.getText().toString().equals("8人收藏"));
		View star = a.findViewById(R.id.iv_recommend_detail_collection);
		assertFalse(star.isSelected());
		star.performClick();
		TestServer.await(() -> count.getText().toString().equals("9人收藏"));
		assertTrue(star.isSelected());
		assertEquals(ctx.getString(R.string.recommend_detail_collection_success), TestServer.latestToast());
		// favourites() builds a fresh CollectionActivity, so this checks the favourites screen as
		// newly loaded, not the detail's own state.
		assertTrue(favourites().contains("P002"));

		star.performClick();
		TestServer.await(() -> count.getText().toString().equals("8人收藏"));
		assertFalse(star.isSelected());
		assertFalse(favourites().contains("P002"));
		a.onBackPressed();
		// Backing out after uncollecting returns a result intent with isDelete set to true.
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isDelete", false));
	}

	/** The post ids in the personal centre's favourites list. */
	private String favourites() {
		CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView list = (ListView) c.findViewById(R.id.listview_collection);
		StringBuilder ids = new StringBuilder();
		// A pass that finds no Collections items appends nothing, so the ids come from the single
		// pass that found some. The wait only ends once at least one id exists, so the check after
		// uncollecting expects another favourite to remain.
		TestServer.await(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof Collections) {
					ids.append(((Collections) list.getAdapter().getItem(i)).getPost_id()).append(',');
				}
			}
			return ids.length() > 0;
		});
		return ids.toString();
	}

	@Test
	public void commentsPageWithFloorsPostAndReplyAndReport() {
		CommentActivity a = open(CommentActivity.class, "pid", "P001");
		ListView list = (ListView) a.findViewById(R.id.listview_comment);
		// The first page holds 20 of the 23 comments, newest first, with floor 23 at index 0.
		// Scrolling adds the last 3, ending with floor 1 at index 22.
		TestServer.await(() -> adapter(list).getCount() == 20);
		assertTrue(TestServer.onScreen(list));
		assertEquals("23", ((PostCommentList) adapter(list).getItem(0)).getFloor());
		TestServer.scrollToEnd(list);
		TestServer.await(() -> adapter(list).getCount() == 23);
		assertEquals("1", ((PostCommentList) adapter(list).getItem(22)).getFloor());

		// a pull starts over at the first page, without doubled rows
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.drumv_comment_pulltorefresh);
		pull.onRefresh(pull);
		TestServer.await(() -> adapter(list).getCount() == 20);
		// The real-time pause gives any late page response time to arrive. That way the check for
		// 20 distinct comment codes would see rows appended after the refresh.
		TestServer.waitRealTime(1000);
		java.util.Set<String> codes = new java.util.HashSet<>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			codes.add(((PostCommentList) adapter(list).getItem(i)).getCommentCode());
		}
		assertEquals(20, codes.size());

		EditText input = (EditText) a.findViewById(R.id.et_comment_edittext);
		View send = a.findViewById(R.id.tv_comment_send);
		// Sending with an empty input shows the no-content toast. Setting 200 characters shows the
		// max-length toast on the text change itself, before any send.
		send.performClick();
		assertEquals(ctx.getString(R.string.comment_nocontent), TestServer.latestToast());
		// new char[200] holds 200 '\0' characters; replacing each one yields a 200-character
		// string of one repeated character.
		input.setText(new String(new char[200]).replace('\0', '好'));
		assertEquals(ctx.getString(R.string.comment_maxlenth), TestServer.latestToast());

		input.setText("写得好");
		send.performClick();
		// After a send the list reloads to 20 rows, with the new comment first at floor 24, one
		// above the previous top of 23.
		TestServer.await(() -> adapter(list).getCount() == 20 && "写得好".equals(((PostCommentList) adapter(list).getItem(0)).getContent()));
		assertEquals("24", ((PostCommentList) adapter(list).getItem(0)).getFloor());

		// a tap on a comment replies to it
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		String who = ((PostCommentList) adapter(list).getItem(1)).getNickName();
		assertEquals("回复" + who + ":", input.getHint().toString());
		input.setText("谢谢");
		send.performClick();
		TestServer.await(() -> "谢谢".equals(((PostCommentList) adapter(list).getItem(0)).getContent()));
		assertEquals(who, ((PostCommentList) adapter(list).getItem(0)).getPublisher());

		// a long press reports it
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_report_confirm).performClick();
		TestServer.await(() -> ctx.getString(R.string.comment_thanks_report).equals(TestServer.latestToast()));
	}

	@Test
	public void detailAndCommentsOfflineAndAFailedCommentPage() {
		// With the network off before opening, the detail shows its no-network layout and hides
		// its main frame, and the comment page shows its no-network layout and toast.
		TestServer.setNetwork(ctx, false);
		RecommendDetailActivity detail = open(RecommendDetailActivity.class, "post_id", "P001");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.recommend_detail_framelayout).getVisibility());
		CommentActivity offline = open(CommentActivity.class, "pid", "P001");
		assertEquals(View.VISIBLE, offline.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(ctx, true);
		// With the network back on, tapping the no-network image reloads the detail: the title
		// appears, the no-network layout hides and the article is on screen.
		detail.findViewById(R.id.iv_nonet).performClick();
		TextView title = (TextView) detail.findViewById(R.id.tv_recommend_detail_title);
		TestServer.await(() -> "春季护肤必备清单".equals(title.getText().toString()));
		assertEquals(View.GONE, detail.findViewById(R.id.in_nonet_layout).getVisibility());
		assertTrue(TestServer.onScreen(detail.findViewById(R.id.recommend_detail_article_mainlayout)));

		CommentActivity a = open(CommentActivity.class, "pid", "P001");
		ListView list = (ListView) a.findViewById(R.id.listview_comment);
		TestServer.await(() -> adapter(list).getCount() == 20);
		// A failed next page on the comments leaves page 0 and the 20 rows already loaded.
		TestServer.stop();
		TestServer.scrollToEnd(list);
		TestServer.await(() -> a.footerView.getState() == RefreshFooterView.STATE_FAILED);
		assertEquals(0, adapter(list).getPage());
		assertEquals(20, adapter(list).getCount());
	}

	/** Touches the view for holdMillis, lets go, and waits out the double-tap time. */
	private static void press(View v, long holdMillis) {
		// The press is at (5,5). Idling the looper for holdMillis lets a long-press timeout fire,
		// and the 500 ms after ACTION_UP lets delayed tap handling run. With 1000 ms the save menu
		// opens; with 0 the tap closes the viewer.
		long down = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMillis));
		long up = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	@Test
	public void thePictureViewerShowsPositionClosesOnTapAndSavesOnLongPress() {
		RecommendDetailActivity a = open(RecommendDetailActivity.class, "post_id", "P001");
		View cover = a.findViewById(R.id.iv_recommend_detail_topurl);
		// Waits until the cover has a tag before clicking it to open the viewer.
		TestServer.await(() -> cover.getTag() != null);
		cover.performClick();
		Intent pictures = shadowOf(a).getNextStartedActivity();
		assertEquals(RecommendImageDetailActivity.class.getName(), pictures.getComponent().getClassName());

		RecommendImageDetailActivity viewer = Robolectric.buildActivity(RecommendImageDetailActivity.class, pictures).setup().get();
		TextView tip = (TextView) viewer.findViewById(R.id.tv_big_pic_tip);
		// The tip shows position over total: page index 0 of 2 shows 1/2, and setCurrentItem(1)
		// shows 2/2.
		assertEquals("1/2", tip.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager_big_picture);
		pager.setCurrentItem(1);
		assertEquals("2/2", tip.getText().toString());
		ImageView page = (ImageView) pager.getChildAt(1);
		TestServer.await(() -> page.getDrawable() != null);
		// External storage is marked mounted before the long press, because the save writes under
		// the external storage directory.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		press(page, 1000);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		menu.performItemClick(null, 0, 0);
		// The file is named after the post id under minisns/picture. The latest toast is the
		// assert's message, so a failed save shows why.
		java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "minisns/picture/P001.jpg");
		assertTrue(TestServer.latestToast(), saved.exists());

		press(page, 0);
		assertTrue(viewer.isFinishing());
	}
}
