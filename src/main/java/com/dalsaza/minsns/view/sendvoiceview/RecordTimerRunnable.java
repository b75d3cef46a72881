/*
 * Runs on its own thread and ticks every 100 ms while the button's recording flag stays true. Each
 * tick adds 0.1 s unless the finger is in the cancel area, then asks the handler to refresh the
 * display. Once the count passes 60 s, it also posts a finish message.
 */
package com.dalsaza.minsns.view.sendvoiceview;

import com.dalsaza.minsns.commonutils.Logger;

class RecordTimerRunnable
    implements Runnable
{

    final AudioRecordButton button;

    RecordTimerRunnable(AudioRecordButton button)
    {
        super();
        this.button = button;
    }

    @Override
    public void run()
    {
        while (button.recording)
        {
            try
            {
                Thread.sleep(100L);
                // the timer pauses while the finger is in the cancel area
                if (!button.wantCancel)
                {
                    // Adding stops once the count reaches 60, so it cannot grow far past the
                    // limit.
                    if (button.recordSeconds < 60D)
                    {
                        button.recordSeconds = button.recordSeconds + 0.1F;
                    }
                    button.handler.sendEmptyMessage(AudioRecordButton.MSG_VOLUME_CHANGED);
                    // Passing 60 s asks the handler to finish the recording on the handler's
                    // thread.
                    if (button.recordSeconds > 60D)
                    {
                        button.handler.sendEmptyMessage(AudioRecordButton.MSG_RECORD_FINISH);
                        finalize();
                        Logger.getInstance().debug((new StringBuilder("max:")).append(button.recordSeconds).toString());
                    }
                }
            }
            catch (InterruptedException interruptedexception)
            {
                // Interruptions and other throwables are printed, and the loop goes on while
                // recording stays true.
                interruptedexception.printStackTrace();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
    }
}
