/*
 * Edits which push notifications the account receives. Three combinable rows and one exclusive
 * close row toggle check boxes, starting from the label passed in the "setting_text" extra. The
 * title back button runs SettingSaveClickListener, which calls collectSelection to turn the boxes
 * into a display label in resultIntent and a comma-separated pushRange, then savePushSetting to
 * send it through AccountPushManager. A reply with code 1 returns RESULT_OK with resultIntent; any
 * other reply, a failure or no network closes the screen without a result.
 */
package com.dalsaza.minsns.module.relance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.ModifyAccountPushRequestEntity;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private RelativeLayout friendOneRow;
    /**
     * Comma-separated push codes built by collectSelection. It stays null when no box is checked,
     * and then the back tap closes the screen without saving.
     */
    String pushRange;
    private RelativeLayout friendTwoRow;
    private RelativeLayout myRow;
    private RelativeLayout closeRow;

    private CheckBox friendOneBox;
    private CheckBox friendTwoBox;
    private CheckBox myBox;
    private CheckBox closeBox;
    /**
     * Carries the chosen label under "setting" back to the caller. It is created in
     * readIntentExtras and filled in collectSelection.
     */
    private Intent resultIntent;
    /**
     * Read from the "pushtype" extra and sent as the push type ID; it is null if that extra is
     * absent.
     */
    private String pushType;

    @Override
    public void initViews() {

        setContentView(R.layout.activity_setting);
        activity = this;

        friendOneRow = (RelativeLayout) findViewById(R.id.rl_friend_one);
        friendTwoRow = (RelativeLayout) findViewById(R.id.rl_friend_two);
        myRow = (RelativeLayout) findViewById(R.id.rl_my);
        closeRow = (RelativeLayout) findViewById(R.id.rl_close);

        friendOneBox = (CheckBox) findViewById(R.id.cb_friend_one);
        friendTwoBox = (CheckBox) findViewById(R.id.cb_friend_two);
        myBox = (CheckBox) findViewById(R.id.cb_my);
        closeBox = (CheckBox) findViewById(R.id.cb_close);


    }

    @Override
    public void setListeners() {
        friendOneRow.setOnClickListener(this);
        friendTwoRow.setOnClickListener(this);
        myRow.setOnClickListener(this);
        closeRow.setOnClickListener(this);
        // Saving is triggered by the title back button, not by a separate save control.
        this.setTitleBackListener(new SettingSaveClickListener(this));
    }


    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
    }

    /**
     * Sends range type "1", the incoming push type and pushRange, with this activity as the
     * callback. Its onRequestSuccess and onRequestFailed both finish the screen.
     */
    final void savePushSetting() {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            ModifyAccountPushRequestEntity requestEntity = new ModifyAccountPushRequestEntity();

            requestEntity.setPushRangeType("1");
            requestEntity.setPushTypeID(pushType);

            requestEntity.setPushRange(pushRange);

            AccountPushManager.getInstance(activity).sendModifyAccountPush(requestEntity, this);
        } else {
            // When offline, the screen closes at once without sending anything or setting a
            // result.
            this.finish();
        }
    }

    @Override
    public void readIntentExtras() {

        showTitleText(getString(R.string.setting));
        showLeftText(this.getString(R.string.string_back));

        // Created before the extras are read so that collectSelection has an intent to fill even
        // when no extras arrive.
        resultIntent = new Intent(activity, NotificationSettingActivity.class);

        if (null != getIntent()) {
            String setting = getIntent().getStringExtra("setting_text");
            pushType = getIntent().getStringExtra("pushtype");

            // An empty or missing label leaves the boxes as the layout set them.
            if (!TextUtils.isEmpty(setting)) {
                restoreSelection(setting);
            }
        }
    }

    /**
     * Compares the label against the same comma-joined strings that collectSelection writes, in
     * the order one, two, my. For example, the one-friend label plus "," plus the my label checks
     * the first and my boxes and clears the other two. A label that matches nothing leaves the
     * boxes untouched.
     */
    private void restoreSelection(String setting) {
        if (setting.equals(getString(R.string.setting_all))) {

            friendOneBox.setChecked(true);
            friendTwoBox.setChecked(true);
            myBox.setChecked(true);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_one_friend) + "," + getString(R.string.setting_two_friend))) {

            friendOneBox.setChecked(true);
            friendTwoBox.setChecked(true);
            myBox.setChecked(false);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_one_friend) + "," + getString(R.string.setting_my))) {

            friendOneBox.setChecked(true);
            friendTwoBox.setChecked(false);
            myBox.setChecked(true);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_two_friend) + "," + getString(R.string.setting_my))) {

            friendOneBox.setChecked(false);
            friendTwoBox.setChecked(true);
            myBox.setChecked(true);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_one_friend))) {

            friendOneBox.setChecked(true);
            friendTwoBox.setChecked(false);
            myBox.setChecked(false);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_two_friend))) {

            friendOneBox.setChecked(false);
            friendTwoBox.setChecked(true);
            myBox.setChecked(false);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_my))) {

            friendOneBox.setChecked(false);
            friendTwoBox.setChecked(false);
            myBox.setChecked(true);
            closeBox.setChecked(false);

        } else if (setting.equals(getString(R.string.setting_close))) {

            friendOneBox.setChecked(false);
            friendTwoBox.setChecked(false);
            myBox.setChecked(false);
            closeBox.setChecked(true);

        }
    }

    @Override
    public void onClick(View v) {

        // Each combinable row first clears the close box and then toggles its own. The close row
        // clears the other three and then toggles itself, so tapping never leaves close checked
        // alongside another box. Every tap also logs an analytics event with a fixed id.
        switch (v.getId()) {

            case R.id.rl_friend_one:
                MobclickAgent.onEvent(activity, "1052");

                closeBox.setChecked(false);

                if (friendOneBox.isChecked()) {

                    friendOneBox.setChecked(false);

                } else {

                    friendOneBox.setChecked(true);

                }

                break;
            case R.id.rl_friend_two:

                MobclickAgent.onEvent(activity, "1053");

                closeBox.setChecked(false);

                if (friendTwoBox.isChecked()) {

                    friendTwoBox.setChecked(false);

                } else {

                    friendTwoBox.setChecked(true);

                }

                break;
            case R.id.rl_my:

                MobclickAgent.onEvent(activity, "1054");

                closeBox.setChecked(false);

                if (myBox.isChecked()) {

                    myBox.setChecked(false);

                } else {

                    myBox.setChecked(true);

                }

                break;
            case R.id.rl_close:

                MobclickAgent.onEvent(activity, "1055");

                friendOneBox.setChecked(false);
                friendTwoBox.setChecked(false);
                myBox.setChecked(false);

                if (closeBox.isChecked()) {

                    closeBox.setChecked(false);

                } else {

                    closeBox.setChecked(true);

                }

                break;
        }
    }

    final void collectSelection() {

        // Checks run from widest to narrowest: all three, then each pair, then single boxes, with
        // close last, so close only counts when the other three are off. For example, the first
        // and my boxes give pushRange "449747220001,449747220003".
        if (friendOneBox.isChecked() && friendTwoBox.isChecked() && myBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_all));

            pushRange = "449747220001,449747220002,449747220003";

        } else if (friendOneBox.isChecked() && friendTwoBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_one_friend) + "," + getString(R.string.setting_two_friend));

            pushRange = "449747220001,449747220002";

        } else if (friendOneBox.isChecked() && myBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_one_friend) + "," + getString(R.string.setting_my));

            pushRange = "449747220001,449747220003";

        } else if (friendTwoBox.isChecked() && myBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_two_friend) + "," + getString(R.string.setting_my));

            pushRange = "449747220002,449747220003";

        } else if (friendOneBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_one_friend));

            pushRange = "449747220001";

        } else if (friendTwoBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_two_friend));

            pushRange = "449747220002";

        } else if (myBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_my));

            pushRange = "449747220003";

        } else if (closeBox.isChecked()) {

            resultIntent.putExtra("setting", getString(R.string.setting_close));

            pushRange = "449747220004";

        }
    }

    @Override
    public void onRequestFailed(String uri, HttpContextEntity httpContext) {
        // A failed save shows a toast and closes the screen without setting a result.
        super.onRequestFailed(uri, httpContext);
        ToastUtils.showToast(activity, "信息保存失败了~");
        finish();
    }

    @Override
    public void onRequestSuccess(String uri, HttpContextEntity httpContext) {
        super.onRequestSuccess(uri, httpContext);

        // RESULT_OK with the label is returned only when the push-setting API answers with code 1;
        // anything else closes the screen without a result.
        if ("com_cmall_groupcenter_account_api_ApiModifyAccountPushTypeOnoff".equals(uri) && httpContext.getCode() == 1) {
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        } else {
            finish();
        }
    }
}
