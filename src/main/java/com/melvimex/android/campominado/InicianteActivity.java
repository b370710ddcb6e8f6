package com.melvimex.android.campominado;

/**
 * Beginner level: 9 rows by 9 columns with 10 mines.
 */
public class InicianteActivity extends JogoActivity {

	public InicianteActivity() {
		// Rows, columns and mines, then the layout, menu and key of the beginner record list.
		super(9, 9, 10, R.layout.nivel_iniciante, R.menu.iniciante, Configs.RECORDE_EASY);
	}
}
