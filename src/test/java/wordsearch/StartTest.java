/*
 * Launches the MIDlet and records each screen it passes, checking the order: splash, loading,
 * intro state 4, then main menu state 20.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;
import static wordsearch.Phone.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenLoadingThenIntroThenMainMenu() throws Exception {
		launch();
		List<String> seen = new ArrayList<>();
		waitFor("the main menu", () -> {
			Object shown = current();
			String step = shown == null ? null : shown.getClass().getSimpleName();
			if ("WordSearchCanvas".equals(step)) {
				int frame = (Integer) get(shown, "frameCount");
				// The first 20 frames of WordSearchCanvas count as its loading screen; later
				// frames are named by their state.
				step = frame <= 20 ? "loading" : "state " + get(shown, "state");
			}
			// A step is added only when it differs from the last one, so each screen is listed
			// once however many polls see it.
			if (step != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(step))) {
				seen.add(step);
			}
			return "state 20".equals(step);
		});
		assertEquals("[SplashScreen, loading, state 4, state 20]", seen.toString());
		waitForMenu();
	}
}
