// Stand-in for the app's content server (which can't be had): a small HTTP server on 127.0.0.1
// serving the sample content in stubs/content (relative to the working directory).
// POST Get.php answers frames.json (the frames settings), POST styles.php answers styles.json (the
// styles feed), with {base} in them replaced by url(""); any other path is a file under
// stubs/content, or 404.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ContentServer {

    public static final int PORT = 8089;

    private final HttpServer server;
    private final ExecutorService executor;
    private final File root = new File("stubs/content");

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // requests run side by side, as the app loads several files at once
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer(port);
        contentServer.server.start();
        return contentServer;
    }

    /** "http://127.0.0.1:<port>/" + path. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // the form fields (password, forApp, cache) are read and ignored
            InputStream body = exchange.getRequestBody();
            byte[] skip = new byte[4096];
            while (body.read(skip) != -1) {
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            if (post && path.equals("Get.php")) {
                sendFeed(exchange, "frames.json");
                return;
            }
            if (post && path.equals("styles.php")) {
                sendFeed(exchange, "styles.json");
                return;
            }
            File file = new File(root, path);
            String rootPath = root.getCanonicalPath() + File.separator;
            if (!file.isFile() || !file.getCanonicalPath().startsWith(rootPath)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private void sendFeed(HttpExchange exchange, String name) throws IOException {
        String json = new String(Files.readAllBytes(new File(root, name).toPath()), StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8",
                json.replace("{base}", url("")).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (path.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }
}
