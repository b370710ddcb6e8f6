/*
 * Holds shared static settings: vibration and sound switches, theme background ids, and the
 * drawable ids that Block reads for every tile image. The tile ids have no initial value and stay
 * 0 until some code assigns them; Block passes them to setBackgroundResource, where 0 removes the
 * background. The string constants are fixed key names for stored records and theme.
 */
package com.melvimex.android.campominado;

public class Configs {
	static int vibration = 1;
	static int sound = 1;
	static int tema1 = R.drawable.camouflage111;
	static int tema4 = R.drawable.camouflage_4;
	static int temaWood3 = R.drawable.back_wood3;
	static int temaMetal2 = R.drawable.metal_theme2;
	static int temaColorido = R.drawable.theme_colorful;
	static int temaClassic = R.drawable.classic_back;
	static int temaClassicTelas = R.drawable.classic_back2;
	static int temaClassic320 = R.drawable.classic_320;
	
	static int button_open;
	static int button;
	static int flag;
	
	static int flag_wrong;
	static int question;
	static int question_wrong;
	static int number1;
	static int number2;
	static int number3;
	static int number4;
	static int number5;
	static int number6;
	static int number7;
	static int number8;
	static int number9;
	
	
	static final String APP_PREFS = "CampoMinadoRecordes";
	static final String RECORDE_EASY = "recordesEasy";
	static final String RECORDE_NORMAL = "recordesNormal";
	static final String RECORDE_HARD = "recordesHard";
	static final String TEMA = "tema";
	
	
}
