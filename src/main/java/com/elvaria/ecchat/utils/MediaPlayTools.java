/*
 * Plays voice messages through one shared MediaPlayer. Each playVoice stops and releases the
 * previous player before creating a new one. The completion listener is called both when playback
 * ends and when setup fails, so the UI can reset its playing state in either case.
 */
package com.elvaria.ecchat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音消息播放（同一时间只播放一条）
 */
public class MediaPlayTools {

	private static MediaPlayTools instance = null;
	private MediaPlayer mediaPlayer = null;
	private OnVoicePlayCompletionListener completionListener = null;

	private MediaPlayTools() {
	}

	public static synchronized MediaPlayTools getInstance() {
		if (instance == null) {
			instance = new MediaPlayTools();
		}
		return instance;
	}

	public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
		this.completionListener = listener;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * 停止并释放当前播放
	 */
	public void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 播放语音文件，先停止正在播放的；播放结束或无法播放时通知监听
	 * 
	 * @param earpiece true 用听筒（通话音量）播放，false 用扬声器
	 */
	public void playVoice(String path, boolean earpiece) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		try {
			player.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Only the current player is stopped, so a late completion from a replaced
					// player cannot release the newer one.
					if (mediaPlayer == player) {
						stop();
					}
					if (completionListener != null) {
						completionListener.OnVoicePlayCompletion();
					}
				}
			});
			// prepare() is synchronous and blocks the calling thread until the file is ready.
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Cleans up the half-built player and reports completion, so callers waiting for the
			// end are not left hanging.
			stop();
			if (completionListener != null) {
				completionListener.OnVoicePlayCompletion();
			}
		}
	}

	/**
	 * 语音播放完成监听
	 */
	public interface OnVoicePlayCompletionListener {
		void OnVoicePlayCompletion();
	}
}
