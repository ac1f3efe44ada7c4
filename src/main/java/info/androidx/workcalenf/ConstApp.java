/*
 * Holds constants: attendance state codes kept as the strings "1" to "4", tables of "#RRGGBB"
 * color strings, and the weekday name resources. Every color table has seven entries, so any index
 * from 0 to 6 is valid in each of them.
 */
package info.androidx.workcalenf;

public class ConstApp {
	/**
	 * State codes are strings, so compare them with equals.
	 */
	public static final String STATE_SYUKIN = "1";	// 出勤
	public static final String STATE_KEKIN = "2";	// 欠勤
	public static final String STATE_YUKYU = "3";	// 有給
	public static final String STATE_DAIKYU = "4";	// 代休
	
	/**
	 * Colors are stored as text, with mixed upper and lower case hex digits, and must be parsed
	 * before use as int colors.
	 */
	public static final String CALENDERBACKCOLOR[] = { "#FFFFFF","#FFF2F2","#ffffff","#ffffff","#ffffff","#FFF2F2","#FFF2F2"};
	public static final String CALENDERLISTBACKCOLOR[] = { "#FFFFFF","#FFF2F2","#FAEBBC","#FAD1D1","#BECDFD","#FFF2F2","#FFF2F2"};

	public static final String CALENDERTITLE_FONTCOLOR[] = {"#054E7F","#8ABF00","#B5D900","#CC0000","#003378","#B45A6E","#6C4D73"};
	public static final String CALENDERTITLECOLOR[] = { "#727171","#8C8C8C","#8C8C8C","#8C8C8C","#8C8C8C","#8C8C8C","#8C8C8C"}; 
	public static final String FONT_WEEKTITLECOLOR[] = {"#ffffff","#ffffff","#FFF2F2","#ffffff","#ffffff","#FFF2F2","#FFF2F2"}; 
	
	public static final String CALENDERTITLESUNCOLOR[] = { "#054E7F","#8ABF00","#B5D900","#CC0000","#003378","#B45A6E","#6C4D73"}; 
	public static final String FONT_WEEKTITLESUNCOLOR[] = {"#ffffff","#ffffff","#000000","#ffffff","#ffffff","#FFF2F2","#FFF2F2"}; 

	public static final String CALENDERTITLESATCOLOR[] = { "#42210B","#664F2E","#664F2E","#664F2E","#664F2E","#664F2E","#664F2E"};
	/**
	 * Same values as FONT_WEEKTITLECOLOR.
	 */
	public static final String FONT_WEEKTITLESATCOLOR[] = {"#ffffff","#ffffff","#FFF2F2","#ffffff","#ffffff","#FFF2F2","#FFF2F2"}; 
	
	public static final String TODOCOLOR[] = { "#898989","#A7BF69","#FABC00","#FA6C6C","#136DE8","#FFBEBE","#B480BF"}; 
	/**
	 * Like FONT_TODAYCOLOR and FONT_TODAYNOWCOLOR below, this repeats one color in every slot, so
	 * any index gives the same value.
	 */
	public static final String ETCTODOCOLOR[] = { "#FAB4FF","#FAB4FF","#FAB4FF","#FAB4FF","#FAB4FF","#FAB4FF","#FAB4FF"}; 
	public static final String NOTODOCOLOR[] = { "#ffffff","#ffffff","#ffffff","#ffffff","#ffffff","#FFF2F2","#FFF2F2"}; 
	public static final String NOCOLOR[] = { "#ffffff","#ffffff","#FAEBBC","#FADADA","#ffffff","#FFF2F2","#FFF2F2"}; 
	public static final String FONT_TODAYCOLOR[] = {"#000000","#000000","#000000","#000000","#000000","#000000","#000000"};
	public static final String FONT_TODAYNOWCOLOR[] = {"#4256FF","#4256FF","#4256FF","#4256FF","#4256FF","#4256FF","#4256FF"};
	public static final String FONT_TODAYNOWSELECOLOR[] = {"#4256FF","#4256FF","#4256FF","#4256FF","#76D0FD","#4256FF","#1421FD"};
	public static final String FONT_SUNCOLOR[] = {"#062B93","#E4007F","#E4007F","#062B93","#003378","#B45A6E","#6C4D73"}; 
	public static final String FONT_SATCOLOR[] = {"#6A3906","#F39800","#F39800","#2EA7E0","#664F2E","#664F2E","#664F2E"};
	public static final String FONT_NOCOLOR[] = {"#727171","#42210B","#42210B","#333333","#000000","#000000","#000000"};
	/**
	 * Holds the same seven values as CALENDERTITLE_FONTCOLOR and CALENDERTITLESUNCOLOR.
	 */
	public static final String TODAYTITLECOLOR[] = { "#054E7F","#8ABF00","#B5D900","#CC0000","#003378","#B45A6E","#6C4D73"}; 
	public static final String TODAYTITLE_FONTCOLOR[] = { "#ffffff","#ffffff","#000000","#ffffff","#ffffff","#FFF2F2","#FFF2F2"};
	public static final String BUYMAINBACKCOLOR[] = { "#D9850E","#A7BF69","#FABC00","#FA6C6C","#136DE8","#FFBEBE","#B480BF"}; 

	/**
	 * Ordered Sunday to Saturday, so Calendar.DAY_OF_WEEK minus one indexes it; each entry is a
	 * boxed Integer string resource id.
	 */
	public static final Integer WEEKNANME[] = {R.string.sun,R.string.mon,R.string.tue,R.string.wed,R.string.thu,R.string.fri,R.string.sat}; 
}
