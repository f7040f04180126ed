/*
 * Shows a grid of related videos and reports the chosen one to a callback. setVideoList copies the
 * given Body list, drops entries whose payload has no mp4 renditions, and builds the adapter's
 * model list from the rest in the same order, so a grid position is also an index into mVideoList.
 * A grid tap and jumpToNextVideoIfAvailable both go through selectPayloadAtIndex, which moves the
 * adapter's selected index and passes the taxonomy value and payload to the callback. onCreateView
 * must run before setVideoList, since that is where the adapter is created, and setCallback and
 * setVideoList must both run before any selection.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.VideoGridItemRelatedGridAdapter;
import com.veltavo.apl.interfaces.VideoPlayerRelatedVideosCallback;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.videoplayer.Body;
import com.veltavo.apl.model.videoplayer.Payload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPlayerRelatedVideosGridFragment extends Fragment {

    private VideoGridItemRelatedGridAdapter mAdapter = null;
    private GridView mGrid;
    private List<Body> mVideoList = null;
    private com.veltavo.apl.interfaces.VideoPlayerRelatedVideosCallback mCallback = null;
    private String mTaxonomyNodeValue = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_player_related_videos_grid_fragment, container, false);
        mGrid = (GridView) v.findViewById(R.id.video_player_related_videos_grid);

        mAdapter = new VideoGridItemRelatedGridAdapter(getActivity(), new ArrayList<VideoListItemModel>());
        // Selection starts at the first position, so the first call to jumpToNextVideoIfAvailable
        // moves to index 1.
        mAdapter.setSelectedVideoIndex(0);
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectPayloadAtIndex(i);
            }
        });

        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only on hide/show transitions, so a screen view is tracked each time the
            // fragment becomes visible again.
            TrackingHelper.screenViewRelatedVideosView();
        }
    }

    private void selectPayloadAtIndex(int i) {
        // Indexes the filtered copy, which matches the adapter's order one to one.
        Payload clickedPayload = mVideoList.get(i).getPayload();
        mAdapter.setSelectedVideoIndex(i);
        mCallback.payloadSelected(mTaxonomyNodeValue, clickedPayload);
    }

    public void jumpToNextVideoIfAvailable() {
        // Advances only while the selected index is below the last position: with 5 items and
        // index 3 selected it selects 4, and at index 4 nothing happens. With an empty list the
        // check is 0 < -1, which is false.
        if(mAdapter.getSelectedVideoIndex() < mAdapter.getCount() - 1){
            selectPayloadAtIndex(mAdapter.getSelectedVideoIndex() + 1);
        }
    }

    public void setCallback(com.veltavo.apl.interfaces.VideoPlayerRelatedVideosCallback callback) {
        mCallback = callback;
    }

    public void setVideoList(String taxonomyNodeValue, List<Body> videoList) {
        mTaxonomyNodeValue = taxonomyNodeValue;

        //copy the list so entries can be removed
        mVideoList = new ArrayList(videoList);

        //remove videos without mp4 renditions
        Iterator<Body> iter = mVideoList.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        while (iter.hasNext()) {
            Body body = iter.next();
            // The empty branch keeps the entry; only entries with zero renditions fall to the else
            // branch and are removed.
            if (body.getPayload().getMp4_renditions().size() > 0) {
            } else {
                iter.remove();
            }
        }

        //construct adapter model
        List<VideoListItemModel> videoModelList = new ArrayList<>();
        for (Body body : mVideoList) {
            Payload payload = body.getPayload();
            VideoListItemModel.VideoListItemType type = VideoListItemModel.bodyToVideoListModelType(body);
            VideoListItemModel model = new VideoListItemModel(payload.getHref(), payload.getThumbnail_url(), type, payload.getSeries_title(), payload.getEpisode_title());
            videoModelList.add(model);
        }

        //inject model into adapter
        mAdapter.setModelList(videoModelList);
        // Tells the grid to redraw with the new models.
        mAdapter.notifyDataSetChanged();

    }
}
