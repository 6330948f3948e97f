/*
 * Stand-in for the app's video API (Constants.API_URL, a PHP backend we lack), JDK only: answers
 * getExitDialog.php (all videos, the featured first), getForYouVideos.php?userid= (that user's) and
 * getTrendingVideos.php?offset=N (most viewed first, page N, [] past the end) from the data file.
 * Start: java stubs/ApiServer.java [port] [data file]; the app's JVM gets -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=port, so its requests come here as proxy requests.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

public class ApiServer {
    static final int PAGE_SIZE = 7;
    static final Logger LOG = Logger.getLogger(ApiServer.class.getName());

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/videos.tsv"));
    }

    /** Serves the data file on 127.0.0.1:port; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        final List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                videos.add(line.split("\t", 4));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            LOG.info(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            String query = "&" + exchange.getRequestURI().getQuery();
            List<String[]> answer = new ArrayList<>();
            if (path.endsWith("/getExitDialog.php")) {
                answer = videos;
            } else if (path.endsWith("/getForYouVideos.php")) {
                for (String[] video : videos) {
                    if (Arrays.asList(video[2].split(",")).contains(param(query, "userid"))) {
                        answer.add(video);
                    }
                }
            } else if (path.endsWith("/getTrendingVideos.php")) {
                answer.addAll(videos);
                answer.sort(Comparator.comparingLong((String[] video) -> -Long.parseLong(video[1])));
                int from = Math.min((Integer.parseInt(param(query, "offset")) - 1) * PAGE_SIZE, answer.size());
                answer = answer.subList(from, Math.min(from + PAGE_SIZE, answer.size()));
            }
            StringBuilder json = new StringBuilder();
            for (String[] video : answer) {
                json.append(json.length() > 0 ? "," : "").append("{\"name\":\"").append(video[3].replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"ytCode\":\"").append(video[0]).append("\",\"view\":").append(video[1]).append("}");
            }
            byte[] body = ("[" + json + "]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String param(String query, String name) {
        int start = query.indexOf("&" + name + "=");
        return start < 0 ? "" : query.substring(start + name.length() + 2).split("&")[0];
    }
}
