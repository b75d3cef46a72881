/*
 * Called when a voice clip finishes playing. It first resets the bubble icon for its side. If
 * unread positions remain, it plays the first one through playVoiceQueue and passes itself along
 * so the chain continues. Otherwise it stops playback.
 */
package com.dalsaza.minsns.module.message;

import android.media.MediaPlayer;

import io.rong.imlib.model.Message;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatAdapter adapter;
    final boolean incoming;

    VoiceCompletionListener(ChatAdapter chatAdapter, boolean incoming) {
        this.adapter = chatAdapter;
        this.incoming = incoming;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        adapter.setVoiceIcon(incoming);
        if (adapter.unreadPositions.size() > 0) {
            Message msg = adapter.messages.get(adapter.unreadPositions.get(0));
            adapter.playVoiceQueue(adapter.unreadPositions.get(0), msg, this, adapter.unreadPositions, incoming);
            return;
        }

        adapter.stopVoice(mp, incoming);
    }
}
