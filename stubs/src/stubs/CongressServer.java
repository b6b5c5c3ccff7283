// Stand-in for the congress content server: the app's own backend, which can't be had here.
// It serves a small made-up congress from a data folder (stubs/data) over plain HTTP on 127.0.0.1.
//
//   GET /a/b?q         -> <data>/a/b.json (the query is ignored), with every "${base}" replaced
//                         by this server's own base, as application/json; charset=utf-8
//   GET /images/x.png  -> <data>/images/x.png as it is, typed by its extension
//   anything else      -> 404 (nothing outside the data folder is served)
// Paths listed in <data>/protected.txt answer 401 unless the request carries HTTP Basic
// credentials equal to a "user:password" line of <data>/users.txt.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class CongressServer {
    private final HttpServer server;
    private final File dataDir;
    private final String base;

    private CongressServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server on the given data folder, on any free port of 127.0.0.1. */
    public static CongressServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    /** Starts the server on the given data folder and port (0: any free port). */
    public static CongressServer start(File dataDir, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CongressServer stub = new CongressServer(http, dataDir.getCanonicalFile());
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** "http://127.0.0.1:PORT", the value that replaces "${base}" in the served JSON. */
    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        CongressServer stub = start(data, port);
        System.out.println(stub.base());
        // The server's own thread keeps the JVM running until it is killed.
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (isProtected(resolve(path + ".json")) && !isAuthorized(exchange)) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"congress\"");
                sendText(exchange, 401, "Unauthorized");
            } else {
                serve(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        File json = resolve(path + ".json");
        if (json != null && json.isFile()) {
            String body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
                    .replace("${base}", base);
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Other files (images) are served as they are.
        File file = resolve(path);
        String name = file == null ? "" : file.getName();
        if (file == null || !file.isFile()) {
            sendText(exchange, 404, "Not Found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** The file under the data folder for a request path ("/a/b.json": <data>/a/b.json); null outside it. */
    private File resolve(String path) throws IOException {
        File file = new File(dataDir, path).getCanonicalFile();
        return file.toPath().startsWith(dataDir.toPath()) ? file : null;
    }

    private boolean isProtected(File json) throws IOException {
        for (String line : lines("protected.txt")) {
            if (json != null && json.equals(resolve(line + ".json"))) {
                return true;
            }
        }
        return false;
    }

    private boolean isAuthorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return false;
        }
        byte[] userPassword = Base64.getDecoder().decode(header.substring(6).trim());
        return lines("users.txt").contains(new String(userPassword, StandardCharsets.UTF_8));
    }

    /** The non-blank lines of a file in the data folder, trimmed; none when it is missing. */
    private List<String> lines(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return Collections.emptyList();
        }
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).stream()
                .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toList());
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
