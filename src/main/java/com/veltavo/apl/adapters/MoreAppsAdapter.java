/*
 * Shows a list of other apps, each with an icon, name and description. When a row is tapped, it
 * hands that app's Android store link to a StoreLaunch listener. setApps supplies the list before
 * rows are built; until then the count is zero.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.model.apps.Objects;
import com.veltavo.apl.model.apps.Platform_apps;
import com.veltavo.apl.widgets.ResizableWebImageView;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;

	private Context mContext;

	private List<Objects> mAppList = null;

	private StoreLaunch mListener = null;

	public MoreAppsAdapter(Context c)
	{
		this.mInflater = LayoutInflater.from(c);
		this.mContext  = c;

	} // ctor


	/**
	 * Drops the first app named Constants.MORE_APPS_FEED_IGNORE_NAME from the given list itself,
	 * then keeps that same list; the break right after remove ends the loop before its iterator
	 * advances over the changed list.
	 */
	public void setApps(List<Objects> apps)
	{
		for (Objects app : apps)
		{
			if (app.getName().equals(Constants.MORE_APPS_FEED_IGNORE_NAME))
			{

				apps.remove(app);

				break;
			}
		}

		this.mAppList = apps;

	} // setApps


	public void setListener(StoreLaunch listener)
	{
		this.mListener = listener;

	} // setListener


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return this.mAppList == null ? 0 :  this.mAppList.size();

	} // getCount


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return this.mAppList.get(position);

	} // getItem


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift when the list is replaced.
		return position;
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
			convertView = this.mInflater.inflate(R.layout.more_apps_item, null);

			// create ViewHolder
			viewHolder = new ViewHolder();
			viewHolder.img	 = (ResizableWebImageView) convertView.findViewById(R.id.more_apps_item_image);
			viewHolder.name	= (TextView) convertView.findViewById(R.id.more_apps_item_title);
			viewHolder.description = (TextView) convertView.findViewById(R.id.more_apps_item_description);

			// cache the view
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();

		} // if

		// The click listener below captures this object and is set anew on every bind, so a
		// recycled row always launches the app it now shows.
		final Objects object = this.mAppList.get(position);

		// Choose different app icon for different screen resolutions
		if (mContext.getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH) {
			viewHolder.img.setImageURI(object.getIcon());
		}
		else {
			viewHolder.img.setImageURI(object.getRetina_icon());
		}

		viewHolder.name.setText(object.getName());
		viewHolder.description.setText(object.getDescription());

		// handle click on item
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the first platform entry equal to "Android" is used; if none matches, or no
				// listener is set, the tap does nothing.
				for (Platform_apps app : object.getPlatform_apps())
				{
					if (app.getPlatform().equals("Android"))
					{
						if (MoreAppsAdapter.this.mListener != null)
						{
							MoreAppsAdapter.this.mListener.onStoreLaunch(app.getDownload_link());
						}

						break;
					}
				}

			} // onClick

		}); // OnClick

		return convertView;

	} // getView

	static class ViewHolder
	{
		ResizableWebImageView img;

		TextView name;

		TextView description;

	} // ViewHolder


	public interface StoreLaunch
	{
		void onStoreLaunch(String link);

	} // StoreLaunch

} // class MoreAppsAdapter
