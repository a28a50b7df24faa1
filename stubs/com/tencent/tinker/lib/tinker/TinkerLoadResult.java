/**
 * Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerLoadResult (not served in the form
 * Bugly 1.3.5 calls): what loading the patch found.
 */
package com.tencent.tinker.lib.tinker;

import java.io.File;

public class TinkerLoadResult {

    public File patchVersionFile;
}
