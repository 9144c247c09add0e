/*
 * Starts the phone with a jad from the test resources whose properties turn the codes on, then
 * types each code as key presses and reads the canvas's private fields and the board's score.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CheatsTest {
	@Test
	public void codesRunWithCheatsEnable() throws Exception {
		Phone.start("--propertiesjad", CheatsTest.class.getResource("/cheats.jad").getPath());
		Phone.toMainMenu();
		Phone.press('#', '8', '8');
		assertTrue("#88 shows the frame rate", ((Boolean)Phone.get(Phone.canvas, "showFps")).booleanValue());
		Phone.press('#', '2', '2');
		assertTrue("#22 pauses", ((Boolean)Phone.get(Phone.canvas, "paused")).booleanValue());
		Phone.press('#', '2', '1');
		assertFalse("#21 resumes", ((Boolean)Phone.get(Phone.canvas, "paused")).booleanValue());
		BoardLayout2 board = Phone.newGame();
		int score = board.score;
		// Nothing is added until the final # of the code is typed.
		Phone.press('*', '0', '*', '0', '#', '#');
		assertEquals(score, board.score);
		Phone.press('#');
		assertEquals("*0*0### adds 250 points", score + 250, board.score);
	}
}
