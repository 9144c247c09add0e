import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator's headless host and presses keys on Chicktris's canvas as the phone does.
 */
public final class Phone {
	/**
	 * These are the key codes the canvas matches for the soft, arrow and fire keys.
	 */
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	public static GameCanvas canvas;

	/** Starts Chicktris once a JVM; extra host arguments (such as --propertiesjad FILE) go before it. */
	public static void start(String... extra) throws Exception {
		// The phone starts only once per JVM. Later calls return at once, and their extra
		// arguments are ignored.
		if (canvas != null)
			return;
		launch("Chicktris", extra);
		// This waits up to 10 seconds for the game's canvas to be shown.
		for (int i = 0; i < 100 && !(Chicktris.instance != null && Display.getDisplay(Chicktris.instance).getCurrent() instanceof GameCanvas); i++)
			Thread.sleep(100);
		canvas = (GameCanvas)Display.getDisplay(Chicktris.instance).getCurrent();
	}

	/** Starts a MIDlet that does nothing: the device is set up and no game runs beside the test. */
	public static void startBlank() throws Exception {
		launch("BlankMidlet", new String[0]);
		// No game canvas sets the screen size here, so it is set before the font and layout load.
		GameCanvas.screenWidth = 176;
		GameCanvas.screenHeight = 220;
		Text.loadFont(Text.readFontDef("/fonts/ex_ft1.def"), "/fonts/ex_ft1.png", 1);
		BoardLayout.load();
	}

	private static void launch(String midlet, String[] extra) {
		String[] args = new String[extra.length + 2];
		// With the system class loader, the MIDlet's static fields are the same ones the tests
		// read and write.
		args[0] = "--usesystemclassloader";
		System.arraycopy(extra, 0, args, 1, extra.length);
		// The MIDlet class name must come last.
		args[args.length - 1] = midlet;
		Headless.main(args);
	}

	/** Waits until the logo and the splash are over. */
	public static void afterSplash() throws Exception {
		for (int i = 0; i < 100 && !MenuScreen.loaded; i++)
			Thread.sleep(100);
		// Two more frames let the first menu screen be built.
		frames(2);
	}

	/** From the start: through the splash, the language list (English) and the sound prompt (No). */
	public static void toMainMenu() throws Exception {
		afterSplash();
		// The language list appears only while no language has been chosen, and the sound prompt
		// may also be skipped.
		if (menuState() == 0x15)
			press(FIRE);
		if (menuState() == 0x14)
			press(RIGHT_SOFT);
	}

	/** Waits for n frames of the game's loop. */
	public static void frames(int n) throws Exception {
		int start = ((Integer)get(canvas, "frameCount")).intValue();
		// The loop polls every 20 ms, up to 50 polls for each frame, about a second a frame.
		for (int i = 0; i < 50 * n && ((Integer)get(canvas, "frameCount")).intValue() < start + n; i++)
			Thread.sleep(20);
	}

	public static void press(int key) throws Exception {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		// Two frames let the canvas handle the key before the next press.
		frames(2);
	}

	public static void press(int... keys) throws Exception {
		for (int i = 0; i < keys.length; i++)
			press(keys[i]);
	}

	/** Moves the menu's cursor down to the row. */
	public static void select(int row) throws Exception {
		// The loop makes at most 10 DOWN presses, so an unreachable row does not hang the test.
		for (int i = 0; i < 10 && ((Integer)get(MenuScreen.class, "selectedIndex")).intValue() != row; i++)
			press(DOWN);
	}

	/** From the main menu: New game, then the level selected in the list. */
	public static BoardLayout2 newGame() throws Exception {
		// When Continue is offered it takes row 0, which moves New game to row 1.
		select(GameData.canContinue ? 1 : 0);
		// The second FIRE takes the level the list opens on.
		press(FIRE, FIRE);
		return board();
	}

	public static int menuState() throws Exception {
		return ((Byte)get(MenuScreen.class, "screenState")).intValue();
	}

	public static PlayScreen playScreen() throws Exception {
		return (PlayScreen)get(canvas, "playScreen");
	}

	public static BoardLayout2 board() throws Exception {
		return (BoardLayout2)get(playScreen(), "board");
	}

	public static Tetromino piece(BoardLayout2 board) throws Exception {
		return (Tetromino)get(board, "piece");
	}

	/** The board's settled cells, [column][row]. */
	public static boolean[][] cells(BoardLayout2 board) throws Exception {
		return ((Playfield)get(board, "field")).occupied;
	}

	/** A private field of the object, or a static one of the class. */
	public static Object get(Object owner, String name) throws Exception {
		// A static field is read with a null receiver.
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared by that exact class, not inherited ones.
		Field f = (owner instanceof Class ? (Class)owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
