import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One phone for both tests: the first start comes first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuScreensTest {
	@Test
	public void firstStartShowsLogoSplashLanguagesSoundPromptThenMenu() throws Exception {
		Phone.start();
		Phone.frames(3);
		assertFalse(MenuScreen.loaded);
		assertEquals(1, MenuScreen.splashStage);
		Phone.frames(20);
		assertEquals("the splash follows the logo", 2, MenuScreen.splashStage);
		Phone.afterSplash();
		assertEquals("the language list at the first start", 0x15, Phone.menuState());
		assertEquals("English", Text.texts[3]);
		Phone.press(Phone.FIRE);
		assertEquals("the sound prompt", 0x14, Phone.menuState());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("the main menu", 0x12, Phone.menuState());
		assertFalse("no game to continue", GameData.musicEnabled);
		assertEquals("New game", Text.texts[Chicktris.STR_NEWGAME]);
	}

	@Test
	public void helpAndAboutScrollAndGoBack() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		Phone.select(3);
		Phone.press(Phone.FIRE);
		assertEquals("help", 0xE, Phone.menuState());
		MenuScreen menu = (MenuScreen)Phone.get(Phone.canvas, "menuScreen");
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertTrue("the help text is longer than the screen", ((Integer)Phone.get(menu, "maxScroll")).intValue() > 0);
		assertEquals(2, Phone.get(menu, "scrollOffset"));
		Phone.press(Phone.UP);
		assertEquals(1, Phone.get(menu, "scrollOffset"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0x12, Phone.menuState());
		assertEquals("back on Help", 3, Phone.get(MenuScreen.class, "selectedIndex"));
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals("about", 0xF, Phone.menuState());
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.get(menu, "scrollOffset"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0x12, Phone.menuState());
		assertEquals(0, Phone.get(menu, "scrollOffset"));
	}

	@Test
	public void highScoresShowTheTableAndResetEmptiesIt() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		GameData.recordScore(500, 0);
		Phone.select(2);
		Phone.press(Phone.FIRE);
		assertEquals("high scores", 0xD, Phone.menuState());
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("the reset prompt", 0x13, Phone.menuState());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("No keeps the table", 500, GameData.rankScores[0][0]);
		Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
		assertEquals(0xD, Phone.menuState());
		assertEquals(0, GameData.rankScores[0][0]);
		assertEquals(0, GameData.rankLevels[0][0]);
		assertEquals(0, GameData.bestScores[0]);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0x12, Phone.menuState());
	}
}
