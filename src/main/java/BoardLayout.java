import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Where things go on the screen: the board (12 x 15 cells of 7 pixels) with the game's panel
 * to its right; top and bottom also bound the menus' lists.
 */
public final class BoardLayout {
	public static int left;
	public static int top;
	public static int width;
	public static int height;
	public static int bottom;
	public static int textWidth;

	public static void load() {
		width = 12 * 7;
		height = 15 * 7;
		left = (GameCanvas.screenWidth - 2 * width) / 3;
		top = (GameCanvas.screenHeight - height) / 2;
		bottom = top + height;
		textWidth = GameCanvas.screenWidth - 16;
	}

	/**
	 * A w x h background: type 0 the menus, otherwise the game with its board and panel.
	 */
	public static Image createBackground(byte type, int w, int h) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(0x203060);
		g.fillRect(0, 0, w, h);
		if (type != 0) {
			g.setColor(0x000000);
			g.fillRect(left, top, width, height);
			g.setColor(0x102040);
			g.fillRect(left + width + left, top, w - width - 3 * left, height);
		}
		return image;
	}
}
