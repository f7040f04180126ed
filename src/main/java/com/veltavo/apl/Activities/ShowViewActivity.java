/*
 * Shows one show's details and its video list on one screen, using the show model passed in the
 * launching intent. onCreate wires the toolbar and both fragments and reads the extras, which set
 * the model and header and start the video feed. On phones it then hides one fragment. onResume
 * rebuilds the banner ad for the show and, on phones, starts a schedule fetch. setShowAirDatesMap,
 * one of the adapter callbacks this class implements, uses the resulting map for the schedule
 * button. Toolbar and schedule actions return to MainActivity with the chosen tab attached.
 */
package com.veltavo.apl.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.widget.RelativeLayout;

import com.veltavo.apl.Fragments.ShowDetailsFragment;
import com.veltavo.apl.Fragments.ShowVideosFragment;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.IScheduleModelDataAdapter;
import com.veltavo.apl.freewheel.AdUtils;
import com.veltavo.apl.freewheel.FWBannerAdController;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;
import com.veltavo.apl.widgets.MainToolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ShowViewActivity extends DiscoveryWorkActivity implements MainToolbar.MainToolBarListener, ShowDetailsFragment.ShowDetailsFragmentCallback, IScheduleModelDataAdapter {

    private MainToolbar mMainToolbar = null;
    private ShowDetailsFragment mShowDetailsFragment = null;
    private ShowVideosFragment mShowVideosFragment = null;

    private boolean mGoToVideosView = false;
    private FWBannerAdController mAdController = null;
    private Objects mShowModel = null;

    private ModelDataProvider mShowAirDatesDataProvider = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_view_activity);
        mMainToolbar = (MainToolbar) findViewById(R.id.show_view_main_toolbar);
        mMainToolbar.setListener(this);
        mShowDetailsFragment = (ShowDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.show_details_fragment);
        mShowVideosFragment = (ShowVideosFragment) getSupportFragmentManager().findFragmentById(R.id.show_videos_fragment);
        mShowDetailsFragment.setCallback(this);

        // Must run before the swap and tracking below, since it sets mGoToVideosView and
        // mShowModel; both later steps rely on the extras having supplied the model.
        handleIntentExtras();
        // The first swap uses no-op animations and skips the back stack, so Back leaves the
        // activity instead of undoing this choice.
        if (mGoToVideosView) {
            changeFragment(mShowDetailsFragment, mShowVideosFragment, R.anim.none, R.anim.none, R.anim.none, R.anim.none, false);
        } else {
            changeFragment(mShowVideosFragment, mShowDetailsFragment, R.anim.none, R.anim.none, R.anim.none, R.anim.none, false);
        }

        TrackingHelper.screenViewShowDetailsViewForShowWithName(mShowModel.getName());

    }

    private void loadShowAirDatesMap() {
        // A new provider is created on each call, replacing any earlier reference, so every phone
        // resume triggers a fresh schedule fetch.
        mShowAirDatesDataProvider = new ModelDataProvider(FeedListParser.ListType.SCHEDULE_LIST, "schedule", this, this);
        mShowAirDatesDataProvider.startDataFetch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is rebuilt on every resume. The old reference is simply dropped, and the
        // new one uses an appendix derived from the current show name.
        if(mAdController != null) {
            mAdController = null;
        }
        String adAppendix = AdUtils.parseSiteSectionAppendixFromShowName(mShowModel.getName());
        mAdController = new FWBannerAdController(this, (RelativeLayout) findViewById(R.id.show_activity_ad_banner_container), adAppendix);
        // Only phones fetch air dates, so on tablets the schedule button is not updated from here.
        if (!ScreenInformation.isTablet(this)) {
            loadShowAirDatesMap();
        }
    }

    public void onVideoClicked(VideoListItemModel model){
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        // The current toolbar tab travels with the intent so the player screen can carry the same
        // tab context.
        mMainToolbar.getCurrentFragment().attachTo(intent);
        intent.putExtra(Constants.VIDEO_URL_EXTRA, model.getVideoUrl());
        intent.putExtra(Constants.VIDEO_THUMBNAIL_URL_EXTRA, model.getWebImageUrl());
        intent.putExtra(Constants.VIDEO_EPISODE_NAME_EXTRA, model.getEpisodeTitle());
        startActivity(intent);
    }

    private void handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Objects model = (Objects) extras.get(Constants.SHOW_MODEL_EXTRA);
            mShowModel = model;
            try{
                // If reading the tab from the intent throws IllegalStateException, the header
                // falls back to the Shows tab.
                MainToolbar.MainFragments activeTab = MainToolbar.MainFragments.detachFrom(getIntent());
                mMainToolbar.updateHeaderText(activeTab);
            }  catch(IllegalStateException e) {
                mMainToolbar.updateHeaderText(MainToolbar.MainFragments.SHOWS_FRAGMENT);
            }
            
            // When a model is present, its name replaces the tab header set just above, so the
            // show name is what finally shows.
            if (model != null) {
                mShowDetailsFragment.setModel(model);
                loadVideoFeed(model.getTaxonomy_node_value());
                mMainToolbar.setHeaderText(model.getName());
            } 
            // Defaults to false, so the details fragment is shown first unless the caller asks for
            // videos.
            mGoToVideosView = extras.getBoolean(Constants.SHOW_GO_TO_VIDEOS_VIEW_EXTRA, false);
        }
    }

    private void changeFragment(Fragment fragmentToHide, Fragment fragmentToShow, int enterAnim, int exitAnim, int enterBackAnim, int exitBackAnim,
        boolean toBackStack) {
        // Fragments are only swapped on phones; tablets leave both as they are.
        if (!ScreenInformation.isTablet(this)) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(enterAnim, exitAnim, enterBackAnim, exitBackAnim);
            transaction.hide(fragmentToHide);
            transaction.show(fragmentToShow);
            // Only the play-button path uses the back stack, so Back from videos returns to
            // details.
            if (toBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    private void loadVideoFeed(String taxonomyNodeValue) {
        String taxonomyUrlData;
        try {
            // Both the URL-encoded form and the raw value go to the videos fragment. For example,
            // "a b" becomes "a+b". If encoding fails, an error dialog is shown and no feed is
            // loaded.
            taxonomyUrlData = parseTaxonomyNodevalue(taxonomyNodeValue);
        } catch (UnsupportedEncodingException e) {
            showTaxonomyFeedErrorDialog();
            return;
        }

        if (mShowVideosFragment != null) {
            mShowVideosFragment.startFeedLoading(taxonomyUrlData, taxonomyNodeValue);
        }
    }

    private String parseTaxonomyNodevalue(String taxonomyNodeValue) throws UnsupportedEncodingException {
        return URLEncoder.encode(taxonomyNodeValue, "UTF-8");
    }

    private void showTaxonomyFeedErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, OK is the only way out, and it closes this
        // activity.
        builder.setMessage(R.string.taxonomy_feed_error).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                finish();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onNavigationItemSelected(MainToolbar.MainFragments selectedItem) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity below this one in the task and removes the
        // activities above it, including this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        selectedItem.attachTo(intent);
        startActivity(intent);
    }

    public void onPlayButtonClick() {
        changeFragment(mShowDetailsFragment, mShowVideosFragment, R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
            R.anim.slide_out_to_right, true);
    }

    @Override
    public void onScheduleButtonClick(Objects model) {
        final Intent intent = new Intent(this, MainActivity.class);
        // The show model is forwarded so the schedule tab receives the same show.
        intent.putExtra(Constants.SHOW_MODEL_EXTRA, model);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainToolbar.MainFragments.SCHEDULE_FRAGMENT.attachTo(intent);
        startActivity(intent);
    }

    @Override
    public void setModelList(List modelList) {
        // Not used here
    }

    @Override
    public void setShowAirDatesMap(Map<Integer, Time> showAirDatesMap) {
        Time firstAirDate = null;
        // A null, blank or non-numeric series id leaves firstAirDate null. Otherwise the trimmed
        // id is parsed as an int, so " 123" looks up key 123, and a missing key also yields null.
        // Either way the fragment receives the value.
        if(mShowModel.getSeries_id() != null && mShowModel.getSeries_id().trim().length() != 0) {
            try {
                firstAirDate = showAirDatesMap.get(Integer.parseInt(mShowModel.getSeries_id().trim()));
            } catch (NumberFormatException e) {
            }
        }
        mShowDetailsFragment.updateScheduleButton(firstAirDate);
        
    }
}
