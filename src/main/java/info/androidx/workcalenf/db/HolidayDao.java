/*
 * Stores and reads Holiday rows in the holiday table through a DatabaseOpenHelper made from the
 * caller's Context. save turns an entity into column values with setValue, inserts or updates,
 * then rereads the row through load(Long). Every read turns cursor rows into entities with
 * getRecord. Each query method opens its own database and closes it in finally, so no connection
 * outlives a call.
 */
package info.androidx.workcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *  休日データベースDao
 */
public class HolidayDao {
	private DatabaseOpenHelper helper = null;

	public HolidayDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so inserts get an id assigned by SQLite and updates never change it.
	 */
	public ContentValues setValue(Holiday entity) {

		ContentValues values = new ContentValues();
		values.put("locale", entity.getLocale());
		values.put("content", entity.getContent());
		values.put("hiduke", entity.getHiduke());

		return values;
	}

	public String getDirectInsert( Holiday holiday){

		String rec = "";

		rec += holiday.getRowid() + ",";
		rec +=  "'" + holiday.getLocale() + "',";
		rec +=  "'" + holiday.getContent() + "',";
		rec +=  "'" + holiday.getHiduke() + "',";

		String sql="insert into holidayder (_id,title) values (99,'aaa')";

		return sql;
	}

	/**
	 * INSERT/UPDATEを実行する
	 *
	 * @param entity Entityオブジェクト
	 * @return Entityオブジェクト
	 */
	public Holiday save(Holiday entity) {
		
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// フィールド名と値の一覧
			ContentValues values = setValue(entity);
			
			// INSERT or UPDATE
			Long rowid = entity.getRowid();
			// A null rowid selects insert; otherwise the row with that _id is updated, and if that
			// row no longer exists nothing changes and save returns null.
			if(rowid == null) {
				// insert returns -1 on failure, so load(-1) finds no row and save returns null.
				rowid = db.insert("holiday", null, values);
			} else {
				String whereStr = "_id=?";
				String[] whereStrArgs = new String[] { String.valueOf(rowid) };
				db.update("holiday", values, whereStr, whereStrArgs);
			}
			
			// 再読み込み
			return load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * DELETEを実行する
	 *
	 * @param entity Entityオブジェクト
	 */
	public void delete(Holiday entity) {
		
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// DELETE
			String where = "_id=?";
			// A null rowid becomes the argument "null", which matches no _id, so nothing is
			// deleted.
			String[] whereArgs = new String[] { String.valueOf(entity.getRowid()) };
			db.delete("holiday", where, whereArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * SELECTを実行する
	 *
	 * @param id 主キー
	 * @return Entityオブジェクト
	 */
	public Holiday load(Long id) {
		
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			// WHERE句
			String where = "_id=?";
			String[] whereArgs = new String[] { String.valueOf(id) };
			
			// SELECT
			Cursor c = db.query("holiday",
					null, where, whereArgs, null, null, null);
			// On an empty result the cursor is already after the last row, so the method returns
			// null.
			c.moveToFirst();
			
			// カーソル→Entity
			Holiday entity = null;
			if(!c.isAfterLast()) {
				entity = getRecord( c );
			}

			// 解放
			c.close();
			return entity;
		} finally {
			db.close();
		}
	}

	public Holiday load(String selection,String[] selectionArgs) {

		SQLiteDatabase db = this.helper.getReadableDatabase();
		Holiday entity=null;
		Cursor c = null;

		try {

			// WHERE句
			String where =selection;
			String[] whereArgs =selectionArgs;

			// ソート順
			String orderBy = null;

			// Created before the query, so a selection that matches nothing and a query that
			// throws both return an empty Holiday rather than the null that load(Long) returns.
			entity = new Holiday();
			// SELECT
			c = db.query("holiday", null, where, whereArgs, null, null, orderBy);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				entity = getRecord(c);
			}
			c.close();

		}catch( Exception e ){
			Log.e("error -- " , e.toString() , e );
		}finally {
			db.close();
		}

		return entity;
	}


	/**
	 * SELECTを実行する
	 *
	 * @return EntityのList
	 */
	public List<Holiday> list() {
		
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			// WHERE句
			String where = null;
			String[] whereArgs = null;
			
			// ソート順
			String orderBy = "_id";
			
			// SELECT
			List<Holiday> ents = new ArrayList<Holiday>();
			// Exceptions here are not caught and reach the caller after the database is closed.
			Cursor c = db.query("holiday",
					null, where, whereArgs, null, null, orderBy);
			c.moveToFirst();
			while(!c.isAfterLast()) {
				Holiday entity = getRecord( c );
				ents.add(entity);
				c.moveToNext();
			}
			
			// 解放
			c.close();
			return ents;
		} finally {
			db.close();
		}
	}

	public List<Holiday> list(String where, String[] whereArgs) {

		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Holiday> ents = new ArrayList<Holiday>();
		try {
			// ソート順
			String orderBy = "hiduke";

			// SELECT
			Cursor c = db.query("holiday", null, where, whereArgs, null, null, orderBy);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Holiday entity = getRecord( c );
				ents.add(entity);
				c.moveToNext();
			}

			// 解放
			c.close();
			return ents;

		}catch( Exception e ){
			Log.e("error -- " , e.toString() , e );
		}finally {
			db.close();
		}

		// Reached only after a logged exception; ents holds the rows read before the failure.
		return ents;

	}

	/**
	 * SELECTを実行する
	 *
	 * @param where WHERE句
	 * @param whereArgs WHERE句の引数
	 * @return EntityのList
	 */
	public List<Holiday> list(String where, String[] whereArgs, String orderBy) {
		
		SQLiteDatabase db = this.helper.getReadableDatabase();

		// A null orderBy falls back to hiduke, the order used by list(where, whereArgs).
		if( orderBy == null) orderBy = "hiduke";

		List<Holiday> ents = new ArrayList<Holiday>();
		try {
			// SELECT
			Cursor c = db.query("holiday", null, where, whereArgs, null, null, orderBy);
			c.moveToFirst();
			while(!c.isAfterLast()) {
				Holiday entity = getRecord( c );
				ents.add(entity);
				c.moveToNext();
			}
			
			// 解放
			c.close();
			return ents;
		}catch( Exception e ){
			Log.e("error -- " , e.toString() , e );
		} finally {
			db.close();
		}

		return ents;

	}


	/**
	 * Reads by index: _id, locale, hiduke and content at 0 to 3. Every query passes a null column
	 * list, which selects all columns in table order, so this mapping relies on that order.
	 */
	private Holiday getRecord(Cursor c){
		
		Holiday entity = new Holiday();
		
		//rowid = 0
		entity.setRowid(c.getLong(0));
		
		//locale = 1
		entity.setLocale(c.getString(1));
				
		//hiduke = 2
		entity.setHiduke(c.getString(2));
		
		//content = 3
		entity.setContent(c.getString(3));

		return entity;
	}

}
