// Stand-in for the remote ad network the app's ad SDK talks to (ad config, network list, ad list,
// delivery zone JSON, VAST XML, creative images, click page). It answers on http and https for the ad
// hosts that stubs/hosts maps to this machine, computing each answer from the request and a small
// config file (stubs/server/ad-config.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Config file shape: {"network_id":"standin","packages":["app.package"],"refresh_ms":30000,
 * "zones":[{"zone_id":"1001","name":"300x250","color":"e53935"},
 * {"zone_id":"1004","name":"interstitial","width":320,"height":480,"color":"8e24aa"}, ...]}.
 * A zone named WxH is a banner placement; other zones take their width and height from the entry.
 */
public class AdServer {

    /**
     * Host of the ad list, the delivery URL, the VAST XML, the creatives and the click page.
     */
    static final String NETWORK_BASE = "http://d.adnetwork.example/";
    private static final Pattern SIZE_NAME = Pattern.compile("^(\\d+)x(\\d+)$");
    private static final Pattern VAST_PATH = Pattern.compile("^/vast/([^/]+)\\.vast\\.xml$");

    /**
     * The ad tag: the head of the ad page. String.format fills both %s with the zone id; it asks the
     * delivery URL for the zone and shows its first creative as a link. Written with no line comment,
     * since the SDK joins the lines of the list it reads.
     */
    private static final String SCRIPT = "<meta name=\"viewport\" content=\"width=device-width\">"
            + "<script type=\"text/javascript\">"
            + "var adxZone = '%s';"
            + "var adxUrl = '" + NETWORK_BASE + "delivery/zone?zoneid=%s';"
            + "window.onload = function () {"
            + "  var x = new XMLHttpRequest();"
            + "  x.onreadystatechange = function () {"
            + "    if (x.readyState != 4 || x.status != 200) { return; }"
            + "    var zone = JSON.parse(x.responseText).zones[adxZone];"
            + "    if (!zone || !zone.creatives.length) { return; }"
            + "    var c = zone.creatives[0];"
            + "    document.body.style.margin = '0';"
            + "    document.body.innerHTML = '<a href=\"' + c.click + '\"><img src=\"' + c.image"
            + "      + '\" width=\"' + c.width + '\" height=\"' + c.height + '\"></a>';"
            + "  };"
            + "  x.open('GET', adxUrl, true);"
            + "  x.send();"
            + "};"
            + "</script>";

    private final File mConfigFile;
    private final HttpServer mHttp;
    private final HttpsServer mHttps;
    private final ExecutorService mExecutor;

    private AdServer(File configFile, int httpPort, int httpsPort, SSLContext tls) throws IOException {
        mConfigFile = configFile;
        mExecutor = Executors.newCachedThreadPool();
        HttpHandler handler = new HttpHandler() {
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
        };
        mHttp = HttpServer.create(new InetSocketAddress(httpPort), 0);
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", handler);
        mHttps = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls));
        mHttps.setExecutor(mExecutor);
        mHttps.createContext("/", handler);
    }

    /**
     * Serves the same answers on httpPort and, with tls's certificate, on httpsPort; configFile is read
     * again for each request.
     */
    public static AdServer start(File configFile, int httpPort, int httpsPort, SSLContext tls) throws IOException {
        AdServer server = new AdServer(configFile, httpPort, httpsPort, tls);
        server.mHttp.start();
        server.mHttps.start();
        return server;
    }

    public void stop() {
        mHttp.stop(0);
        mHttps.stop(0);
        mExecutor.shutdownNow();
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = Http.query(exchange);
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(mConfigFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Matcher vast = VAST_PATH.matcher(path);
        if ("/adx.extra.json".equals(path)) {
            Http.json(exchange, appConfigs(config));
        } else if ("/networks.json".equals(path)) {
            JsonObject network = new JsonObject();
            network.addProperty("network_id", config.get("network_id").getAsString());
            network.addProperty("domain", NETWORK_BASE + "ads.json");
            JsonArray networks = new JsonArray();
            networks.add(network);
            Http.json(exchange, networks);
        } else if ("/ads.json".equals(path)) {
            Http.json(exchange, adList(config));
        } else if ("/delivery/zone".equals(path)) {
            Http.json(exchange, delivery(config, q.get("zoneid")));
        } else if (vast.matches()) {
            Http.send(exchange, 200, "application/xml; charset=utf-8", vast(config, vast.group(1), q.get("type")));
        } else if ("/click".equals(path)) {
            JsonObject zone = zone(config, q.get("zoneid"));
            if (zone == null) {
                Http.notFound(exchange);
            } else {
                Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>Advertiser page for zone "
                        + q.get("zoneid") + " (" + zone.get("name").getAsString() + ")</h3></body></html>");
            }
        } else if (!Http.image(exchange)) {
            Http.notFound(exchange);
        }
    }

    /**
     * adx.extra.json: one enabled config per package, its placements being the zones named WxH.
     */
    private JsonObject appConfigs(JsonObject config) {
        JsonArray configs = new JsonArray();
        for (JsonElement pkg : config.getAsJsonArray("packages")) {
            JsonArray placements = new JsonArray();
            for (JsonElement e : config.getAsJsonArray("zones")) {
                JsonObject zone = e.getAsJsonObject();
                String name = zone.get("name").getAsString();
                if (SIZE_NAME.matcher(name).matches()) {
                    JsonObject placement = new JsonObject();
                    placement.addProperty("name", name);
                    placement.addProperty("zone_alias", name);
                    placement.addProperty("zone_id", zone.get("zone_id").getAsString());
                    placements.add(placement);
                }
            }
            JsonObject app = new JsonObject();
            app.addProperty("package_name", pkg.getAsString());
            app.addProperty("domain", NETWORK_BASE);
            app.add("placements", placements);
            app.addProperty("auto_switch", false);
            app.addProperty("enabled", true);
            app.addProperty("mediated", false);
            configs.add(app);
        }
        JsonObject result = new JsonObject();
        result.add("configs", configs);
        return result;
    }

    /**
     * The ad list: a starting entry per package with the ad tag, the VAST base link and the
     * config's "mediated" networks, if any (each {"<format>":"<adapter class>","id":{"<format>":[..]}}).
     */
    private JsonArray adList(JsonObject config) {
        JsonArray list = new JsonArray();
        for (JsonElement pkg : config.getAsJsonArray("packages")) {
            JsonObject video = new JsonObject();
            video.addProperty("link_video", NETWORK_BASE + "vast/");
            JsonObject entry = new JsonObject();
            entry.addProperty("package_name", pkg.getAsString());
            entry.addProperty("start", true);
            entry.addProperty("script", SCRIPT);
            entry.addProperty("domain", NETWORK_BASE);
            entry.add("zone_video", video);
            if (config.has("mediated")) {
                entry.add("mediated", config.get("mediated"));
            }
            list.add(entry);
        }
        return list;
    }

    /**
     * {"zones":{zoneId:{"viewParams":{"formula":refresh},"creatives":[one image creative]}}}, or no
     * zones for an unknown zone id.
     */
    private JsonObject delivery(JsonObject config, String zoneId) {
        JsonObject zones = new JsonObject();
        JsonObject zone = zone(config, zoneId);
        if (zone != null) {
            int[] size = size(zone);
            JsonObject creative = new JsonObject();
            creative.addProperty("id", "creative-" + zoneId);
            creative.addProperty("type", "image");
            creative.addProperty("width", size[0]);
            creative.addProperty("height", size[1]);
            creative.addProperty("image", image(zone));
            creative.addProperty("click", NETWORK_BASE + "click?zoneid=" + zoneId);
            JsonArray creatives = new JsonArray();
            creatives.add(creative);
            JsonObject viewParams = new JsonObject();
            viewParams.addProperty("formula", config.get("refresh_ms").getAsInt());
            JsonObject answer = new JsonObject();
            answer.add("viewParams", viewParams);
            answer.add("creatives", creatives);
            zones.add(zoneId, answer);
        }
        JsonObject result = new JsonObject();
        result.add("zones", zones);
        return result;
    }

    /**
     * A VAST 3.0 inline linear ad for the zone (the ad type in its title), or an empty VAST for an
     * unknown zone.
     */
    private String vast(JsonObject config, String zoneId, String type) {
        JsonObject zone = zone(config, zoneId);
        if (zone == null) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"/>";
        }
        int[] size = size(zone);
        int seconds = zone.has("duration") ? zone.get("duration").getAsInt() : 15;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<VAST version=\"3.0\"><Ad id=\"" + zoneId + "\"><InLine>"
                + "<AdSystem>standin</AdSystem>"
                + "<AdTitle><![CDATA[" + zone.get("name").getAsString() + " " + type + "]]></AdTitle>"
                + "<Impression><![CDATA[" + NETWORK_BASE + "impression?zoneid=" + zoneId + "]]></Impression>"
                + "<Creatives><Creative><Linear>"
                + String.format("<Duration>00:%02d:%02d</Duration>", seconds / 60, seconds % 60)
                + "<VideoClicks><ClickThrough><![CDATA[" + NETWORK_BASE + "click?zoneid=" + zoneId
                + "]]></ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"" + size[0]
                + "\" height=\"" + size[1] + "\"><![CDATA[" + NETWORK_BASE + "media/" + zoneId
                + ".mp4]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
    }

    private JsonObject zone(JsonObject config, String zoneId) {
        for (JsonElement e : config.getAsJsonArray("zones")) {
            JsonObject zone = e.getAsJsonObject();
            if (zone.get("zone_id").getAsString().equals(zoneId)) {
                return zone;
            }
        }
        return null;
    }

    /**
     * Width and height from a WxH name, else from the entry's width and height.
     */
    private int[] size(JsonObject zone) {
        Matcher m = SIZE_NAME.matcher(zone.get("name").getAsString());
        if (m.matches()) {
            return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        }
        return new int[]{zone.get("width").getAsInt(), zone.get("height").getAsInt()};
    }

    private String image(JsonObject zone) {
        int[] size = size(zone);
        return NETWORK_BASE + "img/" + size[0] + "x" + size[1] + "/" + zone.get("color").getAsString() + ".png";
    }
}
