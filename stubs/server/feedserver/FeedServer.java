// Stand-in for the gallery's feed server (http://www.artspace.example/...), which can't be had:
// a small HTTP server on 127.0.0.1 that serves the files of a folder (the sample site in
// stubs/site) by request path. The app reaches it through the JVM's standard proxy settings,
// so the app's URLs stay as they are. See README.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {
	private final HttpServer server;

	/**
	 * Serves root on the given port of 127.0.0.1 (0 picks a free one).
	 */
	public FeedServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.getResponseHeaders().set("Content-Type",
							file.getName().endsWith(".xml") ? "text/xml" : "image/png");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Points the JVM's HTTP proxy at this server, so that every http:// request comes here.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}
}
