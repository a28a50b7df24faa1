/*
 * Response fields whose "0" and "success" defaults stand only until handleIntent assigns the
 * values found in the returned intent.
 */
package com.dorsara.thirdlogin.model;

public abstract class GammBaseResp {

    public String errCode = "0";

    public String errMsg = "success";

    public String state;

    public int type;

}
