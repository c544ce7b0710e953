/*
 * Runs a scripted menu system: a text script of colours, labelled blocks and drawing commands is
 * parsed into pages, and tick follows any pending page change and then paints the active page,
 * except when the change targets the LOGIC page, where it returns the chosen item instead. The
 * constructor reads the script through readScriptLines, whose parseScript makes two passes: the
 * first records colours, block labels and image counts, the second builds one MenuPage per block
 * and lays out its panel. Input methods move a page's currentItem or set its targetMenu, and tick
 * performs the switch on the next frame, carrying saved selection and scroll state across. Script
 * positions are percentages of the screen, turned into pixels through the fixed-point scaleX and
 * scaleY.
 */
package wordsearch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
** Menu screens.
**
** Data for each menu screen is read from a text file that is
** parsed and the options cached
** 
** The text file is extremely simple, it is read in and converted
** to lines which are parsed, one block per menu page.
*/

public class MenuScreen
{
	/**
	 * An RGB triple built from DEFCOL values; applyColour loads it into the Graphics before a fill
	 * or draw.
	 */
	public class Colour
	{
		 Colour(int _red, int _green, int _blue)
		 {
			red = _red;
			green = _green;
			blue = _blue;
		 }
		
		public void applyColour(Graphics g)
		{
			g.setColor(red, green, blue);
		}
		
		public int red, green, blue;
	}
	
	/**
	 * Splits a string at one delimiter character, consuming the source as it goes; a single
	 * instance is shared by the parser (comma) and TextBox.paint ('/'), each calling setSource
	 * before use.
	 */
	public class Tokenizer
	{
		Tokenizer(String args, char _delim)
		{
			str = args;
			delim = _delim;
		}
		
		
		public void setDelimiter(char _delim)
		{
			delim = _delim;
		}
		
		/**
		 * Returns the text before the next delimiter and keeps the rest; with no delimiter left it
		 * returns the whole remainder, then null on the next call. Example: "ITEM,Play,GAME"
		 * yields "ITEM", "Play", "GAME", then null, and two adjacent commas yield an empty string.
		 */
		public String nextToken()
		{
			token = null;
			
			if (str != null)
			{
				int pos = str.indexOf(delim);
				if (pos != -1)
				{
					token = str.substring(0, pos);
					tmp = str.substring(pos + 1, str.length());
					str = tmp;
				}
				else
				{
					token = str;
					str = null;
				}
			}
			return token;
		}
		
		public void setSource(String args, char d)
		{
			str = args;
			delim = d;
		}
		
		public char delim;

		public String str;
		public String token;
		public String tmp;
	}
	
	/**
	 * One DRAW shape: x, y, width and height are script percentages shifted left by 8, and paint
	 * fills a rounded rectangle of that size centred on x, y in colour.
	 */
	public class DrawOp
	{
		DrawOp()
		{
			kind = 0;
			
			colour = null;
			inner = null;
			x = y = 0;
			width = height = 0;
		}
		
		public Colour colour, inner;
		public int kind;
		public long x, y, width, height;
		
	}
	
	/**
	 * State of one script block: items with a parallel vector of action indices, decoration,
	 * layout computed at the closing brace, timeout counters and the pending targetMenu that tick
	 * reads. A value of -1 marks a field as not set.
	 */
	public class MenuPage
	{
		MenuPage()
		{
			realTY = -1;
			drawOps = null;
			items = new Vector(10);
			actions = new Vector(10);
			textBox = null;
			timeoutCounter = timeoutValue = timeoutTarget = timeoutFallback = -1;
			targetMenu = -1;
			title = null;
			currentItem = 0;
			outerColour = baseColour = innerColour = null;
			backgroundColour = null;
			itemOuter = new Colour(0, 0, 0);
			itemInner = new Colour(255, 0, 0);
			selectedMarker = 0;
			itemStyle = 0;
			
			itemHeight = 0;
			
			panelX = panelY = panelWidth = panelHeight = 0;
			backgroundImage = null;
			imageCount = 0;
			backgroundImageName = null;
			backgroundX = backgroundY = 0;
			offsetX = offsetY = 0;
			stateKeeper = 0;
			// imageSlots must already have been raised by the first parse pass, because these
			// arrays are sized once here and PIC lines index them by imageCount.
			imageNames = new String[imageSlots];
			imageNames[0] = null;
			realX = new long[imageSlots];
			realY = new long[imageSlots];
		}
		
		/**
		 * Draws one frame in layers: background fill, tiled image, DRAW shapes, PIC sprites, then
		 * either the full item panel in mode 0 or just the selected item with moving arrows, and
		 * last the heading and text box. It also advances the timeout and the scroll offsets, so
		 * the rate at which it is called sets their speed.
		 */
		public void paint(Graphics g)
		{
			// The frame counters advance even on a frame the timeout below skips; flashTicker runs
			// 0 to 9 and drives the arrow motion.
			filter = (filter + 1) % 3;
			flashTicker = (flashTicker + 1) % 10;
			
			g.setFont(textFont);
			
			// deal with timeout...
			if (paused == false)
			{
				if (timeoutValue != -1)
				{
					// A counter of -1 means the timeout has fired; it stays idle until switchMenu,
					// gotoLabel or tick reloads it from timeoutValue.
					if (timeoutCounter > -1)
					{
						timeoutCounter--;
						
						// when the counter runs out, skip this frame
						if (timeoutCounter <= 0)
						{
							// if we have somewhere to go, to strive to
							// get there
							if (timeoutTarget != -1)
								targetMenu = timeoutTarget;
							
							// Returning leaves this frame unpainted; the following tick sees
							// targetMenu and switches page. Without a timeoutTarget the page
							// simply stops counting.
							timeoutCounter = -1;
							return;
						}
					}
				}
			}
			
			// is we have a background colour, paint it...
			if (backgroundColour != null)
			{
				backgroundColour.applyColour(g);
				g.fillRect(0, 0, screenWidth, screenHeight);
			}
			
			// if we have a background image - draw it tiled..
			if (backgroundImageName != null)
			{
				currentImage = (Image)imageCache.get(backgroundImageName);
				// Drawing starts one tile left of zero and shifts by offsetX, so spare columns are
				// added. Example: a 176 pixel screen and a 32 pixel tile give 176 / 32 + 3 = 8
				// columns.
				int repaintWidth = (screenWidth / currentImage.getWidth());
				repaintWidth += 3;
				int repaintHeight = screenHeight / currentImage.getHeight();
				repaintHeight += 3;
				
				for (int i = 0; i < repaintWidth; i++)
				{
					for (int j = 0; j < repaintHeight; j++)
					{
						g.drawImage(currentImage, i * currentImage.getWidth() + offsetX - (currentImage.getWidth()),
								j * currentImage.getHeight() + offsetY - currentImage.getHeight(), 20);
					}
				}
				
				// The offset wraps modulo the tile size, keeping it within one tile of zero while
				// the pattern moves backgroundX pixels per frame.
				offsetX = (offsetX + backgroundX) % currentImage.getWidth();
				offsetY = (offsetY + backgroundY) % currentImage.getHeight();
			}
			
			int xx = 0;
			int yy = 0;
			int w;
			int h;
			
			// do we have anything to draw first - they are key shapes that
			// make up the backdrop
			if (drawOps != null)
			{
				for (int i = 0; i < drawOps.size(); i++)
				{
					DrawOp drawOp = (DrawOp)drawOps.elementAt(i);
					
					drawOp.colour.applyColour(g);

					// Script values were stored as percent << 8 and scaleX is width * 65536 /
					// 25600, so after the shift right by 16 the result is percent * width / 100.
					// Example: width 176 gives scaleX 450; x 50 is stored as 12800, and 12800 *
					// 450 >> 16 = 87, about mid-screen.
					xx = (int)(drawOp.x * scaleX) >> 16;
					yy = (int)(drawOp.y * scaleY) >> 16;
					w = (int)(drawOp.width * scaleX) >> 16;
					h = (int)(drawOp.height * scaleY) >> 16;
					g.fillRoundRect(xx - w / 2  + 1, yy - h / 2, w, h, 10, 10);
				}
			}
			
			// if we have any sprites to paint.....
			if (imageNames[0] != null)
			{
				// Sprites are centred on their scaled positions; names come from the outer
				// currentPage, which is this page when painted through tick.
				for (int i = 0; i < imageCount; i++)
				{
					 // extract the real (pixel) values of the images
					int a = (int)(realX[i] * scaleX) >> 16;
					int b = (int)(realY[i] * scaleY) >> 16;
					
					spriteImage = (Image)imageCache.get(currentPage.imageNames[i]);
					
					g.drawImage(spriteImage, a - spriteImage.getWidth() / 2  + 1, b - spriteImage.getHeight() / 2, 20);
				}
			}
			
			g.setFont(textFont);
			
			// Mode 0 draws the whole list inside a bordered panel; any other STYLE mode draws only
			// the selected item at realTY.
			if (mode == 0)
			{
				// draw the selections....
				if (baseColour != null)
				{
					baseColour.applyColour(g);
					if (itemStyle == 0)
						g.fillRect(panelX, panelY, panelWidth, panelHeight);
					else
						g.fillRoundRect(panelX, panelY, panelWidth, panelHeight, 20, panelHeight / 4);
				}
				
				if (innerColour != null)
				{
					innerColour.applyColour(g);
					if (title != null)
					{
						// With a heading the inner fill is not inset at the top, so the panel runs
						// straight into the heading box above it.
						if (itemStyle == 0)
							g.fillRect(panelX + 1, panelY, panelWidth - 2, panelHeight - 1);
						else
							g.fillRoundRect(panelX + 1, panelY, panelWidth - 2, panelHeight - 1, 20, panelHeight / 4);
					}
					else
					{
						if (itemStyle == 0)
							g.fillRect(panelX + 1, panelY + 1, panelWidth - 2, panelHeight - 2);
						else
							g.fillRoundRect(panelX + 1, panelY + 1, panelWidth - 2, panelHeight - 2, 20, panelHeight / 4);
					}
				}
				
				int xOffset;
				int yOffset = lineHeight;
				
				if (items != null)
				{
					for (int i = 0; i < items.size(); i++)
					{
						String str = (String)items.elementAt(i);
						
						int l = textFont.stringWidth(str);

						xOffset = (screenWidth - l) / 2;

						// Each row is itemHeight tall and the text is lowered by half the spare
						// space to centre it. Example: lineHeight 14 gives itemHeight 21, so row 2
						// starts at panelY + 42 and its text at panelY + 46.
						yOffset = panelY + (itemHeight * i) + ((itemHeight - lineHeight) / 2) + 1;
						// 12800 is 50 in the stored fixed-point form, so ll is the horizontal
						// screen centre where the item bars are centred.
						int ll = (int)(12800 * scaleX) >> 16;
						
						// Black serves for the bar outline and for the four one-pixel-offset
						// copies of the text that outline it before the white text goes on top.
						g.setColor(0, 0, 0);
						if (i == currentItem)
						{
							if (selectedImage != null)
							{
								g.drawImage(selectedImage, ll - (selectedImage.getWidth() / 2), yOffset - 4, 20);
								g.drawRect(ll - (selectedImage.getWidth() / 2), yOffset - 4, selectedImage.getWidth() - 1, selectedImage.getHeight() - 1);

								g.drawImage(magnifierImage, ll - (selectedImage.getWidth() / 2) + 20, (yOffset - 4) + 5, 20);
								
								// The bar position is written to the static highlightX and
								// highlightY on the first frame only; nothing in this class clears
								// the flag, so later selection moves do not update it.
								if (highlightFlag == false)
								{
									highlightX = ll - (selectedImage.getWidth() / 2);
									highlightY = yOffset - 4;
									highlightFlag = true;
								}
							}
							// draw the shadow..
							g.drawString(str, xOffset + 1, yOffset, 20);
							g.drawString(str, xOffset - 1, yOffset, 20);
							g.drawString(str, xOffset, yOffset - 1, 20);
							g.drawString(str, xOffset, yOffset + 1, 20);

							g.setColor(255, 255, 255);
							g.drawString(str, xOffset, yOffset, 20);
						}
						else
						{
							if (focusImage != null)
							{
								g.drawImage(focusImage, ll - (focusImage.getWidth() / 2), yOffset - 4, 20);
								g.drawRect(ll - (selectedImage.getWidth() / 2), yOffset - 4, selectedImage.getWidth() - 1, selectedImage.getHeight() - 1);
								
								// Same one-time capture as the highlight, into focusX and focusY,
								// from the first unselected row drawn.
								if (focusFlag == false)
								{
									focusX = ll - (selectedImage.getWidth() / 2);
									focusY = yOffset - 4;
									focusFlag = true;
								}
							}
							g.drawString(str, xOffset, yOffset, 20);
						}
					}
				}
			}
			else
			{
				if (items != null)
				{
					int xOffset = 0;
					int yOffset = 0;
					int l;
					
					for (int i = 0; i < items.size(); i++)
					{
						String str = (String)items.elementAt(i);
						
						if (i == currentItem)
						{
							// get the real (pixel) value
							int a = (int)(realTY * scaleY) >> 16;
							l = textFont.stringWidth(str);
							yOffset = xOffset = 0;
							Utils.drawBorderedText(g, str, (screenWidth - l) / 2, a + yOffset);
							spriteImage = null;
							
							yOffset = 0;
							xOffset = (screenWidth - panelWidth) / 2;
							int ll = 0;
							// z follows flashTicker as 0, 1, 2, 3, 4, then 4, 3, 2, 1, 0, so the
							// arrows push outward by up to 4 pixels and return every ten frames.
							int z = 0;

							// shift smallest value between 0..4 and then 4...0
							if (flashTicker <= 4)
								z = flashTicker;
							else
								z = 9 - flashTicker;
							
							// left.png and right.png must already be in imageCache, since their
							// widths are read straight away; loadImage from a PIC or TILE line
							// puts them there.
							spriteImage = (Image)imageCache.get("left.png");
							
							// The published arrow positions leave out the z offset, so they hold
							// the resting positions.
							lx = xOffset - spriteImage.getWidth() / 2;
							ly = a + yOffset;
							rx = screenWidth - xOffset - spriteImage.getWidth() / 2;
							
							g.drawImage(spriteImage, xOffset - spriteImage.getWidth() / 2 - z, a + yOffset, 20);
							
							spriteImage = (Image)imageCache.get("right.png");
							
							g.drawImage(spriteImage, screenWidth - xOffset - spriteImage.getWidth() / 2 + z, a + yOffset, 20);
						}
					}
				}
			}

			
			// Heading and text box are painted after the panel so they sit on top of it.
			if (title != null)	
				title.paint(g);
			
			if (textBox != null)
				textBox.paint(g);
		}
		
		public HeadingBox title;
		
		public int timeoutValue;
		public int timeoutCounter;
		public int timeoutTarget;
		public int timeoutFallback;
		
		public Vector items;
		public Vector actions;
		
		public Vector drawOps;
		
		Colour outerColour;
		Colour baseColour;
		Colour innerColour;
		Colour backgroundColour;
		public int selectedMarker;
		Colour itemOuter;
		public Colour itemInner;
		int currentItem;
		public int itemStyle;
		public Image backgroundImage;
		public int itemHeight;
		public int panelX;
		public int panelY;
		public int panelWidth;
		public int panelHeight;
		public TextBox textBox;
		public int imageCount;
		public String[] imageNames;
		public String backgroundImageName;
		
		public int backgroundX;
		public int backgroundY;
		public int mode = 0;
		
		int offsetX;
		int offsetY;
		
		public int stateKeeper;
		
		public int targetMenu;
		public long realX[];
		public long realY[];
		public long realTY;
	}

	/**
	 * A filled box with a border of borderWidth pixels and black centred text; width holds the
	 * text's pixel width, and style 0 gives square corners while any other value gives rounded
	 * ones.
	 */
	public class HeadingBox
	{
		 public HeadingBox()
		 {
			 outerColour = null;
			 innerColour = null;
			 title = "";
			 width = 0;
			 ty = 0;
			 x = y = 0;
			 w = h = 0;
			 borderWidth = 0;
			 style = 0;
		 }
		
		public void paint(Graphics g)	
		{
			outerColour.applyColour(g);
			if (style == 0)
				g.fillRect(x, y, w, h);
			else
				g.fillRoundRect(x, y, w, h, 20, h / 4);

			innerColour.applyColour(g);
			
			if (style == 0)
				g.fillRect(x + borderWidth, y + borderWidth, w - 2 * borderWidth, h - 2 * borderWidth);
			else
				g.fillRoundRect(x + borderWidth, y + borderWidth, w - 2 * borderWidth, h - 2 * borderWidth, 20, h / 4);

			g.setColor(0, 0, 0);

			// Centring relies on width matching the title text; parseScript and TextBox.setText
			// keep it in step.
			g.drawString(title, x + (w - width) / 2, y + 6, 20);
		}
		
		public void setText(String str)
		{
			title = str;
		}
		
		public Colour outerColour;
		public Colour innerColour;
		public int style;
		
		public String title;

		public int x;
		public int y;
		public int w;
		public int h;
		public int width;
		public int borderWidth;
		public int ty;
	}
	
	/**
	 * A HeadingBox that holds several lines and places itself by script coordinates: the first
	 * line is kept as the title and later lines are joined into text with '/' between them.
	 */
	public class TextBox extends HeadingBox
	{
		 public TextBox()
		 {
			 super();
			 lines = 0;
		 }
		
		/**
		 * Recomputes x and y from realX and realY each frame, centring the box there. For extra
		 * lines it grows h by one lineHeight per line, paints, draws each line under the first,
		 * then restores h so the growth does not pile up between frames.
		 */
		public void paint(Graphics g)	
		{
			// draw ourself as a headingbox
			int a = (int)(realX * scaleX) >> 16;
			int b = (int)(realY * scaleY) >> 16;
			x = a - w / 2;
			y = b - h / 2;
			
			int t = h;
			if (text != null)
			{
				// Example: three setText calls leave lines at 3, so h grows by 2 * lineHeight and
				// two lines are drawn under the title.
				h += (lineHeight * (lines - 1));
				y = b - h / 2;
				
				super.paint(g);
				
				// The shared tokenizer splits text on '/', so no line given to setText may contain
				// '/'.
				tokenizer.setSource(text, '/');
				
				for (int i = 0; i < lines - 1; i++)
					g.drawString(tokenizer.nextToken(), x + (w - width) / 2, y + 6 + lineHeight * (i + 1), 20);
				
				h = t;
			}
			else
				super.paint(g);
		}
		
		int lines;
		public long realX;
		public long realY;
		public String text;
		
		
		/**
		 * Widens the box to the widest line seen plus 20 pixels; the first call sets the title and
		 * each later call appends to text. The local w is the string width, this.w the box width.
		 */
		public void setText(String str)
		{
			// update our width if we need
			int w = textFont.stringWidth(str);
			if (w > width)
				width = w;
			
			this.w = width + 20;
			
			if (lines == 0)
				super.setText(str);
			else
			{
				if (text == null)
				{
					text = str;
				}
				else
				{
					text = text + "/" + str;
				}
			}
			
			lines++;
		}
		
		/**
		 * Clears width, line count and extra text so the box starts over, then setText makes str
		 * the new title.
		 */
		public void reset(String str)	
		{
			width = 0;
			lines = 0;
			text = null;
			
			setText(str);
		}
	}
	
	/**
	 * Sets defaults, parses /res/menu.txt and selects the page for the static currentMenu, which
	 * keeps its value across instances. imageSlots is set before reading so parseScript can raise
	 * it before the first page is built, and a missing magnifier image is ignored.
	 */
	MenuScreen(int sw, int sh)
	{
		colours = new Hashtable(20);
		labels = new Hashtable(10);
		screenWidth = screenHeight = 0;
		lineHeight = 0;
		currentPage = null;
		previousPage = null;
		graphics = null;
		tokenizer = new Tokenizer("test", ',');
		imageSlots = 6;
		savedItem = savedOffsetX = savedOffsetY = 0;
		choiceCount = 0;
		exitCode = 0;
		logicMenu = -1;
		exitChoice = -1;
		running = true;
		paused = false;
		focusImage = null;
		selectedImage = null;
		magnifierImage = null;

		scrollX = 0;
		loaded = false;
		filter = 0;
		flashTicker = 0;

		screenWidth = sw;
		screenHeight = sh;

		textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

		lineHeight = textFont.getHeight();
		
		readScriptLines("/res/menu.txt");
		
		try
		{
			magnifierImage = Image.createImage("/res/magnifier.png");
		}
		catch (IOException e)
		{
		}
		
		currentPage = (MenuPage)pages.elementAt(currentMenu);
		
		// calculate scaling factors
		scaleX = (screenWidth << 16) / 25600;
		scaleY = (screenHeight << 16) / 25600;
		
		// The quotient is below 1 only for a width or height of zero or less; forcing 1 keeps both
		// factors positive.
		if (scaleX <= 0)
			scaleX = 1;
		
		if (scaleY <= 0)
			scaleY = 1;
	}
	
	/**
	 * Moves the selection down one row, wrapping from last to first, and does nothing on an empty
	 * list. Example: with 3 items, index 2 becomes 0.
	 */
	public void nextItem()
	{
		// if there are no valid items, dont try and traverse!
		if (currentPage.items.isEmpty())
			return;
		
		currentPage.currentItem = ++currentPage.currentItem % currentPage.items.size();
	}
	/**
	 * Turns the current selection into a pending page change that tick carries out. On a timeout
	 * page with no items the fallback page is chosen unless paused; otherwise the item's action, a
	 * block index held as a string, is parsed, so each ITEM's target label has to name a defined
	 * block.
	 */
	public void applySelection()
	{
		// if this is a textbox, do a timeout onto the transition target
		if (currentPage.timeoutValue != -1)
		{
			// nothing to choose from, so use the fallback page
			if (currentPage.items.isEmpty())
			{
				// make sure something else hasnt waded in....
				if (paused == false)
					currentPage.targetMenu = currentPage.timeoutFallback;
			}
			else if (currentPage.actions != null)
				currentPage.targetMenu = Integer.parseInt((String)currentPage.actions.elementAt(currentPage.currentItem));
		}
		else
			if (currentPage.actions != null)
				currentPage.targetMenu = Integer.parseInt((String)currentPage.actions.elementAt(currentPage.currentItem));
		
		// Recorded even when no page change is set, so tick can hand it back once the LOGIC page
		// is reached.
		exitChoice = currentPage.currentItem;
	}
	
	// debug output is disabled
	private void debugLog(String str)
	{
	}
	
	public void previousItem()
	{
		// if there are no valid items, dont try and traverse!
		if (currentPage.items.isEmpty())
			return;
		
		// Java's % keeps the sign: from 0 with 3 items this gives -1, which the next step wraps to
		// 2.
		currentPage.currentItem = --currentPage.currentItem % currentPage.items.size();
		
		if (currentPage.currentItem < 0)
			currentPage.currentItem = currentPage.items.size() - 1;
	}
	
	public MenuPage currentPage;
	MenuPage previousPage;
	
	/**
	 * Loads a PNG from /res/ into the shared static cache keyed by file name; a name already
	 * cached is skipped, and a failed load is printed and leaves nothing cached.
	 */
	public void loadImage(String n)
	{
		// make sure it isnt already in the cache
		if (imageCache.containsKey(n) == true)
			return;
			
		try
		{
			currentImage = Image.createImage("/res/" + n);
			// add it to the cache
			imageCache.put(n, currentImage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a whole classpath resource byte by byte into memory. A missing resource makes
	 * getResourceAsStream return null, and the exception that follows, like any read error, ends
	 * in a null result.
	 */
	public byte[] loadResource(String filename)
	{
		ByteArrayOutputStream stream;
		
		try
		{
			InputStream data = getClass().getResourceAsStream(filename);
			stream = new ByteArrayOutputStream();
			
			for (int ch = data.read(); ch >= 0; ch = data.read())
				stream.write(ch);
			data.close();
		}
		catch (Exception e)
		{
			return null;
		}
		return stream.toByteArray();
	}
	
	/**
	 * Drops a cached image and asks for a garbage collection so its memory can be reclaimed;
	 * unknown names are ignored.
	 */
	public void unloadImage(String n)
	{
		// make sure it is in the cache
		if (imageCache.containsKey(n) == true)
		{
			// drop it from the cache
			imageCache.remove(n);
			System.gc();
		}
	}
	
	/**
	 * Replaces the text of item n on the current page; an empty list or n at or past the end
	 * leaves it unchanged, and the item's action stays as it was.
	 */
	public void setItem(String args, int n)
	{
		if (currentPage.items.isEmpty())
			return;
		
		if (n >= currentPage.items.size())
			return;
			
		currentPage.items.removeElementAt(n);
		currentPage.items.insertElementAt(args, n);
	}
	
	public void resetTextBox(String args)
	{
		currentPage.textBox.reset(args);
	}
	
	public void setTextBoxContent(String str)
	{
		currentPage.textBox.setText(str);
	}
	
	/**
	 * Builds the two 110 by 20 bar images drawn behind items, light blue for unselected rows and
	 * yellow for the selected one; until this runs both are null and paint leaves the bars out.
	 */
	public void createItemImages(Graphics g)
	{
		int height = 20;
		
		// plain and highlighted item backgrounds
		focusImage = Image.createImage(110, height);
		selectedImage = Image.createImage(110, height);
		
		Graphics focusGraphics = focusImage.getGraphics();
		focusGraphics.setColor(0xAABBFF);
		focusGraphics.fillRect(0, 0, 110, height);
		
		Graphics selectedGraphics = selectedImage.getGraphics();
		selectedGraphics.setColor(0xFFFF00);
		selectedGraphics.fillRect(0, 0, 110, height);
	}
	
	/**
	 * Jumps straight to page i. The page being left is reset to the saved item and offsets with
	 * its timer restarted; the new page loses any pending target and gets a fresh timer but keeps
	 * its own item and offsets. Asking for the current page does nothing.
	 */
	public void switchMenu(int i)
	{
		 if (i == currentMenu)
			 return;
		
		// restore any timers
		currentPage.timeoutCounter = currentPage.timeoutValue;
		currentPage.currentItem = savedItem;
		currentPage.offsetX = savedOffsetX;
		currentPage.offsetY = savedOffsetY;

		currentMenu = i;
		
		currentPage = (MenuPage)pages.elementAt(currentMenu);
		currentPage.targetMenu = -1;
		currentPage.timeoutCounter = currentPage.timeoutValue;
	}
	
	/**
	 * Works like switchMenu but finds the page by block label; an unknown label is ignored.
	 */
	public void gotoLabel(String labelName)
	{
		String labelCode;
		
		// check to see if the label is cached...
		labelCode = (String)labels.get(labelName);

		if (labelCode != null)
		{
			 if (Integer.parseInt(labelCode) == currentMenu)
				 return;

			currentPage.timeoutCounter = currentPage.timeoutValue;
			currentPage.currentItem = savedItem;
			int ox = currentPage.offsetX = savedOffsetX;
			int oy = currentPage.offsetY = savedOffsetY;

			currentMenu = Integer.parseInt(labelCode);

			currentPage = (MenuPage)pages.elementAt(currentMenu);
			currentPage.targetMenu = -1;
			currentPage.timeoutCounter = currentPage.timeoutValue;
			
			// A KEEPSTATE page picks up the saved scroll offsets, so its tiled background resumes
			// from the saved position.
			if(currentPage.stateKeeper == 1)
			{
					currentPage.offsetX = savedOffsetX = ox;
					currentPage.offsetY = savedOffsetY = oy;
			}
		}
	}
	
	/**
	 * The label must exist, because a missing one gives parseInt a null and throws.
	 */
	public boolean isAtLabel(String labelName)
	{
		String labelCode;
		
		// check to see if the label is cached...
		labelCode = (String)labels.get(labelName);
		
		if (currentMenu == Integer.parseInt(labelCode))
			return true;
		else
			return false;
	}
	
	/**
	 * Runs one frame: applies any pending page change, paints the current page and returns -1, or
	 * returns a choice index when the change targets the LOGIC page.
	 */
	public int tick(Graphics g)
	{
		exitCode = -1;
		
		// if we are trying to go somewhere, do so, we must
		// swith theme here so we can save any state
		if (currentPage.targetMenu != -1)
		{
			// Saved state comes from the page being left: with KEEPSTATE its item and offsets
			// carry over to the next page, otherwise the next page starts at item 0 with zero
			// offsets.
			currentMenu = currentPage.targetMenu;
			currentPage.targetMenu = -1;
			
			// save any state information
			if (currentPage.stateKeeper == 1)
			{
				savedItem = currentPage.currentItem;
				savedOffsetX = currentPage.offsetX;
				savedOffsetY = currentPage.offsetY;
			}
			else
			{
				savedItem = 0;
				savedOffsetX = 0;
				savedOffsetY = 0;
			}
			
			// The LOGIC block is not shown: the old page is reset and stays as currentPage while
			// currentMenu holds the LOGIC index, and the caller gets exitChoice, or 0 if nothing
			// was chosen, in place of -1.
			if (currentMenu == logicMenu)
			{	
				// clear the timer and keep the element selection stable
				currentPage.timeoutCounter = currentPage.timeoutValue;
				currentPage.currentItem = savedItem;
				currentPage.offsetX = savedOffsetX;
				currentPage.offsetY = savedOffsetY;
				
				if (exitChoice == -1)
					exitChoice = 0;
					
				return exitChoice;
			}
			
			currentPage = (MenuPage)pages.elementAt(currentMenu);
			currentPage.targetMenu = -1;
			currentPage.timeoutCounter = currentPage.timeoutValue;
			
			currentPage.currentItem = savedItem;
			currentPage.offsetX = savedOffsetX;
			currentPage.offsetY = savedOffsetY;

			if (currentPage.backgroundImageName != null)
				currentImage = (Image)imageCache.get(currentPage.backgroundImageName);
		}
		
		currentPage.paint(g);
		
		debugLog("current menu=" + currentMenu);
		
		return exitCode;
	}
	
	/**
	 * Decodes a resource into lines ended by CR LF, passes them to parseScript and empties lines
	 * afterwards. Text after the last CR LF is not added, so the file must end with one, and a
	 * read error stops reading and parses what was gathered.
	 */
	public void readScriptLines(String filename)
	{
		// open the config file and read the stringtable, the file
		// holds each character as a 16 bit little endian value
		
		InputStream data;
		StringBuffer sb = new StringBuffer();
		char ch = 0;
		byte buf[] = new byte[2];
		int bc = 0;
		
		try
		{
			data = sb.getClass().getResourceAsStream(filename);
			
			// skip the marker at the head of the file
			data.read(buf, 0, 2);

			do
			{
				bc = data.read(buf, 0, 2);
				
				// The low byte is masked to stop sign extension: bytes 0xE9, 0x00 give 0x00E9,
				// whereas an unmasked (byte)0xE9 would widen to 0xFFFFFFE9 and fill the high bits.
				ch = (char)((buf[1] << 8) | (buf[0] & 0xff));
				
				if (ch == '\r')
				{
					// check the next character
					bc = data.read(buf, 0, 2);
					
					ch = (char)((buf[1] << 8) | (buf[0] & 0xff));
					
					if (ch == '\n')
					{
						// add our string to the list of lines
						lines.addElement(sb.toString());
						
						sb.delete(0, sb.length());
					}
				}
				else if (bc != -1)
					sb.append(ch);
				
			} while (bc != -1);
			
			data.close();
		}
		catch (IOException e)
		{
		}
		// parseScript consumes lines from the front; clearing afterwards leaves nothing behind for
		// the next script.
		parseScript();

		lines.removeAllElements();
	}
	
	/**
	 * Single-byte variant: makes one read of at most MAX_SCRIPT_BYTES, splits on LF, trims each
	 * line and drops blank lines and lines starting with //, then parses them as readScriptLines
	 * does. Bytes past the limit and text after the last LF are not used.
	 */
	public void readScript(String filename)
	{
		// open the config file and read the stringtable
		
		InputStream data = getClass().getResourceAsStream(filename);
		byte buf[] = new byte[MAX_SCRIPT_BYTES];
		
		try
		{
			if (data != null)
			{
				data.read(buf, 0, MAX_SCRIPT_BYTES);
				data.close();
			}
		}
		catch (IOException e)
		{
		}
		
		byte ch;
		StringBuffer sb = new StringBuffer();
		String tmp;

		for (int i = 0; i < MAX_SCRIPT_BYTES; i++)
		{
			ch = buf[i];
			
			if (ch == '\n')
			{
				// add our string to the list of lines
				if (sb != null)
				{
					tmp = sb.toString().trim();
					
					if (tmp.length() > 0)
					{
						if (tmp.startsWith("//") == false)
							lines.addElement(tmp);
					}
				}
				
				// sb is dropped after each line and recreated on the next character, so
				// consecutive LFs add no empty lines.
				sb = null;
			}
			else
			{
				if (sb == null)
					sb = new StringBuffer();
				sb.append((char)ch);
			}
		}
		
		parseScript();

		lines.removeAllElements();
	}
	
	/**
	 * Builds pages from lines in two passes. The first records DEFCOL colours, gives each '{'
	 * label the next block index as a string and raises imageSlots to the largest PIC plus TILE
	 * count in a block, so labels can be used before their block and page arrays are large enough.
	 * The second fills one MenuPage per block and lays it out at '}'. A block labelled LOGIC must
	 * exist, since its index is read at the end.
	 */
	public void parseScript()
	{
		String str;
		String val;
		int r, g, b;
		int current = 0;
		int size = 0;
		byte n = 0;
		
		// first pass defines colours and when we start a menu block
		// label and the block index are stored in a hash
		size = lines.size();
		
		for (int i = 0; i < size; i++)
		{
			String line = (String)lines.elementAt(i);
			
			tokenizer.setSource(line, ',');
			str = tokenizer.nextToken();
			// Commands match case-insensitively by prefix; the names and labels after them keep
			// their case.
			str = str.toUpperCase();
			
			if (str.startsWith("DEFCOL"))
			{
				// get the next token
				String name = tokenizer.nextToken();
				
				r = Integer.parseInt(tokenizer.nextToken());
				g = Integer.parseInt(tokenizer.nextToken());
				b = Integer.parseInt(tokenizer.nextToken());
				
				Colour col = new Colour(r, g, b);
				colours.put(name, col);
			}
			else if (str.startsWith("{"))
			{
				// get the next token
				String name = tokenizer.nextToken();
				// cache this for future use
				labels.put(name, "" + current++);
				n = 0;
			}
			else if (str.startsWith("}"))
			{
				if (n > imageSlots)
					imageSlots = n;
			}
			else if (str.startsWith("PIC") || str.startsWith("TILE"))
				n++;
		}
		
		// allocate storage for the list of pages of menu data we will need
		pages = new Vector(current);
		
		// The first page exists before any '{'; each later one is created when '{' follows a
		// closed block.
		MenuPage page = new MenuPage();
		
		for (int i = 0; i < size; i++)
		{
			// Each step takes the head of lines and removes it, so the vector is empty after the
			// loop.
			str = (String)lines.elementAt(0);
			lines.removeElementAt(0);
			
			tokenizer.setSource(str, ',');
			val = tokenizer.nextToken().toUpperCase();
			
			if (val.startsWith("{"))
			{
				if (page == null)
					page = new MenuPage();
				
				// skip the label name
				tokenizer.nextToken();
			}
			else if (val.startsWith("}"))
			{
				int max = 0;
				int l = 0;
				
				// Layout waits for the closing brace, when every item and heading is known; rows
				// are 1.5 lines tall, so lineHeight 14 gives 21.
				page.itemHeight = (lineHeight + (lineHeight / 2));
				
				if (page.title != null)
				{
					max = textFont.stringWidth(page.title.title);
					page.title.width = max;
				}
				
				if (page.items != null)
				{
					for (int j = 0; j < page.items.size(); j++)
					{
						String item = (String)page.items.elementAt(j);
						l = textFont.stringWidth(item);
						
						if (l > max)
							max = l;
					}
				}
				
				// Adds 16 pixels of padding on each side; a page with no text keeps width 0.
				if (max > 0)
					max += 32;
				
				page.panelWidth = max;
				page.panelX = (screenWidth - max) / 2;
				
				if (page.textBox != null)
				{
					page.textBox.ty = lineHeight;
					page.textBox.h = lineHeight + 6;
				}
				
				if (page.title != null)
				{
					page.title.w = max;
					page.title.ty = lineHeight;
					page.title.h = page.itemHeight + 2;

					// Heading and rows are centred together. Example: a screen 208 high, a heading
					// 23 high and three 21 pixel rows put the heading at (208 - 23 - 63) / 2 = 61
					// and the rows from 84.
					page.panelY = (screenHeight - page.title.h - (page.items.size() * page.itemHeight)) / 2;
					
					page.title.x = (screenWidth - page.panelWidth) / 2;
					page.title.y = page.panelY;
					
					page.panelY = page.panelY + page.title.h;
				}
				else
					page.panelY = (screenHeight - (page.items.size() * page.itemHeight)) / 2;
				
				page.panelHeight = page.items.size() * page.itemHeight;
				
				pages.addElement(page);
				page = null;
			}
			else if (val.startsWith("JUSTIFY"))
			{
			}
			else if (val.startsWith("KEEPSTATE"))
			{
				 page.stateKeeper = 1;
			}
			else if (val.startsWith("HILIGHT"))
			{
				// The colour name must match a DEFCOL line anywhere in the script; the values are
				// copied into a Colour owned by the page.
				page.selectedMarker = Integer.parseInt(tokenizer.nextToken());
				
				String name = tokenizer.nextToken();
				Colour col = (Colour)colours.get(name);
				page.itemInner = new Colour(col.red, col.green, col.blue);
			}
			else if (val.startsWith("CLEAR"))
			{
				// get the next token
				String name = tokenizer.nextToken();
				Colour col = (Colour)colours.get(name);
				page.backgroundColour = new Colour(col.red, col.green, col.blue);
			}
			else if (val.startsWith("TIMEOUT"))
			{
				page.timeoutValue = Integer.parseInt(tokenizer.nextToken());
				page.timeoutCounter = page.timeoutValue;
				// Both labels resolve through the first pass, so they may name later blocks; the
				// frame count is measured in paint calls.
				page.timeoutTarget = Integer.parseInt((String)labels.get(tokenizer.nextToken()));
				page.timeoutFallback = Integer.parseInt((String)labels.get(tokenizer.nextToken()));
			}
			
			else if (val.startsWith("PIC"))
			{
				String name = tokenizer.nextToken();
				
				// preload
				loadImage(name);
				
				page.imageNames[page.imageCount] = name;

				// Positions are script percentages stored shifted left by 8 for the fixed-point
				// scaling in paint.
				page.realX[page.imageCount] = (Integer.parseInt(tokenizer.nextToken())) << 8;
				page.realY[page.imageCount] = (Integer.parseInt(tokenizer.nextToken())) << 8;
				
				page.imageCount++;
			}
			else if (val.startsWith("TILE"))
			{
				String name = tokenizer.nextToken();
				
				// preload
				loadImage(name);
				
				page.backgroundImageName = name;
				// The scroll steps are pixels added to the tile offset on each paint.
				page.backgroundX = Integer.parseInt(tokenizer.nextToken());
				page.backgroundY = Integer.parseInt(tokenizer.nextToken());
			}
			else if (val.startsWith("TEXTBOX"))
			{
				String name = tokenizer.nextToken();
				
				TextBox box = null;
				// create a textbox for this page
				if (page.textBox == null)
				{
					box = new TextBox();
					page.textBox = box;
				}
				else
					box = page.textBox;
					
				// A second TEXTBOX line in the same block adds a line to the existing box; style,
				// border, colours and position take the latest line's values.
				box.setText(name);
				
				box.style = Integer.parseInt(tokenizer.nextToken());
				box.borderWidth = Integer.parseInt(tokenizer.nextToken());
				
				String colourName = tokenizer.nextToken();
				Colour col = (Colour)colours.get(colourName);
				box.outerColour = new Colour(col.red, col.green, col.blue);

				colourName = tokenizer.nextToken();
				col = (Colour)colours.get(colourName);
				box.innerColour = new Colour(col.red, col.green, col.blue);
				
				box.ty = lineHeight;
				box.h = box.ty + 6;
				
				// get the raw coords for the box
				box.realX = (Integer.parseInt(tokenizer.nextToken())) << 8;
				box.realY = (Integer.parseInt(tokenizer.nextToken())) << 8;
			}
			else if (val.startsWith("BORDER"))
			{
				page.itemStyle = Integer.parseInt(tokenizer.nextToken());
				String name = tokenizer.nextToken();
				Colour col = (Colour)colours.get(name);
				page.baseColour = new Colour(col.red, col.green, col.blue);
				
				name = tokenizer.nextToken();
				col = (Colour)colours.get(name);
				page.innerColour = new Colour(col.red, col.green, col.blue);
			}
			else if (val.startsWith("HEADING"))
			{
				String name = tokenizer.nextToken();

				page.title = new HeadingBox();
				page.title.setText(name);
				
				page.title.style = Integer.parseInt(tokenizer.nextToken());
				page.title.borderWidth = Integer.parseInt(tokenizer.nextToken());
				
				String colourName = tokenizer.nextToken();
				Colour col = (Colour)colours.get(colourName);
				page.title.outerColour = new Colour(col.red, col.green, col.blue);
				
				colourName = tokenizer.nextToken();
				col = (Colour)colours.get(colourName);
				page.title.innerColour = new Colour(col.red, col.green, col.blue);
			}
			else if (val.startsWith("ITEM"))
			{
				String name = tokenizer.nextToken();
				page.items.addElement(name);
				name = tokenizer.nextToken();
				// The action is the target block's index as a string, or null when the label is
				// not defined.
				String action = (String)labels.get(name);
				page.actions.addElement(action);
			}
			else if (val.startsWith("DRAW"))
			{
				if (page.drawOps == null)
					page.drawOps = new Vector();
				
				DrawOp drawOp = new DrawOp();
				
				drawOp.kind = Integer.parseInt(tokenizer.nextToken());
				
				// DRAW shares the table's Colour objects instead of copying them.
				drawOp.colour = (Colour)colours.get(tokenizer.nextToken());
				drawOp.inner = (Colour)colours.get(tokenizer.nextToken());
				
				drawOp.x = (Integer.parseInt(tokenizer.nextToken())) << 8;
				drawOp.y = (Integer.parseInt(tokenizer.nextToken())) << 8;
				
				drawOp.width = (Integer.parseInt(tokenizer.nextToken())) << 8;
				drawOp.height = (Integer.parseInt(tokenizer.nextToken())) << 8;
				
				page.drawOps.addElement(drawOp);
			}
			else if (val.startsWith("STYLE"))
			{
				page.mode = Integer.parseInt(tokenizer.nextToken());
				
				// Only mode 100 reads a vertical position, where the selected item and its arrows
				// are drawn.
				if (page.mode == 100)
					page.realTY = (Integer.parseInt(tokenizer.nextToken())) << 8;
			}
			else
			{
				debugLog("** CANT FIND " + val);
			}
		}
		
		// now we look up the page the menu hands control back from
		logicMenu = Integer.parseInt((String)labels.get("LOGIC"));
	}
	
	Graphics graphics;
	/**
	 * Shared by parseScript and TextBox.paint; each sets its source before use.
	 */
	Tokenizer tokenizer;
	
	// a page is a collection of options - we support multiple pages
	
	private Vector pages = null;
	
	private Hashtable labels;
	private Hashtable colours;
	
	private Vector lines = new Vector(90);
	
	/**
	 * Largest PIC plus TILE count in any block, at least 6; sizes each MenuPage's image arrays.
	 */
	byte imageSlots;

	/**
	 * Screen position of an unselected item bar, captured once by paint.
	 */
	public static int focusX, focusY;
	Image focusImage;
	private boolean focusFlag = false;

	Image selectedImage;
	public static int highlightX, highlightY;
	private boolean highlightFlag = false;
	
	/**
	 * Resting positions of the left and right arrows in the single-item style, written by paint.
	 */
	public static int lx, rx, ly;
	
	/**
	 * Item and scroll offsets carried by tick from the page being left to the next one, and
	 * restored by switchMenu and gotoLabel.
	 */
	int savedItem;
	int savedOffsetX;
	int savedOffsetY;
	int choiceCount;
	
	// flickering arrows support
	int filter;
	int flashTicker;
	
	Image magnifierImage;
	
	/**
	 * Index last chosen by applySelection, -1 until then; tick returns it when the LOGIC page is
	 * targeted.
	 */
	public int exitChoice;
	/**
	 * Page index of the block labelled LOGIC.
	 */
	public int logicMenu;
	
	/**
	 * Static, so every MenuScreen shares one image cache keyed by file name.
	 */
	public static Hashtable imageCache = new Hashtable(30);
	public static Image currentImage = null;
	public static Image spriteImage = null;
	
	/**
	 * Byte limit for the single read in readScript.
	 */
	public static final int MAX_SCRIPT_BYTES = 974;
	
	private Font defaultFont;
		
	int exitCode;
	/**
	 * Static index into pages of the page being shown.
	 */
	public static int currentMenu = 0;
	
	// pre calced scale factors
	public long scaleX;
	/**
	 * Both factors are screen size * 65536 / 25600 and are applied to coordinates shifted left by
	 * 8, turning percentages into pixels.
	 */
	public long scaleY;
	
	/**
	 * paused stops the page timeout from counting down and blocks the fallback in applySelection.
	 */
	public boolean running, paused;
	boolean loaded;
	
	int screenWidth;
	int screenHeight;
	int lineHeight;
	int scrollX;

	private Font textFont;
}
