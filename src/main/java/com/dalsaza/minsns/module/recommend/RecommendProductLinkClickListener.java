/*
 * Opens the product's web page in CommonWebViewActivity when the link view is clicked, titled with
 * the product-detail string.
 */
package com.dalsaza.minsns.module.recommend;

import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.CommonWebViewActivity;
import com.dalsaza.minsns.entity.ApiGetRecommendDetailProductResult;

class RecommendProductLinkClickListener implements View.OnClickListener {
    final RecommendDetailActivity activity;

    final ApiGetRecommendDetailProductResult result;

    RecommendProductLinkClickListener(RecommendDetailActivity activity, ApiGetRecommendDetailProductResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(this.activity, CommonWebViewActivity.class);
        // The link is read when the click happens and used as given with "/betagroup" appended, so
        // ".../p/12" becomes ".../p/12/betagroup".
        intent.putExtra("URL", this.result.getProductLink() + "/betagroup");
        intent.putExtra("webTitle", this.activity.getString(R.string.string_product_detail));
        this.activity.startActivity(intent);
    }
}
