/*
 * Stand-in for the game's web server (storehistory.php and the question flag upload), on the JDK's
 * com.sun.net.httpserver: it accepts any form post, keeps and prints the path and decoded form of
 * each one, and answers 200 "OK". The app reaches it through R.string.server_path.
 * Run alone: java -cp target/classes gameserver.GameServer
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameServer {
	public static final int PORT = 8642;
	private static GameServer running;

	/** Each post as "path field=value&...", decoded, in the order received. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	private GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The server of this process, started on PORT at the first call. */
	public static synchronized GameServer start() throws IOException {
		if (running == null)
			running = new GameServer(PORT);
		return running;
	}

	/** Stops the server of this process; the next start() starts a new one. */
	public static synchronized void stop() {
		if (running != null)
			running.server.stop(0);
		running = null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String post = exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body, StandardCharsets.UTF_8);
		received.add(post);
		System.out.println("server got: " + post);
		byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("game server stand-in on 127.0.0.1:" + PORT);
	}
}
