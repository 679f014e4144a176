/*
 * Part of the stand-in server (StandInServer): the routes served from stubs/data/promo.
 * - /app/CrossPromotionV2/...: the promo feed (promo_android.xml, its baseurl pointed at this
 *   server) and the images it names, from CrossPromotionV2/.
 * - /app/WeatherHD/getlatlang.php: the IP location of the caller, from ip-locations.json.
 * - /store/apps/details?id=<package>: a store page with the version line of the package in
 *   store-catalog.properties, or the store's not-found page.
 * - /parse/classes/<Class>[/<objectId>]: the Parse backend (REST API as Parse 1.13.1 calls it):
 *   creates (POST) and updates (PUT) objects in memory and reads them back (GET, or POST with
 *   "_method": "GET").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

class PromoRoutes {

    private static final DateTimeFormatter PARSE_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static void register(HttpServer server, File data) {
        File feed = new File(data, "CrossPromotionV2");
        server.createContext("/app/CrossPromotionV2/", exchange -> {
            File file = new File(feed, exchange.getRequestURI().getPath().substring("/app/CrossPromotionV2/".length()));
            if (!file.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (file.getName().endsWith(".xml")) {
                String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("{server}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
                StandInServer.send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        });

        File locations = new File(data, "ip-locations.json");
        server.createContext("/app/WeatherHD/getlatlang.php", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonObject answer = new JsonObject();
            answer.addProperty("statusCode", "ERROR");
            answer.addProperty("statusMessage", "No location for " + ip);
            for (JsonElement entry : readJson(locations).getAsJsonArray()) {
                JsonObject location = entry.getAsJsonObject();
                if (ip.startsWith(location.get("prefix").getAsString())) {
                    answer = location.deepCopy();
                    answer.remove("prefix");
                    answer.addProperty("statusCode", "OK");
                    answer.addProperty("statusMessage", "");
                    break;
                }
            }
            answer.addProperty("ipAddress", ip);
            sendJson(exchange, 200, answer);
        });

        File catalog = new File(data, "store-catalog.properties");
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
            Properties versions = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream(catalog), StandardCharsets.UTF_8)) {
                versions.load(reader);
            }
            String version = versions.getProperty(id);
            String page = version == null
                    ? "<html><body>\n<div>We're sorry, the requested URL was not found on this server.</div>\n</body></html>\n"
                    : "<html><body>\n<div class=\"details\">\n<div itemprop=\"softwareVersion\"> " + version
                            + "  </div> </div>\n</div>\n</body></html>\n";
            StandInServer.send(exchange, version == null ? 404 : 200, "text/html; charset=utf-8",
                    page.getBytes(StandardCharsets.UTF_8));
        });

        Map<String, Map<String, JsonObject>> classes = new LinkedHashMap<>();
        server.createContext("/parse/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().substring("/parse/".length()).split("/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject sent = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String method = sent.has("_method") ? sent.remove("_method").getAsString() : exchange.getRequestMethod();
            if (path.length < 2 || !path[0].equals("classes")) {
                sendError(exchange, 404, 119, "unknown path");
                return;
            }
            synchronized (classes) {
                Map<String, JsonObject> objects = classes.computeIfAbsent(path[1], name -> new LinkedHashMap<>());
                String now = PARSE_DATE.format(Instant.now());
                if (path.length == 2 && method.equals("POST")) {
                    JsonObject object = sent.deepCopy();
                    String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                    object.addProperty("objectId", objectId);
                    object.addProperty("createdAt", now);
                    object.addProperty("updatedAt", now);
                    objects.put(objectId, object);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("objectId", objectId);
                    answer.addProperty("createdAt", now);
                    sendJson(exchange, 201, answer);
                } else if (path.length == 2 && method.equals("GET")) {
                    JsonArray results = new JsonArray();
                    // Unlike the real Parse REST API, which filters, limits and orders with the
                    // where, limit and order query parameters, this stub returns every stored
                    // object of the class in the order it was created and ignores any constraint.
                    objects.values().forEach(results::add);
                    JsonObject answer = new JsonObject();
                    answer.add("results", results);
                    sendJson(exchange, 200, answer);
                } else if (path.length == 3 && !objects.containsKey(path[2])) {
                    sendError(exchange, 404, 101, "object not found");
                } else if (path.length == 3 && method.equals("PUT")) {
                    JsonObject object = objects.get(path[2]);
                    // The sent fields are stored as they arrive. A Parse operation such as
                    // {"__op": "Increment"} is kept as a literal JSON object, whereas the real
                    // Parse server applies it to the stored value.
                    sent.entrySet().forEach(field -> object.add(field.getKey(), field.getValue()));
                    object.addProperty("updatedAt", now);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("updatedAt", now);
                    sendJson(exchange, 200, answer);
                } else if (path.length == 3 && method.equals("GET")) {
                    sendJson(exchange, 200, objects.get(path[2]));
                } else {
                    // A DELETE on an object ends up here with a 400 error, whereas the real Parse
                    // REST API deletes the object.
                    sendError(exchange, 400, 107, "unsupported request " + method);
                }
            }
        });
    }

    private static JsonElement readJson(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        StandInServer.send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange exchange, int status, int code, String error) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", error);
        sendJson(exchange, status, answer);
    }
}
