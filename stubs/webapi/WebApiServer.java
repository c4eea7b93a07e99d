// Stand-in for the web APIs the app calls: Google Places nearby search, place details and place
// photo, Google Directions, the Aladhan prayer calendar and Mapbox geocoding of mosques. A small
// HTTP server on loopback that answers from its input and the places data file
// (system property "webapi.places", default stubs/webapi/places.json). Start it, then set the
// property "webapi.host" (network.ApiHost) to its address so the app's requests come here.
package webapi;

import com.example.compass.activities.AppController;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import android.content.SharedPreferences;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.prayer2.PrayerTimesCalculator;

public final class WebApiServer {

    /** Starts the server on 127.0.0.1 at the port (0: a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WebApiServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        try {
            // Every photo reference gets the same photo.png from beside the places file, where the
            // real service returns the photo that the reference names.
            if (path.equals("/maps/api/place/photo")) {
                body = Files.readAllBytes(Paths.get(places().getParent().toString(), "photo.png"));
                type = "image/png";
            } else {
                body = answer(path, q).toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            body = ("{\"status\":\"INVALID_REQUEST\",\"error_message\":\"" + e + "\"}").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject answer(String path, Map<String, String> q) throws Exception {
        JsonObject answer = new JsonObject();
        JsonArray found = new JsonArray();
        // Any other place path, such as a text search, is answered as a nearby search here;
        // results are not ranked and come on one page with no next_page_token.
        if (path.startsWith("/maps/api/place/") && !path.contains("details")) {
            // nearby search: the places of the type asked within radius metres of location
            double[] at = point(q.get("location"));
            for (JsonElement e : readPlaces()) {
                JsonObject place = e.getAsJsonObject();
                String type = q.containsKey("types") ? q.get("types") : q.get("type");
                // radius is parsed for each place of the asked type, so a request without it, as
                // the real search takes with rankby=distance, ends in INVALID_REQUEST whenever
                // such a place exists.
                if ((type == null || place.getAsJsonArray("types").toString().contains("\"" + type + "\""))
                        && distance(at, location(place)) <= Double.parseDouble(q.get("radius"))) {
                    found.add(place);
                }
            }
            answer.add("results", found);
            answer.addProperty("status", found.size() > 0 ? "OK" : "ZERO_RESULTS");
        } else if (path.startsWith("/maps/api/place/details")) {
            String id = q.containsKey("placeid") ? q.get("placeid") : q.get("place_id");
            for (JsonElement e : readPlaces()) {
                if (e.getAsJsonObject().get("place_id").getAsString().equals(id)) answer.add("result", e);
            }
            answer.addProperty("status", answer.has("result") ? "OK" : "NOT_FOUND");
        } else if (path.startsWith("/maps/api/directions")) {
            // one route: the straight line from origin to destination
            double[] from = point(q.get("origin")), to = point(q.get("destination"));
            double metres = distance(from, to);
            JsonObject distance = new JsonObject();
            distance.addProperty("text", String.format(Locale.US, "%.1f km", metres / 1000));
            distance.addProperty("value", Math.round(metres));
            // The leg holds only the distance; the real service also sends duration, steps and
            // addresses.
            JsonObject leg = new JsonObject();
            leg.add("distance", distance);
            JsonObject line = new JsonObject();
            line.addProperty("points", encode(from, new double[2]) + encode(to, from));
            JsonObject route = new JsonObject();
            route.add("legs", new JsonArray());
            route.getAsJsonArray("legs").add(leg);
            route.add("overview_polyline", line);
            answer.add("routes", new JsonArray());
            answer.getAsJsonArray("routes").add(route);
            answer.addProperty("status", "OK");
        } else if (path.startsWith("/v1/calendar")) {
            answer.addProperty("code", 200);
            answer.addProperty("status", "OK");
            answer.add("data", calendar(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")),
                    Integer.parseInt(q.get("method")), Integer.parseInt(q.get("school")),
                    Integer.parseInt(q.get("month")), Integer.parseInt(q.get("year"))));
        } else if (path.startsWith("/geocoding/v5/mapbox.places/")) {
            // the mosques nearest to proximity (lon,lat), nearest first
            double[] lonLat = point(q.get("proximity")), at = {lonLat[1], lonLat[0]};
            // The search text in the path is ignored, and every answer lists the nearest mosques
            // from the places file, while the real geocoder matches the text and uses proximity
            // only to bias the order.
            List<JsonObject> mosques = new ArrayList<>();
            for (JsonElement e : readPlaces()) {
                if (e.getAsJsonObject().getAsJsonArray("types").toString().contains("\"mosque\"")) mosques.add(e.getAsJsonObject());
            }
            mosques.sort((a, b) -> Double.compare(distance(at, location(a)), distance(at, location(b))));
            int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 5;
            for (JsonObject place : mosques.subList(0, Math.min(limit, mosques.size()))) {
                JsonObject feature = new JsonObject();
                feature.addProperty("place_name", place.get("name").getAsString() + ", " + place.get("vicinity").getAsString());
                double[] p = location(place);
                JsonArray center = new JsonArray();
                center.add(p[1]);
                center.add(p[0]);
                feature.add("center", center);
                found.add(feature);
            }
            answer.addProperty("type", "FeatureCollection");
            answer.add("features", found);
        } else {
            answer.addProperty("status", "NOT_FOUND");
        }
        return answer;
    }

    /** A month of timings from the app's own calculator, for Aladhan's method and school. */
    static synchronized JsonArray calendar(double lat, double lng, int method, int school, int month, int year) {
        PrayerTimesCalculator calculator = new PrayerTimesCalculator(AppController.appContext);
        SharedPreferences prefs = calculator.prefs.sharedPreferences;
        Map<String, ?> saved = new HashMap<>(prefs.getAll());
        // Aladhan numbers Tehran 7; the app numbers it 6. Umm al-Qura (4) is the app's Makkah.
        prefs.edit().putInt("calc_meth", method == 7 ? 6 : method).putInt("juristic_no", school).commit();
        JsonArray days = new JsonArray();
        // Timings hold just these seven names; Aladhan also sends entries such as Imsak and
        // Midnight.
        String[] names = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"};
        for (int day = 1; day <= LocalDate.of(year, month, 1).lengthOfMonth(); day++) {
            List<String> times = calculator.getPrayerTimes(new GregorianCalendar(year, month - 1, day), lat, lng, true);
            JsonObject timings = new JsonObject();
            for (int i = 0; i < names.length; i++) timings.addProperty(names[i], times.get(i + 1));
            LocalDate date = LocalDate.of(year, month, day);
            JsonObject gregorian = new JsonObject(), hijri = new JsonObject(), dates = new JsonObject();
            gregorian.addProperty("date", date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            hijri.addProperty("date", HijrahDate.from(date).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            dates.addProperty("readable", date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)));
            dates.add("gregorian", gregorian);
            dates.add("hijri", hijri);
            JsonObject entry = new JsonObject();
            entry.add("timings", timings);
            entry.add("date", dates);
            days.add(entry);
        }
        SharedPreferences.Editor restore = prefs.edit().remove("calc_meth").remove("juristic_no");
        if (saved.get("calc_meth") != null) restore.putInt("calc_meth", (Integer) saved.get("calc_meth"));
        if (saved.get("juristic_no") != null) restore.putInt("juristic_no", (Integer) saved.get("juristic_no"));
        restore.commit();
        return days;
    }

    static java.io.File places() {
        return new java.io.File(System.getProperty("webapi.places", "stubs/webapi/places.json"));
    }

    static JsonArray readPlaces() throws IOException {
        try (FileReader reader = new FileReader(places())) {
            return new Gson().fromJson(reader, JsonArray.class);
        }
    }

    static double[] location(JsonObject place) {
        JsonObject l = place.getAsJsonObject("geometry").getAsJsonObject("location");
        return new double[]{l.get("lat").getAsDouble(), l.get("lng").getAsDouble()};
    }

    static double[] point(String pair) {
        String[] parts = pair.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Great-circle distance in metres. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** One point of an encoded polyline: its difference from the previous point. */
    static String encode(double[] point, double[] previous) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            long v = Math.round(point[i] * 1e5) - Math.round(previous[i] * 1e5);
            v = v < 0 ? ~(v << 1) : v << 1;
            while (v >= 0x20) {
                out.append((char) ((0x20 | (v & 0x1f)) + 63));
                v >>= 5;
            }
            out.append((char) (v + 63));
        }
        return out.toString();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
