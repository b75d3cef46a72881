/*
 * Forwards a click to the adapter's action listener. Nothing happens while that listener is null.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    ActionClickListener(ChatAdapter chatAdapter) {
        this.adapter = chatAdapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onAction();
        }
    }
}
