/*
 * Holds named integers in an in-memory map shared through one instance, so values last only as
 * long as the process; the map is created on the first put.
 */
package app.session;

import android.content.Context;

import java.util.HashMap;

/**
 * 整数缓存器
 *
 */
public class IntCache {

    private static IntCache instance;
    private HashMap<String, Integer> values;
    private Context context;

    private IntCache(Context context) {
        this.context = context;
    }

    public static IntCache getInstance(Context context) {
        if (instance == null) {
            instance = new IntCache(context);
        }
        return instance;
    }

    public void put(String key, int value) {
        if (values == null) {
            values = new HashMap<>();
        }

        values.put(key, value);
    }

    public void clear() {
        if (values != null) {
            values.clear();
        }
    }

    /**
     * Returns 0 both before any put and for keys never stored, so a stored 0 cannot be told apart
     * from a missing key.
     */
    public int get(String key) {
        if (values == null) {
            return 0;
        }
        if (values.get(key) == null) {
            return 0;
        }
        return values.get(key);
    }

}
