/*
 * Opens a resend confirmation dialog for the message whose id is stored in the clicked view's tag.
 * The dialog's resend option is wired to ResendConfirmListener and its cancel option to
 * CancelDialogListener, and both close the same dialog.
 */
package com.dalsaza.minsns.module.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DialogUtil;

class ResendClickListener implements View.OnClickListener {
    final SingleChatActivity activity;

    ResendClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer message id; an empty tag or one of another type throws at
        // this unboxing cast.
        int messageId = (Integer) v.getTag();
        View view = View.inflate(activity, R.layout.chat_resend_dialog_item, null);
        TextView tvResend = (TextView) view.findViewById(R.id.tv_chat_resend_resend);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_chat_resend_cancle);
        AlertDialog dialogResend = DialogUtil.createDialog(activity, view);
        tvResend.setOnClickListener(new ResendConfirmListener(this, messageId, dialogResend));
        tvCancle.setOnClickListener(new CancelDialogListener(this, dialogResend));
    }
}
