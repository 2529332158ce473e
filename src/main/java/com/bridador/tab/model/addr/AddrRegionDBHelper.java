/*
 * Installs a prebuilt SQLite file, tpshop2.db, from the app's assets into the app's databases
 * folder the first time a helper is built, and can then open it read-only. The constructor first
 * points DB2_PATH at this package's folder, then runs createDataBase, which probes the file with
 * checkDataBase and copies the asset over it only when the probe fails. Any error during that
 * first install is printed and swallowed, so construction always succeeds. openDataBase keeps its
 * read-only handle in mDataBase, and close releases both that handle and the one the base helper
 * caches.
 */
package com.bridador.tab.model.addr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class AddrRegionDBHelper extends SQLiteOpenHelper {
	private final String TAG = AddrRegionDBHelper.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; each constructor call overwrites it with the real
	 * package path before any file is checked or copied.
	 */
	private static String DB2_PATH = "/data/data/你的项目package/databases/";//系统默认存放路径
	private static final int DBVVERSION = 1;

	private SQLiteDatabase mDataBase;
	private Context mContext;

	public AddrRegionDBHelper(Context context) {
		super(context, "tpshop2.db", null, DBVVERSION);
		this.mContext = context;
		// This must be set before createDataBase runs, because checkDataBase and copyDataBase both
		// build the file path from it.
		DB2_PATH = "/data/data/" + context.getPackageName()
				+ "/databases/";

		try {
			createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建地址表
		String parent_id_addr = "CREATE TABLE IF NOT EXISTS sp_address(id integer, name text NOT NULL, parent_id integer NOT NULL , level integer NOT NULL) ";
		db.execSQL(parent_id_addr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDataBase() throws IOException {
		// This is false when the file is absent, is a directory, or fails to open read-only, so a
		// file that cannot be opened is also overwritten by the asset copy.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Opening through the helper makes the databases folder and an empty file, running
			// onCreate, so FileOutputStream below has a folder to write into.
			this.getReadableDatabase();
			// Drops the cached handle to the empty file before it is overwritten.
			this.close();
			try {
				//复制asset文件夹下数据库文件到DB2_PATH
				copyDataBase();
			} catch (IOException e) {
				throw new IOException("Error copying database", e);
			}
		}
	}

	private boolean checkDataBase() {
		SQLiteDatabase checkDb = null;
		try {
			String myPath = DB2_PATH + "tpshop2.db";
			File f = new File(myPath);
			if (f.exists() && !f.isDirectory()) {
				checkDb = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READONLY);
			}
		} catch (Exception e) {
		}
		if (checkDb != null) {
			checkDb.close();
		}
		return checkDb != null ? true : false;
	}

	private void copyDataBase() throws IOException {
		InputStream myInput = mContext.getAssets().open("tpshop2.db");
		String outFileName = DB2_PATH + "tpshop2.db";
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream; the loop also stops on a zero-length read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		// Open the database
		String myPath = DB2_PATH + "tpshop2.db";
		// The handle is held in mDataBase so that close() can release it.
		mDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		// The helper's own cached handle is closed first, then the one opened by openDataBase, if
		// any.
		super.close();
		if (mDataBase != null)
			mDataBase.close();
	}
}
