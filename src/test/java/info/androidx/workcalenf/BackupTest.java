/*
 * Robolectric tests drive MainActivity through its lifecycle, menu and dialogs, then read the
 * results back through the DAOs and preferences. make writes one tag into a work row, a day memo
 * mark and the pattern-1 name, all on one fixed date. state reads the same three values back as
 * "work/mark/name", so each restore is checked with a single string. The tests check the copies
 * under MainActivity.APPDIR, the shared cloud zip, import and export files, and the backup agent.
 * The agent runs with a shadow that stands in for the platform's file backup helper, so its
 * entities can be captured and fed back.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import info.androidx.workcalenf.db.DatabaseOpenHelper;
import info.androidx.workcalenf.db.DayMemo;
import info.androidx.workcalenf.db.DayMemoDao;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.HolidayDao;
import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetail;
import info.androidx.workcalenf.db.WorkDetailDao;
import info.androidx.workcalenf.util.DataBackupAgent;
import info.androidx.workcalenf.util.UtilFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

/** Backup, recovery, cloud zip, import and export, driven through MainActivity's menu and intents. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Every helper uses this one date, so each make overwrites the same rows and each state reads
	 * them.
	 */
	private static final String DAY = "2024-05-07";

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline on the calling thread, so their results are visible as soon as the
		// click that started them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// FileProvider keeps the roots of the first test's data folder in a static cache
		java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so reflection is needed to empty it; otherwise a later
		// test would keep roots pointing at an earlier test's folder.
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		// With the first-run flag off, each test starts as an install that is already set up; the
		// reinstall test clears the preferences again to reach the first-run path.
		prefs.edit().putBoolean("firsttime_key", false).commit();
	}

	/** An entry (memo), a mark and a setting (pattern 1's name), all set to tag. */
	private void make(String tag) {
		WorkDao workDao = new WorkDao(ctx);
		List<Work> works = workDao.list("hiduke = ?", new String[]{DAY});
		// An existing row is reused so that repeated calls update one row instead of adding rows;
		// state always reads the first row.
		Work work = works.isEmpty() ? new Work() : works.get(0);
		work.setHiduke(DAY);
		work.setState("1");
		work.setPattern("1");
		work.setContent(tag);
		workDao.save(work);
		DayMemoDao memoDao = new DayMemoDao(ctx);
		List<DayMemo> memos = memoDao.list("hiduke = ?", new String[]{DAY});
		DayMemo memo = memos.isEmpty() ? new DayMemo() : memos.get(0);
		memo.setHiduke(DAY);
		memo.setMark(tag);
		memoDao.save(memo);
		prefs.edit().putString("mPname1", tag).commit();
	}

	/** entry/mark/setting as the app holds them (the setting from FuncApp's loaded copy). */
	private String state() {
		List<Work> works = new WorkDao(ctx).list("hiduke = ?", new String[]{DAY});
		List<DayMemo> memos = new DayMemoDao(ctx).list("hiduke = ?", new String[]{DAY});
		// "-" stands for a missing row. The name comes from FuncApp's static copy, so a passing
		// check also shows that the app reloaded its settings and not just the preferences file,
		// e.g. "A/A/A" after restoring a copy made when the tag was "A".
		return (works.isEmpty() ? "-" : works.get(0).getContent()) + "/"
				+ (memos.isEmpty() ? "-" : memos.get(0).getMark()) + "/" + FuncApp.mPname1;
	}

	private static void idle() {
		// Runs the tasks posted to the main looper so that a click's dialogs and handlers have
		// finished before the next assert.
		ShadowLooper.idleMainLooper();
	}

	private static void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		idle();
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/** Menu > Recover, pick a radio, OK, then Execute? OK. */
	private void recover(MainActivity activity, int radio) {
		// clickMenuItem takes the menu item id; this one opens the recovery dialog with its radio
		// choices.
		shadowOf(activity).clickMenuItem(7);
		Dialog dialog = latest();
		((RadioGroup) dialog.findViewById(R.id.radioRecover)).check(radio);
		dialog.findViewById(R.id.BtnOk).performClick();
		// OK on the choice opens a second question, and its positive button starts the recovery.
		click(latest(), DialogInterface.BUTTON_POSITIVE);
	}

	/** work rows with this memo in a copied database */
	private static long worksIn(String file, String content) {
		// The copy is opened read-only so that counting rows cannot change it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, "work", "content = ?", new String[]{content});
		} finally {
			db.close();
		}
	}

	// J22 J41 J18: onStop backup (-BEF/-PREF, morning slot, BackupManager), version backup, the four recover choices
	@Test
	public void recoverMenuRestoresEachSlotAfterAPreRecoveryCopy() throws Exception {
		// "V" is in the database before the first start, so the version copy -V98 written during
		// start-up holds it.
		make("V");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		String dir = MainActivity.APPDIR;
		assertEquals(ctx.getFilesDir() + "/workcalen/", dir);
		assertTrue(new File(dir + "WORKCALEN.db-V98").exists());

		make("A");
		// onStop writes -BEF and -PREF and tells BackupManager that the data changed.
		controller.pause().stop();
		assertTrue(new File(dir + "WORKCALEN.db-BEF").exists());
		assertTrue(new File(dir + "WORKCALEN.db-PREF").exists());
		assertTrue(shadowOf(new BackupManager(ctx)).isDataChanged());
		controller.restart().resume();
		// A second stop with "B" leaves "B" in the latest slot, while "A" stays in the slot that
		// radioRecover4 reads, as the asserts below show.
		make("B");
		controller.pause().stop();
		controller.restart().resume();

		// "C" is written before each recovery so that each restore visibly changes the data.
		make("C");
		recover(activity, R.id.radioRecover1);
		assertEquals("B/B/B", state());
		// Before restoring, the current database is copied to -PRE, so the "C" row is found there.
		assertEquals(1, worksIn(dir + "WORKCALEN.db-PRE", "C"));

		make("C");
		recover(activity, R.id.radioRecover4);
		assertEquals("A/A/A", state());

		make("C");
		recover(activity, R.id.radioRecover2);
		assertEquals("V/V/V", state());

		// no backup of version 97: the data stays
		make("C");
		recover(activity, R.id.radioRecover3);
		assertEquals("C/C/C", state());
	}

	// J2: first start after a reinstall with a backup present
	@Test
	public void firstStartAfterReinstallOffersTheBackup() throws Exception {
		make("A");
		// A full start and stop writes -BEF and -PREF under APPDIR.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		String dir = MainActivity.APPDIR;
		// reinstall: data and settings gone, the backup left in the files folder
		ctx.deleteDatabase("WORKCALEN.db");
		prefs.edit().clear().commit();
		// The two copies are moved to the files folder itself, where the first start looks for
		// them after a reinstall.
		new File(dir + "WORKCALEN.db-BEF").renameTo(new File(ctx.getFilesDir(), "WORKCALEN.db-BEF"));
		new File(dir + "WORKCALEN.db-PREF").renameTo(new File(ctx.getFilesDir(), "WORKCALEN.db-PREF"));

		// With no database and no preferences, the start takes the first-run path and asks whether
		// to restore.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog question = latest();
		assertEquals(ctx.getString(R.string.recoveryreinstall), shadowOf((AlertDialog) question).getMessage().toString());
		click(question, DialogInterface.BUTTON_POSITIVE);
		assertEquals("A/A/A", state());
		// The restore puts -BEF back under APPDIR.
		assertTrue(new File(dir + "WORKCALEN.db-BEF").exists());
		// After a restore, the base settings screen is not opened.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// again, Cancel: the base settings open
		ctx.deleteDatabase("WORKCALEN.db");
		prefs.edit().clear().commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(SettingEditActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Menu > Backup/Import/Export, entry index, OK. */
	private void impexp(MainActivity activity, int index) {
		// Menu item 5 lists the choices; index 0 shares the cloud zip, 1 imports and 2 exports, as
		// the tests use them.
		shadowOf(activity).clickMenuItem(5);
		AlertDialog dialog = (AlertDialog) latest();
		shadowOf(dialog).clickOnItem(index);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	// J17 J19 J30: cloud backup zip shared through the FileProvider, opened with the app and restored
	@Test
	public void cloudBackupZipIsSharedAndRestoredWhenOpened() throws Exception {
		make("A");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cloud backup zips the app folder into workcalen.zip in the files folder and offers
		// it through a chooser.
		impexp(activity, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/zip", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("info.androidx.workcalenf.fileprovider", uri.getAuthority());
		File zip = new File(ctx.getFilesDir(), "workcalen.zip");
		try (ZipFile zf = new ZipFile(zip)) {
			assertNotNull(zf.getEntry("workcalen/WORKCALEN.db-BAK"));
			assertNotNull(zf.getEntry("workcalen/WORKCALEN.db-BAKPREF"));
		}

		// the receiving app reads the zip through its address; changed, then that copy is opened with the app (content:)
		// (left open: closing it needs java.io opened to Robolectric)
		InputStream in = ctx.getContentResolver().openInputStream(uri);
		byte[] received = in.readAllBytes();
		// The zip is deleted so that the later restore can only come from the bytes received.
		assertTrue(zip.delete());
		make("B");
		// The resolver is made to answer the same content: address with the saved bytes when the
		// app opens it.
		shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(received));
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
		Dialog ask = latest();
		assertEquals(ctx.getString(R.string.msgnetrecover), shadowOf((AlertDialog) ask).getMessage().toString());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("A/A/A", state());
		// The temporary folder used while unpacking is gone once the restore has finished.
		assertFalse(new File(ctx.getFilesDir(), "atache").exists());

		// a file that is no zip (file:): the error message, nothing changed
		make("C");
		// A file that only the app folder holds; it still exists after each failed restore, which
		// shows that the folder was not replaced.
		File mark = new File(MainActivity.APPDIR, "mark.txt");
		assertTrue(mark.createNewFile());
		File text = new File(ctx.getCacheDir(), "note.zip");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not a zip".getBytes());
		}
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(text))).setup().get();
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(ctx.getString(R.string.msgerrnetrecover), shadowOf((AlertDialog) latest()).getMessage().toString());
		assertEquals("C/C/C", state());
		assertTrue(mark.exists());

		// a zip cut off in the middle: the error message, the folder as it was
		File cut = new File(ctx.getCacheDir(), "cut.zip");
		try (FileOutputStream out = new FileOutputStream(cut)) {
			// Only the first half of the bytes is written, so the archive ends partway through an
			// entry.
			out.write(received, 0, received.length / 2);
		}
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(cut))).setup().get();
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(ctx.getString(R.string.msgerrnetrecover), shadowOf((AlertDialog) latest()).getMessage().toString());
		assertEquals("C/C/C", state());
		assertTrue(mark.exists());
	}

	// J29 J28: export writes the files and the db copy and copies them out; import reads them back
	@Test
	public void exportedDataComesBackByImport() throws Exception {
		make("A");
		// The work row written by make; its rowid becomes the shopid of the two details.
		Work work = new WorkDao(ctx).list("hiduke = ?", new String[]{DAY}).get(0);
		for (String name : new String[]{"D", "E"}) {
			WorkDetail detail = new WorkDetail();
			detail.setShopid(work.getRowid());
			detail.setName(name);
			new WorkDetailDao(ctx).save(detail);
		}
		Holiday holiday = new Holiday();
		holiday.setLocale("JP");
		holiday.setHiduke(DAY);
		holiday.setContent("H");
		new HolidayDao(ctx).save(holiday);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Start-up may fetch and store holidays in the background, so the count is taken after it
		// has settled.
		idle();
		// Includes the holidays fetched during start-up as well as "H", so the import must bring
		// back every row.
		int holidays = new HolidayDao(ctx).list().size();

		// Export asks for confirmation before it writes the text files and the database copy and
		// copies them to the external files folder.
		impexp(activity, 2);
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		idle();
		File out = new File(ctx.getExternalFilesDir(null), "workcalen");
		for (String name : new String[]{"work.txt", "holiday.txt", "daymemo.txt", "WORKCALEN.db"}) {
			assertTrue(name, new File(MainActivity.APPDIR + name).exists());
			assertTrue(name, new File(out, name).exists());
		}

		// The four tables are emptied so that every row counted afterwards comes from the import.
		SQLiteDatabase db = new DatabaseOpenHelper(ctx).getWritableDatabase();
		for (String table : new String[]{"work", "daymemo", "holiday", "ladydetail"}) {
			db.delete(table, null, null);
		}
		db.close();

		// Import also asks for confirmation before it reads the files back.
		impexp(activity, 1);
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		idle();
		List<Work> works = new WorkDao(ctx).list(null, null, "hiduke");
		assertEquals(1, works.size());
		assertEquals("A", works.get(0).getContent());
		List<DayMemo> memos = new DayMemoDao(ctx).list();
		assertEquals(1, memos.size());
		assertEquals("A", memos.get(0).getMark());
		assertEquals(holidays, new HolidayDao(ctx).list().size());
		List<WorkDetail> details = new WorkDetailDao(ctx).list();
		assertEquals(2, details.size());
		assertEquals("D", details.get(0).getName());
		assertEquals("E", details.get(1).getName());
		// The imported details point at the imported work row's rowid, not just at any row.
		assertEquals(works.get(0).getRowid(), details.get(1).getShopid());
	}

	/** What the platform's native file backup does: each file is one entity; a restored entity is written to its file. */
	@Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
	public static class ShadowFileBackupHelperBase {
		@Implementation
		protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
				ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
			// Only files that exist become entities, each with its key, its length and then its
			// bytes, so a missing -PREF would give one entity instead of two.
			for (int i = 0; i < files.length; i++) {
				if (new File(files[i]).exists()) {
					byte[] b = Files.readAllBytes(new File(files[i]).toPath());
					data.writeEntityHeader(keys[i], b.length);
					data.writeEntityData(b, b.length);
				}
			}
		}

		@Implementation
		protected boolean writeFile(File f, BackupDataInputStream in) throws IOException {
			// A restore can come before the app folder exists, so the parent chain is created
			// first.
			f.getParentFile().mkdirs();
			byte[] b = new byte[in.size()];
			// read may return fewer bytes than asked for, so the loop keeps going until in.size()
			// bytes are in the buffer.
			for (int n = 0; n < b.length; n += in.read(b, n, b.length - n)) {
			}
			Files.write(f.toPath(), b);
			return true;
		}
	}

	// J40: the backup agent backs up -BEF/-PREF and restores them where the first start looks
	@Test
	@Config(shadows = ShadowFileBackupHelperBase.class)
	public void backupAgentBacksUpAndRestoresTheTwoFiles() throws Exception {
		make("A");
		// A full start and stop writes the two files that the agent backs up.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		File bef = new File(MainActivity.APPDIR + "WORKCALEN.db-BEF");
		File pref = new File(MainActivity.APPDIR + "WORKCALEN.db-PREF");
		byte[] befBytes = Files.readAllBytes(bef.toPath());
		byte[] prefBytes = Files.readAllBytes(pref.toPath());
		// the agent runs in a process of its own, where MainActivity.onCreate has not run
		MainActivity.APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + MainActivity.APPNAME + "/";
		// The agent needs a state descriptor for both calls; the same file serves as the old state
		// and the new state.
		ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(ctx.getCacheDir(), "state"),
				ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);

		BackupDataOutput data = BackupDataOutputFactory.newInstance();
		Robolectric.setupBackupAgent(DataBackupAgent.class).onBackup(null, data, state);
		List<BackupDataEntity> entities = shadowOf(data).getEntities();
		// One entity for -BEF and one for -PREF.
		assertEquals(2, entities.size());

		// reinstall: the app folder is gone, the platform restores the two files
		UtilFile.deleteDirectory(bef.getParent());
		BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
		for (BackupDataEntity entity : entities) {
			input.addEntity(entity);
		}
		// The restore is called with app version 98.
		Robolectric.setupBackupAgent(DataBackupAgent.class).onRestore(input.build(), 98, state);
		assertArrayEquals(befBytes, Files.readAllBytes(bef.toPath()));
		assertArrayEquals(prefBytes, Files.readAllBytes(pref.toPath()));
		// The restored files land in workcalen under the files folder, where the first start finds
		// them.
		assertEquals(ctx.getFilesDir() + "/workcalen", bef.getParent());
	}
}
