/*
 * Stand-in for the game's online ranking server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the two XML commands RankScreen posts. "addscore" keeps each number's best
 * score and answers the top ten (<number>, <score>) and, last, the caller's <rank> and <score>;
 * "showNews" answers one item with <content>. The game reaches it through the JVM's HTTP proxy
 * settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so its fixed address is never
 * contacted. Start: java -cp target/classes RankServer PORT [news text]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RankServer implements HttpHandler {

    private final Map<String, Integer> bestScores = new HashMap<String, Integer>();
    private final String news;
    private HttpServer server;

    public RankServer(String news) {
        this.news = news;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        RankServer rank = new RankServer(args.length > 1 ? args[1] : "");
        rank.start(port);
        System.out.println("RankServer on 127.0.0.1:" + rank.port());
    }

    /** Listens on 127.0.0.1; port 0 picks a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(readAll(exchange.getRequestBody()), "UTF-8");
        byte[] reply = answer(request).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    synchronized String answer(String request) {
        String command = tag(request, "name");
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        if ("addscore".equals(command)) {
            String number = tag(request, "number");
            int score = Integer.parseInt(tag(request, "score"));
            Integer best = bestScores.get(number);
            if (best == null || score > best) bestScores.put(number, score);
            List<Map.Entry<String, Integer>> ranking = new ArrayList<Map.Entry<String, Integer>>(bestScores.entrySet());
            ranking.sort((a, b) -> b.getValue() - a.getValue());
            reply.append("<name>addscore</name>");
            int rank = 0;
            for (int i = 0; i < ranking.size(); i++) {
                Map.Entry<String, Integer> entry = ranking.get(i);
                if (i < 10) {
                    reply.append("<item><number>").append(entry.getKey()).append("</number><score>")
                            .append(entry.getValue()).append("</score></item>");
                }
                if (entry.getKey().equals(number)) rank = i + 1;
            }
            reply.append("<item><rank>").append(rank).append("</rank><score>")
                    .append(bestScores.get(number)).append("</score></item>");
        } else if ("showNews".equals(command)) {
            reply.append("<name>showNews</name><item><content>").append(news).append("</content></item>");
        } else {
            reply.append("<name>error</name>");
        }
        return reply.append("</response>").toString();
    }

    private static String tag(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        return start < 0 || end < start ? "" : xml.substring(start + name.length() + 2, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1;) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
