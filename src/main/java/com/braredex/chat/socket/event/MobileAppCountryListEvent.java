package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppCountryListEvent</p>
 * <p>Description: 国家列表事件</p>
 */

public class MobileAppCountryListEvent {
}
