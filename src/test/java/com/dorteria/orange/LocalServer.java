/*
 * A loopback HTTP server for tests. One handler on / records each request's decoded body by path
 * and answers with the reply set for that path. Both maps are concurrent because the server thread
 * writes received while the test thread sets replies and reads received. await polls while pumping
 * the main looper.
 */
package com.dorteria.orange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** The shop's and the payment servers, on 127.0.0.1: a reply per path, and what each path was sent. */
class LocalServer {
	final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	final Map<String, String> received = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	LocalServer() throws Exception {
		// Port 0 lets the OS choose a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			// The whole body is URL-decoded, so json=%7B%7D is stored as json={}; a later request
			// on the same path replaces the entry.
			received.put(path, URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
			String reply = replies.get(path);
			byte[] bytes = reply == null ? new byte[0] : reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			// A path with no reply gets 500 and no body. An empty reply gets 200, and -1 tells
			// HttpServer that no body follows.
			exchange.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds or 5 s pass. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// 250 tries of 20 ms make up the 5 s limit. On timeout it returns quietly and the caller's
		// assertion reports the failure.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Idling after each pause delivers what other threads posted to the main looper, which
			// the condition may depend on.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
