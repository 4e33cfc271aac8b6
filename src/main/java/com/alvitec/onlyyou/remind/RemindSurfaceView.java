/*
 * Owns at most one MediaPlayer, drawing on this view's SurfaceHolder. Each startPlay call releases
 * the previous player, and detaching the view from its window releases the current one. With
 * looping on, MediaPlayer raises no completion, so OnPlayCompleteListener hears only about videos
 * played once.
 */
package com.alvitec.onlyyou.remind;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Plays a reminder's video on its surface.
 */
public class RemindSurfaceView extends SurfaceView {
	private MediaPlayer player;
	private OnPlayCompleteListener onPlayCompleteListener;

	public interface OnPlayCompleteListener {
		void onPlayComplete();
	}

	public RemindSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
		this.onPlayCompleteListener = listener;
	}

	/** Plays the video at path on this surface; looping repeats it until the view goes away. */
	public void startPlay(final String path, final boolean looping) {
		stopPlay();
		player = new MediaPlayer();
		player.setLooping(looping);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onPlayCompleteListener != null) {
					onPlayCompleteListener.onPlayComplete();
				}
			}
		});
		try {
			player.setDataSource(path);
			player.setDisplay(getHolder());
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Any failure, such as a bad path, releases the player and leaves nothing playing; the
			// listener is not told.
			stopPlay();
		}
	}

	private void stopPlay() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releasing here stops playback when the view leaves its window, which ends a looping
		// video.
		stopPlay();
	}
}
