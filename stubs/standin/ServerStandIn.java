package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game server and the location SDK's server: one HTTP server on loopback, on a
 * free port. It keeps reported points per data set in memory and answers nearby and delete from
 * them, geocodes by the nearest entry of a small place table, and takes the Wi-Fi upload, keeping
 * the fields it received.
 */
public final class ServerStandIn {
    private record Place(String country, String countryAsci, String code, String subdivision, String subdivisionAsci,
                         String city, String cityAsci, String district, String districtAsci,
                         double latitude, double longitude, boolean disputed, long countryId, long cityId) {
    }

    private static final Place[] PLACES = {
            new Place("中国", "China", "CN", "北京市", "Beijing", "北京", "Beijing", "东城区", "Dongcheng",
                    39.9042, 116.4074, false, 1814991, 1816670),
            new Place("日本", "Japan", "JP", "東京都", "Tokyo", "東京", "Tokyo", "千代田区", "Chiyoda",
                    35.6940, 139.7536, false, 1861060, 1850147),
            new Place("United States", "United States", "US", "California", "California", "San Francisco",
                    "San Francisco", "Mission District", "Mission District", 37.7599, -122.4148, false, 6252001, 5391959),
            new Place("United Kingdom", "United Kingdom", "GB", "England", "England", "London", "London",
                    "Westminster", "Westminster", 51.4975, -0.1357, false, 2635167, 2643743),
            new Place("Sudan", "Sudan", "SD", "Abyei", "Abyei", "Abyei", "Abyei", "Abyei", "Abyei",
                    9.5956, 28.4364, true, 366755, 0),
    };

    private final HttpServer server;
    private final Map<String, Map<String, JsonObject>> dataSets = new ConcurrentHashMap<>();
    /** The form fields and query parameters of each Wi-Fi upload received, in order. */
    public final List<Map<String, String>> wifiUploads = new CopyOnWriteArrayList<>();

    private ServerStandIn(HttpServer server) {
        this.server = server;
    }

    public static ServerStandIn start() throws IOException {
        ServerStandIn standIn = new ServerStandIn(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/":
                answer = wifiUpload(exchange.getRequestURI().getRawQuery(), body);
                break;
            case "/location/geocode":
                answer = geocode(form(body));
                break;
            case "/location/poi/report":
                answer = report(JsonParser.parseString(body).getAsJsonObject());
                break;
            case "/location/poi/near":
                answer = near(JsonParser.parseString(body).getAsJsonObject());
                break;
            case "/location/poi/delete":
                answer = delete(JsonParser.parseString(body).getAsJsonObject());
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("StatusCode", code);
        status.addProperty("StatusMessage", message);
        return status;
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return envelope;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    private JsonObject wifiUpload(String rawQuery, String body) {
        Map<String, String> received = form(body);
        received.putAll(form(rawQuery));
        if (!received.containsKey("wifibss")) {
            return status(1, "wifibss missing");
        }
        wifiUploads.add(received);
        return status(0, "success");
    }

    private JsonObject geocode(Map<String, String> fields) {
        JsonObject answer = new JsonObject();
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(fields.get("latitude"));
            longitude = Double.parseDouble(fields.get("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            answer.add("BaseResp", status(1, "latitude and longitude required"));
            return answer;
        }
        Place place = null;
        for (Place candidate : PLACES) {
            if (place == null || distance(latitude, longitude, candidate.latitude, candidate.longitude)
                    < distance(latitude, longitude, place.latitude, place.longitude)) {
                place = candidate;
            }
        }
        JsonObject location = new JsonObject();
        location.addProperty("Country", place.country);
        location.addProperty("CountryAsciName", place.countryAsci);
        location.addProperty("CountryCode", place.code);
        location.addProperty("Subdivision", place.subdivision);
        location.addProperty("SubdivisionAsciName", place.subdivisionAsci);
        location.addProperty("City", place.city);
        location.addProperty("CityAsciName", place.cityAsci);
        location.addProperty("District", place.district);
        location.addProperty("DistrictAsciName", place.districtAsci);
        location.addProperty("CountryGeoNameId", place.countryId);
        location.addProperty("CityGeoNameId", place.cityId);
        answer.add("BaseResp", status(0, "success"));
        answer.addProperty("IsDisputed", place.disputed);
        answer.add("location", location);
        return answer;
    }

    private static JsonObject tokenError(JsonObject request) {
        JsonElement token = request.get("accessToken");
        return token == null || token.getAsString().isEmpty() ? envelope(4001, "invalid access token", null) : null;
    }

    private Map<String, JsonObject> points(JsonObject request) {
        return dataSets.computeIfAbsent(request.get("dataSet").getAsString(), name -> new ConcurrentHashMap<>());
    }

    private JsonObject report(JsonObject request) {
        JsonObject error = tokenError(request);
        if (error != null) {
            return error;
        }
        Map<String, JsonObject> points = points(request);
        for (JsonElement point : request.getAsJsonArray("points")) {
            points.put(point.getAsJsonObject().get("primaryKey").getAsString(), point.getAsJsonObject());
        }
        return envelope(0, "success", null);
    }

    private static boolean matches(JsonObject point, JsonArray filters) {
        if (filters == null) {
            return true;
        }
        JsonObject properties = point.has("properties") ? point.getAsJsonObject("properties") : new JsonObject();
        for (JsonElement filter : filters) {
            if (!filter.getAsJsonObject().get("value").equals(properties.get(filter.getAsJsonObject().get("key").getAsString()))) {
                return false;
            }
        }
        return true;
    }

    private JsonObject near(JsonObject request) {
        JsonObject error = tokenError(request);
        if (error != null) {
            return error;
        }
        JsonObject from = request.getAsJsonObject("latLng");
        double min = request.get("minDistance").getAsDouble();
        double max = request.get("maxDistance").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject point : points(request).values()) {
            JsonObject at = point.getAsJsonObject("latLng");
            double distance = distance(from.get("latitude").getAsDouble(), from.get("longitude").getAsDouble(),
                    at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble());
            if (distance >= min && distance <= max && matches(point, request.getAsJsonArray("filter"))) {
                JsonObject poi = new JsonObject();
                poi.add("primaryKey", point.get("primaryKey"));
                poi.add("properties", point.get("properties"));
                poi.add("longitude", at.get("longitude"));
                poi.add("latitude", at.get("latitude"));
                poi.addProperty("distance", distance);
                found.add(poi);
            }
        }
        found.sort(Comparator.comparingDouble(poi -> poi.get("distance").getAsDouble()));
        JsonArray points = new JsonArray();
        found.stream().limit(request.get("num").getAsInt()).forEach(points::add);
        JsonObject data = new JsonObject();
        data.add("points", points);
        return envelope(0, "success", data);
    }

    private JsonObject delete(JsonObject request) {
        JsonObject error = tokenError(request);
        if (error != null) {
            return error;
        }
        Map<String, JsonObject> points = points(request);
        for (JsonElement key : request.getAsJsonArray("primaryKeys")) {
            points.remove(key.getAsString());
        }
        return envelope(0, "success", null);
    }
}
