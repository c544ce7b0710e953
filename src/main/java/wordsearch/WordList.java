/*
 * Loads word-search vocabulary from a resource of 16-bit little-endian characters and splits it
 * into named groups, each with a time limit in seconds and a list of words. loadWords and
 * readWords assemble lines and pass each one to parseLine. parseLine keeps the group under
 * construction in the current* fields and stores finished groups in an OrderedTable keyed by name,
 * so getGroupNames returns names in file order. Word notes are stored along the way in
 * WordSearchCanvas.wordNotes. Separately, decodeString and decryptBytes unscramble hex text using
 * a small number generator whose state is the seed field.
 */
package wordsearch;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class WordList {
	public class WordGroup {
		private int seconds;
		private String name;
		private Vector words;

		public WordGroup(final String title, final String seconds, final Vector words) {
			this.words = words;
			// With no ":" line the time is DEFAULT_SECONDS. Otherwise the leading ":" is stripped,
			// so ":120" gives 120. A non-numeric value throws NumberFormatException.
			if (seconds == null) {
				this.seconds = DEFAULT_SECONDS;
			} else {
				this.seconds = Integer.parseInt(seconds.substring(1));
			}
			// title is the raw "#name" line, so dropping its first character gives the name, e.g.
			// "#Animals" becomes "Animals".
			this.name = title.substring(1);
		}

		public int getSeconds() {
			return this.seconds;
		}

		public String getName() {
			return this.name;
		}

		public Vector getWords() {
			return this.words;
		}
	}

	private static final int DEFAULT_SECONDS = 300;
	/**
	 * Groups by name in the order their names first appeared. A repeated group name replaces the
	 * earlier group but keeps its position.
	 */
	private OrderedTable groups;
	/**
	 * Group under construction by parseLine. currentWords stays null until the first '#' line,
	 * which is how word lines before it are skipped.
	 */
	private Vector currentWords;
	int wordCount;
	private String currentTitle;
	private String currentSeconds;
	/**
	 * State of nextRandom. Each decode call reseeds it from its own first two hex digits, so
	 * earlier calls do not affect the result.
	 */
	private int seed;

	/**
	 * isExternal selects readWords on the resource at path. Otherwise loadWords runs, which does
	 * not use path and always opens /res/words.txt. Load failures are swallowed, leaving the table
	 * empty or partly filled.
	 */
	public WordList(final String path, final boolean isExternal) {
		this.groups = new OrderedTable();
		if (isExternal) {
			this.loadResource(path);
		} else {
			this.loadWords(path);
		}
	}

	/**
	 * The first two hex digits seed nextRandom, and the remaining characters are unscrambled by
	 * swapping pairs of positions and then read as hex. Any exception yields null, including an
	 * odd number of remaining characters (index[j + 1] runs past the array) or a non-hex digit.
	 */
	private byte[] decryptBytes(final String cipher) {
		byte[] plain;
		try {
			this.seed = this.toUnsigned(this.parseHex(cipher.substring(0, 2))[0]);
			final byte[] extras = cipher.substring(2).getBytes();
			final int cLength = cipher.length() - 2;
			final int[] index = new int[cLength];
			int j;
			for (j = 0; j < cLength; ++j) {
				// Indices are filled back to front, so the first generated value lands in the last
				// slot. With four characters, the swaps are index[0] with index[1], then index[2]
				// with index[3].
				index[cLength - j - 1] = this.nextRandom() % extras.length;
			}
			for (j = 0; j < cLength; j += 2) {
				final byte merge = extras[index[j]];
				extras[index[j]] = extras[index[j + 1]];
				extras[index[j + 1]] = merge;
			}
			plain = this.parseHex(new String(extras));
		} catch (Exception ex) {
			plain = null;
		}
		return plain;
	}

	/**
	 * Turns the bytes into upper-case hex and unscrambles that. A null array makes toHex throw, so
	 * cipherHex stays null and decryptBytes returns null.
	 */
	private byte[] decryptWithPassword(final byte[] cipher) {
		String cipherHex = null;
		try {
			cipherHex = this.toHex(cipher);
		} catch (Exception ex) {
		}
		return this.decryptBytes(cipherHex);
	}

	/**
	 * Uses the same unscrambling as decryptBytes, but turns the bytes into a String with the
	 * platform default encoding and returns "??" on any failure instead of null.
	 */
	public String decodeString(final String encrypted) {
		String result;
		try {
			this.seed = this.toUnsigned(this.parseHex(encrypted.substring(0, 2))[0]);
			final byte[] extras = encrypted.substring(2).getBytes();
			final int cLength = encrypted.length() - 2;
			final int[] index = new int[cLength];
			int j;
			for (j = 0; j < cLength; ++j) {
				index[cLength - j - 1] = this.nextRandom() % extras.length;
			}
			for (j = 0; j < cLength; j += 2) {
				final byte merge = extras[index[j]];
				extras[index[j]] = extras[index[j + 1]];
				extras[index[j + 1]] = merge;
			}
			result = new String(this.parseHex(new String(extras)));
		} catch (Exception ex) {
			result = "??";
		}
		return result;
	}

	/**
	 * Returns -1 for a name that has no stored group.
	 */
	public int getSeconds(final String groupName) {
		final WordGroup group = (WordGroup) this.groups.get(groupName);
		if (group == null) {
			return -1;
		}
		return group.getSeconds();
	}

	public String[] getGroupNames() {
		final String[] result = new String[this.groups.size()];
		int i = 0;
		String name;
		// Walks the key Vector, so names come out in the order the groups were first stored. The
		// for-update stores each name after the body reads it.
		for (Enumeration keys = this.groups.keysEnumeration(); keys.hasMoreElements(); result[i++] = name) {
			name = (String) keys.nextElement();
		}
		return result;
	}

	/**
	 * Returns null for an unknown name. Otherwise it returns the group's own Vector, so changes
	 * made by the caller show up in later calls.
	 */
	public Vector getWords(final String groupName) {
		final WordGroup group = (WordGroup) this.groups.get(groupName);
		if (group == null) {
			return null;
		}
		return group.getWords();
	}

	/**
	 * Reads two hex digits per byte, e.g. "0AFF" gives {10, -1}. A trailing odd digit is ignored,
	 * and a bad digit throws a plain Exception.
	 */
	private byte[] parseHex(final String hex) throws Exception {
		final byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; ++i) {
			final String sub = hex.substring(i * 2, i * 2 + 2);
			byte val = 0;
			try {
				val = (byte) Integer.parseInt(sub, 16);
			} catch (NumberFormatException ex) {
				throw new Exception("");
			}
			result[i] = val;
		}
		return result;
	}

	/**
	 * Each byte becomes two digits: 10 gives "a", padded to "0a" and upper-cased at the end to
	 * "0A"; -1 becomes 255, then "ff", then "FF".
	 */
	String toHex(final byte[] input) {
		final StringBuffer result = new StringBuffer();
		for (int i = 0; i < input.length; ++i) {
			final String char_value = Integer.toHexString(this.toUnsigned(input[i]));
			if (char_value.length() == 1) {
				result.append("0");
				result.append(char_value);
			} else {
				result.append(char_value);
			}
		}
		return result.toString().toUpperCase();
	}

	/**
	 * Clears the group under construction before parsing. The groups table itself is not cleared.
	 */
	private void loadWords(final String name) {
		this.currentTitle = null;
		this.currentSeconds = null;
		this.currentWords = null;

		final StringBuffer temp = new StringBuffer();
		final byte[] buf = new byte[2];
		int cursor = 0;
		try {
			// A missing resource gives a null stream, so the next read throws and the empty catch
			// below leaves the table unchanged.
			final InputStream fis = temp.getClass().getResourceAsStream("/res/words.txt");
			// the first two bytes are skipped
			fis.read(buf, 0, 2);
			while (cursor != -1) {
				// text is read as little-endian 16-bit characters
				cursor = fis.read(buf, 0, 2);
				// The shift sign-extends buf[1], but the char cast keeps only the low 16 bits,
				// e.g. bytes 0x41, 0x00 give 'A'. At end of stream buf still holds the previous
				// pair, which is why appending is guarded by cursor != -1.
				char char_value = (char) (buf[1] << 8 | (buf[0] & 0xFF));
				// Only a '\r' followed by '\n' ends a line. The character read after a '\r' is
				// never added to temp.
				if (char_value == '\r') {
					cursor = fis.read(buf, 0, 2);
					char_value = (char) (buf[1] << 8 | (buf[0] & 0xFF));
					if (char_value == '\n') {
						System.out.println(new String(temp));
						this.parseLine(temp.toString().trim());
						temp.delete(0, temp.length());
					}
				} else if (cursor != -1) {
					temp.append(char_value);
				}
			}
			// The last line has no line ending. The last group is stored only here, because
			// parseLine stores a group only when the next "#" line arrives. With no "#" line at
			// all, the WordGroup constructor throws.
			this.parseLine(new String(temp).trim());
			final WordGroup newGroup = new WordGroup(this.currentTitle, this.currentSeconds, this.currentWords);
			this.groups.put(newGroup.getName(), newGroup);
			fis.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads and parses the same way as loadWords, but from a stream the caller supplies, which is
	 * closed on both success and failure.
	 */
	private void readWords(final InputStream is) {
		this.currentTitle = null;
		this.currentSeconds = null;
		this.currentWords = null;

		final StringBuffer temp = new StringBuffer();
		final byte[] buf = new byte[2];
		int cursor = 0;
		try {
			// the first two bytes are skipped
			is.read(buf, 0, 2);
			while (cursor != -1) {
				// text is read as little-endian 16-bit characters
				cursor = is.read(buf, 0, 2);
				char char_value = (char) (buf[1] << 8 | (buf[0] & 0xFF));
				if (char_value == '\r') {
					cursor = is.read(buf, 0, 2);
					char_value = (char) (buf[1] << 8 | (buf[0] & 0xFF));
					if (char_value == '\n') {
						System.out.println(temp.toString());
						this.parseLine(temp.toString().trim());
						temp.delete(0, temp.length());
					}
				} else if (cursor != -1) {
					temp.append(char_value);
				}
			}
			// As in loadWords, the last group is stored only after the loop ends.
			this.parseLine(temp.toString().trim());
			final WordGroup newGroup = new WordGroup(this.currentTitle, this.currentSeconds, this.currentWords);
			this.groups.put(newGroup.getName(), newGroup);
			is.close();
		} catch (Exception ex) {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A missing resource gives a null stream, and readWords then fails inside its try and stores
	 * nothing.
	 */
	private void loadResource(final String resPath) {
		final InputStream stream = this.getClass().getResourceAsStream(resPath);
		this.readWords(stream);
	}

	/**
	 * Builds a list with isExternal false, so /res/words.txt is read rather than the given path,
	 * then looks up each group and discards the results.
	 */
	public static void main(final String[] args) {
		final WordList dict = new WordList("/res/words.bin", false);
		final String[] names = dict.getGroupNames();
		for (int i = 0; i < names.length; ++i) {
			final String text = names[i];
			dict.getWords(text);
			dict.getSeconds(text);
		}
	}

	/**
	 * Line format: "#name" starts a group, ":seconds" sets its time, and other non-empty lines are
	 * "word#note". Lines before the first "#" are dropped.
	 */
	private void parseLine(final String text) {
		// A new '#' line stores the previous group, then starts a fresh word Vector with no time
		// set.
		if (text.startsWith("#")) {
			if (this.currentTitle != null) {
				final WordGroup newGroup = new WordGroup(this.currentTitle, this.currentSeconds, this.currentWords);
				this.groups.put(newGroup.getName(), newGroup);
			}
			this.currentTitle = text;
			this.currentSeconds = null;
			this.currentWords = new Vector();
		} else if (text.startsWith(":")) {
			// The ':' stays attached here and WordGroup strips it. A later ':' line in the same
			// group overrides an earlier one, and a ':' line before the first '#' is reset when
			// that '#' line arrives.
			this.currentSeconds = text;
		} else if (this.currentWords != null && text.length() > 0) {
			// indexOf finds the first '#', so "CAT#a#b" gives word "CAT" and note "(a#b)", and
			// "DOG#" gives note "". A line with no '#' makes substring(0, -1) throw, which ends
			// the whole load in the caller's catch.
			final int index = text.indexOf("#");
			String note;
			if (text.endsWith("#")) {
				note = "";
			} else {
				note = new StringBuffer().append("(")
						.append(text.substring(index + 1, text.length()))
						.append(")").toString();
			}
			final String word = text.substring(0, index);
			// Notes are keyed by the upper-cased word in one table shared by all groups, so a word
			// found in two groups keeps the later group's note.
			WordSearchCanvas.wordNotes.put(word.toUpperCase(), note);
			this.currentWords.addElement(word);
		}
	}

	private int nextRandom() {
		// Multiplies the state by 171 modulo 30269, e.g. seed 2 gives 342 and then 28213. A seed
		// of 0 stays 0, which makes every index 0.
		this.seed = this.seed * 171 % 30269;
		return this.seed;
	}

	private int toUnsigned(final byte x) {
		// Maps a signed byte to 0 to 255, e.g. -1 gives 255.
		return (x < 0) ? (256 + x) : x;
	}
}
