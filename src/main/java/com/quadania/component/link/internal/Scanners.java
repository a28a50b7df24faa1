/*
 * Shared scan loop for link scanners: each regex match that the filter accepts becomes a LinkSpan
 * appended to the caller's list.
 */
package com.quadania.component.link.internal;

import android.text.util.Linkify;

import com.quadania.component.link.LinkSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the scanners
 */
public class Scanners {

    /**
     * Adds a link of the given type for every match of pattern in text that the filter accepts
     * (a null filter accepts all).
     */
    public static void gatherLinks(ArrayList<LinkSpan> links, int type, CharSequence text,
                                   Pattern pattern, Linkify.MatchFilter matchFilter) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Matches are visited in order and never overlap. links is only appended to, so
            // several scanners can fill one list, and url holds the whole match, group 0.
            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                links.add(new LinkSpan(type, m.group(0), start, end));
            }
        }
    }
}
