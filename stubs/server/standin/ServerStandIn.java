/*
 * Stand-in for the servers the app reads, on this machine's loopback: the YouTube Data API v3
 * playlistItems endpoint, paging the playlists of playlists.txt, and the maker's app list,
 * apps.json, both from the data folder given to start().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerStandIn {
    /** Starts the server on the loopback port given (0: a free one). */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        Map<String, List<String[]>> playlists = new HashMap<>();
        for (String line : Files.readAllLines(dataDir.resolve("playlists.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] video = line.split("\t", 3);
                playlists.computeIfAbsent(video[0], id -> new ArrayList<>()).add(video);
            }
        }
        byte[] apps = Files.readAllBytes(dataDir.resolve("apps.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/playlistItems", exchange -> playlistItems(exchange, playlists));
        server.createContext("/apps.json", exchange -> answer(exchange, 200, apps));
        server.start();
        return server;
    }

    /** The server's base URL, as the app's "songs.server" setting takes it. */
    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void playlistItems(HttpExchange exchange, Map<String, List<String[]>> playlists) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        // The key parameter is never checked, unlike the YouTube Data API, which rejects requests
        // without a valid key.
        List<String[]> videos = playlists.get(query.get("playlistId"));
        if (videos == null) {
            error(exchange, 404, "The playlist identified with the request's playlistId parameter cannot be found.");
            return;
        }
        // A page token is "T" and the index of the page's first video.
        String token = query.get("pageToken");
        int first = 0;
        if (token != null) {
            // Tokens here are "T" plus a list index, where the API's page tokens are opaque
            // strings.
            first = token.matches("T[1-9][0-9]{0,8}") ? Integer.parseInt(token.substring(1)) : videos.size();
            if (first >= videos.size()) {
                error(exchange, 400, "The request specifies an invalid page token.");
                return;
            }
        }
        int end = Math.min(videos.size(), first + Integer.parseInt(query.getOrDefault("maxResults", "5")));
        try {
            JSONArray items = new JSONArray();
            for (String[] video : videos.subList(first, end)) {
                // Thumbnail URLs point back at this server, not at YouTube's image host as in the
                // API.
                JSONObject medium = new JSONObject().put("url",
                        baseUrl(exchange.getHttpContext().getServer()) + "vi/" + video[1] + "/mqdefault.jpg");
                items.put(new JSONObject().put("snippet", new JSONObject()
                        .put("title", video[2])
                        .put("resourceId", new JSONObject().put("videoId", video[1]))
                        .put("thumbnails", new JSONObject().put("medium", medium))));
            }
            JSONObject page = new JSONObject().put("items", items);
            if (end < videos.size()) {
                page.put("nextPageToken", "T" + end);
            }
            answer(exchange, 200, page.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        answer(exchange, code, ("{\"error\": {\"code\": " + code + ", \"message\": \"" + message + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
