/*
 * Toggles selection of the photo at a fixed position on each tap, with no limit on how many are
 * chosen, and logs an analytics event for every tap.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.R;
import com.umeng.analytics.MobclickAgent;

import app.adapter.BannerPagerAdapter;

class PhotoSelectToggleCallback
    implements BannerPagerAdapter.OnBannerClickListener
{

    final PhotoDetailActivity activity;
    final int position;

    PhotoSelectToggleCallback(PhotoDetailActivity photodetailactivity, int i)
    {
        activity = photodetailactivity;
        position = i;
    }

    @Override
    public void onImageClick()
    {
        MobclickAgent.onEvent(activity.context, "1082");
        // contains and remove rely on the photo objects' equals. The icon and the confirm count
        // follow the list change, so with 3 selected, tapping an unselected photo sets the count
        // to "4".
        if (activity.selectedPhotos.contains(activity.allPhotos.get(position)))
        {
            activity.showRightIcon(R.drawable.icon_weixuanzhon_photo);
            activity.selectedPhotos.remove(activity.allPhotos.get(position));
        } else
        {
            activity.showRightIcon(R.drawable.photoselector);
            activity.selectedPhotos.add(activity.allPhotos.get(position));
        }
        activity.setConfirmCount((new StringBuilder()).append("").append(activity.selectedPhotos.size()).toString());
    }
}
