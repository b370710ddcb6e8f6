package com.melvimex.android.campominado;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts each test as the host would: media info for the player, the settings of a fresh start,
 * and the screens reached by following the intents that the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CampoTest {

	@Before
	public void host() {
		// Ten minutes a sound: no sound, the looping music neither, comes to its end in a test.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// These static settings outlive each test, so every test starts from a fresh app's values.
		SoundManager.song = null;
		SoundManager.muted = false;
		SoundManager.continuePlaying = false;
		Configs.sound = 1;
		Configs.vibration = 1;
	}

	/** The main menu as the splashes leave it, with the music playing. */
	MenuInicialActivity menu() {
		SoundManager.play(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(MenuInicialActivity.class).setup().get();
	}

	/** A level entered from the level screen after the main menu. */
	<T extends Activity> T nivel(int botao, Class<T> tela) {
		NivelActivity nivel = seguir(clicar(menu(), R.id.btnNovoJogo), NivelActivity.class);
		return seguir(clicar(nivel, botao), tela);
	}

	/** The screen that the activity has just started, created and resumed. */
	static <T extends Activity> T seguir(Activity de, Class<T> tela) {
		// Runs posted messages first, so a start sent through the looper is already recorded.
		idle(Duration.ZERO);
		Intent intent = shadowOf(de).getNextStartedActivity();
		assertEquals(tela.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen with the same intent the app sent.
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	static <T extends Activity> T clicar(T tela, int id) {
		tela.findViewById(id).performClick();
		return tela;
	}

	static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/** The drawable resource that the view wears as its background. */
	static int imagem(View view) {
		// Compared by resource id, not by drawable instance.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String texto(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Configs.APP_PREFS, Context.MODE_PRIVATE);
	}

	static int icone(RoboMenu menu, int item) {
		return shadowOf(menu.findItem(item).getIcon()).getCreatedFromResId();
	}

	static void idle(Duration tempo) {
		shadowOf(Looper.getMainLooper()).idleFor(tempo);
	}

	static AlertDialog dialogo() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog and lets its message run. */
	static void botao(int qual) {
		dialogo().getButton(qual).performClick();
		idle(Duration.ZERO);
	}

	/** The options menu that the screen builds, with the item picked. */
	static RoboMenu opcao(Activity tela, RoboMenu menu, int item) {
		if (menu == null) {
			// Built the way the screen builds it, so the icons reflect the current settings.
			menu = new RoboMenu(tela);
			tela.onCreateOptionsMenu(menu);
		}
		tela.onOptionsItemSelected(menu.findItem(item));
		return menu;
	}
}
