/*
 * Chooses the main menu's last entry, 6, and waits until the emulator's current MIDlet is no
 * longer WordSearch.
 */
package wordsearch;

import static wordsearch.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void theExitEntryEndsTheMidlet() throws Exception {
		start();
		choose(6);
		waitFor("the MIDlet to end", () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("wordsearch.WordSearch"));
	}
}
