/*
 * Read-only update-check result. It is Serializable so the whole object can travel as an Intent
 * extra, and because it has no serialVersionUID, the computed one changes whenever its fields do.
 */
package com.quadania.ztas.data.model.zs;

import java.io.Serializable;

/**
 * The newest app version from the update check; passed to the update screen as an extra, which
 * offers its install file (url) for download.
 */
public class Zt2asVersion implements Serializable {
    private int force; // 是否强制更新，0为否
    private int version_code;
    private String version_name;
    private String url; // 安装包下载地址
    private String note; // 更新说明

    public int getForce() {
        return force;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }
}
