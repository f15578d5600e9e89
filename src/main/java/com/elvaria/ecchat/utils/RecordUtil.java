/*
 * Records microphone audio to an AMR-NB file, with one MediaRecorder at a time. setAudioPath must
 * be called before onStartRecord. Starting again first stops any recording in progress, and
 * getVolumeNumber may be polled from another thread while recording runs.
 */
package com.elvaria.ecchat.utils;

import android.media.MediaRecorder;

import java.io.File;

/**
 * AMR 录音：先 setAudioPath，再开始/结束录音；录音中可读当前音量
 */
public class RecordUtil {

	private MediaRecorder recorder = null;
	private String audioPath = null;

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	/**
	 * 开始录音到 audioPath（AMR-NB），目录不存在时先创建；失败时不录音
	 */
	public void onStartRecord() {
		// Releases any earlier recorder before a new one opens the microphone.
		onStopRecord();
		File parent = new File(audioPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// After a failure the field is null, so getVolumeNumber returns 0 and onStopRecord
			// does nothing.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 结束录音
	 */
	public void onStopRecord() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就结束时没有录到数据
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 自上次读取以来的最大音量，0 到约 12；未在录音时为 0（由录音界面的轮询线程调用）
	 */
	public double getVolumeNumber() {
		// A local copy makes the null check and the call use the same object, even if onStopRecord
		// clears the field on another thread.
		MediaRecorder current = recorder;
		try {
			return current != null ? current.getMaxAmplitude() / 2700.0 : 0;
		} catch (IllegalStateException e) {
			// 轮询时录音刚被结束
			return 0;
		}
	}
}
