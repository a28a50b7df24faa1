package com.braredex.chat.socket.event;

/**
 * <p>Description: 关注列表更新</p>
 */
public class FollowUserListEvent {
}
