/*
 * Stand-in for the servers the app names and that can't be had here: the content packages,
 * the image search (Pixabay), the promo feed and its images, the IP location, the store page
 * and the backend the promo records are saved to. One small HTTP server on 127.0.0.1 that
 * serves from its own data folder (stubs/data); the app reaches it through the setting
 * "soltador.server" (CommonUtil.serverUrl).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class StandInServer {

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port), serving from the data folder. */
    public static StandInServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PromoRoutes.register(server, new File(data, "promo"));
        ContentRoutes.register(server, new File(data, "content"));
        ImageSearchRoutes.register(server, new File(data, "images"));
        server.start();
        return new StandInServer(server);
    }

    /** The value for the setting "soltador.server". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/data"));
        System.out.println("stand-in server on " + server.url());
    }
}
