import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The texts of the chosen language and the bitmap fonts that draw them.
 * A font is a strip of equal cells, one a character, in the order of its .def line.
 */
public final class Text {
	public static String[] texts;
	public static String[] languageNames;
	public static byte languageCount;
	public static byte currentLanguage;
	public static Graphics graphics;
	public static int lineCount;

	private static String[] fontChars = new String[4];
	private static Image[] fontImages = new Image[4];
	private static int clipX, clipY, clipWidth, clipHeight;
	private static String[] lines = new String[0];

	/**
	 * Reads a font's .def: one line holding the characters of its strip, in order.
	 */
	public static String readFontDef(String path) throws IOException {
		InputStream stream = Text.class.getResourceAsStream(path);
		StringBuffer chars = new StringBuffer();
		int ch;
		// Reading stops at the first CR, LF or end of stream. Each byte becomes one character, so
		// a font holds only one-byte characters.
		while ((ch = stream.read()) != -1 && ch != '\r' && ch != '\n')
			chars.append((char)ch);
		stream.close();
		return chars.toString();
	}

	public static void loadFont(String chars, String png, int index) throws IOException {
		fontImages[index] = Image.createImage(png);
		fontChars[index] = chars;
	}

	/** The part of the screen that text is drawn in; each glyph is also clipped to its cell. */
	public static void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
	}

	private static int glyphWidth(int font) {
		// Cells are equal in width. A 120-pixel strip for 20 characters gives 6-pixel glyphs.
		return fontImages[font].getWidth() / fontChars[font].length();
	}

	public static int lineHeight(int font) {
		// The extra 2 pixels are the gap between lines.
		return fontImages[font].getHeight() + 2;
	}

	public static int measure(int font, int id) {
		return measureLine(font, texts, id, 0, texts[id].length());
	}

	/** Width of txt[id] from character from to character to; one pixel apart. */
	public static int measureLine(int font, String[] txt, int id, int from, int to) {
		// Each character takes its glyph plus a 1-pixel gap, the last gap included. For example, 5
		// characters at 6 pixels measure 35.
		return (to - from) * (glyphWidth(font) + 1);
	}

	public static void draw(int font, int id, int x, int y, int anchor) {
		draw(font, texts, id, x, y, anchor);
	}

	public static void drawNumber(int font, int n, int x, int y, int anchor) {
		draw(font, new String[] { String.valueOf(n) }, 0, x, y, anchor);
	}

	public static void drawHeader(int id, int x, int y, int anchor) {
		draw(1, id, x, y, anchor);
	}

	/**
	 * Anchors: 0 top-left at (x, y); 1 centred on x; 2 right edge at x; 4 centred on y.
	 */
	public static void draw(int font, String[] txt, int id, int x, int y, int anchor) {
		String s = txt[id];
		int w = glyphWidth(font);
		int h = fontImages[font].getHeight();
		// Anchors are bits and can combine: 5 centres on both x and y.
		if ((anchor & 1) != 0)
			x -= measureLine(font, txt, id, 0, s.length()) / 2;
		if ((anchor & 2) != 0)
			x -= measureLine(font, txt, id, 0, s.length());
		if ((anchor & 4) != 0)
			y -= h / 2;
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		for (int i = 0; i < s.length(); i++) {
			// A character missing from the font draws nothing but still takes its cell's width.
			int cell = fontChars[font].indexOf(s.charAt(i));
			if (cell >= 0) {
				// The clip narrows to one cell, and the whole strip is drawn shifted left by cell
				// * w so only this glyph shows through.
				graphics.clipRect(x, y, w, h);
				// 20 is Graphics.TOP | Graphics.LEFT.
				graphics.drawImage(fontImages[font], x - cell * w, y, 20);
				// The clip is restored after each glyph because clipRect can only narrow it.
				graphics.setClip(clipX, clipY, clipWidth, clipHeight);
			}
			x += w + 1;
		}
	}

	/**
	 * Breaks texts[id] at spaces into lines no wider than width, kept for drawBlock;
	 * a word wider than width is cut where it no longer fits.
	 */
	public static void wrap(int id, int font, int width) {
		// perLine is at least 1, so a width narrower than one glyph still makes progress. For
		// example, width 100 with 6-pixel glyphs allows 14 characters.
		int perLine = Math.max(1, width / (glyphWidth(font) + 1));
		Vector kept = new Vector();
		String line = "";
		String rest = texts[id];
		while (rest.length() > 0) {
			int space = rest.indexOf(' ');
			String word = space < 0 ? rest : rest.substring(0, space);
			rest = space < 0 ? "" : rest.substring(space + 1);
			// The joined length counts the space between the words.
			String joined = line.length() == 0 ? word : line + " " + word;
			if (joined.length() <= perLine) {
				line = joined;
				continue;
			}
			if (line.length() > 0)
				kept.addElement(line);
			// A word longer than a line is cut into perLine pieces, and its remainder starts the
			// next line.
			while (word.length() > perLine) {
				kept.addElement(word.substring(0, perLine));
				word = word.substring(perLine);
			}
			line = word;
		}
		if (line.length() > 0)
			kept.addElement(line);
		// Each call replaces the kept lines, and lineCount always matches them.
		lines = new String[kept.size()];
		kept.copyInto(lines);
		lineCount = lines.length;
	}

	/**
	 * Draws the kept lines centred on x, line i at y + i * lineHeight from line first on;
	 * centred puts the middle of the whole block on y instead.
	 */
	public static void drawBlock(int x, int y, boolean centred, int font, int first) {
		int step = lineHeight(font);
		if (centred)
			y -= lineCount * step / 2;
		for (int i = first; i < lineCount; i++)
			draw(font, lines, i, x, y + i * step, 1);
	}

	public static int visibleLines(int top, int bottom, int lineHeight) {
		// Only whole lines count. For example, 100 pixels at a line height of 14 gives 7.
		return (bottom - top) / lineHeight;
	}
}
