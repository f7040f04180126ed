/*
 * Binds one list row per show: the image, title and optional description, a favorite toggle backed
 * by FavoritesStorage, and an optional next-air-date button. Each getView call reuses the row's
 * ViewHolder and writes every piece of row state again, because a recycled row still shows the
 * previous show. The play button, image and schedule button hand the show to
 * ShowsViewListAdapterCallback, and do nothing while no callback is set. Air dates appear only
 * after setNextAirDates has supplied a map. updateFavorites reloads the favorites cache so rows
 * match changes made elsewhere.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.FavoritesSerializators;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.Utils.ScheduleDateUtils;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;
import java.util.Map;

public class ShowsViewListAdapter extends BaseAdapter implements IModelDataAdapter {
	protected List<Objects> mModelList;
	protected Context mContext;	
	protected LayoutInflater mInflater;	
	/**
	 * One store per adapter, queried on every bind and on every favorite tap, so row icons reflect
	 * its cached state until updateFavorites refreshes it.
	 */
	protected FavoritesStorage mFavoritesStorage = null;	
	/**
	 * Keyed by the show's series id parsed as an int; while null, the schedule views are left as
	 * the layout inflated them.
	 */
	protected Map<Integer, Time> mShowAirDatesMap;
	protected ShowsViewListAdapterCallback mCallback;
	
	public ShowsViewListAdapter(Context c, List<Objects> modelList) {
		mModelList = modelList;
		mInflater = LayoutInflater.from(c);
		mFavoritesStorage = new FavoritesStorage(c, FavoritesStorage.Type.SHOWS);
		mContext = c;
	}

	public void setNextAirDates(Map<Integer, Time> showAirDatesMap) {
		mShowAirDatesMap = showAirDatesMap;
	}

	public void setCallback(ShowsViewListAdapterCallback callback) {
		mCallback = callback;
	}

	/**
	 * The raw list is stored unchecked as List<Objects>, so elements of another type only fail
	 * later, when getView reads them.
	 */
	public void setModelList(List modelList) {
		mModelList = modelList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mModelList.size();
	}

	public Object getItem(int position) {
		return mModelList.get(position);
	}

	/**
	 * The id is the position, so ids are not stable across setModelList calls.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shows_view_list_item, null);
			holder = new ViewHolder();
			holder.img = (ResizableWebImageView)convertView.findViewById(R.id.shows_view_list_item_image);
			holder.seriesName = (TextView) convertView.findViewById(R.id.shows_view_list_item_series_title_text);
			holder.playButton = convertView.findViewById(R.id.shows_view_list_item_play_button);
			holder.favoriteButton = convertView.findViewById(R.id.shows_view_list_item_favourite_button);
			holder.description = (TextView)convertView.findViewById(R.id.shows_view_list_item_description);
			holder.scheduleButton = (Button)convertView.findViewById(R.id.shows_view_list_item_schedule_button);
			holder.scheduleButtonDateOverlay = (TextView)convertView.findViewById(R.id.shows_view_list_item_schedule_button_date_overlay);
			holder.rightPart = convertView.findViewById(R.id.shows_view_list_item_right_part);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners created below keep the show for this position, even after
		// the row is recycled and bound again.
		final Objects currentModel = mModelList.get(position);
		final ViewHolder viewHolder = holder;
		
		holder.img.setAspectRatio(4, 3);
		holder.img.setImageURI(currentModel.getBadge_url());
		holder.seriesName.setText(currentModel.getName());
				
		if (mFavoritesStorage.isFavorite(new FavoritesSerializators.ShowSerializator().setData(currentModel))) {
			setFavoriteButton(holder.favoriteButton, true);
		} else {
			setFavoriteButton(holder.favoriteButton, false);
		}
		
		// Only layouts that contain a description view get the height matching and trimming below;
		// rightPart is used only inside this branch.
		if (holder.description != null) {					
			holder.description.setText(currentModel.getAbout());								
			// After layout: match the right part's height to the image and ellipsize the description to fit
			holder.img.post(new Runnable() {			
				public void run() {
					LinearLayout.LayoutParams rightPartLayoutParams = (LinearLayout.LayoutParams) viewHolder.rightPart.getLayoutParams();
					rightPartLayoutParams.height = viewHolder.img.getHeight();
					viewHolder.rightPart.setLayoutParams(rightPartLayoutParams);
					
					// Runs after layout, when heights are known. For example, a 120 px view with
					// 20 px lines gives maxLines 6; if the text wraps to 8 lines, it is cut 3
					// characters before the end of line index 5 and "..." is added. A view shorter
					// than one line gives 0, and nothing is trimmed.
					int maxLines = viewHolder.description.getHeight() / viewHolder.description.getLineHeight();
					if (maxLines > 0 && viewHolder.description.getLineCount() > maxLines) {
												
						int ellipsizeIndex = viewHolder.description.getLayout().getLineEnd(maxLines - 1);
						viewHolder.description.setText(viewHolder.description.getText().subSequence(0, ellipsizeIndex - 3) + "...");
					}
				}
			});
		}
		
		holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FavoritesSerializators.ShowSerializator serializer = new FavoritesSerializators.ShowSerializator();
				serializer.setData(currentModel);
				
				// The icon turns active only if addFavorite reports success, while removal updates
				// the icon unconditionally.
				if (!mFavoritesStorage.isFavorite(serializer)) {					
					if(mFavoritesStorage.addFavorite(serializer)) {
						setFavoriteButton(viewHolder.favoriteButton, true);
					}
				}
				else {
					mFavoritesStorage.delFavorite(serializer);
					setFavoriteButton(viewHolder.favoriteButton, false);
				}								
			}
		});
														
		holder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The play button passes startPlayer true; tapping the image passes false.
				if (mCallback != null) {
					mCallback.onShowClicked(currentModel, true);
				}
			}
		});
		
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onShowClicked(currentModel, false);
				}
			}
		});
					
		holder.img.setBackgroundResource(R.drawable.grid_selector);		
		
		// Needs the schedule button in the layout and a map set through setNextAirDates. A
		// series id that does not parse as an int has no air date.
		if (holder.scheduleButton != null && mShowAirDatesMap != null) {			
			Time nextAirDate = null;
			try {
				// Integer.parseInt also throws NumberFormatException for a null id, so such a row
				// is treated as having no date.
				nextAirDate = mShowAirDatesMap.get(Integer.parseInt(currentModel.getSeries_id()));
			} catch (NumberFormatException e) {
			}
			if (nextAirDate != null) {
				holder.scheduleButton.setText(ScheduleDateUtils.formatNextAirDate(nextAirDate, mContext));			
				holder.scheduleButton.setVisibility(View.VISIBLE);
				
				if (holder.scheduleButtonDateOverlay != null) {
					holder.scheduleButtonDateOverlay.setVisibility(View.VISIBLE);
					holder.scheduleButtonDateOverlay.setText(Integer.toString(nextAirDate.monthDay));
				}
			}
			else {
				// INVISIBLE rather than GONE keeps the button's space, so rows with and without a
				// date keep the same layout.
				holder.scheduleButton.setVisibility(View.INVISIBLE);
				if (holder.scheduleButtonDateOverlay != null) {
					holder.scheduleButtonDateOverlay.setVisibility(View.INVISIBLE);	
				}
			}
			
			holder.scheduleButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onScheduleButtonClicked(currentModel);
					}
				}
			});
		}						
		
		return convertView;
	}

	/**
	 * Reloads favorites from storage, then redraws rows so their icons follow changes made outside
	 * this adapter.
	 */
	public void updateFavorites() {
		mFavoritesStorage.refreshCache();		
		notifyDataSetChanged();
	}
	
	 /**
	  * The phone layout's favorite view is an ImageButton; subclasses override this for layouts
	  * that use another view type.
	  */
	 protected void setFavoriteButton(View favButton, boolean isFavoriteActive) {
		 ImageButton fav = (ImageButton) favButton;
		 if (isFavoriteActive) {
			 fav.setImageResource(R.drawable.add_favorite_active);
		 } else {
			 fav.setImageResource(R.drawable.add_favorite);
		 }
	 }
	
	/**
	 * Stored as the row's tag so that recycled rows skip findViewById; views missing from a layout
	 * stay null.
	 */
	static class ViewHolder {
		ResizableWebImageView img;
		TextView seriesName;
		View playButton;
		View favoriteButton;
		TextView description;
		Button scheduleButton;
		TextView scheduleButtonDateOverlay;
		View rightPart;
	}
	
	/**
	 * startPlayer tells the receiver whether the show was picked through the play button (true) or
	 * through its image (false).
	 */
	public interface ShowsViewListAdapterCallback {
		void onShowClicked(Objects show, boolean startPlayer);
		void onScheduleButtonClicked(Objects show);
	}	
}
