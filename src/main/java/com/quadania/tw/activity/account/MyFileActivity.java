/*
 * Lists the app's local files under four tabs (documents, gallery pictures, audio, and other
 * uploadable files) and lets the user select items to forward, delete, upload or hand back,
 * depending on the launching intent's "action" extra. onCreate builds the views and adapters,
 * starts a background MediaStore scan for pictures that reports back through mHandler, then walks
 * the app directory recursively to fill the tab named by currentShow. Selection is shared by all
 * tabs in two parallel lists: filePathModels (paths, used for the title count and deletion) and
 * chooseModels (models, used for forwarding, sending and uploading). initState clears both
 * whenever selection mode is switched. initView must run before initActionbar, because initState
 * touches the adapters and bottom bars that initView creates.
 */
package com.quadania.tw.activity.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.tw.adapter.MyFileAdapter;
import com.quadania.tw.adapter.MyFileTreeMapAdapter;
import com.quadania.tw.adapter.MyPictureAdapter;
import com.quadania.tw.helper.AudioHelper;
import com.quadania.tw.model.CollectModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.SendToModel;
import com.quadania.tw.service.UpdateGroupFileService;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.zgas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFileActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView tvTitle, btnEdit, tvSend;
    private RadioButton rbtnFile, rbtnPic, rbtnRecord, rbtnOther;
    private ListView lvMyFile, lvMyAudio, lvMyOther;
    private GridView gvMyPic;
    private LinearLayout llBottomView, llBottomView2, llTransmit, llDelete, llSend, llMainLayout;

    /**
     * Absolute paths of the selected items. Its size drives the "chosen N files" title, and
     * toDeleteFiles walks it. Every toggle adds or removes a path here together with the model in
     * chooseModels, so the two lists stay the same length.
     */
    private List<String> filePathModels;

    private MyFileAdapter mFileAdapter, mAudioAdapter, mOtherAdapter;
    private MyPictureAdapter mPicAdapter;
    /**
     * Rows for each tab. In the document, audio and other tabs, confirmParent mixes group header
     * models (ids "1" to "4", no parentID) in with the file models.
     */
    private List<MyFileModel> mFileModels;
    private List<MyFileModel> mAudioModels;
    private List<MyFileModel> mOtherModels;
    private List<MyFileModel> mPicModels;

    /**
     * Paths of the scanned pictures, in the same order as mPicModels. The gallery click passes a
     * grid position straight into this list for the big-image viewer.
     */
    private ArrayList<String> picFilePath;
    private View tvNoData;
    private Dialog mProgressDialog;
    /**
     * Declared as an ArrayList because putParcelableArrayListExtra and the "fileModes" result both
     * need that concrete type.
     */
    private ArrayList<MyFileModel> chooseModels;
    private static final int SCAN_OK = 1;
    private File rootFile;
    private String fromFlag;
    private String filePath;
    /**
     * Active tab: 1 documents, 2 pictures, 3 audio, 4 other. onClick sets it, and getFileModels,
     * searchFile, confirmParent, isNoData, toDeleteFiles and onActivityResult read it to pick the
     * list and view they work on. It starts at 1 to match rbtnFile, which initView checks.
     */
    private int currentShow = 1;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // The no-SD-card path sends SCAN_OK before any dialog is created in that call,
                    // so on the first load mProgressDialog can still be null.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // By the time SCAN_OK is sent, the worker has finished adding to mPicModels.
                    // On the no-card path the list was just cleared, so the grid empties.
                    mPicAdapter.updateData(mPicModels);
                    mPicAdapter.notifyDataSetChanged();
                    // isNoData follows currentShow, so after the start-up scan (currentShow 1)
                    // this only refreshes the document tab. The grid becomes visible only when the
                    // picture tab is active.
                    isNoData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfile);
        initView();
        // getImages needs picFilePath, which initView creates. initData reads btnEdit's label, so
        // initActionbar has to run before it.
        getImages();
        initActionbar();
        initData(mFileAdapter);
        // Click listeners are attached last, after every adapter and view they touch exists.
        this.initAction();
    }

    // 获取本地图片
    private void getImages() {
        // Rebuilds the picture list from MediaStore on a worker thread. Callers get no result
        // directly; the grid refreshes only when SCAN_OK reaches mHandler.
        if (mPicModels == null) {
            mPicModels = new ArrayList<>();
        }
        // Both lists are cleared together so that index i in picFilePath keeps matching row i in
        // mPicModels.
        mPicModels.clear();
        picFilePath.clear();

        // Without mounted external storage there is no scan. SCAN_OK is still sent, so the empty
        // grid and the no-data view are shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(SCAN_OK);
            return;
        }
        // This dialog is dismissed by the SCAN_OK handler once the worker finishes.
        mProgressDialog = new ProgressDialog(mContext).show(getResources().getString(R.string.loading));

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = MyFileActivity.this.getContentResolver();
                //根据uri查询SD卡中所有jpeg/png格式的图片，按修改时间倒序，遍历游标取出每一张图片的存储路径
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? ", new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                // query can return null; the loop is then skipped and SCAN_OK below still reports
                // an empty list.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        //获取游标中图片的绝对路径图片路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File f = new File(path);
                        File myFile = new File(f.getAbsolutePath());
                        // When the file behind a MediaStore row is gone from disk, the row with
                        // that DATA path is deleted from the media index.
                        if (!myFile.exists()) {
                            String[] myPath = {path};
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", myPath);
                        }
                        // Fields match searchFile's mapping, except that no parentID is set and
                        // fileType is 2, so picture rows are never grouped under headers.
                        MyFileModel model = new MyFileModel();
                        model.setName(f.getName());
                        model.setCreateDate(f.lastModified());
                        model.setFileSize(f.length());
                        model.setImageUrl(f.getAbsolutePath());
                        model.setFilePath(f.getAbsolutePath());
                        model.setId(f.getAbsolutePath());
                        model.setSelect(false);
                        model.setFileType(2);
                        // The duplicate check depends on MyFileModel's equals. On a match neither
                        // list gains an entry, which keeps picFilePath aligned with mPicModels.
                        if (!mPicModels.contains(model)) {
                            mPicModels.add(model);
                            picFilePath.add(f.getAbsolutePath());
                        }
                    }
                    mCursor.close();
                }
                // Sent on every run, whether or not the cursor was null, so the progress dialog is
                // always dismissed.
                mHandler.sendEmptyMessage(SCAN_OK);
            }
        }).start();
    }

    private void initView() {
        Intent intent = getIntent();
        // fromFlag stays null when the extra is missing. Elsewhere the comparisons put the literal
        // first (for example "uploadGroup".equals(fromFlag)), so a null flag simply means plain
        // browsing mode.
        if (intent.hasExtra("action") && intent.getStringExtra("action") != null) {
            fromFlag = intent.getStringExtra("action");
        }

        rbtnFile = (RadioButton) findViewById(R.id.rbtnFile);
        rbtnPic = (RadioButton) findViewById(R.id.rbtnPic);
        rbtnRecord = (RadioButton) findViewById(R.id.rbtnRecord);
        rbtnOther = (RadioButton) findViewById(R.id.rbtnOther);
        lvMyFile = (ListView) findViewById(R.id.lvMyFile);
        gvMyPic = (GridView) findViewById(R.id.gvMyPic);
        lvMyAudio = (ListView) findViewById(R.id.lvMyAudio);
        lvMyOther = (ListView) findViewById(R.id.lvMyOther);
        tvNoData = findViewById(R.id.tvNoData);
        tvSend = (TextView) findViewById(R.id.text_send);
        llBottomView = (LinearLayout) findViewById(R.id.llBottomView);
        llBottomView2 = (LinearLayout) findViewById(R.id.llBottomView2);
        llSend = (LinearLayout) findViewById(R.id.ll_send);
        llDelete = (LinearLayout) findViewById(R.id.llDelete);
        llTransmit = (LinearLayout) findViewById(R.id.llTransmit);
        llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);

        // The document tab starts checked to match currentShow's initial value of 1.
        rbtnFile.setChecked(true);
        filePathModels = new ArrayList<>();
        mFileModels = new ArrayList<>();
        mPicModels = new ArrayList<>();
        mAudioModels = new ArrayList<>();
        mOtherModels = new ArrayList<>();
        picFilePath = new ArrayList<>();
        chooseModels = new ArrayList<>();

        // This directory is the root that getFileModels walks recursively for the document, audio
        // and other tabs.
        filePath = FileUtils.getMustAppPath();
        rootFile = new File(filePath);
        try {
            // The third constructor arguments 1, 3 and 4 are the same values currentShow uses for
            // those tabs.
            mFileAdapter = new MyFileAdapter(lvMyFile, mContext, 1);
            lvMyFile.setAdapter(mFileAdapter);
            // The shared tree listener is attached to the three list adapters only. Picture taps
            // go through gvMyPic's item listener instead.
            toInitClickLinster(mFileAdapter);

            mPicAdapter = new MyPictureAdapter(mContext);
            gvMyPic.setAdapter(mPicAdapter);

            mAudioAdapter = new MyFileAdapter(lvMyAudio, mContext, 3);
            lvMyAudio.setAdapter(mAudioAdapter);
            toInitClickLinster(mAudioAdapter);

            mOtherAdapter = new MyFileAdapter(lvMyOther, mContext, 4);
            lvMyOther.setAdapter(mOtherAdapter);
            toInitClickLinster(mOtherAdapter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Touching a list hides the soft keyboard. Returning false leaves the touch to the list,
        // so scrolling and clicks still work.
        lvMyFile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.closeInputMethod(MyFileActivity.this);
                return false;
            }
        });

        gvMyPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyFileModel model = (MyFileModel) parent.getAdapter().getItem(position);
                // Mode is read from btnEdit's label. The "edit" label means browsing, so a tap
                // opens the viewer; any other label (cancel) means selection mode, so a tap
                // toggles the picture.
                String name = btnEdit.getText().toString();
                if (getString(R.string.edit).equals(name)) {
                    // isFastDoubleClick keeps a quick double tap from starting the viewer twice.
                    if (!Utils.isFastDoubleClick()) {
                        // The 100 dp thumbnail size is converted to pixels for the viewer.
                        // position indexes the same picFilePath list that is passed in.
                        Intent intent = ConstantParams.getBigImageListIntentMyFile(MyFileActivity.this, picFilePath, picFilePath, PxUtils.dip2px(MyFileActivity.this, 100.0F), PxUtils.dip2px(MyFileActivity.this, 100.0F), position, model);
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoom_in, 0);
                    }
                } else {
                    // Toggle: the path and the model are removed or added together. Example:
                    // select three pictures, then tap one again, and both lists hold 2 entries.
                    if (model.isSelect()) {
                        model.setSelect(false);
                        filePathModels.remove(model.getFilePath());
                        chooseModels.remove(model);
                    } else {
                        model.setSelect(true);
                        filePathModels.add(model.getFilePath());
                        chooseModels.add(model);
                    }
                    mPicAdapter.notifyDataSetChanged();
                    // The title is rebuilt from filePathModels' size between two string resources,
                    // for example already_choose + "2" + file_num.
                    tvTitle.setText(getString(R.string.already_choose) + String.valueOf(filePathModels.size()) + getString(R.string.file_num));
                }
            }
        });

        lvMyAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.closeInputMethod(MyFileActivity.this);
                return false;
            }
        });
        lvMyOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.closeInputMethod(MyFileActivity.this);
                return false;
            }
        });

        // In "selectFilesNoPic" mode the picture tab button is hidden, so that tab can't be
        // opened.
        if (!TextUtils.isEmpty(fromFlag) && fromFlag.equals("selectFilesNoPic")) {
            rbtnPic.setVisibility(View.GONE);
        }
    }

    /**
     * Installs one tap handler per list adapter. The adapter parameter is captured so each refresh
     * goes to the list that was tapped.
     */
    private void toInitClickLinster(final MyFileAdapter adapter) {
        adapter.setOnTreeNodeClickListener(new MyFileTreeMapAdapter.OnTreeNodeClickListener<MyFileModel>() {
            @Override
            public void onClick(MyFileModel node, int position, int child) {
                // Only child 0 is acted on; taps reported with any other child value are ignored.
                if (child == 0) {
                    // Header rows from confirmParent have no parentID, so tapping a header does
                    // nothing here. Every file row from searchFile has one.
                    if (!StringUtils.isEmpty(node.getParentID())) {
                        // isShowDelete is the selection-mode flag that initState sets on all four
                        // adapters at once.
                        if (adapter.isShowDelete()) {
                            if (node.isSelect()) {
                                node.setSelect(false);
                                filePathModels.remove(node.getFilePath());
                                chooseModels.remove(node);
                            } else {
                                node.setSelect(true);
                                filePathModels.add(node.getFilePath());
                                chooseModels.add(node);
                            }
                            adapter.notifyDataSetChanged();
                            tvTitle.setText(getString(R.string.already_choose) + String.valueOf(filePathModels.size()) + getString(R.string.file_num));
                        } else {
                            // Tab 1 always opens the preview screen. Tab 2 never gets here,
                            // because the picture adapter has no tree listener; any other value
                            // falls through to the hint toast.
                            if (currentShow == 1) {
                                Intent it = new Intent(mContext, CollectFilePreviewActivity.class);
                                LogUtils.d("MyFileModel:" + node.toString());
                                it.putExtra("collect", getCollectModel(node));
                                it.putExtra("from", FindConstant.FROM_MYFILE);
                                // Request code 0. onActivityResult reloads the current tab on
                                // RESULT_OK whatever the request code.
                                startActivityForResult(it, 0);
                            } else if (currentShow == 3) {
                                // The name is matched with contains, so ".spx" or ".SPX" anywhere
                                // in it plays the file in place through AudioHelper, with empty
                                // callbacks. Other audio files open the preview screen.
                                if (node.getName().contains(".spx") || node.getName().contains(".SPX")) {
                                    AudioHelper.playAudio(mContext, node.getImageUrl(),new onPlayerAudioEventLisenter() {
                                        @Override
                                        public void onStartAudioPlayer(String loaclAudioPath) {

                                        }

                                        @Override
                                        public void onEndAudioPlayer(String loaclAudioPath) {

                                        }

                                        @Override
                                        public void onFailAudioPlayer(String loaclAudioPath) {

                                        }
                                    }, node.getImageUrl());
                                } else {
                                    Intent it = new Intent(mContext, CollectFilePreviewActivity.class);
                                    LogUtils.d("MyFileModel:" + node.toString());
                                    it.putExtra("collect", getCollectModel(node));
                                    it.putExtra("from", FindConstant.FROM_MYFILE);
                                    startActivityForResult(it, 0);
                                }
                            } else if (currentShow == 4) {
                                Intent it = new Intent(mContext, CollectFilePreviewActivity.class);
                                it.putExtra("collect", getCollectModel(node));
                                it.putExtra("from", FindConstant.FROM_MYFILE);
                                startActivityForResult(it, 0);
                            } else {
                                CommonMethod.showCenterToast(getString(R.string.open_hint), mContext);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the action bar title with a custom view that holds tvTitle and btnEdit. These two
     * fields are only set here, so anything that reads them must run after this.
     */
    private void initActionbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View v = View.inflate(mContext, R.layout.myfile_tab_view, null);

        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        btnEdit = (TextView) v.findViewById(R.id.btnEdit);

        tvTitle.setText(getString(R.string.my_file));

        // The three picker modes open straight into selection mode. The label becomes cancel, and
        // initState(true, false, true) shows llBottomView2 (the send bar) but not llBottomView.
        // tvSend then reads upload, sure or send depending on the mode.
        if ("uploadGroup".equals(fromFlag) || "selectFiles".equals(fromFlag) || "selectFilesNoPic".equals(fromFlag)) {
            btnEdit.setText(getString(R.string.cancel));
            initState(true, false, true);
            if ("uploadGroup".equals(fromFlag)) {
                tvSend.setText(getString(R.string.upload));
            } else if ("selectFilesNoPic".equals(fromFlag)) {
                tvSend.setText(getString(R.string.sure));
            } else {
                tvSend.setText(getString(R.string.send));
            }
        }
        // Three outcomes: the "edit" label enters selection mode with llBottomView; in picker
        // modes the cancel label closes the screen; otherwise the screen leaves selection mode and
        // the title is reset.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = btnEdit.getText().toString();
                if (getString(R.string.edit).equals(name)) {
                    btnEdit.setText(getString(R.string.cancel));
                    tvTitle.setText(getString(R.string.already_choose) + String.valueOf(filePathModels.size()) + getString(R.string.file_num));
                    initState(true, true, false);
                } else if ("uploadGroup".equals(fromFlag) || "selectFiles".equals(fromFlag) || "selectFilesNoPic".equals(fromFlag)) {
                    finish();
                } else {
                    btnEdit.setText(getString(R.string.edit));
                    tvTitle.setText(getString(R.string.my_file));
                    initState(false, false, false);
                }
            }
        });
        actionBar.setCustomView(v, layout);
    }

    /**
     * Hands the selected models to UpdateGroupFileService along with the user id, type 1001 and
     * the group id. The cast needs an ArrayList; the only caller passes chooseModels, which is
     * one.
     */
    private void doServiceUpload(String groupId, List<MyFileModel> chooseModels) {
        Intent intent = new Intent(this, UpdateGroupFileService.class);
        intent.putExtra("userId", mUserId);
        intent.putExtra("type", 1001);
        intent.putExtra("groupIds", groupId);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) chooseModels);
        startService(intent);
    }

    private void doHttpUpload(String groupId, List<MyFileModel> chooseModels) {
    }

    /**
     * Scans rootFile for the tab in currentShow, appending into that tab's list, and sets the
     * adapter's mode from btnEdit's label. It pushes the list chosen by currentShow, so the
     * adapter passed in must belong to the same tab.
     */
    private void initData(MyFileAdapter adapter) {
        //设置目录
        getFileModels(rootFile);
        String name = btnEdit.getText().toString();
        if (getString(R.string.edit).equals(name)) {
            adapter.setShowDelete(false);
        } else {
            adapter.setShowDelete(true);
        }
        if (currentShow == 1) {
            adapter.updateAllListData(mFileModels);
        } else if (currentShow == 2) {
            adapter.updateAllListData(mPicModels);
        } else if (currentShow == 3) {
            adapter.updateAllListData(mAudioModels);
        } else if (currentShow == 4) {
            adapter.updateAllListData(mOtherModels);
        }
        adapter.notifyDataSetChanged();
        // isNoData then shows the current tab's view, or the empty placeholder when its list has
        // no rows.
        isNoData();
    }

    private void initAction() {
        rbtnFile.setOnClickListener(this);
        rbtnPic.setOnClickListener(this);
        rbtnRecord.setOnClickListener(this);
        rbtnOther.setOnClickListener(this);
        llTransmit.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llSend.setOnClickListener(this);
    }

    /**
     * Copies id (the absolute path), date, image URL and name into the CollectModel that the
     * preview screen reads. A null model gives null.
     */
    private CollectModel getCollectModel(MyFileModel model) {
        CollectModel collectModel;
        if (model == null) {
            collectModel = null;
        } else {
            collectModel = new CollectModel();
            collectModel.setId(model.getId());
            collectModel.setCreateDate(model.getCreateDate());
            collectModel.setImageUrl(model.getImageUrl());
            collectModel.setFileName(model.getName());
        }
        return collectModel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if ("uploadGroup".equals(fromFlag) || "selectFiles".equals(fromFlag) || "selectFilesNoPic".equals(fromFlag)) {
                    finish();
                } else {
                    String name = btnEdit.getText().toString();
                    if (getString(R.string.sure).equals(name)) {
                        finish();
                    } else if (mFileAdapter.isShowDelete()) {
                        btnEdit.setText(getString(R.string.edit));
                        tvTitle.setText(getString(R.string.my_file));
                        initState(false, false, false);
                    } else {
                        finish();
                    }
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Turns selection mode on or off for all four adapters. Bars are only shown when entering and
     * only hidden when leaving. Example: (true, true, false) shows llBottomView and leaves
     * llBottomView2 as it was, while (false, false, false) hides both. In every case it then
     * deselects all rows and empties both selection lists, so each switch starts from zero chosen.
     */
    private void initState(boolean isShowEdit, boolean isVisibleButtom, boolean isVisibleButtom2) {
        if (isShowEdit) {
            if (isVisibleButtom) {
                llBottomView.setVisibility(View.VISIBLE);
            }

            if (isVisibleButtom2) {
                llBottomView2.setVisibility(View.VISIBLE);
            }

            // All four adapters get the same mode, so switching tabs keeps the current mode.
            mFileAdapter.setShowDelete(true);
            mPicAdapter.setShowDelete(true);
            mAudioAdapter.setShowDelete(true);
            mOtherAdapter.setShowDelete(true);
        } else {
            if (!isVisibleButtom) {
                llBottomView.setVisibility(View.GONE);
            }

            if (!isVisibleButtom2) {
                llBottomView2.setVisibility(View.GONE);
            }

            mFileAdapter.setShowDelete(false);
            mPicAdapter.setShowDelete(false);
            mAudioAdapter.setShowDelete(false);
            mOtherAdapter.setShowDelete(false);
        }

        // Deselects only the rows each adapter currently holds, skipping adapters that are null or
        // empty.
        if (mFileAdapter != null && mFileAdapter.getItems() != null && mFileAdapter.getItems().size() > 0) {
            for (MyFileModel model : mFileAdapter.getItems()) {
                model.setSelect(false);
            }
        }
        if (mPicAdapter != null && mPicAdapter.getItems() != null && mPicAdapter.getItems().size() > 0) {
            for (MyFileModel model : mPicAdapter.getItems()) {
                model.setSelect(false);
            }
        }
        if (mAudioAdapter != null && mAudioAdapter.getItems() != null && mAudioAdapter.getItems().size() > 0) {
            for (MyFileModel model : mAudioAdapter.getItems()) {
                model.setSelect(false);
            }
        }
        if (mOtherAdapter != null && mOtherAdapter.getItems() != null && mOtherAdapter.getItems().size() > 0) {
            for (MyFileModel model : mOtherAdapter.getItems()) {
                model.setSelect(false);
            }
        }
        // Emptied after the rows are deselected, so the row flags and the selection lists agree
        // before the views redraw.
        filePathModels.clear();
        chooseModels.clear();
        mFileAdapter.notifyDataSetChanged();
        mPicAdapter.notifyDataSetChanged();
        mAudioAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtnFile:
                currentShow = 1;
                // A tab reloads from disk only while its adapter is empty; otherwise it re-shows
                // the cached list. toDeleteFiles empties all four adapters, so every tab reloads
                // the next time it is opened.
                if (mFileAdapter == null || mFileAdapter.getItems() == null || mFileAdapter.getItems().size() == 0) {
                    mFileModels.clear();
                    initData(mFileAdapter);
                } else {
                    mFileAdapter.updateAllListData(mFileModels);
                    mFileAdapter.notifyDataSetChanged();
                    isNoData();
                }
                break;
            case R.id.rbtnPic:
                currentShow = 2;
                // The picture tab reloads through a MediaStore rescan instead of initData.
                if (mPicAdapter == null || mPicAdapter.getItems() == null || mPicAdapter.getItems().size() == 0) {
                    getImages();
                } else {
                    mPicAdapter.updateData(mPicModels);
                    mPicAdapter.notifyDataSetChanged();
                    isNoData();
                }
                break;
            case R.id.rbtnRecord:
                currentShow = 3;
                if (mAudioAdapter == null || mAudioAdapter.getItems() == null || mAudioAdapter.getItems().size() == 0) {
                    mAudioModels.clear();
                    initData(mAudioAdapter);
                } else {
                    mAudioAdapter.updateAllListData(mAudioModels);
                    mAudioAdapter.notifyDataSetChanged();
                    isNoData();
                }
                break;
            case R.id.rbtnOther:
                currentShow = 4;
                if (mOtherAdapter == null || mOtherAdapter.getItems() == null || mOtherAdapter.getItems().size() == 0) {
                    mOtherModels.clear();
                    initData(mOtherAdapter);
                } else {
                    mOtherAdapter.updateAllListData(mOtherModels);
                    mOtherAdapter.notifyDataSetChanged();
                    isNoData();
                }
                break;
            case R.id.llTransmit:
                // Forwards chooseModels, which may come from any tab, to SendToActivity. The
                // selection is left as it is.
                ArrayList<SendToModel> sendToModels = SendToModel.generateSendToModelFromMyFileModel(chooseModels);
                Intent intent = new Intent(mContext, SendToActivity.class);
                intent.putParcelableArrayListExtra("modelList", sendToModels);
                startActivity(intent);
                break;
            case R.id.llDelete:
                deleteNativeFile();
                break;
            case R.id.ll_send:
                if ("uploadGroup".equals(fromFlag)) {
                    // groupModel comes from the launching intent, and its display name goes into
                    // the confirmation text.
                    final GroupModel groupModel = getIntent().getParcelableExtra("groupModel");
                    String message = "是否上传这些文件到群组" + FileUtils.getFileShowName(groupModel.getName()) + "?";
                    DialogUtils.createNormalDialog(mContext, -1, "上传文件",
                            message,
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With nothing selected, a toast is shown and the screen stays
                                    // open. Otherwise the upload is handed to the service and the
                                    // screen closes.
                                    if (chooseModels != null && chooseModels.size() > 0) {
                                        doServiceUpload(groupModel.getId(), chooseModels);
                                        finish();
                                    } else {
                                        CommonMethod.showDefaultToast("请选择文件", mContext);
                                    }
                                }
                            },
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else if ("selectFiles".equals(fromFlag) || "selectFilesNoPic".equals(fromFlag)) {
                    // Picker modes return chooseModels under "fileModes" with RESULT_OK; the list
                    // may be empty.
                    Intent i = new Intent();
                    i.putParcelableArrayListExtra("fileModes", chooseModels);
                    setResult(RESULT_OK, i);
                    finish();
                }
            default:
                break;
        }
    }

    /**
     * Hides all four views and shows only the current tab's view. It then picks the main layout or
     * tvNoData from that tab's list size, which counts header rows too. Example: a single document
     * gives one file row plus one header, size 2, so the main layout is shown.
     */
    private void isNoData() {
        lvMyFile.setVisibility(View.GONE);
        gvMyPic.setVisibility(View.GONE);
        lvMyOther.setVisibility(View.GONE);
        lvMyAudio.setVisibility(View.GONE);
        int size = 0;
        if (currentShow == 1) {
            lvMyFile.setVisibility(View.VISIBLE);
            size = mFileModels.size();
        } else if (currentShow == 2) {
            gvMyPic.setVisibility(View.VISIBLE);
            size = mPicModels.size();
        } else if (currentShow == 3) {
            lvMyAudio.setVisibility(View.VISIBLE);
            size = mAudioModels.size();
        } else if (currentShow == 4) {
            lvMyOther.setVisibility(View.VISIBLE);
            size = mOtherModels.size();
        }
        if (size > 0) {
            llMainLayout.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        } else {
            llMainLayout.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the directory tree depth-first, adding files that match the current tab's filter
     * through searchFile. Each directory's entries are sorted newest first before they are
     * visited, and subdirectories are recursed into at their place in that order.
     */
    private void getFileModels(File root) {

        File[] files = root.listFiles();
        if (files != null) {
            // Arrays.asList returns a fixed-size view of the array, which Collections.sort can
            // still sort in place.
            List<File> listFile = Arrays.asList(files);
            Collections.sort(listFile, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Descending by modification time. Example: lhs at 1000 and rhs at 2000
                    // returns 1, so rhs comes first.
                    if (lhs.lastModified() < rhs.lastModified()) {
                        return 1;
                    } else if (lhs.lastModified() == rhs.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            for (File f : listFile) {
                if (f.isDirectory()) {
                    getFileModels(f);
                } else {
                    if (f != null && f.getName() != null) {
                        if (currentShow == 1) {
                            if (FileUtils.isDoc(f.getName())) {
                                searchFile(f);
                            }
                        } else if (currentShow == 2) {
                            if (FileUtils.isPic(f.getName())) {
                                searchFile(f);
                            }
                        } else if (currentShow == 3) {
                            if (FileUtils.isAudio(f.getName())) {
                                searchFile(f);
                            }
                        } else if (currentShow == 4) {
                            if (isOther(f.getName())) {
                                searchFile(f);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A name counts as "other" only if it is neither a document nor audio and
     * FileUtils.isUploadFile accepts it.
     */
    private boolean isOther(String fileName) {
        if (FileUtils.isDoc(fileName) || FileUtils.isAudio(fileName)) {
            return false;
        } else {
            if (FileUtils.isUploadFile(fileName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds a row whose id, path and image URL are all the absolute path, and groups it by the
     * parentID that CommonMethod.getParentId derives from lastModified. It then adds the row to
     * the current tab's list and, except for pictures, makes sure a header for that group exists.
     */
    private void searchFile(File f) {
        MyFileModel model = new MyFileModel();
        model.setName(f.getName());
        model.setCreateDate(f.lastModified());
        model.setFileSize(f.length());
        model.setImageUrl(f.getAbsolutePath());
        model.setFilePath(f.getAbsolutePath());
        model.setId(f.getAbsolutePath());
        model.setSelect(false);
        int parentId = CommonMethod.getParentId(f.lastModified());
        model.setParentID(String.valueOf(parentId));
        if (currentShow == 1) {
            model.setFileType(3);
            mFileModels.add(model);
            // Called after the file is added, so confirmParent's scan includes the new row. File
            // ids are paths, though, so only header rows can match the numeric id.
            confirmParent(parentId);
        } else if (currentShow == 2) {
            picFilePath.add(f.getAbsolutePath());
            model.setFileType(2);
            mPicModels.add(model);
        } else if (currentShow == 3) {
            model.setFileType(3);
            mAudioModels.add(model);
            confirmParent(parentId);
        } else if (currentShow == 4) {
            model.setFileType(3);
            mOtherModels.add(model);
            confirmParent(parentId);
        }
    }

    /**
     * Does a linear scan of the current tab's list for a row whose id is the group number as text,
     * and appends a header only when none is found. Example: the first document in group 3 gives
     * [file(parent "3"), header(id "3")]; a second one in group 3 finds the header and adds
     * nothing.
     */
    private void confirmParent(int Id) {
        int size = 0;
        if (currentShow == 1) {
            size = mFileModels.size();
        } else if (currentShow == 3) {
            size = mAudioModels.size();
        } else if (currentShow == 4) {
            size = mOtherModels.size();
        }
        boolean hasParent = false;
        for (int i = 0; i < size; i++) {
            MyFileModel parentModel = null;
            if (currentShow == 1) {
                parentModel = mFileModels.get(i);
            } else if (currentShow == 3) {
                parentModel = mAudioModels.get(i);
            } else if (currentShow == 4) {
                parentModel = mOtherModels.get(i);
            }
            if (parentModel != null && parentModel.getId().equals(String.valueOf(Id))) {
                hasParent = true;
                break;
            }
        }
        if (!hasParent) {
            MyFileModel model = new MyFileModel();
            // Ids 4, 3, 2 and 1 each choose a string resource for the header name. Any other id
            // gets a header with no name.
            if (Id == 4) {
                model.setName(getResources().getString(R.string.one_week_little));
            } else if (Id == 3) {
                model.setName(getResources().getString(R.string.one_week_more));
            } else if (Id == 2) {
                model.setName(getResources().getString(R.string.one_month_more));
            } else if (Id == 1) {
                model.setName(getResources().getString(R.string.two_month_more));
            }
            // The header's id is the group number as text, which is what the scan above and the
            // file rows' parentID refer to. No parentID is set, which is how the tap handler tells
            // headers apart.
            model.setId(String.valueOf(Id));

            if (currentShow == 1) {
                mFileModels.add(model);
            } else if (currentShow == 3) {
                mAudioModels.add(model);
            } else if (currentShow == 4) {
                mOtherModels.add(model);
            }
        }
    }

    /**
     * Does nothing when no path is selected. Otherwise it asks for confirmation, and only the yes
     * button runs toDeleteFiles.
     */
    private void deleteNativeFile() {
        //提示框
        if (filePathModels == null || filePathModels.size() == 0) {
            return;
        } else {
            DialogUtils.createNormalDialog(this, 0, getResources().getString(R.string.kindly_reminder),
                    getResources().getString(R.string.file_delete_hint),
                    getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toDeleteFiles();
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * For each selected path, a .jpeg, .jpg or .png name (case-sensitive suffix) is removed
     * through a MediaStore delete matching its DATA path; any other file goes through File.delete.
     * Empty paths and files that no longer exist are skipped.
     */
    private void toDeleteFiles() {
        int size = filePathModels.size();
        for (int i = 0; i < size; i++) {
            String filePath = filePathModels.get(i);
            LogUtils.e("anl", "filePath============" + filePath);

            if (!StringUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    if (filePath.endsWith(".jpeg") || filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
                        String[] path = {filePath};
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", path);
                    } else {
                        file.delete();
                    }
                }
            }
        }

        // All four adapters are emptied, not just the current one, so the other tabs reload on
        // their next click (see onClick's empty-adapter check).
        mFileAdapter.clearItems();
        mPicAdapter.clearItems();
        mAudioAdapter.clearItems();
        mOtherAdapter.clearItems();
        filePathModels.clear();
        chooseModels.clear();

        // The selection was just cleared, so the title shows zero chosen.
        tvTitle.setText(getString(R.string.already_choose) + String.valueOf(filePathModels.size()) + getString(R.string.file_num));
        // Only the current tab is reloaded now: its list is cleared first because initData
        // appends, and pictures are rescanned through MediaStore.
        if (currentShow == 1) {
            mFileModels.clear();
            initData(mFileAdapter);
        } else if (currentShow == 2) {
            getImages();
        } else if (currentShow == 3) {
            mAudioModels.clear();
            initData(mAudioAdapter);
        } else if (currentShow == 4) {
            mOtherModels.clear();
            initData(mOtherAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (currentShow == 1) {
                mFileModels.clear();
                initData(mFileAdapter);
            } else if (currentShow == 2) {
                getImages();
            } else if (currentShow == 3) {
                mAudioModels.clear();
                initData(mAudioAdapter);
            } else if (currentShow == 4) {
                mOtherModels.clear();
                initData(mOtherAdapter);
            }
        }
    }
}
