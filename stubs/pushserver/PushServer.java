package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server that com.zenrofen.push posts to, which is not rebuilt. It listens
 * on loopback, answers each post with {"code":0}, and prints and keeps what it carried as
 * "path form".
 */
public class PushServer {
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public PushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String post = exchange.getRequestURI().getPath() + " " + URLDecoder.decode(form, StandardCharsets.UTF_8);
			received.add(post);
			System.out.println(post);
			byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new PushServer(Integer.parseInt(args[0]));
	}
}
