/*
 * Toggles sound three times through menu entry 1, checking the label each time, then plays and
 * leaves a game, which saves the scores, and restarts to see that sound stays off.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static wordsearch.Phone.*;

import org.junit.Test;

public class SoundTest {
	@Test
	public void soundTogglesAndStaysOffAfterScoresAreSavedAndARestart() throws Exception {
		start();
		assertEquals("音效开", item(1));
		for (String label : new String[] { "音效关", "音效开", "音效关" }) {
			choose(1);
			waitFor(label, () -> label.equals(item(1)));
		}
		assertEquals(false, get(cls("SoundPlayer"), "enabled"));
		play(0);
		leaveGame();

		restart();
		assertEquals(false, get(cls("SoundPlayer"), "enabled"));
		waitFor("音效关", () -> "音效关".equals(item(1)));
	}

	private static String item(int index) throws Exception {
		return (String) ((java.util.Vector) get(page(), "items")).elementAt(index);
	}
}
