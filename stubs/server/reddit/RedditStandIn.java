/*
 * Stand-in for reddit's listing API, which can't be reached from here: a small working server on
 * this machine (127.0.0.1:8731, where stubs/res points base_url_reddit) with just what the app
 * calls. GET /r/<sub>/.json, with optional count and after, answers 25 posts a page after the post
 * that after names, from the posts that stubs/server/reddit/posts.txt gives each sub; GET
 * /img/<id>.png?width=..&height=.. serves the images that the resolution URLs name.
 */
package reddit;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class RedditStandIn {

    public static final String HOST = "http://127.0.0.1:8731";
    private static final int PAGE = 25;
    private static final int[] WIDTHS = {108, 216, 320, 640, 960, 1080};

    private static final Map<String, Integer> POSTS = new HashMap<>();

    private static HttpServer server;

    /**
     * Serves on 127.0.0.1:8731 until stop or the JVM ends; a server already there is taken as this
     * one.
     */
    public static void start() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8731), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get("stubs/server/reddit/posts.txt"))) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split(" ");
            POSTS.put(parts[0], Integer.parseInt(parts[1]));
        }
        server.createContext("/r/", RedditStandIn::listing);
        server.createContext("/img/", RedditStandIn::image);
        server.start();
    }

    /**
     * Stops serving, as when the network is gone, until the next start.
     */
    public static void stop() {
        server.stop(0);
    }

    private static void listing(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Integer count = path.length == 4 && path[3].equals(".json") ? POSTS.get(path[2]) : null;
        if (count == null) {
            send(exchange, 404, "application/json", "{\"message\": \"Not Found\", \"error\": 404}".getBytes());
            return;
        }
        String sub = path[2];
        String after = query(exchange).get("after");
        int first = after == null ? 1 : Integer.parseInt(after.substring(after.lastIndexOf('_') + 1)) + 1;
        int last = Math.min(count, first + PAGE - 1);

        List<Object> children = new ArrayList<>();
        for (int n = first; n <= last; n++) {
            String id = sub + "_" + n;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            data.put("thumbnail", HOST + "/img/" + id + ".png?width=140&amp;height=140");
            data.put("stickied", n == 1);
            data.put("is_video", n == 2);
            if (n != 3) {
                List<Object> resolutions = new ArrayList<>();
                for (int width : WIDTHS) resolutions.add(resolution(id, width));
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("source", resolution(id, 1440));
                image.put("resolutions", resolutions);
                data.put("preview", Map.of("images", List.of(image)));
            }
            children.add(Map.of("kind", "t3", "data", data));
        }
        Map<String, Object> listing = new LinkedHashMap<>();
        listing.put("after", last < count ? "t3_" + sub + "_" + last : null);
        listing.put("children", children);
        String body = new GsonBuilder().serializeNulls().create().toJson(Map.of("kind", "Listing", "data", listing));
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reddit writes &amp; between the query parameters of its preview URLs, and so does this.
     */
    private static Map<String, Object> resolution(String id, int width) {
        int height = width * 16 / 9;
        Map<String, Object> resolution = new LinkedHashMap<>();
        resolution.put("url", HOST + "/img/" + id + ".png?width=" + width + "&amp;height=" + height);
        resolution.put("width", width);
        resolution.put("height", height);
        return resolution;
    }

    /**
     * A PNG of the asked size, in one colour that the post's id gives.
     */
    private static void image(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        BufferedImage image = new BufferedImage(Integer.parseInt(query.get("width")),
                Integer.parseInt(query.get("height")), BufferedImage.TYPE_INT_RGB);
        String id = exchange.getRequestURI().getPath().substring("/img/".length());
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(id.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
