package tv.freewheel.staticlib.renderers.interfaces;

import java.util.HashMap;

/**
 * A renderer plays one ad. The ad manager creates it with its public no-argument constructor,
 * calls {@link #load(IRendererContext)}, then {@link #start()}, and at the end {@link #stop()}
 * and {@link #dispose()}.
 */
public interface IRenderer {

	public void load(IRendererContext rendererContext);

	public void start();

	public void stop();

	public void pause();

	public void resume();

	public void dispose();

	public HashMap<String, String> getModuleInfo();

	/**
	 * @return the ad's duration in seconds
	 */
	public double getDuration();

	/**
	 * @return the ad's playhead time in seconds, -1 if unknown
	 */
	public double getPlayheadTime();
}
