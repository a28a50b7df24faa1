/*
 * Fieldless protostuff request; it serializes with no tagged fields.
 */
package com.braredex.chat.socket.data.request.chat;

public class MobileAppGroupListReq {
}
