/*
 * Reacts to each edit of the chat input by reshaping the send button. Non-blank text turns it into
 * a 50 dp labeled button and sets isTextSendVisible. Blank text turns it back into a 35 dp add
 * icon with no label and clears the flag. Text that starts with a space is trimmed and set back
 * first.
 */
package com.dalsaza.minsns.module.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;

class InputTextWatcher
    implements TextWatcher
{

    final SingleChatActivity activity;

    InputTextWatcher(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (editable.toString().startsWith(" "))
        {
            // setText fires this watcher again with the trimmed text, and that second pass updates
            // the button; for example " hi" becomes "hi" and then shows the labeled button.
            activity.inputEdit.setText(editable.toString().trim());
        } else
        {
            if (editable.toString().trim().length() > 0)
            {
                activity.isTextSendVisible = true;
                activity.sendButton.setBackgroundResource(R.drawable.bkg_common_dialog_confirm);
                activity.sendButton.setText("\u53D1\u9001");
                // The width is converted from dp to pixels so the button keeps the same physical
                // size across screen densities.
                ViewGroup.LayoutParams layoutparams = activity.sendButton.getLayoutParams();
                layoutparams.width = DensityUtils.dpToPx(activity, 50F);
                activity.sendButton.setLayoutParams(layoutparams);
                return;
            }
            activity.isTextSendVisible = false;
            ViewGroup.LayoutParams layoutparams = activity.sendButton.getLayoutParams();
            layoutparams.width = DensityUtils.dpToPx(activity, 35F);
            activity.sendButton.setLayoutParams(layoutparams);
            activity.sendButton.setBackgroundResource(R.drawable.tianjia);
            activity.sendButton.setText("");
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
