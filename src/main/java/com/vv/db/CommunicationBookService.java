/*
 * Reads and writes one table through the helper held by AppModel, asking for the writable database
 * on each call. Saving replaces every row in a single transaction. Reads go through query, which
 * turns each row back into a FriendListModel.
 */
package com.vv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vv.model.AppModel;
import com.vv.model.FriendListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's friend address book in the user's database (DBHelper), so that the contacts
 * screens can show it before the server answers. Without a database (no external storage), the
 * lists are null and saving or deleting does nothing.
 */
public class CommunicationBookService {

	private static SQLiteDatabase getDatabase() {
		DBHelper dbHelper = AppModel.getInstance().getDBHelper();
		return dbHelper == null ? null : dbHelper.getWritableDatabase();
	}

	/** Replaces the stored address book with the given list. */
	public static void saveCommunicationBookList(List<FriendListModel> friendList) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		// The delete and the inserts commit together. If any of them throws, endTransaction in the
		// finally block rolls back because setTransactionSuccessful was not reached, and the old
		// list stays.
		db.beginTransaction();
		try {
			db.delete(DBHelper.TABLE_COMMUNICATION_BOOK, null, null);
			for (FriendListModel friend : friendList) {
				ContentValues values = new ContentValues();
				values.put("userId", friend.getUserId());
				values.put("userCode", friend.getCode());
				values.put("nickName", friend.getNickName());
				values.put("face", friend.getFace());
				values.put("mobile", friend.getMobile());
				values.put("userType", friend.getUserType());
				values.put("py", friend.getPy());
				db.insert(DBHelper.TABLE_COMMUNICATION_BOOK, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static List<FriendListModel> getCommunicationBookList() {
		return query(null, null);
	}

	/**
	 * The friends whose nickname, code or mobile number holds the key, or whose pinyin initial
	 * starts with it.
	 */
	public static List<FriendListModel> getCommunicationBookListByKey(String key) {
		String like = "%" + key + "%";
		// The key becomes part of a LIKE pattern, so a % or _ in it matches any text. Example: the
		// key "zh" matches anywhere in the nickname, code or mobile, but must be at the start of
		// py ("zh%").
		return query("nickName LIKE ? OR userCode LIKE ? OR mobile LIKE ? OR py LIKE ?",
				new String[] { like, like, like, key + "%" });
	}

	public static void deleteCommunicationBookObject(FriendListModel friend) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			// Removes every row that has this friend's code, duplicates included.
			db.delete(DBHelper.TABLE_COMMUNICATION_BOOK, "userCode = ?", new String[] { friend.getCode() });
		}
	}

	private static List<FriendListModel> query(String selection, String[] selectionArgs) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return null;
		}
		List<FriendListModel> result = new ArrayList<FriendListModel>();
		// A null selection and null arguments read every row. When nothing matches, the result is
		// an empty list, not null.
		Cursor cursor = db.query(DBHelper.TABLE_COMMUNICATION_BOOK, null, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			// Columns are looked up by name, so their order in the table does not matter,
			// including columns added later by updateTable.
			FriendListModel friend = new FriendListModel(cursor.getString(cursor.getColumnIndex("userId")),
					cursor.getString(cursor.getColumnIndex("userCode")),
					cursor.getString(cursor.getColumnIndex("nickName")), cursor.getString(cursor.getColumnIndex("face")));
			friend.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			friend.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
			friend.setPy(cursor.getString(cursor.getColumnIndex("py")));
			result.add(friend);
		}
		cursor.close();
		return result;
	}
}
