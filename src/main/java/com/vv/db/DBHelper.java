/*
 * Opens the database file that DB_NAME names and leaves onCreate and onUpgrade empty. Instead,
 * initTable builds the address book table and updateTable brings it up to date, both from the same
 * column list.
 */
package com.vv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vv.model.AppModel;

/**
 * The signed-in user's own database. DB_NAME is the full path of the file, set by
 * AppModel.createDB before the helper is made; the version is SettingsModel.DB_Version.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static String DB_NAME;

	/** The friend address book (CommunicationBookService). */
	public static final String TABLE_COMMUNICATION_BOOK = "communication_book";
	/** Every column of the address book, in the form "name TYPE". */
	static final String[] COMMUNICATION_BOOK_COLUMNS = { "userId TEXT", "userCode TEXT", "nickName TEXT",
			"face TEXT", "mobile TEXT", "userType TEXT", "py TEXT" };

	public DBHelper(AppModel app) {
		super(app, DB_NAME, null, app.getSettingsModel().DB_Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Creates the tables that are not there yet. */
	public void initTable() {
		// Builds, for example, "CREATE TABLE IF NOT EXISTS communication_book (userId TEXT,
		// userCode TEXT, …, py TEXT)", so running it again changes nothing.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_COMMUNICATION_BOOK + " (");
		for (int i = 0; i < COMMUNICATION_BOOK_COLUMNS.length; i++) {
			sql.append(i > 0 ? ", " : "").append(COMMUNICATION_BOOK_COLUMNS[i]);
		}
		getWritableDatabase().execSQL(sql.append(")").toString());
	}

	/** Adds the columns that a table made by an earlier version lacks. */
	public void updateTable() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_COMMUNICATION_BOOK + ")", null);
		// Names are kept as ",a,b," so the lookup below matches whole names only; ",userId," never
		// matches inside a longer name.
		StringBuilder present = new StringBuilder(",");
		while (cursor.moveToNext()) {
			present.append(cursor.getString(cursor.getColumnIndex("name"))).append(',');
		}
		cursor.close();
		for (String column : COMMUNICATION_BOOK_COLUMNS) {
			if (present.indexOf("," + column.split(" ")[0] + ",") < 0) {
				// Example: a table with only the first four columns gains mobile, userType and py,
				// which are NULL in the existing rows.
				db.execSQL("ALTER TABLE " + TABLE_COMMUNICATION_BOOK + " ADD COLUMN " + column);
			}
		}
	}
}
