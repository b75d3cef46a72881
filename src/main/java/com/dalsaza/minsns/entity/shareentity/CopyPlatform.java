/*
 * Adds a custom copy entry to the Umeng share panel that writes text to the system clipboard.
 * setSharecontent stores the copy text followed by the URL, and a later click on the entry puts
 * that stored text on the clipboard.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalsaza.minsns.R;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

@SuppressLint("NewApi")
public class CopyPlatform extends SharePlatform {

    private CustomPlatform mCopyPlatform;

    /**
     * Static, so every CopyPlatform instance shares the last text set, and it stays empty until
     * setSharecontent runs.
     */
    static String content = "";

    public CopyPlatform(Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mCopyPlatform = new CustomPlatform("复制", R.drawable.link);
        mCopyPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {

                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);
            }
        };
        mController.getConfig().addCustomPlatform(mCopyPlatform);
    }

    @Override
    public void setSharecontent(UMShareEntity data, String prefix) {
        // A copy text of "Look: " with URL "/p/1" gives "Look: /p/1"; prefix is ignored and no
        // separator is added.
        content = data.getContentCopy() + data.getContentUrl();
    }
}
