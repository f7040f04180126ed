/*
 * Shows featured shows and the latest videos, each filled from its own feed through
 * ModelDataProvider. On tablets both lists are ViewPagerAdapter pages that report clicks to this
 * fragment's PlayItemCallback methods, which start ShowViewActivity or VideoPlayerActivity. On
 * phones they are grids under two category buttons that show one at a time and forward clicks to
 * MainActivity. onCreateView sets up only one of the two layouts, and onResume refetches both
 * feeds into whichever adapters it created.
 */
package com.veltavo.apl.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.Activities.ShowViewActivity;
import com.veltavo.apl.Activities.VideoPlayerActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.IModelDataAdapter;
import com.veltavo.apl.adapters.ShowFeaturedItemAdapter;
import com.veltavo.apl.adapters.VideoGridItemBaseAdapter;
import com.veltavo.apl.adapters.ViewPagerAdapter;
import com.veltavo.apl.interfaces.PlayItemCallback;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;
import com.veltavo.apl.widgets.CategoryButton;
import com.veltavo.apl.widgets.MainToolbar;

import java.util.ArrayList;

public class FeaturedViewFragment extends Fragment implements PlayItemCallback {
    View mRootView = null;

    GridView mFeaturedShowsGridView = null;
    LinearLayout mFeaturedShowsLayout = null;

    GridView mLatestVideosGridView = null;
    LinearLayout mLatestVideosLayout = null;

    /**
     * Phone adapters stay null on tablets and pager adapters stay null on phones; the load methods
     * use this to pick their target.
     */
    VideoGridItemBaseAdapter mLatestVideosAdapter = null;
    ShowFeaturedItemAdapter mFeaturedShowsPhoneAdapter = null;

    ViewPagerAdapter mLatestVideosPagerAdapter = null;
    ViewPagerAdapter mFeaturedShowsTabletAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.featured_view_fragment, container, false);

        if (ScreenInformation.isTablet(this.getActivity()))
            setupTabletUi();
        else
            setupPhoneUi();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingHelper.screenViewFeaturedScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMostRecentVideosFeed();
        loadFeaturedShowsFeed();
    }

    private void setupTabletUi() {
        ViewPager featuredShowsPager = (ViewPager) mRootView.findViewById(R.id.featured_shows_pager);
        ViewPager mostRecentVideosPager = (ViewPager) mRootView.findViewById(R.id.most_popular_videos_pager);

        // The boolean and count differ between the two pagers and are handled inside
        // ViewPagerAdapter; both pagers start with empty lists that the feeds fill.
        mFeaturedShowsTabletAdapter = new ViewPagerAdapter(getActivity(), new ArrayList<>(), false, 4);
        featuredShowsPager.setAdapter(mFeaturedShowsTabletAdapter);
        // Pager item clicks come back to onShowClicked and onVideoClicked below.
        mFeaturedShowsTabletAdapter.setCallback(this);

        mLatestVideosPagerAdapter = new ViewPagerAdapter(getActivity(), new ArrayList<>(), true, 5);
        mostRecentVideosPager.setAdapter(mLatestVideosPagerAdapter);
        mLatestVideosPagerAdapter.setCallback(this);
    }

    private void setupPhoneUi() {
        mLatestVideosLayout = (LinearLayout) mRootView.findViewById(R.id.latest_videos_grid_wrapper);
        mLatestVideosGridView = (GridView) mRootView.findViewById(R.id.latest_videos_grid);
        // Starts empty; loadMostRecentVideosFeed fills it on each resume.
        mLatestVideosAdapter = new VideoGridItemBaseAdapter(getActivity(), new ArrayList<>());
        mLatestVideosGridView.setAdapter(mLatestVideosAdapter);
        // Phone grid clicks skip this fragment's callbacks and go to the host, which must be a
        // MainActivity.
        mLatestVideosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((MainActivity) getActivity()).onVideoClicked((VideoListItemModel) mLatestVideosAdapter.getItem(i));
            }
        });

        mFeaturedShowsLayout = (LinearLayout) mRootView.findViewById(R.id.featured_shows_grid_wrapper);
        mFeaturedShowsGridView = (GridView) mRootView.findViewById(R.id.featured_shows_grid);
        mFeaturedShowsPhoneAdapter = new ShowFeaturedItemAdapter(getActivity(), new ArrayList<>());
        mFeaturedShowsGridView.setAdapter(mFeaturedShowsPhoneAdapter);
        mFeaturedShowsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((MainActivity) getActivity()).onShowClicked((Objects) mFeaturedShowsPhoneAdapter.getItem(i), false);
            }
        });

        final CategoryButton featuredShowsButton = (CategoryButton) mRootView.findViewById(R.id.featured_shows_button);
        final CategoryButton latestVideosButton = (CategoryButton) mRootView.findViewById(R.id.latest_videos_button);
        // Featured shows is the first tab, matching the visibility set at the end of this method.
        featuredShowsButton.setActive();
        featuredShowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featuredShowsButton.setActive();
                latestVideosButton.setInactive();
                onFeaturedShowsButtonClick(v);
            }
        });

        latestVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featuredShowsButton.setInactive();
                latestVideosButton.setActive();
                onLatestVideosButtonClick(v);
            }
        });

        // The View argument is not used, so null is fine here.
        onFeaturedShowsButtonClick(null);
    }

    private void loadMostRecentVideosFeed() {
        // Only one of these is non-null, depending on which setup onCreateView ran; both types can
        // be passed as an IModelDataAdapter.
        IModelDataAdapter adapter = mLatestVideosAdapter != null ? mLatestVideosAdapter : mLatestVideosPagerAdapter;
        // Runs on every resume, so the list is refetched each time the screen comes back.
        ModelDataProvider provider = new ModelDataProvider(FeedListParser.ListType.VIDEO_LIST_MOST_RECENT_VIDEOS, "mostrecent", adapter, getActivity());
        provider.startDataFetch();
    }

    private void loadFeaturedShowsFeed() {
        IModelDataAdapter adapter = mFeaturedShowsPhoneAdapter != null ? mFeaturedShowsPhoneAdapter : mFeaturedShowsTabletAdapter;
        ModelDataProvider provider = new ModelDataProvider(FeedListParser.ListType.SHOW_LIST_FEATURED, "featuredshows", adapter, getActivity());
        provider.startDataFetch();
    }

    /**
     * Phone-only; on tablets both layouts are null.
     */
    public void onFeaturedShowsButtonClick(View v) {
        mFeaturedShowsLayout.setVisibility(View.VISIBLE);
        mLatestVideosLayout.setVisibility(View.GONE);
    }

    public void onLatestVideosButtonClick(View v) {
        mFeaturedShowsLayout.setVisibility(View.GONE);
        mLatestVideosLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowClicked(Objects model, boolean goToVideosView) {
        Intent intent = new Intent(getActivity(), ShowViewActivity.class);
        intent.putExtra(Constants.SHOW_MODEL_EXTRA, model);
        intent.putExtra(Constants.SHOW_GO_TO_VIDEOS_VIEW_EXTRA, goToVideosView);
        MainToolbar.MainFragments.SHOWS_FRAGMENT.attachTo(intent);
        startActivity(intent);
    }

    @Override
    public void onVideoClicked(VideoListItemModel model) {
        // The player gets only the video URL, thumbnail URL and episode title as extras, not the
        // model itself.
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra(Constants.VIDEO_URL_EXTRA, model.getVideoUrl());
        intent.putExtra(Constants.VIDEO_THUMBNAIL_URL_EXTRA, model.getWebImageUrl());
        intent.putExtra(Constants.VIDEO_EPISODE_NAME_EXTRA, model.getEpisodeTitle());
        MainToolbar.MainFragments.VIDEOS_FRAGMENT.attachTo(intent);
        startActivity(intent);
    }
}
