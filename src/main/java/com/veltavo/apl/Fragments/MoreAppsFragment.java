/*
 * Shows a list of other apps fetched from a feed and opens a tapped entry in the store app or,
 * failing that, in a browser. On view creation the list and adapter are wired up with this
 * fragment as the adapter's launch listener, and an AppsTask is started whose result fills the
 * adapter. The toolbar passed through setHeaderUpdater gets this section's title while the view is
 * built and gets the favorites title back when the fragment is removed.
 */
package com.veltavo.apl.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltavo.apl.Activities.DiscoveryWorkActivity;
import com.veltavo.apl.Activities.MainActivity;
import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.adapters.MoreAppsAdapter;
import com.veltavo.apl.model.apps.Apps;
import com.veltavo.apl.network.AppsTask;
import com.veltavo.apl.widgets.MainToolbar;

import java.util.List;

public class MoreAppsFragment extends Fragment implements MoreAppsAdapter.StoreLaunch {

	private View mRootView = null;
	private MainToolbar mToolbar = null;
	private MoreAppsAdapter mAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		mRootView = inflater.inflate(R.layout.more_apps_view, container, false);

		mAdapter = new MoreAppsAdapter(getActivity());
		ListView list = (ListView)mRootView.findViewById(R.id.more_apps_list_view);
		list.setAdapter(mAdapter);
		mAdapter.setListener(this);

		// The header is set here only if setHeaderUpdater was called before the view was created.
		if(mToolbar != null)
			mToolbar.setHeaderText(getActivity().getString(R.string.info_more_apps));

		loadMoreApps();

		return mRootView;
	}

	private void loadMoreApps(){

		DiscoveryWorkActivity activity = (MainActivity)getActivity();

		AppsTask task = new AppsTask(activity.getWorkContext(), Constants.FEED_URL_MORE_APPS) {
			@Override
			protected void onFinishObject(Apps result) {

				// A null result leaves the adapter as it was, which is an empty list on the first
				// load.
				if(result != null){
					mAdapter.setApps(result.getObjects());
					mAdapter.notifyDataSetChanged();
				}
			}
		};

		task.start();
	}

	public void setHeaderUpdater(MainToolbar toolbar){
		mToolbar = toolbar;
	}

	@Override
	public void onDestroy() {
		// Puts the header back to the favorites title when Back removes this fragment; when the
		// whole section is replaced, the new section's header stays.
		if(mToolbar != null && isRemoving())
			mToolbar.updateHeaderText(MainToolbar.MainFragments.FAVORITES_FRAGMENT);
		super.onDestroy();
	}

	@Override
	public void onStoreLaunch(String uri) {

        String marketUri = uri.replace("play.google.com/store/apps/", "").replaceFirst("^https?://", "market://");

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        final PackageManager packageManager = getActivity().getPackageManager();
        // A non-empty list means at least one installed activity can handle the market URI, so
        // starting it will not fail.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if(!list.isEmpty()) {
            //User has the google play app
            startActivity(intent);
        } else {
            //No google play, open in browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The fallback uses the untouched web URI and a chooser, so the user picks which
            // browser opens it.
            Intent chooser = Intent.createChooser(intent, getActivity().getString(R.string.select_preferred_intent));
            startActivity(chooser);
        }
	}
}
