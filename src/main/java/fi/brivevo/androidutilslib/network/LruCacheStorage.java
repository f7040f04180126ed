/*
 * In-memory storage for Apache HttpClient's caching layer. Each entry is serialized to bytes and
 * kept in an LRU map keyed by the MD5 hex digest of its URL, and eviction follows the total byte
 * size. getInstance lazily builds one shared instance, and getConfig exposes the static
 * CacheConfig whose limits also size the map. Every public operation is synchronized on the
 * instance, which keeps updateEntry's read, callback and write sequence atomic with respect to
 * other calls.
 */
package fi.brivevo.androidutilslib.network;

import android.support.v4.util.LruCache;
import android.util.Log;

import fi.brivevo.androidutilslib.util.HashDigest;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.client.cache.HttpCacheStorage;
import org.apache.http.client.cache.HttpCacheUpdateCallback;
import org.apache.http.client.cache.HttpCacheUpdateException;
import org.apache.http.impl.client.cache.CacheConfig;
import org.apache.http.impl.client.cache.DefaultHttpCacheEntrySerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LruCacheStorage implements HttpCacheStorage {
	
	/**
	 * Durations in milliseconds, each built from the one below; a day is 24*60*60*1000 =
	 * 86,400,000 ms. They are compile-time constants, so the qualified forward references still
	 * get their final values.
	 */
	public static final long LIFETIME_INFINITE = 100L * LruCacheStorage.LIFETIME_YEAR;
	public static final long LIFETIME_YEAR = 365L * LruCacheStorage.LIFETIME_DAY;
	public static final long LIFETIME_WEEK = 7L * LruCacheStorage.LIFETIME_DAY;
	public static final long LIFETIME_DAY = 24L * LruCacheStorage.LIFETIME_HOUR;
	public static final long LIFETIME_HOUR = 60L * LruCacheStorage.LIFETIME_MINUTE;		
	public static final long LIFETIME_MINUTE = 60L * LruCacheStorage.LIFETIME_SECOND;
	public static final long LIFETIME_SECOND = 1000L;
		
	private static final int MAX_OBJECT_SIZE = 128 * 1024;
	
	private static LruCacheStorage sInstance = null;
	private static final CacheConfig sConfig = createCacheConfig();
	
	private static CacheConfig createCacheConfig() {
		CacheConfig config = new CacheConfig();
		config.setMaxCacheEntries(1000);
		config.setMaxObjectSize(MAX_OBJECT_SIZE);
		config.setHeuristicCachingEnabled(true);
		// The lifetime is given in seconds: ten minutes for responses that fall under heuristic
		// caching.
		config.setHeuristicDefaultLifetime(10L*60L);
		// As a shared cache it leaves out responses marked private, as HTTP requires of shared
		// caches.
		config.setSharedCache(true);
		return config;
	}
	
	public static synchronized LruCacheStorage getInstance() {
		if (sInstance == null) {
			sInstance = new LruCacheStorage();
		}
		return sInstance;
	}

	private static class StorageEntry {
		public byte[] data;
	}
		
	private DefaultHttpCacheEntrySerializer serializer = new DefaultHttpCacheEntrySerializer();
	
	private LruCache<String, StorageEntry> mLruCache;	
	
	public LruCacheStorage() {
		// The byte budget is entry count times the per-object limit: 1000 * 131,072 = 131,072,000
		// bytes, about 125 MiB. sizeOf charges each entry its serialized length, so eviction
		// follows this byte total.
		int cacheSize = (int)(sConfig.getMaxCacheEntries() * sConfig.getMaxObjectSize());		
		mLruCache = new LruCache<String, StorageEntry>(cacheSize) {
			@Override
			protected int sizeOf(String key, StorageEntry value) {
				return value.data.length;
			}
		};
	}
	
	public synchronized CacheConfig getConfig() {
		return sConfig;
	}
	
	@Override
	public synchronized HttpCacheEntry getEntry(String url) throws IOException {
		// A miss returns null, which HttpCacheStorage reads as "not cached".
		StorageEntry entry = mLruCache.get(keyToHash(url));
		HttpCacheEntry entryOut = null;
		if (entry != null) {
			// Each hit deserializes a new entry from the stored bytes, so callers never hold the
			// cached object itself.
			entryOut = serializer.readFrom(new ByteArrayInputStream(entry.data));	
			Log.d("CACHE", "OK GET n:" + url);
		} else {
			Log.d("CACHE", "FAIL GET:" + url);
		}
		return entryOut;
	}
	
	@Override
	public synchronized void putEntry(String url, HttpCacheEntry entry) throws IOException {
		Log.d("CACHE", "PUT:" + url);
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serializer.writeTo(entry, bos);
		StorageEntry storageEntry = new StorageEntry();
		storageEntry.data = bos.toByteArray();
		
		// This replaces any entry under the same hash; LruCache evicts least-recently-used entries
		// until the total is back within budget.
		mLruCache.put(keyToHash(url), storageEntry);
	}

	@Override
	public synchronized void removeEntry(String url) throws IOException {
		Log.d("CACHE", "REMOVE:" + url);
		mLruCache.remove(keyToHash(url));
	}

	@Override
	public synchronized void updateEntry(String key, HttpCacheUpdateCallback callback) throws IOException,
			HttpCacheUpdateException {
		Log.d("CACHE", "UPDATE:" + key);
		
		// This already runs under the instance lock, and the nested synchronized calls re-enter
		// it, so no other thread can change the entry between the read and the write. A missing
		// entry reaches the callback as null.
		HttpCacheEntry origEntry = getEntry(key);
		HttpCacheEntry updatedEntry = callback.update(origEntry);
		removeEntry(key);
		putEntry(key, updatedEntry);
	}
	
	private String keyToHash(String url) {
		// A new digest is made on each call, so no hashing state is shared between calls.
		HashDigest digest = new HashDigest("MD5");
        digest.update(url);
        return digest.hexDigest();
	}
	
	
}
