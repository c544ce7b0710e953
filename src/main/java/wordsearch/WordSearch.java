package wordsearch;

import engine.ui.splash.SplashScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the app, showing a splash screen and then the menu canvas, with the setup done on a
 * separate thread.
 */
public class WordSearch
  extends MIDlet
  implements Runnable
{
  private boolean firstRun = true;
  private Display display = Display.getDisplay( this );
  private WordSearchCanvas menu;

  public void destroyApp( boolean unconditional )
  {
  }

  void exit()
  {
    destroyApp( false );
    notifyDestroyed();

  }

  public void pauseApp()
  {
  }

  public synchronized void run()
  {
    // startApp runs again on every resume after pauseApp, so the screens are built only on the
    // first run. run is synchronized, so a resume during the splash waits for that run to end.
    if ( this.firstRun )
    {

      // ==== Show Loading screen
      SplashScreen splashScreen = new SplashScreen();

      MenuCommands.hide( splashScreen );
      display.setCurrent( splashScreen );
      splashScreen.run();
      splashScreen = null;
      // ==== Show Menu screen
      menu = new WordSearchCanvas( this, display );
      MenuCommands.hide( menu );
      menu.startThread();
      display.setCurrent( menu );
      firstRun = false;
    }
  }

  /**
   * Starts this MIDlet.
   */
  public void startApp()
  {
    // Setup runs off the system thread so that startApp returns while the splash screen's run()
    // blocks.
    new Thread( this ).start();
  }

}
