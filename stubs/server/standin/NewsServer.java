// Stand-in for the app's remote news API server (categories, post lists, search, events, post detail,
// device registration, the app's info). It reads its content from a JSON file and computes every answer
// from it; the paths below are the ones src/main/res/values/api.xml names.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content file shape: {"categories":[{id,name,displayName,displayOrder,icon,children:[..]}],
 * "posts":[{id,title,description,category,postTime,createdDate,image,originalLink,tags,related,hot,content}],
 * "events":[{id,title,description,time,createdDate,posts:[postId..]}],
 * "app":{appId,appName,resVer,osName,version,versionName}}. Times are in ms. Links without a
 * scheme (e.g. "img/600x400/cc3333.png") are answered relative to this server.
 */
public class NewsServer {

    public static final int DEFAULT_PORT = 18080;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int DEFAULT_HOT_SIZE = 5;
    private static final int EVENT_HINTS = 3;
    private static final Pattern DETAIL = Pattern.compile("^/api/posts/([^/]+)$");
    private static final Pattern LINK_ATTR = Pattern.compile("(src|href|poster)=\"([^\":]*)\"");
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    private final File mContentFile;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private volatile String mLastRegistration;
    private volatile String mLastRegistrationToken;

    private NewsServer(File contentFile, int port) throws IOException {
        mContentFile = contentFile;
        mServer = HttpServer.create(new InetSocketAddress(port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    Http.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /**
     * Starts serving contentFile on port; the file is read again for each request.
     */
    public static NewsServer start(File contentFile, int port) throws IOException {
        NewsServer server = new NewsServer(contentFile, port);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * The body of the last device-registration POST, or null if none came.
     */
    public String getLastRegistration() {
        return mLastRegistration;
    }

    /**
     * The x-auth-token header of the last device-registration POST, or null if none came.
     */
    public String getLastRegistrationToken() {
        return mLastRegistrationToken;
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = Http.query(exchange);
        if ("/api/devices".equals(path)) {
            register(exchange);
            return;
        }
        if (Http.image(exchange)) {
            return;
        }
        if (path.startsWith("/video/")) {
            video(exchange, path.substring("/video/".length()));
            return;
        }
        Content c = new Content(exchange);
        Matcher detail = DETAIL.matcher(path);
        if ("/api/categories".equals(path)) {
            Http.json(exchange, c.categories());
        } else if ("/api/posts".equals(path)) {
            Http.json(exchange, c.summaries(page(c.postsInCategory(q.get("catId")), q, DEFAULT_PAGE_SIZE)));
        } else if ("/api/hot-posts".equals(path)) {
            Http.json(exchange, c.summaries(page(c.hotPosts(), "1", q.get("size"), DEFAULT_HOT_SIZE)));
        } else if ("/api/event-posts".equals(path)) {
            Http.json(exchange, c.summaries(page(c.eventPosts(q.get("id")), q, DEFAULT_PAGE_SIZE)));
        } else if ("/api/search".equals(path)) {
            Http.json(exchange, c.summaries(page(c.search(q.get("title"), q.get("tag")), q, DEFAULT_PAGE_SIZE)));
        } else if ("/api/events".equals(path)) {
            Http.json(exchange, c.events(page(c.sortedEvents(), q, DEFAULT_PAGE_SIZE)));
        } else if ("/api/app".equals(path) && c.mRoot.has("app")) {
            Http.json(exchange, c.mRoot.getAsJsonObject("app"));
        } else if (detail.matches()) {
            JsonObject post = c.post(detail.group(1));
            if (post == null) {
                Http.notFound(exchange);
            } else {
                Http.json(exchange, c.detail(post));
            }
        } else {
            Http.notFound(exchange);
        }
    }

    /**
     * Stores the body and token and answers an APIResponse: status 0 when it carries a registration id, 1 otherwise.
     */
    private void register(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            Http.send(exchange, 405, "text/plain; charset=utf-8", "POST only");
            return;
        }
        String body = Http.body(exchange);
        mLastRegistration = body;
        mLastRegistrationToken = exchange.getRequestHeaders().getFirst("x-auth-token");
        JsonObject answer = new JsonObject();
        String registrationId = null;
        String deviceId = null;
        try {
            JsonObject device = JsonParser.parseString(body).getAsJsonObject();
            registrationId = str(device, "registrationId");
            deviceId = str(device, "deviceId");
        } catch (RuntimeException e) {
            // not a JSON object: answered below as a failure
        }
        if (registrationId != null && !registrationId.isEmpty()) {
            answer.addProperty("status", 0);
            answer.addProperty("statusDesc", "registered device " + deviceId);
        } else {
            answer.addProperty("status", 1);
            answer.addProperty("statusDesc", "no registrationId in the request");
        }
        Http.json(exchange, answer);
    }

    /**
     * A page holding a video element named after the path, for the posts' iframes.
     */
    private void video(HttpExchange exchange, String name) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Http.send(exchange, 200, "text/html; charset=utf-8",
                "<html><body><h3>" + name + "</h3><video controls width=\"640\" height=\"360\" poster=\""
                        + base + "img/640x360/202020.png\"></video></body></html>");
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q, int defaultSize) {
        return page(all, q.get("page"), q.get("size"), defaultSize);
    }

    /**
     * Pages count from 1; a page past the end is empty.
     */
    private static <T> List<T> page(List<T> all, String pageParam, String sizeParam, int defaultSize) {
        int page = parse(pageParam, 1);
        int size = parse(sizeParam, defaultSize);
        if (page < 1 || size < 1) {
            return Collections.emptyList();
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int parse(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key, long def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    /**
     * The content file as read for one request, with the links made absolute against that request's host.
     */
    private class Content {
        private final String mBase;
        private final JsonObject mRoot;

        Content(HttpExchange exchange) throws IOException {
            mBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            mRoot = JsonParser.parseString(new String(Files.readAllBytes(mContentFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }

        String link(String value) {
            if (value == null || value.isEmpty() || value.contains(":")) {
                return value;
            }
            return mBase + (value.startsWith("/") ? value.substring(1) : value);
        }

        /**
         * Every top-level category with its children, in displayOrder.
         */
        JsonArray categories() {
            List<JsonObject> sorted = sortCategories(array(mRoot, "categories"));
            JsonArray result = new JsonArray();
            for (JsonObject cat : sorted) {
                result.add(category(cat, true));
            }
            return result;
        }

        private List<JsonObject> sortCategories(JsonArray cats) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : cats) {
                list.add(e.getAsJsonObject());
            }
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(num(a, "displayOrder", 0), num(b, "displayOrder", 0));
                }
            });
            return list;
        }

        JsonObject category(JsonObject cat, boolean withChildren) {
            JsonObject out = new JsonObject();
            out.addProperty("id", str(cat, "id"));
            out.addProperty("name", str(cat, "name"));
            out.addProperty("displayName", str(cat, "displayName"));
            out.addProperty("displayOrder", num(cat, "displayOrder", 0));
            String icon = link(str(cat, "icon"));
            out.addProperty("icon", icon);
            out.addProperty("mediumThumbLink", cat.has("mediumThumbLink") ? link(str(cat, "mediumThumbLink")) : icon);
            out.addProperty("bigThumbLink", cat.has("bigThumbLink") ? link(str(cat, "bigThumbLink")) : icon);
            if (withChildren) {
                JsonArray children = new JsonArray();
                for (JsonObject child : sortCategories(array(cat, "children"))) {
                    children.add(category(child, true));
                }
                out.add("children", children);
            }
            return out;
        }

        JsonObject findCategory(JsonArray cats, String id) {
            for (JsonElement e : cats) {
                JsonObject cat = e.getAsJsonObject();
                if (id.equals(str(cat, "id"))) {
                    return cat;
                }
                JsonObject inChild = findCategory(array(cat, "children"), id);
                if (inChild != null) {
                    return inChild;
                }
            }
            return null;
        }

        /**
         * Posts, newest first (by postTime).
         */
        List<JsonObject> posts() {
            return newestFirst("posts", "postTime");
        }

        /**
         * The objects of the content's array, newest first by the given time field.
         */
        List<JsonObject> newestFirst(String arrayKey, final String timeKey) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : array(mRoot, arrayKey)) {
                list.add(e.getAsJsonObject());
            }
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(num(b, timeKey, 0), num(a, timeKey, 0));
                }
            });
            return list;
        }

        JsonObject post(String id) {
            for (JsonObject p : posts()) {
                if (p.get("id").getAsString().equals(id)) {
                    return p;
                }
            }
            return null;
        }

        /**
         * All posts without catId; else the posts of that category and of its children.
         */
        List<JsonObject> postsInCategory(String catId) {
            if (catId == null || catId.isEmpty()) {
                return posts();
            }
            List<String> ids = new ArrayList<>();
            JsonObject cat = findCategory(array(mRoot, "categories"), catId);
            if (cat != null) {
                ids.add(catId);
                for (JsonElement child : array(cat, "children")) {
                    ids.add(str(child.getAsJsonObject(), "id"));
                }
            }
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject p : posts()) {
                if (ids.contains(str(p, "category"))) {
                    result.add(p);
                }
            }
            return result;
        }

        List<JsonObject> hotPosts() {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject p : posts()) {
                if (p.has("hot") && p.get("hot").getAsBoolean()) {
                    result.add(p);
                }
            }
            return result;
        }

        /**
         * By title keyword (case-insensitive contains), else by tag (case-insensitive equals).
         */
        List<JsonObject> search(String title, String tag) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject p : posts()) {
                if (title != null && !title.isEmpty()) {
                    String postTitle = str(p, "title");
                    if (postTitle != null && postTitle.toLowerCase(Locale.ROOT).contains(title.toLowerCase(Locale.ROOT))) {
                        result.add(p);
                    }
                } else if (tag != null && !tag.isEmpty()) {
                    for (JsonElement t : array(p, "tags")) {
                        if (t.getAsString().equalsIgnoreCase(tag)) {
                            result.add(p);
                            break;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Events, newest first (by time).
         */
        List<JsonObject> sortedEvents() {
            return newestFirst("events", "time");
        }

        /**
         * The event's posts, newest first; empty for an unknown event.
         */
        List<JsonObject> eventPosts(String eventId) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject event : sortedEvents()) {
                if (str(event, "id").equals(eventId)) {
                    List<String> ids = new ArrayList<>();
                    for (JsonElement id : array(event, "posts")) {
                        ids.add(id.getAsString());
                    }
                    for (JsonObject p : posts()) {
                        if (ids.contains(str(p, "id"))) {
                            result.add(p);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * TempEvent: its post count, and its newest posts as hints.
         */
        JsonArray events(List<JsonObject> events) {
            JsonArray result = new JsonArray();
            for (JsonObject event : events) {
                List<JsonObject> posts = eventPosts(str(event, "id"));
                JsonObject out = new JsonObject();
                out.addProperty("id", str(event, "id"));
                out.addProperty("title", str(event, "title"));
                out.addProperty("description", str(event, "description"));
                long time = num(event, "time", 0);
                out.addProperty("time", time);
                out.addProperty("createdDate", num(event, "createdDate", time));
                out.addProperty("lastModifyDate", num(event, "lastModifyDate", time));
                out.addProperty("articleNumber", posts.size());
                out.add("hints", summaries(posts.subList(0, Math.min(EVENT_HINTS, posts.size()))));
                result.add(out);
            }
            return result;
        }

        JsonArray summaries(List<JsonObject> posts) {
            JsonArray result = new JsonArray();
            for (JsonObject p : posts) {
                result.add(summary(p, true));
            }
            return result;
        }

        /**
         * TempPost: the listing fields, with the related posts one level deep.
         */
        JsonObject summary(JsonObject p, boolean withRelated) {
            JsonObject out = new JsonObject();
            String id = str(p, "id");
            long postTime = num(p, "postTime", 0);
            out.addProperty("id", id);
            out.addProperty("title", str(p, "title"));
            out.addProperty("description", str(p, "description"));
            out.addProperty("originalLink", p.has("originalLink") ? link(str(p, "originalLink")) : mBase + "api/posts/" + id);
            out.addProperty("postTime", postTime);
            out.addProperty("createdDate", num(p, "createdDate", postTime));
            out.addProperty("lastModifyDate", num(p, "lastModifyDate", postTime));
            out.addProperty("postImage", link(str(p, "image")));
            String catId = str(p, "category");
            JsonObject cat = catId == null ? null : findCategory(array(mRoot, "categories"), catId);
            if (cat != null) {
                out.add("category", category(cat, false));
            }
            out.add("tags", array(p, "tags"));
            if (withRelated) {
                JsonArray related = new JsonArray();
                for (JsonElement rid : array(p, "related")) {
                    JsonObject r = post(rid.getAsString());
                    if (r != null) {
                        related.add(summary(r, false));
                    }
                }
                out.add("relateds", related);
            }
            return out;
        }

        /**
         * TempDetailPostData: the listing fields plus the HTML content and the images found in it.
         */
        JsonObject detail(JsonObject p) {
            JsonObject out = summary(p, true);
            String content = str(p, "content");
            StringBuffer html = new StringBuffer();
            if (content != null) {
                Matcher m = LINK_ATTR.matcher(content);
                while (m.find()) {
                    m.appendReplacement(html, Matcher.quoteReplacement(m.group(1) + "=\"" + link(m.group(2)) + "\""));
                }
                m.appendTail(html);
            }
            out.addProperty("content", html.toString());
            JsonArray images = new JsonArray();
            Matcher img = IMG_TAG.matcher(html);
            while (img.find()) {
                String tag = img.group();
                String src = attr(tag, "src");
                if (src == null) {
                    continue;
                }
                Matcher size = Http.IMAGE_PATH.matcher(src);
                boolean sized = size.find();
                JsonObject info = new JsonObject();
                info.addProperty("src", src);
                info.addProperty("width", parse(attr(tag, "width"), sized ? Integer.parseInt(size.group(1)) : 0));
                info.addProperty("height", parse(attr(tag, "height"), sized ? Integer.parseInt(size.group(2)) : 0));
                images.add(info);
            }
            out.add("images", images);
            return out;
        }

        private String attr(String tag, String name) {
            Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
            return m.find() ? m.group(1) : null;
        }
    }
}
