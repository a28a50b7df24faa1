package com.braredex.chat.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.data.response.MobileAppAccountCharbaseListRsp;
import com.braredex.chat.socket.event.LoginProgressEvent;
import com.braredex.chat.socket.event.SelectAccountCharbaseEvent;
import com.braredex.chat.socket.manager.account.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.gameserver.GameServerStandIn;

/**
 * The socket library's jobs against the game server stand-in on loopback, driven as the app
 * drives them: the chat service gets its start commands, the app's callback builds the login
 * packets, the screens' answers come as EventBus events.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketJobsTest {

    private static final long TIMEOUT_MS = 20000;

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final AppSocketCallback callback = new AppSocketCallback();
    private GameServerStandIn server;
    private Application app;
    private ServiceController<SHTChatSocketService> controller;
    private int startId;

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
        ZTSocketManager.getInst().logout();
        ZTSocketManager.getInst().setSocketCallback(callback);
        GameManager.getInst().init(app);
        AccountManager.getInst().init(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // the app's logout: the service closes the socket and stops
            controller.get().onStartCommand(command(4, new UserInfo()), 0, ++startId);
            controller.destroy();
        }
        ZTSocketManager.getInst().logout();
        server.stop();
    }

    private static Intent command(int type, BaseInfo info) {
        Intent intent = new Intent();
        intent.putExtra("Type", type);
        intent.putExtra("msg", info);
        return intent;
    }

    /** Logs the account in as the app does: account, password and token set, then command 1. */
    private void login(String account, String password, String token) {
        ZTSocketManager.getInst().setAccount(account);
        ZTSocketManager.getInst().setPassword(password.getBytes());
        callback.authToken = token;
        UserInfo info = new UserInfo();
        info.user_name = account;
        info.user_token = "0";
        SharePrefrenceUtil.writeBaseInfo2XML(app, info);
        controller = Robolectric.buildService(SHTChatSocketService.class).create();
        controller.get().onStartCommand(command(1, info), 0, ++startId);
    }

    /**
     * Runs the main looper and hands the service the commands it sends itself (a stopped service
     * is created anew, as Android does), until an event of the type arrives.
     */
    private <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    controller.destroy();
                    controller = Robolectric.buildService(SHTChatSocketService.class).create();
                }
                controller.get().onStartCommand(next, 0, ++startId);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Object event = events.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " within " + TIMEOUT_MS + " ms");
    }

    @Test
    public void loginThroughPlatformAndGatewayGivesTheLoggedInEvent() throws Exception {
        login("alice", "alice-pw", "alice-token");

        LoginProgressEvent event = await(LoginProgressEvent.class);

        assertTrue(event.success);
        assertEquals("127.0.0.1", NetIPInfo.newInstance().getNetAddress());
        await(SelectAccountCharbaseEvent.class);
        MobileAppAccountCharbaseListRsp chars = GameManager.getInst().getMobileAppAccountCharbaseListRsp();
        assertEquals(1001, chars.accid);
        assertEquals(2001, chars.charbase_list.get(0).entry.id);
    }
}
