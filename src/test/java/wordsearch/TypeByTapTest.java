/*
 * Taps the type list below its rows to scroll down, above them to move up, then taps a row to
 * start its group.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static wordsearch.Phone.*;

import org.junit.Test;

public class TypeByTapTest {
	@Test
	public void tapsBelowAndAboveScrollAndATapOnARowStartsItsGroup() throws Exception {
		start();
		Object list = openList(0);
		int rows = (Integer) get(list, "visibleItems");
		int step = (Integer) get(list, "itemHeight") + 3;
		// The test takes rows as starting at y 43 and spaced itemHeight plus 3 apart, so 10 pixels
		// past the last row is below the list.
		int below = 43 + rows * step + 10;
		for (int i = 0; i < rows; i++) {
			tap(88, below);
		}
		waitFor("the list to scroll down", () -> (Integer) get(list, "topIndex") == 1);
		tap(88, 30);
		waitFor("the highlight to move up", () -> (Integer) get(list, "selectedIndex") == rows - 1);

		// Aims at the middle of the third visible row; with the top at 1, that row is group 3.
		tap(60, 43 + 2 * step + step / 2);
		waitFor("the game", () -> current() == game && state() == PLAYING);
		assertEquals(((String[]) get(game, "groupNames"))[3], get(game, "currentGroup"));
	}
}
