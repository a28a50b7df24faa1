/*
 * Client-facing contract: gammSendReq hands a request to the Gamm app or its download screen, and
 * handleIntent turns the intent Gamm sends back into a response for a listener. Sending comes
 * first because the handler passed there is the one handed back in the response callback.
 */
package com.dorsara.thirdlogin;

import android.content.Intent;
import android.os.Handler;

import com.dorsara.thirdlogin.model.GammBaseReq;

public interface GammSDKApi {

    /**
     * 发送请求到Gamm
     *
     * @param resp
     * @param handler
     */
    void gammSendReq(GammBaseReq resp, Handler handler);

    /**
     * 判断gamm是否安装
     */
    boolean isGammInstalled();
    /**
     * 设置log
     *
     * @param isEnable
     */
    void setGammDebug(boolean isEnable);

    /**
     * 将GammApiFactory.getGammSDKApi()做为参数获取intent的登陆响应数据
     *
     * @param dataIntent gamm返回的intent
     * @param listener   回调
     */
    void handleIntent(Intent dataIntent, GammRespListener listener);

    /**
     * 获取sdk版本
     */
    String gammVersion();

}
