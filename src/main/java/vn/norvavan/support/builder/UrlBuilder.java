package vn.norvavan.support.builder;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.norvavan.support.util.Formatter;

/**
 * Builds request links from string resources.
 */
public class UrlBuilder {

    /**
     * Joins the base and endpoint strings. Each "{key}" in the endpoint is replaced by the
     * URL-encoded value of that key; the other params are appended as a URL-encoded query in the
     * map's order. E.g. base "http://h/", endpoint "api/posts/{id}", {id=5, page=2} gives
     * "http://h/api/posts/5?page=2". Params may be null.
     */
    public String build(Context context, int baseRes, int endpointRes, Map<String, String> params) {
        String link = context.getString(baseRes) + context.getString(endpointRes);
        if (params == null || params.isEmpty()) {
            return link;
        }
        try {
            Map<String, String> query = new LinkedHashMap<>();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String placeholder = "{" + param.getKey() + "}";
                if (link.contains(placeholder)) {
                    String value = param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "";
                    link = link.replace(placeholder, value);
                } else {
                    query.put(param.getKey(), param.getValue());
                }
            }
            if (!query.isEmpty()) {
                link += "?" + Formatter.mapToString(query);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return link;
    }
}
