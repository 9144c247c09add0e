/*
 * Checks Yes at the exit prompt: the game closes, the game record equals byte for byte what the
 * board writes now, and the settings read back with Continue set. Cheat codes must do nothing when
 * the jad lacks CheatsEnable.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitTest {
	/**
	 * Record 1 of the store; with false, a missing store throws instead of being created.
	 */
	private static byte[] record(String name) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, false);
		byte[] data = store.getRecord(1);
		store.closeRecordStore();
		return data;
	}

	@Test
	public void yesSavesTheSettingsAndTheGameInProgressThenCloses() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		Phone.press('#', '8', '8');
		assertFalse("no cheats without CheatsEnable", ((Boolean)Phone.get(Phone.canvas, "showFps")).booleanValue());
		BoardLayout2 board = Phone.newGame();
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
		assertEquals("the main menu, with Continue", 0x12, Phone.menuState());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("the exit prompt", 0x11, Phone.menuState());
		// Pressed without a release or a frame wait, since the MIDlet closes; the sleep gives it
		// time.
		Phone.canvas.keyPressed(Phone.LEFT_SOFT);
		Thread.sleep(600);
		assertEquals("closed", 3, Phone.get(GameCanvas.class, "screenState"));
		assertTrue("destroyed", ((Integer)Phone.get(Phone.canvas, "exitCounter")).intValue() >= 2);

		ByteArrayOutputStream game = new ByteArrayOutputStream();
		board.writeState(new DataOutputStream(game));
		assertTrue("the game in progress", Arrays.equals(game.toByteArray(), record("Chicktris_Game")));
		// Cleared first so that only readState can set it.
		GameData.canContinue = false;
		GameData.readState(new DataInputStream(new ByteArrayInputStream(record("Chicktris_Settings"))));
		assertTrue("the settings say it can be continued", GameData.canContinue);
	}
}
