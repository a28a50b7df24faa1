/*
 * Holds the intent extra keys and event type codes that MiMessageReceiver writes and
 * MIReceiverService reads to route each push event, plus the push app credentials.
 */
package com.quadania.tw.mipushapi;

public class MiConstant {
    public static final String TYPE = "type"; //定义一个type作为传值的关键字
    public static final String MESSAGE = "message"; //定义一个message作为传值的关键字
    public static final int RECEIVER_PASSTHROUGHMESSAGE = 10001; //定义一个type值
    public static final int RECEIVER_MESSAGECLICKED = 10002; //定义一个type值
    public static final int RECEIVER_MESSAGEARRIVED = 10003; //定义一个type值

    public static final String APP_ID = "YOUR_MI_APP_ID";
    public static final String APP_KEY = "YOUR_MI_APP_KEY";

}
