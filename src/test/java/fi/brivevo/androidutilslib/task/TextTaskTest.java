/*
 * Starts a local HttpServer once per class and runs AppConfigTask subclasses against its paths,
 * recording result, failure and cancellation in fields that the tests poll. Each /config body
 * carries an incrementing hit count, so comparing configVersion with the counter tells a server
 * answer from a disk-cache one. /held blocks on a latch so that a task is still in flight while
 * its activity pauses or finishes. The latch opens once; after that, /held answers at once for the
 * rest of the class.
 */
package fi.brivevo.androidutilslib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.application.DiscoveryApplication;
import com.veltavo.apl.model.appconfig.AppConfig;
import com.veltavo.apl.network.AppConfigTask;

import fi.brivevo.androidutilslib.activity.WorkActivity;
import fi.brivevo.androidutilslib.context.WorkContext;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.HttpResponseException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The tasks' fetch, map and callback path against a server on 127.0.0.1 whose app config counts its
 * hits, their disk cache, and the messages that cancel them.
 */
public class TextTaskTest extends ServedAppTest {
    /**
     * Port 0 lets the system pick a free port; Config reads that port, so the server must be
     * started before any task is built.
     */
    private static HttpServer sFeeds;
    /**
     * Shared by every test in the class, so tests compare values relative to the first result they
     * read rather than to fixed numbers.
     */
    private static final AtomicInteger sHits = new AtomicInteger();
    /**
     * A count of one: a single countDown releases every /held handler, both now and later.
     */
    private static final CountDownLatch sRelease = new CountDownLatch(1);

    /** /config (an app config whose configVersion counts the hits), /empty, /held (answers once released), else 404. */
    @BeforeClass
    public static void startFeeds() throws IOException {
        sFeeds = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // A cached pool keeps a handler blocked on /held from stalling other requests.
        sFeeds.setExecutor(Executors.newCachedThreadPool());
        sFeeds.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The count is incremented before formatting, so the first /config request ever
            // answers configVersion 1.
            String text = path.equals("/config") ? "{\"configVersion\":" + sHits.incrementAndGet() + "}" : null;
            // A null body means 404; /empty answers 200 with a zero-length body.
            byte[] body = text != null ? text.getBytes(StandardCharsets.UTF_8) : path.equals("/empty") ? new byte[0] : null;
            if (path.equals("/held")) {
                try {
                    // Waits at most 10 seconds, then answers anyway.
                    sRelease.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                body = "{\"configVersion\":0}".getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells HttpServer there is no body, whereas 0 would mean chunked; the
            // write below then sends nothing for 404 and /empty.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body == null ? new byte[0] : body);
            }
        });
        sFeeds.start();
    }

    @AfterClass
    public static void stopFeeds() {
        // Releasing the latch before stopping lets any handler still blocked on /held finish.
        sRelease.countDown();
        sFeeds.stop(0);
    }

    /**
     * Records each callback in a field so that tests can poll for the outcome.
     */
    private static class Config extends AppConfigTask {
        AppConfig result;
        boolean failed;
        boolean cancelled;

        Config(WorkContext ctx, String path) {
            super(ctx, "http://127.0.0.1:" + sFeeds.getAddress().getPort() + path);
        }

        @Override
        protected void onFinishObject(AppConfig config) {
            result = config;
        }

        @Override
        protected void onError() {
            failed = true;
        }

        @Override
        protected void onCancel() {
            cancelled = true;
        }
    }

    /**
     * The cache is enabled only for a positive lifetime. The wait ends on a result or a failure,
     * never on a cancellation, so fetch suits only tasks that are left to finish.
     */
    private static Config fetch(String path, long cacheLifeTime) {
        Config task = new Config(DiscoveryApplication.instance.getWorkContext(), path);
        if (cacheLifeTime > 0) {
            task.setCacheEnabled(true);
            task.setCacheLifeTime(cacheLifeTime);
        }
        task.start();
        waitFor(path, () -> task.result != null || task.failed);
        return task;
    }

    @Test
    public void goodFeedsAreDeliveredAndFailingOnesReportWhy() {
        Config good = fetch("/config", 0);
        assertTrue(good.result.getConfigVersion().intValue() > 0);
        assertFalse(good.failed);

        Config missing = fetch("/no-such-config", 0);
        assertNull(missing.result);
        // A 404 surfaces as an HttpResponseException that carries the status code.
        assertEquals(404, ((HttpResponseException) missing.getError()).getStatusCode());

        // An empty document maps to nothing: an error (with its reason), never a null result.
        Config empty = fetch("/empty", 0);
        assertNull(empty.result);
        assertTrue(empty.failed && empty.getError() != null);
    }

    @Test
    public void theDiskCacheAnswersWithinTheLifetimeOnly() throws InterruptedException {
        // Equality with the counter shows that this first cached fetch went to the server.
        int first = fetch("/config", 2).result.getConfigVersion().intValue();
        assertEquals(first, sHits.get());

        // Within the lifetime the cached copy answers: the same version comes back and the counter
        // stays put.
        assertEquals(first, fetch("/config", 2).result.getConfigVersion().intValue());
        assertEquals(first, sHits.get());
        // Without the cache the feed is fetched again.
        assertEquals(first + 1, fetch("/config", 0).result.getConfigVersion().intValue());

        // After three seconds the lifetime of 2 has run out, so the server answers first+2: one
        // hit from the uncached fetch above, one from this one.
        Thread.sleep(3000);
        assertEquals(first + 2, fetch("/config", 2).result.getConfigVersion().intValue());
    }

    @Test
    public void aFinishingPauseCancelsTheActivitysRunningTaskAndAPlainPauseDoesNot() throws InterruptedException {
        // setup takes the activity through create, start and resume, so the pause below is a real
        // transition.
        ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class).setup();
        Config task = new Config(controller.get().getWorkContext(), "/held");
        // /held keeps this task running until the latch opens.
        task.startParallel();

        controller.pause().resume();
        assertFalse(task.cancelled);

        // Finishing before the pause turns that pause into one that cancels the task.
        controller.get().finish();
        controller.pause();
        assertTrue(task.cancelled);

        // After the release the server answers; the sleep and the looper idle deliver any pending
        // callback, and the null result with no failure shows that the cancelled task dropped the
        // response.
        sRelease.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(task.result);
        assertFalse(task.failed);
    }
}
