/*
 * Holds one daymemo row: the table and column-name constants used by DayMemoDao, fields for each
 * column and integer date parts. The constructor fills every text field with "" and every int with
 * 0. rowid is left null, which DayMemoDao.save treats as a record not yet stored. setHiduke also
 * splits the date string into fromy, fromm and fromd. toString switches between title only and a
 * longer form.
 */
package info.androidx.workcalenf.db;

public class DayMemo {
	public static final String TABLE_NAME = "daymemo";
	public static final String COLUMN_ID = "_id";
	/**
	 * Each COLUMN_ constant is the SQL column name; the matching _NAME constant is a separate
	 * label that does not always equal it, as with hiduke and date.
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";
	public static final String COLUMN_MARK = "mark";
	public static final String COLUMN_MARK_NAME = "mark";
	public static final String COLUMN_MARK2 = "mark2";
	public static final String COLUMN_MARK2_NAME = "mark2";
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_MARKID_NAME = "markid";
	public static final String COLUMN_MARK2ID = "mark2id";
	public static final String COLUMN_MARK2ID_NAME = "mark2id";

	/**
	 * Stays null until the record comes from the database; DayMemoDao.save inserts when it is null
	 * and updates by it otherwise.
	 */
	private Long rowid = null;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	/**
	 * extetion has no column and is not written by DayMemoDao.setValue, so it lives only in
	 * memory.
	 */
	private String extetion = null;
	private boolean istostringLong;

	/**
	 * Only the from fields are derived, by setHiduke; the to fields change only through their own
	 * setters.
	 */
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;

	public DayMemo(){
		ini();
	}

	/**
	 * Resets the text and date-part fields; rowid and istostringLong are left as they were.
	 */
	public void ini(){
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
	}

	public void setTostringLong(boolean isLong) {
		istostringLong = isLong;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// Cursor strings can be null for NULL columns, so this getter and the other mark and date
		// getters replace null with "" on first read. getTitle, getChecka and getExtetion return
		// null as stored.
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		// Expects the yyyy-mm-dd layout. Characters 0–3 give the year, 5–6 the month and 8–9 the
		// day; the separators at 4 and 7 are not checked. For example "yyyy-03-07" yields month 3
		// and day 7 once yyyy is digits. Strings of nine characters or fewer leave the date parts
		// unchanged, non-digits throw NumberFormatException, and a null argument throws on
		// length().
		if (hiduke.length()>9){
			this.setFromy(Integer.parseInt(hiduke.substring(0,4)));
			this.setFromm(Integer.parseInt(hiduke.substring(5,7)));
			this.setFromd(Integer.parseInt(hiduke.substring(8,10)));
		}
	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getMark() {
		if (mark == null) {
			mark = "";
		}
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getMark2() {
		if (mark2 == null) {
			mark2 = "";
		}
		return mark2;
	}

	public void setMark2(String mark2) {
		this.mark2 = mark2;
	}

	public String getMarkid() {
		if (markid == null) {
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public String getMark2id() {
		if (mark2id == null) {
			mark2id = "";
		}
		return mark2id;
	}

	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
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

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		// The long form joins title, content and hiduke with no separators. A null title is
		// appended as the text "null".
		if (istostringLong)
		{
			stringBuilder.append(getTitle());
			stringBuilder.append(getContent());
			stringBuilder.append(getHiduke());
		} else
		{
			stringBuilder.append(getTitle());
		}
		return stringBuilder.toString();
	}
}
