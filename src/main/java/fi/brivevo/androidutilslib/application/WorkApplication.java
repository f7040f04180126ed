package fi.brivevo.androidutilslib.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import fi.brivevo.androidutilslib.activity.WorkActivity;
import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.context.WorkContextProvider;
import fi.brivevo.androidutilslib.message.OnAppExitMessage;

/**
 * Application that owns the application-wide {@link WorkContext}. Work started on it has no
 * Activity and outlives the activities. When the last live {@link WorkActivity} is finished,
 * an {@link OnAppExitMessage} is posted to it (and so to all contexts).
 */
public class WorkApplication extends Application implements WorkContextProvider {
    private WorkContext mWorkContext;
    private int mLiveActivities = 0;

    /**
     * Creates the application's WorkContext. No cache is built here: caches are built on first
     * use, so sizes written into the configuration after this call still apply.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mWorkContext = new WorkContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof WorkActivity) {
                    mLiveActivities++;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // An activity destroyed for a configuration change is not finishing and comes back.
                if (activity instanceof WorkActivity && --mLiveActivities == 0 && activity.isFinishing()) {
                    mWorkContext.postMessage(new OnAppExitMessage());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public WorkContext getWorkContext() {
        return mWorkContext;
    }
}
