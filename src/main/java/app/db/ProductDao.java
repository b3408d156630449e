/*
 * Keeps a product browsing history in k3_product_record, keyed by product id and stamped with the
 * save time in milliseconds. saveProduct inserts new ids and updates known ones, refreshing the
 * stamp. listAll returns rows newest first, and trimHistory keeps the 50 newest stamps. A shared
 * instance comes from getInstance, and each method gets its own database handle from the helper.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductDao {

    /**
     * Opened on the application object, so no activity context is held.
     */
    DatabaseHelper dbHelper;

    public ProductDao() {
        dbHelper = new DatabaseHelper(K3Application.getInstance());
    }

    private static ProductDao instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static ProductDao getInstance() {
        if (instance == null) {
            instance = new ProductDao();
        }
        return instance;
    }

    /**
     * Deletes rows whose id equals the argument and returns how many were removed, or 0 if none
     * matched.
     */
    public int deleteById(String product_id) {
        String whereClause = "id=?";
        String whereArg[] = new String[]{product_id};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete("k3_product_record", whereClause, whereArg);
        db.close();
        return count;
    }


    /**
     * 清理
     */
    public void trimHistory() {
        // Reads every stamp, newest first, into memory before deciding what to delete.
        String columns[] = new String[]{"datetime"};
        List<Long> dates = new ArrayList();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("k3_product_record", columns, null, null, null, null, "datetime desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                dates.add(cursor.getLong(cursor.getColumnIndex("datetime")));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();

        // dates.get(49) is the 50th newest stamp. With 60 rows, the 10 rows older than it are
        // deleted. Rows sharing that exact stamp are kept, so more than 50 can remain.
        if (dates.size() > 50) {
            db.delete("k3_product_record", "datetime<?", new String[]{String.valueOf(dates.get(49))});
        }
        db.close();
    }


    /**
     * 保存
     */
    public long saveProduct(Product product) {
        // Looks up the id first so this method never inserts the same id twice. On insert it
        // returns the new row id, or -1 if the insert fails; on update it returns the number of
        // rows changed. The meaning of the result therefore depends on the branch taken.
        Product existing = findById(product.getId());
        if (existing == null) {
            ContentValues values = new ContentValues(5);
            values.put("id", product.getId());
            values.put("name", product.getBrand());
            values.put("image", product.getIndex_image());
            values.put("price", product.getPrice());
            // Milliseconds since the epoch; listAll and trimHistory order by this value.
            values.put("datetime", System.currentTimeMillis());

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowid = db.insert("k3_product_record", null, values);
            db.close();
            return rowid;
        } else {
            return updateProduct(product);
        }
    }


    /**
     * 查找
     *
     * @param product_id
     */
    public Product findById(String product_id) {
        // Returns the first row with this id as a Product, or null when none exists.
        Product product = null;
        String selections[] = new String[]{product_id};
        String columns[] = new String[]{"id", "name", "image", "price", "datetime"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("k3_product_record", columns, "id=?", selections, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int size = cursor.getCount();
            if (size > 0) {
                product = new Product();
                product.setId(cursor.getString(cursor.getColumnIndex("id")));
                product.setBrand(cursor.getString(cursor.getColumnIndex("name")));
                product.setIndex_image(cursor.getString(cursor.getColumnIndex("image")));
                product.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                // datetime is stored as a number but read with getString, so create_time holds the
                // millisecond count as text.
                product.setCreate_time(cursor.getString(cursor.getColumnIndex("datetime")));
                cursor.moveToNext();
            }
        }

        if (cursor != null) cursor.close();
        db.close();

        return product;
    }

    /**
     * 查找所有
     */
    public List<Product> listAll() {
        List<Product> products = new ArrayList();
        String columns[] = new String[]{"id", "name", "image", "price", "datetime"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest stamp first; returns an empty list when the table is empty.
        Cursor cursor = db.query("k3_product_record", columns, null, null, null, null, "datetime desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                Product product = new Product();
                product.setId(cursor.getString(cursor.getColumnIndex("id")));
                product.setBrand(cursor.getString(cursor.getColumnIndex("name")));
                product.setIndex_image(cursor.getString(cursor.getColumnIndex("image")));
                product.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                product.setCreate_time(cursor.getString(cursor.getColumnIndex("datetime")));
                cursor.moveToNext();

                products.add(product);
            }
        }
        if (cursor != null) cursor.close();
        db.close();
        return products;
    }

    /**
     * Counts rows by loading their ids and taking the cursor size; returns 0 for an empty table.
     */
    public int countAll() {
        int count = 0;
        String columns[] = new String[]{"id"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("k3_product_record", columns, null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        if (cursor != null) cursor.close();
        db.close();
        return count;
    }

    /**
     * 更新
     */
    public int updateProduct(Product product) {
        // Updates the row with this product's id and returns the number of rows changed, or 0 if
        // the id is unknown. The new stamp moves the product to the front of listAll and keeps it
        // out of the next trimHistory.
        String whereClause = " id=?";
        String whereArgs[] = new String[]{product.getId()};
        ContentValues values = new ContentValues(4);
        values.put("name", product.getBrand());
        values.put("image", product.getIndex_image());
        values.put("price", product.getPrice());
        values.put("datetime", System.currentTimeMillis());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows = db.update("k3_product_record", values, whereClause, whereArgs);
        return rows;
    }
}
