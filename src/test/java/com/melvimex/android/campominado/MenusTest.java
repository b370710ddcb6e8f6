/*
 * Tests the screens around the game under Robolectric: the two splashes, main menu navigation,
 * help and about, the store link, leaving the app, the options menu and option toggles, themes,
 * records and the screen-off receiver. The tests rely on CampoTest's setup, with the music
 * playing, sound and vibration on, and every medium lasting ten minutes. Static switches in
 * SoundManager and Configs carry over between screens within a test, so the assertions read them
 * directly.
 */
package com.melvimex.android.campominado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

public class MenusTest extends CampoTest {

	@Test
	public void launcherGoesThroughBothSplashesToTheMenuWithMusic() throws Exception {
		// The launch intent declared for the package, so the test starts where the launcher does.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.melvimex.android.campominado");
		SplashaActivity splasha = Robolectric.buildActivity(SplashaActivity.class, launcher).setup().get();
		// Real time, not looper idling: SplashActivity waits 2500 ms with sleep on its own thread,
		// so only elapsed wall time lets its intent go out.
		Thread.sleep(3000);
		SplashActivity splash = seguir(splasha, SplashActivity.class);
		assertTrue(splasha.isFinishing());
		// The music is started by SplashActivity.
		assertTrue(SoundManager.song.isPlaying());
		Thread.sleep(3000);
		seguir(splash, MenuInicialActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndBackReturns() {
		seguir(clicar(seguir(clicar(menu(), R.id.btnNovoJogo), NivelActivity.class), R.id.btnNivelVoltar),
				MenuInicialActivity.class);
		seguir(clicar(seguir(clicar(menu(), R.id.btnpontos), PontuacaoActivity.class), R.id.btnVoltarPontuacao),
				MenuInicialActivity.class);
		OpcoesActivity opcoes = seguir(clicar(menu(), R.id.btnOpcoes), OpcoesActivity.class);
		opcoes.onBackPressed();
		seguir(opcoes, MenuInicialActivity.class);
		assertTrue(opcoes.isFinishing());
		// Moving between the menu screens must not stop the music.
		assertTrue("the music goes on across the menus", SoundManager.song.isPlaying());
	}

	@Test
	public void quickClicksOnEachMenuScreenLetEveryClickSoundEnd() {
		// Each screen gets three quick clicks. Idling 601 s passes the 600 s media length, so
		// every click sound reaches its end within the test.
		NivelActivity nivel = seguir(tresCliques(menu(), R.id.btnNovoJogo), NivelActivity.class);
		tresCliques(nivel, R.id.btnNivelVoltar);
		tresCliques(seguir(clicar(menu(), R.id.btnOpcoes), OpcoesActivity.class), R.id.btnOpcoesVoltar);
		tresCliques(seguir(clicar(menu(), R.id.btnpontos), PontuacaoActivity.class), R.id.btnNextRecord);
		idle(Duration.ofSeconds(601));
	}

	@Test
	public void logoAnimationsStartOnTheMainLooperAfterTheirDelay() throws Exception {
		MenuInicialActivity menu = menu();
		NivelActivity nivel = seguir(clicar(menu, R.id.btnNovoJogo), NivelActivity.class);
		AnimationDrawable[] logos = {(AnimationDrawable) menu.findViewById(R.id.simple_anim).getBackground(),
				(AnimationDrawable) nivel.findViewById(R.id.simple_anim2).getBackground()};
		// A real second with no looper idling. Nothing has started the animations yet, so any
		// start must be posted to the main looper.
		Thread.sleep(1000);
		for (AnimationDrawable logo : logos) assertFalse("no other thread starts it", logo.isRunning());
		// Advancing the main looper by 300 ms runs the posted starts.
		idle(Duration.ofMillis(300));
		for (AnimationDrawable logo : logos) assertTrue(logo.isRunning());
	}

	@Test
	public void helpAndAboutShowTheirText() {
		MenuInicialActivity menu = clicar(menu(), R.id.btnAjuda);
		assertEquals(texto(R.string.ajuda_objetivo_texto), ((TextView) dialogo().findViewById(R.id.txtAjuda)).getText());
		opcao(menu, null, R.id.menuSobre);
		assertEquals(texto(R.string.sobre1), textoSobre());
		dialogo().dismiss();
		clicar(menu, R.id.buttonSobre);
		assertTrue(dialogo().isShowing());
		assertEquals(texto(R.string.sobre1), textoSobre());
	}

	@Test
	public void moreGamesItemAndButtonOpenTheStorePage() {
		MenuInicialActivity menu = menu();
		opcao(menu, null, R.id.menuMais);
		Intent loja = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loja.getAction());
		// Both the menu item and the button open the developer page in the store.
		assertTrue(loja.getDataString().contains("/store/apps/developer"));
		clicar(menu, R.id.buttonMaiss);
		assertEquals(loja.getData(), shadowOf(menu).getNextStartedActivity().getData());
	}

	@Test
	public void backAndMoreGamesAskToLeaveAndConfirmingStopsTheMusic() {
		MenuInicialActivity menu = menu();
		// The back key asks first. The negative answer keeps the menu open and the music playing.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		botao(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		assertTrue(SoundManager.song.isPlaying());
		clicar(menu, R.id.tvMaisjogos);
		// Confirming from "more games" releases the music and finishes the menu.
		botao(AlertDialog.BUTTON_POSITIVE);
		assertNull(SoundManager.song);
		assertFalse(SoundManager.isPlaying());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsItemsSwitchMusicSoundAndVibrationWithTheirIcons() {
		MenuInicialActivity menu = menu();
		NivelActivity nivel = seguir(clicar(menu, R.id.btnNovoJogo), NivelActivity.class);
		InicianteActivity jogo = seguir(clicar(nivel, R.id.btnIniciante), InicianteActivity.class);
		// Each screen's turn ends with everything switched back on, so the next screen starts from
		// the same state.
		for (android.app.Activity tela : new android.app.Activity[] {menu, nivel, jogo}) {
			RoboMenu itens = opcao(tela, null, R.id.menuMusicButton);
			opcao(tela, itens, R.id.menuSoundButton);
			opcao(tela, itens, R.id.menuVibrationButton);
			assertTrue(SoundManager.muted);
			assertFalse(SoundManager.song.isPlaying());
			assertEquals(0, Configs.sound);
			assertEquals(0, Configs.vibration);
			// A menu built afterwards reads the static switches, so it shows the off icons too.
			RoboMenu novo = new RoboMenu(tela);
			tela.onCreateOptionsMenu(novo);
			for (RoboMenu m : new RoboMenu[] {itens, novo}) {
				assertEquals(R.drawable.music_off, icone(m, R.id.menuMusicButton));
				assertEquals(R.drawable.sound_off, icone(m, R.id.menuSoundButton));
				assertEquals(R.drawable.vibration_off, icone(m, R.id.menuVibrationButton));
			}
			opcao(tela, itens, R.id.menuMusicButton);
			opcao(tela, itens, R.id.menuSoundButton);
			opcao(tela, itens, R.id.menuVibrationButton);
			assertTrue(SoundManager.song.isPlaying());
			assertEquals(1, Configs.sound);
			assertEquals(1, Configs.vibration);
			assertEquals(R.drawable.music_on, icone(itens, R.id.menuMusicButton));
			assertEquals(R.drawable.sound_on, icone(itens, R.id.menuSoundButton));
			assertEquals(R.drawable.vibration, icone(itens, R.id.menuVibrationButton));
		}
	}

	@Test
	public void optionsTogglesSwitchMusicClickSoundAndVibration() {
		OpcoesActivity opcoes = seguir(clicar(menu(), R.id.btnOpcoes), OpcoesActivity.class);
		// Three presses switch off music, click sound and vibration, and pressing them again
		// switches all three back on.
		clicar(opcoes, R.id.toggleButton1);
		clicar(opcoes, R.id.toggleButton3);
		clicar(opcoes, R.id.toggleButton2);
		assertTrue(SoundManager.muted);
		assertFalse(SoundManager.song.isPlaying());
		assertEquals(0, Configs.sound);
		assertEquals(0, Configs.vibration);
		clicar(opcoes, R.id.toggleButton1);
		clicar(opcoes, R.id.toggleButton3);
		clicar(opcoes, R.id.toggleButton2);
		assertTrue(SoundManager.song.isPlaying());
		assertEquals(1, Configs.sound);
		assertEquals(1, Configs.vibration);
	}

	@Test
	public void eachThemePressShowsAndSavesTheNextThemeAndTheMenuWearsIt() {
		// The order in which themes follow a fresh start. Eight presses wrap past the six themes
		// and end on wood, which the menu then wears.
		int[] temas = {Configs.tema4, Configs.temaWood3, Configs.temaMetal2, Configs.temaColorido, Configs.temaClassic, Configs.tema1};
		int[] nomes = {R.string.temaCamuflado2, R.string.madeira, R.string.metal, R.string.colorido, R.string.classico, R.string.temaCamuflado1};
		OpcoesActivity opcoes = seguir(clicar(menu(), R.id.btnOpcoes), OpcoesActivity.class);
		for (int i = 0; i < temas.length + 2; i++) {
			clicar(opcoes, R.id.btnProximoTema);
			assertEquals(texto(nomes[i % temas.length]), texto(opcoes, R.id.txtNomeTema));
			assertEquals(temas[i % temas.length], prefs().getInt(Configs.TEMA, 0));
			assertEquals(temas[i % temas.length], imagem(opcoes.findViewById(R.id.relativeLayoutOpcoes)));
		}
		MenuInicialActivity menu = seguir(clicar(opcoes, R.id.btnOpcoesVoltar), MenuInicialActivity.class);
		assertEquals(Configs.temaWood3, imagem(menu.findViewById(R.id.RelativeLayoutInicial)));
	}

	@Test
	public void scoresShowEachLevelAndClearAsksFirst() {
		MenuInicialActivity menu = menu();
		// Only the expert list is set. The other levels show the list used when no key is stored,
		// which starts with David and ends at 700 s.
		prefs().edit().putString(Configs.RECORDE_HARD, "Zeca-100;Ana-200;Bia-300;Caio-400;Duda-450").commit();
		PontuacaoActivity pontos = seguir(clicar(menu, R.id.btnpontos), PontuacaoActivity.class);
		String[] titulos = {"Iniciante", "Intermediario", "Profissional"};
		for (String titulo : titulos) {
			assertEquals(titulo, texto(pontos, R.id.textViewTituloEasy));
			clicar(pontos, R.id.btnNextRecord);
		}
		assertEquals("Iniciante", texto(pontos, R.id.textViewTituloEasy));
		assertEquals("David", texto(pontos, R.id.textViewEasy1));
		assertEquals("700s", texto(pontos, R.id.textViewEasy55));
		clicar(clicar(pontos, R.id.btnNextRecord), R.id.btnNextRecord);
		assertEquals("Zeca", texto(pontos, R.id.textViewEasy1));
		assertEquals("450s", texto(pontos, R.id.textViewEasy55));
		clicar(pontos, R.id.buttonClearRecordes);
		// A negative answer keeps the list.
		botao(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Zeca", texto(pontos, R.id.textViewEasy1));
		clicar(pontos, R.id.buttonClearRecordes);
		// Confirming clears the expert list and puts back the default entries, with Michael-700 as
		// the fifth. The screen shows the expert level again.
		botao(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Profissional", texto(pontos, R.id.textViewTituloEasy));
		assertEquals("David", texto(pontos, R.id.textViewEasy1));
		assertEquals("Michael-700", prefs().getString(Configs.RECORDE_HARD, null).split(";")[4]);
	}

	@Test
	public void recordsScreenShowsTheEasyList() {
		menu();
		// This screen shows the raw "name-seconds" entries of the beginner list.
		RecordesActivity recordes = Robolectric.buildActivity(RecordesActivity.class).setup().get();
		assertEquals("David-500", texto(recordes, R.id.textViewEasy1));
		assertEquals("Michael-700", texto(recordes, R.id.textViewEasy5));
	}

	@Test
	public void screenResumedAfterScreenOffStaysSilentUntilUnlocked() {
		SoundManager.play(RuntimeEnvironment.getApplication());
		ActivityController<MenuInicialActivity> menu = Robolectric.buildActivity(MenuInicialActivity.class).setup();
		Context app = RuntimeEnvironment.getApplication();
		// Pausing, then the screen-off broadcast, clears inScreen, so the resume below leaves the
		// music paused.
		menu.pause();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(Duration.ZERO);
		menu.resume();
		assertFalse(SoundManager.song.isPlaying());
		// Unlocking sets inScreen again and restarts the music. idle delivers the broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(Duration.ZERO);
		assertTrue(SoundManager.song.isPlaying());
	}

	/** Three clicks before the first click sound ends. */
	private static <T extends android.app.Activity> T tresCliques(T tela, int id) {
		return clicar(clicar(clicar(tela, id), id), id);
	}

	private static String textoSobre() {
		// The about text is the first child of the about layout in the latest dialog.
		return ((TextView) ((android.view.ViewGroup) dialogo().findViewById(R.id.layout_sobre)).getChildAt(0)).getText().toString();
	}
}
