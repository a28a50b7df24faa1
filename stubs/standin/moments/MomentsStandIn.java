// Stands in for the game's web server of the moments pages (URLList.URL_ZT2AS_MOMENTS, a fixed
// host) that the moments tab's WebFragment and the OriWebActivity it opens load; no such server
// can be had. A plain HTTP server on loopback; the app is pointed at it by the system property
// debug.ztas.moments (GlobalService.toMomentsServer).
package standin.moments;

import static standin.StandInHttp.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * GET /moments/ (the tab's page): a list of posts, each a link that asks the app's JS bridge
 * (window.zt2as) to open the post in a page of its own, zt2as.openWebUrl('.../moments/post/N');
 * GET /moments/post/N: the post. Anything else is 404.
 */
public class MomentsStandIn {

    private static final String HTML = "text/html; charset=utf-8";

    private HttpServer server;

    /** Binds 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/moments/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        log("GET " + path);
        if (path.equals("/moments/")) {
            StringBuilder page = new StringBuilder("<html><head><title>Moments</title></head><body><h1>Moments</h1>\n");
            for (int i = 1; i <= 2; i++) {
                page.append("<p><a href=\"javascript:zt2as.openWebUrl('").append(base).append("/moments/post/").append(i)
                        .append("')\">Post ").append(i).append("</a></p>\n");
            }
            send(exchange, 200, HTML, page.append("</body></html>\n").toString());
        } else if (path.matches("/moments/post/\\d+")) {
            String n = path.substring("/moments/post/".length());
            send(exchange, 200, HTML, "<html><head><title>Post " + n + "</title></head><body><p>Post " + n + "</p></body></html>\n");
        } else {
            send(exchange, 404, HTML, "<html><body>not found</body></html>\n");
        }
    }

    private static void log(String line) {
        System.out.println("[moments stand-in] " + line);
    }

    public static void main(String[] args) throws Exception {
        int port = 18091;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else {
                throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        log("listening on 127.0.0.1:" + new MomentsStandIn().start(port));
        Thread.currentThread().join();
    }
}
