/*
 * Stand-in for the game's level server, which is not part of this project. It serves the levels
 * stored as stubs/levels/<code>.json (read from the folder it is started in) at
 * GET /jan/getLevel.php?code=<code>, and answers 404 for a code it does not hold. The game reaches
 * it as its HTTP proxy, so requests whose target is the absolute URL are answered too.
 *
 * Run from the project root: java stubs/LevelServer.java [port]   (default 8765)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LevelServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/jan/getLevel.php", LevelServer::getLevel);
		server.start();
		System.out.println("LevelServer listening on 127.0.0.1:" + port);
	}

	static void getLevel(HttpExchange exchange) throws IOException {
		String code = null;
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("code=")) code = pair.substring(5);
		}
		Path level = code == null || !code.matches("[A-Za-z0-9_-]+") ? null : Paths.get("stubs", "levels", code + ".json");
		if (level == null || !Files.isRegularFile(level)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(level);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
