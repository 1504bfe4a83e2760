// Stands in for the app's own REST server (CountryConfig.getApiUrl() + "auth" and "api/v1/...") and the route service (ServerSettings.directionsUrl); loopback only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Token: /auth with any "Authorization: Basic x" hands out a new bearer token in the response
 * headers access_token, token_type and expires_in; every api/v1 call needs a live one, else 403
 * "Invalid Authorization.". Sign-in is a stand-in: the app RSA-encrypts credentials with its own
 * public keys, which no one here can read, and each fresh login sends a different blob (random
 * padding), so any well-formed login blob opens a session on the account keyed by that exact
 * blob (a replayed stored blob reaches the same account; a malformed one is "wrong credentials").
 * Social tokens and Allegro blobs are keyed the same way and are "not linked" until registered.
 * "Email already exists." comes only where the server can know it: a registration with a blob or
 * an external e-mail that an account already has. All that follows a session (account data,
 * address, consents, points, clipboard list, orders) is kept for real in memory; an unknown
 * user_session_id gives 403 "SessionIdExpired". Data: the JSON files in stubs/server/data
 * (or the folder named by the system property zallavan.server.data).
 */
public final class ZallavanServer {

	private static HttpServer server;
	private static final Map<String, Long> tokens = new ConcurrentHashMap<>();
	static final int TOKEN_SECONDS = 3600;
	static Catalog catalog;
	static Accounts accounts;
	private static byte[] placeholder;

	private ZallavanServer() {
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Local server on http://127.0.0.1:" + port + "/");
	}

	/** Starts the server on 127.0.0.1 (port 0: any free port) and returns the bound port. */
	public static synchronized int start(int port) throws IOException {
		if (server != null) {
			return server.getAddress().getPort();
		}
		Path dir = dataDir();
		catalog = new Catalog(dir);
		accounts = new Accounts(catalog);
		placeholder = Files.readAllBytes(dir.resolve("placeholder.png"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "local-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", ZallavanServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** Moves every stored order to state 50 (finished), as the shops would once they deliver. */
	public static void completeOrders() {
		accounts.completeOrders();
	}

	private static Path dataDir() {
		String prop = System.getProperty("zallavan.server.data");
		if (prop != null) {
			return Paths.get(prop);
		}
		List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
		try {
			starts.add(Paths.get(ZallavanServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception e) {
			// only the working directory is searched
		}
		for (Path start : starts) {
			for (Path p = start; p != null; p = p.getParent()) {
				if (Files.isDirectory(p.resolve("stubs/server/data"))) {
					return p.resolve("stubs/server/data");
				}
			}
		}
		throw new IllegalStateException("stubs/server/data not found; set -Dzallavan.server.data");
	}

	static final class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: method, path segments under api/v1, query, raw body and a few headers. */
	static final class Req {
		String method;
		List<String> path;
		Map<String, String> query = new HashMap<>();
		String body;
		String session;
		String base;

		String q(String key) {
			return query.get(key);
		}

		int intQ(String key, int def) {
			String v = query.get(key);
			try {
				return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				throw new ApiError(400, "The format of the request data was incorrect.");
			}
		}

		boolean boolQ(String key) {
			return "true".equalsIgnoreCase(query.get(key));
		}

		Object json() {
			try {
				return Json.parse(body);
			} catch (RuntimeException e) {
				throw new ApiError(400, "The format of the request data was incorrect.");
			}
		}

		/** A quoted string body, read leniently: the outer quotes are stripped, nothing unescaped. */
		String string() {
			String s = body.trim();
			if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
				s = s.substring(1, s.length() - 1);
			}
			return s;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", placeholder);
			} else if (path.startsWith("/maps/api/directions/")) {
				send(ex, 200, "text/xml; charset=utf-8", Directions.route(query(ex)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/auth")) {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				if (auth == null || !auth.startsWith("Basic ") || auth.length() <= 6) {
					ex.getResponseHeaders().add("error_description", "invalid_client");
					send(ex, 401, "application/json", new byte[0]);
					return;
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
				ex.getResponseHeaders().add("access_token", token);
				ex.getResponseHeaders().add("token_type", "bearer");
				ex.getResponseHeaders().add("expires_in", String.valueOf(TOKEN_SECONDS));
				send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/api/v1/")) {
				api(ex, path.substring("/api/v1/".length()));
			} else if (path.matches("/(p|s|o|rules)/\\d+")) {
				String html = "<html><head><meta charset=\"utf-8\"></head><body><h1>" + catalog.pageTitle(path) + "</h1></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				error(ex, 404, "No HTTP resource was found that matches the request URI.");
			}
		} catch (RuntimeException e) {
			error(ex, 500, "An error has occurred.");
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex, String rest) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = Arrays.stream(rest.split("/")).filter(s -> !s.isEmpty())
				.map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toList();
		r.query = query(ex);
		try (InputStream in = ex.getRequestBody()) {
			r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String session = ex.getRequestHeaders().getFirst("user_session_id");
		r.session = session == null || session.isBlank() || session.equals("null") ? null : session.trim();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
		Long expiry = tokens.get(token);
		if (expiry == null || expiry < System.currentTimeMillis()) {
			error(ex, 403, "Invalid Authorization.");
			return;
		}
		try {
			if (r.path.isEmpty()) {
				throw Catalog.notFound();
			}
			Object result = r.path.get(0).equals("account") || r.path.get(0).equals("lists")
					|| r.path.get(0).equals("basket") || r.path.get(0).equals("marketingCodes")
					? accounts.handle(r) : catalog.handle(r);
			if (result == Accounts.NO_CONTENT) {
				send(ex, 204, null, null);
			} else if (result instanceof Accounts.Raw) {
				send(ex, 200, "application/json; charset=utf-8", ((Accounts.Raw) result).text.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(result).getBytes(StandardCharsets.UTF_8));
			}
		} catch (ApiError e) {
			error(ex, e.code, e.getMessage());
		}
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String part : raw.split("&")) {
				if (part.isEmpty()) {
					continue;
				}
				int eq = part.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
				q.put(k, eq < 0 ? null : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static void error(HttpExchange ex, int code, String message) throws IOException {
		send(ex, code, "application/json; charset=utf-8",
				Json.write(Json.obj("Message", message)).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
