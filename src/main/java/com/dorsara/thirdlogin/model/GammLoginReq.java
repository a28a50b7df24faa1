/*
 * Login request whose constructor fixes type to LOGIN, the only type gammSendReq dispatches;
 * GammOpsManager casts requests to this class before building the launch URI.
 */
package com.dorsara.thirdlogin.model;

import com.dorsara.thirdlogin.GammOpsEnum;

public class GammLoginReq extends GammBaseReq {

    public String packageName;

    public GammLoginReq() {
        this.type = GammOpsEnum.LOGIN.id;
    }

    @Override
    public String toString() {
        return "GammLoginReq{" +
                "type='" + type + '\'' +
                "state='" + state + '\'' +
                "packageName='" + packageName + '\'' +
                '}';
    }
}
