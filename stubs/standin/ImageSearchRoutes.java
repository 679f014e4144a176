/*
 * Part of the stand-in server (StandInServer): the routes served from stubs/data/images.
 * Stands in for the Pixabay image search. GET /api?key=…&q=…&image_type=…&page=…&per_page=…
 * answers from the catalog (catalog.json: id, type, tags, picture) with the images whose tags
 * hold every word of q, a page at a time, as Pixabay's JSON ({"total", "totalHits", "hits"}).
 * The pictures are served from /get/<picture>_150.png (preview) and /get/<picture>_640.png
 * (web format).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ImageSearchRoutes {

    static void register(HttpServer server, final File data) {
        server.createContext("/api", exchange -> search(exchange, data));
        server.createContext("/get/", exchange -> picture(exchange, data));
    }

    private static void search(HttpExchange exchange, File data) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        // Any non-empty key is accepted; Pixabay answers an unknown key with a 400 error.
        if (params.getOrDefault("key", "").isEmpty()) {
            error(exchange, "[ERROR 400] \"key\" is a required parameter.");
            return;
        }
        int perPage = number(params.get("per_page"), 20);
        int page = number(params.get("page"), 1);
        if (perPage < 3 || perPage > 200) {
            error(exchange, "[ERROR 400] \"per_page\" is out of valid range.");
            return;
        }
        String type = params.getOrDefault("image_type", "all");
        String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("[\\s,]+");

        List<JsonObject> found = new ArrayList<>();
        JsonArray catalog;
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(data, "catalog.json")), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(reader).getAsJsonArray();
        }
        for (JsonElement element : catalog) {
            JsonObject image = element.getAsJsonObject();
            if (!type.equals("all") && !type.equals(image.get("type").getAsString())) {
                continue;
            }
            if (hasWords(image.get("tags").getAsString(), words)) {
                found.add(image);
            }
        }
        int from = (page - 1) * perPage;
        if (page < 1 || (page > 1 && from >= found.size())) {
            error(exchange, "[ERROR 400] \"page\" is out of valid range.");
            return;
        }

        // Picture URLs point back at this server over plain http, using the request's Host header;
        // Pixabay's own hits point to its https image host.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/get/";
        JsonArray hits = new JsonArray();
        for (JsonObject image : found.subList(from, Math.min(found.size(), from + perPage))) {
            String picture = image.get("picture").getAsString();
            JsonObject hit = new JsonObject();
            // A hit carries only id, type, tags and the preview and web-format URLs and sizes;
            // Pixabay's hits also give page, user, view and download data, among other fields.
            hit.addProperty("id", image.get("id").getAsInt());
            hit.addProperty("type", image.get("type").getAsString());
            hit.addProperty("tags", image.get("tags").getAsString());
            addPicture(hit, "preview", base, new File(data, picture + "_150.png"));
            addPicture(hit, "webformat", base, new File(data, picture + "_640.png"));
            hits.add(hit);
        }
        JsonObject response = new JsonObject();
        response.addProperty("total", found.size());
        // totalHits equals total here with no cap; Pixabay limits totalHits to the images it makes
        // reachable, 500 by default.
        response.addProperty("totalHits", found.size());
        response.add("hits", hits);
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every word must begin one of the tags; no words match every image.
     */
    private static boolean hasWords(String tags, String[] words) {
        String[] tagList = tags.toLowerCase(Locale.ROOT).split("\\s*,\\s*");
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            boolean tagged = false;
            for (String tag : tagList) {
                tagged |= tag.startsWith(word);
            }
            if (!tagged) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds <name>URL, <name>Width and <name>Height; the size is read from the PNG's header.
     */
    private static void addPicture(JsonObject hit, String name, String base, File png) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
            in.skipBytes(16);
            hit.addProperty(name + "URL", base + png.getName());
            hit.addProperty(name + "Width", in.readInt());
            hit.addProperty(name + "Height", in.readInt());
        }
    }

    private static void picture(HttpExchange exchange, File data) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/get/".length());
        File file = new File(data, name);
        if (!name.matches("[a-z0-9_]+\\.png") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void error(HttpExchange exchange, String message) throws IOException {
        StandInServer.send(exchange, 400, "text/plain", message.getBytes(StandardCharsets.UTF_8));
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }
}
