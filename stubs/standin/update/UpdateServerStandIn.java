// Stands in for the app's update server (updates.example) that AppUpdateHelper.getHttpVersion asks for
// the newest version; no such server can be had. It answers the version it is given and serves that
// version's install file. A plain HTTP server on loopback; the app is pointed at it by the system
// property debug.ztas.update (http://127.0.0.1:PORT).
package standin.update;

import static standin.StandInHttp.query;
import static standin.StandInHttp.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * GET /app/version/last?platform=Android: {"code":1,"msg":"","data":{"force","version_code",
 * "version_name","url","note"}}, url being this server's /app/download/NAME (NAME: the install file's
 * name); another platform {"code":0,"msg":..}. GET /app/download/NAME: the install file.
 */
public class UpdateServerStandIn {

    private static final String JSON = "application/json; charset=utf-8";

    private volatile int versionCode;
    private volatile String versionName;
    private volatile String note;
    private volatile File apk;
    private HttpServer server;

    /** The newest version: its code, name, what is new in it and its install file. */
    public void setVersion(int code, String name, String whatsNew, File installFile) {
        versionName = name;
        note = whatsNew;
        apk = installFile;
        versionCode = code;
    }

    /** Binds 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/version/last", this::handleVersion);
        server.createContext("/app/download/", this::handleDownload);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handleVersion(HttpExchange exchange) throws IOException {
        if (!"Android".equals(query(exchange.getRequestURI().getRawQuery()).get("platform"))) {
            send(exchange, 200, JSON, "{\"code\":0,\"msg\":\"未知平台\"}");
            return;
        }
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/app/download/" + apk.getName();
        log("version " + versionCode + " (" + versionName + ") at " + url);
        send(exchange, 200, JSON, "{\"code\":1,\"msg\":\"\",\"data\":{\"force\":0,\"version_code\":" + versionCode
                + ",\"version_name\":\"" + versionName + "\",\"url\":\"" + url + "\",\"note\":\"" + note + "\"}}");
    }

    private void handleDownload(HttpExchange exchange) throws IOException {
        File file = apk;
        if (file == null || !exchange.getRequestURI().getPath().equals("/app/download/" + file.getName()) || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        log("download " + file.getName());
        exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void log(String text) {
        System.out.println("[update stand-in] " + text);
    }

    /** java standin.update.UpdateServerStandIn --apk FILE [--port N] [--code N] [--name NAME] [--note TEXT] */
    public static void main(String[] args) throws Exception {
        int port = 18093;
        int code = 2;
        String name = "2.0";
        String whatsNew = "新版本";
        File file = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--code":
                    code = Integer.parseInt(args[i + 1]);
                    break;
                case "--name":
                    name = args[i + 1];
                    break;
                case "--note":
                    whatsNew = args[i + 1];
                    break;
                case "--apk":
                    file = new File(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("--apk FILE: the install file to serve");
        }
        UpdateServerStandIn server = new UpdateServerStandIn();
        server.setVersion(code, name, whatsNew, file);
        log("listening on 127.0.0.1:" + server.start(port));
        Thread.currentThread().join();
    }
}
