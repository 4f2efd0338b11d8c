package vn.norvavan.support.loader;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous JSON loader: call it off the UI thread. A GET, or a POST once a payload is set,
 * parsed with lenient Gson into the object type. Any failure, or a status other than 200, gives
 * null.
 */
public class DataLoader {

    /**
     * GET without request headers, e.g. loadData(link, AdData.class).
     */
    public static <T> T loadData(String link, Type objectType) {
        return new Builder<T>().setLink(link).setObjectType(objectType).ok();
    }

    /**
     * Collects the request; ok() runs it on the calling thread. Setters chain.
     */
    public static class Builder<T> {
        private String mLink;
        private Type mObjectType;
        private boolean mUseCache;
        private Map<String, String> mRequestProperties;
        private String mPayloadString;

        public Builder<T> setLink(String link) {
            this.mLink = link;
            return this;
        }

        /**
         * A Class or a TypeToken's type.
         */
        public Builder<T> setObjectType(Type objectType) {
            this.mObjectType = objectType;
            return this;
        }

        public Builder<T> setUseCache(boolean useCache) {
            this.mUseCache = useCache;
            return this;
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder<T> addRequestProperty(String key, String value) {
            if (mRequestProperties == null) {
                mRequestProperties = new HashMap<>();
            }
            mRequestProperties.put(key, value);
            return this;
        }

        /**
         * Turns the request into a POST with this body, sent as UTF-8.
         */
        public Builder<T> setPayloadString(String payload) {
            this.mPayloadString = payload;
            return this;
        }

        /**
         * Runs the request and returns the parsed object; null for an empty link, an IO or JSON
         * error, a status other than 200 or an empty body.
         */
        public T ok() {
            if (mLink == null || mLink.length() < 1) {
                return null;
            }
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                connection = (HttpURLConnection) new URL(mLink).openConnection();
                if (mRequestProperties != null) {
                    for (Map.Entry<String, String> property : mRequestProperties.entrySet()) {
                        connection.setRequestProperty(property.getKey(), property.getValue());
                    }
                }
                connection.setUseCaches(mUseCache);
                if (mPayloadString != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    OutputStream os = connection.getOutputStream();
                    os.write(mPayloadString.getBytes("UTF-8"));
                    os.close();
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                JsonReader jsonReader = new JsonReader(new StringReader(sb.toString()));
                jsonReader.setLenient(true);
                return new Gson().fromJson(jsonReader, mObjectType);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
