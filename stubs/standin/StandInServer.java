/*
 * Stand-in for the servers the app talks to, which can't be had here: the news web service
 * (/App/Services/MainService.svc/...), the opt-in service (makeOptin.php) and the push
 * subscription service (subscribeContact.php). A plain Java HTTP server on 127.0.0.1:80 (the
 * hosts file stubs/hosts points the code's host names here) that computes every answer from the
 * request and the data file stubs/news-data.json, and serves the images of stubs/images.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    public static final String SERVICE_PATH = "/App/Services/MainService.svc/";
    public static final String PUSH_PATH = "/pushmedia/webservices/";

    /** Each opt-in request received, as its parameters. */
    public static final List<Map<String, String>> OPTINS = Collections.synchronizedList(new ArrayList<>());
    /** Each push subscription received, as its parameters. */
    public static final List<Map<String, String>> SUBSCRIPTIONS = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;

    private final Path dir;
    private final List<JSONObject> articles = new ArrayList<>();
    private final List<JSONObject> players = new ArrayList<>();
    private final List<JSONObject> clubs = new ArrayList<>();

    private StandInServer(Path dir) throws IOException, JSONException {
        this.dir = dir;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dir.resolve("news-data.json")), StandardCharsets.UTF_8));
        addAll(data.getJSONArray("articles"), articles);
        addAll(data.getJSONArray("players"), players);
        addAll(data.getJSONArray("clubs"), clubs);
        articles.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
    }

    /** Starts the server once; a port already taken means another copy of it is serving. */
    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        StandInServer handler = new StandInServer(Paths.get("stubs"));
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        } catch (BindException e) {
            System.out.println("stand-in server: port 80 already served");
            return;
        }
        server.createContext("/", handler::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException, JSONException {
        start();
        System.out.println("stand-in server on 127.0.0.1:80");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        query.putAll(parse(body));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith(SERVICE_PATH)) {
                Object answer = service(path.substring(SERVICE_PATH.length()), query, exchange, base);
                send(exchange, answer == null ? 404 : 200, "application/json", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(PUSH_PATH + "makeOptin.php")) {
                OPTINS.add(query);
                send(exchange, 200, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(PUSH_PATH + "subscribeContact.php")) {
                SUBSCRIPTIONS.add(query);
                send(exchange, 200, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && Files.isRegularFile(dir.resolve(path.substring(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object service(String endpoint, Map<String, String> query, HttpExchange exchange, String base) throws JSONException {
        switch (endpoint) {
            case "Ping":
                return new JSONArray().put("hello " + exchange.getRequestHeaders().getFirst("User-Agent"));
            case "GetLatestNews":
                return page(a -> true, query, base);
            case "GetLatestFolders":
                return page(a -> a.optBoolean("folder"), query, base);
            case "GetLeagueNews":
                String league = query.getOrDefault("league", "");
                return page(a -> contains(a.optJSONArray("leagues"), v -> league.equalsIgnoreCase((String) v)), query, base);
            case "GetClubNews":
                int idClub = clubId(query.getOrDefault("club", ""));
                return page(a -> contains(a.optJSONArray("clubs"), v -> ((Number) v).intValue() == idClub), query, base);
            case "GetPlayerNews":
                int idPlayer = Integer.parseInt(query.getOrDefault("idPlayer", "0"));
                return page(a -> contains(a.optJSONArray("players"), v -> ((Number) v).intValue() == idPlayer), query, base);
            case "GetNewsById":
                JSONObject article = article(query.get("idNews"));
                return article == null ? null : news(article, base);
            case "GetNewsPlayers":
                return named(query.get("idNews"), "players", players, "IdPlayer", base);
            case "GetNewsClubs":
                return named(query.get("idNews"), "clubs", clubs, "IdClub", base);
            default:
                return null;
        }
    }

    /** A list page, followed by the sentinel item (IdNews "-1") when more articles follow. */
    private JSONArray page(Predicate<JSONObject> filter, Map<String, String> query, String base) throws JSONException {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject article : articles) {
            if (filter.test(article)) {
                matching.add(article);
            }
        }
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "15")));
        int from = Math.max(0, Integer.parseInt(query.getOrDefault("page", "0"))) * size;
        JSONArray result = new JSONArray();
        for (int i = from; i < Math.min(from + size, matching.size()); i++) {
            result.put(news(matching.get(i), base));
        }
        if (result.length() == 0 || from + size < matching.size()) {
            result.put(new JSONObject().put("IdNews", "-1").put("PublicationDate", "/Date(0+0100)/")
                    .put("Title", "").put("Description", "").put("ImageUrl", "").put("ArticleUrl", ""));
        }
        return result;
    }

    private JSONObject news(JSONObject article, String base) throws JSONException {
        long time = LocalDateTime.parse(article.getString("date")).atZone(ZoneId.of("Europe/Paris")).toInstant().toEpochMilli();
        return new JSONObject().put("IdNews", String.valueOf(article.getInt("id")))
                .put("PublicationDate", "/Date(" + time + "+0100)/")
                .put("Title", article.getString("title"))
                .put("Description", article.getString("text"))
                .put("ImageUrl", base + "/images/" + article.getString("image"))
                .put("ArticleUrl", base + "/articles/" + article.getInt("id"));
    }

    /** The players or clubs that an article names, their images made absolute. */
    private JSONArray named(String idNews, String key, List<JSONObject> items, String idKey, String base) throws JSONException {
        JSONArray result = new JSONArray();
        JSONObject article = article(idNews);
        if (article != null) {
            for (JSONObject item : items) {
                if (contains(article.optJSONArray(key), v -> ((Number) v).intValue() == item.optInt(idKey))) {
                    JSONObject copy = new JSONObject(item.toString());
                    copy.remove("ClubIdentifier");
                    result.put(copy.put("ImageUrl", base + "/images/" + item.getString("ImageUrl")));
                }
            }
        }
        return result;
    }

    private JSONObject article(String idNews) {
        for (JSONObject article : articles) {
            if (String.valueOf(article.optInt("id")).equals(idNews)) {
                return article;
            }
        }
        return null;
    }

    /** A club is asked for by its ClubIdentifier or by its numeric id. */
    private int clubId(String club) {
        for (JSONObject item : clubs) {
            if (item.optString("ClubIdentifier").equalsIgnoreCase(club) || String.valueOf(item.optInt("IdClub")).equals(club)) {
                return item.optInt("IdClub");
            }
        }
        return -1;
    }

    private static boolean contains(JSONArray array, Predicate<Object> test) {
        for (int i = 0; i < array.length(); i++) {
            if (test.test(array.opt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void addAll(JSONArray array, List<JSONObject> list) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
