package wordsearch;

/**
 * Game Constants.
 *
*/
public class GameConstants
{
  public static final int BLACK = 0x000000;
  public static final int GRAY_DARK = 0x606060;
  public static final int GRAY = 0x909090;
  public static final int RED = 0xff0000;
  public static final int WHITE = 0xffffff;

  public static final int ZERO = 0;
  public static final int ONE = 1;
  public static final int TWO = 2;
  public static final int THREE = 3;
  public static final int FOUR = 4;
  public static final int FIVE = 5;
  public static final int SIX = 6;
  public static final int SEVEN = 7;
  public static final int EIGHT = 8;
  public static final int NINE = 9;
  public static final int TEN = 10;
  public static final int ELEVEN = 11;
  public static final int TWELVE = 12;
  public static final int THIRTEEN = 13;
  public static final int FOURTEEN = 14;
  public static final int FIFTEEN = 15;
  public static final int SIXTEEN = 16;
  public static final int SEVENTEEN = 17;
  public static final int EIGHTEEN = 18;
  public static final int NINETEEN = 19;
  public static final int TWENTY = 20;
  public static final int TWENTY_ONE = 21;
  public static final int TWENTY_TWO = 22;
}
