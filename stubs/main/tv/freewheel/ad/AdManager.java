// Stand-in for the ad SDK's ad manager (tv.freewheel.ad.AdManager), which no registry serves. The
// project's loader builds it by name from the built-in AdManager.fpk; its contexts ask the ad
// server given by setServer for slots (see AdContext for the request and the answer).
package tv.freewheel.ad;

import android.content.Context;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {
	final Context context;
	String server;
	int network;
	private String version;
	private String apiVersion;

	/** Runs on the loader's thread, which has no Looper: it makes no Handler and no view. */
	public AdManager(Context context, int logLevel) {
		this.context = context;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	@Override
	public void setServer(String url) {
		server = url;
	}

	@Override
	public void setNetwork(int networkId) {
		network = networkId;
	}

	@Override
	public IAdContext newContext() {
		return new AdContext(this);
	}
}
