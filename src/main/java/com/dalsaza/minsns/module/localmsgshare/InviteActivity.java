/*
 * Screen for inviting friends, either by sharing the user's QR code image to one of four platforms
 * or by opening another screen from the second button. During view setup it requests the current
 * user's info. The success callback turns the returned QR code paths into full URLs and enables
 * the share button, while a failed or empty reply disables it. Tapping share builds a dialog
 * around a ShareView the first time. Picking a platform captures that view as a bitmap and hands
 * it, with the user's QR links, to ShareView.share.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.commonutils.ViewPixelUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.entity.requestentity.UserMsgRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UserMsgResponseEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.dalsaza.minsns.module.um.share.ShareView;
import com.dalsaza.minsns.view.dialog.ListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.net.RequestManager;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        ShareView.ShareViewListener {

    /**
     * Its enabled state follows the outcome of the user-info request.
     */
    private ImageButton shareCodeButton;
    private ImageButton addressBookButton;
    Activity activity;
    ListDialog listDialog;
    Dialog shareDialog;
    private ShareView shareView;
    /**
     * Set only in onRequestSuccess, after its QR code paths have been prefixed with the host;
     * buildShareEntity reads it when a platform is picked.
     */
    private UserInfo userInfo;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invite);
        activity = this;
        shareCodeButton = (ImageButton) findViewById(R.id.ib_code_share);
        addressBookButton = (ImageButton) findViewById(R.id.ib_address_book);
        // The reply arrives later through onRequestSuccess or onRequestFailed, which set the share
        // button's state.
        requestUserInfo();
    }

    @Override
    public void setListeners() {
        shareCodeButton.setOnClickListener(this);
        addressBookButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void readIntentExtras() {
        showTitleText(getString(R.string.recommend_invite));

        showLeftIcon(R.drawable.fanhui);
        getTitleBackView().setOnClickListener(new InviteCloseClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_code_share:
                MobclickAgent.onEvent(activity, "1022");
                // The dialog and its ShareView are built on the first tap and reused afterwards,
                // so initShareDialog runs once.
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;
            case R.id.ib_address_book:
                MobclickAgent.onEvent(activity, "1023");
                startActivity(new Intent(activity, MiniInstroduceActivity.class));
                break;
        }
    }

    private void requestUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, getResources().getString(R.string.string_netconnect_nonet));
        }
        // This activity is the callback target; the API name here must match the one compared in
        // onRequestSuccess.
        RequestManager.getInstance().sendRequest(this, "com_cmall_groupcenter_userinfo_api_GetUserInfoForApp",
                new UserMsgRequestEntity(), UserMsgResponseEntity.class, this, false, true);
    }

    private void initShareDialog() {
        shareView = new ShareView(this);
        shareDialog = new Dialog(activity, R.style.MyDialog);
        shareView.setUserInfo(userInfo);
        shareView.setPlatforms(ShareType.WX, ShareType.WXCIRCLE, ShareType.QQ, ShareType.QZONE);
        shareView.setListener(InviteActivity.this);
        // A long press anywhere on the share view reaches onLongClick, which offers the save-image
        // list.
        shareView.setOnLongClickListener(this);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setContentView(shareView);
    }

    private ShareEntity buildShareEntity(Bitmap bitmap, String platform) {
        ShareEntity en = new ShareEntity();
        // For example, "qzone" shares the QR image by URL with a fixed title, falling back to a
        // bundled drawable when that URL is empty; "wx" or any other value shares the captured
        // bitmap with a one-space title.
        if (platform.equals("qzone")) {// QQ空间分享使用二维码图片地址
            if (!TextUtils.isEmpty(userInfo.getQrCodeFlowUrl())) {
                en.setImageUrl(userInfo.getQrCodeFlowUrl());
            } else {
                en.setImageID(R.drawable.btn_photo_moren);
            }
            en.setShareTittle("【微公社】好友邀请");
        } else {
            en.setIamgeBitmap(bitmap); //分享图片
            en.setShareTittle(" ");//分享标题
        }
        // Every platform links to the same QR code URL.
        en.setShareTargetUrl(userInfo.getQrCodeUrl());
        en.setShareContent("送你购物返现特权，速速注册成为我的微公社好友吧~");//分享内容
        return en;
    }

    @Override
    public void onCancel() {
        MobclickAgent.onEvent(activity, "1093");
        shareDialog.dismiss();
    }

    @Override
    public void onShareDone() {
        shareDialog.dismiss();
    }

    @Override
    public void onRequestSuccess(String apiName, HttpContextEntity httpContext) {
        super.onRequestSuccess(apiName, httpContext);
        // Any other API name or a null response body disables sharing.
        if ("com_cmall_groupcenter_userinfo_api_GetUserInfoForApp".equals(apiName)
                && httpContext.getResponseVo() != null) {
            userInfo = ((UserMsgResponseEntity) httpContext.getResponseVo()).getUserInfo();
            if (userInfo != null) {
                // The server gives paths; prefixing the host makes both absolute, e.g. "/qr/1.png"
                // becomes the host followed by "/qr/1.png".
                userInfo.setQrCodeUrl("http://api.shop.example" + userInfo.getQrCodeUrl());
                userInfo.setQrCodeFlowUrl("http://api.shop.example" + userInfo.getQrCodeFlowUrl());
                shareCodeButton.setEnabled(true);
            } else {
                shareCodeButton.setEnabled(false);
            }
        } else {
            shareCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onRequestFailed(String apiName, HttpContextEntity httpContext) {
        super.onRequestFailed(apiName, httpContext);
        shareCodeButton.setEnabled(false);
        ToastUtils.showToast(activity, getResources().getString(R.string.string_netconnect_timeout));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("1006");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("1006");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPlatformSelected(String platform) {
        // A width or height of zero means the view has not been laid out yet, and
        // Bitmap.createBitmap rejects sizes that are not positive.
        if (shareView == null || shareView.getWidth() <= 0 || shareView.getHeight() <= 0) {
            return;
        }
        Bitmap shareBitmap = captureShareImage();
        shareView.share(buildShareEntity(shareBitmap, platform), "invite");
    }

    // 截取分享视图中的图片区域，去掉底部 75dp
    final Bitmap captureShareImage() {
        // Crops from getBottomOffset() pixels down and drops the bottom 75dp too. With height
        // 1200, offset 100 and 75dp = 150px at density 2, rows 100 to 1049 are kept, a height of
        // 950.
        return Bitmap.createBitmap(ViewPixelUtils.getViewBitmap(shareView), 0, shareView.getBottomOffset(),
                shareView.getWidth(),
                shareView.getHeight() - DensityUtils.dip2px(activity, 75.0F) - shareView.getBottomOffset());
    }

    @Override
    public boolean onLongClick(View v) {
        MobclickAgent.onEvent(activity, "1094");
        if (shareView == null || shareView.getWidth() <= 0 || shareView.getHeight() <= 0) {
            // Both paths return false, so the long press is not reported as handled.
            return false;
        }
        List<String> itemList = new ArrayList<String>();
        itemList.add("保存图片");
        // The dialog is built once with its single item, but the item listener is set again on
        // each long press.
        if (listDialog == null) {
            listDialog = new ListDialog(activity, itemList);
        }
        listDialog.setOnItemClickListener(new InviteItemClickListener(this));
        listDialog.showDialog();
        return false;
    }

}
