/*
 * Processes stored associated-file records: intent "type" 1001 handles the record for one uuid,
 * 1002 handles every stored record for a logged-in user, and nothing runs off Wi-Fi unless the
 * GPRS upload flag is non-zero. Each record is claimed through addUploadCache, checked for damage,
 * then routed by business type to an init method that uploads its files with a new
 * BreakPointUpload. Per-file onSuccess callbacks collect BreakPointModels in relationMap and pass
 * the first unfinished one on, while onFinish joins the media ids once no file failed. Failure
 * paths release the cache entry and broadcast result 999.
 */
package com.quadania.tw.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.MyApplication;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.db.AssociatedFileDBHelper;
import com.quadania.tw.db.TaskLocalDBHelper;
import com.quadania.tw.fileupload.AssociatedFileHelper;
import com.quadania.tw.fileupload.BreakPointUpload;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.AssociatedFileModel;
import com.quadania.tw.model.BreakPointModel;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.attendance.ImageReportUploadModel;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AssociatedFileService extends Service {
    private static final String TAG = "AssociatedFile";
    /**
     * Application context assigned in onCreate and passed to every database, helper and upload
     * call in this class.
     */
    Context mContext;

    /**
     * Binding is not supported; work starts only through onStartCommand.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent does nothing. The "type" extra defaults to 0, which matches neither branch, so
     * such an intent only reaches the network check.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            // For 1001 these two broadcasts go out before the network check, so listeners get the
            // plain upload intent and result 998 with empty type and uuid even when the check
            // below stops the service.
            if (type == 1001) {
                Intent intent1 = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
                sendBroadcast(intent1);
                sendResultBroadCast(998, "", "");
            }
            // Off Wi-Fi with the GPRS flag at 0, the application is asked to stop this service and
            // no record is processed for this intent.
            if (!NetworkUtils.isWifiAvailable(this)
                    && SharedHelper.getFileUploadGprsFlag(this) == 0) {
                MyApplication.getAppInstance().stopFileUploadService();
                return super.onStartCommand(intent, flags, startId);
            }
            if (type == 1001) {
                LogUtils.d(TAG, "do single associated file");
                String uuid = intent.getStringExtra("uuid");
                singleAssociatedFile(uuid);
            } else if (type == 1002) {
                LogUtils.d(TAG, "do background associated file");
                backgroundAssociatedFile();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the service is gone.
        unregisterReceiver(stopSelfReceiver);
    }

    /**
     * Keyed by record uuid; each list holds the BreakPointModels reported by onSuccess for that
     * record's files. It lives as long as this service instance, so a later run for the same uuid
     * sees the earlier entries.
     */
    private HashMap<String, List<BreakPointModel>> relationMap;

    @Override public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        relationMap = new HashMap<>();

        IntentFilter filter = new IntentFilter();
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_STOP);
        registerReceiver(stopSelfReceiver, filter);
    }

    /**
     * Only the first record returned for the uuid is used, and when addUploadCache returns false
     * it is skipped. The damage check gets the record itself as its last argument; damage is
     * reported only while the record's own flag is 0, and the record is dispatched either way,
     * since onFinish repeats the check before going further.
     */
    private void singleAssociatedFile(String uuid) {
        List<AssociatedFileModel> listModel = AssociatedFileDBHelper.getSyncAssociatedFileModel(mContext, uuid);
        if (listModel != null && !listModel.isEmpty()) {
            AssociatedFileModel fileModel = listModel.get(0);
            boolean addCache = AssociatedFileHelper.getNewInstance(mContext).addUploadCache(fileModel.getUuid());
            if (addCache) {
                boolean damage = AssociatedFileHelper.getNewInstance(mContext)
                        .isAssociatedFileDamage(fileModel.getUuid(), fileModel.getBusinessType(), false, fileModel);
                if (damage && fileModel.getIsFileDamage() == 0) {
                    AssociatedFileHelper.getNewInstance(mContext)
                            .sendAssociatedFileDamage(fileModel, true,
                                    FindConstant.ASSOCIATED_FILE_ERROR_FILE);
                }
                handlerAssociatedFile(fileModel);
            }
        }
    }

    /**
     * Does nothing without a login. Every stored record goes through the same claim, damage check
     * and dispatch as singleAssociatedFile, except that null is passed to the damage check in
     * place of the record.
     */
    private void backgroundAssociatedFile() {
        if (!MyApplication.getAppInstance().hasLogin()) {
            return;
        }
        List<AssociatedFileModel> listModel = AssociatedFileDBHelper.getSyncAssociatedFileModelAll(mContext);
        if (listModel != null && !listModel.isEmpty()) {
            for (AssociatedFileModel item : listModel) {
                boolean addCache = AssociatedFileHelper.getNewInstance(mContext).addUploadCache(item.getUuid());
                if (addCache) {
                    boolean damage = AssociatedFileHelper.getNewInstance(mContext).isAssociatedFileDamage(item.getUuid(), item.getBusinessType(), false, null);
                    if (damage && item.getIsFileDamage() == 0) {
                        AssociatedFileHelper.getNewInstance(mContext).sendAssociatedFileDamage(item, true, FindConstant.ASSOCIATED_FILE_ERROR_FILE);
                    }
                    handlerAssociatedFile(item);
                }
            }
        }
    }

    /**
     * Chooses the flow by exact business-type match; the type must be non-null because equals is
     * called on it, and a record matching none of the three constants gets no further handling
     * here.
     */
    private void handlerAssociatedFile(AssociatedFileModel model) {
        if (model.getBusinessType().equals(FindConstant.ASSOCIATED_FILE_PHOTO_REPORT)) {
            initPhotoReport(model);
        } else if (model.getBusinessType().equals(FindConstant.ASSOCIATED_FILE_SIGN_IN)) {
            initSignIn(model);
        } else if (model.getBusinessType().equals(FindConstant.ASSOCIATED_FILE_TASK_CREATE)) {
            initTaskCreate(model);
        }
    }

    /**
     * Uploads the files listed for a created task and passes their media ids on. The record and
     * uploader are final because the anonymous listener captures them.
     */
    private void initTaskCreate(final AssociatedFileModel fileModel) {
        LogUtils.d(TAG, "start task create");
        List<MyFileModel> myFileModels = AssociatedFileHelper.getNewInstance(mContext).getTaskUploadFileModels(fileModel);
        LoginModel loginModel = MyApplication.getAppInstance().getMineModel(mContext);
        if (loginModel != null) {
            // A fresh uploader per record, tied to the logged-in user's id; the error and success
            // lists read in onFinish come from its single upload call below.
            final BreakPointUpload breakPointUpload = new BreakPointUpload(mContext, loginModel.getId());
            breakPointUpload.setOnBreakPointUploadListener(new BreakPointUpload.OnBreakPointUploadListener() {
                @Override
                public void onSuccess(BreakPointModel model, String mediaId) {
                    taskRelation(fileModel, model, 1);
                }

                @Override
                public void onFailure(BreakPointModel model) {
                    // A single file failure releases the record's cache entry and broadcasts 999
                    // with its type and uuid.
                    LogUtils.i("file upload tryAgain error");
                    AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
                    sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
                }

                @Override
                public void onFinish() {
                    // Proceeds only when no file is in the error list and the record is not
                    // damaged now; otherwise the record is released and 999 is broadcast.
                    if (breakPointUpload.getErrorModels().isEmpty()
                            && !AssociatedFileHelper.getNewInstance(mContext).isAssociatedFileDamage(fileModel.getUuid(), fileModel.getBusinessType(), false, null)) {
                        List<MyFileModel> successList = breakPointUpload.getSuccessModels();
                        // Joins media ids in success-list order: m1, m2, m3 give "m1", then
                        // "m1,m2", then "m1,m2,m3". An empty first id leaves ids empty, so the
                        // next id is added without a leading comma.
                        String ids = "";
                        Iterator<MyFileModel> iter = successList.iterator();
                        while (iter.hasNext()) {
                            MyFileModel item = iter.next();
                            ids = ids + (TextUtils.isEmpty(ids) ? item.getMediaId() : ("," + item.getMediaId()));
                        }
                        // The joined ids go on with isFinishUpload true, no single BreakPointModel
                        // and try number 1.
                        doTaskCreate(fileModel, ids, true, null, 1);
                    } else {
                        AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
                        sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
                    }
                }
            });
            breakPointUpload.upload(myFileModels);
        } else {
            LogUtils.i("loginModel null");
            AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
            sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
        }
    }

    /**
     * Same flow as initTaskCreate for sign-in files: successes go to signRelation and the joined
     * media ids to doSignIn.
     */
    private void initSignIn(final AssociatedFileModel fileModel) {
        LogUtils.d(TAG, "start sign in");
        List<MyFileModel> myFileModels = AssociatedFileHelper.getNewInstance(mContext).getSignUploadFileModels(fileModel);
        LoginModel loginModel = MyApplication.getAppInstance().getMineModel(mContext);
        if (loginModel != null) {
            final BreakPointUpload breakPointUpload = new BreakPointUpload(mContext, loginModel.getId());
            breakPointUpload.setOnBreakPointUploadListener(new BreakPointUpload.OnBreakPointUploadListener() {
                @Override
                public void onSuccess(BreakPointModel model, String mediaId) {
                    signRelation(fileModel, model, 1);
                }

                @Override
                public void onFailure(BreakPointModel model) {
                    LogUtils.i("file upload tryAgain error");
                    AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
                    sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
                }

                @Override
                public void onFinish() {
                    if (breakPointUpload.getErrorModels().isEmpty()
                            && !AssociatedFileHelper.getNewInstance(mContext).isAssociatedFileDamage(fileModel.getUuid(), fileModel.getBusinessType(), false, null)) {
                        List<MyFileModel> successList = breakPointUpload.getSuccessModels();
                        String ids = "";
                        Iterator<MyFileModel> iter = successList.iterator();
                        while (iter.hasNext()) {
                            MyFileModel item = iter.next();
                            ids = ids + (TextUtils.isEmpty(ids) ? item.getMediaId() : ("," + item.getMediaId()));
                        }
                        doSignIn(fileModel, ids, true, null, 1);
                    } else {
                        AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
                        sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
                    }
                }
            });
            breakPointUpload.upload(myFileModels);
        } else {
            LogUtils.i("loginModel null");
            AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
            sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
        }
    }

    /**
     * Same flow as initTaskCreate for photo reports, except that the record's JSON is first parsed
     * into detailList, which both callbacks update with media ids before it is sent on.
     */
    private void initPhotoReport(final AssociatedFileModel fileModel) {
        LogUtils.d(TAG, "start photo report");
        // Gson returns null for null or empty JSON, so the record's JSON data must hold a list for
        // the callbacks to iterate.
        final List<ImageReportUploadModel> detailList = new Gson().fromJson(fileModel.getJsonData(), new TypeToken<List<ImageReportUploadModel>>() {
        }.getType());
        List<MyFileModel> myFileModels = AssociatedFileHelper.getNewInstance(mContext).getPhotoUploadFileModels(fileModel);
        LoginModel loginModel = MyApplication.getAppInstance().getMineModel(mContext);
        if (loginModel != null) {
            final BreakPointUpload breakPointUpload = new BreakPointUpload(mContext, loginModel.getId());
            breakPointUpload.setOnBreakPointUploadListener(new BreakPointUpload.OnBreakPointUploadListener() {
                @Override
                public void onSuccess(BreakPointModel model, String mediaId) {
                    photoRelation(fileModel, model, detailList, 1);
                }

                @Override
                public void onFailure(BreakPointModel model) {
                    LogUtils.i("file upload tryAgain error");
                    AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
                    sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
                }

                @Override
                public void onFinish() {
                    if (breakPointUpload.getErrorModels().isEmpty()
                            && !AssociatedFileHelper.getNewInstance(mContext).isAssociatedFileDamage(fileModel.getUuid(), fileModel.getBusinessType(), false, null)) {
                        List<MyFileModel> successList = breakPointUpload.getSuccessModels();
                        // Drops entries without a file path and copies each success's media id
                        // onto the entry with the same file uuid. Example: entry A (path, uuid u1)
                        // and entry B (no path), with a success for u1 carrying media m9, leave
                        // only A, now holding m9.
                        Iterator<ImageReportUploadModel> iterator = detailList.iterator();
                        while (iterator.hasNext()) {
                            ImageReportUploadModel item = iterator.next();
                            if (TextUtils.isEmpty(item.getFilePath())) {
                                iterator.remove();
                            } else {
                                for (MyFileModel model : successList) {
                                    if (model.getFileUuid().equals(item.getFileUuid())) {
                                        item.setMediaId(model.getMediaId());
                                    }
                                }
                            }
                        }
                        doTerminalImageUploadImage(fileModel, new Gson().toJson(detailList), detailList, true, null, 1);
                    } else {
                        AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
                        sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
                    }
                }
            });
            breakPointUpload.upload(myFileModels);
        } else {
            LogUtils.i("loginModel null");
            AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(fileModel.getUuid());
            sendResultBroadCast(999, fileModel.getBusinessType(), fileModel.getUuid());
        }
    }

    /**
     * Called from onFinish with all joined ids, true, null and try 1, and from taskRelation with
     * one model's media id, false, that model and the current try number.
     */
    private void doTaskCreate(AssociatedFileModel fileModel, String mediaIds, boolean isFinishUpload, BreakPointModel breakPointModel, int tryNum) {
    }

    /**
     * Receives the same argument pattern as doTaskCreate, from initSignIn's onFinish and from
     * signRelation.
     */
    private void doSignIn(AssociatedFileModel fileModel, String mediaIds, boolean isFinishUpload, BreakPointModel breakPointModel, int tryNum) {
    }

    /**
     * dataJson is the whole cleaned list from onFinish, or a one-element array from photoRelation
     * holding the entry for a single file.
     */
    private void doTerminalImageUploadImage(AssociatedFileModel fileModel, String dataJson, List<ImageReportUploadModel> detailList, boolean isFinishUpload, BreakPointModel breakPointModel, int tryNum) {
    }

    /**
     * Broadcasts on the upload action with "result", "type" and "uuid"; every failure path here
     * sends 999 with the record's business type and uuid.
     */
    private void sendResultBroadCast(int result, String type, String uuid) {
        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
        intent.putExtra("result", result);
        intent.putExtra("type", type);
        intent.putExtra("uuid", uuid);
        sendBroadcast(intent);
    }

    private void sendProgressBroadCast(String uuid, String result) {
        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_PROGRESS);
        intent.putExtra("uuid", uuid);
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }


    /**
     * A non-empty client id first removes that task from the local task database, opened before
     * the delete with clearDB called after; the sync-done broadcast with isUploadSuccess true goes
     * out in both cases.
     */
    private void sendTaskUploadSuccess(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            TaskLocalDBHelper taskLocalDB = TaskLocalDBHelper.getInstance(mContext);
            taskLocalDB.openDatabase();
            taskLocalDB.delByClientTaskId(clientId);
            taskLocalDB.clearDB();
        }
        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_TASK_SYNC_DONE);
        intent.putExtra("isUploadSuccess", true);
        mContext.sendBroadcast(intent);
    }

    /**
     * The action check repeats the filter from onCreate; a match stops this service, which then
     * runs onDestroy and unregisters this receiver.
     */
    private BroadcastReceiver stopSelfReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_STOP.equals(intent.getAction())) {
                stopSelf();
            }
        }
    };

    /**
     * Tries 1 to 3 proceed; a higher try number releases the record and broadcasts 999. The
     * record's list is created on first use, a model is appended only if no stored model has its
     * file uuid, and the first stored model with isFinish 0 goes to doTaskCreate; if every stored
     * model is finished, nothing is sent.
     */
    private void taskRelation(AssociatedFileModel associatedFileModel, BreakPointModel breakPointModel, int tryNum) {
        if (tryNum <= 3) {
            List<BreakPointModel> breakPointModels = relationMap.get(associatedFileModel.getUuid());
            if (breakPointModels == null) {
                breakPointModels = new ArrayList<>();
                relationMap.put(associatedFileModel.getUuid(), breakPointModels);
            }
            if (breakPointModel != null) {
                boolean isExit = false;
                for (BreakPointModel item : breakPointModels) {
                    if (item.getFileUuid().equals(breakPointModel.getFileUuid())) {
                        isExit = true;
                    }
                }
                if (!isExit) {
                    breakPointModels.add(breakPointModel);
                }
            }
            for (BreakPointModel item : breakPointModels) {
                if (item.getIsFinish() == 0) {
                    doTaskCreate(associatedFileModel, item.getMediaId(), false, item, tryNum);
                    break;
                }
            }
        } else {
            AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(associatedFileModel.getUuid());
            sendResultBroadCast(999, associatedFileModel.getBusinessType(), associatedFileModel.getUuid());
        }
    }

    /**
     * Same try limit and first-unfinished selection as taskRelation, but each model is appended
     * without a file-uuid check.
     */
    private void signRelation(AssociatedFileModel associatedFileModel, BreakPointModel breakPointModel, int tryNum) {
        if (tryNum <= 3) {
            List<BreakPointModel> breakPointModels = relationMap.get(associatedFileModel.getUuid());
            if (breakPointModels == null) {
                breakPointModels = new ArrayList<>();
                relationMap.put(associatedFileModel.getUuid(), breakPointModels);
            }
            if (breakPointModel != null) {
                breakPointModels.add(breakPointModel);
            }
            for (BreakPointModel item : breakPointModels) {
                if (item.getIsFinish() == 0) {
                    doSignIn(associatedFileModel, item.getMediaId(), false, item, tryNum);
                    break;
                }
            }
        } else {
            AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(associatedFileModel.getUuid());
            sendResultBroadCast(999, associatedFileModel.getBusinessType(), associatedFileModel.getUuid());
        }
    }

    /**
     * Same try limit as taskRelation. For the first unfinished model it finds the detailList entry
     * with a file path and the same file uuid, sets its media id and sends only that entry as a
     * one-element JSON array; the last match wins. No match, or a match with an empty file uuid,
     * releases the record and broadcasts 999, and the loop stops after that model either way.
     */
    private void photoRelation(AssociatedFileModel associatedFileModel, BreakPointModel breakPointModel, List<ImageReportUploadModel> detailList, int tryNum) {
        if (tryNum <= 3) {
            List<BreakPointModel> breakPointModels = relationMap.get(associatedFileModel.getUuid());
            if (breakPointModels == null) {
                breakPointModels = new ArrayList<>();
                relationMap.put(associatedFileModel.getUuid(), breakPointModels);
            }
            if (breakPointModel != null) {
                breakPointModels.add(breakPointModel);
            }
            for (BreakPointModel item : breakPointModels) {
                if (item.getIsFinish() == 0) {
                    ImageReportUploadModel jsonModel = null;
                    for (ImageReportUploadModel imageItem : detailList) {
                        if (!TextUtils.isEmpty(imageItem.getFilePath())
                                && item.getFileModel().getFileUuid().equals(imageItem.getFileUuid())) {
                            imageItem.setMediaId(item.getMediaId());
                            jsonModel = imageItem;
                        }
                    }
                    if (jsonModel != null && !TextUtils.isEmpty(jsonModel.getFileUuid())) {
                        doTerminalImageUploadImage(associatedFileModel, "[" + new Gson().toJson(jsonModel) + "]", detailList, false, item, tryNum);
                    } else {
                        AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(associatedFileModel.getUuid());
                        sendResultBroadCast(999, associatedFileModel.getBusinessType(), associatedFileModel.getUuid());
                    }
                    break;
                }
            }
        } else {
            AssociatedFileHelper.getNewInstance(mContext).removeUploadCache(associatedFileModel.getUuid());
            sendResultBroadCast(999, associatedFileModel.getBusinessType(), associatedFileModel.getUuid());
        }
    }
}
