/**
 * Stand-in for Umeng Share's com.umeng.socialize.bean.SHARE_MEDIA (not served): the share
 * platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
