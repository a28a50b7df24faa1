/*
 * Protostuff message pairing an account id with that account's Charbase entries; the @Tag numbers
 * fix each field's position on the wire, and toString prints both fields.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.Charbase;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

public class MobileAppAccountCharbaseListRsp implements Serializable {
    @Tag(1)
    public int accid;
    @Tag(2)
    public List<Charbase> charbase_list;

    @Override
    public String toString() {
        return "MobileAppAccountCharbaseListRsp{" +
                "accid=" + accid +
                ", charbase_list=" + charbase_list +
                '}';
    }
}
