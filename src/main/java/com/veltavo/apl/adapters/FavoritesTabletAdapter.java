package com.veltavo.apl.adapters;

import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Tablet rows add show text, play and schedule buttons, and schedule dates on top of the phone
 * layout.
 */
public class FavoritesTabletAdapter extends FavoritesPhoneAdapter
{

	protected ItemClickListener mListener;

	protected Map<Integer, Time> mShowAirDatesMap = new HashMap<Integer, Time>();

	public FavoritesTabletAdapter(Context c, FavoritesStorage.Type type)
	{
		super(c, type);
	} // ctor


	/**
	 *
	 * @param listener - link to handler
	 */
	public void setListener (ItemClickListener listener)
	{
		this.mListener = listener;

	} // setListener


	@Override
	public void setNextAirDates(Map<Integer, Time> showAirDatesMap)
	{
		// Replaces the map as a whole; the new one is shown at the next getView.
		mShowAirDatesMap = showAirDatesMap;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// try to reuse convert view
		if (convertView == null)
		{
			// create ViewHolder
			viewHolder = new ViewHolder();

			// Distinguish video view from show details
			if (this.mType == FavoritesStorage.Type.VIDEOS)
			{
				convertView = this.mInflater.inflate(R.layout.video_grid_web_item, null);
				viewHolder.img				  = (ResizableWebImageView ) convertView.findViewById(R.id.video_grid_web_item_image);
				viewHolder.seriesTitle		  = (TextView ) convertView.findViewById(R.id.video_grid_web_item_series_title);
				viewHolder.episodeTitle		 = (TextView ) convertView.findViewById(R.id.video_grid_web_item_episode_title);
				viewHolder.fullEpisodeLabel	 = (TextView ) convertView.findViewById(R.id.video_grid_web_item_full_episode_label);
			}
			else
			{
				convertView = this.mInflater.inflate(R.layout.favorites_show_details_item, null);
				viewHolder.img				  = (ResizableWebImageView ) convertView.findViewById(R.id.favorites_show_details_grid_image);
				viewHolder.seriesTitle		  = (TextView ) convertView.findViewById(R.id.favorites_show_details_grid_title);
				viewHolder.seriesDescription	= (TextView ) convertView.findViewById(R.id.favorites_show_details_grid_show_details);
				viewHolder.playButton		   = (ImageButton) convertView.findViewById(R.id.favorites_show_details_grid_play_button);
				viewHolder.scheduleButton	   = (ImageButton) convertView.findViewById(R.id.favorites_show_details_grid_schedule_button);
				viewHolder.scheduleButtonDateOverlay   = (TextView) convertView.findViewById(R.id.favorites_show_details_grid_schedule_button_date_overlay);
				viewHolder.scheduleButtonContainer	  = convertView.findViewById(R.id.favorites_show_details_grid_schedule_button_container);

				// setup click listener on items
				View.OnClickListener ocl = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Object itemData = v.getTag();

						if (itemData != null)
						{
							// The tag holds the row position, not the storage id, and the listener
							// must be set before any click.
							FavoritesTabletAdapter.this.mListener.onItemClick(FavoritesTabletAdapter.this.mType, (Integer)itemData);
						}

					} // onClick

				}; // OCL

				viewHolder.playButton.setOnClickListener(ocl);
				viewHolder.img.setOnClickListener(ocl);

				// let long clicks on the image reach the grid item
				viewHolder.img.setBackgroundResource(R.drawable.grid_selector);
				viewHolder.img.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v)
					{
						// forward long click to parent view
						return ((View) v.getParent()).performLongClick();
					}

				});

				viewHolder.scheduleButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Object itemData = v.getTag();

						if (itemData != null)
						{
							FavoritesTabletAdapter.this.mListener.onScheduleButtonClick((Objects)itemData);
						}
					}

				}); // OCL

			} // if

			// cache the view
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();

		} // if

		// The id is looked up fresh on each bind because holders are reused across positions.
		Integer id = this.mFavList.get(position);

		if (this.mType == FavoritesStorage.Type.VIDEOS)
		{
			// load video - use Payload for representation
			com.veltavo.apl.model.videoplayer.Payload info = (com.veltavo.apl.model.videoplayer.Payload) this.mFavs.getByLocalId(id);

			if (info == null)
			{
				viewHolder.img.setImageResource(R.drawable.ic_launcher);

				// Set other views
				viewHolder.seriesTitle.setText("");
				viewHolder.episodeTitle.setText("");
				viewHolder.fullEpisodeLabel.setVisibility(View.GONE);

			}
			else
			{
				viewHolder.img.setImageURI(info.getThumbnail_url());

				// Set other views
				viewHolder.seriesTitle.setText(info.getSeries_title());
				viewHolder.episodeTitle.setText(info.getEpisode_title());

				// Show overlay "Full episode" text only for full episodes
				VideoListItemModel.VideoListItemType videoType = VideoListItemModel.payloadToVideoListModelType(info);
				if (videoType == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE) {
					viewHolder.fullEpisodeLabel.setVisibility(View.VISIBLE);
				}
				else {
					viewHolder.fullEpisodeLabel.setVisibility(View.INVISIBLE);
				}
				viewHolder.img.setAspectRatio(16, 9);

			} // if
		}
		else
		{
			// load show details
			Objects info = (Objects) this.mFavs.getByLocalId(id);

			if (info == null)
			{
				viewHolder.img.setImageResource(R.drawable.ic_launcher);
				viewHolder.seriesTitle.setText("");
				viewHolder.seriesDescription.setText("");

				// set tag to null - used to identify show object on click
				viewHolder.img.setTag(null);
				// The tags are cleared so clicks on a missing show do nothing, since the click
				// listeners skip null tags.
				viewHolder.playButton.setTag(null);
				viewHolder.scheduleButton.setTag(null);
				viewHolder.scheduleButtonContainer.setVisibility(View.GONE);
			}
			else
			{
				// Setup tablet items
				viewHolder.img.setImageURI(info.getBadge_url());
				viewHolder.img.setAspectRatio(4, 3);
				viewHolder.seriesTitle.setText(info.getName());
				viewHolder.seriesDescription.setText(info.getAbout());

				// Crop series description by 3 dots if it does not fit the view height.
				final ViewHolder finalHolder = viewHolder;
				viewHolder.seriesDescription.post(new Runnable() {
					@Override
					public void run()
					{
						// Maximum number of lines to be shown
						int maxLines = finalHolder.seriesDescription.getHeight()/finalHolder.seriesDescription.getLineHeight();

						// If exceeded amount of text lines, then crop text
						if (maxLines != 0 && finalHolder.seriesDescription.getLineCount() > maxLines)
						{
							// Cuts three characters before the end of the last visible line so the
							// added "..." still fits.
							int lineEndIndex = finalHolder.seriesDescription.getLayout().getLineEnd(maxLines-1);
							String text = finalHolder.seriesDescription.getText().subSequence(0, lineEndIndex-3) + "...";
							finalHolder.seriesDescription.setText(text);
						}
					}
				});

				// anchor the object on object field - used by click listeners
				viewHolder.img.setTag(position);
				viewHolder.playButton.setTag(position);
				viewHolder.scheduleButton.setTag(info);

				// Air dates are keyed by the series id parsed as an integer; a non-numeric id has
				// none.
				Time nextAirTime = null;
				try {
					nextAirTime = mShowAirDatesMap.get(Integer.parseInt(info.getSeries_id()));
				} catch (NumberFormatException e) {
				}
				if (nextAirTime != null)
				{
					viewHolder.scheduleButtonContainer.setVisibility(View.VISIBLE);
					// Shows only the day of the month on the schedule button.
					viewHolder.scheduleButtonDateOverlay.setText(Integer.toString(nextAirTime.monthDay));
				}
				else
				{
					viewHolder.scheduleButtonContainer.setVisibility(View.GONE);
				}

			} // if

		} // if

		return convertView;

	} // getView


	static class ViewHolder
	{
		ResizableWebImageView img;

		TextView seriesTitle;

		TextView seriesDescription;

		TextView episodeTitle;

		TextView fullEpisodeLabel;

		ImageButton playButton;

		ImageButton scheduleButton;

		View scheduleButtonContainer;

		TextView scheduleButtonDateOverlay;

	} // ViewHolder


	public interface ItemClickListener {

		void onItemClick(FavoritesStorage.Type type, int index);

		void onScheduleButtonClick(Objects show);

	} // Notifies about item click

} // class FavoritesTabletAdapter
