/*
 * Holds one icon history record (a row id, a mark id and a long date value), plus the table and
 * column names that IconhistoryDao queries with.
 */
package info.androidx.workcalenf.db;

import java.io.Serializable;

/**
 * アイコン履歴エンティティクラス
 */
public class Iconhistory implements Serializable {
	
	/** テーブル名 */
	public static final String TABLE_NAME = "iconhistory";
	
	/** ID */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_NAME = "calenid";
	
	/** アイコン名 */
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_MARKID_NAME = "markid";

	/** 日付（Long型） */
	public static final String COLUMN_HIDUKEI = "hidukei";
	public static final String COLUMN_HIDUKEI_NAME = "datei";

	/** ID */
	private Long rowid = null;
	
	/** 各項目 */
	private String markid = null;
	
	/**
	 * -1 marks an unset date; ini and getHidukei both restore it.
	 */
	private Long hidukei = -1L;
	
	public Iconhistory() {
		ini();
	}
	
	public void ini(){
		markid = "";
		hidukei = -1L;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long id) {
		this.rowid = id;
	}

	public String getMarkid() {
		if(markid == null){
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	/**
	 * Returns a primitive long, so a null field becomes -1 first instead of failing to unbox.
	 */
	public long getHidukei() {
		if(hidukei == null){
			hidukei = -1L;
		}
		return hidukei;
	}

	public void setHidukei(Long hidukei) {
		this.hidukei = hidukei;
	}

	@Override
	public String toString(){

		// There is no separator between the values, e.g. markid "a" and hidukei -1 give "a-1".
		StringBuilder sb = new StringBuilder();

		sb.append( getMarkid() );
		sb.append( String.valueOf( getHidukei() ) );
		
		return sb.toString();
	}

}
