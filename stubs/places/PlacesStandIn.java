/*
 * Stand-in for the Places web service, which can't be had here. It is not the real service: a
 * small HTTP server on 127.0.0.1 that answers the app's requests from the places in
 * stubs/places.json. The app is pointed at it through URLBaseClass.HTTP = baseUrl().
 *   nearbysearch/json?location=LAT,LNG&radius=M&types=TYPE[&pagetoken=T]
 *       the places of that type within M metres, nearest first, PAGE_SIZE a page, with a
 *       next_page_token while more remain; ZERO_RESULTS when none.
 *   details/json?reference=R   that place's result with its reviews; NOT_FOUND when unknown.
 *   /maps/api/staticmap?size=WxH   the map renderer is not rebuilt: a plain one-colour PNG of that
 *       size. The app names that URL's host over plain http, so the JVM's http.proxyHost and
 *       http.proxyPort point at this server (useAsMapProxy).
 */
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PlacesStandIn {

    public static final int PAGE_SIZE = 20;

    private final JSONArray places;
    private final HttpServer server;

    public PlacesStandIn(String dataFile) throws IOException, JSONException {
        places = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/place/";
    }

    public void useAsMapProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        try {
            if (path.endsWith("/place/nearbysearch/json")) {
                send(exchange, 200, "application/json", nearby(params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/place/details/json")) {
                send(exchange, 200, "application/json", details(params.get("reference")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/maps/api/staticmap")) {
                send(exchange, 200, "image/png", staticMap(params.get("size")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            // A missing or malformed parameter gives HTTP 400 with plain text in this stub. The
            // real service answers 200 with an INVALID_REQUEST status in JSON.
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Any key parameter is ignored, so this stub never answers REQUEST_DENIED. Results are always
     * sorted nearest first, whereas the real service ranks by prominence unless rankby=distance is
     * asked for.
     */
    private JSONObject nearby(Map<String, String> params) throws JSONException {
        String[] location = params.get("location").split(",");
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(params.get("radius"));
        String type = params.get("types");

        List<JSONObject> found = new ArrayList<>();
        Map<JSONObject, Double> distances = new HashMap<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double d = metres(lat, lng, place.getDouble("lat"), place.getDouble("lng"));
            if (d <= radius && hasType(place, type)) {
                found.add(place);
                distances.put(place, d);
            }
        }
        found.sort(Comparator.comparing(distances::get));

        // The page token here is just the start index into the sorted list, and it works at once.
        // The real token is opaque and becomes valid only after a short delay. This stub also
        // places no cap of 60 on the total results.
        int from = params.containsKey("pagetoken") ? Integer.parseInt(params.get("pagetoken")) : 0;
        int to = Math.min(found.size(), from + PAGE_SIZE);
        JSONArray results = new JSONArray();
        for (JSONObject place : found.subList(Math.min(from, to), to)) {
            JSONObject result = new JSONObject();
            result.put("reference", place.getString("reference"));
            result.put("name", place.getString("name"));
            result.put("vicinity", place.getString("vicinity"));
            result.put("types", place.getJSONArray("types"));
            result.put("geometry", geometry(place));
            if (place.has("rating")) {
                result.put("rating", place.getDouble("rating"));
            }
            results.put(result);
        }
        JSONObject answer = new JSONObject();
        answer.put("results", results);
        answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        if (to < found.size()) {
            answer.put("next_page_token", String.valueOf(to));
        }
        return answer;
    }

    private JSONObject details(String reference) throws JSONException {
        JSONObject answer = new JSONObject();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("reference").equals(reference)) {
                JSONObject result = new JSONObject();
                for (String key : new String[] {"reference", "name", "formatted_address", "formatted_phone_number", "website", "rating", "reviews", "types"}) {
                    if (place.has(key)) {
                        result.put(key, place.get(key));
                    }
                }
                result.put("geometry", geometry(place));
                answer.put("result", result);
                answer.put("status", "OK");
                return answer;
            }
        }
        answer.put("status", "NOT_FOUND");
        return answer;
    }

    private static byte[] staticMap(String size) throws IOException {
        String[] wh = (size == null ? "100x100" : size).split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(0xC8E6C9));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JSONObject geometry(JSONObject place) throws JSONException {
        JSONObject location = new JSONObject();
        location.put("lat", place.getDouble("lat"));
        location.put("lng", place.getDouble("lng"));
        return new JSONObject().put("location", location);
    }

    private static boolean hasType(JSONObject place, String type) throws JSONException {
        JSONArray types = place.getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            if (types.getString(i).equals(type)) {
                return true;
            }
        }
        return false;
    }

    // Great-circle distance in metres.
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
