/*
 * Protostuff request with no fields, so it carries nothing on the wire.
 */
package com.braredex.chat.socket.data.request;

public class MobileAppCountryListReq {
}
