package wordsearch;

/**
 * A fixed table of MAX_ENTRIES scores, with index 0 as the best.
 */
public class HighScores
{
	private int count, cursor;
	
	public static final int MAX_ENTRIES = 2;
	
	public ScoreEntry[] entries = new ScoreEntry[MAX_ENTRIES];
	
	/**
	 * Constructor for HighScores.
	 */
	public HighScores()
	{
		this.count = 0;
		this.cursor = 0;
		
		for (int i=0; i<this.entries.length; ++i)
		{
		  this.entries[i] = new ScoreEntry("...", 0);
		}
		
		// Both slots start at 1200, so a score must exceed 1200 to rank.
		this.entries[0] = new ScoreEntry("-----", 1200);
		this.entries[1] = new ScoreEntry("-----", 1200);
	}

	/**
	 * Sets the name and score of the entry at the given rank.
	 */
	public void setEntry( String name, int score, int rank )
	{
		// rank is 0-based, and the existing entry object is changed in place.
		this.entries[ rank ].name = name;
		this.entries[ rank ].score = score;
	}
	
	/** 
	 * Adds a new entry to the high scores list.
	 */
	public int addEntry( String name, int score )
	{
		// Returns the 1-based rank taken, or 0. An equal score never displaces an entry.
		for ( int j, i=0; i<MAX_ENTRIES; ++i )
		{			
			if ( this.entries[i] == null ||
					 score > this.entries[i].getScore() )
			{
				// Runs only when i is 0 and moves the old best to slot 1; when i is 1, slot 1 is
				// overwritten.
				for ( j=0; j>=i; --j )
				{
					this.entries[j+1] = this.entries[j];
				}
				
				this.entries[i] = new ScoreEntry( name, score );
				return i+1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Gets the best recorded high score.
	 */
	public int getBestScore()
	{
		return this.entries[0].getScore();
	}

    /**
     * Gets the second best recorded high score.
     */
    public int getSecondScore()
    {
        return this.entries[1].getScore();
    }
	    
	/**
	 * Gets the name for the entry in the specified rank.
	 */
	public String getEntryName( int rank )
	{
		if ( this.entries[ rank ] != null )
		{
			return this.entries[ rank ].getName();
		}
		
		return null;
	}
	
	/**
	 * Gets the score for the entry in the specified rank.
	 */
	public int getEntryScore( int rank )
	{
		if ( this.entries[ rank ] != null )
		{
			return this.entries[ rank ].getScore();
		}
		
		return 0;
	}
	
	
	public ScoreEntry[] getEntries() {
	  return entries;
	}
	
	public void replaceEntry(int entryNum, String name, int score) {
	  entries[entryNum] = new ScoreEntry(name,score);
	}
	
	/**
	 * Checks to see if the currentScore is better than the current second
	 * highest score.
	 */
    public boolean isBetterThanSecond(int currentScore) {
      // The comparison is strict, so matching the second score is not enough.
      if (currentScore > getSecondScore()) {
        return true;
      }
      
      return false;
    }
}
