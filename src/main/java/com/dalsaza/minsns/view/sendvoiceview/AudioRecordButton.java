/*
 * Drives hold-to-record voice messages. A long press starts the shared recorder, and the
 * recorder's start callback posts a message that shows the dialog and launches a timer thread;
 * touch events then track the state. Moving more than 50 px above or below the button switches to
 * a cancel state. Lifting the finger either hands the file to the finish listener, deletes it, or
 * reports it as too short. The handler, timer runnable and long-press listener all work through
 * this button's package-visible fields.
 */
package com.dalsaza.minsns.view.sendvoiceview;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.Logger;

public class AudioRecordButton extends Button
{
    /**
     * Receives the counted length in seconds and the output file path when a recording is kept.
     */
    public static interface OnRecordFinishedListener
    {

        public abstract void onRecordFinished(float seconds, String path);
    }

    /**
     * Turns the recorder's start callback into a handler message, so showing the dialog and
     * starting the timer happen in the handler's thread rather than inside the recorder's call.
     */
    class RecordReadyListener
        implements com.dalsaza.minsns.view.sendvoiceview.AudioRecorder.OnRecordStartedListener
    {

        @Override
        public void onRecordStarted()
        {
            handler.sendEmptyMessage(MSG_START_RECORD);
        }

        RecordReadyListener()
        {
        }
    }

    private static final int STATE_NORMAL = 1;
    static final int STATE_RECORDING = 2;
    static final int STATE_WANT_CANCEL = 3;
    /**
     * Distance in pixels beyond the top or bottom edge that the finger may travel before the
     * gesture counts as wanting to cancel.
     */
    private static final int CANCEL_DISTANCE_Y = 50;
    /**
     * Message codes that RecordHandler switches on.
     */
    static final int MSG_START_RECORD = 272;
    static final int MSG_VOLUME_CHANGED = 273;
    static final int MSG_DISMISS_DIALOG = 274;
    static final int MSG_RECORD_FINISH = 275;
    /**
     * Holds one of the STATE_ constants; setState changes it together with the button's background
     * and text.
     */
    int state;
    /**
     * The timer thread loops while this is true; it is set on touch down and on the start message,
     * and cleared by resetState.
     */
    boolean recording;
    boolean wantCancel;
    /**
     * Set by the long-press listener; only when it is set does a release or cancel stop or discard
     * the recorder.
     */
    boolean longPressed;
    /**
     * Elapsed time that the timer thread adds in 0.1 s steps; resetState sets it back to 0.
     */
    float recordSeconds;
    Runnable volumeRunnable;
    Handler handler;
    RecordDialog dialog;
    OnRecordFinishedListener recordFinishListener;
    AudioRecorder recorder;

    public AudioRecordButton(Context context)
    {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        state = 1;
        recording = false;
        wantCancel = false;
        longPressed = false;
        volumeRunnable = new RecordTimerRunnable(this);
        handler = new RecordHandler(this);
        dialog = new RecordDialog(getContext());
        // Recordings go to a folder under external storage. The recorder is a single shared
        // instance, so only the folder passed on the first call is used.
        recorder = AudioRecorder.getInstance((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append("/zms_chat_audios").toString(), context);
        recorder.setListener(new RecordReadyListener());
        setOnLongClickListener(new LongPressStartListener(this, context));
    }

    public void setRecordFinishListener(OnRecordFinishedListener onrecordfinishedlistener)
    {
        recordFinishListener = onrecordfinishedlistener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        int action = motionevent.getAction();
        int x = (int)motionevent.getX();
        int y = (int)motionevent.getY();
        switch (action)
        {
        default:
            break;

        // Down marks recording and switches the look, but the recorder itself starts only when the
        // long press fires.
        case MotionEvent.ACTION_DOWN:
            recording = true;
            setState(STATE_RECORDING);
            break;

        case MotionEvent.ACTION_MOVE:
            if (!recording)
                break;
            // Each move re-checks the area, so sliding back inside returns to the recording state.
            if (isOutOfRange(x, y))
            {
                wantCancel = true;
                setState(STATE_WANT_CANCEL);
                dialog.showWantCancel();
            } else
            {
                wantCancel = false;
                setState(STATE_RECORDING);
                dialog.showRecording(recordSeconds);
            }
            break;

        // A cancelled gesture discards any recording that the long press began.
        case MotionEvent.ACTION_CANCEL:
            if (longPressed)
            {
                dialog.dismiss();
                recorder.cancelRecording();
            }
            resetState();
            break;

        case MotionEvent.ACTION_UP:
            // A release before the long press fired is treated as a plain click. The state resets
            // and the event goes to Button, whose result is returned directly.
            if (!longPressed)
            {
                resetState();
                return super.onTouchEvent(motionevent);
            }
            // A release with under one second counted discards the file and shows the too-short
            // tip. The handler dismisses the dialog 800 ms later.
            if (!recording || (recordSeconds < 1.0D))
            {
                dialog.showTooShort();
                recorder.cancelRecording();
                handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 800L);
            } else
            if (state == STATE_RECORDING)
            {
                // A release in the recording state keeps the file: the recorder stops, and the
                // listener gets the seconds and the path.
                dialog.dismiss();
                recorder.stopRecording();
                if (recordFinishListener != null)
                    recordFinishListener.onRecordFinished(recordSeconds, recorder.getOutputPath());
            } else
            if (state == STATE_WANT_CANCEL)
            {
                // A release in the cancel state deletes the recorded file.
                dialog.dismiss();
                recorder.cancelRecording();
            }
            // resetState clears recording, which ends the timer thread's loop after its current
            // sleep.
            resetState();
            break;
        }
        return super.onTouchEvent(motionevent);
    }

    /**
     * Returns the button to idle by clearing the flags and seconds. It is package-visible so that
     * RecordHandler can call it.
     */
    final void resetState()
    {
        recording = false;
        longPressed = false;
        setState(STATE_NORMAL);
        recordSeconds = 0.0F;
    }

    /**
     * Only y is checked and x is ignored; with a 120 px tall button, y = -60 or 171 is out of
     * range, while y = -50 or 170 is not.
     */
    private boolean isOutOfRange(int x, int y)
    {
        if (y < -CANCEL_DISTANCE_Y || y > getHeight() + CANCEL_DISTANCE_Y)
        {
            Logger.getInstance().debug("true");
            return true;
        } else
        {
            Logger.getInstance().debug("false");
            return false;
        }
    }

    /**
     * A state is applied only when it differs, so repeated moves in the same area do not reapply
     * the background, text or dialog each time.
     */
    private void setState(int newState)
    {
        if (state != newState)
        {
            state = newState;
            switch (newState)
            {
            default:
                return;

            case STATE_NORMAL:
                setBackgroundResource(R.drawable.btn_recorder_normal);
                setText(R.string.btn_recorder_normal);
                return;

            case STATE_RECORDING:
                setBackgroundResource(R.drawable.btn_recorder_record);
                setText(R.string.btn_recorder_recording);
                // showRecording itself does nothing until the dialog is showing, so the switch
                // made on touch down leaves it untouched.
                if (recording)
                    dialog.showRecording(recordSeconds);
                return;

            case STATE_WANT_CANCEL:
                setBackgroundResource(R.drawable.btn_recorder_normal);
                setText(R.string.btn_recorder_recording);
                dialog.showWantCancel();
                break;
            }
        }
    }
}
