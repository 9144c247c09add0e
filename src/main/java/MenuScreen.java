/*
 * Runs the menu system as a state machine keyed by the static screenState. paint draws the screen
 * for the current state, and handleKey changes state and returns a code that tells the caller to
 * start a level, continue or quit. Before loaded is true, paint shows a two-stage splash timed by
 * frameCount, which advanceFrame increments. After the splash it opens the language list or the
 * sound prompt. screenState and selectedIndex are static, so they carry over when a new MenuScreen
 * is built.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

	private Image backgroundImage;
	private Image cursorImage;
	private Image logoImage;
	private Image arrowUpImage;
	private Image arrowDownImage;
	/**
	 * A new player is made for every MenuScreen; handleKey and paintMenu both use it.
	 */
	public static SoundPlayer themeMusic = null;
	/**
	 * Row of the GameData score tables that the high score screen shows.
	 */
	private int levelIndex;
	private int itemCount;
	private boolean hasContinue;
	/**
	 * True when openHighScores opened the scores; the right soft key then reads Menu and returns
	 * to row 0.
	 */
	private boolean canResume;
	/**
	 * First level row shown in the level list, which shows at most 5 rows.
	 */
	private int listTop;
	private int scrollOffset;
	/**
	 * Worked out by paintHelp and read by handleKey to limit scrollOffset.
	 */
	private int maxScroll;
	/**
	 * Prompt text is wrapped only on the first paint after entering the exit or reset prompt.
	 */
	private boolean wrapPending;
	/**
	 * Both arrow flags keep their last values when drawScrollArrows gets n <= 0.
	 */
	private boolean showUpArrow;
	private boolean showDownArrow;

	public static boolean loaded;
	public static byte splashStage;
	/**
	 * The starting value 0x14 is the sound prompt, which runs before the first main menu.
	 */
	private static byte screenState = 0x14; // sound prompt
	private static int selectedIndex = 0;
	private static int frameCount;
	private static int backgroundColor;
	private static boolean skipLanguage;

	private boolean musicStarted;

	public MenuScreen() {

		selectedIndex = 0;
		hasContinue = GameData.canContinue;
		// Keeps a sound prompt that has not been answered; any other state goes back to the main
		// menu.
		if (screenState != 0x14)
		screenState = 0x12;
		
		themeMusic = new SoundPlayer("/sound/theme.mid");
		musicStarted = false;
		try {
			levelIndex = 0;
			canResume = false;
			
			BoardLayout.load();
			backgroundImage = BoardLayout.createBackground((byte)0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			// The logo is needed only for the splash; once loaded is true the splash is not
			// painted again.
			if (!loaded)
				logoImage = Image.createImage("/skin/logo_mm.png");
			cursorImage = Image.createImage("/skin/pl.png");
			arrowUpImage = Image.createImage("/skin/arrow_up.png");
			arrowDownImage = Image.createImage("/skin/arrow_down.png");

			backgroundColor = 0x000000;
			splashStage = 1;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setSkipLanguage(boolean skip)
	{
		skipLanguage = skip;
	}

	/**
	 * Opens the scores at the last played level, with Menu as the way out.
	 */
	public final void openHighScores() {
		levelIndex = GameData.lastLevel;
		canResume = true;
		screenState = 0xD;
	}

	public static void setQuitState() {
		screenState = 0x16;
	}

	public static void advanceFrame() {
		frameCount++;
	}

	public final void paint(Graphics g) {
		if (!loaded) {
			paintSplash(g);
		} else {
			// Anchor 20 is TOP|LEFT, so the background covers the screen from the origin before
			// each state draws over it.
			g.drawImage(backgroundImage, 0, 0, 20);
			switch (screenState) {
			case 0xC:
			case 0x10:
			case 0x12:
				paintMenu(g);
				break;
			case 0xD:
				paintHighScores();
				break;
			case 0xE:
			case 0xF:
				paintHelp(g);
				break;
			case 0x11:
				paintExitPrompt();
				break;
			case 0x13:
				paintResetPrompt();
				break;
			case 0x14:
				paintSoundPrompt(g);
				break;
			case 0x15:
				paintLanguages(g);
				break;
			}
		}
	}

	private void paintLanguages(Graphics g) {
		// Count from 3 to total languages
		int gap = (BoardLayout.bottom - BoardLayout.top) / (Text.languageCount * Text.lineHeight(1)) * (Text.languageCount * 2);
		int pos = BoardLayout.top + (BoardLayout.bottom - BoardLayout.top - gap * Text.languageCount) / 2;
		for (int i = 0; i < Text.languageCount; i++) {
			if (selectedIndex == i)
				g.drawImage(cursorImage, GameCanvas.screenWidth / 2, pos + gap * i, 17);			
			// Relies on Text.texts still holding the LANG.txt lines, where index 3 is the first
			// language name.
			int textId = 3 + i;

			drawMenuItem(Text.texts, textId, pos + gap * i - 5, true);
		}		
		GameCanvas.setSoftKeys(2, Chicktris.STR_NONE);			
	}

	private static void paintSoundPrompt(Graphics g) {
		Text.wrap(Chicktris.STR_SOUNDTEXT, 1, BoardLayout.textWidth);
		Text.drawBlock(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, false, 1, 0);
		GameCanvas.setSoftKeys(Chicktris.STR_YES, Chicktris.STR_NO);			
		g.setColor(0xFFFFFF);
	}

	private void paintSplash(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		try {
		// A logo that failed to load leaves logoImage null; the exception is ignored so the splash
		// still moves on.
		g.drawImage(logoImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
		} catch (Exception e) {}
		// Each stage shows for 20 frames counted by advanceFrame. Stage 1 resets the counter and
		// swaps in the second image, and stage 2 ends the splash.
		if (frameCount >= 20) {
			switch (splashStage) {
			case 1:
				frameCount = 0;
				backgroundColor = 0x000000;
				try {
					logoImage = Image.createImage("/skin/splash.png");	
				} catch (Exception e) { e.printStackTrace(); }
				
				splashStage = 2;
				break;
			case 2:
				loaded = true;
				logoImage = null;
				// Skips the language list when a language is already known and goes straight to
				// the sound prompt.
				screenState = ((skipLanguage) ? (byte)0x14 : (byte)0x15);
				System.gc();
				break;
			}
		}		
	}

	private void paintMenu(Graphics g) {
		// The theme starts once per MenuScreen, on the first menu paint.
		if (!musicStarted)
		{
			playThemeIfEnabled(themeMusic);
			musicStarted = true;
		}
		// Integer division truncates first, so with 200 pixels and line height 10 the gap is 4 +
		// 4*10 = 44.
		int gap = 4 + (BoardLayout.bottom - BoardLayout.top) / (5 * Text.lineHeight(1)) * 10;
		int pos = BoardLayout.top + (BoardLayout.bottom - BoardLayout.top - gap * 5) / 2 - 3;
		switch (screenState) {
		case 0x12:
			// The main menu has 5 rows, or 6 when the Continue row is shown.
			for (int i = 0; i < 5 + (hasContinue ? 1 : 0); i++) {
				int textId = itemForRow(i);
				if (selectedIndex == i) {
					int x = GameCanvas.screenWidth / 2;
					g.drawImage(cursorImage, x, pos + 3 + 2 + gap * i, 17);
				}
				drawMenuItem(Text.texts, textId, pos + gap * i, true);
			}
			GameCanvas.setSoftKeys(Chicktris.STR_SELECT, Chicktris.STR_EXIT);			
			break;
		case 0xC:
			gap = 4 + (BoardLayout.bottom - BoardLayout.top) / (2 * Text.lineHeight(1)) * 4;
			Text.drawHeader(Chicktris.STR_SETTINGS, GameCanvas.screenWidth / 2, BoardLayout.top + Text.lineHeight(1), 5);
			for (int i = 0; i < 2; i++) {
				int textId = itemForRow(i);
				if (selectedIndex == i) {
					int x = GameCanvas.screenWidth / 2;

					g.drawImage(cursorImage, x, pos + gap + 2 + 2 + 1 + gap * i, 17);
				}
				drawMenuItem(Text.texts, textId, pos + gap + gap * i, false);
				if (textId == Chicktris.STR_SOUND) {
					int value = GameData.soundOn ? Chicktris.STR_ON : Chicktris.STR_OFF;
					// Shift binds looser than minus, so this is (W - cursorWidth) >> 1. With
					// W=176, cursor 100 and text 20: 176 - 41 - 20 + 10 = 125.
					int x2 = GameCanvas.screenWidth - ((GameCanvas.screenWidth - cursorImage.getWidth() >> 1) + 3) - Text.measure(1, value) + (Text.measure(1, value) >> 1);
					Text.draw(1, Text.texts ,value, x2, pos + gap + gap * i + (Text.lineHeight(1) >> 1) + (2 << 1), 5);
				}
				if (textId == Chicktris.STR_LANG) {
					String[] txt = new String[1];
					byte value = Text.currentLanguage;
					int x2 = GameCanvas.screenWidth - ((GameCanvas.screenWidth - cursorImage.getWidth() >> 1) + 3) - Text.measure(1, value) + (Text.measure(1, value) >> 1);
					// Shows the first three characters of the current language name.
					txt[0] = Text.languageNames[value].substring(0, 3);
					Text.draw(1, txt ,0, x2, pos + gap + gap * i + (Text.lineHeight(1) >> 1) + (2 << 1), 6);
				}
			}
			GameCanvas.setSoftKeys(Chicktris.STR_CHANGE, Chicktris.STR_DONE);			
			break;
		case 0x10:
			Text.drawHeader(Chicktris.STR_NEWGAME, GameCanvas.screenWidth / 2, BoardLayout.top + Text.lineHeight(1), 5);
			// At most 5 level rows fit; the rest scroll by way of listTop.
			int count = (GameData.unlockedLevelCount() < 5 ? GameData.unlockedLevelCount() : 5);			
			pos = BoardLayout.top + (BoardLayout.bottom - BoardLayout.top - gap * 5) / 2 - 2;
			int gap2 = 2 * (BoardLayout.bottom - BoardLayout.top) / (Text.lineHeight(1));
			pos += gap2;
			// Row i on screen is level index i, drawn at offset i - listTop inside the window.
			for (int i = listTop; i < listTop + count; i++) {
				int textId = itemForRow(i);
				if (i == selectedIndex)
					g.drawImage(cursorImage, GameCanvas.screenWidth / 2, pos + gap2 * (selectedIndex - listTop), 17);
				drawMenuItem(Text.texts, textId, pos - 4 + gap2 * (i - listTop), true);
				int y = pos + (gap2 * (i - listTop)) + 0;
				int y3 = y + (Text.lineHeight(1) >> 1);
				// The level number is i + 1, drawn to the right of the label.
				Text.drawNumber(1, i + 1, (GameCanvas.screenWidth >> 1) + Text.measure(1, textId), y3, 5);
			}
			// The last unlocked index is the bottom limit, so the arrows show whether more levels
			// lie above or below.
			drawScrollArrows(g, GameData.unlockedLevelCount() - 1, selectedIndex);			
			GameCanvas.setSoftKeys(Chicktris.STR_SELECT, Chicktris.STR_BACK);			
			break;
		}
	}

	private void paintHighScores() {

		Text.drawHeader(Chicktris.STR_HISCORES, GameCanvas.screenWidth / 2, BoardLayout.top + Text.lineHeight(1), 5);

		int gap = 3 + (BoardLayout.bottom - BoardLayout.top) / (5 * Text.lineHeight(1)) * 10;
		int y = BoardLayout.top + gap + 12;
		int left = 0;
		int right = GameCanvas.screenWidth - 10 - 8;
		for (int i = 0; i < 5; i++) {
			Text.drawNumber(1, i + 1, left + 8 + 8 + 2, y, 0);
			// A zero rank level is left blank, and the score is still drawn.
			if (GameData.rankLevels[levelIndex][i] != 0)
			Text.drawNumber(1, GameData.rankLevels[levelIndex][i], left + 38, y, 0);
			Text.drawNumber(1, GameData.rankScores[levelIndex][i], right + 8 - 8, y, 2);
			y += gap;
		}
		Text.draw(1, Chicktris.STR_LASTGAME, left + 8 + 8 + 2, y, 0);
		Text.drawNumber(1, GameData.lastGameScores[levelIndex], right + 8 - 8, y, 2);
		GameCanvas.setSoftKeys(Chicktris.STR_RESET, ((canResume) ? Chicktris.STR_MENU : Chicktris.STR_BACK));		
	}

	private void paintHelp(Graphics g) {
		int line = BoardLayout.top + Text.lineHeight(1);
		int y = BoardLayout.top + Text.lineHeight(1) + 13;
		Text.drawHeader(((screenState == 0xE) ? Chicktris.STR_HELP : Chicktris.STR_ABOUT), GameCanvas.screenWidth / 2, line, 5);
		// Each line scrolled moves the text up by one line height, so scrollOffset 2 with line
		// height 10 shifts it 20 pixels.
		int textDrawY = y - ((scrollOffset) * Text.lineHeight(1));
		textDrawY += 3;
		itemCount = Text.visibleLines(y, GameCanvas.screenHeight - 20, Text.lineHeight(1)) + 4;
		// Clips the help text to the area between the header and the bottom arrow.
		Text.setClip(0, line - 1, GameCanvas.screenWidth, ((Text.lineHeight(1)) * (itemCount - 3)) + 1 + 4);
		Text.wrap(((screenState == 0xE) ? Chicktris.STR_HELPTEXT : Chicktris.STR_ABOUTTEXT), 1, GameCanvas.screenWidth - (3 << 1));
		Text.drawBlock(GameCanvas.screenWidth / 2 + 2, textDrawY, false, 1, scrollOffset);
		// Restores the full-screen clip so the arrows and soft keys are not cut off.
		Text.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Lines that do not fit on the screen; zero or less means the text fits and down does
		// nothing.
		maxScroll = Text.lineCount - Text.visibleLines(y, GameCanvas.screenHeight - 20, Text.lineHeight(1));
		
		drawScrollArrows(g, maxScroll, scrollOffset);											
		GameCanvas.setSoftKeys(Chicktris.STR_NONE, Chicktris.STR_BACK);			
	}

	/**
	 * n is the last position. Position 0 shows only the down arrow, positions between 0 and n show
	 * both, and n or beyond shows only the up arrow.
	 */
	private void drawScrollArrows(Graphics g, int n, int selected){			
		if (n > 0) {
			if (selected == 0) {
				showDownArrow = true;		
				showUpArrow = false;
			} else if ((selected < n)& (selected != n)) {
				showDownArrow = true;
				showUpArrow = true;
			} else {
				showDownArrow = false;				
				showUpArrow = true;
			}
		}	
		if (showUpArrow)
			g.drawImage(arrowUpImage, GameCanvas.screenWidth / 2, BoardLayout.top + Text.lineHeight(1) + 13, 3);
		if (showDownArrow)
			g.drawImage(arrowDownImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 20, 3);			
	}
	
	private void paintExitPrompt() {
		if (wrapPending) {
			Text.wrap(Chicktris.STR_EXITTEXT, 1, BoardLayout.textWidth);
			wrapPending = false;
		}
		Text.drawBlock(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, true, 1, 0);
		GameCanvas.setSoftKeys(Chicktris.STR_YES, Chicktris.STR_NO);					
	}

	private void paintResetPrompt() {
		if (wrapPending) {
			Text.wrap(Chicktris.STR_RESETHITEXT, 1, BoardLayout.textWidth);
			wrapPending = false;
		}
		Text.drawBlock(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, true, 1, 0);
		GameCanvas.setSoftKeys(Chicktris.STR_YES, Chicktris.STR_NO);					
	}

	/**
	 * Maps a row on screen to a text id for the current state; 0 means no item.
	 */
	private int itemForRow(int row) {
		int index = 0;

		switch (screenState) {
		case 0xC:
			switch (row) {
			case 0:
				index = Chicktris.STR_SOUND;
				break;
			case 1:

				index = Chicktris.STR_LANG;
				break;
			default:
				break;
			}
		
			break;
		case 0x10:
			index = Chicktris.STR_LEVEL;
			break;
		case 0x12:
			// Without a Continue row, the rows move down one so row 0 maps to New game.
			switch (row + ((hasContinue) ? 0 : 1)) {
			case 0:
				index = Chicktris.STR_CONTINUE;
				break;
			case 1:
				index = Chicktris.STR_NEWGAME;
				break;
			case 2:
				index = Chicktris.STR_SETTINGS;
				break;
			case 3:
				index = Chicktris.STR_HISCORES;
				break;
			case 4:
				index = Chicktris.STR_HELP;
				break;
			case 5:
				index = Chicktris.STR_ABOUT;
				break;
			default:
				break;
			}
			break;
		}
		return index;
	}

	private void drawMenuItem(String[] txt, int textId, int pos, boolean centered) {
		int len = Text.measureLine(1, txt, textId, 0, txt[textId].length());
		int x = GameCanvas.screenWidth >> 1;
		if (!centered)
			x = ((GameCanvas.screenWidth - cursorImage.getWidth() >> 1) + 5) + (len >> 1);
		Text.draw(1, textId, x, pos + (Text.lineHeight(1) >> 1) + (2 << 1), 5);
	}

	/**
	 * Returns 3 to start the selected level, 4 to continue, 5 to quit, otherwise 0.
	 */
	public final int handleKey(int c, int action, boolean down) {
		// '*' is ignored in every state.
		if (c == '*' && down) {
			return 0;
		}
		// Key presses during the splash and key releases change nothing.
		if (down && loaded) {
			switch (screenState) {
			case 0xC: {
				switch (selectedIndex) {
				case 0:
					// The sound row toggles on 4, 5, 6, -6, left, right or fire; -7 never toggles
					// because it leaves the menu.
					if (c != '4' && action != Canvas.LEFT && c != '6' && c != -6 && c != '5' && action != Canvas.FIRE && action != Canvas.RIGHT
					|| c == -7)
						break;
					if (!GameData.soundOn) 
					{							
						if (!themeMusic.prepared)
							themeMusic.prepare();
						themeMusic.play(5);
					}
					else 
						themeMusic.stop();
					GameData.soundOn = !GameData.soundOn; break;
				case 1:
					if (c == '6' || c == -6 || action == Canvas.FIRE || action == Canvas.RIGHT)
						Chicktris.setLanguage(Text.currentLanguage < (Text.languageCount - 1) ? ++Text.currentLanguage : 0x0);
					if (c == '4' || action == Canvas.LEFT)
						Chicktris.setLanguage(Text.currentLanguage > (0x0) ? --Text.currentLanguage : Text.languageCount - 1);
					break;
				}
				if (c == '2' || action == Canvas.UP) {
					selectedIndex--;
					if (selectedIndex < 0x0)
						selectedIndex = 0x1;
				}
				if (c == '8' || action == Canvas.DOWN) {
					selectedIndex++;
					if (selectedIndex >= 0x2)
						selectedIndex = 0x0;
				}
				if (c == -7) {
					// Puts the selection back on the Settings row: row 2 with Continue shown, row
					// 1 without.
					selectedIndex = 1 + ((hasContinue) ? 1 : 0);
					GameCanvas.saveSettings();
					screenState = 0x12;
				}
			}
			break;
			case 0xD:
				if (c == '6' || action == Canvas.RIGHT) {
					levelIndex++;
					if (levelIndex >= 1)
						levelIndex = 0;
				}
				if (c == '4' || action == Canvas.LEFT) {
					levelIndex--;
					if (levelIndex < 0)
						levelIndex = 0;
				}
				if (c == -6)
					{
					screenState = 0x13;
					wrapPending = true;
					}
				if (c == -7) {
					// Goes back to row 0 when opened by openHighScores, otherwise to the High
					// scores row (3 or 2).
					selectedIndex = ((canResume) ? 0x0 : ((hasContinue) ? 0x3 : 0x2));
					screenState = 0x12;
				}
				break;
			case 0xE:
			case 0xF:
				if (c == -7) {
					// Goes back to the Help row (4 or 3) or the About row one below it.
					selectedIndex = (hasContinue ? 4 : 3) + ((screenState == 0xF) ? 1 : 0);
					scrollOffset = 0x0;
					screenState = 0x12;
					showDownArrow = false;				
					showUpArrow = false;
				}
				if (c == '8' || action == Canvas.DOWN) {
					if (maxScroll > 0 && scrollOffset < maxScroll) {
						scrollOffset++;
						}
					}
				if ((c == '2' || action == Canvas.UP) && scrollOffset != 0x0) {
					scrollOffset--;
					}
				break;
			case 0x10:
				if (c == -6 || c == '5' || action == Canvas.FIRE) {
					GameData.selectedLevel = selectedIndex;
					themeMusic.stop();
					// Code 3 tells the caller to start GameData.selectedLevel.
					return 3;
				}
				if (c == '2' || action == Canvas.UP) {
					selectedIndex--;
					if (selectedIndex < 0)
						selectedIndex = GameData.unlockedLevelCount() - 1;
				}
				if (c == '8' || action == Canvas.DOWN) {
					selectedIndex++;
					if (selectedIndex >= GameData.unlockedLevelCount())
						selectedIndex = 0;
				}
				if (c == -7) {
					selectedIndex = (hasContinue ? 1 : 0);
					screenState = 0x12;
				}
				// Keeps the selection inside the 5-row window. With 8 unlocked, moving to 5 with
				// listTop 0 sets listTop to 1; wrapping to 0 sets listTop to 0.
				if (GameData.unlockedLevelCount() > 5) {
					if (selectedIndex < listTop)
						listTop = selectedIndex;
					else if (selectedIndex >= listTop + 5) {
						listTop = (selectedIndex - 5) + 1;
					}
				}
				break;
			case 0x11:
				if (c == -6) {
					if (GameData.soundOn)
						themeMusic.stop();
					return 5;
				}
				if (c == -7)
					screenState = 0x12;
				break;
			case 0x12:
				if (c == -6 || c == '5' || action == Canvas.FIRE) {
					// Adds one when no Continue row is shown, so the case numbers match the full
					// list.
					switch (selectedIndex + (hasContinue ? 0 : 0x1)) {
					case 0x0:
						themeMusic.stop();
						return 4;
					case 0x1:
						listTop = 0x0;
						// Starts on the highest unlocked level with the window scrolled to it;
						// with 8 unlocked, selectedIndex is 7 and listTop is 3.
						selectedIndex = GameData.unlockedLevelCount() - 1;
						if (selectedIndex >= 5)
							listTop = (selectedIndex - 5) + 1;
						screenState = 0x10;
						break;
					case 0x2:
						selectedIndex = 0x0;
						screenState = 0xC;
						break;
					case 0x3:
						canResume = false;
						levelIndex = GameData.lastLevel;
						screenState = 0xD;
						break;
					case 0x4:
						screenState = 0xE;
						break;
					case 0x5:
						screenState = 0xF;
						break;
					}
				}
				if (c == '2' || action == Canvas.UP) {
					selectedIndex--;
					if (selectedIndex < 0x0)
						selectedIndex = 0x4 + ((hasContinue) ? 1 : 0);
				}
				if (c == '8' || action == Canvas.DOWN) {
					selectedIndex++;
					if (selectedIndex >= 0x5 + (hasContinue ? 1 : 0))
						selectedIndex = 0x0;
				}
				if (c == -7) {
					// The right soft key on the main menu asks before quitting, and a yes returns
					// code 5.
					screenState = 0x11;
					wrapPending = true;
				}
				break;
			case 0x13:
				if (c == -6) {
					GameData.resetScores();
					screenState = 0xD;
				}
				if (c == -7)
					screenState = 0xD;
				break;
			case 0x14:
				if (c == -6) {
					GameData.soundOn = true;
					themeMusic.prepare();
					screenState = 0x12;
				}
				if (c == -7) {
					GameData.soundOn = false;
					screenState = 0x12;
				}
				// Settings are saved on every key press in the sound prompt, even keys that answer
				// nothing.
				GameCanvas.saveSettings();
				break;
			case 0x15:
				if (c == '2' || action == Canvas.UP) {
					selectedIndex--;
					if (selectedIndex < 0x0)
						selectedIndex = Text.languageCount - 1;
				}
				if (c == '8' || action == Canvas.DOWN) {
					selectedIndex++;
					if (selectedIndex >= Text.languageCount)
						selectedIndex = 0x0;
				}
				if (c == -6 || c == '5' || action == Canvas.FIRE) {
					Chicktris.setLanguage(selectedIndex);
					// Clears the flag in GameData that asks for a language choice.
					GameData.needLanguage = false;
					screenState = 0x14;
				}
				break;
			}
		}
		return 0x0;
	}


	/**
	 * Prepares the player the first time it is needed, then plays the theme with the same argument
	 * that handleKey uses.
	 */
	private static void playThemeIfEnabled(SoundPlayer music) {
		if (!GameData.soundOn) return;
		if (!music.prepared)
			music.prepare();
		music.play(5);
	}


}
