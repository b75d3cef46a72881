/*
 * For the clear-cache dialog's list, this listener calls clearCache on Relance for row 0 and
 * dismisses the dialog for any other row.
 */
package com.dalsaza.minsns.module.relance;

import android.view.View;
import android.widget.AdapterView;

/**
 * 清空缓存对话框的选项点击：第0项清空缓存，其余只关闭对话框。
 */
class ClearCacheItemClickListener implements AdapterView.OnItemClickListener {

	final Relance relance;

	ClearCacheItemClickListener(Relance relance) {
		this.relance = relance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			// This branch does not dismiss the dialog here.
			relance.clearCache();
			break;
		default:
			relance.clearCacheDialog.dismiss();
			break;
		}
	}
}
