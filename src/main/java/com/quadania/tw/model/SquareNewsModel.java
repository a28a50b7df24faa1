/*
 * Read-only news payload: a cover picture URL, body text and associated media URLs. The media URLs
 * are held as one String, not a list, so any splitting into separate URLs is left to callers.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A square news item.
 */
public class SquareNewsModel implements Serializable {

    private String coverCoverPicUrl;
    private String content;
    private String assocMediaUrls;

    public SquareNewsModel() {
    }

    public String getCoverCoverPicUrl() {
        return coverCoverPicUrl;
    }

    public String getContent() {
        return content;
    }

    public String getAssocMediaUrls() {
        return assocMediaUrls;
    }
}
