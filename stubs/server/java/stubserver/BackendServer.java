/*
 * Stand-in for the app's backend (blossom.example and the image/text hosts): a small local HTTP/HTTPS
 * server that answers each call the app makes, from the plain data files in stubs/server/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static boolean started;

    public static synchronized void ensureStarted() {
        if (started) return;
        try {
            HttpServer http = bind(() -> HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50));
            http.createContext("/", BackendServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
            http.start();
            String ks = System.getProperty("stubs.keystore");
            if (ks != null && new java.io.File(ks).isFile()) {
                HttpsServer https = (HttpsServer) bind(() -> HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50));
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
                https.createContext("/", BackendServer::handle);
                https.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
                https.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend stand-in listening on 127.0.0.1:80/443");
        Thread.currentThread().join();
    }

    interface Binder { HttpServer bind() throws IOException; }

    /** Waits (up to 10 minutes) for a port another process holds. */
    private static HttpServer bind(Binder b) throws Exception {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                return b.bind();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(1000);
            }
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    }

    private static SSLContext sslContext(String path) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
