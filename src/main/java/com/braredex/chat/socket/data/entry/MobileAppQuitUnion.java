/*
 * Has no fields or tags, so an instance carries no data of its own.
 */
package com.braredex.chat.socket.data.entry;

public class MobileAppQuitUnion {
}
