/*
 * Maps one stored message between a Java object and a database row. toContentValues builds the
 * column map for an insert or update, and parseFromCursor reads one row back, including the
 * table-assigned _id. Both methods use the same MessageContract keys, so a new column must be
 * added to both to survive a round trip. msgid, gtype, level and username have no getters; they
 * are only written to and read from the row here.
 */
package com.qualedex.application.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.MessageContract;

/**
 * A stored push message, one row of k3_message (see MessageContract).
 */
public class MessageEntry {

    /**
     * Set only by parseFromCursor. A newly built entry keeps 0 until it is read back, and
     * toContentValues never writes it.
     */
    private long id;
    private long msgid;
    private int gtype;
    private String title;
    private String content;
    private String url;
    private int level;
    /**
     * Kept as an int because the column is read with getInt; no values are checked here.
     */
    private int isRead;
    /**
     * Stored as the string given; no date format is parsed or checked here.
     */
    private String insertDate;
    private String username;

    public long getId() {
        return id;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Column values of this row, without _id (the table assigns it).
     */
    public ContentValues toContentValues() {
        // Every field is put, null strings included, so an update with these values overwrites
        // every column except _id.
        ContentValues values = new ContentValues();
        values.put(MessageContract.KEY_MSG_ID, msgid);
        values.put(MessageContract.KEY_TYPE, gtype);
        values.put(MessageContract.KEY_TITLE, title);
        values.put(MessageContract.KEY_CONTENT, content);
        values.put(MessageContract.KEY_HREF, url);
        values.put(MessageContract.KEY_LEVEL, level);
        values.put(MessageContract.KEY_ISREAD, isRead);
        values.put(MessageContract.KEY_INSERT_DATE, insertDate);
        values.put(MessageContract.KEY_USERID, username);
        return values;
    }

    /**
     * Reads the row at the cursor's current position.
     */
    public static MessageEntry parseFromCursor(Cursor cursor) {
        MessageEntry entry = new MessageEntry();
        // getColumnIndexOrThrow makes a cursor whose projection lacks any of these columns throw
        // IllegalArgumentException instead of reading the wrong index. The caller must already
        // have moved the cursor onto a row.
        entry.id = cursor.getLong(cursor.getColumnIndexOrThrow(MessageContract._ID));
        entry.msgid = cursor.getLong(cursor.getColumnIndexOrThrow(MessageContract.KEY_MSG_ID));
        entry.gtype = cursor.getInt(cursor.getColumnIndexOrThrow(MessageContract.KEY_TYPE));
        entry.title = cursor.getString(cursor.getColumnIndexOrThrow(MessageContract.KEY_TITLE));
        entry.content = cursor.getString(cursor.getColumnIndexOrThrow(MessageContract.KEY_CONTENT));
        entry.url = cursor.getString(cursor.getColumnIndexOrThrow(MessageContract.KEY_HREF));
        entry.level = cursor.getInt(cursor.getColumnIndexOrThrow(MessageContract.KEY_LEVEL));
        entry.isRead = cursor.getInt(cursor.getColumnIndexOrThrow(MessageContract.KEY_ISREAD));
        entry.insertDate = cursor.getString(cursor.getColumnIndexOrThrow(MessageContract.KEY_INSERT_DATE));
        entry.username = cursor.getString(cursor.getColumnIndexOrThrow(MessageContract.KEY_USERID));
        return entry;
    }
}
