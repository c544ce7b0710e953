/*
 * Checks that the type list's highlight follows arrow and digit keys, scrolls past the last
 * visible row, returns on the right soft key, starts on the first row when reopened, and starts
 * the highlighted group with 5.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static wordsearch.Phone.*;

import org.junit.Test;

public class TypeByKeyTest {
	@Test
	public void keysMoveScrollGoBackAndStartTheHighlightedGroup() throws Exception {
		start();
		Object list = openList(0);
		int rows = (Integer) get(list, "visibleItems");
		int[] keys = { DOWN, '8', '2', UP, DOWN };
		// DOWN and 8 move the highlight down, 2 and UP move it up, so the index goes 1, 2, 1, 0,
		// 1.
		int[] expected = { 1, 2, 1, 0, 1 };
		for (int i = 0; i < keys.length; i++) {
			key(keys[i]);
			int index = expected[i];
			waitFor("the highlight on row " + index, () -> (Integer) get(list, "selectedIndex") == index);
		}
		for (int i = 1; i < rows; i++) {
			key(DOWN);
		}
		// From row 1, rows-1 more DOWNs reach index rows, one past the window, so the top row
		// moves to 1.
		waitFor("the list to scroll", () -> (Integer) get(list, "topIndex") == 1 && (Integer) get(list, "selectedIndex") == rows);

		key(SOFT_RIGHT);
		waitFor("the main menu", () -> current() == game && state() == MAIN_MENU);

		choose(0);
		waitFor("the type list", () -> current() == list && (Integer) get(list, "selectedIndex") == 0);
		key(DOWN);
		key('5');
		waitFor("the game", () -> current() == game && state() == PLAYING);
		// DOWN then 5 starts the second group.
		String group = ((String[]) get(game, "groupNames"))[1];
		assertEquals(group, get(game, "currentGroup"));
		// group 1 of res/words.txt has the line ":240"
		assertEquals(240000L, get(get(game, "timer"), "durationMs"));
	}
}
