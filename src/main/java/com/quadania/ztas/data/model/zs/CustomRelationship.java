/*
 * Getter-only holder filled from JSON; getId_list returns the stored list itself, and both getters
 * give null when the JSON lacked that key.
 */
package com.quadania.ztas.data.model.zs;

import java.util.List;

/**
 * The user's custom relationship list: the ids of the users in it and the md5 of the list, kept
 * in Hawk as JSON under "custom_relationship".
 */
public class CustomRelationship {
    private String md5;
    private List<Long> id_list;

    public String getMd5() {
        return md5;
    }

    public List<Long> getId_list() {
        return id_list;
    }
}
