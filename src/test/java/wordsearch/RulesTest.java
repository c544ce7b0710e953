/*
 * Tests the game's rules by calling its own objects through reflection: word placement and
 * selection on the grid, reading the word file, painting short lists, and menu wrap-around with
 * the history page's timer. The game starts once for the whole class, so every test shares one
 * emulator and its state.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, each group through the running game's own objects. */
public class RulesTest {
	@BeforeClass
	public static void startTheGame() throws Exception {
		start();
	}

	@Test
	public void gridPlacesWordsInStraightLinesDropsTooLongOnesAndMatchesSelectionsFromEitherEnd() throws Exception {
		Object board = get(cls("WordSearchCanvas"), "board");
		Vector<String> given = new Vector<>(Arrays.asList("ELEPHANTINE", "CAT", "HORSE", "GIRAFFE"));
		// Calls startGame with a chosen list instead of a group from the word file, so the test
		// knows every word.
		board.getClass().getMethod("startGame", Vector.class).invoke(board, given);
		Vector words = (Vector) get(cls("PuzzleScreen"), "words");
		// ELEPHANTINE has 11 letters and the grid is 10 cells wide, so only CAT, HORSE and GIRAFFE
		// are placed.
		assertEquals("the 11-letter word fits nowhere in 10x10", 3, words.size());
		char[][] grid = (char[][]) get(get(board, "grid"), "grid");
		for (Object word : words) {
			String letters = (String) get(word, "letters");
			int x = (Integer) get(get(word, "startPoint"), "x"), y = (Integer) get(get(word, "startPoint"), "y");
			// signum turns the start-to-end offset into a one-cell step; start (2,5) and end (2,1)
			// give dx 0, dy -1, so reading walks upward.
			int dx = Integer.signum((Integer) get(get(word, "endPoint"), "x") - x);
			int dy = Integer.signum((Integer) get(get(word, "endPoint"), "y") - y);
			// Both steps zero would read the same cell again and again instead of along a line.
			assertTrue(dx != 0 || dy != 0);
			StringBuilder read = new StringBuilder();
			for (int i = 0; i < letters.length(); i++) {
				// The grid is indexed row first, so y picks the row and x the column.
				read.append(grid[y + i * dy][x + i * dx]);
			}
			assertEquals(letters, read.toString());
		}

		// CAT is placed first because ELEPHANTINE was dropped.
		Object cat = words.elementAt(0);
		// Begins and ends on CAT's first cell, a selection of a single cell.
		select(board, get(cat, "startPoint"), get(cat, "startPoint"));
		assertFalse("one cell is no word", (Boolean) get(cat, "placed"));
		// Selecting from the last letter back to the first must still match CAT.
		select(board, get(cat, "endPoint"), get(cat, "startPoint"));
		assertTrue("a word marked from its last letter counts", (Boolean) get(cat, "placed"));
		assertEquals(1, get(board, "foundCount"));
	}

	private static void select(Object board, Object from, Object to) throws Exception {
		// as the cursor does: the selection's end moves with it, and finishSelection takes that end
		for (Object[] end : new Object[][] { { "beginSelection", from }, { "extendSelection", to }, { "finishSelection", to } }) {
			// Turns a cell into the pixel at its centre, 14 per cell plus 7; cell (2,3) becomes
			// (35,49).
			int x = (Integer) get(end[1], "x") * 14 + 7, y = (Integer) get(end[1], "y") * 14 + 7;
			board.getClass().getMethod((String) end[0], int.class, int.class).invoke(board, x, y);
		}
	}

	@Test
	public void wordFileGivesGroupsInOrderTheirSecondsWordsAndNotes() throws Exception {
		Object words = get(game, "words");
		String[] names = (String[]) words.getClass().getMethod("getGroupNames").invoke(words);
		// res/words.txt holds 13 groups; the first and last names fix their order.
		assertEquals(13, names.length);
		assertEquals("水果", names[0]);
		assertEquals("极速挑战", names[12]);
		java.lang.reflect.Method seconds = words.getClass().getMethod("getSeconds", String.class);
		assertEquals("no ':' line", 300, seconds.invoke(words, "水果"));
		assertEquals(240, seconds.invoke(words, "动物"));
		assertEquals("no such group", -1, seconds.invoke(words, "无"));
		Vector group = (Vector) words.getClass().getMethod("getWords", String.class).invoke(words, "水果");
		assertEquals("[APPLE, BANANA, GRAPE, LEMON, MANGO, PEACH, PEAR]", group.toString());
		// wordNotes is a static table on WordSearchCanvas, keyed by the upper-case word.
		assertEquals("(苹果)", ((java.util.Hashtable) get(cls("WordSearchCanvas"), "wordNotes")).get("APPLE"));
	}

	@Test
	public void listScreensDrawListsShorterThanTheirWindow() throws Exception {
		waitFor("the main menu", Phone::atMainMenu);
		Object list = get(game, "listCanvas");
		// A 176 by 208 off-screen image gives paint a Graphics without drawing on the display.
		Graphics g = Image.createImage(176, 208).getGraphics();
		Method paint = list.getClass().getMethod("paint", Graphics.class);
		// Three lines are fewer than the window holds; the test passes if paint throws nothing for
		// either list.
		list.getClass().getMethod("showSecondList", String.class, String[].class).invoke(list, "", new String[] { "a", "b", "c" });
		paint.invoke(list, g);
		list.getClass().getMethod("showMenu", String[].class).invoke(list, (Object) new String[] { "CAT", "DOG", "OWL" });
		paint.invoke(list, g);
		// Returns to the main menu so whichever test runs next finds it there.
		key(SOFT_RIGHT);
		waitFor("the main menu", Phone::atMainMenu);
	}

	@Test
	public void menuWrapsAroundKeepsItsPlaceAndHistoryWaitsForAKey() throws Exception {
		waitFor("the main menu", Phone::atMainMenu);
		key(UP);
		// From entry 0, UP wraps to the last of the seven entries, index 6.
		waitFor("the highlight to wrap to the last entry", () -> (Integer) get(page(), "currentItem") == 6);
		key(DOWN);
		waitFor("the highlight to wrap to the first entry", () -> (Integer) get(page(), "currentItem") == 0);
		key('8');
		waitFor("8 to move the highlight after an arrow key", () -> (Integer) get(page(), "currentItem") == 1);
		key('2');
		waitFor("2 to move it back", () -> (Integer) get(page(), "currentItem") == 0);

		openHistory(3);
		Object history = page();
		// timeoutCounter counts down; seeing it below 3 and then above 50 shows it ran out and was
		// reloaded while state stayed 70, the history page.
		waitFor("the history page's timer to run out", () -> (Integer) get(history, "timeoutCounter") < 3);
		waitFor("the history page's timer to start again", () -> (Integer) get(history, "timeoutCounter") > 50);
		assertEquals(70, state());
		key(SELECT);
		waitFor("the main menu", Phone::atMainMenu);
		// Entry 3 opened the history, so the highlight comes back on 3.
		assertEquals("the main menu keeps its place", 3, get(page(), "currentItem"));
	}
}
