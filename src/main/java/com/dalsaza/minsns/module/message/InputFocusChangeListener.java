/*
 * Sets the chat activity's isTextSendVisible flag when the input field's focus changes. On gaining
 * focus, the flag follows whether the field holds text, and an empty field also hides the soft
 * keyboard. Losing focus always clears the flag.
 */
package com.dalsaza.minsns.module.message;

import android.text.TextUtils;
import android.view.View;

/**
 * Keeps isTextSendVisible in line with focus and input text.
 */
class InputFocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    final SingleChatActivity activity;

    InputFocusChangeListener(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            if (!TextUtils.isEmpty(activity.inputEdit.getText().toString()))
            {
                activity.isTextSendVisible = true;
            } else
            {
                activity.isTextSendVisible = false;
                activity.hideSoftInput();
            }
        } else
        {
            activity.isTextSendVisible = false;
            return;
        }
    }
}
