// Stand-in for an Emby-style media server (none can be had here): serves the calls the app makes,
// from the users and items of a JSON data file (emby_data.json beside this file).
package emby;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * POST Users/AuthenticateByName, GET Users/{uid}/Items/{id}, GET Users/{uid}/Items (IncludeItemTypes,
 * Recursive, PersonIds) and GET Items/{id}/Images/{type}[/{index}], on 127.0.0.1 only.
 * Start by hand: java -cp GSON_JAR stubs/emby/EmbyStandInServer.java [port] [data file].
 */
public final class EmbyStandInServer {
    private final JsonArray users;
    private final JsonArray items;
    /** Access token to the id of the user it was given to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public EmbyStandInServer(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        users = data.getAsJsonArray("Users");
        items = data.getAsJsonArray("Items");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.length == 2 && path[0].equals("Users") && path[1].equals("AuthenticateByName")
                    && exchange.getRequestMethod().equals("POST")) {
                authenticate(exchange);
            } else if (path.length >= 4 && path[0].equals("Items") && path[2].equals("Images")) {
                // Segments after the image type, such as an index, and query options such as
                // maxWidth are ignored, so every request for one type gives the same image; Emby
                // picks the image at that index and resizes it.
                image(exchange, findItem(path[1]), path[3]);
            } else if ((path.length == 3 || path.length == 4) && path[0].equals("Users") && path[2].equals("Items")) {
                // The token is read only from the X-Emby-Token header; Emby also takes it from an
                // api_key query parameter or the X-Emby-Authorization header, which get 401 here.
                if (!path[1].equals(tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Emby-Token"))))) {
                    send(exchange, 401, "text/plain", "Access token is invalid or expired.");
                } else if (path.length == 4) {
                    JsonObject item = findItem(path[3]);
                    if (item == null) send(exchange, 404, "text/plain", "Item not found.");
                    else send(exchange, 200, "application/json", item.toString());
                } else {
                    send(exchange, 200, "application/json", listItems(query).toString());
                }
            } else {
                send(exchange, 404, "text/plain", "Not found.");
            }
        }
    }

    private void authenticate(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String name = body.has("Username") ? body.get("Username").getAsString() : "";
        String password = body.has("Pw") ? body.get("Pw").getAsString() : "";
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("Name").getAsString().equals(name) && user.get("Password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.get("Id").getAsString());
                // The reply holds only the user's Id and Name beside the token; Emby's also
                // carries the full user record, SessionInfo and ServerId.
                JsonObject publicUser = new JsonObject();
                publicUser.add("Id", user.get("Id"));
                publicUser.add("Name", user.get("Name"));
                JsonObject reply = new JsonObject();
                reply.add("User", publicUser);
                reply.addProperty("AccessToken", token);
                send(exchange, 200, "application/json", reply.toString());
                return;
            }
        }
        send(exchange, 401, "text/plain", "Invalid username or password entered.");
    }

    private JsonObject listItems(Map<String, String> query) {
        List<String> types = split(query.get("IncludeItemTypes"));
        List<String> personIds = split(query.get("PersonIds"));
        boolean recursive = "true".equalsIgnoreCase(query.get("Recursive"));
        JsonArray found = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!types.isEmpty() && !types.contains(item.get("Type").getAsString())) continue;
            if (!recursive && item.has("ParentId")) continue;
            if (!personIds.isEmpty() && !hasPerson(item, personIds)) continue;
            found.add(item);
        }
        // StartIndex, Limit and sort options are not applied: every match comes back in file
        // order, with TotalRecordCount equal to that count, whereas Emby pages and sorts the
        // result.
        JsonObject reply = new JsonObject();
        reply.add("Items", found);
        reply.addProperty("TotalRecordCount", found.size());
        return reply;
    }

    private static boolean hasPerson(JsonObject item, List<String> personIds) {
        if (!item.has("People")) return false;
        for (JsonElement person : item.getAsJsonArray("People")) {
            if (personIds.contains(person.getAsJsonObject().get("Id").getAsString())) return true;
        }
        return false;
    }

    /** A small PNG of one colour, taken from the item's image tag, for an item that has an image of that type. */
    private void image(HttpExchange exchange, JsonObject item, String type) throws IOException {
        JsonObject tags = item == null ? null : item.getAsJsonObject("ImageTags");
        if (tags == null || !tags.has(type)) {
            send(exchange, 404, "text/plain", "Image not found.");
            return;
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = tags.get(type).getAsString().hashCode() & 0xFFFFFF;
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private JsonObject findItem(String id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static List<String> split(String value) {
        return value == null || value.isEmpty() ? List.of() : Arrays.asList(value.split(","));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
        File data = new File(args.length > 1 ? args[1] : "stubs/emby/emby_data.json");
        EmbyStandInServer server = new EmbyStandInServer(port, data);
        System.out.println("Emby stand-in on http://127.0.0.1:" + server.getPort());
    }
}
