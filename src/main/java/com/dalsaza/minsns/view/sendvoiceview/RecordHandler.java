package com.dalsaza.minsns.view.sendvoiceview;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler
{

    final AudioRecordButton button;

    RecordHandler(AudioRecordButton audiorecordbutton)
    {
        super();
        button = audiorecordbutton;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 272: // '\u0110'
            button.dialog.show();
            button.recording = true;
            (new Thread(button.volumeRunnable)).start();
            return;

        case 273: // '\u0111'
            // Volume images stop updating just under 50 s, where the dialog switches to the
            // countdown.
            if ((double)button.recordSeconds < 49.900000000000006D)
                button.dialog.updateVolume(button.recorder.getAmplitude(7));
            button.dialog.updateTime(button.recordSeconds);
            return;

        case 274: // '\u0112'
            button.dialog.dismiss();
            return;

        case 275: // '\u0113'
            // This runs when the 60-second limit is reached; it mirrors the release handling in
            // AudioRecordButton.onTouchEvent.
            if (!button.longPressed)
                button.resetState();
            if (button.state == 2)
            {
                button.dialog.dismiss();
                button.recorder.stopRecording();
                if (button.recordFinishListener != null)
                    button.recordFinishListener.onRecordFinished(button.recordSeconds, button.recorder.getOutputPath());
            } else
            if (button.state == 3)
            {
                button.dialog.dismiss();
                button.recorder.cancelRecording();
            }
            button.resetState();
            return;
        }
    }
}
