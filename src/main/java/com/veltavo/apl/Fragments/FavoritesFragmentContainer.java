/*
 * Hosts the favorites screen as a child fragment and swaps it for a more-apps screen when the info
 * menu's apps entry calls onAppsClicked. onCreateView adds the favorites child only on a fresh
 * start. onAppsClicked puts the replacement in the same container under the same tag, so one tag
 * lookup finds whichever child is showing. The swap goes on the back stack, so Back slides the
 * favorites view in again.
 */
package com.veltavo.apl.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.widgets.InfoMenuHandler;
import com.veltavo.apl.widgets.MainToolbar;

/**
 * Container for the FavoritesViewFragment that can also display the "More Apps" view
 * when the "More Apps..." button in the InfoMenu is pressed.
 */
public class FavoritesFragmentContainer extends Fragment implements InfoMenuHandler.OnAppsListener {

    private View mRootView = null;
    /**
     * Created lazily by getMoreApps and then kept, so repeated clicks reuse one instance.
     */
    private MoreAppsFragment mMoreApps = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.favorites_fragment_container, container, false);
        // A child restored with this fragment (rotation, back stack) keeps the container.
        if (getChildFragmentManager().findFragmentByTag(Constants.FAVORITES_FRAGMENT_TAG) != null) {
            return mRootView;
        }

        FavoritesViewFragment fav = new FavoritesViewFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.favorites_fragment_container, fav,
                Constants.FAVORITES_FRAGMENT_TAG);
        transaction.commit();

        return mRootView;
    }


    /**
     * Returns the cached instance, creating it only on first use.
     */
    private MoreAppsFragment getMoreApps() {
        if (mMoreApps == null) {
            mMoreApps = new MoreAppsFragment();
        }
        return mMoreApps;
    }

    @Override
    public void onAppsClicked() {
        FragmentManager fman = getChildFragmentManager();
        if (!(fman.findFragmentByTag(Constants.FAVORITES_FRAGMENT_TAG) instanceof MoreAppsFragment)) // Don't do anything if more apps is already being displayed
        {
            FragmentTransaction transaction = fman.beginTransaction();
            // Gives the more-apps screen the activity's main toolbar; the host activity must
            // contain a MainToolbar with that id.
            getMoreApps().setHeaderUpdater((MainToolbar) getActivity().findViewById(R.id.main_activity_main_toolbar));
            // Enter and exit slides for the forward replace, then the reverse pair played when the
            // back stack pops.
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            transaction.replace(R.id.favorites_fragment_container, getMoreApps(),
                    Constants.FAVORITES_FRAGMENT_TAG);
            // Without this entry, Back would leave the host instead of restoring the favorites
            // child.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
