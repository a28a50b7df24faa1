// Stands in for the 360-style account server (login.oauth.example/v2/oauth.php) that
// LoginHelper's sign-in page, its notify verification and GlobalService's token refresh and
// account info go to; no such server can be had. A plain HTTP server on loopback. It also stands
// in for the Gamm login's servers (the token and the game info HttpDataHelper asks for).
package standin.login;

import static standin.StandInHttp.body;
import static standin.StandInHttp.query;
import static standin.StandInHttp.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.remote.RemoteSessionServerStandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /v2/oauth.php with service=
 * <ul>
 * <li>user_authentication (the sign-in page): a form; with user and password it checks them and
 * redirects to return_url?notify_id=..., or shows the page again with an error;</li>
 * <li>notify_verify&amp;notify_id=...: {"access_token":...,"refresh_token":...} of the user who
 * signed in (each notify id once), or {} for an unknown id;</li>
 * <li>refresh_token&amp;refresh_token=...: the same tokens again, or {};</li>
 * <li>user_info&amp;access_token=...: {"accid","name","sex","avatar","birthday"}, or {}.</li>
 * </ul>
 * A user's access token is the token the game server stand-in knows the user by.
 * <p>
 * The Gamm login: {@link #issueGammCode} gives the code the Gamm app hands back for a user.
 * The form posts below must carry the app's sign (the app's web server makes it,
 * RemoteSessionServerStandIn.gammSign), else {"code":40001}. POST /sns/oauth2/access_token
 * (code, each code once) and /sns/oauth2/new-access_token (refresh_token) answer
 * {"code":0,"data":{"access_token","refresh_token","openid"}}, or {"code":40029} for an unknown
 * code or token; POST /sns/inside/login-gameinfo (access_token, openid) answers
 * {"code":0,"data":{"account","gaToken"}}: the user's name and the token the game server knows.
 */
public class LoginServerStandIn {

    static class User {
        final String name;
        final String password;
        final String token;
        final int accId;

        User(String name, String password, String token, int accId) {
            this.name = name;
            this.password = password;
            this.token = token;
            this.accId = accId;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> notifies = new ConcurrentHashMap<>();
    /** Gamm codes, access tokens and refresh tokens given out */
    private final Map<String, User> gammCodes = new ConcurrentHashMap<>();
    private final Map<String, User> gammAccess = new ConcurrentHashMap<>();
    private final Map<String, User> gammRefresh = new ConcurrentHashMap<>();
    /** how many Gamm tokens were refreshed */
    public volatile int gammRefreshed;
    private HttpServer server;

    public void addUser(String name, String password, String token, int accId) {
        users.put(name, new User(name, password, token, accId));
    }

    /** Binds 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/oauth.php", this::handle);
        server.createContext("/sns/", this::gamm);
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
        String service = q.getOrDefault("service", "");
        switch (service) {
            case "user_authentication":
                signIn(exchange, q);
                break;
            case "notify_verify": {
                User u = notifies.remove(q.getOrDefault("notify_id", ""));
                send(exchange, 200, "application/json", u == null ? "{}" : tokens(u));
                break;
            }
            case "refresh_token": {
                User u = byToken(q.get("refresh_token"), true);
                send(exchange, 200, "application/json", u == null ? "{}" : tokens(u));
                break;
            }
            case "user_info": {
                User u = byToken(q.get("access_token"), false);
                send(exchange, 200, "application/json", u == null ? "{}"
                        : "{\"accid\":" + u.accId + ",\"name\":\"" + u.name + "\",\"sex\":1,\"avatar\":\"\",\"birthday\":\"2000-01-01\"}");
                break;
            }
            default:
                send(exchange, 404, "text/plain", "unknown service");
        }
    }

    private void signIn(HttpExchange exchange, Map<String, String> q) throws IOException {
        String name = q.get("user");
        String error = "";
        if (name != null) {
            User u = users.get(name);
            if (u != null && u.password.equals(q.get("password"))) {
                String notify = UUID.randomUUID().toString();
                notifies.put(notify, u);
                String returnUrl = q.getOrDefault("return_url", "");
                exchange.getResponseHeaders().add("Location",
                        returnUrl + (returnUrl.contains("?") ? "&" : "?") + "notify_id=" + notify);
                send(exchange, 302, "text/plain", "");
                log(name + " signed in");
                return;
            }
            error = "<p>帐号或密码错误</p>";
            log((name.isEmpty() ? "(empty)" : name) + ": wrong password");
        }
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("user") && !e.getKey().equals("password")) {
                hidden.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"")
                        .append(e.getValue().replace("\"", "&quot;")).append("\">");
            }
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>帐号登录</h3>" + error
                + "<form method=\"get\" action=\"/v2/oauth.php\">" + hidden
                + "<input name=\"user\" placeholder=\"帐号\"><input name=\"password\" type=\"password\" placeholder=\"密码\">"
                + "<button type=\"submit\">登录</button></form></body></html>");
    }

    /** The code the Gamm app hands back when the user lets it log in to this app. */
    public String issueGammCode(String name) {
        String code = UUID.randomUUID().toString();
        gammCodes.put(code, users.get(name));
        return code;
    }

    private void gamm(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(body(exchange));
        String given = q.remove("sign");
        if (given == null || !given.equals(RemoteSessionServerStandIn.gammSign(q))) {
            send(exchange, 200, "application/json", "{\"code\":40001,\"msg\":\"签名错误\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        User u;
        if (path.endsWith("/login-gameinfo")) {
            u = gammAccess.get(q.getOrDefault("access_token", ""));
            if (u != null && String.valueOf(u.accId).equals(q.get("openid"))) {
                send(exchange, 200, "application/json",
                        "{\"code\":0,\"data\":{\"account\":\"" + u.name + "\",\"gaToken\":\"" + u.token + "\"}}");
                return;
            }
        } else {
            boolean refresh = path.endsWith("/new-access_token");
            u = refresh ? gammRefresh.remove(q.getOrDefault("refresh_token", ""))
                    : gammCodes.remove(q.getOrDefault("code", ""));
            if (u != null) {
                gammRefreshed += refresh ? 1 : 0;
                String access = UUID.randomUUID().toString();
                String refreshToken = UUID.randomUUID().toString();
                gammAccess.put(access, u);
                gammRefresh.put(refreshToken, u);
                send(exchange, 200, "application/json", "{\"code\":0,\"data\":{\"access_token\":\"" + access
                        + "\",\"refresh_token\":\"" + refreshToken + "\",\"openid\":\"" + u.accId + "\"}}");
                log(u.name + (refresh ? " refreshed the Gamm token" : " logged in with Gamm"));
                return;
            }
        }
        log("Gamm " + path + ": unknown code or token");
        send(exchange, 200, "application/json", "{\"code\":40029,\"msg\":\"授权码无效\"}");
    }

    private User byToken(String token, boolean refresh) {
        if (token == null) {
            return null;
        }
        for (User u : users.values()) {
            if ((refresh ? "r-" + u.token : u.token).equals(token)) {
                return u;
            }
        }
        return null;
    }

    private static String tokens(User u) {
        return "{\"access_token\":\"" + u.token + "\",\"refresh_token\":\"r-" + u.token + "\"}";
    }

    private static void log(String text) {
        System.out.println("[login stand-in] " + text);
    }

    /**
     * java standin.login.LoginServerStandIn [--port N] [--user name:password:token:accid]...
     * Without --user, the game server stand-in's two users: alice (alice-pw, alice-token, 1001)
     * and bob (bob-pw, bob-token, 1002).
     */
    public static void main(String[] args) throws Exception {
        int port = 18090;
        LoginServerStandIn server = new LoginServerStandIn();
        boolean anyUser = false;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--user": {
                    String[] u = args[i + 1].split(":");
                    server.addUser(u[0], u[1], u[2], Integer.parseInt(u[3]));
                    anyUser = true;
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (!anyUser) {
            server.addUser("alice", "alice-pw", "alice-token", 1001);
            server.addUser("bob", "bob-pw", "bob-token", 1002);
        }
        log("listening on 127.0.0.1:" + server.start(port));
        Thread.currentThread().join();
    }
}
