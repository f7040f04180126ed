/*
 * Lists featured shows and relays row clicks from the list adapter to the host through
 * ShowsViewFragmentCallback. onCreateView builds a phone or tablet adapter, and every onResume
 * starts a featured-shows fetch that fills that adapter directly. On tablets each resume also
 * fetches the schedule, whose map of next air dates reaches the adapter through
 * ShowAirDatesCallback and triggers a redraw. updateFavorites calls into the adapter, so it works
 * only after onCreateView has created it.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.IScheduleModelDataAdapter;
import com.veltavo.apl.adapters.ShowsViewListAdapter;
import com.veltavo.apl.adapters.ShowsViewListTabletAdapter;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowsViewFragment extends Fragment implements ShowsViewListAdapter.ShowsViewListAdapterCallback {
    public interface ShowsViewFragmentCallback {
        public void onShowClicked(Objects model, boolean goToVideosView);
        public void onScheduleButtonClicked(Objects model);
    }

    /**
     * Receives the schedule fetch result; only the air-dates map is used, while the model list it
     * is also given is ignored.
     */
    public class ShowAirDatesCallback implements IScheduleModelDataAdapter {
        public void setModelList(List modelList) {
            // Not used
        }

        public void setShowAirDatesMap(Map<Integer, Time> showAirDatesMap) {
            mAdapter.setNextAirDates(showAirDatesMap);
            // Notifying the list makes existing rows redraw with the new air dates without
            // reloading the shows.
            mAdapter.notifyDataSetChanged();
        }
    }

    View mRootView = null;
    ListView mListView = null;
    ShowsViewListAdapter mAdapter = null;
    ShowsViewFragmentCallback mCallback = null;
    /**
     * Created in onCreateView, which runs before onResume starts the schedule fetch that reports
     * to it.
     */
    ShowAirDatesCallback mShowAirDatesCallback = null;

    public ShowsViewFragment(){

    }

    public void setCallback(ShowsViewFragmentCallback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.shows_view_fragment, container, false);

        mShowAirDatesCallback = new ShowAirDatesCallback();
        setupCommonUi();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingHelper.screenViewShowsView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list refreshes each time the screen returns; air dates are
        // fetched only on tablets.
        loadShowsFeed();
        if (ScreenInformation.isTablet(getActivity()))
            loadShowAirDatesMap();
    }

    /**
     * Sets up common UI elements
     */
    private void setupCommonUi() {
        mListView = (ListView) mRootView.findViewById(R.id.shows_view_list);

        if (!ScreenInformation.isTablet(getActivity())) {
            // Use the standard adapter for Phone
            mAdapter = new ShowsViewListAdapter(getActivity(), new ArrayList());
        }
        else {
            // Use a special tablet list adapter
            mAdapter = new ShowsViewListTabletAdapter(getActivity(), new ArrayList());
        }

        mListView.setAdapter(mAdapter);
        // Delegate click messages from the list view to this fragment
        mAdapter.setCallback(this);
    }

    /**
     * Loads the schedule to get the next air dates of the shows
     */
    private void loadShowAirDatesMap() {
        // Fetches the schedule list under the "schedule" key and delivers the results to
        // mShowAirDatesCallback instead of the list adapter.
        ModelDataProvider provider =
                new ModelDataProvider(
                        FeedListParser.ListType.SCHEDULE_LIST,
                        "schedule",
                        mShowAirDatesCallback,
                        getActivity());

        provider.startDataFetch();
    }

    /**
     * Loads the list of featured shows
     */
    private void loadShowsFeed() {
        // The adapter itself is passed as the receiver, so the fetched featured shows go straight
        // into the list.
        ModelDataProvider provider =
                new ModelDataProvider(
                        FeedListParser.ListType.SHOW_LIST_FEATURED,
                        "featuredshows",
                        mAdapter, getActivity());

        provider.startDataFetch();
    }

    /**
     * ShowsViewListAdapter triggers this
     */
    @Override
    public void onShowClicked(Objects model, boolean goToVideosView) {
       // The click is dropped when the host has not set a callback.
       if (mCallback != null) mCallback.onShowClicked(model, goToVideosView);
    }

    /**
     * ShowsViewListAdapter triggers this
     */
    @Override
    public void onScheduleButtonClicked(Objects model) {
        if (mCallback != null) mCallback.onScheduleButtonClicked(model);
    }

    /**
     * Lets the host refresh the favorite markers in the list after favorites change elsewhere.
     */
    public void updateFavorites() {
        mAdapter.updateFavorites();
    }
}
