/*
 * Edits the user's nickname. readIntentExtras prefills the input from the "nike" extra and
 * attaches a text watcher. It also sets up title buttons for back and save. checkNikeName accepts
 * only non-empty Chinese or alphanumeric text, and submitNikeName sends the change through
 * PersonalInfoManager. When the modify-user-info request returns code 1, the trimmed nickname is
 * sent back as the result and the screen closes. Any other outcome shows the server's message when
 * one is present.
 */
package com.dalsaza.minsns.module.personmessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.ModifyUserMsgRequestEntity;

/**
 * 修改昵称
 */
public class ModifyNikeNameActivity extends BaseActivity {  
    EditText nikeNameInput ;
    Context context ;
    /**
     * This limit is in StringUtils.getDisplayLength units, not Java chars. The same number is also
     * written into the toast text in truncateToMaxLength, so both must change together.
     */
    private int maxNikeLength = 20;
    /**
     * 计算当前输入状况下总字符数
     */
    private TextWatcher nikeNameWatcher = new NikeNameTextWatcher(this);

    /**
     * 超过最大长度时提示，并返回不超过最大长度的截取位置
     *
     * @param s 字符串
     * @return 截取位置，未超长时为0
     */
    int truncateToMaxLength(String s) {
        // The string is only cut when its display length exceeds maxNikeLength, and a toast is
        // shown first. Prefixes are tried from length-2 chars downward, and the first whose
        // display length fits is returned. For a 25-char string it checks 23, then 22, and so on.
        // It returns 0 both when no cut is needed and when only the empty prefix fits.
        int length = 0;
        if (StringUtils.getDisplayLength(s) > maxNikeLength) {
            ToastUtils.showToast(context, "昵称最大字符长度为20");
            length = s.length();
            for (int i = 1; i < length; i++) {
                String aSubStr = s.substring(0, length - i - 1);
                int aSubLength = StringUtils.getDisplayLength(aSubStr);
                if (aSubLength <= maxNikeLength) {
                    return length - i - 1;
                }
            }
        }
        return 0;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_modifynikename);
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public void readIntentExtras() {
        nikeNameInput = (EditText) findViewById(R.id.et_modifynike_text);
        // context is set before the watcher is attached and before setText. setText triggers the
        // watcher, and the toasts in this class use context.
        context = this ;
        nikeNameInput.addTextChangedListener(nikeNameWatcher);
        showTitleText(getString(R.string.string_modifynike_tittle));
        showLeftIcon(R.drawable.fanhui);
        setTitleBackListener(new NikeNameBackListener(this));
        showRightText(getString(R.string.string_save));
        setTitleRightListener(new NikeNameSaveListener(this));
        if (getIntent() != null) {
            String nike = getIntent().getStringExtra("nike");
            nikeNameInput.setText(nike);
            nikeNameInput.setSelection(nike.length());
        }
    }

    @Override
    public void setListeners() {

    }

    protected void checkInput() {

        // The text is trimmed before validation, so whitespace alone counts as empty. The boolean
        // result is not used here.
        checkNikeName(nikeNameInput.getText().toString().trim());
    }

    /**
     * 检测输入信息的合理性
     *
     * @param nikeNameString 输入的昵称
     * @return
     */
    boolean checkNikeName(String nikeNameString) {

        boolean isLawful = false;

        // Both rejection branches show a toast and return false. Chinese or alphanumeric text is
        // the only case that passes.
        if (TextUtils.isEmpty(nikeNameString)) {
            ToastUtils.showToast(context, getResources().getString(R.string.string_nikename_empty));
        } else if (StringUtils.isChineseOrAlphanumeric(nikeNameString)) {

            isLawful = true;
        } else {
            ToastUtils.showToast(context, getResources().getString(R.string.string_modifynike_toast_tips));
        }
        return isLawful;
    }


    /**
     * 远程保存昵称
     */
    void submitNikeName(ModifyUserMsgRequestEntity requestEntity) {
        PersonalInfoManager.getInstance(context).modifyUserInfo(this, requestEntity);
    }

    @Override
    public void onRequestSuccess(String action, HttpContextEntity httpContext) {
        super.onRequestSuccess(action, httpContext);
        if ("com_cmall_groupcenter_userinfo_api_ModifyUserInfoForGroupApi".equals(action)) {
            // Only code 1 counts as success. Any other code falls through to the server's result
            // message.
            if (httpContext.getCode() == 1) {
                Intent intent = new Intent();
                intent.putExtra("nike", nikeNameInput.getText().toString()
                        .trim());
                // The trimmed nickname goes back under result code 2002, in the same "nike" extra
                // this screen was opened with.
                setResult(2002, intent);
                finish();
            } else {
                if (httpContext.getResponseVo() != null) {
                    ToastUtils.showToast(context, httpContext.getResponseVo().getResultMessage(), 2);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String action, HttpContextEntity httpContext) {
        super.onRequestFailed(action, httpContext);
        // A toast is shown only when the failed response has a body carrying a message.
        if (httpContext.getResponseVo() != null) {
            ToastUtils.showToast(context, httpContext.getResponseVo().getResultMessage());
        }
    }
}
