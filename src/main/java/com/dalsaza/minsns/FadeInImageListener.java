/*
 * Fades an image in the first time its URI finishes loading in this process and shows later loads
 * of the same URI without animation. The URI record is a static synchronized list shared by every
 * listener instance.
 */
package com.dalsaza.minsns;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener extends SimpleImageLoadingListener {

    public static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    /**
     * The start, cancel and failure overrides only defer to the base class.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The view is cast to ImageView, so this listener only suits ImageView targets.
            ImageView imageView = (ImageView) view;
            // contains scans the linked list, so each check costs time proportional to the number
            // of URIs recorded so far.
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }
};
