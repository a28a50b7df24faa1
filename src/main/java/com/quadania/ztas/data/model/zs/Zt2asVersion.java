package com.quadania.ztas.data.model.zs;

import java.io.Serializable;

/**
 * The newest app version from the update check; passed to the update screen as an extra.
 */
public class Zt2asVersion implements Serializable {
    private int force; // 是否强制更新，0为否
    private int version_code;

    public int getForce() {
        return force;
    }

    public int getVersion_code() {
        return version_code;
    }
}
