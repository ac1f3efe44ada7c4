/*
 * Opens WORKCALEN.db at schema version 5 and builds or migrates its tables. A new database gets
 * all five tables and their indexes from onCreate in a single transaction. An existing older
 * database goes through onUpgrade. There, independent steps keyed on oldVersion run in order, each
 * in its own transaction, until the work table has its later columns and iconhistory exists.
 */
package info.androidx.workcalenf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper
{
	public final static String DB_NAME = "WORKCALEN.db";

	public DatabaseOpenHelper(Context context) {
		// SQLiteOpenHelper compares this number with the version stored in the file: a missing
		// database triggers onCreate, a lower stored version triggers onUpgrade.
		super(context, DB_NAME, null, 5);
	}
	
	/**
	 * テーブル新規作成
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

      // If any statement throws, setTransactionSuccessful is skipped and endTransaction rolls
      // everything back, so the database is never left with only some tables.
      db.beginTransaction();
      try
      {
       db.execSQL(
    		    "create table daymemo ("+
    		      "_id integer primary key autoincrement not null" +
    		      ",title text" +
    		      ",content text" +
    		      ",hiduke text" +
    		      ",checka text" +
    		      ",mark text" +
    		      ",mark2 text"+
    		      ",markid text" +
    		      ",mark2id text"+
    		    ")");
       // The work columns from kyujitu through kyukeisinya are also added by onUpgrade. Both paths
       // must keep the same columns so new and upgraded databases match.
       db.execSQL(
          "create table work ("+
            "_id integer primary key autoincrement not null" +
            ",title text" +
            ",content text" +
            ",hiduke text" +
            ",checka text" +
            ",start text" +
            ",end text" +
            ",worktime text" +
            ",pattern text" +
            ",state text" +
            ",kyujitu text" +
            ",kyukei text" +
            ",kyukeihayade text" +
            ",kyukeizangyo text" +
            ",kyukeisinya text" +
          ")");
       db.execSQL(
          "create table holiday ("+
            "_id integer primary key autoincrement not null" +
            ",locale text" +
            ",hiduke text" +
            ",content text" +
			")");
       db.execSQL(
               "create table ladydetail ("+
                 "_id integer primary key autoincrement not null" +
                 ",shopid integer" +
                 ",name text" +
                 ",itemid integer" +
                 ",number integer" +
                 ",amount real" +
                 ",checka text" +
                 ",weight real" +
               ")");
	   
		   db.execSQL(
				   "create table iconhistory ("+
						   "_id integer primary key autoincrement not null" +
						   ",markid text" +
						   ",hidukei integer" +
						   ")");
		   
       db.execSQL("create index daymemohiduke on daymemo (hiduke)");
       db.execSQL("create index buyhiduke on work (hiduke)");
       db.execSQL("create index holidayhiduke on holiday (locale,hiduke)");
       db.execSQL("create index buydetailshopid on ladydetail (shopid)");
       db.execSQL("create index buydetailitemid on ladydetail (itemid)");

		db.execSQL("create index hidukemark on iconhistory (hidukei,markid)");
		db.execSQL("create index markhiduke on iconhistory (markid,hidukei)");

       db.setTransactionSuccessful();
      }
      finally
      {
          db.endTransaction();
      }

		
	}
	
	/**
	 * テーブル更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
	{
		// The checks are separate ifs, not else-if, so an old database runs every step above its
		// version. For example, oldVersion 3 skips the first two blocks. It then adds
		// kyukeihayade, kyukeizangyo and kyukeisinya and creates iconhistory with its indexes.
		if (oldVersion <= 1) {
		      db.beginTransaction();
		      try
		      {
		       db.execSQL("ALTER TABLE work ADD COLUMN kyujitu text");
		       	       
		       db.setTransactionSuccessful();
		      }
		      finally
		      {
		          db.endTransaction();
		      }
		}
		if (oldVersion <= 2) {
		      db.beginTransaction();
		      try
		      {
		       db.execSQL("ALTER TABLE work ADD COLUMN kyukei text");
		       	       
		       db.setTransactionSuccessful();
		      }
		      finally
		      {
		          db.endTransaction();
		      }
		}
		if (oldVersion <= 3) {
		      db.beginTransaction();
		      try
		      {
		       db.execSQL("ALTER TABLE work ADD COLUMN kyukeihayade text");
		       db.execSQL("ALTER TABLE work ADD COLUMN kyukeizangyo text");
		       db.execSQL("ALTER TABLE work ADD COLUMN kyukeisinya text");
		       	       
		       db.setTransactionSuccessful();
		      }
		      finally
		      {
		          db.endTransaction();
		      }
		}

		// This repeats the iconhistory table and index definitions from onCreate; the two must
		// stay identical.
		if (oldVersion <= 4) {
			db.beginTransaction();
			try
			{

				db.execSQL(
						"create table iconhistory ("+
								"_id integer primary key autoincrement not null" +
								",markid text" +
								",hidukei integer" +
								")");
				db.execSQL("create index hidukemark on iconhistory (hidukei,markid)");
				db.execSQL("create index markhiduke on iconhistory (markid,hidukei)");

				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}

	}
	
}
