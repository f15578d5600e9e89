/*
 * Records microphone audio with MediaRecorder into a timestamp-named file under an external
 * storage cache folder and reports loudness from the recorder's peak amplitude. startRecorder
 * configures, prepares and starts recording. pause stops the recorder but keeps the object, and
 * start then reruns startRecorder, which reconfigures the same recorder and writes a new file.
 * stop releases it. getAmplitudeEMA smooths the readings, and the average is reset to zero at each
 * successful start.
 */
package com.elvaria.angelassistant.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SoundMeter {  
    /**
     * Weight of the newest reading: from a previous average of 1.0, a reading of 2.0 gives 0.6*2.0
     * + 0.4*1.0 = 1.6.
     */
    static private final double EMA_FILTER = 0.6;  

    private MediaRecorder mRecorder = null;  
    private double mEMA = 0.0;  
    private static final String TAG = "SoundMeter";
    private String audioPath = null;
    private boolean mPaused = false;
    
    public void startRecorder() {  
        // Nothing happens when storage is not mounted.
        if (Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED)) {  
            if (mRecorder == null) {  
                mRecorder = new MediaRecorder();
            }  
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);  
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            audioPath = getAudioNameFromDate();
            new File(audioPath).getParentFile().mkdirs();
            mRecorder.setOutputFile(audioPath);
            try {  
                mRecorder.prepare();  
                mRecorder.start();  
                mPaused = false;
                mEMA = 0.0;  
            } catch (IllegalStateException e) {  
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
            } catch (IOException e) {  
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
            }  
        }  
    }  

    public void stop() {  
        if (mRecorder != null) {  
            // Skipped when paused, since pause already stopped the recorder and MediaRecorder.stop
            // in that state throws IllegalStateException.
            if (!mPaused) {
                mRecorder.stop();  
            }
            mRecorder.release();  
            mRecorder = null;  
            mPaused = false;
        }  
    }  

    public void pause() {  
        if (mRecorder != null) {  
            // MediaRecorder cannot resume after stop. It must be configured and prepared again,
            // which start() does by calling startRecorder.
            mRecorder.stop();  
            mPaused = true;
        }  
    }  

    public void start() {  
        // Acts only after pause; a fresh meter needs startRecorder.
        if (mRecorder != null && mPaused) {  
            startRecorder();  
        }  
    }  

    public double getAmplitude() {  
        if (mRecorder != null)  
            return (mRecorder.getMaxAmplitude()/2700.0);
        else  
            return 0;  

    }  

    public double getAmplitudeEMA() {  
        double amp = getAmplitude();  
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;  
        return mEMA;  
    }
	public String getAudioPath() {
		return audioPath;
	}
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	
	/** 以日期为名称保存语音文件名称*/
	public static String getAudioNameFromDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat fmt = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
		// Quoted AWR stays literal, followed by an 8-digit date and a 6-digit 24-hour time; two
		// starts within one second produce the same name.
		fmt.applyPattern("'AWR'_yyyyMMdd_HHmmss");
		return getSdcardCachePath() + File.separator +
							fmt.format(date) + ".mp3";
	}
	
    public static String getSdcardCachePath() {
        // Returns null when storage is not mounted.
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdcardPath = null;
        if (sdcardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            sdcardPath = sdcardDir.getAbsolutePath() + "/witcuredoctor/cache";
        } else {
            Log.e("ERROR", "没有内存卡");
        }
        return sdcardPath;
    }
}
