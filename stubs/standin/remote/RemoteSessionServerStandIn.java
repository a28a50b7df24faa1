// Stands in for the app's web server (zg.zt2zs.quadania.com), which can't be had: the remote-game
// session server (/oray/remote/session) that HttpDataHelper.getRemoteSessionInfo asks, with the
// connection code and the verification code a user enters, for the addresses and sessions of the
// remote-control host plug-in, and the feedback post (/app/feedback) of HttpDataHelper.commitFeedback,
// which it keeps, the sign of the Gamm login's requests (/app/gamm/sign) and the customer managers'
// customers (/app/custom/relationship, RequestHandler). A plain HTTP server on loopback; the app is pointed at it by the system property
// debug.ztas.remote (http://127.0.0.1:PORT).
package standin.remote;

import static standin.StandInHttp.body;
import static standin.StandInHttp.query;
import static standin.StandInHttp.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /oray/remote/session?code=...&amp;auth=...: for a known code and its verification code
 * {"code":1,"data":{"address","session","soundaddress","soundsession"}}, otherwise
 * {"code":0,"msg":"识别码或验证码错误"}. The addresses and sessions are plain names the
 * plug-in stand-in accepts: "desktop-CODE" for a computer, "phone-CODE" for a phone.
 * POST /app/feedback: the feedback (a JSON body) is kept and answered {"code":1,"msg":""}.
 * GET /app/gamm/sign?params: {"code":1,"data":sign}, the MD5 of the sorted parameters and the app's
 * Gamm secret, which the Gamm servers (standin.login) check.
 * GET /app/custom/relationship?user_id=..[&amp;md5=..]: {"code":1,"data":{"md5","id_list"}}, the ids of that
 * customer manager's customers and their md5, which the app keeps and sends back; the same md5 gets no data.
 */
public class RemoteSessionServerStandIn {

    /** the app's secret with the Gamm login, which its servers know too */
    private static final String GAMM_SECRET = "stand-in-gamm-secret";

    private final Map<String, String> auths = new ConcurrentHashMap<>();
    private final Map<String, String> kinds = new ConcurrentHashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, List<Long>> customers = new ConcurrentHashMap<>();
    private HttpServer server;

    /** A remote computer the user can reach with code and auth. */
    public void addMachine(String code, String auth) {
        auths.put(code, auth);
        kinds.put(code, "desktop");
    }

    /** A remote phone the user can reach with code and auth. */
    public void addPhone(String code, String auth) {
        auths.put(code, auth);
        kinds.put(code, "phone");
    }

    /** The customers (character ids) of the customer manager (his character id). */
    public void setCustomers(long manager, Long... ids) {
        customers.put(String.valueOf(manager), Arrays.asList(ids));
    }

    /** Binds 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oray/remote/session", this::handle);
        server.createContext("/app/feedback", this::handleFeedback);
        server.createContext("/app/gamm/sign", exchange -> send(exchange, 200, "application/json",
                "{\"code\":1,\"data\":\"" + gammSign(query(exchange.getRequestURI().getRawQuery())) + "\"}"));
        server.createContext("/app/custom/relationship", this::handleRelationship);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String code = q.getOrDefault("code", "");
        String body;
        if (!code.isEmpty() && q.getOrDefault("auth", "").equals(auths.get(code))) {
            String kind = kinds.get(code);
            body = "{\"code\":1,\"data\":{\"address\":\"" + kind + "-" + code + "\",\"session\":\"" + kind + "-session-" + code
                    + "\",\"soundaddress\":\"sound-" + code + "\",\"soundsession\":\"sound-session-" + code + "\"}}";
            log(code + ": session given");
        } else {
            body = "{\"code\":0,\"msg\":\"识别码或验证码错误\"}";
            log(code + ": refused");
        }
        send(exchange, 200, "application/json; charset=utf-8", body);
    }

    /** The feedback posts kept so far (their JSON bodies), oldest first. */
    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private void handleFeedback(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain; charset=utf-8", "");
            return;
        }
        String text = body(exchange);
        feedback.add(text);
        log("feedback kept: " + text);
        send(exchange, 200, "application/json; charset=utf-8", "{\"code\":1,\"msg\":\"\"}");
    }

    private void handleRelationship(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String ids = customers.getOrDefault(q.getOrDefault("user_id", ""), new ArrayList<>()).toString();
        String md5 = md5(ids);
        log(q.get("user_id") + ": customers " + ids);
        send(exchange, 200, "application/json; charset=utf-8", md5.equals(q.get("md5")) ? "{\"code\":1,\"msg\":\"\"}"
                : "{\"code\":1,\"data\":{\"md5\":\"" + md5 + "\",\"id_list\":" + ids + "}}");
    }

    /** MD5 (hex) of the parameters sorted by name, as "a=1&b=2" with the values URL-encoded, and the secret. */
    public static String gammSign(Map<String, String> params) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return md5(text + GAMM_SECRET);
    }

    private static String md5(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void log(String text) {
        System.out.println("[remote session stand-in] " + text);
    }

    /**
     * java standin.remote.RemoteSessionServerStandIn [--port N] [--machine code:auth]... [--phone code:auth]...
     * Without either, a computer 123456789 with verification code ab12 and a phone 987654321 with cd34.
     */
    public static void main(String[] args) throws Exception {
        int port = 18092;
        RemoteSessionServerStandIn server = new RemoteSessionServerStandIn();
        boolean any = false;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--machine": {
                    String[] m = args[i + 1].split(":");
                    server.addMachine(m[0], m[1]);
                    any = true;
                    break;
                }
                case "--phone": {
                    String[] m = args[i + 1].split(":");
                    server.addPhone(m[0], m[1]);
                    any = true;
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (!any) {
            server.addMachine("123456789", "ab12");
            server.addPhone("987654321", "cd34");
        }
        log("listening on 127.0.0.1:" + server.start(port));
        Thread.currentThread().join();
    }
}
