// Stand-in for the apibc endpoints, an outside server: answers GET /apibc on 127.0.0.1 with the
// JSON in the file its caller names, and 404 while that file does not exist.
package apibc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

public class ApibcServer {
    private final HttpServer server;

    public ApibcServer(Path answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apibc", exchange -> {
            try {
                byte[] body = Files.readAllBytes(answer);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (NoSuchFileException e) {
                exchange.sendResponseHeaders(404, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apibc";
    }
}
