/*
 * Tests the custom-board flow through the inherited helpers: the test opens the custom level, sets
 * rows, columns and mines with the dialog's seek bars, and checks the board built from those
 * values. It also checks that the mines bar's range follows the board size and that Cancel goes
 * back to the level screen.
 */
package com.melvimex.android.campominado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

public class PersonalizadoTest extends CampoTest {

	@Test
	public void thePickedBoardIsPlayedAgainOnRestartAndAWinKeepsNoRecord() {
		PersonalizadoActivity jogo = nivel(R.id.btnPersonalizado, PersonalizadoActivity.class);
		AlertDialog dialogo = dialogo();
		assertEquals("Linhas: 9", ((TextView) dialogo.findViewById(R.id.TvNumLinhas)).getText().toString());
		assertEquals("Minas: 10", ((TextView) dialogo.findViewById(R.id.tvNumMinas)).getText().toString());
		// Each seek bar's progress is offset from its value: rows and columns start at 5 and mines
		// at 1, so progress 7 gives 12 rows.
		barra(dialogo, R.id.seekBarLinhas).setProgress(12 - 5);
		barra(dialogo, R.id.seekBarColunas).setProgress(7 - 5);
		barra(dialogo, R.id.seekBarMinas).setProgress(20 - 1);
		dialogo.findViewById(R.id.btnOk).performClick();
		// Saved preferences are captured before play so the final assertion can show a win stored
		// nothing.
		String recordes = prefs().getAll().toString();
		// Checking twice, with a restart after each check, shows Restart rebuilds the chosen 12x7
		// board with 20 mines and not a default one.
		for (int vez = 0; vez < 2; vez++) {
			TableLayout campo = (TableLayout) jogo.findViewById(R.id.MineField);
			assertEquals(12, campo.getChildCount());
			assertEquals(7, ((TableRow) campo.getChildAt(0)).getChildCount());
			assertEquals("20", texto(jogo, R.id.MineCount));
			clicar(jogo, R.id.btnRestart);
		}
		// Mines are counted only after this first click, so the count is read from the board after
		// the first tap.
		jogo.blocks[0][0].performClick();
		assertEquals(20, JogoTest.minas(jogo));
		JogoTest.abrirTudo(jogo);
		// The win dialog has no score-entry field, but its message is not empty.
		assertNull(dialogo().findViewById(R.id.etpontos));
		assertTrue(((TextView) dialogo().findViewById(R.id.textViewMensagem)).getText().length() > 0);
		assertEquals(recordes, prefs().getAll().toString());
	}

	@Test
	public void shrinkingTheBoardLowersTheMinesLimitAndValue() {
		nivel(R.id.btnPersonalizado, PersonalizadoActivity.class);
		AlertDialog dialogo = dialogo();
		SeekBar minas = barra(dialogo, R.id.seekBarMinas);
		// Mines are at most one fewer than the cells, so a 9x9 board gives 81 - 1 = 80.
		minas.setProgress(minas.getMax());
		assertEquals("Minas: 80", ((TextView) dialogo.findViewById(R.id.tvNumMinas)).getText().toString());
		barra(dialogo, R.id.seekBarColunas).setProgress(0);
		// Columns at progress 0 gives 5 columns, so there are 45 cells. The mines bar's max
		// becomes 45 - 2 = 43, and the value drops to 43 + 1 = 44.
		assertEquals(9 * 5 - 2, minas.getMax());
		assertEquals("Minas: 44", ((TextView) dialogo.findViewById(R.id.tvNumMinas)).getText().toString());
	}

	@Test
	public void cancelReturnsToTheLevelScreen() {
		PersonalizadoActivity jogo = nivel(R.id.btnPersonalizado, PersonalizadoActivity.class);
		dialogo().findViewById(R.id.btnCancel).performClick();
		// Cancel must open the level screen and finish the game activity.
		seguir(jogo, NivelActivity.class);
		assertTrue(jogo.isFinishing());
	}

	private static SeekBar barra(AlertDialog dialogo, int id) {
		return (SeekBar) dialogo.findViewById(id);
	}
}
