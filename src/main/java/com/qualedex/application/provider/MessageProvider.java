package com.qualedex.application.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.db.DatabaseHelper;
import app.db.MessageContract;

/**
 * Exposes the k3_message table through two URI shapes: "message" for the whole table and
 * "message/#" for one row by numeric id.
 */
public class MessageProvider extends ContentProvider {

	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static final int ALL = 1;
	private static final int ONE = 2;

	static {
		uriMatcher.addURI("cn.k3.yoduo.provider.message", "message", ALL);
		uriMatcher.addURI("cn.k3.yoduo.provider.message", "message/#", ONE);
	}

	private DatabaseUtils.InsertHelper insertHelper;
	private DatabaseHelper dbHelper;

	/**
	 * Column names map to themselves, so query() only returns these columns; a null projection
	 * returns all of them.
	 */
	private static Map<String, String> projectionMap = new HashMap<String, String>();
	static {
		projectionMap.put("_id", "_id");
		projectionMap.put("msgid", "msgid");
		projectionMap.put("type", "type");
		projectionMap.put("title", "title");
		projectionMap.put("content", "content");
		projectionMap.put("isread", "isread");
		projectionMap.put("url", "url");
		projectionMap.put("level", "level");
		projectionMap.put("insert_date", "insert_date");
		projectionMap.put("mb", "mb");
	}

	/**
	 * Always notifies the table URI, even when only one row changed.
	 */
	protected void notifyUriChanged() {
		getContext().getContentResolver().notifyChange(MessageContract.CONTENT_URI, null, true);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;
		switch (uriMatcher.match(uri)) {
		case ALL:
			count = db.delete("k3_message", where, whereArgs);
			break;

		case ONE:
			// The "#" pattern guarantees a numeric last segment. The caller's clause is
			// parenthesised so an OR in it cannot reach rows other than this one; for example,
			// "isread=0" on message/5 becomes " ( isread=0) AND  _id = 5".
			String rowSelection = " _id = " + ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(where)) {
				rowSelection = " ( " + where + ") AND " + rowSelection;
			}
			count = db.delete("k3_message", rowSelection, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are told only when rows were actually removed.
		if (count > 0) {
			notifyUriChanged();
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {

		switch (uriMatcher.match(uri)) {
		case ALL:
			return "cn.k3.yoduo.message";
		case ONE:
			return "cn.k3.yoduo.message.item";
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	/*
	 * The insert() method adds a new row to the appropriate table, using the
	 * values in the ContentValues argument. If a column name is not in the
	 * ContentValues argument, you may want to provide a default value for it
	 * either in your provider code or in your database schema.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// Rows can only be inserted through the table URI; a single-row URI is rejected.
		if (uriMatcher.match(uri) != ALL) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		long rowId = insertHelper.insert(values);
		// A failed insert yields -1, so null is returned and no change is announced.
		if (rowId > 0) {
			Uri messageUri = ContentUris.withAppendedId(uri, rowId);
			notifyUriChanged();
			return messageUri;
		}

		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		setReadPermission("cn.k3.yoduo.permission.READ_MESSAGE");
		setWritePermission("cn.k3.yoduo.permission.WRITE_MESSAGE");

		// Opening the database here creates or upgrades it at startup, and insert() relies on
		// InsertHelper being bound to this connection.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		insertHelper = new DatabaseUtils.InsertHelper(db, "k3_message");

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {

		case ALL:
			qb.setTables("k3_message");
			qb.setProjectionMap(projectionMap);
			break;

		case ONE:
			qb.setTables("k3_message");
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=");
			// For "message/5" the segments are ["message", "5"], so this appends "5"; the caller's
			// selection is then ANDed with it.
			qb.appendWhere(uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db,      // The database to query
				projection, // The columns to return from the query
				selection, // The where clause
				selectionArgs, // The values for the where clause
				null, // don't group the rows
				null, // don't filter by row groups
				sortOrder, // The sort order
				null // no limit
		);

		return c;
	}

	// The update method() is the same as the delete() method in the way it uses
	// the selection and selection array to choose the rows to update.
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case ALL:
			count = db.update("k3_message", values, selection, selectionArgs);
			break;
		case ONE:
			String rowSelection = " _id = " + ContentUris.parseId(uri);
			if (!TextUtils.isEmpty(selection)) {
				// Same row-scoping rule as in delete(): the caller's selection is parenthesised
				// before the id condition.
				rowSelection = " ( " + selection + " )  AND " + rowSelection;
			}
			count = db.update("k3_message", values, rowSelection, selectionArgs);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}
		if (count > 0) {
			notifyUriChanged();
		}
		return count;
	}
}
