package com.quadania.component.link.internal;

import com.quadania.component.link.LinkSpan;

import java.util.ArrayList;

/**
 * Finds one kind of link in a text
 */
public interface Scanner {

    /**
     * Adds the links found in text to links
     */
    void scan(ArrayList<LinkSpan> links, CharSequence text);
}
