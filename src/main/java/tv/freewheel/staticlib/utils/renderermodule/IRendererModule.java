/*
 * Contract for a module that loads renderer code asynchronously and reports through a Handler,
 * then creates renderer instances, with loading state, stop and timeout controls.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Handler;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public interface IRendererModule {
	public void load(String url, Handler handler);

	public IRenderer newRenderer() throws IllegalAccessException, InstantiationException;

	public boolean loading();

	public void stop();
	
	public void setTimeoutValue (int milliseconds);
}
