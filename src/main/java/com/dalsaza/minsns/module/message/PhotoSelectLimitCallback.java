/*
 * Toggles selection of the photo at a fixed position when its image is tapped, with at most nine
 * photos selected. Selecting or deselecting swaps the right icon and sets the confirm count to the
 * new list size as a string.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;

import app.adapter.BannerPagerAdapter;

class PhotoSelectLimitCallback
    implements BannerPagerAdapter.OnBannerClickListener
{

    final PhotoDetailActivity activity;
    final int position;

    PhotoSelectLimitCallback(PhotoDetailActivity photodetailactivity, int i)
    {
        activity = photodetailactivity;
        position = i;
    }

    @Override
    public void onImageClick()
    {
        if (activity.selectedPhotos.contains(activity.allPhotos.get(position)))
        {
            activity.showRightIcon(R.drawable.icon_weixuanzhon_photo);
            activity.selectedPhotos.remove(activity.allPhotos.get(position));
        } else
        if (activity.selectedPhotos.size() >= 9)
        {
            // This branch is reached only when adding: with 9 already selected, tapping an
            // unselected photo shows a toast and returns before the count changes. Deselecting
            // still works.
            ToastUtils.showToast(activity.context, "\u6700\u591A\u53EF\u52FE\u90099\u5F20");
            return;
        } else
        {
            activity.showRightIcon(R.drawable.photoselector);
            activity.selectedPhotos.add(activity.allPhotos.get(position));
        }
        activity.setConfirmCount((new StringBuilder()).append("").append(activity.selectedPhotos.size()).toString());
    }
}
