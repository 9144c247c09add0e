/*
 * Runs one game session on top of a board. update advances the board each tick and, only while
 * playing, turns its game-over or level-cleared flags into screen states. state holds 10 playing,
 * 11 paused menu, 12 game over or complete, 13 level complete, and 14 picture reveal between
 * levels. handleKey maps keys per state and returns 0 or a command for GameCanvas (1 menu, 3 new
 * game). render draws the board first, then the overlay for the current state.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayScreen {
	// это как в читах
	private int cheatCombo = 0;

	private BoardLayout2 board;
	private byte state;

	/**
	 * Chooses the state 12 texts: true after a loss, false after the final level is cleared.
	 */
	private boolean gameOver;

	/**
	 * Read by GameCanvas.exitGame; once true, the session is not saved on exit.
	 */
	public boolean finished;
	private int timer;

	private Image pictureImage;
	private Image gradientImage;

	private int pressCount = 0;

	/**
	 * Grows by 2 per painted frame in state 14; each step moves the reveal line down 8 pixels.
	 */
	private int scrollPos;

	private int revealY;
	private int revealEndY;

	/**
	 * If the gradient image fails to load, the field stays null. A new session starts in the
	 * playing state.
	 */
	public PlayScreen(byte[] levelData) {
		this.board = new BoardLayout2(levelData[1]);
		try {
			gradientImage = Image.createImage("/skin/gradient.png");
		} catch (Exception e) {}
		state = 10;	
	}

	public final void readState(DataInputStream dis) {
		board.readState(dis);
	}

	public final void writeState(DataOutputStream dos) {
		board.writeState(dos);
	}

	public final void render(Graphics g) {
		board.draw(g);
		if (state == 10) {
			GameCanvas.setSoftKeys(Chicktris.STR_NONE, Chicktris.STR_PAUSE);
			return;
		}

		int y = 0;

		if (state == 13 || state == 11) {
			if (state == 11) {
				GameCanvas.setSoftKeys(Chicktris.STR_MENU, state == 13 ? Chicktris.STR_CONTINUE : Chicktris.STR_RESUME);
			}

			// Both overlays are centred on the board; level complete adds a press-any-key line two
			// text lines lower.
			Text.wrap(state == 13 ? Chicktris.STR_LEVELCOMPLETE : Chicktris.STR_PAUSE, 1, BoardLayout.width - 4);
			Text.drawBlock(BoardLayout.left + (BoardLayout.width / 2), (GameCanvas.screenHeight / 2) - 10, 
					false, 1, 0);

			if (state == 13) {
				Text.wrap(Chicktris.STR_PRESSANYKEY, 1, BoardLayout.width - 4);
				Text.drawBlock(BoardLayout.left + (BoardLayout.width / 2), 
						BoardLayout.top + (BoardLayout.height / 2) - (Text.lineHeight(1) / 2) + 5 + (Text.lineHeight(1) * 2) - 5, 
						false, 1, 0);
			}
		}

		// The reveal screen replaces the board with black and the picture, and returns before the
		// end-of-game overlay.
		if (state == 14 && timer <= 0) {
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			drawPicture(g);
			GameCanvas.setSoftKeys(Chicktris.STR_MENU, state == 13 ? Chicktris.STR_CONTINUE : Chicktris.STR_NEXT);
			
			if (revealY <= revealEndY) {
				scrollPos++;
				scrollPos++;
			}
			return;
		}

		// Title and message sit on a black band two lines tall, starting 5 pixels above the title.
		if (state == 12) {
			int titleId = gameOver ? Chicktris.STR_GAMEOVER : Chicktris.STR_GAMECOMPLETE;
			int messageId = gameOver ? Chicktris.STR_TRYAGAIN : Chicktris.STR_CONGRATULATIONS;
			y = (BoardLayout.top + (BoardLayout.height / 2)) - 10;

			GameCanvas.setSoftKeys(Chicktris.STR_MENU, Chicktris.STR_NEWGAME);
			g.setColor(0);
			g.fillRect(0, y - 5, GameCanvas.screenWidth, GameConstants.lineHeight * 2);
			
			Text.wrap(titleId, 1, GameCanvas.screenWidth - 3);
			Text.drawBlock(BoardLayout.left + (BoardLayout.width / 2), y, true, 1, 0);

			Text.wrap(messageId, 1, GameCanvas.screenWidth - 3);
			Text.drawBlock(BoardLayout.left + (BoardLayout.width / 2), y + Text.lineHeight(1), 
					true, 1, 0);
		}
	}

	/**
	 * The board updates in every state, but transitions are taken only from state 10, so each end
	 * screen is entered once. A loss records the score with the stored bonus and the level
	 * reached. A cleared non-final level stores the next level and clears canContinue. The final
	 * level records the score and ends the session without changing the level.
	 */
	public final void update() {
		if (board != null) {
			board.update();
			if (state != 10) return;

			if (board.gameOver) {
				state = 12;
				GameData.recordScore(board.score, GameData.bonus);
				GameData.setLevel(board.levelIndex);
				gameOver = true;
				finished = true;
			}

			if (board.levelCleared) {
				if (board.finalLevel) {
					state = 12;
					finished = true;
					GameData.recordScore(board.score, GameData.bonus);
					return;
				}
				state = 13;
				GameData.setLevel(board.levelIndex + 1);
				timer = 10;
				GameData.canContinue = false;
			}
		}
	}

	/**
	 * Left and right react to both press and release so the board can track a held key; rotate and
	 * drop act on press only.
	 */
	public final int handleKey(int keyCode, int gameAction, boolean isPressed) {
		switch (state) {
		case 10:
			if ((gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) && keyCode != -6) {
				board.moveLeft(isPressed);
			}
			if ((gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) && keyCode != -7) {
				board.moveRight(isPressed);
			}
			if ((gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) && isPressed) {
				board.rotate();
			}
			if ((gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) && isPressed) {
				board.moveDown();
			}
			if (!isPressed) return 0;
			if (keyCode == -7) {
				openMenu();
			}
			// Score combo: *, 0, *, 0 steps cheatCombo to 1, 2, 3, 4; three # presses then raise
			// it to 7, which adds 250 points and resets it. A * or 0 out of order restarts the
			// sequence.
			if (keyCode == Canvas.KEY_STAR) {
				cheatCombo = (cheatCombo == 2) ? 3 : 1;
			}
			if (keyCode == Canvas.KEY_NUM0) {
				cheatCombo = (cheatCombo == 3) ? 4 : 2;
			}
			if (keyCode == Canvas.KEY_POUND && cheatCombo >= 4) {
				cheatCombo++;
				if (cheatCombo == 7) {
					cheatCombo = 0;
					board.score += 250;
				}
			}
			break;
		case 11:
			if (!isPressed) return 0;
			if (keyCode == -7) {
				closeMenu();
			}
			if (keyCode == -6) {
				return 1;
			}
			break;
		case 12:
			if (!isPressed) return 0;
			if (keyCode == -7) {
				return 3;
			}
			if (keyCode == -6) {
				return 1;
			}
			break;
		case 13:
			// Presses and releases both count, so one full key press (2 events) loads the picture
			// for the cleared level and enters state 14.
			if (keyCode != 0) {
				pressCount++;
				if (pressCount == 2) {
					try {
						timer = 0;
						pictureImage = Image.createImage("/picture/girl" + board.levelIndex + ".png");
						state = 14;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 14:
			// Key -6 records the score with no bonus and leaves to the menu; -7 starts the next
			// level on the same board and resets the reveal.
			if (keyCode == -6) {
				GameData.recordScore(board.score, 0);
				return 1;
			}
			if (keyCode != 0) {
				pressCount++;
			}
			if (keyCode == -7) {
				board.startLevel();
				GameData.canContinue = true;
				state = 10;
				scrollPos = 0;
				pressCount = 0;
				System.gc();
			}
			break;
		}

		return 0;
	}

	public final void openMenu() {
		if (state != 10) return;
		board.pause();
		state = 11;
	}

	public final void closeMenu() {
		if (state != 11) return;
		board.resume();
		// Returns to the end screen instead of play if the board has already ended.
		state = (board.finalLevel || board.gameOver) ? (byte)12 : (byte)10;
	}

	/**
	 * Example with a 208-pixel screen and a 160-pixel picture: revealY = 104 - 80 + (scrollPos -
	 * 2) * 8 - 20, which is 4 at scrollPos 2 and 20 at scrollPos 4. The clip shows only the
	 * centred picture above that line, and anchor 33 (BOTTOM | HCENTER) puts the gradient's bottom
	 * edge on the line.
	 */
	private void drawPicture(Graphics g) {
		revealY = (GameCanvas.screenHeight / 2) - (pictureImage.getHeight() / 2)
				+ ((scrollPos - 2) * 8) - 20;

		revealEndY = revealY + pictureImage.getHeight();
		
		if (revealY <= revealEndY) {
			g.setClip(0, 0, GameCanvas.screenWidth, revealY);
			g.drawImage(pictureImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
			g.drawImage(gradientImage, (GameCanvas.screenWidth / 2), revealY, 33);
		}
	}
}
