package fi.brivevo.androidutilslib.config;

/**
 * Global configuration for Android utility library 
 */
public class AndroidUtilsLibConfig {
    public static class Task {
        public static boolean ENABLE_LOGGING = true;

        /**
         * A null tag leaves the choice of log tag to the code reading it.
         */
        public static String DEFAULT_LOG_TAG = null;
        
        public static String DEFAULT_USER_AGENT = "Android mobile";
    }

    public static class Cache {
        public static String DEFAULT_CACHE_DIR_NAME = ".taskcache";

        /* Disk cache size in bytes */
        public static long DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024;

        /* Memory cache size in bytes */
        public static int DEFAULT_MEMORY_CACHE_SIZE = 0;

        /* Maximum size of a cached object (in bytes) */
        public static int DEFAULT_MAX_CACHED_OBJECT_SIZE = 512 * 1024;

        /* Default maximum time for storing an item in cache in seconds*/
        public static long DEFAULT_CACHE_LIFETIME_SECONDS = 30*60;

        public static class Bitmap {
            /// Maximum memory cache memory size
            public static int DEFAULT_BITMAP_CACHE_SIZE = 1 * 1024 * 1024;
            /// Maximum memory size on single bitmap
            public static int DEFAULT_MAX_BITMAP_SIZE = 256 * 1024;
        }
    }
}
