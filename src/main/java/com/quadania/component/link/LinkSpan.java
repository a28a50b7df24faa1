/*
 * Holds one found link: its type, the matched text, and its start and end offsets in the scanned
 * text.
 */
package com.quadania.component.link;

/**
 * 文本中找到的一个链接：类型、链接内容和在文本中的位置
 */
public class LinkSpan {

    public final int type;
    public final String url;
    public final int start;
    public final int end;

    public LinkSpan(int type, String url, int start, int end) {
        this.type = type;
        this.url = url;
        this.start = start;
        this.end = end;
    }
}
