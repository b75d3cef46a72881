/*
 * Opens the photo detail screen when a grid cell is tapped. It first rebuilds the owner's
 * photoPaths from the current images in grid order. It then passes that list, the owner's selected
 * paths, the folder name and the tapped position, and starts the screen with request code 1009,
 * which the owner's onActivityResult handles.
 */
package com.dalsaza.minsns.view.picturepic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.ImageFileVo;
import com.dalsaza.minsns.module.message.PhotoDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class PhotoItemClickListener implements OnItemClickListener {
	final MediaPhotoGridView<?> owner;
	
	PhotoItemClickListener(MediaPhotoGridView mediaPhotoGridView) {
		this.owner = mediaPhotoGridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this.owner.activity, "1079");
		// Rebuilt on every tap so it matches images, which onActivityResult indexes in step with
		// it.
		owner.photoPaths = new ArrayList<String>();
		for (ImageFileVo image : owner.images) {
			owner.photoPaths.add(image.data);
		}
		Intent intent = new Intent(owner.activity, PhotoDetailActivity.class);
		intent.putStringArrayListExtra("photo_list", (ArrayList<String>) owner.photoPaths);
		intent.putStringArrayListExtra("photo_list_select", owner.selectedPaths);
		intent.putExtra("dir_name", owner.currentDirName);
		intent.putExtra("intex", position);
		owner.startActivityForResult(intent, 1009);
		// Called right after startActivityForResult so the zoom animations apply to this
		// transition.
		owner.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
