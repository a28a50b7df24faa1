/**
 * Stand-in for Tinker's com.tencent.tinker.lib.library.TinkerLoadLibrary (not served in the form
 * Bugly 1.3.5 calls): loading native libraries, patched ones first. No patch is loaded here, so the
 * app's own library is loaded with System.loadLibrary.
 */
package com.tencent.tinker.lib.library;

import android.content.Context;

public final class TinkerLoadLibrary {

    private TinkerLoadLibrary() {
    }

    public static void loadArmLibrary(Context context, String libName) {
        System.loadLibrary(libName);
    }

    public static void loadArmV7Library(Context context, String libName) {
        System.loadLibrary(libName);
    }

    /** @return false: there is no patched library to load */
    public static boolean loadLibraryFromTinker(Context context, String relativePath, String libName) {
        return false;
    }
}
