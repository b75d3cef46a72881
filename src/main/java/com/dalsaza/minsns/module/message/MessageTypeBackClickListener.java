/*
 * Closes the message type screen when its back control is clicked, by finishing the activity.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

class MessageTypeBackClickListener implements View.OnClickListener {
    final MessageTypeActivity activity;

    MessageTypeBackClickListener(MessageTypeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
