/*
 * Factory that builds a CustomGoodfriendsRebateView for the stored context and starts that view's
 * data load for a member code before returning it.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.content.Context;

public class RebateViewFactory {
    private Context context;

    private static RebateViewFactory instance;

    public RebateViewFactory(Context context) {
        this.context = context;
    }

    public static RebateViewFactory getInstance(Context context) {
        // Each call replaces the static instance with a new factory for the given context, so no
        // factory is reused between calls.
        instance = new RebateViewFactory(context);
        return instance;
    }

    public CustomGoodfriendsRebateView createView(String memberCode) {
        CustomGoodfriendsRebateView customGfrView = new CustomGoodfriendsRebateView(
                context);
        customGfrView.loadData(memberCode);
        return customGfrView;
    }

}
