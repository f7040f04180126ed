/*
 * Splits a list of either shows or videos into ViewPager pages, each page a horizontal row of up
 * to mColumns item views. The constructor's videoModel flag decides which of the two list fields
 * holds data, and later calls keep that mode by checking which field is non-null. setModelList
 * filters and sorts shows down to featured ones. instantiateItem builds each page's views, sized
 * from the display width, and routes clicks to PlayItemCallback.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.interfaces.PlayItemCallback;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements IModelDataAdapter {
	/**
	 * Exactly one of these two lists is meant to be non-null; which one it is selects show mode or
	 * video mode throughout the class.
	 */
	private List<Objects> mShowsList = null;
	private List<VideoListItemModel> mVideosList = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * The number of items per page. getCount and instantiateItem divide by it, so it must be above
	 * zero.
	 */
	private int mColumns = 0;
	private PlayItemCallback mCallback = null;
	
	/**
	 * The model passed in is stored as given, unfiltered, so the featured filter applies only
	 * after setModelList.
	 */
	public ViewPagerAdapter(Context context, List model, boolean videoModel, int columns) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		if (videoModel) {
			mVideosList = model;
		} else {
			mShowsList = model;
		}
		mColumns = columns;
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public void setModelList(List modelList) {
		// Show mode is detected by mShowsList being non-null, so the mode set in the constructor
		// carries over. Shows not marked featured are dropped, and the rest are ordered by
		// ShowFeaturedItemAdapter.FEATURED_ORDER.
		if (mShowsList != null) {
			// Keep only featured shows, placed by their featured order
			mShowsList = new ArrayList<Objects>();
			List<Objects> list = modelList;
			for (Objects object : list) {
				if(object.getFeatured()){
					mShowsList.add(object);
				}
			}
			Collections.sort(mShowsList, ShowFeaturedItemAdapter.FEATURED_ORDER);
		} else {
			mVideosList = modelList;
		}
		notifyDataSetChanged();
	}
	
	public void setCallback(PlayItemCallback callback) {
		mCallback = callback;
	}

	@Override
	public int getCount() {
		boolean isModelEmpty = (mShowsList != null ? mShowsList.isEmpty() : mVideosList.isEmpty());
		// Page count is the item count divided by columns, rounded up. For example, 7 items in 3
		// columns gives 7 % 3 = 1, so 7 / 3 + 1 = 3 pages; 6 items give exactly 2; an empty list
		// gives 0.
		return isModelEmpty ? 0 : (mShowsList != null ? mShowsList.size() : mVideosList.size()) % mColumns == 0 ? (mShowsList != null ? mShowsList.size() : mVideosList.size()) / mColumns
				: (mShowsList != null ? mShowsList.size() : mVideosList.size()) / mColumns + 1;
	}

    @Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself, so the key and the view are the same
		// object.
		return view == (View) object;
	}

    @Override
	public Object instantiateItem(View container, int position) {
        LinearLayout itemsLayout = (LinearLayout)mInflater.inflate(R.layout.horizontal_layout, null);
        
        // For example, page 2 of a 7-item list with 3 columns covers indices 6 up to min(9, 7) =
        // 7, so the last page holds only one item.
        int startIndexForGridItems = position * mColumns;
        int endIndexForGridItems = Math.min(startIndexForGridItems + mColumns, mShowsList != null ? mShowsList.size() : mVideosList.size());
        // subList returns a view into the current list, so this page reads whichever list
        // setModelList last installed.
        List finalList = (mShowsList != null ? mShowsList.subList(startIndexForGridItems, endIndexForGridItems) : mVideosList.subList(startIndexForGridItems, endIndexForGridItems));
      
		if (mVideosList != null) {
			for (final VideoListItemModel model : (List<VideoListItemModel>)finalList) {
				View view = mInflater.inflate(R.layout.featured_video_grid_web_item, null);
				
				int itemHorizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
				// Each item gets an equal share of the display width minus its own horizontal
				// padding. For example, 1080 px over 3 columns with 20 px padding gives 340 px.
				int itemMinWidth = ScreenInformation.getDisplayWidth(mContext) / mColumns - itemHorizontalPadding;
				
				ResizableWebImageView img = (ResizableWebImageView)view.findViewById(R.id.video_grid_web_item_image);
				TextView fullEpisodeLabel = (TextView)view.findViewById(R.id.video_grid_web_item_full_episode_label);
				TextView playListLabel = (TextView)view.findViewById(R.id.video_grid_web_item_playlist_label);
				ImageView playButton = (ImageView)view.findViewById(R.id.video_grid_web_item_image_play_button);
				TextView seriesName = (TextView) view.findViewById(R.id.video_grid_web_item_series_title);
				TextView episodeName = (TextView) view.findViewById(R.id.video_grid_web_item_episode_title);
			
				img.setImageURI(model.getWebImageUrl());
				
				if (model.getType() == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE) {
					fullEpisodeLabel.setVisibility(View.VISIBLE);
				} else {
					fullEpisodeLabel.setVisibility(View.INVISIBLE);
				}
				
				if (model.getType() == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_PLAYLIST) {
					String howManyVideos = String.format(mContext.getString(R.string.video_grid_item_videos), model.getClipCount());
					playListLabel.setText(howManyVideos);
					playListLabel.setVisibility(View.VISIBLE);
				} else {
					playListLabel.setVisibility(View.INVISIBLE);
				}
				
				// Restore the padding the background resource would otherwise reset
				int paddingBottom = view.getPaddingBottom();
				int paddingLeft = view.getPaddingLeft();
				int paddingRight = view.getPaddingRight();
				int paddingTop = view.getPaddingTop();
				view.setBackgroundResource(R.drawable.grid_selector);
				view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				// The width is set on the layout params before the view is attached, so it takes
				// effect at the first layout. The text widths are capped to match.
				img.getLayoutParams().width = itemMinWidth;
				img.setAspectRatio(16, 9);
				seriesName.setText(model.getSeriesTitle());
				seriesName.setMaxWidth(itemMinWidth);
				episodeName.setText(model.getEpisodeTitle());
				episodeName.setMaxWidth(itemMinWidth);
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						if (mCallback != null) {
							mCallback.onVideoClicked(model);
						}
					}
				});
				
				itemsLayout.addView(view);
			}
		} else {
			for (final Objects model : (List<Objects>)finalList) {
				View view = mInflater.inflate(R.layout.show_grid_item, null);
				// Captured by the touch listener below, which shows and hides this overlay as
				// press feedback.
				final View overlay	= view.findViewById(R.id.show_grid_item_selected_overlay);
				int itemHorizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
				int itemMinWidth = ScreenInformation.getDisplayWidth(mContext) / mColumns - itemHorizontalPadding;
				ResizableWebImageView img = (ResizableWebImageView)view.findViewById(R.id.show_grid_item_image);
			
				img.setImageURI(model.getBadge_url());
				img.getLayoutParams().width = itemMinWidth;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCallback != null) {
							mCallback.onShowClicked(model, false);
						}
					}
				});
				
				// Shows the overlay on press and hides it on release, on cancel, or when the
				// pointer leaves the view's bounds. Returning false lets the click listener still
				// receive the tap.
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							overlay.setVisibility(View.VISIBLE);
						} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
							overlay.setVisibility(View.INVISIBLE);
						} else if(event.getX() > v.getWidth() || event.getY() > v.getHeight() || event.getX() < 0 || event.getY() < 0) {
							overlay.setVisibility(View.INVISIBLE);
						}
						return false;
					}
				});
				itemsLayout.addView(view);
			}
		}
		
		((ViewPager) container).addView(itemsLayout, 0);
		return itemsLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
