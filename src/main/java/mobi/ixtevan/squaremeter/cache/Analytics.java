package mobi.ixtevan.squaremeter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * The object cache: each entry is a serialized object in a file of the cache folder, with a
 * CacheDatabase row (key, file, size, last access) that a CachePolicy judges on every read. It also
 * hands out the preferences kept per class.
 */
public class Analytics
{
    private static Analytics instance;
    private static Context context;

    private final CacheDatabase database;
    private final File folder;

    private Analytics(Context context)
    {
        database = new CacheDatabase(context);
        folder = new File(context.getCacheDir(), "foocache");
        folder.mkdirs();
    }

    public static void init(Context ctx)
    {
        context = ctx.getApplicationContext();
        instance = new Analytics(context);
    }

    /**
     * Null until init has run.
     */
    public static Analytics getInstance()
    {
        return instance;
    }

    /**
     * The preferences of the given class, named after it.
     */
    public static SharedPreferences getPreferences(Class<?> owner)
    {
        return context.getSharedPreferences(owner.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the object stored under key, or null when there is none or the policy does not let
     * it be used. An entry the policy says is not cacheable is dropped; one it says to revalidate
     * is kept but not returned.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, CachePolicy policy)
    {
        CacheRecord record = database.find(key);
        if (record == null)
        {
            return null;
        }
        long now = System.currentTimeMillis();
        CachePolicy.PolicyOptions options = policy.evaluate(record, now);
        if (!options.isCacheable())
        {
            remove(record);
            return null;
        }
        if (options.isRevalidate())
        {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(record.getLocation())))
        {
            T value = (T) in.readObject();
            record.setLastAccess(now);
            database.update(record);
            return value;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Stores value under key, replacing what was there. Returns false when it could not be stored.
     */
    public boolean put(String key, Serializable value)
    {
        CacheRecord record = database.find(key);
        File file = record != null ? new File(record.getLocation()) : new File(folder, UUID.randomUUID().toString());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeObject(value);
        }
        catch (Exception ex)
        {
            return false;
        }
        CacheRecord stored = new CacheRecord(key, file.getPath(), file.length(), System.currentTimeMillis(), 0);
        return (record != null ? database.update(stored) : database.insert(stored)) > 0;
    }

    /**
     * Drops every entry.
     */
    public void reset()
    {
        database.deleteAll();
        File[] files = folder.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                file.delete();
            }
        }
    }

    private void remove(CacheRecord record)
    {
        database.delete(record.getResource());
        new File(record.getLocation()).delete();
    }
}
