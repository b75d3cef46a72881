/*
 * Tests the contact picker started from the SMS invite screen. PhonesProvider stands in for the
 * phone's address book under ContactsContract's authority. The picker groups contacts under letter
 * headers A–Z with "#" last, ticks contacts one by one or all at once, and returns the ticked ones
 * to the invite screen. The invite controller built in setUp is kept so the picker is always
 * opened from it with request code 123. The picker's result (code 345) is delivered back to it,
 * and a pause/resume cycle follows the delivery. The tests also cover jumping to a letter from the
 * index bar and the page shown with no network.
 */
package com.dalsaza.minsns.module.localmsgshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.ContactPersonEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J27: the contact picker reads the phone's contacts and hands the ticked ones to the invite screen. */
@RunWith(RobolectricTestRunner.class)
public class MiniContactPersonActivityTest {

	/** The phone's address book: name and number rows of ContactsContract's phone table. */
	public static class PhonesProvider extends ContentProvider {
		/**
		 * Returning true marks the provider as ready to serve queries.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor uses the caller's projection, and each row has two values, so the
			// picker's projection must name exactly two columns (name, then number) or addRow
			// throws.
			MatrixCursor rows = new MatrixCursor(projection);
			// Only the phone table's URI gets rows; any other URI gets an empty cursor.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				rows.addRow(new Object[] { "张伟", "139 1111 0001" });
				rows.addRow(new Object[] { "Alice", "+8613911110002" });
				rows.addRow(new Object[] { "李雷", "139-1111-0003" });
				// A contact with an empty name is listed under "#" with its number shown as the
				// name.
				rows.addRow(new Object[] { "", "13911110004" });
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			// The provider is read-only: getType, insert, delete and update do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final Context ctx = RuntimeEnvironment.getApplication();
	private ActivityController<MiniInstroduceActivity> invite;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
		// Registering under ContactsContract.AUTHORITY routes the picker's contact queries to
		// PhonesProvider.
		Robolectric.setupContentProvider(PhonesProvider.class, ContactsContract.AUTHORITY);
		// The controller is kept because results are delivered to it later and it is paused and
		// resumed.
		invite = Robolectric.buildActivity(MiniInstroduceActivity.class).setup();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Opens the picker the way the invite screen's contact icon does. */
	private MiniContactPersonActivity openPicker() {
		invite.get().findViewById(R.id.iv_addnum).performClick();
		ShadowActivity.IntentForResult started = shadowOf(invite.get()).getNextStartedActivityForResult();
		// The invite screen starts the picker for a result with request code 123.
		assertEquals(123, started.requestCode);
		MiniContactPersonActivity picker = Robolectric.buildActivity(MiniContactPersonActivity.class, started.intent).setup().get();
		// The contacts load asynchronously; the wait ends when the list has entries or when the
		// exception layout is shown.
		TestServer.await(() -> !picker.contactList.isEmpty() || picker.findViewById(R.id.layout_baseactivity_ecpectionlay).getVisibility() == View.VISIBLE);
		return picker;
	}

	private static List<String> rows(MiniContactPersonActivity picker) {
		List<String> out = new ArrayList<String>();
		for (ContactPersonEntity c : picker.contactList) {
			// People print as their name, with "*" when ticked, and letter headers print in
			// brackets, e.g. "[A]" then "Alice*".
			out.add(c.isPerson() ? c.getName() + (c.isSelected() ? "*" : "") : "[" + c.getName() + "]");
		}
		return out;
	}

	private static void tap(MiniContactPersonActivity picker, int position) {
		ListView list = picker.listView;
		// The position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Ticks the picked contacts, returns them and lists them, ticked, on the invite screen. */
	private void pickAndReturn(MiniContactPersonActivity picker) {
		picker.findViewById(R.id.btn_sure).performClick();
		ShadowActivity result = shadowOf(picker);
		assertTrue(picker.isFinishing());
		// The picker finishes with result code 345.
		assertEquals(345, result.getResultCode());
		shadowOf(invite.get()).receiveResult(new Intent(ctx, MiniContactPersonActivity.class), result.getResultCode(),
				result.getResultIntent());
		// The invite screen only shows the returned contacts after this pause/resume cycle.
		invite.pause().resume();
	}

	@Test
	public void contactsAreListedByLetterAndTheTickedOnesComeBackToTheInviteScreen() {
		MiniContactPersonActivity picker = openPicker();
		// Four letter headers plus four contacts give 8 entries; 李雷 sorts under L and 张伟 under Z
		// by the pinyin of their first character.
		assertEquals("[[A], Alice, [L], 李雷, [Z], 张伟, [#], 13911110004]", rows(picker).toString());
		assertEquals(8, picker.listView.getAdapter().getCount());

		// Positions 1 and 5 are Alice and 张伟.
		tap(picker, 1);
		tap(picker, 5);
		assertEquals("[[A], Alice*, [L], 李雷, [Z], 张伟*, [#], 13911110004]", rows(picker).toString());
		pickAndReturn(picker);

		MiniInstroduceActivity a = invite.get();
		assertEquals(2, a.contacts.size());
		List<String> numbers = new ArrayList<String>();
		for (ContactPersonEntity c : a.contacts) {
			assertTrue(c.isSelected());
			numbers.add(c.getPhoneNum());
		}
		// Returned numbers are normalised: "139 1111 0001" becomes "13911110001" and
		// "+8613911110002" becomes "13911110002".
		assertTrue(numbers.contains("13911110001") && numbers.contains("13911110002"));
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_miniinstroduce_contacts)).getAdapter().getCount());
		// Every returned contact is ticked, so the invite screen's select-all box is checked.
		assertTrue(((CheckBox) a.findViewById(R.id.cb_miniinstroduce_selectall)).isChecked());
		assertEquals(View.VISIBLE, a.sendLayout.getVisibility());
	}

	@Test
	public void selectAllTicksEveryContactAndEarlierPicksStayTicked() {
		MiniContactPersonActivity picker = openPicker();
		// Position 3 is 李雷.
		tap(picker, 3);
		pickAndReturn(picker);

		picker = openPicker();
		// Reopening the picker keeps 李雷 ticked from the earlier pick.
		assertEquals("[[A], Alice, [L], 李雷*, [Z], 张伟, [#], 13911110004]", rows(picker).toString());
		CheckBox all = picker.findViewById(R.id.cb_selecteall);
		all.performClick();
		assertEquals("[[A], Alice*, [L], 李雷*, [Z], 张伟*, [#], 13911110004*]", rows(picker).toString());
		tap(picker, 1);
		// Unticking any contact clears the select-all box.
		assertFalse(all.isChecked());
		assertEquals("[[A], Alice, [L], 李雷*, [Z], 张伟*, [#], 13911110004*]", rows(picker).toString());
		all.performClick();
		// The first click ticks everyone again and the second unticks everyone, including 李雷's
		// earlier pick.
		all.performClick();
		assertEquals("[[A], Alice, [L], 李雷, [Z], 张伟, [#], 13911110004]", rows(picker).toString());
	}

	@Test
	public void theIndexBarJumpsToALetter() {
		MiniContactPersonActivity picker = openPicker();
		View bar = picker.findViewById(R.id.layout);
		assertTrue(picker.itemHeight > 0);
		long now = SystemClock.uptimeMillis();
		// The index bar starts at "A", so "L" is entry 11 and its centre is 11.5 item heights
		// down; with itemHeight 20 that is y = 230.
		float y = picker.itemHeight * 11 + picker.itemHeight / 2f; // "L"
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(View.VISIBLE, picker.sectionHint.getVisibility());
		assertEquals("L", picker.sectionHint.getText().toString());
		// "L" maps to list index 2, the position of the "[L]" header.
		assertEquals(Integer.valueOf(2), picker.sectionPositions.get("L"));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// Lifting the finger hides the letter hint again.
		assertEquals(View.GONE, picker.sectionHint.getVisibility());
	}

	@Test
	public void withoutANetworkThePickerShowsTheNoNetworkPage() {
		// Without a network the picker shows its exception page and loads no contacts.
		TestServer.setNetwork(ctx, false);
		MiniContactPersonActivity picker = openPicker();
		assertTrue(picker.contactList.isEmpty());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.layout_baseactivity_ecpectionlay).getVisibility());
	}
}
