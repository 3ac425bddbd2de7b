// Stand-in for the stats server: records each report, counts them per app name, prints and answers the count.
package example.stats;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

public class StatsServer {
	public static final List<String> reports = new CopyOnWriteArrayList<>();
	private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/saveappcount.php", exchange -> {
			String[] query = exchange.getRequestURI().getQuery().split("[&=]", -1);
			String report = query[1] + " " + query[3];
			int count = counts.merge(query[1], 1, Integer::sum);
			reports.add(report);
			System.out.println(report + " " + count);
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(("" + count).getBytes());
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
	}
}
