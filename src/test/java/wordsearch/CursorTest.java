/*
 * Checks that each arrow key and its digit twin (6, 8, 4, 2) moves the board cursor one cell,
 * walking the top-left 3x3 cells round a square and back to the start.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static wordsearch.Phone.*;

import org.junit.Test;

public class CursorTest {
	@Test
	public void eachArrowAndDigitMovesOneCellItsOwnWay() throws Exception {
		start();
		play(0);
		Object board = get(cls("WordSearchCanvas"), "board");
		assertEquals("column 0, row 0", cell(board));
		int[] keys = { RIGHT, '6', DOWN, '8', LEFT, '4', UP, '2' };
		String[] cells = { "1, row 0", "2, row 0", "2, row 1", "2, row 2", "1, row 2", "0, row 2", "0, row 1", "0, row 0" };
		for (int i = 0; i < keys.length; i++) {
			String before = cell(board);
			key(keys[i]);
			// Waiting for a change first means a key the game has not handled yet is not read as a
			// wrong cell.
			waitFor("the cursor to move", () -> !cell(board).equals(before));
			assertEquals("key " + keys[i], "column " + cells[i], cell(board));
		}
	}

	private static String cell(Object board) throws Exception {
		// cursorX and cursorY count 14 per cell, so a cursorX of 28 reads as column 2.
		return "column " + (Integer) get(board, "cursorX") / 14 + ", row " + (Integer) get(board, "cursorY") / 14;
	}
}
