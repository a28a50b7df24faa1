/*
 * Tracks which business uuids are uploading, decides whether a stored associated-file record is in
 * error or has lost files, computes upload progress, and broadcasts errors and cancellations.
 * Records come from AssociatedFileDBHelper through findModel, which opens and closes that database
 * for each lookup. A record's file list is parsed from its jsonData: in the ImageReportUploadModel
 * shape for photo reports, and as MyFileModel entries otherwise. Progress combines those files
 * with their breakpoint rows from BreakPointDBHelper. The upload set is static, so every instance
 * sees the same queue.
 */
package com.quadania.tw.fileupload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.db.AssociatedFileDBHelper;
import com.quadania.tw.db.BreakPointDBHelper;
import com.quadania.tw.model.AssociatedFileModel;
import com.quadania.tw.model.BreakPointModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.attendance.ImageReportUploadModel;
import com.quadania.tw.model.file.FileUploadingModel;
import com.quadania.tw.utils.FindConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 关联文件上传辅助类：上传队列(正在处理的业务uuid)、文件损坏检查、上传进度
 */
public class AssociatedFileHelper
{
    // 正在上传的业务uuid，所有实例共用
    private static final Set<String> uploadCache = new HashSet<String>();

    /**
     * Used for database lookups and for sending broadcasts.
     */
    private Context mContext;

    private AssociatedFileHelper(Context context)
    {
        // Prefers the application context, so the helper keeps no reference to the passed
        // component when an application context exists.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AssociatedFileHelper getNewInstance(Context context)
    {
        return new AssociatedFileHelper(context);
    }

    /**
     * 加入上传队列，已在队列中返回false
     */
    public boolean addUploadCache(String uuid)
    {
        synchronized (uploadCache)
        {
            // Set.add returns false when the uuid is already present, so only one caller can claim
            // an upload.
            return uploadCache.add(uuid);
        }
    }

    public void removeUploadCache(String uuid)
    {
        synchronized (uploadCache)
        {
            // Removing a uuid that is not present does nothing.
            uploadCache.remove(uuid);
        }
    }

    private boolean isUploading(String uuid)
    {
        synchronized (uploadCache)
        {
            return uploadCache.contains(uuid);
        }
    }

    private AssociatedFileModel findModel(String uuid, String type)
    {
        // An empty or null uuid returns null without touching the database.
        if (TextUtils.isEmpty(uuid))
        {
            return null;
        }
        List<AssociatedFileModel> list = AssociatedFileDBHelper.getSyncAssociatedFileModel(mContext, uuid);
        if (list != null)
        {
            for (AssociatedFileModel item : list)
            {
                // An empty type accepts the first row for the uuid; otherwise the first row whose
                // businessType equals type is returned.
                if (TextUtils.isEmpty(type) || type.equals(item.getBusinessType()))
                {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 本地还有该业务的关联文件记录，且不在上传队列中或文件已损坏，即上传出错
     */
    public boolean isError(String uuid, String type)
    {
        AssociatedFileModel model = findModel(uuid, type);
        if (model == null)
        {
            return false;
        }
        // A record that is not queued counts as an error at once; a queued record is an error only
        // if it is flagged damaged or a file is missing. For example, an uploading record whose
        // files all exist gives false, and the same record after removeUploadCache gives true.
        return !isUploading(uuid) || model.getIsFileDamage() == 1
                || isAssociatedFileDamage(uuid, type, false, model);
    }

    /**
     * 文件是否损坏(有文件已不在本地)；model为空时按uuid和type查记录，markDamage为true时把损坏标记写回model
     */
    public boolean isAssociatedFileDamage(String uuid, String type, boolean markDamage, AssociatedFileModel model)
    {
        if (model == null)
        {
            // Looked up only when the caller passes no model.
            model = findModel(uuid, type);
        }
        if (model == null)
        {
            return false;
        }
        boolean damage = false;
        for (MyFileModel item : getUploadFileModels(model))
        {
            // An empty path, or a path that is not an existing regular file, counts as damage, and
            // the first such file ends the scan.
            if (TextUtils.isEmpty(item.getFilePath()) || !new File(item.getFilePath()).isFile())
            {
                damage = true;
                break;
            }
        }
        if (damage && markDamage)
        {
            // Sets the flag only on this object; nothing is written to the database here.
            model.setIsFileDamage(1);
        }
        return damage;
    }

    /**
     * 通知关联文件出错(errorType:FindConstant.ASSOCIATED_FILE_ERROR_*)
     */
    public void sendAssociatedFileDamage(AssociatedFileModel model, boolean isDamage, int errorType)
    {
        if (isDamage)
        {
            // As in isAssociatedFileDamage, only the in-memory model changes.
            model.setIsFileDamage(1);
        }
        // The broadcast carries the error result together with the record's type, uuid and
        // errorType.
        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
        intent.putExtra("result", FindConstant.ASSOCIATED_FILE_RESULT_ERROR);
        intent.putExtra("type", model.getBusinessType());
        intent.putExtra("uuid", model.getUuid());
        intent.putExtra("errorType", errorType);
        mContext.sendBroadcast(intent);
    }

    /**
     * Task records use the plain MyFileModel list format, the same as getSignUploadFileModels.
     */
    public List<MyFileModel> getTaskUploadFileModels(AssociatedFileModel model)
    {
        return parseFileModels(model.getJsonData());
    }

    public List<MyFileModel> getSignUploadFileModels(AssociatedFileModel model)
    {
        return parseFileModels(model.getJsonData());
    }

    /**
     * 终端上报：jsonData为ImageReportUploadModel列表，只取有文件的项
     */
    public List<MyFileModel> getPhotoUploadFileModels(AssociatedFileModel model)
    {
        List<MyFileModel> result = new ArrayList<MyFileModel>();
        if (TextUtils.isEmpty(model.getJsonData()))
        {
            return result;
        }
        // Malformed jsonData makes Gson throw JsonSyntaxException, which is not caught here.
        List<ImageReportUploadModel> list = new Gson().fromJson(model.getJsonData(), new TypeToken<List<ImageReportUploadModel>>() {
        }.getType());
        if (list != null)
        {
            for (ImageReportUploadModel item : list)
            {
                // Entries without a file path are dropped; the name is the last path segment, so
                // /sdcard/a/b.jpg gives b.jpg.
                if (!TextUtils.isEmpty(item.getFilePath()))
                {
                    MyFileModel fileModel = new MyFileModel();
                    fileModel.setFilePath(item.getFilePath());
                    fileModel.setFileUuid(item.getFileUuid());
                    fileModel.setName(new File(item.getFilePath()).getName());
                    result.add(fileModel);
                }
            }
        }
        return result;
    }

    private List<MyFileModel> getUploadFileModels(AssociatedFileModel model)
    {
        // Only photo reports use the ImageReportUploadModel layout; every other type, unknown ones
        // included, is parsed as a MyFileModel list.
        if (FindConstant.ASSOCIATED_FILE_PHOTO_REPORT.equals(model.getBusinessType()))
        {
            return getPhotoUploadFileModels(model);
        }
        return parseFileModels(model.getJsonData());
    }

    // 任务、签到：jsonData为文件列表(filePath、fileUuid)
    private List<MyFileModel> parseFileModels(String json)
    {
        List<MyFileModel> result = new ArrayList<MyFileModel>();
        if (TextUtils.isEmpty(json))
        {
            return result;
        }
        List<MyFileModel> list = new Gson().fromJson(json, new TypeToken<List<MyFileModel>>() {
        }.getType());
        if (list != null)
        {
            for (MyFileModel item : list)
            {
                // Entries with no filePath are dropped, so the damage check and progress ignore
                // them.
                if (!TextUtils.isEmpty(item.getFilePath()))
                {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 上传进度：已传分片/总分片，以百分比表示；没有记录时为""
     */
    public String getUploadProgress(String uuid)
    {
        // Takes the first record with this uuid, whatever its type.
        AssociatedFileModel model = findModel(uuid, null);
        if (model == null)
        {
            return "";
        }
        long total = 0;
        long tran = 0;
        for (MyFileModel item : getUploadFileModels(model))
        {
            BreakPointModel breakPoint = new BreakPointModel(item);
            // The breakpoint row is looked up by path, by the md5 that BreakPointModel takes from
            // the file, and by the file uuid; only the first match is used.
            List<BreakPointModel> points = BreakPointDBHelper.getSyncBreakPointModel(mContext, item.getFilePath(), breakPoint.getFileMd5(), item.getFileUuid());
            if (points != null && !points.isEmpty())
            {
                BreakPointModel point = points.get(0);
                // Per file: a finished upload counts 1 of 1, a row with known pages counts
                // tranPage of totalPage, and a row without pages, or no row at all, counts 0 of 1.
                if (point.getIsFinish() == 1)
                {
                    total += 1;
                    tran += 1;
                }
                else if (point.getTotalPage() > 0)
                {
                    total += point.getTotalPage();
                    tran += point.getTranPage();
                }
                else
                {
                    total += 1;
                }
            }
            else
            {
                total += 1;
            }
        }
        // A total of zero means the record lists no files with a path.
        if (total == 0)
        {
            return "";
        }
        // Integer division rounds down: one finished file (1 of 1) plus one at 3 of 8 pages gives
        // 4*100/9 = 44%.
        return (tran * 100 / total) + "%";
    }

    /**
     * 记录状态(用于上传错误日志)
     */
    public String getAssociatedState(AssociatedFileModel model)
    {
        // Checked first, so an uploading record reports its progress even if its files are
        // missing.
        if (isUploading(model.getUuid()))
        {
            return "uploading " + getUploadProgress(model.getUuid());
        }
        if (model.getIsFileDamage() == 1 || isAssociatedFileDamage(model.getUuid(), model.getBusinessType(), false, model))
        {
            return "damage";
        }
        // Reached when the record is not uploading and all its files are present.
        return "error";
    }

    /**
     * 服务器业务类型转为查找界面的业务类型
     */
    public static String getMyBusType(String systemBusType)
    {
        if (FileUploadingModel.BUS_TYPE_TASK.equals(systemBusType))
        {
            return FindConstant.ASSOCIATED_FILE_TASK_CREATE;
        }
        else if (FileUploadingModel.BUS_TYPE_TERMINAL_IMAGE.equals(systemBusType))
        {
            return FindConstant.ASSOCIATED_FILE_PHOTO_REPORT;
        }
        else if (FileUploadingModel.BUS_TYPE_SALE_SIGN.equals(systemBusType))
        {
            return FindConstant.ASSOCIATED_FILE_SIGN_IN;
        }
        // Server types that are not mapped give an empty string.
        return "";
    }

    /**
     * 取消该业务的关联文件上传：移出上传队列并通知上传服务和界面
     */
    public static void doHttpCancel(Context context, boolean showLoadingView, String uuid, String systemBusType)
    {
        // Once out of the queue, the record counts as an error in isError for as long as it stays
        // stored.
        getNewInstance(context).removeUploadCache(uuid);
        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_CANCEL);
        intent.putExtra("uuid", uuid);
        // The server type is converted to the local business type, which is empty when not mapped.
        intent.putExtra("type", getMyBusType(systemBusType));
        context.sendBroadcast(intent);
    }
}
