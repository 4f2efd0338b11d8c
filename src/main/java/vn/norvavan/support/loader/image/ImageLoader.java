package vn.norvavan.support.loader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.norvavan.support.util.Util;

/**
 * Process-wide image loader with a memory cache and a file cache. The file cache lives in
 * "images" under the cache dir given to init; before init only the memory cache is used.
 * Downloads run on a pool of four threads and bitmaps are set on the main thread.
 */
public class ImageLoader {
    public static final int ERROR_INVALID_URL = 500;
    public static final int ERROR_IO = 700;
    public static final int ERROR_DECODE = 150;

    private static final String CACHE_DIR_NAME = "images";

    private static final ImageLoader sInstance = new ImageLoader();

    private final LruCache<String, Bitmap> mMemCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, ViewRequest> mPending = new WeakHashMap<>();
    private volatile File mCacheDir;

    private ImageLoader() {
        // An eighth of the heap, counted in KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /**
     * Turns on the file cache in the context's cache dir. Call once at app start.
     */
    public static void init(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        dir.mkdirs();
        sInstance.mCacheDir = dir;
    }

    /**
     * A request that shows the image in the view.
     */
    public ViewRequest startFor(ImageView view) {
        return new ViewRequest(view);
    }

    /**
     * A request that only downloads the image into the file cache.
     */
    public LoadOnlyRequest loadOnly() {
        return new LoadOnlyRequest();
    }

    public void clearMemCache() {
        mMemCache.evictAll();
    }

    /**
     * Deletes cached files last modified before the cutoff (a timestamp in milliseconds).
     */
    public void checkOldCache(long cutoffMillis) {
        File dir = mCacheDir;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < cutoffMillis) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Drops the view's pending request, so its image is never set. Call on the main thread.
     */
    public void cancel(ImageView view) {
        synchronized (mPending) {
            ViewRequest request = mPending.remove(view);
            if (request != null) {
                request.mCanceled = true;
            }
        }
    }

    /**
     * The cached file of the link, downloading it first when missing; null on failure or without
     * a file cache.
     */
    @WorkerThread
    private File loadToFile(String link) throws IOException {
        File dir = mCacheDir;
        if (dir == null) {
            return null;
        }
        File file = new File(dir, Util.encodeMD5(link));
        if (!file.exists()) {
            // A temp file of its own per download, renamed when complete.
            File temp = File.createTempFile(file.getName(), ".tmp", dir);
            OutputStream os = new FileOutputStream(temp);
            boolean done = false;
            try {
                download(link, os);
                done = true;
            } finally {
                os.close();
                if (!done) {
                    temp.delete();
                }
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("Cannot save " + link);
            }
        }
        return file;
    }

    @WorkerThread
    private static void download(String link, OutputStream os) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + link);
            }
            InputStream is = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            } finally {
                is.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes the file (or the downloaded bytes when there is no file cache), sampled down while
     * it stays at least width x height; a size of 0 keeps the full size.
     */
    @WorkerThread
    private Bitmap decode(String link, int width, int height) throws IOException {
        File file = loadToFile(link);
        byte[] bytes = null;
        if (file == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            download(link, bos);
            bytes = bos.toByteArray();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            decode(file, bytes, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return decode(file, bytes, options);
    }

    private static Bitmap decode(File file, byte[] bytes, BitmapFactory.Options options) {
        return file != null ? BitmapFactory.decodeFile(file.getPath(), options)
                : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public interface ImageLoaderCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed(int errorCode);
    }

    /**
     * Loads an image into a view. Setters chain; ok() starts it.
     */
    public class ViewRequest {
        private final WeakReference<ImageView> mView;
        private String mLink;
        private int mWidth;
        private int mHeight;
        private ImageLoaderCallback mCallback;
        private volatile boolean mCanceled;

        ViewRequest(ImageView view) {
            mView = new WeakReference<>(view);
        }

        public ViewRequest setLink(String link) {
            this.mLink = link;
            return this;
        }

        /**
         * Decodes at no less than this size instead of the full size.
         */
        public ViewRequest specificSize(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        /**
         * Calls back on the main thread (the app always asks for that: callbackOnUiThread is true).
         * A memory-cache hit calls back at once on the caller's thread.
         */
        public ViewRequest setCallback(ImageLoaderCallback callback, boolean callbackOnUiThread) {
            this.mCallback = callback;
            return this;
        }

        /**
         * Call on the main thread. Replaces any pending request of the view and clears the view
         * until the image is there.
         */
        public void ok() {
            final ImageView view = mView.get();
            if (view == null) {
                return;
            }
            cancel(view);
            if (mLink == null || mLink.length() < 1) {
                view.setImageDrawable(null);
                if (mCallback != null) {
                    mCallback.onFailed(ERROR_INVALID_URL);
                }
                return;
            }
            final String key = mLink + "#" + mWidth + "x" + mHeight;
            Bitmap cached = mMemCache.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                if (mCallback != null) {
                    mCallback.onSuccess(cached);
                }
                return;
            }
            view.setImageDrawable(null);
            synchronized (mPending) {
                mPending.put(view, this);
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    int error = 0;
                    try {
                        bitmap = decode(mLink, mWidth, mHeight);
                        if (bitmap == null) {
                            error = ERROR_DECODE;
                        } else {
                            mMemCache.put(key, bitmap);
                        }
                    } catch (IOException e) {
                        error = ERROR_IO;
                    }
                    final Bitmap result = bitmap;
                    final int errorCode = error;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCanceled) {
                                return;
                            }
                            ImageView target = mView.get();
                            if (target != null) {
                                synchronized (mPending) {
                                    if (mPending.get(target) == ViewRequest.this) {
                                        mPending.remove(target);
                                    }
                                }
                                if (result != null) {
                                    target.setImageBitmap(result);
                                }
                            }
                            if (mCallback != null) {
                                if (result != null) {
                                    mCallback.onSuccess(result);
                                } else {
                                    mCallback.onFailed(errorCode);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Downloads an image into the file cache only. Setters chain; ok() runs it.
     */
    public class LoadOnlyRequest {
        private String mLink;

        LoadOnlyRequest() {
        }

        public LoadOnlyRequest setLink(String link) {
            this.mLink = link;
            return this;
        }

        /**
         * Synchronous: call off the UI thread. An empty link, a failure or a missing file cache
         * stores nothing.
         */
        @WorkerThread
        public void ok() {
            if (mLink == null || mLink.length() < 1) {
                return;
            }
            try {
                loadToFile(mLink);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
