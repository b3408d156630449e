/*
 * Checks the message content provider through the application's ContentResolver: it inserts rows,
 * queries them by user, marks one read with an update on _ID, reads and deletes single rows
 * through their item URIs. The second test creates the table in k3.db itself before the provider
 * first opens the file, and then expects inserts to work. Each Robolectric test has its own data
 * dir, so both tests start with no rows.
 */
package com.qualedex.application.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.MessageContract;

@RunWith(RobolectricTestRunner.class)
public class MessageProviderTest {

    /**
     * Every row belongs to seller1 and starts unread, so the filters on mb and isread below see
     * only the rows the test inserted.
     */
    private static ContentValues message(long msgId, String title) {
        ContentValues values = new ContentValues();
        values.put(MessageContract.KEY_MSG_ID, msgId);
        values.put(MessageContract.KEY_TITLE, title);
        values.put(MessageContract.KEY_ISREAD, 0);
        values.put(MessageContract.KEY_USERID, "seller1");
        return values;
    }

    @Test
    public void messagesAreStoredReadMarkedAndDeletedThroughTheResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri first = resolver.insert(MessageContract.CONTENT_URI, message(11, "first"));
        Uri second = resolver.insert(MessageContract.CONTENT_URI, message(12, "second"));
        assertNotNull(first);
        assertNotNull(second);

        // Uses the raw column name mb. The count of 2 holds only if that is the column KEY_USERID
        // writes.
        try (Cursor c = resolver.query(MessageContract.CONTENT_URI, null, "mb = ?", new String[]{"seller1"}, null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // No sort order is given, so this check relies on the provider returning rows in
            // insert order.
            assertEquals("first", c.getString(c.getColumnIndex(MessageContract.KEY_TITLE)));
            c.moveToNext();
            assertEquals("second", c.getString(c.getColumnIndex(MessageContract.KEY_TITLE)));
        }

        ContentValues read = new ContentValues();
        // Given as the text "1"; the later count for "isread = 1" shows it compares as a number.
        read.put(MessageContract.KEY_ISREAD, "1");
        // For item URI .../5, parseId gives 5 and the clause becomes "_id in ( 5 ) ". update
        // returns the number of rows changed, so 1.
        assertEquals(1, resolver.update(MessageContract.CONTENT_URI, read,
                MessageContract._ID + " in ( " + ContentUris.parseId(first) + " ) ", null));
        // Reading the second row through its own item URI shows the update touched only the first
        // row.
        try (Cursor c = resolver.query(second, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(c.getColumnIndex(MessageContract.KEY_ISREAD)));
        }
        try (Cursor c = resolver.query(MessageContract.CONTENT_URI, null, "isread = 1", null, null)) {
            assertEquals(1, c.getCount());
        }

        // Deleting by item URI with no selection removes only that row, which leaves msg id 11.
        assertEquals(1, resolver.delete(second, null, null));
        try (Cursor c = resolver.query(MessageContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(11, c.getLong(c.getColumnIndex(MessageContract.KEY_MSG_ID)));
        }
    }

    @Test
    public void aDatabaseThatAlreadyHoldsTheMessageTableStillOpens() {
        // Assumes the provider opens a database named k3.db. mkdirs is needed because a fresh data
        // dir may have no databases folder.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("k3.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Uses the contract's own CREATE statement, so the existing table has the same schema the
        // provider expects.
        db.execSQL(MessageContract.createTable());
        db.close();

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertNotNull(resolver.insert(MessageContract.CONTENT_URI, message(13, "kept")));
        try (Cursor c = resolver.query(MessageContract.CONTENT_URI, null, null, null, null)) {
            // A count of 1 shows the table made beforehand was empty and took the insert.
            assertEquals(1, c.getCount());
        }
    }
}
