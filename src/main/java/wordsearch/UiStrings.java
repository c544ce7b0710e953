/*
 * Holds the Chinese interface text as static fields, all assigned in the static initialiser the
 * first time the class is used. Until that block runs each field is null, but any read of a field
 * from another class, such as MenuCommands building its commands, runs the block first. The
 * comment after each field repeats the text that field is given.
 */
package wordsearch;

public class UiStrings {
	public static String backLabel; //返回
	public static String historyLabel; //历史记录
	public static String shortestTimeLabel; //用时最短的类型
	public static String secondsUnit; //秒
	public static String chooseTypeLabel; //选择类型
	public static String soundOnLabel; //音效开
	public static String soundOffLabel; //音效关
	public static String loadingLabel; //载入中
	public static String timeUsedLabel; //用时
	public static String unfinishedLabel; //未完成
	public static String lastChosenLabel; //上次选择的类型
	public static String exitLabel; //退出
	public static String aboutText; //多行文本关于
	public static String menuLabel; //菜单
	public static String addLabel; //添加
	public static String okLabel; //确定
	public static String selectLabel; //选择
	public static String helpLabel; //帮助
	public static String aboutLabel; //关于
	public static String newRecordLabel; //新记录
	public static String timeoutLabel; //超时
	public static String winLabel; //你赢了
	public static String foundPrefix; //已找到
	
	static {
		historyLabel = "历史记录";
		shortestTimeLabel = "用时最短的类型";
		timeUsedLabel = "用时";
		unfinishedLabel = "未完成";
		// The leading space separates the unit from a number placed before it, e.g. "120" +
		// secondsUnit gives "120 秒".
		secondsUnit = " 秒";
		lastChosenLabel = "上次选择的类型";
		exitLabel = "退出";
		menuLabel = "菜单";
		addLabel = "添加";
		backLabel = "返回";
		okLabel = "确定";
		chooseTypeLabel = "选择类型";
		selectLabel = "选择";
		soundOnLabel = "音效开";
		soundOffLabel = "音效关";
		helpLabel = "帮助";
		aboutLabel = "关于";
		// Lines are separated by "\n" and match GameConstants.aboutLines.
		aboutText = "©示例工作室2005\n"
				+ "版本：1.0.0\n"
				+ "语言：简体中文\n"
				+ "详情：www.wordsearch.example\n"
				+ "客户服务：\n"
				+ "请发信至service@wordsearch.example\n"
				+ "或致电000-00000000";
		newRecordLabel = "新记录";
		timeoutLabel = "超时";
		winLabel = "你赢了";
		// The trailing space lets a count or word be appended directly after the prefix.
		foundPrefix = "已找到 ";
		loadingLabel = "载入中";
	}
}
