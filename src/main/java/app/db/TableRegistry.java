/*
 * Classes whose tables DatabaseHelper creates by reflection and drops on upgrade; declared empty.
 */
package app.db;

public class TableRegistry {

    @SuppressWarnings("unchecked")
    public static final Class[] tables = new Class[]{
    };
}
