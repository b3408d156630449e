/*
 * Opens the app's SQLite file and builds its schema: a message table from MessageContract, a fixed
 * product history table, and one table per class listed in TableRegistry, with columns derived
 * from fields by reflection. Creation runs in one transaction. An upgrade drops the message table
 * and the registered tables, then rebuilds everything through onCreate.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "k3.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops and recreates the message table and the registered tables.
     */
    private static final int DATABASE_VERSION = 2;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Builds a CREATE TABLE IF NOT EXISTS statement named after the class's simple name. It starts
     * with an _id integer key and adds one column for each declared field whose name contains
     * "_d". Returns null if reflection throws.
     */
    public static String createTableSql(Class table) {
        try {
            // 表名
            String tableName     = table.getSimpleName();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY ");

            Field[] fields = table.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().contains("_d")) {
                    // 表中的字段
                    Class<?> fieldType = field.getType();
                    // Class.toString() gives "class java.lang.String" for String but a bare name
                    // such as "int" for a primitive, so the branches below match String plus
                    // primitive int, boolean, double, long and float only. Boxed types and other
                    // types add no column. For example, an int field named age_d yields ",age_d
                    // INTEGER DEFAULT 0".
                    if (fieldType.toString().endsWith(String.class.toString())) {
                        // 字符串
                        sql.append(",").append(field.getName()).append(" TEXT ");
                    } else if (fieldType.toString().equalsIgnoreCase(Integer.class.getSimpleName().substring(0,3))) {
                        // 整型
                        sql.append(",").append(field.getName()).append(" INTEGER DEFAULT 0 ");
                    } else if (fieldType.toString().equalsIgnoreCase(Boolean.class.getSimpleName())) {
                        // 布尔型
                        sql.append(",").append(field.getName()).append(" INTEGER DEFAULT 0 ");
                    } else if (fieldType.toString().equalsIgnoreCase(Double.class.getSimpleName())) {
                        // 双浮点型
                        sql.append(",").append(field.getName()).append(" REAL ");
                    } else if (fieldType.toString().equalsIgnoreCase(Long.class.getSimpleName())) {
                        // 长整形
                        sql.append(",").append(field.getName()).append(" INTEGER DEFAULT 0 ");
                    } else if (fieldType.toString().equalsIgnoreCase(Float.class.getSimpleName())) {
                        // 浮点型
                        sql.append(",").append(field.getName()).append(" REAL ");
                    }
                }
            }
            // Closes the column list opened after the table name.
            sql.append(')');
            return sql.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any statement throws, setTransactionSuccessful is skipped and endTransaction rolls
        // everything back, so none of these tables is created; the exception is only printed.
        db.beginTransaction();
        try {
            // This statement has no IF NOT EXISTS, so it can only succeed on a database where the
            // message table is absent.
            db.execSQL(MessageContract.createTable());
            // IF NOT EXISTS lets this run again after onUpgrade, which does not drop this table,
            // so saved product history survives a version change.
            db.execSQL("create table if not exists k3_product_record(id integer primary key,name varchar(16),image varchar(120),price varchar(24),datetime long)");

            // 创建表格
            for (Class table : TableRegistry.tables) {
                db.execSQL(createTableSql(table));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            // Dropped first so the plain CREATE TABLE in onCreate can succeed afterwards.
            db.execSQL(MessageContract.dropTable());

            // 删除表格
            for (Class table : TableRegistry.tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table.getSimpleName());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        // Rebuilds only after the drop transaction has ended; onCreate opens its own transaction.
        onCreate(db);
    }
}
