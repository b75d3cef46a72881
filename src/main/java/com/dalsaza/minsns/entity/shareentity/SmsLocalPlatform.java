/*
 * Adds a custom SMS entry to the share panel that opens a messaging app with prefilled text,
 * instead of using the SDK's SMS handler. setSharecontent stores the SMS text in a static field,
 * and the click listener reads it when it builds the intent.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dalsaza.minsns.R;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SmsLocalPlatform extends SharePlatform {

    private CustomPlatform mSmsPlatform;

    /**
     * Static, so all instances share the last value, and a click before setSharecontent sends an
     * empty body.
     */
    static String content = "";

    public SmsLocalPlatform(final Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mSmsPlatform = new CustomPlatform("短信分享", R.drawable.sms_on);
        mSmsPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This MIME type targets the stock messaging app. A device without a matching
                // activity throws ActivityNotFoundException, which is caught below.
                intent.setType("vnd.android-dir/mms-sms");
                // "sms_body" is the extra that messaging apps read to prefill the message text.
                intent.putExtra("sms_body", content);

                // 通过 ApplicationContext 启动，需要新任务标志
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理短信的应用
                }
            }
        };
        mController.getConfig().addCustomPlatform(mSmsPlatform);
    }

    @Override
    public void setSharecontent(UMShareEntity data, String prefix) {
        // Unlike SmsPlatform, no URL is appended here, and prefix is ignored.
        content = data.getContentSms();
    }
}
