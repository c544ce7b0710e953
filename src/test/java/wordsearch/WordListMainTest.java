/*
 * Runs example/RunWordList.java in a new JVM with the test's class path and checks its output is
 * exactly the lines of res/words.txt, read as UTF-16 and split on CRLF.
 */
package wordsearch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WordListMainTest {
	@Test
	public void theExamplePrintsEveryLineOfTheWordFile() throws Exception {
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "example/RunWordList.java").redirectError(new File("target/RunWordList.err")).start();
		// Output is read in full before waitFor, so a full pipe cannot block the child; stderr
		// goes to a file.
		List<String> printed = Arrays.asList(new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"));
		assertEquals(0, run.waitFor());
		String file = new String(Files.readAllBytes(Paths.get("src/main/resources/res/words.txt")), StandardCharsets.UTF_16);
		assertEquals(Arrays.asList(file.split("\r\n")), printed);
	}
}
