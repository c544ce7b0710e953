/*
 * Draws and drives three screens on one fixed 176 by 208 canvas: a group menu, a centred word list
 * and a left-aligned second list, chosen by mode. The show methods load the items, reset the
 * scroll state and set mode before making the canvas current, so keyPressed, pointerPressed and
 * paint only read state that a show method has already set. Key presses and taps move the same
 * offsets and the shared atTop and atBottom flags, then repaint at once. Choosing a menu row goes
 * through openSelectedGroup, which starts a game on the app and hands the display back to it.
 */
package wordsearch;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One canvas serves three screens picked by mode: a menu of groups, a scrolling word list and a
 * second scrolling list. Keys and taps change the same scroll state, and paint draws whichever
 * screen mode names.
 */
public class ListCanvas extends GameCanvas implements CommandListener
{
    /**
     * smallFont sets the row pitch of every list and menu, and titleFont sets titleHeight, which
     * in turn sizes the list areas.
     */
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    
    private Display display;
    
    private WordSearchCanvas app;
    
    /**
     * Each image is a strip of 16-pixel frames side by side, and drawTile picks one frame by
     * index. If a load throws, the exception is printed and that image and every later one in the
     * try stay null.
     */
    private Image sideImage = null, cornerImage = null, centerImage = null, arrowUpImage = null, arrowDownImage = null;
    /**
     * tileRows and tileColumns are recomputed by drawBackground on every paint.
     */
    private int tileSize = 16, tileRows, tileColumns;
    private int listMaxHeight, maxListHeight;
    /**
     * Each edge uses its own index and the next one, alternating by position, so the side strip
     * holds eight frames, 0 to 7: top 0 and 1, right 2 and 3, bottom 4 and 5, left 6 and 7.
     */
    private int edgeTopTile = 0, edgeBottomTile = 4, edgeLeftTile = 6, edgeRightTile = 2;
    /**
     * Indices into the corner strip, which holds four frames.
     */
    private int cornerTopLeftTile = 0, cornerTopRightTile = 1, cornerBottomLeftTile = 2, cornerBottomRightTile = 3;
    
    private String titleText, secondTitle;
    private String[] wordItems, secondItems;
    /**
     * scrollOffset is the index of the first word drawn. The scroll checks keep scrollOffset +
     * visibleRows at or below wordCount, so paint never reads past wordItems.
     */
    private int scrollOffset, visibleRows, wordCount;
    /**
     * These fields follow the same rule for the second list as the word-list fields above.
     */
    private int secondScrollOffset, secondVisibleRows, secondWordCount;
    /**
     * lineHeight + 1 is the row pitch of both lists. listAreaHeight and listRegionHeight are the
     * heights below the title for the word list and for the second list.
     */
    private int lineHeight, listAreaHeight, listRegionHeight;
    
    // for menu
    private int reserved;
    /**
     * selectedIndex is the chosen entry, cursorRow is its row on screen and topIndex is the first
     * entry drawn. The key handlers keep selectedIndex equal to topIndex + cursorRow. Menu rows
     * are itemHeight + 3 pixels apart.
     */
    private int selectedIndex, itemHeight, itemTotal, visibleItems;
    private int cursorRow, highlightWidth;
        
    public String[] menuItems;
    /**
     * mode is -1 until a show method runs, so paint draws only the background and keys and taps do
     * nothing.
     */
    public int mode = -1;
    public final int modeMenu = 0;
    public final int modeSecondList = 1;
    public final int modeWordList = 2;
        
    private int titleHeight;

    /**
     * All three modes share these flags. They hide the up and down arrows when the view is at an
     * end.
     */
    private boolean atBottom, atTop;
    
    public String selectedGroup;

    
    /**
     * Loads the frame and arrow images, measures the fonts and sizes both list areas to the space
     * left under the title.
     */
    public ListCanvas(WordSearchCanvas app, Display display)
    { 
        this.display = display;
        this.app = app;
        
        try { // loading images
           centerImage = Image.createImage("/res/center.png");
           cornerImage = Image.createImage("/res/corner.png");
           sideImage = Image.createImage("/res/side.png");        
           arrowUpImage = Image.createImage("/res/arrowup.png");
           arrowDownImage = Image.createImage("/res/arrowdown.png");
        } catch (IOException e) { e.printStackTrace(); }        
        
        lineHeight = smallFont.getHeight();    

        listMaxHeight = 144; 
        
        // Both heights leave room for the title; for example, a 20-pixel title leaves 132.
        titleHeight = titleFont.getHeight();
        listRegionHeight = 152 - titleHeight; 
        maxListHeight = 144;        
        listAreaHeight = 152 - titleHeight;
                
        // Commands reach commandAction only if app.active is false when the canvas is built.
        // keyPressed handles the soft key codes in either case.
        if (!app.active)
            setCommandListener(this); 
    } 
    
    /**
     * Only commands from this canvas count. Select opens the chosen group, and every other command
     * returns to the main menu.
     */
    public void commandAction(Command c, Displayable s)
    {
        if (s == this)
        {
            if (c == MenuCommands.selectCommand)
            {
                openSelectedGroup();
            }
            else
            {
                app.state = WordSearchCanvas.STATE_MAIN_MENU;
                display.setCurrent(app);
            }
        }
    }
    
    /**
     * The group is looked up in app.groupNames by selectedIndex, not in menuItems, so both arrays
     * must share the same order. The board gets the group's words and the timer is set before
     * the display switches back to the app.
     */
    public void openSelectedGroup()
    {
        // selectedIndex must be a valid index into app.groupNames, or this lookup throws.
        selectedGroup = app.groupNames[selectedIndex];
        app.currentGroup = selectedGroup;
        
        Vector list = app.words.getWords(selectedGroup);
        
        int seconds = app.words.getSeconds(selectedGroup);
        
        app.board.startGame(list);
        app.state = WordSearchCanvas.STATE_PLAYING;
        
        app.timer.reset(true, 0, seconds);
        
        display.setCurrent(app);
    }
    
    
    /**
     * visibleRows is the smaller of the rows that fit and the list length. For example, height 132
     * with lineHeight 14 fits 132 / 15 = 8 rows, so a 6-word list shows 6 rows. An empty list
     * shows none.
     */
    public void showWordList(String title, String[] list) // other list
    {
        titleText = title;     
                
        wordItems = list;
        // Every new list starts at the top, so atTop is true and the up arrow is hidden.
        scrollOffset = 0;
        if (listAreaHeight / (lineHeight + 1) < wordItems.length)
            visibleRows = listAreaHeight / (lineHeight + 1);
        else
            visibleRows = wordItems.length;
        
        wordCount = wordItems.length;
        
        atTop = true;
            
        // If the list fits on one screen, atBottom starts true and hides the down arrow.
        // keyPressed also skips scrolling in that case.
        if (visibleRows >= wordCount) 
            atBottom = true;
        else
            atBottom = false;

        // mode is set before setCurrent so that the first paint draws this screen.
        mode = modeWordList;   
   
        MenuCommands.show(this);
        MenuCommands.handleCommand(this, MenuCommands.backCommand);
        
        display.setCurrent(this);      
   } 
    
    /**
     * Works like showWordList, but for the second list, whose rows paint draws left-aligned at x
     * 16.
     */
    public void showSecondList(String title, String[] list) // other list
    {
        secondTitle = title;
        secondItems = list;
        secondScrollOffset = 0;
        // Like visibleRows, this count is capped at the list length, so paint reads only entries
        // that exist.
        secondVisibleRows = Math.min(listRegionHeight / (lineHeight + 1), list.length);
        secondWordCount = secondItems.length;
        
        atTop = true;
        
        atBottom = false;

        mode = modeSecondList;

        MenuCommands.show(this);
        MenuCommands.handleCommand(this, MenuCommands.backCommand);
        
        display.setCurrent(this);      
   } 
   
   /**
    * Clips to one 16 by 16 cell and shifts the strip left by the frame index times tileSize, so
    * only that frame shows. For example, frame 3 at xb 32 draws the strip from x -16, which
    * exposes strip pixels 48 to 63. The clip is left in place afterwards.
    */
   public void drawTile(Graphics g, Image initialImage, int xb, int yb, int tileIndexInitial)
   {    
      g.setClip(xb, yb, 16, 16);
      g.drawImage(initialImage, xb - (tileIndexInitial * tileSize), yb, Graphics.LEFT | Graphics.TOP);
   }

    /**
     * Resets the selection to the first item. visibleItems is capped at items.length, because
     * drawMenuItems reads topIndex + i for every visible row.
     */
    public void showMenu(String[] items) 
    {
        menuItems = items;
        
        itemHeight = smallFont.getHeight();
        
        // 141 is both the highlight bar width and the width of the tap zone for rows, which runs
        // from x 16 to 157.
        highlightWidth = 141;
        titleHeight = titleFont.getHeight();
        
        cursorRow = 0;
        selectedIndex = 0;
        topIndex = 0;
        
        // Rows are itemHeight + 3 pixels apart. For example, with a 20-pixel title and 14-pixel
        // items, (165 - 20) / 17 gives 8 rows.
        visibleItems = Math.min((165 - titleHeight) / (itemHeight + 3), items.length);      
        itemTotal = items.length;
        
        MenuCommands.show(this);
        MenuCommands.handleCommand(this, MenuCommands.selectCommand);
        MenuCommands.handleCommand(this, MenuCommands.backCommand);
                       
        atTop = true;
        atBottom = false;
            
        mode = modeMenu;

        display.setCurrent(this);       
    }

   /**
    * Fills a triangle with vertical lines. After the corners are sorted by x, each column is drawn
    * between the long edge, which runs from the leftmost corner to the rightmost, and whichever
    * short edge spans that column.
    */
   public void fillTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3)
   {        
           // the last slot of each array is used when swapping
           int xx[] = new int[4];
           int yy[] = new int[4];

           xx[0] = x1;
           xx[1] = x2;
           xx[2] = x3;
           yy[0] = y1;
           yy[1] = y2;
           yy[2] = y3;

           // sort the corners by x
           if (xx[0] > xx[1])
           {
              xx[3] = xx[1];
              yy[3] = yy[1];
              xx[1] = xx[0];
              yy[1] = yy[0];
              xx[0] = xx[3];
              yy[0] = yy[3];  
           }
           if (xx[1] > xx[2])
           {
              xx[3] = xx[2];
              yy[3] = yy[2];
              xx[2] = xx[1];
              yy[2] = yy[1];
              xx[1] = xx[3];
              yy[1] = yy[3]; 
           }
           if (xx[0] > xx[1])
           {
              xx[3] = xx[1];
              yy[3] = yy[1];
              xx[1] = xx[0];
              yy[1] = yy[0];
              xx[0] = xx[3];
              yy[0] = yy[3];        
          }

          // Each slope keeps twice the rise plus one over the run, and the /2 in the loops halves
          // it back. For example, a rise of 3 over a run of 4 gives dy 7, so at x 2 the edge is at
          // (2 * 7 / 4) / 2 = 1 below the start.
          int dy21 = 2*(yy[1] - yy[0])+1;
          int dx21 = xx[1] - xx[0];
          
          int dy31 = 2*(yy[2] - yy[0])+1;
          int dx31 = xx[2] - xx[0];
          
          int dy32 = 2*(yy[2] - yy[1])+1;
          int dx32 = xx[2] - xx[1];

           // The left part covers columns xx[0] up to, but not including, xx[1]. It is skipped
           // when the first two corners share an x, and dx31 must be non-zero because it is a
           // divisor.
           if((dx21 != 0) && (dx31 != 0))
           {
                for(int x = 0; x < dx21; x++)     
                {   int lineX = x + xx[0];    
                    int yEdge = yy[0] + (x * dy21/dx21)/2; 
                    int yLong = yy[0] + (x * dy31/dx31)/2; 

                    g.drawLine(lineX, yEdge, lineX, yLong);
                }
           }  
           if(dx32 != 0 && dx31 != 0)
           {
                    // The right part includes column xx[2]. Its long-edge y is measured from xx[0]
                    // at offset x + dx21, so both parts follow the same long line.
                    for(int x = 0; x <= dx32; x++)     
                    {    int lineX = x + xx[1];         
                         int yEdge = yy[1] + (x * dy32/dx32)/2; 
                         int yLong = yy[0] + ((x + dx21)  * dy31/dx31)/2;
                         g.drawLine(lineX, yEdge, lineX, yLong);
                    }         
           }
   }
    
   /**
    * Paints the 176 by 208 screen black, then tiles it with corner frames in the four corners,
    * alternating edge frames along the sides and the center frame inside.
    */
   public void drawBackground(Graphics g)
   {
       g.setColor(0);
       g.fillRect(0, 0, 176, 208);
          
       // The extra row covers any part of 208 that is not a multiple of the tile size. With
       // 16-pixel tiles that gives 14 rows, and 176 / 16 gives 11 columns.
       tileRows = (208 / tileSize) + 1;
       tileColumns = 176 / tileSize;
       
       for (int row = 0; row < tileRows; row ++)
           for (int column = 0; column < tileColumns; column ++)
           {
               if (row == 0)
               {              
                   if (column == 0)                                     
                       drawTile(g, cornerImage, column * tileSize, row * tileSize, cornerTopLeftTile);                  
                   else if (column == tileColumns - 1)                  
                       drawTile(g, cornerImage, column * tileSize, row * tileSize, cornerTopRightTile);                   
                   else                   
                      drawTile(g, sideImage, column * tileSize, row * tileSize, column % 2 == 0 ? edgeTopTile : edgeTopTile + 1);
               }
               else if (row == tileRows - 1)
               {                                                              
                   // The bottom row is pulled up by tileSize - 208 % tileSize so that it ends at
                   // the screen edge. With 16-pixel tiles the shift is 16, so row 13 lands at y
                   // 192, over row 12.
                   if (column == 0)                   
                       drawTile(g, cornerImage, column * tileSize, row * tileSize - (tileSize - 208 % tileSize), cornerBottomLeftTile);                   
                   else if (column == tileColumns - 1)                   
                       drawTile(g, cornerImage, column * tileSize, row * tileSize - (tileSize - 208 % tileSize), cornerBottomRightTile);                   
                   else                   
                      drawTile(g, sideImage, column * tileSize, row * tileSize - (tileSize - 208 % tileSize), column % 2 == 0 ? edgeBottomTile : edgeBottomTile + 1);
               }
               else
               {
                   // The frame alternates with the row, down each side edge.
                   if (column == 0)                   
                       drawTile(g, sideImage, column * tileSize, row * tileSize, row % 2 == 0 ? edgeLeftTile : edgeLeftTile + 1);                    
                   else if (column == tileColumns - 1)
                       drawTile(g, sideImage, column * tileSize, row * tileSize, row % 2 == 0 ? edgeRightTile : edgeRightTile + 1);                   
                   else
                       drawTile(g, centerImage, column * tileSize, row * tileSize, 0);
               }
           }
       
      // drawTile leaves a 16-pixel clip, so the full-screen clip must be restored before the text
      // and arrows are drawn.
      g.setClip(0, 0, 176, 208);
   }
    
    /**
     * Keys are matched by raw code or by game action, so both the number keys and a joystick work.
     * Each mode handles its keys, then updates the arrow flags and repaints at once.
     */
    public void keyPressed(int keyCode)
    {
        if (mode == modeMenu)
        {
            // Moves the cursor up one row, or scrolls the window up when the cursor is already on
            // the top row.
            if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == UP) 
            { 
                if (selectedIndex > 0)
                {        
                    if (cursorRow > 0)
                        cursorRow--;
                    else if (cursorRow == 0)
                    {
                        if (topIndex >= 0)
                            topIndex--;
                    }

                    selectedIndex--;
                    
                    atBottom = false;
                }
            }
            else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == DOWN) 
            {                 
                // For example, with 10 items and 8 visible rows, pressing down on row 7 moves
                // topIndex from 0 to 1 and selectedIndex to 8.
                if (selectedIndex < itemTotal - 1)
                {
                    if (cursorRow < visibleItems - 1)
                        cursorRow++;
                    else if (cursorRow == visibleItems - 1)
                        topIndex++;

                    selectedIndex++;
                    
                    atTop = false;
                }                
            }
            else if (keyCode == -6 || keyCode == Canvas.KEY_NUM5 || keyCode == -5) // left soft key, 5 or centre key
            {
                openSelectedGroup();
            }
            else if (keyCode == -7) // right soft key
            {
                app.state = WordSearchCanvas.STATE_MAIN_MENU;
                display.setCurrent(app);
            }                              
            
            // Flags are set here only at the ends, and each move above clears the opposite flag.
            if (selectedIndex == 0)
            {                
                atTop = true;
            }
            else if (selectedIndex == itemTotal - 1)
            {                
                atBottom = true;
            }
            
            repaint();    
            serviceRepaints();
         }
        else if (mode == modeWordList)
        {            
            // Scrolling applies only when the list is longer than the screen.
            if (visibleRows < wordCount)
            {
                if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == UP) 
                { 
                    if (scrollOffset > 0)
                    {
                        scrollOffset--;
                        
                        atBottom = false;
                    }
                }
                else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == DOWN)
                { 
                    // Scrolling stops at scrollOffset = wordCount - visibleRows, so the last word
                    // ends on the bottom row.
                    if (scrollOffset + visibleRows < wordCount)
                    {
                        scrollOffset++;
                        
                        atTop = false;
                    }
                }
            }
                        
            // This check sits outside the scroll test, so 5 or the left soft key leaves even a
            // list that cannot scroll.
            if (keyCode == -6  || keyCode == Canvas.KEY_NUM5) // left soft key or 5
            {
                app.state = WordSearchCanvas.STATE_MAIN_MENU;
                display.setCurrent(app);
            }
            
            // For example, 12 words with 8 visible rows reach the bottom at offset 4.
            if (scrollOffset == 0)                
                atTop = true;            
            else if (scrollOffset + visibleRows == wordCount)            
                atBottom = true;
            
            repaint();
            serviceRepaints();
        }
        else if (mode == modeSecondList)
        {            
            // Up and down are not gated by the list length here; the offset checks alone keep the
            // window in range.
            if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == UP) 
            { 
                if (secondScrollOffset > 0)
                {
                    secondScrollOffset--;
                    
                    atBottom = false;
                }
            }
            else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == DOWN) 
            { 
                if (secondScrollOffset + secondVisibleRows < secondWordCount)
                {
                    secondScrollOffset++;
                    
                    atTop = false;
                }
            }
            
            else if (keyCode == -6) // left soft key
            {
                // Only the left soft key leaves this list by key; 5 does nothing here.
                app.state = WordSearchCanvas.STATE_MAIN_MENU;
                display.setCurrent(app);
            }
            
            if (secondScrollOffset == 0)                
                atTop = true;            
            else if (secondScrollOffset + secondVisibleRows == secondWordCount)            
                atBottom = true;
            
            repaint();
            serviceRepaints();            
        }
    }
    
    public void paint(Graphics g)
    {          
        // The background is redrawn every time, and it also resets the clip before the screen for
        // mode is drawn.
        drawBackground(g);
        
        if (mode == modeMenu)
        {
            drawMenuItems(g);
            
            g.setFont(titleFont);
            g.drawString(UiStrings.menuLabel, 88, 10, Graphics.HCENTER | Graphics.TOP);
            // Soft key labels are drawn only when app.active.
            if (app.active)
            {
                g.drawString(UiStrings.selectLabel, 6, 202, Graphics.BOTTOM | Graphics.LEFT);                
                g.drawString(UiStrings.backLabel, 170, 202, Graphics.BOTTOM | Graphics.RIGHT);
            }
            
            // The arrows sit just above y 43 and just below the last row, inside the zones that
            // pointerPressed scrolls with.
            if (!atTop)
                g.drawImage(arrowUpImage, 88, 43 - 2,  Graphics.BOTTOM | Graphics.HCENTER);
            
            if (!atBottom)
                g.drawImage(arrowDownImage, 88, 43 + visibleItems * (itemHeight + 3) + 2,  Graphics.TOP | Graphics.HCENTER);
        }
        else if (mode == modeWordList)
        {

            g.setFont(titleFont);           
            g.drawString(titleText, 88, 10, Graphics.HCENTER | Graphics.TOP);
            
            g.setFont(smallFont);     
            // Rows start at y 42 and are lineHeight + 1 pixels apart. The offset rule keeps
            // scrollOffset + i inside wordItems.
            for (int i = 0; i < visibleRows; i++)
                    g.drawString(wordItems[scrollOffset + i], 88, 40 + i*(lineHeight + 1) + 2, Graphics.HCENTER | Graphics.TOP);                
            
            if (!atTop)
                g.drawImage(arrowUpImage, 88, 43 - 5,  Graphics.BOTTOM | Graphics.HCENTER);
            
            if (!atBottom)
                g.drawImage(arrowDownImage, 88, 40 + listAreaHeight + 2,  Graphics.TOP | Graphics.HCENTER);
            
            if (app.active)
               g.drawImage(app.softKeyImage, app.softKeyImage.getWidth(), 208 - app.softKeyImage.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        else if (mode == modeSecondList)
        {

            g.setFont(titleFont);           
            g.drawString(secondTitle, 88, 10, Graphics.HCENTER | Graphics.TOP);
            
            g.setFont(smallFont);     
            for (int i = 0; i < secondVisibleRows; i++)
                g.drawString(secondItems[secondScrollOffset + i], 16, 40 + i*(lineHeight + 1) + 2, Graphics.LEFT | Graphics.TOP); 
            
            if (app.active)
                g.drawImage(app.softKeyImage, app.softKeyImage.getWidth(), 208 - app.softKeyImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            
            if (!atTop)
                g.drawImage(arrowUpImage, 88, 43 - 5,  Graphics.BOTTOM | Graphics.HCENTER);
            
            if (!atBottom)
                g.drawImage(arrowDownImage, 88, 40 + listRegionHeight + 2,  Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    /**
     * topIndex is the first menu item drawn. drawMenuItems draws visibleItems items starting from
     * it.
     */
    private int topIndex;
    
    /**
     * Each row is itemHeight + 3 pixels tall, starting at y 43.
     */
    private void drawMenuItems(Graphics g)
        {
                int rowHeight = itemHeight + 3;                              
            
                g.setFont(smallFont);
                       
                for (int i = 0; i < visibleItems; i++)
                {
                    // The bar goes under the cursor row before the text, with a black shadow one
                    // pixel right and down, so the text is drawn over it.
                    if (i == cursorRow)
                    {
                                // shadow of the highlight bar
                                g.setColor(0);
                                g.fillRect(17, 43 + cursorRow * rowHeight + 2, highlightWidth, itemHeight);
                                
                                g.setColor(0x90BAFF);
                                g.fillRect(16, 43 + cursorRow * rowHeight + 1, highlightWidth, itemHeight);
                    }
                        // The colour is set back to black after the bar so that every item's text
                        // is black.
                        g.setColor(0x0);
                        
                        g.drawString(menuItems[topIndex + i], 18, 43 + i * rowHeight + 2,  Graphics.LEFT | Graphics.TOP);
                }               
        }

    /**
     * Taps work like keys: a row tap opens the group, and the zones above and below the list scroll
     * it.
     */
    public void pointerPressed(int x, int y)
    {           
        if (mode == modeMenu)
        {
                                                          
            // A tap inside the rows picks the row under it. For example, with 17-pixel rows a tap
            // at y 80 gives (80 - 43) / 17 = 2, so selectedIndex becomes topIndex + 2.
            if (x > 16 && x < 16 + highlightWidth && y > 43 && y < 43 + visibleItems * (itemHeight + 3))
            {
                selectedIndex = (y - 43) / (itemHeight + 3) + topIndex;
                System.out.println(selectedIndex);
                
                openSelectedGroup();
                
            }
            else if (x > 68 && x < 108 && y > 13 && y < 43)
            {
                if (selectedIndex > 0)
                {        
                    if (cursorRow > 0)
                        cursorRow--;
                    else if (cursorRow == 0)
                    {
                        if (topIndex >= 0)
                            topIndex--;
                    }
                    
                    selectedIndex--;
                    
                    atBottom = false;
                }
            }
            else if (x > 68 && x < 108 && y > 43 + visibleItems * (itemHeight + 3) && y < 43 + visibleItems * (itemHeight + 3) + 30)  
            {
                if (selectedIndex < itemTotal - 1)
                {
                    if (cursorRow < visibleItems - 1)
                        cursorRow++;
                    else if (cursorRow == visibleItems - 1)
                        topIndex++;
                    
                    selectedIndex++;
                    
                    atTop = false;
                }                              
            }
                        
            if (selectedIndex == 0)
            {                
                atTop = true;
            }
            else if (selectedIndex == itemTotal - 1)
            {                
                atBottom = true;
            }
            
            
            repaint();
            serviceRepaints(); 
        }
        else if (mode == modeSecondList)
        {            
            // For the lists, the up zone is y 10 to 40 and the down zone is the 30 pixels below
            // the list region.
            if (x > 68 && x < 108 && y > 10 && y < 40)
            {
                if (secondScrollOffset > 0)
                {
                    secondScrollOffset--;
                    
                    atBottom = false;
                }
            }
            else if (x > 68 && x < 108 && y > 40 + listRegionHeight && y < 40 + listRegionHeight + 30)
            {
                if (secondScrollOffset + secondVisibleRows < secondWordCount)
                {
                    secondScrollOffset++;
                    
                    atTop = false;
                }
            }  
            
            if (secondScrollOffset == 0)                
                atTop = true;            
            else if (secondScrollOffset + secondVisibleRows == secondWordCount)            
                atBottom = true;
            
            repaint();
            serviceRepaints();
        }
        else if (mode == modeWordList)
        {            
            if (x > 68 && x < 108 && y > 10 && y < 40)
            {
                if (scrollOffset > 0)
                {
                    scrollOffset--;
                    
                    atBottom = false;
                }
            }
            else if (x > 68 && x < 108 && y > 40 + listRegionHeight && y < 40 + listRegionHeight + 30)
            {
                if (scrollOffset + visibleRows < wordCount)
                {
                    scrollOffset++;
                    
                    atTop = false;
                }
            }        
            
            if (scrollOffset == 0)               
                atTop = true;            
            else if (scrollOffset + visibleRows == wordCount)            
                atBottom = true;
            
            repaint();
            serviceRepaints();
        }
    }
}
