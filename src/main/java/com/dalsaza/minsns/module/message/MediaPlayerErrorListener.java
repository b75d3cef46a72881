/*
 * Returns false for any playback error, so MediaPlayer goes on to call its completion listener.
 */
package com.dalsaza.minsns.module.message;

import android.media.MediaPlayer;

final class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
