// The stand-in for the app's server: HTTP and JSON around Store, on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each call is POST /methodName with the DTO as JSON; the reply is HTTP 200 with
 * {"code":int,"message":String,"data":...}, code 0 for success. Unknown paths answer 404.
 */
public final class StubServer {
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port, boolean autoLogin) throws IOException {
        store = new Store(autoLogin);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port, boolean autoLogin) {
        try {
            return new StubServer(port, autoLogin);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestURI().getPath().substring(1);
            if (!"POST".equals(exchange.getRequestMethod()) || !Store.METHODS.contains(method)) {
                send(exchange, 404, "not found");
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Store.Req req = body.trim().isEmpty() ? null : gson.fromJson(body, Store.Req.class);
                Object data = store.call(method, req == null ? new Store.Req() : req);
                reply.put("code", 0);
                reply.put("message", "成功");
                reply.put("data", data);
            } catch (Store.Fail fail) {
                reply.put("code", fail.code);
                reply.put("message", fail.getMessage());
            } catch (JsonParseException e) {
                reply.put("code", Store.CODE_ERROR);
                reply.put("message", "请求格式错误");
            }
            send(exchange, 200, gson.toJson(reply));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Args: PORT [--auto-login]. Runs until killed. */
    public static void main(String[] args) {
        if (args.length < 1 || args.length > 2 || (args.length == 2 && !"--auto-login".equals(args[1]))) {
            System.err.println("usage: StubServer PORT [--auto-login]");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), args.length == 2);
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/");
        System.out.flush();
    }
}
