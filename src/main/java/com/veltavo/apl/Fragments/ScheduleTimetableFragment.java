/*
 * Shows a broadcast schedule as two linked lists: timetable rows and hourly time labels. Each
 * resume starts a schedule feed fetch, whose results go straight to the timetable adapter, and a
 * featured-shows feed, whose results let selected rows carry show details. When the adapter
 * reports that loading has finished, the fragment builds the hour labels, marks the row on now,
 * sets a timer for the next program change and scrolls. Scrolling the timetable moves the label
 * list to match, and scrolling the labels reports day changes to the host. On tablets a selector
 * fixed at the list's middle picks the row, and touches snap rows onto it.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.StopListFling;
import com.veltavo.apl.adapters.IModelDataAdapter;
import com.veltavo.apl.adapters.ScheduleTimeLabelAdapter;
import com.veltavo.apl.adapters.ScheduleTimetableAdapter;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.network.FeedListParser;
import com.veltavo.apl.providers.ModelDataProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as the callback of both adapters, which is how onLoadingFinished, addDateItem and
 * clearDateItems reach it. Several paths call mCallback without a null check, so setCallback must
 * run before a feed finishes loading or a row is picked.
 */
public class ScheduleTimetableFragment extends Fragment implements ScheduleTimetableAdapter.ScheduleTimetableAdapterCallback,
                                                                   ScheduleTimeLabelAdapter.ScheduleTimeLabelAdapterCallback {

    private View mRootView = null;

    private ModelDataProvider mScheduleModelDataProvider = null;
    private ModelDataProvider mShowModelDataProvider = null;

    private ShowModelDataProviderListener mShowModelDataProviderListener;

    private ScheduleTimetableAdapter mTimetableAdapter = null;
    private ScheduleTimeLabelAdapter mTimeLabelAdapter = null;

    private ListView mTimeLabelsListView = null;
    private ListView mTimetableListView = null;

    /**
     * Cursor for the next hour label to append while labels are built; it moves forward one hour
     * at a time and is reset on each rebuild.
     */
    private Time mLastLabeledTime = null;

    /**
     * The same list instance is given to mTimeLabelAdapter in onCreateView, so createTimeLabelItem
     * appends straight into the label adapter's data.
     */
    private List<Time> mTimeLabelsList = null;

    /**
     * Featured shows from the show feed; it stays null until that feed arrives, and while it is
     * null setShowInformation attaches nothing.
     */
    private List<Objects> mShowModelList = null;

    /**
     * Runs mUpdateTimeTask when the next program starts; onPause and each reschedule remove the
     * pending post first.
     */
    private Handler mHandler;
    private Runnable mUpdateTimeTask;

    private ScheduleTimetableFragmentCallback mCallback = null;

    /**
     * Index of the row airing now and of the next row to start, or -1 when none has been found.
     */
    private int mCurrentlyOnIndex = -1;
    private int mNextOnIndex = -1;
    /**
     * Row last picked by the tablet scroll selector, kept so that a scroll event fires onItemClick
     * only when the picked row changes.
     */
    private int mSelectedItem = 0;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on tablets; automatic centering
     * waits while it is set.
     */
    private boolean mTouching = false;
    private int mTimetableScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * On tablets this holds the last clicked row, so the next load scrolls back to it instead of
     * to now; it is set back to -1 once used.
     */
    private int mRestoreSelection = -1;


    public void setCallback(ScheduleTimetableFragmentCallback callback) {
        mCallback = callback;
    }

    /**
     * Searches forward from the row on now (or from row 0 when none is known) for the first row
     * whose show id equals the model's series id, so earlier rows are skipped. For example, with
     * the row on now at 5 and matches at 3 and 8, it scrolls to 8. If no row matches, a toast is
     * shown instead.
     */
    public void scrollToShow(final Objects model) {
        int firstItem = mCurrentlyOnIndex;
        if (mCurrentlyOnIndex == -1)
            firstItem = 0;

        for (int i = firstItem; i < mTimetableAdapter.getCount(); i++) {
            ScheduleItemModel scheduleItemModel = (ScheduleItemModel) mTimetableAdapter.getItem(i);

            if (scheduleItemModel != null && scheduleItemModel.getShowId().equals(model.getSeries_id())) {
                final int index = i;

                // The scroll is posted so that it runs on the list's message queue rather than
                // inside this call.
                mTimetableListView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTimetableItemAt(index);
                    }
                });

                return;
            }

        }

        Toast.makeText(getActivity(), R.string.schedule_error_show_not_in_schedule, Toast.LENGTH_LONG).show();
    }

    /**
     * Passes the model to the callback's updateShowInfo
     *
     * @param model Item for which show information will be set
     */
    private void updateShowInfo(ScheduleItemModel model) {
        if (mCallback != null)
            mCallback.updateShowInfo(model);
    }

    @Override
    public void onResume() {
        // New providers are created on each resume because onPause cancels both fetches.
        super.onResume();

        loadScheduleFeed();
        loadShowsFeed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both adapters are created before setupCommonUi because the two list views are bound to
        // them there.
        mRootView = inflater.inflate(R.layout.schedule_timetable_fragment, container, false);

        mTimeLabelsList = new ArrayList<Time>();
        mTimetableAdapter = new ScheduleTimetableAdapter(getActivity(), new ArrayList<ScheduleItemModel>());
        mTimetableAdapter.setCallback(this);
        mTimeLabelAdapter = new ScheduleTimeLabelAdapter(getActivity(), mTimeLabelsList);
        mTimeLabelAdapter.setCallback(this);
        mShowModelDataProviderListener = new ShowModelDataProviderListener();
        mHandler = new Handler();
        mUpdateTimeTask = getTimeUpdateRunnable();

        setupCommonUi();

        return mRootView;
    }

    private void setupCommonUi() {
        setupTimeLabelsListView();
        setupTimetableListView();
    }

    // ---------------------------------------------------------------------------------------------
    // Timer for on now
    // ---------------------------------------------------------------------------------------------

    private Runnable getTimeUpdateRunnable() {
        // Passes true so updateOnNowTag promotes mNextOnIndex instead of scanning the whole
        // schedule again.
        return new Runnable() {
            @Override
            public void run() {
                updateOnNowTag(true);
            }
        };
    }

    /**
     * Removing the pending task first keeps at most one timer queued. The delay is the next row's
     * start minus now: with the next start at 20:00 and now 19:45:30, it waits 870000 ms. No timer
     * is set when no row starts at or after now.
     */
    private void addTimerToProgramChange() {
        mHandler.removeCallbacks(mUpdateTimeTask);

        mNextOnIndex = findNextOnItem();

        if (mNextOnIndex != -1) {
            Time now = ScheduleDateUtils.getCurrentTime();
            long milliDiff = ScheduleDateUtils.parseGmtTime(((ScheduleItemModel)mTimetableAdapter.getItem(mNextOnIndex)).getGmtBroadcastDate()).toMillis(false) - now.toMillis(false);

            mHandler.postDelayed(mUpdateTimeTask, milliDiff);
        }
    }

    private void setupTimetableListView() {
        mTimetableListView = (ListView)mRootView.findViewById(R.id.schedule_timetable_fragment_timetable);
        mTimetableListView.setAdapter(mTimetableAdapter);
        mTimetableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mTimetableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleTimetableFragment.this.onItemClick(position);
            }
        });

        if (ScreenInformation.isTablet(getActivity())) {
            mTimetableListView.setOnTouchListener(new View.OnTouchListener() {
                // Movement under 10 pixels on both axes between down and up counts as a tap, not a
                // drag.
                private static final float CLICK_THRESHOLD = 10;

                private float downX, downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTouching = true;

                        downX = event.getX();
                        downY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        mTouching = false;

                        // A tap centers the row under the finger. A drag released while the list
                        // is idle centers the middle row. After a fling, the scroll listener does
                        // the centering once the list comes to rest.
                        if (Math.abs(downX - event.getX()) < CLICK_THRESHOLD && Math.abs(downY - event.getY()) < CLICK_THRESHOLD)
                            centerTimetableListView(downY);
                        else if (mTimetableScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            centerTimetableListView();
                        }
                    }

                    // Returning false lets the ListView handle the same event, so scrolling and
                    // item clicks still work.
                    return false;
                }
            });

            mTimetableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    mTimetableScrollState = scrollState;

                    // Centering waits 100 ms and checks again, so it only happens when the list
                    // has stayed idle and untouched.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mTouching) {
                        mTimetableListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mTimetableScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mTouching)
                                    centerTimetableListView();
                            }
                        }, 100);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount != 0) {
                        // The label list follows the top row: topMinutes / 60 is the hour label's
                        // index, and its offset is the row's top minus the row's pixel offset from
                        // that hour. For example, a row 135 minutes after the first row with top
                        // -20 and pixelDifference 30 places label 2 at -50.
                        int topMinutes = ((ScheduleItemModel)mTimetableAdapter.getItem(firstVisibleItem)).getMinutesFromFirst();
                        int pixelDifference = ((ScheduleItemModel)mTimetableAdapter.getItem(firstVisibleItem)).getPixelDifferenceFromLastHour();

                        mTimeLabelsListView.setSelectionFromTop(topMinutes / 60, view.getChildAt(0).getTop() - pixelDifference);

                        int selectedItem = 0;
                        // Finds the first visible child whose bottom reaches the list's vertical
                        // middle, or else the last one. That is the row under the selector.
                        while (selectedItem < view.getChildCount() - 1 && view.getChildAt(selectedItem).getBottom() < view.getHeight() / 2)
                            selectedItem++;

                        selectedItem += firstVisibleItem;

                        // onItemClick fires only when the row under the selector changes, not on
                        // every scroll frame.
                        if (mSelectedItem != selectedItem) {
                            onItemClick(selectedItem);

                            mSelectedItem = selectedItem;
                        }
                    }
                }
            });
        } else {
            // Phones have no selector, so this branch only keeps the label list in step.
            mTimetableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount != 0) {
                        int topMinutes = ((ScheduleItemModel)mTimetableAdapter.getItem(firstVisibleItem)).getMinutesFromFirst();
                        int pixelDifference = ((ScheduleItemModel)mTimetableAdapter.getItem(firstVisibleItem)).getPixelDifferenceFromLastHour();

                        mTimeLabelsListView.setSelectionFromTop(topMinutes / 60, view.getChildAt(0).getTop() - pixelDifference);
                    }
                }
            });
        }
    }

    /**
     * Walks the visible children until one's bottom reaches y. If none does, the index runs past
     * the last child, getChildAt returns null and only the last-row branch can still scroll. Each
     * branch scrolls over 1000 ms, so that a child top of 300 with a selector top of 250 scrolls
     * by 50.
     */
    private void centerTimetableListView(float y) {
        // Find the visible child under the given y position
        int selectedItem = 0;
        while (mTimetableListView.getChildAt(selectedItem) != null && mTimetableListView.getChildAt(selectedItem).getBottom() < y)
            selectedItem++;

        int selectedItemPosition = selectedItem + mTimetableListView.getFirstVisiblePosition();

        if (selectedItemPosition == 0) { // Handle first item differently
            // The first row is never selectable on tablets, so its bottom is placed at the
            // selector top, which puts row 1 on the selector.
            if (mTimetableListView.getChildAt(selectedItem) != null)
                mTimetableListView.smoothScrollBy(mTimetableListView.getChildAt(selectedItem).getBottom() - getTabletSelectorTop(), 1000);
        } else if (selectedItemPosition == mTimetableListView.getCount() - 1) { // Handle last item differently
            // For the last row, the scroll also subtracts the height of the row before it, so that
            // row, not the last one, sits on the selector.
            if (mTimetableListView.getChildAt(mTimetableListView.getChildCount() - 1) != null)
                mTimetableListView.smoothScrollBy(mTimetableListView.getChildAt(mTimetableListView.getChildCount() - 1).getTop() - getTabletSelectorTop() -
                                                  getLastActualItemHeight(), 1000);
        } else if (mTimetableListView.getChildAt(selectedItem) != null)
            mTimetableListView.smoothScrollBy(mTimetableListView.getChildAt(selectedItem).getTop() - getTabletSelectorTop(), 1000);
    }

    private void centerTimetableListView() {
        centerTimetableListView(mTimetableListView.getHeight() / 2);
    }

    /**
     * Returns the height of the second-to-last row, which is its slot minutes times
     * SCHEDULE_SP_PER_MINUTE converted from sp to pixels. It returns 0 when that item is null.
     */
    private int getLastActualItemHeight() {
        if (mTimetableAdapter.getItem(mTimetableAdapter.getCount() - 2) == null)
            return 0;

        int slotLengthMinutes = ((ScheduleItemModel)mTimetableAdapter.getItem(mTimetableAdapter.getCount() - 2)).getSlotLength().intValue();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, slotLengthMinutes * Constants.SCHEDULE_SP_PER_MINUTE,
                                               getActivity().getResources().getDisplayMetrics());
    }

    private void onItemClick(int i) {
        // On tablets the first and last positions are ignored, which matches how the centering and
        // scroll code keep them off the selector.
        if (!ScreenInformation.isTablet(getActivity()) || (i != 0 && i != mTimetableAdapter.getCount() - 1)) {
            setSelectedItem(i);

            // Show details are attached to a new ScheduleItemModel built from the row, and that
            // model is what reaches the host.
            ScheduleItemModel completeModel = new ScheduleItemModel((ScheduleItemModel)mTimetableAdapter.getItem(i));

            setShowInformation(completeModel);

            if (ScreenInformation.isTablet(getActivity()))
                mRestoreSelection = i;

            mCallback.onItemClick(completeModel);
        }
    }

    private void setupTimeLabelsListView() {
        mTimeLabelsListView = (ListView)mRootView.findViewById(R.id.schedule_timetable_fragment_time_labels);
        mTimeLabelsListView.setAdapter(mTimeLabelAdapter);
        mTimeLabelsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (ScreenInformation.isTablet(getActivity())) {
            // Reports a date change only when the decisive label leaves the day of the last one
            // reported, from 00:00:00 to 23:59:59. The first scroll only sets that range. For
            // example, with the range set from 22:00 on day 12, reaching the 00:00 label of day 13
            // is after nextDate, so selectDate fires and the range moves to day 13.
            mTimeLabelsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                Time nextDate = null;
                Time previousDate = null;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                // Works on copies so the Time objects held by the label adapter are not changed.
                private void resetDates(Time time) {
                    nextDate = new Time(time);

                    nextDate.hour = 23;
                    nextDate.minute = 59;
                    nextDate.second = 59;

                    previousDate = new Time(time);
                    previousDate.hour = 0;
                    previousDate.minute = 0;
                    previousDate.second = 0;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount != 0) {
                        int selectedItem = 0;
                        // On tablets the label at the list's middle decides the date. On phones
                        // the top visible label decides it. A short list takes its last label.
                        while (selectedItem < view.getChildCount() - 1 && view.getChildAt(selectedItem).getBottom() < view.getHeight() / 2)
                            selectedItem++;

                        selectedItem += firstVisibleItem;

                        Time time = (Time) mTimeLabelAdapter.getItem(selectedItem);

                        if (nextDate == null)
                            resetDates(time);

                        if (time.after(nextDate) || time.before(previousDate)) {
                            mCallback.selectDate(time);

                            resetDates(time);
                        }
                    }
                }
            });
        } else {
            // Phone version: the top visible label decides the date, with the same range check as
            // the tablet version.
            mTimeLabelsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                Time nextDate = null;
                Time previousDate = null;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                private void resetDates(Time time) {
                    nextDate = new Time(time);

                    nextDate.hour = 23;
                    nextDate.minute = 59;
                    nextDate.second = 59;

                    previousDate = new Time(time);
                    previousDate.hour = 0;
                    previousDate.minute = 0;
                    previousDate.second = 0;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount != 0) {
                        Time time = (Time)mTimeLabelAdapter.getItem(firstVisibleItem);

                        if (nextDate == null)
                            resetDates(time);

                        if (time.after(nextDate) || time.before(previousDate)) {
                            mCallback.selectDate(time);

                            resetDates(time);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Passing -1 clears the highlighted row when the fragment becomes visible again.
        if (!hidden)
            setSelectedItem(-1);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mScheduleModelDataProvider != null)
            mScheduleModelDataProvider.cancelDataFetch();
        if (mShowModelDataProvider != null)
            mShowModelDataProvider.cancelDataFetch();

        // The timer is removed too, so no update runs while paused; onResume's new load sets it
        // again.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Load the feed for displaying the schedule
     */
    private void loadScheduleFeed() {
        // Results go to mTimetableAdapter itself, not to this fragment.
        mScheduleModelDataProvider = new ModelDataProvider(FeedListParser.ListType.SCHEDULE_LIST, "schedule", mTimetableAdapter, getActivity());
        mScheduleModelDataProvider.startDataFetch();
    }

    /**
     * Load the featured shows feed used to complete the schedule items' show information
     */
    private void loadShowsFeed() {
        // Results arrive in ShowModelDataProviderListener.setModelList.
        mShowModelDataProvider = new ModelDataProvider(FeedListParser.ListType.SHOW_LIST_FEATURED, "featuredshows", mShowModelDataProviderListener, getActivity());
        mShowModelDataProvider.startDataFetch();
    }


    /**
     * Sets all the information regarding the show
     *
     * @param model Model to set information for
     */
    private void setShowInformation(ScheduleItemModel model) {
        // Linear search in which the first show whose series id matches wins; if there is no match
        // or no list yet, the model is left as it was.
        if (mShowModelList != null) {
            for (Objects show: mShowModelList) {
                if (show.getSeries_id().equals(model.getShowId())) {
                    model.setShowModel(show);

                    return;
                }
            }
        }
    }

    /**
     * Listener class for the event after a show feed is loaded
     */
    public class ShowModelDataProviderListener implements IModelDataAdapter {
        /**
         * The show feed may arrive after a row was selected, so the selected row's show details
         * are rebuilt and sent to the host. The bounds check skips this when the selection is past
         * the loaded rows.
         */
        @Override
        public void setModelList(List modelList) {
            mShowModelList = modelList;

            int selectedItem = mTimetableAdapter.getSelectedItem();

            if (selectedItem != -1 && mTimetableAdapter.getCount() > selectedItem) {
                ScheduleItemModel completeModel = new ScheduleItemModel((ScheduleItemModel)mTimetableAdapter.getItem(selectedItem));

                setShowInformation(completeModel);
                updateShowInfo(completeModel);
            }
        }
    }

    @Override
    public void onLoadingFinished() {
        // Labels are built before the on-now tag, and the scroll is posted so that it runs after
        // the list has taken the new data. A restored selection wins over now and is used only
        // once.
        createTimeLabelItems();
        updateOnNowTag(false);

        mTimetableListView.post(new Runnable() {
            @Override
            public void run() {
                if (mRestoreSelection == -1)
                    scrollToNow();
                else {
                    scrollToTimetableItemAt(mRestoreSelection);

                    mRestoreSelection = -1;
                }
            }
        });

        mCallback.onLoadingFinished();
    }

    /**
     * Starts the cursor at the first row's hour with minute 0, then, for each row, appends hourly
     * labels up to that row's end time. For example, with the first row at 18:20 lasting 40
     * minutes, the cursor is 18:00 and the end is 19:00, so only 18:00 is added. A next row from
     * 19:00 to 20:00 adds 19:00.
     */
    private void createTimeLabelItems() {
        if (mTimetableAdapter.getCount() != 0) {
            mTimeLabelAdapter.clearList();

            mLastLabeledTime = ScheduleDateUtils.parseGmtTime(((ScheduleItemModel)mTimetableAdapter.getItem(0)).getGmtBroadcastDate());
            mLastLabeledTime.minute = 0;

            for (int i = 0; i < mTimetableAdapter.getCount(); i++) {
                ScheduleItemModel model = (ScheduleItemModel) mTimetableAdapter.getItem(i);
                Time time = ScheduleDateUtils.parseGmtTime(model.getGmtBroadcastDate());
                // Adding the slot can push minute past 59, as 18:50 plus 30 gives minute 80, which
                // normalize turns into 19:20.
                time.minute += model.getSlotLength().intValue();
                if (time.minute > 59)
                    time.normalize(false);

                createTimeLabelItem(time);
            }

            mTimeLabelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addDateItem(Time startTime) {
        // Forwarded to the host only when a callback is set.
        if (mCallback != null)
            mCallback.addDateItem(startTime);
    }

    @Override
    public void clearDateItems() {
        mCallback.clearDateItems();
    }

    /**
     * Appends a copy because the cursor itself keeps changing. Each label is an hour that begins
     * before the given end time.
     */
    private void createTimeLabelItem(Time time) {
        while (time.after(mLastLabeledTime)) {
            mTimeLabelsList.add(new Time(mLastLabeledTime));

            mLastLabeledTime.hour++;

            // Hour 24 after 23:00 is normalized to 00:00 on the next day.
            if (mLastLabeledTime.hour > 23)
                mLastLabeledTime.normalize(true);
        }
    }

    /**
     * For today the target is now; for any other day the hour of the passed Time itself is set to
     * SCHEDULE_PRIME_TIME_HOUR. It then scrolls to the row before the first one starting after the
     * target. With rows at 19:00, 20:00 and 21:30 and a target of 21:00, that is row 1. If row 0
     * already starts after the target, nothing scrolls; if no row does, it scrolls to the last
     * row.
     */
    public void scrollToDate(Time date) {
        if (mTimetableAdapter.getCount() != 0) {
            Time now = ScheduleDateUtils.getCurrentTime();

            if (date.yearDay == now.yearDay && date.year == now.year)
                date = now;
            else
                date.hour = Constants.SCHEDULE_PRIME_TIME_HOUR;

            int i = 0;
            for (; i < mTimetableAdapter.getCount(); i++) {
                Time dateComp = ScheduleDateUtils.parseGmtTime(((ScheduleItemModel)mTimetableAdapter.getItem(i)).getGmtBroadcastDate());

                if (dateComp.after(date))
                    break;
            }

            if (i != 0)
                scrollToTimetableItemAt(i - 1);
        }
    }

    private void scrollToTimetableItemAt(int i) {
        StopListFling.stop(mTimetableListView);

        // Tablets move the first and last positions one step inward, select the row and line it up
        // with the selector. Phones put the row at the top.
        if (ScreenInformation.isTablet(getActivity())) {
            if (i == 0)
                i++;
            else if (i == mTimetableListView.getCount() - 1)
                i--;

            onItemClick(i);

            mTimetableListView.setSelectionFromTop(i, getTabletSelectorTop());
        } else
            mTimetableListView.setSelectionFromTop(i, 0);

        // Sync time labels list
        Handler handler = new Handler();
        // Posted so the label list is lined up from child positions after the timetable has laid
        // out its new selection.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mTimetableListView.getChildCount() != 0) {
                    int topMinutes = ((ScheduleItemModel)mTimetableAdapter.getItem(mTimetableListView.getFirstVisiblePosition())).getMinutesFromFirst();
                    int pixelDifference = ((ScheduleItemModel)mTimetableAdapter.getItem(mTimetableListView.getFirstVisiblePosition())).getPixelDifferenceFromLastHour();

                    mTimeLabelsListView.setSelectionFromTop(topMinutes / 60, mTimetableListView.getChildAt(0).getTop() - pixelDifference);
                }
            }
        });
    }

    /**
     * Determines the top offset at which an item lines up with the centered selector
     *
     * @return the top offset of the selector within the timetable list
     */
    private int getTabletSelectorTop() {
        // For example, a list 800 px high with a selector 100 px high gives 350.
        return mTimetableListView.getHeight() / 2 - mRootView.findViewById(R.id.schedule_timetable_fragment_selector).getHeight() / 2;
    }

    public void scrollToNow() {
        // Does nothing until a row airing now has been found.
        if (mCurrentlyOnIndex != -1)
            scrollToTimetableItemAt(mCurrentlyOnIndex);
    }

    /**
     * Determines which item earlier than now has time closest to now
     *
     * @return index representing item which is on now
     */
    private int findCurrentlyOnItem() {
        // Returns the row before the first one that starts at or after now. With rows at 18:00,
        // 19:00 and 20:00 and now 19:30, that is 1. It returns -1 when row 0 has not started yet
        // or when every row started before now.
        Time now = ScheduleDateUtils.getCurrentTime();

        for (int i = 0; i < mTimetableAdapter.getCount(); i++) {
            ScheduleItemModel model = (ScheduleItemModel)mTimetableAdapter.getItem(i);
            Time time = ScheduleDateUtils.parseGmtTime(model.getGmtBroadcastDate());

            if (!time.before(now))
                return i - 1;
        }

        return -1;
    }

    /**
     * Determines the first item that starts at or after now
     *
     * @return index representing item to be on next
     */
    private int findNextOnItem() {
        // In the same example, with now 19:30, this returns 2.
        Time now = ScheduleDateUtils.getCurrentTime();

        for (int i = 0; i < mTimetableAdapter.getCount(); i++) {
            ScheduleItemModel model = (ScheduleItemModel)mTimetableAdapter.getItem(i);
            Time time = ScheduleDateUtils.parseGmtTime(model.getGmtBroadcastDate());

            if (!time.before(now))
                return i;
        }

        return -1;
    }

    private void updateOnNowTag(boolean fromTimer) {
        if (fromTimer) {
            // When the timer fires, the row that was next becomes current without a rescan. The
            // adapter is updated only when an index is known, and a new timer is then set for the
            // row after it.
            mCurrentlyOnIndex = mNextOnIndex;

            mNextOnIndex = -1;
        } else
            mCurrentlyOnIndex = findCurrentlyOnItem();

        if (mCurrentlyOnIndex != -1) {
            mTimetableAdapter.setCurrentlyOn(mCurrentlyOnIndex);
            mTimetableAdapter.notifyDataSetChanged();
        }

        addTimerToProgramChange();
    }

    private void setSelectedItem(int index) {
        // An index of -1 clears the highlight.
        mTimetableAdapter.setSelectedItem(index);
        mTimetableAdapter.notifyDataSetChanged();
    }

    /**
     * Host side of the fragment: show details, item clicks, date list changes and load completion.
     */
    public interface ScheduleTimetableFragmentCallback {
        void updateShowInfo(ScheduleItemModel model);

        void onItemClick(ScheduleItemModel model);

        void addDateItem(Time date);
        void selectDate(Time date);
        void clearDateItems();

        void onLoadingFinished();
    }
}
