// Stand-in for the ad SDK's MRAID renderer parameters (tv.freewheel.staticlib.renderers.mraid),
// which no registry serves and no job reaches: this stand-in reads no renderer parameters, so
// both stay null and MRAIDRenderer uses its defaults.
package tv.freewheel.staticlib.renderers.mraid;

import tv.freewheel.staticlib.renderers.interfaces.IRendererContext;

public class Parameters {
    /** "inline", "interstitial" or null */
    public String placementType = null;
    public Boolean shouldEndAfterDuration = null;

    public Parameters(IRendererContext rendererContext) {
    }
}
