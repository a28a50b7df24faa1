/*
 * Value holder set once through its constructor; resId keeps the picture as an int resource id
 * rather than a loaded image.
 */
package com.quadania.ztas.data.model.zs;

/**
 * A country offered on the role-creation page: its name, the server's country id and its picture.
 */
public class CRCountryInfo {
    public String name;
    public int countryId;
    public int resId;

    public CRCountryInfo(String name, int countryId, int resId) {
        this.name = name;
        this.countryId = countryId;
        this.resId = resId;
    }
}
