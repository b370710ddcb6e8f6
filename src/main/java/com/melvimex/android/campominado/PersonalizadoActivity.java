/*
 * Runs the game with board dimensions and a mine count chosen by the player. Instead of starting
 * at once, it opens a dialog with three seek bars whose shared listener rewrites the inherited
 * rows, columns and mines fields. OK closes the dialog and builds the board with those values, and
 * Cancel returns to the level screen.
 */
package com.melvimex.android.campominado;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Custom level: the player picks 5 to 30 rows and columns and 1 to rows times columns less one
 * mines. It keeps no record.
 */
public class PersonalizadoActivity extends JogoActivity {

	public PersonalizadoActivity() {
		super(9, 9, 10, R.layout.nivel_personalizado, R.menu.personalizado, null);
	}

	@Override
	void iniciar() {
		View view = getLayoutInflater().inflate(R.layout.personalizado, null);
		final SeekBar sbLinhas = (SeekBar) view.findViewById(R.id.seekBarLinhas);
		final SeekBar sbColunas = (SeekBar) view.findViewById(R.id.seekBarColunas);
		final SeekBar sbMinas = (SeekBar) view.findViewById(R.id.seekBarMinas);
		final TextView tvLinhas = (TextView) view.findViewById(R.id.TvNumLinhas);
		final TextView tvColunas = (TextView) view.findViewById(R.id.tvNumColunas);
		final TextView tvMinas = (TextView) view.findViewById(R.id.tvNumMinas);
		// Not cancelable, so only the two buttons below close it.
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();

		SeekBar.OnSeekBarChangeListener ouvinte = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 gives the minimum of 5.
				linhas = sbLinhas.getProgress() + 5;
				colunas = sbColunas.getProgress() + 5;
				// Lowering the limit below the progress moves the mines bar down with it.
				sbMinas.setMax(linhas * colunas - 2);
				// At least 1 mine. With the maximum progress of cells - 2, a 5x5 board allows up
				// to 24 mines, leaving the first clicked block free.
				totalMinas = sbMinas.getProgress() + 1;
				tvLinhas.setText(getString(R.string.linhas, linhas));
				tvColunas.setText(getString(R.string.colunas, colunas));
				tvMinas.setText(getString(R.string.minas, totalMinas));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		sbLinhas.setOnSeekBarChangeListener(ouvinte);
		sbColunas.setOnSeekBarChangeListener(ouvinte);
		sbMinas.setOnSeekBarChangeListener(ouvinte);
		// One call at start, so the labels and fields match the initial progress before any touch.
		ouvinte.onProgressChanged(sbLinhas, sbLinhas.getProgress(), false);

		view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				novoJogo();
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onBackPressed();
			}
		});
		dialog.show();
	}
}
