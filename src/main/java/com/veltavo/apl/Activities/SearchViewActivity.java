/*
 * Searches shows and videos as the user types. Shows are matched locally against the featured show
 * list that ModelDataProvider loads once at creation. Videos come from a FeedListParser search
 * that starts two seconds after the last edit, and each new edit cancels the pending or running
 * search. Results go to an expandable list on phones or to two grids with no-hit labels on
 * tablets; the other layout's fields stay null, which the search code checks before each update.
 * Toolbar navigation returns to MainActivity with the chosen screen, and item clicks open the show
 * or video player activity.
 */
package com.veltavo.apl.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.adapters.IModelDataAdapter;
import com.veltavo.apl.adapters.SearchViewGridAdapter;
import com.veltavo.apl.adapters.SearchViewListAdapter;
import com.veltavo.apl.interfaces.PlayItemCallback;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;
import com.veltavo.apl.widgets.MainToolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchViewActivity extends DiscoveryWorkActivity implements MainToolbar.MainToolBarListener, IModelDataAdapter, PlayItemCallback {

    private MainToolbar mMainToolbar = null;
    private EditText mSearchTextEdit = null;
    private SearchViewListAdapter mListAdapter = null;
    private SearchViewGridAdapter mShowsGridAdapter = null;
    private SearchViewGridAdapter mVideosGridAdapter = null;
    private FeedListParser mVideoFeedParser = null;
    private ProgressBar mProgressBar = null;
    private GridView mShowsGridView = null;
    private GridView mVideosGridView = null;
    private TextView mNoVideosHitsTextView = null;
    private TextView mNoShowsHitsTextView = null;

    /**
     * Full show list from the provider; it is null until setModelList runs, and show matching is
     * skipped until then.
     */
    private List<Objects> mShows = null;
    /**
     * One list instance shared with the show adapters and refilled in place on each search.
     */
    private List<Objects> mShowHits = new ArrayList<Objects>();
    /**
     * Replaced by the parser's result list when a video search completes, and cleared on blank
     * input.
     */
    private List<VideoListItemModel> mVideoHits = new ArrayList<VideoListItemModel>();
    private Handler mVideoSearchHandler = null;
    private Runnable mVideoSearchRunnable = null;

    /**
     * URL-encoded text of the latest search; a finished video search whose text differs from it is
     * ignored.
     */
    private String mLastSearchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_view_activity);
        mMainToolbar = (MainToolbar) findViewById(R.id.search_view_main_toolbar);
        mMainToolbar.setListener(this);
        mMainToolbar.updateSearchMode();

        mProgressBar = (ProgressBar)findViewById(R.id.search_loading_indicator);
        mProgressBar.setVisibility(View.INVISIBLE);

        mSearchTextEdit = (EditText)findViewById(R.id.search_edit_text);
        mSearchTextEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on every edit, so each keystroke is tracked and starts a new search.
                TrackingHelper.eventSearchWithPhrase(mSearchTextEdit.getText().toString());
                newTextSearch(mSearchTextEdit.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing.
            }
        });

        // Only one of the two setups runs, which leaves the other layout's views and adapters
        // null.
        if(ScreenInformation.isTablet(this)) {
            setupTabletUi();
        } else {
            setupPhoneUi();
        }

        loadShowsFeed();
    }

    @Override
    protected void onResume(){
        super.onResume();
        mSearchTextEdit.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // A pending or running video search ends with the screen
        cancelSearch();
        super.onDestroy();
    }

    /**
     * Setup the UI specific for tablets
     */
    private void setupTabletUi() {
        mShowsGridView = (GridView) findViewById(R.id.search_view_shows_grid);
        mShowsGridAdapter = new SearchViewGridAdapter(
                SearchViewActivity.this, mShowHits, false);
        mShowsGridView.setAdapter(mShowsGridAdapter);
        mShowsGridAdapter.setCallback(SearchViewActivity.this);

        mVideosGridView = (GridView) findViewById(R.id.search_view_videos_grid);
        mVideosGridAdapter = new SearchViewGridAdapter(
                SearchViewActivity.this, mVideoHits, true);
        mVideosGridView.setAdapter(mVideosGridAdapter);
        mVideosGridAdapter.setCallback(SearchViewActivity.this);

        mNoVideosHitsTextView = (TextView)findViewById(R.id.search_view_no_videos);
        mNoShowsHitsTextView = (TextView)findViewById(R.id.search_view_no_shows);
    }

    /**
     * Setup the UI specific for phones
     */
    private void setupPhoneUi() {

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.search_list);
        mListAdapter = new SearchViewListAdapter(this, mShowHits);
        listView.setAdapter(mListAdapter);
        mListAdapter.setCallback(this);
        // Both groups of the phone list start expanded.
        listView.expandGroup(0);
        listView.expandGroup(1);
    }

    /**
     * Loads the show feed from the API asynchronously
     *
     */
    private void loadShowsFeed() {
        // This activity is passed to the provider twice; as the IModelDataAdapter, it receives the
        // loaded list through setModelList.
        ModelDataProvider shows = new ModelDataProvider(FeedListParser.ListType.SHOW_LIST_FEATURED, "featuredshows", this, this);
        shows.startDataFetch();
    }

    @Override
    public void onNavigationItemSelected(MainToolbar.MainFragments selectedItem) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, and the attached
        // fragment is what MainActivity reads from its intent to pick its screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        selectedItem.attachTo(intent);
        startActivity(intent);
    }

    /**
     * Used as a callback from the ModelDataProvider
     * @param modelList List of shows
     */
    @Override
    public void setModelList(List modelList) {
        mShows = modelList;
    }

    private void newTextSearch(String text) {

        // Empty or whitespace-only text, for example "   ", goes to the clearing branch below.
        if(!text.isEmpty() && !text.trim().isEmpty()){

            //Perform autocomplete search
            if(mShows!=null) {
                mShowHits.clear();
                //Search shows
                for (Objects show : mShows) {
                    // Case-insensitive substring match on the show name; for example, "rush"
                    // matches a show named "Gold Rush".
                    if (show.getName().toUpperCase().contains(text.toUpperCase())) {
                        mShowHits.add(show);
                    }
                }
                if(mListAdapter!=null){
                    mListAdapter.setModelList(mShowHits);
                }
                if(mShowsGridAdapter != null) {
                    mShowsGridAdapter.setModelList(mShowHits);
                }
                // This label exists only in the tablet layout, so the grid and label visibility
                // toggle runs only on tablets.
                if(mNoShowsHitsTextView != null){
                    if(mShowHits.size() == 0){
                        mShowsGridView.setVisibility(View.GONE);
                        mNoShowsHitsTextView.setVisibility(View.VISIBLE);
                    } else {
                        mShowsGridView.setVisibility(View.VISIBLE);
                        mNoShowsHitsTextView.setVisibility(View.GONE);
                    }
                }
            }

            if(text.length()>0) {

                try{
                    // Encoded for the feed request, so "gold rush" becomes "gold+rush"; if
                    // encoding throws, the raw text is kept.
                    text = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                }

                final String searchText = text;
                // Recorded before the delay so that a result for older text can be recognised and
                // dropped.
                mLastSearchText = text;

                // Any earlier pending search is removed and any running parser is cancelled, so
                // only the last edit within two seconds reaches the feed.
                cancelSearch();

                // Search videos after 2seconds
                mVideoSearchHandler = new Handler();
                mVideoSearchRunnable = new Runnable() {

                    @Override
                    public void run() {
                        mVideoFeedParser = new FeedListParser(getWorkContext(), FeedListParser.ListType.VIDEO_LIST_SEARCH, searchText, new FeedListParser.FeedListParserListener() {
                            @Override
                            public void onFeedParsingCompleted(List list) {
                                // A null list or results for an older query are discarded, and the
                                // hits currently shown stay in place.
                                if(list != null && mLastSearchText.equals(searchText)) {
                                    // The parser's list replaces the field, so the grid adapter
                                    // created in setupTabletUi sees it only through the
                                    // setModelList call below.
                                    mVideoHits = (List<VideoListItemModel>) list;

                                    if(mListAdapter!=null){
                                        mListAdapter.setVideoModelList(mVideoHits);
                                    }
                                    if(mVideosGridAdapter != null) {
                                        mVideosGridAdapter.setModelList(mVideoHits);
                                    }

                                    // Clearing the reference means cancelSearch will not try to
                                    // cancel an already finished parser.
                                    mVideoFeedParser = null;
                                    mProgressBar.setVisibility(View.INVISIBLE);

                                    if(mNoVideosHitsTextView != null){
                                        if(list.size() == 0){
                                            mVideosGridView.setVisibility(View.GONE);
                                            mNoVideosHitsTextView.setVisibility(View.VISIBLE);
                                        } else {
                                            mVideosGridView.setVisibility(View.VISIBLE);
                                            mNoVideosHitsTextView.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    mVideoFeedParser = null;
                                }
                            }

                            @Override
                            public void onParseError(Exception reason) {
                                mVideoFeedParser = null;
                                mProgressBar.setVisibility(View.INVISIBLE);}
                        });
                        mVideoFeedParser.start();
                    }
                };
                // Shown after cancelSearch has hidden it, and it stays visible until the parser
                // finishes, fails or is cancelled.
                mProgressBar.setVisibility(View.VISIBLE);
                // With the two-second delay, typing "g", "go" and "gol" within that time searches
                // only "gol".
                mVideoSearchHandler.postDelayed(mVideoSearchRunnable, 2000);
            }

        }else{
            mShowHits.clear();
            mVideoHits.clear();
            if(mListAdapter!=null){
                mListAdapter.setModelList(mShowHits);
                mListAdapter.setVideoModelList(mVideoHits);
            }
            if(mShowsGridAdapter != null) {
                mShowsGridAdapter.setModelList(mShowHits);
            }
            if(mVideosGridAdapter != null) {
                mVideosGridAdapter.setModelList(mVideoHits);
            }

            mProgressBar.setVisibility(View.INVISIBLE);

            // On tablets, empty input shows both grids and hides both no-hit labels.
            if(mNoVideosHitsTextView != null && mNoShowsHitsTextView != null){
                mVideosGridView.setVisibility(View.VISIBLE);
                mShowsGridView.setVisibility(View.VISIBLE);
                mNoVideosHitsTextView.setVisibility(View.GONE);
                mNoShowsHitsTextView.setVisibility(View.GONE);
            }

            // Blank input also stops any pending or running video search.
            cancelSearch();
            if (mVideoHits.size()>0) {
                mVideoHits.clear();
                if(mListAdapter!=null){
                    mListAdapter.setVideoModelList(mVideoHits);
                }
                if(mVideosGridAdapter != null) {
                    mVideosGridAdapter.setModelList(mVideoHits);
                }
            } else {
                if(mNoVideosHitsTextView != null){
                    mVideosGridView.setVisibility(View.VISIBLE);
                    mNoVideosHitsTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cancel the video search feed parsing
     *
     */
    private void cancelSearch() {

        // A handler exists only while a search is scheduled or running; the progress bar is hidden
        // in either case.
        if(mVideoSearchHandler != null){
            if(mVideoFeedParser != null){
                mVideoFeedParser.cancel();
                mVideoFeedParser = null;
            }
            mVideoSearchHandler.removeCallbacks(mVideoSearchRunnable);
            mVideoSearchRunnable = null;
            mVideoSearchHandler = null;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShowClicked(Objects model, boolean goToVideosView) {
        Intent intent = new Intent(this, ShowViewActivity.class);
        intent.putExtra(Constants.SHOW_MODEL_EXTRA, model);
        intent.putExtra(Constants.SHOW_GO_TO_VIDEOS_VIEW_EXTRA, goToVideosView);
        // Unlike in MainActivity, the attached screen here is always SHOWS_FRAGMENT.
        MainToolbar.MainFragments.SHOWS_FRAGMENT.attachTo(intent);
        startActivity(intent);
    }

    @Override
    public void onVideoClicked(VideoListItemModel model) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);

        intent.putExtra(Constants.VIDEO_URL_EXTRA, model.getVideoUrl());
        intent.putExtra(Constants.VIDEO_THUMBNAIL_URL_EXTRA, model.getWebImageUrl());
        intent.putExtra(Constants.VIDEO_EPISODE_NAME_EXTRA, model.getEpisodeTitle());
        // Always VIDEOS_FRAGMENT here, with the URL, thumbnail and title passed as in
        // MainActivity.
        MainToolbar.MainFragments.VIDEOS_FRAGMENT.attachTo(intent);
        startActivity(intent);

    }
}
