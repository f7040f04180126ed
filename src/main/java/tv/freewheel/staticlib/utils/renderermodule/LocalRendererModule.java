/*
 * Serves built-in renderers with no download. load reports success at once through the handler,
 * and newRenderer picks a renderer by the name given at construction; the other operations do
 * nothing.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.renderers.nullnull.NullAdRenderer;
import tv.freewheel.staticlib.renderers.test.TestRenderer;

public class LocalRendererModule implements IRendererModule {
	private String moduleName;

	public LocalRendererModule(String name) {
		moduleName = name;
	}

	@Override
	public void load(String url, Handler handler) {
		// Replies synchronously on the caller's handler, using the same CODE and MSG bundle keys
		// that RemoteRendererModule sends.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("CODE", "OK");
		bundle.putString("MSG", "LocalRendererModule: " + url + " loaded");
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public IRenderer newRenderer() throws IllegalAccessException, InstantiationException {
		// Only the exact names "null/null" and "test/ad" map to a renderer; any other name yields
		// null, and a null name throws NullPointerException.
		return (moduleName.equals("null/null")) ? new NullAdRenderer() : (moduleName.equals("test/ad")) ? new TestRenderer() : null;
	}

	@Override
	public boolean loading() {
		return false;
	}

	@Override
	public void stop() {
		return;
	}

	@Override
	public void setTimeoutValue(int milliseconds) {
		
	}

}
