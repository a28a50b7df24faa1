package com.braredex.chat.socket.data.entry.team;

/**
 * 队长召集
 */
public class MobileAppTeamLeaderConveneMsg {
}
