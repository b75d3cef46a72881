/*
 * Reaches PropertyDetailActivity the way a user does: by clicking the consume-detail row in
 * MyAccountActivity and opening the intent that click started. Once the four monthly rows have
 * loaded, it checks each column and the year headers. Months run newest first, and a header row
 * starts each year, so the list steps from 2015's March down to 2014's December.
 */
package com.dalsaza.minsns.module.firstpage;

import static com.dalsaza.minsns.module.firstpage.ListDriver.column;
import static com.dalsaza.minsns.module.firstpage.ListDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.personalcenter.MyAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Property detail (财产明细): the money history by month. */
@RunWith(RobolectricTestRunner.class)
public class PropertyDetailActivityTest {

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
	public void showsTheMoneyHistoryByMonthUnderYearHeaders() {
		// The intent is taken from the shadow, so the screen opens with whatever extras the row
		// puts on it.
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent(app, MyAccountActivity.class)).setup().get();
		account.findViewById(R.id.rl_my_account_account_consume_detail).performClick();
		PropertyDetailActivity screen = Robolectric.buildActivity(PropertyDetailActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview_money_detail);
		// The adapter is null until the first load sets it, so it is checked before rows is
		// called.
		TestServer.await(() -> list.getAdapter() != null && rows(list) == 4);

		// Descending months across the year boundary: 03, 02, 01, then 12 of the year before.
		assertEquals(List.of("03", "02", "01", "12"), column(list, R.id.tv_property_detail_month));
		assertEquals(List.of("33.00元", "11.00元", "25.00元", "1.50元"), column(list, R.id.tv_property_detail_rebate));
		assertEquals(List.of("1177.00元", "237.00元", "500.00元", "30.00元"), column(list, R.id.tv_property_detail_consume));
		assertEquals(List.of("富农", "富农", "中农", "中农"), column(list, R.id.tv_property_detail_level));
		assertEquals(List.of("保级成功", "升级成功", "再接再厉", "保级失败"), column(list, R.id.tv_property_detail_desc));
		// a header for each year, over its first month
		assertEquals("2015年", ListDriver.text(list, 0, R.id.tv_consume_detail_header_text));
		// ListDriver.text returns null when the row has no header view, as happens for a month
		// that is not the first of its year.
		assertNull(ListDriver.text(list, 1, R.id.tv_consume_detail_header_text));
		assertEquals("2014年", ListDriver.text(list, 3, R.id.tv_consume_detail_header_text));
	}
}
