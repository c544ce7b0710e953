/*
 * Draws a status bar at barTop with a framed top strip holding a centred "found k/n" label and a
 * lower strip where every entry of PuzzleScreen.words scrolls right to left, followed by its note
 * from WordSearchCanvas.wordNotes. Each draw call advances the scroll by 2 pixels, so it is meant
 * to run once per frame, and done becomes true once every entry counts as placed.
 */
package wordsearch;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class FoundWordsBar
{
    public int width;
    public int height;
    public int count;

    private Font font;

    private int bgColor = 0x00FFFFFF;

    private int offsetX = 0;
    private int offsetY = 0;

    public boolean done = false;

    private int frameColor = 0x00606060;

    public FoundWordsBar (int width, int height, Font fontToUse)
    {
       this.width = width;
       this.height = height;

       count = 0;

       font = fontToUse;
       done = false;
    }

    int scrollPos = 0;
    int itemSpacing = 140;
    int scrollPadding = 180;
    int barTop = 165;

    public void draw (Graphics g)
    {
        g.setColor(85, 175, 251);

        g.drawRect(0, barTop, WordSearchCanvas.board.screenWidth -1, 15);

        g.fillRect(0, barTop + 15 + 1, WordSearchCanvas.board.screenWidth, 15);

        g.setColor(41, 132, 206);
        g.fillRect(1, barTop +1 , WordSearchCanvas.board.screenWidth -2, 14);

        String str = "";

        g.setFont(font);
        String foundStr;

        int k = 0;

        scrollPos +=2;

        // The scroll wraps to 0 once it passes the width of all items plus padding; with 5 words
        // that is 5*140+180=880, so after 441 calls word 0 re-enters from the right edge.
        if (scrollPos > PuzzleScreen.words.size() *itemSpacing + scrollPadding )
        {
            scrollPos = 0;
        }

        for (int j = 0; j < PuzzleScreen.words.size(); j++)
        {
           WordEntry entry = (WordEntry)PuzzleScreen.words.elementAt(j);

           foundStr = (String)WordSearchCanvas.wordNotes.get(entry.upperText);

           if (!entry.placed)
           {
               g.setColor(0x00000000);
               // Word j starts at screenWidth - scrollPos + 140*j, and its note is drawn directly
               // after the word's pixel width.
               g.drawString(entry.upperText, WordSearchCanvas.board.screenWidth - scrollPos + (itemSpacing*j), barTop  + 3 + 15, 0);
               g.drawString(foundStr, WordSearchCanvas.board.screenWidth - scrollPos + (itemSpacing*j) + font.stringWidth(entry.upperText), barTop + 3 + 15, 0);
           }
           else
           {
               k++;
               g.setColor(0x00333333);
               g.drawString(entry.upperText, WordSearchCanvas.board.screenWidth - scrollPos + (itemSpacing*j), barTop + 3 + 15, 0);
               g.drawString(foundStr, WordSearchCanvas.board.screenWidth - scrollPos + (itemSpacing*j) + font.stringWidth(entry.upperText), barTop + 3 + 15, 0);
               g.setColor(0x00FF0000);
               // Placed entries get a red strike line at barTop+23, spanning the word and its
               // note.
               g.drawLine( WordSearchCanvas.board.screenWidth - scrollPos + (itemSpacing*j), barTop +3 + 20, WordSearchCanvas.board.screenWidth - scrollPos + (itemSpacing*j) + font.stringWidth(entry.upperText)+font.stringWidth(foundStr), barTop +3 + 20);
           }
        }

        // k counts placed entries; an empty list gives 0 >= 0, so done is set on the first draw.
        if (k >=PuzzleScreen.words.size())
        {
            done = true;
        }

        str = UiStrings.foundPrefix + k +"/" + PuzzleScreen.words.size();
        int len = font.stringWidth( str );

        // The label is centred horizontally on the top strip.
        Utils.drawBorderedText(g, str, (WordSearchCanvas.board.screenWidth - len)/2, barTop +2);
    }

    public void setOffsets(int x, int y, int fclor, int bcolor)
    {
        offsetY = x;
        bgColor = y;
        offsetX = fclor;
        frameColor = bcolor;
    }

    public int left = 0;
    public int top = 0;
}
