package wordsearch;

/**
 * GridPoint Object for storing coordinates
 */

public class GridPoint {
	int x, y;
	
	public GridPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Compares coordinates only, and other must not be null.
	 */
	public boolean isSameAs(GridPoint other) {
		return x == other.x && y == other.y;
	}
}
