/*
 * Empty protostuff request with no tagged fields to serialize.
 */
package com.braredex.chat.socket.data.request.team;

public class MobileAppLeaveTeamReq {
}
