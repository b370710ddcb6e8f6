/*
 * A Minesweeper-style tile built on an Android Button that keeps its own game state (covered,
 * mined, flagged, question-marked, clickable, neighbour count, colourful) and shows that state by
 * swapping its background drawable. Most images come from the static resource ids in Configs, so
 * those must be set before any tile is drawn. setColorful should be called before setDefaults,
 * because setDefaults reads the flag to choose a random coloured or a theme background. OpenBlock
 * is the main reveal path: it shows either the explosion animation or the neighbour-count image.
 */
package com.melvimex.android.campominado;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Random;
import java.util.TimerTask;

public class Block extends Button {
	private boolean isCovered;
	private boolean isMined;
	private boolean isFlagged;
	private boolean isQuestionMarked;
	private boolean isClickable;
	private int numberOfMinesInSurrounding;
	private boolean isColorful;
	private Drawable lastColor;

	
	
	public Block(Context context) {
		super(context);
	}
	public Block(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Block(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Resets every game flag so the tile can be reused for a new round without being recreated,
	 * then repaints it. nextInt(8) returns 0 to 7, so exactly one of the eight coloured buttons is
	 * chosen each time.
	 */
	public void setDefaults(){
		isCovered = true;
		isMined = false;
		isFlagged = false;
		isQuestionMarked = false;
		isClickable = true;
		numberOfMinesInSurrounding = 0;

		if(isColorful){
			Random grad = new Random();
			int numeroGerado = grad.nextInt(8);
			if(numeroGerado==0)setBackgroundResource(R.drawable.button_yellow);
			else if(numeroGerado==1)setBackgroundResource(R.drawable.button_blue);
			else if(numeroGerado==2)setBackgroundResource(R.drawable.button_red);
			else if(numeroGerado==3)setBackgroundResource(R.drawable.button_purple);
			else if(numeroGerado==4)setBackgroundResource(R.drawable.button_green);
			else if(numeroGerado==5)setBackgroundResource(R.drawable.button_orange);
			else if(numeroGerado==6)setBackgroundResource(R.drawable.button_pink);
			else if(numeroGerado==7)setBackgroundResource(R.drawable.button_brown);
		}
		else setBackgroundResource(Configs.button);
	}
	/**
	 * Repaints with one of the same eight random colours as setDefaults, but leaves all game state
	 * unchanged.
	 */
	public void colorful(){
		Random grad = new Random();
		int numeroGerado = grad.nextInt(8);
		if(numeroGerado==0)setBackgroundResource(R.drawable.button_yellow);
		else if(numeroGerado==1)setBackgroundResource(R.drawable.button_blue);
		else if(numeroGerado==2)setBackgroundResource(R.drawable.button_red);
		else if(numeroGerado==3)setBackgroundResource(R.drawable.button_purple);
		else if(numeroGerado==4)setBackgroundResource(R.drawable.button_green);
		else if(numeroGerado==5)setBackgroundResource(R.drawable.button_orange);
		else if(numeroGerado==6)setBackgroundResource(R.drawable.button_pink);
		else if(numeroGerado==7)setBackgroundResource(R.drawable.button_brown);
	}
	
	/**
	 * Paints the opened background first so that a count of 0, which updateNumber ignores, still
	 * leaves the tile looking open.
	 */
	public void setNumberOfSurroundingMines(int number){
		setBackgroundResource(Configs.button_open);
		updateNumber(number);
	}
	
	/**
	 * Both branches load the same resource, and the cast below throws ClassCastException unless
	 * that resource is a frame animation. With enabled false, the animation is stopped on a
	 * separate thread after ten seconds; with enabled true it keeps running.
	 */
	public void setMineIcon(boolean enabled){
		
		if(!enabled)setBackgroundResource(R.anim.explosion);
		else setBackgroundResource(R.anim.explosion);
			
			final AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();

			if(!enabled){
			frameAnimation.start();
			
			// stop the explosion animation after ten seconds
			Thread t = new Thread(){
		        public void run(){
		        try {
		            sleep(10000);
		        } catch (InterruptedException e) {
		        	e.printStackTrace();
		        }finally{
		        	frameAnimation.stop();
		        }
		    }
		};

		t.start();
			}
			else frameAnimation.start();
	}
	
	/**
	 * Restarts the animation held in the current background. It fails with ClassCastException if
	 * the background at that moment is not an AnimationDrawable.
	 */
	class MyAnimationRoutine extends TimerTask {
        @Override
        public void run() {   
        	final AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();
    		frameAnimation.start();
        }
	}

	public void setFlagIcon(boolean enabled){
		if(!enabled)setBackgroundResource(Configs.flag_wrong);
		else{
			// Keeps the drawable shown before the flag replaced it.
			lastColor = this.getBackground();
			setBackgroundResource(Configs.flag);
		}
	}
	
	public void setQuestionMarkIcon(boolean enabled){
		if(!enabled)setBackgroundResource(Configs.question_wrong);
		else setBackgroundResource(Configs.question);
		
	}
	
	public void setBlockAsDisabled(boolean enabled){
		if(!enabled) setBackgroundResource(Configs.button_open);
		else if(isColorful) setBackgroundResource(R.drawable.button_red);
		else setBackgroundResource(Configs.button);
	}
	
	public void clearAllIcons(){
		setText("");
	}
	
	private void setBoldFont(){
		setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Works only on a covered tile, so a second call does nothing. A mined tile plays the
	 * explosion; otherwise the stored neighbour count is drawn.
	 */
	public void OpenBlock(){
		if(isCovered){
			setBlockAsDisabled(false);
			isCovered = false;
			if(hasMine()){
				setMineIcon(false);
			}
			else{
				setNumberOfSurroundingMines(numberOfMinesInSurrounding);
			}
		}
	}
	
	/**
	 * Counts 1 to 8 map to Configs.number1 to number8, so 3 draws number3. A count of 9 changes
	 * only the text colour, and 0 or any other value leaves the tile unchanged.
	 */
	public void updateNumber(int text){
		if(text!=0){
			switch(text){
			
			case 1: setBackgroundResource(Configs.number1); break;
			case 2: setBackgroundResource(Configs.number2); break;
			case 3: setBackgroundResource(Configs.number3); break;
			case 4: setBackgroundResource(Configs.number4); break;
			case 5: setBackgroundResource(Configs.number5); break;
			case 6: setBackgroundResource(Configs.number6); break;
			case 7: setBackgroundResource(Configs.number7); break;
			case 8: setBackgroundResource(Configs.number8); break;
			case 9: setTextColor(Color.rgb(205, 205, 0)); break;
			}
		}
	}
	
	public void plantMine(){
		isMined = true;
	}
	
	public void triggerMine(){
		setMineIcon(true);
		setTextColor(Color.RED);
	}
	
	public boolean isCovered(){
		return isCovered;
	}
	
	public boolean hasMine(){
		return isMined;
	}
	
	public void setNumberOfMinesInSurrounding(int number){
		numberOfMinesInSurrounding = number;
	}
	
	public int getNumberOfMinesInSorrounding(){
		return numberOfMinesInSurrounding;
	}
	
	public boolean isFlagged(){
		return isFlagged;
	}
	
	public void setFlagged(boolean flag){
		isFlagged = flag;
	}
	
	public boolean isQuestionMarked(){
		return isQuestionMarked;
	}
	
	public void setQuestionMarked(boolean flag){
		isQuestionMarked = flag;
	}
	
	@Override
	public boolean isClickable(){
		return isClickable;
	}
	
	@Override
	public void setClickable(boolean flag){
		isClickable = flag;
	}
	public boolean isColorful() {
		return isColorful;
	}
	public void setColorful(boolean isColorful) {
		this.isColorful = isColorful;
	}
	
}
