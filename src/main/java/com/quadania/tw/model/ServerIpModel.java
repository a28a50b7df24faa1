/*
 * Read-only holder for one server entry from the IP list. delay is kept as a String, so a caller
 * must parse it before comparing or sorting by latency.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A server address from the IP list.
 */
public class ServerIpModel implements Serializable {

    private String delay;
    private String location;

    public ServerIpModel() {
    }

    public String getDelay() {
        return delay;
    }

    public String getLocation() {
        return location;
    }
}
