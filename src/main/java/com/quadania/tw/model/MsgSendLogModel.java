/*
 * Tracks one outgoing message's send attempts. The constructor fixes its serial number, resend
 * flag and first send time. addResendCnt is then called per retry and addErrorCodeCnt per error,
 * and getErrotCodeMapString renders the error tallies.
 */
package com.quadania.tw.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息发送日志：一条消息从第一次发送起的重发次数和各错误码出现的次数
 */
public class MsgSendLogModel implements Serializable {

    private String serialNumber; // 发送序号
    private boolean resend; // 是否重发的消息
    private long startSendTime; // 第一次发送时间
    private int resendCnt; // 重发次数
    /**
     * LinkedHashMap keeps the codes in the order each first appeared, so the rendered string lists
     * them in that order.
     */
    private Map<String, Integer> errorCodeMap = new LinkedHashMap<>(); // 错误码 -> 次数

    public MsgSendLogModel(String serialNumber, boolean resend, long startSendTime) {
        this.serialNumber = serialNumber;
        this.resend = resend;
        this.startSendTime = startSendTime;
    }

    public void addErrorCodeCnt(String code) {
        Integer cnt = errorCodeMap.get(code);
        // The first sighting of a code stores 1, and each later one adds 1. A null code is counted
        // under a null key and prints as "null".
        errorCodeMap.put(code, cnt == null ? 1 : cnt + 1);
    }

    public void addResendCnt() {
        resendCnt++;
    }

    /**
     * 错误码统计，如 "500:2,timeout:1"；没有错误时为空串
     */
    public String getErrotCodeMapString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : errorCodeMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(e.getKey()).append(":").append(e.getValue());
        }
        return sb.toString();
    }

    public long getStartSendTime() {
        return startSendTime;
    }
}
