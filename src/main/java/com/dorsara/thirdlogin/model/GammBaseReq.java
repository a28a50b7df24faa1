/*
 * Request fields read when sending: type picks the operation, and state is filled with a random
 * digest by gammSendReq if it is empty.
 */
package com.dorsara.thirdlogin.model;

public abstract class GammBaseReq {

    public int type;

    public String state;
}
