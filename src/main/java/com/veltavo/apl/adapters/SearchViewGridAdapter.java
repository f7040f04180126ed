/*
 * Backs a search results grid that shows either shows or videos, never both. The constructor's
 * boolean picks which of the two lists gets the model, and every later method tests whether
 * mShowsList is non-null to choose the list to read or replace. getView binds the image and titles
 * for the active kind and sends taps to the PlayItemCallback as a show click or a video click.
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
import com.veltavo.apl.interfaces.PlayItemCallback;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;

public class SearchViewGridAdapter extends BaseAdapter implements IModelDataAdapter {

    private List<Objects> mShowsList = null;
    private List<VideoListItemModel> mVideosList = null;
    private LayoutInflater mInflater = null;
    private PlayItemCallback mCallback = null;


    /**
     * The raw List is stored without a check, so it must hold VideoListItemModel items when
     * videoModel is true and Objects items otherwise, or the casts in getView fail; the list not
     * assigned stays null and marks the inactive mode.
     */
    public SearchViewGridAdapter(Context context, List model, boolean videoModel) {

        if(videoModel){
            mVideosList = model;
        }
        else {
            mShowsList = model;
        }

        mInflater = LayoutInflater.from(context);
    }

    public void setCallback(PlayItemCallback callback){
        mCallback = callback;
    }

    @Override
    public void setModelList(List modelList) {
        // A non-null shows list means shows mode, so the new list replaces it; otherwise it
        // replaces the videos list. Passing null in shows mode moves all later calls to the videos
        // list.
        if(mShowsList != null){

            mShowsList = modelList;
        }
        else{

            mVideosList = modelList;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowsList != null ? mShowsList.size() : mVideosList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowsList != null ? mShowsList.get(position) : mVideosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled cell already carries its ViewHolder in its tag, so findViewById runs only for
        // newly inflated cells.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.video_grid_web_item, null);

            holder = new ViewHolder();

            holder.img = (ResizableWebImageView) convertView.findViewById(R.id.video_grid_web_item_image);

            holder.play = (ImageView) convertView.findViewById(R.id.video_grid_web_item_image_play_button);

            holder.seriesName = (TextView) convertView.findViewById(R.id.video_grid_web_item_series_title);

            holder.episodeName =  (TextView) convertView.findViewById(R.id.video_grid_web_item_episode_title);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        if(mShowsList != null){

            final Objects currentModel = mShowsList.get(position);

            holder.img.setImageURI(currentModel.getBadge_url());

            // Shows have no series line, so that view is removed from the layout and the show name
            // goes in the episode line.
            holder.seriesName.setVisibility(View.GONE);

            holder.episodeName.setText(currentModel.getName());

            // The listener is set again on each bind because recycled cells change position; it
            // captures this position's model, and mCallback is read at tap time, so setCallback
            // may come after binding.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mCallback != null) {
                        mCallback.onShowClicked(currentModel, false);
                    }
                }
            });
        }
        else{

            final VideoListItemModel currentModel = mVideosList.get(position);

            holder.img.setImageURI(currentModel.getWebImageUrl());

            // Video thumbnails are held to a 16:9 frame.
            holder.img.setAspectRatio(16, 9);

            holder.seriesName.setText(currentModel.getSeriesTitle());

            holder.episodeName.setText(currentModel.getEpisodeTitle());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mCallback != null) {
                        mCallback.onVideoClicked(currentModel);
                    }
                }
            });

        }

        return convertView;
    }

    static class ViewHolder {

        ResizableWebImageView img;
        ImageView play;
        TextView seriesName;
        TextView episodeName;
    }
}
