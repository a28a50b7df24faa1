/*
 * Operation ids; LOGIN's 1000 is matched against a request's type and against the command type
 * parsed from a response intent.
 */
package com.dorsara.thirdlogin;

/**
 * 本地跳转操作id
 */

public enum GammOpsEnum {

    LOGIN(1000);

    public int id;

    GammOpsEnum(int id) {
        this.id = id;
    }
}
