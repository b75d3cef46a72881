/*
 * Click handler for a right-side voice bubble. It calls the adapter's playVoice with false as the
 * side flag, the row position, and the message's sent status.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

import io.rong.imlib.model.Message;

class RightVoiceClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final int position;
    final Message message;

    RightVoiceClickListener(ChatAdapter chatAdapter, int position, Message message) {
        this.adapter = chatAdapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.playVoice(false, position, message.getSentStatus());
    }
}
