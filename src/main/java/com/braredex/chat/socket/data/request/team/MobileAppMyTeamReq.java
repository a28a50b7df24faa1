/*
 * Fieldless protostuff request; nothing is written on the wire.
 */
package com.braredex.chat.socket.data.request.team;

public class MobileAppMyTeamReq {
}
