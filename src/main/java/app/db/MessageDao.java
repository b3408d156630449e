/*
 * Reads and writes push messages for the signed-in user. Reads open DatabaseHelper directly and
 * filter by the username in column mb. Inserts and read-marking go through the ContentResolver at
 * MessageContract.CONTENT_URI. Each read opens and closes its own database handle.
 */
package app.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qualedex.application.K3Application;
import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.model.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.qualedex.application.util.AppHelper;

public class MessageDao {

    /**
     * Counts the current user's unread messages of types 1, 2 and 3 inserted after the cutoff
     * computed below. Returns 0 for a null context or on any exception.
     */
    public static int getUnreadCount(Context context) {
        if (context == null) return 0;
        try {
            int count = 0;
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db != null) {
                String mb = K3Application.getInstance().getUserManager().getUsername();
                Cursor cursor;
                Calendar calendar = Calendar.getInstance();
                // 东八区当天零点的时间戳
                String sql = "select COUNT(_id) from " + MessageContract.TABLE_NAME + " where mb = ? and insert_date>?  and isread=0  and type  IN ( 1 , 2, 3 )";
                // Subtracting now modulo one day gives the latest UTC midnight, and subtracting 8
                // more hours gives 16:00 UTC on the previous day. For example, at 03:00 UTC this
                // is 00:00 of the same day in UTC+8. The value is formatted in the device's
                // default time zone and compared with insert_date as text, which orders correctly
                // only when both values use this same pattern.
                String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTimeInMillis() - calendar.getTimeInMillis() % (24 * 60 * 60 * 1000L) - 8 * 60 * 60 * 1000L);
                cursor = db.rawQuery(sql, new String[]{String.valueOf(mb), since});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
                // Each call opens its own handle from a new helper and closes it here.
                db.close();
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the current user's messages whose isread equals the argument, newest insert_date
     * first, or an empty list when none match. isRead is an int, so concatenating it adds only
     * digits to the SQL.
     */
    public static List<MessageEntry> queryMessages(Context context, int isRead) {
        List<MessageEntry> list = new ArrayList<MessageEntry>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String mb = K3Application.getInstance().getUserManager().getUsername();
        Cursor cursor = db.rawQuery("select * from " + MessageContract.TABLE_NAME + " where mb = ? and isread=" + isRead + " order by insert_date desc", new String[]{String.valueOf(mb)});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(MessageEntry.parseFromCursor(cursor));
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Copies a push message into a new unread MessageEntry stamped with the current time and user.
     * Returns the Uri the provider gives for the inserted row.
     */
    public static Uri insertMessage(PushMessage data) {
        MessageEntry msg = new MessageEntry();
        msg.setMsgid(data.getId());
        msg.setIsRead(0);
        msg.setGtype(data.getType());
        msg.setTitle(data.getTitle());
        msg.setContent(data.getMsg());
        msg.setUrl(data.getUrl());
        msg.setLevel(data.getLevel());
        msg.setInsertDate(AppHelper.getCurrentDateTime());
        msg.setUsername(K3Application.getInstance().getUserManager().getUsername());

        ContentResolver resolver = K3Application.getInstance().getContentResolver();
        return resolver.insert(MessageContract.CONTENT_URI, msg.toContentValues());
    }


    /**
     * Sets isread to 1 on the row whose _id is the message's id, using an IN list of one value.
     * The column has integer affinity, so "1" is stored as the integer 1 and the row drops out of
     * isread=0 queries.
     */
    public static void markRead(MessageEntry msg) {
        ContentValues values = new ContentValues();
        values.put(MessageContract.KEY_ISREAD, "1");
        ContentResolver resolver = K3Application.getInstance().getContentResolver();
        resolver.update(MessageContract.CONTENT_URI, values, MessageContract._ID + " in ( " + msg.getId() + " ) ", null);
    }

    /**
     * Makes the same update as markRead but compares _id with a quoted value; _id's integer
     * affinity makes the text compare as a number.
     */
    public static void markReadById(MessageEntry msg) {
        ContentValues values = new ContentValues();
        values.put(MessageContract.KEY_ISREAD, "1");
        ContentResolver resolver = K3Application.getInstance().getContentResolver();
        resolver.update(MessageContract.CONTENT_URI, values, MessageContract._ID + "='" + msg.getId() + "' ", null);
    }

}
