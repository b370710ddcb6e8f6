package com.melvimex.android.campominado;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Second splash, opened by SplashaActivity: it starts the background music that the other screens
 * pause and resume, then opens the main menu.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        SoundManager.play(this);

        // Waits 2.5 s off the UI thread. The finally opens the menu even when the sleep is
        // interrupted.
        Thread timer = new Thread() {
            public void run () {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent it = new Intent(SplashActivity.this, MenuInicialActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        };
        timer.start();
    }
}
