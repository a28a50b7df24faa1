/*
 * Token pair filled in by Gson from JSON; with no setters and no constructor taking values,
 * parsing is how these fields get set.
 */
package com.quadania.ztas.data.model.zs;

/**
 * The 360 login's tokens, kept in Hawk as JSON under "360_auth_info".
 */
public class Auth360Info {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
