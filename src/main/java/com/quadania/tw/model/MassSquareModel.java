/*
 * Holds the title, content and cover picture url of a mass message's square part. The fields have
 * getters only.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * The square (bulletin) part of a mass message.
 */
public class MassSquareModel implements Serializable {

    private String title;
    private String content;
    private String coverPicUrl;

    public MassSquareModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }
}
