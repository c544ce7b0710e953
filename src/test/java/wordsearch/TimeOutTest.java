/*
 * Lets the 20-second last group run out, checks the time-out state 35 and the unfinished 1200 row,
 * then starts group 0 to check its clock begins again at the full 300 seconds.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import org.junit.Test;

public class TimeOutTest {
	@Test
	public void timeOutRecordsUnfinishedAndTheNextGameRunsItsFullTime() throws Exception {
		start();
		// the last group of res/words.txt has the line ":20"
		String group = play(12);
		assertEquals(20000L, get(get(game, "timer"), "durationMs"));
		waitFor("the time-out box", () -> state() == 35);
		waitFor("the main menu", () -> state() == MAIN_MENU);
		assertEquals(group + " 1200", row(1));

		play(0);
		Thread.sleep(1000);
		assertEquals(PLAYING, state());
		assertTrue((Long) get(get(game, "timer"), "remainingMs") > 295000);
	}
}
