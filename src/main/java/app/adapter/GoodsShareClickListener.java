/*
 * Forwards a share tap to the adapter's ShareListener with the share model, goods code and row
 * position captured at bind time.
 */
package app.adapter;

import android.view.View;

import com.dalsaza.minsns.entity.GoodsInfo;
import com.dalsaza.minsns.entity.ShareModel;

class GoodsShareClickListener implements View.OnClickListener {

    final BusinessCircleAdapter adapter;
    final ShareModel shareModel;
    final GoodsInfo goodsInfo;
    final int position;

    GoodsShareClickListener(BusinessCircleAdapter adapter, ShareModel shareModel, GoodsInfo goodsInfo, int position) {
        this.adapter = adapter;
        this.shareModel = shareModel;
        this.goodsInfo = goodsInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // goodsInfo is non-null here because bindView creates this listener only inside its
        // goodsModel check. A null share model or listener makes the tap a no-op.
        if (shareModel != null && adapter.shareListener != null) {
            adapter.shareListener.onShare(shareModel, goodsInfo.getGoodsCode(), position);
        }
    }

}
