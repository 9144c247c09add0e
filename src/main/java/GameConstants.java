/*
 * Shared interface constants: ten delays falling from 9 to 1, ten row counts of 10, eleven score
 * thresholds 500 apart, seven-entry offset and flag arrays, and three system fonts.
 */
import javax.microedition.lcdui.Font;

public interface GameConstants {
	public static final int[] levelDelays = {9, 8, 7, 6, 5, 4, 3, 2, 1, 1};
	public static final int[] rowsPerLevel = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
	public static final int[] scoreThresholds = {0, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000};
	public static final int[] lockDelays = {10, 15, 20, 20};
	public static final int[] spawnOffsets = {-5, -2, -2, -7, -2, 0, -5};
	public static final int[] moveOffsets = {-5, -10, -5, -5, -5, -5, -5};
	public static final byte[] pieceFlags = {0, 0, 0, 0, 0, 0, 0};
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Derived when the class loads: the small bold font's height plus 2 pixels.
	 */
	public static final int lineHeight = smallBoldFont.getHeight() + 2;
}
