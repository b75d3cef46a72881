/*
 * Goes from RebateDetailActivity's first record to ReturnDetailActivity. The intent that the row
 * click started is used as is, after its rebateUid extra is checked. The test waits for the status
 * text as the sign that the detail has loaded. It then checks the buyer, the order, and the
 * expandable goods list. That list's layout height grows when its group expands and returns to the
 * same value when the group collapses.
 */
package com.dalsaza.minsns.module.firstpage;

import static com.dalsaza.minsns.TestServer.text;
import static com.dalsaza.minsns.module.firstpage.ListDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rebate detail (返利详情), opened from a rebate record. */
@RunWith(RobolectricTestRunner.class)
public class ReturnDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(app, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	@Test
	public void aRebateRecordOpensItsDetailWithTheItemsThatExpand() {
		// Built with no intent of its own, because only its list and the intent its row starts
		// matter here.
		RebateDetailActivity records = Robolectric.buildActivity(RebateDetailActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.slhlv_rebate_detail_listview);
		TestServer.await(() -> rows(list) == 10);
		// The view passed is a freshly built row from the adapter, not a child of the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
		Intent intent = shadowOf(records).getNextStartedActivity();
		assertEquals("R101", intent.getStringExtra("rebateUid"));

		ReturnDetailActivity detail = Robolectric.buildActivity(ReturnDetailActivity.class, intent).setup().get();
		TextView status = (TextView) detail.findViewById(R.id.tv_returndetail_ordercurrentstatus);
		// The status text starts empty and is filled by the load, so a non-empty text means the
		// detail has arrived.
		TestServer.await(() -> status.length() > 0);
		View user = detail.findViewById(R.id.in_returndetail_userinfo);
		assertEquals("刘洋", text(user, R.id.tv_itemicon_nickname));
		assertEquals("富农", text(user, R.id.tv_itemicon_level));
		assertEquals("已付款", status.getText().toString());
		// These views are looked up from the window's decor view rather than from one included
		// layout.
		assertEquals("340.00元", text(detail.getWindow().getDecorView(), R.id.tv_itemcurrentinfo_ordermoney));
		assertEquals("惠家有", text(detail.getWindow().getDecorView(), R.id.tv_itemcurrentinfo_orderapp));

		ExpandableListView items = (ExpandableListView) detail.findViewById(R.id.elv_returndetail_orderdetail);
		View group = items.getExpandableListAdapter().getGroupView(0, false, null, items);
		// The group's total, 17.00元, equals the money of the first rebate record that was clicked.
		assertEquals("17.00元", text(group, R.id.tv_rebatemoneygroup_moneycount));
		assertEquals(2, items.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(TestServer.onScreen(items));
		// The list's height is set in its layout params, so the collapsed value is saved to
		// compare after expanding and collapsing.
		int collapsed = items.getLayoutParams().height;

		items.performItemClick(group, 0, items.getItemIdAtPosition(0));
		assertTrue(items.isGroupExpanded(0));
		assertTrue(items.getLayoutParams().height > collapsed);
		// Child 1, the second of the two goods.
		View child = items.getExpandableListAdapter().getChildView(0, 1, true, null, items);
		assertEquals("不粘锅", text(child, R.id.tv_rebatemoneyitem_goodsname));
		assertEquals("(5%)", text(child, R.id.tv_rebatemoneyitem_rebatecount));
		assertEquals("5.00元", text(child, R.id.tv_rebatemoneyitem_money));

		// A second click on the group collapses it and restores exactly the saved height.
		items.performItemClick(group, 0, items.getItemIdAtPosition(0));
		assertEquals(collapsed, items.getLayoutParams().height);
	}
}
