package com.melvimex.android.campominado;

/**
 * Expert level: 30 rows by 16 columns with 99 mines.
 */
public class ProfissionalActivity extends JogoActivity {

	public ProfissionalActivity() {
		super(30, 16, 99, R.layout.nivel_profissional, R.menu.profissional, Configs.RECORDE_HARD);
	}
}
