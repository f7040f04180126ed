package fi.brivevo.androidutilslib.message;

/**
 * Message indicating that the application is exiting.
 */
public class OnAppExitMessage {
}
