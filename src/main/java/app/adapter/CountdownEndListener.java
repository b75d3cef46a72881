/*
 * Handles the end of one row's countdown. It marks that row's GoodsInfo as ended, asks the adapter
 * to redraw so bindView shows the end overlay and red time text, and then stops the CountdownView.
 */
package app.adapter;

import com.dalsaza.minsns.entity.GoodsInfo;
import com.dalsaza.minsns.view.countdownview.CountdownView;

class CountdownEndListener implements CountdownView.CountdownListener {

    final BusinessCircleAdapter adapter;
    final GoodsInfo goodsInfo;

    CountdownEndListener(BusinessCircleAdapter adapter, GoodsInfo goodsInfo) {
        this.adapter = adapter;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        goodsInfo.setIsShowEnd(true);
        adapter.notifyDataSetChanged();
        cv.stop();
    }
}
