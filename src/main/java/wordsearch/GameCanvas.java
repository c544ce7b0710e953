/*
 * Abstract full-screen canvas base with a shared active flag that starts true and an empty onTick
 * hook for subclasses.
 */
package wordsearch;

import com.nokia.mid.ui.FullCanvas;

public abstract class GameCanvas extends FullCanvas {
	public static boolean active;
	static {
		active = true;
	}
	
	public void onTick(){}
}
