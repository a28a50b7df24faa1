/*
 * Login result built by handleIntent, which sets authCode and the error fields from the returned
 * intent extras; toString lists them with type and state for logging.
 */
package com.dorsara.thirdlogin.model;

import com.dorsara.thirdlogin.GammOpsEnum;

public class GammLoginResp extends GammBaseResp {

    public String authCode;

    public GammLoginResp() {
        // handleIntent assigns type again from the parsed command, which always equals this value
        // whenever the response is built.
        this.type = GammOpsEnum.LOGIN.id;
    }

    @Override
    public String toString() {
        return "GammLoginResp{" +
                "authCode='" + authCode + '\'' +
                ",errCode='" + errCode + '\'' +
                ",errMsg='" + errMsg + '\'' +
                ",type='" + type + '\'' +
                ",state='" + state + '\'' +
                '}';
    }
}
