/*
 * Serializable holder for an app's download url; it exposes a getter only.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * An app that can open a file, with its download url.
 */
public class AppInfoModel implements Serializable {

    private String url;

    public AppInfoModel() {
    }

    public String getUrl() {
        return url;
    }
}
