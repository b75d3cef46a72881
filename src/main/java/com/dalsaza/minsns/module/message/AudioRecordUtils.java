/*
 * Records microphone audio to a file and plays audio back through static methods that drive a
 * MediaRecorder or MediaPlayer the caller owns. startRecording configures and starts the passed
 * recorder and returns the target File. stopRecording then stops and releases that same recorder,
 * so the next recording needs a new recorder. playAudio resets and reuses one player for each
 * clip.
 */
package com.dalsaza.minsns.module.message;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具类
 */
public class AudioRecordUtils {


    /**
     * 开始录音
      * @param context 上下文
     * @param mMediaRecorder 录音器 
     * @param filePath 音频路径
     * @param audioName 音频名称 
     */
    public static File startRecording(Context context, MediaRecorder mMediaRecorder, String filePath, String audioName) {
        // filePath is joined to audioName with no separator, so filePath must end with one; for
        // example "dir/" plus "a.amr" gives "dir/a.amr".
        String audioPath = filePath + audioName;
        String state = android.os.Environment.getExternalStorageState();
        // An unmounted external storage state is only logged, and recording still goes ahead.
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            Log.i("AudioRecordTest", "SD Card is not mounted," + "It is  "
                    + state + ".");
        }
        File path = new File(audioPath);
        File rootPath = path.getParentFile();
        // Missing parent folders are created so the recorder can open the output file; a failed
        // mkdirs is only logged.
        if (!rootPath.exists()) {
            if (!rootPath.mkdirs()) {
                Log.i("AudioRecordTest", "Path to file could not be created");
            }
        }
        Toast.makeText(context, "开始录音", Toast.LENGTH_SHORT).show();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare and start.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setOutputFile(audioPath);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        try {
            mMediaRecorder.prepare();
            // If prepare throws, start is skipped and the recorder stays unstarted; stopRecording
            // then fails, because MediaRecorder.stop needs a started recording.
            mMediaRecorder.start();
        } catch (IOException e) {
            Log.e("AudioRecordTest", "prepare() failed");
        }
        // The returned File points at where the recorder writes; the file fills only while
        // recording runs, and stays empty when prepare failed.
        return path;

    }

    /**
     * 结束录音
     *
     */
    public static void stopRecording(Context context, MediaRecorder mMediaRecorder, String path) {
        // stop ends a started recording, and release frees the recorder, which cannot be
        // configured again afterward.
        mMediaRecorder.stop();
        mMediaRecorder.release();
    }


    /**
     * 播放音频，出错时不做处理
     */
    public static void playAudio(MediaPlayer mp, String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        try {
            // reset returns the player to idle, so a new data source can be set whatever it played
            // before.
            mp.reset();
            mp.setDataSource(path);
            mp.setOnCompletionListener(onCompletionListener);
            mp.setOnErrorListener(new MediaPlayerErrorListener());
            // prepare is synchronous and blocks until the source is ready; any exception in this
            // block is swallowed and nothing plays.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
        }
    }

}
