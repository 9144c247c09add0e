/*
 * Plays games through key presses on one running phone, the canvas loop moving pieces between the
 * frames waited for. Each test starts at the main menu and ends with pause then left soft, which
 * leads back there for the next. The states, as the messages name them: 10 playing, 11 paused, 12
 * game over, 13 level complete, 14 the picture.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Each test starts a game from the main menu and goes back to it. */
public class PlayTest {
	@Before
	public void mainMenu() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		assertEquals(0x12, Phone.menuState());
	}

	private static int state() throws Exception {
		return ((Byte)Phone.get(Phone.playScreen(), "state")).intValue();
	}

	/**
	 * At most 40 frames, so a score that never comes fails the asserts rather than hanging.
	 */
	private static void waitFor(BoardLayout2 board, int score) throws Exception {
		for (int i = 0; i < 40 && board.score < score; i++)
			Phone.frames(1);
	}

	/** Paused, the bottom row is filled but for columns 4 to 7; resumed, an I moves, turns and drops there. */
	private static void clearBottomRow(BoardLayout2 board) throws Exception {
		// Paused, so the falling piece can't move while the cells are set; row 14 keeps a
		// four-wide gap at columns 4 to 7.
		Phone.press(Phone.RIGHT_SOFT);
		for (int column = 0; column < 12; column++)
			Phone.cells(board)[column][14] = column < 4 || column > 7;
		Phone.piece(board).setShape((byte)1);
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT);
		assertEquals("moved left", 5, Phone.piece(board).column);
		Phone.press(Phone.UP);
		assertEquals("turned", 1, Phone.piece(board).rotation);
		Phone.press(Phone.DOWN);
		assertEquals("dropped", 14, Phone.piece(board).row);
		waitFor(board, board.score + 1);
	}

	@Test
	public void newGameStartsTheLevelChosenInTheList() throws Exception {
		GameData.setLevel(2);
		// Continue takes row 0 when a game from an earlier test can be resumed, moving New game to
		// row 1.
		Phone.select(GameData.canContinue ? 1 : 0);
		Phone.press(Phone.FIRE);
		assertEquals("the level list", 0x10, Phone.menuState());
		assertEquals("the last unlocked level first", GameData.unlockedLevelCount() - 1, Phone.get(MenuScreen.class, "selectedIndex"));
		// The list opens on the last unlocked level; UP picks the one before it.
		Phone.press(Phone.UP, Phone.FIRE);
		assertEquals(GameData.unlockedLevelCount() - 2, Phone.board().levelIndex);
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
	}

	@Test
	public void pieceMovesTurnsDropsAndAFullRowGoesAndScores() throws Exception {
		BoardLayout2 board = Phone.newGame();
		clearBottomRow(board);
		assertEquals(10, board.score);
		for (int column = 0; column < 12; column++)
			assertFalse("the row went", Phone.cells(board)[column][14]);
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
	}

	@Test
	public void pauseFreezesThePieceAndResumeGoesOn() throws Exception {
		BoardLayout2 board = Phone.newGame();
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("paused", 11, state());
		int row = Phone.piece(board).row;
		Phone.frames(12);
		assertEquals(row, Phone.piece(board).row);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(10, state());
		Phone.frames(12);
		assertTrue("falls again", Phone.piece(board).row > row);
		// Hiding pauses; left soft then goes back to the menu from the pause.
		Phone.canvas.hideNotify();
		assertEquals("hiding the game pauses it", 11, state());
		Phone.canvas.showNotify();
		Phone.press(Phone.LEFT_SOFT);
	}

	@Test
	public void levelCompleteShowsThePictureThenNextPlaysTheNextLevel() throws Exception {
		BoardLayout2 board = Phone.newGame();
		int level = board.levelIndex;
		// One row short of the level's rowsPerLevel; the game started on the last unlocked level,
		// so finishing it brings the count to level + 2.
		Phone.set(board, "rows", Integer.valueOf(GameConstants.rowsPerLevel[level] - 1));
		clearBottomRow(board);
		assertEquals("level complete", 13, state());
		assertEquals("the next level is unlocked", level + 2, GameData.unlockedLevelCount());
		Phone.press(Phone.FIRE);
		assertEquals("the picture", 14, state());
		assertNotNull(Phone.get(Phone.playScreen(), "pictureImage"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(10, state());
		assertEquals(level + 1, board.levelIndex);
		assertFalse(board.levelCleared);
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
	}

	@Test
	public void toppedOutBoardEndsTheGameAndRecordsTheScore() throws Exception {
		BoardLayout2 board = Phone.newGame();
		Phone.press(Phone.RIGHT_SOFT);
		// Only rows 0 and 1 and column 0 stay free, so no row clears and the game is expected to
		// end; the score is set to a known 40.
		for (int column = 1; column < 12; column++)
			for (int row = 2; row < 15; row++)
				Phone.cells(board)[column][row] = true;
		board.score = 40;
		Phone.press(Phone.RIGHT_SOFT);
		for (int i = 0; i < 40 && !board.gameOver; i++)
			Phone.frames(1);
		// One more frame for the screen to change state after gameOver is set.
		Phone.frames(1);
		assertEquals("game over", 12, state());
		assertEquals(40, GameData.lastGameScores[0]);
		assertEquals(40, GameData.rankScores[0][0]);
		// Right soft on game over starts a new board at the selected level.
		Phone.press(Phone.RIGHT_SOFT);
		assertNotSame("New game restarts", board, Phone.board());
		assertEquals(10, state());
		assertEquals(GameData.selectedLevel, Phone.board().levelIndex);
		Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
	}
}
