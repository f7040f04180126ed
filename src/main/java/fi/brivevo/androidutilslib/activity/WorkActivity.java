package fi.brivevo.androidutilslib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.context.WorkContextProvider;
import fi.brivevo.androidutilslib.message.OnPauseMessage;
import fi.brivevo.androidutilslib.message.OnResumeMessage;

/**
 * Activity with its own {@link WorkContext}, a child of the application's one (the application
 * must be a WorkContextProvider, such as WorkApplication). Its resumes and pauses are posted to
 * that context; work running in it is cancelled when the activity finishes or is destroyed, not
 * on a plain pause.
 */
public class WorkActivity extends FragmentActivity implements WorkContextProvider {
    private WorkContext mWorkContext;

    /**
     * Creates the activity's WorkContext, ready as soon as this returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWorkContext = new WorkContext(((WorkContextProvider) getApplication()).getWorkContext(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWorkContext.postMessage(new OnResumeMessage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWorkContext.postMessage(new OnPauseMessage(isFinishing()));
    }

    /**
     * Cancels the work still running in this context (as a finishing pause does) and releases the
     * context.
     */
    @Override
    protected void onDestroy() {
        mWorkContext.postMessage(new OnPauseMessage(true));
        mWorkContext.release();
        super.onDestroy();
    }

    @Override
    public WorkContext getWorkContext() {
        return mWorkContext;
    }
}
