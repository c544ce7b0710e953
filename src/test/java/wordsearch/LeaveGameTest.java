/*
 * Checks the leave prompt from the right soft key: the clock stops while it shows, SELECT resumes
 * losing under a second, and hiding the game raises it too, whose second entry records the group
 * unfinished.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wordsearch.Phone.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class LeaveGameTest {
	@Test
	public void thePromptStopsTheClockResumesOrRecordsUnfinished() throws Exception {
		start();
		String group = play(0);
		Object timer = get(game, "timer");
		// Waiting below 299500 ensures the clock has run, so a stopped clock cannot be confused
		// with one that never started.
		waitFor("the clock to run", () -> (Long) get(timer, "remainingMs") < 299500);
		key(SOFT_RIGHT);
		waitFor("the leave prompt", () -> state() == EXIT_CONFIRM);
		long stopped = (Long) get(timer, "remainingMs");
		Thread.sleep(1500);
		assertEquals(stopped, get(timer, "remainingMs"));
		key(SELECT);
		waitFor("the game to go on", () -> state() == PLAYING && (Long) get(timer, "remainingMs") != stopped);
		assertTrue(stopped - (Long) get(timer, "remainingMs") < 1000);

		// a call or another program hides the game
		display().setCurrent(new Form("call"));
		waitFor("the leave prompt", () -> state() == EXIT_CONFIRM);
		display().setCurrent((Displayable) game);
		waitFor("the game's screen", () -> current() == game);
		key(DOWN);
		key(SELECT);
		waitFor("the main menu", () -> state() == MAIN_MENU);
		// An unfinished group goes in the second history row with 1200.
		assertEquals(group + " 1200", row(1));
	}
}
