/*
 * Holds a url, a name and a content string for one profile configuration entry, exposed through
 * getters only.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One entry of a member's profile configuration.
 */
public class MemberConfigModel implements Serializable {

    private String url;
    private String name;
    private String content;

    public MemberConfigModel() {
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
