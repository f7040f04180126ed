package com.veltavo.apl.adapters;

import android.content.Context;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.model.ScheduleItemModel;

import java.util.List;

/**
 * <p>This class is responsible to create and display schedule items as time slots in the list view.</p>
 * <p>The height of every item is proportional to its slot length (3 SP per minute).
 * No layouts are generated programmatically, instead the items are sized by manipulating their layout params.</p>
 */
public class ScheduleTimetableAdapter extends BaseAdapter implements IModelDataAdapter {

    public interface ScheduleTimetableAdapterCallback {

        /**
         * This method is called after a new model list has been set to the adapter.
         */
        void onLoadingFinished();
    }

    /** This is currently on programme position, which is responsible to show appropriate marker/signal which define
     * whether the programme is on right now or not. */
    private int mCurrentlyOn;

    /** Selected programme index. The item at this position is highlighted with the selection marker. */
    private int mSelectedItem = -1;

    /** This is a reference to schedule timetable model list. */
    private List<ScheduleItemModel> mModelList;

    /** This is an utility variable which is responsible for inflating Layers/Views. */
    private LayoutInflater mInflater;

    /** This is a callback instance. */
    private ScheduleTimetableAdapterCallback mCallback;

    /** This is generic context variable, which is responsible for different set of operations. */
    private Context mContext;


    /**
     * The list is stored by reference. setModelList later replaces it with a new instance.
     */
    public ScheduleTimetableAdapter(Context c, List<ScheduleItemModel> modelList){
        mModelList = modelList;
        mInflater = LayoutInflater.from(c);
        mContext = c;
    }

    /*
    ===============================================================
    Start of Callbacks & Helper methods
    ===============================================================
     */

    public void setCurrentlyOn(int position) {
        // This is compared with the position in getView. The default of 0 shows the on-now badge
        // on the first row until this is set.
        mCurrentlyOn = position;
    }

    public void setSelectedItem(int position) {
        // The default of -1 matches no row, so nothing is highlighted until a position is set.
        mSelectedItem = position;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setCallback(ScheduleTimetableAdapterCallback callback){
        mCallback = callback;
    }

    @Override
    public void setModelList(List modelList) {
         // This is an unchecked cast: the list must contain ScheduleItemModel, or getView fails
         // when it reads an element.
         mModelList = (List<ScheduleItemModel>) modelList;
         // The views are notified before the owner's callback runs, so the callback sees the new
         // list. mCallback must be set beforehand, since it is dereferenced without a null check.
         notifyDataSetChanged();
        // When data set is finished generate events.
         mCallback.onLoadingFinished();
    }


    /*
    ===============================================================
    Start of BaseAdapter related items
    ===============================================================
     */

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.schedule_timetable_item, null);

            holder = new ViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.schedule_timetable_item_title_text);

            holder.timeText = (TextView) convertView.findViewById(R.id.timetable_item_time_text);

            holder.currentlyOnBadge = (FrameLayout) convertView.findViewById(R.id.schedule_timetable_item_on_now_container);

            holder.selectedMarker =  convertView.findViewById(R.id.schedule_timetable_item_select_marker);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Init the current model holder first.
        ScheduleItemModel currentModel = mModelList.get(position);

        // Get converted unit for SP units.
        int viewHeight = getViewHeightFromSp(currentModel.getSlotLength().intValue() * Constants.SCHEDULE_SP_PER_MINUTE);

        // Create start time and end time.
        Time startTime = ScheduleDateUtils.parseGmtTime(currentModel.getGmtBroadcastDate());
        // The end time is a copy of the start, so moving it does not change startTime.
        Time endTime = new Time(startTime);
        // Adding minutes directly can run past 59. normalize() carries the overflow into hours and
        // days, for example 23:30 plus 45 minutes gives 00:15 on the next day.
        endTime.minute += currentModel.getSlotLength().intValue();
        endTime.normalize(false);

        // Set only the title and time text if it is not a footer
        if(!currentModel.isFooter()) {
            holder.titleText.setText(currentModel.getDisplayTitle());
            holder.timeText.setText(ScheduleDateUtils.getScheduleTimeString(startTime, endTime));
        }
        // Set title and text as empty
        else {

            holder.titleText.setText("");
            holder.timeText.setText("");
        }

        // Set visibility of currently on badge
        if(mCurrentlyOn == position){

            holder.currentlyOnBadge.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE, rather than GONE, keeps the badge's space, so the row layout is the same
            // whether or not the show is on.
            holder.currentlyOnBadge.setVisibility(View.INVISIBLE);
        }

        // Set schedule selection highlight
        if(mSelectedItem == position){

            // The color is set in both branches because convertView can be reused from a row that
            // was highlighted.
            holder.selectedMarker.setBackgroundColor(mContext.getResources().getColor(R.color.schedule_episode_select_marker_background_selected));
        }
        else{
            holder.selectedMarker.setBackgroundColor(mContext.getResources().getColor(R.color.schedule_episode_select_marker_background));
        }

        // Create timetable/list item layout params
        AbsListView.LayoutParams params = getTimetableItemLayoutParams(viewHeight);

        // The row height must be set on every bind: recycled views carry the height of the row
        // they showed before. For example, a 30 minute slot gives 90 SP.
        convertView.setLayoutParams(params);

        return convertView;
    }

    /** create timetable list item layout params. */
    private AbsListView.LayoutParams getTimetableItemLayoutParams(int viewHeight) {
        return new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                            viewHeight);
    }

    /**
     * This methods converts an SP value to pixels.
     * @param viewHeight Represents Height of the element in SP.
     * @return  Return the height in pixels according to current display density.
     */
    private int getViewHeightFromSp(int viewHeight) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewHeight,
                mContext.getResources().getDisplayMetrics() );
    }

    /*
    ===============================================================
    Start of Helpers
    ===============================================================
     */

    /** Here is a list of static elements, which holds a single instance of a listed element */
    static class ViewHolder {
        TextView timeText;
        TextView titleText;
        FrameLayout currentlyOnBadge;
        View selectedMarker;
    }

}
