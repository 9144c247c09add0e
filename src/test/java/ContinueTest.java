/*
 * The test deletes any old records, runs main in a child JVM that plays a game and leaves through
 * Exit, then starts its own phone on the same file records and resumes. Two processes are needed
 * because Phone.start launches only once a JVM.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * The phone keeps its records in files under a temporary home; a child JVM plays the first session.
 */
public class ContinueTest {
	private static final File HOME = new File(System.getProperty("java.io.tmpdir"), "chicktris-continue");

	private static void startPhone() throws Exception {
		// Set before the emulator starts, so the --rms file records land under HOME, where the
		// test clears them.
		System.setProperty("user.home", HOME.getPath());
		Phone.start("--rms", "file");
		Phone.toMainMenu();
	}

	/** The first session: a game with a score and a settled cell, left through Exit. */
	public static void main(String[] args) throws Exception {
		startPhone();
		BoardLayout2 board = Phone.newGame();
		Phone.press(Phone.RIGHT_SOFT);
		board.score = 777;
		Phone.cells(board)[3][14] = true;
		// From the pause: the main menu, the exit prompt, then Yes, which saves; the sleep lets
		// the save finish before System.exit.
		Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		Thread.sleep(600);
		System.exit(0);
	}

	@Test
	public void continueResumesTheSameGameAfterARestartAndAfterMenu() throws Exception {
		File[] old = new File(HOME, ".microemulator/suite-null").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process first = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "ContinueTest").inheritIO().start();
		assertEquals(0, first.waitFor());

		startPhone();
		assertTrue("Continue is offered", GameData.canContinue);
		Phone.select(0);
		Phone.press(Phone.FIRE);
		BoardLayout2 board = Phone.board();
		assertEquals(777, board.score);
		assertTrue(Phone.cells(board)[3][14]);

		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		assertEquals("the main menu", 0x12, Phone.menuState());
		Phone.select(0);
		Phone.press(Phone.FIRE);
		// Continue from the menu gives back the same board object, still playing.
		assertSame(board, Phone.board());
		assertEquals("playing", Byte.valueOf((byte)10), Phone.get(Phone.playScreen(), "state"));
	}
}
