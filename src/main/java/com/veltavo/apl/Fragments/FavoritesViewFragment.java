/*
 * Shows the user's favorite videos and shows in two grids, each backed by an adapter over
 * FavoritesStorage, with an empty-text view shown instead of a grid that has no items. Tablets get
 * tablet adapters and both grids at once. Phones get phone adapters and two category buttons that
 * show one grid at a time. Clicks on either grid go to onItemClick, which forwards to
 * MainActivity. A long press opens a delete menu, and mDeleteType records its grid between
 * onCreateContextMenu and onContextItemSelected. The schedule feed is fetched with this fragment
 * as receiver, so setShowAirDatesMap can pass next air dates to the show adapter.
 */
package com.veltavo.apl.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.FavoritesPhoneAdapter;
import com.veltavo.apl.adapters.FavoritesTabletAdapter;
import com.veltavo.apl.adapters.IScheduleModelDataAdapter;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.model.videoplayer.Payload;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;
import com.veltavo.apl.widgets.CategoryButton;
import com.veltavo.apl.widgets.ExpandableGridView;
import com.veltavo.apl.widgets.MainToolbar;

import java.util.List;
import java.util.Map;

public class FavoritesViewFragment extends Fragment implements FavoritesTabletAdapter.ItemClickListener, IScheduleModelDataAdapter {

    /**
     * Phone tab to restore when the view is rebuilt; DEFAULT means nothing has been saved yet, so
     * the tab is picked from the item counts.
     */
    enum TabSelection {
        DEFAULT, SHOWS, VIDEOS
    }
    private View mRootView = null;
    private FavoritesPhoneAdapter mVideoAdapter = null;
    private FavoritesPhoneAdapter mShowAdapter = null;
    private TextView mVideoEmpty = null;
    private TextView mShowEmpty = null;
    /**
     * True until the first onResume after onCreateView, so that resume skips refreshing adapters
     * that were just built.
     */
    private boolean mFirstStart = true;
    /**
     * Which grid the open context menu belongs to; null when the menu was raised on any other
     * view.
     */
    private FavoritesStorage.Type mDeleteType = null;
    private GridView mVideoGrid = null;
    private GridView mShowGrid = null;
    /**
     * Phone-only wrappers assigned in setupTabSwitching; they stay null on tablets, so code that
     * reads them must run only on phones, as onStop checks.
     */
    private LinearLayout mVideoLayout = null;
    private LinearLayout mShowLayout = null;
    private TabSelection mTabSelection = TabSelection.DEFAULT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.favorites_view_fragment, container, false);
        mFirstStart = true;

        if (ScreenInformation.isTablet(getActivity())) {
            // The tablet adapter is stored in a FavoritesPhoneAdapter field, so it is a subtype
            // and shares getStorage and setNextAirDates.
            mVideoAdapter = new FavoritesTabletAdapter(getActivity(), FavoritesStorage.Type.VIDEOS);
            mShowAdapter = new FavoritesTabletAdapter(getActivity(), FavoritesStorage.Type.SHOWS);
        }
        else {
            mVideoAdapter = new FavoritesPhoneAdapter(getActivity(), FavoritesStorage.Type.VIDEOS);
            mShowAdapter = new FavoritesPhoneAdapter(getActivity(), FavoritesStorage.Type.SHOWS);
            // Runs before setupViewGrids, but it only needs the adapters' counts, and the adapters
            // already exist.
            setupTabSwitching();
        }

        mVideoEmpty = (TextView) mRootView.findViewById(R.id.favorites_videos_empty_text);
        mShowEmpty = (TextView) mRootView.findViewById(R.id.favorites_shows_empty_text);

        setupViewGrids();
        loadShowAirDatesMap();

        if (ScreenInformation.isTablet(getActivity())) {
            setupTabletAdditions();
        }

        return mRootView;
    }

    /**
     * Fetches the schedule feed so the next air dates of the favorite shows can be displayed.
     */
    private void loadShowAirDatesMap() {
        // Passes this fragment as receiver, so the provider reports back through setModelList and
        // setShowAirDatesMap below.
        ModelDataProvider provider = new ModelDataProvider(FeedListParser.ListType.SCHEDULE_LIST, "schedule", this, getActivity());
        provider.startDataFetch();
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingHelper.screenViewFavoritesView();
    }

    /**
     * Setup view using GridView.
     */
    private void setupViewGrids() {
        mVideoGrid = (GridView) mRootView.findViewById(R.id.favorites_videos);
        mVideoGrid.setAdapter(mVideoAdapter);

        mVideoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FavoritesViewFragment.this.onItemClick(FavoritesStorage.Type.VIDEOS, i);
            }
        });

        mShowGrid = (GridView) mRootView.findViewById(R.id.favorites_shows);
        mShowGrid.setAdapter(mShowAdapter);

        mShowGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FavoritesViewFragment.this.onItemClick(FavoritesStorage.Type.SHOWS, i);
            }
        });

        registerForContextMenu(mVideoGrid);
        registerForContextMenu(mShowGrid);
    }

    /**
     * Only the show adapter is given this fragment as its listener.
     */
    private void setupTabletAdditions() {
        // On tablets both grid ids must be ExpandableGridView in the layout, or these casts throw
        // ClassCastException.
        ExpandableGridView egv = (ExpandableGridView) mRootView.findViewById(R.id.favorites_shows);
        egv.setExpanded(true);

        egv = (ExpandableGridView) mRootView.findViewById(R.id.favorites_videos);
        egv.setExpanded(true);

        ((FavoritesTabletAdapter) mShowAdapter).setListener(this);
    }

    private void setupTabSwitching() {
        mShowLayout = (LinearLayout) mRootView.findViewById(R.id.favorites_shows_grid_wrapper);
        mVideoLayout = (LinearLayout) mRootView.findViewById(R.id.favorites_videos_grid_wrapper);
        final CategoryButton showButton = (CategoryButton) mRootView.findViewById(R.id.favorites_shows_button);
        final CategoryButton videoButton = (CategoryButton) mRootView.findViewById(R.id.favorites_videos_button);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showButton.setActive();
                videoButton.setInactive();
                onShowButtonClick();
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showButton.setInactive();
                videoButton.setActive();
                onVideoButtonClick();
            }
        });

        // mTabSelection is an instance field, so a tab saved in onStop is restored when the view
        // is recreated on the same fragment instance.
        if (mTabSelection != TabSelection.DEFAULT) {
            if (mTabSelection == TabSelection.SHOWS) {
                onShowButtonClick();
                showButton.setActive();
            }
            else if (mTabSelection == TabSelection.VIDEOS) {
                onVideoButtonClick();
                videoButton.setActive();
            }
        }
        else {
            int nShows = mShowAdapter.getCount();
            int nVids = mVideoAdapter.getCount();
            // Shows win unless only videos exist: 0 shows and 3 videos opens videos, while 2/0,
            // 0/0 and 2/3 all open shows.
            if (nVids == 0 || (nShows > 0 && nVids > 0)) {
                showButton.setActive();
                onShowButtonClick();
            }
            else {
                videoButton.setActive();
                onVideoButtonClick();
            }
        }
    }

    /**
     * Valid only on phones, where setupTabSwitching assigned both layouts.
     */
    public void onShowButtonClick() {
        mShowLayout.setVisibility(View.VISIBLE);
        mVideoLayout.setVisibility(View.GONE);
    }

    public void onVideoButtonClick() {
        mShowLayout.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tablets have no tabs and null layouts, so the tab is saved only on phones; a show layout
        // that is not visible counts as the videos tab.
        if (!ScreenInformation.isTablet(getActivity())) {
            if (mShowLayout.getVisibility() == View.VISIBLE) {
                mTabSelection = TabSelection.SHOWS;
            }
            else {
                mTabSelection = TabSelection.VIDEOS;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh both adapters, so changes made while the fragment was stopped show
        // up.
        if (!mFirstStart) {
            mVideoAdapter.notifyDataSetChanged();
            mShowAdapter.notifyDataSetChanged();
        }
        else {
            mFirstStart = false;
        }

        // Recomputed on every resume, since counts can differ after the refresh.
        setVis(mVideoAdapter, mVideoGrid, mVideoEmpty);
        setVis(mShowAdapter, mShowGrid, mShowEmpty);

        // Both feeds are prefetched on each resume; what they contain is up to ModelDataProvider.
        ModelDataProvider.prefetchSmallFeeds(getActivity());
        ModelDataProvider.prefetchScheduleFeed(getActivity());
    }

    /**
     * Shows the grid when the adapter has items; otherwise hides it and shows the empty text.
     */
    private static void setVis(BaseAdapter adapter, GridView grid, TextView empty) {
        if (adapter.getCount() == 0) {
            grid.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
        else {
            grid.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Cleared first, so a menu from an unrelated view never carries an old delete target.
        mDeleteType = null;

        if (v == mVideoGrid || v == mShowGrid) {
            MenuInflater inflater = getActivity().getMenuInflater();
            // For grids the menu info is an AdapterContextMenuInfo whose position is the
            // long-pressed item.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            inflater.inflate(R.menu.favorites_delete, menu);

            String title = null;
            if (v == mVideoGrid) {
                mDeleteType = FavoritesStorage.Type.VIDEOS;
                Payload payload = (Payload) mVideoAdapter.getItem(info.position);
                // The title names the item through the favorites_delete_title format string.
                title = String.format(getString(R.string.favorites_delete_title), payload.getEpisode_title());
            }
            else if (v == mShowGrid)
            {
                mDeleteType = FavoritesStorage.Type.SHOWS;
                Objects show = (Objects) mShowAdapter.getItem(info.position);
                title = String.format(getString(R.string.favorites_delete_title), show.getName());
            }

            menu.setHeaderTitle(title);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // Handles only menus this fragment raised for its two grids; everything else goes to the
        // default handler.
        if (mDeleteType == FavoritesStorage.Type.VIDEOS || mDeleteType == FavoritesStorage.Type.SHOWS) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            if (mDeleteType == FavoritesStorage.Type.VIDEOS) {
                switch (item.getItemId()) {
                    case R.id.favorites_delete_ok: {
                        // Deletes by the adapter's item id narrowed to int, then redraws and swaps
                        // to the empty text if that was the last item.
                        mVideoAdapter.getStorage().delFavorite((int) mVideoAdapter.getItemId(info.position));
                        mVideoAdapter.notifyDataSetChanged();
                        setVis(mVideoAdapter, mVideoGrid, mVideoEmpty);

                        // Cleared after a delete; cancel leaves it set, and the next
                        // onCreateContextMenu resets it anyway.
                        mDeleteType = null;
                        break;
                    }
                    case R.id.favorites_delete_cancel: {
                        // Cancel consumes the item, with result still true, and changes nothing.
                        break;
                    }
                    default: {
                        result = super.onContextItemSelected(item);
                        break;
                    }
                }
            }
            else if (mDeleteType == FavoritesStorage.Type.SHOWS) {
                switch (item.getItemId()) {
                    case R.id.favorites_delete_ok: {
                        // Same delete flow as for videos, against the show favorites.
                        mShowAdapter.getStorage().delFavorite((int) mShowAdapter.getItemId(info.position));
                        mShowAdapter.notifyDataSetChanged();
                        setVis(mShowAdapter, mShowGrid, mShowEmpty);

                        mDeleteType = null;
                        break;
                    }
                    case R.id.favorites_delete_cancel: {
                        break;
                    }
                    default: {
                        result = super.onContextItemSelected(item);
                        break;
                    }
                }
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onItemClick(FavoritesStorage.Type type, int position) {
        // Shared by both grids' click listeners and the tablet adapter; the host activity must be
        // a MainActivity for the casts below.
        if (type == FavoritesStorage.Type.VIDEOS) {
            Payload payload = (Payload) mVideoAdapter.getItem(position);
            ((MainActivity) getActivity()).onVideoClicked(payload);
        }
        else if (type == FavoritesStorage.Type.SHOWS) {
            Objects show = (Objects) mShowAdapter.getItem(position);
            ((MainActivity) getActivity()).onShowClicked(show, false);
        }
    }

    @Override
    public void onScheduleButtonClick(Objects model) {
        // Opens MainActivity with the show model and the schedule entry of
        // MainToolbar.MainFragments attached to the intent.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra(Constants.SHOW_MODEL_EXTRA, model);
        MainToolbar.MainFragments.SCHEDULE_FRAGMENT.attachTo(intent);
        startActivity(intent);
    }


    @Override
    public void setModelList(List modelList) {
        //we are not interested in knowing all of the parsed schedule entries in this view, just the air dates
    }

    @Override
    public void setShowAirDatesMap(Map<Integer, Time> showAirDatesMap) {
        // Hands the air-date map to the show adapter and redraws; the video grid does not use it.
        mShowAdapter.setNextAirDates(showAirDatesMap);
        mShowAdapter.notifyDataSetChanged();
    }
}
