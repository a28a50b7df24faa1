/*
 * Manages one TCP connection to a server. start() connects on an AsyncTask worker using the
 * address and port from NetIPInfo. Back on the main thread it hands the socket streams to a
 * ReadThread and a WriteThread and reports onConnected. The threads' callbacks post messages to a
 * Handler whose callback is this class, so the listener gets server messages (what 2) and send
 * receipts (5 and 6) on the Handler's thread. A heartbeat (what 3) runs every 15 s. Connect
 * failures report onClose(1); read or write failures close the socket, reset the state to NONE and
 * report onClose(2). A listener must be set before start().
 */
package com.braredex.chat.socket.Socket;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Error.GatherErrorLog;
import com.braredex.chat.socket.Error.GatherUserLog;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Thread.ReadThread;
import com.braredex.chat.socket.Thread.WriteThread;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Socket
 */
public class SHTChatSocket implements Handler.Callback {
    private static final String TAG = SHTChatSocket.class.getName();
    // 单例
    private static SHTChatSocket mShtChatSocket;
    // Socket
    private Socket mSocket;
    // 读线程
    private ReadThread mReadTh;
    // 写线程
    private WriteThread mWriteTH;
    // 链接状态
    private State isConnect = State.NONE;
    // 是否正在启动
    private boolean isStarting = false;
    private OnSHTChatSocketEventLisenter _l;
    private Handler mHandler;
    // Get the netAddress and netPort by using NetIPInfo.
    private NetIPInfo netIPInfo = NetIPInfo.newInstance();

    // 记录用户操作，方便出现问题时，根据日志排查
    private GatherErrorLog errorlog = GatherErrorLog.newInstance();
    private GatherUserLog userLog = GatherUserLog.newInstance();
    private HandlerThread mHandlerThread;

    public SHTChatSocket() {
        BnLog.d(TAG, "SHTChatSocket constrcuct");
        // The Handler binds to the constructing thread's Looper, and every what code is dispatched
        // to handleMessage below.
        mHandler = new Handler(this);
    }

    /**
     * 单例
     */
    public static SHTChatSocket newInstance() {
        // Created lazily on the first call and returned on later calls; the public constructor can
        // still make other instances.
        if (mShtChatSocket == null) {
            mShtChatSocket = new SHTChatSocket();
        }
        return mShtChatSocket;
    }

    /**
     * Add listener
     */
    public void setOnSHTChatSocketEventLisenter(OnSHTChatSocketEventLisenter lisent) {
        _l = lisent;
    }


    /**
     * 停止 Socket 连接
     */
    public void stop() {
        // The read thread is stopped first, then after a 10 ms pause the write thread, and only
        // then is the socket closed.
        if (mReadTh != null) {
            mReadTh.stop();
            mReadTh = null;
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        if (mWriteTH != null) {
            mWriteTH.stop();
            mWriteTH = null;
        }
        try {
            if (mSocket != null)
                mSocket.close();

            // onClose(2) fires only when a socket existed and a listener is set; otherwise the
            // state is reset silently.
            if (_l != null && mSocket != null) {
                isConnect = State.NONE;
                _l.onClose(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isConnect = State.NONE;
        mSocket = null;
    }

    public boolean isStarting() {
        return isStarting;
    }

    /**
     * 连接Socket
     */
    public void start() {
        // A null, empty or whitespace-only address returns at once without any onClose. isEmpty
        // runs first, so trim never sees null.
        if (TextUtils.isEmpty(netIPInfo.getNetAddress()) || TextUtils.isEmpty(netIPInfo.getNetAddress().trim())) {
            return;
        }

        BnLog.d(TAG, "NetInfo netAddress : " + netIPInfo.getNetAddress() + ", netPort : " + netIPInfo.getNetPort());

        userLog.d("start initConnect", "socket connect", "", "");

        if (_l == null) {
            BnLog.d(TAG, "OnSHTChatSocketEventLisenter cannt null");
            userLog.d("OnSHTChatSocketEventLisenter cannt null", "socket connect", "", "");
            return;
        }

        // If a connect is already in progress, or the state is not NONE, a second start() call has
        // no effect.
        if (isStarting) {
            BnLog.d(TAG, "now is staring.....");
            userLog.d("now is staring.....", "socket connect", "", "");
            return;
        }

        if (isConnect != State.NONE) {
            BnLog.d(TAG, "now connect state is : " + isConnect);
            userLog.d("now connect state is : " + isConnect, "socket connect", "", "");
            return;
        }

        // 链接Socket
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                isStarting = true;
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                BnLog.d(TAG, "doInBackGround : ip " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort());
                // msg stays null on success. Any exception replaces it with "fail", so
                // onPostExecute sees a non-empty result.
                String msg = null;

                try {
                    // 获得IP端口
                    SocketAddress address = new InetSocketAddress(netIPInfo.getNetAddress(), netIPInfo.getNetPort());

                    // 重置 DES 加密信息
                    NDKUtil.resetDesEncryptInfo();

                    mSocket = new Socket();

                    // 连接Socket
                    mSocket.connect(address, 10 * 1000);
                } catch (Exception e) {
                    msg = e.getMessage();
                    BnLog.d(TAG, "Exception Msg : " + msg);
                    msg = "fail";
                    mSocket = null;
                    // 记录错误信息
                    errorlog.d("Socket connect", "Socket Connect fail ip : " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort());
                    userLog.d("Socket Connect fail ip : " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort(), "socket connect", "", "");
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // 判断是否连接成功
                if (TextUtils.isEmpty(result) && mSocket != null) {
                    try {
                        errorlog.d("Socket connect", "Socket Connect success ip : " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort());
                        userLog.d("Socket Connect success ip : " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort(), "socket connect", "", "");
                        handlerSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    errorlog.d("doInBackground", "Socket Connect fail ip : " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort());
                    userLog.d("Socket Connect fail ip : " + netIPInfo.getNetAddress() + "port : " + netIPInfo.getNetPort(), "socket connect", "", "");
                    // The state is reset only when a listener exists; start() already refused to
                    // run without one.
                    if (_l != null) {
                        _l.onClose(1);
                        isConnect = State.NONE;
                    }
                }

                // Cleared on both branches so the next start() can run.
                isStarting = false;
            }
        };

        task.execute();
    }

    /**
     * 处理发送心跳死亡，重新启动发送心跳包
     */
    public void deleteFailSendHeartBagFunc() {
        // Drops any pending what 4 and restarts the 15 s heartbeat timer.
        mHandler.removeMessages(4);
        startHeartBag();
    }

    /**
     * 执行成功
     *
     * @throws IOException
     */
    private void handlerSuccess() throws IOException {
        // The read and write threads are created and started once and then reused. Each new
        // connection only gives them fresh streams and calls process().
        if (mReadTh == null) {
            mReadTh = new ReadThread();
            // 添加读取服务器发送数据接口监听器
            mReadTh.setonReadThreadLisenter(new ReadThread.onReadThreadLisenter() {
                @Override
                public void onReadMsg(MessageBag msg) {
                    Message msge = mHandler.obtainMessage();
                    msge.what = 2;
                    msge.obj = msg;
                    mHandler.sendMessage(msge);
                }

                @Override
                public void onHandlerFail() {
                    // A read failure first cancels and re-arms the heartbeat timer, then tears the
                    // connection down.
                    deleteFailSendHeartBagFunc();
                    handlerFailure();
                }
            });

            mReadTh.start();
        }
        mReadTh.setInputStream(mSocket.getInputStream());
        mReadTh.process();

        if (mWriteTH == null) {
            mWriteTH = new WriteThread();
            // 添加写给服务器发送数据接口监听器
            mWriteTH.setOnWriteSocketEventLisenter(new WriteThread.OnWriteSocketEventLisenter() {

                @Override
                public void onWriteReceipt(int type, MessageBag mesg) {
                    Message msg = mHandler.obtainMessage();

                    // A receipt type of -1 maps to what 5 and 0 maps to what 6. Any other type
                    // leaves what at 0, which handleMessage ignores.
                    if (type == -1) {
                        msg.what = 5;
                    } else if (type == 0) {
                        msg.what = 6;
                    }

                    msg.obj = mesg;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onHandlerFail() {
                    // 接受失败回调会执行onHandlerFailure方法
                    handlerFailure();
                }
            });

            mWriteTH.start();
        }
        mWriteTH.setOutputStream(mSocket.getOutputStream());
        mWriteTH.process();

        // CONNECT is set only when a listener exists, in the same step that reports onConnected.
        if (_l != null) {
            isConnect = State.CONNECT;
            _l.onConnected();
        }
    }

    /**
     * 启动心跳
     */
    public void startHeartBag() {
        // Removing an earlier what 3 keeps at most one heartbeat pending. Handling it re-arms it
        // through deleteFailSendHeartBagFunc, giving a 15 s period.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 15000L);
    }

    /**
     * 连接状态
     */
    public static enum State {
        // 链接
        NONE, CONNECT, VERTIFY, INITCONFIGUE, LOGIN
    }

    /**
     * Lets callers move the state through the later stages; start() stays blocked until it is NONE
     * again.
     */
    public void setIsConnect(State item) {
        this.isConnect = item;
    }

    /**
     * 返回连接状态
     */
    public State getisConnect() {
        return isConnect;
    }

    /**
     * 监听事件
     */
    public interface OnSHTChatSocketEventLisenter {
        /**
         * Parameter type, be
         * 1 -- Socket 连接失败
         * 2 -- Socket 连接断开
         */
        void onClose(int type);

        // 已经连接
        void onConnected();

        // 服务器消息
        void onRecMessage(MessageBag message);

        // 回执
        void onCallBackSendMsg(int type, MessageBag message);
    }

    @Override
    public boolean handleMessage(Message arg0) {

        int type = arg0.what;
        // obj is cast for every code; a heartbeat message has a null obj, and casting null is
        // allowed.
        MessageBag msg = (MessageBag) arg0.obj;

        switch (type) {
            case 2:
                BnLog.d(TAG, "....................Start : " + System.currentTimeMillis());
                if (msg != null && _l != null) {
                    _l.onRecMessage(msg);
                }
                break;
            case 5:
                if (msg != null && _l != null) {
                    _l.onCallBackSendMsg(-1, msg);
                }
                break;

            case 6:
                if (msg != null && _l != null) {
                    _l.onCallBackSendMsg(0, msg);
                }
                break;

            case 3:
                // When the current address equals PLATFORM_IP, nothing is requested and nothing is
                // rescheduled, so the heartbeat stops.
                if (!TextUtils.equals(NetIPInfo.newInstance().getNetAddress(), SocketConst.NetInfo.PLATFORM_IP)) {
                    GameManager.getInst().requestEmptyData();
                    deleteFailSendHeartBagFunc();
                }
                break;
            default:
                break;
        }

        // Returning false lets Handler's own handleMessage run afterwards.
        return false;
    }

    /**
     * 处理失败
     */
    private synchronized void handlerFailure() {

        BnLog.d(TAG, "onHanlderFailure2Heart");
        userLog.d("heart fail", "ClientHeartCmd", "", "");

        try {
            // 如果读取服务器発送消息线程不为空, 中断线程
            if (mReadTh != null) {
                mReadTh.breakReadInputStream();
            }

            // 如果写服务器発送消息线程不为空, 中断线程
            if (mWriteTH != null) {
                mWriteTH.breakWriteOutputStream();
            }

            // 如果 Socket 不为空，Close
            if (mSocket != null) {
                mSocket.close();

                if (_l != null && mSocket != null) {
                    isConnect = State.NONE;
                    // 回调可能立刻开始新的连接，之后不能再清掉新连接的状态
                    mSocket = null;
                    _l.onClose(2);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after an exception, when there was no socket, or when no listener is set; in
        // these cases onClose is not called.
        isConnect = State.NONE;
        mSocket = null;
    }


    /**
     * 延时发送心跳失败消息
     */
    private void handlerFailureSendHeartBag() {

        mHandler.sendEmptyMessageDelayed(4, 30000L);

    }

    /**
     * 删除心跳及心跳失败的定时消息
     */
    public void deleteFailureSendHeartBag() {
        // Cancels both the pending heartbeat and what 4; the null check covers a Handler not yet
        // created.
        if (mHandler != null) {
            mHandler.removeMessages(4);
            mHandler.removeMessages(3);
        }
    }

    /**
     * Socket 链接状态
     */
    public boolean isSocketAlive() {
        // Socket.isConnected stays true after close, so this relies on teardown setting mSocket to
        // null.
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * 发送消息
     */
    public void sendMessageBag(MessageBag msg) {
        // 判断Socket 是否链接
        if (mSocket == null || !mSocket.isConnected() || mWriteTH == null) {
            Message msge = mHandler.obtainMessage();
            msge.what = 5;
            msge.obj = msg;
            mHandler.sendMessage(msge);
            return;
        }
        // Queues the bag on the write thread and then asks it to process the queue.
        mWriteTH.sendMessageBag(msg);
        mWriteTH.process();
    }

}
