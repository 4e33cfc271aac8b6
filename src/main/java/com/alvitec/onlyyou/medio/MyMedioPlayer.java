/*
 * Keeps at most one MediaPlayer behind a lazily created instance. Each new voice note releases the
 * previous player before building another, and a failure to load or start releases it as well. A
 * single completion listener, set separately, serves every playback.
 */
package com.alvitec.onlyyou.medio;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * The one player for chat voice notes and reminder sounds.
 */
public class MyMedioPlayer {
	private static MyMedioPlayer instance;
	private MediaPlayer player;
	/**
	 * Read when playback ends, not when it starts, so replacing it during playback changes who
	 * hears about the current note.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener;

	public static MyMedioPlayer getInstance() {
		if (instance == null) {
			instance = new MyMedioPlayer();
		}
		return instance;
	}

	/**
	 * Plays the voice file at path, stopping whatever played before. The animation and text view
	 * belong to the row that started it; its completion listener resets them.
	 */
	public void startPlayChatVoice(String path, AnimationDrawable animation, TextView textView, boolean isMine) {
		// Releasing first means starting a second note stops the first one, and the first one's
		// row gets no completion call.
		releasePlayer();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		try {
			player.setDataSource(path);
			// prepare is synchronous, so the file is opened and prepared on the calling thread.
			player.prepare();
			player.start();
		} catch (Exception e) {
			// On any error the player is released and set to null; callers are not told.
			releasePlayer();
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.onCompletionListener = listener;
	}

	/** The length of a voice file, as LengthMedia gives it. */
	public String getVoiceLength(String path) {
		// A new LengthMedia is made on every call.
		return new LengthMedia().getVoiceLength(path);
	}

	public void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
