/*
 * Wins a game so both history rows name its group, clears them through menu entry 4, then restarts
 * to check the cleared rows were stored.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import org.junit.Test;

public class ClearHistoryTest {
	@Test
	public void clearingEmptiesBothRowsAndSavesThem() throws Exception {
		start();
		String group = play(0);
		findAllWords();
		waitFor("the main menu", Phone::atMainMenu);
		assertTrue(row(0).startsWith(group) && row(1).startsWith(group));

		openHistory(4);
		// A cleared row shows a blank name and the time 1200.
		assertEquals("----- 1200", row(0));
		assertEquals("----- 1200", row(1));
		key(SELECT);
		restart();
		assertEquals("----- 1200", row(0));
		assertEquals("----- 1200", row(1));
	}
}
