// Stand-in for the ad SDK's null ad renderer (tv.freewheel.staticlib.renderers.nullnull), which
// no registry serves and no job reaches: it shows nothing and stops as soon as it starts.
package tv.freewheel.staticlib.renderers.nullnull;

import java.util.HashMap;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.renderers.interfaces.IRendererContext;

public class NullAdRenderer implements IRenderer {
	private IRendererContext rendererContext;

	public void load(IRendererContext rendererContext) {
		this.rendererContext = rendererContext;
		rendererContext.dispatchEvent(rendererContext.getConstants().EVENT_AD_LOADED());
	}

	public void start() {
		rendererContext.dispatchEvent(rendererContext.getConstants().EVENT_AD_STARTED());
		rendererContext.dispatchEvent(rendererContext.getConstants().EVENT_AD_STOPPED());
	}

	public void stop() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	public HashMap<String, String> getModuleInfo() {
		HashMap<String, String> ret = new HashMap<String, String>();
		ret.put("moduleType", "renderer");
		return ret;
	}

	public double getDuration() {
		return 0;
	}

	public double getPlayheadTime() {
		return -1;
	}
}
