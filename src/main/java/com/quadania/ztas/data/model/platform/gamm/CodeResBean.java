/*
 * Read-only holder for the access token, refresh token and openid of a login reply. Only getters
 * exist, and nothing in this class sets them.
 */
package com.quadania.ztas.data.model.platform.gamm;

/**
 * The platform login's token reply: kept in Hawk and sent back to fetch the game info or refresh
 * the token. Field names are the JSON keys.
 */
public class CodeResBean {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
