/*
 * Runs one word-search round. It owns a WordGrid and a FoundWordsBar, fills the static words
 * vector that the grid reads, and turns cursor moves and key presses into a selection whose two
 * ends the grid checks. startGame rebuilds the grid and switches to PLAYING; finishSelection
 * counts finds and returns to SHOWING_RESULTS once all words are found, and revealAll marks them
 * all at once. The cursor is kept in grid-local pixels, and paint adds gridX and gridY to draw it.
 */
package wordsearch;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Game state for one puzzle: PLAYING or SHOWING_RESULTS. Selection input is ignored
 * unless playing.
 */
public class PuzzleScreen
{

  public int screenHeight, screenWidth;

  public static final int PLAYING = 1;

  public static final int SHOWING_RESULTS = 2;

  int gameState;

  long startTime;

  public String titleText, statusText, hintText;

  int margin = 4;

  Font infoFont;

  /**
   * Static and shared with WordGrid, which places, checks and draws these entries. It must be
   * assigned before any grid generates or paints. Because generate drops words that do not fit,
   * words.size() after startGame is the count needed to finish.
   */
  public static Vector words;

  public static final Font boldTitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
      Font.SIZE_LARGE);

  public WordGrid grid;

  int gridRows = 10, gridCols = 10, cellSize = 14;

  int gridX = 18, gridY = 21;

  public static final Font gridFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
      Font.SIZE_SMALL);

  int textColor = 0x000000, gridBackground = 0xffffff;

  int borderColor = 0x909090, highlightColor = 0xffffff;

  int lineColor = 0xff0000;

  int barOffset = 0, barFill = 0xffffff, barHighlight = 0xff0000;

  FoundWordsBar foundBar;

  Vector foundWords = new Vector();

  int foundCount;

  /**
   * The cursor starts at the centre of the first cell (7 when cellSize is 14) and moves a whole
   * cell per press, so it stays on centres 7, 21, 35 and so on until a clamp moves it.
   */
  int cursorX = cellSize / 2, cursorY = cellSize / 2;

  int cursorStep = cellSize;

  int blinkCounter = 0, blinkHalf = 2;

  public PuzzleScreen(int screenWidth, int screenHeight) {
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;

    infoFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    grid = new WordGrid(gridCols, gridRows, cellSize, gridFont);
    grid.setColors(textColor, gridBackground, borderColor,
        highlightColor, lineColor);
    grid.clearGrid();

    // The found-words bar sits right of the grid. With originX 0 and pixelWidth 140, it starts at
    // x 144 and takes the rest of the screen width. It is shorter than the grid by two info-font
    // rows plus margins.
    final int foundLeft = grid.originX + grid.pixelWidth + margin;

    final int foundWidth = this.screenWidth - foundLeft;
    final int foundHeight = grid.pixelHeight
        - (2 * (infoFont.getHeight() + margin));

    foundBar = new FoundWordsBar(foundWidth, foundHeight, infoFont);
    foundBar.left = foundLeft;
    foundBar.top = grid.originY + infoFont.getHeight() + margin;
    foundBar.setOffsets(barFill, barOffset, borderColor, barHighlight);

    titleText = "";
    statusText = "";
    hintText = "";

    words = new Vector();

    grid.generate();
    showResults();

  }

  public void moveDown() {
    cursorY += cursorStep;
    // A step past the last cell lands one pixel inside it: 133 + 14 = 147 >= 140, so the cursor
    // becomes 140 - 7 - 1 = 132, still cell 9.
    if (cursorY >= (cellSize * gridCols)) {
      cursorY = (cellSize * gridCols) - (cellSize / 2) - 1;
    }
    extendSelection(cursorX, cursorY);
  }

  public void selectAtCursor() {
    if (!grid.selecting) {
      beginSelection(cursorX, cursorY);
    } else {
      finishSelection(cursorX, cursorY);
    }
  }

  public void moveLeft() {
    cursorX -= cursorStep;
    if (cursorX <= 0) {
      cursorX = cellSize / 2;
    }
    extendSelection(cursorX, cursorY);
  }

  public void moveRight() {
    cursorX += cursorStep;
    if (cursorX >= (cellSize * gridRows)) {
      cursorX = (cellSize * gridRows) - (cellSize / 2) - 1;
    }
    extendSelection(cursorX, cursorY);
  }

  public void moveUp() {
    cursorY -= cursorStep;
    if (cursorY <= 0) {
      cursorY = cellSize / 2;
    }
    extendSelection(cursorX, cursorY);
  }

  public void showResults() {
    gameState = SHOWING_RESULTS;
  }

  /**
   * Words are loaded before generate places them, and PLAYING is set last, because the selection
   * methods ignore input in any other state.
   */
  public void startGame(Vector wordList) {
    loadWords(wordList);
    grid.selecting = false;
    grid.generate();
    foundBar.count = 0;
    foundBar.done = false;
    foundCount = 0;
    startTime = System.currentTimeMillis();
    titleText = "";
    statusText = "";
    gameState = PLAYING;
  }

  public void beginSelection(int x, int y) {
    if (gameState == PLAYING && grid.containsPoint(x, y)) {
      grid.selecting = true;
      grid.startX = x;
      grid.startY = y;
      grid.endX = x;
      grid.endY = y;
    }
  }

  public void extendSelection(int x, int y) {
    if (gameState == PLAYING && grid.selecting) {
      grid.endX = x;
      grid.endY = y;
    }
  }

  public void finishSelection(int x, int y) {
    if (gameState == PLAYING && grid.selecting) {
      grid.selecting = false;
      if (grid.checkSelection()) {
        // Finding the last word ends the round: the flash is cut off, the texts are set and no
        // sound plays. Any earlier find plays the found-word sound instead.
        if (++foundCount >= words.size()) {
          grid.flashFrames = 0;
          titleText = titleText + " Done!";
          statusText = "Found: " + foundCount + "/" + words.size();

          showResults();
        } else {

          WordSearchCanvas.sfxWordFound.play(1, 0L);
        }
      }
    }
  }

  public void paint(Graphics graphics) {
    grid.offsetX = gridX;
    grid.offsetY = gridY;

    foundBar.draw(graphics);

    grid.paint(graphics);

    // blinkCounter cycles 1, 2, 3, 0 and the cursor draws while it is below 2, so it shows for two
    // of every four paints.
    blinkCounter = ++blinkCounter % (blinkHalf * 2);

    if (blinkCounter < blinkHalf) {
      if (grid.selecting) {
        graphics.setColor(0xff0000);
      } else {
        graphics.setColor(0xff);
      }

      int x = cursorX - cellSize / 2 + gridX;
      int y = cursorY - cellSize / 2 + gridY;

      graphics.drawRect(x, y - 1, cellSize - 1, cellSize + 1);
      graphics.drawRect(x + 1, y, cellSize - 3,  cellSize - 1);
    }
  }

  public void loadWords(Vector wordVector) {
    words.removeAllElements();
    for (int i = 0; i < wordVector.size(); i++) {
      final String word = (String) wordVector.elementAt(i);
      words.addElement(new WordEntry(word));
    }
  }

  /**
   * Setting placed on every entry makes WordGrid.paint draw a line through each word, as if all
   * had been found.
   */
  public void revealAll() {
    for (int i = 0; i < words.size(); ++i) {
      ((WordEntry) words.elementAt(i)).placed = true;
    }

    foundCount = words.size();
    titleText = "Cheated!";
    showResults();
  }
}
