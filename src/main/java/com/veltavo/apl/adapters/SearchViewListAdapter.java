/*
 * Backs an expandable search result list with exactly two groups: group 0 holds shows and group 1
 * holds videos. Each list is set on its own and followed by notifyDataSetChanged. Every
 * group-position switch treats any other position as empty or null. Child rows share one layout
 * and ViewHolder, and the group decides which model fills a row and whether a tap reaches the
 * PlayItemCallback as a show click or a video click. Group headers take their title from string
 * resources and switch between an open and a closed icon by expansion state.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.interfaces.PlayItemCallback;
import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;

public class SearchViewListAdapter extends BaseExpandableListAdapter implements IModelDataAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private PlayItemCallback mCallback = null;

    private List<Objects> mShowsList;
    private List<VideoListItemModel> mVideosList;

    /**
     * Only the shows list is set here; the videos list stays null, and group 1 reports no children
     * until setVideoModelList is called.
     */
    public SearchViewListAdapter(Context c, List<Objects> modelList) {
        mShowsList = modelList;
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    public void setCallback(PlayItemCallback callback){
        mCallback = callback;
    }

    @Override
    public void setModelList(List modelList) {
        mShowsList = modelList;
        notifyDataSetChanged();
    }

    public void setVideoModelList(List modelList) {
        mVideosList = modelList;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Group 0 reads shows, group 1 reads videos, and any other group gives null. childPosition
        // is not range-checked, so it must be below getChildrenCount for that group.
        return groupPosition == 0 ? mShowsList.get(childPosition) : groupPosition == 1 ? mVideosList.get(childPosition) : null ;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.search_view_list_item, null);

            holder = new ViewHolder();

            holder.img = (ResizableWebImageView) convertView.findViewById(R.id.search_view_list_item_image);

            holder.seriesName = (TextView) convertView.findViewById(R.id.search_view_list_item_title_text);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Both branches rebind the same two views, so a row recycled from the other group still
        // gets the right image and text. Videos show their episode title, not the series title.
        if(groupPosition == 0){

            final Objects currentModel = mShowsList.get(childPosition);

            holder.img.setImageURI(currentModel.getBadge_url());
            holder.seriesName.setText(currentModel.getName());

            // A new listener on each bind ties the recycled row to this position's model, and
            // mCallback is checked at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mCallback != null) {
                        mCallback.onShowClicked(currentModel, false);
                    }
                }
            });
        }

        if(groupPosition == 1){

            final VideoListItemModel currentModel = mVideosList.get(childPosition);

            holder.img.setImageURI(currentModel.getWebImageUrl());
            holder.seriesName.setText(currentModel.getEpisodeTitle());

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

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero children, so that group shows only its header. For example,
        // with 5 shows and no video list, group 0 gives 5 and group 1 gives 0.
        return groupPosition == 0 && mShowsList != null ? mShowsList.size() :
                             groupPosition == 1 && mVideosList != null ? mVideosList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? mShowsList :
                groupPosition == 1 ? mVideosList : null;
    }

    @Override
    public int getGroupCount() {
        // There are always two groups, even when one or both are empty.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only the view is reused. The header text and icon are set on every call because a
        // recycled header may come from the other group or the other expansion state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_view_list_category_item, null);
        }

        if(groupPosition == 0){
            TextView headerTextView = ((TextView)convertView.findViewById(R.id.search_list_group_header_text));
            headerTextView.setText(mContext.getString(R.string.search_shows_header));
        }

        if(groupPosition == 1){
            TextView headerTextView = ((TextView)convertView.findViewById(R.id.search_list_group_header_text));
            headerTextView.setText(mContext.getString(R.string.search_videos_header));
        }

        ImageView headerImageView = ((ImageView)convertView.findViewById(R.id.search_list_group_header_icon));

        if(isExpanded){
            headerImageView.setImageResource(R.drawable.search_group_open);
        }
        else{
            headerImageView.setImageResource(R.drawable.search_group_close);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable. Group ids are the positions 0 and 1, and child ids are the
        // child positions within a group.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable; taps reach the callback through the listener
        // set on each row in getChildView.
        return false;
    }

    static class ViewHolder {

        ResizableWebImageView img;
        TextView seriesName;
    }
}
