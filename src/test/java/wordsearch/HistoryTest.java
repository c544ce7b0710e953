/*
 * Wins one group and leaves another unfinished, then after a restart checks both history rows on
 * the page from menu entry 3.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import org.junit.Test;

public class HistoryTest {
	@Test
	public void bothRowsShowAndSurviveARestart() throws Exception {
		start();
		String won = play(0);
		findAllWords();
		waitFor("the main menu", () -> state() == MAIN_MENU);
		String best = row(0);
		// A win records its seconds, never the 1200 that an unfinished game gets.
		assertTrue(best, best.matches(won + " \\d+") && !best.endsWith(" 1200"));
		String left = play(1);
		leaveGame();

		restart();
		openHistory(3);
		assertEquals(best, row(0));
		assertEquals(left + " 1200", row(1));
		key(SELECT);
		waitFor("the main menu", () -> state() == MAIN_MENU);
	}
}
