/*
 * A mutable cache row pairing a resource key and stored location with the size, last-access and
 * lifetime values a policy evaluates; it can take those values from any other entry.
 */
package mobi.ixtevan.squaremeter.cache;

class CacheRecord implements CacheEntry
{
    private String resource;
    private String location;
    private long size;
    private long lastAccess;
    private long life;

    public CacheRecord(String resource, String location, long size, long lastAccess, long life)
    {
        this.resource = resource;
        this.location = location;
        this.size = size;
        this.lastAccess = lastAccess;
        this.life = life;
    }

    /**
     * A null entry leaves size, last access and life at zero.
     */
    public CacheRecord(String resource, String location, CacheEntry entry)
    {
        this.resource = resource;
        this.location = location;
        copyFrom(entry);
    }

    /**
     * Copies the three numeric fields and leaves resource and location unchanged; a null entry is
     * ignored.
     */
    public void copyFrom(CacheEntry entry)
    {
        if (entry != null)
        {
            this.size = entry.getSize();
            this.lastAccess = entry.getLastAccess();
            this.life = entry.getLife();
        }
    }

    public String getResource()
    {
        return this.resource;
    }

    public String getLocation()
    {
        return this.location;
    }

    @Override
    public long getLife()
    {
        return life;
    }

    @Override
    public long getSize()
    {
        return size;
    }

    @Override
    public long getLastAccess()
    {
        return lastAccess;
    }

    public void setLastAccess(long lastaccess)
    {
        this.lastAccess = lastaccess;
    }
}
