import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The settings record (sound, language, the resumable game, unlocked levels, high scores),
 * the piece images and the soft-key labels.
 */
public final class GameData implements GameConstants {
	public static boolean soundOn;
	public static int language;
	public static boolean needLanguage;
	/** A game can be resumed: Continue is offered in the main menu. */
	public static boolean canContinue;

	public static int selectedLevel;
	public static int lastLevel;
	public static int bonus;
	/** The level (from 0) of the game being played, set by BoardLayout2. */
	public static int playedLevel;
	private static int unlockedLevels = 1;

	public static int[][] rankScores = new int[1][5];
	public static int[][] rankLevels = new int[1][5];
	public static int[] lastGameScores = new int[1];

	public static void resetDefaults() {
		soundOn = false;
		language = 0;
		needLanguage = true;
		canContinue = false;
		unlockedLevels = 1;
		resetScores();
	}

	/**
	 * The record layout is sound, language, language-list flag, continue flag, unlocked count,
	 * five (score, level) pairs, then the last game's score: 55 bytes. readState must read the
	 * fields in this same order.
	 */
	public static void writeState(DataOutputStream dos) throws IOException {
		dos.writeBoolean(soundOn);
		dos.writeInt(language);
		dos.writeBoolean(needLanguage);
		dos.writeBoolean(canContinue);
		dos.writeInt(unlockedLevels);
		for (int i = 0; i < 5; i++) {
			dos.writeInt(rankScores[0][i]);
			dos.writeInt(rankLevels[0][i]);
		}
		dos.writeInt(lastGameScores[0]);
	}

	/**
	 * This reads the fields in writeState's order. The language is applied only once one has been
	 * chosen, and the menu is told to skip its list in that case.
	 */
	public static void readState(DataInputStream dis) throws IOException {
		soundOn = dis.readBoolean();
		language = dis.readInt();
		needLanguage = dis.readBoolean();
		canContinue = dis.readBoolean();
		unlockedLevels = dis.readInt();
		for (int i = 0; i < 5; i++) {
			rankScores[0][i] = dis.readInt();
			rankLevels[0][i] = dis.readInt();
		}
		lastGameScores[0] = dis.readInt();
		if (!needLanguage)
			Chicktris.setLanguage(language);
		MenuScreen.setSkipLanguage(!needLanguage);
	}

	/** [1] is the level to start at. */
	public static byte[] getLevelData() {
		// [0] is always 0.
		return new byte[] { 0, (byte)selectedLevel };
	}

	public static int unlockedLevelCount() {
		return unlockedLevels;
	}

	/** Unlocks level n (from 0). */
	public static void setLevel(int n) {
		// The count only rises. A lower n, or one past the last level in levelDelays, leaves it as
		// it is. For example, a count of 1 becomes 4 after setLevel(3), and setLevel(1) then keeps
		// it at 4.
		if (n >= unlockedLevels && n < levelDelays.length)
			unlockedLevels = n + 1;
	}

	/** Records a finished game as the last game and, where it ranks, in the table; it can't be resumed. */
	public static void recordScore(int score, int bonus) {
		// The total is stored as the last game even when it is too low to enter the table.
		int total = score + bonus;
		lastGameScores[0] = total;
		canContinue = false;
		for (int i = 0; i < 5; i++) {
			// The comparison is strict, so a tie ranks below the earlier equal score. Against an
			// empty table, a total of 0 never enters.
			if (total > rankScores[0][i]) {
				// Rows shift down from the bottom, and the fifth row falls off.
				for (int j = 4; j > i; j--) {
					rankScores[0][j] = rankScores[0][j - 1];
					rankLevels[0][j] = rankLevels[0][j - 1];
				}
				rankScores[0][i] = total;
				// Levels are stored from 1, so 0 marks an unused row.
				rankLevels[0][i] = playedLevel + 1;
				return;
			}
		}
	}

	public static void resetScores() {
		for (int i = 0; i < 5; i++) {
			rankScores[0][i] = 0;
			rankLevels[0][i] = 0;
		}
		lastGameScores[0] = 0;
	}

	/** Pieces as [group][rotation]: 0 the 7-pixel cells, 1 the 5-pixel preview cells. */
	public static Image[][] loadSprites(int type) {
		// Both groups have five shapes of four rotations each.
		return type == 0 ? cutCells("/skin/blocks.png", 7, 5) : cutCells("/skin/blocks_s.png", 5, 5);
	}

	/** Settled cells as [shape][rotation]. */
	public static Image[][] loadTileImages(int type) {
		// This is seven shapes cut from the same 7-pixel strip.
		return cutCells("/skin/blocks.png", 7, 7);
	}

	/** Six 7 x 7 frames side by side. */
	public static Image loadFlashImage() {
		try {
			return Image.createImage("/skin/flash.png");
		} catch (IOException e) {
			e.printStackTrace();
			// On a failed load the caller gets null.
			return null;
		}
	}

	/** A row of four rotations a group, each cell size x size. */
	private static Image[][] cutCells(String path, int size, int groups) {
		Image[][] cells = new Image[groups][4];
		try {
			Image strip = Image.createImage(path);
			// A cell is taken at (rotation * size, group * size). With size 7, group 2 and
			// rotation 3 start at (21, 14).
			for (int group = 0; group < groups; group++)
				for (int rotation = 0; rotation < 4; rotation++)
					cells[group][rotation] = Image.createImage(strip, rotation * size, group * size, size, size, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the strip fails to load, every cell left uncut stays null.
		return cells;
	}

	/** The soft-key labels: texts[left] bottom-left, texts[right] bottom-right. */
	public static void setSoftKeys(int left, int right) {
		// Labels sit one font-1 line above the bottom and 2 pixels in from each side. Anchor 2
		// right-aligns the right label.
		int y = GameCanvas.screenHeight - Text.lineHeight(1);
		Text.draw(1, left, 2, y, 0);
		Text.draw(1, right, GameCanvas.screenWidth - 2, y, 2);
	}

	public static void drawLocked(Graphics g, int offset) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Anchor 5 centres the text both ways, and offset moves it up or down from the middle.
		Text.draw(1, Chicktris.STR_LOADING, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + offset, 5);
	}
}
