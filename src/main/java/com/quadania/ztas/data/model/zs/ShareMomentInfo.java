/*
 * Getter-only holder filled by JSON parsing; a key missing from the page's data leaves its getter
 * returning null, so check before sharing.
 */
package com.quadania.ztas.data.model.zs;

/**
 * What a web page hands to the JS interface's share(): the title, text, link and picture to share.
 */
public class ShareMomentInfo {
    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
