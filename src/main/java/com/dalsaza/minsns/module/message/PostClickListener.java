/*
 * Opens a post shared in a chat. A type "0" post opens the recommendation detail screen with the
 * post ID as post_id. Any other type opens SecondWebView at a goods URL built from that ID. Both
 * paths start from the adapter's context and then log an analytics event.
 */
package com.dalsaza.minsns.module.message;

import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.commonutils.GoodsUrlUtil;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.module.recommend.RecommendDetailActivity;
import com.umeng.analytics.MobclickAgent;

class PostClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final PostsList post;

    PostClickListener(ChatAdapter chatAdapter, PostsList post) {
        this.adapter = chatAdapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if ("0".equals(post.getType())) {
            intent.setClass(adapter.activityContext, RecommendDetailActivity.class);
            intent.putExtra("post_id", post.getpId());
        } else {
            intent.setClass(adapter.activityContext, SecondWebView.class);
            // The goods URL is built from the post ID with false as the third argument to
            // buildGoodsUrl.
            intent.putExtra("url", GoodsUrlUtil.buildGoodsUrl(adapter.activityContext, post.getpId(), false));
        }
        adapter.activityContext.startActivity(intent);
        MobclickAgent.onEvent(adapter.activityContext, "1150");
    }
}
