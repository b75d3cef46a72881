/*
 * Runs a photo picker activity. It scans the media store for images, groups them by parent folder
 * into a folder list, and on a folder tap shows that folder's images in a grid where the user
 * marks up to maxSelect paths. The selection starts from the intent extra and is held in
 * selectedPaths, which the grid adapter, the select-click listener, the detail-screen listener and
 * onActivityResult all share. currentState records which screen is shown. Back and the left button
 * return from the grid to the folder list; confirm returns the selected paths with result code 33.
 */
package com.dalsaza.minsns.view.picturepic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ListViewUtil;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.ImageDirectoryVo;
import com.dalsaza.minsns.entity.ImageFileVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MediaPhotoGridView<Holder> extends FragmentActivity implements OnClickListener {

	public static final String KEY_CURRENT_STATE = "currentState";
	/**
	 * State codes read from KEY_CURRENT_STATE; only STATE_FOLDER and STATE_IMAGES change the
	 * layout in switchState.
	 */
	public static final int STATE_FOLDER = 0x01;
	public static final int STATE_IMAGES = 0x02;
	public static final int STATE_PREVIEW = 0x03;
	public static final int STATE_CONFIRM = 0x04;
	public static final String KEY_SELECT_IMAGES = "select_images";
	public static final String KEY_MAX_SELECT = "max_select";
	public static final String KEY_SELECT_POSITION = "select_position";

	/**
	 * Of these columns, loadDirectories reads back only _ID and DATA.
	 */
	private static final String[] QUERY_PROJECTION = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.LONGITUDE,
			MediaStore.Images.Media._ID };
	/**
	 * The field is static, so a KEY_MAX_SELECT extra also changes the limit seen by
	 * SelectToggleListener and by later instances.
	 */
	public static int maxSelect = 9;
	private int currentState;
	private ListView folderList;
	private TextView rightButton;

	private TextView leftText;
	private ImageView rightImage;
	private GridView imageGrid;
	private ViewPager viewPager;
	private image.ImageBinder imageLoader;

	private TextView photoCountText;
	private TextView confirmButton;

	Activity activity;

	List<ImageDirectoryVo> directories;
	/**
	 * Created anew each time a folder is entered, and set to null when leaving the grid.
	 */
	MediaPhotoGridView<Holder>.ImageGridAdapter imageAdapter;
	List<ImageFileVo> images;
	/**
	 * Paths chosen in the current grid; the same list object is the grid adapter's selection and
	 * is passed to the detail screen.
	 */
	ArrayList<String> selectedPaths;
	/**
	 * Paths of the current folder's images in grid order, filled by PhotoItemClickListener before
	 * the detail screen opens; onActivityResult relies on it lining up with images.
	 */
	List<String> photoPaths;
	String currentDirName;
	private ArrayList<String> selectUrlList;

	/**
	 * Holds the last file count written by the folder adapter's getView.
	 */
	private int photoCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegrid);
		activity = this;
		leftText = (TextView) findViewById(R.id.left_imgv);
		rightImage = (ImageView) findViewById(R.id.right_imgv);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		leftText.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		setActivityTitle("选择相册");
		setLeftVisible(true);
		setRightButton("取消", this);
		setToolbarVisible(true);

		if (getIntent() != null) {
			// Without the extra the picker starts at the folder list; maxSelect keeps its current
			// value when KEY_MAX_SELECT is absent.
			currentState = getIntent().getIntExtra(KEY_CURRENT_STATE, STATE_FOLDER);
			maxSelect = getIntent().getIntExtra(KEY_MAX_SELECT, maxSelect);

		}

		imageLoader = new image.ImageBinder(this);
		// On the preview path loadDirectories is skipped, so folderList is still null there and
		// its divider is set only after the folder list has been built.
		if (currentState == STATE_PREVIEW) {
			// The preview state skips the media scan, and switchState only records that state, so
			// the position read here goes no further than switchState.
			int position = getIntent().getIntExtra(KEY_SELECT_POSITION, 0);
			switchState(currentState, null, position);
		} else {
			loadDirectories();
			folderList.setDividerHeight(0);
			folderList.setDivider(null);
		}

	}

	public void setToolbarVisible(boolean visible) {
	}

	/**
	 * Looks the button up on each call and keeps it in rightButton, which setRightButtonText and
	 * showRightImage rely on; a layout without the view leaves the field null.
	 */
	public void setRightButton(CharSequence text, OnClickListener listener) {
		rightButton = (TextView) findViewById(R.id.right_textview);
		if (rightButton != null) {
			rightButton.setText(text);
			rightButton.setOnClickListener(listener);
			ListViewUtil.setViewsVisibility(View.VISIBLE, true, rightButton);

		}
	}

	/**
	 * Does nothing until setRightButton has found the view.
	 */
	public void setRightButtonText(CharSequence text) {
		if (rightButton != null) {
			rightButton.setText(text);
			ListViewUtil.setViewsVisibility(View.VISIBLE, true, rightButton);
		}
	}

	public void setActivityTitle(CharSequence text) {
		TextView tv = (TextView) findViewById(R.id.title);
		if (tv != null) {
			tv.setText(text);
		}
	}

	public void setLeftText(CharSequence text) {
		TextView tv = (TextView) findViewById(R.id.left_imgv);
		if (tv != null) {
			tv.setText(text);
		}
	}

	public void setLeftVisible(boolean visible) {
		findViewById(R.id.left_imgv).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * The count is placed inside the confirm label; exactly "0" selects the non-clickable
	 * background, and any other string selects the normal one.
	 */
	public void setConfirmCount(String count){
		confirmButton.setText("确定("+count+")");
		if("0".equals(count)){
			confirmButton.setBackgroundResource(R.drawable.bkg_photo_confirm_noclick);
		}else {
			confirmButton.setBackgroundResource(R.drawable.bkg_photo_confirm);
		}
	}
	
	public void setPhotoCount(String count){
		photoCountText = (TextView) findViewById(R.id.tv_photo_count);
		photoCountText.setText("共"+count+"张照片");
	}

	/**
	 * A null id array is skipped, and so is any id that is missing from the layout.
	 */
	public void setClickListeners(int[] resIds, OnClickListener listener) {
		if (resIds != null) {
			for (int j = 0; j < resIds.length; j++) {
				View v = findViewById(resIds[j]);
				if (v != null) {
					v.setOnClickListener(listener);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("1014");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("1014");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Shows the screen for the given state and records it in currentState only at the end, so code
	 * run during the switch still sees the old state. images replaces the field even when null, as
	 * happens on the return to the folder list.
	 */
	final void switchState(int currentState, List<ImageFileVo> images, int position) {
		this.images = images;

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// The list read here sets the select flags when a folder is entered.
		ArrayList<String> list = getIntent().getStringArrayListExtra(KEY_SELECT_IMAGES);
		// A missing extra becomes an empty list, so every image starts unselected.
		if (list == null) {
			list = new ArrayList<String>();
		}

		switch (currentState) {

			case STATE_FOLDER:
				resetLayout();
				setLeftVisible(true);
				// folderList must already exist, so this path needs loadDirectories to have run
				// first.
				folderList.setVisibility(View.VISIBLE);
				setRightButton("取消", this);
				setActivityTitle("选择相册");
				break;
			case STATE_IMAGES:
				resetLayout();
				setLeftVisible(false);
				folderList.setVisibility(View.GONE);
				setRightButton("取消", this);
				// Entering a folder resets every select flag from the intent extra, the same list
				// initImageGrid then uses to rebuild selectedPaths, so flags and paths agree and
				// the null set here never reaches setConfirmCount.
				if (this.images != null) {
					selectedPaths = null;
					// 清除选择标志
					for (int k = 0; k < this.images.size(); k++) {
						this.images.get(k).select = list.contains(this.images.get(k).data);
					}
				}
				// selectedPaths becomes the whole extra list, so an extra of two paths shows a
				// confirm count of 2 even when neither path is in this folder.
				initImageGrid();
				setConfirmCount(selectedPaths.size()+"");
				// A null image list shows a count of 0.
				setPhotoCount(this.images==null ? "0" :this.images.size()+"");
				break;
			case STATE_PREVIEW:
				break;
			case STATE_CONFIRM:
				break;
		}
		this.currentState = currentState;
	}

	private void showRightImage() {
		rightImage.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
	}

	private void resetLayout() {
		
	}

	/**
	 * Scans every external image once, oldest added first, and groups the files into directories
	 * keyed by the text before the last slash of each DATA path. findOrCreateDirectory returns
	 * null for a folder seen for the first time, after already adding that file, so this method
	 * adds only files of known folders. Every path found in the select extra gets its select flag
	 * set.
	 */
	private void loadDirectories() {
		final List<String> selectURLS = getIntent().getStringArrayListExtra(KEY_SELECT_IMAGES);
		directories = new ArrayList<ImageDirectoryVo>();

		List<ImageFileVo> files = new ArrayList<ImageFileVo>();

		// 扫描手机所有图片
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, QUERY_PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_ADDED);
		// moveToFirst runs once and moveToNext runs at the end of each pass, so the loop walks
		// exactly getCount rows.
		c.moveToFirst();
		int totalCount = c.getCount();
		for (int i = 0; i < totalCount; i++) {
			ImageFileVo file = new ImageFileVo();
			file.id = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
			file.data = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
			// For example, "/sdcard/DCIM/a.jpg" gives the folder key "/sdcard/DCIM".
			String path = file.data.substring(0, file.data.lastIndexOf("/"));
			ImageDirectoryVo dirInfo = new ImageDirectoryVo();
			dirInfo.path = path;
			dirInfo.filePath = file.data;
			ImageDirectoryVo existingDirectory = findOrCreateDirectory(selectURLS, dirInfo);
			if (existingDirectory != null) {
				ImageFileVo imageFile = new ImageFileVo();
				imageFile.data = dirInfo.filePath;
				if (selectURLS != null && selectURLS.size() > 0) {
					for (String cpath : selectURLS) {
						if (cpath.equals(imageFile.data))
							imageFile.select = true;
					}
				}
				existingDirectory.files.add(imageFile);
			}
			c.moveToNext();
			files.add(file);
		}
		c.close();

		// The folder list and its tap listener are set only after the scan, so a tap always sees
		// the full directories list.
		folderList = (ListView) findViewById(R.id.listview);
		FolderListAdapter folderAdapter = new FolderListAdapter(directories);
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
	}

	/**
	 * Searches linearly by folder path, so each image costs one pass over directories. On a miss
	 * it gives the new directory a files list holding its first image, names it by its path with
	 * the external storage root removed, appends it, and returns null to tell the caller the image
	 * is already stored.
	 */
	private ImageDirectoryVo findOrCreateDirectory(List<String> selectURLS, ImageDirectoryVo directory) {
		for (int i = 0; i < directories.size(); i++) {
			ImageDirectoryVo temp = directories.get(i);
			if (temp.path.equals(directory.path)) {
				return temp;
			}
		}
		directory.files = new ArrayList<ImageFileVo>();
		ImageFileVo imageFile = new ImageFileVo();
		imageFile.data = directory.filePath;
		if (selectURLS != null && selectURLS.size() > 0) {
			for (String cpath : selectURLS) {
				if (cpath.equals(imageFile.data))
					imageFile.select = true;
			}
		}
		directory.files.add(imageFile);
		// For example, with root "/sdcard", "/sdcard/DCIM/Camera" is named "/DCIM/Camera"; a path
		// outside the root keeps its full text.
		directory.name = directory.path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
		directories.add(directory);
		return null;
	}

	/**
	 * Follows the same row pattern as ImageFolderAdapter but uses its own layout and a
	 * quarter-screen thumbnail, and shows only the last segment of the folder name.
	 */
	private class FolderListAdapter extends BaseAdapter {

		private List<ImageDirectoryVo> directories;

		public FolderListAdapter(List<ImageDirectoryVo> directories) {
			this.directories = directories;
		}

		@Override
		public int getCount() {
			return directories.size();
		}

		@Override
		public Object getItem(int position) {
			return directories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder holder = null;
			if (convertView == null) {
				holder = new FolderViewHolder();
				convertView = View.inflate(MediaPhotoGridView.this, R.layout.adapter_photo_folder, null);

				holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
				holder.folderName = (TextView) convertView.findViewById(R.id.folderName);
				holder.photoCount = (TextView) convertView.findViewById(R.id.photosCount);

				convertView.setTag(holder);
			} else {
				holder = (FolderViewHolder) convertView.getTag();
			}

			ImageDirectoryVo directory = (ImageDirectoryVo) getItem(position);

			// Every directory holds at least one file, since findOrCreateDirectory adds one when
			// it creates the directory, so get(0) finds an entry here.
			imageLoader.bindView(holder.thumbnail).loadImage(directory.files.get(0).data, true, true, ScreenUtils.getScreenWidth(MediaPhotoGridView.this) / 4, R.drawable.morentu);
			directory.name.substring(directory.name.lastIndexOf("/") + 1, directory.name.length());
			holder.folderName.setText(directory.name.substring(directory.name.lastIndexOf("/") + 1, directory.name.length()));
			// Drawing each row also writes the activity field photoCount.
			photoCount = directory.files.size();
			holder.photoCount.setText("("+ photoCount + ")");
			return convertView;
		}

		class FolderViewHolder {
			ImageView thumbnail;
			TextView folderName;
			TextView photoCount;
		}
	}

	/**
	 * Builds a new grid adapter each time a folder is shown; the adapter's constructor sets
	 * selectedPaths to the list read from the extra, or to a new empty list.
	 */
	private void initImageGrid() {
		List<String> selectURLS = getIntent().getStringArrayListExtra(KEY_SELECT_IMAGES);
		imageGrid = (GridView) findViewById(R.id.gridview);
		imageAdapter = new ImageGridAdapter(this,(ArrayList<String>) selectURLS);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new PhotoItemClickListener(this));

	}

	/**
	 * Grid adapter over the activity's images field; it draws each thumbnail with a marker whose
	 * background shows the select flag. Toggles go through toggleSelect, which keeps the flags and
	 * selectedPaths in step.
	 */
	class ImageGridAdapter extends BaseAdapter {

		// the owning activity, reached by the select-click listener
		final MediaPhotoGridView<Holder> gridView = MediaPhotoGridView.this;

		/**
		 * Holder of the row bound last; every getView reassigns it before use.
		 */
		ImageViewHolder holder;
		private LayoutInflater inflater;

		public ImageGridAdapter(Context ctx, ArrayList<String> selectURLS) {
			inflater = LayoutInflater.from(ctx);
			selectedPaths = selectURLS;
			if (selectedPaths == null) {
				selectedPaths = new ArrayList<String>();
			}
		}

		/**
		 * Deselecting removes the path. Selecting first checks the limit: with maxSelect 9 and 9
		 * paths chosen, a tenth tap shows a toast and leaves the flag unchanged. The flag flips
		 * only after the list has changed, and then the grid redraws.
		 */
		public void toggleSelect(int position) {
			MobclickAgent.onEvent(activity, "1078");
			Log.i("data", "mList.get(position).select=" + images.get(position).select + "position==" + position);
			if (images.get(position).select) {
				selectedPaths.remove(images.get(position).data);
			} else {
				if (getSelectedPaths().size() >= maxSelect) {
					ToastUtils.showToast(activity, "最多可勾选9张");
					return;
				}
				selectedPaths.add(images.get(position).data);
			}
			images.get(position).select = !images.get(position).select;
			imageAdapter.notifyDataSetChanged();
		}

		public ArrayList<String> getSelectedPaths() {

			return selectedPaths;
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = inflater.inflate(R.layout.adapter_image_select, null);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageview_image);

				holder.selectView = convertView.findViewById(R.id.view_select);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			ImageFileVo info = (ImageFileVo) getItem(position);
			imageLoader.bindView(holder.thumbnail).loadImage(info.data, true, true, ScreenUtils.getScreenWidth(MediaPhotoGridView.this) / 4, R.drawable.morentu);
			// The background follows the flag, so after notifyDataSetChanged every visible marker
			// reflects the toggles.
			holder.selectView.setBackgroundResource(info.select ? R.drawable.photoselector : R.drawable.icon_image_normal);

			// 为item添加点击事件
			holder.selectView.setOnClickListener(new ImageSelectClickListener(this, position));
			return convertView;
		}

		class ImageViewHolder {
			ImageView thumbnail;
			View selectView;
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel text finishes without a result. Confirm returns the selected paths under
		// "images" with result code 33, but only when at least one path is chosen and the grid or
		// confirm state is shown. The left button leaves the grid for the folder list.
		switch (v.getId()) {
		case R.id.right_textview:
			MobclickAgent.onEvent(activity, "1078");
			finish();
			break;
		case R.id.tv_confirm:
			MobclickAgent.onEvent(activity, "1081");
			if (getState() == STATE_IMAGES || getState() == STATE_CONFIRM) { // 图片集合
				// imageAdapter can be null outside the grid, which is why the state is checked
				// before it is used.
				if (imageAdapter.getSelectedPaths().size() == 0) {
					return;
				}else{
				Intent intent = new Intent();
				intent.putStringArrayListExtra("images", imageAdapter.getSelectedPaths());
				setResult(33, intent);
				finish();
				}
			} 
			break;

		case R.id.left_imgv:
			if (getState() == STATE_IMAGES) {
				imageAdapter = null;
				// Passing null images sets the images field to null, so the grid adapter still
				// attached counts no rows.
				switchState(STATE_FOLDER, null, -1);
			}
			break;
		default:
			break;
		}
	}

	private int getState() {
		return currentState;
	}

	@Override
	protected void onDestroy() {
		imageAdapter = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back from the grid returns to the folder list in place; from any other state the
		// activity closes.
		if (getState() == STATE_IMAGES) {
			imageAdapter = null;
			switchState(STATE_FOLDER, null, -1);
		} else {
			activity.finish();
		}
	}

	
	public  interface OnSelectCountListener{
		void onPhotoSelected(int count);
	}
	
	/**
	 * Handles the detail screen's answer for request 1009, started by PhotoItemClickListener. When
	 * isclose is set, it passes the data straight back as result 33 and closes. Otherwise it
	 * rebuilds the folder's flags and selectedPaths from the returned select_url list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1009) {
				boolean isclose = data.getBooleanExtra("isclose", false);
				if (!isclose) {
					selectUrlList = data.getStringArrayListExtra("select_url");
					Log.i("data", "selectUrlList..size()==" + selectUrlList.size());
					// selectedPaths is cleared and then refilled only with paths of this folder
					// found in the returned list, while the confirm count shows the size of the
					// returned list.
					selectedPaths.clear();
					setConfirmCount(selectUrlList.size()+"");
					// Index i walks photoPaths and images together; they line up because
					// photoPaths was built from images in the same order just before the detail
					// screen opened.
					for (int i = 0; i < photoPaths.size(); i++) {
						images.get(i).select = false;
						if (selectUrlList.contains(photoPaths.get(i))) {
							images.get(i).select = true;
							selectedPaths.add(images.get(i).data);
						} else {
							images.get(i).select = false;
						}
					}
					// Redraws the grid so the markers show the new flags.
					imageAdapter.notifyDataSetChanged();
				} else {
					setResult(33, data);
					finish();
				}
			}

		}
	}
}
