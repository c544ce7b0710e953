package wordsearch;

/**
 * A name and score pair; HighScores.setEntry changes its fields in place.
 */
class ScoreEntry
{
	public String name;
	public int score;
	
	/**
	 * Constructor for ScoreEntry.
	 */
	public ScoreEntry( String name, int score )
	{
		this.name = name;
		this.score = score;
	}
	
	/* Gets the name of the score entry.
	 */
	public String getName()
	{
		return this.name;
	}
	
	/* Gets the score of the score entry.
	 */
	public int getScore()
	{
		return this.score;
	}	
}
