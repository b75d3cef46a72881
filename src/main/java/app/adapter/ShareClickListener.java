/*
 * Forwards a tap on a recommend row's share area to the adapter's OnShareListener with that post's
 * share model, id and position. Nothing happens when the model is null or no listener is set. The
 * listener is read at click time, so one set after binding still receives taps.
 */
package app.adapter;

import android.view.View;

import com.dalsaza.minsns.entity.ShareModel;

/**
 * 点击分享的监听器
 * */
class ShareClickListener implements View.OnClickListener{
	final RecommendAdapter adapter;
	final ShareModel shareModel;
	final String pId;
	final int position;
	
	ShareClickListener(RecommendAdapter recommendAdapter, ShareModel model, String postId, int position) {
		this.adapter = recommendAdapter;
		this.shareModel = model;
		this.pId = postId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (shareModel != null) {
			if (adapter.shareListener != null) {
				adapter.shareListener.onShare(shareModel, pId, position);
			}
		}
	}
}
