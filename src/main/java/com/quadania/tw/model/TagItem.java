/*
 * Bare holder with public fields and no constructor or accessors. Both fields stay null until a
 * caller assigns them.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A selectable tag (company or office) with its id and the text shown.
 */
public class TagItem implements Serializable {

    public String id;
    public String content;
}
