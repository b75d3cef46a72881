/*
 * Adapts a list of image directories for a list view, showing per row a thumbnail of the
 * directory's first file, its name and its file count. Rows are recycled through a holder stored
 * as the view tag, so each row's child views are looked up only once.
 */
package com.dalsaza.minsns.view.picturepic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.ImageDirectoryVo;

import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {


	private List<ImageDirectoryVo> directories;
	private image.ImageBinder imageLoader;

	private Context context ;
	public ImageFolderAdapter(Context ctx, List<ImageDirectoryVo> directories) {
		this.directories = directories;
		imageLoader = new image.ImageBinder(ctx);
		this.context = ctx;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list never asks getItem or getView for a position.
		return directories == null ? 0 : directories.size();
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
		ImageFolderHolder holder = null;
		// convertView is null only when no recycled row is offered; then the layout is inflated
		// and its child views are cached in a new holder.
		if (convertView == null) {
			holder = new ImageFolderHolder();
			convertView = View.inflate(context, R.layout.item_picture_folder, null);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.folderName = (TextView) convertView.findViewById(R.id.folderName);
			holder.photoCount = (TextView) convertView.findViewById(R.id.photosCount);
			convertView.setTag(holder);
		} else {
			holder = (ImageFolderHolder) convertView.getTag();
		}

		ImageDirectoryVo directory = (ImageDirectoryVo) getItem(position);

		// The thumbnail comes from files.get(0), so every directory must hold at least one file.
		// It is sized to one fifth of the screen width, for example 216 px on a 1080 px screen,
		// with the arrow drawable passed as the resource argument.
		imageLoader.bindView(holder.thumbnail).loadImage(directory.files.get(0).data, true, true, ScreenUtils.getScreenWidth(context ) / 5,
				R.drawable.arrow_to_right);
		holder.folderName.setText(directory.name);
		// The count is shown with a leading space and in parentheses, for example " (12)".
		holder.photoCount.setText(" (" + directory.files.size()  + ")");
		return convertView;
	}

	class ImageFolderHolder {
		ImageView thumbnail;
		TextView folderName;
		TextView photoCount;
	}

}
