/*
 * Drives the About screen. readIntentExtras runs setupViews, which loads the cached update answer,
 * fills the version, update-status and cache-size texts, and attaches the package-level click
 * listeners; loadData then asks for the service phone number. Those listeners read and write the
 * package-visible fields, so this activity holds their shared state. Version-check replies reach
 * onRequestSuccess, where they are cached and then either show a tip or go through
 * handleUpdateResponse to the update dialog.
 */
package com.dalsaza.minsns.module.relance;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.FileSizeUtils;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.ServiceTelResponseEntity;
import com.dalsaza.minsns.entity.responseentity.UpdateResponseEntity;
import com.dalsaza.minsns.module.firstpage.AppStartManager;
import com.dalsaza.minsns.view.BaseAlertDialog;
import com.dalsaza.minsns.view.dialog.ListDialog;

import app.net.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Relance extends BaseActivity {

    private Activity activity;

    private TextView versionText;
    private TextView updateStatusText;
    private TextView callText;
    private TextView adviceText;

    private RelativeLayout updateLayout;

    private ApiRequester apiRequester;

    /**
     * Built by UpdateClickListener on the first update tap and reused after that; the later update
     * paths expect it to exist by then.
     */
    BaseAlertDialog downloadDialog;

    /**
     * Holds the cached update answer loaded in setupViews; each version-check reply replaces it
     * and caches it again.
     */
    UpdateResponseEntity updateResponse;

    AppStartManager appStartManager;

    private TextView cacheSizeText;

    /**
     * Built lazily by getClearCacheDialog. clearCache dismisses it, so clearCache relies on this
     * dialog having been fetched first.
     */
    ListDialog clearCacheDialog;

    /**
     * Stays null until the service-phone lookup returns result code 1; until then
     * CallClickListener uses its default number.
     */
    String serviceTel;

    private void registerClickListeners() {
        updateLayout.setOnClickListener(new UpdateClickListener(this));

        callText.setOnClickListener(new CallClickListener(this));

        adviceText.setOnClickListener(new AdviceClickListener(this));


        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_relance_clear_cache);

        clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
    }

    /**
     * Builds the one-item list dialog only once, but attaches a new item listener on every call,
     * replacing the earlier one.
     */
    final ListDialog getClearCacheDialog() {

        if (clearCacheDialog == null) {

            List<String> items = new ArrayList<String>();
            items.add("清空缓存");

            clearCacheDialog = new ListDialog(activity, items);
        }

        clearCacheDialog.setItemClickListener(new ClearCacheItemClickListener(this));

        return clearCacheDialog;
    }

    /**
     * Removes the cache directory tree, then recomputes the size text from the same path so the
     * screen shows what remains, and finally closes the list dialog.
     */
    final void clearCache() {
        deleteRecursively(getCacheDir());

        cacheSizeText.setText(calculateCacheSize());

        ToastUtils.showToast(activity, "缓存已清除");

        clearCacheDialog.dismiss();
    }

    /**
     * FileSizeUtils formats the size of the cache directory path; the text is also logged at error
     * level before it is returned.
     */
    private String calculateCacheSize() {

        String cacheSizeStr = FileSizeUtils.getFileSizeText(getCacheDir().getPath());

        Logger.getLogger().error(cacheSizeStr);

        return cacheSizeStr;
    }

    /**
     * Works depth-first, removing each child before its parent's delete at the end, because
     * File.delete only removes an empty directory. A path that doesn't exist is left alone. Called
     * on getCacheDir(), this removes the cache directory itself too.
     */
    public void deleteRecursively(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles() returns null when the directory cannot be read; then nothing in it
                // is deleted.
                File folderFiles[] = file.listFiles();

                for (int i = 0; folderFiles != null && i < folderFiles.length; i++) {
                    deleteRecursively(folderFiles[i]);
                }
            }

            file.delete();
        }
    }

    /**
     * Integer.parseInt throws on a non-numeric upgradeSelect; a null one does nothing. The code 0 retries the
     * version check when the network is up, 1 shows the dialog with buttons hidden, 2 and 4 show
     * it with buttons, and 3 shows a tip. Any other value does nothing.
     */
    void handleUpdateResponse(UpdateResponseEntity updateResponse) {
        if (updateResponse.getUpgradeSelect() == null) {
            return;
        }
        switch (Integer.parseInt(updateResponse.getUpgradeSelect())) {
            case 0:
                // 失败，网络检查
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    appStartManager.requestVersionCheck(this, RequestManager.getInstance(), this);
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.string_netconnect_timeout));
                }
                break;

            case 1:
                // 需升级
                showUpdateDialog(downloadDialog, updateResponse.getAppUrl(), false);
                break;

            case 4:
            case 2:
                showUpdateDialog(downloadDialog, updateResponse.getAppUrl(), true);
                break;

            case 3:
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.string_relance_checkupdatestatusdefaulttips));
                break;
        }
    }

    /**
     * Must run after initViews has set the content view, since every findViewById here reads from
     * that layout.
     */
    private void setupViews() {

        appStartManager = AppStartManager.getInstance(this);

        updateResponse = ScreenUtils.getCachedUpdateInfo(getApplicationContext());

        showTitleText("关于");

        showLeftIcon(R.drawable.fanhui);

        setTitleBackListener(new BackClickListener(this));

        versionText = (TextView) findViewById(R.id.tv_relance_version);
        updateStatusText = (TextView) findViewById(R.id.tv_relance_updatestatus);
        callText = (TextView) findViewById(R.id.tv_relance_call);
        adviceText = (TextView) findViewById(R.id.tv_relance_advice);

        updateLayout = (RelativeLayout) findViewById(R.id.rl_relance_update);

        cacheSizeText = (TextView) findViewById(R.id.tv_relance_cachesize);

        cacheSizeText.setText(calculateCacheSize());

        apiRequester = new ApiRequester();

        versionText.setText("版本号" + ScreenUtils.getAppVersionName(this));

        // A cached answer of "3" shows the default-status tip; any other value, null included,
        // shows the check-update label.
        if ("3".equals(updateResponse.getUpgradeSelect())) {
            updateStatusText.setText(getString(R.string.string_relance_checkupdatestatusdefaulttips));
        } else {
            updateStatusText.setText(getString(R.string.string_relance_checkupdatename));
        }

        registerClickListeners();
    }

    @Override
    public void onRequestSuccess(String uri, HttpContextEntity httpContext) {
        super.onRequestSuccess(uri, httpContext);

        // Handles version-check replies. A null body is replaced by an empty entity so the save
        // and the string checks below still run, and the reply is saved before any branch.
        if ("com_cmall_newscenter_api_VersionAppMsg".equals(uri)) {
            updateResponse = (UpdateResponseEntity) httpContext.getResponseVo();

            if (null == updateResponse) {
                updateResponse = new UpdateResponseEntity();
            }

            ScreenUtils.saveUpdateInfo(getApplicationContext(), updateResponse);

            if ("0".equals(updateResponse.getUpgradeSelect())) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.string_checkupdate_failure));
            } else if ("3".equals(updateResponse.getUpgradeSelect())) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.string_relance_checkupdatestatusdefaulttips));
                updateStatusText.setText(getString(R.string.string_relance_checkupdatestatusdefaulttips));
            } else {
                // downloadDialog exists here because the only version check started on this screen
                // comes from handleUpdateResponse, and the update tap reaches that only after
                // building the dialog.
                downloadDialog.setContent(updateResponse.getUpgradeContent());
                handleUpdateResponse(updateResponse);
            }

        } else if ("com_cmall_groupcenter_servicephone_api_apiCheckServiceTel".equals(uri)){
            ServiceTelResponseEntity responseEntity = (ServiceTelResponseEntity)httpContext.getResponseVo();

            // Only a reply with result code 1 replaces serviceTel; otherwise the earlier value,
            // possibly null, is kept.
            if (null != responseEntity && responseEntity.getResultCode() == 1) {
                serviceTel = responseEntity.getServiceTel();
            }
        }
    }

    @Override
    public void onRequestFailed(String uri, HttpContextEntity httpContext) {
        super.onRequestFailed(uri, httpContext);

        // Runs for every failed request, the service-phone lookup included, and shows the
        // update-check failure text each time.
        ToastUtils.showToast(getApplicationContext(), getString(R.string.string_checkupdate_failure));
    }


    /**
     * isForce controls two things: true shows the dialog's buttons, and the confirm listener
     * receives it as its silent flag. The listener is replaced on every show so that it carries
     * the current download URL.
     */
    private void showUpdateDialog(BaseAlertDialog dialog, String downloadUrl, boolean isForce) {
        dialog.setButtonsVisible(isForce);
        dialog.setConfirmListener(new UpdateWindowClickListener(this, downloadUrl, isForce, dialog));
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.relance);

        activity = this;
    }

    @Override
    public void setListeners() {
    }

    /**
     * apiRequester is created in setupViews during readIntentExtras, so this request depends on
     * readIntentExtras having run before it.
     */
    @Override
    public void loadData() {
        apiRequester.checkServiceTel(activity, this);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void readIntentExtras() {
        setupViews();
    }
}
