/*
 * Stands in for the two servers of the cloud file SDK (com.galbevel.sdk), which can't be had here:
 * - the configuration server: an HTTP GET that answers {"servers":[{"ip":...,"port":...}]};
 * - the file server: the TCP upload protocol of com.galbevel.sdk.net.protocol (server time, verify,
 *   upload in chunks, answer with the file's URL), and downloads of stored files by that URL.
 * It also takes the error reports that GUploadErrorTool sends (point it here with
 * -Dgcloud.error.url). Plain JDK; binds 127.0.0.1 only; files are stored in a directory.
 *
 * Start: java -cp target/classes standin.gcloud.GCloudServer [httpPort] [uploadPort] [storeDir]
 */
package standin.gcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class GCloudServer {

    public static final String CONF_PATH = "/voiceWeb/getconf.php";
    public static final String FILES_PATH = "/files/";
    public static final String ERROR_PATH = "/error";

    // command numbers and sizes of com.galbevel.sdk.net.protocol
    private static final short REQ_TIME = 1, RTN_TIME = 2, REQ_VERIFY = 3, RTN_VERIFY = 4,
            REQ_UPLOAD = 5, RTN_UPLOAD = 6;
    private static final int EXT_SIZE = 16, CODE_SIZE = 33;
    private static final int MAX_FILE = 64 * 1024 * 1024;

    private final String host;
    private final File storeDir;
    private final HttpServer http;
    private final ServerSocket uploadSocket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger errorReports = new AtomicInteger();

    private GCloudServer(int httpPort, int uploadPort, File storeDir) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        this.host = loopback.getHostAddress();
        this.storeDir = storeDir;
        if (!storeDir.isDirectory() && !storeDir.mkdirs()) {
            throw new IOException("can't make " + storeDir);
        }
        uploadSocket = new ServerSocket(uploadPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext(CONF_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String json = "{\"servers\":[{\"ip\":\"" + host + "\",\"port\":"
                        + uploadSocket.getLocalPort() + "}]}";
                answer(ex, 200, json.getBytes(StandardCharsets.UTF_8));
            }
        });
        http.createContext(FILES_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring(FILES_PATH.length());
                File f = new File(GCloudServer.this.storeDir, name);
                if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
                    answer(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(ex, 200, Files.readAllBytes(f.toPath()));
                }
            }
        });
        http.createContext(ERROR_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                errorReports.incrementAndGet();
                System.err.println("error report: " + ex.getRequestURI().getRawQuery());
                answer(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        http.setExecutor(workers);
    }

    /** Starts both servers on 127.0.0.1 (port 0: any free port). */
    public static GCloudServer start(int httpPort, int uploadPort, File storeDir) throws IOException {
        final GCloudServer server = new GCloudServer(httpPort, uploadPort, storeDir);
        server.http.start();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLoop();
            }
        }, "gcloud-upload-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public String getConfUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + CONF_PATH;
    }

    public String getErrorUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + ERROR_PATH;
    }

    public int getUploadPort() {
        return uploadSocket.getLocalPort();
    }

    public int getErrorReports() {
        return errorReports.get();
    }

    /** Stores a file as an upload does and gives the URL it is downloaded from. */
    public String store(byte[] data, String ext) throws IOException {
        String clean = ext.replaceAll("[^A-Za-z0-9]", "");
        String name = "g" + System.currentTimeMillis() + "_" + nextId.getAndIncrement()
                + (clean.isEmpty() ? "" : "." + clean);
        Files.write(new File(storeDir, name).toPath(), data);
        return "http://" + host + ":" + http.getAddress().getPort() + FILES_PATH + name;
    }

    /** The stored bytes behind a URL this server gave, or null. */
    public byte[] stored(String url) throws IOException {
        String name = url.substring(url.lastIndexOf('/') + 1);
        File f = new File(storeDir, name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    public void stop() {
        http.stop(0);
        try {
            uploadSocket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private void acceptLoop() {
        while (!uploadSocket.isClosed()) {
            try {
                final Socket s = uploadSocket.accept();
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            serve(s);
                        } catch (IOException e) {
                            // the client went away or broke the protocol
                        } finally {
                            try {
                                s.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One upload: time, verify, chunks, answer with the URL. */
    private void serve(Socket s) throws IOException {
        s.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        long time = 0;
        String ext = null;
        int length = -1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (true) {
            byte[] head = new byte[6];
            try {
                in.readFully(head);
            } catch (EOFException e) {
                return;
            }
            ByteBuffer h = le(head);
            short cmd = h.getShort();
            int size = h.getInt();
            if (size < 0 || size > 0xffff) {
                return;
            }
            byte[] bodyBytes = new byte[size];
            in.readFully(bodyBytes);
            ByteBuffer body = le(bodyBytes);
            if (cmd == REQ_TIME) {
                time = System.currentTimeMillis() / 1000;
                send(out, RTN_TIME, le(new byte[12]).putInt(0).putLong(time));
            } else if (cmd == REQ_VERIFY && time != 0) {
                long uid = body.getLong();
                body.getInt(); // game id
                int zid = body.getInt();
                ext = chars(body, EXT_SIZE).replaceAll("[^A-Za-z0-9]", "");
                length = body.getInt();
                String code = chars(body, CODE_SIZE);
                long t = time / 30;
                boolean ok = length >= 0 && length <= MAX_FILE
                        && code.equals(md5("" + t + uid + zid + t));
                send(out, RTN_VERIFY, le(new byte[4]).putInt(ok ? 0 : 1));
                if (!ok) {
                    return;
                }
                if (length == 0) {
                    sendUrl(out, store(new byte[0], ext));
                    return;
                }
            } else if (cmd == REQ_UPLOAD && ext != null) {
                int n = body.getShort() & 0xffff;
                byte flag = body.get();
                byte[] chunk = new byte[n];
                body.get(chunk);
                data.write(chunk);
                if (data.size() > length) {
                    send(out, RTN_UPLOAD, le(new byte[6]).putInt(1).putShort((short) 0));
                    return;
                }
                if (flag == 2 || flag == 3) {
                    if (data.size() != length) {
                        send(out, RTN_UPLOAD, le(new byte[6]).putInt(1).putShort((short) 0));
                    } else {
                        sendUrl(out, store(data.toByteArray(), ext));
                    }
                    return;
                }
            } else {
                return;
            }
        }
    }

    private static void sendUrl(OutputStream out, String url) throws IOException {
        byte[] u = url.getBytes(StandardCharsets.UTF_8);
        send(out, RTN_UPLOAD, le(new byte[6 + u.length]).putInt(0).putShort((short) u.length).put(u));
    }

    private static void send(OutputStream out, short cmd, ByteBuffer body) throws IOException {
        byte[] b = body.array();
        ByteBuffer p = le(new byte[6 + b.length]).putShort(cmd).putInt(b.length).put(b);
        out.write(p.array());
        out.flush();
    }

    private static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A zero-ended fixed char array. */
    private static String chars(ByteBuffer b, int size) {
        byte[] raw = new byte[size];
        b.get(raw);
        int end = 0;
        while (end < size && raw[end] != 0) {
            end++;
        }
        return new String(raw, 0, end, StandardCharsets.ISO_8859_1);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int uploadPort = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
        File dir = new File(args.length > 2 ? args[2] : "target/gcloud-store");
        GCloudServer server = start(httpPort, uploadPort, dir);
        System.out.println("configuration: " + server.getConfUrl());
        System.out.println("file server:   " + server.host + ":" + server.getUploadPort());
        System.out.println("error reports: " + server.getErrorUrl());
        System.out.println("stored files:  " + dir.getAbsolutePath());
    }
}
