// A stand-in for the university service, a server that can't be had here. It answers the two
// requests of SelectUniversityActivity from stubs/universities.txt, read anew on each request:
//   GET /provinces                   [{"Id","Name"}]
//   GET /universities?provinceId=N   that province's [{"Id","Name","URL","AppVersion","HelpPage","CallPage"}]
// Start it from the project folder (JDK only): java stubs/UniversityService.java [port, 8086]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

public class UniversityService {

    static final Path DATA = Path.of("stubs", "universities.txt");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/provinces", exchange -> reply(exchange, list(null)));
        server.createContext("/universities", exchange -> reply(exchange, list(provinceId(exchange))));
        server.start();
        System.out.println("university service on http://127.0.0.1:" + port + "/");
    }

    static String provinceId(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("provinceId=")) {
                return pair.substring("provinceId=".length());
            }
        }
        return "";
    }

    /**
     * The data file holds a province on each unindented line (Id|Name) and its universities on the
     * indented lines below it (Id|Name|URL|AppVersion|HelpPage|CallPage). With province null this
     * lists the provinces, else that province's universities.
     */
    static String list(String province) throws IOException {
        StringJoiner json = new StringJoiner(",", "[", "]");
        String current = null;
        for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.trim().split("\\|");
            boolean university = Character.isWhitespace(line.charAt(0));
            if (!university) {
                current = f[0];
            }
            if (province == null && !university) {
                json.add("{\"Id\":" + f[0] + ",\"Name\":" + quote(f[1]) + "}");
            } else if (university && current.equals(province)) {
                json.add("{\"Id\":" + quote(f[0]) + ",\"Name\":" + quote(f[1]) + ",\"URL\":" + quote(f[2])
                        + ",\"AppVersion\":" + quote(f[3]) + ",\"HelpPage\":" + quote(f[4]) + ",\"CallPage\":" + quote(f[5]) + "}");
            }
        }
        return json.toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
