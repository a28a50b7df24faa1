/*
 * Screen for composing a new post in one of three modes: a plain document, a vote or an enrolment
 * activity, chosen with the bottom toggles and tracked in shareType. Pictures live in mPicData
 * with the text markers "plus" and "minus" kept at its end, and other attachments live in
 * commonAddModels. Both lists are handed to their adapters, edited by onActivityResult and
 * doFileModels, and brought back in line by updateAddViewAndData. The done action runs doSubmit,
 * which calls the current mode's validation method; that starts an AsyncTask whose doInBackground
 * builds an XHttpParams form and whose onPostExecute hands it to the matching send method on the
 * UI thread. When the screen is destroyed with isSuccessful false, toSaveMyData writes a draft
 * under a key chosen from FindConstant, and initDraftData reads it back with the same rule at the
 * next start.
 */
package com.quadania.tw.activity.square;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.component.media.MediaManager;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.common.ImageEditActivity;
import com.quadania.tw.activity.common.VideoPreviewActivity;
import com.quadania.tw.activity.square.media.AudioM4aActivity;
import com.quadania.tw.adapter.CommonAddListAdapter;
import com.quadania.tw.adapter.TaskPicListAdapter;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.helper.SquareDealDBHelper;
import com.quadania.tw.http.XHttpParams;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.AchieveModel;
import com.quadania.tw.model.AudioModel;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.CollectModel;
import com.quadania.tw.model.CommonAddModel;
import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.tw.model.FindNewSaveModel;
import com.quadania.tw.model.FindOuterLinkModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.LocationAddModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.ScheduleModel;
import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.model.file.VideoFileModel;
import com.quadania.tw.richtext.edit.OnActionRecorderListener;
import com.quadania.tw.richtext.edit.RecordActionView;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.CommonAddUtils;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StorageUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CommonAddPopupWindow;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.tw.view.FlowLayout;
import com.quadania.tw.view.MyEditListView;
import com.quadania.tw.view.datedialog.DateTimePickerDialog;
import com.quadania.zgas.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 新文档界面
 */
public class NewDocumentActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    private ImageView vote_img;
    private ImageView activity_img;
    private LinearLayout middle_content;
    private EditText edtTitle;
    private TextView tvGroupName;
    private RelativeLayout reLabels, relVisibleCircle;
    private ScrollView mScroll;
    private ExpandableHeightGridView mPicGrid;
    private TaskPicListAdapter mPicAdapter;
    /**
     * Picture paths or URLs shown in the grid, followed by the marker entries "plus" and "minus"
     * once updateAddViewAndData has added them. The list is handed to TaskPicListAdapter and
     * CommonAddPopupWindow, and the grid adapter is notified after each change.
     */
    private ArrayList<String> mPicData;
    /**
     * Progress dialog opened in each submit task's onPreExecute and dismissed by the matching send
     * method.
     */
    private Dialog mProgressDialog;
    private FlowLayout flLabels;
    private EditText etActivityDetail;

    /**
     * Receiver scope sent as receiverType. The code itself sets FRN_PUBL, ALL, GROUP or COMPANY,
     * and otherwise takes whatever type the visible-circle screen returns. FRN_PUBL and ALL are
     * the two values for which no receiverIds are sent.
     */
    private String visibleType = "FRN_PUBL";

    /**
     * Groups chosen as receivers. They are passed to and returned from SquareVisibleCircleActivity
     * as the "pick" list, and rebuilt from the group database when a GROUP draft or a group intent
     * is loaded.
     */
    private ArrayList<GroupModel> mGroupList;
    /**
     * Receiver names and ids for the current visibleType; tempIds becomes receiverIds on submit
     * and arrangeId in the draft.
     */
    private String tempNames = "";
    private String tempIds = "";
    /**
     * Set from the from_flag intent extra. The value TECHNOLOGY makes the document submit leave
     * out the type field, and toInsertMyData stores the value as the category.
     */
    private String from_flag = "";// 来源什么地方
    private boolean isSuccessful = false;// 为false时退出界面会保存草稿

    private CompanyInfoModel defaultCompanyInfo;// 默认公司信息
    /**
     * Comma-separated topic ids consumed by toInsertNewSquareModel; while it stays empty that
     * method inserts nothing.
     */
    private String topicId = "";// 型圈Id
    private String titleName = "";// 不在型圈中，显示型圈名称
    private String companyId = "";// 型圈的公司Id

    private CommonAddPopupWindow commonAddPopupWindow;
    private String edgeGraphUrl;
    private String squareId = "";
    private View read_part_layout;
    // 一个视图为activity的中间部分，activity是选择时的中间加的View，vote是选择的时候中间加的视图View
    private View voteMiddleView, activityMiddleView, mInner,mVisibleLine;
    TextView removeVoteTv, tvDate, removeActivityTv, tvSignStartTime,
            tvSignEndTime;
    /**
     * Every vote option input in display order: the two fixed inputs first, then the rows added by
     * toCreateNewOptionViews. The list index plus one is both the hint number and the optionNo
     * sent to the server.
     */
    private List<EditText> mEditTexts = null;
    private EditText etAttendPerson, etOptionOne,
            etOptionTwo;
    private LinearLayout llOptionOne, llOptionTwo, llOptionAdd, llDeadLine,
            llAddMoreOption, llSetVisible, llIsAnonymous, llIsMoreChoice,
            llSignStartTime, llSignEndTime, llIsAllowShare, llIsUsingUnread,
            llIsOpenUnReadResult, llIsAttend;
    private RadioButton rbIsAllowShare, rbIsUsingUnread, rbIsOpenUnReadResult,
            rb1IsAttend;

    private CommonAddListAdapter commonAddListAdapter;
    private MyEditListView commonAddListview;
    /**
     * Non-picture attachments; a model's type decides how it is handled. Types 0 (video), 5
     * (audio) and 2 (other files) are uploaded as file parts. CommonAddUtils collects ids from
     * type 1 for relationTaskIds, from type 6 for relationDiaryIds and from type 4 for
     * outerLinkId.
     */
    private List<CommonAddModel> commonAddModels;

    
    private String menuId = "";
    
    private LayoutInflater mInflater;// 标签Inflate
    
    /**
     * Read-receipt switch as 0 or 1, sent as a string. onClick turns isOpenUnReadResult off
     * together with it and refuses to turn that result switch on while this is 0.
     */
    private int isUsingUnread = 0;
    private int isOpenUnReadResult = 0; // 未读回执结果是否开放
    /**
     * Sent as allowShare. It is not part of the draft, and initData forces it to 0 and hides its
     * row when the action bar title is the recruit-notice string.
     */
    private int isAllowShare = 1;  // 文档允许分享

    /**
     * Current compose mode, one of ARTICLE, VOTE or ACTIVITY. The field starts at 0, which is
     * ARTICLE, and doSubmit switches on it.
     */
    private int shareType;
    /**
     * Request codes for the visibility screen, the label screen and the big-image viewer; the
     * attachment flows use the literal codes 1024 to 1033 and 61443 seen in onActivityResult.
     */
    private static final int RESULT_GROUP = 1;
    private static final int LABEL_FLAG = 5;
    private static final int ARTICLE = 0, VOTE = 1, ACTIVITY = 2;
    private static final int RESULT_PIC_CHANGE = 10;

    // 投票上传需要用到的参数
    private String mImgFile;
    /**
     * Comma-separated label names; drawn by toInitLabelViews, sent as labelNames and saved in the
     * draft.
     */
    private String myLabels;
    /**
     * Vote question type sent as quesList[0].type: RADIO for single choice, CHECKBOX once the
     * multi-choice switch is on.
     */
    private String isMoreChoice = "RADIO";
    private RadioButton rbIsMoreChoice, rbIsVisible, rbIsAnonymous;
    /**
     * Sent as survey.allowLookResult; the next field is sent as survey.allowLookDetail.
     */
    private boolean isVisible = false; // 是否创建成功立即可见
    private boolean isAnonymous = false; // 是否创建不匿名
    /**
     * Number shown in the hint of the next added vote option. It starts at 3 because the two fixed
     * inputs take 1 and 2, and toUpdate resets it to the option count plus one after a removal.
     */
    private int position = 3;
    /**
     * Sent as whetherBowOut for activities and flipped by the llIsAttend switch.
     */
    private boolean isAttend = true;// 活动报名是否需要
    /**
     * Default enrolment start and end texts produced by toInitNowDate, in the localized
     * year-month-day form that toCompareTime and the submit tasks convert back.
     */
    private String signStartTime = "", signEndTime = "";
    
    // 提交时带上的客户端标识
    private String mClientId = "" + System.currentTimeMillis();

    /**
     * The init order matters. initView creates commonAddModels and its adapter before initData,
     * because initData restores the draft into that list and calls updateAddViewAndData.
     * mGroupList must exist before the draft or the intent may replace it.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_new_document);
        mGroupList = new ArrayList<>();
        initActionBar();
        initView();
        initBottomView();
        initData();
        initAction();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.new_document));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Validates the document form and starts SubmitArticleTask; the keyboard is hidden first so
     * toasts are not covered.
     */
    public void getArticleContent() {
        CommonMethod.hidenKeyborad(etActivityDetail);
        CommonMethod.hidenKeyborad(edtTitle);

        // Returns early when Utils.isFastDoubleClick reports a repeated tap, before any validation
        // toast.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // The checks run in order, and the first failure shows its toast and returns: a blank
        // title after trimming, then a title over 40 characters counted untrimmed, then a body
        // over 10000 characters. A title of 41 spaces fails the first check, not the second.
        if (edtTitle.getText() == null
                || "".equals(edtTitle.getText().toString().trim())) {
            Toast.makeText(this,
                    getString(R.string.input_document_title_hint),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (edtTitle.getText() != null
                && edtTitle.getText().length() > 40) {
            Toast.makeText(this, getString(R.string.input_title_length),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (etActivityDetail.getText() != null
                && etActivityDetail.getText().length() > 10000) {
            Toast.makeText(this, getString(R.string.input_content_length),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        new SubmitArticleTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.action_done:
        	doSubmit();
        	break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    private void initView() {
        // Creates the recorder view with mOnActionRecorderListener and takes the MediaManager
        // instance used later for audio playback.
        mRecordActionView = new RecordActionView(this);
        mRecordActionView.setOnActionRecorderListener(mOnActionRecorderListener);
        mMediaManager = MediaManager.getInstance();
        mInflater = LayoutInflater.from(this);
        etActivityDetail = (EditText) findViewById(R.id.etActivityDetail);
        edtTitle = (EditText) findViewById(R.id.edtTitle);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        reLabels = (RelativeLayout) findViewById(R.id.reLabels);
        relVisibleCircle = (RelativeLayout) findViewById(R.id.relVisibleCircle);
        mPicGrid = (ExpandableHeightGridView) findViewById(R.id.img_grid);
        mScroll = (ScrollView) findViewById(com.aliyun.snap.R.id.scroll);
        flLabels = (FlowLayout) findViewById(R.id.flLabels);
        mInner = findViewById(R.id.inner);
        mVisibleLine = findViewById(R.id.mVisibleLine);
        llIsAllowShare = (LinearLayout) findViewById(R.id.llIsAllowShare);
        rbIsAllowShare = (RadioButton) findViewById(R.id.rbIsAllowShare);
        
        // 未读消息
        llIsUsingUnread = (LinearLayout) findViewById(R.id.llIsUsingUnread);
        rbIsUsingUnread = (RadioButton) findViewById(R.id.rbIsUsingUnread);
       
        // 未读消息结果
        llIsOpenUnReadResult = (LinearLayout) findViewById(R.id.llIsOpenUnReadResult);
        rbIsOpenUnReadResult = (RadioButton) findViewById(R.id.rbIsOpenUnReadResult);
        read_part_layout = findViewById(R.id.read_part_layout);
        // commonAddModels is created here and given to its adapter together with handler, the same
        // handler the picture adapter receives, and the adapter is put in create/edit mode.
        commonAddModels = new ArrayList<CommonAddModel>();
        commonAddListview = (MyEditListView) findViewById(R.id.commonAddListview);
        commonAddListAdapter = new CommonAddListAdapter(this, commonAddModels, handler);
        commonAddListAdapter.setIsCreateOrEdit(true);
        commonAddListview.setAdapter(commonAddListAdapter);
        // Taps on attachment rows go to MyOnItemClick.
        commonAddListview.setOnItemClickListener(new MyOnItemClick());

    }

    /**
     * Wires the attachment, vote and activity toggles to onClick, and keeps the two mode icons and
     * the container that holds the mode panel.
     */
    private void initBottomView(){

        findViewById(R.id.attach_root).setOnClickListener(this);
        findViewById(R.id.vote_root).setOnClickListener(this);
        findViewById(R.id.activity_root).setOnClickListener(this);
        vote_img = (ImageView) findViewById(R.id.vote_img);
        activity_img = (ImageView) findViewById(R.id.activity_img);
        middle_content = (LinearLayout) findViewById(R.id.middle_content);

    }

    // 创建投票的View
    private void initVoteMiddleView() {
        // Built only on the first vote selection and then reused, so typed options survive
        // switching modes. The deadline shows the two-days-ahead 18:00 value from toInitNowDate.
        voteMiddleView = LayoutInflater.from(mContext).inflate(
                R.layout.create_vote_middle_layout, null);
        removeVoteTv = (TextView) voteMiddleView.findViewById(R.id.removeVoteTv);
        llOptionOne = (LinearLayout) voteMiddleView.findViewById(R.id.llOptionOne);
        llOptionTwo = (LinearLayout) voteMiddleView.findViewById(R.id.llOptionTwo);
        etOptionOne = (EditText) voteMiddleView.findViewById(R.id.etOptionOne);
        etOptionTwo = (EditText) voteMiddleView.findViewById(R.id.etOptionTwo);
        llOptionAdd = (LinearLayout) voteMiddleView.findViewById(R.id.llOptionAdd);
        llAddMoreOption = (LinearLayout) voteMiddleView.findViewById(R.id.llAddMoreOption);
        llDeadLine = (LinearLayout) voteMiddleView.findViewById(R.id.llDeadLine);
        tvDate = (TextView) voteMiddleView.findViewById(R.id.tvDate);
        rbIsVisible = (RadioButton) voteMiddleView.findViewById(R.id.rbIsVisible);
        llIsMoreChoice = (LinearLayout) voteMiddleView.findViewById(R.id.llIsMoreChoice);
        llIsAnonymous = (LinearLayout) voteMiddleView.findViewById(R.id.llIsAnonymous);
        rbIsAnonymous = (RadioButton) voteMiddleView.findViewById(R.id.rbIsAnonymous);
        rbIsMoreChoice = (RadioButton) voteMiddleView.findViewById(R.id.rbIsMoreChoice);
        llSetVisible = (LinearLayout) voteMiddleView.findViewById(R.id.llSetVisible);
        
        removeVoteTv.setOnClickListener(this);
        llDeadLine.setOnClickListener(this);
        llSetVisible.setOnClickListener(this);
        llAddMoreOption.setOnClickListener(this);
        llIsAnonymous.setOnClickListener(this);
        llIsMoreChoice.setOnClickListener(this);
        // mEditTexts is recreated here holding only the two fixed inputs; any later rows come from
        // toCreateNewOptionViews.
        mEditTexts = new ArrayList<EditText>();
        mEditTexts.add(etOptionOne);
        mEditTexts.add(etOptionTwo);
        toInitNowDate();
        tvDate.setText(signEndTime);
    }

    /* 初始化时间 */
    private void toInitNowDate() {
        // 开始时间加1天
        Calendar c = Calendar.getInstance();
        // Both results come from the day offsets 1 and 2 given to CommonMethod.getDateAfter. Each
        // date is formatted as yyyy-MM-dd HH:mm, the fixed ranges 0-4, 5-7 and 8-10 cut out year,
        // month and day, the localized year, month and day strings are appended after them, and
        // the time is fixed to 09:00 for the start and 18:00 for the end, whatever the current
        // clock time.
        Date date = c.getTime();
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date signStartDate = CommonMethod.getDateAfter(date, 1);
        String signDeepStartDate = myFormatter.format(signStartDate);
        // These substring offsets depend on the exact pattern above; changing the pattern means
        // changing them too.
        String signStartYear = signDeepStartDate.substring(0, 4);
        String signStartMonth = signDeepStartDate.substring(5, 7);
        String signStartDay = signDeepStartDate.substring(8, 10);

        // Overwrites the fields on each call. Both mode panels call this method, so whichever
        // panel is built later resets the shared defaults.
        signStartTime = signStartYear + getResources().getString(R.string.year)
                + signStartMonth + getResources().getString(R.string.month)
                + signStartDay + getResources().getString(R.string.day)
                + " 09:00";
        // 结束时间加2天
        Date signEndDate = CommonMethod.getDateAfter(date, 2);
        String signDeepEndDate = myFormatter.format(signEndDate);
        String signEndYear = signDeepEndDate.substring(0, 4);
        String signEndMonth = signDeepEndDate.substring(5, 7);
        String signEndDay = signDeepEndDate.substring(8, 10);

        signEndTime = signEndYear + getResources().getString(R.string.year)
                + signEndMonth + getResources().getString(R.string.month)
                + signEndDay + getResources().getString(R.string.day) + " 18:00";
    }

    // 创建活动的View
    private void initActivityMiddleView() {
        // Built lazily like the vote panel. Start and end show the defaults from toInitNowDate,
        // and each time row opens showTimeDialog through onClick.
        activityMiddleView = LayoutInflater.from(mContext).inflate(
                R.layout.create_activity_middle_layout, null);
        removeActivityTv = (TextView) activityMiddleView.findViewById(R.id.removeActivityTv);
        tvSignStartTime = (TextView) activityMiddleView.findViewById(R.id.tvSignStartTime);
        tvSignEndTime = (TextView) activityMiddleView.findViewById(R.id.tvSignEndTime);
        llSignStartTime = (LinearLayout) activityMiddleView.findViewById(R.id.llSignStartTime);
        llSignEndTime = (LinearLayout) activityMiddleView.findViewById(R.id.llSignEndTime);
        etAttendPerson = (EditText) activityMiddleView.findViewById(R.id.etAttendPerson);
        llIsAttend = (LinearLayout) activityMiddleView.findViewById(R.id.llIsAttend);
        rb1IsAttend = (RadioButton) activityMiddleView.findViewById(R.id.rb1IsAttend);
        removeActivityTv.setOnClickListener(this);
        llSignStartTime.setOnClickListener(this);
        llSignEndTime.setOnClickListener(this);
        llIsAttend.setOnClickListener(this);
        toInitNowDate();
        tvSignStartTime.setText(signStartTime);
        tvSignEndTime.setText(signEndTime);
    }

    private void initDraftData() {
        // The draft key selection must match toSaveMyData. FROM_WHERE 1 uses getLastData with the
        // article key. Any other value uses getLastGroupData, with the notice key when
        // IS_ANNOUNCEMENT is set and the article key otherwise.
        FindNewSaveModel detailModle = null;
        if (FindConstant.FROM_WHERE == 1) {
            detailModle = ConstantParams.getLastData(this,
                    "find_create_new_article");
        } else {
            if (FindConstant.IS_ANNOUNCEMENT) {
                detailModle = ConstantParams.getLastGroupData(this,
                        "find_create_new_notice");
            } else {
                detailModle = ConstantParams.getLastGroupData(this,
                        "find_create_new_article");
            }
        }

        // 如果有历史记录就初始化数据
        if (detailModle != null) {
            if (!StringUtils.isEmpty(detailModle.getTitle())) {
                edtTitle.setText(detailModle.getTitle());
            }
            if (!StringUtils.isEmpty(detailModle.getContent())) {
                etActivityDetail.setText(detailModle.getContent());
            }

            // toSaveMyData writes pictures joined with a trailing comma, and String.split drops
            // trailing empty strings, so "a.jpg,b.jpg," yields two entries. mPicData must already
            // exist here, which initData ensures by creating it before calling this method.
            String pics = detailModle.getImageUrls();
            if (!TextUtils.isEmpty(pics)) {
                String[] picArr = pics.split(",");
                if (picArr != null && picArr.length > 0) {
                    for (int i = 0; i < picArr.length; i++) {
                        mPicData.add(picArr[i]);
                    }

                }
            }
            
            // Attachments are stored as a JSON array of CommonAddModel.getJson() values and read
            // back with Gson into a typed list; a null parse result adds nothing.
            String commonAddModelStr = detailModle.getCommonAddModels();
            if (!TextUtils.isEmpty(commonAddModelStr)){
            	Gson gson = new Gson();
        		Type listType = new TypeToken<List<CommonAddModel>>() {
        		}.getType();
        		List<CommonAddModel> models = gson.fromJson(commonAddModelStr, listType);
        		if (models != null) {
        			commonAddModels.addAll(models);
        		}
            }
            if (detailModle.getArrangeName() != null) {
                tvGroupName.setText(detailModle.getArrangeName());
            }
            if (detailModle.getArrangeId() != null) {
                tempIds = detailModle.getArrangeId();
            }
            if (!StringUtils.isEmpty(detailModle.getMyLabels())) {
            	myLabels = detailModle.getMyLabels();
            }
            if (detailModle.getVisibleType() != null) {
                visibleType = detailModle.getVisibleType();
                // For GROUP visibility the group database is opened, queried for names and group
                // models by the saved ids, and closed again. The label text still comes from the
                // saved arrangeName.
                if ("GROUP".equals(visibleType)) {
                	GroupDBHelper memberDb = GroupDBHelper
                            .getInstance(this);
                    memberDb.openDatabase();
                    // 获取该人员姓名
                    tempNames = memberDb.getGroupNamesByIds(tempIds);
                    // 获取所有人员数据和头像及数据
                    mGroupList = memberDb.getGroups(tempIds);
                    memberDb.closeDatabase();
                }
            }
            
            // 未读消息
    		if (detailModle.getUsingUnread() == 1) {
    			// Each switch restores its drawable, checked state and field together, the same
    			// three-part update that onClick performs.
    			rbIsUsingUnread.setBackgroundResource(R.drawable.switch_track_on);
    			rbIsUsingUnread.setChecked(true);
    			isUsingUnread = 1; 
    		} else {
    			rbIsUsingUnread.setBackgroundResource(R.drawable.switch_track_off);
    			rbIsUsingUnread.setChecked(false);
    			isUsingUnread = 0;
    		}
    		
    		// 未读消息结果是否需要展示
    		if (detailModle.getOpenUnreadResult() == 1) {
    			rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_on);
    			rbIsOpenUnReadResult.setChecked(true);
    			isOpenUnReadResult = 1; 
    		} else {
    			rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_off);
    			rbIsOpenUnReadResult.setChecked(false);
    			isOpenUnReadResult = 0;
    		}
    		
        }
        // Runs with or without a draft. With no pictures and no attachments neither marker
        // condition holds, so the picture grid stays empty until something is added.
        updateAddViewAndData();
    }

    public void doAudioModel(CommonAddModel model) {
        if (model == null || "".equals(model.getUrl())) {
            Toast.makeText(this, "\u64ad\u653e\u94fe\u63a5\u6709\u8bef",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        File rootPath = StorageUtils.getIndividualCacheDirectory(this, "audio");
        Uri playUri = mMediaManager.getAacUri(rootPath.getAbsolutePath(), model.getUrl());
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(playUri, "audio/*");
        startActivity(it);

    }

    /**
     * Sets up the picture grid and restores the draft, then applies intent extras and
     * source-dependent visibility. Because of this order, intent values and the visibility rules
     * win over what the draft restored.
     */
    private void initData() {
        mPicData = new ArrayList<String>();
        mPicAdapter = new TaskPicListAdapter(mContext, mPicData, handler);
        mPicGrid.setAdapter(mPicAdapter);
        mPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Markers are kept at the end of mPicData, so the tapped index of a real picture
                // is also its index in the marker-free copy passed to the image viewer.
                String url = mPicData.get(position);
                if (url.equals("plus")) {
                    showAttachDialog();
                } else if (url.equals("minus")) {// 移除
                    // Minus toggles delete mode on the picture adapter and the attachment adapter
                    // together.
                    mPicAdapter.changeShowDelete();
					commonAddListAdapter.changeShowDelete();
                } else {

                    ArrayList<String> urls = new ArrayList<String>();
                    urls.addAll(mPicData);
                    urls.remove("minus");
                    urls.remove("plus");
                    Intent intent = ConstantParams.getBigImageChooseListIntent(mContext,
                            urls, urls, PxUtils.dip2px(NewDocumentActivity.this, 70.0F),
                            PxUtils.dip2px(NewDocumentActivity.this, 70.0F), position);
                    startActivityForResult(intent, RESULT_PIC_CHANGE);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
            }
        });

        initDraftData();

        Intent intent = getIntent();
        // A title extra seeds the labels, replacing labels restored from the draft; it is drawn by
        // toInitLabelViews at the end of this method.
        if (intent.hasExtra("title")) {
            String title = intent.getStringExtra("title");
            myLabels = title;
        }

        // 跳转来源参数
        if (intent.hasExtra("from_flag")) {
            from_flag = intent.getStringExtra("from_flag");
        }
        if (intent.hasExtra("titleName")) {
            titleName = intent.getStringExtra("titleName");
        }
        if (intent.hasExtra("companyId")) {
            companyId = intent.getStringExtra("companyId");
        }
        if (intent.hasExtra("menuId")) {
        	menuId = intent.getStringExtra("menuId");
        }
        
        // External link models passed in are converted by CommonAddUtils and appended after any
        // restored attachments.
        if (intent.hasExtra("outerLinkModel") && intent
                .<FindOuterLinkModel>getParcelableArrayListExtra("outerLinkModel") != null) {
            ArrayList<FindOuterLinkModel> outerLinkModels = intent
                    .<FindOuterLinkModel>getParcelableArrayListExtra("outerLinkModel");
        	List<CommonAddModel> models = CommonAddUtils.convertFromFindOuterLinkModels(outerLinkModels);
		 	if (models != null){
		 		commonAddModels.addAll(models);
		 	}
        }
        
        // Re-applies the three switches from their fields. isAllowShare starts at 1 and is not in
        // the draft, while the two unread fields may have come from it.
        if (isAllowShare == 1) {
			rbIsAllowShare.setBackgroundResource(R.drawable.switch_track_on);
			rbIsAllowShare.setChecked(true);
		} else {
			rbIsAllowShare.setBackgroundResource(R.drawable.switch_track_off);
			rbIsAllowShare.setChecked(false);
		}
		
		if (isUsingUnread == 1) {
			rbIsUsingUnread.setBackgroundResource(R.drawable.switch_track_on);
			rbIsUsingUnread.setChecked(true);
		} else {
			rbIsUsingUnread.setBackgroundResource(R.drawable.switch_track_off);
			rbIsUsingUnread.setChecked(false);
		}
		
		if (isOpenUnReadResult == 1) {
			rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_on);
			rbIsOpenUnReadResult.setChecked(true);
		} else {
			rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_off);
			rbIsOpenUnReadResult.setChecked(false);
		}

        edtTitle.setHint(getResources().getString(
                R.string.input_document_title_hint));
        etActivityDetail.setHint(getResources().getString(
                R.string.document_detail_hint));

        // When the action bar title equals the recruit-notice string, sharing is turned off and
        // its row is hidden.
        if (getSupportActionBar().getTitle().equals(
                getResources().getString(R.string.recruit_notice))) {
            llIsAllowShare.setVisibility(View.GONE);
            isAllowShare = 0;
        }

        // Visibility depends on the entry point. Values 2 and 3 use the group id and name from the
        // intent and look the groups up in the database. Value 5 forces ALL and hides the
        // visibility row, its divider and the read-receipt section. Every other value uses the
        // saved default company, when one exists, as a COMPANY receiver.
        if ((FindConstant.FROM_WHERE == 2 || FindConstant.FROM_WHERE == 3)) {
            visibleType = "GROUP";
            tempIds = getIntent().getStringExtra("groupId");
            tempNames = getIntent().getStringExtra("groupName");
            if (!TextUtils.isEmpty(tempIds)) {
                GroupDBHelper memberDb = GroupDBHelper
                .getInstance(this);
                memberDb.openDatabase();
                // 获取所有人员数据和头像及数据
                mGroupList = memberDb.getGroups(tempIds);
                memberDb.closeDatabase();
            }
            if (!TextUtils.isEmpty(tempNames)) {
                tvGroupName.setText(tempNames);
            }
        } else if (FindConstant.FROM_WHERE == 5) {// 应用圈进入的就是公开的
            visibleType = "ALL";
            relVisibleCircle.setVisibility(View.GONE);
            mVisibleLine.setVisibility(View.GONE);
            read_part_layout.setVisibility(View.GONE);
        } else {
        	// When no default company is saved, the visibility restored from the draft, or the
        	// FRN_PUBL default, stays in effect.
        	if (SharedHelper.getDefaultCompany(this) != null) {
                defaultCompanyInfo = SharedHelper.getDefaultCompany(this);
                tempIds = defaultCompanyInfo.getCompanyUuid();
                visibleType = "COMPANY";
                if (defaultCompanyInfo.getCompanyName() != null) {
                    tvGroupName.setText(defaultCompanyInfo.getCompanyName());
                }
            }

        }
		toInitLabelViews(myLabels);
		// Puts the cursor after any restored title.
		String title = edtTitle.getText().toString();
        if (title != null && !"".equals(title)) {
        	edtTitle.setSelection(title.length());
        }
    }

    private void initAction() {
        relVisibleCircle.setOnClickListener(this);
        reLabels.setOnClickListener(this);
        llIsAllowShare.setOnClickListener(this); 
        llIsUsingUnread.setOnClickListener(this);
        llIsOpenUnReadResult.setOnClickListener(this);
    }

    /**
     * Closes the keyboard, creates the popup once and afterwards refreshes it with the current
     * picture list, then shows it at the bottom of the scroll view. Its item taps reach
     * itemsOnClick.
     */
    private void showAttachDialog() {
        InputMethodUtils.closeInputMethod(this);
        if (commonAddPopupWindow == null) {
            commonAddPopupWindow = new CommonAddPopupWindow(this, itemsOnClick,
                    mPicData);
        } else {
            commonAddPopupWindow.updateData(mPicData);
        }
        commonAddPopupWindow.showAtLocation(this.<View>findViewById(com.aliyun.snap.R.id.scroll),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, but only the visibility and label cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {

        case R.id.attach_root:
            // 添加附件
            showAttachDialog();
            break;
        case R.id.relVisibleCircle:
            // 设置可见圈
            intent.setClass(this, SquareVisibleCircleActivity.class);
            // The visibility screen gets the current type, ids, displayed names and picked groups.
            // Its answer arrives in onActivityResult under RESULT_GROUP.
            intent.putExtra("visibleType", visibleType);
            intent.putExtra("ids", tempIds);
            intent.putExtra("names", tvGroupName.getText().toString());
            intent.putExtra("from", "ARTICLE");
            intent.putParcelableArrayListExtra("pick", mGroupList);
            startActivityForResult(intent, RESULT_GROUP);
            break;
        case R.id.vote_root:
            // 投票按钮
            middle_content.removeAllViews();
            if (shareType == VOTE) {
                // 以选择再次点击 取消
                vote_img.setBackgroundResource(R.drawable.vote_icon);
                shareType = ARTICLE;
            } else {// 没有选择 -->选择
                vote_img.setBackgroundResource(R.drawable.vote_icon_selected);
                shareType = VOTE;
                if (voteMiddleView == null) {
                    initVoteMiddleView();
                }
                middle_content.addView(voteMiddleView);
                scrollToTop(mScroll, middle_content);
            }
            activity_img.setBackgroundResource(R.drawable.activity);
            break;
        case R.id.activity_root:
            // 活动按钮
            middle_content.removeAllViews();
            if (shareType == ACTIVITY) {
                // 以选择再次点击 取消
                activity_img.setBackgroundResource(R.drawable.activity);
                shareType = ARTICLE;
            } else {// 没有选择 -->选择
                activity_img.setBackgroundResource(R.drawable.activity_selected);
                shareType = ACTIVITY;
                if (activityMiddleView == null) {
                    initActivityMiddleView();
                }
                middle_content.addView(activityMiddleView);
                scrollToTop(mScroll, middle_content);
            }
            vote_img.setBackgroundResource(R.drawable.vote_icon);
            break;
        case R.id.llSignStartTime:
                // The displayed text is converted to milliseconds so the picker opens on the shown
                // time; this local variable hides the field of the same name.
                String signStartTime = tvSignStartTime.getText().toString();
                long startSignDate = DateUtils.getDateToLong(signStartTime);
                showTimeDialog(tvSignStartTime, startSignDate);
                break;
        case R.id.llSignEndTime:
            String signEndTime = tvSignEndTime.getText().toString();
            long endSignDate = DateUtils.getDateToLong(signEndTime);
            showTimeDialog(tvSignEndTime, endSignDate);
            break;
        case R.id.llIsAttend:
        	// The switch's checked state is the source of truth here; the drawable and isAttend
        	// follow it.
        	if (rb1IsAttend.isChecked()) {
                rb1IsAttend.setBackgroundResource(R.drawable.switch_track_off);
                rb1IsAttend.setChecked(false);
                isAttend = false;
            } else {
                rb1IsAttend.setBackgroundResource(R.drawable.switch_track_on);
                rb1IsAttend.setChecked(true);
                isAttend = true;
            }
        	break;
        case R.id.llAddMoreOption:
            // The check runs before adding, so a row is added while the container holds up to 17:
            // at 17 an 18th row is added, and at 18 the toast shows. With the two fixed inputs
            // that allows 20 options.
            if (llOptionAdd.getChildCount() > 17) {
                Toast.makeText(this,
                        getResources().getString(R.string.max_vote_option),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            llOptionAdd.setVisibility(View.VISIBLE);
            toCreateNewOptionViews();
            break;
        case R.id.llDeadLine:
            String signDeadTime = tvDate.getText().toString();
            long deadSignDate = DateUtils.getDateToLong(signDeadTime);
            showTimeDialog(tvDate, deadSignDate);
            break;
        case R.id.llIsMoreChoice:
            if (rbIsMoreChoice.isChecked()) {
                // 如果是不可多选
                rbIsMoreChoice.setBackgroundResource(R.drawable.switch_track_off);
                rbIsMoreChoice.setChecked(false);
                isMoreChoice = "RADIO";
            } else {
                rbIsMoreChoice.setBackgroundResource(R.drawable.switch_track_on);
                rbIsMoreChoice.setChecked(true);
                isMoreChoice = "CHECKBOX";
            }
            break;
        case R.id.llSetVisible:
            // Flips immediate result visibility, sent later as survey.allowLookResult.
            if (rbIsVisible.isChecked()) {
                // 如果是立即可见
                rbIsVisible.setBackgroundResource(R.drawable.switch_track_off);
                rbIsVisible.setChecked(false);
                isVisible = false;
            } else {
            	rbIsVisible.setBackgroundResource(R.drawable.switch_track_on);
            	rbIsVisible.setChecked(true);
                isVisible = true;
            }
            break;
        case R.id.llIsAnonymous:
            if (rbIsAnonymous.isChecked()) {
                // 如果是不匿名
                rbIsAnonymous.setBackgroundResource(R.drawable.switch_track_off);
                rbIsAnonymous.setChecked(false);
                isAnonymous = false;
            } else {
                rbIsAnonymous.setBackgroundResource(R.drawable.switch_track_on);
                rbIsAnonymous.setChecked(true);
                isAnonymous = true;
            }
            break;
        case R.id.removeActivityTv:
        case R.id.removeVoteTv:
            // Both remove buttons clear the panel and reset the icons. The panel views stay in
            // their fields, so reselecting the mode shows the earlier input.
            middle_content.removeAllViews();
            vote_img.setBackgroundResource(R.drawable.vote_icon);
            activity_img.setBackgroundResource(R.drawable.activity);
            shareType = ARTICLE;
            break;
        case R.id.reLabels:
            // The label screen gets the current labels; its result returns under LABEL_FLAG and is
            // redrawn by toInitLabelViews.
            intent.setClass(this, LabelActivity.class);
			intent.putExtra("labels", myLabels);
			intent.putExtra("module", "SQUARE");
			intent.putExtra("from", "Article");
			startActivityForResult(intent, LABEL_FLAG);
			break;
        case R.id.llIsAllowShare:
        	if (rbIsAllowShare.isChecked()) {
                // 如果是新建文档允许分享
                rbIsAllowShare.setBackgroundResource(R.drawable.switch_track_off);
                rbIsAllowShare.setChecked(false);
                isAllowShare = 0;
            } else {
                rbIsAllowShare.setBackgroundResource(R.drawable.switch_track_on);
                rbIsAllowShare.setChecked(true);
                isAllowShare = 1;
            }
        	break;
        case R.id.llIsUsingUnread:
        	// Turning receipts off also turns the result switch off; turning them on leaves the
        	// result switch as it is.
        	if (rbIsUsingUnread.isChecked()) {
                // 如果是使用未读回执
                rbIsUsingUnread.setBackgroundResource(R.drawable.switch_track_off);
                rbIsUsingUnread.setChecked(false);
                isUsingUnread = 0;
                rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_off);
                rbIsOpenUnReadResult.setChecked(false);
                isOpenUnReadResult = 0;
            } else {
                rbIsUsingUnread.setBackgroundResource(R.drawable.switch_track_on);
                rbIsUsingUnread.setChecked(true);
                isUsingUnread = 1;
            }
        	break;
        case R.id.llIsOpenUnReadResult:
        	if (isUsingUnread == 0) { //未读回执关的时候，这个开关不能打开
        		break;
        	}
        	if (rbIsOpenUnReadResult.isChecked()) {
                // 如果回执结果不对外开放
                rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_off);
                rbIsOpenUnReadResult.setChecked(false);
                isOpenUnReadResult = 0;
            } else {
                rbIsOpenUnReadResult.setBackgroundResource(R.drawable.switch_track_on);
                rbIsOpenUnReadResult.setChecked(true);
                isOpenUnReadResult = 1;
            }
        	break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Each branch updates mPicData or commonAddModels, and
        // results that reach the end scroll the page to the bottom so the new item is in view.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_GROUP) {//设置可见圈回调
                if (data == null) {
                    return;
                }
                // The visibility screen returns names, ids, type and picked groups. The label
                // shows fixed texts for FRN_PUBL and ALL, and the returned names for any other or
                // missing type.
                tempNames = data.getStringExtra("names");
                tempIds = data.getStringExtra("ids");
                visibleType = data.getStringExtra("type");
                mGroupList = data.getParcelableArrayListExtra("pick");
                // 这里不能简单地设置visibleType 还要看相应的返回结果
                if (visibleType != null) {
                    if ("FRN_PUBL".equals(visibleType)) {// 公开
                        tvGroupName.setText(getString(R.string.all_friends));// 公开圈
                    } else if ("ALL".equals(visibleType)) {
                        tvGroupName.setText(getString(R.string.all_people));// 全部用户
                    } else {
                        tvGroupName.setText(tempNames);
                    }
                } else {// 为空
                    tvGroupName.setText(tempNames);
                }
            } else if (requestCode == LABEL_FLAG) {// 选择标签回调
                if (data == null) {
                    return;
                }
                myLabels = data.getStringExtra("labels");
                toInitLabelViews(myLabels);
            } else if (requestCode == 1024) {// 拍照回调
                mImgFile = data.getStringExtra("path");
                Intent intent = new Intent(mContext, ImageEditActivity.class);
                intent.putExtra("imgPath", mImgFile);
                startActivityForResult(intent, 61443);
            } else if (requestCode == 61443) {// 图片编辑回调
                if (data != null) {
                    mImgFile = data.getStringExtra("imgPath");
                    if (!TextUtils.isEmpty(mImgFile)) {
                        // The markers are removed, the picture is appended and the markers are
                        // appended again, which keeps them at the end. The grid is made visible
                        // for the first picture.
                        mPicData.remove("minus");
                        mPicData.remove("plus");
                        mPicData.add(mImgFile);
                        mPicData.add("plus");
                        mPicGrid.setVisibility(View.VISIBLE);
                        mPicData.add("minus");
                        mPicAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.op_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == RESULT_PIC_CHANGE) {// 修改图片回调
                // The image viewer returns the remaining real pictures, so the list is rebuilt
                // from them with both markers re-appended.
                ArrayList<String> mUrls = data.getStringArrayListExtra("urls");
                mPicData.clear();
                mPicData.addAll(mUrls);
                mPicData.add("plus");
                mPicData.add("minus");
                mPicAdapter.notifyDataSetChanged();
            } else if (requestCode == 1025) {// 选择图片回调
                // Request 1025 returns either one camera image under imgPath or a list of gallery
                // picks under selectList; both paths keep the markers last.
                if (data != null) {
                    boolean isFromCamera = data.getBooleanExtra("isFromCamera", false);
                    if (isFromCamera) {
                        mImgFile = data.getStringExtra("imgPath");
                        if (!TextUtils.isEmpty(mImgFile)) {
                            mPicData.remove("plus");
                            mPicData.remove("minus");
                            mPicData.add(mImgFile);
                            mPicData.add("plus");
                            mPicData.add("minus");
                            mPicAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(this,
                                    getString(R.string.op_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        ArrayList<String> selectPics = data.getStringArrayListExtra("selectList");
                        if (selectPics != null && selectPics.size() > 0) {
                            mPicData.remove("plus");
                            mPicData.remove("minus");
                            mPicData.addAll(selectPics);
                            mPicData.add("plus");
                            mPicData.add("minus");
                            mPicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestCode == 1026) {// 添加相关文章业务处理
                if (data == null) {
                    return;
                }
                // Request 1026 carries a collected item whose fields are copied into a
                // SquareDetailModle so that CommonAddUtils can turn it into an attachment.
                CollectModel collectModel = data
                        .getParcelableExtra("tran_rich_relevance_model");

                SquareDetailModle model = new SquareDetailModle();
                if (collectModel != null) {
                    model.setTitle(collectModel.getTitle());

                    model.setSenderId(collectModel.getuId());// 发布者ID
                    model.setuName(collectModel.getuName());
                    model.setSenderAvatarUrl(collectModel.getAvatar());
                    model.setId(collectModel.getSquareId());
                    model.setCategory(collectModel.getCategory());
                    model.setThemeType(collectModel.getThemeType());
                    model.setEdgeGraphUrl(collectModel.getEdgeGraphUrl());
                    model.setCreateDatetime(collectModel.getCreateTime());
                    model.setCompanyId(collectModel.getCompanyId());
                    model.setAbstrt(collectModel.getAbstrt());
                    commonAddModels.add(CommonAddUtils
							.convertFromSquareDetailModel(model));
                    updateAddViewAndData();
                }

            } else if (requestCode == 1027) {// 添加任务业务处理

                // Request 1027 adds a linked task as an attachment.
                ScheduleModel scheduleModel = data
                        .getParcelableExtra("tran_relevance_task_model");
                
                if (scheduleModel != null) {
                	commonAddModels.add(CommonAddUtils
							.convertFromScheduleModel(scheduleModel));
                    updateAddViewAndData();
                }

            } else if (requestCode == 1029) {// 添加文件业务处理
                // Request 1029 returns picked files, which doFileModels sorts into pictures and
                // attachments.
                ArrayList<MyFileModel> fileModes = data
                        .getParcelableArrayListExtra("fileModes");
                doFileModels(fileModes);

            } else if (requestCode == 1028) {
                if (data == null) {
                    return;
                }
                // Request 1028 adds a linked achievement as an attachment.
                AchieveModel achieveModel = data.getParcelableExtra("tran_relevance_achieve_model");
                if (achieveModel != null) {
                	commonAddModels.add(CommonAddUtils
							.convertFromAchieveModel(achieveModel));
                    updateAddViewAndData();
                }
            } else if (requestCode == 1030) {
                updateLocation(data);
            } else if (requestCode == 1032) {
                // Request 1032 returns a video path. The size in KB and the file name come from
                // the file, type 0 marks it as a video, and showVideoDialog asks for its name
                // before it is added.
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    CommonAddModel addModel = new CommonAddModel();
                    File file = new File(path);
                    if (file != null) {
                        addModel.setFileSize(CommonMethod.bytes2kb(file.length()));
                        addModel.setTitle(file.getName());
                    }
                    addModel.setType(0);
                    addModel.setIconId(R.drawable.type_video);
                    addModel.setUrl(path);

                    showVideoDialog(addModel);
                }
            } else if (requestCode == 1033) {
                // Request 1033 returns an external link; an empty one only shows a toast.
                String inputUrl = data.getStringExtra("out_link");
				if (StringUtils.isEmpty(inputUrl)) {
					Toast.makeText(this,
							getResources().getString(R.string.outer_nodata_hint),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					toGetNewsInfo(inputUrl);
				}
            } else if (requestCode == 1031) {
                String uri = data.getStringExtra("uri");
                String name = data.getStringExtra("name");
                String title = TimeUtils.genTimeDataName(System.currentTimeMillis(), System.currentTimeMillis());

                AudioModel model = new AudioModel();
                File file = new File(uri.replace("file://", ""));
                if (file != null) {
                    model.setFileSize(file.length());
                    model.setFileName(file.getName());
                }
                model.setUrl(uri);
                model.setOriginalFileName("Audio_" + title + ".m4a");
                model.setMediaType("audio");
                if (!TextUtils.isEmpty(name)) {
                    model.setOriginalFileName(name + ".m4a");
                    model.setFileName(name + ".m4a");
                }
                commonAddModels.add(CommonAddUtils
                        .convertFromAudioModel(model, 5));
                // With an attachment now present, the markers are refreshed so delete mode can be
                // reached.
                updateAddViewAndData();
            }
            scrollToBottom(mScroll, mInner);
        }

    }

    /**
     * Sorts picked files. Names are normalized first; then fileType 2 or a picture extension goes
     * to mPicData, and everything else becomes an attachment of type 5 for audio, 0 for video or 2
     * otherwise.
     */
    private void doFileModels(ArrayList<MyFileModel> fileModels) {
        if (fileModels == null || fileModels.isEmpty()) {
            return;
        }
        for (MyFileModel model : fileModels) {
            model.setName(FileUtils.getFileShowName(model.getName()));
            // 文件类型2与图片按图片处理
            if (model.getFileType() != 2
                    && !FileUtils.isPic(model.getName())) {
            	if (FileUtils.isAudio(model.getName())) {
	         		commonAddModels.add(CommonAddUtils
	 						.convertFromMyFileModel(model, 5));
		         } else if (FileUtils.isVideo(model.getName())) {
		     		commonAddModels.add(CommonAddUtils
		 						.convertFromMyFileModel(model, 0));
		         } else {
		     		commonAddModels.add(CommonAddUtils
		 						.convertFromMyFileModel(model, 2));
		         }
            } else {
                // The real picture count leaves out the markers: [a, b, plus, minus] has size 4
                // and counts as 2. At 9 the toast shows and the method returns at once, so later
                // files in the batch are not added and the refresh at the end does not run.
                int factSize = mPicData.size();

                if (mPicData.contains("minus")) {
                    factSize--;
                }
                if (mPicData.contains("plus")) {
                    factSize--;
                }

                if (factSize >= 9) {
                    Toast.makeText(mContext,
                            mContext.getResources().getString(
                                    R.string.choose_nine_image),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The picture lands after the markers; updateAddViewAndData below moves the
                // markers back to the end.
                mPicData.add(model.getFilePath());
            }
        }
        updateAddViewAndData();
    }

    private void updateLocation(Intent data) {
        // Latitude is stored as locationX and longitude as locationY, and the location title
        // becomes the address.
        CardLocation location = data.getParcelableExtra("location");
        if (location != null) {
            LocationAddModel locationAddModel = new LocationAddModel();
            locationAddModel.setLocationX(location.getLatitude());
            locationAddModel.setLocationY(location.getLongitude());
            locationAddModel.setLocationName(location.getLocationName());
            locationAddModel.setLocationAddress(location.getLocationTitle());
			commonAddModels.add(CommonAddUtils
					.convertFromLocationAddModel(locationAddModel));
            updateAddViewAndData();
        }
    }

    /**
     * Called by SubmitArticleTask.onPostExecute with the built form; it dismisses the progress
     * dialog opened in onPreExecute.
     */
    private void toSendArticle(XHttpParams params) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Rebuilds the label chips from scratch. Null or blank text leaves none; otherwise each
     * comma-separated part gets one inflated item whose view and text carry the label as tag.
     * "a,b" makes two chips and "a" makes one.
     */
    private void toInitLabelViews(String labels) {
        flLabels.removeAllViews();
        if (labels == null || "".equals(labels.trim())) {
            return;
        }
        if (labels.contains(",")) {
            String[] myLabels = labels.split(",");
            for (int j = 0, size = myLabels.length; j < size; j++) {
                View view = mInflater.inflate(R.layout.label_tv_item, null,
                        false);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvTitle.setText(myLabels[j]);
                tvTitle.setTag(myLabels[j]);
                view.setTag(myLabels[j]);
                flLabels.addView(view);
            }
        } else {
            View view = mInflater.inflate(R.layout.label_tv_item, null, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(labels);
            tvTitle.setTag(labels);
            view.setTag(labels);
            flLabels.addView(view);
        }
    }

    /**
     * Waits 500 ms on a plain thread so newly added rows can be laid out, then posts to handler,
     * which runs on the main thread, to scroll until the bottom of inner lines up with the bottom
     * of scroll. With inner at 1500 px and scroll at 800 px the offset is 700; a shorter inner
     * clamps to 0.
     */
    public void scrollToBottom(final View scroll, final View inner) {
        mPicGrid.setFocusable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int offset = inner.getMeasuredHeight()
                                - scroll.getHeight();
                        if (offset < 0) {
                            offset = 0;
                        }
                        scroll.scrollTo(0, offset);
                    }
                });
            }
        }).start();
    }

    /**
     * Measures the screen y of inner relative to scroll and, 100 ms later, scrolls by that
     * difference so inner moves to the top. The scroll is relative: a panel 300 px below the
     * scroll view's top scrolls by 300 px.
     */
    public void scrollToTop(final ScrollView scroll, final View inner) {

        int[] location1 = new int[2];
        int[] location2 = new int[2];
        scroll.getLocationOnScreen(location1);
        inner.getLocationOnScreen(location2);
        // 需要移动的高度
        final int height = location2[1] - location1[1];
        LogUtils.d("height === " + height);
        scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollBy(0, height);
            }
        }, 100);

    }

    /**
     * Shared by both adapters. On 0x1001, when mPicData has shrunk to two entries, the minus
     * marker is removed and changeShowDelete is called on both adapters so they switch display
     * together; other messages are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0x1001:
                if (mPicData.size() == 2) {
                    mPicData.remove("minus");
					commonAddListAdapter.changeShowDelete();
                    mPicAdapter.changeShowDelete();
                    mPicAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, which triggers the draft save in onDestroy. Every key returns
        // false, and super is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A draft is written whenever isSuccessful is still false at destruction.
        if (!isSuccessful) {
            toSaveMyData();
        }
    }

    /**
     * 保存草稿
     */
    private void toSaveMyData() {
        FindNewSaveModel detailModle = new FindNewSaveModel();
        // The title is trimmed but the content is not.
        detailModle.setTitle(StringUtils.checkNull(edtTitle.getText().toString().trim()));
        detailModle.setContent(StringUtils.checkNull(etActivityDetail.getText().toString()));
        String picStr = "";
        // The markers are removed from the live mPicData before joining, and each path is followed
        // by a comma, so [a, b] becomes "a,b,". A list that held only markers saves an empty
        // string.
        if (mPicData != null && mPicData.size() > 0) {
            mPicData.remove("minus");
            mPicData.remove("plus");
            for (String s : mPicData) {
                picStr = picStr + s + ",";
            }
            detailModle.setImageUrls(picStr);
        }
        // Attachments are saved as a JSON array of getJson() values, the form initDraftData parses
        // with Gson.
        if (commonAddModels != null && commonAddModels.size() > 0) {
            JSONArray array = new JSONArray();
            for (CommonAddModel model : commonAddModels) {
                array.put(model.getJson());
            }
            detailModle.setCommonAddModels(array.toString());
        }
        detailModle.setArrangeName(StringUtils.checkNull(tvGroupName.getText().toString().trim()));
        detailModle.setVisibleType(visibleType);
        detailModle.setArrangeId(tempIds);
        detailModle.setUsingUnread(isUsingUnread);
        detailModle.setOpenUnreadResult(isOpenUnReadResult);
        detailModle.setMyLabels(myLabels);
        // Same key rule as initDraftData, so a draft written here is found there.
        if (FindConstant.FROM_WHERE == 1) {
            ConstantParams.toSaveLastData(detailModle, this, "find_create_new_article");
        } else if (FindConstant.IS_ANNOUNCEMENT) {
            ConstantParams.toSaveGroupLastData(detailModle, this, "find_create_new_notice");
        } else {
            ConstantParams.toSaveGroupLastData(detailModle, this, "find_create_new_article");
        }
    }

    /**
     * Inserts one local record per topic id: "t1,t2" produces two calls to toInsertMyData, a
     * single id one call, and an empty topicId none.
     */
    private void toInsertNewSquareModel() {
        if (topicId != null && !"".equals(topicId)) {
            if (topicId.contains(",")) {
                String[] mTopicIds = topicId.split(",");
                int topicNum = mTopicIds.length;
                if (topicNum > 0) {
                    for (int i = 0; i < topicNum; i++) {
                        String myTopicId = mTopicIds[i];
                        toInsertMyData(myTopicId);
                    }
                }
            } else {
                toInsertMyData(topicId);
            }
        }
    }

    /**
     * Builds a local SquareDetailModle for a just-created article from the logged-in user and the
     * form. The abstract is the body up to 20 characters: a 25-character body keeps its first 20,
     * and a 12-character body is kept whole. The stored topic id is the given id with menuId
     * appended directly.
     */
    private void toInsertMyData(String topicId) {
        long time = System.currentTimeMillis();
        SquareDetailModle model = new SquareDetailModle();
        String content = etActivityDetail.getText().toString();
        // 摘要取正文前20个字符
        if (content != null && content.length() <= 20) {
            model.setAbstrt(StringUtils.checkNull(content));
        } else if (content != null && content.length() > 20) {
            model.setAbstrt(StringUtils.checkNull(content.substring(0, 20)));
        }
        model.setComentCnt("0");
        model.setCreateDatetime(time);
        model.setDsId("");
        model.setFromWho(mLoginModel.getName());
        model.setHotspot(false);
        model.setLastUpdateDatetime(String.valueOf(time));
        model.setMondo("");
        model.setMondoPicUrl("");
        model.setPraiseCnt("0");
        model.setThemeType("ARTICLE");
        model.setTitle(StringUtils.checkNull(edtTitle.getText().toString()));
        model.setRecommendGrade("");
        model.setHotGrade("");
        model.setSenderAvatarUrl(mLoginModel.getAvatar());
        model.setCategory(from_flag);
        model.setDistillate(false);
        model.setDistilateWeight("");
        model.setSenderId(mLoginModel.getId());
        model.setEdgeGraphUrl("");
        model.setTopicId(topicId + menuId);
        model.setCompanyId(companyId);
        model.setTopicName(titleName);
        SquareDealDBHelper.insertSquareModel(this, model);
    }

    /**
     * 创建dialog
     */
    private void createDialogShow() {
        // Shows a dialog with a URL field and opens the keyboard for it. Confirming an empty value
        // only shows a toast; a non-empty value is handed to toGetNewsInfo and the dialog is
        // dismissed.
        LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.find_dialog_view, null);
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        DialogUtils.createViewDialog(
                NewDocumentActivity.this, 0, view,
		R.string.find_out_url_hint, 0, getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
				EditText etOutUrl = (EditText) view.findViewById(R.id.etOutUrl);
                etOutUrl.requestFocus();
				String inputUrl = etOutUrl.getText().toString();
				if (StringUtils.isEmpty(inputUrl)) {
					Toast.makeText(
							NewDocumentActivity.this,
							getResources().getString(
									R.string.outer_nodata_hint),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					toGetNewsInfo(inputUrl);
					dialog.dismiss();
				}

			}
		}, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
                dialog.dismiss();

			}
		}).show();
	}

    private void toGetNewsInfo(final String inputUrl) {
    }

    /**
     * Pushes attachments to their adapter, then moves the markers to the end. plus is removed and
     * re-added when there is any picture entry or attachment; minus when there is more than one
     * picture entry or any attachment. Starting from [a] with no attachments, the first step gives
     * [a, plus], and size 2 is over 1, giving [a, plus, minus]. The grid is notified only in the
     * second case.
     */
    private void updateAddViewAndData() {
        commonAddListAdapter.updateData(commonAddModels);
        if (mPicData.size() > 0 || (commonAddModels != null && commonAddModels.size() > 0)) {
            mPicData.remove("plus");
            mPicData.add("plus");
        }
        if (mPicData.size() > 1 || commonAddModels.size() > 0) {
            mPicData.remove("minus");
            mPicData.add("minus");
            mPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for a video name, prefilled with the new-video text plus getTypeNum(0), so with two
     * videos already attached the default ends in 3. An empty name shows a toast and reopens the
     * dialog. Confirm sets the title with .mp4 and adds the model, and the other button deletes
     * the file at the model's URL. The dialog cannot be cancelled, so one of the two buttons must
     * be used.
     */
    private void showVideoDialog(final CommonAddModel model) {
        final EditText editText = new EditText(this);
        editText.setText(getString(R.string.new_video_name) + getTypeNum(0));
        Dialog dialog = DialogUtils.createViewDialog(this,
                0, editText, R.string.input_video_name, 0, "\u786e\u8ba4",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtils.show(NewDocumentActivity.this, getString(R.string.video_name_null),
                                    Toast.LENGTH_SHORT);
                            showVideoDialog(model);
                        } else {
                            model.setTitle(
                                    editText.getText().toString()
                                            + ".mp4");
                            commonAddModels.add(model);
                            updateAddViewAndData();
                        }
                    }
                }, "\u5220\u9664", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.deleteFile(model.getUrl());
                    }
                });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Audio counterpart of showVideoDialog, used by the in-page recorder. The default name counts
     * type 5 attachments, the chosen name plus .m4a becomes both the original and the file name,
     * and the model is converted with type 5 before being added.
     */
    private void showAudioDialog(final AudioModel model) {
        final EditText editText = new EditText(this);
        editText.setText(getString(R.string.new_audio_name) + getTypeNum(5));
        Dialog dialog = DialogUtils.createViewDialog(this,
                0, editText, R.string.input_audio_name, 0, "\u786e\u8ba4",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtils.show(NewDocumentActivity.this, getString(R.string.audio_name_null),
                                    Toast.LENGTH_SHORT);
                            showAudioDialog(model);
                        } else {
                            model.setOriginalFileName(
                                    editText.getText().toString()
                                            + ".m4a");
                            model.setFileName(
                                    editText.getText().toString()
                                            + ".m4a");
                            commonAddModels.add(CommonAddUtils
                                    .convertFromAudioModel(model, 5));
                            // Same marker refresh as the recorder result.
                            updateAddViewAndData();
                        }
                    }
                }, "\u5220\u9664", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.deleteFile(model.getUrl());
                    }
                });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Returns one more than the number of attachments of the given type: no matches gives 1, and
     * three matches give 4.
     */
    private int getTypeNum(int type) {
        int num = 1;
        if (commonAddModels != null && commonAddModels.size() > 0) {
            for (CommonAddModel item : commonAddModels) {
                if (item.getType() == type)
                    num++;
            }
        }
        return num;
    }

    /**
     * Called by SubmitVoteTask.onPostExecute; dismisses the progress dialog opened in
     * onPreExecute.
     */
    private void toSendVote(XHttpParams params) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Current time as year-month-day hour:minute without zero padding, sent as survey.publishTime.
     * Calendar.MONTH counts from 0, hence the +1, and 9:05 comes out as "9:5".
     */
    private String toGetNowTime() {
		Calendar c = Calendar.getInstance(); // 获得当前系统时间

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		return year + "-" + (month + 1) + "-" + day + " " + hour + ":"
				+ minute;
	}

    // 根据需要创建新的选择选项（创建两个或两个以上的选项时）
    private void toCreateNewOptionViews() {
        // Adds one option row. The hint uses position, which then advances, and the input joins
        // mEditTexts so validation and submit see it. The row's delete icon removes both the view
        // and the input and renumbers through toUpdate.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (mContext != null) {
            // 加载VoteOption布局
            final View view = LayoutInflater.from(mContext).inflate(
                    R.layout.vote_option_item, null);
            view.setLayoutParams(lp);
            final EditText etNewItemView = (EditText) view.findViewById(R.id.etNewItemView);
            etNewItemView.setHint(getResources().getString(R.string.input_option)
                    + position);
            mEditTexts.add(etNewItemView);
            position++;
            ImageView ivNewItemView = (ImageView) view.findViewById(R.id.ivNewItemView);
            ivNewItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llOptionAdd.removeView(view);
                    mEditTexts.remove(etNewItemView);
                    toUpdate();
                    llOptionAdd.invalidate();
                }
            });
            etNewItemView.requestFocus();
            llOptionAdd.addView(view);
        }
    }

    /* 删掉选项重新修改 */
    private void toUpdate() {
        // Renumbers every hint from its list position and leaves position one past the last. After
        // one of five options is deleted, the four left show 1 to 4 and the next new row gets 5.
        for (EditText editText : mEditTexts) {
            int mPosition = mEditTexts.indexOf(editText) + 1;
            editText.setHint(getResources()
                    .getString(R.string.input_option)
                    + mPosition);
            position = mPosition + 1;
        }
        llOptionAdd.invalidate();
    }

	/**
	 * Opens the date-time picker on initDate. Today and OK both write the formatted chosen time,
	 * clear writes an empty text, and the dialog closes after any button. An emptied enrolment
	 * time later fails validation in getActivityContent.
	 */
	public void showTimeDialog(final TextView tvMyDate, long initDate) {
		final DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				initDate, false, 1);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(View v, long date) {
				switch (v.getId()) {
				case R.id.btn_date_today: // 当前日期、时间
					tvMyDate.setText(DateUtils.getFormatData(date));
					break;
				case R.id.btn_date_clear: // 清除
					tvMyDate.setText("");
					break;
				case R.id.btn_date_ok: // 确定
					tvMyDate.setText(DateUtils.getFormatData(date));
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Turns both localized texts back into yyyy-MM-dd HH:mm by replacing the year and month
	 * strings with "-" and dropping the day string. It returns 1 when the first is later, -1 when
	 * earlier and 0 when equal; a text that fails to parse is printed and also yields 0.
	 */
	private int toCompareTime(String DATEOne, String DATETwo) {

		int i = 0;
		DATEOne = DATEOne.replace(getResources().getString(R.string.year), "-");
		DATEOne = DATEOne.replace(getResources().getString(R.string.month),
				"-");
		DATEOne = DATEOne.replace(getResources().getString(R.string.day), "");
		DATETwo = DATETwo.replace(getResources().getString(R.string.year), "-");
		DATETwo = DATETwo.replace(getResources().getString(R.string.month),
				"-");
		DATETwo = DATETwo.replace(getResources().getString(R.string.day), "");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt1 = null;
		Date dt2 = null;

		try {
			dt1 = df.parse(DATEOne);
			dt2 = df.parse(DATETwo);

			if (dt1.getTime() > dt2.getTime()) {
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				i = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;

	}

    /**
     * 投票内容获取
     */
    public void getVoteContent() {
    	// Checks in order: blank title, title over 20 characters, body over 10000, empty first
    	// option, empty second option, then any empty input in mEditTexts including added rows.
    	// The first failure shows a toast and returns; passing them all starts SubmitVoteTask.
    	CommonMethod.hidenKeyborad(etActivityDetail);
    	CommonMethod.hidenKeyborad(etOptionOne);
    	CommonMethod.hidenKeyborad(etOptionTwo);
    	CommonMethod.hidenKeyborad(edtTitle);
		
		if (Utils.isFastDoubleClick()) {
			return;
		}
		if (edtTitle.getText() == null
				|| "".equals(edtTitle.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.input_vote_title_hint),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (edtTitle.getText() != null
				&& edtTitle.getText().length() > 20) {
			Toast.makeText(this, getString(R.string.input_title_length),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (etActivityDetail.getText() != null
				&& etActivityDetail.getText().length() > 10000) {
			Toast.makeText(this, getString(R.string.input_content_length),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (etOptionOne.getText() != null
				&& "".equals(etOptionOne.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.vote_input_hint_one),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (etOptionTwo.getText() != null
				&& "".equals(etOptionTwo.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.vote_input_hint_two),
					Toast.LENGTH_SHORT).show();
			return;
		} else {

			if (mEditTexts != null && mEditTexts.size() > 0) {
				for (int j = 0, size = mEditTexts.size(); j < size; j++) {
					if ((mEditTexts.get(j) == null)
							|| (mEditTexts.get(j).getText() == null)
							|| ("".equals(mEditTexts.get(j).getText()
									.toString().trim()))) {
						Toast.makeText(this,
								getResources().getString(R.string.vote_input_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}
		new SubmitVoteTask().execute();
	}

    /**
     * onPreExecute runs on the UI thread and shows a non-cancellable progress dialog,
     * doInBackground only builds the form and returns true, and onPostExecute passes the form to
     * toSendArticle.
     */
    private class SubmitArticleTask extends
            AsyncTask<Void, Void, Boolean> {

        private XHttpParams params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String showToast;
			// The progress text depends on IS_ANNOUNCEMENT, the same flag that picks the draft
			// key.
			if (FindConstant.IS_ANNOUNCEMENT) {
				showToast = getResources().getString(R.string.send_notice);
			} else {
				showToast = getResources().getString(R.string.send_article);
			}
			
			mProgressDialog = new ProgressDialog(NewDocumentActivity.this).show(showToast);
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... p) {
            params = new XHttpParamsWithToken(NewDocumentActivity.this);
            // Only local pictures are uploaded: markers and entries starting with http are
            // skipped. The part name uses the index in mPicData and keeps the extension after the
            // last dot, so a local file at index 1 ending .png becomes picture1.png. An exception
            // while reading images is printed, and the pictures after it are not added.
            if (mPicData != null && mPicData.size() > 0) {
                try {
                    for (int i = 0; i < mPicData.size(); i++) {
                        String uri = mPicData.get(i);
                        if (!uri.contains("minus") && !uri.contains("plus")) {
                            String endContent = uri.substring(
                                    uri.lastIndexOf("."), uri.length());

                            if (uri != null && !uri.startsWith("http")) {
                                params.put("picture" + i,
                                        BitmapUtils.inputStreamBitmap(uri), "picture"
                                                + i + endContent);
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

			// The type field is left out when from_flag is TECHNOLOGY.
			if (!from_flag.equals("TECHNOLOGY")) {
				params.put("type", "ARTICLE");
			}

            params.put("userId", mLoginModel.getId());
            params.put("title",
                    StringUtils.checkNull(edtTitle.getText().toString()));

            if (etActivityDetail.getText() != null
                    && !"".equals(edtTitle.getText().toString().trim())) {
                String content = etActivityDetail.getText().toString();
                params.put("text", StringUtils.checkNull(content));
            } else {
                params.put("text", "");
            }
            params.put("signature", mLoginModel.getName());
            params.put("receiverType", visibleType);

            // receiverIds is sent for every receiver type except FRN_PUBL and ALL.
            if (!"FRN_PUBL".equals(visibleType) && !"ALL".equals(visibleType)) {
                params.put("receiverIds", StringUtils.checkNull(tempIds));
            }
            
            params.put("labelNames", StringUtils.checkNull(myLabels));
          
        	// Video (0), audio (5) and other file (2) attachments are streamed as file0, file1 and
        	// so on. The counter advances only for these types, and each part is named by the
        	// attachment title.
        	if (commonAddModels != null && commonAddModels.size() > 0) {
        		int index = 0;
	         	for (CommonAddModel model : commonAddModels) {
	         		 if (model.getType() == 0
                             || model.getType() == 5
                             || model.getType() == 2) {
	         			String path = model.getUrl();
                        String title = model.getTitle();
                        InputStream inputStream = FileUtils.getLocalInputStream(path);
                        params.put("file" + index++, inputStream, title);
                    } 
	         	}
	         }
	         
	         // Links, tasks, diaries and locations are sent as id or text lists that
	         // CommonAddUtils collects from the other attachment types.
	         String urls = CommonAddUtils.toGetMyArticles(commonAddModels);  
	         params.put("interiorLinkId", StringUtils.checkNull(urls));
	         
	         String ids = CommonAddUtils.toGetUuids(commonAddModels, 4);
	         params.put("outerLinkId", StringUtils.checkNull(ids));
	         
	         String taskIds = CommonAddUtils.toGetMyIds(commonAddModels, 1);
	         params.put("relationTaskIds", StringUtils.checkNull(taskIds));
	         
	         String dairyIds = CommonAddUtils.toGetMyIds(commonAddModels, 6);
	         params.put("relationDiaryIds", StringUtils.checkNull(dairyIds));
	         
	         String coordinateStr = CommonAddUtils.toGetAddressStr(commonAddModels, true);
	         params.put("coordinateStr", StringUtils.checkNull(coordinateStr));
	         
            params.put("usingUnread", String.valueOf(isUsingUnread));
			params.put("openUnreadResult", String.valueOf(isOpenUnReadResult));
			params.put("menuId", menuId);
			params.put("allowShare", isAllowShare);
			params.put("clientId", mClientId);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                toSendArticle(params);
            }
        }

    }

    /**
     * Same three-step flow as the article task, with fields under the survey. prefix and a single
     * question, quesList[0], whose name is the title.
     */
    private class SubmitVoteTask extends
            AsyncTask<Void, Void, Boolean> {

        private XHttpParams params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(NewDocumentActivity.this).show(
                    getResources().getString(R.string.send_vote));
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... p) {
            params = new XHttpParamsWithToken(NewDocumentActivity.this);
            params.put("userId", mLoginModel.getId());
            params.put("survey.type", "VOTE");
            params.put("survey.name", StringUtils.checkNull(
                    edtTitle.getText().toString()));
            params.put("survey.category", "INDIVIDUAL");
            params.put("survey.description", StringUtils.checkNull(
                    etActivityDetail.getText().toString()));
            params.put("survey.status", "PUBLISHED");
			// The immediate-visibility switch maps to allowLookResult and the anonymous switch to
			// allowLookDetail.
			params.put("survey.allowLookResult", String.valueOf(isVisible));
			params.put("survey.allowLookDetail", String.valueOf(isAnonymous));

            if (mPicData != null && mPicData.size() > 0) {
                try {
                    for (int i = 0; i < mPicData.size(); i++) {
                        String uri = mPicData.get(i);
                        if (!uri.contains("minus") && !uri.contains("plus")) {
                            String endContent = uri.substring(
                                    uri.lastIndexOf("."), uri.length());

                            if (uri != null && !uri.startsWith("http")) {
                                params.put("picture" + i,
                                        BitmapUtils.inputStreamBitmap(uri), "picture"
                                                + i + endContent);
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            params.put("survey.publishTime",
                    StringUtils.checkNull(toGetNowTime()));
            // The deadline text is converted from the localized form by replacing the year and
            // month strings with "-" and dropping the day string.
            params.put(
                    "survey.finishTime",
                    StringUtils.checkNull(tvDate
                            .getText()
                            .toString()
                            .replace(
                                    getResources().getString(R.string.year),
                                    "-")
                            .replace(
                                    getResources().getString(R.string.month),
                                    "-")
                            .replace(
                                    getResources().getString(R.string.day),
                                    "")));
            params.put("survey.receiverType", visibleType);

			if (!"FRN_PUBL".equals(visibleType) && !"ALL".equals(visibleType)) {
				params.put("survey.receiverIds", StringUtils.checkNull(tempIds));
			}

            params.put("quesList[0].name", StringUtils.checkNull(edtTitle
                    .getText().toString()));
            params.put("quesList[0].type", isMoreChoice);
            params.put("quesList[0].questionNo", 1);
            // Options are numbered in mEditTexts order: three inputs give optionList[0] to
            // optionList[2] with optionNo 1 to 3.
            if (mEditTexts != null && mEditTexts.size() > 0) {
                for (int j = 0, size = mEditTexts.size(); j < size; j++) {
                    String title = mEditTexts.get(j).getText().toString()
                            .trim();
                    params.put("quesList[0].optionList[" + j + "].name", title);
                    params.put("quesList[0].optionList[" + j + "].optionNo",
                            j + 1);
                }
            }
          
            params.put("survey.labelNames", StringUtils.checkNull(myLabels));
            
        	if (commonAddModels != null && commonAddModels.size() > 0) {
        		int index = 0;
	         	for (CommonAddModel model : commonAddModels) {
	         		 if (model.getType() == 0
                             || model.getType() == 5
                             || model.getType() == 2) {
	         			String path = model.getUrl();
                        String title = model.getTitle();
                        InputStream inputStream = FileUtils.getLocalInputStream(path);
                        params.put("file" + index++, inputStream, title);
                    } 
	         	}
	         }
	         
	         String urls = CommonAddUtils.toGetMyArticles(commonAddModels);  
	         params.put("survey.interiorLinkId", StringUtils.checkNull(urls));
	         
	         String ids = CommonAddUtils.toGetUuids(commonAddModels, 4);
	         params.put("survey.outerLinkId", StringUtils.checkNull(ids));
	         
	         String taskIds = CommonAddUtils.toGetMyIds(commonAddModels, 1);
	         params.put("survey.relationTaskIds", StringUtils.checkNull(taskIds));
	         
	         String dairyIds = CommonAddUtils.toGetMyIds(commonAddModels, 6);
	         params.put("survey.relationDiaryIds", StringUtils.checkNull(dairyIds));
	         
	         String coordinateStr = CommonAddUtils.toGetAddressStr(commonAddModels, true);
	         params.put("survey.coordinateStr", StringUtils.checkNull(coordinateStr));
	         
            params.put("survey.usingUnread", String.valueOf(isUsingUnread));
			params.put("survey.openUnreadResult", String.valueOf(isOpenUnReadResult));
			params.put("survey.menuId", menuId);
			params.put("survey.allowShare", isAllowShare);
			params.put("survey.clientId", mClientId);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                toSendVote(params);
            }
        }

    }

    /**
     * Called by SubmitActivityTask.onPostExecute; dismisses the progress dialog opened in
     * onPreExecute.
     */
    private void toSendActivity(XHttpParams params) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * 活动内容获取
     */
    public void getActivityContent() {
    	// Checks in order: blank title, title over 40, body over 10000, empty start, empty end,
    	// then a typed attendee limit over 300 or equal to 0. The first failure shows a toast and
    	// returns.
    	CommonMethod.hidenKeyborad(etActivityDetail);
    	CommonMethod.hidenKeyborad(etAttendPerson);
    	CommonMethod.hidenKeyborad(edtTitle);
		
		if (Utils.isFastDoubleClick()) {
			return;
		}
		if (edtTitle.getText() == null
				|| "".equals(edtTitle.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.input_activity_title_hint),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (edtTitle.getText() != null
				&& edtTitle.getText().length() > 40) {
			Toast.makeText(this, getString(R.string.input_title_length),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (etActivityDetail.getText() != null
				&& etActivityDetail.getText().length() > 10000) {
			Toast.makeText(this, getString(R.string.input_content_length),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (tvSignStartTime.getText() == null
				|| "".equals(tvSignStartTime.getText().toString())) {
			Toast.makeText(this, getString(R.string.sign_start_date),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (tvSignEndTime.getText() == null
				|| "".equals(tvSignEndTime.getText().toString())) {
			Toast.makeText(this, getString(R.string.sign_end_date),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (etAttendPerson.getText() != null
				&& !"".equals(etAttendPerson.getText().toString())) {
			int tempNum = Integer.parseInt(etAttendPerson.getText().toString());
			if (tempNum > 300) {
				Toast.makeText(this, getString(R.string.sign_person_max_hint),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (tempNum == 0) {
				Toast.makeText(this, getString(R.string.sign_person_min_hint),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The start must be strictly before the end. toCompareTime returning 1 or 0, and 0 also
		// covers unparsable texts, shows the order hint instead of submitting.
		int flagTwo = toCompareTime(tvSignStartTime.getText().toString(),
				tvSignEndTime.getText().toString());
		if (flagTwo == 1 || flagTwo == 0) {
			Toast.makeText(this, getString(R.string.sign_timehint_two),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			new SubmitActivityTask().execute();
		}
	}

	/**
	 * Same flow as the article task with type ACTIVITY. upperLimit is sent only when a limit was
	 * typed, enrolment times are converted like the vote deadline, and isAttend goes out as
	 * whetherBowOut.
	 */
	private class SubmitActivityTask extends AsyncTask<Void, Void, Boolean> {

		private XHttpParams params;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext).show(getResources()
					.getString(R.string.send_activity));
            mProgressDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(Void... p) {
			params = new XHttpParamsWithToken(NewDocumentActivity.this);
			if (mPicData != null && mPicData.size() > 0) {
				try {
					for (int i = 0; i < mPicData.size(); i++) {
						String uri = mPicData.get(i);
						if (!uri.contains("minus") && !uri.contains("plus")) {
							String endContent = uri.substring(
									uri.lastIndexOf("."), uri.length());

							if (uri != null && !uri.startsWith("http")) {
								params.put("picture" + i,
										BitmapUtils.inputStreamBitmap(uri), "picture"
												+ i + endContent);
							}
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			params.put("type", "ACTIVITY");
			params.put("userId", mLoginModel.getId());
			params.put("title",
					StringUtils.checkNull(edtTitle.getText().toString()));

			if (etActivityDetail.getText() != null
					&& !"".equals(edtTitle.getText().toString().trim())) {
				String content = etActivityDetail.getText().toString();
				params.put("text", StringUtils.checkNull(content));
			} else {
				params.put("text", "");
			}
			params.put("signature", mLoginModel.getName());
			params.put("receiverType", visibleType);

			if (!"FRN_PUBL".equals(visibleType) && !"ALL".equals(visibleType)) {
				params.put("receiverIds", StringUtils.checkNull(tempIds));
			}

			if (etAttendPerson.getText() != null
					&& !"".equals(etAttendPerson.getText().toString())) {
				params.put("upperLimit", StringUtils.checkNull(etAttendPerson
						.getText().toString()));
			}

			params.put(
					"dtEnrollStart",
					StringUtils.checkNull(tvSignStartTime
							.getText()
							.toString()
							.replace(getResources().getString(R.string.year),
									"-")
							.replace(getResources().getString(R.string.month),
									"-")
							.replace(getResources().getString(R.string.day),
									"")));
			params.put(
					"dtEnrollEnd",
					StringUtils.checkNull(tvSignEndTime
							.getText()
							.toString()
							.replace(getResources().getString(R.string.year),
									"-")
							.replace(getResources().getString(R.string.month),
									"-")
							.replace(getResources().getString(R.string.day),
									"")));
            params.put("labelNames", StringUtils.checkNull(myLabels));
            
        	if (commonAddModels != null && commonAddModels.size() > 0) {
        		int index = 0;
	         	for (CommonAddModel model : commonAddModels) {
	         		 if (model.getType() == 0
                             || model.getType() == 5
                             || model.getType() == 2) {
	         			String path = model.getUrl();
                        String title = model.getTitle();
                        InputStream inputStream = FileUtils.getLocalInputStream(path);
                        // Here an attachment whose stream cannot be opened is skipped and does not
                        // use up a file index.
                        if (inputStream != null) {
                            params.put("file" + index++, inputStream, title);
                        }
                    } 
	         	}
	         }
	         
	         String urls = CommonAddUtils.toGetMyArticles(commonAddModels);  
	         params.put("interiorLinkId", StringUtils.checkNull(urls));
	         
	         String ids = CommonAddUtils.toGetUuids(commonAddModels, 4);
	         params.put("outerLinkId", StringUtils.checkNull(ids));
	         
	         String taskIds = CommonAddUtils.toGetMyIds(commonAddModels, 1);
	         params.put("relationTaskIds", StringUtils.checkNull(taskIds));
	         
	         String dairyIds = CommonAddUtils.toGetMyIds(commonAddModels, 6);
	         params.put("relationDiaryIds", StringUtils.checkNull(dairyIds));
	         
	         String coordinateStr = CommonAddUtils.toGetAddressStr(commonAddModels, true);
	         params.put("coordinateStr", StringUtils.checkNull(coordinateStr));

			params.put("whetherBowOut", String.valueOf(isAttend));
            params.put("usingUnread", String.valueOf(isUsingUnread));
			params.put("openUnreadResult", String.valueOf(isOpenUnReadResult));
			params.put("menuId", menuId);
			params.put("allowShare", isAllowShare);
			params.put("clientId", mClientId);
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				toSendActivity(params);
			}
		}

	}

	/**
	 * Routes the done action to the validation method of the current mode; ARTICLE, the default,
	 * takes the last branch.
	 */
	private void doSubmit() {
		if (shareType == VOTE) {
			getVoteContent();
		} else if (shareType == ACTIVITY) {
			getActivityContent();
		} else {
			getArticleContent();
		}
	}

	/**
	 * Attachment list taps; position indexes commonAddModels directly. Audio (type 5) plays
	 * through doAudioModel, video (type 0) opens the preview screen, and other types do nothing.
	 */
	class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommonAddModel commonAddModel = commonAddModels.get(position);
			if (commonAddModel.getType() == 5) {
				doAudioModel(commonAddModel);
			} else if (commonAddModel.getType() == 0) {
				// 跳转预览视频页面
				Intent intent = new Intent(
						mContext,
						VideoPreviewActivity.class);
				intent.putExtra("model", new VideoFileModel(commonAddModel));
				mContext.startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, 0);
			}
		}
		
	}
	
	private MediaManager mMediaManager;
	
	/**
	 * In-page recorder callback. It builds an AudioModel from the recorded file with a timestamped
	 * Audio_ name as the default, and lets showAudioDialog name it before it is added.
	 */
	OnActionRecorderListener mOnActionRecorderListener = new OnActionRecorderListener() {

		/**
		 * 录音完成回调
		 */
		@Override
		public void onFinish(String uri, long millDuration) {
			String title = TimeUtils.genTimeDataName(System.currentTimeMillis(), System.currentTimeMillis());

			AudioModel model = new AudioModel();
	        File file = new File(uri.replace("file://", ""));
	        if (file != null) {
	            model.setFileSize(file.length());
	            model.setFileName(file.getName());
	        }
			model.setUrl(uri);
			model.setOriginalFileName("Audio_" + title + ".m4a");
	        model.setMediaType("audio");

			showAudioDialog(model);
		}
	};
	
	private RecordActionView mRecordActionView;
	
	/**
	 * Attachment popup item handler. Item 6 asks for an external URL, and item 7 opens the audio
	 * recorder with the default name from getTypeNum(5), expecting the result under 1031. Other
	 * items are not handled here.
	 */
	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			switch (position) {
			case 6:
				createDialogShow();
				break;
			case 7:
				Intent intent = new Intent(NewDocumentActivity.this, AudioM4aActivity.class);
				intent.putExtra("title", getString(R.string.new_audio_name) + getTypeNum(5));
				startActivityForResult(intent, 1031);
				break;

			default:
				break;
			}

		}
    };
}
