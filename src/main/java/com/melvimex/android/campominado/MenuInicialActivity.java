/*
 * Runs the main menu of a minesweeper-style game, judging by the numbered, flag and question cell
 * images it selects. onCreate seeds default score strings and a theme in the "CampoMinadoRecordes"
 * preferences, picks the menu background and the cell drawables for the stored theme, styles and
 * sizes the buttons, starts the logo animation and registers a screen on/off receiver. Clicks are
 * sorted by opcoes into starting another screen, showing help, or asking to quit; the back key and
 * the "more games" text show the same quit dialog. Background music lives in the static
 * SoundManager: each navigation sets its continue-playing flag so onPause leaves the music
 * running, and onResume clears the flag and restarts music when needed. The options menu toggles
 * music, the static Configs sound and vibration flags, and opens an about dialog or a store page.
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
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuInicialActivity extends Activity{
	Button btnNovoJogo;
	Button btnPontos;
	Button btnOpcoes;
	Button btnAjuda;
	Button btnMenu;
	TextView tvMaisJogos;
	Button btnAjudaFecha;
	Vibrator vibrar;
	ImageView logo;
	/**
	 * Kept as a field so onDestroy can unregister the same receiver instance that onCreate
	 * registered.
	 */
	BroadcastReceiver mReceiver;
	/**
	 * Reassigned by each preference helper, always to the same private "CampoMinadoRecordes" file.
	 */
	SharedPreferences prefs;
	
	SoundManager sm = null;
	static MediaPlayer song = null;
	/**
	 * Holds the most recently created click-sound player; each completion listener sets it back to
	 * null.
	 */
	MediaPlayer clickSong = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.menu_inicial);
	    System.out.println("CREATING APP");
	    System.out.println("MUSICA TOCANDO? "+SoundManager.isPlaying());
	    // Order matters: the layout must be set first because definyBackground looks up
	    // RelativeLayoutInicial. definyBackground also replaces an absent theme (0) with tema1
	    // before definyOtherImages reads the same key.
	    createRecordes();
	    definyBackground();
	    definyOtherImages();
	    btnNovoJogo = (Button) findViewById(R.id.btnNovoJogo);
	    btnAjuda = (Button) findViewById(R.id.btnAjuda);
	    btnOpcoes = (Button) findViewById(R.id.btnOpcoes);
	    btnPontos = (Button) findViewById(R.id.btnpontos);
	    tvMaisJogos = (TextView) findViewById(R.id.tvMaisjogos);
	   
	    
	    // One typeface, loaded from the app's assets, is shared by the four buttons and the "more
	    // games" text.
	    Typeface fonte = Typeface.createFromAsset(getAssets(), "fonts/BRLNSB.TTF");
	    btnNovoJogo.setTypeface(fonte);
	    btnAjuda.setTypeface(fonte);
	    btnOpcoes.setTypeface(fonte);
	    btnPontos.setTypeface(fonte); 
	    tvMaisJogos.setTypeface(fonte);
	    
	    // load the animation
	    Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
	    anim.reset();
	    

	    logo = (ImageView) findViewById(R.id.simple_anim);
	    // MyAnimationRoutine later casts this background to AnimationDrawable, so it must stay a
	    // frame-animation resource.
	    logo.setBackgroundResource(R.anim.emoticom_anim);
	    
	    MyAnimationRoutine mar = new MyAnimationRoutine();
	    // The frame animation is started on the UI thread 300 ms after creation rather than
	    // here, because an AnimationDrawable started during onCreate may not yet be attached to
	    // the window.
	    logo.postDelayed(mar, 300);
	    
	    // The width is in pixels and only exact matches switch the button backgrounds. For
	    // example, 540 selects button_menu_540, while a 720-pixel screen matches no branch and
	    // keeps the backgrounds from the layout.
	    Display display = getWindow().getWindowManager().getDefaultDisplay();
	    if (display.getWidth()  == 320){
	    	btnNovoJogo.setBackgroundResource(R.anim.button_menu_320);
	    	btnAjuda.setBackgroundResource(R.anim.button_menu_320);
	    	btnOpcoes.setBackgroundResource(R.anim.button_menu_320);
	    	btnPontos.setBackgroundResource(R.anim.button_menu_320);
	    }
	    
			if (display.getWidth()  == 540){
				btnNovoJogo.setBackgroundResource(R.anim.button_menu_540);
				btnAjuda.setBackgroundResource(R.anim.button_menu_540);
				btnOpcoes.setBackgroundResource(R.anim.button_menu_540);
				btnPontos.setBackgroundResource(R.anim.button_menu_540);
			}
			
			if (display.getWidth()  == 1080){
				btnNovoJogo.setBackgroundResource(R.anim.button_menu_1080);
				btnAjuda.setBackgroundResource(R.anim.button_menu_1080);
				btnOpcoes.setBackgroundResource(R.anim.button_menu_1080);
				btnPontos.setBackgroundResource(R.anim.button_menu_1080);
			}
	    
	    // This listener shows the quit confirmation. setCancelable(false) means the dialog closes
	    // only through its two buttons. The positive button stops and releases the shared music
	    // before finishing, so the music does not keep playing after the menu closes.
	    tvMaisJogos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MenuInicialActivity.this);
		        alertDialogBuilder.setMessage(R.string.confirmar_saida_texto);
		        alertDialogBuilder.setTitle(R.string.confirmar_saida); 
		        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.confirmar_saida_sair,new DialogInterface.OnClickListener() {
		        	
		            public void onClick(DialogInterface dialog,int id) {
		            	 SoundManager.stop();
     				     SoundManager.release();
		                 MenuInicialActivity.this.finish();
		            }
		          }).setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int id) {
		                  dialog.cancel();
		             }
		             });
		          AlertDialog alertDialog = alertDialogBuilder.create();
		          alertDialog.show();
						
			}
        });
	    
	  //Receiver que detecta quando a tela do celular foi desligada ou ligada    
	    try {
		     // Listens for screen on, screen off and unlock. The receiver has to be registered in
		     // code because these broadcasts are not delivered to receivers declared in the
		     // manifest. It is paired with unregisterReceiver in onDestroy.
		     IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		     filter.addAction(Intent.ACTION_SCREEN_OFF);
		     filter.addAction(Intent.ACTION_USER_PRESENT);
		     mReceiver = new receiverScreenCampo();
		     registerReceiver(mReceiver, filter);
		    } catch (Exception e) {
		     System.out.println("ERROR: "+e.getMessage());
		    }
		    
	  }
	/**
	 * Leaving the menu pauses the music unless a navigation branch has set continue-playing or the
	 * music is muted. Marking it not playing is what lets onResume restart it later.
	 */
	protected void onPause() {
	    super.onPause();
	    System.out.println("PAUSING THE MENU INICIAL");
	    	 if ( !SoundManager.isContinuePlaying()  && !SoundManager.muted ) {
	        	   SoundManager.pause();
	        	   SoundManager.setPlaying(false);	
	        } 
	 }
	 /**
	  * Clearing continue-playing first means the next pause caused by leaving the app, rather than
	  * by navigating, pauses the music. The restart runs only when the music is not already
	  * playing, is not muted, and SoundManager.inScreen is set.
	  */
	 protected void onResume() {
	    	super.onResume();
	    	SoundManager.setContinuePlaying(false);
	    	 System.out.println("RESUMING THE MENU INICIAL");
	    		   if ( !SoundManager.isPlaying() && !SoundManager.muted && SoundManager.inScreen){
	    			 SoundManager.start();
	    		   }
	      }
	    @Override
	    protected void onStop() {
	      super.onStop();
	      System.out.println("STOPING THE MENU INICIAL");
	    }
	 
	    protected void onRestart() {
	      super.onRestart();
	       System.out.println("RESTARTING THE MENU INICIAL");
	    }
	 
	    @Override
	    protected void onDestroy() {
	      super.onDestroy();
	      System.out.println("DESTROYING THE MENU INICIAL");
	      System.out.println("IS PLAYING = "+ SoundManager.isContinuePlaying() );
	      
	      // Matches the registerReceiver call in onCreate; the receiver must not outlive the
	      // activity that registered it.
	      unregisterReceiver(mReceiver);
	    }
	
	 /**
	  * Handles clicks by comparing the clicked view with the stored widgets. The click sound plays
	  * first for every view whenever Configs.sound is 1, and then exactly one branch runs, or none
	  * if the view matches no stored widget.
	  */
	 public void opcoes(View v){	
		//Click Sound 
		 if(Configs.sound==1){
      		// Each click builds a new player; the completion listener stops and releases the
      		// player that has ended, not the field's latest one, and clears the field.
      		clickSong = MediaPlayer.create(MenuInicialActivity.this, R.raw.menuclick);
			clickSong.start();
			clickSong.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					 mp.stop();
        	    	 mp.release();
        	    	 clickSong = null;
				}
               });
      	}
		//Novo Jogo
		 if(v.equals(btnNovoJogo)){
			 // Setting continue-playing before starting the next screen keeps the music running
			 // through this activity's pause. finish removes the menu from the back stack, so the
			 // next screen replaces it.
			 SoundManager.setContinuePlaying(true);
			 Intent i = new Intent(getApplicationContext(), NivelActivity.class);
			 startActivity(i);
		     finish();
		 }else if(v.equals(btnPontos)){
			 // Same pattern as New Game: keep the music running, open the scores screen, then
			 // finish the menu.
			 SoundManager.setContinuePlaying(true);
			 Intent i = new Intent(getApplicationContext(), PontuacaoActivity.class);
		     startActivity(i);
		     finish();
		 }else if(v.equals(btnAjuda)){
			 //Ajuda Dialog 
				AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
 			 	// Inflates the help layout into a modal dialog. The OK listener is empty because
 			 	// an AlertDialog button closes the dialog by itself.
 			 	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
 			 	View Viewlayout = inflater.inflate(R.layout.ajuda,(ViewGroup) findViewById(R.id.layout_ajuda));
 			 	popDialog.setIcon(R.drawable.logoajuda);
 				popDialog.setTitle(R.string.ajuda_menu);
 				popDialog.setView(Viewlayout);
 				
 				popDialog.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
 					}
 				});
 			  
 				popDialog.create();
 				popDialog.show();
		 }else if(v.equals(btnOpcoes)){
			 // Same pattern as the other navigation branches: keep the music running, open
			 // options, then finish the menu.
			 SoundManager.setContinuePlaying(true);
		     Intent i = new Intent(getApplicationContext(), OpcoesActivity.class);
			 startActivity(i);
			 finish();
		}else if(v.equals(tvMaisJogos)){
			//Click Sound 
			 if(Configs.sound==1){
	      		clickSong = MediaPlayer.create(MenuInicialActivity.this, R.raw.menuclick);
				clickSong.start();
				clickSong.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						 mp.stop();
	        	    	 mp.release();
	        	    	 clickSong = null;
					}
	               });
	      	}
			  //Dialog saida
			 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		        // Same confirmation as the listener set in onCreate and the one in onKeyDown. Exit
		        // stops and releases SoundManager before finishing; Cancel only closes the dialog.
		        alertDialogBuilder.setMessage(R.string.confirmar_saida_texto);
		        alertDialogBuilder.setTitle(R.string.confirmar_saida); 
		        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.confirmar_saida_sair,new DialogInterface.OnClickListener() {
		        	
		            public void onClick(DialogInterface dialog,int id) {
		            	 SoundManager.stop();
     				     SoundManager.release();
		                 MenuInicialActivity.this.finish();
		            }
		          }).setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int id) {
		                  dialog.cancel();
		             }
		             });
		          AlertDialog alertDialog = alertDialogBuilder.create();
		          alertDialog.show();
			 
		 }
	}

	 /**
	  * For the back key, the superclass is not called and the method returns false. The default
	  * back handling does not run from here; the quit dialog is shown instead. Every other key
	  * goes to the default handling and returns its result.
	  */
	 public boolean onKeyDown(int keyCode,KeyEvent event){
		  boolean result = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK){
			//Click Sound 
			 if(Configs.sound==1){
	      		// Each back press creates a new click player when sound is on. The completion
	      		// listener stops and releases the player that finished.
	      		clickSong = MediaPlayer.create(MenuInicialActivity.this, R.raw.menuclick);
				clickSong.start();
				clickSong.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						 mp.stop();
	        	    	 mp.release();
	        	    	 clickSong = null;
					}
	               });
	      	}
			  //Dialog saida
			 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		        alertDialogBuilder.setMessage(R.string.confirmar_saida_texto);
		        alertDialogBuilder.setTitle(R.string.confirmar_saida); 
		        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.confirmar_saida_sair,new DialogInterface.OnClickListener() {
		        	
		            public void onClick(DialogInterface dialog,int id) {
		            	 SoundManager.stop();
     				     SoundManager.release();
		                 MenuInicialActivity.this.finish();
		            }
		          }).setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int id) {
		                  dialog.cancel();
		             }
		             });
		          AlertDialog alertDialog = alertDialogBuilder.create();
		          alertDialog.show();
	    }else{
	      result = super.onKeyDown(keyCode, event);
	    }
		  return result;
	}	
	 
     private void playBackgroundSound() {
    	song = MediaPlayer.create(MenuInicialActivity.this, R.raw.som);
    	song.start();
    	song.setLooping(true);
     }
     
     /**
      * Seeds the three difficulty keys only when they are absent, so saved scores are never
      * overwritten. Each default is five semicolon-separated name-number entries in ascending
      * order, 500 through 700. Other code must keep that format when writing these keys. commit
      * writes the values synchronously before the menu continues.
      */
     private void createRecordes(){
    	 prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
    	 String recordesEasy = prefs.getString("recordesEasy", null);
         String recordesNormal = prefs.getString("recordesNormal", null);
         String recordesHard = prefs.getString("recordesHard", null);
         SharedPreferences.Editor editor = prefs.edit();
         if(recordesEasy == null){
        	 recordesEasy = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700" ;
        	 editor.putString("recordesEasy", recordesEasy);
         }
         if(recordesNormal == null){
        	 recordesNormal = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700" ;
        	 editor.putString("recordesNormal", recordesNormal);
         }
         if(recordesHard == null){
        	 recordesHard = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700" ;
        	 editor.putString("recordesHard", recordesHard);
         }
         editor.commit();   	 
     }
     
     /**
      * The "tema" key stores a drawable resource id, and 0 means it was never set. On first run
      * tema1 is saved and shown. The classic theme shows a separate menu image (temaClassicTelas),
      * while the other themes use their own id as the background. A stored value that matches none
      * of the known themes falls back to tema1 and is written back.
      */
     private void definyBackground(){
    	 prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
  	   	 int temaAtual = prefs.getInt("tema", 0);
  	   	 if(temaAtual == 0){
             RelativeLayout rl=(RelativeLayout)findViewById(R.id.RelativeLayoutInicial);
             SharedPreferences.Editor editor = prefs.edit();
             editor.putInt("tema", Configs.tema1);
       	     editor.commit();
             rl.setBackgroundResource(Configs.tema1);
  	   	 }else{
             RelativeLayout rl=(RelativeLayout)findViewById(R.id.RelativeLayoutInicial);
             if(temaAtual == Configs.temaClassic){
            	 rl.setBackgroundResource(Configs.temaClassicTelas);     	 
             }else if(temaAtual == Configs.temaWood3){
                 rl.setBackgroundResource(Configs.temaWood3);         	 
             }else if(temaAtual == Configs.temaMetal2){
                 rl.setBackgroundResource(Configs.temaMetal2);          	 
             }else if(temaAtual == Configs.temaColorido){
                 rl.setBackgroundResource(Configs.temaColorido);          	 
             }else if(temaAtual == Configs.tema4){
             	 rl.setBackgroundResource(Configs.tema4);          	 
             }else if(temaAtual == Configs.tema1){
                 rl.setBackgroundResource(Configs.tema1);          	 
             }else{
                 rl.setBackgroundResource(Configs.tema1);      
           	     SharedPreferences.Editor editor = prefs.edit();
                 editor.putInt("tema", Configs.tema1);
              	 editor.commit();
             }
  	   	 }
     }
     
     /**
      * Copies the theme's cell images into the static Configs fields. Since definyBackground has
      * already stored a valid theme, tema1, tema4 and any unmatched value all reach the final
      * branch and get the default image set. The classic branch here checks temaClassic, the
      * stored id, not the temaClassicTelas background.
      */
     private void definyOtherImages(){
    	 prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
  	   	 int temaAtual = prefs.getInt("tema", 0);
  	   	 if(temaAtual == Configs.temaWood3){  		 
        		// Wood theme: the digits 1 to 8, the flag and question marks with their error
        		// variants, and closed and open cell backgrounds.
        		Configs.number1 = R.drawable.number1_wood;
        		Configs.number2 = R.drawable.number2_wood;
     		    Configs.number3 = R.drawable.number3_wood;
     		    Configs.number4 = R.drawable.number4_wood;
     		    Configs.number5 = R.drawable.number5_wood;
     		    Configs.number6 = R.drawable.number6_wood;
     		    Configs.number7 = R.drawable.number7_wood;
     		    Configs.number8 = R.drawable.number8_wood;
     		    Configs.flag = R.drawable.flag_wood;
     		    Configs.flag_wrong = R.drawable.flag_error_wood;
     		    Configs.question = R.drawable.question_wood;
     		    Configs.question_wrong = R.drawable.question_error_wood;
     		    Configs.button = R.drawable.botao_wood1;
     		    Configs.button_open = R.drawable.botao_wood2;
  	   	 }else if(temaAtual == Configs.temaMetal2){
  	   		 Configs.number1 = R.drawable.number_1_metal;
     		 Configs.number2 = R.drawable.number_2_metal;
     		 Configs.number3 = R.drawable.number_3_metal;
     		 Configs.number4 = R.drawable.number_4_metal;
     		 Configs.number5 = R.drawable.number_5_metal;
     		 Configs.number6 = R.drawable.number_6_metal;
     		 Configs.number7 = R.drawable.number_7_metal;
     		 Configs.number8 = R.drawable.number_8_metal;
     		 Configs.flag = R.drawable.flag_metal;
     		 Configs.flag_wrong = R.drawable.flag_error_metal;
     		 Configs.question = R.drawable.question_metal;
     		 Configs.question_wrong = R.drawable.question_error_metal;
     		 Configs.button = R.drawable.button_metal_1;
     		 Configs.button_open = R.drawable.button_metal_2;
  	   	 }else if(temaAtual == Configs.temaColorido){
  	   		 // The colour branch assigns button_open but not button, so Configs.button keeps
  	   		 // whatever value it already held.
  	   		 Configs.number1 = R.drawable.number_1_color;
    		 Configs.number2 = R.drawable.number_2_color;
    		 Configs.number3 = R.drawable.number_3_color;
    		 Configs.number4 = R.drawable.number_4_color;
    		 Configs.number5 = R.drawable.number_5_color;
    		 Configs.number6 = R.drawable.number_6_color;
    		 Configs.number7 = R.drawable.number_7_color;
    		 Configs.number8 = R.drawable.number_8_color;
    		 Configs.flag = R.drawable.flag_color;
    		 Configs.flag_wrong = R.drawable.flag_error_color;
    		 Configs.question = R.drawable.question_color;
    		 Configs.question_wrong = R.drawable.question_error_color;
    		 Configs.button_open = R.drawable.button_color_open;
    	 }else if(temaAtual == Configs.temaClassic){
    		 Configs.number1 = R.drawable.number_1_classic;
    		 Configs.number2 = R.drawable.number_2_classic;
    		 Configs.number3 = R.drawable.number_3_classic;
    		 Configs.number4 = R.drawable.number_4_classic;
    		 Configs.number5 = R.drawable.number_5_classic;
    		 Configs.number6 = R.drawable.number_6_classic;
    		 Configs.number7 = R.drawable.number_7_classic;
    		 Configs.number8 = R.drawable.number_8_classic;
    		 Configs.flag = R.drawable.flag_classic;
    		 Configs.flag_wrong = R.drawable.flag_error_classic;
    		 Configs.question = R.drawable.question_classic;
    		 Configs.question_wrong = R.drawable.question_error_classic;
    		 Configs.button = R.drawable.button_classic;
    		 Configs.button_open = R.drawable.button_classic_open;
    	 }else{
    		Configs.number1 = R.drawable.um;
     		Configs.number2 = R.drawable.dois;
  		    Configs.number3 = R.drawable.tres;
  		    Configs.number4 = R.drawable.quatro;
  		    Configs.number5 = R.drawable.cinco;
  		    Configs.number6 = R.drawable.seis;
  		    Configs.number7 = R.drawable.sete;
  		    Configs.number8 = R.drawable.oito;
  		    Configs.flag = R.drawable.flag;
  		    Configs.flag_wrong = R.drawable.flag_error;
  		    Configs.question = R.drawable.question;
  		    Configs.question_wrong = R.drawable.question_error;
  		    Configs.button = R.drawable.square_blue;
  		    Configs.button_open = R.drawable.square_grey;
     	 }
     }
     
     /**
      * Icons are updated by position, so this code assumes index 0 is music, 1 is sound and 2 is
      * vibration. Reordering the menu resource would change which item each check updates. Only
      * the off states are set here; otherwise the inflated icon stays.
      */
     @Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		// Inflate the menu; this adds items to the action bar if it is present.
 		getMenuInflater().inflate(R.menu.menu_inicial, menu);
 		if(SoundManager.muted==true){
 	   		   menu.getItem(0).setIcon(R.drawable.music_off);
 		}
 		//Sound
 		if(Configs.sound==0){
 	   		   menu.getItem(1).setIcon(R.drawable.sound_off);
 		}
 		//Vibration
 		if(Configs.vibration==0){
 	   		   menu.getItem(2).setIcon(R.drawable.vibration_off);
 		}
 		return true;
 	}
     
     /**
      * Each handled item returns true to mark the selection as consumed. Unknown ids fall through
      * to the superclass.
      */
     @Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 		// Handle item selection
 		switch (item.getItemId()) {
 		case R.id.menuMusicButton:
 			System.out.println("CLICOU NO MUSIC BUTTON DO MENU");
 			// Music muting is held in SoundManager, so it applies to every screen that checks
 			// SoundManager.muted.
 			if(SoundManager.muted){
 				SoundManager.unmute();
 				item.setIcon(R.drawable.music_on);
 			}else{
 				SoundManager.mute();
 				item.setIcon(R.drawable.music_off);
 			}
 			return true;
 		case R.id.menuSoundButton:
 			System.out.println("CLICOU NO SOUND BUTTON DO MENU");
 			// The icon shows the new state, like the music and vibration items.
 			if(Configs.sound==1){
 				// Configs.sound is read by every click handler in this class, so turning it off
 				// here silences later menu clicks.
 				Configs.sound=0;
 				item.setIcon(R.drawable.sound_off);
 			}else{
 				Configs.sound=1;
 				item.setIcon(R.drawable.sound_on);
 			}
 			return true;
 		case R.id.menuVibrationButton:
 			// Any value other than 1 is treated as off and becomes 1 when toggled.
 			if(Configs.vibration==1){
 				Configs.vibration=0;
 				item.setIcon(R.drawable.vibration_off);
 			}else{
 				Configs.vibration=1;
 				item.setIcon(R.drawable.vibration);
 			}
 			return true;
 		// Shows the same about dialog as sobre, built from the sobre layout with an OK button that
 		// only closes it.
 		case R.id.menuSobre:
 			AlertDialog.Builder popDialog1 = new AlertDialog.Builder(this);
			 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			 View Viewlayout = inflater.inflate(R.layout.sobre,(ViewGroup) findViewById(R.id.layout_sobre));
				
			 popDialog1.setView(Viewlayout);	
             popDialog1.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			 });
             popDialog1.create();
             popDialog1.show();
			return true;
		case R.id.menuMais:
			// Opens the store listing through an implicit ACTION_VIEW intent.
			// ActivityNotFoundException is thrown when no installed app can handle that URI.
			try {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			} catch (ActivityNotFoundException anfe) {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			}
			return true;
 		default:
 			// If we got here, the user's action was not recognized.
 			return super.onOptionsItemSelected(item);
 		}
 	}
     
     /**
      * A view-click entry point that shows the same about dialog as the menuSobre item. It always
      * returns true.
      */
     public boolean sobre(View v){
    	AlertDialog.Builder popDialog1 = new AlertDialog.Builder(this);
		 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 View Viewlayout = inflater.inflate(R.layout.sobre,(ViewGroup) findViewById(R.id.layout_sobre));
			
		 popDialog1.setView(Viewlayout);	
         popDialog1.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		 });
         popDialog1.create();
         popDialog1.show();
		 return true;
     }
     /**
      * A view-click entry point that does the same as the menuMais item: it opens the developer's
      * store page through ACTION_VIEW.
      */
     public boolean mais(View v){
    	 try {
  		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
  		} catch (ActivityNotFoundException anfe) {
  		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
  		}
  		return true;
     }
 	
    /**
     * One-shot task that starts the logo's frame animation. It is posted to the logo, so it runs
     * on the UI thread, and reassigns the logo field from the current layout.
     */
    class MyAnimationRoutine implements Runnable {
        /**
         * The cast succeeds only while the background set in onCreate is an AnimationDrawable; any
         * other drawable throws ClassCastException. Starting the animation in this delayed task,
         * not in onCreate, gives the drawable time to attach to the window.
         */
        @Override
        public void run() {
            // get a reference to the logo ImageView
            logo = (ImageView) findViewById(R.id.simple_anim);
            // get a reference to the ImageView's AnimationDrawable
            AnimationDrawable frameAnimation = (AnimationDrawable) logo.getBackground();
            // and then start it
            frameAnimation.start();
       }
     }

}
