/*
 * Hosts the app's main screens as fragments swapped into one container under a shared tag. The
 * fragment comes from the toolbar's navigation listener or from the launching intent, with the
 * splash screen as the fallback. Each non-splash switch shows the toolbar and builds a banner ad
 * controller for that screen's site section. Clicks reported by the shows and schedule fragments
 * open the show or video player activities. A schedule request keeps the chosen show until the
 * schedule fragment reports it has loaded, then scrolls to it.
 */
package com.veltavo.apl.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltavo.apl.Fragments.FavoritesFragmentContainer;
import com.veltavo.apl.Fragments.FeaturedViewFragment;
import com.veltavo.apl.Fragments.ScheduleViewFragment;
import com.veltavo.apl.Fragments.ShowsViewFragment;
import com.veltavo.apl.Fragments.SplashScreenFragment;
import com.veltavo.apl.Fragments.VideosViewFragment;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.DiscoveryObjectJsonSerializator;
import com.veltavo.apl.freewheel.FWBannerAdController;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.model.videoplayer.Payload;
import com.veltavo.apl.widgets.MainToolbar;

import java.util.HashMap;
import java.util.List;

/**
 * The main activity of the application
 *
 * This activity also acts as a listener for actions that require the launching of a dedicated activity
 */
public class MainActivity extends DiscoveryWorkActivity implements ShowsViewFragment.ShowsViewFragmentCallback,
        ScheduleViewFragment.ScheduleViewFragmentCallback {
    /**
     * Static map, shared by all instances, from a show's taxonomy node value to its Google Play
     * download link; filled by setShowBuyCache and read by getShowBuyUrl.
     */
    private static HashMap<String, String> mShowBuyCache = new HashMap<>();
    private MainToolbar mToolbar = null;
    private FWBannerAdController mAdController = null;
    /**
     * Show to scroll to once the schedule finishes loading; set from the launch intent or a
     * schedule button click, and cleared after the scroll.
     */
    private Objects mSelectedShowModel = null;
    /**
     * True from onStop until the next onResume; while it is set, showNewFragment does nothing.
     */
    private boolean isStopped = false;

    @Override
    public void onBackPressed() {
        // The current main fragment's child back stack is popped first, so back leaves nested
        // screens before it leaves the activity.
        Fragment rMainFragment = getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT_TAG);

        if (rMainFragment != null && rMainFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            rMainFragment.getChildFragmentManager().popBackStack();
        } else {
            // Let the default implementation handle back stack
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT_TAG);
        // A shows screen refreshes its favorites on every resume, and a splash screen that was
        // current when the activity stopped is replaced by the featured screen.
        if(fragment.getClass() == ShowsViewFragment.class) {
            ((ShowsViewFragment)fragment).updateFavorites();
        }else if (fragment.getClass() == SplashScreenFragment.class && isStopped) {
            // The flag is cleared before the call because showNewFragment returns early while
            // isStopped is true.
            isStopped = false;
            showNewFragment(MainToolbar.MainFragments.FEATURED_FRAGMENT);
        }
        isStopped = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Subscribe to toolbar actions
        mToolbar = (MainToolbar)findViewById(R.id.main_activity_main_toolbar);
        // Every toolbar navigation selection replaces the main fragment through showNewFragment.
        mToolbar.setListener(new MainToolbar.MainToolBarListener() {
            @Override
            public void onNavigationItemSelected(MainToolbar.MainFragments selectedItem) {
                showNewFragment(selectedItem);
            }
        });
        // Hidden until a fragment other than the splash screen is shown
        mToolbar.setVisibility(View.GONE);
        // Set the default header text
        mToolbar.updateHeaderText(MainToolbar.MainFragments.FEATURED_FRAGMENT);

        // Runs after the toolbar listener is set, because it dispatches a navigation selection
        // through the toolbar.
        initWithFragmentFromIntentBundle();

        Intent intent = getIntent();
        if (intent.getExtras() != null && intent.getExtras().containsKey(Constants.SHOW_MODEL_EXTRA)){
            // Remembered so the schedule can scroll to this show once loaded
            mSelectedShowModel = (Objects) intent.getExtras().get(Constants.SHOW_MODEL_EXTRA);

        }
    }

    @Override
    public void setToolbarHeaderText(String text) {
        if(mToolbar != null) {
            mToolbar.setHeaderText(text);
        }
    }

    @Override
    public void onScheduleLoadingFinished() {
        // Only the first load after a show was remembered scrolls; the field is then cleared so
        // later reloads leave the position alone. The main fragment is cast to
        // ScheduleViewFragment, so this expects the schedule screen to be current.
        if(mSelectedShowModel != null) {
            ScheduleViewFragment scheduleViewFragment = (ScheduleViewFragment) getSupportFragmentManager().findFragmentByTag(Constants.MAIN_FRAGMENT_TAG);
            scheduleViewFragment.scrollToShow(mSelectedShowModel);
            mSelectedShowModel = null;
        }
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }

    /**
     * Checks if an intent with data to open a specific fragment has been received.
     * If not, loads the splash screen fragment as default.
     */
    private void initWithFragmentFromIntentBundle() {
        try {
            // Any IllegalStateException while reading the fragment from the intent or while
            // dispatching it falls back to the splash screen.
            MainToolbar.MainFragments fragment = MainToolbar.MainFragments.detachFrom(getIntent());
            mToolbar.dispatchNavigationItemSelected(fragment);
        } catch (IllegalStateException e) {
            showNewFragment(MainToolbar.MainFragments.SPLASHSCREEN_FRAGMENT);
        }
    }

    /**
     * @param fragmentID fragment ID according to the MainToolBarListener
     * @return returns a new instance of the fragment or null
     */
    private Fragment getFragment(MainToolbar.MainFragments fragmentID) {
        // An ID not matched below leaves the result null, and showNewFragment then performs no
        // transition.
        Fragment rFragment = null;

        if (fragmentID == MainToolbar.MainFragments.SPLASHSCREEN_FRAGMENT)
        {
            rFragment = new SplashScreenFragment();
        }
        else if (fragmentID == MainToolbar.MainFragments.FEATURED_FRAGMENT)
        {
            rFragment = new FeaturedViewFragment();
        }
        else if (fragmentID == MainToolbar.MainFragments.SHOWS_FRAGMENT)
        {
            ShowsViewFragment showsFragment = new ShowsViewFragment();
            rFragment = showsFragment;
            // The shows and schedule fragments report clicks back to this activity through their
            // callback interfaces.
            showsFragment.setCallback(this);

        }
        else if (fragmentID == MainToolbar.MainFragments.VIDEOS_FRAGMENT)
        {
            rFragment = new VideosViewFragment();
        }
        else if (fragmentID == MainToolbar.MainFragments.SCHEDULE_FRAGMENT)
        {
            ScheduleViewFragment scheduleFragment = new ScheduleViewFragment();
            rFragment = scheduleFragment;
            scheduleFragment.setCallback(this);
        }
        else if (fragmentID == MainToolbar.MainFragments.FAVORITES_FRAGMENT)
        {
            FavoritesFragmentContainer fav = new FavoritesFragmentContainer();
            // The favorites container also receives the toolbar's more-apps events.
            mToolbar.setMoreAppsListener(fav);
            rFragment = fav;
        }

        return rFragment;
    }

    public void showNewFragment(MainToolbar.MainFragments newFragmentID){
        if(isStopped){
            // Activity is stopped, skip the transition
            return;
        }

        Fragment fragment = getFragment(newFragmentID);
        if (fragment != null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            // The fixed tag lets onBackPressed, onResume and onScheduleLoadingFinished find the
            // current screen.
            transaction.replace(R.id.main_fragment_container, fragment, Constants.MAIN_FRAGMENT_TAG);
            transaction.commit();
            // The splash screen keeps the toolbar hidden, as it was set in onCreate; any other
            // screen makes it visible.
            if (newFragmentID!= MainToolbar.MainFragments.SPLASHSCREEN_FRAGMENT && !mToolbar.isShown())
            {
                mToolbar.setVisibility(View.VISIBLE);
            }

            if ( newFragmentID!= MainToolbar.MainFragments.SPLASHSCREEN_FRAGMENT)
            {
                findViewById(R.id.main_activity_ad_banner_container).setVisibility(View.VISIBLE);
                if(mAdController!=null)
                    mAdController=null;
                String adSiteSectionAppendix;
                // The ad site section follows the screen. For example, SCHEDULE_FRAGMENT gives
                // SITE_SECTION_SCHEDULE, while FEATURED_FRAGMENT and any unlisted value fall to
                // SITE_SECTION_FEATURED.
                switch(newFragmentID)
                {
                    case FAVORITES_FRAGMENT:
                        adSiteSectionAppendix= Constants.SITE_SECTION_FAVORITES;
                        break;
                    case SCHEDULE_FRAGMENT:
                        adSiteSectionAppendix= Constants.SITE_SECTION_SCHEDULE;
                        break;
                    case SHOWS_FRAGMENT:
                        adSiteSectionAppendix= Constants.SITE_SECTION_SHOWS;
                        break;
                    case VIDEOS_FRAGMENT:
                        adSiteSectionAppendix= Constants.SITE_SECTION_VIDEOS;
                        break;
                    default:
                        adSiteSectionAppendix= Constants.SITE_SECTION_FEATURED;
                        break;
                }
                // A new controller is built on every non-splash switch, even when the same screen
                // is selected again.
                mAdController = new FWBannerAdController(this,(RelativeLayout) findViewById(R.id.main_activity_ad_banner_container),adSiteSectionAppendix);
            }
            else
            {
                findViewById(R.id.main_activity_ad_banner_container).setVisibility(View.GONE);
            }
        }
    }

    public void onVideoClicked(VideoListItemModel model) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        // The toolbar's current fragment is written into the intent, so the player activity
        // receives the main screen it was opened from.
        mToolbar.getCurrentFragment().attachTo(intent);

        intent.putExtra(Constants.VIDEO_URL_EXTRA, model.getVideoUrl());
        intent.putExtra(Constants.VIDEO_THUMBNAIL_URL_EXTRA, model.getWebImageUrl());
        intent.putExtra(Constants.VIDEO_EPISODE_NAME_EXTRA, model.getEpisodeTitle());

        startActivity(intent);
    }

    public void onVideoClicked(Payload payload) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        DiscoveryObjectJsonSerializator js = new DiscoveryObjectJsonSerializator();
        mToolbar.getCurrentFragment().attachTo(intent);

        // This variant passes the whole payload as JSON under VIDEO_PAYLOAD instead of a video
        // URL.
        intent.putExtra(Constants.VIDEO_PAYLOAD, js.toJson(payload));
        intent.putExtra(Constants.VIDEO_THUMBNAIL_URL_EXTRA, payload.getThumbnail_url());
        intent.putExtra(Constants.VIDEO_EPISODE_NAME_EXTRA, payload.getEpisode_title());

        startActivity(intent);
    }

    @Override
    public void onShowClicked(Objects currentModel, boolean goToVideosView) {
        Intent intent = new Intent(this, ShowViewActivity.class);
        mToolbar.getCurrentFragment().attachTo(intent);

        intent.putExtra(Constants.SHOW_MODEL_EXTRA, currentModel);
        intent.putExtra(Constants.SHOW_GO_TO_VIDEOS_VIEW_EXTRA, goToVideosView);

        startActivity(intent);
    }

    @Override
    public void onScheduleButtonClicked(Objects model) {
        // The model is kept here and used by onScheduleLoadingFinished once the schedule screen
        // reports that its data has loaded.
        mSelectedShowModel = model;
        mToolbar.dispatchNavigationItemSelected(MainToolbar.MainFragments.SCHEDULE_FRAGMENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show, although no items are added to it.
        return true;
    }

    private void doSearch(String pSearchStr)
    {
        // Only writes the search string to the verbose log under the SEARCH tag.
        Log.v("SEARCH",pSearchStr);
    }

    private void selectVideo(String pVideoStr)
    {
        Log.v("SELECTED VIDEO",pVideoStr);
    }

    @Override
    public void goToShowVideos(Objects modelData) {
        // Same as a show click, with the go-to-videos flag set to true.
        onShowClicked(modelData, true);
    }

    public static void setShowBuyCache(List<Objects> modelList) {
        // Entries are added or overwritten but never removed; a later show with the same taxonomy
        // value replaces the earlier link.
        for (int i = 0; i < modelList.size(); i++) {
            Objects object = modelList.get(i);
            mShowBuyCache.put(object.getTaxonomy_node_value(), object.getGoogle_play_download_link());
        }
    }

    public static String getShowBuyUrl(String taxonomy_node_value) {
        // Returns null for a taxonomy value that setShowBuyCache has not stored.
        return mShowBuyCache.get(taxonomy_node_value);
    }
}
