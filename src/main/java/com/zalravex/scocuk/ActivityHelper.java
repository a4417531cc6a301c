/*
 * Stores, reads and removes rows of the User table by id, all through one DatabaseHelper that
 * close releases.
 */
package com.zalravex.scocuk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Keeps the stored user in DatabaseHelper's User table. queryUser returns the row's columns in
 * table order: id, UserID, UserName, Password, Name, Surname, isRemember, Operator.
 */
class ActivityHelper {
	private final DatabaseHelper helper;

	ActivityHelper(Context context) {
		helper = new DatabaseHelper(this, context);
	}

	ArrayList<Object> queryUser(long id) {
		ArrayList<Object> row = new ArrayList<Object>();
		// A null column list selects every column, and the id is passed as a bound argument, not
		// spliced into the clause.
		Cursor cursor = helper.getReadableDatabase().query("User", null, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
		// No match leaves the list empty; otherwise only the first matching row is read, every
		// column as a string.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.add(cursor.getString(i));
			}
		}
		cursor.close();
		return row;
	}

	/**
	 * Apart from id every value is a string, so isRemember is stored as text too.
	 */
	void insertUser(long id, String userId, String userName, String password, String name, String surname, String isRemember, String operator) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("UserID", userId);
		values.put("UserName", userName);
		values.put("Password", password);
		values.put("Name", name);
		values.put("Surname", surname);
		values.put("isRemember", isRemember);
		values.put("Operator", operator);
		helper.getWritableDatabase().insert("User", null, values);
	}

	void deleteUser(long id) {
		helper.getWritableDatabase().delete("User", "id = ?", new String[] { String.valueOf(id) });
	}

	void close() {
		helper.close();
	}
}
