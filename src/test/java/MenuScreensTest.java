/*
 * Drives the menus of one running phone: the first start, help and about scrolling, and the
 * high-score table with its reset prompt. The names sort as first, help, high, so only the first
 * test sees the logo, splash and language list, and later toMainMenu calls skip steps already
 * done. paint renders a menu into an image so its pixels can be checked.
 */
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One phone for both tests: the first start comes first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuScreensTest {
	@Test
	public void firstStartShowsLogoSplashLanguagesSoundPromptThenMenu() throws Exception {
		Phone.start();
		// Three frames in, the logo is up and nothing is loaded; twenty more bring the splash.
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
		// Right soft answers No to the sound prompt.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("the main menu", 0x12, Phone.menuState());
		assertFalse("no game to continue", GameData.canContinue);
		assertEquals("New game", Text.texts[Chicktris.STR_NEWGAME]);
	}

	/** Paints the menu into an image on the phone's event thread, between its own paints. */
	private static Image paint(final MenuScreen menu) throws Exception {
		final Image image = Image.createImage(176, 220);
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs the paint on the event thread and the latch holds the test until it
		// ends; Text draws through its static graphics, so that is pointed at the image first.
		Display.getDisplay(Chicktris.instance).callSerially(new Runnable() {
			public void run() {
				Graphics g = image.getGraphics();
				Text.graphics = g;
				menu.paint(g);
				done.countDown();
			}
		});
		done.await();
		return image;
	}

	/** Pixels of the rectangle that differ from the menus' background colour. */
	private static int painted(Image image, int x, int y, int w, int h) {
		int[] rgb = new int[w * h];
		// The alpha byte is masked off before comparing with the background colour.
		image.getRGB(rgb, 0, w, x, y, w, h);
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) != 0x203060)
				n++;
		return n;
	}

	@Test
	public void helpAndAboutScrollAndGoBack() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		Phone.select(3);
		Phone.press(Phone.FIRE);
		assertEquals("help", 0xE, Phone.menuState());
		MenuScreen menu = (MenuScreen)Phone.get(Phone.canvas, "menuScreen");
		Image image = paint(menu);
		// Where the test expects the first help line: two line heights and 3 pixels below top,
		// checked over lineHeight - 2 rows.
		int first = BoardLayout.top + 2 * Text.lineHeight(1) + 3;
		assertTrue("the first line shows under the header", painted(image, 0, first, 176, Text.lineHeight(1) - 2) > 0);
		// The bottom 16 rows of the 220-high image, left of x = 140.
		assertEquals("nothing below the text's window, left of Back", 0, painted(image, 0, 204, 140, 16));
		// Each DOWN scrolls one line and UP one back.
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertTrue("the help text is longer than the screen", ((Integer)Phone.get(menu, "maxScroll")).intValue() > 0);
		assertEquals(2, Phone.get(menu, "scrollOffset"));
		Phone.press(Phone.UP);
		assertEquals(1, Phone.get(menu, "scrollOffset"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0x12, Phone.menuState());
		// Back leaves the cursor on Help, so one DOWN reaches About; leaving About resets the
		// scroll to 0.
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
		// Left soft opens the prompt again, and Yes empties the table and the last game score.
		Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
		assertEquals(0xD, Phone.menuState());
		assertEquals(0, GameData.rankScores[0][0]);
		assertEquals(0, GameData.rankLevels[0][0]);
		assertEquals(0, GameData.lastGameScores[0]);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0x12, Phone.menuState());
	}
}
