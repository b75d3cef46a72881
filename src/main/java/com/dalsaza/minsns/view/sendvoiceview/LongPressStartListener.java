/*
 * Handles a long press by marking the button as long-pressed and starting the shared recorder with
 * the stored context. It returns false, so the long click is reported as not consumed.
 */
package com.dalsaza.minsns.view.sendvoiceview;

import android.content.Context;
import android.view.View;

class LongPressStartListener
    implements android.view.View.OnLongClickListener
{

    final AudioRecordButton button;
    final Context context;

    LongPressStartListener(AudioRecordButton button, Context context)
    {
        super();
        this.button = button;
        this.context = context;
    }

    @Override
    public boolean onLongClick(View view)
    {
        button.longPressed = true;
        button.recorder.startRecording(context);
        return false;
    }
}
