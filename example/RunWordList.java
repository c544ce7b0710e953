import java.io.File;

import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.app.util.MIDletThread;
import org.microemu.log.Logger;

/**
 * Runs wordsearch.WordList.main as MicroEmulator hosts a MIDlet: its classes come from
 * target/classes through the emulator's MIDlet class loader, which serves their resource reads.
 * Run from the project root: java -cp "$(cat target/classpath.txt)" example/RunWordList.java
 */
public class RunWordList {
	public static void main(String[] args) throws Exception {
		MIDletClassLoader loader = new MIDletClassLoader(RunWordList.class.getClassLoader());
		loader.disableClassPreporcessing(Injected.class);
		loader.disableClassPreporcessing(MIDletThread.class);
		loader.addClassURL("org.microemu.Injected");
		loader.addURL(new File("target/classes").toURI().toURL());
		MIDletResourceLoader.classLoader = loader;
		// The loader sends a MIDlet's System.out to the emulator's log; print what WordList says.
		Logger.removeAllAppenders();
		Logger.addAppender(event -> {
			if (event.getLocation() != null && event.getLocation().getClassName().equals("wordsearch.WordList")) {
				System.out.println(event.getMessage());
			}
		});
		loader.loadClass("wordsearch.WordList").getMethod("main", String[].class).invoke(null, (Object) args);
	}
}
