/*
 * Holds one shared, looping background track and the flags that screens check to decide whether to
 * pause or restart it when activities change. play creates the player on first use at half volume,
 * starts it and sets playing. release frees the player and clears the reference, so the next play
 * builds a new one. pause, start, stop, mute and unmute act on the existing player, so play must
 * run first.
 */
package com.melvimex.android.campominado;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManager{
	static MediaPlayer song = null;
	static boolean inScreen = false;
	static boolean muted = false;
	public static boolean continuePlaying = false;
	public static boolean playing = false;

	public static void play(Context context) {
		if (song == null) {
			System.out.println("INITIALIZING SOUND..");
			song = MediaPlayer.create(context, R.raw.som);
			song.setVolume(0.5f,0.5f);
		}
		song.start();
		song.setLooping(true);
		playing = true;
		inScreen = true;
	}

	public static void stop() {
		song.stop();
	}

	public static void pause() {
		song.pause();
	}

	public static void start() {
		song.start();
	}

	public static void setContinuePlaying(boolean cont) {
		continuePlaying = cont;
	}

	public static boolean isContinuePlaying() {
		return continuePlaying;
	}

	public static void release() {
		playing = false;
		continuePlaying = true;
		song.release();
		song = null;
	}

	public static boolean isPlaying() {
		return playing;
	}

	public static void setPlaying(boolean value) {
		playing = value;
	}

	public static void mute() {
		song.pause();
		muted = true;
	}

	public static void unmute() {
		song.start();
		muted = false;
	}

}
