/*
 * A Serializable find-page label holding a name and an id, both strings with getters and no
 * setters, so nothing in this class assigns them.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A label of the find page.
 */
public class FindLabelModel implements Serializable {

    private String name;
    private String id;

    public FindLabelModel() {
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
