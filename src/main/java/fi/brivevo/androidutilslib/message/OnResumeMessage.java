package fi.brivevo.androidutilslib.message;

/**
 * Message indicating that current UI activity gets resumed.
 */
public class OnResumeMessage {
}
