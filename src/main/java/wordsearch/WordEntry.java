package wordsearch;

/**
 * A data structure for holding information about one of the words to find
 * in the word search
 * */

class WordEntry
{
    // defines the upper case format of the text
    public String upperText = null;
    // defines the characters within the word
    public String letters = null;

    // defines where the word is located in the grid
    public GridPoint startPoint = null;
    public GridPoint endPoint = null;

    // defines if the word is hidden on the grid or not
    public boolean placed = false;
    
    /**
     * upperText keeps spaces, while letters drops spaces and backspace characters. For example,
     * "New York" gives "NEW YORK" and "NEWYORK".
     */
    public WordEntry(String initialText)
    {
        upperText = initialText.toUpperCase();
        
        // keeps every character except spaces and backspaces
        String newText = new String();
        for (int i = 0; i < initialText.length(); i++)
        {
            char c = initialText.charAt(i);
            if (isValidChar(c))
            {
                newText = new StringBuffer().append(newText).append(c).toString();
            }
        }
        
        letters = newText.toUpperCase();
    }

    private boolean isValidChar(char c)
    {
        return ( (c != ' ') && (c != 8));
    }

    /**
     * True only for ASCII A to Z (65 to 90) and a to z (97 to 122).
     */
    private boolean isLetter(char c)
    {
        if ( ((c > 64) && (c < 91)) || ((c > 96) && (c < 123)))
            return true;
        else
            return false;
    }
}
