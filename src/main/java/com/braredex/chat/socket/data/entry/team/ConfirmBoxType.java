/*
 * Integer codes for confirm-box kinds, numbered 1 to 5 with no gaps, which the type field of
 * MobileAppAnsConfirmBoxReq refers to.
 */
package com.braredex.chat.socket.data.entry.team;

public class ConfirmBoxType {

    public static final int TeamGuardGetAward = 1; // 义军精英寻宝
    public static final int TeamSpyGetAward = 2;  // 义军资源寻宝/义军情报寻宝
    public static final int TeamSpyAnswer = 3; // 密探答题宝箱

    public static final int GoDrinkArea = 4; // 国战河滩酒区  参与
    public static final int GoHangUpArea = 5; // 国战李彘刑场  参与
}
