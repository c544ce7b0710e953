/*
 * Wins group 0 and checks it passes states 40 and 60 and fills both history rows, then wins group
 * 1 more slowly and checks that only state 40 shows and that the slower time takes the second row.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class WinTest {
	@Test
	public void aFasterWinIsANewRecordAndASlowerOneTakesTheSecondRow() throws Exception {
		start();
		String first = play(0);
		Set<Integer> states = win();
		assertTrue(states.toString(), states.contains(40) && states.contains(60));
		String best = row(0);
		assertTrue(best, best.matches(first + " \\d+"));
		assertEquals(best, row(1));

		String second = play(1);
		// One second more than the record; a 12-second best means sleeping 13 seconds, so the
		// second win is slower.
		int seconds = Integer.parseInt(best.split(" ")[1]) + 1;
		Thread.sleep(seconds * 1000L);
		states = win();
		assertTrue(states.toString(), states.contains(40) && !states.contains(60));
		assertEquals(best, row(0));
		assertTrue(row(1), row(1).matches(second + " \\d+"));
		assertTrue(row(1), Integer.parseInt(row(1).split(" ")[1]) >= seconds);
	}

	/** Finds every word and returns the states passed on the way back to the main menu. */
	private static Set<Integer> win() throws Exception {
		findAllWords();
		Set<Integer> states = new HashSet<>();
		// Polls the state until the main menu, collecting every state seen on the way.
		waitFor("the main menu", () -> {
			states.add(state());
			return state() == MAIN_MENU;
		});
		return states;
	}
}
