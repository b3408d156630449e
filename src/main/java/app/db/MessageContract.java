/*
 * Defines the k3_message table: its name, its column keys, its create and drop statements, and the
 * provider URI that MessageDao uses to insert and update rows. _ID comes from BaseColumns and
 * serves as the autoincrement key.
 */
package app.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class MessageContract implements BaseColumns {

    public static final String TABLE_NAME = "k3_message";
    public static final String KEY_MSG_ID = "msgid";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_HREF = "url";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_ISREAD = "isread";
    public static final String KEY_INSERT_DATE = "insert_date";
    /**
     * Stores the username, and MessageDao filters every read by this column.
     */
    public static final String KEY_USERID = "mb";

    /**
     * Has no IF NOT EXISTS, so running it while the table exists throws; DatabaseHelper drops the
     * table before recreating it on upgrade.
     */
    public static final String createTable() {
        final StringBuilder sql = new StringBuilder();
        // "LONG" contains none of SQLite's affinity keywords, so msgid gets NUMERIC affinity.
        // insert_date is TEXT, so it is compared as text.
        sql.append("CREATE TABLE ").append(TABLE_NAME).append('(').append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(',')
                .append(KEY_MSG_ID).append(" LONG").append(',')
                .append(KEY_TYPE).append(" INTEGER DEFAULT 0").append(',')
                .append(KEY_TITLE).append(" TEXT").append(',')
                .append(KEY_CONTENT).append(" TEXT ").append(',')
                .append(KEY_HREF).append(" TEXT ").append(',')
                .append(KEY_LEVEL).append(" INTEGER DEFAULT 0").append(',')
                .append(KEY_ISREAD).append(" INTEGER DEFAULT 0").append(',')
                .append(KEY_INSERT_DATE).append(" TEXT ").append(',')
                .append(KEY_USERID).append(" TEXT ")
        .append(')');
        return sql.toString();
    }

    public static String dropTable() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Inserts and read-marks go through this content URI rather than opening DatabaseHelper
     * directly.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://cn.k3.yoduo.provider.message/message");
}
