package fi.brivevo.androidutilslib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import fi.brivevo.androidutilslib.R;
import fi.brivevo.androidutilslib.config.AndroidUtilsLibConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ImageView that loads its image from a URL in the background, showing the loading resource
 * meanwhile. Only the last request of a view is shown, so recycled views show the right image;
 * {@link #setImageResource(int)} drops a pending load. Decoded bitmaps are kept in a memory cache
 * shared by all views.
 */
public class WebImageView extends ImageView {
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WebImageView");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static LruCache<String, Bitmap> sBitmapCache = null;

    private boolean mAnimateFadeIn = false;
    private int mLoadingResource = 0;
    private int mTargetImageSize = 0;
    /* Counts the requests of this view; a load is shown only if no request came after it. */
    private int mRequest = 0;

    public WebImageView(Context context) {
        this(context, null);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebImageView, defStyle, 0);
        mAnimateFadeIn = a.getBoolean(R.styleable.WebImageView_animateFadeIn, false);
        mLoadingResource = a.getResourceId(R.styleable.WebImageView_loadingResource, 0);
        mTargetImageSize = a.getDimensionPixelSize(R.styleable.WebImageView_targetImageSize, 0);
        String imageUri = a.getString(R.styleable.WebImageView_imageUri);
        a.recycle();
        if (imageUri != null) {
            setImageURI(imageUri);
        }
    }

    /**
     * Loads the image at the URL and shows it when loaded, unless another image is set first.
     * A null or empty URL shows the loading resource.
     */
    public void setImageURI(final String url) {
        final int request = ++mRequest;
        Bitmap cached = url != null ? getBitmapCache().get(url) : null;
        if (cached != null) {
            super.setImageBitmap(cached);
            return;
        }
        if (mLoadingResource != 0) {
            super.setImageResource(mLoadingResource);
        } else {
            super.setImageDrawable(null);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        final int targetSize = mTargetImageSize;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = loadBitmap(url, targetSize);
                } catch (IOException e) {
                    if (AndroidUtilsLibConfig.Task.ENABLE_LOGGING) {
                        Log.w("WebImageView", "Cannot load " + url, e);
                    }
                }
                final Bitmap loaded = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            return;
                        }
                        if (loaded.getByteCount() <= AndroidUtilsLibConfig.Cache.Bitmap.DEFAULT_MAX_BITMAP_SIZE) {
                            getBitmapCache().put(url, loaded);
                        }
                        if (request == mRequest) {
                            WebImageView.super.setImageBitmap(loaded);
                            if (mAnimateFadeIn) {
                                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the resource and drops a pending load.
     */
    @Override
    public void setImageResource(int resId) {
        mRequest++;
        super.setImageResource(resId);
    }

    /**
     * The cache is built on first use, so it takes the size configured by then.
     */
    private static LruCache<String, Bitmap> getBitmapCache() {
        if (sBitmapCache == null) {
            sBitmapCache = new LruCache<String, Bitmap>(AndroidUtilsLibConfig.Cache.Bitmap.DEFAULT_BITMAP_CACHE_SIZE) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return sBitmapCache;
    }

    /**
     * Downloads and decodes the image, halving its size while both sides stay at least the
     * target size (when one is given).
     */
    private static Bitmap loadBitmap(String url, int targetSize) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", AndroidUtilsLibConfig.Task.DEFAULT_USER_AGENT);
        byte[] data;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            data = out.toByteArray();
        } finally {
            connection.disconnect();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (targetSize > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= targetSize && options.outHeight / (sample * 2) >= targetSize) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + url);
        }
        return bitmap;
    }
}
