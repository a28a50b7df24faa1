/*
 * Holds the title, cover picture url and content of a mass message's news part, all read-only
 * through getters.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * The news part of a mass message.
 */
public class MassNewsModel implements Serializable {

    private String title;
    private String coverPicUrl;
    private String content;

    public MassNewsModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getContent() {
        return content;
    }
}
