/**
 * Stand-in for Tinker's com.tencent.tinker.lib.reporter.DefaultPatchReporter (not served in the
 * form Bugly 1.3.5 calls; Bugly's TinkerPatchReporter extends it): the base patch reporter, which
 * only keeps the context. With no patching engine here nothing is applied to report.
 */
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter implements PatchReporter {

    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    /**
     * All of these handlers do nothing here, whereas Tinker's default patch reporter logs each
     * event it receives.
     */
    @Override
    public void onPatchServiceStart(Intent intent) {
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
    }
}
