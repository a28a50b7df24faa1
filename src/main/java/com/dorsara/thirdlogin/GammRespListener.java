/*
 * Receives the response handleIntent builds, together with the Handler stored by the most recent
 * gammSendReq on the same API object, which is null if none was sent.
 */
package com.dorsara.thirdlogin;

import android.os.Handler;

import com.dorsara.thirdlogin.model.GammBaseResp;

public interface GammRespListener {
    /**
     * gamm返回结果回调数据
     * @param respData 返回数据
     * @param handler handler
     */
    void onResp(GammBaseResp respData, Handler handler);

}
