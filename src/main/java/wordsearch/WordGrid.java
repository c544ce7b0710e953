/*
 * Holds a puzzle's letter grid, places the words from PuzzleScreen.words into it, tests a selected
 * pair of cells against them and draws the result. generate fills the char array, records each
 * placed word's end cells in its WordEntry, and renders the letters once into gridImage. paint
 * then copies that image every frame and adds lines for the live selection and for found words,
 * plus a short flash animation. Selection ends are pixels relative to the grid, turned into cells
 * by dividing by cellSize.
 */
package wordsearch;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WordGrid {
    /**
     * A space marks an empty cell while words are placed; generate replaces every remaining space
     * with a random letter before drawing.
     */
    private char[][] grid;

    private int cols, rows;

    public int pixelWidth, pixelHeight;

    public int offsetX, offsetY;

    public int cellSize;

    public int originX = 0, originY = 0;

    private Font font;

    public boolean selecting;

    public int startX, startY, endX, endY;

    private int textColor = 0x000000, backgroundColor = 0xffffff;

    private int borderColor = 0x000000, highlightColor = 0x000000;

    private int lineColor = 0x000000;

    /**
     * flashFrames counts down from flashDuration, one step per paint. flashType picks which strip
     * frame shows during the second half.
     */
    public int flashFrames = 0, flashDuration = 14, flashType = 0;

    public Image flashImage = null;

    public Image gridImage = null;

    static final int MAX_SIZE = 100;

    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    int padding = 0;

    public WordGrid(int cols, int rows, int cellSize, Font font) {
	this.cols = cols;
	this.rows = rows;
	this.font = font;
	this.cellSize = cellSize;

	this.selecting = false;

	this.pixelWidth = this.rows * this.cellSize;
	this.pixelHeight = this.cols * this.cellSize;
	this.flashImage = (Image) MenuScreen.imageCache
		.get("allsmiles2.png");
    }

    private boolean tryPlaceWord(WordEntry currentWord, int row, int col) {
	boolean success = false;
	// dx and dy each start at -1, 0 or 1 at random. The loop then walks the nine pairs in order,
	// so its nine tries (count 0 to 8) visit every direction once; (0, 0) is always rejected.
	int dx = Utils.randomBelow(3) - 1, dy = Utils.randomBelow(3) - 1;

	int count = 0;

	int endRow = 0, endCol = 0;

	do {
	    success = true;
	    endRow = row + (currentWord.letters.length() - 1) * dx;
	    endCol = col + (currentWord.letters.length() - 1) * dy;

	    // first check if off the map
	    if (dx == 0 && dy == 0 || endRow < 0 || endRow >= cols || endCol < 0
		    || endCol >= rows) {
		success = false;
	    } else {
		for (int i = 0; i < currentWord.letters.length(); ++i) {
		    final char c = this.grid[row + i * dx][col + i * dy];
		    // Crossing words may share a cell only where their letters agree; any other letter
		    // already there blocks this direction.
		    if (c != ' ' && c != currentWord.letters.charAt(i)) {
			success = false;
		    }
		}
	    }

	    // try the next direction
	    if (!success) {
		// dy advances fastest and carries into dx, wrapping from 1 back to -1; for example, (0, 1)
		// is followed by (1, -1).
		++dy;
		if (dy > 1) {
		    dy = -1;
		    ++dx;
		    if (dx > 1) {
			dx = -1;
		    }
		}
	    }

	    ++count;

	} while (!success && count <= 8);

	if (success) {
	    for (int i = 0; i < currentWord.letters.length(); ++i) {
		this.grid[row + i * dx][col + i * dy] = currentWord.letters
			.charAt(i);
	    }

	    // Points are stored as (second index, first index), the same order checkSelection uses to
	    // build its points.
	    currentWord.startPoint = new GridPoint(col, row);
	    currentWord.endPoint = new GridPoint(endCol, endRow);
	}

	return success;
    }

    public boolean checkSelection() {
	boolean foundWord = false;
	// Each end is converted from pixels to a cell and clamped into the grid. With cellSize 14, an
	// x of 77 gives cell 5, and an x of 150 gives 10, clamped to 9.
	int sx = Math.min(Math.max(this.startX / cellSize, 0), rows - 1), sy = Math
		.min(Math.max(this.startY / cellSize, 0), cols - 1), ex = Math
		.min(Math.max(this.endX / cellSize, 0), rows - 1), ey = Math
		.min(Math.max(this.endY / cellSize, 0), cols - 1);
	GridPoint start = new GridPoint(sx, sy), end = new GridPoint(ex, ey);

	for (int i = 0; i < PuzzleScreen.words.size(); ++i) {
	    WordEntry currentWord = (WordEntry) (PuzzleScreen.words.elementAt(i));

	    // A word matches whichever end the selection started from, and only until it is found.
	    if (!currentWord.placed && ((currentWord.startPoint.isSameAs(start) && currentWord.endPoint
		    .isSameAs(end))
		    || (currentWord.startPoint.isSameAs(end) && currentWord.endPoint
			    .isSameAs(start)))) {
		// Setting placed marks the word as found, so later paints draw its line and this loop
		// skips it. The flash then starts at full length with frame 1 or 2.
		currentWord.placed = true;
		foundWord = true;
		flashFrames = flashDuration;
		this.flashType = Utils.randomRange(1, 3);
		break;
	    }
	}

	return foundWord;
    }

    public void clearGrid() {
	this.grid = new char[this.cols][this.rows];

	for (int x = 0; x < cols; ++x) {
	    for (int y = 0; y < rows; ++y) {
		this.grid[x][y] = ' ';
	    }
	}
    }

    public void paint(Graphics graphics) {
	graphics.drawImage(this.gridImage, this.offsetX - 1,
		this.offsetY - 2, 0);

	if (PuzzleScreen.words.size() > 0 && this.selecting) {
	    int startCellY = Math.min(Math.max(this.startY / cellSize, 0), cols - 1), startCellX = Math
		    .min(Math.max(this.startX / cellSize, 0), rows - 1), endCellY = Math
		    .min(Math.max(this.endY / cellSize, 0), cols - 1), endCellX = Math
		    .min(Math.max(this.endX / cellSize, 0), rows - 1);

	    int sx = this.cellSize * startCellX + this.cellSize / 2;
	    int sy = this.cellSize * startCellY + this.cellSize / 2;
	    int ex = this.cellSize * endCellX + this.cellSize / 2;
	    int ey = this.cellSize * endCellY + this.cellSize / 2;
	    graphics.setColor(this.lineColor);

	    // Each line is drawn twice to make it two pixels thick: a mostly horizontal line gets a
	    // copy one pixel up, and a steeper one a copy one pixel right.
	    if (Math.abs(ex - sx) > Math.abs(ey - sy)) {
		graphics.drawLine(sx + this.offsetX, sy + this.offsetY, ex
			+ this.offsetX, ey + this.offsetY);
		graphics.drawLine(sx + this.offsetX, sy + this.offsetY - 1,
			ex + this.offsetX, ey + this.offsetY - 1);
	    } else {
		graphics.drawLine(sx + this.offsetX, sy + this.offsetY, ex
			+ this.offsetX, ey + this.offsetY);
		graphics.drawLine(sx + this.offsetX + 1, sy + this.offsetY, ex
			+ this.offsetX + 1, ey + this.offsetY);
	    }
	}

	graphics.setColor(this.textColor);

	for (int i = 0; i < PuzzleScreen.words.size(); ++i) {
	    WordEntry currentWord = (WordEntry) (PuzzleScreen.words.elementAt(i));

	    if (currentWord.placed) {
		int sx = this.originX + this.cellSize * currentWord.startPoint.x
			+ this.cellSize / 2, sy = this.originY + this.cellSize
			* currentWord.startPoint.y + this.cellSize / 2, ex = this.originX
			+ this.cellSize * currentWord.endPoint.x
			+ this.cellSize / 2, ey = this.originY + this.cellSize
			* currentWord.endPoint.y + this.cellSize / 2;

		graphics.setColor(this.lineColor);

		if (Math.abs(ex - sx) > Math.abs(ey - sy)) {
		    graphics.drawLine(sx + this.offsetX, sy + this.offsetY, ex
			    + this.offsetX, ey + this.offsetY);
		    graphics.drawLine(sx + this.offsetX, sy + this.offsetY - 1,
			    ex + this.offsetX, ey + this.offsetY - 1);
		} else {
		    graphics.drawLine(sx + this.offsetX, sy + this.offsetY, ex
			    + this.offsetX, ey + this.offsetY);
		    graphics.drawLine(sx + this.offsetX + 1, sy + this.offsetY,
			    ex + this.offsetX + 1, ey + this.offsetY);
		}
	    }
	}

	if (this.flashFrames > 0) {
	    final int FLASH_FRAME_SIZE = 55;
	    final int x = (WordSearchCanvas.screenWidth - FLASH_FRAME_SIZE) / 2;

	    final int y = (WordSearchCanvas.screenHeightPx - FLASH_FRAME_SIZE) / 2;

	    --flashFrames;

	    // With flashDuration 14, the decremented counts 13 to 8 show strip frame 0, and 7 to 0
	    // show frame flashType.
	    if (flashFrames <= flashDuration / 2) {
		drawFlash(graphics, x, y, this.flashType);
	    } else {
		drawFlash(graphics, x, y, 0);
	    }
	}
    }

    public void drawFlash(Graphics graphics, int x, int y, int index) {
	final int FLASH_FRAME_SIZE = 55;
	// The image holds 55-pixel frames side by side. Clipping to one 55-pixel square and shifting
	// the image left by 55 * index shows only that frame; index 2, for example, draws from x -
	// 110. The clip is then reset to the full screen so later drawing is not cut off.
	graphics.setClip(x, y, FLASH_FRAME_SIZE, FLASH_FRAME_SIZE);
	graphics.drawImage(this.flashImage, x - FLASH_FRAME_SIZE * index, y, 0);
	graphics.setClip(0, 0, WordSearchCanvas.screenWidth,
		WordSearchCanvas.screenHeightPx);
    }

    public void generate() {
	this.clearGrid();
	for (int i = 0; i < PuzzleScreen.words.size(); ++i) {
	    boolean success = false;
	    WordEntry currentWord = (WordEntry) (PuzzleScreen.words.elementAt(i));
	    int startX = Utils.randomBelow(cols), startY = Utils.randomBelow(rows);

	    // A word longer than both sides cannot fit in any direction, so it is dropped without a
	    // try.
	    if (currentWord.letters.length() <= Math.max(cols, rows)) {
		int x = startX, y = startY;
		// Scans each cell once, starting at the random cell and wrapping from the last back to (0,
		// 0), until a placement succeeds or the scan returns to its start.
		do {
		    success = this.tryPlaceWord(currentWord, x, y);
		    if (!success) {
			y++;
			if (y > rows - 1) {
			    y = 0;
			    x++;
			    if (x > cols - 1) {
				x = 0;
			    }
			}
		    }
		} while (!success && (x != startX || y != startY));
	    }

	    if (!success) {
		// A word that could not be placed is removed from the shared list. Stepping i back keeps
		// the word that slides into this index from being skipped.
		PuzzleScreen.words.removeElementAt(i);
		--i;
	    }
	}

	for (int x = 0; x < cols; ++x) {
	    for (int y = 0; y < rows; ++y) {
		if (this.grid[x][y] == ' ') {
		    final int index = Utils
			    .randomBelow(WordGrid.ALPHABET.length());
		    this.grid[x][y] = WordGrid.ALPHABET.charAt(index);
		}
	    }
	}

	// The image is created once and reused; each later call repaints it in full.
	if (this.gridImage == null) {
	    this.gridImage = Image.createImage(this.pixelWidth,
		    this.pixelHeight + 2 + this.padding);
	}

	Graphics gridGraphics = this.gridImage.getGraphics();

	gridGraphics.setColor(this.backgroundColor);
	gridGraphics.fillRect(0, 0, this.pixelWidth, this.pixelHeight + 2
		+ padding);

	gridGraphics.setColor(this.borderColor);
	gridGraphics.drawRect(0, 0, this.pixelWidth - 1, this.pixelHeight + 1
		+ padding);

	gridGraphics.setFont(this.font);
	gridGraphics.setColor(this.textColor);

	int textOffsetX = 0, textOffsetY = 0;

	for (int x = 0; x < cols; ++x) {
	    for (int y = 0; y < rows; ++y) {
		final Character stringChar = new Character(this.grid[x][y]);

		// Each letter is centred in its cell using the font's width and height; the second index
		// sets x and the first sets y.
		final int cellX = y * cellSize
			+ (cellSize - (font.stringWidth(stringChar.toString())))
			/ 2, cellY = x * cellSize + (cellSize - font.getHeight())
			/ 2;

		gridGraphics.drawString(stringChar.toString(), cellX + textOffsetX + 1,
			cellY + 2 + textOffsetY, 0);
	    }
	}
    }

    public boolean containsPoint(int x, int y) {
	// The comparisons are strict, so a point on the grid's outer edge counts as outside.
	if (x > this.originX && x < this.originX + this.pixelWidth
		&& y > this.originY && y < this.originY + this.pixelHeight) {
	    return true;
	}

	return false;
    }

    public void setColors(int foregroundColor, int backgroundColor,
	    int borderColor, int highlightColor, int lineColor) {
	this.textColor = foregroundColor;
	this.backgroundColor = backgroundColor;
	this.borderColor = borderColor;
	this.highlightColor = highlightColor;
	this.lineColor = lineColor;
    }
}
