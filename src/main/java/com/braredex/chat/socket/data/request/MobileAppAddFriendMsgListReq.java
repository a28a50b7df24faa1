/*
 * Fieldless protostuff request, so it serializes with no tagged fields.
 */
package com.braredex.chat.socket.data.request;

public class MobileAppAddFriendMsgListReq {
}
