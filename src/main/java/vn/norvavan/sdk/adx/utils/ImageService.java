package vn.norvavan.sdk.adx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a batch of images in the background. Each receiver, and then the listener once every
 * download has ended, is called on the main thread.
 */
public class ImageService {

    /**
     * Gets one downloaded image, or onFail when it could not be loaded.
     */
    public interface ImageReceiver {
        void onReceiveImage(Bitmap bitmap);

        void onFail();
    }

    /**
     * Told once, after every registered download has succeeded or failed.
     */
    public interface ImageServiceListener {
        void onAllImageDownloadsFinish();
    }

    private final List<ImageReceiver> mReceivers = new ArrayList<>();
    private final List<String> mUrls = new ArrayList<>();
    private ImageServiceListener mListener;
    private int mPending;

    public void registerImageReceiver(ImageReceiver receiver, String url) {
        mReceivers.add(receiver);
        mUrls.add(url);
    }

    public void registerNotification(ImageServiceListener listener) {
        mListener = listener;
    }

    /**
     * Starts every registered download. With none registered, the listener is told at once (on
     * the next main-thread turn).
     */
    public void execute() {
        mPending = mReceivers.size();
        if (mPending == 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyFinished();
                }
            });
            return;
        }
        for (int i = 0; i < mReceivers.size(); i++) {
            new ImageDownload(mReceivers.get(i)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrls.get(i));
        }
    }

    private void notifyFinished() {
        if (mListener != null) {
            mListener.onAllImageDownloadsFinish();
        }
    }

    private class ImageDownload extends AsyncTask<String, Void, Bitmap> {
        private final ImageReceiver mReceiver;

        ImageDownload(ImageReceiver receiver) {
            mReceiver = receiver;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            if (StringUtil.isEmpty(urls[0])) {
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(20000);
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return bitmap;
            } catch (Exception e) {
                Clog.w(Clog.httpRespLogTag, "image download failed: " + urls[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                mReceiver.onReceiveImage(bitmap);
            } else {
                mReceiver.onFail();
            }
            mPending--;
            if (mPending == 0) {
                notifyFinished();
            }
        }
    }
}
