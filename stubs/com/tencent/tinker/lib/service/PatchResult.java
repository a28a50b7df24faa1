/**
 * Stand-in for Tinker's com.tencent.tinker.lib.service.PatchResult (not served in the form Bugly
 * 1.3.5 calls): how applying a patch ended.
 */
package com.tencent.tinker.lib.service;

public class PatchResult {

    public boolean isSuccess;
    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + "}";
    }
}
