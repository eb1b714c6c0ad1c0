/*
 * Names each database "bmqq_org_<dbName>.db" and inherits drop-and-recreate upgrades, so schema
 * changes erase stored data.
 */
package com.tencent.bmqq.store;

import android.content.Context;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {
    public static final String DB_NAME_PREFIX = "bmqq_org_";

    static final String TAG = "DbOpenHelper";

    public DbOpenHelper(Context context, String dbName) {
        super(context, DB_NAME_PREFIX + dbName + ".db", null);
    }
}
