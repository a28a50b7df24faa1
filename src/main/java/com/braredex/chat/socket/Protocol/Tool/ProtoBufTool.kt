/*
 * Renders protobuf chat messages as readable one-line strings. The str extension properties decode
 * ByteString fields as GBK text and pass Int fields through an unsigned conversion. Each message
 * type's str() builds on these: ChatMsg hands off to MsgHead and MsgBody, and AppChatSpeak hands
 * off to ChatMsg. An optional field whose has-check is false prints as empty text after its name,
 * not as its default value.
 */
package com.braredex.chat.socket.Protocol.Tool

import com.google.protobuf.ByteString
import com.braredex.chat.socket.Protocol.MobileAppInterface
import com.braredex.chat.socket.Util.common.CommonUtil
import com.braredex.chat.socket.Util.stream.StreamUtils

class ProtoBufTool {

    companion object {
        // The setters ignore the assigned value; only the readable form is used.
        var ByteString.str: String
            get() = CommonUtil.getGBKString(this)
            set(value) {}
        var Int.str: String
            get() = StreamUtils.getUnsignedInt(this).toString()
            set(value) {}
        /**
         * A ChatMsg without a head prints "head=" with nothing after it.
         */
        fun MobileAppInterface.ChatMsg.str(): String = "ChatMsg: [head=${if (hasHead()) head.str() else ""}, body=${if (hasBody()) body.str() else ""}]"
        fun MobileAppInterface.MsgHead.str(): String = "MsgHead: [fromuser=${if (hasFromuser()) fromuser.str() else ""}, toid=${if (hasToid()) toid.str else ""}, chattype=${chattype}, msgtype=${msgtype}, uniqueid=${if (hasUniqueid()) uniqueid.toString() else ""}, touser=${if (hasTouser()) touser.str() else ""}, systemusertype=${if (hasSystemusertype()) systemusertype.str else ""}]"
        /**
         * Here msg and timestamp are printed without a has-check, so an unset one shows its
         * protobuf default.
         */
        fun MobileAppInterface.MsgBody.str(): String = "MsgBody: [msg=${msg.str}, timestamp=${timestamp}, voicelong=${if (hasVoicelong()) voicelong.str else ""}, sequenceid=${if (hasSequenceid()) sequenceid.str else ""}, redbagid=${if (hasRedbagid()) redbagid.toString() else ""}, color=${if (hasColor()) color.str else ""}]"
        fun MobileAppInterface.MobileAppUserEntry.str(): String = "MobileAppUserEntry: [id=${if (hasId()) id.str else ""}, name=${if (hasName()) name.str else ""}, sex=${if (hasSex()) sex.str else ""}, online=${if (hasOnline()) online.str else ""}, zoneid=${if (hasZoneid()) zoneid.str else ""}]"
        fun MobileAppInterface.MobileAppTokenMsg.str(): String = "MobileAppTokenMsg: [token=${if (hasToken()) token.str else ""}]"
        fun MobileAppInterface.AppChatSpeak.str(): String = "AppChatSpeak: [msg=${msg.str()}, reserve=${if (hasReserve()) reserve.str else ""}]"
        fun MobileAppInterface.MobileAppFromMomentsMsg.str(): String = "MobileAppFromMomentsMsg: [type=${type}]"
    }
}
