/*
 * Keeps cache records in one SQLite table keyed by resource, handing schema creation and upgrade
 * to the schema helper. Writes share one column mapping; lookups and bulk deletion swallow
 * database errors and return null or zero, while insert, update and single delete let them
 * propagate.
 */
package mobi.ixtevan.squaremeter.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class CacheDatabase extends SQLiteOpenHelper
{
    public CacheDatabase(Context context)
    {
        // Database file name and schema version; raising the version triggers onUpgrade, which
        // drops every cached row.
        super(context, "foocache", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        CacheSchema.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        CacheSchema.upgradeTable(db, oldVersion, newVersion);
    }

    public long insert(CacheRecord record)
    {
        // insertOrThrow throws if the resource already exists, because resource is the primary
        // key; existing rows must go through update instead.
        return getWritableDatabase().insertOrThrow("cache", null, toValues(record));
    }

    public long update(CacheRecord record)
    {
        // Returns the number of rows changed, which is zero when no row has this resource.
        return getWritableDatabase().update("cache", toValues(record), "resource=?", new String[]{record.getResource()});
    }

    public long delete(String resource)
    {
        return getWritableDatabase().delete("cache", "resource=?", new String[]{resource});
    }

    private ContentValues toValues(CacheRecord record)
    {
        ContentValues values = new ContentValues();
        values.put("resource", record.getResource());
        // Numbers are stored as strings to match the text columns; SQLite's numeric conversion
        // lets find read them back with getLong.
        values.put("life", String.valueOf(record.getLife()));
        values.put("location", record.getLocation());
        values.put("lastaccess", String.valueOf(record.getLastAccess()));
        values.put("size", String.valueOf(record.getSize()));
        return values;
    }

    public CacheRecord find(String resource)
    {
        try
        {
            Cursor cursor = getReadableDatabase().query("cache", new String[]{"resource", "location", "size", "lastaccess", "life"}, "resource=?", new String[]{resource}, null, null, null);
            CacheRecord record = null;
            // At most one row can match because resource is the primary key; no match leaves the
            // result null.
            if (cursor.moveToFirst())
            {
                String res = cursor.getString(cursor.getColumnIndex("resource"));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                long size = cursor.getLong(cursor.getColumnIndex("size"));
                long lastaccess = cursor.getLong(cursor.getColumnIndex("lastaccess"));
                long life = cursor.getLong(cursor.getColumnIndex("life"));
                record = new CacheRecord(res, location, size, lastaccess, life);
            }
            cursor.close();
            return record;
        }
        catch (Exception ex)
        {
        }
        return null;
    }

    public ArrayList<CacheRecord> findAll()
    {
        try
        {
            Cursor cursor = getReadableDatabase().query("cache", new String[]{"resource", "location", "size", "lastaccess", "life"}, null, null, null, null, null);
            ArrayList<CacheRecord> records = new ArrayList<>();
            if (cursor.moveToFirst())
            {
                do
                {
                    String res = cursor.getString(cursor.getColumnIndex("resource"));
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    long size = cursor.getLong(cursor.getColumnIndex("size"));
                    long lastaccess = cursor.getLong(cursor.getColumnIndex("lastaccess"));
                    long life = cursor.getLong(cursor.getColumnIndex("life"));
                    CacheRecord record = new CacheRecord(res, location, size, lastaccess, life);
                    records.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return records;
        }
        catch (Exception ex)
        {
            // Null here means the query failed, unlike an empty list, which means the table has no
            // rows.
            return null;
        }
    }

    public long deleteAll()
    {
        try
        {
            // The where clause "1" matches every row, so the return value is the count of deleted
            // rows.
            return getWritableDatabase().delete("cache", "1", null);
        }
        catch (Exception ex)
        {
        }
        return 0;
    }

}
