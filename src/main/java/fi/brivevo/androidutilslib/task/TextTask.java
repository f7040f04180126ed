package fi.brivevo.androidutilslib.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import fi.brivevo.androidutilslib.config.AndroidUtilsLibConfig;
import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.message.OnPauseMessage;
import fi.brivevo.androidutilslib.message.WorkMessageHandler;
import fi.brivevo.androidutilslib.network.LruCacheStorage;
import fi.brivevo.androidutilslib.util.HashDigest;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.cache.CachingHttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Task that fetches a URL with HTTP GET in the background and hands the body as text to
 * {@link #onFinishText(String)} on the UI thread; failures go to {@link #onError()}.
 * Responses pass through a shared caching HTTP client that keeps them in
 * {@link LruCacheStorage} for this process, as HTTP caching rules allow. When the task's cache
 * is enabled, the body is also kept on disk under the cache directory, keyed by the URL, and
 * reused on later runs and launches within the task's cache lifetime.
 * The task is cancelled when its WorkContext's activity finishes, not on a plain pause.
 */
public abstract class TextTask {
    private static final int TIMEOUT_MILLIS = 30 * 1000;
    private static final Object sDiskCacheLock = new Object();
    private static CloseableHttpClient sHttpClient = null;

    private WorkContext mContext;
    private String mUrl;
    private boolean mCacheEnabled = false;
    private long mCacheLifeTime = AndroidUtilsLibConfig.Cache.DEFAULT_CACHE_LIFETIME_SECONDS;
    private int mProgressMessageResId = 0;
    private boolean mProgressCancelable = false;
    private ProgressDialog mProgressDialog = null;
    private boolean mRunning = false;
    private volatile boolean mCancelled = false;
    private Exception mError = null;

    public TextTask(WorkContext ctx, String url) {
        mContext = ctx;
        mUrl = url;
    }

    /**
     * Called on the UI thread with the response body.
     */
    protected abstract void onFinishText(String text);

    /**
     * Called on the UI thread when the fetch fails; {@link #getError()} tells why.
     */
    protected void onError() {
    }

    /**
     * Called on the UI thread when a running task is cancelled.
     */
    protected void onCancel() {
    }

    /**
     * Returns the reason of the last failure, set whenever {@link #onError()} is called.
     */
    public Exception getError() {
        return mError;
    }

    /**
     * Starts the task after the tasks started before it with this method have finished.
     */
    public void start() {
        run(false);
    }

    /**
     * Starts the task at once, running in parallel with other tasks.
     */
    public void startParallel() {
        run(true);
    }

    /**
     * Cancels the task: no result or error is delivered afterwards, and a running task gets
     * {@link #onCancel()}. Call on the UI thread.
     */
    public void cancel() {
        mCancelled = true;
        if (mRunning) {
            finishRun();
            onCancel();
        }
    }

    /**
     * Enables the disk cache for this task; off by default.
     */
    public void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
    }

    /**
     * Sets how long, in seconds, a cached response may be reused.
     */
    public void setCacheLifeTime(long seconds) {
        mCacheLifeTime = seconds;
    }

    /**
     * Shows a progress dialog with the given message on the context's Activity while the task runs.
     * A cancelable dialog cancels the task when the user dismisses it with back.
     */
    public void setProgressDialog(int messageResId, boolean cancelable) {
        mProgressMessageResId = messageResId;
        mProgressCancelable = cancelable;
    }

    /**
     * Reports a failure to the task: keeps the reason and calls {@link #onError()}.
     */
    void fail(Exception error) {
        mError = error;
        if (AndroidUtilsLibConfig.Task.ENABLE_LOGGING) {
            Log.w(getLogTag(), "Task failed: " + mUrl, error);
        }
        onError();
    }

    @WorkMessageHandler(OnPauseMessage.class)
    private void onPauseMessage(OnPauseMessage message) {
        if (message.isFinishing()) {
            cancel();
        }
    }

    private void run(boolean parallel) {
        if (mCancelled) {
            return;
        }
        mRunning = true;
        mContext.registerReceiver(this);
        showProgressDialog();
        mContext.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                Exception error = null;
                try {
                    if (!mCancelled) {
                        text = fetch();
                    }
                } catch (Exception e) {
                    error = e;
                }
                final String result = text;
                final Exception failure = error;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled || !mRunning) {
                            return;
                        }
                        finishRun();
                        if (failure != null) {
                            fail(failure);
                        } else {
                            onFinishText(result);
                        }
                    }
                });
            }
        }, parallel);
    }

    private void finishRun() {
        mRunning = false;
        mContext.unregisterReceiver(this);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showProgressDialog() {
        Activity activity = mContext.getActivity();
        if (mProgressMessageResId == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(activity.getString(mProgressMessageResId));
        mProgressDialog.setCancelable(mProgressCancelable);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Runs in the background: returns the body from the disk cache when enabled and fresh,
     * otherwise from the network (storing it on disk when the cache is enabled).
     */
    private String fetch() throws IOException {
        File file = null;
        if (mCacheEnabled) {
            file = new File(getCacheDir(), keyOf(mUrl));
            if (file.exists() && System.currentTimeMillis() - file.lastModified() < mCacheLifeTime * LruCacheStorage.LIFETIME_SECOND) {
                return readFile(file);
            }
        }
        HttpGet request = new HttpGet(mUrl);
        request.setHeader("User-Agent", AndroidUtilsLibConfig.Task.DEFAULT_USER_AGENT);
        // The in-process cache may answer only within this task's lifetime; with the task's cache
        // off it is neither read nor written.
        request.setHeader("Cache-Control", mCacheEnabled ? "max-age=" + mCacheLifeTime : "no-cache, no-store");
        CloseableHttpResponse response = getHttpClient().execute(request);
        try {
            int status = response.getStatusLine().getStatusCode();
            if (status < 200 || status >= 300) {
                throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase() + ": " + mUrl);
            }
            String text = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
            if (file != null) {
                try {
                    writeFile(file, text);
                } catch (IOException e) {
                    Log.w(getLogTag(), "Cannot cache " + mUrl, e);
                }
            }
            return text;
        } finally {
            response.close();
        }
    }

    /**
     * The shared client: plain HTTP only, because the HTTPS socket factory of this httpclient
     * cannot load where the platform's older org.apache.http.conn.ssl classes are found first.
     */
    private static synchronized CloseableHttpClient getHttpClient() {
        if (sHttpClient == null) {
            PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            connections.setDefaultMaxPerRoute(8);
            sHttpClient = CachingHttpClientBuilder.create()
                    .setHttpCacheStorage(LruCacheStorage.getInstance())
                    .setCacheConfig(LruCacheStorage.getInstance().getConfig())
                    .setConnectionManager(connections)
                    .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MILLIS)
                            .setSocketTimeout(TIMEOUT_MILLIS).build())
                    .build();
        }
        return sHttpClient;
    }

    private File getCacheDir() {
        return new File(mContext.getContext().getCacheDir(), AndroidUtilsLibConfig.Cache.DEFAULT_CACHE_DIR_NAME);
    }

    private static String keyOf(String url) {
        HashDigest digest = new HashDigest("MD5");
        digest.update(url);
        return digest.hexDigest();
    }

    private static String readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Stores the text unless it is over the maximum cached object size, then drops the oldest
     * files while the directory is over the disk cache size.
     */
    private void writeFile(File file, String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        if (data.length > AndroidUtilsLibConfig.Cache.DEFAULT_MAX_CACHED_OBJECT_SIZE) {
            return;
        }
        synchronized (sDiskCacheLock) {
            File dir = file.getParentFile();
            dir.mkdirs();
            File temp = new File(dir, file.getName() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            File[] files = dir.listFiles();
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            long size = 0;
            for (File f : files) {
                size += f.length();
            }
            for (int i = 0; i < files.length && size > AndroidUtilsLibConfig.Cache.DEFAULT_DISK_CACHE_SIZE; i++) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    private static String getLogTag() {
        String tag = AndroidUtilsLibConfig.Task.DEFAULT_LOG_TAG;
        return tag != null ? tag : "TextTask";
    }
}
