/*
 * Starts group 0 and checks its clock length, that the grid holds only capital letters, that a
 * found word counts and flashes the smiley, and that finding it again counts nothing while the
 * clock runs.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import org.junit.Test;

public class PlayTest {
	@Test
	public void markingAWordsEndsStrikesItThroughAndTheClockCountsDown() throws Exception {
		start();
		play(0);
		Object timer = get(game, "timer");
		// group 0 of res/words.txt has no ":" line, so it gets 300 seconds
		assertEquals(300000L, get(timer, "durationMs"));
		Object board = get(cls("WordSearchCanvas"), "board");
		// Each row must be exactly ten letters A to Z, so no cell is left blank.
		for (char[] line : (char[][]) get(get(board, "grid"), "grid")) {
			assertTrue(new String(line), new String(line).matches("[A-Z]{10}"));
		}
		findWords(1);
		assertEquals(1, get(board, "foundCount"));
		assertNotEquals("the smiley to flash", 0, get(get(board, "grid"), "flashType"));
		findWords(1);
		waitFor("the second marking to end", () -> !(Boolean) get(get(board, "grid"), "selecting"));
		// Marking the same word twice must not raise the count past 1.
		assertEquals("a word marked again counts once", 1, get(board, "foundCount"));
		waitFor("the clock to count down", () -> (Long) get(timer, "remainingMs") < 299000);
		assertEquals(PLAYING, state());
	}
}
