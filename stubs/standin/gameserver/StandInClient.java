// Stands in for another user's app on the game servers (a second phone can't be had in a test):
// a bare client of the game server stand-in that logs in and sends and receives private chat.
package standin.gameserver;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Logs in like the library does (platform: version check, client IP, token login; gateway: its
 * login, then the character list) and then speaks private chat.
 */
public class StandInClient {

    private static final Charset GBK = Charset.forName("GBK");

    private final Link link;

    private StandInClient(Link link) {
        this.link = link;
    }

    private static Link connect(String host, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        socket.setSoTimeout(10000);
        return new Link(socket, false);
    }

    private static byte[] cmd(int param, int size) {
        byte[] body = new byte[6 + size];
        body[0] = 0x68;
        body[1] = (byte) param;
        return body;
    }

    private static byte[] readCmd(Link link, int cmd, int param) throws IOException {
        byte[] p;
        while ((p = link.read()) != null) {
            if ((p[4] & 0xFF) == 0x68 && p[5] == 3) {
                throw new IOException("login failed, reason " + p[10]);
            }
            if ((p[4] & 0xFF) == cmd && (p[5] & 0xFF) == param) {
                return p;
            }
        }
        throw new IOException("connection closed");
    }

    public static StandInClient login(String host, int port, String token, String account, String password) throws IOException {
        Link platform = connect(host, port);
        byte[] keyIp;
        byte[] success;
        try {
            platform.send(cmd(120, 8), false);
            platform.send(cmd(15, 0), false);
            keyIp = Arrays.copyOfRange(readCmd(platform, 0x68, 16), 10, 26);
            byte[] login = cmd(24, 4 + 128);
            byte[] t = token.getBytes(GBK);
            System.arraycopy(t, 0, login, 10, Math.min(t.length, 128));
            platform.send(login, false);
            success = readCmd(platform, 0x68, 4);
        } finally {
            platform.close();
        }
        int userId = Link.le(success, 10);
        int loginTempId = Link.le(success, 14);
        int end = 18;
        while (end < 34 && success[end] != 0) {
            end++;
        }
        String gatewayHost = new String(success, 18, end - 18, GBK);
        int gatewayPort = (success[34] & 0xFF) | ((success[35] & 0xFF) << 8);
        byte[] desKey = Arrays.copyOfRange(success, 36, 44);

        Link gateway = connect(gatewayHost, gatewayPort);
        gateway.send(cmd(120, 8), false);
        byte[] logon = cmd(5, 8 + 48 + 16);
        Link.putLe(logon, 6, loginTempId);
        Link.putLe(logon, 10, userId);
        byte[] name = account.getBytes(GBK);
        System.arraycopy(name, 0, logon, 14, Math.min(name.length, 48));
        System.arraycopy(GameServerStandIn.loginPassword(password, keyIp), 0, logon, 62, 16);
        gateway.send(logon, false);
        gateway.setDesKey(desKey);
        readCmd(gateway, 0xBC, 10);
        return new StandInClient(gateway);
    }

    public void sendChat(int toCharId, String text) throws IOException {
        sendChat(MobileAppInterface.ChatType.ChatType_Private, toCharId, text);
    }

    /** A text to a channel: the character's id for a private chat, the sept's for the sept. */
    public void sendChat(MobileAppInterface.ChatType type, int toId, String text) throws IOException {
        sendChat(type, MobileAppInterface.MsgType.MsgType_Text, toId, text);
    }

    /** A message of the type (a picture, voice or video carries its file's address as its text). */
    public void sendChat(MobileAppInterface.ChatType type, MobileAppInterface.MsgType msgType, int toId, String text)
            throws IOException {
        MobileAppInterface.ChatMsg msg = MobileAppInterface.ChatMsg.newBuilder()
                .setHead(MobileAppInterface.MsgHead.newBuilder().setToid(toId)
                        .setChattype(type).setMsgtype(msgType))
                .setBody(MobileAppInterface.MsgBody.newBuilder().setMsg(ByteString.copyFrom(text.getBytes(GBK)))
                        .setTimestamp(System.currentTimeMillis()).setSequenceid((int) System.currentTimeMillis()))
                .build();
        link.send(Link.protoBody(78, MobileAppInterface.AppChatSpeak.newBuilder().setMsg(msg).build().toByteArray()), true);
    }

    /** Asks the character to be a friend: MobileAppUserInfoReq { user = 1 { id = 1 } } (0xBC/13). */
    public void requestFriend(int charId) throws IOException {
        byte[] entry = MobileAppInterface.MobileAppUserEntry.newBuilder().setId(charId).build().toByteArray();
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bo);
        out.writeBytes(1, ByteString.copyFrom(entry));
        out.flush();
        link.send(Link.protoBody(13, bo.toByteArray()), true);
    }

    /** The next chat message that reaches this user (read times out after 10 s). */
    public MobileAppInterface.ChatMsg nextChat() throws IOException {
        byte[] p = readCmd(link, 0xBC, 79);
        int len = (p[10] & 0xFF) | ((p[11] & 0xFF) << 8);
        return MobileAppInterface.AppChatSpeak.parseFrom(Arrays.copyOfRange(p, 12, 12 + len)).getMsg();
    }

    public void close() {
        link.close();
    }
}
