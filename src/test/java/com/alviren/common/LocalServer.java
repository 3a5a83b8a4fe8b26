/*
 * Test HTTP server used by the download and image tests. Its handler records each Range header it
 * receives, so tests can check where a download resumed.
 */
package com.alviren.common;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves one body at /file on 127.0.0.1, 206 for a Range request, and at /whole, always 200; any
 * other path is 404.
 */
public class LocalServer {
    /**
     * Written on the server's thread and read by the test thread, hence the copy-on-write list.
     */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer(final byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, and url() reads back the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String range = path.equals("/file") ? ex.getRequestHeaders().getFirst("Range") : null;
            if (!path.equals("/file") && !path.equals("/whole")) {
                ex.sendResponseHeaders(404, -1);
            } else {
                int from = 0;
                if (range != null) {
                    ranges.add(range);
                    // Only the start offset is used: "bytes=5000-65659" gives from = 5000, and the
                    // reply sends bytes 5000 to the end with Content-Range "bytes
                    // 5000-65658/65659".
                    from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                }
                ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                ex.getResponseBody().write(body, from, body.length - from);
            }
            ex.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
