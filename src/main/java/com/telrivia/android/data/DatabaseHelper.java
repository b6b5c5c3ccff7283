package com.telrivia.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's single SQLite database, "congress.db", holding one table per synced content type.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "congress.db";
	private static final int DATABASE_VERSION = 1;

	private static final String[] TABLES = { "News", "HighLights",
			"Trainings", "Programs", "Lecturers", "Presentations", "Partners",
			"Sponsors" };

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns the shared helper, created on first use with the application context.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Deletes every row of the given table. The name comes from the code's own constants.
	 */
	public void clearTable(String table) {
		getWritableDatabase().delete(table, null, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, "News", "body TEXT, url TEXT, title TEXT, image TEXT, "
				+ "smallimage TEXT, images TEXT");
		createTable(db, "HighLights", "body TEXT, url TEXT, title TEXT, "
				+ "image TEXT, smallimage TEXT, images TEXT, date TEXT");
		createTable(db, "Trainings", "body TEXT, title TEXT, url TEXT, "
				+ "image TEXT, smallimage TEXT, date TEXT, location TEXT, "
				+ "images TEXT");
		createTable(db, "Programs", "body TEXT, name TEXT, title TEXT, "
				+ "url TEXT, image TEXT, area TEXT, smallimage TEXT, "
				+ "location TEXT, date TEXT, day INTEGER, room TEXT");
		createTable(db, "Lecturers", "body TEXT, name TEXT, url TEXT, "
				+ "title TEXT, image TEXT, smallimage TEXT, area TEXT, "
				+ "location TEXT, date TEXT");
		createTable(db, "Presentations", "body TEXT, url TEXT, area TEXT, "
				+ "name TEXT, location TEXT, date TEXT");
		createTable(db, "Partners", "url TEXT, title TEXT, image TEXT, "
				+ "body TEXT, item_id TEXT");
		createTable(db, "Sponsors", "url TEXT, title TEXT, image TEXT, "
				+ "type TEXT");
	}

	private static void createTable(SQLiteDatabase db, String table,
			String columns) {
		db.execSQL("CREATE TABLE " + table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables only cache server data, so they are rebuilt and refilled by the next sync.
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
