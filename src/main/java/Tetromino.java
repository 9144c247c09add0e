/*
 * Holds one piece's shape id, rotation and board cell, and draws shape ids 0 to 6 as four sprite
 * cells each. rotate() shifts column and row by an offset chosen per shape and current rotation,
 * then advances the rotation. nextRotation(), nextColumn() and nextRow() return those same three
 * results without changing any field, so their tables must match rotate() case by case. setShape()
 * resets the piece to rotation 0 at column 6, row 0. draw() renders the piece itself in 7-pixel
 * board cells, while drawAt() renders any given shape and rotation in 5-pixel cells with the
 * second sprite set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tetromino {
  /**
   * Board-size sprites, indexed [sprite group][rotation]. Shape 0 uses group 0, shape 1 group 1,
   * shape 2 group 2, shapes 3 and 4 share group 3, and shapes 5 and 6 share group 4. So draw()
   * needs five groups, with up to four images in groups 2 and 4.
   */
  private Image[][] pieceSprites = GameData.loadSprites( 0 );
  /**
   * Smaller sprites with the same [group][rotation] layout as pieceSprites, read only by drawAt().
   */
  private Image[][] previewSprites = GameData.loadSprites( 1 );

  /**
   * column and row give the board cell of the anchor cell, which every layout drawn below places
   * at offset (0,0). rotation counts from 0 and wraps per shape, and shape selects the layout.
   */
  public byte column, row, rotation, shape;

  // ─── Rotation, column and row the piece will have after the next rotate() ───

  public final int nextRotation() {
    // Shape 0 has a single orientation, shapes 1, 3 and 4 cycle through two (0, 1, 0), and shapes
    // 2, 5 and 6 cycle through four (0, 1, 2, 3, 0).
    switch ( shape ) {
      case 1: case 3: case 4:
        if ( rotation == 1 ) return 0;
        return rotation + 1;
      case 2: case 5: case 6:
        if ( rotation == 3 ) return 0;
        return rotation + 1;
      case 0: return 0;
      // An id outside 0 to 6 keeps its rotation, just as rotate() leaves such a piece untouched.
      default: return rotation;
    }
  }

  /**
   * Returns the column rotate() would leave, read from the current shape and rotation before the
   * turn. For example, shape 5 at rotation 0 in column 6 gives 4, the same as rotate()'s column -=
   * 2.
   */
  public final int nextColumn() {
    switch ( shape ) {
      case 1:
        // From vertical to horizontal, the anchor moves one cell left so the four-wide row
        // straddles the old column.
        if ( rotation == 0 ) return column - 1;
        if ( rotation == 1 ) return column + 1;
        break;
      case 2:
        if ( rotation == 0 ) return column;
        if ( rotation == 1 ) return column - 1;
        if ( rotation == 2 ) return column + 1;
        if ( rotation == 3 ) return column;
        break;
      case 3:
        if ( rotation == 0 ) return column + 1;
        if ( rotation == 1 ) return column - 1;
        break;
      // Shape 4 turns in place horizontally; only its row changes.
      case 4: return column;
      case 5:
        if ( rotation == 0 ) return column - 2;
        if ( rotation == 1 ) return column + 1;
        if ( rotation == 2 ) return column;
        if ( rotation == 3 ) return column + 1;
        break;
      case 6:
        if ( rotation == 0 ) return column + 1;
        if ( rotation == 1 ) return column - 1;
        if ( rotation == 2 ) return column;
        if ( rotation == 3 ) return column;
        break;
    }
    // Shape 0, unknown ids and rotations not listed for a shape leave the column as it is.
    return column;
  }

  /**
   * Row counterpart of nextColumn(), again mirroring rotate(). Shape 1 at rotation 0 and row 0
   * gives 1, and at rotation 1 and row 1 it gives 0 back.
   */
  public final int nextRow() {
    switch ( shape ) {
      case 1:
        if ( rotation == 0 ) return row + 1;
        if ( rotation == 1 ) return row - 1;
        break;
      case 2:
        if ( rotation == 0 ) return row;
        if ( rotation == 1 ) return row + 1;
        if ( rotation == 2 ) return row - 1;
        if ( rotation == 3 ) return row;
        break;
      // Shapes 3 and 4 share the same vertical shifts: up one row when turning to rotation 1, and
      // down one when turning back.
      case 3: case 4:
        if ( rotation == 0 ) return row - 1;
        if ( rotation == 1 ) return row + 1;
        break;
      // For shapes 5 and 6 the row drops one when leaving rotation 0, stays for rotations 1 and 2,
      // and rises one when leaving rotation 3. So a full cycle of four turns returns the piece to
      // its start row.
      case 5: case 6:
        if ( rotation == 0 ) return row + 1;
        if ( rotation == 1 ) return row;
        if ( rotation == 2 ) return row;
        if ( rotation == 3 ) return row - 1;
        break;
    }
    // Covers shape 0, unknown ids and unlisted rotations, which all keep the row.
    return row;
  }

  /**
   * The id is stored without a range check; an id outside 0 to 6 draws nothing and never rotates.
   * Column and row always restart at 6 and 0, whatever the previous piece held.
   */
  public final void setShape( byte id ) {
    shape = id;
    rotation = 0;
    column = 6;
    row = 0;
  }

  // ─── Draw on board (tile-based positioning) ──────────────────────────────────

  /** Draws the piece with 7-pixel cells, skipping cells above the top row. */
  public final void draw( Graphics g2 ) {
    // Shape 0 is a 2x2 block drawn with one sprite for all four cells, since it has no other
    // rotation. Anchor 20 is Graphics.TOP | Graphics.LEFT, so each image's top-left corner sits on
    // the computed pixel.
    if ( shape == 0 ) {
      // Each cell is tested against its own row, so a piece partly above the board shows only its
      // lower cells. For example, shape 1 at rotation 0 with row -2 draws just the cells at rows 0
      // and 1 (row+2 and row+3). Only rows are tested here; cells left or right of the board are
      // not.
      if ( row >= 0 ) g2.drawImage( pieceSprites[0][0], BoardLayout2.toPixelX( column ),         BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[0][0], BoardLayout2.toPixelX( column ) + 7,     BoardLayout2.toPixelY( row ),     20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[0][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7, 20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[0][0], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 7, 20 );
    } else if ( shape == 1 && rotation == 0 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[1][0], BoardLayout2.toPixelX( column ), BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[1][0], BoardLayout2.toPixelX( column ), BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[1][0], BoardLayout2.toPixelX( column ), BoardLayout2.toPixelY( row ) + 14, 20 );
      if ( ( row + 3 ) >= 0 ) g2.drawImage( pieceSprites[1][0], BoardLayout2.toPixelX( column ), BoardLayout2.toPixelY( row ) + 21, 20 );
    } else if ( shape == 1 && rotation == 1 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[1][1], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ), 20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[1][1], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ), 20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[1][1], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ), 20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[1][1], BoardLayout2.toPixelX( column ) + 21, BoardLayout2.toPixelY( row ), 20 );
    } else if ( shape == 2 && rotation == 0 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[2][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),     20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7, 20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][0], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 7, 20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][0], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 7, 20 );
    } else if ( shape == 2 && rotation == 1 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[2][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][1], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[2][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 2 && rotation == 2 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[2][2], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[2][2], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[2][2], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ),     20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][2], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ) + 7, 20 );
    } else if ( shape == 2 && rotation == 3 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[2][3], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][3], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[2][3], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[2][3], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 3 && rotation == 0 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ),     20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ) + 7, 20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ) + 7, 20 );
    } else if ( shape == 3 && rotation == 1 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 4 && rotation == 0 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ),     20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7, 20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][0], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 7, 20 );
    } else if ( shape == 4 && rotation == 1 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[3][1], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 5 && rotation == 0 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 14, 20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 5 && rotation == 1 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ),     20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ),     20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ) + 7, 20 );
    } else if ( shape == 5 && rotation == 2 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 14, 20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ),      20 );
    } else if ( shape == 5 && rotation == 3 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ) + 7,  20 );
    } else if ( shape == 6 && rotation == 0 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 14, 20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[4][0], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 6 && rotation == 1 ) {
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ) - 7, BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][1], BoardLayout2.toPixelX( column ) - 14, BoardLayout2.toPixelY( row ) + 7,  20 );
    } else if ( shape == 6 && rotation == 2 ) {
      // Rotation 2: the anchor cell, then a column of three one cell to its right starting on the
      // same row.
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ),     BoardLayout2.toPixelY( row ),      20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 7,  20 );
      if ( ( row + 2 ) >= 0 ) g2.drawImage( pieceSprites[4][2], BoardLayout2.toPixelX( column ) + 7, BoardLayout2.toPixelY( row ) + 14, 20 );
    } else if ( shape == 6 && rotation == 3 ) {
      // Rotation 3: a three-cell row with one cell under its left end. A shape and rotation pair
      // matching no branch draws nothing.
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ),      20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ) + 7,  BoardLayout2.toPixelY( row ),      20 );
      if ( row >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ) + 14, BoardLayout2.toPixelY( row ),      20 );
      if ( ( row + 1 ) >= 0 ) g2.drawImage( pieceSprites[4][3], BoardLayout2.toPixelX( column ),      BoardLayout2.toPixelY( row ) + 7,  20 );
    }
  }

  // ─── Actual rotation ──────────────────────────────────────────────────────────

  public final void rotate() {
    // The shifts are tested against the rotation before it advances, so each if sees the old
    // value. The ifs need no else because rotation is not changed until after them. Nothing is
    // checked against board edges or other cells here, and shape 0 or an unknown id leaves every
    // field unchanged.
    switch ( shape ) {
      case 1:
        // Example: shape 1 vertical at column 6, row 0 covers rows 0 to 3 of column 6. After the
        // turn it is column 5, row 1, rotation 1, covering columns 5 to 8 of row 1, which still
        // includes cell (6,1).
        if ( rotation == 0 ) { column--; row++; }
        if ( rotation == 1 ) { column++; row--; }
        // The cast is required because the conditional expression is an int; the rotation wraps
        // from 1 back to 0.
        rotation = ( byte ) ( ( rotation == 1 ) ? 0 : rotation + 1 );
        break;
      case 2:
        // Turning from rotation 0 or 3 leaves shape 2's anchor in place. The moves out of
        // rotations 1 and 2 cancel over a full cycle.
        if ( rotation == 1 ) { column--; row++; }
        if ( rotation == 2 ) { column++; row--; }
        rotation = ( byte ) ( ( rotation == 3 ) ? 0 : rotation + 1 );
        break;
      case 3:
        if ( rotation == 0 ) { column++; row--; }
        if ( rotation == 1 ) { column--; row++; }
        rotation = ( byte ) ( ( rotation == 1 ) ? 0 : rotation + 1 );
        break;
      case 4:
        // Only the row moves for shape 4, up one and then back down, so two turns restore the
        // starting cell.
        if ( rotation == 0 ) row--;
        if ( rotation == 1 ) row++;
        rotation = ( byte ) ( ( rotation == 1 ) ? 0 : rotation + 1 );
        break;
      case 5:
        // Leaving rotation 0, shape 5 moves two columns left and one row down. Leaving rotation 2
        // it does not move at all, and the +1 column moves from rotations 1 and 3 cancel the -2.
        if ( rotation == 0 ) { column -= 2; row++; }
        if ( rotation == 1 ) column++;
        if ( rotation == 3 ) { column++; row--; }
        rotation = ( byte ) ( ( rotation == 3 ) ? 0 : rotation + 1 );
        break;
      case 6:
        // Shape 6 moves right and down leaving rotation 0, left leaving 1, not at all leaving 2,
        // and up leaving 3. That sums to no net move over four turns.
        if ( rotation == 0 ) { column++; row++; }
        if ( rotation == 1 ) column--;
        if ( rotation == 3 ) row--;
        rotation = ( byte ) ( ( rotation == 3 ) ? 0 : rotation + 1 );
        break;
    }
  }

  // ─── Draw at a pixel position ─────────────────────────────────────────────────

  /** Draws a piece of the given shape and rotation with 5-pixel cells at the given pixel position. */
  public final void drawAt( Graphics g2, byte shape, byte rot, int xp, int yp ) {
    // Reads only its parameters; the shape parameter hides the field of the same name, and no
    // field is read or changed. Layouts match draw() with 5-pixel spacing, and nothing is clipped.
    // Cells can fall up to 10 pixels left of xp and 15 pixels below yp, so callers must pick xp
    // and yp with that room.
    if ( shape == 0 ) {
      g2.drawImage( previewSprites[0][0], xp,     yp,     20 );
      g2.drawImage( previewSprites[0][0], xp + 5, yp,     20 );
      g2.drawImage( previewSprites[0][0], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[0][0], xp + 5, yp + 5, 20 );
    } else if ( shape == 1 && rot == 0 ) {
      g2.drawImage( previewSprites[1][0], xp, yp,      20 );
      g2.drawImage( previewSprites[1][0], xp, yp + 5,  20 );
      g2.drawImage( previewSprites[1][0], xp, yp + 10, 20 );
      g2.drawImage( previewSprites[1][0], xp, yp + 15, 20 );
    } else if ( shape == 1 && rot == 1 ) {
      g2.drawImage( previewSprites[1][1], xp, yp,      20 );
      g2.drawImage( previewSprites[1][1], xp + 5, yp,  20 );
      g2.drawImage( previewSprites[1][1], xp + 10, yp, 20 );
      g2.drawImage( previewSprites[1][1], xp + 15, yp, 20 );
    } else if ( shape == 2 && rot == 0 ) {
      g2.drawImage( previewSprites[2][0], xp,     yp,     20 );
      g2.drawImage( previewSprites[2][0], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[2][0], xp - 5, yp + 5, 20 );
      g2.drawImage( previewSprites[2][0], xp + 5, yp + 5, 20 );
    } else if ( shape == 2 && rot == 1 ) {
      g2.drawImage( previewSprites[2][1], xp,     yp,     20 );
      g2.drawImage( previewSprites[2][1], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[2][1], xp - 5, yp + 5, 20 );
      g2.drawImage( previewSprites[2][1], xp,     yp + 10, 20 );
    } else if ( shape == 2 && rot == 2 ) {
      g2.drawImage( previewSprites[2][2], xp,     yp,     20 );
      g2.drawImage( previewSprites[2][2], xp + 5, yp,     20 );
      g2.drawImage( previewSprites[2][2], xp + 10, yp,    20 );
      g2.drawImage( previewSprites[2][2], xp + 5,  yp + 5, 20 );
    } else if ( shape == 2 && rot == 3 ) {
      g2.drawImage( previewSprites[2][3], xp,     yp,      20 );
      g2.drawImage( previewSprites[2][3], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[2][3], xp + 5, yp + 5, 20 );
      g2.drawImage( previewSprites[2][3], xp,     yp + 10, 20 );
    } else if ( shape == 3 && rot == 0 ) {
      g2.drawImage( previewSprites[3][0], xp,    yp,      20 );
      g2.drawImage( previewSprites[3][0], xp + 5, yp,     20 );
      g2.drawImage( previewSprites[3][0], xp + 5, yp + 5, 20 );
      g2.drawImage( previewSprites[3][0], xp + 10, yp + 5, 20 );
    } else if ( shape == 3 && rot == 1 ) {
      g2.drawImage( previewSprites[3][1], xp,     yp,     20 );
      g2.drawImage( previewSprites[3][1], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[3][1], xp - 5, yp + 5, 20 );
      g2.drawImage( previewSprites[3][1], xp - 5, yp + 10, 20 );
    } else if ( shape == 4 && rot == 0 ) {
      g2.drawImage( previewSprites[3][0], xp,     yp, 20 );
      g2.drawImage( previewSprites[3][0], xp + 5, yp, 20 );
      g2.drawImage( previewSprites[3][0], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[3][0], xp - 5, yp + 5, 20 );
    } else if ( shape == 4 && rot == 1 ) {
      g2.drawImage( previewSprites[3][1], xp,     yp,      20 );
      g2.drawImage( previewSprites[3][1], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[3][1], xp + 5, yp + 5, 20 );
      g2.drawImage( previewSprites[3][1], xp + 5, yp + 10, 20 );
    } else if ( shape == 5 && rot == 0 ) {
      g2.drawImage( previewSprites[4][0], xp,     yp,     20 );
      g2.drawImage( previewSprites[4][0], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[4][0], xp,     yp + 10, 20 );
      g2.drawImage( previewSprites[4][0], xp - 5, yp + 10, 20 );
    } else if ( shape == 5 && rot == 1 ) {
      g2.drawImage( previewSprites[4][1], xp,      yp, 20 );
      g2.drawImage( previewSprites[4][1], xp + 5,  yp, 20 );
      g2.drawImage( previewSprites[4][1], xp + 10, yp, 20 );
      g2.drawImage( previewSprites[4][1], xp + 10, yp + 5, 20 );
    } else if ( shape == 5 && rot == 2 ) {
      g2.drawImage( previewSprites[4][2], xp,     yp,      20 );
      g2.drawImage( previewSprites[4][2], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[4][2], xp,     yp + 10, 20 );
      g2.drawImage( previewSprites[4][2], xp + 5, yp,      20 );
    } else if ( shape == 5 && rot == 3 ) {
      g2.drawImage( previewSprites[4][3], xp,     yp,     20 );
      g2.drawImage( previewSprites[4][3], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[4][3], xp + 5, yp + 5, 20 );
      g2.drawImage( previewSprites[4][3], xp + 10, yp + 5, 20 );
    } else if ( shape == 6 && rot == 0 ) {
      g2.drawImage( previewSprites[4][0], xp,     yp,      20 );
      g2.drawImage( previewSprites[4][0], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[4][0], xp,     yp + 10, 20 );
      g2.drawImage( previewSprites[4][0], xp + 5, yp + 10, 20 );
    } else if ( shape == 6 && rot == 1 ) {
      // This layout reaches xp-10, the furthest left any drawAt() layout extends.
      g2.drawImage( previewSprites[4][1], xp,     yp,     20 );
      g2.drawImage( previewSprites[4][1], xp,     yp + 5, 20 );
      g2.drawImage( previewSprites[4][1], xp - 5, yp + 5, 20 );
      g2.drawImage( previewSprites[4][1], xp - 10, yp + 5, 20 );
    } else if ( shape == 6 && rot == 2 ) {
      g2.drawImage( previewSprites[4][2], xp,     yp,     20 );
      g2.drawImage( previewSprites[4][2], xp + 5, yp,     20 );
      g2.drawImage( previewSprites[4][2], xp + 5, yp + 5, 20 );
      g2.drawImage( previewSprites[4][2], xp + 5, yp + 10, 20 );
    } else if ( shape == 6 && rot == 3 ) {
      // Last layout: a three-cell row with one cell under its left end. Unmatched shape and
      // rotation pairs draw nothing.
      g2.drawImage( previewSprites[4][3], xp,      yp,     20 );
      g2.drawImage( previewSprites[4][3], xp + 5,  yp,     20 );
      g2.drawImage( previewSprites[4][3], xp + 10, yp,     20 );
      g2.drawImage( previewSprites[4][3], xp,      yp + 5, 20 );
    }
  }
}
