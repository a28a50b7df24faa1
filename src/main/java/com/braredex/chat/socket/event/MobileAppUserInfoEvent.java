/*
 * Carries a user info object after login together with an isPush flag; both fields are set by the
 * constructor and stay public.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.entry.MobileAppUserInfo;

/**
 * <p>Title: MobileAppUserInfoEvent</p>
 * <p>Description: 登录成功后用户的基本信息</p>
 */

public class MobileAppUserInfoEvent {

    public MobileAppUserInfo userInfo;
    public boolean isPush;

    public MobileAppUserInfoEvent(MobileAppUserInfo user, boolean pushMsg) {
        userInfo = user;
        isPush = pushMsg;
    }
}
