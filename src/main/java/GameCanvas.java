/*
 * Drives the whole game from one canvas: a thread started by the constructor loops about every 100
 * ms. Each tick it replays the key events the system queued into small arrays, advances the active
 * screen and forces a repaint. screenState picks which screen gets keys, updates and painting: 1
 * play, 2 menu, 3 exiting, 4 not yet loaded. Screens report commands as nonzero handleKey results,
 * which switchScreen turns into new screen objects and state changes. Game and settings persist in
 * single-record RMS stores, written on exit and read when loading or continuing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
	private Chicktris midlet;
	private MenuScreen menuScreen;
	private PlayScreen playScreen;
	/**
	 * Set by the constructor; the static save helpers reach the canvas through it.
	 */
	private static GameCanvas instance;

	/**
	 * Filled from getWidth and getHeight on the first paint while still zero, and read by
	 * PlayScreen for layout.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * Starts at 4, so the first paint loads fonts, languages and settings and then switches to the
	 * menu (2).
	 */
	private static int screenState = 4;

	/**
	 * Starts true, so a hideNotify before the first showNotify does nothing; pauseGame and
	 * resumeGame act only on a change.
	 */
	private boolean paused = true;
	/**
	 * While true, key events are dropped and paint draws only GameData.drawLocked with
	 * scrollOffset.
	 */
	private boolean inputLocked = false;
	private boolean showFps = false;
	private int scrollOffset = 0;
	private int exitCounter = 0;

	/**
	 * Milliseconds between loop ticks, raised to at least 100 by run; also feeds the FPS readout.
	 */
	public static long frameTime = 0;
	/**
	 * Lets paint draw once per tick: run clears it before repainting and paint sets it, so extra
	 * repaints in the same tick draw nothing.
	 */
	private boolean repaintDone = false;

	/**
	 * Fixed queue of up to 10 key events, filled by keyPressed and keyReleased and drained in
	 * order by run; events beyond 10 in one tick are dropped.
	 */
	private int[] keyCodes = new int[10];
	private boolean[] keyStates = new boolean[10];
	private int keyCount = 0;

	private int frameCount = 0;

	// chetos =)
	private byte cheatStep = -3;
	
	public GameCanvas(Display display, Chicktris midlet) {
		instance = this;
		this.midlet = midlet;
		setFullScreenMode(true);
		new Thread(this).start();
	}

	/**
	 * Loads three bitmap fonts into slots 1, 0 and 3. A font failure is only printed, so
	 * languages, settings and the menu still load, with settings read before the MenuScreen is
	 * built.
	 */
	private void loadResources() {
		try {
			Text.loadFont(Text.readFontDef("/fonts/ex_ft1.def"), "/fonts/ex_ft1.png", 1);
			Text.loadFont(Text.readFontDef("/fonts/font_s.def"), "/fonts/font_s.png", 0);
			Text.loadFont(Text.readFontDef("/fonts/font_n.def"), "/fonts/font_n.png", 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Chicktris.loadLanguages();
		loadSettings();
		menuScreen = new MenuScreen();
	}

	/**
	 * The cheat check runs before the exit and lock tests, so it sees every key.
	 */
	public final void keyPressed(int keyCode) {
		handleCheat(keyCode);
		if (screenState == 3 || inputLocked) return;
		if (keyCount < 10) {
			this.keyCodes[this.keyCount] = keyCode;
			this.keyStates[this.keyCount] = true;
			this.keyCount++;
		}
	}

	public final void keyReleased(int keyCode) {
		if (screenState == 3 || inputLocked) return;
		if (keyCount < 10) {
			this.keyCodes[this.keyCount] = keyCode;
			this.keyStates[this.keyCount] = false;
			this.keyCount++;
		}
	}

	/**
	 * Runs on the loop thread. If getGameAction throws for an unknown key code, the action stays 0
	 * and the raw code is still passed on. FIRE, LEFT and RIGHT are cleared for codes -7 and -6,
	 * so those keys reach screens only by their code.
	 */
	private void dispatchKey(int keyCode, boolean isPressed) {
		if (screenState == 3) return;

		int gameAction = 0;
		try {
			gameAction = getGameAction(keyCode);
			if ((gameAction == Canvas.FIRE || gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) && (keyCode == -7 || keyCode == -6)) {
				gameAction = 0;
			}
		} catch (Exception e) {}

		int result = 0;
		switch (screenState) {
		case 1:
			result = playScreen.handleKey(keyCode, gameAction, isPressed);
			break;
		case 2:
			result = menuScreen.handleKey(keyCode, gameAction, isPressed);
			break;
		}

		if (result != 0) {
			switchScreen(result);
		}
	}

	/**
	 * Commands: 1 fresh menu, 2 menu opened on high scores, 3 new game, 4 continue, 5 exit, 6 menu
	 * in its quit state. Replaced screens are nulled before System.gc so their memory can be
	 * reclaimed before the next one is built.
	 */
	private void switchScreen(int command) {
		switch (command) {
		case 1:
			menuScreen = new MenuScreen();
			screenState = 2;
			return;
		case 2:
			playScreen = null;
			System.gc();
			menuScreen = new MenuScreen();
			menuScreen.openHighScores();
			screenState = 2;
			return;
		case 3:
			menuScreen = null;
			playScreen = null;
			System.gc();
			playScreen = new PlayScreen(GameData.getLevelData());
			GameData.canContinue = true;
			screenState = 1;
			// closeMenu acts only in the paused state, so a paused game resumes and a new one
			// stays playing.
			playScreen.closeMenu();
			return;
		case 4:
			menuScreen = null;
			System.gc();
			// Continue reuses a play screen still in memory; otherwise it builds one for the
			// stored level and fills its board from the saved game record.
			if (playScreen == null) {
				playScreen = new PlayScreen(GameData.getLevelData());
				loadGame();
			}
			screenState = 1;
			playScreen.closeMenu();
			return;
		case 6:
			playScreen = null;
			System.gc();
			menuScreen = new MenuScreen();
			MenuScreen.setQuitState();
			screenState = 2;
			return;
		case 5:
			// State 3 is set first, so key dispatch, updates and painting stop doing screen work
			// while saving runs.
			screenState = 3;
			exitGame();
			menuScreen = null;
			playScreen = null;
			System.gc();
			return;
		}
	}

	/**
	 * In state 3, notifyDestroyed is called on the second tick after exit, leaving one tick
	 * between saving and shutdown. Exceptions from screen updates are swallowed so the loop keeps
	 * going.
	 */
	private void updateScreen() {
		try {
			if (screenState == 3) {
				exitCounter++;
				if (exitCounter == 2) {
					midlet.notifyDestroyed();
				}
				return;
			}
			if (screenState == 2 && menuScreen != null) {
				MenuScreen.advanceFrame();
			}
			if (screenState == 1 && playScreen != null) {
				playScreen.update();
			}
		} catch (Exception e) {}
	}

	public final void paint(Graphics g) {
		// Set before the repaintDone check, so the text helpers always hold the latest Graphics.
		Text.graphics = g;
		if (repaintDone) return;

		try {
			if (screenState == 3) {
				repaintDone = true;
				return;
			}

			if (screenWidth == 0) {
				screenWidth = getWidth();
				screenHeight = getHeight();
			}

			if (inputLocked) {
				GameData.drawLocked(g, scrollOffset);
				repaintDone = true;
				return;
			}

			frameCount++;
			switch (screenState) {
			case 1:
				playScreen.render(g);
				break;
			case 2:
				menuScreen.paint(g);
				break;
			// First paint only: loading runs inside this paint call, and the menu appears on the
			// next painted tick.
			case 4:
				loadResources();
				screenState = 2;
				break;
			}

			if (showFps) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.setColor(0xFFFFFF);
				// Example: frameTime 150 gives 1000/150 = 6 and (1000000/150) % 1000 = 666, shown
				// as "FPS = 6.666".
				if (frameTime > 0) {
					g.drawString("FPS = " + (1000 / frameTime) + "." + (1000000 / frameTime) % 1000, 5, 5, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		repaintDone = true;
	}

	/**
	 * Deletes the store first so the new data becomes record 1, the id loadRecord reads. isPlay
	 * writes the current play screen's board; otherwise GameData settings are written. Errors are
	 * only printed.
	 */
	private void saveRecord(String recordName, boolean isPlay) {
		RecordStore store = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			RecordStore.deleteRecordStore(recordName);
		} catch (Exception e) {}

		try {
			store = RecordStore.openRecordStore(recordName, true);
			if (isPlay) {
				playScreen.writeState(dos);
			} else {
				GameData.writeState(dos);
			}
			byte[] data = bos.toByteArray();
			store.addRecord(data, 0, data.length);
			bos.close();
			dos.close();
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads record 1 into the play screen's board or into GameData. On any failure, such as a
	 * store that doesn't exist yet, each resource is closed quietly. A missing game only clears
	 * canContinue; missing settings are reset to defaults and saved again.
	 */
	private void loadRecord(String recordName, boolean isPlay) {
		RecordStore store = null;
		ByteArrayInputStream bis = null;
		DataInputStream dis = null;

		try {
			store = RecordStore.openRecordStore(recordName, false);
			byte[] data = store.getRecord(1);
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			if (isPlay) {
				playScreen.readState(dis);
			} else {
				GameData.readState(dis);
			}
			store.closeRecordStore();
			bis.close();
			dis.close();
		} catch (Exception e) {
			try { store.closeRecordStore(); } catch (Exception ex) {}
			try { bis.close(); } catch (Exception ex) {}
			try { dis.close(); } catch (Exception ex) {}
			if (isPlay) {
				GameData.canContinue = false;
			} else {
				GameData.resetDefaults();
				saveSettings();
			}
		}
	}

	private static void saveGame() {
		instance.saveRecord("Chicktris_Game", true);
	}

	private void loadGame() {
		this.loadRecord("Chicktris_Game", true);
	}

	/**
	 * Static, so it can be called from any class through the single canvas instance.
	 */
	public static void saveSettings() {
		instance.saveRecord("Chicktris_Settings", false);
	}

	private void loadSettings() {
		this.loadRecord("Chicktris_Settings", false);
	}

	public static void setSoftKeys(int left, int right) {
		GameData.setSoftKeys(left, right);
	}

	/**
	 * Each tick measures elapsed time, sleeps out the rest of 100 ms, replays queued keys,
	 * updates, then repaints. Example: 30 ms elapsed sleeps 70 ms, moves lastTime forward by 70 so
	 * the sleep isn't counted in the next tick, and records frameTime as 100.
	 */
	public final void run() {
		long lastTime = System.currentTimeMillis();

		try {
			while (true) {
				long now = System.currentTimeMillis();
				frameTime = now - lastTime;
				lastTime = now;

				if (frameTime < 100) {
					lastTime += 100 - frameTime;
					Thread.sleep(100 - frameTime);
					frameTime = 100;
				}

				// Dispatch stops once a key has triggered exit; the remaining queued keys are
				// discarded by the reset below.
				for (int i = 0; i < keyCount; i++) {
					dispatchKey(keyCodes[i], keyStates[i]);
					if (screenState == 3) break;
				}
				keyCount = 0;

				updateScreen();
				repaintDone = false;
				repaint();
				
				// serviceRepaints blocks until the pending paint is done, so the next tick's
				// updates don't start while this tick's paint is drawing.
				synchronized (this) {
					repaint();
					serviceRepaints();
				}
			}
		} catch (Exception e) {
			// Any exception ends this thread after starting a fresh loop thread on the same
			// canvas; timing restarts from the current time.
			new Thread(this).start();
		}
	}

	/**
	 * An unfinished game is put into its paused menu state before its board is written; settings
	 * are saved in every case.
	 */
	public final void exitGame() {
		if (playScreen != null && !playScreen.finished) {
			playScreen.openMenu();
			saveGame();
		}
		saveSettings();
	}

	public final void hideNotify() {
		pauseGame();
	}

	public final void showNotify() {
		resumeGame();
	}

	/**
	 * Opens the in-game pause menu. resumeGame does not close it, so play continues only when the
	 * player leaves the menu.
	 */
	public final void pauseGame() {
		if (paused) return;
		paused = true;
		if (playScreen != null) {
			playScreen.openMenu();
		}
	}

	public final void resumeGame() {
		if (!paused) return;
		paused = false;
	}

	/**
	 * cheatStep values: -3 not yet checked, -2 disabled (no CheatsEnable application property,
	 * tested once on the first key), -1 idle, 0 after #, and 10*d after a first digit d. A second
	 * digit adds its value and runs the code. Example: #, 8, 8 gives 80 then 88, which toggles the
	 * FPS readout. Any other key resets to idle.
	 */
	private void handleCheat(int keyCode) {
		if (cheatStep == -2) return;

		if (cheatStep == -3) {
			cheatStep = (byte)(midlet.getAppProperty("CheatsEnable") == null ? -2 : -1);
			if (cheatStep == -2) return;
		}

		if (keyCode == Canvas.KEY_POUND) {
			cheatStep = 0;
		} else if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
			if (cheatStep == 0) {
				cheatStep = (byte)(10 * (keyCode - Canvas.KEY_NUM1 + 1));
				return;
			}
			if (cheatStep > 0) {
				cheatStep = (byte)(cheatStep + (keyCode - Canvas.KEY_NUM1 + 1));
			}
		} else {
			cheatStep = -1;
		}

		// Codes 21 to 28 call the lifecycle and pause methods directly; a code with no case just
		// resets.
		if (cheatStep > 10) {
			System.out.println("Cheat: #" + cheatStep);
			switch (cheatStep) {
			case 21: resumeGame(); break;
			case 22: pauseGame(); break;
			case 23: showNotify(); break;
			case 24: hideNotify(); break;
			case 25:
				try { midlet.startApp(); } catch (Exception e) {}
				break;
			case 26:
				try { midlet.pauseApp(); } catch (Exception e) {}
				break;
			case 27:
				try { midlet.destroyApp(true); } catch (Exception e) {}
				break;
			case 28:
				try { midlet.destroyApp(false); } catch (Exception e) {}
				break;
			case 77:
				if (playScreen != null) {
				}
				break;
			case 88:
				showFps = !showFps;
				break;
			}
			cheatStep = -1;
		}
	}
}
