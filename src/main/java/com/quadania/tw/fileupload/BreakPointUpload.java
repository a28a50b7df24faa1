/*
 * Queues files for upload and moves them one at a time through a small working cache. upload adds
 * files to the queue, and addCaChe pulls the head of the queue into the cache. It then looks up a
 * stored BreakPointModel for that file by path, MD5 and UUID. uploadFile sorts the file into the
 * success or error list using its media id and finish flag. Every outcome calls removeCaChe, which
 * drops the file from the cache, reports onFinish once the queue and cache are both empty, and
 * calls addCaChe again, so this mutual recursion works through the whole queue inside the upload
 * call.
 */
package com.quadania.tw.fileupload;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.tw.db.BreakPointDBHelper;
import com.quadania.tw.model.BreakPointModel;
import com.quadania.tw.model.MyFileModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 批量文件上传类(断点续传版本)
 */
public class BreakPointUpload
{
    /**
     * Files waiting their turn; addCaChe always takes from the head, so files are processed in the
     * order they were passed to upload.
     */
    private LinkedList<MyFileModel> fileModels;// 上传队列
    /**
     * Files currently being handled; addCaChe adds only while the size is below MAX_NUM, so it
     * never holds more than that.
     */
    private List<MyFileModel> cacheModels; // 缓存条数
    private List<MyFileModel> successModels; // 上传成功的list
    private List<MyFileModel> errorModels; // 上传失败的list

    private Map<String, Integer> errorMap;

    /**
     * With a value of 1 only one file is in the cache at a time, so each file is resolved before
     * the next one is taken.
     */
    public static final int MAX_NUM = 1; // 最多上传数量
    public static final int TRY_NUM = 3; // 尝试上传次数

    private OnBreakPointUploadListener onBreakPointUploadListener;

    private Context mContext;
    private String mUserId;

    public BreakPointUpload(Context mContext, String mUserId)
    {
        this.mContext = mContext;
        this.mUserId = mUserId;

        fileModels = new LinkedList<MyFileModel>();
        cacheModels = new ArrayList<MyFileModel>();
        successModels = new ArrayList<MyFileModel>();
        errorModels = new ArrayList<MyFileModel>();

        errorMap = new HashMap<String, Integer>();
    }

    /**
     * A null model is ignored; otherwise the file is queued and processing starts at once if the
     * cache has room.
     */
    public void upload(final MyFileModel fileModel)
    {
        if (fileModel != null)
        {
            fileModels.add(fileModel);
            addCaChe();
        }
    }

    /**
     * 上传集合
     * 
     * @param fileModels
     */
    public void upload(final List<MyFileModel> fileModels)
    {
        // Null or empty lists are ignored, so they never lead to an onFinish callback.
        if (fileModels != null && !fileModels.isEmpty())
        {
            this.fileModels.addAll(fileModels);
            addCaChe();
        }
    }

    /**
     * A non-empty media id means the server already has the file, so success is reported without
     * sending anything. Otherwise an isFinish of -1 sends the file to the error list. Both paths
     * end in removeCaChe, which starts the next file.
     */
    private void uploadFile(final BreakPointModel fileModel, final int tryNum)
    {
        if (!TextUtils.isEmpty(fileModel.getMediaId()))// 已上传
        {
            // mediaId不为空,上传就是成功了
            if (onBreakPointUploadListener != null)
            {
                onBreakPointUploadListener.onSuccess(fileModel, fileModel.getMediaId());
            }
            successModels.add(fileModel.getFileModel());
            removeCaChe(fileModel.getFileModel());
        } else
        {
            if (fileModel.getIsFinish() == -1)
            {

                errorModels.add(fileModel.getFileModel());
                removeCaChe(fileModel.getFileModel());
            } else
            {
                trySingleAgain(fileModel, tryNum);
            }
        }

    }

    /**
     * 单个文件尝试重新上传
     * 
     * @param fileModel
     * @param tryNum
     */
    private void trySingleAgain(final BreakPointModel fileModel, int tryNum)
    {
        // Once the attempt count reaches 3, the listener receives onFailure. Below that, the count
        // goes up by one and uploadFile runs again with the same model.
        if (tryNum >= 3)
        {
            if (this.onBreakPointUploadListener != null)
            {
                this.onBreakPointUploadListener.onFailure(fileModel);
                cancel();
            }

        } else
        {
            tryNum += 1;
            // 再次尝试上传
            uploadFile(fileModel, tryNum);

        }
    }

    /**
     * Returns the live field rather than a copy, so callers see later additions, and
     * clearErrorModels empties the list they hold.
     */
    public List<MyFileModel> getErrorModels()
    {
        return errorModels;
    }

    public void clearErrorModels()
    {
        this.errorModels.clear();
    }

    public List<MyFileModel> getSuccessModels()
    {
        return successModels;
    }

    public void clearSuccessModels()
    {
        this.successModels.clear();
    }

    public OnBreakPointUploadListener getOnBreakPointUploadListener()
    {
        return onBreakPointUploadListener;
    }

    public void setOnBreakPointUploadListener(final OnBreakPointUploadListener onBreakPointUploadListener)
    {
        this.onBreakPointUploadListener = onBreakPointUploadListener;
    }

    // 添加上传
    private void addCaChe()
    {
        if (!fileModels.isEmpty())
        {
            if (cacheModels.size() < MAX_NUM)
            {
                // Each file taken is matched against the stored record first, so a saved media id
                // or finish state replaces the fresh model built from the file, and the first try
                // counts as attempt 1.
                while (!fileModels.isEmpty() && cacheModels.size() < MAX_NUM)
                {
                    MyFileModel model = fileModels.removeFirst();
                    cacheModels.add(model);

                    BreakPointModel breakPointModel = new BreakPointModel(model);
                    BreakPointModel localBreakPointModel = queryModel(breakPointModel.getFileModel().getFilePath(),
                            breakPointModel.getFileMd5(), breakPointModel.getFileUuid());

                    breakPointModel = (localBreakPointModel != null) ? localBreakPointModel : breakPointModel;

                    // 已上传，mediaID存在的，不会走上传
                    if (breakPointModel.isValid())// 数据可用
                    {
                        uploadFile(breakPointModel, 1);
                    } else
                    {
                        errorModels.add(model);
                        removeCaChe(model);
                    }
                }
            }
        }
    }

    // 移除上传
    private void removeCaChe(final MyFileModel model)
    {
        if (!cacheModels.isEmpty())
        {
            cacheModels.remove(model);
        }

        // onFinish fires before addCaChe is called, and since both lists are empty at that point,
        // that addCaChe call does nothing.
        if (fileModels.isEmpty() && cacheModels.isEmpty())
        {
            if (onBreakPointUploadListener != null)
            {
                onBreakPointUploadListener.onFinish();
            }
        }
        addCaChe();

    }

    // 立即停止上传
    private void cancel()
    {
        fileModels.clear();
        cacheModels.clear();
    }

    // 将model插入上传队列
    private void addModelToUploadQuene(BreakPointModel model)
    {
        BreakPointDBHelper dbHelper = BreakPointDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        dbHelper.toUpdate(model);
        dbHelper.closeDatabase();
    }

    // 查询数据库
    private BreakPointModel queryModel(String path, String md5, String uuid)
    {
        List<BreakPointModel> models = null;
        models = BreakPointDBHelper.getSyncBreakPointModel(mContext, path, md5, uuid);
        if (models != null && !models.isEmpty())
        {
            return models.get(0);
        }
        return null;

    }

    /**
     * onFinish is raised each time the queue and cache both become empty, so it can fire once per
     * batch passed to upload.
     */
    public interface OnBreakPointUploadListener
    {
        public void onSuccess(BreakPointModel fileModel, String id);// 上传成功回调

        public void onFailure(BreakPointModel fileModel);// 上传失败回调

        public void onFinish();// 总上传完成
    }

    /**
     * 接口根据文件分页大小来标识分片大小
     * 
     * @param fileSize 文件大小
     * @return
     */
    public static int getFilePageSize(final long fileSize)
    {
        // Files under 1048576 bytes get 204 × 1024 = 208896 and larger ones 524288; for example, a
        // 500000-byte file gets 208896 and a 2000000-byte file gets 524288.
        return fileSize < 1048576 ? 204 * 1024 : 512 * 1024;
    }
}
