/*
 * Stores and fetches ladydetail rows as WorkDetail objects, in the same way as WorkDao: each
 * method opens a database, runs one query or write, and closes it in finally. setValue and
 * getRecord map between objects and columns, and save, load and the list overloads are built on
 * them. Detail rows are linked to a Work through their shopid, which delete(Work) uses to remove
 * all the details of one Work.
 */
package info.androidx.workcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailDao {
	// DBアクセス用クラス
	private DatabaseOpenHelper helper = null;

	public WorkDetailDao(Context context) {
		super();
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Puts every stored field except the _id key; the hiduke and buyname fields of WorkDetail have
	 * no column here.
	 */
	public ContentValues setValue(WorkDetail obj) {
		// データ設定
		ContentValues values = new ContentValues();

		// INSERT/UPDATE用
		values.put(WorkDetail.COLUMN_SHOPID, obj.getShopid());
		values.put(WorkDetail.COLUMN_NAME, obj.getName());
		values.put(WorkDetail.COLUMN_ITEMID, obj.getItemid());
		values.put(WorkDetail.COLUMN_NUMBER, obj.getNumber());
		values.put(WorkDetail.COLUMN_AMOUNT, obj.getAmount());
		values.put(WorkDetail.COLUMN_CHECK, obj.getChecka());
		values.put(WorkDetail.COLUMN_WEIGHT, obj.getWeight());

		return values;
	}

	/**
	 * 詳細データ更新。
	 * 
	 * @param obj
	 *            詳細データ
	 * @return 詳細データ
	 */
	public WorkDetail save(WorkDetail obj) {
		// データベースオブジェクト取得
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			// データ設定
			ContentValues values = setValue(obj);

			// データIDが無ければIDを作成して新規登録
			Long rowId = obj.getRowid();
			// As in WorkDao, a null rowid inserts and any other value updates by _id. The result
			// is read back through load(Long), so a failed insert is looked up as id -1.
			if (rowId == null) {
				rowId = db.insert(WorkDetail.TABLE_NAME, null, values);
			} else {
				// データIDがあればデータ更新
				String condition = WorkDetail.COLUMN_ID + "=?";
				String[] params = new String[] { String.valueOf(rowId) };
				db.update(WorkDetail.TABLE_NAME, values, condition, params);
			}

			// 登録データ取得
			WorkDetail saved = load(rowId);

			return saved;

		} finally {
			db.close();
		}
	}

	/**
	 * 詳細データ削除。
	 * 
	 * @param obj
	 *            詳細データ
	 */
	public void delete(WorkDetail obj) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// データ削除(主キー項目で指定)
			String condition = WorkDetail.COLUMN_ID + "=?";
			String[] params = new String[] { String.valueOf(obj.getRowid()) };
			db.delete(WorkDetail.TABLE_NAME, condition, params);

		} finally {
			db.close();
		}
	}
	
	/**
	 * 勤務データに紐づく詳細データ削除。
	 * 
	 * @param obj
	 *            勤務データ
	 */
	public void delete(Work obj) {
		// Matches on shopid, not _id, so every detail row whose shopid equals the Work's row id is
		// removed.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// データ削除(shopidで指定)
			String condition = WorkDetail.COLUMN_SHOPID + "=?";
			String[] params = new String[] { String.valueOf(obj.getRowid()) };
			db.delete(WorkDetail.TABLE_NAME, condition, params);

		} finally {
			db.close();
		}
	}

	/**
	 * データID指定で詳細データ取得。
	 * 
	 * @param rowId
	 *            行ID
	 * @return 詳細データ
	 */
	public WorkDetail load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Stays null when no row has this id, whereas load(String, String[]) returns a fresh
			// WorkDetail with ini defaults.
			WorkDetail result = null;

			// データベースよりヘッダレコード取得
			String condition = WorkDetail.COLUMN_ID + "=?";
			String[] params = new String[] { String.valueOf(rowId) };
			Cursor cursor = db.query(WorkDetail.TABLE_NAME, null, condition,/* selections */
			params/* selectionArgs */, null/* groupBy */, null/* having */,
					null /* orderBy */);
			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			if (cursor.isAfterLast() == false) {
				result = getRecord(cursor);
			}
			cursor.close();

			return result;

		} finally {
			db.close();
		}

	}

	/**
	 * 一行取得
	 */
	public WorkDetail load(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starting from a default WorkDetail means a miss or a logged exception still returns a
		// non-null object, with rowid null.
		WorkDetail result = new WorkDetail();

		try {
			Cursor cursor = db.query(WorkDetail.TABLE_NAME, null, selection,
					selectionArgs, null, null, null);
			cursor.moveToFirst();

			if (cursor.isAfterLast() == false) {
				result = getRecord(cursor);
			}
			// カーソルを閉じる
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);

		} finally {
			db.close();
		}

		return result;

	}
	
	/**
	 * 詳細データリスト取得。
	 * 
	 * @return 詳細データリスト
	 */
	public List<WorkDetail> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Sorts by number, then by _id so rows with the same number keep a fixed order.
			// Exceptions are not caught here.
			List<WorkDetail> results = new ArrayList<WorkDetail>();

			// データベースよりヘッダレコード取得
			String orderBy = WorkDetail.COLUMN_NUMBER + "," + WorkDetail.COLUMN_ID ;
			Cursor cursor = db.query(WorkDetail.TABLE_NAME, null, null/* selection */,
					null/* selectionArgs */, null/* groupBy */, null/* having */,
					orderBy);

			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				WorkDetail detail = getRecord(cursor);
				results.add(detail);
				cursor.moveToNext();
			}
			cursor.close();

			return results;

		} finally {
			db.close();
		}
	}

	/**
	 * 詳細データリスト取得。
	 * 
	 * @return 詳細データリスト
	 */
	public List<WorkDetail> list(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The list is created before the try, so a failed query returns what was collected after
		// the error is logged.
		List<WorkDetail> results = new ArrayList<WorkDetail>();
		try {

			// データベースよりヘッダレコード取得
			String orderBy = WorkDetail.COLUMN_NUMBER + "," +  WorkDetail.COLUMN_ID;
			Cursor cursor = db.query(WorkDetail.TABLE_NAME, null, selection, selectionArgs, null/* groupBy */, null/* having */,
					orderBy);

			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				WorkDetail detail = getRecord(cursor);
				results.add(detail);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);

		} finally {
			db.close();
		}
		return results;
	}

	/**
	 * 詳細データリスト取得。
	 * 
	 * @return 詳細データリスト
	 */
	public List<WorkDetail> list(String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Unlike the other list overloads, a null orderBy here sorts by name instead of by number
		// and _id.
		if (orderBy == null) {
			orderBy = WorkDetail.COLUMN_NAME ;
		}
		List<WorkDetail> results = new ArrayList<WorkDetail>();
		try {

			// データベースよりヘッダレコード取得
			Cursor cursor = db.query(WorkDetail.TABLE_NAME, null, selection, selectionArgs, null/* groupBy */, null/* having */,
					orderBy);

			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				WorkDetail detail = getRecord(cursor);
				results.add(detail);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);

		} finally {
			db.close();
		}
		return results;
	}

	/**
	 * データベースレコードよりオブジェクト取得。
	 * 
	 * @param cursor
	 *            検索カーソル
	 * @return 対象オブジェクトへの設定値
	 */
	private WorkDetail getRecord(Cursor cursor) {
		// Reads columns 0 to 7 by index in the order _id, shopid, name, itemid, number, amount,
		// checka, weight, which must match the table's column order in a select-all query.
		WorkDetail result = new WorkDetail();
		
		result.setRowid(cursor.getLong(0));
		result.setShopid(cursor.getLong(1));
		result.setName(cursor.getString(2));
		result.setItemid(cursor.getLong(3));
		result.setNumber(cursor.getInt(4));
		result.setAmount(cursor.getFloat(5));
		result.setChecka(cursor.getString(6));
		result.setWeight(cursor.getFloat(7)); // col 7
		return result;
		
	}
}
