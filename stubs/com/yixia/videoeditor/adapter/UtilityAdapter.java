/**
 * Stand-in for the yixia VCamera SDK's com.yixia.videoeditor.adapter.UtilityAdapter (not served):
 * the native filter parser's set-up and release; the stand-in recorder applies no filters, so
 * there is nothing to hold.
 */
package com.yixia.videoeditor.adapter;

public final class UtilityAdapter {

    private UtilityAdapter() {
    }

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }
}
