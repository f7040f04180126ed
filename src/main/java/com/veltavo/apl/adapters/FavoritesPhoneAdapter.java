/*
 * Binds the favorites held by FavoritesStorage to a list or grid, in either video or show mode
 * chosen at construction. The constructor takes a snapshot of the stored id list. Count, items,
 * ids and rows are all read through that snapshot, and the storage turns each id back into its
 * object. After the storage changes, notifyDataSetChanged rebuilds both the cache and the snapshot
 * before the view redraws.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.FavoritesStorage;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;
import java.util.Map;

public class FavoritesPhoneAdapter extends BaseAdapter
{
	protected FavoritesStorage	 mFavs;

	protected LayoutInflater	 mInflater;

	protected FavoritesStorage.Type mType;

	/**
	 * Local ids in display order; a row position indexes this list, and it is replaced only in
	 * notifyDataSetChanged.
	 */
	protected List<Integer>		 mFavList;


	public FavoritesPhoneAdapter(Context c, FavoritesStorage.Type type)
	{
		mFavs		  = new FavoritesStorage(c, type);
		mInflater	  = LayoutInflater.from(c);
		mType		   = type;
		mFavList		= this.mFavs.getIdList();

	} // ctor


	public FavoritesStorage getStorage()
	{
		return this.mFavs;

	} // getStorage


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return this.mFavList.size();

	} // getCount


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return this.mFavs.getByLocalId(this.mFavList.get(position));

	} // getItem


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// The row id is the favorite's local id, not its position, so the id stays with the item
		// when earlier rows are removed.
		return this.mFavList.get(position);

	} // getItemId


	/**
	 * Does nothing here; FavoritesTabletAdapter overrides it to keep air dates for its schedule
	 * button.
	 */
	public void setNextAirDates(Map<Integer, Time> showAirDatesMap)
	{
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// mType is fixed at construction, so a recycled view always has the layout and holder
		// fields of the current mode; in show mode only img is filled, and the text fields stay
		// null and are never touched.
		ViewHolder viewHolder;

		// try to reuse convert view
		if (convertView == null)
		{
			// create ViewHolder
			viewHolder = new ViewHolder();

			// Distinguish video view from show details
			if (this.mType == FavoritesStorage.Type.VIDEOS) {
				convertView = this.mInflater.inflate(R.layout.video_grid_web_item, null);
				viewHolder.img = (ResizableWebImageView ) convertView.findViewById(R.id.video_grid_web_item_image);
				viewHolder.seriesTitle = (TextView ) convertView.findViewById(R.id.video_grid_web_item_series_title);
				viewHolder.episodeTitle = (TextView ) convertView.findViewById(R.id.video_grid_web_item_episode_title);
				viewHolder.fullEpisodeLabel = (TextView ) convertView.findViewById(R.id.video_grid_web_item_full_episode_label);
				// Set once per inflated view, since every video row uses the same ratio.
				viewHolder.img.setAspectRatio(16, 9);
			}
			else {
				convertView = this.mInflater.inflate(R.layout.favorites_video_item, null);
				viewHolder.img = (ResizableWebImageView) convertView.findViewById(R.id.favorites_video_view);
			}

			// cache the view
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Integer id = this.mFavList.get(position);

		if (this.mType == FavoritesStorage.Type.VIDEOS)
		{
			// load video - use Payload for representation
			com.veltavo.apl.model.videoplayer.Payload info = (com.veltavo.apl.model.videoplayer.Payload) this.mFavs.getByLocalId(id);

			if (info == null)
			{
				// A favorite whose object can't be loaded still gets a row: a placeholder icon,
				// empty texts and the label removed, so content from a recycled view doesn't
				// linger.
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

				com.veltavo.apl.model.VideoListItemModel.VideoListItemType videoType = com.veltavo.apl.model.VideoListItemModel.payloadToVideoListModelType(info);
				// The label is VISIBLE for full episodes; INVISIBLE otherwise keeps the label's
				// space in the layout, while the missing-entry case uses GONE.
				if (videoType == com.veltavo.apl.model.VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE) {
					viewHolder.fullEpisodeLabel.setVisibility(View.VISIBLE);
				}
				else {
					viewHolder.fullEpisodeLabel.setVisibility(View.INVISIBLE);
				}

			} // if
		}
		else
		{
			// load show details
			Objects info = (Objects) this.mFavs.getByLocalId(id);

			if (info == null)
			{
				viewHolder.img.setImageResource(R.drawable.ic_launcher);
			}
			else
			{
				viewHolder.img.setImageURI(info.getBadge_url());
			} // if

		} // if

		return convertView;

	} // getView


	/*
	 * refresh view classes on data change
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged()
	{
		// The storage cache is refreshed first, then the id snapshot is re-read, and only then
		// does the base notification fire, so getCount and getView already see the new favorites
		// when the view re-queries.
		this.mFavs.refreshCache();
		this.mFavList = this.mFavs.getIdList();
		super.notifyDataSetChanged();

	} // notifyDataSetChanged


	/**
	 * View holder class for recycle processed view classes.
	 */
	static class ViewHolder
	{
		ResizableWebImageView img;

		TextView seriesTitle;

		TextView episodeTitle;

		TextView fullEpisodeLabel;

	} // ViewHolder

} // class FavoritesPhoneAdapter
