/*
 * Robolectric tests of the MediaPhotoGridView picker over a test ContentProvider. Media answers
 * every query with one row per entry in PATHS. setUp fills PATHS with ten Camera pictures and one
 * screenshot, creates the files and registers Media for the media authority. The tests open the
 * picker, choose a folder from its list, tick cells with tick, go to PhotoDetailActivity and back
 * through parceled intents, and check the selection, the confirm label and the picker's result.
 */
package com.dalsaza.minsns.view.picturepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.message.PhotoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPhotoGridViewTest {

	/** The phone's media store: the pictures in PATHS. */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Columns follow whatever projection the caller asks for: DATA gets the path, _ID the
			// 1-based row number as text, DISPLAY_NAME the file name, and other columns stay null.
			// The uri, selection, args and sort order are ignored, so all eleven rows come back in
			// PATHS order.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < PATHS.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					if (MediaStore.Images.Media.DATA.equals(projection[k])) {
						row[k] = PATHS.get(i);
					} else if (MediaStore.Images.Media._ID.equals(projection[k])) {
						row[k] = String.valueOf(i + 1);
					} else if (MediaStore.Images.Media.DISPLAY_NAME.equals(projection[k])) {
						row[k] = new File(PATHS.get(i)).getName();
					}
				}
				c.addRow(row);
			}
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Static so that the provider instance Robolectric creates can read it; it is cleared and
	 * refilled before each test.
	 */
	static final List<String> PATHS = new ArrayList<>();
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		PATHS.clear();
		File root = Environment.getExternalStorageDirectory();
		for (int i = 0; i < 10; i++) {
			PATHS.add(new File(root, "DCIM/Camera/IMG_" + i + ".jpg").getPath());
		}
		// Ten files in DCIM/Camera and one in Pictures/Screenshots, so the folder list should hold
		// two entries, with Camera at 10.
		PATHS.add(new File(root, "Pictures/Screenshots/shot.png").getPath());
		for (String p : PATHS) {
			// Parent folders are made first, because createNewFile fails when the folder is
			// missing.
			new File(p).getParentFile().mkdirs();
			new File(p).createNewFile();
		}
		// MediaStore content URIs use the authority "media", so the picker's queries reach Media.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** As the system hands an intent to another screen: a copy, not the same lists. */
	private static Intent parceled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		// The read position is rewound to 0 before the copy is read back.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private static void tick(MediaPhotoGridView<?> picker, int position) {
		GridView grid = picker.findViewById(R.id.gridview);
		// Clicks the cell's view_select child, which toggles the tick; a click on the cell itself
		// opens the preview instead.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.view_select).performClick();
	}

	@Test
	public void picturesAreTickedInAFolderPreviewedAndReturned() {
		Intent open = new Intent(ctx, MediaPhotoGridView.class);
		open.putExtra("type", "2");
		MediaPhotoGridView<?> picker = Robolectric.buildActivity(MediaPhotoGridView.class, open).setup().get();

		// the folders, each with its count
		ListView folders = picker.findViewById(R.id.listview);
		assertEquals(2, folders.getAdapter().getCount());
		View camera = folders.getAdapter().getView(0, null, folders);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.folderName)).getText().toString());
		assertEquals("(10)", ((TextView) camera.findViewById(R.id.photosCount)).getText().toString());

		folders.performItemClick(null, 0, 0);
		assertEquals("Camera", ((TextView) picker.findViewById(R.id.title)).getText().toString());
		assertEquals(10, ((GridView) picker.findViewById(R.id.gridview)).getAdapter().getCount());
		tick(picker, 0);
		tick(picker, 1);
		// A second tick on position 1 removes it, which leaves paths 0 and 2 in tick order.
		tick(picker, 1);
		tick(picker, 2);
		assertEquals(List.of(PATHS.get(0), PATHS.get(2)), picker.imageAdapter.getSelectedPaths());

		// a cell opens the preview; back keeps the choice there
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 5, 5);
		// The preview is started for a result, and the tapped position travels as the "intex"
		// extra.
		ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(PhotoDetailActivity.class.getName(), preview.intent.getComponent().getClassName());
		assertEquals(5, preview.intent.getIntExtra("intex", -1));
		Activity detail = Robolectric.buildActivity(PhotoDetailActivity.class, parceled(preview.intent)).setup().get();
		assertEquals("确定(2)", ((TextView) detail.findViewById(R.id.tv_confirm)).getText().toString());
		detail.onBackPressed();
		// Back hands the preview's result to the picker, which keeps two ticked and stays open.
		shadowOf(picker).receiveResult(preview.intent, Activity.RESULT_OK, parceled(shadowOf(detail).getResultIntent()));
		assertFalse(picker.isFinishing());
		assertEquals("确定(2)", ((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString());

		picker.findViewById(R.id.tv_confirm).performClick();
		assertTrue(picker.isFinishing());
		// Confirm finishes with result code 33 and the ticked paths under "images".
		assertEquals(33, shadowOf(picker).getResultCode());
		assertEquals(List.of(PATHS.get(0), PATHS.get(2)), shadowOf(picker).getResultIntent().getStringArrayListExtra("images"));
	}

	@Test
	public void nineIsTheMostThatCanBeTickedAndConfirmingNothingStaysOpen() {
		MediaPhotoGridView<?> picker = Robolectric.buildActivity(MediaPhotoGridView.class,
				new Intent(ctx, MediaPhotoGridView.class)).setup().get();
		((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// With nothing ticked, confirm leaves the picker open.
		picker.findViewById(R.id.tv_confirm).performClick();
		assertFalse(picker.isFinishing());

		for (int i = 0; i < 10; i++) {
			tick(picker, i);
		}
		// Ten taps tick only nine; the limit toast is read after idling the main looper.
		assertEquals(9, picker.imageAdapter.getSelectedPaths().size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("最多可勾选9张", TestServer.latestToast());
	}
}
