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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowFeaturedItemAdapter extends BaseAdapter implements IModelDataAdapter {

	private List<Objects> mModelList = null;
	
	private LayoutInflater mInflater;

	public ShowFeaturedItemAdapter(Context c, List<Objects> modelList){

		mModelList = modelList;
		
		mInflater = LayoutInflater.from(c);
	}

	/** Featured shows by their featured order; shows of the same order keep the feed's order. */
	static final Comparator<Objects> FEATURED_ORDER = new Comparator<Objects>() {
		@Override
		public int compare(Objects first, Objects second) {
			return first.getFeatured_order().intValue() - second.getFeatured_order().intValue();
		}
	};

	/**
	 * Keeps the featured shows only, sorted by featured_order, so a gap, a repeat or an order past
	 * the count leaves no empty slot.
	 */
	@Override
	public void setModelList(List modelList) {
        List<Objects> showModelList = (List<Objects>) modelList;
        // A new list is built each time, so the caller's list is never modified.
        mModelList = new ArrayList<Objects>();
        for (Objects object : showModelList) {
            if(object.getFeatured()) {
                mModelList.add(object);
            }
        }
        // Put each featured show at its featured order position
        Collections.sort(mModelList, FEATURED_ORDER);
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
