/*
 * Holds the game's shared static values: packed RGB colours, integers named after their own
 * values, pixel sizes and offsets for layout, negative key codes, flag and sentinel values, and
 * the help and about text kept as arrays of screen lines. Every int here is a static final
 * compile-time constant, so Java copies its value into each class that reads it, and those classes
 * must be recompiled after a value changes. Only aboutLines is not final; the static initializer
 * fills it once.
 */
package wordsearch;

public class GameConstants
{
  /**
   * Colours are packed as 0xRRGGBB, the single-int form that MIDP's Graphics.setColor(int) takes;
   * RED, for example, sets only the red byte.
   */
  public static final int BLACK = 0x000000;
  public static final int GRAY_DARK = 0x606060;
  public static final int GRAY = 0x909090;
  public static final int RED = 0xff0000;
  public static final int WHITE = 0xffffff;

  /**
   * Each of these holds exactly the number its name spells out, from ZERO = 0 up to TWENTY_TWO =
   * 22.
   */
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

	public static final int 	MARGIN_TOP_LARGE			= 40;
	public static final int 	ROW_HEIGHT					= 20;
	public static final int 	PANEL_HEIGHT				= 48;
	public static final int 	PANEL_WIDTH					= 130;
	public static final int 	CELL_PADDING				= 16;
	public static final int 	MARGIN_LEFT					= 40;

	public static final int 	BUTTON_GAP					= 10;
	public static final int 	BUTTON_PADDING				= 10;
	
	/**
	 * These key codes are negative, unlike the positive codes MIDP gives the standard number keys.
	 * Several share a value: KEY_CODE_2, KEY_CODE_4 and KEY_CODE_5 are all -6, and KEY_CODE_1,
	 * KEY_CODE_6 and KEY_CODE_7 are all -7. A switch may therefore use only one name per value as
	 * a case label, or it will not compile.
	 */
	public static final int 	KEY_CODE_1					= -7;
	public static final int 	KEY_CODE_2					= -6;
	public static final int 	KEY_CODE_3					= -5;
	
	public static final int 	KEY_CODE_4					= -6;
	public static final int 	KEY_CODE_5					= -6;
	
	public static final int 	KEY_CODE_6					= -7;
	public static final int 	KEY_CODE_7					= -7;
	public static final int 	SCROLL_BAR_WIDTH			= 112;
	public static final int 	SCROLL_STEP					= 20;
	public static final int 	SCROLL_SPEED				= 5;

	public static final int 	HIGHLIGHT_INSET				= 16;
	public static final int 	ITEM_WIDTH					= 43;
	public static final int 	LINE_WIDTH					= 2;
	public static final int 	FIRST_ROW					= 0;
	public static final int 	ICON_SIZE					= 30;
	public static final int 	SECOND_ROW					= 1;
	public static final int 	IMAGE_WIDTH	  				= 208;
	public static final int		THUMB_WIDTH					= 176;
	public static final int 	COLUMN_MID					= 89;
	public static final int 	COLUMN_RIGHT	          	= 171;
	public static final int 	COLUMN_LEFT					= 71; 
	public static final int		COLUMN_CENTER				= 153;
	public static final int 	BORDER_WIDTH				= 10;
	
	public static String[] aboutLines;
	
	/**
	 * Help text is pre-wrapped with one entry per screen line, and the two headings are indented
	 * with spaces. The empty entry separates the game rules from the controls. The controls it
	 * lists are the direction keys to move the cursor, key 5 to pick a letter, the left soft key
	 * for the menu and the right soft key to pause.
	 */
	public static final String[] HELP_LINES = {
			"     【游戏介绍】",
			"      在有限的时间内找出所",
			"有的单词，这些单词的排布",
			"有的是横向的，有的是竖着",
			"的，有的是斜着的，当然它",
			"们也可以是逆向的，您需要",
			"仔细寻找哦。先确定一个首",
			"字母，再移动光标确定一个",
			"尾字母即为找出这个单词。",
			"",
			"     【游戏控制】",
			"移动光标：方向键上，下，",
			"左，右；",
			"确定字母：数字键5；",
			"返回菜单：左软键。",
			"游戏暂停：右软键" };
	public static final int 	HINT_LINE					   = 19;

	public static final int 	MENU_HEIGHT                    = 34;
	public static final int 	TOP_OFFSET					   = 50;
	
	public static final int 	TILE_SIZE_LARGE				   = 110;
	
	public static final int 	HEADER_TEXT_Y				   = 28;
	public static final int 	LIST_GAP					   = 10;
	public static final int 	LIST_ITEM_GAP				   = 55;
	public static final int		ROW_Y_1						   = 68;
	public static final int		ROW_Y_2						   = 81;
	public static final int		ROW_Y_3						   = 94;
	public static final int		ROW_Y_4						   = 107;
	public static final int		ROW_Y_5						   = 120;
	public static final int		ROW_Y_6						   = 133;
	public static final int		ROW_Y_7						   = 146;
	public static final int		ROW_Y_0						   = 34;
	
	public static final int		ZERO_OFFSET					   = 0;
	public static final int 	CURSOR_STEP					   = 6;
	public static final int		MINI_ICON_SIZE				   = 18;
	public static final int 	PANEL_OFFSET				   = 41;
	public static final int 	PANEL_Y						   = 180;
	public static final int 	TEXT_GAP					   = 15;
	public static final int 	TAB_WIDTH					   = 2;
	public static final int 	TITLE_Y						   = 23;
	public static final int 	LIST_AREA_HEIGHT			   = 140;
	public static final int 	BOX_SIZE					   = 18;
	public static final int 	BOX_INNER					   = 18;
	public static final int 	BOX_BORDER					   = 2;
	public static final int 	BOX_OFFSET					   = 165;
	public static final int 	MARGIN_SMALL					   = 10;
	public static final int 	SHADOW_OFFSET				   = 4;
	public static final int 	MENU_WIDTH					   = 60;
	public static final int		MENU_GAP					   = 5;
	
	/**
	 * NOT_FOUND, NO_SELECTION and NONE_INDEX are all -1, and FLAG_ON and FLAG_ONE are both 1, so
	 * comparisons cannot tell them apart and a switch can list only one name of each group.
	 */
	public static final int 	NO_FLAG						   = 0;
	public static final int 	NOT_FOUND					   = -1;
	public static final int 	NO_SELECTION				   = -1;
	public static final int 	FLAG_ON						   = 1;
	public static final int		FLAG_ONE					   = 1;
	public static final int 	KEY_RIGHT					   = -3;
	public static final int 	NONE_INDEX					   = -1;
	
	public static final int 	ANIM_SPEED					   = 50;
	public static final int 	DELAY_TICKS					   = 10;
	public static final int		LIST_STEP					   = 10;
	public static final int 	FONT_SIZE_SMALL				   = 14;
	public static final int 	FONT_SIZE_LARGE				   = 18;
	public static final int		LEFT_PADDING				   = 21;
	
	static {
		// Runs once when the class is initialized, so aboutLines is null only before that; because
		// the field is not final, any class can later replace the array.
		aboutLines = new String[] {
			"©示例工作室2005",
			"版本：1.0.0",
			"语言：简体中文",
			"详情：www.wordsearch.example",
			"客户服务：",
			"请发信至service@wordsearch.example",
			"或致电000-00000000"
		};
	}
}
