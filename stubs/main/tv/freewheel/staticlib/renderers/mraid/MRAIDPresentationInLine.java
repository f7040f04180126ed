// Stand-in for the ad SDK's inline MRAID presentation (tv.freewheel.staticlib.renderers.mraid),
// which no registry serves and no job reaches: it shows nothing and runs no script; a load is
// reported to the bridge as loaded, and URLs are taken as they are.
package tv.freewheel.staticlib.renderers.mraid;

import android.app.Activity;

import tv.freewheel.staticlib.renderers.interfaces.IRendererContext;

public class MRAIDPresentationInLine implements IMRAIDPresentation {
    private IMRAIDBridge bridge;

    public MRAIDPresentationInLine(Activity activity, IMRAIDBridge bridge, IRendererContext rendererContext) {
        this.bridge = bridge;
    }

    public void loadURL(String url) {
        bridge.loaded();
    }

    public void loadContent(String html) {
        bridge.loaded();
    }

    public void show() {
    }

    public void refresh() {
    }

    public void expand(String url, int width, int height) {
    }

    public void collapse() {
    }

    public void close() {
    }

    public void dispose() {
    }

    public void runJavaScript(String script) {
    }

    public void setCloseButtonVisibility(boolean visible) {
    }

    public String getAbsoluteURL(String url) {
        return url;
    }
}
