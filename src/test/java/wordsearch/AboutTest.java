package wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static wordsearch.Phone.*;

import org.junit.Test;

public class AboutTest {
	@Test
	public void aboutLinesShowAndTheLeftSoftKeyGoesBack() throws Exception {
		start();
		Object list = openList(5);
		assertEquals(UiStrings.aboutLabel, get(list, "titleText"));
		assertSame(get(cls("GameConstants"), "aboutLines"), get(list, "wordItems"));
		// all seven lines fit, so the list shows them all and does not scroll
		assertEquals(7, get(list, "visibleRows"));
		key(DOWN);
		key(SOFT_LEFT);
		waitFor("the main menu", () -> current() == game && state() == MAIN_MENU);
		assertEquals(0, get(list, "scrollOffset"));
	}
}
