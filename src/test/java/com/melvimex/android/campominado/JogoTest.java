/*
 * Drives the game screens under Robolectric. Each test enters a level through the main menu and
 * level screen with the CampoTest helpers, presses blocks with performClick and performLongClick,
 * and advances the main looper with idle to move the clock. It then reads back counters,
 * backgrounds, dialogs and the record list saved in preferences.
 */
package com.melvimex.android.campominado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JogoTest extends CampoTest {

	@Test
	public void eachLevelShowsABoardOfItsSizeWithItsMines() {
		// Each row holds the level button, rows, columns and mines.
		int[][] niveis = {{R.id.btnIniciante, 9, 9, 10}, {R.id.btnIntermediario, 16, 16, 40}, {R.id.btnProfissional, 30, 16, 99}};
		Class<?>[] telas = {InicianteActivity.class, IntermediarioActivity.class, ProfissionalActivity.class};
		for (int i = 0; i < niveis.length; i++) {
			JogoActivity jogo = (JogoActivity) nivel(niveis[i][0], telas[i].asSubclass(JogoActivity.class));
			TableLayout campo = (TableLayout) jogo.findViewById(R.id.MineField);
			assertEquals(niveis[i][1], campo.getChildCount());
			assertEquals(niveis[i][2], ((TableRow) campo.getChildAt(0)).getChildCount());
			assertEquals(String.valueOf(niveis[i][3]), texto(jogo, R.id.MineCount));
		}
	}

	@Test
	public void firstClickNeverLosesAndStartsTheClock() {
		ProfissionalActivity jogo = nivel(R.id.btnProfissional, ProfissionalActivity.class);
		// Twenty fresh boards, each first clicked on a different block. The first block is never a
		// mine, and after 3.5 s the clock has ticked at 1, 2 and 3 seconds.
		for (int vez = 0; vez < 20; vez++) {
			jogo.blocks[vez][vez % 16].performClick();
			assertFalse(jogo.blocks[vez][vez % 16].hasMine());
			assertEquals(99, minas(jogo));
			idle(Duration.ofMillis(3500));
			assertEquals("3", texto(jogo, R.id.Timer));
			clicar(jogo, R.id.btnRestart);
		}
	}

	@Test
	public void aBlockWithNoMineAroundOpensItsWholeEmptyRegion() {
		InicianteActivity jogo = nivel(R.id.btnIniciante, InicianteActivity.class);
		// Restarts until the first click at the centre lands on a block with no mine around, so a
		// flood is certain.
		do {
			clicar(jogo, R.id.btnRestart);
			jogo.blocks[4][4].performClick();
		} while (jogo.blocks[4][4].getNumberOfMinesInSorrounding() != 0);
		// What should open: the empty region around the click and the blocks that border it.
		boolean[][] aberto = new boolean[9][9];
		espalhar(jogo, aberto, 4, 4);
		int abertos = 0;
		for (int l = 0; l < 9; l++) {
			for (int c = 0; c < 9; c++) {
				assertEquals(l + "," + c, aberto[l][c], !jogo.blocks[l][c].isCovered());
				if (aberto[l][c]) abertos++;
			}
		}
		// More than one open block proves that the flood ran.
		assertTrue(abertos > 1);
	}

	private static void espalhar(JogoActivity jogo, boolean[][] aberto, int l, int c) {
		// Mirrors abrir without flags: a zero block spreads to its neighbours, and the blocks that
		// border the region are opened but stop there.
		if (l < 0 || c < 0 || l >= 9 || c >= 9 || aberto[l][c]) return;
		aberto[l][c] = true;
		if (jogo.blocks[l][c].getNumberOfMinesInSorrounding() == 0)
			for (int i = -1; i <= 1; i++)
				for (int j = -1; j <= 1; j++)
					espalhar(jogo, aberto, l + i, c + j);
	}

	@Test
	public void longClickGoesFromFlagToQuestionMarkToPlainAndMovesTheCounter() {
		InicianteActivity jogo = nivel(R.id.btnIniciante, InicianteActivity.class);
		Block block = jogo.blocks[0][0];
		// Expected counter and image after each long press: flag, question mark, plain, flag.
		int[] contagem = {9, 10, 10, 9};
		int[] imagens = {Configs.flag, Configs.question, Configs.button, Configs.flag};
		for (int i = 0; i < contagem.length; i++) {
			block.performLongClick();
			assertEquals(String.valueOf(contagem[i]), texto(jogo, R.id.MineCount));
			assertEquals(imagens[i], imagem(block));
		}
		block.performClick();
		assertTrue("a flagged block does not open", block.isCovered());
	}

	@Test
	public void hittingAMineLosesAndTheBoardTakesNoClickUntilRestart() {
		InicianteActivity jogo = nivel(R.id.btnIniciante, InicianteActivity.class);
		// The first click plants the mines. The loop then keeps the last mine, the first covered
		// safe block as a wrong flag, and the last covered safe block as a block to press.
		jogo.blocks[0][0].performClick();
		Block mina = null, seguro = null, errada = null;
		for (Block[] linha : jogo.blocks)
			for (Block b : linha)
				if (b.hasMine()) mina = b;
				else if (b.isCovered() && errada == null) errada = b;
				else if (b.isCovered()) seguro = b;
		errada.performLongClick();
		// The clock ticks at 1 s and 2 s before the loss at 2.5 s, and it stays at 2 over the next
		// 5 s.
		idle(Duration.ofMillis(2500));
		mina.performClick();
		idle(Duration.ofSeconds(5));
		assertEquals("2", texto(jogo, R.id.Timer));
		assertEquals(R.drawable.sad, imagem(jogo.findViewById(R.id.smiley)));
		assertEquals(Configs.flag_wrong, imagem(errada));
		assertEquals(R.anim.explosion, imagem(mina));
		for (Block[] linha : jogo.blocks)
			for (Block b : linha)
				if (b.hasMine() && b != mina) assertFalse(b.isCovered());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
		// The lost board ignores clicks until the smiley starts a new game.
		seguro.performClick();
		assertTrue(seguro.isCovered());
		clicar(jogo, R.id.smiley);
		jogo.blocks[0][0].performClick();
		assertFalse(jogo.blocks[0][0].isCovered());
	}

	@Test
	public void aWinBelowTheFifthRecordAsksANameAndStandsAtItsRankInTheScores() {
		InicianteActivity jogo = nivel(R.id.btnIniciante, InicianteActivity.class);
		// Written after entering the level but before the win, since vencer reads the list only
		// when the game is won.
		prefs().edit().putString(Configs.RECORDE_EASY, "Zeca-1;Bia-2;Caio-4;Duda-5;Edu-6").commit();
		jogo.blocks[0][0].performClick();
		idle(Duration.ofMillis(3500));
		abrirTudo(jogo);
		assertEquals(R.drawable.cool, imagem(jogo.findViewById(R.id.smiley)));
		assertEquals("0", texto(jogo, R.id.MineCount));
		AlertDialog dialogo = dialogo();
		assertTrue(((TextView) dialogo.findViewById(R.id.tvpontos)).getText().toString().contains("3"));
		// An empty name leaves the dialog open.
		botao(AlertDialog.BUTTON_POSITIVE);
		assertTrue("an empty name is refused", dialogo.isShowing());
		((EditText) dialogo.findViewById(R.id.etpontos)).setText("Ana;-");
		botao(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialogo.isShowing());
		PontuacaoActivity pontos = seguir(clicar(menu(), R.id.btnpontos), PontuacaoActivity.class);
		assertEquals("Bia", texto(pontos, R.id.textViewEasy2));
		assertEquals("Ana", texto(pontos, R.id.textViewEasy3));
		assertEquals("3s", texto(pontos, R.id.textViewEasy33));
		assertEquals("Duda", texto(pontos, R.id.textViewEasy5));
	}

	@Test
	public void aWinSlowerThanTheFifthRecordOnlyShowsTheScore() {
		IntermediarioActivity jogo = nivel(R.id.btnIntermediario, IntermediarioActivity.class);
		// The fifth record is 3 s and the win also takes 3 s. The entry must be strictly faster,
		// so only the score dialog appears.
		prefs().edit().putString(Configs.RECORDE_NORMAL, "Zeca-1;Bia-1;Caio-2;Duda-2;Edu-3").commit();
		jogo.blocks[0][0].performClick();
		idle(Duration.ofMillis(3500));
		abrirTudo(jogo);
		assertNull(dialogo().findViewById(R.id.etpontos));
		assertTrue(((TextView) dialogo().findViewById(R.id.textViewMensagem)).getText().toString().contains("3"));
	}

	@Test
	public void recordsKeepFiveInAscendingOrder() {
		String lista = "David-500;Alice-530;Samuel-600;Vanessa-630;Michael-700";
		// The three cases are: first place, a tie placed after Alice-530, and a last place that
		// pushes out Michael-700.
		assertEquals("Ana-10;David-500;Alice-530;Samuel-600;Vanessa-630", JogoActivity.inserirRecorde(lista, "Ana", 10));
		assertEquals("David-500;Alice-530;Ana-530;Samuel-600;Vanessa-630", JogoActivity.inserirRecorde(lista, "Ana", 530));
		assertEquals("David-500;Alice-530;Samuel-600;Vanessa-630;Ana-699", JogoActivity.inserirRecorde(lista, "Ana", 699));
	}

	@Test
	public void restartZoomAndBackWork() {
		InicianteActivity jogo = nivel(R.id.btnIniciante, InicianteActivity.class);
		jogo.blocks[0][0].performLongClick();
		jogo.blocks[8][8].performClick();
		// The restart clears the flag and the mines planted by the click at [8][8].
		opcao(jogo, null, R.id.menuRestartButton);
		for (Block[] linha : jogo.blocks)
			for (Block b : linha)
				assertTrue(b.isCovered() && !b.isFlagged() && !b.hasMine());
		assertEquals("10", texto(jogo, R.id.MineCount));
		assertEquals("0", texto(jogo, R.id.Timer));
		// Ten steps from 35 clamp at 50. The assertion compares a pixel width with the dp bound,
		// so it relies on a density of 1.
		for (int i = 0; i < 10; i++) clicar(jogo, R.id.btnZoomUp);
		assertEquals(JogoActivity.ZOOM_MAX, jogo.blocks[0][0].getLayoutParams().width);
		assertEquals(R.drawable.zoom_mais_no, imagem(jogo.findViewById(R.id.btnZoomUp)));
		for (int i = 0; i < 10; i++) clicar(jogo, R.id.btnZoomDown);
		assertEquals(JogoActivity.ZOOM_MIN, jogo.blocks[0][0].getLayoutParams().width);
		assertEquals(R.drawable.zoom_menos_no, imagem(jogo.findViewById(R.id.btnZoomDown)));
		assertEquals(R.drawable.zoom_mais, imagem(jogo.findViewById(R.id.btnZoomUp)));
		seguir(clicar(jogo, R.id.btnVoltar), NivelActivity.class);
		assertTrue(jogo.isFinishing());
	}

	@Test
	public void theWoodThemeChosenOnOptionsDressesTheBoard() {
		OpcoesActivity opcoes = seguir(clicar(menu(), R.id.btnOpcoes), OpcoesActivity.class);
		// Two presses from a fresh start reach the wood theme.
		clicar(clicar(opcoes, R.id.btnProximoTema), R.id.btnProximoTema);
		MenuInicialActivity menu = seguir(clicar(opcoes, R.id.btnOpcoesVoltar), MenuInicialActivity.class);
		NivelActivity nivel = seguir(clicar(menu, R.id.btnNovoJogo), NivelActivity.class);
		InicianteActivity jogo = seguir(clicar(nivel, R.id.btnIniciante), InicianteActivity.class);
		assertEquals(R.drawable.back_wood3, imagem(jogo.findViewById(R.id.RelativeLayoutNivel)));
		assertEquals(R.drawable.botao_wood1, imagem(jogo.blocks[0][0]));
		jogo.blocks[0][0].performLongClick();
		assertEquals(R.drawable.flag_wood, imagem(jogo.blocks[0][0]));
	}

	static int minas(JogoActivity jogo) {
		int minas = 0;
		for (Block[] linha : jogo.blocks)
			for (Block b : linha)
				if (b.hasMine()) minas++;
		return minas;
	}

	/**
	 * Clicks every safe block, which must end in a win and leave a dialog.
	 */
	static void abrirTudo(JogoActivity jogo) {
		for (Block[] linha : jogo.blocks)
			for (Block b : linha)
				if (!b.hasMine()) b.performClick();
		assertNotNull(dialogo());
	}
}
