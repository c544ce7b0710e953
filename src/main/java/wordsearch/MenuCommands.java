/*
 * Creates the shared menu Command objects once, when the class loads, taking their labels from
 * UiStrings; reading those labels triggers UiStrings' own static initialiser first, so no label is
 * null here. All six commands share priority 1.
 */
package wordsearch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

public class MenuCommands {
	public static Command addCommand;
	public static Command okCommand;
	public static Command selectCommand;
	public static Command backCommand;
	public static Command altBackCommand;
	public static Command exitCommand;
	
	static {
		// The third argument is the priority.
		exitCommand = new Command(UiStrings.exitLabel, Command.EXIT, 1);
		addCommand = new Command(UiStrings.addLabel, Command.SCREEN, 1);
		selectCommand = new Command(UiStrings.selectLabel, Command.SCREEN, 1);
		backCommand = new Command(UiStrings.backLabel, Command.BACK, 1);
		// A separate object from backCommand with the same label and type, so a listener can tell
		// the two apart by reference.
		altBackCommand = new Command(UiStrings.backLabel, Command.BACK, 1);
		okCommand = new Command(UiStrings.okLabel, Command.SCREEN, 1);
	}
	
	public  static void handleCommand(Canvas canvas, Command command){
	}
	
	public static void setCommandListener(Canvas canvas, Command command){
	
	}
	
	public  static void show(Canvas canvas){
		
	}
	
	public static void hide(Canvas canvas){
		
	}
}
