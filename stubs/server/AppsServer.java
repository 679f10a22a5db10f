/*
 * Stand-in for the "more apps" server that the lifetimenoads screen reads (R.string.url), which
 * cannot be had. Serves, on 127.0.0.1:18642 only:
 *   GET /apps.json          the data file apps.json (object with array "wallpapers" of appname,
 *                           downloads = package name, orig_url = thumbnail URL)
 *   GET /thumbs/NAME        the file thumbs/NAME (the thumbnails apps.json names)
 * Start from the project root with:  java stubs/server/AppsServer.java  [data folder]
 * (the data folder defaults to stubs/server); stop it with Ctrl-C.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppsServer {

    static final int PORT = 18642;

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server").toAbsolutePath();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "GET only".getBytes());
            } else if (path.equals("/apps.json")) {
                send(exchange, 200, "application/json", Files.readAllBytes(dir.resolve("apps.json")));
            } else if (path.matches("/thumbs/[A-Za-z0-9_-]+\\.png")
                    && Files.isRegularFile(dir.resolve(path.substring(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes());
            }
        });
        server.start();
        System.out.println("AppsServer serving " + dir + " on http://127.0.0.1:" + PORT + "/");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
