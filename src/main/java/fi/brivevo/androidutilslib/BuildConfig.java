package fi.brivevo.androidutilslib;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
