package tv.freewheel.loader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltavo.apl.Fragments.FavoritesJobTest;
import com.veltavo.apl.ServedAppTest;
import com.veltavo.apl.freewheel.FWBannerAdController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.factories.AdManagerLoaderFactory;
import tv.freewheel.loader.AdManagerLoader.FpkBrokenException;
import tv.freewheel.loader.fpk.FpkHeaderBuilder;
import tv.freewheel.loader.fpk.FpkParser;
import tv.freewheel.loader.utils.AdManagerBuilder;

/**
 * The ad manager package (FPK) format; the packages that the app's banner loads at a start, keeps
 * from the content server and refuses; the loader's fallback from a broken kept package. The
 * loader's static builder is put back afterwards, so the app's ad controllers in other tests find
 * what they found before.
 */
public class FpkLoaderTest extends ServedAppTest {
    private static final String BUILT_IN_VERSION = "5.2.0-r9224-1212110635";
    private static final byte[] PAYLOAD = "payload".getBytes(UTF_8);
    private final Context mContext = RuntimeEnvironment.getApplication();
    private AdManagerBuilder mSavedBuilder;

    @Before
    public void setAsideTheLoadedBuilder() {
        mSavedBuilder = AdManagerLoader.adManagerBuilder;
        AdManagerLoader.adManagerBuilder = null;
    }

    @After
    public void restoreTheLoadedBuilder() throws InterruptedException {
        joinLoaderThreads();
        AdManagerLoader.adManagerBuilder = mSavedBuilder;
    }

    /**
     * Waits for the loads under way, then for the downloader that a load with an http address starts
     * after it has answered, and runs the main looper where the downloader hands the package on.
     */
    private static void joinLoaderThreads() throws InterruptedException {
        for (String kind : new String[] {AdManagerLoader.class.getName() + "$", RemoteFpkDownloader.class.getName()}) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().startsWith(kind)) {
                    thread.join(10000);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes an FPK of version 2.0-test: the header, the gzipped version XML (with these elements), the payload. */
    private static File fpk(String path, String elements, byte[] payload) throws IOException {
        String product = "<product><version>2.0-test</version><api-version>2</api-version>" + elements + "</product>";
        byte[] xml = product.getBytes(UTF_8);
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(xml);
        }
        new FpkHeaderBuilder(path).writeFPKFile(xml.length, gz.size());
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(gz.toByteArray());
            out.write(payload);
        }
        return new File(path);
    }

    /** The size and checksum elements of a version XML for PAYLOAD. */
    private static String check(int size, boolean checksum, boolean algorithm) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PAYLOAD)));
        return "<fileSize>" + size + "</fileSize>" + (checksum ? "<checksum>" + md5 + "</checksum>" : "")
                + (algorithm ? "<checksumAlgorithm>MD5</checksumAlgorithm>" : "");
    }

    /** A URL whose every connection reads the stream that the supplier gives, as one from a server would. */
    private static URL served(Supplier<InputStream> stream) throws MalformedURLException {
        return new URL(null, "served:AdManager.fpk", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return stream.get();
                    }
                };
            }
        });
    }

    private void assertBroken(File file) {
        try {
            new LocalFpkFile(file.getPath(), mContext).checkFpkIntegrity();
            fail("passed its check: " + file);
        } catch (FpkBrokenException expected) {
        }
    }

    private static Bundle load(AdManagerLoader loader, String url) {
        Bundle[] result = new Bundle[1];
        loader.loadAdManager(url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.getData();
            }
        });
        waitFor("the ad manager load", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void anFpkIsBuiltParsedAndCheckedAndBrokenOnesAreRefused() throws Exception {
        String dir = mContext.getCacheDir() + "/";
        File good = fpk(dir + "good.fpk", check(7, true, true), PAYLOAD);
        FpkParser parser = new FpkParser(good.getPath());
        parser.probeHeader();
        assertEquals(1, parser.getFormatVersion());
        assertTrue(parser.getVersionXML().contains("<version>2.0-test</version>"));
        parser.saveApkToFile(dir + "payload");
        assertArrayEquals(PAYLOAD, Files.readAllBytes(new File(dir + "payload").toPath()));

        LocalFpkFile local = new LocalFpkFile(good.getPath(), mContext);
        local.checkFpkIntegrity();
        assertEquals("2.0-test", local.getApkVersion());
        assertEquals("2", local.getApiVersion());
        assertFalse(new File(good.getPath() + ".apk").exists());

        assertBroken(fpk(dir + "tampered.fpk", check(7, true, true), "pAyload".getBytes(UTF_8)));
        assertBroken(fpk(dir + "size.fpk", check(8, true, true), PAYLOAD));
        assertBroken(fpk(dir + "no-checksum.fpk", check(7, false, true), PAYLOAD));
        assertBroken(fpk(dir + "no-algorithm.fpk", check(7, true, false), PAYLOAD));
        assertBroken(fpk(dir + "empty-checksum.fpk", check(7, false, true) + "<checksum/>", PAYLOAD));

        byte[] whole = Files.readAllBytes(good.toPath());
        for (int length : new int[] {12, whole.length - 2}) {
            File cut = new File(dir + "cut" + length + ".fpk");
            Files.write(cut.toPath(), Arrays.copyOf(whole, length));
            assertBroken(cut);
        }
    }

    @Test
    public void aServedFpkIsSavedThoughItsStreamSkipsShortAndFailedSavesAndWritesThrow() throws Exception {
        String dir = mContext.getCacheDir() + "/";
        byte[] whole = Files.readAllBytes(fpk(dir + "good.fpk", check(7, true, true), PAYLOAD).toPath());
        // A network stream may skip fewer bytes than asked; this one skips one at a time.
        FpkParser parser = new FpkParser(served(() -> new FilterInputStream(new ByteArrayInputStream(whole)) {
            @Override
            public long skip(long n) throws IOException {
                return super.skip(Math.min(n, 1));
            }
        }));
        parser.probeHeader();
        parser.saveApkToFile(dir + "payload");
        assertArrayEquals(PAYLOAD, Files.readAllBytes(new File(dir + "payload").toPath()));

        // The connection breaks two bytes before the end.
        FpkParser cut = new FpkParser(served(() -> new SequenceInputStream(
                new ByteArrayInputStream(whole, 0, whole.length - 2), new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("connection reset");
                    }
                })));
        cut.probeHeader();
        assertThrows(IOException.class, () -> cut.saveFpkToFile(dir + "cut.fpk"));

        // A header file that cannot be created.
        assertThrows(IOException.class, () -> new FpkHeaderBuilder(dir + "no-such-dir/header").writeFPKFile(1, 1));
    }

    @Test
    public void theAppKeepsTheServedPackageAtStartLoadsItAtTheNextAndRefusesABrokenOne() throws InterruptedException {
        AdManagerLoader loader = (AdManagerLoader) AdManagerLoaderFactory.getInstance(mContext);
        File downloaded = new File(loader.getDownloadedFpkPath());
        downloaded.delete();
        // The banner on the first screen loads the built-in package, then fetches, checks and keeps the served one.
        assertEquals(BUILT_IN_VERSION, startAppAndItsAdLoads());
        assertTrue(downloaded.exists());
        // A new process starts with no package loaded: it loads the kept one.
        AdManagerLoader.adManagerBuilder = null;
        assertEquals("1.0-standin", startAppAndItsAdLoads());
        assertTrue(loader.newAdManager() instanceof AdManager);

        String served = FWBannerAdController.ADMANAGER_URL;
        FWBannerAdController.ADMANAGER_URL = sServer.baseUrl() + "/fw/broken/AdManager.fpk";
        try {
            downloaded.delete();
            AdManagerLoader.adManagerBuilder = null;
            assertEquals(BUILT_IN_VERSION, startAppAndItsAdLoads());
            assertFalse(downloaded.exists());
            AdManagerLoader.adManagerBuilder = null;
            assertEquals(BUILT_IN_VERSION, startAppAndItsAdLoads());
        } finally {
            FWBannerAdController.ADMANAGER_URL = served;
        }
    }

    /**
     * Launches the app, waits for the banner's ad manager load and for the download that the loader starts
     * after it, and returns the version of the package loaded.
     */
    private static String startAppAndItsAdLoads() throws InterruptedException {
        FavoritesJobTest.startApp();
        waitFor("the ad manager", () -> AdManagerLoader.adManagerBuilder != null);
        joinLoaderThreads();
        return AdManagerLoader.adManagerBuilder.apkVersionString;
    }

    @Test
    public void aBrokenPackageFallsBackToTheBuiltInOneAndABadAddressFails() throws Exception {
        AdManagerLoader loader = new AdManagerLoader(mContext);
        assertFalse(load(loader, sServer.baseUrl() + "/fw/ad").getBoolean("success"));
        assertNull(loader.newAdManager());

        // That load recorded the loader's version, so a kept package is checked rather than dropped as stale.
        fpk(loader.getDownloadedFpkPath(), check(7, true, true), "pAyload".getBytes(UTF_8));
        assertTrue(load(loader, sServer.baseUrl() + "/fw/AdManager.fpk").getBoolean("success"));
        assertEquals(BUILT_IN_VERSION, AdManagerLoader.adManagerBuilder.apkVersionString);
    }
}
