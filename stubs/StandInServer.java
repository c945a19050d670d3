// STAND-IN: replaces the quote pages, the weather page and the news feeds that the game reads,
// which no machine here can reach. The game reaches it through the JVM's proxy settings
// (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so each request carries the whole URL and
// is answered by host and path. Prices, the weather and the headlines come from a data file
// (stubs/standin-data.txt), read anew on each request.
//
//   java -cp target/classes StandInServer [port] [data file]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/standin-data.txt");
		HttpServer server = start(port, data);
		System.out.println("StandInServer on port " + server.getAddress().getPort() + ", data " + data);
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, Path data) throws IOException {

		// DATA: "KEY=value" lines; each "headline=" line is one feed item
		Map<String, String> values = new HashMap<String, String>();
		List<String> headlines = new ArrayList<String>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			int equals = line.indexOf('=');
			if (line.startsWith("#") || equals < 0) {
				continue;
			}
			String key = line.substring(0, equals).trim();
			String value = line.substring(equals + 1).trim();
			if (key.equals("headline")) {
				headlines.add(value);
			}
			else {
				values.put(key, value);
			}
		}

		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String page;

		if (host.startsWith("finance.")) {
			// QUOTE: the price stands 72 + the symbol's length characters after "Last Trade:"
			String symbol = "";
			for (String param : uri.getQuery().split("&")) {
				if (param.startsWith("s=")) {
					symbol = param.substring(2);
				}
			}
			String price = values.get(symbol);
			if (price == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			page = "<html><head><title>" + symbol + "</title></head><body><table>\n"
				+ "<tr><th>Last Trade:</th><td class=\"last\"><big><b><span class=\"price\" id=\"last_"
				+ symbol.toLowerCase() + "\">" + price + "</span></b></big></td></tr>\n"
				+ "</table></body></html>\n";
		}
		else if (host.startsWith("weather.")) {
			// WEATHER: the game reads up to 260 lines and keeps the condition after the last <h3>
			page = "<html><head><title>New York</title></head><body>\n<h3>" + values.get("condition")
				+ "</h3>\n</body></html>\n";
		}
		else {
			// NEWS: an RSS 2.0 feed, one item a headline
			StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n");
			rss.append("<title>" + host + "</title><link>http://" + host + "/</link><description>News</description>\n");
			for (String headline : headlines) {
				rss.append("<item><title>" + headline.replace("&", "&amp;").replace("<", "&lt;") + "</title></item>\n");
			}
			page = rss.append("</channel></rss>\n").toString();
		}

		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream body = exchange.getResponseBody();
		body.write(bytes);
		body.close();
	}
}
