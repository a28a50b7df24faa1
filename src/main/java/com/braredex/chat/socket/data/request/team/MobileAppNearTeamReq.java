/*
 * Protostuff request without fields, so it serializes as empty.
 */
package com.braredex.chat.socket.data.request.team;

public class MobileAppNearTeamReq {
}
