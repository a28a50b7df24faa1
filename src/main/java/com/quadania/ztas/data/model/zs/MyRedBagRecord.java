/*
 * Turns either protobuf record kind into an id and four display strings, with one constructor per
 * kind. Both constructors use formatAmount, so the coin type picks the amount format the same way
 * for sent and received packets.
 */
package com.quadania.ztas.data.model.zs;

import com.braredex.chat.socket.Protocol.RedBagProto;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.quadania.ztas.util.ui.FormatUtil;

/**
 * One row of "my red packets", built from a sent or a received record of the game server. The
 * texts are formatted here, so the list shows them as they are.
 */
public class MyRedBagRecord {
    public long uniqueId; // 红包唯一id
    public String name; // 发出的：红包类型；收到的：发红包的人
    public String amount; // 金额：银子或点数
    public String time; // 发出或领取时间
    public String status; // 发出的：已领/总个数；收到的：空

    /**
     * 我发出的红包
     */
    public MyRedBagRecord(RedBagProto.GivedRedBagRecord record) {
        this.uniqueId = record.getUniqueid();
        // Any packet type other than Sept is labelled personal.
        this.name = record.getPackettype() == RedBagProto.RedBagPacketType.RedBagPacketType_Sept
                ? "家族红包" : "个人红包";
        this.amount = formatAmount(record.getCointype(), record.getTotalmoney());
        this.time = FormatUtil.formatRedBagTime(record.getGivedtimestamp());
        // The claimed count is total minus left; e.g. a total of 10 with 3 left gives "7/10".
        this.status = (record.getTotalcount() - record.getLeftcount()) + "/" + record.getTotalcount();
    }

    /**
     * 我收到的红包
     */
    public MyRedBagRecord(RedBagProto.ReceivedRedBagRecord record) {
        this.uniqueId = record.getUniqueid();
        // The owner name goes through CommonUtil.getGBKString before display.
        this.name = CommonUtil.getGBKString(record.getOwnername());
        this.amount = formatAmount(record.getCointype(), record.getMoney());
        this.time = FormatUtil.formatRedBagTime(record.getGrabbedtimestamp());
        // Empty rather than null, so status is never null.
        this.status = "";
    }

    /**
     * 银子按银子格式显示，点数显示为"N点"
     */
    private static String formatAmount(RedBagProto.RedBagCoinType coinType, int money) {
        // Only the ZT2Point coin type gets the 点 suffix, e.g. 500 becomes "500点"; every other type
        // goes through FormatUtil.formatSilver.
        if (coinType == RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point) {
            return money + "点";
        }
        return FormatUtil.formatSilver(money);
    }
}
