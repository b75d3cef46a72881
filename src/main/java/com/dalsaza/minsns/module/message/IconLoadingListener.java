package com.dalsaza.minsns.module.message;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps each loaded conversation icon in the adapter's cache under its URL, so a redrawn row shows
 * the last icon while the image loads again.
 */
class IconLoadingListener extends SimpleImageLoadingListener {
    final MessageListAdapter adapter;

    IconLoadingListener(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Null URIs and failed loads leave any earlier cache entry for that URL in place.
        if (imageUri != null && loadedImage != null) {
            // Built with the view's resources so the drawable takes that display's density.
            adapter.drawableCache.put(imageUri, new BitmapDrawable(view.getResources(), loadedImage));
        }
    }
}
