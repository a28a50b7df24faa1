/**
 * Stand-in for Tinker's com.tencent.tinker.lib.patch.UpgradePatch (not served in the form Bugly
 * 1.3.5 calls): the upgrade-patch processor; with no patching engine here it applies nothing.
 */
package com.tencent.tinker.lib.patch;

public class UpgradePatch extends AbstractPatch {
}
