package tv.freewheel.ad.interfaces;

/**
 * The FreeWheel ad manager, obtained from {@link IAdManagerLoader#newAdManager()}.
 * It holds the ad server and network settings and creates the contexts that make ad requests.
 */
public interface IAdManager {

	/**
	 * @param url the ad server URL that requests are sent to
	 */
	public void setServer(String url);

	/**
	 * @param networkId the network id sent with each request
	 */
	public void setNetwork(int networkId);

	/**
	 * @return a new ad context on each call
	 */
	public IAdContext newContext();
}
