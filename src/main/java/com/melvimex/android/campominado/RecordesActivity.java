/*
 * Shows the five stored easy-level scores from the "CampoMinadoRecordes" preferences and lets the
 * user reset every level's list. onCreate binds the views and wires the clear button before
 * calling showRecordes, because showRecordes writes into those text fields. clearRecordes writes
 * one default five-entry string under the easy, normal and hard keys, commits, and then calls
 * showRecordes so the screen shows the reset at once. onPause and onResume use SoundManager's
 * static flags to decide whether the shared background music stops or keeps running between
 * screens.
 */
package com.melvimex.android.campominado;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RecordesActivity extends Activity {

    private TextView txtTitulo, txtRecorde1, txtRecorde2, txtRecorde3, txtRecorde4, txtRecorde5;
    Button btnClearRecordes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking);

        txtTitulo = (TextView) findViewById(R.id.textViewTituloEasy);
        txtRecorde1 = (TextView) findViewById(R.id.textViewEasy1);
        txtRecorde2 = (TextView) findViewById(R.id.textViewEasy2);
        txtRecorde3 = (TextView) findViewById(R.id.textViewEasy3);
        txtRecorde4 = (TextView) findViewById(R.id.textViewEasy4);
        txtRecorde5 = (TextView) findViewById(R.id.textViewEasy5);
        btnClearRecordes = (Button) findViewById(R.id.buttonClearRecordes);
        btnClearRecordes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecordes();
            }
        });

        showRecordes();
    }

    private void showRecordes() {
        SharedPreferences recordes = getSharedPreferences("CampoMinadoRecordes", MODE_PRIVATE);

        String recordesEasy = recordes.getString("recordesEasy", null);
        // The stored value is a single string with ";" between entries, so "a-1;b-2;c-3;d-4;e-5"
        // splits into indices 0 to 4, one per text field; the string must hold at least five
        // entries.
        String[] recordesArray = recordesEasy.split(";");

        txtRecorde1.setText(recordesArray[0]);
        txtRecorde2.setText(recordesArray[1]);
        txtRecorde3.setText(recordesArray[2]);
        txtRecorde4.setText(recordesArray[3]);
        txtRecorde5.setText(recordesArray[4]);
    }

    private void clearRecordes() {
        SharedPreferences recordesShared = getSharedPreferences("CampoMinadoRecordes", MODE_PRIVATE);
        SharedPreferences.Editor editor = recordesShared.edit();

        String recordes = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
        editor.putString("recordesEasy", recordes);
        recordes = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
        editor.putString("recordesNormal", recordes);
        recordes = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
        editor.putString("recordesHard", recordes);
        // commit writes the edits before it returns, so the showRecordes call below reads the new
        // values.
        editor.commit();

        showRecordes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("PAUSING THE MENU INICIAL");
        // When continuePlaying is set, the music keeps running; otherwise it is paused and marked
        // not playing so that onResume restarts it.
        if (!SoundManager.isContinuePlaying()) {
            SoundManager.pause();
            SoundManager.setPlaying(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on every return to this screen, so it only affects the next pause.
        SoundManager.setContinuePlaying(false);
        System.out.println("RESUMING THE MENU INICIAL");
        if (!SoundManager.isPlaying()) {
            SoundManager.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
