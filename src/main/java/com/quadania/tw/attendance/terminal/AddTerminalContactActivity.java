/*
 * Adds or edits one contact of a terminal, choosing the mode from the "action" extra (1 means
 * edit) and prefilling from the "model" extra. Name, phone and job are each edited in
 * CreateTextActivity and come back through onActivityResult under "extra_data". The avatar goes
 * camera or album, then NewPicCropperActivity, then is displayed, and the cropped path is kept in
 * imgPath. The done menu item checks that the name and phone are filled in, then calls
 * doUpdateContact for edit or doAddSubmit for add. doUpdateContact copies the on-screen values
 * into the model and builds the request parameters, including the avatar file when it is local.
 */
package com.quadania.tw.attendance.terminal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.URLList;
import com.quadania.tw.activity.NewPicCropperActivity;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.attendance.TerminalContactModel;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.PhotoUtils;
import com.quadania.tw.utils.SharedUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;

public class AddTerminalContactActivity extends BaseActionBarActivity implements View.OnClickListener {

    private RelativeLayout contact_avatar_rel;
    private RelativeLayout contact_name_rel;
    private RelativeLayout contact_phone_rel;
    private RelativeLayout contact_job_rel;
    private ImageView contact_avatar;
    private TextView contact_name_tv;
    private TextView phone_tv;
    private TextView job_tv;
    private EditText remark_et;
    private String mTerminalId;
    private TerminalContactModel mTerminalContactModel;
    /**
     * 1 selects edit (title and doUpdateContact); any other value, including the default 0,
     * selects add.
     */
    private int action;
    private String imgPath;
    private Bitmap avatarBitmap;

    /**
     * Distinct request codes let onActivityResult route each returning screen.
     */
    private static final int CONTACT_NAME_REQUEST = 0x1001;
    private static final int CONTACT_PHONE_REQUEST = 0x1002;
    private static final int CONTACT_JOB_REQUEST = 0x1003;

    private static final int PIC_FROM_CAMERA = 0x1004;
    private static final int PIC_FROM_ALBUM = 0x1005;
    private static final int PIC_FROM_CROPPER = 0x1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_terminal_contact);
        // Built before initView and initData; used when the cropped avatar is displayed, with
        // default_logo while loading or for an empty URI.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .build();
        initView();
        initData();
    }

    private void initView() {
        contact_avatar_rel = (RelativeLayout) findViewById(R.id.contact_avatar_rel);
        contact_name_rel = (RelativeLayout) findViewById(R.id.contact_name_rel);
        contact_phone_rel = (RelativeLayout) findViewById(R.id.contact_phone_rel);
        contact_job_rel = (RelativeLayout) findViewById(R.id.contact_job_rel);
        contact_avatar = (ImageView) findViewById(R.id.contact_avatar);
        contact_name_tv = (TextView) findViewById(R.id.contact_name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        job_tv = (TextView) findViewById(R.id.job_tv);
        remark_et = (EditText) findViewById(R.id.remark_et);

        contact_avatar_rel.setOnClickListener(this);
        contact_name_rel.setOnClickListener(this);
        contact_phone_rel.setOnClickListener(this);
        contact_job_rel.setOnClickListener(this);
    }

    private void initData() {
        mTerminalId = getIntent().getStringExtra("id");
        action = getIntent().getIntExtra("action", 0);
        if (action == 1) {  //编辑
            setTitle(R.string.edit_contact);
        } else {    //添加
            setTitle(R.string.add_contact);
        }

        // No model (add mode) leaves every field blank; in edit mode doUpdateContact relies on
        // this model being present.
        mTerminalContactModel = getIntent().getParcelableExtra("model");
        if (mTerminalContactModel != null) {
            imgPath = mTerminalContactModel.getUrl();
            if (!TextUtils.isEmpty(imgPath)) {
                // The bitmap arrives asynchronously through imageLoadListener, which sets it only
                // when non-null.
                ImageLoader.getInstance().loadImage(imgPath, new ImageSize(contact_avatar.getWidth(),
                        contact_avatar.getHeight()), imageLoadListener);
            }

            if (!TextUtils.isEmpty(mTerminalContactModel.getContactName())) {
                contact_name_tv.setText(mTerminalContactModel.getContactName());
            }

            if (!TextUtils.isEmpty(mTerminalContactModel.getContactTel())) {
                phone_tv.setText(mTerminalContactModel.getContactTel());
            }

            if (!TextUtils.isEmpty(mTerminalContactModel.getContactJob())) {
                job_tv.setText(mTerminalContactModel.getContactJob());
            }

            if (!TextUtils.isEmpty(mTerminalContactModel.getRemarks())) {
                remark_et.setText(mTerminalContactModel.getRemarks());
            }
        }
    }

    private DisplayImageOptions options;
    /**
     * Only completed loads act; start, failure and cancel leave the avatar view unchanged.
     */
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                contact_avatar.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items report true; any other id is passed to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_done:
                // Name is checked before phone, so only the first missing field is reported; job
                // and remarks may be empty.
                if (TextUtils.isEmpty(contact_name_tv.getText().toString())) {
                    ToastUtils.show(mContext, R.string.input_empty_name_hint, Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(phone_tv.getText().toString())) {
                    ToastUtils.show(mContext, R.string.phone_can_not_empty, Toast.LENGTH_LONG);
                } else {
                    if (action == 1) { //更新数据
                        doUpdateContact();
                    } else {
                        doAddSubmit();  //添加联系人
                    }
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_avatar_rel:   //contact avatar
                showAttachDialog();
                break;

            case R.id.contact_name_rel: //contact name
                // The current text is passed as "content" so the editor opens prefilled; names are
                // capped at 100 characters.
                Intent intent = new Intent(this, CreateTextActivity.class);
                intent.putExtra("title", getString(R.string.user_realname));
                intent.putExtra("content", contact_name_tv.getText().toString());
                intent.putExtra("hint_input", "请输入姓名");
                intent.putExtra("maxLength", 100);
                startActivityForResult(intent, CONTACT_NAME_REQUEST);
                break;

            case R.id.contact_phone_rel:    //contact phone
                Intent intent2 = new Intent(this, CreateTextActivity.class);
                intent2.putExtra("title", getString(R.string.member_phone_call));
                intent2.putExtra("content", phone_tv.getText().toString());
                intent2.putExtra("hint_input", "请输入电话");
                // Phone entry asks for number formatting instead of a length cap.
                intent2.putExtra("number_format", true);
                startActivityForResult(intent2, CONTACT_PHONE_REQUEST);
                break;

            case R.id.contact_job_rel:  //contact job
                Intent intent3 = new Intent(this, CreateTextActivity.class);
                intent3.putExtra("title", getString(R.string.job));
                intent3.putExtra("content", job_tv.getText().toString());
                intent3.putExtra("hint_input", "请输入岗位");
                intent3.putExtra("maxLength", 500);
                startActivityForResult(intent3, CONTACT_JOB_REQUEST);
                break;
        }
    }

    private void showAttachDialog() {
        DialogUtils.createListDialog(mContext, 0,
                getResources().getString(R.string.pic_from),
                R.array.menu_pic, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row of R.array.menu_pic: 0 is the camera, 1 is the
                        // album.
                        switch (which) {
                            case 0:// 拍照
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes to a cache path; the result branch reads the
                                // captured path back from SharedUtils key "imgFile", not from the
                                // returned intent.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUtils.getCameraStrImgCachePathUri(mContext));
                                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(cameraIntent, PIC_FROM_CAMERA);
                                break;
                            case 1:// 从相册选取
                                ArrayList<String> chooseUrlList = new ArrayList<String>();
                                // The list is freshly created, so the count passed on is always 0.
                                int currentPicNum = chooseUrlList.size();
                                Intent intents = ConstantParams.getChooseImageIntent(mContext, currentPicNum, "MineDetailEditActivity", 1);
                                startActivityForResult(intents, PIC_FROM_ALBUM);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    private void showPicDialog() {
        Intent intents = ConstantParams.getChooseImageIntent(mContext, 1, null, 9);
        startActivityForResult(intents, 0x401);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, leaving the fields as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONTACT_NAME_REQUEST:
                    String name = data.getStringExtra("extra_data");
                    // A null result keeps the previous text.
                    if (name != null) {
                        contact_name_tv.setText(name);
                    }
                    break;

                case CONTACT_PHONE_REQUEST:
                    String phone = data.getStringExtra("extra_data");
                    if (phone != null) {
                        phone_tv.setText(phone);
                    }
                    break;

                case CONTACT_JOB_REQUEST:
                    String job = data.getStringExtra("extra_data");
                    if (job != null) {
                        job_tv.setText(job);
                    }
                    break;

                case PIC_FROM_CAMERA:
                case PIC_FROM_ALBUM: {
                    Intent intent = new Intent(mContext, NewPicCropperActivity.class);
                    // This local shadows the field, so the field changes only after cropping
                    // succeeds.
                    String imgPath = null;
                    if (requestCode == PIC_FROM_CAMERA) {
                        imgPath = SharedUtils.getString(mContext, "imgFile");
                    } else if (requestCode == PIC_FROM_ALBUM) {
                        if (data != null) {
                            boolean isFromCamera = data.getBooleanExtra("isFromCamera", false);
                            // Both sources return the chosen path under the same "imgPath" extra.
                            if (isFromCamera) {
                                imgPath = data.getStringExtra("imgPath");
                            } else {
                                imgPath = data.getStringExtra("imgPath");

                            }
                        } else {
                            Toast.makeText(mContext,
                                    R.string.op_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (imgPath == null) {
                        Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
                    }
                    intent.putExtra("path", imgPath);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, PIC_FROM_CROPPER);
                    break;
                }
                case PIC_FROM_CROPPER: {
                    try {
                        imgPath = "file://" + data.getStringExtra("avatar");
                        ImageLoader.getInstance().displayImage(imgPath, contact_avatar, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }
    }

    private void doAddSubmit() { //添加联系人
    }

    private void doUpdateContact() { //更新联系人信息
        // The model is updated before the request so it reflects the submitted values.
        mTerminalContactModel.setContactName(contact_name_tv.getText().toString());
        mTerminalContactModel.setContactTel(phone_tv.getText().toString());
        mTerminalContactModel.setContactJob(job_tv.getText().toString());
        mTerminalContactModel.setRemarks(remark_et.getText().toString());
        mTerminalContactModel.setUrl(imgPath);

        XHttpParamsWithToken params = new XHttpParamsWithToken(mContext);
        URLList.getFullUrl("/rest/terminal/update-terminalinfo-contacts.json");

        // uuid and mediaId come from the edited model and identify the record on the server.
        params.put("uuid", mTerminalContactModel.getUuid());
        params.put("mediaId", mTerminalContactModel.getMediaId());
        params.put("contactName", contact_name_tv.getText().toString());
        params.put("contactTel", phone_tv.getText().toString());
        params.put("contactJob", job_tv.getText().toString());
        params.put("remarks", remark_et.getText().toString());

        if (!TextUtils.isEmpty(imgPath)) {  //如果有附件
            // Only local picture files are attached, keyed and named by their path; a remote URL
            // kept from the model is not re-sent.
            if (FileUtils.isPic(imgPath) && imgPath.startsWith("file")) {
                params.put(imgPath, BitmapUtils.inputStreamBitmap(imgPath), imgPath);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if one was assigned.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
        }
    }
}
