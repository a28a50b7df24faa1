/*
 * Tracks outgoing chat messages that are waiting for a receipt, keyed by their CCD string, and
 * reports each outcome to one registered listener with an int flag. addMsg2Cache stamps a message
 * with the current time and, if no check is pending, posts a handler message 20 seconds out.
 * handleMessage then runs checkMessageChat, which evicts entries older than 59 seconds with flag 4
 * and keeps rescheduling while anything remains. The removeSuccessMsg and removeFailureMsg methods
 * take an entry out early, copy fields from the incoming message onto the cached one and report
 * it. Caching only happens if the first newInstance call ran on a thread with a Looper.
 */
package com.braredex.chat.socket.Looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Log.BnLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageReciptCenter implements Handler.Callback {

    private static final String TAG = MessageReciptCenter.class.getSimpleName();
    /**
     * Keyed by MessageChat.CCD; adding a second message with the same CCD replaces the earlier
     * entry and resets its timestamp.
     */
    private HashMap<String, MessageReciptItem> msgCache;
    /**
     * True while a what==1 message is pending on the handler, so addMsg2Cache does not restart the
     * 20-second timer on every add.
     */
    private boolean isLooping;
    private Handler handler;
    private onMessageReceiptLisenter receiptListener;

    /**
     * The flag is 4 for timeouts, 5 for the first removeSuccessMsg overload, or the caller's flag
     * otherwise; the list always holds exactly one message.
     */
    public interface onMessageReceiptLisenter {
        void onCallBackReceiptLisenter(int flag, LinkedList<MessageChat> list);
    }

    private MessageReciptCenter() {

    }

    /**
     * Shared by newInstance; the instance and its Handler belong to the thread that made the first
     * call.
     */
    public static MessageReciptCenter messageRecipt = null;

    private void init() {
        // Handler(Callback) needs the calling thread's Looper; without one, handler stays null and
        // addMsg2Cache ignores every message.
        if (Looper.myLooper() != null) {
            handler = new Handler(this);
        }
        msgCache = new HashMap<>();
    }

    public static MessageReciptCenter newInstance() {
        if (messageRecipt == null) {
            messageRecipt = new MessageReciptCenter();
            messageRecipt.init();
        }
        return messageRecipt;
    }

    public void addMsg2Cache(MessageChat message) {
        // A message without a CCD could never be matched to a later receipt, so it is not cached.
        if (!TextUtils.isEmpty(message.CCD)) {
            if (handler != null) {
                MessageReciptItem item = new MessageReciptItem();
                item.msg = message;
                long time = System.currentTimeMillis();
                item.time = time;
                msgCache.put(message.CCD, item);
                // Only an add made while idle starts the timer. Example: adds at 0 s and 5 s are
                // checked at 20, 40, 60 and 80 s; at 60 s the second is 55 s old and stays, and at
                // 80 s it is 75 s old and is evicted.
                if (handler != null && !isLooping) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 20 * 1000);
                    isLooping = true;
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        BnLog.d(TAG, "message recipt looper");
        // A check that finds the cache empty, or leaves it empty, clears isLooping and stops
        // rescheduling, so the next addMsg2Cache starts a fresh 20-second timer.
        if (msg.what == 1) {
            if (msgCache.isEmpty() || !checkMessageChat()) {
                isLooping = false;
                return false;
            }
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 20 * 1000);
            isLooping = true;
        }
        return false;
    }

    private boolean checkMessageChat() {
        Set<Map.Entry<String, MessageReciptItem>> set = msgCache.entrySet();
        List<String> temp = new LinkedList<String>();
        Iterator<Map.Entry<String, MessageReciptItem>> iterator = set.iterator();
        long current = System.currentTimeMillis();
        while (iterator.hasNext()) {
            Map.Entry<String, MessageReciptItem> entry = iterator.next();
            MessageReciptItem item = entry.getValue();
            // An entry with a non-positive time counts as expired. Otherwise it is kept while time
            // + 59000 >= current: an entry added at 1000 ms survives a check at 60000 ms and is
            // evicted at 60001 ms.
            if (item.time > 0) {
                if (item.time + 59 * 1000 >= current) {
                    continue;
                }
            }
            temp.add(entry.getKey());
        }
        // Keys are collected first and removed in a second pass, because removing through the map
        // inside the entry-set loop would throw ConcurrentModificationException.
        MessageReciptItem msgItem = null;
        for (String key : temp) {
            msgItem = msgCache.remove(key);
            if (msgItem != null && msgItem.msg != null) {
                callBackFailMsg(4, msgItem.msg);
            }
        }
        // True tells handleMessage to schedule another check.
        return !msgCache.isEmpty();
    }

    /**
     * Needs isMessageId() and a CCD. Copies id, CCD, content, state, local file name, type and
     * exception text from the receipt onto the cached message. The listener therefore gets the
     * original object with the receipt's values, under flag 5.
     */
    public void removeSuccessMsg(MessageChat message) {
        if (message.isMessageId() && !TextUtils.isEmpty(message.CCD)) {
            if (!msgCache.isEmpty()) {
                if (msgCache.containsKey(message.CCD)) {
                    MessageReciptItem item = msgCache.remove(message.CCD);
                    if (item != null && item.msg != null) {
                        MessageChat chat = item.msg;
                        if (chat != null && chat.isValid()) {
                            chat.msgId = message.msgId;
                            chat.CCD = message.CCD;
                            chat.msgContent = message.msgContent;
                            chat.msgState = message.msgState;
                            chat.localFileName = message.localFileName;
                            chat.type = message.type;
                            chat.exceptionMsg = message.exceptionMsg;
                            callBackFailMsg(5, chat);
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the overload above, but copies only id, CCD, state and exception text, and reports
     * under the caller's flag.
     */
    public void removeSuccessMsg(MessageChat message, int flag) {
        if (message.isMessageId() && !TextUtils.isEmpty(message.CCD)) {
            if (!msgCache.isEmpty()) {
                if (msgCache.containsKey(message.CCD)) {
                    MessageReciptItem item = msgCache.remove(message.CCD);
                    if (item != null && item.msg != null) {
                        MessageChat chat = item.msg;
                        if (chat != null && chat.isValid()) {
                            chat.msgId = message.msgId;
                            chat.CCD = message.CCD;
                            chat.msgState = message.msgState;
                            chat.exceptionMsg = message.exceptionMsg;
                            callBackFailMsg(flag, chat);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips the isMessageId check and copies only the exception text and state before reporting
     * under the given flag.
     */
    public void removeFailureMsg(int flag, MessageChat message) {
        if (!TextUtils.isEmpty(message.CCD)) {
            if (!msgCache.isEmpty()) {
                if (msgCache.containsKey(message.CCD)) {
                    MessageReciptItem item = msgCache.remove(message.CCD);
                    if (item != null && item.msg != null) {
                        MessageChat chat = item.msg;
                        if (chat != null && chat.isValid()) {
                            chat.exceptionMsg = message.exceptionMsg;
                            chat.msgState = message.msgState;
                            callBackFailMsg(flag, chat);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the entry without any callback, so the listener never hears about this CCD.
     */
    public void deleteMsg(String ccd) {
        if (msgCache != null) {
            msgCache.remove(ccd);
        }
    }

    /**
     * Despite its name, this reports every outcome (timeouts, successes and failures); it logs
     * after the listener returns.
     */
    private void callBackFailMsg(int state, MessageChat message) {
        LinkedList<MessageChat> list = new LinkedList<MessageChat>();
        list.add(message);
        if (receiptListener != null) {
            receiptListener.onCallBackReceiptLisenter(state, list);
        }
        BnLog.d(TAG, "success Recipt serial : " + message.CCD);
        BnLog.d(TAG, "cache msg length : " + msgCache.size());
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns callbacks off.
     */
    public void setOnMessageReceiptLisenter(onMessageReceiptLisenter item) {
        this.receiptListener = item;
    }
}
