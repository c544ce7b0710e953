/*
 * Opens the help from menu entry 2, checks its title and lines, scrolls it with DOWN, 8 and UP,
 * and returns to the menu with the left soft key.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static wordsearch.Phone.*;

import org.junit.Test;

public class HelpTest {
	@Test
	public void helpLinesScrollAndTheLeftSoftKeyGoesBack() throws Exception {
		start();
		Object list = openList(2);
		assertEquals(UiStrings.helpLabel, get(list, "secondTitle"));
		assertSame(get(cls("GameConstants"), "HELP_LINES"), get(list, "secondItems"));
		// DOWN and 8 each scroll one line, so the offset reaches 2.
		key(DOWN);
		key('8');
		waitFor("two lines scrolled", () -> (Integer) get(list, "secondScrollOffset") == 2);
		key(UP);
		waitFor("one line back", () -> (Integer) get(list, "secondScrollOffset") == 1);
		key(SOFT_LEFT);
		waitFor("the main menu", () -> current() == game && state() == MAIN_MENU);
	}
}
