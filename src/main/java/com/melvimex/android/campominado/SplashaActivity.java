/*
 * Shows a splash layout with an animation, then after 2500 ms opens SplashActivity and closes
 * itself.
 */
package com.melvimex.android.campominado;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SplashaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splasha);
        StartAnimations();

        // A separate thread does the 2500 ms wait so the UI thread is not blocked; startActivity
        // and finish are then called from this thread.
        Thread timer = new Thread() {
            public void run () {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent it = new Intent(SplashaActivity.this, SplashActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        };
        timer.start();
    }

    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha2);
        // Resetting the loaded animation and clearing any animation already on the layout makes it
        // play from its beginning.
        anim.reset();
        LinearLayout l=(LinearLayout) findViewById(R.id.lin_lay0);
        l.clearAnimation();
        l.startAnimation(anim);
    }

    // Evita o pressionar do botao voltar!
    @Override
    public void onBackPressed() {}
}
