/*
 * Shows the saved best-time tables for three difficulty levels, read from the private preferences
 * file "CampoMinadoRecordes", and steps through them one level per button press. Each table is a
 * single string of five "name-seconds" entries joined by ";", parsed in showRecordes and again in
 * updateRecordes. A confirmation dialog resets all three tables to one fixed default list and
 * redraws the current one. Leaving by the back button or the back view returns to
 * MenuInicialActivity, and the lifecycle methods use shared SoundManager flags so background music
 * keeps playing across that switch but pauses otherwise. Click sounds and the menu toggles read
 * and write the global Configs.sound and Configs.vibration fields.
 */
package com.melvimex.android.campominado;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PontuacaoActivity extends Activity{
	private TextView txtTitulo;
	private TextView txtRecorde1;
	private TextView txtRecorde2;
	private TextView txtRecorde3;
	private TextView txtRecorde4;
	private TextView txtRecorde5;
	
	private TextView txtTime1;
	private TextView txtTime2;
	private TextView txtTime3;
	private TextView txtTime4;
	private TextView txtTime5;
	
	private Button btnClearRecordes;
	private Button btnPontuacao;
	private Button btnNextRecord;
	/**
	 * Reassigned on every showRecordes and updateRecordes call; clearRecordes uses its own local
	 * handle instead.
	 */
	SharedPreferences prefs;
	BroadcastReceiver mReceiver;
	/**
	 * Selects which table the next showRecordes call loads: 0 loads Easy, 1 loads Normal, 2 loads
	 * Hard, and each load advances the value to the next one in that cycle.
	 */
	int recordeAtual = 0;
	
	/**
	 * Holds only the most recently created click player; the completion listener clears it.
	 */
	MediaPlayer clickSong = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking);
        prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
        // The "tema" value is passed straight to setBackgroundResource unless it equals
        // Configs.temaClassic, so apart from that case it is used as a drawable resource id.
        int temaAtual = prefs.getInt("tema", 0);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayoutPontuacao);
        if (temaAtual == Configs.temaClassic)
        	rl.setBackgroundResource(Configs.temaClassicTelas);
        else
        	rl.setBackgroundResource(temaAtual);

        btnPontuacao = (Button) findViewById(R.id.btnVoltarPontuacao);
        txtTitulo = (TextView) findViewById(R.id.textViewTituloEasy);
        txtRecorde1 = (TextView) findViewById(R.id.textViewEasy1);
        txtRecorde2 = (TextView) findViewById(R.id.textViewEasy2);
        txtRecorde3 = (TextView) findViewById(R.id.textViewEasy3);
        txtRecorde4 = (TextView) findViewById(R.id.textViewEasy4);
        txtRecorde5 = (TextView) findViewById(R.id.textViewEasy5);
        
        txtTime1 = (TextView) findViewById(R.id.textViewEasy11);
        txtTime2 = (TextView) findViewById(R.id.textViewEasy22);
        txtTime3 = (TextView) findViewById(R.id.textViewEasy33);
        txtTime4 = (TextView) findViewById(R.id.textViewEasy44);
        txtTime5 = (TextView) findViewById(R.id.textViewEasy55);
        
        Typeface fonte = Typeface.createFromAsset(getAssets(),"fonts/BRLNSB.TTF");
        txtTitulo.setTypeface(fonte);
        txtRecorde1.setTypeface(fonte);
        txtRecorde2.setTypeface(fonte);
        txtRecorde3.setTypeface(fonte);
        txtRecorde4.setTypeface(fonte);
        txtRecorde5.setTypeface(fonte);
        
        txtTime1.setTypeface(fonte);
        txtTime2.setTypeface(fonte);
        txtTime3.setTypeface(fonte);
        txtTime4.setTypeface(fonte);
        txtTime5.setTypeface(fonte);
        
        
        btnClearRecordes = (Button) findViewById(R.id.buttonClearRecordes);
        btnClearRecordes.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v) 
		    {
				// Each click creates a new MediaPlayer, and the completion listener releases the
				// player that has ended, even when a second click has replaced the shared field.
				if (Configs.sound == 1){
					clickSong = MediaPlayer.create(PontuacaoActivity.this, R.raw.menuclick); 
					clickSong.start();
					clickSong.setOnCompletionListener(new OnCompletionListener(){
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
							clickSong = null;
						}
					});
				}
				// The sound starts first and then the confirmation dialog opens; nothing is
				// cleared until the user presses OK there.
				askUser();
		    }
        });
        
        btnNextRecord = (Button) findViewById(R.id.btnNextRecord);
        btnNextRecord.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v) 
		    {
				if (Configs.sound == 1){
					clickSong = MediaPlayer.create(PontuacaoActivity.this, R.raw.menuclick); 
					clickSong.start();
					clickSong.setOnCompletionListener(new OnCompletionListener(){
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
							clickSong = null;
						}
					});
				}
				// Each press shows the next level and moves recordeAtual on, so three presses
				// return to the level currently shown.
				showRecordes();
		    }
        });
        
        // recordeAtual starts at 0, so the first screen shows the Easy table and leaves
        // recordeAtual at 1, ready for Normal on the next press.
        showRecordes();
        
    	 // Registers a receiver for screen-on, screen-off and user-present broadcasts; onDestroy
    	 // unregisters it. A failure here is only printed, so the screen still opens.
    	 try{	
    		IntentFilter filter = new IntentFilter(
    				Intent.ACTION_SCREEN_ON);
    		filter.addAction(Intent.ACTION_SCREEN_OFF);
    		filter.addAction(Intent.ACTION_USER_PRESENT);
    		mReceiver = new receiverScreenCampo();
    		this.registerReceiver(mReceiver, filter);
    	 }catch(Exception e) {
    		 System.out.println("ERROR: "+e.getMessage());
    	 }
        
    	 // Either half of this test is true whenever the default display width is exactly 320, so
    	 // the smaller back-button image is used at that width whatever the theme.
    	 if ((temaAtual == Configs.temaClassic && getWindow().getWindowManager().getDefaultDisplay().getWidth() == 320) || (getWindow().getWindowManager().getDefaultDisplay().getWidth() == 320)){
   		    	btnPontuacao.setBackgroundResource(R.drawable.voltar_320);
   		  }
    }
    
    public void pontuacao(View v){
    	if (Configs.sound == 1){
			clickSong = MediaPlayer.create(this, R.raw.menuclick); 
			clickSong.start();
			clickSong.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
					clickSong = null;
				}
			});
		}
    	// Setting this flag before leaving makes onPause skip pausing the music, so it carries on
    	// into the main menu.
    	SoundManager.setContinuePlaying(true);
    	Intent i = new Intent(getApplicationContext(), MenuInicialActivity.class);
    	this.startActivity(i);
    	this.finish();
    }
    
    
    /**
     * Loads the table chosen by recordeAtual, sets the matching title and advances recordeAtual.
     * Example: at 1 it reads "recordesNormal", shows the intermediate title and stores 2.
     */
    private void showRecordes(){
    	
    	prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
        String recordes = prefs.getString("recordesEasy", null);
        
        if (recordeAtual == 0){
        	recordes = prefs.getString("recordesEasy", null);
        	txtTitulo.setText(R.string.iniciante);
        	recordeAtual = 1;
        }
        else if (recordeAtual == 1){
            recordes = prefs.getString("recordesNormal", null);
            txtTitulo.setText(R.string.intermediario);
            recordeAtual = 2;
        }
        else if (recordeAtual == 2){
        	recordes = prefs.getString("recordesHard", null);
        	txtTitulo.setText(R.string.profissional);
        	recordeAtual = 0;
        }
        
        // The stored value must hold at least five entries separated by ";", each shaped
        // "name-seconds". A missing key leaves recordes null and throws here. Fewer than five
        // entries, or an entry without "-", throws ArrayIndexOutOfBoundsException.
        String recordesArray[] = recordes.split(";");   
        // Splitting an entry on "-" yields the name at index 0 and the seconds at index 1; for
        // "name-530" this shows "name" and "530s".
        txtRecorde1.setText(recordesArray[0].split("-")[0]);
		txtTime1.setText(recordesArray[0].split("-")[1] + "s" );
		txtRecorde2.setText(recordesArray[1].split("-")[0]);
		txtTime2.setText(recordesArray[1].split("-")[1] + "s" );
		txtRecorde3.setText(recordesArray[2].split("-")[0]);
		txtTime3.setText(recordesArray[2].split("-")[1] + "s" );
		txtRecorde4.setText(recordesArray[3].split("-")[0]);
		txtTime4.setText(recordesArray[3].split("-")[1] + "s" );
		txtRecorde5.setText(recordesArray[4].split("-")[0]);
		txtTime5.setText(recordesArray[4].split("-")[1] + "s" );
	    
    }
    
    /**
     * All three keys receive the same five-entry default string, so every level shows an identical
     * table after a reset.
     */
    private void clearRecordes(){
    	SharedPreferences prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	String recordes = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
    	editor.putString("recordesEasy", recordes);
    	recordes = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
    	editor.putString("recordesNormal", recordes);
    	recordes = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
    	editor.putString("recordesHard", recordes);
        // commit writes the edits before returning, so the updateRecordes call below reads the new
        // defaults.
        editor.commit();
        updateRecordes();
    }
    
    /**
     * Redraws the level now on screen, found by its title rather than by recordeAtual, because
     * recordeAtual already points at the next level.
     */
    public void updateRecordes(){
       	prefs = getSharedPreferences("CampoMinadoRecordes", Context.MODE_PRIVATE);
        String recordes = prefs.getString("recordesEasy", null);
        
        // The title is matched against fixed Portuguese words without regard to case. If it
        // matches none of them, recordes keeps the Easy table read just above and recordeAtual is
        // left unchanged.
        if (txtTitulo.getText().toString().equalsIgnoreCase("Iniciante")){
        	recordes = prefs.getString("recordesEasy", null);
        	// Re-storing the value showRecordes left after this level keeps the next-button cycle
        	// unchanged; the Normal branch does the same with 2.
        	recordeAtual = 1;
        }
        else if (txtTitulo.getText().toString().equalsIgnoreCase("Intermediario")){
            recordes = prefs.getString("recordesNormal", null);
            recordeAtual = 2;
        }
        else if (txtTitulo.getText().toString().equalsIgnoreCase("Profissional")){
        	// This branch leaves recordeAtual alone, and showRecordes has already set it to 0
        	// after showing Hard.
        	recordes = prefs.getString("recordesHard", null);
        	txtTitulo.setText("Profissional");
        }
        
        String recordesArray[] = recordes.split(";");   
        txtRecorde1.setText(recordesArray[0].split("-")[0]);
		txtTime1.setText(recordesArray[0].split("-")[1] + "s" );
		txtRecorde2.setText(recordesArray[1].split("-")[0]);
		txtTime2.setText(recordesArray[1].split("-")[1] + "s" );
		txtRecorde3.setText(recordesArray[2].split("-")[0]);
		txtTime3.setText(recordesArray[2].split("-")[1] + "s" );
		txtRecorde4.setText(recordesArray[3].split("-")[0]);
		txtTime4.setText(recordesArray[3].split("-")[1] + "s" );
		txtRecorde5.setText(recordesArray[4].split("-")[0]);
		txtTime5.setText(recordesArray[4].split("-")[1] + "s" );
    }
    
    public void askUser() {
    	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	alertDialogBuilder.setMessage(R.string.limpar_recordes_texto);
    	alertDialogBuilder.setTitle(R.string.limpar_recordes);
    	alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
    	// Because the dialog cannot be cancelled from outside, only OK (which resets the tables)
    	// or Cancel (which changes nothing) closes it.
    	alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                clearRecordes();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
    	AlertDialog alertDialog = alertDialogBuilder.create();
    	alertDialog.show();			
    }
    
    /**
     * O botão executa a mesma função do botão voltar (pontuacao)
     * */
    @Override
    public void onBackPressed() {
    	if (Configs.sound == 1){
			clickSong = MediaPlayer.create(this, R.raw.menuclick); 
			clickSong.start();
			clickSong.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
					clickSong = null;
				}
			});
		}
    	SoundManager.setContinuePlaying(true);
    	Intent i = new Intent(getApplicationContext(), MenuInicialActivity.class);
    	this.startActivity(i);
    	this.finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        
        // Indexes 0, 1 and 2 are taken as the music, sound and vibration items; the icons are
        // switched only for the off states.
        if (SoundManager.muted)
        	menu.getItem(0).setIcon(R.drawable.music_off);
        if (Configs.sound == 0)
        	menu.getItem(1).setIcon(R.drawable.sound_off);
        if (Configs.vibration == 0)
        	menu.getItem(2).setIcon(R.drawable.vibration_off);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menuMusicButton:
        	System.out.println("CLICOU NO MUSIC BUTTON DO MENU");
        	if (SoundManager.muted){
        		SoundManager.unmute();
        	   	item.setIcon(R.drawable.music_on);
        	}
        	else {
        		SoundManager.mute();
        		item.setIcon(R.drawable.music_off);
        	}
        	return true;
        // Configs.sound is read by every click handler in this screen, so turning it off here
        // stops click sounds at once.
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
    
    @Override
    protected void onPause() {
    	super.onPause();
    	System.out.println("PAUSING THE MENU INICIAL");
    	// Music pauses only when no screen switch has flagged it to continue and it is not muted;
    	// setPlaying(false) lets onResume know it must restart it.
    	if (!SoundManager.isContinuePlaying())
    		if (!SoundManager.muted){
    			SoundManager.pause();
    			SoundManager.setPlaying(false);
    		}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Clears the flag set before leaving, so a later pause that is not a screen switch pauses
    	// the music again.
    	SoundManager.setContinuePlaying(false);
    	System.out.println("RESUMING THE MENU INICIAL");
    	// Music restarts only if it is stopped, not muted and SoundManager.inScreen is set.
    	if (!SoundManager.isPlaying()){
    		if (!SoundManager.muted){
    			if (SoundManager.inScreen)
    				SoundManager.start();
    		}
    	}	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.out.println("DESTROYING THE MENU INICIAL");
    	System.out.println("IS PLAYING = " + SoundManager.isContinuePlaying());
    	// Pairs with the registerReceiver call in onCreate.
    	this.unregisterReceiver(mReceiver);
    }
}
