package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's data server, which can't be had here: serves the kinds the app asks for over HTTP on
 * 127.0.0.1, computed from a season data file.
 * Kinds: 998 settings, 2002/2003 standings, 3 schedule, 4 live matches, 5 team, 6 match details, 7 top scorers,
 * 10 team ids, 11 team names, 20 push registration.
 */
public class DataServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject season;
    private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public DataServer(String seasonFile) throws IOException {
        season = JsonParser.parseString(Files.readString(Path.of(seasonFile), UTF_8)).getAsJsonObject();
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> q = new LinkedHashMap<>();
            for (String p : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
                String[] kv = p.split("=", 2);
                if (!p.isEmpty()) {
                    q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
                }
            }
            Object r = null;
            try {
                r = answer(q);
            } catch (RuntimeException ignored) {
            }
            byte[] b = (r == null ? "" : r instanceof String ? (String) r : GSON.toJson(r)).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(r == null ? 404 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
        }
    }

    private Object answer(Map<String, String> q) {
        return switch (q.getOrDefault("kind", "")) {
            case "998" -> obj("appVersion", Integer.parseInt(q.get("version")), "minAppVersion",
                    season.get("minVersion"), "currentRound", currentRound(), "showStats", season.get("stats"));
            case "2002" -> standings(true);
            case "2003" -> standings(false);
            case "3" -> items(null, null);
            case "4" -> items("live", null);
            case "5" -> team(q.get("tid"));
            case "6" -> details(q.get("mid"));
            case "7" -> scorers();
            case "10" -> names().keySet();
            case "11" -> names();
            case "20" -> registrations.add(q) ? "OK" : "";
            default -> null;
        };
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonElement v(JsonElement o, String k) {
        return o.getAsJsonObject().get(k);
    }

    private static String s(JsonElement o, String k) {
        return v(o, k).getAsString();
    }

    private static int round(JsonObject m) {
        return v(m, "round").getAsInt();
    }

    private static JsonArray goals(JsonObject m) {
        return m.has("goals") ? m.getAsJsonArray("goals") : new JsonArray();
    }

    private static int count(JsonObject m, String team) {
        return (int) goals(m).asList().stream().filter(g -> s(g, "team").equals(team)).count();
    }

    private Map<String, String> names() {
        Map<String, String> n = new LinkedHashMap<>();
        for (JsonElement t : season.getAsJsonArray("teams")) n.put(s(t, "id"), s(t, "name"));
        return n;
    }

    private List<JsonObject> matches() {
        return season.getAsJsonArray("matches").asList().stream().map(JsonElement::getAsJsonObject)
                .sorted(Comparator.comparingInt(DataServer::round).thenComparing(m -> s(m, "date"))).toList();
    }

    private int currentRound() {
        List<JsonObject> l = matches();
        return l.stream().filter(m -> !s(m, "status").equals("finished")).mapToInt(DataServer::round).min()
                .orElse(l.stream().mapToInt(DataServer::round).max().orElse(0));
    }

    private static JsonObject item(JsonObject m, Map<String, String> n) {
        String h = s(m, "home"), a = s(m, "away");
        JsonObject o = obj("id", s(m, "id"), "round", s(m, "round"), "date", s(m, "date"), "status", s(m, "status"),
                "homeId", h, "home", n.get(h), "awayId", a, "away", n.get(a));
        if (!s(m, "status").equals("scheduled")) {
            o.addProperty("homeGoals", count(m, h));
            o.addProperty("awayGoals", count(m, a));
        }
        return o;
    }

    private JsonArray items(String status, String team) {
        Map<String, String> n = names();
        JsonArray a = new JsonArray();
        for (JsonObject m : matches()) {
            boolean st = status == null || s(m, "status").equals(status);
            if (st && (team == null || s(m, "home").equals(team) || s(m, "away").equals(team))) a.add(item(m, n));
        }
        return a;
    }

    private JsonArray standings(boolean withLive) {
        Map<String, String> n = names();
        Map<String, int[]> t = new HashMap<>();
        for (String id : n.keySet()) t.put(id, new int[7]);
        for (JsonObject m : matches()) {
            String st = s(m, "status"), h = s(m, "home"), a = s(m, "away");
            if (st.equals("finished") || withLive && st.equals("live")) {
                add(t.getOrDefault(h, new int[7]), count(m, h), count(m, a));
                add(t.getOrDefault(a, new int[7]), count(m, a), count(m, h));
            }
        }
        List<String> ids = new ArrayList<>(n.keySet());
        ids.sort(Comparator.comparingInt((String id) -> -t.get(id)[6])
                .thenComparingInt(id -> t.get(id)[5] - t.get(id)[4])
                .thenComparingInt(id -> -t.get(id)[4]).thenComparing(n::get));
        JsonArray out = new JsonArray();
        for (String id : ids) {
            int[] r = t.get(id);
            out.add(obj("pos", out.size() + 1, "teamId", id, "team", n.get(id), "played", r[0], "won", r[1],
                    "drawn", r[2], "lost", r[3], "goalsFor", r[4], "goalsAgainst", r[5], "points", r[6]));
        }
        return out;
    }

    private static void add(int[] r, int f, int a) {
        r[0]++;
        r[f > a ? 1 : f == a ? 2 : 3]++;
        r[4] += f;
        r[5] += a;
        r[6] += f > a ? 3 : f == a ? 1 : 0;
    }

    private Object team(String tid) {
        for (JsonElement r : standings(false)) {
            if (s(r, "teamId").equals(tid)) {
                return obj("teamId", tid, "name", s(r, "team"), "pos", v(r, "pos"), "points", v(r, "points"),
                        "matches", items(null, tid));
            }
        }
        return "";
    }

    private Object details(String mid) {
        for (JsonObject m : matches()) {
            if (!s(m, "id").equals(mid)) continue;
            JsonArray ga = new JsonArray();
            goals(m).asList().stream().sorted(Comparator.comparingInt(g -> v(g, "minute").getAsInt())).forEach(g ->
                    ga.add(obj("minute", v(g, "minute"), "teamId", s(g, "team"), "scorer", s(g, "scorer"))));
            JsonObject o = item(m, names());
            o.add("goals", ga);
            return o;
        }
        return "";
    }

    private JsonArray scorers() {
        Map<String, String> n = names(), team = new HashMap<>();
        Map<String, Integer> c = new TreeMap<>();
        for (JsonObject m : matches()) {
            for (JsonElement g : s(m, "status").equals("scheduled") ? new JsonArray() : goals(m)) {
                c.merge(s(g, "scorer"), 1, Integer::sum);
                team.putIfAbsent(s(g, "scorer"), n.get(s(g, "team")));
            }
        }
        List<String> p = new ArrayList<>(c.keySet());
        p.sort(Comparator.comparingInt(k -> -c.get(k)));
        JsonArray out = new JsonArray();
        for (String k : p) {
            long rank = p.stream().filter(x -> c.get(x) > c.get(k)).count() + 1;
            out.add(obj("rank", rank, "player", k, "team", team.get(k), "goals", c.get(k)));
        }
        return out;
    }
}
