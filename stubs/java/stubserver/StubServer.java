/*
 * Stand-in for the app's back end (api.vendor.example, api.service.example and the other hosts
 * the code names), which can't be had: one HTTP server on this machine that serves every path the
 * app calls, keeps real state in memory and computes each answer from it and from the seed data
 * in stubs/seed.json. The app reaches it when the system property healthin.server holds its
 * address (see HttpConnector.serverUrl). Each area of the app registers its paths in its own
 * class (AccountApi, HomeApi, ChatApi, DietApi, SportApi, WeightApi).
 */
package stubserver;

import cn.obtelio.app.android.common.PasswordCoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** A path's handler; its answer is the reply body. */
	public interface Handler<T> {
		String handle(T request) throws Exception;
	}

	/** One registered path: how its body is read and answered. */
	private static class Route {
		final String kind;
		final Handler<Object> handler;

		Route(String kind, Handler<Object> handler) {
			this.kind = kind;
			this.handler = handler;
		}
	}

	public final JSONObject seed;
	/** Accounts by health ID, shared by the areas. */
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	/** The last SMS code sent to each mobile number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final List<byte[]> files = new ArrayList<byte[]>();
	private final List<String> fileNames = new ArrayList<String>();
	private long lastTime;

	public StubServer(int port) throws Exception {
		seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		AccountApi.register(this);
		HomeApi.register(this);
		ChatApi.register(this);
		DietApi.register(this);
		SportApi.register(this);
		WeightApi.register(this);
	}

	/** Starts a server on the port, 0 for a free one. */
	public static StubServer start(int port) throws Exception {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	/** The address to put in the healthin.server property. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A path answered in the encoded XML protocol (HTTPClientUtils.request, BaseXmlSAXParser). */
	@SuppressWarnings("unchecked")
	public void xml(String path, Handler<Xml> handler) {
		routes.put(path, new Route("xml", (Handler<Object>) (Handler<?>) handler));
	}

	/** A path answered in plain XML (HTTPClientUtils.requestNoEncode). */
	@SuppressWarnings("unchecked")
	public void plainXml(String path, Handler<Xml> handler) {
		routes.put(path, new Route("plainXml", (Handler<Object>) (Handler<?>) handler));
	}

	/** A path answered in JSON (HTTPClientUtils.requestJSON). */
	@SuppressWarnings("unchecked")
	public void json(String path, Handler<JSONObject> handler) {
		routes.put(path, new Route("json", (Handler<Object>) (Handler<?>) handler));
	}

	/** A path taking a multipart form (HTTPClientUtils.uploadFile, uploadIMFile). */
	@SuppressWarnings("unchecked")
	public void form(String path, Handler<Form> handler) {
		routes.put(path, new Route("form", (Handler<Object>) (Handler<?>) handler));
	}

	/** Keeps an uploaded file and gives the address it is served at. */
	public synchronized String saveFile(byte[] data, String name) {
		files.add(data);
		fileNames.add(name);
		return url() + "/files/" + (files.size() - 1) + "/" + name;
	}

	/** Serves a file of this project (a seed picture) and gives its address. */
	public String serve(String path) throws Exception {
		Path file = Paths.get(path);
		return saveFile(Files.readAllBytes(file), file.getFileName().toString());
	}

	/** A server time later than every one given before, so that "newer than" tells each apart. */
	public synchronized long nextTime() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	/** The entry of a seed list whose key has that value, or null. */
	public static JSONObject find(JSONArray list, String key, String value) {
		for (Object o : list) {
			if (((JSONObject) o).getString(key).equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A JSON answer of success, to which a path adds its fields. */
	public static JSONObject ok() {
		return new JSONObject().fluentPut("errcode", "0").fluentPut("errmsg", "ok");
	}

	/** A JSON answer of failure. */
	public static String error(String code, String message) {
		return new JSONObject().fluentPut("errcode", code).fluentPut("errmsg", message).toJSONString();
	}

	/** The bytes kept for an address saveFile gave, or null. */
	public synchronized byte[] file(String address) {
		String prefix = url() + "/files/";
		if (address == null || !address.startsWith(prefix)) {
			return null;
		}
		int n = Integer.parseInt(address.substring(prefix.length()).split("/")[0]);
		return n < files.size() ? files.get(n) : null;
	}

	/** The signed-in account of a health ID, or null. */
	public Account account(String healthinId) {
		return healthinId == null ? null : accounts.get(healthinId);
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = read(ex.getRequestBody());
			if (path.startsWith("/files/")) {
				byte[] data = file(url() + path);
				send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
				return;
			}
			Route route = routes.get(path);
			if (route == null) {
				System.out.println("stub server: no path " + path);
				send(ex, 404, new byte[0]);
				return;
			}
			String text = new String(body, StandardCharsets.UTF_8);
			String reply;
			synchronized (this) {
				if (route.kind.equals("xml")) {
					String xml = PasswordCoder.decode(text);
					if (!PasswordCoder.encodeMD5(xml).equals(ex.getRequestHeaders().getFirst("webservice_key"))) {
						send(ex, 403, new byte[0]);
						return;
					}
					reply = PasswordCoder.encode(route.handler.handle(Xml.parse(xml)));
				} else if (route.kind.equals("plainXml")) {
					reply = route.handler.handle(Xml.parse(text));
				} else if (route.kind.equals("json")) {
					// The query's parameters join the body's, where the app puts them in the address.
					JSONObject json = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
					String query = ex.getRequestURI().getRawQuery();
					for (String pair : query == null ? new String[0] : query.split("&")) {
						String[] kv = pair.split("=", 2);
						String name = URLDecoder.decode(kv[0], "UTF-8");
						if (!json.containsKey(name)) {
							json.put(name, kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
						}
					}
					reply = route.handler.handle(json);
				} else {
					reply = route.handler.handle(Form.parse(body, ex.getRequestHeaders().getFirst("Content-Type")));
				}
			}
			send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] data) throws Exception {
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

}
