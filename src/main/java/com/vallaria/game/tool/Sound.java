package com.vallaria.game.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallaria.constant.VariableUtil;

/**
 * The background music: one looping track through Android's MediaPlayer. The saved volume is the
 * level music plays at when switched on; it is kept in the "base65" preferences.
 */
public class Sound {
	private static Sound instance;

	private final Context context;
	private MediaPlayer player;
	private float curVolume = 1.0f;
	private float saveVolume;

	public Sound(Context context) {
		this.context = context;
		saveVolume = context.getSharedPreferences("base65", Context.MODE_PRIVATE)
				.getFloat(VariableUtil.backVolume, 1.0f);
		instance = this;
	}

	/** The running instance, or null before GameActivity or Common.playMusic made one. */
	public static Sound getInstence() {
		return instance;
	}

	/** Plays music/fileName from the assets, replacing the track that plays. */
	public void play(String fileName) {
		stop();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd("music/" + fileName);
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			start();
		} catch (Exception e) {
			Log.e("Sound", "cannot play " + fileName + ": " + e);
			stop();
		}
	}

	/** Plays a raw resource, replacing the track that plays. */
	public void play(int resid) {
		stop();
		player = MediaPlayer.create(context, resid);
		if (player != null) {
			start();
		}
	}

	private void start() {
		player.setLooping(true);
		player.setVolume(curVolume, curVolume);
		player.start();
	}

	private void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/** Ends the music for good; getInstence() returns null afterwards. */
	public void release() {
		stop();
		instance = null;
	}

	public float getCurVolume() {
		return curVolume;
	}

	public float getCurVolumeNoSave() {
		return curVolume;
	}

	/** Sets the playing volume; a level above 0 also becomes the saved volume, 0 only mutes. */
	public void setCurVolume(float volume) {
		setCurVolumeNoSave(volume);
		if (volume > 0) {
			saveVolume = volume;
			context.getSharedPreferences("base65", Context.MODE_PRIVATE).edit()
					.putFloat(VariableUtil.backVolume, volume).commit();
		}
	}

	public void setCurVolumeNoSave(float volume) {
		curVolume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	public float getSaveVolume() {
		return saveVolume;
	}
}
