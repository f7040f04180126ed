/*
 * Hosts three child fragments, a date strip, a timetable and an item info panel, and relays events
 * between them and up to its own host. It implements each child's callback interface, sending date
 * changes to the date fragment, scroll requests to the timetable, selected items to the info
 * panel, and show, toolbar and loading events to mCallback. Children are found by tag in the child
 * fragment manager, so each getter returns null until they are added. On tablets all three stay
 * visible; on phones the info panel starts hidden and replaces the other two through a back-stack
 * transaction.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.Utils.TrackingHelper;
import com.veltavo.apl.model.ScheduleItemModel;
import com.veltavo.apl.model.showlist.Objects;

public class ScheduleViewFragment extends Fragment implements ScheduleVideoInfoFragment.ScheduleVideoInfoFragmentCallback,
    ScheduleTimetableFragment.ScheduleTimetableFragmentCallback,
    ScheduleDateFragment.ScheduleDateFragmentCallback {
    View mRootView = null;
    /**
     * Host that receives forwarded events; null until setCallback is called.
     */
    private ScheduleViewFragmentCallback mCallback = null;

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Records a screen view each time the fragment starts.
        TrackingHelper.screenViewScheduleView();
    }

    @Override
    public void clearDateItems() {
        // The date fragment may not exist yet, before onCreateView or before the adding
        // transaction runs, in which case the call is dropped.
        if (getDateFragment() != null) {
            getDateFragment().clearDateItems();
        }
    }

    @Override
    public void selectDate(final Time time) {
        if (getDateFragment() != null) {
            getDateFragment().setVisibleDate(time);
        }
    }

    public interface ScheduleViewFragmentCallback {
        /**
         * Open the videos of a show
         * @param show show object data
         */
        void goToShowVideos(Objects show);

        void onScheduleLoadingFinished();

        /**
         * Update schedule fragment Toolbar header
         * @param text text what must be in Toolbar header
         */
        void setToolbarHeaderText(String text);
    }

    /**
     * Setting ScheduleViewFragment callback
     * @param callback ScheduleViewFragmentCallback implementing class
     */
    public void setCallback(final ScheduleViewFragmentCallback callback) {
        mCallback = callback;
    }

    @Override
    public void addDateItem(final Time time) {
        if (getDateFragment() != null) {
            getDateFragment().addItem(time);
        }
    }

    /**
     * Each lookup is by tag; all three return null until the initial transaction has been
     * executed.
     */
    private ScheduleDateFragment getDateFragment() {
        return ((ScheduleDateFragment) getChildFragmentManager().findFragmentByTag(Constants.DATE_FRAGMENT_TAG));
    }

    private ScheduleTimetableFragment getTimetableFragment() {
        return ((ScheduleTimetableFragment) getChildFragmentManager().findFragmentByTag(Constants.TIMETABLE_FRAGMENT_TAG));
    }

    private ScheduleVideoInfoFragment getVideoInfoFragment() {
        return ((ScheduleVideoInfoFragment) getChildFragmentManager().findFragmentByTag(Constants.SCHEDULE_VIDEO_INFO_FRAGMENT_TAG));
    }

    @Override
    public void scrollToDate(final Time time) {
        // Scroll requests assume the timetable fragment already exists.
        getTimetableFragment().scrollToDate(time);
    }

    @Override
    public void scrollToNow() {
        getTimetableFragment().scrollToNow();
    }

    public void scrollToShow(final Objects show) {
        getTimetableFragment().scrollToShow(show);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate layout for this fragment
        mRootView = inflater.inflate(
            R.layout.schedule_view_fragment, container, false);

        // Children restored with this fragment (rotation, back stack) stay, with their callbacks
        // set again.
        if (getTimetableFragment() != null) {
            // Only the timetable is tested; the date and info fragments are assumed to have been
            // restored with it, and their callbacks must be set again because callback fields are
            // not part of saved state.
            getTimetableFragment().setCallback(this);
            getDateFragment().setCallback(this);
            getVideoInfoFragment().setCallback(this);
            return mRootView;
        }

        // Create all needed fragments
        ScheduleTimetableFragment timetableFragment = new ScheduleTimetableFragment();
        timetableFragment.setCallback(this);

        ScheduleDateFragment dateFragment = new ScheduleDateFragment();
        dateFragment.setCallback(this);

        ScheduleVideoInfoFragment videoInfoFragment = new ScheduleVideoInfoFragment();
        videoInfoFragment.setCallback(this);

        // Add date, timetable and video info fragments into their containers
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // All three children are added in one transaction so they appear together.
        ft.add(R.id.schedule_view_fragment_date_fragment_container, dateFragment, Constants.DATE_FRAGMENT_TAG);
        ft.add(R.id.schedule_view_fragment_timetable_fragment_container, timetableFragment, Constants.TIMETABLE_FRAGMENT_TAG);
        ft.add(R.id.schedule_view_fragment_video_info_fragment_container, videoInfoFragment, Constants.SCHEDULE_VIDEO_INFO_FRAGMENT_TAG);

        // Phones start with only the date strip and timetable visible; the info panel is shown on
        // item click.
        if (!ScreenInformation.isTablet(getActivity())) {
            // Hide video info fragment on startup for smaller than tablet screen
            ft.hide(videoInfoFragment);
        }

        // commit is asynchronous, so the tag lookups can still return null right after this call.
        ft.commit();

        return mRootView;
    }

    @Override
    public void onItemClick(final ScheduleItemModel model) {
        // Load selected show data into UI
        ScheduleVideoInfoFragment itemFragment = getVideoInfoFragment();
        // On tablets the info panel is already visible beside the timetable, so it is only
        // refreshed.
        if (ScreenInformation.isTablet(getActivity())) {
            // Update show information (only)
            itemFragment.updateItemView(model);
        } else {
            // Hide date and timetable fragments and show child fragment
            final ScheduleDateFragment dateFragment = getDateFragment();
            final ScheduleTimetableFragment timetableFragment = getTimetableFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Enter, exit, pop-enter and pop-exit animations, so going back slides the views in
            // the reverse direction.
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
            ft.hide(timetableFragment);
            ft.hide(dateFragment);
            ft.show(itemFragment);
            // Adding to the back stack lets Back reverse the hide and show; the info panel then
            // going hidden resets the toolbar header through its onHiddenChanged.
            ft.addToBackStack(null);
            ft.commit();

            // Show all data (picture and show related items)
            itemFragment.updateItemView(model);

            // Update Toolbar header
            updateToolbarHeader(model.getDisplayTitle());
        }
    }

    @Override
    public void updateShowInfo(final ScheduleItemModel model) {
        // Refreshes the info panel without changing which fragments are visible.
        ScheduleVideoInfoFragment itemFragment = getVideoInfoFragment();
        itemFragment.updateItemView(model);
    }

    @Override
    public void onLoadingFinished() {
        // Tells the host the schedule has finished loading.
        mCallback.onScheduleLoadingFinished();
    }

    @Override
    public void updateToolbarHeader(final String text) {
        // Header changes come from the info panel and from item clicks on phones; dropped when no
        // host is set.
        if (mCallback != null) {
            mCallback.setToolbarHeaderText(text);
        }
    }

    @Override
    public void goToShowVideos(final Objects show) {
        // Relays the play request from the info panel to the host.
        if (mCallback != null) {
            mCallback.goToShowVideos(show);
        }
    }
}
