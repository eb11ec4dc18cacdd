/*
 * SQLite helper for database lanvoria.db, version 1. It holds three single-column tables: gallery
 * image URLs, hidden notification ids, and the web host. Inserts go through one helper that
 * ignores duplicates. Reads go through one helper that returns the first column of every row as a
 * list of strings. The host table is seeded once, from the host_name string resource, when the
 * database is first created.
 */
package com.t2s.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvoria.Lanvoria.R;

import java.util.ArrayList;

/**
 * Keeps the gallery's image URLs for offline use, the ids of hidden notifications and the
 * restaurant's web host (seeded from the host_name string).
 */
public class DBController extends SQLiteOpenHelper {
	Context context;

	public DBController(Context context) {
		super(context, "lanvoria.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary keys let insert skip a URL or id that is already stored, through
		// CONFLICT_IGNORE.
		db.execSQL("CREATE TABLE gallery (url TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE hidden_push (id TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE host (name TEXT)");
		ContentValues values = new ContentValues();
		// onCreate runs only when the database file does not exist yet, so a later change to the
		// resource does not reach an existing install.
		values.put("name", context.getString(R.string.host_name));
		db.insert("host", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertImages(String url) {
		insert("gallery", "url", url);
	}

	public ArrayList<String> getgalleryImages() {
		// rowid order returns URLs in the order they were first inserted.
		return list("SELECT url FROM gallery ORDER BY rowid");
	}

	public void insertpush(String id) {
		insert("hidden_push", "id", id);
	}

	public ArrayList<String> hide_notificationid() {
		return list("SELECT id FROM hidden_push");
	}

	public String getHostName() {
		ArrayList<String> host = list("SELECT name FROM host");
		// Takes the first row; this throws if the host table is empty. onCreate inserts one row.
		return host.get(0);
	}

	private void insert(String table, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// A duplicate key is silently skipped instead of throwing or replacing the row.
		getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private ArrayList<String> list(String query) {
		ArrayList<String> values = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery(query, null);
		while (cursor.moveToNext()) {
			// Reads column 0 only; each query here selects a single column.
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}
}
