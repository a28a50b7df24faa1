/**
 * Stand-in for Tinker's com.tencent.tinker.lib.patch.AbstractPatch (not served in the form Bugly
 * 1.3.5 calls): the kind of patch processor Bugly hands to TinkerInstaller.install.
 */
package com.tencent.tinker.lib.patch;

public abstract class AbstractPatch {
}
