package com.nd.android.smartcan.network.dns;

import java.net.InetAddress;

/**
 * DNS cache. One instance of DnsCache manages one item data.
 *
 */
public final class DnsCache
{
    /**
     * custom cache entry object for extending.
     *
     */
    public class CacheEntry
    {
        /**
         * The expireTime of this item.
         */
        public long expireTime = 0;
        /**
         * The data of this item.
         */
        public InetAddress[] address = null;
        /**
         * The network flag of this item.
         */
        public String networkFlag = "";
        /**
         * check whether this item is valid.
         */
        public boolean isValid() {
            return System.currentTimeMillis() < expireTime;
        }
        
    }

    private static volatile DnsCache instance = null;
    private final int initialCapacity = 8;
    private final int maxCapacity = 32;
    private MemoryCache<String, CacheEntry> cache = null;
    
    /**
     * private constructor.
     */
    private DnsCache() {
        cache = new MemoryCache<String, CacheEntry>(initialCapacity, maxCapacity);
    }

    /**
     * get single instance of DnsCache.
     */
    public static DnsCache getInstance() {
        if (null == instance) {
            synchronized (DnsCache.class) {
                if (null == instance) {
                    instance = new DnsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Get a cache item by host.
     * @param host the host of this item.
     * 
     * @return the value object of this item.
     *  if item is not available, returns null.
     */
    public InetAddress[] getCacheItemByHost(String host) {
        InetAddress[] address = null;
        CacheEntry cacheEntry = cache.get(host);
        if (null != cacheEntry) {
            if (cacheEntry.isValid()) {
                address = cacheEntry.address;
            } else {
                cache.remove(host);
            }
        }
        return address;
    }

    /**
     * Add one cache item into cache.
     * @param host the host of this item.
     * @param address the value of this item.
     * @param expireTime the expire time of this item.
     */
    public void addCache(String host, InetAddress[] address, long expireTime) {
        CacheEntry entry = new CacheEntry();
        entry.expireTime = expireTime;
        entry.address = address;
        if (cache.containsKey(host)) {
            cache.remove(host);
        }
        cache.put(host, entry);
    }
}
