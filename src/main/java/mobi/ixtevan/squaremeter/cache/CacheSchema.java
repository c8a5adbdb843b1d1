/*
 * Creates the cache table with every column stored as text, and upgrades by dropping and
 * recreating it, so all cached rows are lost on any version change.
 */
package mobi.ixtevan.squaremeter.cache;

import android.database.sqlite.SQLiteDatabase;

class CacheSchema
{
    public static void createTable(SQLiteDatabase db)
    {
        String query = "create table cache (resource text primary key not null, life text not null, lastaccess text not null, size text not null, location text not null);";
        db.execSQL(query);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS cache");
        createTable(db);
    }
}
