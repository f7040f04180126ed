/*
 * Shows a horizontally scrolling strip of dates with a month heading and an "on now" button, and
 * passes taps back to its owner through ScheduleDateFragmentCallback. The owner adds dates one at
 * a time with addItem. Each item view carries a copy of its Time as a tag, which setVisibleDate
 * uses to find, highlight and scroll to a date. While no dates are present, an invisible
 * placeholder item fills the holder. The first real item replaces it, and the first date added
 * becomes the visible one. The horizontal scroll position is saved on pause and restored after the
 * next layout on resume.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.ScheduleDateUtils;

import java.util.Locale;

public class ScheduleDateFragment extends Fragment {

	/**
	 * Child index of the highlighted item; deselectCurrentlySelectedItem relies on it still naming
	 * the old item.
	 */
	private int mVisibleDateIndex = 0;
	private HorizontalScrollView mScrollView = null;
	private int mSavedScrollPosition = 0;
	private LayoutInflater mInflater;
	/**
	 * Makes only the first date ever added select itself; later additions leave the selection
	 * alone.
	 */
	private boolean mVisibleDateSet = false;
	/**
	 * True while the holder contains only the placeholder view; index-based lookups are skipped
	 * then.
	 */
	private boolean mDummyItemActive = false;
	private ScheduleDateFragmentCallback mCallback;
	private ViewGroup mDateListView;

	public void setCallback(ScheduleDateFragmentCallback callback) {
		mCallback = callback;
	}

	public void clearDateItems() {
		mDateListView.removeAllViews();
		// The placeholder uses the normal item layout with empty texts and stays INVISIBLE, so it
		// takes up space but shows nothing.
		mDummyItemActive = true;
		ViewGroup newView = (ViewGroup) mInflater.inflate(R.layout.schedule_date_item, mDateListView, false);
		TextView textView = (TextView) newView.findViewById(R.id.schedule_date_item_weekday_text);
		textView.setText("");
		TextView dayView = (TextView) newView.findViewById(R.id.schedule_date_item_date_number);
		dayView.setText("");
		newView.setVisibility(View.INVISIBLE);
		mDateListView.addView(newView);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restoring is skipped while only the placeholder exists, since there is no real item to
		// scroll to or highlight.
		if (mScrollView != null && !mDummyItemActive) {
			// Scrolling waits for the next layout pass so that children have positions. The
			// listener removes itself, so the restore runs once per resume.
			mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Make sure we don't do this again.
					//noinspection deprecation
					mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mScrollView.scrollTo(mSavedScrollPosition, 0);
					setItemSelected(mVisibleDateIndex);
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mSavedScrollPosition = mScrollView.getScrollX();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.schedule_date_fragment, container, false);
		mDateListView = (ViewGroup) view.findViewById(R.id.schedule_date_fragment_date_items_holder);
		mScrollView = (HorizontalScrollView) view.findViewById(R.id.schedule_date_fragment_date_items_scrollview);
		mInflater = inflater;
		setMonthText(view);
		setupOnNowButton(view);
		clearDateItems();
		return view;
	}

	private void setupOnNowButton(View view){

		View button = view.findViewById(R.id.schedule_date_fragment_button_on_now_button);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToNow();
			}
		});
	}

	private void setMonthText(View view) {
		Time date = ScheduleDateUtils.getCurrentTime();
		TextView monthTextView = (TextView) view.findViewById(R.id.schedule_date_fragment_month_text);
		// Time.month counts from zero, so March (2) is passed as 3. The format then appends a
		// space and the four-digit year.
		monthTextView.setText(ScheduleDateUtils.getLocalisedMonthName(date.month + 1) + date.format(" %Y"));
	}

	public void addItem(Time date) {
		ViewGroup newView = (ViewGroup) mInflater.inflate(R.layout.schedule_date_item, mDateListView, false);
		TextView textView = (TextView) newView.findViewById(R.id.schedule_date_item_weekday_text);
		textView.setText(date.format("%A").toUpperCase(Locale.getDefault()));

		TextView dayView = (TextView) newView.findViewById(R.id.schedule_date_item_date_number);
		dayView.setText(Integer.toString(date.monthDay));
		newView.findViewById(R.id.schedule_date_item_date_frame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDate(date);
			}
		});
		// The tag is a copy, so later changes the caller makes to its Time object do not affect
		// lookups in setVisibleDate.
		newView.setTag(new Time(date));
		// The placeholder must be gone before setVisibleDate runs below; otherwise that method
		// would ignore the call.
		if (mDummyItemActive) {
			mDateListView.removeViewAt(0);
			mDummyItemActive = false;
		}
		// An index of -1 appends the item at the end, so items keep the order in which they were
		// added.
		mDateListView.addView(newView, -1);
		if (!mVisibleDateSet) {
			setVisibleDate(date);
			mVisibleDateSet = true;
		}
	}

	private void selectDate(Time date) {
		if (mCallback != null) {
			mCallback.scrollToDate(date);
		}
	}

	public void setVisibleDate(Time date) {
		if (!mDummyItemActive) {
			for (int i = 0; i < mDateListView.getChildCount(); i++) {
				Time time = (Time) mDateListView.getChildAt(i).getTag();
				// Matches on day of year only, so the same day in different years counts as equal.
				// If several children match, the last one ends up selected.
				if (time.yearDay == date.yearDay) {
					// Must run before mVisibleDateIndex is updated, because it clears the item
					// that index still points to.
					deselectCurrentlySelectedItem();
					setItemSelected(i);
					scrollDateSelector(i);
					mVisibleDateIndex = i;
				}
			}
		}
	}

	private void setItemSelected(int i) {
		if (i != -1 && mDateListView.getChildCount() > i) {
			View item = mDateListView.getChildAt(i);
			//noinspection deprecation
			item.setBackgroundColor(getResources().getColor(R.color.schedule_date_background_selected));
			//noinspection deprecation
			((TextView) item.findViewById(R.id.schedule_date_item_weekday_text)).setTextColor(getResources().getColor(R.color.schedule_date_text_selected));
			//noinspection deprecation
			((TextView) item.findViewById(R.id.schedule_date_item_date_number)).setTextColor(getResources().getColor(R.color.schedule_date_number_selected));

		}
	}

	private void deselectCurrentlySelectedItem() {
		if (mVisibleDateIndex != -1 && mDateListView.getChildCount() > mVisibleDateIndex) {
			View item = mDateListView.getChildAt(mVisibleDateIndex);
			//noinspection deprecation
			item.setBackgroundColor(getResources().getColor(R.color.schedule_date_background));
			//noinspection deprecation
			((TextView) item.findViewById(R.id.schedule_date_item_weekday_text)).setTextColor(getResources().getColor(R.color.schedule_date_text));
			//noinspection deprecation
			((TextView) item.findViewById(R.id.schedule_date_item_date_number)).setTextColor(getResources().getColor(R.color.schedule_date_number));
		}
	}

	/**
	 * Scrolls only as far as needed to bring the item fully into view. With scrollX 300 and width
	 * 400, an item whose left edge is 100 scrolls to 100. An item whose right edge is 900 (past
	 * 700) scrolls to 900 - 400 = 500. An item already fully visible causes no scroll.
	 */
	private void scrollDateSelector(int newIndex) {
		if (mScrollView != null) {
			if (mScrollView.getScrollX() > mDateListView.getChildAt(newIndex).getLeft()) {
				mScrollView.smoothScrollTo(mDateListView.getChildAt(newIndex).getLeft(), 0);
			} else if ((mScrollView.getScrollX() + mScrollView.getWidth()) < mDateListView.getChildAt(newIndex).getRight()) {
				mScrollView.smoothScrollTo(mDateListView.getChildAt(newIndex).getRight() - mScrollView.getWidth(), 0);
			}
		}
	}

	private void scrollToNow() {
		if (mCallback != null) {
			mCallback.scrollToNow();
		}
	}

	/**
	 * Implemented by the owner: scrollToDate receives the date of a tapped item, and scrollToNow
	 * is called from the "on now" button.
	 */
	public interface ScheduleDateFragmentCallback {
		public void scrollToDate(Time date);

		public void scrollToNow();
	}
}
