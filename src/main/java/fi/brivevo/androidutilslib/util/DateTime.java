package fi.brivevo.androidutilslib.util;

/**
 * Time helpers.
 */
public class DateTime {
    /**
     * Returns the current time in seconds since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }
}
