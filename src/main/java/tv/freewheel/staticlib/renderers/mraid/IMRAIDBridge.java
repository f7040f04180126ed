package tv.freewheel.staticlib.renderers.mraid;

/**
 * The calls that an MRAID presentation makes into its renderer: the creative's JavaScript
 * requests and the page's load results.
 */
public interface IMRAIDBridge {

    public void loaded();

    public void loadFail(int errorCode, String description);

    public void open(String url);

    public void close();

    /**
     * @param propValListWithSepColon the expand properties as "width:height:useCustomClose"
     */
    public void expand(String propValListWithSepColon);

    public void expand(String url, String propValListWithSepColon);

    public void useCustomClose(String isUseCustomClose);

    public void setExpandProperties(String propValListWithSepColon);

    public Parameters parameters();
}
