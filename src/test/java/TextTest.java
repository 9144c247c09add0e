/*
 * Checks word wrapping and block drawing in Text with font 1 on a blank device. The wrap test
 * compares the lines stored by Text.wrap with the expected splits, and uses measureLine to confirm
 * each fits the width. The drawing test paints onto a black image and scans single pixel columns
 * to find the rows that received ink.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Font 1 is a strip of 6-pixel cells, drawn 7 pixels apart. */
public class TextTest {
	@BeforeClass
	public static void device() throws Exception {
		Phone.startBlank();
	}

	@Test
	public void wrapsAtSpacesWithinTheWidthAndCutsALongerWord() throws Exception {
		Text.texts = new String[] { "", " ", "aaa bbbb cc dddddddddddddddddddddddd e" };
		// The text is 38 characters, spaces included, and at 7 pixels each that gives 266.
		assertEquals(7 * 38, Text.measure(1, 2));
		// A width of 70 fits ten cells. "aaa bbbb" is 56 pixels, but adding " cc" would reach 77.
		// The 24-letter word is cut into 10, 10 and 4, and "dddd e" takes six cells.
		Text.wrap(2, 1, 70);
		String[] lines = (String[])Phone.get(Text.class, "lines");
		assertArrayEquals(new String[] { "aaa bbbb", "cc", "dddddddddd", "dddddddddd", "dddd e" }, lines);
		assertEquals(5, Text.lineCount);
		for (int i = 0; i < lines.length; i++)
			assertTrue(lines[i], Text.measureLine(1, lines, i, 0, lines[i].length()) <= 70);
	}

	/** Rows of the column x that the last drawing painted. */
	private static boolean[] painted(Image image, int x) {
		// Any non-zero colour in the low 24 bits counts as painted, because the background was
		// filled with 0.
		int[] rgb = new int[220];
		image.getRGB(rgb, 0, 1, x, 0, 1, 220);
		boolean[] rows = new boolean[220];
		for (int y = 0; y < 220; y++)
			rows[y] = (rgb[y] & 0xFFFFFF) != 0;
		return rows;
	}

	@Test
	public void drawBlockLeavesOutTheLinesBeforeFirstAndCentresOnRequest() throws Exception {
		Image image = Image.createImage(176, 220);
		Graphics g = image.getGraphics();
		Text.graphics = g;
		Text.setClip(0, 0, 176, 220);
		Text.texts = new String[] { "", " ", "ab cd ef" };
		// A width of 14 fits two cells, so the text becomes "ab", "cd" and "ef".
		Text.wrap(2, 1, 14);
		int step = Text.lineHeight(1);
		g.setColor(0);
		g.fillRect(0, 0, 176, 220);
		Text.drawBlock(88, 20, false, 1, 1);
		boolean[] rows = painted(image, 82);
		assertFalse("line 0 left out", rows[21]);
		assertTrue(rows[21 + step]);
		assertTrue(rows[21 + 2 * step]);
		assertFalse("centred on x", painted(image, 80)[21 + step]);

		g.fillRect(0, 0, 176, 220);
		// With centring on, the three lines span 3 * step, so the top should sit at 100 - 3 * step
		// / 2.
		Text.drawBlock(88, 100, true, 1, 0);
		rows = painted(image, 82);
		int top = 0, bottom = 219;
		while (!rows[top])
			top++;
		while (!rows[bottom])
			bottom--;
		assertEquals(100 - 3 * step / 2, top);
		assertTrue("centred on y", Math.abs((top + bottom + 2) / 2 - 100) <= 1);
	}
}
