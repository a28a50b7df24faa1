/*
 * Collects the applicant's name, identity number and two identity photos for one attestation
 * section. When the launching intent carries an AttestDtoModel, the screen is prefilled from it.
 * Text fields are edited in dialogs that hold an EditText. Each photo takes two activity results:
 * an image chooser returns a local path, then CommonCropperActivity returns the cropped uri, which
 * is stored in mIdPhoto1Path or mIdPhoto2Path and displayed. Those two paths drive the zoom
 * preview, checkValide and checkParams: a network URL means the photo is the stored attachment,
 * and any other path is a local file to upload.
 */
package com.quadania.tw.activity.company.attestation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.common.CommonCropperActivity;
import com.quadania.tw.http.XHttpParams;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.AttestDtoModel;
import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;

public class AttestProposerActivity extends BaseActionBarActivity implements View.OnClickListener{

    /**
     * The four request codes are distinct so onActivityResult can tell each step apart: photo 1
     * uses 10001 for the chooser and then 10003 for the cropper, and photo 2 uses 10002 and then
     * 10004.
     */
    private static final int REQ_TAKE_ID_PHOTO1 = 10001;
    private static final int REQ_TAKE_ID_PHOTO1_CROPPER = 10003;
    private static final int REQ_TAKE_ID_PHOTO2_CROPPER = 10004;
    private static final int REQ_TAKE_ID_PHOTO2 = 10002;
    /**
     * Read from the "type" extra with a default of 1; it is only stored here.
     */
    private int mAttestType;
    private ImageView mIdPhoto1;
    private ImageView mIdPhoto2;
    /**
     * Asset placeholders are shown when there is no attachment and used as the zoom source when
     * the path is empty; they are never written to the path fields, so checkValide still reports
     * missing photos.
     */
    private String DEFAULT_PHOTO1_URL = BitmapUtils.getAssertImageUrl("appimg/image_attest_proposer_id_1.png");
    private String DEFAULT_PHOTO2_URL = BitmapUtils.getAssertImageUrl("appimg/image_attest_proposer_id_2.png");
    private AttestDtoModel mAttestDtoModel;
    private TextView mName;
    private TextView mProposerId;
    /**
     * Holds either the URL of the stored attachment of type "1" or the cropper result; it stays
     * null until one of those arrives.
     */
    private String mIdPhoto1Path;
    private String mIdPhoto2Path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attest_proposer);
        getSupportActionBar().setTitle(R.string.attest_proposer_title);
        
        initView();
        initData();
    }
    
    private void initView(){
        mName = (TextView) findViewById(R.id.name);
        mProposerId = (TextView) findViewById(R.id.id);
        mIdPhoto1 = (ImageView) findViewById(R.id.photo_1);
        mIdPhoto2 = (ImageView) findViewById(R.id.photo_2);
        mIdPhoto1.setOnClickListener(this);
        mIdPhoto2.setOnClickListener(this);
        
        findViewById(R.id.btn_name).setOnClickListener(this);
        findViewById(R.id.btn_id).setOnClickListener(this);
        findViewById(R.id.btn_take_photo_1).setOnClickListener(this);
        findViewById(R.id.btn_take_photo_2).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }
    
    private void initData(){
        // "company" is read by checkParams through getCompanyUuid and getApplyId; "attestInfo" may
        // be absent, and the else branch below then shows only placeholders.
        mAttestType = getIntent().getIntExtra("type", 1);
        mCompany = (CompanyInfoModel) getIntent().getParcelableExtra("company");
        mAttestDtoModel = (AttestDtoModel) getIntent().getParcelableExtra("attestInfo");
        if (mAttestDtoModel != null) {
            putAttestData();
        } else {
            ImageLoader.getInstance().displayImage(DEFAULT_PHOTO1_URL, mIdPhoto1);
            ImageLoader.getInstance().displayImage(DEFAULT_PHOTO2_URL, mIdPhoto2);
        }
    }
    
    private void putAttestData(){
        mName.setText(mAttestDtoModel.getApplicantName());
        mProposerId.setText(mAttestDtoModel.getApplicantIdNumber());
        // Attachment type "1" belongs to photo 1 and "2" to photo 2; checkParams sends the same
        // codes in typeList.
        AttestDtoModel.Attachment a1 = mAttestDtoModel.getAttachmentByType("1");
        if (a1 != null) {
            mIdPhoto1Path = a1.getUrl();
            ImageLoader.getInstance().displayImage(mIdPhoto1Path, mIdPhoto1);
        } else {
            ImageLoader.getInstance().displayImage(DEFAULT_PHOTO1_URL, mIdPhoto1);
        }
        AttestDtoModel.Attachment a2 = mAttestDtoModel.getAttachmentByType("2");
        if (a2 != null) {
            mIdPhoto2Path = a2.getUrl();
            ImageLoader.getInstance().displayImage(mIdPhoto2Path, mIdPhoto2);
        } else {
            ImageLoader.getInstance().displayImage(DEFAULT_PHOTO2_URL, mIdPhoto2);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_name:
                doInuptName();
                break;
            case R.id.btn_save:
                doSave();
                break;
            case R.id.btn_id:
                doInuptId();
                break;
            case R.id.photo_1:
                // Previews the current photo, falling back to the placeholder, and passes the
                // view's width and height to the big-image intent along with the zoom_in
                // transition.
                String path1 = DEFAULT_PHOTO1_URL;
                if (!TextUtils.isEmpty(mIdPhoto1Path)) {
                    path1 = mIdPhoto1Path;
                }
                Intent intent = ConstantParams.getBigImageIntent(mContext, path1, path1, v.getWidth(), v.getHeight());
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;
            case R.id.btn_take_photo_1:
                doTakePhoto1();
                break;
            case R.id.photo_2:
                String path2 = DEFAULT_PHOTO2_URL;
                if (!TextUtils.isEmpty(mIdPhoto2Path)) {
                    path2 = mIdPhoto2Path;
                }
                Intent intent2 = ConstantParams.getBigImageIntent(mContext, path2, path2, v.getWidth(), v.getHeight());
                startActivity(intent2);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;
            case R.id.btn_take_photo_2:
                doTakePhoto2();
                break;
            default:
                break;
        }
    }
    
    private void doTakePhoto2(){
        // Both photo buttons build the same chooser intent; only the request code separates their
        // results.
        Intent intents = ConstantParams.getChooseImageIntent(mContext, 0, "MineDetailEditActivity", 1);
        startActivityForResult(intents, REQ_TAKE_ID_PHOTO2);
    }

    private void doTakePhoto1(){
        Intent intents = ConstantParams.getChooseImageIntent(mContext, 0, "MineDetailEditActivity", 1);
        startActivityForResult(intents, REQ_TAKE_ID_PHOTO1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled chooser, are ignored, so the previous
        // photo stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_TAKE_ID_PHOTO1) {
                String imgPath = null;
                if (data != null) {
                    Intent intent = new Intent(mContext, CommonCropperActivity.class);
                    // Both branches read the "imgPath" extra, so camera and gallery results use
                    // the same key.
                    boolean isFromCamera = data.getBooleanExtra("isFromCamera", false);
                    if (isFromCamera) {
                        imgPath = data.getStringExtra("imgPath");
                    } else {
                        imgPath = data.getStringExtra("imgPath");
                    }
                    intent.putExtra("path", imgPath);
                    // The crop rate of 0.75F is handed to the cropper under "rate"; photo 2 uses
                    // the same value.
                    intent.putExtra("rate", 0.75F);
                    startActivityForResult(intent, REQ_TAKE_ID_PHOTO1_CROPPER);
                }
                // The op_error toast appears when data is null or carries no "imgPath".
                if (imgPath == null) {
                    Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
                }
            } else if(requestCode == REQ_TAKE_ID_PHOTO2) {
                String imgPath = null;
                if (data != null) {
                    Intent intent = new Intent(mContext, CommonCropperActivity.class);
                    boolean isFromCamera = data.getBooleanExtra("isFromCamera", false);
                    if (isFromCamera) {
                        imgPath = data.getStringExtra("imgPath");
                    } else {
                        imgPath = data.getStringExtra("imgPath");
                    }
                    intent.putExtra("path", imgPath);
                    intent.putExtra("rate", 0.75F);
                    startActivityForResult(intent, REQ_TAKE_ID_PHOTO2_CROPPER);
                }
                if (imgPath == null) {
                    Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
                }
            } else 
            if (requestCode == REQ_TAKE_ID_PHOTO1_CROPPER) {
                // The cropper returns "resultUri"; updatePhoto1 ignores an empty value and keeps
                // the old photo.
                String avatar = data.getStringExtra("resultUri");
                updatePhoto1(avatar);
            }else if (requestCode == REQ_TAKE_ID_PHOTO2_CROPPER) {
                String avatar = data.getStringExtra("resultUri");
                updatePhoto2(avatar);
            }
        }
    }
    
    private void updatePhoto2(String path){
        // An empty path leaves both the stored path and the displayed image unchanged.
        if (!TextUtils.isEmpty(path)) {
            mIdPhoto2Path = path;
            ImageLoader.getInstance().displayImage(path, mIdPhoto2);
        }
    }
    
    private void updatePhoto1(String path){
        if (!TextUtils.isEmpty(path)) {
            mIdPhoto1Path = path;
            ImageLoader.getInstance().displayImage(path, mIdPhoto1);
        }
    }
    
    
    private void doInuptName(){
        // The dialog opens with the current name and the cursor at the end. Confirm copies the
        // text without any checks, because checkValide does the validation. Cancel does nothing,
        // so the label keeps its old value.
        final EditText editText = new EditText(mContext);
        editText.setText(mName.getText().toString());
        editText.setSelection(editText.length());
        DialogUtils.createCustomDialog(mContext, true, 0, R.string.user_realname, editText,
                R.string.sure, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString();
                        mName.setText(name);
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                }).show();
    }

    private void doInuptId(){
        // Works the same way as doInuptName, but for the identity number, using the
        // visible-password input variation.
        final EditText editText = new EditText(mContext);
        editText.setText(mProposerId.getText().toString());
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editText.setSelection(editText.length());
        DialogUtils.createCustomDialog(mContext, true, 0, R.string.attest_input_info_legalPerson_id, editText,
                R.string.sure, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString();
                        mProposerId.setText(name);
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                }).show();
    }
    
    private void doSave(){
    }
    
    /**
     * Checks run in this order: name empty, name format, ID empty, ID format, then both photo
     * paths. Only the first failure gets a toast, followed by a return of false. Example: a valid
     * name with an empty ID shows attest_input_info_legalPerson_id_empty_hint and returns false.
     */
    private boolean checkValide() {
        if (TextUtils.isEmpty(mName.getText())) {
            ToastUtils.show(mContext, R.string.input_empty_name_hint, Toast.LENGTH_SHORT);
        } else if (!StringUtils.checkName(mName.getText().toString())) {
            ToastUtils.show(mContext, R.string.mine_alter_name_error_note, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mProposerId.getText())) {
            ToastUtils.show(mContext, R.string.attest_input_info_legalPerson_id_empty_hint, Toast.LENGTH_SHORT);
        } else if (!StringUtils.isIdentityID(mProposerId.getText().toString())) {
            ToastUtils.show(mContext, R.string.attest_input_info_legalPerson_id_error_hint, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mIdPhoto1Path) || TextUtils.isEmpty(mIdPhoto2Path)) {
            ToastUtils.show(mContext, R.string.attest_upload_empty_hint, Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }
    
    /**
     * Set in initData from the "company" extra.
     */
    private CompanyInfoModel mCompany;
    /**
     * Builds token-carrying request params from the same views and paths that checkValide
     * inspects.
     */
    private XHttpParams checkParams() {
        XHttpParams params = new XHttpParamsWithToken(mContext);
        params.put("user_id", mUserId);
        params.put("com_uuid", mCompany.getCompanyUuid());
        params.put("applicant_name", mName.getText().toString());
        params.put("applicant_id_number", mProposerId.getText().toString());
        params.put("apply_id", mCompany.getApplyId());
        // Defaults to both types; the branches below overwrite it when only one photo is a local
        // file.
        params.put("typeList", "1,2");
        boolean alter1 = false;
        boolean alter2 = false;
        // A network URL here came from the stored attachment and is not re-sent; a local path is
        // added as a file part keyed by the path itself.
        if (!URLUtil.isNetworkUrl(mIdPhoto1Path)) {
            params.put(mIdPhoto1Path, BitmapUtils.inputStreamBitmap(mIdPhoto1Path), mIdPhoto1Path);
            alter1 = true;
        }
        if (!URLUtil.isNetworkUrl(mIdPhoto2Path)) {
            params.put(mIdPhoto2Path, BitmapUtils.inputStreamBitmap(mIdPhoto2Path), mIdPhoto2Path);
            alter2 = true;
        } 
        // mediaIdList holds the stored attachment ids for the replaced types, in typeList order.
        // Example: stored ids 11 and 12 with only photo 2 replaced gives typeList "2" and
        // mediaIdList "12"; both replaced gives "1,2" and "11,12". With neither replaced, typeList
        // stays "1,2" and no mediaIdList is sent.
        if (alter1 && alter2) {
            params.put("typeList", "1,2");
            if (mAttestDtoModel != null) {
                AttestDtoModel.Attachment a1 = mAttestDtoModel.getAttachmentByType("1");
                AttestDtoModel.Attachment a2 = mAttestDtoModel.getAttachmentByType("2");
                if (a1 != null && a2 != null) {
                    params.put("mediaIdList", a1.getMediaId() + "," + a2.getMediaId());
                }
            }
        } else if (alter1) {
            params.put("typeList", "1");
            if (mAttestDtoModel != null) {
                AttestDtoModel.Attachment a1 = mAttestDtoModel.getAttachmentByType("1");
                if (a1 != null) {
                    params.put("mediaIdList", a1.getMediaId());
                }
            }
        } else if (alter2) {
            params.put("typeList", "2");
            if (mAttestDtoModel != null) {
                AttestDtoModel.Attachment a2 = mAttestDtoModel.getAttachmentByType("2");
                if (a2 != null) {
                    params.put("mediaIdList", a2.getMediaId());
                }
            }
        }
        return params;
    }
    
    
}
