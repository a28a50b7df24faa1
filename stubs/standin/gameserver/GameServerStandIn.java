// Stands in for the game's platform and gateway servers, which can't be had: a plain server on
// loopback that speaks the socket library's framing, logs users in and answers the requests the
// library's jobs send.
package standin.gameserver;

import com.braredex.chat.socket.Protocol.DrinkInterface;
import com.braredex.chat.socket.Protocol.GiftInterface;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.RedBagProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One loopback port serves both roles. The platform: version check (0x68/120), client IP (0x68/15,
 * answered 104/16 with the 16-byte IP string the password is keyed with), login by token
 * (0x68/24) or by account and password (0x68/2; the SDK login's password is the token),
 * answered 104/4 with the gateway's address, port and DES key, or 104/3 with a reason. The
 * gateway: its login (0x68/5, the password or token checked against the platform's key)
 * answered with the account's characters (188/10) or 104/3 reason 4,
 * then character selection (0x18/3, answered 188/2 with the user's info), the sign-in gift list
 * (0xBC/90, answered 188/91), signing (0xBC/92, answered 188/93) and chat (0xBC/78, passed
 * to the addressed user, or a sept message to the sept's users, and echoed to the sender as 188/79), the new character's default country
 * (0xBC/48, answered 188/49) and character creation (0xBC/46, answered 188/47; a name already
 * taken is refused with ret 1), the gift bags (0xBC/101, answered 188/102) and claiming one
 * (0xBC/103, answered 188/104), the money for red bags (0xBC/113, answered 188/114), giving a
 * private red bag (0xBC/100, passed to the receiver as a red-bag chat message, 188/79) and opening
 * or looking at one (0xBC/105 and 106, answered 188/107), the teams near (0xBC/51, answered
 * 188/52: every other account's character leads one), joining one (0xBC/53, answered 188/54) and
 * the character's team (0xBC/55, answered 188/56), starting or stopping an auto task (0xBC/74,
 * answered with its state, 188/75) and the answers to the confirm boxes the test pushes (0xBC/68,
 * kept), the friend list (0xBC/7, answered 188/8), asking to be friends (0xBC/13, answered 188/14,
 * pushed to the asked as 188/15), the requests waiting (0xBC/16, answered 188/17) and answering
 * one (0xBC/18, answered 188/19). Other requests get no answer.
 *
 * Teams and tasks: leaving the team (0xBC/59, answered 188/60); joining or leaving pushes the
 * user info (188/87) with the team's id, its leader's character id. The auto tasks' settings
 * (0xBC/76, kept; 0xBC/77, answered 188/76) and the position (0xBC/138, answered 188/137). At
 * character selection the position, a new moments token (188/145), the drink status (188/133) and
 * the hero-post status (188/141) follow the user info; drinking a wine (0xBC/136) and using a hero
 * post (0xBC/143) answer their status and the bag's wines or hero posts (188/135, 140).
 *
 * The library tells the platform from the gateway by address, so the gateway's address that the
 * login answer hands out must be written differently from the platform's (by default the client
 * is pointed at "localhost" and the gateway is "127.0.0.1"; both are this port).
 */
public class GameServerStandIn {

    private static final Charset GBK = Charset.forName("GBK");
    private static final int GIFT_DAYS = 7;
    /** the country a new character is offered first */
    private static final int DEFAULT_COUNTRY = 9;
    private static final int GIFT_BAGS = 2;
    /** what every character starts with to give red bags from: silver (in wen) and points */
    private static final int MONEY = 100000;
    private static final int POINTS = 500;

    /** An account and its one character. */
    public static class User {
        final String name;
        final String password;
        final String token;
        final int accId;
        final int charId;
        final String charName;
        final int zone;
        int signDay;
        boolean signedToday;
        volatile Link link;
        /** the account's other characters, after the first */
        final List<User> more = new CopyOnWriteArrayList<>();
        /** the character whose team this one joined (0: none) */
        volatile int teamLeader;
        /** the answers given to confirm boxes, {type, answer} */
        final List<int[]> confirmAnswers = new CopyOnWriteArrayList<>();
        /** the gift bags (by type) already claimed */
        final List<Integer> giftsClaimed = new CopyOnWriteArrayList<>();
        /** the characters (by id) this one is friends with */
        final List<Integer> friends = new CopyOnWriteArrayList<>();
        /** the characters (by id) asking this one to be their friend, not yet answered */
        final List<Integer> friendRequests = new CopyOnWriteArrayList<>();
        /** the sept (family) the character is in: id (0: none) and name */
        volatile int septId;
        volatile String septName;
        /** the character's country (0: none), chosen at its creation or given by a test */
        volatile int country;
        /** the character's sex (1 male, 0 female: odd is male), chosen at its creation or given by a test */
        volatile int sex = 1;
        /** the character's level (a test sets it: some auto tasks open at 30) */
        volatile int level = 1;
        /** the token of the moments pages, given at each character login */
        volatile String momentsToken;
        /** the auto tasks' settings by type, {color, relive} */
        final Map<Integer, int[]> taskSettings = new ConcurrentHashMap<>();
        /** what the character has left to give red bags from: silver (in wen, 100 to a liang) and points */
        volatile int money = MONEY;
        volatile int points = POINTS;
        /** the characters (by id) this one follows */
        final List<Integer> follows = new CopyOnWriteArrayList<>();
        /** the teacher's gift the character drew last: its position (0: none) and when (seconds) */
        volatile int laoShiPos;
        volatile int laoShiTime;
        /** the wines and hero posts in the bag, {objid, count}, one fewer of each drunk or used */
        final int[][] wines = Arrays.stream(WINES).map(int[]::clone).toArray(int[][]::new);
        final int[][] heroPosts = Arrays.stream(HERO_POSTS).map(int[]::clone).toArray(int[][]::new);
        /** the wines drunk and the hero posts used; the last wine, whose effect lasts until drinkUntil (ms) */
        volatile int drinks;
        volatile int postsUsed;
        volatile int drinkObjid;
        volatile long drinkUntil;

        User(String name, String password, String token, int accId, int charId, String charName, int zone) {
            this.name = name;
            this.password = password;
            this.token = token;
            this.accId = accId;
            this.charId = charId;
            this.charName = charName;
            this.zone = zone;
        }
    }

    /** A red bag given, and who has opened which share of it. */
    static class RedBag {
        long id;
        User owner;
        RedBagProto.ReqGiveRedBag given;
        int left;
        int moneyLeft;
        int time;
        final List<RedBagProto.GrabbedPacketsInfo> grabbed = new ArrayList<>();
    }

    /** A platform login waiting for (or holding) its gateway connection. */
    static class Session {
        User user;
        byte[] keyIp;
        byte[] desKey;
    }

    private final String gatewayHost;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private final Map<Long, RedBag> redBags = new ConcurrentHashMap<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong uniqueId = new AtomicLong(1000);
    /** the last id given a relayed message: the clock's ms, each greater than the last (the app takes it as the server's time) */
    private final AtomicLong messageId = new AtomicLong();
    private ServerSocket serverSocket;
    private volatile boolean running;

    public GameServerStandIn(String gatewayHost) {
        this.gatewayHost = gatewayHost;
    }

    public void addUser(String name, String password, String token, int accId, int charId, String charName, int zone) {
        users.put(name, new User(name, password, token, accId, charId, charName, zone));
    }

    /** Puts the account's character in a sept, told in its user info (MobileAppUserInfo.sept = 7). */
    public void setSept(String name, int septId, String septName) {
        User user = users.get(name);
        user.septId = septId;
        user.septName = septName;
    }

    /** Gives the account's character a country, told in its user info (MobileAppUserInfo.countryid = 4). */
    public void setCountry(String name, int country) {
        users.get(name).country = country;
    }

    /** Gives the account's character a sex, told in its user entries (MobileAppUserEntry.sex = 3). */
    public void setSex(String name, int sex) {
        users.get(name).sex = sex;
    }

    /** Gives the account another character. */
    public void addCharacter(String name, int charId, String charName, int zone) {
        User user = users.get(name);
        user.more.add(new User(name, user.password, user.token, user.accId, charId, charName, zone));
    }

    /**
     * Pushes a confirm box (MobileAppConfirmBoxMsg { type = 1; msg = 2; time = 3 }, 188/67) to the
     * account's logged-in character.
     */
    public void sendConfirmBox(String name, int type, String msg) throws IOException {
        User user = users.get(name);
        Link link = user.link;
        if (link == null) {
            throw new IOException(name + " is not logged in");
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, type);
        out.writeBytes(2, ByteString.copyFrom(msg.getBytes(GBK)));
        out.writeInt64(3, System.currentTimeMillis() / 1000);
        out.flush();
        link.send(Link.protoBody(67, bo.toByteArray()));
    }

    /** Makes the two accounts' characters friends (each is in the other's friend list). */
    public void addFriends(String a, String b) {
        users.get(a).friends.add(users.get(b).charId);
        users.get(b).friends.add(users.get(a).charId);
    }

    /**
     * Pushes the game zone's state (188/108, no body) to the account's logged-in character, as
     * the zone does when it changes; the app asks again for its user info and friend list.
     */
    public void sendZoneState(String name) throws IOException {
        Link link = users.get(name).link;
        if (link == null) {
            throw new IOException(name + " is not logged in");
        }
        link.send(Link.protoBody(108, new byte[0]));
    }

    /** The account's answers to confirm boxes so far, each {type, answer}. */
    public List<int[]> confirmAnswers(String name) {
        return users.get(name).confirmAnswers;
    }

    /** Binds 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        running = true;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stand-in accept");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropConnections();
    }

    /** Closes every open connection in order, as the server ending its sessions would. */
    public void closeConnections() {
        for (Link link : links) {
            link.close();
        }
    }

    /** Resets every open connection, as a lost network would. */
    public void dropConnections() {
        for (Link link : links) {
            try {
                link.socket().setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            link.close();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                final Link link = new Link(socket, true);
                links.add(link);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(link);
                    }
                }, "stand-in link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    log("accept: " + e);
                }
            }
        }
    }

    private void serve(Link link) {
        User user = null;
        try {
            byte[] packet;
            while ((packet = link.read()) != null) {
                if (packet.length < 6) {
                    continue;
                }
                int cmd = packet[4] & 0xFF;
                int param = packet[5] & 0xFF;
                if (cmd == 0x68) {
                    User logged = onPlatformCmd(link, param, packet);
                    if (logged != null) {
                        user = logged;
                    }
                } else if (user != null && cmd == 0x18 && param == 3) {
                    onSelectUser(link, user, packet);
                } else if (user != null && cmd == 0xBC && packet.length >= 12) {
                    int len = (packet[10] & 0xFF) | ((packet[11] & 0xFF) << 8);
                    onProto(link, user, param, Arrays.copyOfRange(packet, 12, 12 + len));
                }
            }
        } catch (IOException e) {
            log("link closed: " + e.getMessage());
        } finally {
            links.remove(link);
            if (user != null && user.link == link) {
                user.link = null;
            }
            link.close();
        }
    }

    /** @return the user whose gateway login succeeded on this link */
    private User onPlatformCmd(Link link, int param, byte[] p) throws IOException {
        switch (param) {
            case 120:
                log("version check: " + Link.le(p, 14));
                return null;
            case 15: {
                byte[] body = new byte[6 + 16];
                body[0] = 0x68;
                body[1] = 16;
                byte[] ip = link.socket().getInetAddress().getHostAddress().getBytes(GBK);
                System.arraycopy(ip, 0, body, 6, Math.min(ip.length, 16));
                link.send(body);
                return null;
            }
            case 24: {
                String token = cString(p, 14, 128);
                User user = null;
                for (User u : users.values()) {
                    if (u.token.equals(token)) {
                        user = u;
                    }
                }
                platformLogin(link, user, user == null ? 2 : 0);
                return null;
            }
            case 2:
                passwordLogin(link, p);
                return null;
            case 5:
                return gatewayLogin(link, p);
            default:
                log("platform cmd " + param + " not answered");
                return null;
        }
    }

    /**
     * Login by account and password (0x68/2: name 48, password 16, game, zone, passpod 8, data1);
     * data1 2 (the SDK login) takes the account's token as its password.
     */
    private void passwordLogin(Link link, byte[] p) throws IOException {
        User user = users.get(cString(p, 10, 48));
        String secret = user == null ? null : Link.le(p, 86) == 2 ? user.token : user.password;
        boolean right = secret != null && Arrays.equals(Arrays.copyOfRange(p, 58, 74), loginPassword(secret, keyIp(link)));
        platformLogin(link, user, right ? 0 : 4);
    }

    private static byte[] keyIp(Link link) {
        byte[] key = new byte[16];
        byte[] ip = link.socket().getInetAddress().getHostAddress().getBytes(GBK);
        System.arraycopy(ip, 0, key, 0, Math.min(ip.length, 16));
        return key;
    }

    private void platformLogin(Link link, User user, int reason) throws IOException {
        if (reason != 0) {
            link.send(new byte[]{0x68, 3, 0, 0, 0, 0, (byte) reason});
            return;
        }
        Session session = new Session();
        session.user = user;
        session.keyIp = keyIp(link);
        session.desKey = new byte[8];
        random.nextBytes(session.desKey);
        session.desKey[2] |= (byte) 0x80;
        int loginTempId;
        do {
            loginTempId = random.nextInt(Integer.MAX_VALUE - 1) + 1;
        } while (sessions.containsKey(loginTempId));
        sessions.put(loginTempId, session);

        byte[] body = new byte[6 + 4 + 4 + 16 + 2 + 8 + 4];
        body[0] = 0x68;
        body[1] = 4;
        Link.putLe(body, 6, user.accId);
        Link.putLe(body, 10, loginTempId);
        byte[] host = gatewayHost.getBytes(GBK);
        System.arraycopy(host, 0, body, 14, Math.min(host.length, 15));
        int port = link.socket().getLocalPort();
        body[30] = (byte) port;
        body[31] = (byte) (port >> 8);
        System.arraycopy(session.desKey, 0, body, 32, 8);
        link.send(body);
        log(user.name + " logged in on the platform");
    }

    private User gatewayLogin(Link link, byte[] p) throws IOException {
        int loginTempId = Link.le(p, 10);
        Session session = sessions.get(loginTempId);
        if (session == null) {
            log("gateway login with an unknown login id");
            link.close();
            return null;
        }
        link.setDesKey(session.desKey);
        User user = session.user;
        String name = cString(p, 18, 48);
        byte[] password = Arrays.copyOfRange(p, 66, 82);
        if (!name.isEmpty() && (!name.equals(user.name) || !Arrays.equals(password, loginPassword(user.password, session.keyIp))
                && !Arrays.equals(password, loginPassword(user.token, session.keyIp)))) {
            link.send(new byte[]{0x68, 3, 0, 0, 0, 0, 4});
            log(user.name + ": wrong password at the gateway");
            return null;
        }
        user.link = link;
        // MobileAppAccountCharbaseListRsp { accid = 1; repeated Charbase charbase_list = 2 }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, user.accId);
        out.writeBytes(2, ByteString.copyFrom(charbase(user)));
        for (User other : user.more) {
            out.writeBytes(2, ByteString.copyFrom(charbase(other)));
        }
        out.flush();
        link.send(Link.protoBody(10, bo.toByteArray()));
        log(user.name + " logged in at the gateway");
        return user;
    }

    /** Charbase { entry = 1; zoneid = 2; level = 3; zonename = 4 } */
    private byte[] charbase(User user) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeBytes(1, ByteString.copyFrom(userEntry(user)));
        out.writeInt32(2, user.zone);
        out.writeInt32(3, user.level);
        out.writeBytes(4, ByteString.copyFrom(("zone " + user.zone).getBytes(GBK)));
        out.flush();
        return bo.toByteArray();
    }

    /** MobileAppUserEntry { id = 1; name = 2; sex = 3; online = 4; zoneid = 5 }: online while its account is connected */
    private byte[] userEntry(User user) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, user.charId);
        out.writeBytes(2, ByteString.copyFrom(user.charName.getBytes(GBK)));
        out.writeInt32(3, user.sex);
        out.writeInt32(4, users.get(user.name).link != null ? 1 : 0);
        out.writeInt32(5, user.zone);
        out.flush();
        return bo.toByteArray();
    }

    /** MobileAppSeptEntry { id = 1; name = 2 } */
    private static byte[] septEntry(User user) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, user.septId);
        out.writeBytes(2, ByteString.copyFrom(user.septName.getBytes(GBK)));
        out.flush();
        return bo.toByteArray();
    }

    private MobileAppInterface.MobileAppUserEntry protoEntry(User user) throws IOException {
        return MobileAppInterface.MobileAppUserEntry.parseFrom(userEntry(user));
    }

    private void onSelectUser(Link link, User user, byte[] p) throws IOException {
        int charNo = Link.le(p, 10);
        for (User other : user.more) {
            if (other.charId == charNo) {
                user = other;
            }
        }
        if (charNo != user.charId) {
            log(user.name + " selected an unknown character " + charNo);
            return;
        }
        sendUserInfo(link, user, 2);
        sendPosition(link, user);
        sendMomentsToken(link, user);
        sendDrinkStatus(link, user);
        sendHeroPostStatus(link, user);
    }

    private void onProto(Link link, User user, int param, byte[] message) throws IOException {
        switch (param) {
            case 90: {
                MobileAppInterface.AppSignListRsp.Builder rsp = MobileAppInterface.AppSignListRsp.newBuilder();
                for (int day = 1; day <= GIFT_DAYS; day++) {
                    rsp.addItems(MobileAppInterface.AppSignListRsp.Item.newBuilder().setDay(day)
                            .setObjName(ByteString.copyFrom(("gift " + day).getBytes(GBK))).setObjNum(day));
                }
                synchronized (user) {
                    rsp.setSignDay(user.signDay).setIsSigned(user.signedToday ? 1 : 0);
                }
                link.send(Link.protoBody(91, rsp.build().toByteArray()));
                break;
            }
            case 92: {
                int ret;
                int day;
                synchronized (user) {
                    ret = user.signedToday ? 1 : 0;
                    if (!user.signedToday) {
                        user.signedToday = true;
                        user.signDay = user.signDay % GIFT_DAYS + 1;
                    }
                    day = user.signDay;
                }
                link.send(Link.protoBody(93, MobileAppInterface.AppSignRsp.newBuilder().setRet(ret).setDay(day).build().toByteArray()));
                break;
            }
            case 78:
                onChat(user, MobileAppInterface.AppChatSpeak.parseFrom(message));
                break;
            case 3:
                onSeptMembers(link, message);
                break;
            case 96:
                onFollow(link, user, MobileAppInterface.ReqFollowUser.parseFrom(message).getCharid(), true);
                break;
            case 98:
                onFollow(link, user, MobileAppInterface.QuitFollowUser.parseFrom(message).getCharid(), false);
                break;
            case 134:
                // the wines in the bag: MobileAppDrinkWineInfoMsg (135)
                link.send(Link.protoBody(135, DrinkInterface.MobileAppDrinkWineInfoMsg.newBuilder()
                        .addAllObjs(bagItems(user.wines, "wine")).build().toByteArray()));
                break;
            case 139:
                // the hero posts in the bag: MobileAppYXTInfoMsg (140)
                link.send(Link.protoBody(140, DrinkInterface.MobileAppYXTInfoMsg.newBuilder()
                        .addAllObjs(bagItems(user.heroPosts, "hero post")).build().toByteArray()));
                break;
            case 136: {
                // drinking a wine (MobileAppDrinkWineReq): one fewer in the bag, its effect starts;
                // answered with the drink status (133) and the wines (135)
                int objid = DrinkInterface.MobileAppDrinkWineReq.parseFrom(message).getObjid();
                synchronized (user) {
                    if (take(user.wines, objid, user.drinks, MAX_DRINKS)) {
                        user.drinks++;
                        user.drinkObjid = objid;
                        user.drinkUntil = System.currentTimeMillis() + DRINK_SECONDS * 1000L;
                    }
                }
                sendDrinkStatus(link, user);
                onProto(link, user, 134, message);
                break;
            }
            case 143:
                // using a hero post (MobileAppUseObjReq): one fewer in the bag, one more used;
                // answered with the hero-post status (141) and the hero posts (140)
                synchronized (user) {
                    if (take(user.heroPosts, DrinkInterface.MobileAppUseObjReq.parseFrom(message).getObjid(), user.postsUsed, MAX_HERO_POSTS)) {
                        user.postsUsed++;
                    }
                }
                sendHeroPostStatus(link, user);
                onProto(link, user, 139, message);
                break;
            case 94:
                onGoHome(link, user, MobileAppInterface.AppGoHomeReq.parseFrom(message).getType());
                break;
            case 127:
                onLaoShiInfo(link, user);
                break;
            case 128:
                onLaoShiDraw(link, user);
                break;
            case 109:
                onRedBagRecords(link, user, RedBagProto.ReqRedBagRecords.parseFrom(message).getType());
                break;
            case 7:
                onFriendList(link, user);
                break;
            case 88: {
                // the users' info: AppUsersInfoReq { charids }, answered AppUsersInfoRsp (188/89) with the known ones
                MobileAppInterface.AppUsersInfoRsp.Builder rsp = MobileAppInterface.AppUsersInfoRsp.newBuilder();
                for (int id : MobileAppInterface.AppUsersInfoReq.parseFrom(message).getCharidsList()) {
                    User u = byCharId(id);
                    if (u != null) {
                        rsp.addUsers(MobileAppInterface.MobileAppUserEntry.parseFrom(userEntry(u)));
                    }
                }
                link.send(Link.protoBody(89, rsp.build().toByteArray()));
                break;
            }
            case 13:
                onAddFriend(link, user, message);
                break;
            case 16:
                onAddFriendList(link, user);
                break;
            case 18:
                onAddFriendAnswer(link, user, message);
                break;
            case 46:
                onCreateChar(link, user, message);
                break;
            case 51:
                onNearTeams(link, user);
                break;
            case 68: {
                // MobileAppAnsConfirmBoxReq { type = 1; answer = 2 }: kept, not answered
                Object[] f = fields(message);
                user.confirmAnswers.add(new int[]{f[1] == null ? 0 : (int) f[1], f[2] == null ? 0 : (int) f[2]});
                break;
            }
            case 74: {
                // MobileAppAutoDoTaskReq { type = 1; op = 2 }, answered with the task's state
                // MobileAppAutoDoTaskStatus { type = 1; status = 2; map = 3 } (188/75): op 1 starts it
                Object[] f = fields(message);
                int type = f[1] == null ? 0 : (int) f[1];
                int op = f[2] == null ? 0 : (int) f[2];
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bo);
                out.writeInt32(1, type);
                out.writeInt32(2, op == 1 ? 1 : 0);
                out.writeBytes(3, ByteString.copyFrom(("zone " + user.zone).getBytes(GBK)));
                out.flush();
                link.send(Link.protoBody(75, bo.toByteArray()));
                break;
            }
            case 53: {
                // MobileAppJoinTeamReq { leader = 1; type = 2; answer = 3 }, answered
                // MobileAppJoinTeamRsp { ret = 1; leader = 2; answer = 3 }: joined at once
                Object[] f = fields(message);
                byte[] leader = f[1] == null ? new byte[0] : (byte[]) f[1];
                user.teamLeader = (int) fields(leader)[1];
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bo);
                out.writeInt32(1, 0);
                out.writeBytes(2, ByteString.copyFrom(leader));
                out.writeInt32(3, f[3] == null ? 0 : (int) f[3]);
                out.flush();
                link.send(Link.protoBody(54, bo.toByteArray()));
                onMyTeam(link, user);
                sendUserInfo(link, user, 87);
                log(user.name + " joined the team of " + user.teamLeader);
                break;
            }
            case 55:
                onMyTeam(link, user);
                break;
            case 113:
                // the money a red bag can be paid from: RspQueryMoney (114)
                link.send(Link.protoBody(114, RedBagProto.RspQueryMoney.newBuilder().setMoney(user.money).setZt2Point(user.points).build().toByteArray()));
                break;
            case 100:
                onGiveRedBag(user, RedBagProto.ReqGiveRedBag.parseFrom(message));
                break;
            case 105:
                onRedBag(link, user, RedBagProto.ReqGrabRedBag.parseFrom(message).getUniqueid(), true);
                break;
            case 106:
                onRedBag(link, user, RedBagProto.ReqQueryRedBag.parseFrom(message).getUniqueid(), false);
                break;
            case 101: {
                // the gift bags: AppGiftBagListRsp (102)
                GiftInterface.AppGiftBagListRsp.Builder rsp = GiftInterface.AppGiftBagListRsp.newBuilder();
                for (int type = 1; type <= GIFT_BAGS; type++) {
                    rsp.addItems(GiftInterface.AppGiftBagListRsp.Item.newBuilder().setType(type)
                            .setObjName(ByteString.copyFrom(("gift bag " + type).getBytes(GBK)))
                            .setHasGet(user.giftsClaimed.contains(type) ? 1 : 0));
                }
                link.send(Link.protoBody(102, rsp.build().toByteArray()));
                break;
            }
            case 103: {
                // claiming one: AppGiftbagGetRsp (104), ret 1 when it was claimed before
                int type = GiftInterface.AppGiftbagGetReq.parseFrom(message).getType();
                int ret;
                synchronized (user) {
                    ret = user.giftsClaimed.contains(type) ? 1 : 0;
                    if (ret == 0) {
                        user.giftsClaimed.add(type);
                    }
                }
                link.send(Link.protoBody(104, GiftInterface.AppGiftbagGetRsp.newBuilder().setRet(ret).setType(type).build().toByteArray()));
                break;
            }
            case 48: {
                // MobileAppCreateCharDefaultCountryIDReq { zoneid = 1 }, answered { zoneid = 1; countryid = 2 }
                int zone = (int) fields(message)[1];
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bo);
                out.writeInt32(1, zone);
                out.writeInt32(2, DEFAULT_COUNTRY);
                out.flush();
                link.send(Link.protoBody(49, bo.toByteArray()));
                break;
            }
            case 59:
                onLeaveTeam(link, user);
                break;
            case 35:
                onUserInfo(link, message);
                break;
            case 76:
                onSetTask(user, message);
                break;
            case 77:
                onTaskSettings(link, user, message);
                break;
            case 138:
                sendPosition(link, user);
                break;
            default:
                log("request 0xBC/" + param + " not answered");
                break;
        }
    }

    /**
     * MobileAppCreateCharReq { sex = 1; countryid = 2; name = 3; zoneid = 4 }, answered
     * { ret = 1; sex = 2; countryid = 3; name = 4; charid = 5; zoneid = 6 }: ret 1 when a character
     * already has the name.
     */
    private void onCreateChar(Link link, User user, byte[] message) throws IOException {
        Object[] f = fields(message);
        byte[] name = f[3] == null ? new byte[0] : (byte[]) f[3];
        String charName = new String(name, GBK);
        int zone = f[4] == null ? 0 : (int) f[4];
        int ret = 0;
        int charId = 0;
        synchronized (users) {
            for (User u : users.values()) {
                if (u.charName.equals(charName)) {
                    ret = 1;
                }
                for (User other : u.more) {
                    if (other.charName.equals(charName)) {
                        ret = 1;
                    }
                }
            }
            if (ret == 0) {
                charId = (int) uniqueId.incrementAndGet();
                User created = new User(user.name, user.password, user.token, user.accId, charId, charName, zone);
                created.country = f[2] == null ? 0 : (int) f[2];
                created.sex = f[1] == null ? 0 : (int) f[1];
                user.more.add(created);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, ret);
        out.writeInt32(2, f[1] == null ? 0 : (int) f[1]);
        out.writeInt32(3, f[2] == null ? 0 : (int) f[2]);
        out.writeBytes(4, ByteString.copyFrom(name));
        out.writeInt32(5, charId);
        out.writeInt32(6, zone);
        out.flush();
        link.send(Link.protoBody(47, bo.toByteArray()));
        log(user.name + " create character " + charName + ": ret " + ret);
    }

    /** The characters whose teams are near: every other account's character leads one. */
    private void onNearTeams(Link link, User user) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        for (User u : users.values()) {
            if (u != user && u.accId != user.accId) {
                out.writeBytes(1, ByteString.copyFrom(teamInfo(u)));
            }
        }
        out.flush();
        link.send(Link.protoBody(52, bo.toByteArray()));
    }

    /** MobileAppMyTeamRsp { team = 1; follow = 2 }: empty when the character is in no team. */
    private void onMyTeam(Link link, User user) throws IOException {
        User leader = null;
        for (User u : users.values()) {
            if (u.charId == user.teamLeader) {
                leader = u;
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if (leader != null) {
            CodedOutputStream out = CodedOutputStream.newInstance(bo);
            out.writeBytes(1, ByteString.copyFrom(teamInfo(leader)));
            out.writeInt32(2, 0);
            out.flush();
        }
        link.send(Link.protoBody(56, bo.toByteArray()));
    }

    /** Sets the level of the account's character, told in its user info and role list. */
    public void setLevel(String name, int level) {
        users.get(name).level = level;
    }

    /**
     * Pushes an invitation to the team of the inviter's character (MobileAppInviteJoinTeam
     * { inviter = 1 }, 188/66) to the account's logged-in character; accepting it joins that team.
     */
    public void sendTeamInvite(String name, String inviter) throws IOException {
        Link link = users.get(name).link;
        if (link == null) {
            throw new IOException(name + " is not logged in");
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeBytes(1, ByteString.copyFrom(userEntry(users.get(inviter))));
        out.flush();
        link.send(Link.protoBody(66, bo.toByteArray()));
    }

    /** The moments token the account's character was given at its last login. */
    public String momentsToken(String name) {
        return users.get(name).momentsToken;
    }

    /**
     * Leaving the team: MobileAppLeaveTeamRsp { ret = 1 } (188/60), then the user info without
     * the team (188/87).
     */
    private void onLeaveTeam(Link link, User user) throws IOException {
        int ret = user.teamLeader == 0 ? 1 : 0;
        user.teamLeader = 0;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, ret);
        out.flush();
        link.send(Link.protoBody(60, bo.toByteArray()));
        sendUserInfo(link, user, 87);
        log(user.name + " left the team");
    }

    /**
     * MobileAppUserInfoReq { MobileAppUserEntry user = 1 }: answered with that character's user info
     * (188/2, as at selection); an unknown character gets no answer.
     */
    private void onUserInfo(Link link, byte[] message) throws IOException {
        Object[] f = fields(message);
        Object id = f[1] == null ? null : fields((byte[]) f[1])[1];
        User c = id == null ? null : byCharId((int) id);
        if (c != null) {
            sendUserInfo(link, c, 2);
        } else {
            log("user info of an unknown character " + id);
        }
    }

    /**
     * MobileAppUserInfoRsp { MobileAppUserInfo user = 1 }, MobileAppUserInfo { entry = 1; sept = 7;
     * level = 8; accid = 9; teamid = 10 }: answered at selection (188/2), pushed when it changes
     * (188/87). A team's id is its leader's character id.
     */
    private void sendUserInfo(Link link, User user, int param) throws IOException {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(info);
        out.writeBytes(1, ByteString.copyFrom(userEntry(user)));
        // countryid = 4
        out.writeInt32(4, user.country);
        if (user.septId != 0) {
            out.writeBytes(7, ByteString.copyFrom(septEntry(user)));
        }
        out.writeInt32(8, user.level);
        out.writeInt32(9, user.accId);
        out.writeInt32(10, user.teamLeader);
        out.flush();
        ByteArrayOutputStream rsp = new ByteArrayOutputStream();
        out = CodedOutputStream.newInstance(rsp);
        out.writeBytes(1, ByteString.copyFrom(info.toByteArray()));
        out.flush();
        link.send(Link.protoBody(param, rsp.toByteArray()));
    }

    /** The character's position, the map of its zone (the auto tasks' map): MobileAppMyPositionMsg (188/137). */
    private void sendPosition(Link link, User user) throws IOException {
        link.send(Link.protoBody(137, DrinkInterface.MobileAppMyPositionMsg.newBuilder()
                .setMapName(ByteString.copyFrom(("zone " + user.zone).getBytes(GBK))).build().toByteArray()));
    }

    /** A new token of the moments pages for the logged-in character: MobileAppTokenMsg (188/145). */
    private void sendMomentsToken(Link link, User user) throws IOException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        users.get(user.name).momentsToken = token.toString();
        link.send(Link.protoBody(145, MobileAppInterface.MobileAppTokenMsg.newBuilder()
                .setToken(ByteString.copyFrom(token.toString().getBytes(GBK))).build().toByteArray()));
    }

    /** MobileAppSetAutoDoTask { type = 1; color = 2; relive = 3 }: kept, not answered. */
    private void onSetTask(User user, byte[] message) throws IOException {
        Object[] f = fields(message);
        user.taskSettings.put(f[1] == null ? 0 : (int) f[1],
                new int[]{f[2] == null ? 0 : (int) f[2], f[3] == null ? 0 : (int) f[3]});
    }

    /** MobileAppAutoDoTaskSettingReq { type = 1 }, answered with the settings kept (188/76), none set: 0 and 0. */
    private void onTaskSettings(Link link, User user, byte[] message) throws IOException {
        Object[] f = fields(message);
        int type = f[1] == null ? 0 : (int) f[1];
        int[] set = user.taskSettings.get(type);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, type);
        out.writeInt32(2, set == null ? 0 : set[0]);
        out.writeInt32(3, set == null ? 0 : set[1]);
        out.flush();
        link.send(Link.protoBody(76, bo.toByteArray()));
    }

    /** MobileAppTeamInfo { leader = 1; repeated members = 2 }: its leader and the characters who joined it. */
    private byte[] teamInfo(User leader) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeBytes(1, ByteString.copyFrom(userEntry(leader)));
        for (User u : users.values()) {
            if (u.teamLeader == leader.charId) {
                out.writeBytes(2, ByteString.copyFrom(userEntry(u)));
            }
        }
        out.flush();
        return bo.toByteArray();
    }

    /**
     * A private red bag: kept, and handed to its receiver (and echoed to the giver) as a red-bag
     * chat message (188/79) carrying its id.
     */
    private void onGiveRedBag(User from, RedBagProto.ReqGiveRedBag given) throws IOException {
        if (!pay(from, given)) {
            log(from.name + " has not enough to give a red bag of " + given.getPacketmoney());
            return;
        }
        RedBag bag = new RedBag();
        bag.id = uniqueId.incrementAndGet();
        bag.owner = from;
        bag.given = given;
        bag.left = Math.max(1, given.getPacketcount());
        bag.moneyLeft = given.getPacketmoney();
        bag.time = (int) (System.currentTimeMillis() / 1000);
        redBags.put(bag.id, bag);
        User to = null;
        for (User u : users.values()) {
            if (u.charId == given.getToid()) {
                to = u;
            }
        }
        MobileAppInterface.MsgHead.Builder head = MobileAppInterface.MsgHead.newBuilder().setFromuser(protoEntry(from))
                .setToid(given.getToid()).setChattype(MobileAppInterface.ChatType.ChatType_Private)
                .setMsgtype(MobileAppInterface.MsgType.MsgType_RedBag).setUniqueid(nextMessageId());
        if (to != null) {
            head.setTouser(protoEntry(to));
        }
        MobileAppInterface.MsgBody body = MobileAppInterface.MsgBody.newBuilder().setMsg(given.getBlesswords())
                .setTimestamp(System.currentTimeMillis() / 1000).setRedbagid(bag.id).build();
        byte[] out = MobileAppInterface.AppChatSpeak.newBuilder()
                .setMsg(MobileAppInterface.ChatMsg.newBuilder().setHead(head).setBody(body)).build().toByteArray();
        Link toLink = to == null ? null : to.link;
        if (toLink != null) {
            toLink.send(Link.protoBody(79, out));
        }
        Link fromLink = from.link;
        if (fromLink != null && fromLink != toLink) {
            fromLink.send(Link.protoBody(79, out));
        }
        log(from.name + " gave red bag " + bag.id + " to " + given.getToid());
    }

    /** Opening (grab) or looking at (query) a red bag: RspRedBagInfo (107). */
    private void onRedBag(Link link, User user, long id, boolean grab) throws IOException {
        RedBag bag = redBags.get(id);
        if (bag == null) {
            log("unknown red bag " + id);
            return;
        }
        RedBagProto.RspRedBagInfo.Builder rsp;
        synchronized (bag) {
            boolean had = false;
            for (RedBagProto.GrabbedPacketsInfo g : bag.grabbed) {
                had |= g.getCharid() == user.charId;
            }
            if (grab && !had && bag.left > 0) {
                int share = bag.left == 1 ? bag.moneyLeft : bag.moneyLeft / bag.left;
                bag.left--;
                bag.moneyLeft -= share;
                bag.grabbed.add(RedBagProto.GrabbedPacketsInfo.newBuilder().setIndex(bag.grabbed.size()).setCharid(user.charId)
                        .setName(ByteString.copyFrom(user.charName.getBytes(GBK))).setMoney(share)
                        .setTimestamp((int) (System.currentTimeMillis() / 1000)).build());
            }
            rsp = RedBagProto.RspRedBagInfo.newBuilder().setUniqueid(bag.id).setPackettype(bag.given.getPackettype())
                    .setCointype(bag.given.getCointype())
                    .setPacketstate(bag.left == 0 ? RedBagProto.RedBagPacketState.RedBagStatePacket_Empty
                            : RedBagProto.RedBagPacketState.RedBagStatePacket_None)
                    .setOwnersex(1).setOwnername(ByteString.copyFrom(bag.owner.charName.getBytes(GBK)))
                    .setBlesswords(bag.given.getBlesswords()).setTotalmoney(bag.given.getPacketmoney())
                    .setTotalcount(Math.max(1, bag.given.getPacketcount())).setLeftcount(bag.left).addAllGrabbedpackets(bag.grabbed);
        }
        link.send(Link.protoBody(107, rsp.build().toByteArray()));
    }

    /** The fields 1..15 of a flat message: Integer for varints, byte[] for length-delimited. */
    private static Object[] fields(byte[] message) throws IOException {
        Object[] f = new Object[16];
        com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(message);
        int tag;
        while ((tag = in.readTag()) != 0) {
            int no = tag >>> 3;
            Object v;
            if ((tag & 7) == 0) {
                v = in.readInt32();
            } else if ((tag & 7) == 2) {
                v = in.readBytes().toByteArray();
            } else {
                in.skipField(tag);
                continue;
            }
            if (no < f.length) {
                f[no] = v;
            }
        }
        return f;
    }

    private User byCharId(int charId) {
        for (User u : users.values()) {
            if (u.charId == charId) {
                return u;
            }
            for (User c : u.more) {
                if (c.charId == charId) {
                    return c;
                }
            }
        }
        return null;
    }

    /** MobileAppFriendListRsp { friends = 1 } (188/8) */
    private void onFriendList(Link link, User user) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        for (int id : user.friends) {
            User friend = byCharId(id);
            if (friend != null) {
                out.writeBytes(1, ByteString.copyFrom(userEntry(friend)));
            }
        }
        out.flush();
        link.send(Link.protoBody(8, bo.toByteArray()));
    }

    /**
     * Asking a character to be a friend: MobileAppUserInfoReq { user = 1 } (entry id = 1), answered
     * MobileAppAddFriendRsp { user = 1 } (188/14); the asked character, when logged in, gets
     * MobileAppAddFriendMsg { user = 1 } (188/15) with the asker, and keeps the request.
     */
    private void onAddFriend(Link link, User user, byte[] message) throws IOException {
        Object[] f = fields(message);
        byte[] entry = f[1] == null ? new byte[0] : (byte[]) f[1];
        Object id = fields(entry)[1];
        User to = id == null ? null : byCharId((int) id);
        if (to == null) {
            log("friend request to unknown character " + id);
            return;
        }
        to.friendRequests.add(user.charId);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeBytes(1, ByteString.copyFrom(userEntry(to)));
        out.flush();
        link.send(Link.protoBody(14, bo.toByteArray()));
        Link toLink = to.link;
        if (toLink != null) {
            bo = new ByteArrayOutputStream();
            out = CodedOutputStream.newInstance(bo);
            out.writeBytes(1, ByteString.copyFrom(userEntry(user)));
            out.flush();
            toLink.send(Link.protoBody(15, bo.toByteArray()));
        }
    }

    /** The requests not yet answered: MobileAppAddFriendMsgListRsp { msgs = 1 { user = 1; status = 2 } } (188/17) */
    private void onAddFriendList(Link link, User user) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        for (int id : user.friendRequests) {
            User from = byCharId(id);
            if (from != null) {
                ByteArrayOutputStream item = new ByteArrayOutputStream();
                CodedOutputStream io = CodedOutputStream.newInstance(item);
                io.writeBytes(1, ByteString.copyFrom(userEntry(from)));
                io.writeInt32(2, 0);
                io.flush();
                out.writeBytes(1, ByteString.copyFrom(item.toByteArray()));
            }
        }
        out.flush();
        link.send(Link.protoBody(17, bo.toByteArray()));
    }

    /**
     * The answer to a request: MobileAppAddFriendRetRsp { user = 1; action = 2 } (2 accepts, 1
     * refuses), answered with the same (188/19); accepting makes the two friends.
     */
    private void onAddFriendAnswer(Link link, User user, byte[] message) throws IOException {
        Object[] f = fields(message);
        byte[] entry = f[1] == null ? new byte[0] : (byte[]) f[1];
        Object id = fields(entry)[1];
        int action = f[2] == null ? 0 : (int) f[2];
        User from = id == null ? null : byCharId((int) id);
        if (from == null || !user.friendRequests.remove(Integer.valueOf(from.charId))) {
            log("answer to no friend request from " + id);
            return;
        }
        if (action == 2) {
            user.friends.add(from.charId);
            from.friends.add(user.charId);
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeBytes(1, ByteString.copyFrom(userEntry(from)));
        out.writeInt32(2, action);
        out.flush();
        link.send(Link.protoBody(19, bo.toByteArray()));
    }

    private long nextMessageId() {
        return messageId.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1));
    }

    /** A private message goes to the character it names; a sept message to everyone in the sept, the sender too. */
    private void onChat(User from, MobileAppInterface.AppChatSpeak speak) throws IOException {
        MobileAppInterface.ChatMsg msg = speak.getMsg();
        boolean sept = msg.getHead().getChattype() == MobileAppInterface.ChatType.ChatType_Sept;
        List<User> to = new ArrayList<>();
        for (User u : users.values()) {
            if (sept ? u.septId != 0 && u.septId == msg.getHead().getToid() : u.charId == msg.getHead().getToid()) {
                to.add(u);
            }
        }
        if (to.isEmpty()) {
            log("chat to unknown " + (sept ? "sept " : "character ") + msg.getHead().getToid());
            return;
        }
        MobileAppInterface.MsgHead.Builder head = MobileAppInterface.MsgHead.newBuilder(msg.getHead())
                .setFromuser(protoEntry(from)).setUniqueid(nextMessageId());
        if (!sept) {
            head.setTouser(protoEntry(to.get(0)));
        }
        byte[] out = MobileAppInterface.AppChatSpeak.newBuilder().setMsg(MobileAppInterface.ChatMsg.newBuilder(msg).setHead(head))
                .build().toByteArray();
        if (!to.contains(from)) {
            to.add(from);
        }
        for (User u : to) {
            Link link = u.link;
            if (link != null) {
                link.send(Link.protoBody(79, out));
            }
        }
    }

    /** the wines and hero posts every character starts with: {objid, count} (ids the app has pictures for) */
    private static final int[][] WINES = {{2910, 3}, {2911, 2}, {2929, 1}};
    private static final int[][] HERO_POSTS = {{2635, 2}, {2648, 1}};
    /** the most wines drunk, how long a wine's effect lasts (seconds), the most hero posts used */
    private static final int MAX_DRINKS = 3;
    private static final int DRINK_SECONDS = 1800;
    private static final int MAX_HERO_POSTS = 2;
    /** wen to a liang: the silver balance is in wen, a red bag's amount in liang */
    private static final int WEN_OF_LIANG = 100;
    /** everyone's draws of the teacher's gift, oldest first */
    private final List<LaoShiGiftProto.LaoShiGiftRaffleRcd> laoShiDraws = new CopyOnWriteArrayList<>();

    /**
     * The sept's members: MobileAppSeptMemberReq { septid = 1 }, answered MobileAppSeptMemberRsp
     * { entry = 1; creater = 2; repeated members = 3 } (188/4). Of the characters in the sept, the one
     * with the lowest id leads it (creater); the others are its members.
     */
    private void onSeptMembers(Link link, byte[] message) throws IOException {
        Object id = fields(message)[1];
        User leader = null;
        List<User> members = new ArrayList<>();
        for (User u : users.values()) {
            if (id != null && u.septId == (int) id) {
                members.add(u);
                if (leader == null || u.charId < leader.charId) {
                    leader = u;
                }
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        if (leader != null) {
            out.writeBytes(1, ByteString.copyFrom(septEntry(leader)));
            out.writeBytes(2, ByteString.copyFrom(userEntry(leader)));
            for (User u : members) {
                if (u != leader) {
                    out.writeBytes(3, ByteString.copyFrom(userEntry(u)));
                }
            }
        }
        out.flush();
        link.send(Link.protoBody(4, bo.toByteArray()));
    }

    /**
     * Following a character (ReqFollowUser { charid = 1; replay = 2 }, answered with the same, 188/97)
     * or no longer following it (QuitFollowUser, the same fields, answered 188/99): replay 1 when it
     * was done, 0 when the character is unknown, oneself, already followed or not followed.
     */
    private void onFollow(Link link, User user, int charId, boolean follow) throws IOException {
        boolean done;
        synchronized (user) {
            if (follow) {
                done = charId != user.charId && byCharId(charId) != null && !user.follows.contains(charId);
                if (done) {
                    user.follows.add(charId);
                }
            } else {
                done = user.follows.remove(Integer.valueOf(charId));
            }
        }
        int replay = done ? 1 : 0;
        link.send(follow
                ? Link.protoBody(97, MobileAppInterface.ReqFollowUser.newBuilder().setCharid(charId).setReplay(replay).build().toByteArray())
                : Link.protoBody(99, MobileAppInterface.QuitFollowUser.newBuilder().setCharid(charId).setReplay(replay).build().toByteArray()));
        log(user.name + (follow ? " follows " : " no longer follows ") + charId + ": " + replay);
    }

    /** The items of the bag: DrinkInterface.Object { objid = 1; objname = 2; objnum = 3 }. */
    private static List<DrinkInterface.Object> bagItems(int[][] items, String kind) {
        List<DrinkInterface.Object> objs = new ArrayList<>();
        for (int[] item : items) {
            objs.add(DrinkInterface.Object.newBuilder().setObjid(item[0])
                    .setObjname(ByteString.copyFrom((kind + " " + item[0]).getBytes(GBK))).setObjnum(item[1]).build());
        }
        return objs;
    }

    /** Takes one of the item from the bag if it has one and fewer than max were used. */
    private static boolean take(int[][] bag, int objid, int used, int max) {
        for (int[] item : bag) {
            if (item[0] == objid && item[1] > 0 && used < max) {
                item[1]--;
                return true;
            }
        }
        return false;
    }

    /** MobileAppDrinkWineStatusMsg (188/133): the last wine, the wines drunk of the day's most, its effect's seconds left. */
    private void sendDrinkStatus(Link link, User user) throws IOException {
        long left = Math.max(0, user.drinkUntil - System.currentTimeMillis()) / 1000;
        link.send(Link.protoBody(133, DrinkInterface.MobileAppDrinkWineStatusMsg.newBuilder().setObjid(user.drinkObjid)
                .setHasDrink(user.drinks).setMaxDrink(MAX_DRINKS).setLastTime((int) left).build().toByteArray()));
    }

    /** MobileAppYXTStatusMsg (188/141): the hero posts used of the day's most, and those in the bag, which can be used. */
    private void sendHeroPostStatus(Link link, User user) throws IOException {
        DrinkInterface.MobileAppYXTStatusMsg.Builder msg = DrinkInterface.MobileAppYXTStatusMsg.newBuilder()
                .setHasUsed(user.postsUsed).setMaxUsed(MAX_HERO_POSTS);
        for (int[] item : user.heroPosts) {
            if (item[1] > 0) {
                msg.addCanUseObjid(item[0]);
            }
        }
        link.send(Link.protoBody(141, msg.build().toByteArray()));
    }

    /**
     * Going home (AppGoHomeReq { type = 1 }, type 1 is the way home): answered with a message box the
     * app shows as a toast, MobileAppMessageBox { type = 1; msg = 2 } (188/73).
     */
    private void onGoHome(Link link, User user, int type) throws IOException {
        String msg = type == 1 ? user.charName + " is back home in zone " + user.zone : "no way home of type " + type;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bo);
        out.writeInt32(1, 1);
        out.writeBytes(2, ByteString.copyFrom(msg.getBytes(GBK)));
        out.flush();
        link.send(Link.protoBody(73, bo.toByteArray()));
    }

    /** The teacher's gift at a position 1..8 of the panel. */
    private static LaoShiGiftProto.LaoShiGiftItemInfo laoShiGift(int pos) {
        return LaoShiGiftProto.LaoShiGiftItemInfo.newBuilder().setPos(LaoShiGiftProto.LaoShiGiftItemPos.valueOf(pos))
                .setObjname(ByteString.copyFrom(("prize " + pos).getBytes(GBK))).setMulti(pos % 3 + 1).setBind(pos % 2).build();
    }

    private static LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMS timeOfDay(int hour, int min, int sec) {
        return LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeHMS.newBuilder().setHour(hour).setMin(min).setSec(sec).build();
    }

    /**
     * The teacher's gift (0xBC/127): first the activity's switch, open all of today with the eight
     * gifts (LaoShiGiveGiftSwitchInfoRsp, 188/129, which the app keeps), then what the character drew
     * last and everyone's draws (LaoShiGiveGiftInfoRsp, 188/130).
     */
    private void onLaoShiInfo(Link link, User user) throws IOException {
        Calendar now = Calendar.getInstance();
        LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMD today = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.TimeYMD.newBuilder()
                .setYear(now.get(Calendar.YEAR)).setMonth(now.get(Calendar.MONTH) + 1).setDay(now.get(Calendar.DAY_OF_MONTH)).build();
        LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.Builder open = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.newBuilder()
                .setStartDate(today).setEndDate(today).setStartTime(timeOfDay(0, 0, 0)).setEndTime(timeOfDay(23, 59, 59))
                .setGottime(user.laoShiTime).setOpenswitch(1);
        for (int pos = 1; pos <= 8; pos++) {
            open.addItems(laoShiGift(pos));
        }
        link.send(Link.protoBody(129, open.build().toByteArray()));
        LaoShiGiftProto.LaoShiGiveGiftInfoRsp.Builder info = LaoShiGiftProto.LaoShiGiveGiftInfoRsp.newBuilder().addAllRcds(laoShiDraws);
        synchronized (user) {
            if (user.laoShiPos != 0) {
                info.setGotpos(LaoShiGiftProto.LaoShiGiftItemPos.valueOf(user.laoShiPos))
                        .setGotobjname(laoShiGift(user.laoShiPos).getObjname()).setGottime(user.laoShiTime);
            }
        }
        link.send(Link.protoBody(130, info.build().toByteArray()));
    }

    /**
     * A draw of the teacher's gift (0xBC/128), one a day: a gift at random, answered
     * LaoShiGiveGiftRaffleRsp { objname; pos } (188/131) and kept among the draws. A second draw the
     * same day is not answered.
     */
    private void onLaoShiDraw(Link link, User user) throws IOException {
        int now = (int) (System.currentTimeMillis() / 1000);
        LaoShiGiftProto.LaoShiGiftItemInfo gift;
        synchronized (user) {
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
            if (user.laoShiPos != 0 && day.format(user.laoShiTime * 1000L).equals(day.format(now * 1000L))) {
                log(user.name + " drew the teacher's gift today already");
                return;
            }
            user.laoShiPos = random.nextInt(8) + 1;
            user.laoShiTime = now;
            gift = laoShiGift(user.laoShiPos);
        }
        laoShiDraws.add(LaoShiGiftProto.LaoShiGiftRaffleRcd.newBuilder().setCharid(user.charId)
                .setName(ByteString.copyFrom(user.charName.getBytes(GBK))).setCountry(DEFAULT_COUNTRY)
                .setObjname(gift.getObjname()).setMulti(gift.getMulti()).setBind(gift.getBind()).build());
        link.send(Link.protoBody(131, LaoShiGiftProto.LaoShiGiveGiftRaffleRsp.newBuilder().setObjname(gift.getObjname())
                .setPos(gift.getPos()).build().toByteArray()));
    }

    /** Takes a red bag's amount (liang of silver, or points) from what the giver has; false when it has not enough. */
    private static boolean pay(User from, RedBagProto.ReqGiveRedBag given) {
        boolean points = given.getCointype() == RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point;
        long cost = points ? given.getPacketmoney() : (long) given.getPacketmoney() * WEN_OF_LIANG;
        synchronized (from) {
            if (cost > (points ? from.points : from.money)) {
                return false;
            }
            if (points) {
                from.points -= (int) cost;
            } else {
                from.money -= (int) cost;
            }
            return true;
        }
    }

    /**
     * The character's red bag records (ReqRedBagRecords { type = 1 }): the shares it opened with their
     * totals, RspReceivedRedBagRecords (188/110; the luckiest count: bags all opened whose biggest
     * share was its), or the bags it gave with theirs, RspGivedRedBagRecords (188/111).
     */
    private void onRedBagRecords(Link link, User user, RedBagProto.RedBagRecordsType type) throws IOException {
        int money = 0;
        int points = 0;
        int count = 0;
        int luckiest = 0;
        RedBagProto.RspReceivedRedBagRecords.Builder received = RedBagProto.RspReceivedRedBagRecords.newBuilder();
        RedBagProto.RspGivedRedBagRecords.Builder gived = RedBagProto.RspGivedRedBagRecords.newBuilder();
        for (RedBag bag : redBags.values()) {
            synchronized (bag) {
                boolean inPoints = bag.given.getCointype() == RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point;
                int amount = 0;
                if (type == RedBagProto.RedBagRecordsType.RedBagRecordsType_Received) {
                    RedBagProto.GrabbedPacketsInfo mine = null;
                    RedBagProto.GrabbedPacketsInfo best = null;
                    for (RedBagProto.GrabbedPacketsInfo g : bag.grabbed) {
                        if (g.getCharid() == user.charId) {
                            mine = g;
                        }
                        if (best == null || g.getMoney() > best.getMoney()) {
                            best = g;
                        }
                    }
                    if (mine == null) {
                        continue;
                    }
                    amount = mine.getMoney();
                    luckiest += bag.left == 0 && best == mine ? 1 : 0;
                    received.addRecords(RedBagProto.ReceivedRedBagRecord.newBuilder().setUniqueid(bag.id)
                            .setOwnername(ByteString.copyFrom(bag.owner.charName.getBytes(GBK))).setCointype(bag.given.getCointype())
                            .setMoney(amount).setGrabbedtimestamp(mine.getTimestamp()));
                } else if (type == RedBagProto.RedBagRecordsType.RedBagRecordsType_Gived && bag.owner.charId == user.charId) {
                    amount = bag.given.getPacketmoney();
                    gived.addRecords(RedBagProto.GivedRedBagRecord.newBuilder().setUniqueid(bag.id).setPackettype(bag.given.getPackettype())
                            .setCointype(bag.given.getCointype()).setTotalmoney(amount)
                            .setTotalcount(Math.max(1, bag.given.getPacketcount())).setLeftcount(bag.left).setGivedtimestamp(bag.time));
                } else {
                    continue;
                }
                count++;
                if (inPoints) {
                    points += amount;
                } else {
                    money += amount;
                }
            }
        }
        if (type == RedBagProto.RedBagRecordsType.RedBagRecordsType_Received) {
            link.send(Link.protoBody(110, received.setTotalgrabbedMoney(money).setTotalgrabbedZt2Point(points)
                    .setTotalgrabbedCounter(count).setTotalluckiestCounter(luckiest).build().toByteArray()));
        } else if (type == RedBagProto.RedBagRecordsType.RedBagRecordsType_Gived) {
            link.send(Link.protoBody(111, gived.setTotalgivedMoney(money).setTotalgivedZt2Point(points)
                    .setTotalgivedCounter(count).build().toByteArray()));
        }
    }

    /** The login password: MD5 of the 16-byte key followed by the password. */
    static byte[] loginPassword(String password, byte[] keyIp) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(keyIp, 0, 16);
            md5.update(password.getBytes(GBK));
            return md5.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cString(byte[] p, int off, int max) {
        int end = off;
        while (end < off + max && end < p.length && p[end] != 0) {
            end++;
        }
        return new String(p, off, end - off, GBK);
    }

    private static void log(String msg) {
        System.out.println("[stand-in] " + msg);
    }

    /**
     * java standin.gameserver.GameServerStandIn [--port N] [--gateway-host H] [--user name:password:token:accid:charid:charname:zone]...
     * Without --user, two users: alice (password alice-pw, token alice-token) and bob (bob-pw, bob-token).
     */
    public static void main(String[] args) throws Exception {
        int port = 7000;
        String gatewayHost = "127.0.0.1";
        List<String[]> userArgs = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--gateway-host":
                    gatewayHost = args[i + 1];
                    break;
                case "--user":
                    userArgs.add(args[i + 1].split(":"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        GameServerStandIn server = new GameServerStandIn(gatewayHost);
        if (userArgs.isEmpty()) {
            server.addUser("alice", "alice-pw", "alice-token", 1001, 2001, "Alice", 1);
            server.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
        }
        for (String[] u : userArgs) {
            server.addUser(u[0], u[1], u[2], Integer.parseInt(u[3]), Integer.parseInt(u[4]), u[5], Integer.parseInt(u[6]));
        }
        int bound = server.start(port);
        log("listening on 127.0.0.1:" + bound + ", gateway address handed out: " + gatewayHost);
        Thread.currentThread().join();
    }
}
