package com.veltavo.apl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.freewheel.FWBannerAdController;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the content server stand-in on 127.0.0.1: the feed
 * addresses in Constants and the banner's ad manager address are pointed at it before the
 * application starts (the app config names the other feeds).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedAppTest {
    protected static ContentServer sServer;

    @BeforeClass
    public static void pointFeedsAtContentServer() throws IOException {
        if (sServer == null) {
            sServer = ContentServer.start(0);
        }
        String base = sServer.baseUrl();
        Constants.APP_CONFIG_URL_PROD = base + "/config.json";
        Constants.FEED_URL_GEO_REGION_QUERY = base + "/geo";
        Constants.FEED_URL_GEO_CHECK = base + "/videos/%s/policy?schema=policy/1&format=application/json&locale=%s";
        Constants.FEED_URL_MORE_APPS = base + "/api/v1/apps/app/?format=json&platform=android";
        Constants.FEED_URL_PRIVACY = base + "/api/v1/showsites/policy/2/?format=json";
        Constants.VIDEO_FEED_BASE_URI = base + "/contents/%s?schema=contents/1&format=application/json&embed=pages.body";
        FWBannerAdController.ADMANAGER_URL = base + "/fw/AdManager.fpk";
    }

    /** The device's clock shows the real time, as the content server's schedule does. */
    @Before
    public void setClockToNow() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Runs the main looper, where background work posts its results, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a server that answers as the content server does, less the named JSON fields; gives its address. */
    protected static String contentServerWithout(String... fields) throws IOException {
        String value = "(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\]]*)";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String json = new String(new URL(sServer.baseUrl() + exchange.getRequestURI()).openStream().readAllBytes(),
                    StandardCharsets.UTF_8);
            for (String field : fields) {
                json = json.replaceAll("\"" + field + "\":" + value + ",|,\"" + field + "\":" + value, "");
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets the given time pass on the main looper (delayed posts such as the splash's delay). */
    protected static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
