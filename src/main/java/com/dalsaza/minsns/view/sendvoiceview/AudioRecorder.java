/*
 * Wraps MediaRecorder to write AMR audio into uniquely named files under a cache folder, using one
 * lazily created shared instance. startRecording also registers a proximity-sensor listener that
 * switches the audio mode between normal and in-call; stopRecording unregisters it and restores
 * normal mode. Callers start a recording, may poll getAmplitude for a volume level, and then
 * either stop it, keeping the file at getOutputPath, or cancel it, which deletes the file.
 */
package com.dalsaza.minsns.view.sendvoiceview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.dalsaza.minsns.commonutils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder
    implements SensorEventListener
{
    public static interface OnRecordStartedListener
    {

        public abstract void onRecordStarted();
    }


    /**
     * Private, so instances come only from getInstance.
     */
    private AudioRecorder(String cacheDir)
    {
        recording = false;
        this.cacheDir = cacheDir;
    }

    public void setListener(OnRecordStartedListener onrecordstartedlistener)
    {
        listener = onrecordstartedlistener;
    }

    /**
     * Creates the instance on the first call, under a class lock. Later calls return it unchanged
     * and ignore cacheDir; the context argument is not used here.
     */
    public static AudioRecorder getInstance(String cacheDir, Context context)
    {
        if (instance == null)
        {
            synchronized (AudioRecorder.class)
            {
                if (instance == null)
                    instance = new AudioRecorder(cacheDir);
            }
        }
        return instance;
    }

    /**
     * Looks up the sensor and audio services from the given context and stores them in static
     * fields that the sensor callback also reads.
     */
    private void registerSensor(Context context, SensorEventListener sensoreventlistener)
    {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager.registerListener(sensoreventlistener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void startRecording(Context context)
    {
        try
        {
            registerSensor(context, this);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            // recording stays false until start succeeds, so getAmplitude returns 1 if setup
            // throws.
            recording = false;
            File file = new File(cacheDir);
            if (!file.exists())
                file.mkdirs();
            String fileName = generateFileName();
            File outputFile = new File(file, fileName);
            // outputPath is set before prepare, so after a failed start it still names the
            // intended file, which cancelRecording will try to delete.
            outputPath = outputFile.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(outputFile.getAbsolutePath());
            // AMR narrowband matches the .amr file name.
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.prepare();
            recorder.start();
            recording = true;
            // The listener is told only after start succeeds. Only IOException is caught here and
            // printed; other exceptions propagate to the caller.
            if (listener != null)
                listener.onRecordStarted();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    /**
     * A random UUID with an .amr suffix keeps each recording in its own file.
     */
    private String generateFileName()
    {
        return (new StringBuilder(String.valueOf(UUID.randomUUID().toString()))).append(".amr").toString();
    }

    // maps the current amplitude to a level between 1 and maxLevel
    public int getAmplitude(int maxLevel)
    {
        if (!recording)
            return 1;
        int level;
        try
        {
            // getMaxAmplitude is at most 32767, so with maxLevel = 7 the result ranges 1 to 7 (16384
            // gives 4); it reads the peak since the last call.
            level = 1 + maxLevel * recorder.getMaxAmplitude() / 32768;
        }
        catch (Exception exception)
        {
            // Any exception from the recorder yields the lowest level.
            return 1;
        }
        return level;
    }

    /**
     * Works even when nothing is recording: each step is guarded by a null check, and the recorder
     * is set to null after release.
     */
    public void stopRecording()
    {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        if (mAudioManager != null)
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        if (recorder != null)
        {
            try
            {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured, for
                // example right after start; the recorder is released anyway.
                recorder.stop();
            }
            catch (RuntimeException runtimeexception)
            {
                runtimeexception.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stops as stopRecording does, then deletes the file and clears outputPath, so getOutputPath
     * returns null afterwards.
     */
    public void cancelRecording()
    {
        stopRecording();
        if (outputPath != null)
        {
            (new File(outputPath)).delete();
            outputPath = null;
        }
    }

    public String getOutputPath()
    {
        return outputPath;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    // switches to in-call audio mode while something is close to the proximity sensor
    @Override
    public void onSensorChanged(SensorEvent sensorevent)
    {
        proximityValue = sensorevent.values[0];
        // Only a reading exactly equal to the maximum range selects normal mode; any smaller
        // reading selects in-call mode.
        if (proximityValue == proximitySensor.getMaximumRange())
        {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            Logger.getInstance().debug("MODE_NORMAL");
            return;
        } else
        {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            Logger.getInstance().debug("MODE_IN_CALL");
            return;
        }
    }

    /**
     * These are static, so they are shared across the class and keep their values after a stop.
     */
    private static SensorManager sensorManager;
    private static Sensor proximitySensor = null;
    private static AudioManager mAudioManager = null;
    public OnRecordStartedListener listener;
    private MediaRecorder recorder;
    private static AudioRecorder instance;
    private String outputPath;
    private String cacheDir;
    private float proximityValue;
    /**
     * Set true after a successful start; getAmplitude reads it to decide whether to query the
     * recorder.
     */
    public boolean recording;

}
