/*
 * Generic reply holder, where T is the type of the data payload.
 */
package com.quadania.ztas.data.model;

/**
 * The envelope of the web API's JSON replies: a result code, a message to show and the payload.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
