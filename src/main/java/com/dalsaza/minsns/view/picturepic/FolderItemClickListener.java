/*
 * Handles a tap on a folder row: logs an analytics event and takes the folder at the tapped
 * position from the owner's directory list. It keeps only the part of the folder name after its
 * last slash as the current folder name and title, then switches the owner into the image grid
 * state with that folder's files.
 */
package com.dalsaza.minsns.view.picturepic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalsaza.minsns.entity.ImageDirectoryVo;
import com.umeng.analytics.MobclickAgent;

class FolderItemClickListener implements OnItemClickListener {
	final MediaPhotoGridView owner;
	
	FolderItemClickListener(MediaPhotoGridView mediaPhotoGridView) {
		this.owner = mediaPhotoGridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		MobclickAgent.onEvent(this.owner.activity, "1076");
		ImageDirectoryVo directory = (ImageDirectoryVo) owner.directories.get(position);
		// lastIndexOf gives -1 when there is no slash, so the whole name is kept; for example,
		// "/DCIM/Camera" becomes "Camera".
		owner.currentDirName = directory.name.substring(directory.name.lastIndexOf("/") + 1, directory.name.length());
		owner.setActivityTitle(owner.currentDirName);
		owner.switchState(MediaPhotoGridView.STATE_IMAGES, directory.files, -1);
	}
}
