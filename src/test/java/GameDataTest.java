/*
 * Tests GameData's score table, level unlocking and settings record directly; readState reaches
 * Chicktris and MenuScreen, whose effects the last test checks on the started phone.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Beside the game waiting at its language list, which leaves GameData alone. */
public class GameDataTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.afterSplash();
	}

	@Test
	public void scoresRankHighestFirstInFiveRows() {
		GameData.resetScores();
		int[] scores = { 100, 300, 200, 50, 400, 250 };
		for (int i = 0; i < scores.length; i++) {
			// Levels 0 to 5 are stored from 1; 250 pushes the 50 out, leaving 400, 300, 250, 200,
			// 100 with levels 5, 2, 6, 3, 1.
			GameData.playedLevel = i;
			GameData.recordScore(scores[i], 0);
		}
		// A total of 15 ranks below 100, so only the last game score changes.
		GameData.recordScore(5, 10);
		assertArrayEquals(new int[] { 400, 300, 250, 200, 100 }, GameData.rankScores[0]);
		assertArrayEquals("the level of each game, from 1", new int[] { 5, 2, 6, 3, 1 }, GameData.rankLevels[0]);
		assertEquals("the last game, with its bonus", 15, GameData.lastGameScores[0]);
		assertFalse("a recorded game can't be continued", GameData.canContinue);
	}

	@Test
	public void levelsUnlockUpToTheLast() {
		GameData.resetDefaults();
		assertEquals(1, GameData.unlockedLevelCount());
		GameData.setLevel(3);
		// Below the count and so ignored; the count is one more than the highest level unlocked.
		GameData.setLevel(1);
		assertEquals(4, GameData.unlockedLevelCount());
		GameData.setLevel(9);
		// Ignored, so the test expects ten entries in levelDelays.
		GameData.setLevel(10);
		assertEquals(10, GameData.unlockedLevelCount());
	}

	@Test
	public void settingsRecordReadsBackWithTheLanguageAppliedAndTheListSkipped() throws Exception {
		GameData.resetDefaults();
		GameData.soundOn = true;
		GameData.language = 1;
		GameData.needLanguage = false;
		GameData.canContinue = true;
		GameData.setLevel(4);
		// recordScore clears canContinue before the write, so it reads back false.
		GameData.recordScore(70, 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GameData.writeState(new DataOutputStream(bytes));
		GameData.resetDefaults();
		GameData.readState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertTrue(GameData.soundOn);
		assertFalse(GameData.canContinue);
		assertEquals(5, GameData.unlockedLevelCount());
		assertEquals(70, GameData.rankScores[0][0]);
		// Language 1 is applied on read, and needLanguage false makes the menus skip the language
		// list.
		assertEquals("Neues Spiel", Text.texts[Chicktris.STR_NEWGAME]);
		assertEquals(1, Text.currentLanguage);
		assertTrue(((Boolean)Phone.get(MenuScreen.class, "skipLanguage")).booleanValue());
	}
}
