/*
 * Stores and reads Iconhistory rows in the table named by Iconhistory.TABLE_NAME, through a
 * DatabaseOpenHelper made from the caller's Context. save builds column values with setValue,
 * inserts or updates, then rereads the row with load(Long). Every read builds entities from cursor
 * rows with getRecord. Each query method opens its own database and closes it in finally.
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
 * Iconhistoryエンティティクラス用Dao
 * 
 */

public class IconhistoryDao {
	private DatabaseOpenHelper helper = null;

	public IconhistoryDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is never put, so inserts get an id assigned by SQLite and updates keep the existing one;
	 * hidukei goes in as a long, -1 when unset.
	 */
	public ContentValues setValue(Iconhistory entity) {

		ContentValues values = new ContentValues();
		values.put(Iconhistory.COLUMN_MARKID, entity.getMarkid());
		values.put(Iconhistory.COLUMN_HIDUKEI, entity.getHidukei());
		
		return values;
	}

	public String getDirectInsert( Iconhistory entity ){
		
		String rec = "";
		
		rec += entity.getRowid() + ",";
		rec +=  "'" + entity.getMarkid() + "',";
		rec +=  "'" + entity.getHidukei() + "',";

		String sql="insert into iconhistoryder (_id,title) values (99,'aaa')";
		
		return sql;
	}


	/**
	 * INSERT/UPDATEを実行する
	 * 
	 * @param entity
	 *            Entityオブジェクト
	 * @return Entityオブジェクト
	 */
	public Iconhistory save(Iconhistory entity) {

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// フィールド名と値の一覧
			ContentValues values = setValue(entity);

			// INSERT or UPDATE
			Long rowid = entity.getRowid();
			// A null rowid selects insert; otherwise the row with that _id is updated, and if none
			// exists nothing changes and the reload returns null.
			if (rowid == null) {
				// insert yields -1 on failure, so the reload finds no row and save returns null.
				rowid = db.insert(Iconhistory.TABLE_NAME, null, values);
			} else {
				String whereStr = Iconhistory.COLUMN_ID + "=?";
				String[] whereStrArgs = new String[] { String.valueOf(rowid) };
				db.update(Iconhistory.TABLE_NAME, values, whereStr, whereStrArgs);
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
	 * @param entity
	 *            Entityオブジェクト
	 */
	public void delete(Iconhistory entity) {

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// DELETE
			String where = Iconhistory.COLUMN_ID + "=?";
			// A null rowid becomes the string "null", which matches no _id, so nothing is removed.
			String[] whereArgs = new String[] { String.valueOf(entity.getRowid()) };
			db.delete(Iconhistory.TABLE_NAME, where, whereArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * SELECTを実行する
	 * 
	 * @param id
	 *            主キー
	 * @return Entityオブジェクト
	 */
	public Iconhistory load(Long id) {

		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// WHERE句
			String where = Iconhistory.COLUMN_ID + "=?";
			String[] whereArgs = new String[] { String.valueOf(id) };

			// SELECT
			Cursor c = db.query(Iconhistory.TABLE_NAME,
					null, where, whereArgs, null, null, null);
			c.moveToFirst();

			// カーソル→Entity
			Iconhistory entity = null;
			// An empty result leaves the cursor after the last row, so a missing id returns null.
			if (!c.isAfterLast()) {
				entity = getRecord(c);
			}

			// 解放
			c.close();
			return entity;
		} finally {
			db.close();
		}

	}

	public Iconhistory load(String selection, String[] selectionArgs) {

		SQLiteDatabase db = this.helper.getReadableDatabase();
		Iconhistory entity = null;
		Cursor c = null;

		try {
			// WHERE句
			String where = selection;
			String[] whereArgs = selectionArgs;

			// ソート順
			String orderBy = null;

			// Made before the query, so a selection with no match, or a query that throws, returns
			// an Iconhistory with markid "" and hidukei -1 instead of null.
			entity = new Iconhistory();
			// SELECT
			c = db.query(Iconhistory.TABLE_NAME, null, where, whereArgs, null,
					null, orderBy);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				entity = getRecord(c);
			}
			c.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return entity;
	}

	/**
	 * SELECTを実行する
	 * 
	 * @return EntityのList
	 */
	public List<Iconhistory> list() {

		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			// WHERE句
			String where = null;
			String[] whereArgs = null;

			// ソート順
			String orderBy = Iconhistory.COLUMN_ID;

			// SELECT
			List<Iconhistory> ents = new ArrayList<Iconhistory>();
			// Returns all rows in _id order; exceptions are not caught and reach the caller after
			// the database is closed.
			Cursor c = db.query(Iconhistory.TABLE_NAME, null, where,
					whereArgs, null, null, orderBy);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Iconhistory entity = getRecord(c);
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

	/**
	 * Sorts ascending by hidukei; a null where returns all rows, and errors are logged rather than
	 * thrown.
	 */
	public List<Iconhistory> list(String where, String[] whereArgs) {

		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Iconhistory> ents = new ArrayList<Iconhistory>();
		try {
			// ソート順
			String orderBy = Iconhistory.COLUMN_HIDUKEI;

			// SELECT
			Cursor c = db.query(Iconhistory.TABLE_NAME, null, where, whereArgs,
					null, null, orderBy);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Iconhistory entity = getRecord(c);
				ents.add(entity);
				c.moveToNext();
			}

			// 解放
			c.close();
			return ents;

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		// Reached only after a logged exception; ents holds the rows read before the failure.
		return ents;

	}

	/**
	 * SELECTを実行する
	 * 
	 * @param where
	 *            WHERE句
	 * @param whereArgs
	 *            WHERE句の引数
	 * @return EntityのList
	 */
	public List<Iconhistory> list(String where, String[] whereArgs, String orderBy) {

		SQLiteDatabase db = this.helper.getReadableDatabase();

		// A null orderBy defaults to hidukei, matching the two-argument overload.
		if (orderBy == null)
			orderBy = Iconhistory.COLUMN_HIDUKEI;

		List<Iconhistory> ents = new ArrayList<Iconhistory>();
		try {
			// SELECT
			Cursor c = db.query(Iconhistory.TABLE_NAME, null, where,
					whereArgs, null, null, orderBy);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Iconhistory entity = getRecord(c);
				ents.add(entity);
				c.moveToNext();
			}

			// 解放
			c.close();
			return ents;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return ents;

	}

	/**
	 * Maps columns by index (0 _id, 1 markid, 2 hidukei), relying on table column order because
	 * every query selects all columns with a null projection.
	 */
	private Iconhistory getRecord(Cursor c){
		Iconhistory entity = new Iconhistory();

		// rowid = 0
		entity.setRowid(c.getLong(0));

		// markid = 1
		entity.setMarkid(c.getString(1));

		// hidukei = 2
		entity.setHidukei(c.getLong(2));

		return entity;
	}

}
