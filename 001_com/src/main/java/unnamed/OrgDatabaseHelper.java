/*
 * Keeps one SQLiteOpenHelper per database path in a static map and hands it out through
 * getInstance. It creates every table of OrgContent.TABLES when the file is new.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.hrtx.service.organization.OrgContent;
import com.tencent.hrtx.service.organization.OrgProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The SQLite database of OrgProvider's tables (OrgContent) under one name, the account whose
 * organisation it holds; one helper per database file.
 */
public class OrgDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Keyed by full file path, and touched only inside the synchronized getInstance.
     */
    private static final Map<String, OrgDatabaseHelper> helpers = new HashMap<String, OrgDatabaseHelper>();

    private OrgDatabaseHelper(Context context, String fileName) {
        super(context, fileName, null, OrgProvider.DATABASE_VERSION);
    }

    public static synchronized OrgDatabaseHelper getInstance(Context context, String name) {
        // The name becomes the file name; for example, name "x" gives "org_x.db" in the app's
        // database folder.
        String fileName = "org_" + name + ".db";
        String path = context.getDatabasePath(fileName).getPath();
        OrgDatabaseHelper helper = helpers.get(path);
        if (helper == null) {
            // The application context is kept rather than the caller's, because the static map
            // holds the helper for the life of the process.
            helper = new OrgDatabaseHelper(context.getApplicationContext(), fileName);
            helpers.put(path, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created, with one CREATE statement per table.
        for (OrgContent.Table table : OrgContent.TABLES) {
            db.execSQL(table.getCreateString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
