/**
 * Stand-in for Tinker's com.tencent.tinker.lib.listener.PatchListener (not served in the form
 * Bugly 1.3.5 calls): takes a received patch file; the answer is 0 when it may be applied.
 */
package com.tencent.tinker.lib.listener;

public interface PatchListener {

    int onPatchReceived(String path);
}
