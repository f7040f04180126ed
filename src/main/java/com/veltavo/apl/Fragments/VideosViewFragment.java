/*
 * Shows two video grids, full episodes and most recent, each backed by its own adapter that
 * ModelDataProvider fills again on every resume. onCreateView creates both adapters first, then
 * wires either the tablet layout, which shows both grids together, or the phone layout, which
 * shows one grid at a time and switches between them with two category buttons. A tap on any grid
 * passes the adapter's item at that position to MainActivity.onVideoClicked, so the hosting
 * activity must be a MainActivity. The phone-only grid fields stay null on tablets.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.IModelDataAdapter;
import com.veltavo.apl.adapters.VideoGridItemBaseAdapter;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;
import com.veltavo.apl.widgets.CategoryButton;
import com.veltavo.apl.widgets.ExpandableGridView;

import java.util.ArrayList;

public class VideosViewFragment extends Fragment {
    /**
     * Kept so the setup methods can find child views after inflation.
     */
    View mRootView = null;

    /**
     * Set only by setupPhoneUi; null on tablet layouts.
     */
    GridView mFullEpisodesGridView = null;
    VideoGridItemBaseAdapter mFullEpisodesAdapter = null;

    /**
     * Both adapters are created whichever layout is chosen, so the feed loads can always target
     * them.
     */
    VideoGridItemBaseAdapter mMostRecentVideosAdapter = null;
    GridView mMostRecentGridView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.videos_view_fragment, container, false);

        //common setup first
        setupCommonUi();

        if (ScreenInformation.isTablet(getActivity())) {
            setupTabletUi();
        } else {
            setupPhoneUi();
        }

        return mRootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Tracked on every start, including returns from other screens.
        TrackingHelper.screenViewVideosView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches both feeds on each resume into the same adapters, so the grids refresh whenever
        // the fragment comes back.
        loadFullEpisodesFeed();
        loadMostRecentEpisodesFeed();
    }

    private void loadFullEpisodesFeed() {
        IModelDataAdapter adapterInterface = null;
        // Passes null to the provider when the adapter has not been created; onCreateView normally
        // runs before onResume, so the adapter is set by then.
        if (mFullEpisodesAdapter != null) {
            adapterInterface = mFullEpisodesAdapter;
        }
        new ModelDataProvider(FeedListParser.ListType.VIDEO_LIST_FULL_EPISODES, "fullepisodes", adapterInterface, getActivity()).startDataFetch();
    }

    private void loadMostRecentEpisodesFeed() {
        // Passes the adapter field directly, without the null check used for the full-episodes
        // feed.
        new ModelDataProvider(FeedListParser.ListType.VIDEO_LIST_MOST_RECENT_VIDEOS, "mostrecent", mMostRecentVideosAdapter, getActivity()).startDataFetch();
    }

    private void setupCommonUi() {
        mMostRecentVideosAdapter = new VideoGridItemBaseAdapter(getActivity(), new ArrayList<VideoListItemModel>());
        mFullEpisodesAdapter = new VideoGridItemBaseAdapter(getActivity(), new ArrayList<VideoListItemModel>());
    }

    private void setupTabletUi() {
        final LinearLayout fullEpisodesWrapper = (LinearLayout) mRootView.findViewById(R.id.full_episodes_grid_wrapper);
        LinearLayout mostRecentWrapper = (LinearLayout) mRootView.findViewById(R.id.most_popular_videos_grid_wrapper);

        // Applied only to the tablet full-episodes adapter; the phone adapter is left unchanged.
        mFullEpisodesAdapter.alwaysHideFullEpisodesTag();

        ExpandableGridView episodesGrid = (ExpandableGridView) fullEpisodesWrapper.findViewById(R.id.full_episodes_grid_view);
        episodesGrid.setExpanded(true);
        episodesGrid.setAdapter(mFullEpisodesAdapter);
        // Grid position maps straight to the adapter item, which is cast to VideoListItemModel.
        episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).onVideoClicked((VideoListItemModel) mFullEpisodesAdapter.getItem(position));
            }
        });

        ExpandableGridView mostRecentGrid = (ExpandableGridView) mostRecentWrapper.findViewById(R.id.most_popular_videos_grid);
        mostRecentGrid.setExpanded(true);
        mostRecentGrid.setAdapter(mMostRecentVideosAdapter);
        mostRecentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).onVideoClicked((VideoListItemModel) mMostRecentVideosAdapter.getItem(position));
            }
        });
    }

    private void setupPhoneUi() {
        mFullEpisodesGridView = (GridView) mRootView.findViewById(R.id.full_episodes_grid);
        mFullEpisodesGridView.setAdapter(mFullEpisodesAdapter);
        mFullEpisodesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).onVideoClicked((VideoListItemModel) mFullEpisodesAdapter.getItem(position));
            }
        });
        mMostRecentGridView = (GridView) mRootView.findViewById(R.id.most_recent_videos_grid);
        mMostRecentGridView.setAdapter(mMostRecentVideosAdapter);
        mMostRecentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).onVideoClicked((VideoListItemModel) mMostRecentVideosAdapter.getItem(position));
            }
        });


        final CategoryButton fullEpisodesButton = (CategoryButton) mRootView.findViewById(R.id.full_episodes_button);
        final CategoryButton mostRecentButton = (CategoryButton) mRootView.findViewById(R.id.most_recent_videos_button);
        // Starts with full episodes active, matching the visibility set by the call at the end of
        // this method.
        fullEpisodesButton.setActive();
        fullEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button marks itself active and the other inactive, then swaps which grid is
                // visible.
                fullEpisodesButton.setActive();
                mostRecentButton.setInactive();
                onFullEpisodesButtonClick(v);
            }
        });
        mostRecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullEpisodesButton.setInactive();
                mostRecentButton.setActive();
                onMostRecentButtonClick(v);
            }
        });

        // The view argument is unused, so null is enough to apply the initial visibility.
        onFullEpisodesButtonClick(null);
    }

    /**
     * Touches only the phone grids; on a tablet these fields are null.
     */
    public void onFullEpisodesButtonClick(View v) {
        mFullEpisodesGridView.setVisibility(View.VISIBLE);
        mMostRecentGridView.setVisibility(View.GONE);
    }

    public void onMostRecentButtonClick(View v) {
        mFullEpisodesGridView.setVisibility(View.GONE);
        mMostRecentGridView.setVisibility(View.VISIBLE);
    }
}
