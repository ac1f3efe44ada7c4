/*
 * Holds one work-calendar day: string fields for the text, date, check mark, start and end flags,
 * pattern, state, work time and several break values, together with table and column name
 * constants. ini, run by the constructor, sets every string field to "" and every number to 0.
 * setHiduke also parses the date into year, month, day and a day number from UtilString. Many
 * getters turn a null field into "" on read, checkEmpty decides whether the record holds any
 * entry, and toString's output depends on the flag set by setTostringLong.
 */
package info.androidx.workcalenf.db;

import info.androidx.workcalenf.util.UtilString;

import java.io.Serializable;

/**
 * Work表データベース 
 */

public class Work implements Serializable {
	
	/** テーブル名 */
	public static final String TABLE_NAME = "work";
	
	/** ID */
	public static final String COLUMN_ID = "_id";
	/**
	 * Each COLUMN_ constant is a database column name and its _NAME partner is a second label;
	 * most pairs match, but some differ, such as _id/calenid, hiduke/date and checka/check.
	 */
	public static final String COLUMN_ID_NAME = "calenid";

	/* 内容 */
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";

	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";

	/** 日付 */
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";

	/** チェック（半休等記号） */
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";

	/** 出勤 Y */
	public static final String COLUMN_START = "start";
	public static final String COLUMN_START_NAME = "start";

	/** 退勤 Y */
	public static final String COLUMN_END = "end";
	public static final String COLUMN_END_NAME = "end";

	/** 固定・繰返パターン名 */
	public static final String COLUMN_PATTERN = "pattern";
	public static final String COLUMN_PATTERN_NAME = "pattern";

	/** コピー・繰返状態 */
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_STATE_NAME = "state";

    /** 勤務時間 */
    public static final String COLUMN_WORKTIME = "worktime";
    public static final String COLUMN_WORKTIME_NAME = "worktime";

	/** 休日指定 */
	public static final String COLUMN_KYUJITU = "kyujitu";
	public static final String COLUMN_KYUJITU_NAME = "kyujitu";

	/** 休憩 */
	public static final String COLUMN_KYUKEI = "kyukei";
	public static final String COLUMN_KYUKEI_NAME = "kyukei";

	/** 休憩早出型 */
	public static final String COLUMN_KYUKEIHAYADE = "kyukeihayade";
	public static final String COLUMN_KYUKEIHAYADE_NAME = "kyukeihayade";

	/** 休憩残業型 */
	public static final String COLUMN_KYUKEIZANGYO = "kyukeizangyo";
	public static final String COLUMN_KYUKEIZANGYO_NAME = "kyukeizangyo";

	/** 休憩深夜型 */
	public static final String COLUMN_KYUKEISINYA = "kyukeisinya";
	public static final String COLUMN_KYUKEISINYA_NAME = "kyukeisinya";

	/** ID */
	private Long rowid = null;
	
    /**
     * checkEmpty counts start and end as set only when they equal the "Y" literal, the same value
     * as YESNO_YES.
     */
    public static final String YESNO_YES = "Y";
    public static final String YESNO_NO = "N";
    public static final String YESNO_UN = "U";

	/** 各項目 */
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String start = null;
	private String end = null;
	private String pattern = null;
	private String state = null;
	private String worktime = null;
	private String kyujitu = null;
	private String kyukei = null;
	private String kyukeihayade = null;
	private String kyukeizangyo = null;
	private String kyukeisinya = null;
	private String extetion = null;

	//日付（年月日とユリウス日）
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;
	/**
	 * Filled only by setHiduke from UtilString.getJuliusGetL and read through getHidukeU. It has
	 * no setter, and changing fromy, fromm or fromd through their setters does not recompute it.
	 */
	private long hidukeu;
	private int week;
	/**
	 * Defaults to false, so toString prints only the title until setTostringLong(true) is called;
	 * ini does not reset it.
	 */
	private boolean istostringLong;

	private String base;
	private String hayadet;
	private String zangyot;
	private String sinyat;
	private String goukei;

	private String basea;
	private String hayadeta;
	private String zangyota;
	private String sinyata;
	private String goukeia;

	public Work() {
		ini();
	}
	
	/**
	 * Resets every field except rowid and istostringLong, so a reused object keeps its row id
	 * while its contents return to empty.
	 */
	public void ini(){
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		start = "";
		end = "";
		worktime = "";
		pattern = "";
		state = "";
		kyujitu = "";
		kyukei = "";
		kyukeihayade = "";
		kyukeizangyo = "";
		kyukeisinya = "";
		extetion = "";
		
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
		hidukeu = 0;
		week = 0;
		
		base = "";
		hayadet = "";
		zangyot = "";
		sinyat = "";
		goukei = "";

		basea = "";
		hayadeta = "";
		zangyota = "";
		sinyata = "";
		goukeia = "";
	}

	public void setTostringLong(boolean istostring){

		this.istostringLong = istostring;

	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * The getters for title, checka, start, end, worktime and extetion return the stored value as
	 * is, so they can return null after a setter received null, unlike the getters that substitute
	 * "".
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if( content == null ){
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if( hiduke == null ){
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * date must be non-null, since its length is read before any check.
	 */
	public void setHiduke(String date) {
		this.hiduke = date;

		// Expects "yyyy?mm?dd" with one separator char, e.g. "2023-04-05" gives 2023, 4, 5.
		// Strings of 9 or fewer chars keep the previous from* and hidukeu values; a non-digit
		// field throws NumberFormatException.
		if( date.length() > 9 ){
			this.fromy = Integer.parseInt( date.substring(0,4) );
			this.fromm = Integer.parseInt( date.substring(5,7) );
			this.fromd = Integer.parseInt( date.substring(8,10) );

			// Uses the fields parsed just above, so hidukeu agrees with fromy, fromm and fromd
			// right after a long-enough date is set.
			hidukeu = UtilString.getJuliusGetL(this.fromy,this.fromm,this.fromd);
		}
	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String check) {
		this.checka = check;
	}
	
	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}
	
	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public String getPattern() {
		if( pattern == null ){
			pattern = "";
		}
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getState() {
		if( state == null ){
			state = "";
		}
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getKyujitu() {
		if( kyujitu == null ){
			kyujitu = "";
		}
		return kyujitu;
	}

	public void setKyujitu(String kyujitu) {
		this.kyujitu = kyujitu;
	}

	public String getKyukei() {
		if( kyukei == null ){
			kyukei = "";
		}
		return kyukei;
	}

	public void setKyukei(String kyukei) {
		this.kyukei = kyukei;
	}

	public String getKyukeihayade() {
		if( kyukeihayade == null) kyukeihayade = "";
		return kyukeihayade;
	}

	public void setKyukeihayade(String hayade){
		this.kyukeihayade = hayade;
	}

	public String getKyukeizangyo() {
		if( kyukeizangyo == null ) kyukeizangyo = "";
		return kyukeizangyo;
	}

	public void setKyukeizangyo(String zangyo){
		this.kyukeizangyo = zangyo;
	}

	public String getKyukeisinya() {
		if( kyukeisinya == null) kyukeisinya = "";
		return kyukeisinya;
	}

	public void setKyukeisinya(String sinya){
		this.kyukeisinya = sinya;
	}

	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public int getFromy() {
		return fromy;
	}

	public void setFromy(int fromy) {
		this.fromy = fromy;
	}

	public int getFromm() {
		return fromm;
	}

	public void setFromm(int fromm) {
		this.fromm = fromm;
	}

	public int getFromd() {
		return fromd;
	}

	public void setFromd(int fromd) {
		this.fromd = fromd;
	}

	public int getToy() {
		return toy;
	}

	public void setToy(int toy) {
		this.toy = toy;
	}

	public int getTom() {
		return tom;
	}

	public void setTom(int tom) {
		this.tom = tom;
	}

	public int getTod() {
		return tod;
	}

	public void setTod(int tod) {
		this.tod = tod;
	}

	public long getHidukeU() {
		return hidukeu;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}


	/**
	 * base and the fields after it start as "" from ini and are never parsed or derived inside
	 * this class; their getters only replace null with "".
	 */
	public String getBase() {
		if( base == null ){
			base = "";
		}
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getHayadet() {
		
		if( hayadet == null ) hayadet="";
		return hayadet;
	}

	public void setHayadet(String targetstr) {
		this.hayadet = targetstr;
	}

	public String getZangyot() {
		if( zangyot == null ) zangyot="";

		return zangyot;
	}

	public void setZangyot(String targetstr) {
		this.zangyot = targetstr;
	}


	public String getSinyat() {
		if( sinyat == null ) sinyat="";
		return sinyat;
	}

	public void setSinyat(String targetstr) {
		this.sinyat = targetstr;
	}

	public String getGoukei() {
		if( goukei == null ) goukei="";
		return goukei;
	}

	public void setGoukei(String targetstr) {
		this.goukei = targetstr;
	}

	public String getBasea() {
		if( basea == null ) basea="";
		return basea;
	}

	public void setBasea(String targetstr) {
		basea = targetstr;
	}

	public String getHayadeta() {
		if( hayadeta == null ) hayadeta="";
		return hayadeta;
	}

	public void setHayadeta(String targetstr) {
		this.hayadeta = targetstr;
	}

	public String getZangyota() {
		if( zangyota == null ) zangyota="";
		return zangyota;
	}

	public void setZangyota(String targetstr) {
		this.zangyota = targetstr;
	}

	public String getSinyata() {
		if( sinyata == null ) sinyata = "";
		return sinyata;
	}

	public void setSinyata(String targetstr) {
		this.sinyata = targetstr;
	}

	public String getGoukeia() {
		if( goukeia == null ) goukeia = "";
		return goukeia;
	}

	public void setGoukeia(String targetstr) {
		this.goukeia = targetstr;
	}

	/**
	 * オブジェクトを（デバッグ用）文字列に変換
	 * 
	 * @return 文字列に変換したオブジェクト
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		// With the long flag, title, content and date are joined with no separator, e.g. "A", "B",
		// "C" give "ABC"; a null title appends "null".
		if( istostringLong == true){
			sb.append( getTitle() );
			sb.append( getContent() );
			sb.append( getHiduke() );
		}else{
			sb.append( getTitle() );
		}
		
		return sb.toString();
	}

	/**
	 * オブジェクトが、クリアされているかチェックする
	 *
	 * @return true..クリアされている false..クリアされていない
	 */
	public boolean checkEmpty() {

		// Starts as empty, and any one populated field flips it; hiduke, pattern, the break
		// fields, extetion and the totals are never examined.
		boolean isEmpty = true;

		// Fields are read directly, not through the null-safe getters, so title, content, checka,
		// start, end, worktime, state and kyujitu must be non-null when this runs, as they are
		// after ini.
		if (!title.equals("")) {
			isEmpty = false;
		}

		if (!content.equals("")) {
			isEmpty = false;
		}

		if (!checka.equals("")) {
			isEmpty = false;
		}

		// start and end count only when they are "Y"; "N", "U" or "" all leave the record empty,
		// e.g. a record whose only value is start "N" returns true.
		if (start.equals("Y")) {
			isEmpty = false;
		}

		if (end.equals("Y")) {
			isEmpty = false;
		}

		if (!worktime.equals("")) {
			isEmpty = false;
		}

		if (!state.equals("")) {
			isEmpty = false;
		}

		if (!kyujitu.equals("")) {
			isEmpty = false;
		}

		return isEmpty;
	}
	
}
