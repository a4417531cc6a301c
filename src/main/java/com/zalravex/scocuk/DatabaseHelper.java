/*
 * Opens the smartsinema SQLite database at version 1. The first time the database is created, it
 * makes a User table keyed by an integer id, with text columns for the login and profile data.
 */
package com.zalravex.scocuk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	final ActivityHelper owner;

	public DatabaseHelper(ActivityHelper owner, Context context) {
		super(context, "smartsinema", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table User ("
					+ "id integer primary key not null,"
					+ "UserID text,UserName text,Password text,Name text,Surname text,"
					+ "isRemember text,"
					+ "Operator text" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
