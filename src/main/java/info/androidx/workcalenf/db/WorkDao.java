/*
 * Reads and writes rows of the work table, mapping each row to a Work object and back. Writes go
 * through setValue, which builds ContentValues, and reads go through getRecord, which copies
 * cursor columns by position; the grouped queries use getRecTitle or getRecHiduke instead. Most
 * methods open a database from the helper and close it in a finally block, so each call stands
 * alone. load(String, String[]) is the exception: it keeps its database in mReadDb, which closeDb
 * also closes.
 */
package info.androidx.workcalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * workテーブルアクセス用クラス。
 */
public class WorkDao {
	// DBアクセス用クラス
	private DatabaseOpenHelper helper = null;
	// クエリ検索用(複数行、カーソルの開閉あり)
	private SQLiteDatabase mReadDb;

	/**
	 * Each instance builds its own helper from the context; no database is opened until a method
	 * asks the helper for one.
	 */
	public WorkDao(Context context) {
		super();
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Every Work field except the row id is mapped to its column, so an update never rewrites _id
	 * and an insert leaves the id to the database; both save paths use the same values.
	 */
	public ContentValues setValue(Work obj) {
		// データ設定
		ContentValues values = new ContentValues();

		// INSERT/UPDATE用
		values.put("title", obj.getTitle());
		values.put("content", obj.getContent());
		values.put("hiduke", obj.getHiduke());
		values.put("checka", obj.getChecka());
		values.put("start", obj.getStart());
		values.put("end", obj.getEnd());
		values.put("worktime", obj.getWorktime());
		values.put("pattern", obj.getPattern());
		values.put("state", obj.getState());
		values.put("kyujitu", obj.getKyujitu());
		values.put("kyukei", obj.getKyukei());
		values.put("kyukeihayade", obj.getKyukeihayade());
		values.put("kyukeizangyo", obj.getKyukeizangyo());
		values.put("kyukeisinya", obj.getKyukeisinya());

		return values;
	}

	/** 直接用のsql insert文(各項目の値は組み立てるが、固定の文を返す) */
	public String getDirectInsert(Work obj) {
		String strRowId = obj.getRowid() + "," ;
		String strTitle = "'" + obj.getTitle() + "'," ;
		String strCotent = "'" + obj.getContent() + "'," ;
		String strHiduke = "'" + obj.getHiduke() + "'," ;
		String strCheckA = "'" + obj.getChecka() + "'," ;
		String strStart = "'" + obj.getStart() + "'," ;
		String strEnd = "'" + obj.getEnd() + "'," ;
		String strWorkTime = "'" + obj.getWorktime() + "'," ;
		String strPattern = "'" + obj.getPattern() + "'," ;
		String strState = "'" + obj.getState() + "'," ;
		String strKyujitu = "'" + obj.getKyujitu() + "'," ;
		String strKyukei = "'" + obj.getKyukei() + "'," ;
		String strKyukeihayade = "'" + obj.getKyukeihayade() + "'," ;
		String strKyukeizangyo = "'" + obj.getKyukeizangyo() + "'," ;
		String strKyukeisinya = "'" + obj.getKyukeisinya() + "'" ;

		return "insert into buyder (_id,title) values (99,'aaa')" ;

	}

	/**
	 * 勤務データ更新。
	 * 
	 * @param obj
	 *            勤務データ
	 * @return 勤務データ
	 */
	public Work save(Work obj) {
		// データベースオブジェクト取得
		SQLiteDatabase db = helper.getWritableDatabase();

		// The finally closes the writable database even when insert, update or the reload throws;
		// nothing is caught, so failures reach the caller.
		try {
			// データ設定
			ContentValues values = setValue(obj);

			// データIDが無ければIDを作成して新規登録
			Long rowId = obj.getRowid();
			// A null id means the Work has not been stored yet. Any non-null id is treated as an
			// existing row, and the update changes nothing if no row has that id.
			if (rowId == null) {
				// insert returns the new row id, or -1 on failure, and that value is what the
				// reload below looks up.
				rowId = db.insert("work", null, values);
			} else {
				// データIDがあればデータ更新
				String condition = "_id=?";
				String[] params = new String[] { String.valueOf(rowId) };
				db.update("work", values, condition, params);
			}

			// 登録データ取得
			Work saved = load(rowId);

			// The row is read back through load(Long) rather than returning obj, so the caller
			// gets the assigned id and the values as stored.
			return saved;

		} finally {
			db.close();
		}
	}

	/**
	 * 勤務データ削除。
	 * 
	 * @param obj
	 *            勤務データ
	 */
	public void delete(Work obj) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// データ削除(主キー項目で指定)
			String condition = "_id=?";
			// String.valueOf turns a null row id into the text "null", which is bound as the _id
			// argument instead of widening the condition.
			String[] params = new String[] { String.valueOf(obj.getRowid()) };
			db.delete("work", condition, params);

		} finally {
			db.close();
		}
	}

	/**
	 * データID指定で勤務データ取得。
	 * 
	 * @param rowId
	 *            行ID
	 * @return 勤務データ
	 */
	public Work load(Long rowId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Work result = null;

			// データベースよりヘッダレコード取得
			String condition = "_id=?";
			String[] params = new String[] { String.valueOf(rowId) };
			Cursor cursor = db.query("work", null, condition,/* selections */
			params/* selectionArgs */, null/* groupBy */, null/* having */,
					null /* orderBy */);
			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			if (cursor.isAfterLast() == false) {
				// Only the first matching row is mapped. With no match the result stays null,
				// unlike load(String, String[]), which returns an empty Work.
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
	public Work load(String selection, String[] selectionArgs) {
		// This is the only place mReadDb is set, so closeDb must not run before this method has
		// been called.
		mReadDb = helper.getReadableDatabase();
		// Starts with an empty Work so the caller never gets null. This default is returned both
		// when nothing matches and when an exception occurs, which is only logged.
		Work result = new Work();

		try {
			// selection is a WHERE clause without the keyword, and its ? placeholders are filled
			// from selectionArgs in order. For example, "hiduke=?" with one argument picks rows
			// whose hiduke equals it; only the first row is used.
			Cursor cursor = mReadDb.query("work", null, selection,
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
			mReadDb.close();
		}

		return result;

	}

	/**
	 * 勤務データリスト取得。
	 * 
	 * @return 勤務データリスト
	 */
	public List<Work> list() {
		// Returns every row ordered by _id. Unlike the filtered overloads it catches nothing, so a
		// query failure propagates after the database is closed.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			List<Work> results = new ArrayList<Work>();

			// データベースよりヘッダレコード取得
			String orderBy = "_id";
			Cursor cursor = db.query("work", null, null/* selection */,
					null/* selectionArgs */, null/* groupBy */, null/* having */,
					orderBy);

			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop runs zero times and an empty list comes back.
				Work work = getRecord(cursor);
				results.add(work);
				cursor.moveToNext();
			}
			cursor.close();

			return results;

		} finally {
			db.close();
		}
	}

	/**
	 * 勤務データリスト取得。
	 * 
	 * @return 勤務データリスト
	 */
	public List<Work> list(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The list is created before the try, so when the query throws, the error is logged and
		// whatever was gathered, possibly nothing, is still returned.
		List<Work> results = new ArrayList<Work>();
		try {

			// データベースよりヘッダレコード取得
			String orderBy = "hiduke";
			Cursor cursor = db.query("work", null, selection, selectionArgs, null/* groupBy */, null/* having */,
					orderBy);

			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				Work work = getRecord(cursor);
				results.add(work);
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
	 * 勤務データリスト取得。
	 * 
	 * @return 勤務データリスト
	 */
	public List<Work> list(String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null orderBy falls back to hiduke, which makes this overload match list(String,
		// String[]). Any other value goes straight into ORDER BY, e.g. "hiduke desc, _id".
		if (orderBy == null) {
			orderBy = "hiduke" ;
		}
		List<Work> results = new ArrayList<Work>();
		try {

			// データベースよりヘッダレコード取得
			Cursor cursor = db.query("work", null, selection, selectionArgs, null/* groupBy */, null/* having */,
					orderBy);

			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				Work work = getRecord(cursor);
				results.add(work);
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
	 * Builds the SQL by hand to add a LIMIT clause, inserting selection and orderBy as text with
	 * no bound arguments. For selection "checka='Y'", a null orderBy and limit 5, the text is
	 * "select *  from work WHERE checka='Y' ORDER BY hiduke limit 5;".
	 */
	public List<Work> listLimit(String selection, String orderBy, int limit) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String strSql = "";
		if (selection != null) {
			strSql = "select * "// select *
					+ " from " // from
					+ "work" + " WHERE " + selection; // table
		} else {
			strSql = "select * "// select *
					+ " from " // from
					+ "work"; // table
		}

		if (orderBy == null) strSql += " ORDER BY " + "hiduke";
		else strSql += " ORDER BY " + orderBy;
		strSql += " limit " + String.valueOf(limit) + ";" ; // limit

		List<Work> results = new ArrayList<Work>();
		try {
			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(strSql, null);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				Work work = getRecord(cursor);
				results.add(work);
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
	 * Closes the database that load(String, String[]) kept; mReadDb is null until that method has
	 * run.
	 */
	public void closeDb() {
		mReadDb.close();
	}

	/**
	 * Groups rows by title, ordered by title, so each distinct title appears once, and each
	 * returned Work holds only that title. selection gets no argument array, so it must carry its
	 * own values. Exceptions are not caught.
	 */
	public List<Work> listTitleGroup(String selection) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] columns = { "title", "count(*)" };
			String groupBy = "title";
			String orderBy = "title";
			Cursor cursor = db.query("work", columns, selection, null, groupBy, null, orderBy);

			List<Work> results = new ArrayList<Work>();
			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				results.add(getRecTitle(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return results ;
			
		} finally {
			db.close();
		}
		 
	}

	public List<Work> listHidukeGroup(String selection, String orderByColume) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] columns = { "hiduke", "count(*)" };
			String groupBy = "hiduke";
			String orderBy = "hiduke";
			// A null or empty orderByColume keeps the hiduke order; any other text replaces it in
			// ORDER BY.
			if (orderByColume != null && !orderByColume.equals("")) {
				orderBy = orderByColume;
			}
			Cursor cursor = db.query("work", columns, selection, null, groupBy, null, orderBy);

			List<Work> results = new ArrayList<Work>();
			// 検索データ移動
			cursor.moveToFirst();

			// レコードよりデータ取得
			while (cursor.isAfterLast() == false) {
				results.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return results ;
			
		} finally {
			db.close();
		}
	}

	/**
	 * データベースレコードよりオブジェクト取得。
	 * 
	 * @param cursor
	 *            検索カーソル
	 * @return 対象オブジェクトへの設定値
	 */
	private Work getRecTitle(Cursor cursor) {
		// Used for the title-grouped query, where column 0 is the title; every other field stays
		// as a new Work leaves it.
		Work result = new Work();

		result.setTitle(cursor.getString(0));
		return result;

	}

	private Work getRecHiduke(Cursor cursor) {
		Work result = new Work();

		result.setHiduke(cursor.getString(0));
		return result;

	}

	/**
	 * データベースレコードよりオブジェクト取得。
	 * 
	 * @param cursor
	 *            検索カーソル
	 * @return 対象オブジェクトへの設定値
	 */
	private Work getRecord(Cursor cursor) {
		// Reads by position, so indices 0 to 14 assume the columns come in the order _id, title,
		// content, hiduke, checka, start, end, worktime, pattern, state, kyujitu, kyukei,
		// kyukeihayade, kyukeizangyo, kyukeisinya. A column added or moved in the table shifts
		// every later field. The cursor must be on a row of a select-all query.
		Work result = new Work();

		result.setRowid(cursor.getLong(0));
		result.setTitle(cursor.getString(1));
		result.setContent(cursor.getString(2));
		result.setHiduke(cursor.getString(3));
		result.setChecka(cursor.getString(4));
		result.setStart(cursor.getString(5));
		result.setEnd(cursor.getString(6));
		result.setWorktime(cursor.getString(7));
		result.setPattern(cursor.getString(8));
		result.setState(cursor.getString(9));
		result.setKyujitu(cursor.getString(10));
		result.setKyukei(cursor.getString(11));
		result.setKyukeihayade(cursor.getString(12));
		result.setKyukeizangyo(cursor.getString(13));
		result.setKyukeisinya(cursor.getString(14));
		return result;
	}


}
