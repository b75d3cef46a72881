/*
 * Processes the button's message codes on the thread whose looper the handler was created with, so
 * work requested by the timer thread runs there. It starts the timer, refreshes the volume and
 * time on every tick, and dismisses the dialog after the too-short delay. It also finishes a
 * recording when the time limit is passed.
 */
package com.dalsaza.minsns.view.sendvoiceview;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler
{

    final AudioRecordButton button;

    RecordHandler(AudioRecordButton button)
    {
        super();
        this.button = button;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        // recording is set before the thread starts, so the timer loop's first check passes.
        case AudioRecordButton.MSG_START_RECORD:
            button.dialog.show();
            button.recording = true;
            (new Thread(button.volumeRunnable)).start();
            return;

        case AudioRecordButton.MSG_VOLUME_CHANGED:
            // Volume updates stop just before 50 seconds, while time updates continue.
            if (button.recordSeconds < 49.900000000000006D)
                button.dialog.updateVolume(button.recorder.getAmplitude(7));
            button.dialog.updateTime(button.recordSeconds);
            return;

        case AudioRecordButton.MSG_DISMISS_DIALOG:
            button.dialog.dismiss();
            return;

        case AudioRecordButton.MSG_RECORD_FINISH:
            // Without a long press, resetState runs first and sets the state to normal, so neither
            // branch below runs.
            if (!button.longPressed)
                button.resetState();
            if (button.state == AudioRecordButton.STATE_RECORDING)
            {
                button.dialog.dismiss();
                button.recorder.stopRecording();
                if (button.recordFinishListener != null)
                    button.recordFinishListener.onRecordFinished(button.recordSeconds, button.recorder.getOutputPath());
            } else
            if (button.state == AudioRecordButton.STATE_WANT_CANCEL)
            {
                button.dialog.dismiss();
                button.recorder.cancelRecording();
            }
            button.resetState();
            return;
        }
    }
}
