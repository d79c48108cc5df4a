// Stand-in for the makers' FMS PHP server (api.example, fms-api.example, fms.example), which can't be had here.
// A JDK-only HTTP server on port 80: it answers each script the app calls, under /fms/ or /api/, GET or POST,
// computing every answer from a seed data file (stubs/seed.txt, or the path given as the first argument),
// and serves the complaints' photos from beside that file. Start it from the project's root:
//   java stubs/FmsStandIn.java [data file]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FmsStandIn {
    // seed rows, by their first field:
    // unit|name|officer_name|mobile, member|name|rank|mobile|unit, duty|cc_no|member|date_from|date_to|duty_type,
    // leave|member|date1|date2|leave_type, complaint|name|phone_no|unit_name|date_time|message|photo file, user|id|password
    private final Map<String, List<String[]>> tables = new HashMap<>();
    private final Path dir;
    public static HttpServer server; // the running server; the app's tests stop it to take the app offline

    FmsStandIn(Path data) throws IOException {
        dir = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] row = line.split("\\|", -1);
                tables.computeIfAbsent(row[0], kind -> new ArrayList<>()).add(row);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        FmsStandIn api = new FmsStandIn(Path.of(args.length > 0 ? args[0] : "stubs/seed.txt"));
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/fms/", api::handle);
        server.createContext("/api/", api::handle);
        server.start();
    }

    private Stream<String[]> rows(String kind) {
        return tables.getOrDefault(kind, List.of()).stream();
    }

    private String[] member(String name) {
        return rows("member").filter(m -> m[1].equals(name)).findFirst().orElseThrow();
    }

    private Stream<String[]> membersOf(String unit) {
        return rows("member").filter(m -> m[4].equals(unit));
    }

    private boolean onDuty(String[] member) {
        return rows("duty").anyMatch(d -> d[2].equals(member[1]));
    }

    private boolean onLeave(String[] member) {
        return rows("leave").anyMatch(l -> l[1].equals(member[1]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String script = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        String unit = p.getOrDefault("unit_name", p.get("under_unit"));
        String photos = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/fms/";
        String body;
        switch (script) {
            case "super_login.php":
                body = rows("user").anyMatch(u -> u[1].equals(p.get("email")) && u[2].equals(p.get("password"))) ? "success" : "failure";
                break;
            case "total_count.php":
                body = count("result", "num", rows("member"));
                break;
            case "total_count_duty.php":
                body = count("result", "num", rows("member").filter(this::onDuty));
                break;
            case "total_leave_count.php":
                body = count("result", "num", rows("member").filter(this::onLeave));
                break;
            case "total_count_unit_wise.php":
                body = count("result", "num", membersOf(unit));
                break;
            case "duty_unit_wise.php":
                body = count("result", "num", membersOf(unit).filter(this::onDuty));
                break;
            case "unit_wise_leave.php":
                body = count("result", "num", membersOf(unit).filter(this::onLeave));
                break;
            case "unit_wise_duty.php":
                body = count("available", "num3", membersOf(unit).filter(m -> !onDuty(m) && !onLeave(m)));
                break;
            case "force_list_super.php":
                body = list("result", membersOf(unit).map(m -> obj("name", m[1], "rank", m[2], "mobile", m[3])));
                break;
            case "duty_profile_super.php":
                body = list("result", rows("duty").filter(d -> member(d[2])[4].equals(unit)).map(d -> obj("cc_no", d[1],
                        "from_ps", unit, "name", d[2], "date_from", d[3], "date_to", d[4], "duty_type", d[5])));
                break;
            case "leave_list_super.php":
                body = list("result", rows("leave").filter(l -> member(l[1])[4].equals(unit)).map(l -> obj("under_unit", unit,
                        "name", l[1], "rank", member(l[1])[2], "date1", l[2], "date2", l[3], "leave_type", l[4])));
                break;
            case "complaint_list.php":
                body = list("list", rows("complaint").map(c -> obj("name", c[1])));
                break;
            case "com_list_details.php":
                body = list("list", rows("complaint").filter(c -> c[1].equals(p.get("name"))).map(c -> obj("phone_no", c[2],
                        "unit_name", c[3], "date_time", c[4], "message", c[5], "image", photos + c[6])));
                break;
            case "outstation.php":
                body = list("result", rows("duty").filter(d -> d[5].equalsIgnoreCase("outstation"))
                        .collect(Collectors.groupingBy(d -> d[1], LinkedHashMap::new, Collectors.counting()))
                        .entrySet().stream().map(e -> obj("cc_no", e.getKey(), "total_force", e.getValue().toString())));
                break;
            case "outstation_details.php":
                body = list("result", rows("duty").filter(d -> d[1].equals(p.get("cc_no"))).map(d -> member(d[2]))
                        .map(m -> obj("name", m[1], "rank", m[2], "mobile", m[3])));
                break;
            case "call.php":
                String psname = p.getOrDefault("psname", "").toLowerCase();
                body = list("list", rows("unit").filter(u -> u[1].toLowerCase().contains(psname))
                        .map(u -> obj("name", u[1], "officer_name", u[2], "phone", u[3])));
                break;
            case "call_unit.php":
                body = list("list", rows("unit").filter(u -> u[1].equals(p.get("name"))).map(u -> obj("mobile", u[3])));
                break;
            default:
                Path photo = dir.resolve(script);
                boolean found = rows("complaint").anyMatch(c -> c[6].equals(script)) && Files.isRegularFile(photo);
                send(exchange, found ? 200 : 404, found ? "image/png" : "text/plain", found ? Files.readAllBytes(photo) : new byte[0]);
                return;
        }
        send(exchange, 200, "text/html; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String count(String array, String key, Stream<String[]> rows) {
        return "{" + quote(array) + ":[{" + quote(key) + ":" + rows.count() + "}]}";
    }

    private static String list(String array, Stream<String> objects) {
        return "{" + quote(array) + ":[" + objects.collect(Collectors.joining(",")) + "]}";
    }

    private static String obj(String... pairs) {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        for (int i = 0; i < pairs.length; i += 2) {
            joiner.add(quote(pairs[i]) + ":" + quote(pairs[i + 1]));
        }
        return joiner.toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
