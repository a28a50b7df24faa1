package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppCountryInfoEvent</p>
 * <p>Description: 国家信息事件</p>
 */

public class MobileAppCountryInfoEvent {
}
