/**
 * Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerApplicationHelper (not served in the
 * form Bugly 1.3.5 calls): what the loaded patch says. There is no patching engine here, so no
 * patch is loaded.
 */
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.loader.app.ApplicationLike;

import java.util.HashMap;

public final class TinkerApplicationHelper {

    private TinkerApplicationHelper() {
    }

    public static boolean isTinkerLoadSuccess(ApplicationLike applicationLike) {
        return false;
    }

    /** @return an empty map: there is no loaded patch to read a configuration from */
    public static HashMap<String, String> getPackageConfigs(ApplicationLike applicationLike) {
        return new HashMap<>();
    }

    /**
     * Removes nothing in this stub, where Tinker's version deletes the patch directory.
     */
    public static void cleanPatch(ApplicationLike applicationLike) {
    }

    /** @return null: no patch version is loaded */
    public static String getCurrentVersion(ApplicationLike applicationLike) {
        return null;
    }
}
