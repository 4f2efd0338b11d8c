package vn.norvavan.support.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.norvavan.support.util.Formatter;

/**
 * Process-wide singleton. Builder loads run on a fixed pool of five threads, and their callbacks
 * are invoked on that pool thread. Only zero-task results are posted to the main thread.
 */
public class ALoader {

	private static ALoader sInstance = new ALoader();

	public static ALoader getInstance() {
		return sInstance;
	}

	/**
	 * Uses the lenient reader and the platform default charset. Returns null on a JSON syntax
	 * error. The stream is left open for the caller to close.
	 */
	public static <T> T loadFromStream(InputStream is, Type typeOfT) {
		T result = null;
		try {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new InputStreamReader(is));
			reader.setLenient(true);
			result = gson.fromJson(reader, typeOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Tải dữ liệu từ file cục bộ. Dữ liệu sẽ được sử dụng JSON tải về JAVA
	 * object tương ứng.
	 * 
	 * <br>
	 * <b>Chú ý</b>: Không nên load một dữ liệu lớn.
	 */
	public static <T> T loadLocalData(String filePath, Type typeOfT) {
		T result = null;
		BufferedReader reader = null;
		try {
			FileInputStream fis = new FileInputStream(filePath);
			// StringBuilder chứa chuỗi dữ liệu
			StringBuilder sb = new StringBuilder();

			reader = new BufferedReader(new InputStreamReader(fis));
			String line = null;

			// readLine drops line terminators, so the lines are joined with no separator. JSON
			// still parses because newlines between tokens are only whitespace.
			while ((line = reader.readLine()) != null) {
				// Đọc lần lượt và nối chuỗi.
				sb.append(line);
			}

			// Dùng GSON để tải dữ liệu về.
			Gson gson = new Gson();
			JsonReader jsonReader = new JsonReader(new StringReader(
					sb.toString()));
			jsonReader.setLenient(true);
			result = gson.fromJson(jsonReader, typeOfT);

		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static <T> T postData(String link, Map<String, String> reqProperties, String payload, Type typeOfT) {
	    // A null payload sends a POST with no body. A string is encoded with the platform default
	    // charset.
	    return postData(link, reqProperties, payload != null ? payload.getBytes() : null, typeOfT);
	}

	public static <T> T postData(String link, Map<String, String> requestProperties, Map<String, String> payload, Type typeOfT) {
		T result = null; 
		try {
            // If Formatter.mapToString throws UnsupportedEncodingException, no request is sent and
            // null is returned.
            result = postData(link, requestProperties, Formatter.mapToString(payload), typeOfT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		return result;
	}

	/**
	 * Returns null for an empty link, an IO or JSON error, or an empty body. Non-200 responses with
	 * an error body are read from the error stream and parsed as typeOfT too; other non-200
	 * responses are read from the input stream. No timeouts are set here, so the connection
	 * defaults apply.
	 */
	public static <T> T postData(String link, Map<String, String> reqProperties, byte[] payload, Type typeOfT) {
		
		T result = null;
		// Kiểm tra tính hợp lệ của link.
		if (link == null || link.length() < 1)
			return result;

		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			// Mở kết nối.
			connection = (HttpURLConnection) new URL(link).openConnection();

			// Thêm request properties.
			if (reqProperties != null && reqProperties.size() > 0) {
				// Headers and the method must be set before getOutputStream or getResponseCode,
				// because either call opens the connection.
				for (Map.Entry<String, String> reqProperty : reqProperties
						.entrySet()) {
					connection.setRequestProperty(reqProperty.getKey(),
							reqProperty.getValue());
				}
			}

			// Set kiểu kết nối Post.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");

			// Gửi payload cho server.
			if (payload != null) {
				OutputStream os = connection.getOutputStream();
				os.write(payload);
				os.flush();
				os.close();
			}

			// Kiểm tra mã trạng thái trả về.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
					&& connection.getErrorStream() != null) {
				// Lỗi trả về từ server.
				reader = new BufferedReader(new InputStreamReader(
						connection.getErrorStream()));
			} else {
				reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
			}

			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			// An empty body leaves the result null instead of handing Gson an empty reader.
			if (sb.length() > 0) {
				Gson gson = new Gson();
				JsonReader jsonReader = new JsonReader(new StringReader(
						sb.toString()));
				jsonReader.setLenient(true);
				result = gson.fromJson(jsonReader, typeOfT);
			}

		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	/**
	 * The file is overwritten, and line terminators are dropped, so a multi-line stream is saved
	 * as a single line.
	 */
	public static void saveStream(String filePath, InputStreamReader is) throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));

		BufferedReader reader = new BufferedReader(is);
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				writer.write(line);
			}
			writer.flush();
		} finally {
			try {
				writer.close();
			} finally {
				reader.close();
			}
		}
	}

	private MyHandler mHandler;
	private ExecutorService mExecutorService;

	private ALoader() {
		// The handler is bound to the main looper, so ZeroLoaderTask results reach onLoaded on the
		// main thread. Tasks beyond the five pool threads wait in the executor queue.
		mHandler = new MyHandler(Looper.getMainLooper());
		mExecutorService = Executors.newFixedThreadPool(5);
	}

	private void startLoading(Builder<?> builder) {
		LoaderTask task = new LoaderTask();
		task.builder = builder;
		mExecutorService.submit(task);
	}

	/**
	 * Blocks the calling thread. When run through Builder, the callback therefore fires on a pool
	 * thread.
	 */
	public <T> void loadData(String link, Type typeOfT, boolean useCache,
			boolean autoResult, int timeOut,
			Map<String, String> requestProperties,
			OnDataPreProcessor dataPreProcessor, OnLoadCallback<T> callback,
                      Gson customGson) {
		// Kiểm tra tính hợp lệ của link.
		if (link == null || link.length() < 1) {
			if (callback != null)
				callback.onFailed(ERROR_INVALID_URL);
			return;
		}

        HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			// Mở kết nối.
			connection = (HttpURLConnection) new URL(link).openConnection();
			// The timeout is in milliseconds. Zero means no timeout, and that is the Builder
			// default unless setTimeOut is called.
			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);

			// Thêm request properties.
			if (requestProperties != null && requestProperties.size() > 0) {
				for (Map.Entry<String, String> reqProperty : requestProperties
						.entrySet()) {
					connection.setRequestProperty(reqProperty.getKey(),
							reqProperty.getValue());
				}
			}

			// Cache flags must be set before getResponseCode, which sends the GET.
			connection.setUseCaches(useCache);
			connection.setDefaultUseCaches(useCache);

			int responseCode = connection.getResponseCode();
			// Kiểm tra mã trạng thái trả về.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				if (callback != null) {
					callback.onFailed(ERROR_SERVER);
				}
				return;
			}
			StringBuilder sb = new StringBuilder();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			String resultPre = sb.toString();
			if (dataPreProcessor != null) {
				resultPre = dataPreProcessor.onProcess(resultPre);
			}
			T result = null;
			// Biến đổi một chuỗi string thành object tương ứng.
			if (typeOfT instanceof ParameterizedType
					|| !((Class<T>) typeOfT).isAssignableFrom(String.class)) {
                Gson gson = customGson == null ? new Gson() : customGson;
				JsonReader jsonReader = new JsonReader(new StringReader(resultPre));
				jsonReader.setLenient(true);

                result = gson.fromJson(jsonReader, typeOfT);
				if (callback != null)
					callback.onLoaded(result);
			} else {
				if (callback != null) {
					result = (T) resultPre;
					callback.onLoaded(result);
				}
			}
			// Each exception path below reports its own error code once.
			return;

		} catch (JsonSyntaxException e) { // Server trả về dữ liệu lỗi.
			if (callback != null)
				callback.onFailed(ERROR_INVALID_JSON);
			e.printStackTrace();
		} catch (MalformedURLException e) { // URL lỗi.
			if (callback != null)
				callback.onFailed(ERROR_INVALID_URL);
			e.printStackTrace();
		} catch (IOException e) { // Lỗi kết nối mạng.
			if (callback != null)
				callback.onFailed(ERROR_IO);
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Creates a GET builder for the link and target class. Nothing runs until ok() is called.
	 */
	public <T> Builder<T> startFor(String link, Class<T> typeOf) {
		return new Builder<>(link, typeOf);
	}

	/**
	 * load runs on a pool thread and onLoaded on the main thread. A null callback means neither is
	 * called.
	 */
	public <Params, Result> void startZeroTask(
			OnZeroCallback<Params, Result> callback, Params... varargs) {
		ZeroLoaderTask<Params, Result> task = new ZeroLoaderTask<>(callback,
				varargs);
		mExecutorService.submit(task);
	}

	class ZeroLoaderTask<Params, Result> implements Runnable {
		OnZeroCallback<Params, Result> mCallback;

		Result mData;

		Params[] mVarArgs;

		@SafeVarargs
		ZeroLoaderTask(OnZeroCallback<Params, Result> callback,
				Params... varargs) {
			mCallback = callback;
			mVarArgs = varargs;
		}

		@Override
		public void run() {
			if (mCallback != null) {
				mData = mCallback.load(mVarArgs);
				// The task carries its own result in mData. The message code is not read by the
				// handler.
				mHandler.obtainMessage(1, this).sendToTarget();
			}
		}
	}

	class LoaderTask implements Runnable {

		Builder<?> builder;

		@Override
		public void run() {
			builder.execute();
		}

	}

	private static class MyHandler extends Handler {

		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message sent to this handler carries a ZeroLoaderTask as obj.
			ZeroLoaderTask task = (ZeroLoaderTask) msg.obj;
			if (task != null && task.mCallback != null) {
				task.mCallback.onLoaded(task.mData);
			}
		}
	}

	public static class Builder<T> {
		private Type mObjectType;
		private String mLink;
		private int mTimeOut;
		private boolean mUseCache;
		private boolean mUsePostMethod;
		private boolean mUseDefault;
		private boolean mAutoResult;
		private OnDataPreProcessor mDataPreProcessor;
		private OnLoadCallback<T> mCallback;
		private Map<String, String> mRequestProperties;
        private Gson mCustomGson;

        // PostData
		private Map<String, String> mPayload;
		private String mPayloadString;
		private byte[] mPayLoadData;

		public Builder() {
		}

		public Builder(String link, Type objectType) {
			mObjectType = objectType;
			mLink = link;
		}

		/**
		 * A null key is ignored. A repeated key replaces the earlier value.
		 */
		public Builder addRequestProperty(String key, String value) {
			if (key != null) {
				if (mRequestProperties == null) {
					mRequestProperties = new HashMap<>();
				}
				mRequestProperties.put(key, value);
			}
			return this;
		}

		/**
		 * Runs on a pool thread. POST payload precedence is string, then bytes, then map.
		 */
		void execute() {
			if (mUsePostMethod) {
				T result;
				if (mPayloadString != null) {
					result = postData(mLink, mRequestProperties, mPayloadString,
							mObjectType);
				} else if (mPayLoadData != null) {
					result = postData(mLink, mRequestProperties, mPayLoadData,
							mObjectType);
				} else {
					result = postData(mLink, mRequestProperties, mPayload,
							mObjectType);
				}
				// postData gives null on any failure, without its cause.
				if (mCallback != null) {
					if (result != null)
						mCallback.onLoaded(result);
					else
						mCallback.onFailed(ERROR_UNKNOWN);
				}
			} else {
				getInstance().loadData(mLink, mObjectType, mUseCache,
						mAutoResult, mTimeOut, mRequestProperties,
						mDataPreProcessor, mCallback, mCustomGson);
			}
		}

		/**
		 * Queues this builder on the pool and returns at once.
		 */
		public void ok() {
			getInstance().startLoading(this);
		}

		public Builder setAutoResultData() {
			this.mAutoResult = true;
			return this;
		}

		public Builder setCallback(OnLoadCallback<T> callback) {
			this.mCallback = callback;
			return this;
		}

        public Builder setCustomGson(Gson customGson) {
            this.mCustomGson = customGson;
            return this;
        }

		public Builder setDataPreProcessor(OnDataPreProcessor dataPreProcessor) {
			this.mDataPreProcessor = dataPreProcessor;
			return this;
		}

		public Builder setLink(String link) {
			this.mLink = link;
			return this;
		}

		public Builder setObjectType(Type objectType) {
			this.mObjectType = objectType;
			return this;
		}

		public Builder setPayloadData(byte[] data) {
			mUsePostMethod = true;
			this.mPayLoadData = data;
			this.mPayloadString = null;
			this.mPayload = null;
			return this;
		}

		public Builder setPayloadString(String payload) {
			mUsePostMethod = true;
			this.mPayloadString = payload;
			this.mPayload = null;
			this.mPayLoadData = null;
			return this;
		}

		public Builder setRequestProperties(
				Map<String, String> requestProperties) {
			// The given map is stored, not copied, so later addRequestProperty and setUserAgent
			// calls write into the caller's map.
			this.mRequestProperties = requestProperties;
			return this;
		}

		public Builder setTimeOut(int timeOut) {
			this.mTimeOut = timeOut;
			return this;
		}

		public Builder setUseCache(boolean useCache) {
			this.mUseCache = useCache;
			return this;
		}

		/**
		 * Unlike the other payload setters, this does not clear an earlier string or byte payload,
		 * so that payload still takes precedence in execute.
		 */
		public Builder setUsePost(HashMap<String, String> payload) {
			mUsePostMethod = true;
			this.mPayload = payload;
			return this;
		}

		public Builder setUserAgent(String value) {
			if (value != null) {
				if (mRequestProperties == null) {
					mRequestProperties = new HashMap<String, String>();
				}
				// Replaces any User-Agent added earlier through addRequestProperty.
				mRequestProperties.put("User-Agent", value);
			}
			return this;
		}

		public Builder useDefault() {
			mUseDefault = true;
			return this;
		}
	}

	public interface OnLoadCallback<T> {
		/**
		 * Được gọi khi load data thành công.
		 * 
		 * @param data
		 */
		public void onLoaded(T data);

		/**
		 * Được gọi khi load data thất bại.
		 * 
		 * @param errorCode
		 *            : <br>
		 *            ERROR_INVALID_URL: URL không đúng định dạng. <br>
		 *            ERROR_IO: Lỗi kết nối mạng. <br>
		 *            ERROR_SERVER: Lỗi máy chủ. <br>
		 *            ERROR_INVALID_JSON: Sai định dạng dữ liệu trả về. <br>
		 *            ERROR_UNKNOWN: Lỗi chung chung.
		 */
		public void onFailed(int errorCode);
	}

	/**
	 * Dữ liệu trước khi được đem đi xử lý.
	 */
	public interface OnDataPreProcessor {
		/**
		 * Xử lý dữ liệu.
		 * 
		 * @param data
		 *            : Dữ liệu cần phải xử lý.
		 * @return Dữ liệu sau khi được xử lý.
		 */
		public String onProcess(String data);
	}

	public interface OnZeroCallback<Params, Result> {
		@WorkerThread
		Result load(Params... varargs);

		void onLoaded(Result data);
	}

	/* define app specific constants */
	public static final int ERROR_NETWORK = 100;
	public static final int ERROR_SERVER = 200;
	public static final int ERROR_INVALID_URL = 500;
	public static final int ERROR_INVALID_JSON = 150;
	public static final int ERROR_IO = 700;
	public static final int ERROR_UNKNOWN = -1000;
}
