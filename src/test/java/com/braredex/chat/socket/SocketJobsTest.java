package com.braredex.chat.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Bean.SystemNotify;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Bean.UserState;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Service.SHTChatRestartSocketService;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Thread.WriteThread;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.UMessage;
import com.braredex.chat.socket.data.response.MobileAppAccountCharbaseListRsp;
import com.braredex.chat.socket.event.LoginProgressEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.event.SelectAccountCharbaseEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.braredex.chat.socket.data.entry.task.MobileAppAutoDoTaskStatus;
import com.google.gson.Gson;
import com.quadania.tw.MyApplication;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.ztas.data.model.zs.Auth360Info;
import com.quadania.ztas.ui.fragment.main.AloneTaskDialogListener;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.socket.ZTSocketCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.concurrent.LinkedBlockingQueue;

import standin.gameserver.GameServerStandIn;
import standin.gameserver.StandInClient;

/**
 * The socket library's jobs against the game server stand-in on loopback, driven as the app
 * drives them: the chat service gets its start commands, the app's callback builds the login
 * packets, the screens' answers come as EventBus events.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketJobsTest {

    /**
     * Bound for every await loop, and for the writer test's latch and drain waits: 20 seconds.
     */
    private static final long TIMEOUT_MS = 20000;

    /**
     * Unbounded queue filled from the EventBus thread and the ChatScreen callbacks and drained
     * only by await; an event polled while waiting for a different type is dropped, not put back.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private GameServerStandIn server;
    private Application app;
    private ServiceController<SHTChatSocketService> controller;
    /**
     * Pre-incremented before every onStartCommand, including tearDown's logout, so each command
     * the service sees carries a new start id.
     */
    private int startId;
    private SHTChatSocketManager manager;

    /** what a chat screen gets from SHTChatSocketManager */
    private class ChatScreen implements SHTChatSocketManager.onSHTCHatSockerManagerLisenter {
        @Override
        public void onReceiveMessageChats(List<MessageChat> item, boolean isAutoResponse) {
            // Messages are queued one by one rather than as a list, so await(MessageChat.class)
            // can match a single chat.
            events.addAll(item);
        }

        @Override
        public void onConnectSocketState(int flag) {
            // The bare int is wrapped so awaitState can select it by class and then filter on the
            // flag.
            events.add(new SocketState(flag));
        }

        @Override
        public void onCallBackSendMsg(int flag, MessageChat chat, Object obj) {
        }

        @Override
        public void onReceiptMessageBack(int type, String msgId, String receiverId) {
        }

        @Override
        public void onReceiveSystemNotifyMsg(List<SystemNotify> item, boolean isAutoResponse) {
            // Queued one by one, as with chats, so await(SystemNotify.class) matches each notice.
            events.addAll(item);
        }

        @Override
        public void onQueryUsersStateInfo(List<UserState> item) {
        }

        @Override
        public void onDuplicatedLoginNotify(int os_type, String content, int login_state) {
        }

        @Override
        public void onGroupForcedReadMsg(List<MessageChat> item) {
        }

        @Override
        public void onSyncGroupForcedReadMsg(List<String> messageIds) {
        }

        @Override
        public void onReceiveReadSystemNotify(String messageId, String messageType) {
        }

        @Override
        public void onSyncNonActiveRelation(MessageChat chat) {
        }

        @Override
        public void onSyncDelChatRecord(MessageChat chat) {
        }

        @Override
        public void onSyncRecvChatState(MessageChat chat, int type) {
        }
    }

    /** onConnectSocketState's flag: 1 logged in, 2 connection lost */
    private static class SocketState {
        final int flag;

        SocketState(int flag) {
            this.flag = flag;
        }
    }

    /**
     * Subscribing to Object receives every event posted to the default bus while this test is
     * registered.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new GameServerStandIn("127.0.0.1");
        server.addUser("alice", "alice-pw", "alice-token", 1001, 2001, "Alice", 1);
        server.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
        int port = server.start(0);
        // what SocketHelper.loadConfigs does with debug.ztas.ip / debug.ztas.port
        SocketConst.NetInfo.PLATFORM_IP = "localhost";
        SocketConst.NetInfo.PLATFORM_PORT = String.valueOf(port);
        NetIPInfo.newInstance(app).resetChatEnviroment(NetIPInfo.ChatEnviroment.Official);

        ZTSocketManager.getInst().init(app);
        // ZTSocketManager is one instance reached through getInst, so this logout drops any
        // session an earlier test left before the assertion on its callback.
        ZTSocketManager.getInst().logout();
        // the app's callback, as the application registered it at start
        assertSame(ZTSocketCallback.getInst(), ZTSocketManager.getInst().getSocketCallback());
        GameManager.getInst().init(app);
        AccountManager.getInst().init(app);
        // Registered before any login starts, so no event posted during the login is missed.
        EventBus.getDefault().register(this);
        manager = SHTChatSocketManager.getNewInstance(app);
        // The listener routes chat, system-notice and connection-state callbacks into the same
        // events queue as EventBus events.
        manager.setOnSHTCHatSockerManagerLisenter(new ChatScreen());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        manager.setOnSHTCHatSockerManagerLisenter(null);
        // The controller exists only if await replayed a service start; tests that never started
        // the service skip the logout command.
        if (controller != null) {
            // the app's logout: the service closes the socket and stops
            controller.get().onStartCommand(command(4, new UserInfo()), 0, ++startId);
            controller.destroy();
        }
        ZTSocketManager.getInst().logout();
        server.stop();
    }

    /**
     * Builds a command in the shape the service reads: the int extra "Type" selects the action and
     * the BaseInfo travels under "msg".
     */
    private static Intent command(int type, BaseInfo info) {
        Intent intent = new Intent();
        intent.putExtra("Type", type);
        intent.putExtra("msg", info);
        return intent;
    }

    /**
     * Logs the account in as the app does: account and password set, the third-party (360) login's
     * tokens kept as the sign-in keeps them, then the socket helper's login.
     */
    private void login(String account, String password, String token) {
        ZTSocketManager.getInst().setAccount(account);
        ZTSocketManager.getInst().setPassword(password.getBytes());
        // The stored auth info is parsed by Gson from hand-built JSON; for token "alice-token" it
        // holds access_token "alice-token" and refresh_token "r-alice-token".
        HawkUtil.saveByJson(HawkUtil.KEY_360_AUTH_INFO, new Gson().fromJson(
                "{\"access_token\":\"" + token + "\",\"refresh_token\":\"r-" + token + "\"}", Auth360Info.class));
        // as the login screen then does (LoginActivity.onToken)
        SocketHelper.initSocketHelper(app, MyApplication.getAppInstance(), "0");
    }

    /** The character selection screen: the account's character is chosen and its info arrives. */
    private void selectCharacter(int charId, int zone) throws InterruptedException {
        // The chosen character is recorded in AccountManager before GameManager sends the
        // selection, both with the same id and zone.
        AccountManager.getInst().setSelectUserId(app, charId, zone);
        GameManager.getInst().loginSelectUser(String.valueOf(charId), String.valueOf(zone));
        // Returns only once the character's info event arrives; the event itself is not used.
        await(MobileAppUserInfoEvent.class);
    }

    /**
     * Runs the main looper and hands the service the commands it sends itself (a stopped service
     * is created anew, as Android does), until an event of the type arrives.
     */
    private <T> T await(Class<T> type) throws InterruptedException {
        // A null predicate accepts the first event of the requested type.
        return await(type, null);
    }

    /** Pumps as await does until the other side's read is done. */
    private <T> T await(Future<T> result) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            // Void.class never matches an event, so each call only pumps the looper and the
            // service for 20 ms; events polled in that time are discarded.
            await(Void.class, null, 20);
        }
        // A zero timeout makes get throw TimeoutException if the other side's read is still
        // pending after TIMEOUT_MS, and rethrow any failure it ended with.
        return result.get(0, TimeUnit.MILLISECONDS);
    }

    private void awaitState(final int flag) throws InterruptedException {
        await(SocketState.class, new Predicate<SocketState>() {
            @Override
            public boolean test(SocketState state) {
                return state.flag == flag;
            }
        });
    }

    private <T> T await(Class<T> type, Predicate<T> which) throws InterruptedException {
        T found = await(type, which, TIMEOUT_MS);
        // The three-argument await returns null only on timeout, because isInstance rejects the
        // null an empty poll gives.
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " within " + TIMEOUT_MS + " ms");
        }
        return found;
    }

    private <T> T await(Class<T> type, Predicate<T> which, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs everything already posted to the main thread, which can queue further service
            // starts checked just below.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            // Drains every start intent queued so far; starts of other services are read and
            // ignored.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (!SHTChatSocketService.class.getName().equals(next.getComponent().getClassName())) {
                    continue;
                }
                // A fresh service is built when none exists or the last one stopped itself, as
                // Android would create a stopped service again on the next start.
                if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                    if (controller != null) {
                        controller.destroy();
                    }
                    controller = Robolectric.buildService(SHTChatSocketService.class).create();
                }
                controller.get().onStartCommand(next, 0, ++startId);
                // Idles again so work the command posted runs before the next queued intent is
                // replayed.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Waits at most 20 ms per pass; on an empty queue the result is null and fails the
            // type check.
            Object event = events.poll(20, TimeUnit.MILLISECONDS);
            if (type.isInstance(event) && (which == null || which.test(type.cast(event)))) {
                return type.cast(event);
            }
        }
        return null;
    }

    @Test
    public void loginThroughPlatformAndGatewayGivesTheLoggedInEvent() throws Exception {
        login("alice", "alice-pw", "alice-token");

        LoginProgressEvent event = await(LoginProgressEvent.class);

        assertTrue(event.success);
        assertEquals("127.0.0.1", NetIPInfo.newInstance().getNetAddress());
        await(SelectAccountCharbaseEvent.class);
        MobileAppAccountCharbaseListRsp chars = GameManager.getInst().getMobileAppAccountCharbaseListRsp();
        // 1001 and 2001 are alice's account and character ids from setUp's addUser.
        assertEquals(1001, chars.accid);
        assertEquals(2001, chars.charbase_list.get(0).entry.id);
    }

    @Test
    public void signInGiftListThenSignReachTheScreensAsEvents() throws Exception {
        login("alice", "alice-pw", "alice-token");
        assertTrue(await(LoginProgressEvent.class).success);

        GameManager.getInst().requestSignGiftList();
        MobileAppInterface.AppSignListRsp list = await(MobileAppInterface.AppSignListRsp.class);
        assertEquals(7, list.getItemsCount());
        assertEquals(0, list.getIsSigned());

        GameManager.getInst().requestSign();
        MobileAppInterface.AppSignRsp sign = await(MobileAppInterface.AppSignRsp.class);
        assertEquals(0, sign.getRet());
        // A successful sign (ret 0) moves the day one past the list's sign day.
        assertEquals(list.getSignDay() + 1, sign.getDay());
    }

    @Test
    public void chatMessageGoesFromOneUserToAnother() throws Exception {
        StandInClient bob = StandInClient.login("localhost", Integer.parseInt(SocketConst.NetInfo.PLATFORM_PORT), "bob-token", "bob", "bob-pw");
        try {
            login("alice", "alice-pw", "alice-token");
            assertTrue(await(LoginProgressEvent.class).success);
            // Character 2001 in zone 1 is alice's, as seeded in setUp.
            selectCharacter(2001, 1);

            MessageChat chat = new MessageChat();
            chat.type = MessageChat.MessageType.Charcter;
            chat.chatType = MessageChat.ChatType.Single;
            // The receiver is bob's character id 2002 as text.
            chat.receiverId = "2002";
            chat.msgContent = "hello bob";
            chat.serialNumber = CommonHelpUtil.getSerialNumber();
            chat.CCD = chat.serialNumber;
            chat.timestamp = System.currentTimeMillis();
            // Bob's blocking read runs on its own thread so the test thread can keep pumping the
            // looper in await(Future).
            Future<MobileAppInterface.ChatMsg> bobReads = Executors.newSingleThreadExecutor().submit(bob::nextChat);
            manager.sendChatMsg(chat);
            MobileAppInterface.ChatMsg atBob = await(bobReads);
            assertEquals("hello bob", atBob.getBody().getMsg().toStringUtf8());
            // The sender the server stamps on bob's copy is alice's character, 2001.
            assertEquals(2001, atBob.getHead().getFromuser().getId());

            bob.sendChat(2001, "hi alice");
            // Bob's reply reaches alice's chat screen through onReceiveMessageChats as a
            // MessageChat.
            MessageChat atAlice = await(MessageChat.class);
            assertEquals("hi alice", atAlice.msgContent);
            assertEquals("2002", atAlice.senderId);
        } finally {
            // Closing in finally shuts bob's socket even when an assertion fails.
            bob.close();
        }
    }

    @Test
    public void droppedConnectionIsNoticedAndTheServiceLogsInAgain() throws Exception {
        login("alice", "alice-pw", "alice-token");
        assertTrue(await(LoginProgressEvent.class).success);
        // the login has settled (the service marks the link logged in after that event)
        awaitState(1);

        server.dropConnections();

        // Flag 2 (connection lost) must come first, then a fresh successful login, then flag 1
        // again.
        awaitState(2);
        assertTrue(await(LoginProgressEvent.class).success);
        awaitState(1);
    }

    @Test
    public void connectionClosedByTheServerIsNoticedAndTheServiceLogsInAgain() throws Exception {
        login("alice", "alice-pw", "alice-token");
        assertTrue(await(LoginProgressEvent.class).success);
        awaitState(1);

        // The server closes the connections itself, unlike dropConnections; the same lost, login,
        // logged-in sequence must follow.
        server.closeConnections();

        awaitState(2);
        assertTrue(await(LoginProgressEvent.class).success);
        awaitState(1);
    }

    /** Messages that wait while the writer is busy go out in the order they were sent. */
    @Test
    public void queuedMessagesAreWrittenInTheOrderSent() throws Exception {
        // Counted down when the first write begins; release holds that write until the other two
        // bags are queued.
        final CountDownLatch writing = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final List<MessageBag> written = new CopyOnWriteArrayList<>();
        WriteThread writer = new WriteThread();
        writer.setOnWriteSocketEventLisenter(new WriteThread.OnWriteSocketEventLisenter() {
            @Override
            public void onWriteReceipt(int code, MessageBag bag) {
                written.add(bag);
            }

            @Override
            public void onHandlerFail() {
            }
        });
        // Every write blocks on release, so the writer is held busy inside its first write while
        // more bags arrive.
        writer.setOutputStream(new ByteArrayOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                writing.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The bytes are kept only after release opens; the test checks receipts, not these
                // bytes.
                super.write(b, off, len);
            }
        });
        writer.start();
        MessageBag[] bags = new MessageBag[3];
        for (int i = 0; i < bags.length; i++) {
            bags[i] = new MessageBag();
            // Each bag's source is a one-byte message holding its index 0, 1 or 2, prepared by
            // rc5() before sending.
            bags[i].src = new UMessage(new byte[]{(byte) i}).getBytes();
            bags[i].rc5();
        }
        writer.sendMessageBag(bags[0]);
        writer.process();
        // Bags 1 and 2 are handed over only after bag 0 is inside write, so they wait in the
        // writer's queue.
        assertTrue(writing.await(TIMEOUT_MS, TimeUnit.MILLISECONDS));
        writer.sendMessageBag(bags[1]);
        writer.sendMessageBag(bags[2]);
        writer.process();
        release.countDown();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Polls every 10 ms until three receipts arrive or TIMEOUT_MS passes.
        while (written.size() < bags.length && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        writer.stop();

        // The receipts must be the same three bags in send order: 0, 1, 2.
        assertEquals(Arrays.asList(bags), written);
    }

    /** The restart service, started at login, starts the chat again when the screen is unlocked. */
    @Test
    public void unlockAfterLoginStartsTheRestartService() {
        ServiceController<SHTChatRestartSocketService> restart = Robolectric.buildService(SHTChatRestartSocketService.class).create();
        // Type 1 is the start command the login sends the restart service.
        Intent fromLogin = new Intent().putExtra("Type", 1);
        restart.get().onStartCommand(fromLogin, 0, 1);
        // Started twice, as a second login would; the unlock broadcast must still give exactly one
        // start below.
        restart.get().onStartCommand(fromLogin, 0, 2);
        // Empties the queue of service starts made while setting up, so only the unlock's start
        // remains to check.
        while (shadowOf(app).getNextStartedService() != null) {
            // what the set-up started
        }

        // ACTION_USER_PRESENT is the broadcast Android sends when the screen is unlocked.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SHTChatRestartSocketService.class.getName(), started.getComponent().getClassName());
        // A second queued start would mean the broadcast was handled twice.
        assertNull(shadowOf(app).getNextStartedService());
        restart.destroy();
    }

    @Test
    public void systemMessageWithQuotesAndLinesReachesTheScreenAsJson() throws Exception {
        // The text holds quotes and a newline, both of which JSON must escape.
        manager.genSystemMessage("\"ok\"\nthanks");
        SystemNotify notify = await(SystemNotify.class);
        // notify_text must parse as JSON and give back the content unchanged.
        assertEquals("\"ok\"\nthanks", new JSONObject(notify.notify_text).getString("content"));
    }

    @Test
    public void wrongPasswordTakesTheLoginFailedPath() throws Exception {
        login("alice", "not-her-password", "alice-token");

        LoginProgressEvent event = await(LoginProgressEvent.class);

        assertFalse(event.success);
        // The failed-login event for a refused password carries code 4.
        assertEquals(4, event.code);
        // the platform had let the token in: the gateway refused the password
        assertEquals("127.0.0.1", NetIPInfo.newInstance().getNetAddress());
    }

    /** The assist tab's confirm dialog for a solo auto task, answered yes, and the task's state. */
    @Test
    public void autoTaskStartedFromTheAssistTabReportsItsState() throws Exception {
        login("alice", "alice-pw", "alice-token");
        assertTrue(await(LoginProgressEvent.class).success);
        selectCharacter(2001, 1);

        // The listener for task type 1 gets the positive button; the dialog passed in is a no-op
        // DialogInterface.
        new AloneTaskDialogListener(1).onClick(new DialogInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void dismiss() {
            }
        }, DialogInterface.BUTTON_POSITIVE);
        MobileAppAutoDoTaskStatus state = await(MobileAppAutoDoTaskStatus.class);

        // The status event names task type 1, and GameManager then reports status 1 for that type.
        assertEquals(1, state.type);
        assertEquals(1, GameManager.getInst().getTaskStatusWithType(1));
    }
}
