/*
 * Holds the 12-column by 15-row stack of settled cells for a falling-block game, answers move and
 * landing queries for a falling Tetromino, and draws the stack. A piece is given by shape,
 * rotation and an anchor (column, row), and each query method hard-codes the four-cell layouts of
 * shapes 0 to 6; the left, right and down checks test only the cells a one-step move would newly
 * enter. Settling a piece takes placePiece for occupancy and writePieceCells for the tile type and
 * rotation of the same cells. Line clearing runs collectFullRows, optionally drawClearing for the
 * flash, then removeFullRows, which packs the surviving rows into a second, freshly allocated set
 * of arrays and repoints the public grids at it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grids are indexed [column][row], with column 0..11 and row 0..14, and row 14 is the bottom:
 * removeFullRows packs rows toward it and firstFilledRow scans toward it. In every layout the
 * anchor (column, row) is itself a piece cell, no piece cell lies above the anchor row, and no
 * cell on the anchor row lies left of it, so the anchor is the leftmost cell of the piece's top
 * row.
 */
public final class Playfield {
    /**
     * One of two interchangeable array sets. The live occupied, cellTypes and cellRotations
     * references point at either this Backup set or the Temp set, and removeFullRows writes into a
     * set that is not live.
     */
    private boolean[][] occupiedBackup;
    /**
     * The other array set. While the Backup set is live this may be null or still hold an earlier
     * grid; removeFullRows allocates it anew before writing into it.
     */
    private boolean[][] occupiedTemp;
    private byte[][] cellTypesBackup;
    private byte[][] cellTypesTemp;
    private byte[][] cellRotationsBackup;
    private byte[][] cellRotationsTemp;
    /**
     * Tile images indexed [tile type][rotation], using the values stored in cellTypes and
     * cellRotations; drawCells and drawClearing look up one image per occupied cell this way.
     */
    private Image[][] tileImages;
    /**
     * A strip of 7-pixel-wide frames laid out horizontally; drawFlashCell picks one by shifting
     * the strip left under a 7x7 clip.
     */
    private Image flashImage;
    /**
     * Row indices found full by collectFullRows, stored top to bottom; only the first fullRowCount
     * entries are meaningful. Fifteen slots match the fifteen rows, so one scan cannot fill more
     * than the array holds.
     */
    private byte[] fullRows = new byte[15];
    /**
     * Live occupancy grid. resetBoard and removeFullRows replace it with a different array, so a
     * reference copied from this field before either call keeps pointing at the old grid.
     */
    public boolean[][] occupied;
    /**
     * Tile type per cell, written by writePieceCells and read only where occupied is true.
     */
    public byte[][] cellTypes;
    /**
     * Rotation per cell, paired with cellTypes to choose the image in tileImages.
     */
    public byte[][] cellRotations;
    /**
     * Number of valid entries in fullRows. collectFullRows adds to it without resetting it and
     * only removeFullRows sets it back to 0, so each collect must be followed by a remove before
     * the next collect.
     */
    public byte fullRowCount;

    /**
     * Loads tile set 0 and the flash strip through GameData, then builds an empty board so the
     * live grids are non-null before any query or draw.
     */
    public Playfield() {
        this.tileImages = GameData.loadTileImages(0);
        this.flashImage = GameData.loadFlashImage();
        this.resetBoard();
    }

    /**
     * Linear search over the first fullRowCount entries of fullRows. With a count of 0 the loop
     * does not run and the result is false, so after removeFullRows no row counts as clearing.
     */
    private boolean isClearingRow(int row) {
        boolean result = false;

        for (int index = 0; index < this.fullRowCount; ++index) {
            // result is overwritten on every pass, so the break is what keeps a match from being
            // replaced by the next entry's comparison.
            result = row == this.fullRows[index];
            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first occupied row at or below startY in the given column, or 15 when there is
     * none, meaning the piece can reach the floor. getFreeDistance relies on the 15 so that an
     * empty column lets a piece rest on row 14. column must be 0..11; it is not checked here.
     */
    private int firstFilledRow(int column, int startY) {
        for (int row = startY; row < 15; ++row) {
            if (this.occupied[column][row]) {
                return row;
            }
        }

        return 15;
    }

    /**
     * True only when all 12 cells of the row are occupied; it returns at the first empty cell
     * found.
     */
    private boolean isRowFull(int row) {
        for (int column = 0; column < 12; ++column) {
            if (!this.occupied[column][row]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Draws every occupied cell with the image for its stored type and rotation; empty cells are
     * skipped and nothing is erased here.
     */
    public final void drawCells(Graphics graphics) {
        for (int column = 0; column < 12; ++column) {
            for (int row = 0; row < 15; ++row) {
                if (this.occupied[column][row]) {
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so the pixel position
                    // from BoardLayout2 becomes the image's top-left corner.
                    graphics.drawImage(this.tileImages[this.cellTypes[column][row]][this.cellRotations[column][row]], BoardLayout2.toPixelX(column), BoardLayout2.toPixelY(row), 20);
                }
            }
        }

    }

    /**
     * Like drawCells, except each column of a row listed in fullRows is painted with a flash frame
     * instead of its tile. It reads the list built by collectFullRows, so the flash only appears
     * between that call and removeFullRows. blinkState is used as an integer divisor, so it must
     * not be 0.
     */
    public final void drawClearing(Graphics graphics, int blinkState) {
        for (int row = 0; row < 15; ++row) {
            for (int column = 0; column < 12; ++column) {
                // The result depends only on row but is computed again for each of the 12 columns.
                if (this.isClearingRow(row)) {
                    // Frame index is 12 / blinkState, capped at 5: blinkState 1 gives 12 and 2
                    // gives 6, both drawn as frame 5; 3 gives 4; 4 gives 3; 5 and 6 give 2; 7 to
                    // 12 give 1; 13 and above give 0. A larger blinkState therefore steps the
                    // flash toward frame 0.
                    this.drawFlashCell(graphics, BoardLayout2.toPixelX(column), BoardLayout2.toPixelY(row), 12 / blinkState >= 6 ? 5 : 12 / blinkState);
                } else if (this.occupied[column][row]) {
                    graphics.drawImage(this.tileImages[this.cellTypes[column][row]][this.cellRotations[column][row]], BoardLayout2.toPixelX(column), BoardLayout2.toPixelY(row), 20);
                }
            }
        }

    }

    // Draws one 7x7 frame of the flash strip, clipped to the cell.
    private void drawFlashCell(Graphics graphics, int x, int y, int indexOffset) {
        // Limits drawing to the one 7x7 cell so only a single frame of the strip shows.
        graphics.setClip(x, y, 7, 7);
        // Drawing the strip indexOffset * 7 pixels to the left puts that frame under the clip. For
        // indexOffset 3 and x = 50 the strip is drawn at x = 29, so its pixels 21..27 land on
        // screen pixels 50..56.
        graphics.drawImage(this.flashImage, x - indexOffset * 7, y, 20);
        // Resets to the full 240x320 area rather than restoring the caller's earlier clip, so any
        // clip set before drawClearing does not survive this call.
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Empties the board by giving the Backup set fresh zeroed arrays and pointing the live
     * references at them. fullRows and fullRowCount are left unchanged, and the Temp set keeps
     * whatever it held.
     */
    public final void resetBoard() {
        // Dropping all six references first leaves the old grids unreachable while the three new
        // arrays are allocated.
        this.occupied = null;
        this.cellTypes = null;
        this.cellRotations = null;
        this.occupiedBackup = null;
        this.cellTypesBackup = null;
        this.cellRotationsBackup = null;
        // New arrays start all false and all 0, which is an empty board; the 0 type and rotation
        // under empty cells are never drawn.
        this.occupiedBackup = new boolean[12][15];
        this.cellTypesBackup = new byte[12][15];
        this.cellRotationsBackup = new byte[12][15];
        // The live references now alias the Backup set, which is the case removeFullRows detects
        // with occupied == occupiedBackup when it chooses where to write.
        this.occupied = this.occupiedBackup;
        this.cellTypes = this.cellTypesBackup;
        this.cellRotations = this.cellRotationsBackup;
    }

    /**
     * Appends the index of every currently full row to fullRows, top to bottom, and returns
     * whether at least one was found. It does not change the grids.
     */
    public final boolean collectFullRows() {
        boolean anyFullRow = false;

        // The loop variable is a byte so each row can be stored into the byte array without a
        // cast; 14 fits easily.
        for (byte row = 0; row < 15; ++row) {
            if (this.isRowFull(row)) {
                anyFullRow = true;
                // Starting from a count of 0, rows 12, 13 and 14 being full gives fullRows 12, 13,
                // 14 and a count of 3. The count must be 0 on entry for the list to hold only this
                // scan's rows.
                this.fullRows[this.fullRowCount++] = row;
            }
        }

        return anyFullRow;
    }

    // Copies the rows that are not full bottom-up into the spare buffers, then swaps the buffers.
    public final void removeFullRows() {
        // Zeroing the count first ends the flash, since isClearingRow now returns false for every
        // row. The rows to drop are found again with isRowFull below, not read from fullRows, so
        // this works even without a prior collectFullRows.
        this.fullRowCount = 0;
        boolean[][] fieldTemp;
        byte[][] cellTypesTemp;
        byte[][] cellRotationsTemp;
        // Reference identity shows which set is live. If the Backup set is live, a new Temp set
        // becomes the destination; otherwise a new Backup set is allocated and the live Temp set
        // is the source.
        if (this.occupied == this.occupiedBackup) {
            this.occupiedTemp = new boolean[12][15];
            fieldTemp = this.occupiedTemp;
            this.cellTypesTemp = new byte[12][15];
            cellTypesTemp = this.cellTypesTemp;
            this.cellRotationsTemp = new byte[12][15];
            cellRotationsTemp = this.cellRotationsTemp;
        } else {
            // Fresh arrays mean every destination cell starts empty, so rows not written below
            // stay blank without any explicit clearing.
            this.occupiedBackup = new boolean[12][15];
            fieldTemp = this.occupiedBackup;
            this.cellTypesBackup = new byte[12][15];
            cellTypesTemp = this.cellTypesBackup;
            this.cellRotationsBackup = new byte[12][15];
            cellRotationsTemp = this.cellRotationsBackup;
        }

        // writeRow is the next destination row, filled from the bottom (14) upward.
        int writeRow = 14;

        for (int readRow = 14; readRow >= 0; --readRow) {
            // Full rows are skipped and leave no gap; every other row, empty ones included, is
            // copied in order.
            if (!this.isRowFull(readRow)) {
                for (int column = 0; column < 12; ++column) {
                    fieldTemp[column][writeRow] = this.occupied[column][readRow];
                    cellTypesTemp[column][writeRow] = this.cellTypes[column][readRow];
                    cellRotationsTemp[column][writeRow] = this.cellRotations[column][readRow];
                }

                // With rows 13 and 14 full, readRow 14 and 13 are skipped, row 12 goes to 14, row
                // 11 to 13, and so on until row 0 goes to 2; writeRow ends at 1 and destination
                // rows 0 and 1 stay empty. In general k full rows leave the top k rows empty.
                --writeRow;
            }
        }

        // This repeats the earlier test, which still holds because occupied has not been
        // reassigned yet. The destination set becomes live and the old source set is released,
        // leaving exactly one of the two sets non-null.
        if (this.occupied == this.occupiedBackup) {
            this.occupiedBackup = null;
            this.occupied = this.occupiedTemp;
            this.cellTypesBackup = null;
            this.cellTypes = this.cellTypesTemp;
            this.cellRotationsBackup = null;
            this.cellRotations = this.cellRotationsTemp;
        } else {
            this.occupiedTemp = null;
            this.occupied = this.occupiedBackup;
            this.cellTypesTemp = null;
            this.cellTypes = this.cellTypesBackup;
            this.cellRotationsTemp = null;
            this.cellRotations = this.cellRotationsBackup;
        }

    }

    /**
     * Returns the anchor row at which the piece would come to rest if dropped straight down, a row
     * index rather than a count; -1 means no case matched. The falling piece must not yet be in
     * occupied, because scans start at or above its own cells and would find them. Column indices
     * are not checked, so the piece must lie inside the board horizontally.
     */
    public final int getFreeDistance(Tetromino piece) {
        byte shape = piece.shape;
        byte rotation = piece.rotation;
        byte column = piece.column;
        byte row = piece.row;
        // Each case uses one rule: a column whose lowest piece cell sits k rows above the piece's
        // bottom row gets k added to its firstFilledRow, so subtracting the piece height once
        // works for all columns. Several columns are scanned from row + 1 or row + 2, the row of
        // their topmost piece cell, so a block beside the piece higher up is not counted.
        switch(shape) {
            case 0:
                // Both columns bottom out at row + 1. On an empty board firstFilledRow gives 15
                // for both, so the result is 13 and the square rests on rows 13 and 14.
                return Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row)) - 2;
            case 1:
                if (rotation == 0) {
                    // Vertical line of height 4: with a block at row 10 below it the result is 10
                    // - 4 = 6, so the line would fill rows 6 to 9.
                    return this.firstFilledRow(column, row) - 4;
                }

                if (rotation == 1) {
                    return Math.min(Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row)), Math.min(this.firstFilledRow(column + 2, row), this.firstFilledRow(column + 3, row))) - 1;
                }
                // Only rotations 0 and 1 of this shape are handled; other values fall through to
                // -1.
                break;
            case 2:
                if (rotation == 0) {
                    return Math.min(Math.min(this.firstFilledRow(column, row + 1), this.firstFilledRow(column - 1, row + 1)), this.firstFilledRow(column + 1, row + 1)) - 2;
                }

                if (rotation == 1) {
                    // Column - 1 holds only the side cell at row + 1, one row above the bottom of
                    // column, hence the + 1. With column's first block at 12 and column - 1's at 9
                    // the result is min(12, 10) - 3 = 7, putting the side cell at row 8 just above
                    // the block at 9.
                    return Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column - 1, row + 1) + 1) - 3;
                }

                if (rotation == 2) {
                    // With only column + 1 holding a block, at row 10, the outer columns give 15 +
                    // 1 = 16 each and the middle gives 10, so the result is 8 and the stem at
                    // (column + 1, 9) sits directly on that block.
                    return Math.min(Math.min(this.firstFilledRow(column, row) + 1, this.firstFilledRow(column + 2, row) + 1), this.firstFilledRow(column + 1, row)) - 2;
                }

                if (rotation == 3) {
                    return Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row + 1) + 1) - 3;
                }
                break;
            case 3:
                if (rotation == 0) {
                    // Column holds only the anchor cell, one row above the bottom, hence its + 1;
                    // the two lower columns are scanned from row + 1, where their lowest cells
                    // are.
                    return Math.min(Math.min(this.firstFilledRow(column + 1, row + 1), this.firstFilledRow(column + 2, row + 1)), this.firstFilledRow(column, row) + 1) - 2;
                }

                if (rotation == 1) {
                    // Column ends at row + 1 and gets + 1, while column - 1 carries the lowest
                    // cell at row + 2 and needs no correction before subtracting the height of 3.
                    return Math.min(this.firstFilledRow(column, row) + 1, this.firstFilledRow(column - 1, row + 1)) - 3;
                }
                break;
            case 4:
                if (rotation == 0) {
                    // Mirror of the previous shape: column + 1 holds only an anchor-row cell and
                    // gets + 1, the other two columns end at row + 1.
                    return Math.min(Math.min(this.firstFilledRow(column - 1, row + 1), this.firstFilledRow(column, row + 1)), this.firstFilledRow(column + 1, row) + 1) - 2;
                }

                if (rotation == 1) {
                    return Math.min(this.firstFilledRow(column, row) + 1, this.firstFilledRow(column + 1, row + 1)) - 3;
                }
                break;
            case 5:
                if (rotation == 0) {
                    // Column - 1 holds only the foot cell at row + 2, so its scan starts there and
                    // it needs no correction.
                    return Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column - 1, row + 2)) - 3;
                }

                if (rotation == 1) {
                    return Math.min(Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row)) + 1, this.firstFilledRow(column + 2, row + 1)) - 2;
                }

                if (rotation == 2) {
                    // Column + 1 holds only the anchor-row cell, two rows above the bottom, hence
                    // + 2.
                    return Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row) + 2) - 3;
                }

                if (rotation == 3) {
                    return Math.min(Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row)), this.firstFilledRow(column + 2, row + 1)) - 2;
                }
                break;
            case 6:
                if (rotation == 0) {
                    return Math.min(this.firstFilledRow(column, row), this.firstFilledRow(column + 1, row + 2)) - 3;
                }

                if (rotation == 1) {
                    return Math.min(Math.min(this.firstFilledRow(column - 2, row), this.firstFilledRow(column - 1, row)), this.firstFilledRow(column, row)) - 2;
                }

                if (rotation == 2) {
                    // Column holds only the anchor cell, two rows above the bottom of column + 1,
                    // hence + 2 before subtracting 3.
                    return Math.min(this.firstFilledRow(column, row) + 2, this.firstFilledRow(column + 1, row)) - 3;
                }

                if (rotation == 3) {
                    // Column + 1 and column + 2 end on the anchor row and get + 1; column ends at
                    // row + 1 and is scanned from there.
                    return Math.min(Math.min(this.firstFilledRow(column + 2, row), this.firstFilledRow(column + 1, row)) + 1, this.firstFilledRow(column, row + 1)) - 2;
                }
                break;
            default:
                break;
        }

        // Reached for a shape outside 0..6 or a rotation with no case, such as rotation 2 of shape
        // 1; -1 lies outside the board's rows.
        return -1;
    }

    /**
     * Marks the four cells of the piece as occupied; their tile type and rotation come from
     * writePieceCells, which needs the same piece so every occupied cell has matching tile data.
     * Nothing checks bounds or overlap, so the position must already be known to fit: an
     * out-of-range cell throws ArrayIndexOutOfBoundsException. After this call the piece is part
     * of the stack the move checks test against.
     */
    public final void placePiece(Tetromino piece) {
        byte shape = piece.shape;
        byte rotation = piece.rotation;
        byte column = piece.column;
        byte row = piece.row;
        boolean[] targetColumn;
        byte targetRow;
        switch(shape) {
            case 0:
                // Rotation is not read for shape 0, so any rotation value fills the same 2x2
                // block.
                this.occupied[column][row] = true;
                this.occupied[column + 1][row] = true;
                this.occupied[column][row + 1] = true;
                // The fourth cell is written through a column reference plus a row offset; the
                // effect equals occupied[column + 1][row + 1] = true. The other cases write their
                // fourth cell the same way.
                targetColumn = this.occupied[column + 1];
                targetRow = row;
                byte rowOffset;
                rowOffset = 1;
                targetRow += rowOffset;
                targetColumn[targetRow] = true;
                break;
            case 1:
                if (rotation == 0) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column][row + 2] = true;
                    targetColumn = this.occupied[column];
                    targetRow = row;
                    rowOffset = 3;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 1) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column + 2][row] = true;
                    // The fourth cell is column + 3 on the anchor row, so the anchor column must
                    // be at most 8.
                    targetColumn = this.occupied[column + 3];
                    targetRow = row;
                    targetColumn[targetRow] = true;
                }
                break;
            case 2:
                if (rotation == 0) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    // The lower row of this layout spans column - 1 to column + 1, so the anchor
                    // column must be 1 to 10.
                    this.occupied[column - 1][row + 1] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 1) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column][row + 2] = true;
                    targetColumn = this.occupied[column - 1];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 2) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column + 2][row] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 3) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column][row + 2] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                }
                break;
            case 3:
                if (rotation == 0) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column + 1][row + 1] = true;
                    targetColumn = this.occupied[column + 2];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 1) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column - 1][row + 1] = true;
                    targetColumn = this.occupied[column - 1];
                    targetRow = row;
                    rowOffset = 2;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                }
                break;
            case 4:
                if (rotation == 0) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column][row + 1] = true;
                    targetColumn = this.occupied[column - 1];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 1) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column + 1][row + 1] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    rowOffset = 2;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                }
                break;
            case 5:
                if (rotation == 0) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column][row + 2] = true;
                    targetColumn = this.occupied[column - 1];
                    targetRow = row;
                    rowOffset = 2;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 1) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column + 2][row] = true;
                    targetColumn = this.occupied[column + 2];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 2) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column][row + 2] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    // No row offset on this path: the fourth cell is (column + 1, row), beside the
                    // anchor.
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 3) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column + 1][row + 1] = true;
                    targetColumn = this.occupied[column + 2];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                }
                break;
            case 6:
                if (rotation == 0) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column][row + 2] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    rowOffset = 2;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 1) {
                    this.occupied[column][row] = true;
                    this.occupied[column][row + 1] = true;
                    this.occupied[column - 1][row + 1] = true;
                    targetColumn = this.occupied[column - 2];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 2) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column + 1][row + 1] = true;
                    targetColumn = this.occupied[column + 1];
                    targetRow = row;
                    rowOffset = 2;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                    break;
                }

                if (rotation == 3) {
                    this.occupied[column][row] = true;
                    this.occupied[column + 1][row] = true;
                    this.occupied[column + 2][row] = true;
                    // The lone lower cell is directly under the anchor, at (column, row + 1).
                    targetColumn = this.occupied[column];
                    targetRow = row;
                    rowOffset = 1;
                    targetRow += rowOffset;
                    targetColumn[targetRow] = true;
                }
            default:
        }

    }

    /**
     * Stores the tile type and rotation for the same four cells placePiece marks; for an unmatched
     * shape or rotation it returns without writing anything. The stored type is not always the
     * shape: shapes 0 to 3 store themselves, 4 and 5 store shape - 1 (3 and 4), and 6 stores shape
     * - 2 (4), so only types 0 to 4 are written here.
     */
    public final void writePieceCells(Tetromino piece) {
        byte shape = piece.shape;
        byte rotation = piece.rotation;
        byte col = piece.column;
        byte row = piece.row;
        byte[] cellRotations;
        byte lastRow;
        byte lastRowOffset;
        switch(shape) {
            case 0:
                // Shape 0 does not test rotation, but the given rotation is still stored and
                // selects the image in drawCells.
                this.cellTypes[col][row] = shape;
                this.cellTypes[col + 1][row] = shape;
                this.cellTypes[col][row + 1] = shape;
                this.cellTypes[col + 1][row + 1] = shape;
                this.cellRotations[col][row] = rotation;
                this.cellRotations[col + 1][row] = rotation;
                this.cellRotations[col][row + 1] = rotation;
                cellRotations = this.cellRotations[col + 1];
                lastRow = row;
                // This case's last rotation write happens after the switch, at
                // cellRotations[column + 1][row + 1], via lastRow + lastRowOffset.
                lastRowOffset = 1;
                break;
            case 1:
                if (rotation == 0) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col][row + 1] = shape;
                    this.cellTypes[col][row + 2] = shape;
                    this.cellTypes[col][row + 3] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col][row + 2] = rotation;
                    cellRotations = this.cellRotations[col];
                    lastRow = row;
                    lastRowOffset = 3;
                    break;
                }

                if (rotation == 1) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col + 1][row] = shape;
                    this.cellTypes[col + 2][row] = shape;
                    this.cellTypes[col + 3][row] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col + 2][row] = rotation;
                    cellRotations = this.cellRotations[col + 3];
                    lastRow = row;
                    // lastRowOffset is not assigned on this path, so the fourth rotation is
                    // written here and the method returns before the shared write after the
                    // switch.
                    cellRotations[lastRow] = rotation;
                }
                return;
            case 2:
                if (rotation == 0) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col][row + 1] = shape;
                    this.cellTypes[col - 1][row + 1] = shape;
                    this.cellTypes[col + 1][row + 1] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col - 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 1) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col][row + 1] = shape;
                    this.cellTypes[col][row + 2] = shape;
                    this.cellTypes[col - 1][row + 1] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col][row + 2] = rotation;
                    cellRotations = this.cellRotations[col - 1];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 2) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col + 1][row] = shape;
                    this.cellTypes[col + 2][row] = shape;
                    this.cellTypes[col + 1][row + 1] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col + 2][row] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 3) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col][row + 1] = shape;
                    this.cellTypes[col][row + 2] = shape;
                    this.cellTypes[col + 1][row + 1] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col][row + 2] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }
                return;
            case 3:
                if (rotation == 0) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col + 1][row] = shape;
                    this.cellTypes[col + 1][row + 1] = shape;
                    this.cellTypes[col + 2][row + 1] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col + 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col + 2];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 1) {
                    this.cellTypes[col][row] = shape;
                    this.cellTypes[col][row + 1] = shape;
                    this.cellTypes[col - 1][row + 1] = shape;
                    this.cellTypes[col - 1][row + 2] = shape;
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col - 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col - 1];
                    lastRow = row;
                    lastRowOffset = 2;
                    break;
                }
                return;
            case 4:
                if (rotation == 0) {
                    // Shape 4 stores type 3, the same value shape 3 stores, so drawCells takes its
                    // image from the same tileImages row.
                    this.cellTypes[col][row] = (byte)(shape - 1);
                    this.cellTypes[col + 1][row] = (byte)(shape - 1);
                    this.cellTypes[col][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col - 1][row + 1] = (byte)(shape - 1);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    cellRotations = this.cellRotations[col - 1];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 1) {
                    this.cellTypes[col][row] = (byte)(shape - 1);
                    this.cellTypes[col][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col + 1][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col + 1][row + 2] = (byte)(shape - 1);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col + 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    lastRowOffset = 2;
                    break;
                }
                return;
            case 5:
                if (rotation == 0) {
                    // Shape 5 stores type 4, the value shape 6 also stores below.
                    this.cellTypes[col][row] = (byte)(shape - 1);
                    this.cellTypes[col][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col][row + 2] = (byte)(shape - 1);
                    this.cellTypes[col - 1][row + 2] = (byte)(shape - 1);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col][row + 2] = rotation;
                    cellRotations = this.cellRotations[col - 1];
                    lastRow = row;
                    lastRowOffset = 2;
                    break;
                }

                if (rotation == 1) {
                    this.cellTypes[col][row] = (byte)(shape - 1);
                    this.cellTypes[col + 1][row] = (byte)(shape - 1);
                    this.cellTypes[col + 2][row] = (byte)(shape - 1);
                    this.cellTypes[col + 2][row + 1] = (byte)(shape - 1);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col + 2][row] = rotation;
                    cellRotations = this.cellRotations[col + 2];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 2) {
                    this.cellTypes[col][row] = (byte)(shape - 1);
                    this.cellTypes[col][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col][row + 2] = (byte)(shape - 1);
                    this.cellTypes[col + 1][row] = (byte)(shape - 1);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col][row + 2] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    // As with the horizontal line, this path sets no row offset, so it writes the
                    // last rotation and returns here.
                    cellRotations[lastRow] = rotation;
                    return;
                }

                if (rotation == 3) {
                    this.cellTypes[col][row] = (byte)(shape - 1);
                    this.cellTypes[col][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col + 1][row + 1] = (byte)(shape - 1);
                    this.cellTypes[col + 2][row + 1] = (byte)(shape - 1);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col + 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col + 2];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }
                return;
            case 6:
                if (rotation == 0) {
                    // Shape 6 stores type 4 (shape - 2), sharing the tileImages row with shape 5.
                    this.cellTypes[col][row] = (byte)(shape - 2);
                    this.cellTypes[col][row + 1] = (byte)(shape - 2);
                    this.cellTypes[col][row + 2] = (byte)(shape - 2);
                    this.cellTypes[col + 1][row + 2] = (byte)(shape - 2);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col][row + 2] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    lastRowOffset = 2;
                    break;
                }

                if (rotation == 1) {
                    this.cellTypes[col][row] = (byte)(shape - 2);
                    this.cellTypes[col][row + 1] = (byte)(shape - 2);
                    this.cellTypes[col - 1][row + 1] = (byte)(shape - 2);
                    this.cellTypes[col - 2][row + 1] = (byte)(shape - 2);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col][row + 1] = rotation;
                    this.cellRotations[col - 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col - 2];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }

                if (rotation == 2) {
                    this.cellTypes[col][row] = (byte)(shape - 2);
                    this.cellTypes[col + 1][row] = (byte)(shape - 2);
                    this.cellTypes[col + 1][row + 1] = (byte)(shape - 2);
                    this.cellTypes[col + 1][row + 2] = (byte)(shape - 2);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col + 1][row + 1] = rotation;
                    cellRotations = this.cellRotations[col + 1];
                    lastRow = row;
                    lastRowOffset = 2;
                    break;
                }

                if (rotation == 3) {
                    this.cellTypes[col][row] = (byte)(shape - 2);
                    this.cellTypes[col + 1][row] = (byte)(shape - 2);
                    this.cellTypes[col + 2][row] = (byte)(shape - 2);
                    this.cellTypes[col][row + 1] = (byte)(shape - 2);
                    this.cellRotations[col][row] = rotation;
                    this.cellRotations[col + 1][row] = rotation;
                    this.cellRotations[col + 2][row] = rotation;
                    cellRotations = this.cellRotations[col];
                    lastRow = row;
                    lastRowOffset = 1;
                    break;
                }
                return;
            default:
                return;
        }

        // Shared final write for each case that breaks out of the switch: the fourth cell's
        // rotation, in the saved column array at row lastRow + lastRowOffset.
        cellRotations[lastRow + lastRowOffset] = rotation;
    }

    /**
     * True when the piece can shift one column left: the cell left of the leftmost piece cell in
     * each row must be empty, and the farthest-left of those neighbour columns is the only bound
     * tested, because all other neighbours lie to its right. Rows are not bounds-checked, so the
     * piece's rows must lie within 0..14. Shape 0 with a rotation other than 0, and any unmatched
     * case, give false.
     */
    public final boolean canMoveLeft(Tetromino piece) {
        byte shape = piece.shape;
        byte rotation = piece.rotation;
        byte column = piece.column;
        byte row = piece.row;
        boolean result = false;
        switch(shape) {
            case 0:
                if (rotation == 0) {
                    // At column 0 the bound fails and && short-circuits before the array is
                    // indexed, so no exception is thrown.
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 1:
                if (rotation == 0) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1] && !this.occupied[column - 1][row + 2] && !this.occupied[column - 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 2:
                if (rotation == 0) {
                    // The lower row reaches one column further left than the anchor row, so its
                    // neighbour column - 2 is the one bounded.
                    if (column - 2 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (column - 2 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 2][row + 1] && !this.occupied[column - 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1] && !this.occupied[column - 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 3:
                if (rotation == 0) {
                    // The lower row starts at column + 1, so its left neighbour is column itself,
                    // the empty cell under the anchor.
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (column - 2 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 2][row + 1] && !this.occupied[column - 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 4:
                if (rotation == 0) {
                    if (column - 2 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1] && !this.occupied[column][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 5:
                if (rotation == 0) {
                    if (column - 2 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1] && !this.occupied[column - 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    // The lower row holds only column + 2, so its left neighbour column + 1 is
                    // tested, while the bound comes from the anchor row's neighbour column - 1.
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1] && !this.occupied[column - 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 6:
                if (rotation == 0) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1] && !this.occupied[column - 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    // The lower row spans column - 2 to column, so its left neighbour, and the
                    // bound, is column - 3.
                    if (column - 3 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 3][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column][row + 1] && !this.occupied[column][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row] && !this.occupied[column - 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }
            default:
        }

        return false;
    }

    /**
     * Mirror of canMoveLeft: the cell right of the rightmost piece cell in each row must be empty,
     * and the farthest-right neighbour column must be below 12. Each handled case sets result to
     * false before its test, so it returns true only if that test passes. Rows are not
     * bounds-checked here either.
     */
    public final boolean canMoveRight(Tetromino piece) {
        byte shape = piece.shape;
        byte rotation = piece.rotation;
        byte column = piece.column;
        byte row = piece.row;
        boolean result = true;
        switch(shape) {
            case 0:
                if (rotation == 0) {
                    result = false;
                    // The square spans column and column + 1, so both neighbours are column + 2;
                    // at column 10 the bound 12 < 12 fails.
                    if (column + 2 < 12 && !this.occupied[column + 2][row] && !this.occupied[column + 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 1:
                if (rotation == 0) {
                    result = false;
                    if (column + 1 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 1][row + 2] && !this.occupied[column + 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    result = false;
                    // Only the anchor row is involved and its right neighbour is column + 4, so a
                    // line at column 7 can move to 8 but one at 8 cannot.
                    if (column + 4 < 12 && !this.occupied[column + 4][row]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 2:
                if (rotation == 0) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    result = false;
                    if (column + 1 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    result = false;
                    // The anchor row spans column to column + 2 and the stem below is at column +
                    // 1, so the neighbours are column + 3 and column + 2.
                    if (column + 3 < 12 && !this.occupied[column + 3][row] && !this.occupied[column + 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 2][row + 1] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 3:
                if (rotation == 0) {
                    result = false;
                    if (column + 3 < 12 && !this.occupied[column + 2][row] && !this.occupied[column + 3][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    result = false;
                    if (column + 1 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 1][row + 1] && !this.occupied[column][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 4:
                if (rotation == 0) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 2][row] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 2][row + 1] && !this.occupied[column + 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 5:
                if (rotation == 0) {
                    result = false;
                    if (column + 1 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    result = false;
                    if (column + 3 < 12 && !this.occupied[column + 3][row] && !this.occupied[column + 3][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 2][row] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    result = false;
                    // The anchor row holds only the anchor, so its neighbour is column + 1; the
                    // lower row ends at column + 2, which gives column + 3 and the bound.
                    if (column + 3 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 3][row + 1]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 6:
                if (rotation == 0) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    result = false;
                    // Both rows end at the anchor column, so both neighbours are column + 1.
                    if (column + 1 < 12 && !this.occupied[column + 1][row] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    result = false;
                    if (column + 2 < 12 && !this.occupied[column + 2][row] && !this.occupied[column + 2][row + 1] && !this.occupied[column + 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    result = false;
                    if (column + 3 < 12 && !this.occupied[column + 3][row] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }
            default:
        }

        return result;
    }

    /**
     * Checks whether the piece may take its next orientation, using the values returned by
     * nextRotation, nextColumn and nextRow. Each case tests only the target cells and board bounds
     * named in it, not all four target cells. There is no case for shape 0, so the square gets
     * false, as do unmatched shapes and rotations.
     */
    public final boolean canRotate(Tetromino piece) {
        // All three values describe the piece after rotating, so each case below checks the target
        // layout at the target anchor.
        int rotation = piece.nextRotation();
        int column = piece.nextColumn();
        int row = piece.nextRow();
        boolean result = false;
        byte shape = piece.shape;
        switch(shape) {
            case 1:
                if (rotation == 0) {
                    // The target vertical line covers rows row to row + 3 of column; this case
                    // tests the bottom bound and the two lower cells.
                    if (row + 3 < 15 && !this.occupied[column][row + 3] && !this.occupied[column][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    // Both ends of columns column to column + 3 are bounded, and the cells at
                    // column, column + 2 and column + 3 on the anchor row are tested.
                    if (column >= 0 && column + 3 < 12 && !this.occupied[column][row] && !this.occupied[column + 2][row] && !this.occupied[column + 3][row]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 2:
                if (rotation == 0) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 2 < 15 && !this.occupied[column][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (column + 2 < 12 && !this.occupied[column + 2][row]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    // Only the anchor cell is tested, with no bounds check, so the target anchor
                    // must already lie inside the board.
                    result = !this.occupied[column][row];
                    return result;
                }
                break;
            case 3:
                if (rotation == 0) {
                    if (column + 2 < 12 && !this.occupied[column + 2][row + 1] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    // row >= 0 is tested along with the bottom bound, so a target anchor above the
                    // board returns false before any cell is read.
                    if (row + 2 < 15 && row >= 0 && !this.occupied[column - 1][row + 2] && !this.occupied[column][row]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 4:
                if (rotation == 0) {
                    if (column - 1 >= 0 && !this.occupied[column - 1][row + 1] && !this.occupied[column][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 2 < 15 && row >= 0 && !this.occupied[column][row] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 5:
                if (rotation == 0) {
                    // No bounds are tested in this case; (column, row) and (column, row + 1) must
                    // already be valid indices.
                    if (!this.occupied[column][row] && !this.occupied[column][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (column >= 0 && !this.occupied[column][row] && !this.occupied[column + 1][row]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (row + 2 < 15 && !this.occupied[column][row + 2] && !this.occupied[column][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (column + 2 < 12 && !this.occupied[column + 1][row + 1] && !this.occupied[column + 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 6:
                if (rotation == 0) {
                    if (!this.occupied[column][row] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (column - 2 >= 0 && !this.occupied[column][row] && !this.occupied[column - 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (row + 2 < 15 && !this.occupied[column][row] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (column + 2 < 12 && !this.occupied[column][row + 1] && !this.occupied[column + 2][row]) {
                        result = true;
                    }

                    return result;
                }
        }

        return result;
    }

    /**
     * True when the piece can fall one row: the cell directly below the lowest piece cell in each
     * column it covers must be empty, and one past the piece's bottom row must still be at most
     * 14. Columns are not bounds-checked, so the piece must lie inside the board horizontally.
     * Shape 0 with a rotation other than 0, and any unmatched case, give false.
     */
    public final boolean canMoveDown(Tetromino piece) {
        byte shape = piece.shape;
        byte rotation = piece.rotation;
        byte column = piece.column;
        byte row = piece.row;
        boolean result = false;
        switch(shape) {
            case 0:
                if (rotation == 0) {
                    // A square on rows 13 and 14 has row + 2 = 15, which fails the bound, matching
                    // getFreeDistance returning 13 on an empty column.
                    if (row + 2 < 15 && !this.occupied[column][row + 2] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 1:
                if (rotation == 0) {
                    if (row + 4 < 15 && !this.occupied[column][row + 4]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 1 < 15 && !this.occupied[column][row + 1] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 2][row + 1] && !this.occupied[column + 3][row + 1]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 2:
                if (rotation == 0) {
                    if (row + 2 < 15 && !this.occupied[column - 1][row + 2] && !this.occupied[column][row + 2] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 3 < 15 && !this.occupied[column][row + 3] && !this.occupied[column - 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    // The outer columns end on the anchor row and test row + 1, while the stem
                    // column ends at row + 1 and tests row + 2, which is also the bound.
                    if (row + 2 < 15 && !this.occupied[column][row + 1] && !this.occupied[column + 1][row + 2] && !this.occupied[column + 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (row + 3 < 15 && !this.occupied[column][row + 3] && !this.occupied[column + 1][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 3:
                if (rotation == 0) {
                    if (row + 2 < 15 && !this.occupied[column][row + 1] && !this.occupied[column + 1][row + 2] && !this.occupied[column + 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 3 < 15 && !this.occupied[column][row + 2] && !this.occupied[column - 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 4:
                if (rotation == 0) {
                    // Column + 1 holds only an anchor-row cell, so it tests row + 1, while column
                    // - 1 and column end at row + 1 and test row + 2.
                    if (row + 2 < 15 && !this.occupied[column][row + 2] && !this.occupied[column - 1][row + 2] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 3 < 15 && !this.occupied[column][row + 2] && !this.occupied[column + 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 5:
                if (rotation == 0) {
                    if (row + 3 < 15 && !this.occupied[column][row + 3] && !this.occupied[column - 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 2 < 15 && !this.occupied[column][row + 1] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (row + 3 < 15 && !this.occupied[column][row + 3] && !this.occupied[column + 1][row + 1]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (row + 2 < 15 && !this.occupied[column][row + 2] && !this.occupied[column + 1][row + 2] && !this.occupied[column + 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }
                break;
            case 6:
                if (rotation == 0) {
                    if (row + 3 < 15 && !this.occupied[column][row + 3] && !this.occupied[column + 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 1) {
                    if (row + 2 < 15 && !this.occupied[column][row + 2] && !this.occupied[column - 1][row + 2] && !this.occupied[column - 2][row + 2]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 2) {
                    if (row + 3 < 15 && !this.occupied[column][row + 1] && !this.occupied[column + 1][row + 3]) {
                        result = true;
                    }

                    return result;
                }

                if (rotation == 3) {
                    if (row + 2 < 15 && !this.occupied[column][row + 2] && !this.occupied[column + 1][row + 1] && !this.occupied[column + 2][row + 1]) {
                        result = true;
                    }

                    return result;
                }
            default:
        }

        // Shape 6 with a rotation outside 0..3 falls through the default label to here with result
        // still false.
        return result;
    }
}
