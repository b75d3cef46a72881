/*
 * Manages the floating recording dialog. show builds a fresh dialog and looks up its views, and
 * the other methods change icons, tip text and time text for the recording, want-cancel and
 * too-short states. Each show* method and updateVolume first checks that the dialog exists and is
 * showing, so calls before show or after dismiss are ignored. The time display counts up until
 * maxSeconds, then switches to a countdown image that changes each second.
 */
package com.dalsaza.minsns.view.sendvoiceview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.Logger;

public class RecordDialog
{

    /**
     * Holds only the context and image tables; the dialog itself is created later, by show.
     */
    public RecordDialog(Context context)
    {
        dialog = null;
        maxSeconds = 50;
        // Ten volume images, indexed by level 0 to 9.
        volumeImages = (new int[] {
            R.drawable.huatong1, R.drawable.huatong2, R.drawable.huatong3, R.drawable.huatong4, R.drawable.huatong5,
            R.drawable.huatong6, R.drawable.huatong7, R.drawable.huatong8, R.drawable.huatong9, R.drawable.huatong10
        });
        // Countdown images ordered from ten down to one and indexed by seconds past maxSeconds, so
        // 50 picks the first and 59 the last.
        countdownImages = (new int[] {
            R.drawable.ten, R.drawable.nine, R.drawable.eight, R.drawable.seven, R.drawable.six,
            R.drawable.five, R.drawable.four, R.drawable.three, R.drawable.two, R.drawable.one
        });
        this.context = context;
    }

    public void show()
    {
        // Each call builds a new Dialog and re-binds every view field, so the fields refer to the
        // views of the most recently shown dialog.
        dialog = new Dialog(context, R.style.Theme_RecorderDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.reordvoicedialog, null);
        dialog.setContentView(view);
        android.view.WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
        // The context is cast to Activity here, so the dialog needs an Activity context.
        WindowManager windowmanager = ((Activity)context).getWindowManager();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        // Sets the window to 169 dp on each side, converted to pixels for the current density.
        layoutparams.width = DensityUtils.dpToPx(context, 169F);
        layoutparams.height = DensityUtils.dpToPx(context, 169F);
        imageRecord = (ImageView)dialog.findViewById(R.id.im_voicedialog_imageRecord);
        imageVolume = (ImageView)dialog.findViewById(R.id.im_voicedialog_imageVolume);
        tips = (TextView)dialog.findViewById(R.id.tv_voicedialog_tips);
        tvTime = (TextView)dialog.findViewById(R.id.tv_voicedialog_time);
        iv_voicedialog_time = (ImageView)dialog.findViewById(R.id.iv_voicedialog_time);
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setTextColor(context.getResources().getColor(R.color.white));
        dialog.show();
    }

    public void showRecording(float seconds)
    {
        // Below maxSeconds the microphone and volume images are made visible. From maxSeconds on,
        // only the countdown image is revealed, and the others stay as showTime left them.
        if (dialog != null && dialog.isShowing())
        {
            if (seconds < maxSeconds)
            {
                Logger.getInstance().debug("stateRecording");
                imageVolume.setVisibility(View.VISIBLE);
                imageRecord.setVisibility(View.VISIBLE);
            } else
            {
                iv_voicedialog_time.setVisibility(View.VISIBLE);
            }
            tips.setVisibility(View.VISIBLE);
            imageRecord.setImageResource(R.drawable.huatong);
            // Resets the tip text and the time colour that showWantCancel replaced.
            tips.setText("\u4E0A\u6ED1\u53D6\u6D88\u53D1\u9001");
            tvTime.setTextColor(context.getResources().getColor(R.color.color_global_colorscheme9));
            tips.setVisibility(View.VISIBLE);
        }
    }

    public void showWantCancel()
    {
        if (dialog != null && dialog.isShowing())
        {
            imageRecord.setVisibility(View.VISIBLE);
            imageRecord.setImageResource(R.drawable.chexiao);
            imageVolume.setVisibility(View.GONE);
            iv_voicedialog_time.setVisibility(View.INVISIBLE);
            // The current time text is saved before the cancel message replaces it.
            savedTime = tvTime.getText().toString();
            tvTime.setVisibility(View.VISIBLE);
            Logger.getInstance().debug("stateWantCancel");
            tvTime.setTextColor(context.getResources().getColor(R.color.white));
            tvTime.setText("\u677E\u5F00\u53D6\u6D88");
            tips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the microphone image with a fixed tip text and hides the volume meter.
     */
    public void showTooShort()
    {
        if (dialog != null && dialog.isShowing())
        {
            imageRecord.setVisibility(View.VISIBLE);
            Logger.getInstance().debug("stateLengthShort");
            imageRecord.setImageResource(R.drawable.huatong);
            imageVolume.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
            tips.setText("\u5F55\u97F3\u65F6\u95F4\u8FC7\u77ED");
            tvTime.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * dialog is set to null after dismissing, so stray updates are ignored until show builds a new
     * one.
     */
    public void dismiss()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void updateVolume(int level)
    {
        if (dialog != null && dialog.isShowing())
        {
            // level must be 0 to 9; getAmplitude(7) gives 1 to 8, so it stays in range.
            imageVolume.setImageResource(volumeImages[level]);
            Logger.getInstance().error((new StringBuilder("imageVolume:")).append(level).toString());
        }
    }

    /**
     * Truncates to whole seconds, so 12.7 is shown as 0:12.
     */
    public void updateTime(float seconds)
    {
        showTime((int)seconds);
    }

    // below maxSeconds the elapsed time is shown, after that a countdown image
    private void showTime(int seconds)
    {
        Logger.getInstance().debug((new StringBuilder(String.valueOf(seconds))).append(" setTime").toString());
        tvTime.setVisibility(View.VISIBLE);
        if (seconds < maxSeconds)
        {
            // Single digits are padded, so 5 becomes 0:05 and 42 becomes 0:42.
            if (seconds < 10)
                tvTime.setText((new StringBuilder("0:0")).append(seconds).toString());
            else
                tvTime.setText((new StringBuilder("0:")).append(seconds).toString());
        } else
        {
            // From maxSeconds on, the text and images are hidden and the countdown image takes
            // over; 53 seconds picks index 3.
            tvTime.setVisibility(View.INVISIBLE);
            imageRecord.setVisibility(View.INVISIBLE);
            imageVolume.setVisibility(View.INVISIBLE);
            // The under-60 check keeps the index within the ten countdown images.
            if (dialog != null && dialog.isShowing() && seconds < 60)
                iv_voicedialog_time.setImageResource(countdownImages[seconds - maxSeconds]);
        }
    }

    private Dialog dialog;
    private ImageView imageVolume;
    private ImageView imageRecord;
    private TextView tips;
    private TextView tvTime;
    /**
     * Seconds after which the countdown replaces the time text; the constructor sets it to 50.
     */
    private int maxSeconds;
    private String savedTime;
    private Context context;
    private int volumeImages[];
    private int countdownImages[];
    private ImageView iv_voicedialog_time;

}
