// Stands in for the game servers' side of the socket library's link (no such server can be had):
// the framing and the two ciphers of one connection, as the library's native ztas-encrypt-jni and
// ReadThread/WriteThread/UMessage use them.
package standin.gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One connection. A packet is [length u16 LE][0][flags][body], padded with zeros to a multiple
 * of 8, the length counting everything after the first 4 bytes; flags 0x40 means the body is
 * zlib-compressed. The whole packet is ciphered in 8-byte blocks: RC5 with the built-in key, or
 * the DES stream of the login key (each direction counts its blocks 1..31,0,...; a block is
 * ciphered when the key's third byte, sign-extended, shares a bit with the counter's top bits).
 */
public class Link {

    private static final byte[] RC5_KEY = {
            0x3a, 0x71, 0x0c, (byte) 0xe5, (byte) 0x94, 0x2b, (byte) 0xd8, 0x46,
            0x1f, (byte) 0xb0, 0x67, (byte) 0xc3, 0x5e, 0x09, (byte) 0xa2, (byte) 0x8d};
    private static final int[] RC5_S = rc5Setup();

    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final boolean serverRole;
    private byte[] desKey;
    private int desSendCount;
    private int desRecvCount;

    public Link(Socket socket, boolean serverRole) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = socket.getOutputStream();
        this.serverRole = serverRole;
    }

    public Socket socket() {
        return socket;
    }

    /** From now on the peer ciphers with this DES key (the gateway link). */
    public synchronized void setDesKey(byte[] key) {
        desKey = key;
        desSendCount = 0;
        desRecvCount = 0;
    }

    public byte[] desKey() {
        return desKey;
    }

    /**
     * Reads one packet and returns it from its first byte, deciphered and uncompressed; null at
     * the end of the stream.
     */
    public byte[] read() throws IOException {
        byte[] first = new byte[8];
        try {
            in.readFully(first);
        } catch (java.io.EOFException e) {
            return null;
        }
        // the library sends its login commands with RC5 and the rest with DES, while the side
        // that reads only knows the mode from what the first block looks like
        boolean des;
        byte[] head = rc5(first, true);
        if (!serverRole) {
            des = desKey != null;
        } else {
            des = desKey != null && !plausibleRc5Head(head);
        }
        if (des) {
            head = des(first, true);
        }
        int len = (head[0] & 0xFF) | ((head[1] & 0xFF) << 8);
        if ((len + 4) % 8 != 0 || len + 4 < 8) {
            throw new IOException("bad packet length " + len);
        }
        byte[] rest = new byte[len + 4 - 8];
        in.readFully(rest);
        byte[] plain = new byte[len + 4];
        System.arraycopy(head, 0, plain, 0, 8);
        System.arraycopy(des ? des(rest, true) : rc5(rest, true), 0, plain, 8, rest.length);
        if ((plain[3] & 0x40) != 0) {
            byte[] body = inflate(plain, 4, plain.length - 4);
            byte[] packet = new byte[4 + body.length];
            packet[0] = (byte) body.length;
            packet[1] = (byte) (body.length >> 8);
            System.arraycopy(body, 0, packet, 4, body.length);
            plain = packet;
        }
        return plain;
    }

    private static boolean plausibleRc5Head(byte[] h) {
        if (h[2] != 0) {
            return false;
        }
        if (h[3] == 0) {
            return (h[4] & 0xFF) == 0x68;
        }
        return (h[3] & 0xFF) == 0x40 && (h[4] & 0xFF) == 0x78;
    }

    /** Sends body (cmd, param, ...) as one packet: DES when a key is set, else RC5. */
    public void send(byte[] body) throws IOException {
        send(body, desKey != null);
    }

    public synchronized void send(byte[] body, boolean des) throws IOException {
        int total = (4 + body.length + 7) / 8 * 8;
        byte[] packet = new byte[total];
        int len = total - 4;
        packet[0] = (byte) len;
        packet[1] = (byte) (len >> 8);
        System.arraycopy(body, 0, packet, 4, body.length);
        out.write(des ? des(packet, false) : rc5(packet, false));
        out.flush();
    }

    /** Body of a protobuf packet: 0xBC, param, timestamp (4), length (2), then the message. */
    public static byte[] protoBody(int param, byte[] message) {
        byte[] body = new byte[8 + message.length];
        body[0] = (byte) 0xBC;
        body[1] = (byte) param;
        body[6] = (byte) message.length;
        body[7] = (byte) (message.length >> 8);
        System.arraycopy(message, 0, body, 8, message.length);
        return body;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static byte[] inflate(byte[] data, int off, int len) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data, off, len);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && inflater.needsInput()) {
                    break;
                }
                bo.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return bo.toByteArray();
    }

    private synchronized byte[] des(byte[] data, boolean decrypt) throws IOException {
        byte[] ret = data.clone();
        int mask = desKey[2];
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey, 0, 8, "DES"));
            for (int i = 0; i < ret.length; i += 8) {
                int count;
                if (decrypt) {
                    desRecvCount = desRecvCount + 1 >= 32 ? 0 : desRecvCount + 1;
                    count = desRecvCount;
                } else {
                    desSendCount = desSendCount + 1 >= 32 ? 0 : desSendCount + 1;
                    count = desSendCount;
                }
                if ((mask & (0x80000000 >> count)) != 0) {
                    byte[] block = cipher.doFinal(ret, i, 8);
                    System.arraycopy(block, 0, ret, i, 8);
                }
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        return ret;
    }

    private static int[] rc5Setup() {
        int rounds = 12, t = 2 * rounds + 2;
        int[] l = new int[4];
        for (int i = 15; i >= 0; i--) {
            l[i / 4] = (l[i / 4] << 8) + (RC5_KEY[i] & 0xFF);
        }
        int[] s = new int[t];
        s[0] = 0xB7E15163;
        for (int i = 1; i < t; i++) {
            s[i] = s[i - 1] + 0x9E3779B9;
        }
        int a = 0, b = 0, i = 0, j = 0;
        for (int k = 0; k < 3 * t; k++) {
            a = s[i] = Integer.rotateLeft(s[i] + a + b, 3);
            b = l[j] = Integer.rotateLeft(l[j] + a + b, a + b);
            i = (i + 1) % t;
            j = (j + 1) % 4;
        }
        return s;
    }

    static byte[] rc5(byte[] data, boolean decrypt) {
        byte[] ret = new byte[data.length];
        int[] s = RC5_S;
        for (int off = 0; off + 8 <= data.length; off += 8) {
            int a = le(data, off), b = le(data, off + 4);
            if (!decrypt) {
                a += s[0];
                b += s[1];
                for (int i = 1; i <= 12; i++) {
                    a = Integer.rotateLeft(a ^ b, b) + s[2 * i];
                    b = Integer.rotateLeft(b ^ a, a) + s[2 * i + 1];
                }
            } else {
                for (int i = 12; i >= 1; i--) {
                    b = Integer.rotateRight(b - s[2 * i + 1], a) ^ a;
                    a = Integer.rotateRight(a - s[2 * i], b) ^ b;
                }
                b -= s[1];
                a -= s[0];
            }
            putLe(ret, off, a);
            putLe(ret, off + 4, b);
        }
        return ret;
    }

    static int le(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
    }

    static void putLe(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
