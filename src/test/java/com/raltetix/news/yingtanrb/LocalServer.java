/*
 * Test HTTP server on a free loopback port that acts as the JVM's HTTP proxy while it is open, so
 * http URLs opened with HttpURLConnection reach it whatever host they name. Each request is
 * matched on host and path against the reply map. close stops the server and removes the proxy
 * properties.
 */
package com.raltetix.news.yingtanrb;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;

/**
 * The app's server for a test: the standard http.proxyHost setting sends every http address of the
 * app here; it answers each address given with its bytes, and any other with 404.
 */
public class LocalServer implements AutoCloseable {

    private final HttpServer server;

    public LocalServer(Map<String, byte[]> replies) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            byte[] body = null;
            for (Map.Entry<String, byte[]> reply : replies.entrySet()) {
                URI wanted = URI.create(reply.getKey());
                // Through a proxy the request line carries the absolute URL, so the request URI
                // has a host to compare. The query is ignored, and if two keys match, the last one
                // in iteration order wins.
                if (wanted.getHost().equals(uri.getHost()) && wanted.getPath().equals(uri.getPath())) {
                    body = reply.getValue();
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
