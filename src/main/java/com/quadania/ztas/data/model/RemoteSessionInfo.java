package com.quadania.ztas.data.model;

/**
 * The remote-control session the web API hands out; the caller passes it on as it came.
 */
public class RemoteSessionInfo {
}
