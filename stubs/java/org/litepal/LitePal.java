package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for LitePal's entry point (LitePal is not served by any registry). It opens the
 * app's SQLite database, where {@link org.litepal.crud.DataSupport} keeps one table per entity.
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase database;

    /** Tables already created or brought up to date in the open database. */
    public static final Set<String> checkedTables = new HashSet<>();

    /** Called once from the Application: opens (or creates) the database in the app's storage. */
    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        checkedTables.clear();
        database = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return database;
    }
}
