package com.veltavo.apl.adapters;

import android.content.Context;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavo.apl.R;

import java.util.List;
import java.util.Locale;

/**
 * ScheduleTimeLabelAdapter is an adapter which holds and displays the time slots for shows within EPG listing.
 * Each item in the slot is 1 hour block and shows the time when the block starts.
 */
public class ScheduleTimeLabelAdapter extends BaseAdapter {

    /**
     * ScheduleTimeLabelAdapterCallback is an interface used to report the date items found
     * in the time list back to the owner of this adapter.
     */
    public interface ScheduleTimeLabelAdapterCallback {

        /**
         * This method is calling by label adapter when it finds the next schedule day/date item, by
         * checking each list item position, whether the YearDay position changed or not.
         * If yes it will call this interface.
         * @param schedule Represents a time of the schedule that is used to add new date item to the schedule.
         */
        void addDateItem(Time schedule);

        /** <p>This method is calling by label adapter when it needs to clear previous appended items without clearing adapter
         *  model list.</p><p>It is called before the date items are generated again,
         *  in order not to make double entries with same date information.</p>
         */
        void clearDateItems();
    }

    /** This is a time model list, which holds and displays the time slots for shows. */
    private List<Time> mTimeList;

    /** This is an utility variable which is responsible for inflating Layers/Views. */
    private LayoutInflater mInflater;

    /** This is a callback instance. */
    private ScheduleTimeLabelAdapterCallback mCallback;

    /** This is a reference to recently checked time item in the list. This variable will
     *  help to determine when the day changes.*/
    Time mLastDate = null;

    /** This is generic context variable, which is responsible for different set of operations. */
    private Context mContext;


    /**
     * The list is kept by reference, not copied, so clearList() and changes made by the owner act
     * on the same list this adapter displays.
     */
    public ScheduleTimeLabelAdapter(Context c, List<Time> timeList){
        mTimeList = timeList;
        mInflater = LayoutInflater.from(c);
        mContext = c;
    }

    /*
    ===============================================================
    Start of Callbacks
    ===============================================================
     */

    public void setCallback(ScheduleTimeLabelAdapterCallback callback){
        mCallback = callback;
    }

    /*
    ===============================================================
    Start of Functionality
    ===============================================================
     */

    /** Public method, which clears the model list. */
    public void clearList(){
        // This empties the caller's list as well, since the adapter holds that same list instance.
        mTimeList.clear();
    }

    /** This method overrides {@link BaseAdapter#notifyDataSetChanged} method, which it
     * will be always triggered when adapter model list changes. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The date items are rebuilt on every data change, so the owner's date list follows
        // whatever is now in the time list.
        createDateItems();
    }

    /**
     * This method iterates through all time slots in a given list and calls the label adapter
     * callbacks {@link ScheduleTimeLabelAdapterCallback} to add a new date item to the main adapter list.
     * The algorithm is simple, first it clears previous time items without clearing the whole
     * adapter list. Than it iterates and checks if the slot contains any time item, if does,
     * than it checks whether it is a new day or not, if yes it will call {@link ScheduleTimeLabelAdapterCallback#addDateItem(android.text.format.Time)}
     * to append a new item.
     */
    private void createDateItems(){

        // On an empty list the owner's date items are neither cleared nor regenerated, so any
        // earlier date items stay in place.
        if(!mTimeList.isEmpty()) {
            if(mCallback != null) {
                // Clearing first keeps a second pass from appending the same dates twice.
                mCallback.clearDateItems();
            }

            mLastDate = null;
            for(Time schedule: mTimeList){

                // Check if this is really new day.
                if(mLastDate != null && schedule.yearDay == mLastDate.yearDay ) continue;

                // If there is a new day found, call callback to append an item.
                if(mCallback != null) {
                    // Only the first slot of each run of equal yearDay values is reported. Slots
                    // of the same day that are not next to each other each start a new item.
                    mCallback.addDateItem(schedule);
                }

                // Only slots that start a new day are stored here, and only yearDay is compared.
                // Two slots exactly one year apart would count as the same day.
                mLastDate = schedule;
            }
        }
    }

    @Override
    public int getCount() {
        return mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.schedule_timetable_time_label_item, null);

            holder = new ViewHolder();

            holder.timeText = (TextView) convertView.findViewById(R.id.timetable_timetable_time_label_item_text);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Simply set the model to the view
        holder.timeText.setText(mTimeList.get(position).format("%l %p").toUpperCase(Locale.getDefault()).trim());
        // Every label row is 180 SP tall, which is one hour at the 3 SP per minute used by
        // ScheduleTimetableAdapter, so the labels line up with the timetable rows.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getViewHeightFromSp(180));
        convertView.setLayoutParams(params);

        return convertView;
    }

    /**
     * This methods converts an SP value to pixels.
     * @param viewHeight Represents Height of the element in SP.
     * @return  Return the height in pixels according to current display density.
     */
    private int getViewHeightFromSp(int viewHeight) {
        // The cast truncates toward zero, so fractional pixels are dropped. For example, 180 SP at
        // a scale of 1.5 gives 270 px.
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
    }


}
