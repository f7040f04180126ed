// Stand-in for the ad SDK's MRAID presentation interface (tv.freewheel.staticlib.renderers.mraid),
// which no registry serves and no job reaches: the calls MRAIDRenderer makes on a presentation.
package tv.freewheel.staticlib.renderers.mraid;

public interface IMRAIDPresentation {
    public void loadURL(String url);

    public void loadContent(String html);

    public void show();

    public void refresh();

    public void expand(String url, int width, int height);

    public void collapse();

    public void close();

    public void dispose();

    public void runJavaScript(String script);

    public void setCloseButtonVisibility(boolean visible);

    public String getAbsoluteURL(String url);
}
