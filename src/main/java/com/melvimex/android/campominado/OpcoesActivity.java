/*
 * Shows the options screen. onCreate reads the saved theme and the static sound settings into the
 * background, the theme label and three toggles, and the handlers write toggle changes back to
 * SoundManager and Configs. The next-theme button steps through a fixed ring of six themes,
 * repaints the background and saves the new theme under "tema" in the CampoMinadoRecordes
 * preferences, which other screens read in onCreate. Leaving by the back button or Back sets
 * SoundManager's continuePlaying flag so onPause keeps the music going.
 */
package com.melvimex.android.campominado;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class OpcoesActivity extends Activity {

  TextView tvOpcoes;
  TextView tvSom;
  TextView tvVibrar;
  TextView tvTemas;
  TextView tvNomeTema;
  TextView tvMusica;
  Button btnVoltar;
  Button btnProximoTema;
  ToggleButton tg;
  ToggleButton tgSound;
  ToggleButton tgVibration;
  BroadcastReceiver mReceiver;
  SharedPreferences prefs;
  SoundManager sm = null;
  MediaPlayer clickSong = null;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.opcoes);
    
    // The stored theme is a drawable resource id used directly as the background. With nothing
    // saved the default here is 0, while proximoTema defaults to Configs.tema1.
    prefs = getSharedPreferences("CampoMinadoRecordes", MODE_PRIVATE);
    int temaAtual = prefs.getInt("tema", 0);
    RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
    rl.setBackgroundResource(temaAtual);
    
    btnVoltar = (Button) findViewById(R.id.btnOpcoesVoltar);
    tvOpcoes = (TextView) findViewById(R.id.txtOpcoes);
    tvSom = (TextView) findViewById(R.id.txtSom);
    tvVibrar = (TextView) findViewById(R.id.txtVibrar);
    tvTemas = (TextView) findViewById(R.id.txtTemas);
    tvNomeTema = (TextView) findViewById(R.id.txtNomeTema);
    tvMusica = (TextView) findViewById(R.id.txtMusica);
    
    Typeface fonte = Typeface.createFromAsset(getAssets(), "fonts/BRLNSB.TTF");
    
    tvOpcoes.setTypeface(fonte);
    tvSom.setTypeface(fonte);
    tvVibrar.setTypeface(fonte);
    tvTemas.setTypeface(fonte);
    tvNomeTema.setTypeface(fonte);
    tvMusica.setTypeface(fonte);
    
    // Names the current theme; a value matching none of the six keeps the label's layout text.
    if (temaAtual == Configs.tema1){
      tvNomeTema.setText(R.string.temaCamuflado1);
    } else if (temaAtual == Configs.tema4){
      tvNomeTema.setText(R.string.temaCamuflado2);
    } else if (temaAtual == Configs.temaWood3){
      tvNomeTema.setText(R.string.madeira);
    } else if (temaAtual == Configs.temaMetal2){
      tvNomeTema.setText(R.string.metal);
    } else if (temaAtual == Configs.temaColorido){
      tvNomeTema.setText(R.string.colorido);
    } else if (temaAtual == Configs.temaClassic){
      tvNomeTema.setText(R.string.classico);
    }
    
    // Each toggle reflects the live static state: tg is checked while music is not muted, and
    // tgSound and tgVibration are checked while their Configs values are 1.
    tg = (ToggleButton) findViewById(R.id.toggleButton1);
    if (SoundManager.muted){
      tg.setChecked(false);
    } else
      tg.setChecked(true);
    
    tgSound = (ToggleButton) findViewById(R.id.toggleButton3);
    if (Configs.sound == 1)
      tgSound.setChecked(true);
    else
      tgSound.setChecked(false);
    
    tgVibration = (ToggleButton) findViewById(R.id.toggleButton2);
    if (Configs.vibration == 1)
      tgVibration.setChecked(true);
    else
      tgVibration.setChecked(false);
    
    btnProximoTema = (Button) findViewById(R.id.btnProximoTema);
    
    btnProximoTema.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        proximoTema();
      }
    });
    
    // Screen-state broadcasts reach receiverScreenCampo until onDestroy unregisters it. A failure
    // is only printed, and the screen still opens.
    try {
      // create the filter for screen on, screen off and user present
      IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      mReceiver = new receiverScreenCampo();
      registerReceiver(mReceiver, filter);
    } catch (Exception e) {
      System.out.println("ERROR: " + e.getMessage());
    }
    
    // Any display width of exactly 320 pixels gives the back button voltar_320, whatever the
    // theme. Other widths keep the layout's background.
    if ((temaAtual == Configs.temaClassic) && this.getWindow().getWindowManager().getDefaultDisplay().getWidth() == 320){
      btnVoltar.setBackgroundResource(R.drawable.voltar_320);
    } else if (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() == 320){
      btnVoltar.setBackgroundResource(R.drawable.voltar_320);
    }
  }
  
  /**
   * Advances the theme one step along tema1, tema4, temaWood3, temaMetal2, temaColorido,
   * temaClassic and back to tema1, repainting the background and label in the same step. For
   * example, a saved temaMetal2 becomes temaColorido, is shown and is committed. A stored value
   * outside the ring matches no branch and is written back unchanged. Preferences are reread on
   * each call, so the step starts from the last committed value.
   */
  private void proximoTema(){
    prefs = getSharedPreferences("CampoMinadoRecordes", MODE_PRIVATE);
    int temaAtual = prefs.getInt("tema", Configs.tema1);
    
    if (temaAtual == Configs.tema1){
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
      rl.setBackgroundResource(Configs.tema4);
      temaAtual = Configs.tema4;
      tvNomeTema.setText(R.string.temaCamuflado2);
    } else if (temaAtual == Configs.tema4){
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
      rl.setBackgroundResource(Configs.temaWood3);
      temaAtual = Configs.temaWood3;
      tvNomeTema.setText(R.string.madeira);
    } else if (temaAtual == Configs.temaWood3){
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
      rl.setBackgroundResource(Configs.temaMetal2);
      temaAtual = Configs.temaMetal2;
      tvNomeTema.setText(R.string.metal);
    } else if (temaAtual == Configs.temaMetal2){
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
      rl.setBackgroundResource(Configs.temaColorido);
      temaAtual = Configs.temaColorido;
      tvNomeTema.setText(R.string.colorido);
    } else if (temaAtual == Configs.temaColorido){
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
      // Here the classic theme shows Configs.temaClassic itself, while NivelActivity swaps in
      // temaClassicTelas.
      rl.setBackgroundResource(Configs.temaClassic);
      temaAtual = Configs.temaClassic;
      tvNomeTema.setText(R.string.classico);
    } else if (temaAtual == Configs.temaClassic){
      RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutOpcoes);
      rl.setBackgroundResource(Configs.tema1);
      temaAtual = Configs.tema1;
      tvNomeTema.setText(R.string.temaCamuflado1);
    }
    
    // commit writes synchronously, so a screen opened right after reads the new theme.
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("tema", temaAtual);
    editor.commit();
  }
  
  public void setOtherImages(int theme){
    if (theme == Configs.temaWood3){
      
    } else if (theme == Configs.temaWood3){
      
    }
  }
  
  /**
   * Back-button handler: plays the click when Configs.sound is 1, sets continuePlaying before
   * leaving so onPause keeps the music on, then opens the main menu and finishes.
   */
  public void opcoes(View v) {
    if (Configs.sound == 1){
      clickSong = MediaPlayer.create(OpcoesActivity.this, R.raw.menuclick);
      clickSong.start();
      
      clickSong.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        
        @Override
        public void onCompletion(MediaPlayer mp) {
          mp.stop();
          mp.release();
          clickSong = null;
        }
      });
    }
    SoundManager.setContinuePlaying(true);
    Intent i = new Intent(getApplicationContext(),MenuInicialActivity.class);
    startActivity(i);
    finish();
  }
  
  /**
   * Runs after the toggle has flipped, so isChecked gives the new state: checked unmutes the music
   * and unchecked mutes it.
   */
  public void som(View v){
    if (tg.isChecked()){
      SoundManager.unmute();
    } else {
      SoundManager.mute();
    }
  }
  
  /**
   * Sets the static Configs.sound that gates every click sound; this class never writes it to
   * preferences.
   */
  public void musica(View v){
    if (tgSound.isChecked()){
      Configs.sound = 1;
    } else {
      Configs.sound = 0;
    }
  }
  
  /**
   * Same pattern for Configs.vibration, which is 1 when checked.
   */
  public void vibra(View v){
    if (tgVibration.isChecked()){
      Configs.vibration = 1;
    } else {
      Configs.vibration = 0;
    }
  }
  
  /**
   * Replaces the default Back action with the same path as the back button, without calling super.
   */
  @Override
  public void onBackPressed(){
    if (Configs.sound == 1){
      clickSong = MediaPlayer.create(OpcoesActivity.this, R.raw.menuclick);
      clickSong.start();
      
      clickSong.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        
        @Override
        public void onCompletion(MediaPlayer mp) {
          mp.stop();
          mp.release();
          clickSong = null;
        }
      });
    }
    SoundManager.setContinuePlaying(true);
    Intent i = new Intent(getApplicationContext(),MenuInicialActivity.class);
    startActivity(i);
    finish();
  }
  
  /**
   * Flips the music mute or vibration, shows the about dialog, or opens a store page. These items
   * change no icons or toggles.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      switch (item.getItemId()) {
      
      case R.id.menuMusicButton:
        System.out.println("CLICOU NO MUSIC BUTTON DO MENU");
        if (SoundManager.muted){
          SoundManager.unmute();
        } else {
          SoundManager.mute();
        }
        return true;
      case R.id.menuVibrationButton:
        if (Configs.vibration == 1){
          Configs.vibration = 0;
        } else {
          Configs.vibration = 1;
        }
          return true;
      case R.id.menuSobre:
        // The about view is inflated from R.layout.sobre. Its OK listener is empty, and the dialog
        // closes on that click as AlertDialog buttons do by default.
        AlertDialog.Builder popDialog1 = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View Viewlayout = inflater.inflate(R.layout.sobre,
            (ViewGroup) findViewById(R.id.layout_sobre));
        popDialog1.setView(Viewlayout);
        popDialog1.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        popDialog1.create();
        popDialog1.show();
        return true;
      case R.id.menuMais:
        // Tries the store app's market scheme first. If no installed app handles it,
        // ActivityNotFoundException is caught and a web store address opens instead.
        try {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=com.PandoraTV")));
        } catch (ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=Empire Mobile")));
        }
        return true;
      default:
          return super.onOptionsItemSelected(item);
      }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.opcoes, menu);
    return true;
  }
  
  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onPause(){
    super.onPause();
    System.out.println("PAUSING THE OPCOES");
    // This pause does not check muted. It pauses the music and marks it stopped whenever no screen
    // switch asked to keep it.
    if (!SoundManager.isContinuePlaying()){
      SoundManager.pause();
      SoundManager.setPlaying(false);
    }
  }
  
  @Override
  protected void onResume(){
    super.onResume();
    // Cleared on resume so that only an explicit switch back to the menu keeps the music through
    // the next pause.
    SoundManager.setContinuePlaying(false);
    System.out.println("RESUMING THE MENU INICIAL");
    // Restarts the music only if it is paused, not muted and SoundManager.inScreen is true.
    if (!SoundManager.isPlaying() && !SoundManager.muted && SoundManager.inScreen){
      SoundManager.start();
    }
  }
  
  @Override
  protected void onDestroy(){
    super.onDestroy();
    System.out.println("DESTROYING THE MENU INICIAL");
    System.out.println("IS PLAYING = " + SoundManager.isContinuePlaying());
    // Pairs with the registration in onCreate.
    unregisterReceiver(mReceiver);
  }
  
  @Override
  protected void onStop(){
    super.onStop();
    System.out.println("STOPING THE OPCOES");
  }  

  @Override
  protected void onRestart(){
    super.onRestart();
    System.out.println("RESTARTING THE OPCOES");
  }
}
