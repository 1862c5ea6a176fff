/*
 * Serves an update description and a small dummy package over HTTP on a loopback port, and points
 * the update agent at it by setting a system property in the constructor. The description's path
 * field points back at this same server's /app.apk, so any download the agent makes also stays
 * local. checks counts how often the description was fetched. stop() must run in teardown: it
 * clears the property and shuts the server. waitFor lets a test block on a condition while work
 * the agent posts to the main looper keeps running.
 */
package com.velrotia.lock.control.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A loopback update server for the update agent: the description names a newer version and its
 * APK. The agent is pointed at it through its address property.
 */
public class UpdateServer {

    /**
     * Incremented once per request to /update.json on a server thread; atomic because tests read
     * it from the test thread.
     */
    public final AtomicInteger checks = new AtomicInteger();
    private final HttpServer server;

    public UpdateServer(final String version) throws IOException {
        // Port 0 lets the system choose a free port, so base can only be built after binding, from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/update.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                checks.incrementAndGet();
                // The description carries the given version, a fixed update log and the package
                // path on this same server.
                reply(exchange, ("{\"version\":\"" + version + "\",\"update_log\":\"fixes\",\"path\":\""
                        + base + "/app.apk\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The package body is 2048 zero bytes, not a real package.
                reply(exchange, new byte[2048]);
            }
        });
        server.start();
        // The property is set only after start(), so an agent reading it always finds a server
        // that is already listening.
        System.setProperty(UmengUpdateAgent.URL_PROPERTY, base + "/update.json");
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The declared length equals the body length, and closing the stream completes the
        // exchange.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        System.clearProperty(UmengUpdateAgent.URL_PROPERTY);
        // stop(0) shuts down at once, without waiting for exchanges still running.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds; the agent answers from its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second wall-clock deadline. The condition is checked first, so a condition that is
        // already true returns without any idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks that other threads posted to the main looper; without it,
            // callbacks posted there would never run under Robolectric, and the condition could
            // not become true. The 20 ms sleep gives the agent's threads time between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
