// Replacement of the app's server: a small HTTP server (the JDK's com.sun.net.httpserver) that
// does the server's work on an in-memory store seeded from stubs/server/seed.json. The app reaches
// it on port 80 of this machine through the hosts file stubs/hosts (-Djdk.net.hosts.file), which
// points the several host names the app uses at it; only the path counts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {

    /**
     * The billing behind V1_Payment/subscribeUser: true when the payment nonce is paid. It answers
     * unpaid; only test code may replace it to let a payment go through.
     */
    public static volatile Predicate<String> billing = nonce -> false;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread t = new Thread(task, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final Api api;
    /** Requests being answered now (the phone's host waits for them before it calls the app quiet). */
    private final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(InetAddress address, int port, Store store) throws IOException {
        this.store = store;
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(address, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server with a fresh store on the port (0 = a free port) of the address. */
    public static StubServer start(InetAddress address, int port) throws IOException {
        return start(address, port, new Store(Path.of(System.getProperty("stubserver.dir", "stubs/server"))));
    }

    /** Starts a server on the port of the address with a store kept from one stopped before. */
    public static StubServer start(InetAddress address, int port, Store store) throws IOException {
        StubServer server = new StubServer(address, port, store);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** True while a request is being answered. */
    public boolean answering() {
        return answering.get() > 0;
    }

    /** The store, for tests in the same JVM. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(InetAddress.getLoopbackAddress(), args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("Stub server listening on localhost:" + server.getPort());
        System.out.println("Point the app at it with the JVM flag: -Djdk.net.hosts.file=stubs/hosts");
        System.out.println("Demo account: demo@example.com / demo123");
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            Req req = new Req(ex);
            Api.Handler handler = api.routes.get(req.method + " " + req.route);
            if (handler == null) {
                send(ex, 404, Map.of("message", "no endpoint " + req.method + " " + req.route));
                return;
            }
            Object result;
            synchronized (store) {
                result = handler.handle(req);
            }
            send(ex, 200, result);
        } catch (Req.Fail f) {
            send(ex, f.code, Map.of("message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Map.of("message", String.valueOf(e)));
        } finally {
            ex.close();
            answering.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] b ? b : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] b ? typeOf(b) : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String typeOf(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 11 && b[0] == 'R' && b[8] == 'W') {
            return "audio/wav";
        }
        return "application/octet-stream";
    }
}
