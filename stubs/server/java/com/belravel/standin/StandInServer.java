package com.belravel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in server (not the real services): a plain JDK HTTP server on loopback that does the work
 * of the app's outside services with state kept in memory. Each service is a part that registers
 * its paths at start. Tests start it in-process on a free port; the README's run command starts it
 * beside the app. {@code main} runs it alone: {@code StandInServer [port]}.
 */
public final class StandInServer {

    /** One request: method, path below the part's prefix, query, headers and body. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final String body;

        Call(HttpExchange exchange, String path) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            this.body = read(exchange.getRequestBody());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A part's handler; it answers with {@link #json}. */
    public interface Handler {
        void handle(Call call) throws IOException;
    }

    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    /** Starts the server with every part on 127.0.0.1 (port 0: a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        TicketPurchaseService.register(server);
        WalletService.register(server);
        AccountsService.register(server);
        LoyaltyService.register(server);
        ConcessionsApi.register(server);
        server.http.start();
        return server;
    }

    /** The absolute URL of a path on this server, e.g. url("/tp/"). */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves every request whose path starts with the prefix; the handler sees the rest. */
    public void handle(String prefix, Handler handler) {
        http.createContext(prefix, exchange -> {
            try {
                handler.handle(new Call(exchange, exchange.getRequestURI().getPath().substring(prefix.length())));
            } catch (RuntimeException e) {
                json(exchange, 500, "{\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
    }

    public static void json(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small square PNG of one colour: placeholder art. */
    public static byte[] solidPng(Color colour, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url("/"));
    }
}
