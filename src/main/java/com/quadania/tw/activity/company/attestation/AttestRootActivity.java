/*
 * Hub screen for a company attestation. It settles the attestation type, labels the section
 * buttons for that type, and opens each section activity with the current type, company and
 * AttestDtoModel. The company is loaded from SharedHelper using the "companyId" extra; the type
 * comes from the "type" extra or, when that is absent, from the fetched model. Any section
 * returning RESULT_OK triggers a new fetch of the model. Choosing a different type while a model
 * exists goes through doHttpDeleteAttestInfo. The ATTEST_FINISH flags turn the model's step string
 * into per-section markers and decide whether the submit button is enabled.
 */
package com.quadania.tw.activity.company.attestation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.AttestDtoModel;
import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.zgas.R;

public class AttestRootActivity extends BaseActionBarActivity implements View.OnClickListener{

    private static final int REQ_SELECT_ATTEST_TYPE = 10001;
    /**
     * Each flag is one hex digit, so a step string parsed in base 16, such as "1010", becomes
     * 0x1010 with sections 1 and 3 set; ATTEST_FINISH_ALL is 0x1111.
     */
    public static final int ATTEST_FINISH_1 = 0x1000;
    public static final int ATTEST_FINISH_2 = 0x0100;
    public static final int ATTEST_FINISH_3 = 0x0010;
    public static final int ATTEST_FINISH_4 = 0x0001;
    public static final int ATTEST_FINISH_ALL = ATTEST_FINISH_1 | ATTEST_FINISH_2 | ATTEST_FINISH_3 | ATTEST_FINISH_4;
    public static final int ATTEST_FINISH_NONE = 0;

    private int mAttestType;

    private static final int REQ_UPDATE_STEP = 10002;
    private View mBtnHolder1;
    private View mBtnHolder2;
    private View mBtnHolder3;
    private View mBtnHolder4;
    private View mBtnAttestSubmit;
    private TextView mBtnText3;
    private TextView mBtnText2;
    private CompanyInfoModel mCompany;
    private String mCompanyId;
    private boolean mInitDelData;
    private View mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("");
        setContentView(R.layout.activity_attest_root);
        
        initView();
        initData();
    }
    
    private void initData(){
        // A type of -1 means none was given, which leads to the fetch branch below.
        mAttestType = getIntent().getIntExtra("type", -1);
        mInitDelData = getIntent().getBooleanExtra("delData", false);
        mCompanyId = getIntent().getStringExtra("companyId");
        mCompany = SharedHelper.getCompanyInfoByUuid(mContext, mCompanyId);
        // mCompany is dereferenced here, so the company must exist in SharedHelper. With "delData"
        // set and an existing apply id, the screen shows the requested type and the existing info
        // is deleted.
        if (mInitDelData && !TextUtils.isEmpty(mCompany.getApplyId())) {
            mRoot.setVisibility(View.VISIBLE);
            updateTypeData(mAttestType);
            doHttpDeleteAttestInfo(mAttestType);
        } else if (mAttestType != -1) {
            mRoot.setVisibility(View.VISIBLE);
            updateTypeData(mAttestType);
        } else {
            doHttpGetAttestDtoModel();
        }
    }
    
    private void updateTypeData(int type){
        mAttestType = type;
        // The defaults equal the enterprise case, so any type other than 2 or 3 shows enterprise
        // labels. The title is the type name followed by the attest string.
        int titleRes = R.string.attest_select_enterprise;
        int textBtn2 = R.string.attest_input_info_title_enter;
        int textBtn3 = R.string.attest_license_title_enter;
        if(1 == mAttestType){
            titleRes = R.string.attest_select_enterprise;
            textBtn2 = R.string.attest_input_info_title_enter;
            textBtn3 = R.string.attest_license_title_enter;
        }else if(2 == mAttestType){
            titleRes = R.string.attest_select_government;
            textBtn2 = R.string.attest_input_info_title_gover;
            textBtn3 = R.string.attest_license_title_gover;
        }else if(3 == mAttestType){
            titleRes = R.string.attest_select_other;
            textBtn2 = R.string.attest_input_info_title_other;
            textBtn3 = R.string.attest_license_title_other;
        }
        getSupportActionBar().setTitle(mContext.getString(titleRes) + mContext.getString(R.string.attest));
        mBtnText2.setText(textBtn2);
        mBtnText3.setText(textBtn3);
    }
    
    private AttestDtoModel mAttestDtoModel;
    /**
     * The fetched status is written into the cached company through SharedHelper. Status 3 opens
     * the result page with passed set to true, and status 2 opens it with passed false; both then
     * finish this hub. Any other status keeps the hub open.
     */
    private void refreshData(){
        boolean passed = false;
        if (mAttestDtoModel != null) {
            mRoot.setVisibility(View.VISIBLE);
            updateTypeData(mAttestDtoModel.getComType());
            mCompany.setAuthenticationStatus(mAttestDtoModel.getAuthenticationStatus());
            SharedHelper.updateCompanyInfo(mContext, mCompany);
            if (3 == mAttestDtoModel.getAuthenticationStatus()) {
                passed = true;
            }
            if (passed 
                    || 2 == mAttestDtoModel.getAuthenticationStatus()) {
                Intent intent = new Intent(mContext, AttestSubmitResultActivity.class);
                intent.putExtra("passed", passed);
                mContext.startActivity(intent);
                AttestRootActivity.this.finish();
            }
        }
    }
    
    private void checkFinish(){
        // Without a model the step stays 0, which hides every holder and disables submit.
        int finishStep = 0;
        if (mAttestDtoModel != null) {
            // each hex digit of the step string marks one finished section
            finishStep = Integer.valueOf(mAttestDtoModel.getAuthenticationStep(), 16);
        }
        mBtnHolder1.setVisibility((finishStep & ATTEST_FINISH_1) != 0 ? View.VISIBLE : View.GONE);
        mBtnHolder2.setVisibility((finishStep & ATTEST_FINISH_2) != 0 ? View.VISIBLE : View.GONE);
        mBtnHolder3.setVisibility((finishStep & ATTEST_FINISH_3) != 0 ? View.VISIBLE : View.GONE);
        mBtnHolder4.setVisibility((finishStep & ATTEST_FINISH_4) != 0 ? View.VISIBLE : View.GONE);
        // Submit is enabled only when all four bits are set; for example, "1101" lacks
        // ATTEST_FINISH_3, so submit stays disabled.
        mBtnAttestSubmit.setEnabled((finishStep & ATTEST_FINISH_ALL) == ATTEST_FINISH_ALL);
    }
    
    private void initView() {
        mRoot = findViewById(R.id.root);
        mBtnText2 = (TextView) findViewById(R.id.text_2);
        mBtnText3 = (TextView) findViewById(R.id.text_3);
        mBtnHolder1 = findViewById(R.id.holder1);
        mBtnHolder2 = findViewById(R.id.holder2);
        mBtnHolder3 = findViewById(R.id.holder3);
        mBtnHolder4 = findViewById(R.id.holder4);
        mBtnAttestSubmit = findViewById(R.id.btn_submit);
        mBtnAttestSubmit.setOnClickListener(this);
        findViewById(R.id.btn_switch_type).setOnClickListener(this);
        findViewById(R.id.btn_proposer).setOnClickListener(this);
        findViewById(R.id.btn_type_info).setOnClickListener(this);
        findViewById(R.id.btn_license).setOnClickListener(this);
        findViewById(R.id.btn_missive).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch_type:
                // "checkType" tells the chooser whether a model already exists; the chosen type
                // comes back under REQ_SELECT_ATTEST_TYPE.
                Intent intent = new Intent(mContext, AttestSelectTypeActivity.class);
                intent.putExtra("companyId", mCompanyId);
                intent.putExtra("checkType", mAttestDtoModel != null);
                intent.putExtra("type", mAttestType);
                intent.putExtra("return", true);
                startActivityForResult(intent, REQ_SELECT_ATTEST_TYPE);
                break;
            case R.id.btn_proposer:
                // All four section screens share REQ_UPDATE_STEP, so any of them finishing with
                // RESULT_OK triggers a refetch.
                Intent intentPro = new Intent(mContext, AttestProposerActivity.class);
                intentPro.putExtra("type", mAttestType);
                intentPro.putExtra("company", mCompany);
                intentPro.putExtra("attestInfo", mAttestDtoModel);
                startActivityForResult(intentPro, REQ_UPDATE_STEP);
                break;
            case R.id.btn_type_info:
                Intent intentInfo = new Intent(mContext, AttestInputInfoActivity.class);
                intentInfo.putExtra("type", mAttestType);
                intentInfo.putExtra("company", mCompany);
                intentInfo.putExtra("attestInfo", mAttestDtoModel);
                startActivityForResult(intentInfo, REQ_UPDATE_STEP);
                break;
            case R.id.btn_license:
                Intent intentLicense = new Intent(mContext, AttestLicenseActivity.class);
                intentLicense.putExtra("type", mAttestType);
                intentLicense.putExtra("company", mCompany);
                intentLicense.putExtra("attestInfo", mAttestDtoModel);
                startActivityForResult(intentLicense, REQ_UPDATE_STEP);
                break;
            case R.id.btn_missive:
                Intent intentMissive = new Intent(mContext, AttestMissiveActivity.class);
                intentMissive.putExtra("type", mAttestType);
                intentMissive.putExtra("company", mCompany);
                intentMissive.putExtra("attestInfo", mAttestDtoModel);
                startActivityForResult(intentMissive, REQ_UPDATE_STEP);
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SELECT_ATTEST_TYPE) {
                int type = data.getIntExtra("type", 1);
                // With a model, only a type that differs from the model's comType goes to the
                // delete request; without one, the labels simply change in place.
                if (mAttestDtoModel != null) {
                    checkSwitchType(type);
                } else {
                    updateTypeData(type);
                }
            } else if (requestCode == REQ_UPDATE_STEP) {
                // The company is reloaded from SharedHelper when the in-memory copy has no apply
                // id yet, so a value saved there in the meantime is picked up.
                if (TextUtils.isEmpty(mCompany.getApplyId())) {
                    mCompany = SharedHelper.getCompanyInfoByUuid(mContext, mCompanyId);
                }
                doHttpGetAttestDtoModel();
            }
        }
    }

    private void checkSwitchType(int type) {
        if (type != mAttestDtoModel.getComType()) {
            doHttpDeleteAttestInfo(type);
        }
    }
    
    private void doHttpDeleteAttestInfo(final int type) {
    }

    private void doHttpGetAttestDtoModel() {
        
    }
    
    private void doSubmit(){
        // Opens the result page only for status 2 or 3, and without the "passed" extra.
        if (mAttestDtoModel != null) {
            if (2 == mAttestDtoModel.getAuthenticationStatus()
                    || 3 == mAttestDtoModel.getAuthenticationStatus()) {
                //go to result page.
                Intent intent = new Intent(mContext, AttestSubmitResultActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

}
