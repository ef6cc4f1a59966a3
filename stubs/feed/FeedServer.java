/*
 * Stand-in for the article feed at www.feed-source.example, which can't be reached here: a small
 * working replacement that serves getAllArticle.php from a file of posts, one JSON object a line,
 * PAGE_SIZE posts a page, as {"posts":[...]}. The app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 *
 * Run: java stubs/feed/FeedServer.java PORT FILE PAGE_SIZE
 */
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class FeedServer {
    private static final Pattern PAGENO = Pattern.compile("(?:^|&)pageno=(\\d+)");

    /** The query of each article request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FeedServer(int port, Path file, int pageSize) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            if (!"/getAllArticle.php".equals(uri.getPath())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            requests.add(uri.getQuery());
            Matcher pageno = PAGENO.matcher(String.valueOf(uri.getQuery()));
            int page = pageno.find() ? Integer.parseInt(pageno.group(1)) : 1;
            List<String> posts = Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                    .filter(line -> !line.trim().isEmpty()).collect(Collectors.toList());
            int from = Math.min((page - 1) * pageSize, posts.size());
            String json = "{\"posts\":[" + String.join(",", posts.subList(from, Math.min(from + pageSize, posts.size()))) + "]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new FeedServer(Integer.parseInt(args[0]), Paths.get(args[1]), Integer.parseInt(args[2]));
        System.out.println("Feed stand-in on 127.0.0.1:" + args[0]);
    }
}
