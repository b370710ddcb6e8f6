package com.melvimex.android.campominado;

/**
 * Intermediate level: 16 rows by 16 columns with 40 mines.
 */
public class IntermediarioActivity extends JogoActivity {

	public IntermediarioActivity() {
		// Sixteen rows and columns with 40 mines; wins rank in the RECORDE_NORMAL list.
		super(16, 16, 40, R.layout.nivel_intermediario, R.menu.intermediario, Configs.RECORDE_NORMAL);
	}
}
