package com.melvimex.android.campominado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the screens for SCREEN_ON, SCREEN_OFF and USER_PRESENT. Screen off marks the game
 * as out of sight, so a screen resumed behind the lock screen stays silent; unlocking marks it in
 * sight again and restarts the music when it is neither playing nor muted.
 */
public class receiverScreenCampo extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// SCREEN_ON is also registered but changes nothing here.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			SoundManager.inScreen = false;
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			SoundManager.inScreen = true;
			// The music restarts only on unlock, not when the screen merely turns on.
			if (!SoundManager.isPlaying() && !SoundManager.muted) {
				SoundManager.start();
			}
		}
	}
}
