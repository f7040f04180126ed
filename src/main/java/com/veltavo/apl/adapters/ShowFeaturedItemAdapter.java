package com.veltavo.apl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltavo.apl.R;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowFeaturedItemAdapter extends BaseAdapter implements IModelDataAdapter {

	private List<Objects> mModelList = null;
	
	private LayoutInflater mInflater;

	public ShowFeaturedItemAdapter(Context c, List<Objects> modelList){

		mModelList = modelList;
		
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * The list is first filled with one null per featured show, so that set() at featured_order -
	 * 1 is within range. set() on an empty ArrayList would throw.
	 */
	@Override
	public void setModelList(List modelList) {
        // Add new null elements to list to avoid IndexOutOfBounds exception.
        List<Objects> showModelList = (List<Objects>) modelList;
        // A new list is built each time, so the caller's list is never modified.
        mModelList = new ArrayList<Objects>();
        for (Objects object : showModelList) {
            if(object.getFeatured()) {
                mModelList.add(null);
            }
        }
        // Put each featured show at its featured order position
        for (Objects object : showModelList) {
            if(object.getFeatured()) {
                // featured_order is 1-based and must lie between 1 and the number of featured
                // shows. Duplicate orders overwrite each other and leave a null slot, and getView
                // then throws on that null.
                mModelList.set(object.getFeatured_order().intValue()-1, object);
            }
        }
        // Notify anyone that we're done
		notifyDataSetChanged();
	}

	/**
	 * This counts the featured shows only, not the whole list passed to setModelList.
	 */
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.show_grid_item, null); 
			
			holder = new ViewHolder();

            holder.img = (ResizableWebImageView)convertView.findViewById(R.id.show_grid_item_image);
			
			convertView.setTag(holder);
			
		} else {

			holder = (ViewHolder) convertView.getTag();
			
		}

        // Simply set web image
        holder.img.setImageURI(mModelList.get(position).getBadge_url());
		
		return convertView;
	}
	

	/*
	 * Here is a list of static elements, which holds a single instance of a listed element
	 */
	
	static class ViewHolder {

		ResizableWebImageView img;
	}



}
