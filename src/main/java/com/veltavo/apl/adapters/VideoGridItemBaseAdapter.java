/*
 * Binds video items to grid cells, each with an image, a full-episode tag, a playlist clip count
 * and series and episode titles. Rows reuse a tagged ViewHolder, and every label's visibility is
 * set on every bind because recycled cells keep their old state. Protected getters let subclasses
 * reuse the list, inflater and context with their own layouts.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;

public class VideoGridItemBaseAdapter extends BaseAdapter implements IModelDataAdapter {
	
	private List<VideoListItemModel> mModelList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Once set by alwaysHideFullEpisodesTag, it cannot be cleared.
	 */
	private boolean mHideFullEpisodesTag = false;
	
	public VideoGridItemBaseAdapter(Context c, List<VideoListItemModel> modelList) {
		mModelList = modelList;
		mContext = c;
		mInflater = LayoutInflater.from(c);
	}
	
	/**
	 * Subclasses that override getView read the data through these getters, because the fields are
	 * private.
	 */
	protected List<VideoListItemModel> getModelList() {
		return mModelList;
	}
	
	protected LayoutInflater getInflater() {
		return mInflater;
	}
	
	protected Context getContext() {
		return mContext;
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public void setModelList(List modelList) {
		mModelList = modelList;
		notifyDataSetChanged();
	}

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

	/**
	 * A one-way switch that suppresses the full-episode tag on every item, whatever its type.
	 */
	public void alwaysHideFullEpisodesTag() {
		mHideFullEpisodesTag = true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_grid_web_item, null);
			holder = new ViewHolder();
			holder.img = (ResizableWebImageView)convertView.findViewById(R.id.video_grid_web_item_image);
			holder.fullEpisodeLabel = (TextView)convertView.findViewById(R.id.video_grid_web_item_full_episode_label);
			holder.playListLabel = (TextView)convertView.findViewById(R.id.video_grid_web_item_playlist_label);
			holder.play = (ImageView)convertView.findViewById(R.id.video_grid_web_item_image_play_button);
			holder.seriesName = (TextView)convertView.findViewById(R.id.video_grid_web_item_series_title);
			holder.episodeName = (TextView)convertView.findViewById(R.id.video_grid_web_item_episode_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VideoListItemModel currentModel = mModelList.get(position);
	
		holder.img.setImageURI(currentModel.getWebImageUrl());
		
		// The tag shows only when hiding is off and the item is a full episode. Every other case
		// sets it INVISIBLE, which keeps its space in the cell.
		if (mHideFullEpisodesTag || currentModel.getType() != VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE) {
			holder.fullEpisodeLabel.setVisibility(View.INVISIBLE);
		} else {
			holder.fullEpisodeLabel.setVisibility(View.VISIBLE);
		}
		
		if (currentModel.getType() == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_PLAYLIST) {
			// The localized format string receives the clip count. Any other item type hides the
			// label instead of clearing its text.
			String howManyVideos = String.format(mContext.getString(R.string.video_grid_item_videos), currentModel.getClipCount());
			holder.playListLabel.setText(howManyVideos);
			holder.playListLabel.setVisibility(View.VISIBLE);
		} else {
			holder.playListLabel.setVisibility(View.INVISIBLE);
		}
		
		// Each cell image is given a 16:9 ratio, while the show rows use 4:3.
		holder.img.setAspectRatio(16, 9);
		holder.seriesName.setText(mModelList.get(position).getSeriesTitle());
		holder.episodeName.setText(mModelList.get(position).getEpisodeTitle());
				
		return convertView;
	}
	
	static class ViewHolder {
		ResizableWebImageView img;
		ImageView play;
		TextView fullEpisodeLabel;
		TextView playListLabel;
		TextView seriesName;
		TextView episodeName;
	}
}
