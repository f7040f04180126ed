/*
 * Waits for two independent events, the remote config load and a timer, each of which sets its own
 * flag and calls handleFinish, which switches to the featured screen only when both flags are
 * true. When the config arrives it updates Constants and tracking, and if the timer is still
 * running it uses the wait to prefetch featured shows, whose list is stored in MainActivity's
 * cache before a schedule prefetch starts. If the timer fires first, the config callback performs
 * the transition itself, and handleFinish cancels a prefetch still in progress. A config error
 * shows a message whose button closes the activity. The host must be both a WorkActivity for the
 * task and a MainActivity for the transition.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.MessageBox;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.IModelDataAdapter;
import com.veltavo.apl.model.appconfig.AppConfig;
import com.veltavo.apl.network.AppConfigTask;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;
import com.veltavo.apl.widgets.MainToolbar;

import fi.brivevo.androidutilslib.activity.WorkActivity;

import java.util.List;

/**
 * Splash screen fragment loads the remote config settings. Once the config is loaded and a
 * 6 second delay has passed, transitions to the featured fragment.
 */
public class SplashScreenFragment extends Fragment {
    /**
     * Kept so handleFinish can cancel the featured prefetch if it has not finished when the
     * transition happens.
     */
    private ModelDataProvider mFeaturedDataProvider = null;
    private boolean mFinishedDelay = false;
    private boolean mFinishedConfig = false;

    public SplashScreenFragment(){
        // empty public constructor required for fragment re-instantiation
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash, container, false);
        // Both flags are reset on every view creation, so a recreated view starts both waits
        // again.
        mFinishedDelay = false;
        mFinishedConfig = false;
        loadRemoteConfig();

        // Create a delay for transition to featured
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the config has not loaded yet, handleFinish does nothing and the later config
                // callback performs the transition.
                mFinishedDelay = true;
                handleFinish();
            }
        }, 6000);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads the remote app config
     */
    private void loadRemoteConfig() {
            String testUrl = Constants.APP_CONFIG_URL_TEST;
            String url = Constants.APP_CONFIG_URL_PROD;

            // The host is cast to WorkActivity to get the work context the task needs.
            WorkActivity activity = (WorkActivity) getActivity();
            AppConfigTask task = new AppConfigTask(activity.getWorkContext(), url) {
                @Override
                protected void onFinishObject(AppConfig result) {

                    // Make sure fetch didn't complete after the fragment has already been replaced
                    if (SplashScreenFragment.this != null) {
                        // A null activity means the fragment is detached, so the result is ignored
                        // and the flags stay unchanged.
                        if (SplashScreenFragment.this.getActivity() != null) {
                            mFinishedConfig = true;
                            // The fetched config is applied to Constants first, and then tracking
                            // is configured and the launch screen is logged.
                            Constants.updateConstantsFromAppConfig(result, getActivity());
                            TrackingHelper.configureAppMeasurement(getActivity());
                            TrackingHelper.screenViewLaunchScreen();
                            // While the timer is still running the remaining time is used to
                            // prefetch; once it has fired, the transition happens at once with no
                            // prefetch.
                            if (!mFinishedDelay) {
                                prefetch();
                            } else {
                                handleFinish();
                            }
                        }
                    }
                }

                @Override
                protected void onError() {
                    if (SplashScreenFragment.this.getActivity() != null) {
                        // The dialog's button closes the activity, so a failed config load ends
                        // the app at the splash screen.
                        MessageBox.displayMessage(getActivity(),
                                R.string.error_network_problem_title,
                                R.string.error_network_problem_message,
                                new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().finish();
                                    }
                                });
                    }
                }
            };

            // Caching with the lifetime from Constants, in seconds, lets a launch within that time
            // reuse a stored config.
            task.setCacheEnabled(true);
            task.setCacheLifeTime(Constants.DISCOVERY_APP_CONFIG_CACHE_LIFETIME_SECONDS);
            task.start();
    }

    /**
     * Handles transition to featured fragment/screen
     */
    private void handleFinish() {
        // Whichever event arrives second performs the transition: with the config at 2 s and the
        // timer at 6 s, the timer's call finds both flags true.
        if (mFinishedConfig && mFinishedDelay) {

            // Cancel any ongoing loading of feature
            if (mFeaturedDataProvider != null && !mFeaturedDataProvider.isFinished())
                mFeaturedDataProvider.cancelDataFetch();

            MainActivity activity = (MainActivity) getActivity();
            // The activity is null once the fragment is detached, and then no fragment switch is
            // attempted.
            if (activity != null)
                activity.showNewFragment(MainToolbar.MainFragments.FEATURED_FRAGMENT);
        }
    }

    /**
     * Prefetch network data for more responsive app
     */
    private void prefetch() {
        mFeaturedDataProvider =
                new ModelDataProvider(
                        FeedListParser.ListType.SHOW_LIST_FEATURED,
                        "featuredshows",
                        new IModelDataAdapter() {
                            @Override
                            public void setModelList(List modelList) {
                                // The featured list is stored in MainActivity's buy cache first,
                                // and only then is the schedule prefetch chained; neither runs if
                                // the fetch is cancelled before it completes.
                                MainActivity.setShowBuyCache(modelList);
                                ModelDataProvider.prefetchScheduleFeed(getActivity());
                            }
                        }, getActivity());
        mFeaturedDataProvider.startDataFetch();
    }
}
