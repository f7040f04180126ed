/*
 * Builds one dynamic proxy that implements the renderer context, ad instance, slot, rendition and
 * asset at once. It answers the few methods the renderer needs and returns itself for the rest, so
 * any call asking for one of those objects gets the same proxy. The renderer is loaded and started
 * while a JVM-wide ProxySelector throws on the main looper thread. The test then waits for two
 * dispatched events, checks their order and checks that an ImageView was added to the base layout.
 */
package tv.freewheel.staticlib.renderers.temporal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltavo.apl.ServedAppTest;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.freewheel.ad.Constants;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.staticlib.renderers.interfaces.IAdInstance;
import tv.freewheel.staticlib.renderers.interfaces.ICreativeRendition;
import tv.freewheel.staticlib.renderers.interfaces.ICreativeRenditionAsset;
import tv.freewheel.staticlib.renderers.interfaces.IRendererContext;

/**
 * The image ad renderer shows an ad image from the content server. Android refuses network calls
 * on the main thread; the JVM does not, so a proxy selector, which each HTTP connection asks on
 * the thread that connects, refuses them here as the platform does.
 */
public class TemporalImageRendererTest extends ServedAppTest {
    @Test
    public void theImageIsFetchedOffTheMainThreadAndShown() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout base = new FrameLayout(context);
        SurfaceView display = new SurfaceView(context);
        display.setLayoutParams(new FrameLayout.LayoutParams(320, 50));
        // A copy-on-write list, because events may be dispatched from a background thread while
        // the test thread reads the list's size.
        List<String> events = new CopyOnWriteArrayList<>();
        // The renderer's context, and the ad, slot, rendition and asset that it gives.
        Object ad = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IRendererContext.class,
                IAdInstance.class, ISlot.class, ICreativeRendition.class, ICreativeRenditionAsset.class},
                (proxy, method, args) -> {
                    // Calls are told apart by method name only; dispatchEvent is the only one
                    // whose argument is used.
                    switch (method.getName()) {
                        case "dispatchEvent":
                            events.add((String) args[0]);
                            return null;
                        case "getConstants":
                            return new Constants();
                        case "getVideoDisplay":
                            return display;
                        case "getBase":
                            return base;
                        case "getDuration":
                            return 30.0;
                        case "getURL":
                            return sServer.baseUrl() + "/ads/image_320x50.png";
                        default:
                            // Every unlisted method returns the proxy itself, which is what makes
                            // the ad, slot, rendition and asset the same object.
                            return proxy;
                    }
                });
        // The default selector is JVM-wide, so it is saved here and restored in the finally block
        // for other tests.
        ProxySelector platform = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<java.net.Proxy> select(URI uri) {
                // select runs on the thread that opens the connection, so this check refuses only
                // fetches made on the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new NetworkOnMainThreadException();
                }
                // Off the main thread, connections go straight to the local server.
                return List.of(java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            TemporalImageRenderer renderer = new TemporalImageRenderer();
            renderer.load((IRendererContext) ad);
            renderer.start();
            // Waits for at least two events; the exact comparison then also fails if an error
            // event came instead of, or in addition to, these.
            waitFor("the image or an error", () -> events.size() > 1);
            assertEquals(List.of("adLoaded", "adStarted"), events);
            assertTrue(base.getChildAt(0) instanceof ImageView);
            renderer.stop();
        } finally {
            ProxySelector.setDefault(platform);
        }
    }
}
