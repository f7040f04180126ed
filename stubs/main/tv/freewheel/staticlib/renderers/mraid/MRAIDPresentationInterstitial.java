// Stand-in for the ad SDK's interstitial MRAID presentation (tv.freewheel.staticlib.renderers.mraid),
// which no registry serves and no job reaches: the same as the inline stand-in.
package tv.freewheel.staticlib.renderers.mraid;

import android.app.Activity;

public class MRAIDPresentationInterstitial extends MRAIDPresentationInLine {

    public MRAIDPresentationInterstitial(Activity activity, IMRAIDBridge bridge) {
        super(activity, bridge, null);
    }
}
