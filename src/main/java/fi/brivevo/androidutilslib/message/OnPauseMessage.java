package fi.brivevo.androidutilslib.message;

/**
 * Message indicating that current UI activity gets paused or finished.
 */
public class OnPauseMessage {
    /**
     * finishing is true when the activity is being finished rather than only paused.
     */
    public OnPauseMessage(boolean finishing) {
        mFinishing = finishing;
    }

    public boolean isFinishing() {
        return mFinishing;
    }

    private boolean mFinishing;
}
