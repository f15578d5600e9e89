/*
 * A plain stand-in of the app's backend (the hospital teaching server), for runs and tests on this machine.
 * It listens on 127.0.0.1 at a free port and is reached as the JVM's HTTP proxy (setProxy()), so the app
 * keeps its fixed server addresses: only the path of the absolute URI in the request line is used.
 *
 * Lookup rule for a request path /p (the query string is not part of the lookup):
 *   1. an answer a test handed in with answer(...) for "/p";
 *   2. else the file <dir>/p.json (e.g. /api/login -> <dir>/api/login.json);
 *   3. else the file <dir>/p exactly (e.g. /elvaria/interface/smsSend.action);
 *   4. else 404 with an empty body.
 * Answers are sent with status 200 (or the status given) and Content-Type application/json; charset=UTF-8,
 * plus any header given with header(...).
 * Every request is recorded (method, path, raw query, headers, body, and the decoded fields of the query
 * string and of an application/x-www-form-urlencoded body) so a test can check what the app sent.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** 一次请求的记录. headers: lower-case names, first value; fields: decoded query and form fields (form wins). */
	public record Request(String method, String path, String query, Map<String, String> headers, String body,
			Map<String, String> fields) {
	}

	private record Answer(int status, String body) {
	}

	private final List<Request> requests = new ArrayList<Request>();
	private final Map<String, Answer> answers = new ConcurrentHashMap<String, Answer>();
	private final Map<String, String> responseHeaders = new ConcurrentHashMap<String, String>();
	private HttpServer http;
	private File dir;

	/** Starts on 127.0.0.1 at a free port, answering from the files under dir (null: only handed answers). */
	public StubServer start(File dir) throws IOException {
		this.dir = dir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy setting at this server; no request leaves the machine. */
	public void setProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	/** Removes the proxy setting again. */
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	/** Answers path (e.g. "/api/login") with status 200 and body, ahead of any file. */
	public void answer(String path, String body) {
		answer(path, 200, body);
	}

	public void answer(String path, int status, String body) {
		answers.put(path, new Answer(status, body));
	}

	/** Drops the answer handed in for path, so it is answered from the files again. */
	public void forget(String path) {
		answers.remove(path);
	}

	/** Sends the header name: value with every answer (e.g. a download's Content-Disposition). */
	public void header(String name, String value) {
		responseHeaders.put(name, value);
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The latest request to path, or null. */
	public Request last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path().equals(path)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	/** How many requests to path were recorded. */
	public long count(String path) {
		return requests().stream().filter(r -> r.path().equals(path)).count();
	}

	/** Forgets the recorded requests and the handed answers. */
	public void clear() {
		synchronized (requests) {
			requests.clear();
		}
		answers.clear();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			Map<String, String> fields = new LinkedHashMap<String, String>();
			decode(query, fields);
			String type = headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				decode(body, fields);
			}
			synchronized (requests) {
				requests.add(new Request(ex.getRequestMethod(), path, query, headers, body, fields));
			}

			int status = 200;
			byte[] out = null;
			Answer a = answers.get(path);
			if (a != null) {
				status = a.status();
				out = a.body().getBytes(StandardCharsets.UTF_8);
			} else if (dir != null) {
				File f = new File(dir, path + ".json");
				if (!f.isFile()) {
					f = new File(dir, path);
				}
				if (f.isFile()) {
					out = Files.readAllBytes(f.toPath());
				}
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			responseHeaders.forEach(ex.getResponseHeaders()::set);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} finally {
			ex.close();
		}
	}

	private static void decode(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
