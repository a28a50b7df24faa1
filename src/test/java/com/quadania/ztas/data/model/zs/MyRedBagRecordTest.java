/*
 * Builds a sent and a received red-packet record as protobuf messages and checks the row
 * MyRedBagRecord makes from each: its id, its name, its amount with the coin's unit, and its
 * status. The sent record is serialised and parsed back, so the row reads it as decoded from
 * bytes.
 */
package com.quadania.ztas.data.model.zs;

import static org.junit.Assert.assertEquals;

import com.braredex.chat.socket.Protocol.RedBagProto;
import com.google.protobuf.ByteString;

import java.nio.charset.Charset;

import org.junit.Test;

/**
 * "My red packets" rows, built from the sent and received records of the game server's reply, as
 * MyRedPacketActivity does.
 */
public class MyRedBagRecordTest {

    @Test
    public void sentAndReceivedRecordsBecomeRows() throws Exception {
        // The byte round trip means the row is built from a parsed message, not the builder's own
        // object.
        RedBagProto.GivedRedBagRecord sent = RedBagProto.GivedRedBagRecord.parseFrom(
                RedBagProto.GivedRedBagRecord.newBuilder()
                        .setUniqueid(9001L)
                        .setPackettype(RedBagProto.RedBagPacketType.RedBagPacketType_Sept)
                        .setCointype(RedBagProto.RedBagCoinType.RedBagCoinType_Money)
                        .setTotalmoney(500).setTotalcount(5).setLeftcount(2)
                        .build().toByteArray());
        MyRedBagRecord row = new MyRedBagRecord(sent);
        assertEquals(9001L, row.uniqueId);
        assertEquals("家族红包", row.name);
        assertEquals("500两", row.amount);
        // With 5 in total and 2 left, the status reads 3/5: 5 - 2 = 3 taken, over the total.
        assertEquals("3/5", row.status);

        RedBagProto.ReceivedRedBagRecord received = RedBagProto.ReceivedRedBagRecord.newBuilder()
                .setUniqueid(9002L)
                .setOwnername(ByteString.copyFrom("老王", Charset.forName("gbk").name()))
                .setCointype(RedBagProto.RedBagCoinType.RedBagCoinType_ZT2Point)
                .setMoney(88)
                .build();
        row = new MyRedBagRecord(received);
        assertEquals("老王", row.name);
        assertEquals("88点", row.amount);
        // A received record has no counts, so its row's status is the empty string.
        assertEquals("", row.status);
    }
}
