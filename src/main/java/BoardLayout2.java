/*
 * Runs one game of falling blocks on the 12 by 15 board: each frame the host calls update, passes
 * key presses to the move methods and calls draw. A piece falls one row whenever fallTimer reaches
 * the level's delay. When it cannot fall, it settles into the Playfield, and any full rows flash
 * before they are scored and removed. Once levelCleared is set, play stays frozen until startLevel
 * is called.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: the settled cells (Playfield), the falling piece (Tetromino), the next shape,
 * gravity, full rows, score and levels.
 */
public final class BoardLayout2 implements GameConstants {
	/** Frames the full rows flash before they go. */
	private static final int FLASH_FRAMES = 12;

	private Playfield field = new Playfield();
	private Tetromino piece = new Tetromino();
	private Random random = new Random();
	private Image background;

	public int score;
	public int levelIndex;
	public boolean gameOver;
	public boolean levelCleared;
	public boolean finalLevel;

	private int rows;
	private byte nextShape;
	private int fallTimer;
	/**
	 * moveDirection is -1, 0 or 1 for a held key. moveWait skips the slide in the update right
	 * after the press, because hold has already shifted the piece once.
	 */
	private int moveDirection;
	private boolean moveWait;
	/**
	 * blink is 0 while a piece falls. Otherwise it counts the updates the full rows have flashed.
	 */
	private int blink;
	private boolean paused;

	public BoardLayout2(byte level) {
		GameData.playedLevel = levelIndex = level;
		background = BoardLayout.createBackground((byte)1, GameCanvas.screenWidth, GameCanvas.screenHeight);
		nextShape = randomShape();
		newPiece();
	}

	public static int toPixelX(int column) {
		return BoardLayout.left + 7 * column;
	}

	public static int toPixelY(int row) {
		return BoardLayout.top + 7 * row;
	}

	private byte randomShape() {
		return (byte)random.nextInt(7);
	}

	/** The next shape falls; one that cannot move down ends the game. */
	private void newPiece() {
		piece.setShape(nextShape);
		nextShape = randomShape();
		fallTimer = 0;
		if (!field.canMoveDown(piece))
			gameOver = true;
	}

	public final void update() {
		if (paused || levelCleared || gameOver)
			return;
		// blink starts at 1, so it passes FLASH_FRAMES on the twelfth update after the piece
		// settled, and then the rows go.
		if (blink > 0) {
			if (++blink > FLASH_FRAMES)
				removeRows();
			return;
		}
		if (moveWait)
			moveWait = false;
		else if (moveDirection != 0)
			shift(moveDirection);
		// Example: with a delay of 20, the piece drops one row on every 20th update.
		if (++fallTimer < levelDelays[levelIndex])
			return;
		fallTimer = 0;
		if (field.canMoveDown(piece)) {
			piece.row++;
			return;
		}
		field.placePiece(piece);
		field.writePieceCells(piece);
		// While rows flash there is no falling piece, and removeRows brings the next one.
		if (field.collectFullRows())
			blink = 1;
		else
			newPiece();
	}

	/** The flashing rows go; they score lockDelays[n - 1] points each when n go at once. */
	private void removeRows() {
		int count = field.fullRowCount;
		field.removeFullRows();
		blink = 0;
		// Example: three rows cleared at once add lockDelays[2] * 3 points.
		score += lockDelays[count - 1] * count;
		rows += count;
		// No new piece comes on a cleared level; startLevel supplies one.
		if (rows >= rowsPerLevel[levelIndex]) {
			levelCleared = true;
			finalLevel = levelIndex == rowsPerLevel.length - 1;
			return;
		}
		newPiece();
	}

	private boolean falling() {
		return blink == 0 && !gameOver && !levelCleared;
	}

	private void shift(int direction) {
		if (direction < 0 ? field.canMoveLeft(piece) : field.canMoveRight(piece))
			piece.column += direction;
	}

	private void hold(boolean pressed, int direction) {
		if (!pressed) {
			// A release stops the slide only if it matches the held direction, so letting go of
			// left while right is held keeps right.
			if (moveDirection == direction)
				moveDirection = 0;
			return;
		}
		if (!falling())
			return;
		moveDirection = direction;
		moveWait = true;
		shift(direction);
	}

	public final void moveLeft(boolean pressed) {
		hold(pressed, -1);
	}

	public final void moveRight(boolean pressed) {
		hold(pressed, 1);
	}

	public final void rotate() {
		if (falling() && field.canRotate(piece))
			piece.rotate();
	}

	public final void moveDown() {
		// The piece jumps to its lowest free row but settles only on the next gravity tick, so it
		// can still be shifted until then.
		if (falling())
			piece.row = (byte)field.getFreeDistance(piece);
	}

	public final void pause() {
		paused = true;
		// Clearing the held direction stops the piece from sliding on by itself after resume.
		moveDirection = 0;
	}

	public final void resume() {
		paused = false;
	}

	/** The level after a cleared one, on an empty board. */
	public final void startLevel() {
		GameData.playedLevel = ++levelIndex;
		field.resetBoard();
		rows = 0;
		levelCleared = false;
		finalLevel = false;
		newPiece();
	}

	public final void draw(Graphics g) {
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.drawImage(background, 0, 0, 20);
		if (blink > 0) {
			field.drawClearing(g, blink);
		} else {
			field.drawCells(g);
			if (!levelCleared)
				piece.draw(g);
		}
		int x = BoardLayout.left * 2 + BoardLayout.width + 4;
		int step = Text.lineHeight(1);
		int y = BoardLayout.top + 3;
		Text.draw(1, Chicktris.STR_NEXT, x, y, 0);
		piece.drawAt(g, nextShape, (byte)0, x + 60 + spawnOffsets[nextShape], y + step + moveOffsets[nextShape]);
		int[] names = { Chicktris.STR_SCORES, Chicktris.STR_LINES, Chicktris.STR_LEVEL };
		int[] values = { score, rows, levelIndex + 1 };
		for (int i = 0; i < 3; i++) {
			y += 2 * step;
			Text.draw(1, names[i], x, y, 0);
			Text.drawNumber(1, values[i], x, y + step, 0);
		}
	}

	/**
	 * This order must match readState exactly: level, score and rows, then 3 values for each of
	 * the 180 cells, column by column, then the piece and the next shape.
	 */
	public final void writeState(DataOutputStream dos) {
		try {
			dos.writeByte(levelIndex);
			dos.writeInt(score);
			dos.writeInt(rows);
			for (int column = 0; column < 12; column++)
				for (int row = 0; row < 15; row++) {
					dos.writeBoolean(field.occupied[column][row]);
					dos.writeByte(field.cellTypes[column][row]);
					dos.writeByte(field.cellRotations[column][row]);
				}
			dos.writeByte(piece.shape);
			dos.writeByte(piece.rotation);
			dos.writeByte(piece.column);
			dos.writeByte(piece.row);
			dos.writeByte(nextShape);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void readState(DataInputStream dis) {
		try {
			GameData.playedLevel = levelIndex = dis.readByte();
			score = dis.readInt();
			rows = dis.readInt();
			for (int column = 0; column < 12; column++)
				for (int row = 0; row < 15; row++) {
					field.occupied[column][row] = dis.readBoolean();
					field.cellTypes[column][row] = dis.readByte();
					field.cellRotations[column][row] = dis.readByte();
				}
			piece.shape = dis.readByte();
			piece.rotation = dis.readByte();
			piece.column = dis.readByte();
			piece.row = dis.readByte();
			nextShape = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
