/*
 * Reads and writes daymemo rows through DatabaseOpenHelper. Each public method opens its own
 * database handle and closes it in finally, so no connection is held between calls. setValue turns
 * a DayMemo into column values without _id. getRecord and its narrower variants turn cursor rows
 * back into DayMemo objects by column position. save writes a record and then rereads it by id.
 * load by id, the unfiltered list and both group listings let exceptions reach the caller. The
 * selection-based load and list log the exception and return an empty result.
 */
package info.androidx.workcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DayMemoDao
{	public ContentValues setValue(DayMemo daymemo){
    ContentValues values = new ContentValues();
    values.put(DayMemo.COLUMN_TITLE, daymemo.getTitle());
    values.put(DayMemo.COLUMN_CONTENT, daymemo.getContent());
    values.put(DayMemo.COLUMN_HIDUKE, daymemo.getHiduke());
    values.put(DayMemo.COLUMN_CHECK, daymemo.getChecka());
    values.put(DayMemo.COLUMN_MARK, daymemo.getMark());
    values.put(DayMemo.COLUMN_MARK2, daymemo.getMark2());
    values.put(DayMemo.COLUMN_MARKID, daymemo.getMarkid());
    values.put(DayMemo.COLUMN_MARK2ID, daymemo.getMark2id());
    return values;
  }

    /**
     * DBヘルパー
     */
    private DatabaseOpenHelper helper = null;

    /**
     * コンストラクタ
     */
    public DayMemoDao(Context context)
    {
    	helper = new DatabaseOpenHelper(context);
    }

    //挿入
    public String getDirectInsert(DayMemo daymemo){
    	StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(daymemo.getRowid());
		stringBuilder.append(",");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getTitle());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getContent());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getHiduke());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getChecka());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getMark());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getMark2());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getMarkid());
		stringBuilder.append("',");
		stringBuilder.append("'");
		stringBuilder.append(daymemo.getMark2id());
		stringBuilder.append("'");
		String msg = stringBuilder.toString();
		
		msg = "insert into dayMemoder (_id,title) values (99,'aaa')";
		return msg;
    }

    /**
     * 挿入・保存
     */
    public DayMemo save(DayMemo daymemo)
    {
      SQLiteDatabase db = helper.getWritableDatabase();
      try
      {
        // The record is reread after writing, so the caller gets the stored values in a new
        // object. If insert fails it returns -1, load finds no row and save returns null.
        ContentValues values = setValue(daymemo);
        
        Long rowid = daymemo.getRowid();
        if (rowid == null)
        {
          //新規挿入
          rowid = db.insert(DayMemo.TABLE_NAME, null, values);
        }
        else
        {
  	  // Updates by _id only; if no row has that id nothing changes and load returns null.
  	  String whereClause = DayMemo.COLUMN_ID + "=?";
          String[] whereArgs = new String[]{String.valueOf(rowid)};
          //更新
          db.update(DayMemo.TABLE_NAME, values, whereClause, whereArgs);
        }
        //保存したデータを取得する
        return load(rowid);
      }
      finally
      {
        db.close();
      }
    }

    /**
     * 削除
     */
    public void delete(DayMemo daymemo)
    {
      SQLiteDatabase db = helper.getWritableDatabase();
      try
      {
	String whereClause = DayMemo.COLUMN_ID + "=?";
        // String.valueOf of a null row id gives the text "null", which matches no _id, so deleting
        // an unsaved record removes nothing.
        String[] whereArgs = new String[]{String.valueOf(daymemo.getRowid())};
        //削除
        db.delete(DayMemo.TABLE_NAME, whereClause, whereArgs);

      }
      finally
      {
        db.close();
      }
    }
    
    /**
     * ロード
     */
    public DayMemo load(Long rowid)
    {
      SQLiteDatabase db = helper.getReadableDatabase();
      try
      {
	String selection = DayMemo.COLUMN_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(rowid)};
        // A null column list returns every column in table order, which the fixed indexes in
        // getRecord rely on.
        Cursor cursor = db.query(DayMemo.TABLE_NAME, null,
         selection, selectionArgs, null, null, null);

        cursor.moveToFirst();
        DayMemo result = null;
        // The loop exits after the first row, so at most one record is read; null is returned when
        // the id matches nothing.
        while (!cursor.isAfterLast())
        {
          result = getRecord(cursor);
          break;
        }
        cursor.close();

        return result;
      }
      finally
      {
        db.close();
      }
    }
    /**
     * ロード
     */
    public DayMemo load(String selection,String[] selectionArgs)
    {
    	// Starts from a blank record, so no match or a caught error returns an empty DayMemo with
    	// a null row id rather than null.
    	DayMemo ret = new DayMemo();
			SQLiteDatabase db = helper.getReadableDatabase();
      try {
				Cursor cursor = db.query(DayMemo.TABLE_NAME, null,
					selection, selectionArgs, null, null, null);

				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					ret = getRecord(cursor);
				}
				cursor.close();
			}catch (Exception e){
				Log.e("error -- ",e.toString(),e);
			}finally{
				db.close();
			}
			return ret;
    }

    /**
     * 一覧取得
     */
    public List<DayMemo> list()
    {
    	
      SQLiteDatabase db = helper.getReadableDatabase();
      try
      {
        List<DayMemo> ret = new ArrayList<DayMemo>();
        
        // Sorted by _id, which for autoincrement rows follows insertion order.
        Cursor cursor = db.query(DayMemo.TABLE_NAME, null,null,null,null,null,
                          DayMemo.COLUMN_ID);

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
        	DayMemo record = getRecord(cursor);
          ret.add(record);
          cursor.moveToNext();
        }
        cursor.close();

        return ret;
      }
      finally
      {
        db.close();
      }
    }

    //一覧取得のカーソル版
    public List<DayMemo> list(String selection,String[] selectionArgs)
    {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<DayMemo> lst = new ArrayList<DayMemo>();
      try {
				// Sorted by hiduke as text; this is chronological only while every date uses the
				// same fixed-width layout.
				Cursor cursor = db.query(DayMemo.TABLE_NAME, null,
					selection, selectionArgs, null, null, DayMemo.COLUMN_HIDUKE);

			    cursor.moveToFirst();
			    while (!cursor.isAfterLast()) {
						DayMemo record = getRecord(cursor);
						lst.add(record);
						cursor.moveToNext();
			    }
				cursor.close();
			}catch (Exception e){
				Log.e("error -- ",e.toString(),e);
			}finally{
				db.close();
			}
		return lst;
    }
    //一覧取得のカーソル版ソート付き
    public List<DayMemo> list(String selection,String[] selectionArgs,String orderBy)
    {
    	// A null argument sorts by date.
    	if (orderBy == null) orderBy = DayMemo.COLUMN_HIDUKE;

    	SQLiteDatabase db = helper.getReadableDatabase();
		List<DayMemo> lst = new ArrayList<DayMemo>();
        try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null,
				selection, selectionArgs, null, null, orderBy);
		    
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	DayMemo record = getRecord(cursor);
		      	lst.add(record);
				cursor.moveToNext();
		    }
			cursor.close();
		}catch (Exception e){
			Log.e("error -- ",e.toString(),e);
		}finally{
			db.close();
		}
	  return lst;
    }

    //一覧取得のカーソル版
    public List<DayMemo> listTitleGroup(String selection)
    {

	  	SQLiteDatabase db = helper.getReadableDatabase();
      try {
				// Groups rows by title with a count. Only the title is copied into each result, so
				// the count column is read but not kept.
				Cursor cursor = db.query(DayMemo.TABLE_NAME,
					new String[]{DayMemo.COLUMN_TITLE,"count(*)"},
					selection,null,DayMemo.COLUMN_TITLE,null,DayMemo.COLUMN_TITLE);

				List<DayMemo> lst = new ArrayList<DayMemo>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DayMemo record = getRecTitle(cursor);
					lst.add(record);
					cursor.moveToNext();
				}
				cursor.close();

				return lst;
			}finally
      {
        db.close();
      }
    }
    public List<DayMemo> listHidukeGroup(String selection)
    {

      SQLiteDatabase db = helper.getReadableDatabase();
      try
      {
				// One result per distinct hiduke. Passing it through setHiduke also fills the date
				// parts, and a NULL hiduke group would throw there.
				Cursor cursor = db.query(DayMemo.TABLE_NAME,
					new String[]{DayMemo.COLUMN_HIDUKE,"count(*)"},
					selection, null,DayMemo.COLUMN_HIDUKE, null,DayMemo.COLUMN_HIDUKE);

				List<DayMemo> lst = new ArrayList<DayMemo>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					DayMemo record = getRecHiduke(cursor);
					lst.add(record);
					cursor.moveToNext();
				}
				cursor.close();

				return lst;
			}
			finally
			{
				db.close();
			}
    }

    //DBからTO［＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿必要なプロパティを設定するファンクション＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿＿］
		/**
		 * DBからFROMに転送（必要なことのみ）
		 */
		private DayMemo getRecTitle(Cursor cursor){
			DayMemo record = new DayMemo();

			record.setTitle(cursor.getString(0));
			return record;
		}

		private DayMemo getRecHiduke(Cursor cursor){
			DayMemo record = new DayMemo();

			record.setHiduke(cursor.getString(0));
			return record;
		}

		/**
		 * DBからFROMに転送（必要なことのみ）
		 */
		private DayMemo getRecord(Cursor cursor){
			// The indexes 0–8 follow the column order in the daymemo create statement; any change
			// to that order shifts every field read here.
			DayMemo record = new DayMemo();

			record.setRowid(cursor.getLong(0));
			record.setTitle(cursor.getString(1));
			record.setContent(cursor.getString(2));
			record.setHiduke(cursor.getString(3));
			record.setChecka(cursor.getString(4));
			record.setMark(cursor.getString(5));
			record.setMark2(cursor.getString(6));
			record.setMarkid(cursor.getString(7));
			record.setMark2id(cursor.getString(8));
			return record;
		}
	  
}
