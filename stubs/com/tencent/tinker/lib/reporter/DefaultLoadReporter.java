/**
 * Stand-in for Tinker's com.tencent.tinker.lib.reporter.DefaultLoadReporter (not served in the
 * form Bugly 1.3.5 calls; Bugly's TinkerLoadReporter extends it): the base load reporter, which
 * only keeps the context. With no patching engine here nothing is loaded to report.
 */
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import java.io.File;

public class DefaultLoadReporter implements LoadReporter {

    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    /**
     * Every handler in this stub is empty, while Tinker's default load reporter at least logs what
     * it is told.
     */
    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
    }
}
