import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules on boards of its own, with no game running beside them. */
public class BoardRulesTest {
	@BeforeClass
	public static void device() throws Exception {
		// Runs once before any board is made and gives the 176 x 220 screen, font 1 and
		// BoardLayout's sizes, with no Chicktris game sharing the statics.
		Phone.startBlank();
	}

	private static BoardLayout2 board(int level, int shape) throws Exception {
		BoardLayout2 board = new BoardLayout2((byte)level);
		Phone.piece(board).setShape((byte)shape);
		return board;
	}

	/** Fills the bottom n rows but for column 0, drops an upright I there and plays until they go. */
	private static void clearRows(BoardLayout2 board, int n) throws Exception {
		for (int column = 1; column < 12; column++)
			for (int row = 15 - n; row < 15; row++)
				Phone.cells(board)[column][row] = true;
		Phone.piece(board).setShape((byte)1);
		Phone.piece(board).column = 0;
		board.moveDown();
		int score = board.score;
		// At most 40 updates, so a piece that never lands fails the asserts instead of hanging;
		// the loop stops at the first score change, when the rows have gone.
		for (int i = 0; i < 40 && board.score == score; i++)
			board.update();
	}

	@Test
	public void gravityFollowsTheLevelsDelay() throws Exception {
		BoardLayout2 board = board(3, 0);
		// Starting from 1 runs levelDelays[3] - 1 updates: with a delay of d the piece must still
		// be on row 0 after d - 1 updates and reach row 1 on the d-th.
		for (int i = 1; i < GameConstants.levelDelays[3]; i++)
			board.update();
		assertEquals(0, Phone.piece(board).row);
		board.update();
		assertEquals(1, Phone.piece(board).row);
	}

	@Test
	public void heldKeysRepeatEachFrameAndStopOnRelease() throws Exception {
		BoardLayout2 board = board(0, 0);
		board.moveLeft(true);
		assertEquals("at once", 5, Phone.piece(board).column);
		board.update();
		assertEquals(5, Phone.piece(board).column);
		// The first update after a press doesn't repeat the move; releasing right while left is
		// held leaves left repeating one column an update, so two updates take it from 5 to 3.
		board.moveRight(false);
		board.update();
		board.update();
		assertEquals("held", 3, Phone.piece(board).column);
		board.moveLeft(false);
		board.update();
		assertEquals("released", 3, Phone.piece(board).column);
	}

	@Test
	public void movesAndTurnsAreBlockedByWallsAndCells() throws Exception {
		BoardLayout2 board = board(0, 0);
		for (int i = 0; i < 8; i++) {
			board.moveLeft(true);
			board.moveLeft(false);
		}
		assertEquals("the wall", 0, Phone.piece(board).column);
		// With the piece against the wall, a cell at column 2, row 1 must stop shape 0 stepping
		// right.
		Phone.cells(board)[2][1] = true;
		board.moveRight(true);
		board.moveRight(false);
		assertEquals("a cell", 0, Phone.piece(board).column);

		Tetromino piece = Phone.piece(board);
		piece.setShape((byte)3);
		piece.column = 3;
		piece.row = 13;
		Phone.cells(board)[3][14] = true;
		board.moveLeft(true);
		board.moveLeft(false);
		assertEquals("an S on the floor, a cell under its left end", 3, piece.column);
		Phone.cells(board)[3][14] = false;
		board.moveLeft(true);
		board.moveLeft(false);
		assertEquals(2, piece.column);

		piece.setShape((byte)6);
		piece.rotation = 3;
		piece.column = 4;
		piece.row = 13;
		Phone.cells(board)[5][14] = true;
		board.rotate();
		assertEquals("a flat J can't turn into the cell under it", 3, piece.rotation);
		Phone.cells(board)[5][14] = false;
		board.rotate();
		assertEquals(0, piece.rotation);
	}

	@Test
	public void rowsClearedTogetherScoreMoreAndTheRowsAboveMoveDown() throws Exception {
		BoardLayout2 board = board(0, 1);
		clearRows(board, 2);
		assertEquals("two rows: lockDelays[1] points each", 2 * GameConstants.lockDelays[1], board.score);
		assertTrue(Phone.cells(board)[0][14]);
		assertTrue(Phone.cells(board)[0][13]);
		assertFalse(Phone.cells(board)[0][12]);
		assertFalse(Phone.cells(board)[1][14]);
		assertFalse("a new piece falls", Phone.piece(board).row > 0);
	}

	@Test
	public void finalLevelOnlyWhenTheLastLevelIsCleared() throws Exception {
		BoardLayout2 board = board(8, 1);
		// One row short of rowsPerLevel, so the single row cleared next completes the level.
		Phone.set(board, "rows", Integer.valueOf(GameConstants.rowsPerLevel[8] - 1));
		clearRows(board, 1);
		assertTrue(board.levelCleared);
		assertFalse(board.finalLevel);
		// startLevel moves to the next index and empties the board; only clearing index 9 is
		// expected to set finalLevel.
		board.startLevel();
		assertEquals(9, board.levelIndex);
		assertFalse(board.levelCleared);
		assertFalse("an empty board", Phone.cells(board)[0][14]);
		Phone.set(board, "rows", Integer.valueOf(GameConstants.rowsPerLevel[9] - 1));
		clearRows(board, 1);
		assertTrue(board.levelCleared);
		assertTrue(board.finalLevel);
	}

	@Test
	public void writeThenReadGivesTheSameBoard() throws Exception {
		BoardLayout2 board = board(4, 2);
		clearRows(board, 1);
		Phone.cells(board)[7][14] = true;
		board.moveLeft(true);
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		board.writeState(new DataOutputStream(first));
		// Built at level 0, so the level, score, cell and piece column asserted below can only
		// come from readState.
		BoardLayout2 copy = new BoardLayout2((byte)0);
		copy.readState(new DataInputStream(new ByteArrayInputStream(first.toByteArray())));
		assertEquals(4, copy.levelIndex);
		assertEquals(board.score, copy.score);
		assertTrue(Phone.cells(copy)[7][14]);
		assertEquals(Phone.piece(board).column, Phone.piece(copy).column);
		ByteArrayOutputStream second = new ByteArrayOutputStream();
		// Writing the copy again must give the same bytes, so every field written has to be read
		// back, in the same order.
		copy.writeState(new DataOutputStream(second));
		assertTrue(Arrays.equals(first.toByteArray(), second.toByteArray()));
	}
}
