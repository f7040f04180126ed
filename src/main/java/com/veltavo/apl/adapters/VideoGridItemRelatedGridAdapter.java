/*
 * Draws the related-videos grid with its own cell layout and adds a "currently playing" highlight
 * on the selected item. It reuses the base adapter's data and helpers through the protected
 * getters and fully replaces getView, so the base's full-episode hiding flag does not apply here.
 * The tablet check is made once, at construction. setSelectedVideoIndex moves the highlight and
 * redraws the grid.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Logger;
import com.veltavo.apl.Utils.ScreenInformation;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;

public class VideoGridItemRelatedGridAdapter extends VideoGridItemBaseAdapter {
	/**
	 * Defaults to 0, so on a tablet the first item is highlighted until another index is set.
	 */
	private int mSelectedVideoIndex;
	private boolean mIsTablet = false;
	
	public VideoGridItemRelatedGridAdapter(Context c,
			List<VideoListItemModel> modelList) {
		super(c, modelList);
		// Computed once, so the highlight rule does not follow later configuration changes made
		// through this adapter.
		mIsTablet = ScreenInformation.isTablet(c);
	}

	/**
	 * Redraws every visible cell, so the old highlight is cleared and the new one drawn in the
	 * same pass.
	 */
	public void setSelectedVideoIndex(int index) {
		mSelectedVideoIndex = index;
		notifyDataSetChanged();
	}
	
	public int getSelectedVideoIndex() {
		return mSelectedVideoIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Uses this class's own ViewHolder, which adds the selection views. Cells inflated here
		// are tagged only with this type.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.video_related_grid_web_item, null);
			holder = new ViewHolder();
			holder.img = (ResizableWebImageView)convertView.findViewById(R.id.video_related_grid_web_item_image);
			holder.fullEpisodeLabel = (TextView)convertView.findViewById(R.id.video_related_grid_web_item_full_episode_label);
			holder.playListLabel = (TextView)convertView.findViewById(R.id.video_related_grid_web_item_playlist_label);
			holder.play = (ImageView)convertView.findViewById(R.id.video_related_grid_web_item_image_play_button);
			holder.seriesName = (TextView)convertView.findViewById(R.id.video_related_grid_web_item_series_title);
			holder.episodeName = (TextView)convertView.findViewById(R.id.video_related_grid_web_item_episode_title);
			holder.selectedBg = (ResizableWebImageView)convertView.findViewById(R.id.video_related_grid_web_item_selected_bg);
			holder.currentlyPlaying = (TextView)convertView.findViewById(R.id.video_related_grid_web_item_currently_playing_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VideoListItemModel currentModel = getModelList().get(position);
	
		holder.img.setImageURI(currentModel.getWebImageUrl());
		
		// Unlike the base adapter, this checks only the item type, so alwaysHideFullEpisodesTag
		// has no effect on this grid.
		if (currentModel.getType() == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE) {
			holder.fullEpisodeLabel.setVisibility(View.VISIBLE);
		} else {
			holder.fullEpisodeLabel.setVisibility(View.INVISIBLE);
		}
		
		if (currentModel.getType() == VideoListItemModel.VideoListItemType.VIDEO_LIST_ITEM_PLAYLIST) {
			String howManyVideos = String.format(getContext().getString(R.string.video_grid_item_videos), currentModel.getClipCount());
			holder.playListLabel.setText(howManyVideos);
			holder.playListLabel.setVisibility(View.VISIBLE);
		} else {
			holder.playListLabel.setVisibility(View.INVISIBLE);
		}
		
		// The highlight and "currently playing" tag appear only on tablets. On phones, every cell
		// hides both views.
		if (mSelectedVideoIndex == position && mIsTablet) {
			holder.selectedBg.setVisibility(View.VISIBLE);
			// Logs the background's current size. On a freshly inflated cell that has not been
			// laid out yet, this reads 0:0.
			Logger.Log("size: " + holder.selectedBg.getWidth() + ":" + holder.selectedBg.getHeight());
			holder.currentlyPlaying.setVisibility(View.VISIBLE);
		} else {
			holder.selectedBg.setVisibility(View.INVISIBLE);
			holder.currentlyPlaying.setVisibility(View.INVISIBLE);
		}
		
		holder.img.setAspectRatio(16, 9);
		holder.seriesName.setText(getModelList().get(position).getSeriesTitle());
		holder.episodeName.setText(getModelList().get(position).getEpisodeTitle());
				
		return convertView;
	}
	
	static class ViewHolder {
		ResizableWebImageView img;
		ImageView play;
		TextView fullEpisodeLabel;
		TextView playListLabel;
		TextView seriesName;
		TextView episodeName;
		ResizableWebImageView selectedBg;
		TextView currentlyPlaying;
	}

}
