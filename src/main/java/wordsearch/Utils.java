/*
 * Provides static drawing and random-number helpers: three shared system fonts, text drawn as
 * layered copies for shadow or outline effects, and bounded random ints from one shared
 * java.util.Random.
 */
package wordsearch;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Utils
{
	public static Font boldMediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font plainSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	public static final int DEFAULT_FLAG = 0;

  private static java.util.Random random = new java.util.Random();
  
  public static int nextRandom() {
    // The unsigned shift clears the sign bit, so the result is never negative and the modulo in
    // the helpers below stays in range.
    return random.nextInt() >>> 1;
  }
  
  /**
   * Draws a black copy, then a white copy one pixel up and left, leaving a black edge below and to
   * the right. The font and colour stay set on g afterwards.
   */
  public static void drawShadowedText(Graphics g, String text, int x, int y)
  {
      g.setFont(boldMediumFont);
      g.setColor( 0x00, 0x00, 0x00 );
      g.drawString( text, x, y, 0 );
      g.setColor( 0xff, 0xff, 0xff );
      g.drawString( text, x-1, y-1, 0 );
  }
    
  public static void drawOutlinedText(Graphics g, String text, int x, int y)
    {
        g.setFont(plainSmallFont);
        g.setColor( 0x00, 0x00, 0x00 );
        g.drawString( text, x, y, 0 );
        g.setColor( 0xff, 0xff, 0xff );
        g.drawString( text, x-1, y-1, 0 );
    }
  
  /**
   * Four black copies offset one pixel in each direction form an outline, and the white copy at
   * (x, y) is drawn over them; drawInvertedText swaps the two colours.
   */
  public static void drawBorderedText(Graphics g, String text, int x, int y) {
   g.setFont(plainSmallFont);
   g.setColor(0x000000);
   
   g.drawString(text, x + 1, y, 0);
   g.drawString(text, x - 1, y, 0);
   g.drawString(text, x, y - 1, 0);
   g.drawString(text, x, y + 1, 0);
   
   g.setColor(0xffffff);
   g.drawString(text, x, y, 0);
  }
  
  public static void drawInvertedText(Graphics g, String text, int x, int y) {
   g.setFont(plainSmallFont);
   g.setColor(0xffffff);
   
   g.drawString(text, x + 1, y, 0);
   g.drawString(text, x - 1, y, 0);
   g.drawString(text, x, y - 1, 0);
   g.drawString(text, x, y + 1, 0);
   
   g.setColor(0x000000);
   g.drawString(text, x, y, 0);
  }
  
  public static void drawYellowText(Graphics g, String text, int x, int y) {
   g.setFont(plainSmallFont);
   g.setColor(0x000000);
   
   g.drawString(text, x + 1, y, 0);
   g.drawString(text, x - 1, y, 0);
   g.drawString(text, x, y - 1, 0);
   g.drawString(text, x, y + 1, 0);
   
   g.setColor(0xDEFF00);
   g.drawString(text, x, y, 0);
  }
  
	/**
	 * Returns 0 to upperBound - 1; upperBound must be positive, since zero throws
	 * ArithmeticException.
	 */
	public static int randomBelow(final int upperBound) {
	return nextRandom() % upperBound;
	}

	/**
	 * The upper bound is exclusive, so randomRange(1, 3) yields 1 or 2; equal bounds divide by
	 * zero.
	 */
	public static int randomRange(final int lowerBound,
			final int upperBound) {
	return nextRandom() % (upperBound - lowerBound) + lowerBound;
	}
	
	public static int plainSmallTextWidth(String text) {
	  return plainSmallFont.stringWidth(text);
	}
	
	public static int boldMediumTextWidth(String text) {
    return boldMediumFont.stringWidth(text);
  }

};
