/*
 * Stand-in for the activation servers (act1..3.example, www.activation-one..three.example) and the
 * signature update mirrors (www.update1..5.example) that the app calls over HTTP, which can't be
 * had. stubs/hosts points those names at this machine; this server answers them all on one port:
 *   GET /act/infoup.php?pkey=..&ikey=..&...  records the submitted registration data;
 *   GET /act/OUT/<pkey>_<ikey>               the activation answer for a submitted registration:
 *                                            always refused (no AKEY, a MSG saying so); 404 for
 *                                            keys that were never submitted;
 *   GET /update/...                          the files below stubs/update (nxmssupdt.config and
 *                                            nxmssupdt/<version>.zip, the update package).
 * Run: java stubs/java/standin/StandInServer.java [port]   (port 80 by default; tests start it in
 * the test JVM).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
	private final HttpServer server;
	private final Path updateRoot;
	/** The registrations submitted so far, each as its query parameters. */
	public final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<>());

	public StandInServer(int port, Path stubs) throws IOException {
		updateRoot = stubs.resolve("update").toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/act/infoup.php", this::submit);
		server.createContext("/act/OUT/", this::answer);
		server.createContext("/update/", this::file);
	}

	public StandInServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void submit(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		submissions.add(fields);
		System.out.println("[stand-in] registration submitted: " + fields);
		send(exchange, 200, "OK".getBytes(StandardCharsets.US_ASCII));
	}

	private void answer(HttpExchange exchange) throws IOException {
		String keys = exchange.getRequestURI().getPath().substring("/act/OUT/".length());
		boolean submitted = false;
		synchronized (submissions) {
			for (Map<String, String> fields : submissions)
				submitted |= keys.equals(fields.get("pkey") + "_" + fields.get("ikey"));
		}
		if (!submitted) {
			send(exchange, 404, new byte[0]);
			return;
		}
		String refusal = "AKEY=\nMSG=Activation refused: the product key " + keys.split("_")[0] + " is not valid.\n";
		send(exchange, 200, refusal.getBytes(StandardCharsets.US_ASCII));
	}

	private void file(HttpExchange exchange) throws IOException {
		Path file = updateRoot.resolve(exchange.getRequestURI().getPath().substring("/update/".length())).normalize();
		if (!Files.isRegularFile(file)) {
			send(exchange, 404, new byte[0]);
			return;
		}
		send(exchange, 200, Files.readAllBytes(file));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new StandInServer(port, Paths.get("stubs")).start();
		System.out.println("[stand-in] activation and update servers on 127.0.0.1:" + port);
	}
}
