/*
 * Shows the difficulty-choice screen. onCreate styles the buttons, applies the saved background
 * theme, registers a screen-state receiver and starts the logo's frame animation. nivel sends each
 * button click to a level screen or back to the main menu. Background music is shared through
 * SoundManager's static flags: a path back to the menu sets continuePlaying before leaving, so
 * onPause leaves the music running, and onResume clears the flag again. Click sounds and the
 * options menu read and flip the static Configs.sound and Configs.vibration values.
 */
package com.melvimex.android.campominado;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NivelActivity extends Activity {
	
  
  ImageView logo;
  Button btnIniciante;
  Button btnIntermediario;
  Button btnProfissional;
  Button btnPersonalizado;
  Button btnNivelVoltar;
  /**
   * Reassigned on every click; the completion listener sets it back to null.
   */
  MediaPlayer clickSong = null;
  private SharedPreferences prefs;
  /**
   * Registered in onCreate and unregistered in onDestroy, so both calls use the same instance.
   */
  BroadcastReceiver mReceiver;
  
   @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nivel);
    
    
    logo = (ImageView) findViewById(R.id.simple_anim2);

    btnIniciante = (Button) findViewById(R.id.btnIniciante);
    btnIntermediario = (Button) findViewById(R.id.btnIntermediario);
    btnProfissional = (Button) findViewById(R.id.btnProfissional);
    btnPersonalizado = (Button) findViewById(R.id.btnPersonalizado);
    btnNivelVoltar = (Button) findViewById(R.id.btnNivelVoltar);
    
    Typeface fonte = Typeface.createFromAsset(getAssets(), "fonts/BRLNSB.TTF");
    
    btnIniciante.setTypeface(fonte);
    btnIntermediario.setTypeface(fonte);
    btnProfissional.setTypeface(fonte);
    btnPersonalizado.setTypeface(fonte);
    
    // The saved theme is an int passed straight to setBackgroundResource, so it holds a drawable
    // resource id. The classic theme is the one exception: on this screen it is swapped for
    // Configs.temaClassicTelas.
    prefs = getSharedPreferences("CampoMinadoRecordes", MODE_PRIVATE);
    int temaAtual = prefs.getInt("tema", 0);
    RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayoutEscolhaNivel);
    if (temaAtual == Configs.temaClassic){
      rl.setBackgroundResource(Configs.temaClassicTelas);
    } else {
      rl.setBackgroundResource(temaAtual);
    }
    
    // Screen-state broadcasts reach receiverScreenCampo while this activity exists. A failure here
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
    
    // Chooses button backgrounds by exact display width in pixels. Widths 320, 540 and 1080 get
    // sized animation drawables, and only 320 also replaces the back button image. Any other width
    // keeps the layout's backgrounds, and every branch starts the logo animation.
    if (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() == 320){
      btnIniciante.setBackgroundResource(R.anim.button_menu_320);   
      btnIntermediario.setBackgroundResource(R.anim.button_menu_320);
      btnProfissional.setBackgroundResource(R.anim.button_menu_320);
      btnPersonalizado.setBackgroundResource(R.anim.button_menu_320);
      btnNivelVoltar.setBackgroundResource(R.drawable.voltar_320);
      ImageView img = (ImageView) findViewById(R.id.simple_anim2);
      img.setBackgroundResource(R.anim.simple_animation);
      MyAnimationRoutine mar = new MyAnimationRoutine();
      // The 100 ms post defers AnimationDrawable.start until after onCreate has returned and the
      // logo is attached to the window.
      img.postDelayed(mar, 100);
    } else if (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() == 540){
      btnIniciante.setBackgroundResource(R.anim.button_menu_540);   
      btnIntermediario.setBackgroundResource(R.anim.button_menu_540);
      btnProfissional.setBackgroundResource(R.anim.button_menu_540);
      btnPersonalizado.setBackgroundResource(R.anim.button_menu_540);
      ImageView img = (ImageView) findViewById(R.id.simple_anim2);
      img.setBackgroundResource(R.anim.simple_animation);
      MyAnimationRoutine mar = new MyAnimationRoutine();
      img.postDelayed(mar, 100);
    } else if (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() == 1080){
      btnIniciante.setBackgroundResource(R.anim.button_menu_1080);   
      btnIntermediario.setBackgroundResource(R.anim.button_menu_1080);
      btnProfissional.setBackgroundResource(R.anim.button_menu_1080);
      btnPersonalizado.setBackgroundResource(R.anim.button_menu_1080);
      ImageView img = (ImageView) findViewById(R.id.simple_anim2);
      img.setBackgroundResource(R.anim.simple_animation);
      MyAnimationRoutine mar = new MyAnimationRoutine();
      img.postDelayed(mar, 100);
    } else {
      ImageView img = (ImageView) findViewById(R.id.simple_anim2);
      img.setBackgroundResource(R.anim.simple_animation);
      MyAnimationRoutine mar = new MyAnimationRoutine();
      img.postDelayed(mar, 100);
    }
  }
  
  /**
   * Click handler for the five buttons, which it tells apart by comparing v with each field. The
   * click sound plays first when Configs.sound is 1, then the matching screen starts and this
   * activity finishes. Only the back button sets continuePlaying. For example, picking
   * btnIniciante leaves the flag false from onResume, so onPause pauses the music unless it is
   * muted.
   */
  public void nivel(View v){
    if (Configs.sound == 1){
      // Every click creates a new player. The completion listener releases the player that has
      // ended, not the field's latest one, and clears the field.
      clickSong = MediaPlayer.create(NivelActivity.this, R.raw.menuclick);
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
    if (v.equals(btnIniciante)){
      Intent i = new Intent(getApplicationContext(),InicianteActivity.class);
      startActivity(i);
      finish();
    } else if (v.equals(btnIntermediario)){
      Intent i = new Intent(getApplicationContext(),IntermediarioActivity.class);
      startActivity(i);
      finish();
    } else if (v.equals(btnProfissional)){
      Intent i = new Intent(getApplicationContext(),ProfissionalActivity.class);
      startActivity(i);
      finish();
    } else if (v.equals(btnPersonalizado)){
      Intent i = new Intent(getApplicationContext(),PersonalizadoActivity.class);
      startActivity(i);
      finish();
    } else if (v.equals(btnNivelVoltar)){
      // Set before startActivity and finish because onPause runs after them and checks this flag
      // to keep the music playing into the menu.
      SoundManager.setContinuePlaying(true);
      Intent i = new Intent(getApplicationContext(),MenuInicialActivity.class);
      startActivity(i);
      finish();
    }
  }
  
  @Override
  protected void onPause(){
    super.onPause();
    System.out.println("PAUSING THE MENU INICIAL");
    // Pauses the shared music only when no screen change asked to keep it and it is not muted.
    // setPlaying(false) lets the next onResume see that it must restart the music.
    if (!SoundManager.isContinuePlaying() && !SoundManager.muted){
      SoundManager.pause();
      SoundManager.setPlaying(false);
    }
  }
  @Override
  protected void onResume(){
    super.onResume();
    // Clearing the flag means any later pause that is not a switch back to the menu will stop the
    // music.
    SoundManager.setContinuePlaying(false);
    System.out.println("RESUMING THE MENU INICIAL");
    // Restarts the music only when it was paused, is not muted and SoundManager.inScreen is true.
    if (!SoundManager.isPlaying() && !SoundManager.muted && SoundManager.inScreen){
      SoundManager.start();
    }
  }
  
  @Override
  protected void onDestroy(){
    super.onDestroy();
    System.out.println("DESTROYING THE MENU INICIAL");
    System.out.println("IS PLAYING = " + SoundManager.isContinuePlaying());
    unregisterReceiver(mReceiver);
  }
  
  /**
   * Replaces the default Back action with the same path as the back button in nivel, without
   * calling super: click sound, keep the music, open the main menu, finish.
   */
  @Override
  public void onBackPressed(){
    if (Configs.sound == 1){
      clickSong = MediaPlayer.create(NivelActivity.this, R.raw.menuclick);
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
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu, menu);
      // Only the off states are set here. Indexes 0, 1 and 2 are taken to be the music, sound and
      // vibration items, in that order.
      if (SoundManager.muted){
        menu.getItem(0).setIcon(R.drawable.music_off);
      }
      if (Configs.sound == 0){
        menu.getItem(1).setIcon(R.drawable.sound_off);
      }
      if (Configs.vibration == 0){
        menu.getItem(2).setIcon(R.drawable.vibration_off);
      }
      return true;
  }
  
  /**
   * Each item flips one setting and updates its own icon to match. Music goes through
   * SoundManager.mute and unmute, while sound and vibration just toggle the static 0/1 values in
   * Configs, which this class does not save.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      switch (item.getItemId()) {
      
      case R.id.menuMusicButton:
        System.out.println("CLICOU NO MUSIC BUTTON DO MENU");
        if (SoundManager.muted){
          SoundManager.unmute();
          item.setIcon(R.drawable.music_on);
        } else {
          SoundManager.mute();
          item.setIcon(R.drawable.music_off);
        }
        return true;
      case R.id.menuSoundButton:
        System.out.println("CLICOU NO SOUND BUTTON DO MENU");
        if (Configs.sound == 1){
          Configs.sound = 0;
          item.setIcon(R.drawable.sound_off);
        } else {
          Configs.sound = 1;
          item.setIcon(R.drawable.sound_on);
        }
          return true;
      case R.id.menuVibrationButton:
        if (Configs.vibration == 1){
          Configs.vibration = 0;
          item.setIcon(R.drawable.vibration_off);
        } else {
          Configs.vibration = 1;
          item.setIcon(R.drawable.vibration);
        }
          return true;
      default:
          return super.onOptionsItemSelected(item);
      }
  }
  
  /**
   * Posted to the logo, so it runs on the UI thread. It starts the frame animation set as the
   * logo background in onCreate.
   */
  class MyAnimationRoutine implements Runnable {

    @Override
    public void run() {
        // The cast holds because every branch of onCreate sets R.anim.simple_animation as this
        // view's background before posting this routine.
        final ImageView img = (ImageView) findViewById(R.id.simple_anim2);
        final AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start(); 
    }

}
}
