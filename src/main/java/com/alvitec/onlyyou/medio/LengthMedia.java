/*
 * Finds an audio file's length by preparing this player on the given path and returning its
 * duration in whole seconds followed by an apostrophe, or an empty string when any step throws.
 */
package com.alvitec.onlyyou.medio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class LengthMedia extends MediaPlayer {

	public String getVoiceLength(String path) {
		try {
			setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				setDataSource(path);
				prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				release();
			} catch (SecurityException e) {
				e.printStackTrace();
				release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				release();
			} catch (IOException e) {
				e.printStackTrace();
				release();
			}

			// Integer division drops the remainder, so a duration of 65400 ms gives 65 and the
			// method returns "65'".
			int length = getDuration() / 1000;
			release();
			return length + "'";
		}catch (Exception e){
			release();
			return "";
		}
	}
}
