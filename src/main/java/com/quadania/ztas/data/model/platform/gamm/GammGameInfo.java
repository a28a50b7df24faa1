/*
 * Read-only holder for the game account and its gaToken. Only getters exist, and nothing here sets
 * the fields.
 */
package com.quadania.ztas.data.model.platform.gamm;

/**
 * The game account the platform login maps to: the account and gaToken log in to the game server.
 */
public class GammGameInfo {
    private String account;
    private String gaToken;

    public String getAccount() {
        return account;
    }

    public String getGaToken() {
        return gaToken;
    }
}
