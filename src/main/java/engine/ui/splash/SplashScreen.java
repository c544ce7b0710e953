package engine.ui.splash;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The splash screen shown while the game starts. run() paints it and blocks for a short fixed
 * time before it returns.
 */
public class SplashScreen extends Canvas
{
  private static final long SHOW_MS = 2000;

  public void run()
  {
    repaint();
    serviceRepaints();
    try
    {
      Thread.sleep( SHOW_MS );
    }
    catch ( InterruptedException e )
    {
    }
  }

  protected void paint( Graphics g )
  {
    g.setColor( 0x000000 );
    g.fillRect( 0, 0, getWidth(), getHeight() );
  }
}
