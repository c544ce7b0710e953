package wordsearch;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator inside the test's JVM and presses its keys as the phone does.
 * The game's classes live in the MIDlet class loader, so their fields are read by reflection.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static final int MAIN_MENU = 20, PLAYING = 30, EXIT_CONFIRM = 50;

	/** The WordSearchCanvas of the running MIDlet. */
	static Object game;

	static void start() throws Exception {
		launch();
		waitForMenu();
	}

	static void launch() {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--appclasspath", "target/classes", "wordsearch.WordSearch" });
	}

	/** Leaves through the menu's exit entry and starts the MIDlet again, keeping the record store. */
	static void restart() throws Exception {
		choose(6);
		waitFor("the MIDlet to end", () -> display() == null || current() != game);
		Method instance = Common.class.getDeclaredMethod("getInstance");
		instance.setAccessible(true);
		((Common) instance.invoke(null)).initMIDlet(true);
		waitForMenu();
	}

	static void waitForMenu() throws Exception {
		waitFor("the main menu", () -> current() != null && current().getClass().getName().equals("wordsearch.WordSearchCanvas")
				&& (Integer) get(current(), "state") == MAIN_MENU);
		game = current();
		waitFor("the main menu page", Phone::atMainMenu);
	}

	/** The main menu is shown and MenuScreen is on its page, so the next key goes to it. */
	static boolean atMainMenu() throws Exception {
		Object screen = get(cls("WordSearchCanvas"), "screen");
		Object label = ((java.util.Hashtable) get(screen, "labels")).get("Main_Menu");
		return state() == MAIN_MENU && current() == game && get(cls("MenuScreen"), "currentMenu").toString().equals(label);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Object current() {
		return display() == null ? null : display().getCurrent();
	}

	static int state() throws Exception {
		return (Integer) get(game, "state");
	}

	/** The menu page that MenuScreen shows now. */
	static Object page() throws Exception {
		return get(get(cls("WordSearchCanvas"), "screen"), "currentPage");
	}

	/** Chooses an entry of the main menu as a player does: down until it is highlighted, then select. */
	static void choose(int entry) throws Exception {
		waitFor("the main menu", Phone::atMainMenu);
		while ((Integer) get(page(), "currentItem") != entry) {
			int item = (Integer) get(page(), "currentItem");
			key(DOWN);
			waitFor("the highlight to move", () -> (Integer) get(page(), "currentItem") != item);
		}
		key(SELECT);
	}

	/** Chooses a main menu entry that ListCanvas shows, and returns the ListCanvas. */
	static Object openList(int entry) throws Exception {
		choose(entry);
		waitFor("the list screen", () -> current().getClass().getSimpleName().equals("ListCanvas"));
		return current();
	}

	/** Chooses a main menu entry that shows the history, and waits until its page is up. */
	static void openHistory(int entry) throws Exception {
		choose(entry);
		waitFor("the history page", () -> state() == 70 && (Integer) get(page(), "timeoutValue") == 100);
	}

	/** Opens the type list and starts the group at index, returning its name. */
	static String play(int index) throws Exception {
		openList(0);
		for (int i = 0; i < index; i++) {
			key(DOWN);
		}
		key(SELECT);
		waitFor("the game", () -> current() == game && state() == PLAYING && (Boolean) get(game, "inGame"));
		return ((String[]) get(game, "groupNames"))[index];
	}

	static void findAllWords() throws Exception {
		findWords(((Vector) get(cls("PuzzleScreen"), "words")).size());
	}

	/** Finds the first count hidden words with the cursor keys, as a player does. */
	static void findWords(int count) throws Exception {
		Vector words = (Vector) get(cls("PuzzleScreen"), "words");
		for (int i = 0; i < count; i++) {
			Object word = words.elementAt(i);
			moveTo(get(word, "startPoint"));
			key(SELECT);
			moveTo(get(word, "endPoint"));
			key(SELECT);
			waitFor("the word to be struck through", () -> (Boolean) get(word, "placed"));
		}
	}

	static void moveTo(Object point) throws Exception {
		Object board = get(cls("WordSearchCanvas"), "board");
		int x = (Integer) get(point, "x"), y = (Integer) get(point, "y");
		for (;;) {
			int cx = (Integer) get(board, "cursorX"), cy = (Integer) get(board, "cursorY");
			int dx = x - cx / 14, dy = y - cy / 14;
			if (dx == 0 && dy == 0) {
				return;
			}
			key(dx > 0 ? RIGHT : dx < 0 ? LEFT : dy > 0 ? DOWN : UP);
			waitFor("the cursor to move", () -> (Integer) get(board, "cursorX") != cx || (Integer) get(board, "cursorY") != cy);
		}
	}

	/** Leaves a running game through the prompt's second entry. */
	static void leaveGame() throws Exception {
		key(SOFT_RIGHT);
		waitFor("the leave prompt", () -> state() == EXIT_CONFIRM && (Integer) get(page(), "currentItem") == 0);
		key(DOWN);
		key(SELECT);
		waitFor("the main menu", () -> state() == MAIN_MENU);
	}

	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
	}

	static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
	}

	/** A row of the history: the group's name and its time. */
	static String row(int rank) throws Exception {
		Object entry = ((Object[]) get(get(game, "scores"), "entries"))[rank];
		return get(entry, "name") + " " + get(entry, "score");
	}

	static Class<?> cls(String name) throws Exception {
		return game.getClass().getClassLoader().loadClass("wordsearch." + name);
	}

	/** Reads a field of an object, or a static field when target is a Class. */
	static Object get(Object target, String name) throws Exception {
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target instanceof Class ? null : target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
