package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltavo.apl.Activities.ShowViewActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.adapters.VideoGridItemBaseAdapter;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;

import java.util.ArrayList;

/**
 * Grid of one show's videos. The host names the show with startFeedLoading; clicks on a video go
 * to the host, which must be a ShowViewActivity.
 */
public class ShowVideosFragment extends Fragment {
    private GridView mShowVideosGridView = null;
    private VideoGridItemBaseAdapter mShowVideosAdapter = null;
    private ModelDataProvider mShowVideosDataProvider = null;

    /**
     * URL-encoded taxonomy node value of the show, or null until startFeedLoading.
     */
    private String mTaxonomyUrlData = null;

    public ShowVideosFragment() {
        // to have an empty constructor for instantization by the Activity class
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_videos_fragment, container, false);

        mShowVideosAdapter = new VideoGridItemBaseAdapter(getActivity(), new ArrayList<VideoListItemModel>());
        mShowVideosGridView = (GridView) view.findViewById(R.id.show_videos_grid);
        mShowVideosGridView.setAdapter(mShowVideosAdapter);
        mShowVideosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((ShowViewActivity) getActivity()).onVideoClicked((VideoListItemModel) mShowVideosAdapter.getItem(i));
            }
        });

        return view;
    }

    /**
     * The host calls this from its onCreate; the feed is then loaded on every resume, so a fetch
     * cancelled by a pause is made again.
     *
     * @param taxonomyUrlData URL-encoded taxonomy node value of the show
     * @param taxonomyNodeValue the same value unencoded
     */
    public void startFeedLoading(String taxonomyUrlData, String taxonomyNodeValue) {
        mTaxonomyUrlData = taxonomyUrlData;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTaxonomyUrlData != null)
            loadShowVideosFeed();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mShowVideosDataProvider != null)
            mShowVideosDataProvider.cancelDataFetch();
    }

    private void loadShowVideosFeed() {
        // The encoded value also names the cache file, since the raw one may contain a '/'.
        mShowVideosDataProvider = new ModelDataProvider(FeedListParser.ListType.VIDEO_LIST_SHOW_VIDEOS, mTaxonomyUrlData, mTaxonomyUrlData, mShowVideosAdapter, getActivity());
        mShowVideosDataProvider.startDataFetch();
    }
}
