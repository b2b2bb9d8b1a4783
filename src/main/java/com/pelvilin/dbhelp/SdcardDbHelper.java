/*
 * Keeps a local SQLite store of saved poem entries in table personal_t, with an integer _id and
 * one text column per field, in one file at a fixed path. Most data methods first call
 * openDataBase, which opens or creates that file and keeps the handle in myDataBase, so one
 * connection is shared across calls until close releases it along with the base helper's own.
 * createDataBase is the setup step: it probes the file with checkDataBase and only when that probe
 * fails builds the directory, the file and the table. Queries that return a cursor with a filter
 * move it to the first row first, and lookups by title or saved id bind the value as a parameter.
 */
package com.pelvilin.dbhelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;

/**
 * 
 * @Description: 本地的sqlite数据库类
 * 
 */
public class SdcardDbHelper extends SQLiteOpenHelper {
	public static final String KEY_ID = "_id";
	public static final String KEY_SC_TI = "Per_Ti";
	public static final String KEY_CREATE_TIME = "Per_Time";
	public static final String KEY_SC_AUTH = "Per_Auth";
	public static final String KEY_SC_SAY = "Per_Say";
	public static final String KEY_SC_SHANG = "Per_Shang";
	public static final String KEY_SC_CONTEN = "Per_Conten";
	public static final String KEY_SC_JIAN = "Per_Sc_Jian";
	public static final String KEY_AU_JIAN = "Per_Au_Jian";
	public static final String KEY_YUAN_ID = "Per_id";

	/**
	 * DB_PATH plus DB_NAME is the one file that openDataBase, createDataBase and checkDataBase all
	 * use; the no-argument constructor hands the same joined path to the base helper.
	 */
	private static String DB_PATH = "/data/data/com.pelvilin.shici/databases/";
	private static String DB_NAME = "shici_person.db";

	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "personal_t";

	// 建表SQL语句
	private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE
			+ " (" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SC_TI + " TEXT,"
			+ KEY_CREATE_TIME + " TEXT," + KEY_SC_AUTH + " TEXT," + KEY_SC_SAY
			+ " TEXT," + KEY_SC_SHANG + " TEXT," + KEY_SC_CONTEN + " TEXT,"
			+ KEY_SC_JIAN + " TEXT," + KEY_AU_JIAN + " TEXT," + KEY_YUAN_ID
			+ " TEXT" + ")";

	private final Context myContext;
	/**
	 * Shared handle, null until openDataBase or createDataBase fills it, and reused for as long as
	 * isOpen reports true.
	 */
	private SQLiteDatabase myDataBase = null;

	/**
	 * 构造方法，参数为当前应用程序的上下文
	 */
	public SdcardDbHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, null, version);
		this.myContext = context;
	}

	public SdcardDbHelper(Context context, String dbName, int version) {
		this(context, dbName, null, version);
	}

	public SdcardDbHelper(Context context, String dbName) {
		this(context, dbName, DB_VERSION);
	}

	public SdcardDbHelper(Context context) {
		// The base helper gets the full path
		// "/data/data/com.pelvilin.shici/databases/shici_person.db" as its database name, with
		// version DB_VERSION.
		this(context, DB_PATH + DB_NAME);
	}

	/**
	 * 创建一个空数据库
	 * */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			File dir = new File(DB_PATH);
			// 判断文件夹是否存在，不存在就创建一个
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File dbf = new File(DB_PATH + DB_NAME);
			// 若数据库文件已存在则先删除
			if (dbf.exists()) {
				dbf.delete();
			}
			// This handle does not go through the base helper's create path, so the table is built
			// by calling onCreate directly.
			myDataBase = SQLiteDatabase.openOrCreateDatabase(dbf, null);
			this.onCreate(myDataBase);
		}
	}

	/**
	 * 判断数据库是否存在
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		String myPath = DB_PATH + DB_NAME;
		try {
			// A missing or unreadable file throws SQLiteException here; the catch leaves checkDB
			// null, which turns into false below.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
		}
		// The probe connection is closed at once so it is not left open beside myDataBase.
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * 打开数据库，已打开时沿用原来的连接
	 */
	private void openDataBase() {
		// The connection is also reopened after close() has shut it, not only on first use.
		if (myDataBase == null || !myDataBase.isOpen())
			myDataBase = SQLiteDatabase.openOrCreateDatabase(
					DB_PATH + DB_NAME, null);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first lets onCreate run on a database that already has the table without CREATE
		// TABLE failing.
		db.execSQL("DROP TABLE IF EXISTS" + " " + DB_TABLE);
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// / 插入数据
	public long insertData(String SC_TI, String CREATE_TIME, String SC_AUTH,
			String SC_CONTEN, String SC_JIAN, String AU_JIAN, String SC_SAY,
			String SC_SHANG, String YUAN_ID) {
		openDataBase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SC_TI, SC_TI);
		initialValues.put(KEY_CREATE_TIME, CREATE_TIME);
		initialValues.put(KEY_SC_AUTH, SC_AUTH);
		initialValues.put(KEY_SC_CONTEN, SC_CONTEN);
		initialValues.put(KEY_SC_JIAN, SC_JIAN);
		initialValues.put(KEY_AU_JIAN, AU_JIAN);
		initialValues.put(KEY_SC_SAY, SC_SAY);
		initialValues.put(KEY_SC_SHANG, SC_SHANG);
		initialValues.put(KEY_YUAN_ID, YUAN_ID);

		// KEY_ID is the null-column hack; the result is the new row id, or -1 if the insert fails.
		return myDataBase.insert(DB_TABLE, KEY_ID, initialValues);
	}

	// / 查询评论
	public Cursor fetchData_say(int rowId) throws SQLException {
		openDataBase();
		// The id is an int, so the text joined into the filter is always a number; with no match
		// the cursor is empty and moveToFirst returns false.
		Cursor mCursor = myDataBase.query(true, DB_TABLE, new String[] {
				KEY_ID, KEY_SC_SAY },
				KEY_ID + "=" + rowId,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// /修改评论
	public long UpdataData_say(String timu, String SC_SAY) {
		openDataBase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SC_SAY, SC_SAY);
		// 标题作为参数绑定，null 时不匹配任何行
		String selection = KEY_SC_TI + (timu == null ? "=null" : "=?");
		String[] selectionArgs = timu == null ? null : new String[] { timu };
		// Every row with the same title gets the new comment; the result is the number of rows
		// changed.
		return myDataBase.update(DB_TABLE, initialValues, selection,
				selectionArgs);
	}

	// /全文内容查询 简体
	public Cursor fetchData_jian(String rowId) throws SQLException {
		openDataBase();
		String selection = KEY_SC_TI + (rowId == null ? "=null" : "=?");
		String[] selectionArgs = rowId == null ? null : new String[] { rowId };
		Cursor mCursor = myDataBase.query(true, DB_TABLE, new String[] {
				KEY_ID, KEY_SC_TI, KEY_SC_CONTEN, KEY_SC_SAY }, selection,
				selectionArgs, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// /查询是否已经收藏
	public boolean fetchisSave(String rowId) throws SQLException {
		openDataBase();
		String selection = KEY_YUAN_ID + (rowId == null ? "=null" : "=?");
		String[] selectionArgs = rowId == null ? null : new String[] { rowId };
		Cursor mCursor = myDataBase.query(true, DB_TABLE, new String[] {
				KEY_ID, KEY_YUAN_ID },
				selection, selectionArgs, null, null, null, null);
		// Any row whose Per_id equals the given id counts as saved, so one match or more gives
		// true.
		int count = mCursor.getCount();
		mCursor.close();
		if (count != 0)
			return true;
		else
			return false;
	}

	// / 插入赏析
	public long insertData_shang(String SC_SHANG) {
		openDataBase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SC_SHANG, SC_SHANG);
		// Creates a row holding only the appreciation text; every other column stays null.
		return myDataBase.insert(DB_TABLE, KEY_ID, initialValues);
	}

	// /查询所有数据
	public Cursor fetchAllData() {
		openDataBase();
		return myDataBase.query(DB_TABLE, new String[] {}, null, null, null,
				null, null);
	}

	// /删除一条数据
	public boolean deleteData(long rowId) {
		// True when at least one row with that _id was removed.
		return myDataBase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}

	// /查询评论不为默认提示的数据
	public Cursor fetchthesxData() {
		openDataBase();
		// Rows whose comment is still the default prompt are skipped; a null Per_Say makes the !=
		// test unknown in SQL, so those rows are skipped too.
		return myDataBase.query(DB_TABLE, new String[] { KEY_ID, KEY_SC_TI,
				KEY_SC_CONTEN, KEY_SC_SAY }, KEY_SC_SAY + "!='--你之前的评赏--'",
				null, null, null, null);
	}

	// /按标题删除数据
	public boolean deleteTheSaveData(String rowId) {
		openDataBase();
		// Removes every row with that title, not just one, and returns true if any went.
		return myDataBase.delete(DB_TABLE, KEY_SC_TI + "=?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

}
