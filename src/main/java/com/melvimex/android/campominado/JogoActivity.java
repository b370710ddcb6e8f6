/*
 * Runs one minesweeper game screen: it builds a grid of Block views in the MineField table, plants
 * the mines on the first accepted click so that block is never a mine, opens safe regions by
 * recursion, and ends in a loss or a win. The fields blocks, fechados, minasRestantes,
 * minasPlantadas and segundos describe the running game, and novoJogo resets all of them before a
 * board is used. A win faster than the fifth stored record asks for a name and writes the ranked
 * list back to shared preferences. Click sound and vibration follow the static switches in
 * Configs, while the background music is paused and resumed through SoundManager as the screen
 * leaves and returns.
 */
package com.melvimex.android.campominado;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The minesweeper itself. Each level is a subclass that gives its board size, layout, options menu
 * and the key of its record list in Configs.APP_PREFS (null keeps no record).
 */
public abstract class JogoActivity extends Activity {
	/**
	 * Bounds and step of the block side in dp. From the start of 35, three steps up reach 50 and
	 * three steps down reach 20.
	 */
	static final int ZOOM_MIN = 20;
	static final int ZOOM_MAX = 50;
	static final int ZOOM_PASSO = 5;

	/**
	 * Not final, because the custom level rewrites these three from its dialog before calling
	 * novoJogo.
	 */
	int linhas;
	int colunas;
	int totalMinas;
	private final int layout;
	private final int menu;
	private final String recordeKey;

	/**
	 * Indexed [row][column] and replaced on every novoJogo. The tests read it directly.
	 */
	Block[][] blocks;
	private TextView txtTimer;
	private TextView txtMineCount;
	private View smiley;
	private int tamanho = 35;
	private int segundos;
	/**
	 * Mines minus flags. Flagging never checks a limit, so this can go below zero.
	 */
	private int minasRestantes;
	/**
	 * Safe blocks still covered. It starts at rows times columns less mines, for example 9*9-10 =
	 * 71, and the game is won when it reaches 0.
	 */
	private int fechados;
	private boolean minasPlantadas;
	private boolean colorido;
	private int somClique;
	BroadcastReceiver mReceiver;

	/**
	 * Bound to the main looper, so relogio and its text update run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	// Counts the seconds on the UI thread from the first click until the game ends.
	private final Runnable relogio = new Runnable() {
		public void run() {
			segundos++;
			txtTimer.setText(String.valueOf(segundos));
			// Each tick reposts itself. The first post comes 1 s after the first click, so 3.5 s
			// later the timer reads 3, and only removeCallbacks stops it.
			handler.postDelayed(this, 1000);
		}
	};

	JogoActivity(int linhas, int colunas, int minas, int layout, int menu, String recordeKey) {
		this.linhas = linhas;
		this.colunas = colunas;
		this.totalMinas = minas;
		this.layout = layout;
		this.menu = menu;
		this.recordeKey = recordeKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		SharedPreferences prefs = getSharedPreferences(Configs.APP_PREFS, MODE_PRIVATE);
		// Except for classic, which maps to its own screen background, the stored theme value is
		// used as the background drawable itself.
		int temaAtual = prefs.getInt(Configs.TEMA, 0);
		findViewById(R.id.RelativeLayoutNivel).setBackgroundResource(
				temaAtual == Configs.temaClassic ? Configs.temaClassicTelas : temaAtual);
		colorido = temaAtual == Configs.temaColorido;
		// The click sound follows the theme. Wood, metal, colourful and classic each have their
		// own, and every other theme uses the normal one.
		if (temaAtual == Configs.temaWood3) somClique = R.raw.wood1;
		else if (temaAtual == Configs.temaMetal2) somClique = R.raw.metal2;
		else if (colorido) somClique = R.raw.color1;
		else if (temaAtual == Configs.temaClassic) somClique = R.raw.classic1;
		else somClique = R.raw.normal1;

		txtTimer = (TextView) findViewById(R.id.Timer);
		txtMineCount = (TextView) findViewById(R.id.MineCount);
		smiley = findViewById(R.id.smiley);

		// Registration errors are printed and ignored, so the game still starts without the screen
		// receiver. onDestroy unregisters mReceiver.
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mReceiver = new receiverScreenCampo();
			registerReceiver(mReceiver, filter);
		} catch (Exception e) {
			System.out.println("ERROR: " + e.getMessage());
		}

		// Called last, because novoJogo writes to the views found above.
		iniciar();
	}

	/**
	 * Starts the first game; the custom level asks for its board first.
	 */
	void iniciar() {
		novoJogo();
	}

	/**
	 * Lays out a covered board of the level's size; the mines are planted on the first click.
	 */
	void novoJogo() {
		// Stops a clock that may still be running from the previous game before resetting it.
		handler.removeCallbacks(relogio);
		segundos = 0;
		txtTimer.setText("0");
		minasRestantes = totalMinas;
		txtMineCount.setText(String.valueOf(minasRestantes));
		smiley.setBackgroundResource(R.drawable.surprise);
		fechados = linhas * colunas - totalMinas;
		minasPlantadas = false;

		// Dropping the old rows also drops their blocks and listeners, so only the new blocks
		// reach clicar and marcar.
		TableLayout mineField = (TableLayout) findViewById(R.id.MineField);
		mineField.removeAllViews();
		blocks = new Block[linhas][colunas];
		int lado = lado();
		for (int l = 0; l < linhas; l++) {
			TableRow row = new TableRow(this);
			for (int c = 0; c < colunas; c++) {
				final Block block = new Block(this);
				block.setColorful(colorido);
				block.setDefaults();
				// Final copies for the listener, so each block reports its own position.
				final int linha = l, coluna = c;
				block.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						clicar(linha, coluna);
					}
				});
				block.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						// Returning true consumes the long press, so no ordinary click follows it.
						marcar(block);
						return true;
					}
				});
				blocks[l][c] = block;
				row.addView(block, new TableRow.LayoutParams(lado, lado));
			}
			mineField.addView(row);
		}
	}

	private int lado() {
		// Converts dp to pixels and truncates, for example 35 * 1.5 = 52.5 gives 52.
		return (int) (tamanho * getResources().getDisplayMetrics().density);
	}

	private void clicar(int linha, int coluna) {
		Block block = blocks[linha][coluna];
		// A finished board has every block set unclickable, and open, flagged or question-marked
		// blocks take no click. All of these end here.
		if (!block.isClickable() || !block.isCovered() || block.isFlagged() || block.isQuestionMarked()) return;
		// Runs once per game, because plantarMinas sets minasPlantadas.
		if (!minasPlantadas) {
			plantarMinas(linha, coluna);
			handler.postDelayed(relogio, 1000);
		}
		tocar(somClique);
		// Cannot be true on the first click, since plantarMinas skips that block.
		if (block.hasMine()) {
			perder(block);
			return;
		}
		abrir(linha, coluna);
		// Checked after the whole flood has opened, since one click can uncover the last safe
		// blocks.
		if (fechados == 0) vencer();
	}

	/**
	 * Plants the mines at random on every block but the first one clicked, then counts each
	 * block's neighbours.
	 */
	private void plantarMinas(int linha, int coluna) {
		// Draws random cells until enough distinct free ones are found. This only ends if
		// totalMinas is at most rows times columns less one.
		Random random = new Random();
		int plantadas = 0;
		while (plantadas < totalMinas) {
			int l = random.nextInt(linhas), c = random.nextInt(colunas);
			if ((l != linha || c != coluna) && !blocks[l][c].hasMine()) {
				blocks[l][c].plantMine();
				plantadas++;
			}
		}
		for (int l = 0; l < linhas; l++) {
			for (int c = 0; c < colunas; c++) {
				int vizinhas = 0;
				// The 3x3 window is clipped at the edges and includes the block itself. That only
				// changes the count of mined blocks, which are never opened by abrir.
				for (int i = Math.max(0, l - 1); i <= Math.min(linhas - 1, l + 1); i++)
					for (int j = Math.max(0, c - 1); j <= Math.min(colunas - 1, c + 1); j++)
						if (blocks[i][j].hasMine()) vizinhas++;
				blocks[l][c].setNumberOfMinesInSurrounding(vizinhas);
			}
		}
		minasPlantadas = true;
	}

	/**
	 * Opens a safe block; one with no mine around opens its neighbours in turn. Flagged and
	 * question-marked blocks stay as the player left them.
	 */
	private void abrir(int linha, int coluna) {
		Block block = blocks[linha][coluna];
		// Each block is opened at most once because it stops being covered, which ends the
		// recursion. Flags and question marks stop the flood at their block.
		if (!block.isCovered() || block.isFlagged() || block.isQuestionMarked() || block.hasMine()) return;
		block.OpenBlock();
		fechados--;
		// A zero block has no mined neighbour, so recursing on all nine cells never reaches a
		// mine. The block itself returns at once.
		if (block.getNumberOfMinesInSorrounding() == 0) {
			for (int i = Math.max(0, linha - 1); i <= Math.min(linhas - 1, linha + 1); i++)
				for (int j = Math.max(0, coluna - 1); j <= Math.min(colunas - 1, coluna + 1); j++)
					abrir(i, j);
		}
	}

	/**
	 * Long click on a covered block: plain, flag, question mark, plain again.
	 */
	private void marcar(Block block) {
		// Also ignores every block after the game has ended, since perder and vencer clear
		// clickable.
		if (!block.isClickable() || !block.isCovered()) return;
		// Counter moves: plain to flag -1, flag to question +1, question to plain 0, so a 10-mine
		// board reads 9, 10, 10, 9 over four presses.
		if (block.isFlagged()) {
			block.setFlagged(false);
			block.setQuestionMarked(true);
			block.setQuestionMarkIcon(true);
			minasRestantes++;
		} else if (block.isQuestionMarked()) {
			block.setQuestionMarked(false);
			// The plain look differs between the colourful theme and the others.
			if (block.isColorful()) block.colorful();
			else block.setBlockAsDisabled(true);
		} else {
			block.setFlagged(true);
			block.setFlagIcon(true);
			minasRestantes--;
		}
		txtMineCount.setText(String.valueOf(minasRestantes));
	}

	/**
	 * Stops the clock, shows the hit block as triggered, opens the other mines, marks flags placed
	 * on safe blocks as wrong, and makes the whole board unclickable until novoJogo.
	 */
	private void perder(Block atingido) {
		handler.removeCallbacks(relogio);
		for (Block[] linha : blocks) {
			for (Block block : linha) {
				if (block == atingido) block.triggerMine();
				else if (block.hasMine()) block.OpenBlock();
				else if (block.isFlagged()) block.setFlagIcon(false);
				block.setClickable(false);
			}
		}
		smiley.setBackgroundResource(R.drawable.sad);
		tocar(R.raw.explosion);
		// Vibrates for 300 ms only when vibration is switched on.
		if (Configs.vibration == 1) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
	}

	private void vencer() {
		handler.removeCallbacks(relogio);
		for (Block[] linha : blocks) {
			for (Block block : linha) {
				if (block.hasMine()) block.setFlagIcon(true);
				block.setClickable(false);
			}
		}
		// Forced to 0 whatever flags the player placed, since every mine is now shown flagged.
		txtMineCount.setText("0");
		smiley.setBackgroundResource(R.drawable.cool);
		tocar(R.raw.vitoria_sem_record);

		if (recordeKey != null) {
			final SharedPreferences prefs = getSharedPreferences(Configs.APP_PREFS, MODE_PRIVATE);
			// Expects five "name-seconds" entries joined by ';'. Entry [4] is the slowest, and
			// only a strictly lower time enters, so a tie with the fifth does not.
			final String recordes = prefs.getString(recordeKey, null);
			if (segundos < Integer.parseInt(recordes.split(";")[4].split("-")[1])) {
				View view = getLayoutInflater().inflate(R.layout.record_name, null);
				((TextView) view.findViewById(R.id.tvpontos)).setText(getString(R.string.novo_recorde, segundos));
				final EditText etNome = (EditText) view.findViewById(R.id.etpontos);
				final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false)
						.setPositiveButton(android.R.string.ok, null).create();
				dialog.show();
				// Set after show, so that an empty name leaves the dialog open.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Strips the two separators of the stored list, so "Ana;-" is saved as
						// "Ana".
						String nome = etNome.getText().toString().replace(";", "").replace("-", "").trim();
						if (nome.length() == 0) {
							etNome.setError(getString(R.string.digite_nome));
							return;
						}
						prefs.edit().putString(recordeKey, inserirRecorde(recordes, nome, segundos)).commit();
						dialog.dismiss();
					}
				});
				// Skips the plain score dialog, because the name dialog already reports the time.
				return;
			}
		}
		View view = getLayoutInflater().inflate(R.layout.score, null);
		((TextView) view.findViewById(R.id.textViewMensagem)).setText(getString(R.string.ganhou, segundos));
		new AlertDialog.Builder(this).setView(view).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Puts "nome-segundos" at its rank in a list of "name-seconds" entries kept in ascending
	 * order, and keeps the first five.
	 */
	static String inserirRecorde(String recordes, String nome, int segundos) {
		List<String> lista = new ArrayList<String>(Arrays.asList(recordes.split(";")));
		int i = 0;
		while (i < lista.size() && Integer.parseInt(lista.get(i).split("-")[1]) <= segundos) i++;
		lista.add(i, nome + "-" + segundos);
		// Needs at least four entries before the insert. The sixth entry, the slowest, is dropped.
		return TextUtils.join(";", lista.subList(0, 5));
	}

	private void tocar(int som) {
		if (Configs.sound == 1) {
			// One player per sound, each released when it completes, so quick clicks overlap
			// without cutting one another off.
			MediaPlayer player = MediaPlayer.create(this, som);
			player.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	/**
	 * Click handler of the smiley and the buttons below the board.
	 */
	public void jogo(View v) {
		switch (v.getId()) {
		case R.id.btnVoltar:
			onBackPressed();
			break;
		case R.id.btnZoomUp:
			zoom(ZOOM_PASSO);
			break;
		case R.id.btnZoomDown:
			zoom(-ZOOM_PASSO);
			break;
		default:
			// Any other view wired to this handler, such as the smiley or the restart button,
			// starts a new game.
			novoJogo();
		}
	}

	private void zoom(int passo) {
		// Clamped, so 50 + 5 stays 50.
		tamanho = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, tamanho + passo));
		findViewById(R.id.btnZoomUp).setBackgroundResource(tamanho == ZOOM_MAX ? R.drawable.zoom_mais_no : R.drawable.zoom_mais);
		findViewById(R.id.btnZoomDown).setBackgroundResource(tamanho == ZOOM_MIN ? R.drawable.zoom_menos_no : R.drawable.zoom_menos);
		// Resizes the existing blocks in place, so the game in progress is kept.
		int lado = lado();
		for (Block[] linha : blocks)
			for (Block block : linha)
				block.setLayoutParams(new TableRow.LayoutParams(lado, lado));
	}

	@Override
	public void onBackPressed() {
		// Opens the level screen explicitly and finishes this one.
		startActivity(new Intent(getApplicationContext(), NivelActivity.class));
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// this.menu is the level's menu resource; the parameter shadows it.
		getMenuInflater().inflate(this.menu, menu);
		// Items 0, 1 and 2 are music, sound and vibration.
		if (SoundManager.muted)
			menu.getItem(0).setIcon(R.drawable.music_off);
		if (Configs.sound == 0)
			menu.getItem(1).setIcon(R.drawable.sound_off);
		if (Configs.vibration == 0)
			menu.getItem(2).setIcon(R.drawable.vibration_off);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Sound and vibration are static switches in Configs, read by tocar and perder, so a
		// change also holds on the other screens.
		switch (item.getItemId()) {
		case R.id.menuRestartButton:
			novoJogo();
			return true;
		case R.id.menuMusicButton:
			if (SoundManager.muted) {
				SoundManager.unmute();
				item.setIcon(R.drawable.music_on);
			} else {
				SoundManager.mute();
				item.setIcon(R.drawable.music_off);
			}
			return true;
		case R.id.menuSoundButton:
			if (Configs.sound == 1) {
				Configs.sound = 0;
				item.setIcon(R.drawable.sound_off);
			} else {
				Configs.sound = 1;
				item.setIcon(R.drawable.sound_on);
			}
			return true;
		case R.id.menuVibrationButton:
			if (Configs.vibration == 1) {
				Configs.vibration = 0;
				item.setIcon(R.drawable.vibration_off);
			} else {
				Configs.vibration = 1;
				item.setIcon(R.drawable.vibration);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the music when leaving, unless SoundManager's continue-playing flag is set.
		if (!SoundManager.isContinuePlaying() && !SoundManager.muted) {
			SoundManager.pause();
			SoundManager.setPlaying(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag. The music restarts only if the screen was not switched off, since the
		// receiver clears inScreen on screen off.
		SoundManager.setContinuePlaying(false);
		if (!SoundManager.isPlaying() && !SoundManager.muted && SoundManager.inScreen) {
			SoundManager.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the clock so no tick runs after destruction.
		handler.removeCallbacks(relogio);
		unregisterReceiver(mReceiver);
	}
}
