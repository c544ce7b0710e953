/*
 * Runs the whole game screen of a word-search MIDlet as a state machine driven by the field state.
 * A thread in run() sets currentTime, calls onTick and requests a repaint about every 50 ms. Each
 * paint after the loading frames calls updateScreen, which advances the timer, checks for a win,
 * consumes keyDirty and then switches on state to change screens and draw. keyPressed mostly moves
 * list indexes or the puzzle cursor and sets keyDirty, so most screen changes caused by keys
 * happen on the next frame. During play the static PuzzleScreen board takes cursor moves and
 * selections, and the inner GameTimer turns currentTime into the remaining hours, minutes and
 * seconds shown above the board. Best and last results live in two HighScores entries, which are
 * written through SaveStore whenever either changes.
 */
package wordsearch;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WordSearchCanvas extends GameCanvas implements Runnable, CommandListener {

    /**
     * Pixel height of the list area in STATE_LIST_SCROLL, used to work out how many lines fit and
     * where the down arrow goes.
     */
    private int listHeight;
    /**
     * Line count, lines shown at once and index of the first shown line for the STATE_LIST_SCROLL
     * list that showMenuList sets up.
     */
    private int itemCount;
    private int visibleItems;
    private int scrollOffset;
    private int menuHeight;
    /**
     * The STATE_ values are codes stored in state and compared by value in keyPressed and
     * updateScreen.
     */
    private static final byte STATE_NEW_RECORD = 60;
    private static final int FIRST_INDEX = 0;
    private static final byte STATE_RESULT = 75;
    private int largeFontHeight;
    /**
     * Frame indexes into the corner strip image, passed to drawTile, which shifts the strip left
     * by index times tileSize.
     */
    private int bottomLeftTile;
    private int topLeftTile;
    private int bottomRightTile;
    private int topRightTile;
    private static final byte STATE_EXIT_CONFIRM = 50;
    private int smallFontHeight;
    public static final byte STATE_PLAYING = 30;
    private static final byte STATE_WON = 40;
    private int listAreaHeight;
    /**
     * Line count, lines per page and first shown line for the STATE_WORD_LIST page that
     * showWordPage sets up.
     */
    private int wordListCount;
    private int pageSize;
    private int pageStart;
    private int boardHeight;
    private static final byte STATE_HIGHSCORE = 70;
    /**
     * True while a puzzle takes input: keyPressed then sends keys to board instead of the menu,
     * and hideNotify moves to the exit prompt.
     */
    private boolean inGame;
    private Font largeFont;
    public static final byte STATE_MAIN_MENU = 20;
    private Font defaultFont;
    private int tileCols;
    private int spareInt;
    /**
     * Index into groupNames of the highlighted group in STATE_GRID; startSelectedGroup reads it.
     */
    private int selectedIndex;
    /**
     * Row height, highlight bar width, row count and first shown entry for the STATE_GRID group
     * list drawn by drawWordRows.
     */
    private int wordRowHeight;
    private int entryCount;
    private int visibleRows;
    private int tileRows;
    private int highlightRow;
    private int topIndex;
    private int wordColumnWidth;
    private static final int LIST_LIMIT = 50;
    private static final byte STATE_LIST_SCROLL = 47;
    private static final byte STATE_WORD_LIST = 45;
    /**
     * When true, updateScreen returns before the timer, win check and state switch, so nothing
     * advances or is drawn by it.
     */
    private boolean paused;
    /**
     * Even-position frame indexes into the side strip; the odd positions of each edge use the next
     * frame, so edges alternate two frames.
     */
    private int topTileEven;
    private int leftTileEven;
    private int rightTileEven;
    private int bottomTileEven;
    private Font smallFont;
    public boolean redrawPending;
    /**
     * Mirrors store.soundSetting and SoundPlayer.enabled; the main menu sound item flips all three
     * together.
     */
    private boolean soundOn;
    private int tileSize;
    private static final byte STATE_GRID = 28;
    private static final byte STATE_TIME_OUT = 35;
    private static final byte SOFT_LEFT_KEY = 5;
    private static final byte STATE_INTRO = 4;
    private static final byte STATE_PAUSED = 65;
    /**
     * 0xFFFFFF, the background colour of the loading screen.
     */
    private static final int WHITE = 16777215;
    private String[] listItems;
    private String menuTitle;
    /**
     * Set back to 3 each time updateScreen consumes keyDirty.
     */
    static int tickCounter = 3;
    /**
     * The run loop keeps going only while this field still refers to the thread running it;
     * startThread replaces it and stopThread clears it.
     */
    private volatile Thread gameThread =  null;
    /**
     * State restored by the back command and when a key leaves STATE_PLAYING. The main menu sets
     * it to STATE_MAIN_MENU and play sets it to STATE_EXIT_CONFIRM.
     */
    public int returnState;
    /**
     * One row of {x, y, width, height}: the offset of the digit strip inside clockImage and the
     * size of one digit cell, read by GameTimer.
     */
    int[][] clockLayout =
    {
        {0, 0, 6, 9}
    };
    public static Hashtable wordNotes = new Hashtable();
    Image clockImage;
    private Display display;
    /**
     * Shared menu and screen driver; its tick(g) draws the current label and returns a choice,
     * with -1 while nothing is chosen.
     */
    public static MenuScreen screen = null;
    /**
     * Set when a key press has been acted on, so the numeric fallback at the end of keyPressed
     * skips it.
     */
    boolean keyHandled;
    public static SoundPlayer sfxTimeOut;
    public static SoundPlayer sfxWordFound;
    private int stateFrame;
    int pendingAction;
    public static final int STATE_START = 20;
    private String[] menuItems;
    private String listTitle;
    private HighScores scores;
    public int remainingHours;
    private Image arrowDownImage;
    private Image arrowUpImage;
    private Image centerTile;
    private Image cornerTile;
    private Image sideTile;
    public Form form = null;
    /**
     * Whether the list on screen is at its first or last position; the three list screens use them
     * to hide the up or down arrow.
     */
    private boolean atListEnd;
    private boolean atListStart;
    public int lastKeyCode;
    /**
     * Set by keyPressed and consumed on the next updateScreen, which uses it to leave the current
     * screen.
     */
    boolean keyDirty;
    private final WordSearch midlet;
    public int remainingMinutes;
    public GameTimer timer;
    public static PuzzleScreen board ;
    Random random;
    /**
     * Wall-clock time in ms the run loop sleeps until before the next tick.
     */
    private long nextFrameTime;
    /**
     * Time in ms taken at the start of each loop pass; GameTimer reads it as its clock.
     */
    public long currentTime;
    public static SoundPlayer sfxSoundOn ;
    public String[] gridWords;
    private SaveStore store;
    /**
     * Set to 176 by 208 in the constructor; most drawing also uses 176, 208 and the centre column
     * 88 as literals.
     */
    public static int screenHeightPx = 0;
    public static int screenWidth = 0;
    public int remainingSeconds;
    Image softKeyImage;
    int frameCount;
    public int state;
    /**
     * Frames spent in the current message state; it starts sounds on early frames and gives a
     * 20-frame delay before leaving.
     */
    int stateTicks;
    public static SoundPlayer sfxWin ;
    public static SoundPlayer sfxMenu ;
    public WordList words;
    private ListCanvas listCanvas;
    public String[] groupNames;
    /**
     * Name of the group being played, written into the score entries when a game ends or is
     * abandoned.
     */
    public String currentGroup;



    /**
     * Sets every field to a start value, loads tile images, reads the saved sound setting and
     * scores, creates the sounds, timer and word list, and starts in STATE_INTRO.
     */
    public WordSearchCanvas (WordSearch midlet, Display display) {
        paused = false;
        inGame = false;
        redrawPending = false;
        state = -1;
        returnState = -1;
        stateFrame = 0;
        frameCount = 0;
        soundOn = false;
        gameThread = null;
        nextFrameTime = 0;
        currentTime = 0;
        random = new Random ();
        timer = null;
        remainingHours = 0;
        remainingSeconds = 0;
        remainingMinutes = 0;
        words = null;
        groupNames = null;
        stateTicks = 0;
        softKeyImage = null;
        pendingAction = -1; 
        lastKeyCode = -1;
        scores = new HighScores();
        smallFont = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        defaultFont = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        largeFont = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        sideTile = null;
        cornerTile = null;
        centerTile = null;
        arrowUpImage = null;
        arrowDownImage = null;
        tileSize = 16;
        topTileEven = 0;
        bottomTileEven = 4;
        leftTileEven = 6;
        rightTileEven = 2;
        topLeftTile = 0;
        topRightTile = 1;
        bottomLeftTile = 2;
        bottomRightTile = 3;
        keyDirty = false;
        keyHandled = false;
        clockImage = null;
        clockLayout =
            new int[][]
            {
            {0, 0, 6, 9}
            };
        this.midlet = midlet;                                                                                                                                                                                                                   
        this.display = display; 
        screenWidth = 176;
        screenHeightPx =  208;
        // Soft-key commands reach commandAction through this registration only when
        // GameCanvas.active is false.
        if (!GameCanvas.active ) {
            this.setCommandListener (this);
        }
        // A failed load is printed and leaves the failing image and all that follow it null.
        try	{    
            centerTile = Image.createImage ("/res/center.png");
            cornerTile= Image.createImage ("/res/corner.png");
            sideTile = Image.createImage ("/res/side.png");
            arrowUpImage = Image.createImage ("/res/arrowup.png");
            arrowDownImage = Image.createImage ("/res/arrowdown.png");
        } catch (Exception e) {
            e.printStackTrace (); 
        }

        smallFontHeight = smallFont.getHeight ();
        largeFontHeight = largeFont.getHeight ();
        // The list areas are 152 pixels less the title font height. Example: a large font of 20
        // leaves 132 pixels, which fits 132 / 16 = 8 lines of a 15-pixel small font.
        boardHeight = 144;
        listAreaHeight = 152 - largeFontHeight;
        menuHeight = 144;
        listHeight = 152 - largeFontHeight; 

        WordSearchCanvas.screen = new MenuScreen (screenWidth, screenHeightPx);
        // store.soundSetting is 1 for on and 0 for off, and the main menu toggle writes it back.
        store = new SaveStore ("AffinTPHi", scores);  //create and read record store

        if (store.soundSetting == 1) {
            this.soundOn = true;
            SoundPlayer.enabled = true;
        } else {
            SoundPlayer.enabled = false;
        }
        // Hashtable.get returns null when the cache has no such key, so softKeyImage can be null.
        softKeyImage = ((Image) MenuScreen.imageCache.get ("softkey.png"));

        state = STATE_INTRO;

        sfxMenu = new SoundPlayer (SoundPlayer.soundNone);                                                                                                                                                        

        sfxWin =  new SoundPlayer (SoundPlayer.soundMenu);

        sfxSoundOn = new SoundPlayer (SoundPlayer.soundWin);

        sfxWordFound =  new SoundPlayer (SoundPlayer.soundGameOver);    

        sfxTimeOut =  new SoundPlayer (SoundPlayer.soundEnd);  

        if (sfxMenu != null) {
            sfxMenu.play (1, 0);
        }
        // GameTimer reads clockLayout and currentTime from this canvas, so it is built after
        // clockLayout is set; it starts as a zero-length countdown until a group is chosen.
        timer = new GameTimer (true, 0,0);
        words = new  WordList ("/res/words.txt", false);
        // These group names feed the group list and the list canvas menu.
        groupNames = words.getGroupNames ();
        listCanvas = new ListCanvas (this, display);
    }



    /**
     * Adds the entry only when HighScores judges the score better than the second entry, then
     * writes all scores to the store.
     */
    public void  recordScore (String name, int score) {
        if (scores.isBetterThanSecond (score)) {
            scores.addEntry (name, score);
            store.resetScores (scores);   
        }
    }


    /**
     * Acts only on commands for this canvas. Exit sets state to -1 so updateScreen stops, back
     * restores returnState, OK is replayed as key -6 through keyPressed, and add shows the new
     * record banner.
     */
    public void commandAction (Command command, Displayable displayable) {
        if (displayable == this) {
            if (command == MenuCommands.exitCommand) { 
                state = -1;
                midlet.destroyApp (false);
                midlet.notifyDestroyed ();
            } else if (command == MenuCommands.backCommand) { 
                state = returnState;
                this.removeCommand (MenuCommands.backCommand);
            } else if (command == MenuCommands.okCommand) { 
                keyPressed (-6);
            } else if (command == MenuCommands.addCommand) { 
                state = STATE_NEW_RECORD;
                display.setCurrent ( this);
            }
        }
    }


    public void  startSelectedGroup () {
        // selectedIndex must lie within groupNames; the STATE_GRID key handling keeps it between 0
        // and entryCount - 1.
        currentGroup = groupNames [selectedIndex];
        Vector groupWords = words.getWords (currentGroup);
        // The group's time is the countdown length in seconds. Example: 90 gives durationMs
        // 90000.
        int seconds = words.getSeconds (currentGroup);        
        // The board is loaded before the state and timer change. timer.reset takes its start mark
        // from currentTime, so the countdown begins at the time of the latest loop pass.
        board.startGame (groupWords);
        state = STATE_PLAYING;
        timer.reset (true,0,seconds);
    }


    public void showMenuList (String title, String[] lines) {
        // Prepares the STATE_LIST_SCROLL list but leaves state unchanged.
        menuTitle = title;
        listItems = lines;
        scrollOffset = 0;
        // Lines shown are listHeight / (smallFontHeight + 1), capped at the line count. Example:
        // 132 / 16 = 8 rows, but a 5-line list shows 5.
        if (listHeight / (smallFontHeight+ 1) <listItems.length) {
            visibleItems = listHeight / (smallFontHeight+ 1);
        } else {
            visibleItems = listItems.length;
        }
        itemCount = listItems.length;
        atListStart = true;
        // When every line fits, atListEnd starts true so no down arrow is drawn.
        atListEnd = visibleItems >= itemCount;
        MenuCommands.show (this);
        MenuCommands.handleCommand (this, MenuCommands.backCommand);
        display.setCurrent ( this);
    }


    /**
     * Draws a banner across y 85 to 119 with centred text and up to two flashing icons; -1 skips
     * an icon. Callers cycle stateFrame through 0 to 9, so on frames 6 to 9 the text gains two
     * leading spaces and the icons swap sides, giving a flicker.
     */
    public void  drawMessageBox (Graphics g, String text, int leftIcon, int rightIcon) {
        g.setColor (85, 175, 251);
        g.drawRect (0, 62 + 23 ,screenWidth - 1, 30 + 4);
        g.setColor (41, 132, 206);                                
        g.fillRect (1, 62 + 24, screenWidth - 2, 30 + 3);
        int iconY = 62 + 14;
        int rightIconY = iconY;
        int leftIconX = 0;
        int rightIconX = screenWidth - 55;
        if (stateFrame > 5) {
            // 88 is the horizontal centre of the 176-pixel screen, so half the text width is
            // subtracted to centre it.
            Utils.drawShadowedText (g,  "  " + text,  88 - ((Utils.boldMediumTextWidth ("  " + text)) / 2), 62 +       34);
            if (rightIcon != -1) {
                board.grid.drawFlash (g,  leftIconX,iconY, rightIcon);
            }
            if (leftIcon != -1) {
                board.grid.drawFlash (g,  rightIconX, rightIconY, leftIcon);
            }
        } else {
            Utils.drawShadowedText (g, text,  88 - (Utils.boldMediumTextWidth (text) / 2), 62 + 34);
            if (leftIcon != -1) {
                board.grid.drawFlash (g,  leftIconX,iconY, leftIcon);
            }
            if (rightIcon != -1) {
                board.grid.drawFlash (g,  rightIconX, rightIconY, rightIcon);
            }
        }
    }




    /**
     * pageSize is capped by the number of lines, because the drawing loop reads
     * menuItems[pageStart + i] for every i below pageSize.
     */
    public void  showWordPage (String title, String[] lines) {
        // Prepares the STATE_WORD_LIST page but leaves state unchanged.
        listTitle = title;
        menuItems = lines;
        pageStart = 0;
        pageSize = Math.min (listAreaHeight / (smallFontHeight+ 1), lines.length);
        wordListCount = menuItems.length;
        atListStart = true;
        atListEnd = false;
        MenuCommands.show (this);
        MenuCommands.handleCommand (this, MenuCommands.backCommand);
        display.setCurrent (  this);
    }


    /**
     * Draws the score history: entry 0 is the best time with its group, entry 1 the last group
     * chosen with its time. A score of 1200 is the mark written for an abandoned, timed-out or
     * reset game and shows as unfinished instead of seconds.
     */
    public void  drawScoreScreen (Graphics g) {
        g.setColor (85, 175, 251);                            
        drawBackground (g);
        g.setColor (41, 132, 206);                                
        Utils.drawBorderedText (g, UiStrings.historyLabel, 88 - (Utils.plainSmallTextWidth (UiStrings.historyLabel) / 2), 10);
        g.setColor (82, 222, 231);        
        Utils.drawInvertedText (g, 
            UiStrings.shortestTimeLabel, 
            10, 30);
        g.drawString (scores.getEntryName (0), 
            88 - (Utils.plainSmallTextWidth (scores.getEntryName (0)) / 2), 
            48, Graphics.TOP | Graphics.LEFT);
        Utils.drawInvertedText (g, 
            UiStrings.timeUsedLabel, 
            10, 30 + 41);
        if (scores.getEntryScore (0) == 1200) {
            g.drawString (UiStrings.unfinishedLabel, 
                88 - (Utils.plainSmallTextWidth ( UiStrings.unfinishedLabel) / 2), 
                30 + 41 + 18, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString ( scores.getEntryScore (0) + UiStrings.secondsUnit, 
               88 - (Utils.plainSmallTextWidth ( scores.getEntryScore (0) + UiStrings.secondsUnit) / 2), 
               30 + 41 + 18, Graphics.TOP | Graphics.LEFT);
        }
        Utils.drawInvertedText (g, 
            UiStrings.lastChosenLabel, 
            10, 30 + 41 + 41);
        g.drawString (scores.getEntryName (1),
           88 - (Utils.plainSmallTextWidth (scores.getEntryName (1)) / 2), 
           30 + 41 + 59, Graphics.TOP | Graphics.LEFT);
        Utils.drawInvertedText (g, 
            UiStrings.timeUsedLabel, 
           10, 30 + 41 + 82); 
        if (scores.getEntryScore (1) ==1200) {
            g.drawString (UiStrings.unfinishedLabel, 
                 88 - ( Utils.plainSmallTextWidth (UiStrings.unfinishedLabel) / 2), 
                 30 + 41 + 100, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString (scores.getEntryScore (1) + UiStrings.secondsUnit, 
              88 - (Utils.plainSmallTextWidth (scores.getEntryScore (1) + UiStrings.secondsUnit) / 2), 
              30 + 41 + 100, Graphics.TOP | Graphics.LEFT);
        }
        if (GameCanvas.active) {
            g.drawImage (softKeyImage, 
                 softKeyImage.getWidth(), 
                 208 - softKeyImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
    
    
    
    /**
     * Clips to one 16 by 16 cell and draws the strip shifted left so only frame index shows.
     * Example: index 3 draws the image at x - 48. Anchor 20 is TOP | LEFT; the clip is left set,
     * so drawBackground resets it.
     */
    public void  drawTile (Graphics g, Image source, int x, int y, int index) {
        g.setClip (x,y, 16,16);
        g.drawImage (source,x-index*tileSize, y, 20);
    }





    /**
     * Fills the STATE_GRID list from lines, puts the highlight on the first entry and shows the
     * select and back commands; updateScreen calls it on the first STATE_GRID frame.
     */
    public void setWordList (String[] lines) {
        gridWords = lines;
        wordRowHeight = smallFont.getHeight ();
        // Width of the highlight bar behind each row.
        wordColumnWidth  = 141;
        largeFontHeight = largeFont.getHeight ();
        // highlightRow is the row on screen and topIndex is the first word shown. selectedIndex,
        // the group used by startSelectedGroup, stays equal to their sum.
        highlightRow = 0;
        selectedIndex = 0;
        topIndex = 0;   
        // Rows are the small font height plus 3 pixels apart. Example: large font 20, small font
        // 15 gives (165 - 20) / 18 = 8 rows. drawWordRows reads gridWords[topIndex + i] for each
        // of these rows, so they are capped at the number of lines.
        visibleRows =  Math.min ((165 - largeFontHeight) / ( wordRowHeight+3), lines.length);
        entryCount =  lines.length;
        MenuCommands.show (this);
        MenuCommands.handleCommand (this, MenuCommands.selectCommand);
        MenuCommands.handleCommand (this, MenuCommands.backCommand);
        atListStart = true;
        atListEnd = false;   
    }



    /**
     * Moves the board cursor for a directional game action and sets keyHandled, so keyPressed
     * skips its numeric key checks for that press.
     */
    public void  handleGameKey (int action, final int key) {
        switch (action) {
            case WordSearchCanvas.LEFT:
                board.moveLeft ();
                keyHandled = true;
                break;
            case WordSearchCanvas.RIGHT:
                board.moveRight ();
                keyHandled = true;
                break;
            case WordSearchCanvas.UP:
                board.moveUp ();
                keyHandled = true;
                break;
            case  WordSearchCanvas.DOWN:
                board.moveDown ();
                keyHandled = true;
                break;
        }
    }


    /**
     * When the canvas is hidden, sound stops and the timer pauses so hidden time is not counted. A
     * running game moves to the exit prompt, so the player sees it on return.
     */
    public void hideNotify () {
        stopSounds ();
        if (timer != null) {
            timer.isPaused = true;
        }
        if (inGame) {

            state = STATE_EXIT_CONFIRM;
        }
        repaint ();
        serviceRepaints ();
    }


    /**
     * Paints a framed background from 16-pixel tiles: corners from cornerTile, edges from
     * sideTile, inside from centerTile.
     */
    public void  drawBackground (Graphics g) {
        g.setColor (0);
        g.fillRect (0,0,176, 208); 
        // 208 / 16 + 1 = 14 rows and 176 / 16 = 11 columns, so the grid covers the full screen.
        tileRows = 208/tileSize + 1;
        tileCols = 176/tileSize ;
        for (int y = 0; y < tileRows; y++) {
            for (int x = 0; x < tileCols; x++) {
                if (y == 0) {
                    if (x == 0) {
                        drawTile (g, cornerTile, x*tileSize, y*tileSize, topLeftTile); 
                    } else if (x == tileCols-1) {
                        drawTile (g, cornerTile, x*tileSize, y*tileSize, topRightTile); 
                    } else {
                        drawTile (g, sideTile, x*tileSize, y*tileSize, ( ( x%2==0) ? topTileEven:topTileEven+1) ); 
                    }
                } else if (y == tileRows-1) {
                    if (x == 0) {
                        // The last row is raised by 16 - 208 % 16 = 16 pixels, so row 13 is drawn
                        // at y 192 and its bottom edge meets the screen bottom.
                        drawTile (g, cornerTile, x*tileSize, y*tileSize-( tileSize- (208)%tileSize  ), bottomLeftTile); 
                    } else if (x == tileCols-1) {
                        drawTile (g, cornerTile, x*tileSize, y*tileSize-( tileSize- (208)%tileSize  ), bottomRightTile); 
                    } else {
                        drawTile (g, sideTile, x*tileSize, y*tileSize-( tileSize- (208)%tileSize  ), 
                            ( ( x%2==0) ? bottomTileEven:bottomTileEven+1) ); 
                    }
                } else {
                    if (x == 0) {
                        drawTile (g, sideTile, x*tileSize, y*tileSize, ( ( y%2==0) ? leftTileEven:leftTileEven+1) ); 
                    } else if (x == tileCols-1) {
                        drawTile (g, sideTile, x*tileSize, y*tileSize, ( ( y%2==0) ? rightTileEven:rightTileEven+1) ); 
                    } else {
                        drawTile (g, centerTile, x*tileSize, y*tileSize, 0); 
                    }
                }
            }
        }
        // Restores the full-screen clip left by drawTile.
        g.setClip (0, 0, 176, 208);
    }




    /**
     * Handles one key press in three steps: flags that ask updateScreen to leave the screen,
     * movement for the game or menu, and scrolling for whichever list state is active. Key -6 is
     * treated as select or OK, -7 as back and -5 as the centre select.
     */
    public  void  keyPressed (int key) {     
        final int action = getGameAction (key);
        lastKeyCode = key;
        // Each press starts unhandled, so the numeric fallback at the end can take it.
        keyHandled = false;
        if (state == STATE_WON) {
            keyDirty = true;
        }
        if ( (state == STATE_HIGHSCORE || state == STATE_RESULT) && 
                key == -6) {
            keyDirty = true;
        }
        // Outside the score screens, -7 asks updateScreen to leave. From play this goes to
        // returnState, which is the exit prompt.
        if (key == -7 && state != STATE_HIGHSCORE && state != STATE_RESULT) {
            keyDirty = true;
            keyHandled = true;
        }
        if (inGame) {
            handleGameKey (action, key);
            if (keyHandled) {
                // Already handled, for example by the game action the device maps this key to.
            } else if (key == KEY_NUM2) {
                board.moveUp ();
            } else if (key == KEY_NUM5 ||  key == -5) {
                board.selectAtCursor ();
            } else if (key == KEY_NUM6) {
                board.moveRight ();
            } else if (key == KEY_NUM4) {
                board.moveLeft ();
            } else if (key == KEY_NUM8) {
                board.moveDown ();
            }
            keyHandled = true;
        }  else {
            // No MenuScreen exists yet, so there is nothing to move.
            if (screen == null) {
                return;
            }
            // This also runs in the list states below, so a list key moves the MenuScreen item as
            // well as the list.
            switch (action) {
                case WordSearchCanvas.LEFT:
                    screen.previousItem ();
                    keyHandled = true;
                    break;
                case WordSearchCanvas.RIGHT:
                    screen.nextItem ();
                    keyHandled = true;
                    break;
                case WordSearchCanvas.UP:
                    screen.previousItem ();
                    keyHandled = true;
                    break;
                case  WordSearchCanvas.DOWN:
                    screen.nextItem ();
                    keyHandled = true;
                    break;
            }
            if (key == -6 || key == -5) {
                screen.applySelection ();
            } 
        }

        // Word list: scroll with up/down, select or go back
        if (state == STATE_GRID) {
            // Moving up shifts the highlight until row 0 and then scrolls topIndex, so
            // selectedIndex stays topIndex + highlightRow.
            if (key == KEY_NUM2 || getGameAction (key) == Canvas.UP) {
                if  (selectedIndex > 0) {
                    if (highlightRow > 0) {
                        highlightRow--;
                    } else if (highlightRow == 0 && topIndex >=0) {
                        topIndex--;
                    }
                    selectedIndex--;
                    atListEnd = false;
                }
            } else if (key == KEY_NUM8 || getGameAction (key) == Canvas.DOWN) {
                // Example: with 8 rows, highlightRow 7, topIndex 2 and selectedIndex 9, down gives
                // topIndex 3 and selectedIndex 10. The guard keeps topIndex + visibleRows no
                // larger than entryCount, so drawWordRows stays inside gridWords.
                if (selectedIndex < entryCount - 1) {
                    if (highlightRow < visibleRows-1) {
                        highlightRow++;
                    } else if (highlightRow == visibleRows-1) {
                        topIndex++;
                    }
                    selectedIndex++;
                    atListStart = false;
                }
            } else if (key == -6 || key == KEY_NUM5 || key == - 5) {
                // ENTER clicked, start the selected word
                startSelectedGroup ();
            } else if (key == -7) {
                // BACK clicked, return to the main menu
                state = STATE_MAIN_MENU;
            }
            // The arrow flags follow the selection, so the up arrow hides on the first entry and
            // the down arrow on the last.
            if (selectedIndex == 0) {
                atListStart = true;
            } else if (selectedIndex == entryCount -1) {
                atListEnd = true;
            }

            // serviceRepaints forces the new highlight to draw before the method returns.
            repaint ();
            serviceRepaints ();
        } else if (state == STATE_LIST_SCROLL) {
            // Scrolling is possible only when some lines are off screen. Example: 12 lines with 8
            // shown let scrollOffset run from 0 to 4.
            if (visibleItems < itemCount) {
                if (key == KEY_NUM2 || getGameAction (key) == Canvas.UP) {
                    if (scrollOffset > 0) {
                        scrollOffset--;
                        atListEnd = false;
                    }
                } else if (key == KEY_NUM8 || getGameAction (key) == Canvas.DOWN) {
                    if (scrollOffset + visibleItems < itemCount) {
                        scrollOffset++;
                        atListStart = false;
                    }
                }
            }
            // Select or 5 closes the list and goes back to the main menu.
            if (key == -6 || key == KEY_NUM5) {
                state = STATE_MAIN_MENU;
            }
            if (scrollOffset == 0) {
                atListStart = true;
            } else if (scrollOffset + visibleItems == itemCount) {
                atListEnd = true;
            }
            repaint ();
            serviceRepaints ();
        } else if (state == STATE_WORD_LIST) {
            // pageStart moves one line at a time, from 0 up to wordListCount - pageSize.
            if (key == KEY_NUM2 || getGameAction (key) == Canvas.UP) {
                if (pageStart > 0) {
                    pageStart--;
                    atListEnd = false;
                }
            } else if (key == KEY_NUM8 || getGameAction (key) == Canvas.DOWN) {
                if (pageStart + pageSize < wordListCount) {
                    pageStart++;
                    atListStart = false;
                }
            } else if (key == -6) {
                state = STATE_MAIN_MENU;
            }
            if (pageStart == 0) {
                atListStart = true;
            } else if (pageStart + pageSize == wordListCount) {
                atListEnd = true;
            }
            repaint ();
            serviceRepaints ();
        }
        // Numeric keys not already consumed move the menu. In a game the block above consumes
        // every key, so each press moves the board once.
        if (!keyHandled) {
            if (key ==  KEY_NUM2) {
                if (inGame) {
                    board.moveUp ();
                } else {
                    screen.previousItem ();
                }
                keyHandled = true;
            } else if (key == KEY_NUM5 || key == -5) {
                if (inGame) {
                    board.selectAtCursor ();
                } else {
                    screen.applySelection ();
                }
                keyHandled = true;
            } else if (key == KEY_NUM6) {
                if (this.inGame) {
                    board.moveRight ();
                } else {
                    screen.nextItem ();
                }
                keyHandled = true;
            } else if (key == KEY_NUM4) {
                if (this.inGame) {
                    board.moveLeft ();
                } else {
                    screen.previousItem ();
                }
                keyHandled = true;
            } else if (key == KEY_NUM8) {
                if (this.inGame) {
                    board.moveDown ();
                } else {
                    screen.nextItem ();
                }
                keyHandled = true;
            }
        }

    }



    public  void  keyReleased (int key) {

    }

    /**
     * Held direction or fire keys are replayed as presses; other held keys repeat nothing. FIRE
     * passes handleGameKey, so in play it acts only through the 5 or -5 checks.
     */
    public  void  keyRepeated (int key) {
        int action;
        if ( ( action = getGameAction (key)) == UP ||  action == DOWN ||  
                action == RIGHT || 
                (action == LEFT) || action == FIRE) {
            keyPressed ( key);
        }
    }


    /**
     * The first paints show a loading screen; after that updateScreen runs the state machine, and
     * STATE_GRID is drawn here on top of it.
     */
    public void paint (Graphics g) {
        System.out.println ("state = " + state );
        // frameCount is set to 41 and then incremented each paint, so once loading is over it
        // stays at 42 and never overflows.
        if (frameCount > 20) {
            updateScreen (g);
            // updateScreen calls setWordList on the first STATE_GRID frame, so the rows and flags
            // are set before drawWordRows reads them.
            if (state == STATE_GRID) {
                drawBackground (g);
                drawWordRows (g);
                g.setFont (largeFont);               
                g.drawString (UiStrings.chooseTypeLabel, 
                    88, 10, 
                    Graphics.TOP | Graphics.HCENTER);
                if (GameCanvas.active) {
                    g.drawString (UiStrings.selectLabel, 6,201+1,  Graphics.BOTTOM |  Graphics.LEFT);
                    g.drawString (UiStrings.backLabel, 170 ,201+1,  Graphics.BOTTOM |  Graphics.RIGHT);
                }
                if (!atListStart) {
                    g.drawImage (arrowUpImage,88, 30+11, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (!atListEnd) {                    
                    // The down arrow sits just below the last row: 43 + visibleRows *
                    // (wordRowHeight + 3) + 2.
                    g.drawImage (arrowDownImage, 88, 40+3+visibleRows*(wordRowHeight+3)+2, Graphics.TOP|Graphics.HCENTER);
                }
            }
            frameCount =    41;
        } else {
            if (frameCount == 10) {
                // Item images are built once, on the tenth loading frame.
                screen.createItemImages (g);
                
            }
            g.setColor (WordSearchCanvas.WHITE);
            g.fillRect (0, 0, screenWidth, screenHeightPx);
            g.setColor (0);
            // x is worked out from the four-dot label, so the text starts at the same place while
            // the dots cycle through one to four with frameCount % 4.
            int x = 88-((Utils.plainSmallTextWidth (UiStrings.loadingLabel + "....")/2));
            if (frameCount%4 == 0) {
                g.drawString (UiStrings.loadingLabel+ ".",x,60, Graphics.TOP | Graphics.LEFT);
            }
            else if (frameCount%4 == 1) {
                g.drawString (UiStrings.loadingLabel+ "..",x,60, Graphics.TOP | Graphics.LEFT);
            } else if (frameCount%4 == 2) {
                g.drawString (UiStrings.loadingLabel+ "...",x,60, 
                    Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString (UiStrings.loadingLabel+ "....",x,60, 
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        frameCount++;
    }





    /**
     * Draws visibleRows group names starting at topIndex, one every wordRowHeight + 3 pixels from
     * y 45. The highlighted row gets a black shadow 1 pixel right and down and then a light blue
     * bar.
     */
    private void drawWordRows (Graphics g) {
        final int rowStep = wordRowHeight + 3;
        g.setFont (smallFont);
        for (int i = 0; i < visibleRows; ++i) {
            if (i == highlightRow) {
                g.setColor(0);
                g.fillRect(17, 40 + 3 + highlightRow * rowStep + 2, wordColumnWidth, wordRowHeight);
                g.setColor(0x90baff);
                g.fillRect(16, 40 + 3 + highlightRow * rowStep + 1, wordColumnWidth, wordRowHeight);
            }
            g.setColor(0);
            g.drawString (gridWords [topIndex + i], 18, 40 + 3 + i * rowStep + 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Frame loop: it sleeps, ticks and requests a repaint until gameThread no longer refers to
     * this thread.
     */
    public void run () {    
        Thread currentThread = Thread.currentThread ();
        while (true) {
			
            if (currentThread != gameThread) {
                break;
            }

            currentTime = System.currentTimeMillis ();
            // Each pass sleeps at least 15 ms. Otherwise it sleeps until 50 ms after the end of
            // the previous tick; for example, if repaint takes 5 ms the next sleep is about 45 ms.
            if (nextFrameTime < (currentTime + 15 ) ) {
                nextFrameTime = currentTime + 15;
            }
            // An exception from the sleep or from onTick is caught and dropped, so the loop keeps
            // running.
            try {
                Thread.sleep (nextFrameTime - currentTime);
                onTick ();
            } catch (Exception e) {}			
			
            nextFrameTime = System.currentTimeMillis () +50;
			
            synchronized (this) {
                repaint ();
            }
        }
    }

    public void setPendingAction (int action) {
        pendingAction = action;
    }


    /**
     * Countdown or count-up clock on the canvas's currentTime. Elapsed time is currentTime minus
     * the start mark pausedAt, and the mark moves forward by the length of each pause. tick writes
     * the result into the canvas's hour, minute and second fields, and drawCounters draws them
     * with digits cut from clockImage.
     */
    public class GameTimer {
        
        int digitHeight;
        int digitWidth;
        /**
         * lastTick is the currentTime of the last unpaused tick, pausedAt the start mark and
         * pausedTotal the length of the current pause.
         */
        long lastTick;
        boolean countingDown;
        public long remainingMs;
        long pausedAt;
        public long durationMs;
        boolean isPaused = false;
        public long pausedTotal;
        boolean finished;
        int baseX = 60;
        int baseY = 5;
        
        /**
         * reset runs first, then the digit cell size is read from clockLayout and clockImage from
         * MenuScreen.imageCache.
         */
        public GameTimer (boolean countdown, long min, long sec) {
            lastTick = 0;
            pausedTotal = 0;
            digitWidth = 0;
            digitHeight = 0 ;
            finished = false;
            this.reset (countdown,min, sec);
            digitWidth = clockLayout [0][2];
            digitHeight = clockLayout [0][3]; 
            clockImage =  ( (Image) MenuScreen.imageCache.get ("clock.png"));
        }



        /**
         * Draws a two-digit number by clipping to one digit cell at a time and shifting clockImage
         * left by the digit times digitWidth. Example with digitWidth 6 and number 37: the tens
         * image goes to x - 18, the ones cell at x + 6 with the image at x - 36. The tens digit is
         * skipped below 10 unless zeros is set.
         */
        public void drawDigits (Graphics g, int number, int x, int y, boolean colon, boolean zeros) {

            if ( (number >= 10) ||  zeros) {
                g.setClip (x, y, digitWidth, digitHeight);
                g.drawImage (clockImage, x-(number/10)*digitWidth- clockLayout [0][0], 
                    y-clockLayout [0][1],  Graphics.TOP| Graphics.LEFT);
            }

            int aNumber = number % 10;
            g.setClip (x + digitWidth, y, digitWidth, digitHeight);
            g.drawImage (clockImage, x+digitWidth-(aNumber%10)*digitWidth- clockLayout [0][0], 
                y-clockLayout [0][1],  Graphics.TOP| Graphics.LEFT);

            if (colon == true) {
                // The colon cell is 3 pixels wide at x + 2 * digitWidth; the image offset makes it
                // read from strip column 10 * digitWidth.
                g.setClip (x + digitWidth*2, y, 3, digitHeight);
                g.drawImage (clockImage, x + digitWidth-9*digitWidth- clockLayout [0][0], 
                    y-clockLayout [0][1],  Graphics.TOP| Graphics.LEFT);
            }
            // Restores the full-screen clip.
            g.setClip (0, 0,screenWidth, screenHeightPx);
        }


        /**
         * Draws the counter bar at y 4 to 14 and the time on it. Hours appear only when positive;
         * minutes and seconds follow at steps of 2 * digitWidth + 3, which is 15 pixels with
         * 6-pixel digits.
         */
        public void drawCounters (Graphics g) {
            g.setColor (85, 175, 251);
            g.drawRect (0, 5-1, screenWidth - 1, 10);
            g.setColor (41, 132, 206);
            g.fillRect (1, 5+0, screenWidth - 2, 9);

            if (remainingHours > 0) {
                drawDigits (g, remainingHours,(baseX), (baseY),true,false);
            }
            if (remainingMinutes > -1) {
                drawDigits (g, remainingMinutes,(baseX) + digitWidth*2+3, baseY,true,true);
            }
            if (remainingSeconds > -1) {
                drawDigits (g, remainingSeconds, baseX + (digitWidth*2+3)*2, baseY,false,true);
            }
        }


        /**
         * Sets the length and starts from zero elapsed. Example: reset(true, 5, 0) gives
         * durationMs 300000. lastTick and pausedAt both take currentTime, so the next unpaused
         * tick measures from now.
         */
        public void reset (boolean countingDown, long minutes, long seconds) {
            this.durationMs = (minutes*60+seconds)*1000;
            remainingMs =      this.durationMs;
            lastTick =   pausedAt =           currentTime; 
            this.countingDown = countingDown;
            pausedTotal = 0;
            isPaused = false;
            finished = false;
        }



        public void tick () {
            // While paused, pausedTotal is kept as the time since the last unpaused tick. Example:
            // the last tick was at 10000 and currentTime is now 13000, giving 3000.
            if (isPaused) {
                pausedTotal = currentTime -  lastTick ;
            } else {

                lastTick = currentTime;
                // On the first unpaused tick the start mark moves forward by the pause length, so
                // the paused time is not counted as elapsed.
                if (pausedTotal != 0)  {              
                    pausedAt = pausedAt + pausedTotal;
                    pausedTotal = 0;
                }
                long elapsed = lastTick - pausedAt;
                // The timer may count up or down
                if  (countingDown ==true && remainingMs > 0) {
                    remainingMs = this.durationMs - elapsed;
                } else {
                    remainingMs = this.durationMs + elapsed;
                }
                // Example: remainingMs 125000 gives 125 seconds, shown as 2 minutes and 5 seconds.
                long remainingSec = remainingMs/1000;               
                remainingSeconds = (int)(remainingSec%60);
                remainingMinutes = (int)(remainingSec/60) % 60;
                remainingHours = (int)(remainingSec/60/60) % 60;
                
                // finished stays set until reset; updateScreen then stops calling tick.
                if (remainingHours <= 0 && remainingMinutes <= 0 && remainingSeconds <= 0) {
                    finished = true;
                }
            }
        }




        /**
         * Unpaused time up to the last tick, in whole seconds.
         */
        public long getElapsedSeconds () {
            return  (lastTick - pausedAt)/1000;
        }




    }





    /**
     * Replacing gameThread makes any earlier loop exit on its next check, so only the new thread
     * keeps ticking.
     */
    public synchronized void startThread () {
        gameThread =   new Thread(this);
        gameThread.start ();
    }


    /**
     * On return to the screen the menu sound plays if sound is on, and a frame is drawn at once.
     */
    public void showNotify () {
        if (soundOn) {
            sfxMenu.play (1, 0);
        }
        repaint ();
        serviceRepaints ();
    }


    /**
     * The running loop sees the null on its next pass and exits.
     */
    public synchronized void stopThread ()
    {
        gameThread = null; 
    }


    /**
     * Stops each sound that has been created.
     */
    public void stopSounds () {
        if (sfxMenu != null) {
            sfxMenu.stop ();
        }
        if (sfxWin != null) {
            sfxWin.stop ();
        }
        if (sfxSoundOn != null) {
            sfxSoundOn.stop ();
        }
        if (sfxWordFound != null) {
            sfxWordFound.stop ();
        }
        if (sfxTimeOut != null) {
            sfxTimeOut.stop ();
        }
    }



    /**
     * Runs once per paint after loading. It checks its guards, advances the timer, checks for a
     * win and consumes keyDirty in that order, then switches on state to draw and change screens.
     */
    private void updateScreen (Graphics g) {
        // if quit, leave
        if (state == -1) {
            return;
        }   
        // Nothing advances while this canvas is not the shown displayable.
        if (display.getCurrent ().isShown () == false) {
            return;
        }
        if (paused) {
            return;
        }
        if (timer != null) {
            // A finished timer moves to STATE_TIME_OUT only during play.
            if (timer.finished == true) {
                // Time is up
                if (inGame) {
                    state = STATE_TIME_OUT;     
                }
            } else {
                // In the exit prompt the timer is paused, so this tick only records how long the
                // pause lasts.
                if (this.state == STATE_EXIT_CONFIRM) {
                    timer.tick ();
                } else {
                    if (inGame) {
                        timer.tick ();
                    }
                }
            }
        }
        // This check comes after the timer check, so if the time runs out in the same frame the
        // bar completes, STATE_WON wins.
        if (board != null) {
            if (board.foundBar.done && inGame) {
                stateFrame = 0;
                state = STATE_WON;
            }
        }
        // keyDirty is set in keyPressed and consumed once here. Any other state, including
        // STATE_WON, just has the flag cleared.
        if (keyDirty) {
            keyDirty = false;
            tickCounter = 3;
            // Leave the current screen when a key has been pressed
            if (state == STATE_PLAYING) {
                // While playing, returnState is STATE_EXIT_CONFIRM, so a back press in a game
                // opens the exit prompt.
                state = returnState ;
            } else if (state == STATE_TIME_OUT) {
                state =  STATE_MAIN_MENU;
            } else if (state == STATE_LIST_SCROLL) {
                state = STATE_MAIN_MENU;
            } else if (state == STATE_HIGHSCORE) {
                state = STATE_MAIN_MENU;
            }
        }
        switch (state) { 
            case STATE_INTRO:
                // Returns 0 when the intro finishes; the logo images are then unloaded since
                // nothing later draws them.
                switch (screen.tick (g)) {
                    default:
                    case -1:
                        break; 
                    case 0:
                        // Menu is finished, show front menu
                        state = STATE_MAIN_MENU ;
                        stateFrame = 0;
                        // Not needed after init
                        screen.unloadImage ("pmlogo.png");
                        screen.unloadImage ("logo.png");
                        break;
                    case 1:
                        break;
                }
                break;
            case STATE_MAIN_MENU:          
                // Each main menu frame clears inGame, sets returnState, builds the board on first
                // use and rewrites the sound item to match SoundPlayer.enabled.
                returnState = STATE_MAIN_MENU;
                inGame = false;
                if (board == null) {
                    board = new PuzzleScreen (176, 208);
                }  
                MenuCommands.show (this);
                screen.gotoLabel ("Main_Menu");
                if (SoundPlayer.enabled) {
                    screen.setItem (UiStrings.soundOnLabel, 1); 
                } else {
                    screen.setItem (UiStrings.soundOffLabel, 1); 
                }
                final int selection = screen.tick (g);
                // Choices: 0 opens the group list, 1 toggles sound, 2 shows help, 3 shows scores,
                // 4 clears scores, 5 shows the about text and 6 exits.
                switch (selection) {
                    case -1:
                        break; 
                    case 0: 
                        listCanvas.showMenu (groupNames);
                        stateFrame = 0 ;
                        stateTicks = 0;
                        // This five-minute countdown is replaced by the group's own time in
                        // ListCanvas.openSelectedGroup.
                        timer.reset (true, 5, 0);
                        stopSounds ();
                        if (sfxWordFound != null) {
                            sfxWordFound.tick ();
                        }
                        break;
                    // Sound is toggled in memory and in the store, and sounds are stopped before
                    // the setting changes.
                    case 1:      
                        if (soundOn) {
                            soundOn = false;
                            SoundPlayer.enabled = false;
                            store.soundSetting = 0;
                            store.saveSoundSetting ();
                            stopSounds ();
                            screen.setItem (UiStrings.soundOffLabel, 1);
                        } else {
                            stopSounds ();
                            soundOn = true;
                            SoundPlayer.enabled = true;
                            store.soundSetting = 1;
                            store.saveSoundSetting ();
                            screen.setItem (UiStrings.soundOnLabel, 1);
                            if (sfxSoundOn != null) {
                                sfxSoundOn.play (1, 0);
                            }
                        }
                        break;
                    case 2:
                        listCanvas.showSecondList (UiStrings.helpLabel, GameConstants.HELP_LINES);
                        stateFrame = 0;
                        break;
                    case 3:
                        state = STATE_HIGHSCORE;
                        break;
                    case 4:       
                        // Both entries get the 1200 unfinished mark before the score screen opens.
                        scores.setEntry ("-----", 1200, 0);
                        scores.setEntry ("-----", 1200,1);
                        store.resetScores (scores);
                        state = STATE_HIGHSCORE;
                        break;
                    case 5:            
                        listCanvas.showWordList (UiStrings.aboutLabel, GameConstants.aboutLines);
                        break;
                    case 6:            
                        stopSounds ();
                        midlet.exit ();
                        break;
                }
                break;
            case STATE_GRID:    
                // The group list is built only on the first frame of this state, so scrolling is
                // not reset every frame.
                if (stateFrame == 0) {
                    screen.gotoLabel ("Main_Game");
                    screen.tick (g); // first tick... 
                    setWordList (groupNames);
                } 
                stateFrame++;
                break;
            case STATE_PLAYING:
                // Commands are shown only on the frame that enters play.
                if (inGame == false) {
                    MenuCommands.show (this);
                    MenuCommands.handleCommand (this, MenuCommands.backCommand);
                }
                inGame = true;
                // Each play frame makes back lead to the exit prompt, unpauses the timer and draws
                // the board with the counter bar over it.
                returnState = STATE_EXIT_CONFIRM;
                stateFrame = 0;
                screen.gotoLabel ("Main_Game");
                screen.tick (g); // first tick... 
                board.paint (g);
                timer.isPaused = false;
                if (timer != null) {
                    timer.drawCounters (g);
                }
                if (GameCanvas.active) {
                    g.drawImage (softKeyImage, screenWidth- softKeyImage.getWidth(), 
                        208 - softKeyImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
                }
                break;
            case STATE_TIME_OUT:
                inGame = false;
                // The time-out sound starts on the second frame of this state.
                if (stateTicks == 0)
                {
                } else if (stateTicks == 1) {
                    if (sfxTimeOut != null) {
                        sfxTimeOut.play (1, 0);
                    }
                }
                stateTicks++;
                MenuCommands.setCommandListener (this, MenuCommands.backCommand);
                screen.gotoLabel ("Main_Game");

                if (screen.tick (g) == 0) {
                    // After more than 20 frames, and once the screen tick reports 0, it returns to
                    // the menu and records the group as unfinished.
                    if (stateTicks > 20) {
                        state = STATE_MAIN_MENU;
                        // The group is recorded in entry 1 with 1200, so it shows as unfinished.
                        scores.setEntry (currentGroup, 1200, 1);
                        store.resetScores (scores);
                        if (sfxMenu != null) {
                            sfxMenu.play (1, 0);
                        }
                    }
                }
                board.paint (g);
                timer.drawCounters (g);
                stateFrame++;
                // stateFrame cycles 0 to 9 to drive the icon swap in drawMessageBox.
                stateFrame = stateFrame%10;
                drawMessageBox ( g,  UiStrings.timeoutLabel, 6, 0);
                break;
            case STATE_WON:
                inGame = false;
                // The win sound starts on the first frame; after more than 20 frames the state
                // moves to STATE_RESULT with both counters reset.
                if (stateTicks == 0) {
                    if (sfxWin != null) {
                        sfxWin.play (1, 0);
                    }
                }
                stateTicks++;
                stateFrame++;
                stateFrame = stateFrame%10;
                MenuCommands.setCommandListener (this, MenuCommands.backCommand);
                screen.gotoLabel ("Main_Game");
                if (screen.tick (g) == 0) {
                    if (stateTicks > 20) {
                        state = STATE_RESULT;
                        stateFrame = 0;
                        stateTicks = 0;
                    }              
                }
                board.paint (g);
                timer.drawCounters (g);
                drawMessageBox ( g,   UiStrings.winLabel, 2, 0);
                break;
            case STATE_WORD_LIST:
                drawBackground (g);
                g.setFont (largeFont);
                g.drawString (listTitle, 88, 10, Graphics.TOP | Graphics.HCENTER);
                g.setFont (smallFont);
                // Page rows are smallFontHeight + 1 apart from y 42, matching the pageSize worked
                // out in showWordPage.
                for (int i = 0; i < pageSize; i++) {
                    g.drawString (menuItems [pageStart + i], 16, 40 + i * (smallFontHeight + 1) + 2, Graphics.TOP | Graphics.LEFT);
                }
                if (GameCanvas.active) {
                    g.drawImage (softKeyImage, softKeyImage.getWidth(), 
                        208 - softKeyImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                if (!atListStart) {
                    g.drawImage (arrowUpImage, 88, 38, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (!atListEnd) {
                    g.drawImage (arrowDownImage, 88, 40 + listAreaHeight + 2, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case STATE_LIST_SCROLL:
                drawBackground (g);
                g.setFont (largeFont);
                g.drawString (menuTitle, 88, 10, Graphics.TOP | Graphics.HCENTER);
                g.setFont (smallFont);
                // Lines are centred on 88, smallFontHeight + 1 apart from y 42.
                for (int i = 0; i < visibleItems; i++) {
                    g.drawString (listItems [scrollOffset + i], 88, 40 + i * (smallFontHeight + 1) + 2, Graphics.TOP | Graphics.HCENTER);
                }
                if (!atListStart) {
                    g.drawImage (arrowUpImage, 88, 38, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (!atListEnd) {
                    g.drawImage (arrowDownImage, 88, 40 + listHeight + 2, Graphics.TOP | Graphics.HCENTER);
                }
                if (GameCanvas.active) {
                    g.drawImage (softKeyImage, softKeyImage.getWidth(), 
                        208 - softKeyImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                break;
            // Shows the new record banner for more than 20 frames, then returns to the menu with
            // the menu sound.
            case STATE_NEW_RECORD:
                inGame = false;
                stateTicks++;
                stateFrame++;
                stateFrame = stateFrame%10;
                MenuCommands.setCommandListener (this, MenuCommands.backCommand);
                screen.gotoLabel ("Main_Game");
                if (screen.tick (g) == 0) {
                    if (stateTicks > 20) {
                        state = STATE_MAIN_MENU;
                        stateFrame = 0;
                        stateTicks = 0;
                        if (sfxMenu != null) {
                            sfxMenu.play (1, 0);
                        }
                    }              
                }
                board.paint (g);
                timer.drawCounters (g);
                drawMessageBox ( g,  UiStrings.newRecordLabel,  -1,  -1);
                break;
            case STATE_EXIT_CONFIRM:
                MenuCommands.setCommandListener (this, MenuCommands.backCommand);                             
                // The timer stays paused while the prompt is on screen, and inGame is cleared so
                // keys go to the menu.
                timer.isPaused = true;
                screen.gotoLabel ("ExitYesNo");
                inGame = false;
                switch (screen.tick (g)) {
                    case -1:
                        break; 
                    case 0:
                        // Choice 0 resumes the game and unpauses the timer. Choice 1 abandons the
                        // game and records the group as unfinished.
                        state = STATE_PLAYING;
                        timer.isPaused = false;
                        break;
                    case 1: 
                        state = STATE_MAIN_MENU;                          
                        if (sfxMenu != null) {
                            sfxMenu.play (1, 0);
                        }
                        scores.setEntry (currentGroup, 1200, 1);
                        store.resetScores (scores);
                        break;
                }                  
                break;
            case STATE_PAUSED:
                screen.gotoLabel ("Pauseforever");
                screen.tick (g);

                break;
            case STATE_HIGHSCORE:
                // The score screen is redrawn every frame; a screen tick of 0 returns to the main
                // menu.
                MenuCommands.handleCommand (this, MenuCommands.backCommand);
                screen.gotoLabel ("Pauseforever");
                if (screen.tick (g) == 0) {
                    state =  STATE_MAIN_MENU;
                }             
                drawScoreScreen (g);
                break;
            case STATE_RESULT:
                // Seconds used is the length minus what remains. Example: durationMs 90000 and
                // remainingMs 27000 give 63. This case runs for one frame, since both branches
                // change state.
                final long usedSeconds = (timer.durationMs - timer.remainingMs)/1000;
                // Entry 0 holds the best time, so a smaller time replaces both entries and shows
                // the banner; otherwise only entry 1 is updated.
                if (scores.entries [0].score > ( (int) usedSeconds) ) {
                    scores.setEntry (currentGroup, (int) usedSeconds, 0);
                    scores.setEntry (currentGroup, (int) usedSeconds, 1);
                    store.resetScores (scores);
                    state = STATE_NEW_RECORD;
                } else {
                    scores.setEntry (currentGroup, (int) usedSeconds, 1);
                    System.out.println ("name2 = " + (currentGroup));
                    store.resetScores (scores);
                    state = STATE_MAIN_MENU;
                    if (sfxMenu != null) {
                        sfxMenu.play (1, 0);
                    }
                }
                break;
            default:
                break;
            }
    }

    /**
     * Returns minutes:seconds with no padding; minutes wrap at 60. Example: 3725000 ms is 3725
     * seconds, or 62 minutes 5 seconds, giving "2:5".
     */
    public String formatTime (long timeMs) {
        long sec = timeMs /1000;
        long remSec = sec%60;
        long mi = sec/60;
        int minutes =  (int)mi%60;
        int hours = (int)(mi/60)%60;
        return  minutes + ":" +  remSec;

    }


}
