/*
 * Holds one row of the ladydetail table, along with public constants for the table and column
 * names that WorkDetailDao uses to build queries and ContentValues. The constructor fills in
 * defaults through ini and leaves rowid null, so the first save inserts rather than updates.
 */
package info.androidx.workcalenf.db;

import java.io.Serializable;

/**
 * ladydetail テーブル用クラス.
 */
public class WorkDetail implements Serializable {
	// table
	public static final String TABLE_NAME = "ladydetail" ;
	// table column
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_NAME = "buyid";
	public static final String COLUMN_SHOPID = "shopid";
	public static final String COLUMN_SHOPID_NAME = "shopid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_NAME_NAME = "shopid" ;
	public static final String COLUMN_ITEMID = "itemid";
	public static final String COLUMN_ITEMID_NAME = "itemid";
	public static final String COLUMN_NUMBER = "number";
	public static final String COLUMN_NUMBER_NAME = "number" ;
	public static final String COLUMN_AMOUNT = "amount";
	public static final String COLUMN_AMOUNT_NAME = "amount" ;
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check" ;
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_WEIGHT_NAME = "weight" ;

	private Long rowid = null; // 行ID
	private Long shopid = null; // shop id
	private String name = null;
	private Long itemid = null;
	private int number = 0;
	private float amount = 0;
	private String checka = null;
	private float weight = 0;
	
	/**
	 * WorkDetailDao neither writes nor reads hiduke and buyname, so these two values exist only on
	 * this object.
	 */
	private String hiduke = null;
	private String buyname = null ;

	public WorkDetail() {
		super();
		ini() ;
	}
	
    /**
     * Resets every field except rowid, with checka set to "N". Because a stored object keeps its
     * id, a later save updates that row with these defaults.
     */
    public void ini(){
		this.shopid = 0L;
		this.name = "" ;
		this.itemid = 0L;
		this.number = 0;
		this.amount = 0 ;
		this.checka = "N" ;
		this.weight = 0 ;
		this.hiduke = "" ;
		this.buyname = "" ;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public Long getShopid() {
		return shopid;
	}

	public void setShopid(Long id) {
		this.shopid = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Long getItemid() {
		return itemid;
	}

	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getHiduke() {
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	public String getBuyName() {
		return buyname;
	}

	public void setBuyName(String buyName) {
		this.buyname = buyName;
	}

	@Override
	public String toString() {
 		// Concatenating with the empty string turns a null name into the text "null" instead of
 		// throwing.
 		return "" + this.getName() ;
	}

	
}
