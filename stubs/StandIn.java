/* Stand-in for the app's servers on this machine, over TLS: the API (8081), the image host and the chat (443). */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.*;
import org.json.*;

/**
 * main loads tab-separated users from stubs/users.txt into the token and profile maps, then starts
 * an HTTPS API, an HTTPS image server and a TLS WebSocket chat sharing one SSLContext; a later
 * call returns at once because chat is already set. The API finds the caller from the form token
 * (or the path for get_profile_info) and answers in JSON. Images are served only for known user
 * names. Chat stamps each JSON frame with its sender and relays it to every open connection whose
 * room or user equals the frame's "to".
 */
public class StandIn {
	public static final Map<String, String[]> users = new ConcurrentHashMap<>();
	static final Map<String, String> tokens = new ConcurrentHashMap<>();
	public static final Set<String> favorites = ConcurrentHashMap.newKeySet();
	public static final List<String> feedback = new CopyOnWriteArrayList<>();
	public static WebSocketServer chat;

	public static synchronized void main(String[] args) throws Exception {
		if (chat != null) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get("stubs/users.txt"))) {
			String[] f = line.split("\t");
			tokens.put(f[1], f[0]);
			users.put(f[0], new String[] { f[2], f[3] });
		}
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream("stubs/tls.p12"), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(keys.getKeyManagers(), null, null);
		ssl.createSSLEngine();
		HttpsConfigurator tls = new HttpsConfigurator(ssl);
		HttpsServer api = HttpsServer.create(new InetSocketAddress(8081), 0);
		api.setHttpsConfigurator(tls);
		api.createContext("/api/1/simple_military/", StandIn::api);
		api.start();

		HttpsServer images = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		images.setHttpsConfigurator(tls);
		images.createContext("/apps/simple_military/images/", StandIn::image);
		images.start();

		chat = new WebSocketServer(new InetSocketAddress("127.0.0.2", 443)) {
			/** A connection with a room is addressed by the room, else by its user. */
			public void onOpen(WebSocket connection, ClientHandshake handshake) {
				Map<String, String> query = parse(URI.create(handshake.getResourceDescriptor()).getRawQuery());
				String user = tokens.get(query.getOrDefault("token", ""));
				if (user == null) {
					connection.close(1008, "unknown token");
					return;
				}
				connection.setAttachment(new String[] { user, query.getOrDefault("room", user) });
			}

			public void onMessage(WebSocket connection, String text) {
				try {
					JSONObject frame = new JSONObject(text).put("from", ((String[]) connection.getAttachment())[0]);
					for (WebSocket other : getConnections()) {
						String[] who = other.getAttachment();
						if (who != null && other.isOpen() && frame.getString("to").equals(who[1])) {
							other.send(frame.toString());
						}
					}
				} catch (JSONException e) {
					connection.close(1003, "bad frame");
				}
			}

			public void onClose(WebSocket connection, int code, String reason, boolean remote) {
			}

			public void onError(WebSocket connection, Exception e) {
				e.printStackTrace();
			}

			public void onStart() {
			}
		};
		chat.setReuseAddr(true);
		chat.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
		chat.start();
	}

	static Map<String, String> parse(String query) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(kv[0], URLDecoder.decode(kv[kv.length - 1], UTF_8));
		}
		return fields;
	}

	static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** GET get_profile_info/NAME; POST is_favorited, favorite_add, favorite_delete, profile_update, feedback_add. */
	static void api(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		String action = path[4];
		String name = action.equals("get_profile_info") ? path[path.length - 1] : tokens.get(form.getOrDefault("token", ""));
		if (name == null || !users.containsKey(name)) {
			reply(exchange, name == null ? 401 : 404, new byte[0]);
			return;
		}
		String pair = name + " " + form.get("username");
		if (action.equals("favorite_add")) {
			favorites.add(pair);
		} else if (action.equals("favorite_delete")) {
			favorites.remove(pair);
		} else if (action.equals("profile_update")) {
			users.put(name, new String[] { form.get("bio"), form.get("description") });
		} else if (action.equals("feedback_add")) {
			feedback.add(name + ": " + form.get("text"));
			System.out.println("feedback from " + name + ": " + form.get("text"));
		}
		String[] user = users.get(name);
		Map<String, Object> answer = action.contains("favor") ? Map.of("is_favorited", favorites.contains(pair))
				: action.equals("feedback_add") ? Map.of("result", "ok") : Map.of("username", name, "bio", user[0], "description", user[1]);
		reply(exchange, 200, new JSONObject(answer).toString().getBytes(UTF_8));
	}

	static void image(HttpExchange exchange) throws IOException {
		String name = new File(exchange.getRequestURI().getPath()).getName().replace(".jpg", "");
		boolean known = users.containsKey(name);
		reply(exchange, known ? 200 : 404, known ? Files.readAllBytes(Paths.get("stubs/" + name + ".jpg")) : new byte[0]);
	}
}
