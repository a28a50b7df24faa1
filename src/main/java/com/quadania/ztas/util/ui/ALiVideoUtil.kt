/*
 * Prepares and launches the Aliyun video recorder. startRecordForResult first shows a progress
 * dialog. On an IO thread it then runs Utils.copyAll, scans the filter folder into eff_dirs with
 * initAssetPath, and builds the recorder parameters with genRecordParam, which reads eff_dirs and
 * so must run after initAssetPath. Back on the main thread it starts the recorder for a result
 * under REQUEST_RECORD and dismisses the dialog on completion or error. mDialog and eff_dirs are
 * singleton state kept across calls.
 */
package com.quadania.ztas.util.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context

import com.aliyun.common.utils.StorageUtils
import com.aliyun.struct.common.ScaleMode
import com.aliyun.struct.common.VideoQuality
import com.aliyun.struct.recorder.CameraType
import com.aliyun.struct.recorder.FlashType
import com.aliyun.struct.snap.AliyunSnapVideoParam
import com.aliyun.demo.recorder.AliyunVideoRecorder
import com.aliyun.demo.util.Utils
import com.braredex.chat.socket.Util.common.RxUtil
import com.quadania.component.dialog.ProgressDialog
import com.quadania.ztas.R

import java.io.File

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

object ALiVideoUtil {
    /**
     * Request code handed to the recorder; the calling activity matches it in onActivityResult to
     * pick up the recording.
     */
    val REQUEST_RECORD = 2001
    /**
     * Only one progress dialog is tracked at a time; showDialog skips creation while this is
     * non-null.
     */
    private var mDialog: Dialog? = null

    fun initAssetPath(context: Context) {
        val cacheDir = StorageUtils.getCacheDirectory(context)
        val injectPath = cacheDir.absolutePath + File.separator + "AliyunDemo" + File.separator
        val dstPath = File(injectPath)
        val prefixPath = File(dstPath, "filter")
        // Null when the folder is missing or unreadable. In that case, and when the folder is
        // empty, eff_dirs keeps its previous value.
        val prefixFiles = prefixPath.list()
        if (prefixFiles != null && prefixFiles.isNotEmpty()) {
            // Slot 0 is left null and each folder entry follows it; for example, entries a and b
            // give [null, .../filter/a, .../filter/b].
            val eff_dirs = arrayOfNulls<String>(prefixFiles.size + 1)
            for (j in eff_dirs.indices) {
                if (j == 0) {
                    eff_dirs[j] = null
                } else {
                    eff_dirs[j] = prefixPath.path + "/" + prefixFiles[j - 1]
                }
            }
            ALiVideoUtil.eff_dirs = eff_dirs
        }
    }

    /**
     * Filter list passed to the recorder; it stays null until initAssetPath finds at least one
     * filter entry.
     */
    private var eff_dirs: Array<String?>? = null

    fun genRecordParam(): AliyunSnapVideoParam {
        // 最小录制时长
        val minRecordTime = 2000
        //最大录制时长
        val maxRecordTime = 30000
        val gop = 5
        val resolutionMode = 2
        val ratioMode = 0
        val videoQuality = VideoQuality.HD
        val param: AliyunSnapVideoParam
        // The minimum and maximum video durations are derived from the record bounds: 2000 + 2000
        // = 4000 and 30000 - 1000 = 29000.
        param = AliyunSnapVideoParam.Builder()
                //分辨率
                .setResolutionMode(resolutionMode)
                //视频比例
                .setRatioMode(ratioMode)
                //录制界面方式
                .setRecordMode(2)
                //滤镜列表
                .setFilterList(eff_dirs)
                //美颜等级
                .setBeautyLevel(80)
                //是否美颜
                .setBeautyStatus(true)
                //前置后置摄像头
                .setCameraType(CameraType.FRONT)
                //默认闪光灯类型
                .setFlashType(FlashType.ON)
                //是否是裁剪模式
                .setNeedClip(true)
                //最大录制时间
                .setMaxDuration(maxRecordTime)
                //最小录制时间
                .setMinDuration(minRecordTime)
                //视频质量
                .setVideoQuality(videoQuality)
                //关键帧间隔
                .setGop(gop)
                //最小视频时长
                .setMinVideoDuration(minRecordTime + 2000)
                //最大视频时长
                .setMaxVideoDuration(maxRecordTime - 1000)
                //最小视频片段
                .setMinCropDuration(3000)
                //帧率
                .setFrameRate(25)
                //裁剪模式
                .setCropMode(ScaleMode.PS)
                //排序
                .setSortMode(1).build()

        return param
    }

    fun startRecordForResult(context: Activity) {

        showDialog(context)

        // The activity is emitted only to start the chain; the copy, scan and parameter build run
        // on the IO scheduler so file work stays off the main thread.
        Observable.just(context)
                .subscribeOn(Schedulers.io())
                .map {
                    Utils.copyAll(context)
                    initAssetPath(context)
                    genRecordParam()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { dismissDialog() }
                .subscribe(Action1<AliyunSnapVideoParam> {
                    // Runs on the main thread, after the asset copy and parameter build have
                    // finished.
                    AliyunVideoRecorder.startRecordForResult(context, REQUEST_RECORD, it)
                }, RxUtil.ACTION_EXCEPTION, Action0 { dismissDialog() })
    }

    private fun showDialog(activity: Activity) {
        if (mDialog == null) {
            mDialog = ProgressDialog(activity).show(activity.getString(R.string.cube_ptr_refreshing))
        }
    }

    fun dismissDialog() {
        mDialog?.apply {
            // mDialog is cleared only when the dialog was still showing.
            if (isShowing) {
                dismiss()
                mDialog = null
            }
        }
    }
}
