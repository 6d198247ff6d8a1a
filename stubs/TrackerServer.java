// Stand-in for the tracking server that the app calls.
// Data lines (tab-separated): user uid username password; vehicle deviceid devicename latest-string.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TrackerServer {
    static final List<String[]> users = new ArrayList<>(), vehicles = new ArrayList<>();
    static final Map<String, Integer> loginCounts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/tracker-data.tsv"))) {
            String[] fields = line.split("\t", -1);
            (fields[0].equals("user") ? users : vehicles).add(fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", TrackerServer::handle);
        server.start();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : ((raw == null ? "" : raw) + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String body = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), q);
        byte[] bytes = (body == null ? "{\"error\":\"bad request\"}" : body).getBytes(UTF_8);
        exchange.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The JSON answer to a request, or null when it is refused. */
    static String answer(String method, String path, Map<String, String> q) {
        String uid = q.get("uid"), srno = "L" + uid;
        boolean user = users.stream().anyMatch(u -> u[1].equals(uid));
        StringJoiner list = new StringJoiner(",", "[", "]");
        if (path.equals("/SendStringToOtherServerController") && "getLatestString".equals(q.get("Operation"))) {
            for (String[] v : vehicles) if (v[1].equals(q.get("did"))) list.add("{\"lString\":" + json(v[3]) + "}");
            return list.toString();
        }
        if (!path.equals("/getandrojsonforsaharsh.jsp")) return null;
        switch (String.valueOf(q.get("opr"))) {
            case "getAllVehicleList":
                for (String[] v : vehicles) list.add("{\"deviceid\":" + json(v[1]) + ",\"devicename\":" + json(v[2]) + "}");
                return list.toString();
            case "tcp_login":
                if (!method.equals("POST")) return null;
                for (String[] u : users) {
                    if (u[2].equals(q.get("username")) && u[3].equals(q.get("password"))) return "{\"uid\":" + json(u[1]) + "}";
                }
                return "{}";
            case "tcp_loginCount":
                if (!user || !srno.equals(q.get("srno")) || !String.valueOf(q.get("count")).matches("\\d{1,9}")) return null;
                loginCounts.put(uid, Integer.parseInt(q.get("count")));
                return "{}";
            case "tcp_loginCountFirst":
                return user ? "{\"srno\":" + json(srno) + ",\"count\":" + loginCounts.getOrDefault(uid, 0) + "}" : null;
            default:
                return null;
        }
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
