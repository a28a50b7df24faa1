/*
 * Shows a preview screen for one file passed in an intent: pictures appear as a zoomable inline
 * image, and other files appear as an icon-and-name card. The screen also routes the preview,
 * open-with, forward, collect and "more" actions according to where the file lives. onCreate reads
 * the model and source flag before super.onCreate, initView binds the views, and initData wires
 * the preview button. initChooseView then builds the popup menu, whose entries depend on the
 * source flag. getFileFrom classifies the model's URL as local, server, IM or unknown on each
 * call, and every action branches on that result, ending in doDownLoad, doDownLoadIm, saveDown or
 * openFile.
 */
package com.quadania.tw.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.DownLoadCenter;
import com.braredex.chat.socket.Net.Async.AsyncBigStreamDownLoadEventLisenter;
import com.yixia.camera.util.DeviceUtils;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.task.TaskPickGroupActivity;
import com.quadania.tw.helper.AudioHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.imageLoader.ImagePipelineConfigFactory;
import com.quadania.tw.model.AppInfoModel;
import com.quadania.tw.model.CollectModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.SendToModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.MClickableLink;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.view.ChooseControlView;
import com.quadania.zgas.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Acts as the click listener for its own views and for the ChooseControlView popup callbacks
 * onCancle and onChoose.
 */
public class CollectFilePreviewActivity extends BaseActionBarActivity implements View.OnClickListener, ChooseControlView.OnChooseControlListener{

    private CollectModel collectModel;
    /**
     * Static copy of the most recent model received through the "collect" extra; it is shared by
     * all instances and outlives this activity.
     */
    public static CollectModel tempCollectModel;
    private ImageView mFileImg;
    private TextView mFileName;
    private Button mBtnPreView, mBtnOtherApp;
    private ProgressBar mProgress, progress;
    private PhotoDraweeView imageView;
    private LinearLayout llCollect, llMore;
    private ProgressDialog progressDialog;
    private LinearLayout llOperateView;
    /**
     * Groups returned by TaskPickGroupActivity for the save-to-group action.
     */
    private ArrayList<GroupModel> mPickedList;
    private ChooseControlView chooseControlView;
    private PopupWindow mControlWindow;
    /**
     * Parallel to chooseStrings: the same index gives an entry's icon and its label, so both
     * arrays must be built together in initChoose.
     */
    private int[] chooseImgs;
    private String[] chooseStrings;
    /**
     * Request code matched in onActivityResult to read the picked groups.
     */
    private static final int REQ_SAVE_GROUP_FILE = 10001;
    private String fromFlag;
    private RelativeLayout rel_image;
    private List<AppInfoModel> appInfoModels;
    private boolean isInstallWps, isInstallQQBrowser;
    private TextView tvNoteOne, tvNoteTwo;
    private View vLineTwo;
    private DisplayImageOptions options;
    private DisplayImageOptions mOptions;
    /**
     * Name of the previewed file; openFile uses it, not the File argument's name, to choose a
     * viewer, and it stays empty when no model arrived.
     */
    private String fileName = "";
    /**
     * Source codes returned by getFileFrom; every action switches on them.
     */
    private static final int FILE_TYPE_LOCAL = 101;
    private static final int FILE_TYPE_SERVICE = 102;
    private static final int FILE_TYPE_IM = 103;
    private static final int FILE_TYPE_UNKNOW = 104;
    private String wpsOfficeUrl;
    private String qqBrowserUrl;
    private final String wpsPackageName = "cn.wps.moffice_eng";
    private final String qqPackageName = "com.tencent.mtt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is read before super.onCreate because the overlay feature below depends on
        // the model, and window features must be requested before any content is set.
        Intent datas = getIntent();
        if (datas.hasExtra("collect")) {
            collectModel = datas.getParcelableExtra("collect");
            tempCollectModel = collectModel;
            if (collectModel != null) {
                fileName = collectModel.getFileName();
            }
        }
        if (datas.hasExtra("from")) {
            fromFlag = datas.getStringExtra("from");
        }
        // For pictures the action bar overlays the content, so the image can use the full height
        // and the bar can be hidden by a tap.
        if (collectModel != null && FileUtils.isPic(collectModel.getFileName())) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, because the layout contains a
        // PhotoDraweeView that can only be inflated after Fresco is set up.
        Fresco.initialize(this, ImagePipelineConfigFactory.getOkHttpImagePipelineConfig(this));
        setContentView(R.layout.activity_collect_file_preview);
        getSupportActionBar().setTitle(R.string.file_preview);
        LogUtils.d("model:" + collectModel);
        // Without a model no views are bound, and only the popup menu is prepared.
        if(collectModel != null){
            initView();
        }
        initChooseView();

    }

    private void initView(){
        appInfoModels = new ArrayList<AppInfoModel>();
        vLineTwo = findViewById(R.id.vLineTwo);
        mBtnOtherApp = (Button) findViewById(R.id.btn_other_app);
        mFileImg = (ImageView) findViewById(R.id.file_img);
        mFileName = (TextView) findViewById(R.id.file_name);
        mBtnPreView = (Button) findViewById(R.id.btn_preview);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        progress = (ProgressBar) findViewById(R.id.progress);
        imageView = (PhotoDraweeView) findViewById(R.id.imageView);
        rel_image = (RelativeLayout) findViewById(R.id.rel_image);
        llOperateView = (LinearLayout) findViewById(R.id.llOperateView);
        llMore = (LinearLayout) findViewById(R.id.llMore);
        llCollect = (LinearLayout) findViewById(R.id.llCollect);
        tvNoteOne = (TextView) findViewById(R.id.tvNoteOne);
        tvNoteTwo = (TextView) findViewById(R.id.tvNoteTwo);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.file_loading));
        findViewById(R.id.llTransmit).setOnClickListener(this);
        llMore.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        mBtnOtherApp.setOnClickListener(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_attach_zip)
                .showImageForEmptyUri(R.drawable.ic_attach_zip)
                .showImageOnFail(R.drawable.ic_attach_zip)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Files opened from "my file" cannot be collected, so that button is hidden.
        if (FindConstant.FROM_MYFILE.equals(fromFlag)) {
            llCollect.setVisibility(View.GONE);
        }
        // Group-activity previews hide both the operation bar and the preview button; the file
        // details come from getFileInfoByGroupActive instead.
        if (FindConstant.FROM_GROUPACTIVE.equals(fromFlag)) {
            llOperateView.setVisibility(View.GONE);
            mBtnPreView.setVisibility(View.GONE);
        }
        if (FileUtils.isPic(collectModel.getFileName())) {
            rel_image.setVisibility(View.VISIBLE);
            mOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            String url = "";
            if (getFileFrom() == FILE_TYPE_LOCAL) {
                url = "file:///" + collectModel.getImageUrl();
            } else if (getFileFrom() == FILE_TYPE_IM) {
                url = MessageHelper.getFileAttachUrl("", "", collectModel.getImageUrl());
            } else {
                url = collectModel.getImageUrl();
            }
            // Group-activity previews skip the image load here, and the spinner stays until a
            // listener hides it.
            if (TextUtils.isEmpty(fromFlag) || !fromFlag.equals(FindConstant.FROM_GROUPACTIVE)) {
                // setOldController lets Fresco reuse the view's previous controller, and autoplay
                // starts animated images such as GIFs.
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new CollectFilePreviewActivity.FrescoImageLoadingListener(imageView))
                        .setUri(Uri.parse(url))
                        .setOldController(imageView.getController())
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(mDraweeController);
            }

            // Tapping the image toggles the operation bar and action bar.
            imageView.setOnPhotoTapListener(onPhotoTapListener);
        }
        initData();

    }

    /**
     * Sizes the zoom view to the decoded image and hides the loading spinner on success or
     * failure; the other callbacks do nothing.
     */
    class FrescoImageLoadingListener implements ControllerListener<ImageInfo> {

        PhotoDraweeView imageView;

        public FrescoImageLoadingListener(PhotoDraweeView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // The decoded width and height are passed on so the zoom view scales against the real
            // image size instead of an unknown one.
            imageView.update(imageInfo.getWidth(), imageInfo.getHeight());
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onRelease(String id) {

        }
    }

    private ImageSize getGifSize(int imgWidth, int imgHeight) {
        int width, height;
        int sWidth = DeviceUtils.getScreenWidth(mContext);
        int sHeight = DeviceUtils.getScreenHeight(mContext);
        float sSize = sWidth * 1.0f / sHeight * 1.0f;
        float imgSize = imgWidth * 1.0f / imgHeight * 1.0f;
        if (sSize > imgSize) {
            float scale = sHeight * 1.0f / imgHeight * 1.0f;
            width = (int) (imgHeight * scale);
            height = (int) (imgWidth * scale);
        } else {
            float scale = sWidth * 1.0f / imgWidth * 1.0f;
            width = (int) (imgHeight * scale);
            height = (int) (imgWidth * scale);
        }
        return new ImageSize(height, width);
    }

    /**
     * Shows or hides the operation bar and the action bar together, so the two always match; the
     * imageView case in onClick does the same.
     */
    OnPhotoTapListener onPhotoTapListener = new OnPhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (llOperateView.getVisibility() == View.VISIBLE) {
                llOperateView.setVisibility(View.GONE);
                getSupportActionBar().hide();
            } else {
                llOperateView.setVisibility(View.VISIBLE);
                getSupportActionBar().show();
            }
        }
    };

    /**
     * initChoose must run first because the popup view is built from the arrays it fills.
     */
    private void initChooseView() {
        initChoose();
        chooseControlView = new ChooseControlView(mContext, chooseImgs, chooseStrings);
        chooseControlView.setOnChooseControlListener(this);
        // The popup covers the whole screen; being focusable and outside-touchable lets a back
        // press or an outside tap dismiss it.
        mControlWindow = new PopupWindow(chooseControlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mControlWindow.setFocusable(true);
        mControlWindow.setOutsideTouchable(true);
    }

    /**
     * The preview button routes by source. IM files are fetched through doDownLoadIm and opened;
     * local files open only if the path exists, with nothing happening otherwise; other sources go
     * through doDownLoad.
     */
    private void initData() {
        mBtnPreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getFileFrom() == FILE_TYPE_IM) {
                    doDownLoadIm(true, false, false);
                } else if (getFileFrom() == FILE_TYPE_LOCAL) {
                    File file = new File(collectModel.getImageUrl());
                    if (file.exists()) {
                        openFile(file, false);
                    }
                } else {
                    doDownLoad(true, false, false);
                }
            }
        });
        // For chat files the icon field holds a drawable resource id as a decimal string;
        // Integer.parseInt throws NumberFormatException if it is anything else.
        if (FindConstant.FROM_CHATFILE.equals(fromFlag)) {
            mFileImg.setImageResource(Integer.parseInt(collectModel.getIcon()));
        } else {
            // Any other source treats the icon as an image URI for Universal Image Loader, which
            // shows the zip drawable while loading, for an empty URI or on failure.
            ImageLoader.getInstance().displayImage(collectModel.getIcon(), mFileImg, options);
        }
        String fileName = collectModel.getFileName();
        String fileUrl = collectModel.getImageUrl();
        mFileName.setText(FileUtils.getFileShowName(fileName));
        mProgress.setMax(100);
        progressDialog.dismiss();
        getApkInfo();
        // Group-activity previews fetch their file details separately.
        if (!TextUtils.isEmpty(fromFlag) && fromFlag.equals(FindConstant.FROM_GROUPACTIVE)) {
            getFileInfoByGroupActive();
        }
    }

    private void getApkInfo() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initLinkState() {
        try {
            if (appInfoModels != null && appInfoModels.size() > 1) {
                mBtnPreView.setVisibility(View.VISIBLE);
                qqBrowserUrl = appInfoModels.get(0).getUrl();
                wpsOfficeUrl = appInfoModels.get(1).getUrl();
                if (CommonMethod.isAvilible(this, wpsPackageName)) {
                    isInstallWps = true;
                }
                if (CommonMethod.isAvilible(this, qqPackageName)) {
                    isInstallQQBrowser = true;
                }

                String otherWay = getResources().getString(R.string.preview_note_two);
                String wpsContent = getResources().getString(R.string.preview_note_four);
                String QQContent = getResources().getString(R.string.preview_note_six);
                String s = "<a href=" + otherWay + "><u>" + otherWay + "</u></a>";
                String wpsHtmlLink = "<a href=" + wpsOfficeUrl
                        + "><u>" + wpsContent + "</u></a>";
                String qqHtmlLink = "<a href=" + qqBrowserUrl
                        + "><u>" + QQContent + "</u></a>";
                if (!FileUtils.isPic(fileName)
                        && !fileName.contains(".spx")
                        && !fileName.contains(".SPX")) {
                    mBtnPreView.setText(getResources().getString(R.string.preview_note_filed));
                    mBtnPreView.setTextColor(getResources().getColorStateList(R.color.tw_half_black));
                    mBtnPreView.setBackgroundResource(R.color.transparent);
                    mBtnPreView.setEnabled(false);
                    if (!isInstallWps && !isInstallQQBrowser) {
                        tvNoteOne.setText(getResources().getString(R.string.preview_note_three));
                        tvNoteOne.append(Html.fromHtml(wpsHtmlLink));
                        tvNoteOne.append(getResources().getString(R.string.preview_note_five));
                        tvNoteOne.append(Html.fromHtml(qqHtmlLink));
                    }
                }
                MClickableLink.getInstance().addClick(this, tvNoteOne);
                tvNoteOne.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the expected local path for the file. A network URL with a favourite id maps to
     * "<folder>/<id>;0.<name>", so id "abc" and name "r.pdf" give ".../abc;0.r.pdf"; anything else
     * maps to "<folder>/<name>". Work is done only if that file already exists; otherwise the
     * method returns with no visible effect.
     */
    private void doDownLoad(final boolean isOpen, final boolean isOther, boolean isDown) {

        LogUtils.d(collectModel.toString());

        String fileName = collectModel.getFileName();
        String fileUrl = collectModel.getImageUrl();
        String fileId = collectModel.getFavouriteId();
        String loadPath = "";
        if (URLUtil.isNetworkUrl(fileUrl) && !TextUtils.isEmpty(fileId)) {
            loadPath = FileUtils.getFilePath() + File.separator + fileId + ";0." + fileName;
        } else {
            loadPath = FileUtils.getFilePath() + File.separator + fileName;
        }
        File file = new File(loadPath);
        if (file.exists()) {
            // A download request copies the file through saveDown before any open or toast.
            if (isDown) {
                saveDown(file.getAbsolutePath());
            }
            // Open requests hand the file to openFile; other requests only show a toast.
            if (isOpen) {
                openFile(file, isOther);
            } else {
                ToastUtils.show(mContext, "已下载成功", 0);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the file through DownLoadCenter, passing the model URL both as the source and as the
     * file path. The progress dialog opens on start and closes on completion, cancel or failure;
     * buffered-progress updates are ignored.
     */
    private void doDownLoadIm(final boolean isOpen, final boolean isOther, final boolean isDown) {
        DownLoadCenter downLoadCenter = DownLoadCenter.newInstance(mContext.getApplicationContext());
        final String filePath = collectModel.getImageUrl();
        downLoadCenter.downloadBigStreamFromNet(collectModel.getImageUrl(), collectModel.getuId(), collectModel.getId(), collectModel.getFileName(), filePath, new AsyncBigStreamDownLoadEventLisenter() {

            @Override
            public void onAsyncStart(String tag) {
                progressDialog.show();
            }

            @Override
            public void onAsyncDownBufferd(String tag, long current, long len, long total) {

            }

            @Override
            public void onAsyncComplished(String tag, String result, long size) {
                progressDialog.dismiss();
                // result is the downloaded file's local path; its last segment after "/" is the
                // stored file name.
                String[] urls = result.split("\\/");
                String localUrl = urls[urls.length - 1];
                // A cached name "<32-char id>_<name>" is saved as "<id>;0.<name>"
                String[] fileNameSplit = localUrl.split("\\_");
                String localFileName = "";
                String savePath = "";
                // For example, "<32-char id>_my_doc.pdf" splits into the id, "my" and "doc.pdf".
                // These are rejoined as "my_doc.pdf", giving "<id>;0.my_doc.pdf". A name with no
                // underscore, or with a prefix of any other length, leaves localFileName empty.
                if (fileNameSplit.length > 1 && fileNameSplit[0].length() == 32) {
                    for (int i = 1; i < fileNameSplit.length; i++) {
                        localFileName += fileNameSplit[i] + "_";
                    }
                    localFileName = fileNameSplit[0] + ";0." + localFileName.substring(0, localFileName.length() - 1);
                }
                if (!TextUtils.isEmpty(localFileName)) {
                    savePath = FileUtils.getFilePath() + File.separator + localFileName;
                }
                // A copy is written only for download requests, only when the target is missing,
                // and only when its canonical path lies inside the file folder. The whole source
                // is read into memory through FileUtils.getBytes.
                if (!FileUtils.isFileExit(savePath) && isDown && isInsideFolder(FileUtils.getFilePath(), savePath)) {
                    LogUtils.d("保存路径：" + savePath + ",保存原文件:" + result + ",size:" + FileUtils.getBytes(result).length + ",保存结果：" + FileUtils.saveFile(savePath, FileUtils.getBytes(result)));
                }
                // Only preview and open-with calls (isOpen true, isDown false) open the file;
                // download calls end with a toast.
                if (isOpen && !isDown) {
                    openFile(new File(result), isOther);
                } else {
                    ToastUtils.show(mContext, "已下载成功", 0);
                }
            }

            @Override
            public void onAsyncCancel(String tag) {
                progressDialog.dismiss();
            }

            @Override
            public void onAsyncFailed(String tag) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Recomputes the same target path as doDownLoad and copies the bytes at savePath into it, but
     * only when the target is missing and resolves inside the file folder.
     */
    private void saveDown(final String savePath) {
        String loadPath = "";
        if (URLUtil.isNetworkUrl(collectModel.getImageUrl()) && !TextUtils.isEmpty(collectModel.getFavouriteId())) {
            loadPath = FileUtils.getFilePath() + File.separator + collectModel.getFavouriteId() + ";0." + collectModel.getFileName();
        } else {
            loadPath = FileUtils.getFilePath() + File.separator + collectModel.getFileName();
        }
        LogUtils.d("保存路径：" + loadPath);
        if (!FileUtils.isFileExit(loadPath) && isInsideFolder(FileUtils.getFilePath(), loadPath)) {
            LogUtils.d("保存结果：" + FileUtils.saveFile(loadPath, FileUtils.getBytes(savePath)));
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. For example, folder
     * "/data/f" with path "/data/f/../x" resolves to "/data/x", which fails the check. The added
     * separator stops "/data/f2/x" from matching "/data/f". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * With isOther the file always goes to CommonMethod.openFile. Otherwise pictures open in the
     * large-image preview with a 100dp size hint, .spx files play as audio, and anything else goes
     * to CommonMethod.openFile.
     */
    private void openFile(File file, boolean isOther) {
        String path;
        path = file.getAbsolutePath();
        if (isOther) {
            CommonMethod.openFile(this, file);
        } else {
            if (FileUtils.isPic(fileName)) {
                Intent it = ConstantParams.getBigImageIntentPreview(this, path, "", PxUtils.dip2px(this, 100), PxUtils.dip2px(this, 100));
                startActivity(it);
            } else if (!TextUtils.isEmpty(fileName) && (fileName.endsWith(".spx") || fileName.endsWith(".SPX"))) {
                playVideo(path);
            } else {
                CommonMethod.openFile(this, file);
            }
        }
    }

    /**
     * Plays the path through AudioHelper and disables the preview button from start until the end
     * or a failure, so the button cannot start a second playback meanwhile.
     */
    private void playVideo(String path) {
        AudioHelper.playAudio(mContext, path, new onPlayerAudioEventLisenter() {

            @Override
            public void onStartAudioPlayer(String url) {
                mBtnPreView.setEnabled(false);
            }

            @Override
            public void onFailAudioPlayer(String url) {
                mBtnPreView.setEnabled(true);
            }

            @Override
            public void onEndAudioPlayer(String url) {
                mBtnPreView.setEnabled(true);
            }
        }, path);
    }

    private void collectFile(final String fileUrl, final String fileName, String mediaId) {
    }

    private void deleteGroupFile(String mUserId,String mGroupID,String mediaIds) {
    }

    private void addGroupFileByMedia(String mUserId, String groupIds, String mediaId) {
    }

    private void addImfileByMedia(String userId, String mediaId) {
    }

    private void addGroupFileByChat(String userId, String groupIds, String file_id, String fileName) {
    }

    private void doHttpUpload(String groupId) {
    }

    private void getFileInfoByGroupActive() {
    }

    ImageLoadingListener localImageLoadListener = new ImageLoadingListener() {


        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            progress.setVisibility(View.GONE);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    private void fileExistsDialogShow() {
        DialogUtils.createNormalDialog(mContext, 0, "提示", "该文件已删除", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, "", null).show();
    }

    /**
     * Dispatches clicks from the image, the collect, open-with and forward buttons, and the "more"
     * bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.imageView:
                if (llOperateView.getVisibility() == View.VISIBLE) {
                    llOperateView.setVisibility(View.GONE);
                    getSupportActionBar().hide();
                } else {
                    llOperateView.setVisibility(View.VISIBLE);
                    getSupportActionBar().show();
                }
                break;
            case R.id.llCollect:
                // IM files are collected by their full attachment URL, built from the user id, id
                // and path, with no media id. Unknown sources cannot be collected, and all other
                // sources pass their media id.
                if (getFileFrom() == FILE_TYPE_IM) {
                    collectFile(MessageHelper.getFileAttachUrl(collectModel.getuId(), collectModel.getId(), collectModel.getImageUrl()), FileUtils.getFileShowName(collectModel.getFileName()), null);
                } else if (getFileFrom() == FILE_TYPE_UNKNOW) {
                    ToastUtils.show(this, "文件无法收藏", 0);
                } else {
                    collectFile(collectModel.getImageUrl(), FileUtils.getFileShowName(collectModel.getFileName()), collectModel.getMediaId());
                }
                break;
            case R.id.btn_other_app:
                // Follows the same routing as the preview button but with isOther true, so the
                // file goes to another app instead of the built-in viewers.
                if (getFileFrom() == FILE_TYPE_IM) {
                    doDownLoadIm(true, true, false);
                } else if (getFileFrom() == FILE_TYPE_LOCAL) {
                    File file = new File(collectModel.getImageUrl());
                    if (file.exists()) {
                        openFile(file, true);
                    }
                } else {
                    doDownLoad(true, true, false);
                }
                break;
            case R.id.llTransmit:

                // Forwarding an IM file wraps its path in a ChatMessageModel with content type 6.
                // A local file is converted to a SendToModel after its favourite type is set to
                // "FILE". A server file goes through addImfileByMedia.
                if (getFileFrom() == FILE_TYPE_IM) {
                    ChatMessageModel model = new ChatMessageModel();
                    model.setContent(collectModel.getImageUrl());
                    model.setContentType(6);
                    model.setLocalFileName(collectModel.getFileName());
                    Intent intent = new Intent(mContext,SendToActivity.class);
                    intent.putExtra("message", model);
                    startActivity(intent);
                } else if (getFileFrom() == FILE_TYPE_LOCAL) {
                    collectModel.setFavouriteType("FILE");
                    Intent intent = new Intent(mContext,SendToActivity.class);
                    intent.putExtra("model", SendToModel.generateSendToModelFromCollect(collectModel, mContext));
                    startActivity(intent);
                } else if (getFileFrom() == FILE_TYPE_SERVICE) {
                    addImfileByMedia(mUserId, collectModel.getMediaId());
                } else {
                    ToastUtils.show(this, "未知文件", 0);
                }
                break;
            case R.id.llMore:
                // Shows the full-screen menu anchored to the bottom of the window's decor view.
                mControlWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onCancle() {
        if (mControlWindow.isShowing()) {
            mControlWindow.dismiss();
        }
    }

    @Override
    public void onChoose(int choose) {
        if (chooseStrings[choose].equals(getString(R.string.control_down))) {//下载
            if (getFileFrom() == FILE_TYPE_IM) {
                doDownLoadIm(false, false, true);
            } else if (getFileFrom() == FILE_TYPE_LOCAL) {

            } else {
                doDownLoad(false, false, true);
            }
        } else if (chooseStrings[choose].equals(getString(R.string.control_delete))) {//删除
            // Server files are removed from the group named by the "groupId" extra. Local files
            // are deleted from disk, and on success the activity returns RESULT_OK and finishes.
            // Any other source only shows a failure toast.
            if (getFileFrom() == FILE_TYPE_SERVICE) {
                deleteGroupFile(mUserId, getIntent().getStringExtra("groupId"), collectModel.getMediaId());
            } else if (getFileFrom() == FILE_TYPE_LOCAL) {
                if (FileUtils.deleteFile(collectModel.getImageUrl())) {
                    ToastUtils.show(this, "删除成功", 0);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(this, "删除失败", 0);
                }
            } else {
                ToastUtils.show(this, "删除失败", 0);
            }
        } else if (chooseStrings[choose].equals(getString(R.string.control_save_to_group))) {//保存到群
            // The picked groups come back in onActivityResult under REQ_SAVE_GROUP_FILE.
            Intent intent = new Intent(this, TaskPickGroupActivity.class);
            startActivityForResult(intent, REQ_SAVE_GROUP_FILE);
        } else if (chooseStrings[choose].equals(getString(R.string.collect))) {//收藏
            if (getFileFrom() == FILE_TYPE_IM) {
                collectFile(MessageHelper.getFileAttachUrl(collectModel.getuId(), collectModel.getId(), collectModel.getImageUrl()), FileUtils.getFileShowName(collectModel.getFileName()), null);
            } else if (getFileFrom() == FILE_TYPE_UNKNOW) {
                ToastUtils.show(this, "文件无法收藏", 0);
            } else {
                collectFile(collectModel.getImageUrl(), FileUtils.getFileShowName(collectModel.getFileName()), collectModel.getMediaId());
            }

        }
    }

    /**
     * Collect, square and chat-file sources get save, collect and download. Group sources add
     * delete when the "delete" extra is true or the uploader id equals mUserId. "My file" gets
     * only save and delete. Any other flag leaves both arrays null.
     */
    private void initChoose() {
        if (FindConstant.FROM_COLLECT.equals(fromFlag)) {
            chooseStrings = new String[]{getString(R.string.control_save_to_group), getString(R.string.collect), getString(R.string.control_down)};
            chooseImgs = new int[]{R.drawable.btn_file_more_save, R.drawable.btn_file_more_collect, R.drawable.btn_file_more_down};
        } else if (FindConstant.FROM_SQUARE.equals(fromFlag)) {
            chooseStrings = new String[]{getString(R.string.control_save_to_group), getString(R.string.collect), getString(R.string.control_down)};
            chooseImgs = new int[]{R.drawable.btn_file_more_save, R.drawable.btn_file_more_collect, R.drawable.btn_file_more_down};
        } else if (FindConstant.FROM_CHATFILE.equals(fromFlag)) {
            chooseStrings = new String[]{getString(R.string.control_save_to_group), getString(R.string.collect), getString(R.string.control_down)};
            chooseImgs = new int[]{R.drawable.btn_file_more_save, R.drawable.btn_file_more_collect, R.drawable.btn_file_more_down};
        } else if (FindConstant.FROM_GROUPFILE.equals(fromFlag) || FindConstant.FROM_GROUPACTIVE.equals(fromFlag)) {
            if (getIntent().getBooleanExtra("delete", false) || collectModel.getuId().equals(mUserId)) {
                chooseStrings = new String[]{getString(R.string.control_save_to_group), getString(R.string.collect), getString(R.string.control_delete), getString(R.string.control_down)};
                chooseImgs = new int[]{R.drawable.btn_file_more_save, R.drawable.btn_file_more_collect, R.drawable.btn_file_more_del, R.drawable.btn_file_more_down};
            } else {
                chooseStrings = new String[]{getString(R.string.control_save_to_group), getString(R.string.collect), getString(R.string.control_down)};
                chooseImgs = new int[]{R.drawable.btn_file_more_save, R.drawable.btn_file_more_collect, R.drawable.btn_file_more_down};
            }
        } else if (FindConstant.FROM_MYFILE.equals(fromFlag)) {
            chooseStrings = new String[]{getString(R.string.control_save_to_group), getString(R.string.control_delete)};
            chooseImgs = new int[]{R.drawable.btn_file_more_save, R.drawable.btn_file_more_del};
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no result code of RESULT_OK, so nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_SAVE_GROUP_FILE:
                    mPickedList = data.getParcelableArrayListExtra("pick");
                    String groupIds = "";
                    // Group ids are joined with a trailing comma, so ids 7 and 9 give "7,9,".
                    for (GroupModel model : mPickedList) {
                        groupIds += model.getId() + ",";
                    }
                    // Saving routes by source: server files by media id, IM files by chat file id
                    // and display name, and local files by upload.
                    if (getFileFrom() == FILE_TYPE_SERVICE) {
                        addGroupFileByMedia(mUserId, groupIds, collectModel.getMediaId());
                    } else if (getFileFrom() == FILE_TYPE_IM) {
                        addGroupFileByChat(mUserId, groupIds, collectModel.getImageUrl(), FileUtils.getFileShowName(collectModel.getFileName()));
                    } else if (getFileFrom() == FILE_TYPE_LOCAL) {
                        doHttpUpload(groupIds);
                    } else {
                        ToastUtils.show(this, "未知文件", 0);
                    }

                    break;
            }
        }
    }

    // Classifies the file source: local file, server (https), IM attachment or unknown
    private int getFileFrom() {
        if (TextUtils.isEmpty(collectModel.getImageUrl())) {
            return FILE_TYPE_UNKNOW;
        }
        if (FileUtils.isFileExit(collectModel.getImageUrl())) {
            return FILE_TYPE_LOCAL;
        } else if (collectModel.getImageUrl().length() >= 10 && collectModel.getImageUrl().substring(0, 10).contains("https:")) {
            return FILE_TYPE_SERVICE;
        } else if (collectModel.getImageUrl().contains("im/") || collectModel.getImageUrl().contains("IM/")) {
            return FILE_TYPE_IM;
        }

        return FILE_TYPE_UNKNOW;
    }
}
