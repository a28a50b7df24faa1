/*
 * Shows one task: a CustomTaskDetailView header sits above a paged comment list, with an action
 * bar holding an alarm button and an overflow menu, and a bottom bar whose buttons come from the
 * task's menus. The TaskModel comes either as an Intent extra or, when only an id is given,
 * through doHttpGetOne. Each later change to mModel goes through reflushView, which feeds the
 * header, rebuilds the member id string and re-derives the bottom bar. Header callbacks and
 * comment-list taps post messages to the shared handler, which updates the pending-reply state and
 * the keyboard. Child screens report back through onActivityResult, and calendar lists are told of
 * changes by broadcast.
 */
package com.quadania.tw.activity.task;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.tw.MyApplication;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.tw.activity.chat.OrgMemberListActivity;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.tw.activity.square.CommentCreateActivity;
import com.quadania.tw.adapter.TaskCommentAdapter;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.MenuModel;
import com.quadania.tw.model.ReplieModel;
import com.quadania.tw.model.ScheduleModel;
import com.quadania.tw.model.SquareCommentsModel;
import com.quadania.tw.model.TaskModel;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.recycler.EndlessRecyclerOnScrollListener;
import com.quadania.tw.recycler.HFRecyclerViewAdapter;
import com.quadania.tw.recycler.LoadingFooter;
import com.quadania.tw.recycler.RecyclerViewStateUtils;
import com.quadania.tw.recycler.RecyclerViewUtils;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.TaskUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CustomEditText;
import com.quadania.tw.view.CustomTaskDetailView;
import com.quadania.tw.view.dragRecycleView.DividerItemDecoration;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the bottom-bar buttons and the send button, and
 * onClick dispatches on the view id.
 */
public class TaskDetailActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. Each one must differ from the other codes checked
     * there, including the private ones, or one branch would take another's result.
     */
    public final static int REQUEST_EDIT = 1140;
    public final static int REQUEST_PICK_LEADER = 1141;
    public final static int REQUEST_SHOW_PIC = 1142;

    /**
     * Private request codes for the praise and finish screens; both result branches read an
     * updated "model" extra.
     */
    private final static int REQUEST_TAKE_PRAISE = 1143;
    private final static int REQUEST_TAKE_FINISH = 1144;
    private RecyclerView mRecyclerView;
    private CustomTaskDetailView mCTaskDetailView;
    private LinearLayout layoutComment;
    private LinearLayout layoutComplate;
    private ImageView ivComment;
    private ImageView ivComplate;
    private ImageView ivEvaluate;
    private ImageView ivReset;
    private FrameLayout layoutBottom;
    private LinearLayout layoutPraiseComment;
    private CustomEditText etSend;
    private TextView tvSend;
    private LinearLayout layoutEvalute;
    private LinearLayout layoutReset;
    private TextView tvComment;
    private TextView tvReset;

    private View viewComment;
    private View viewComplate;
    private View viewEvaluate;

    private LinearLayout layoutEdit;
    private LinearLayout layoutLogout;
    private LinearLayout layoutLog;
    private LinearLayout layoutDelete;
    private LinearLayout layoutRecall;

    private View viewReset;
    private View viewLogout;
    private View viewLog;
    private View viewDelete;
    private View viewRecall;

    /**
     * The task being shown. It is null until the Intent supplies it or a load fills it, and
     * several menu and button paths test it before use.
     */
    private TaskModel mModel;
    private LayoutInflater mInflater;
    /**
     * Menu entries keyed by menu item id, read from the model each time the options menu is built;
     * onOptionsItemSelected uses it to map a selected id back to its menu key.
     */
    private SparseArray<MenuModel> mSpase;
    /**
     * The menus that decide which bottom-bar buttons setMenu shows.
     */
    private List<MenuModel> mMenu1;
    /**
     * Taken from the model when one is passed, otherwise from the "id" extra. It is used for the
     * read-message count, the socket's current-task slot, broadcast matching and the finish
     * screen.
     */
    private String mTaskId;
    /**
     * Handler message codes, menu item ids and request codes are matched in separate switches, so
     * a number may repeat across them (ADD_PRAISE and RESULT_LEADER are both 2). Within the
     * handler switch, though, every case value must be distinct.
     */
    private static final int CERATE_COMMENT = 3;
    private static final int MODIFY_TASK = 8;
    /**
     * Fixed options-menu item ids. onOptionsItemSelected checks them before the default branch, so
     * a model menu key with the same value would be shadowed.
     */
    private static final int TASK_SHARE = 5001;
    private static final int INITIATE_CHAT = 5002;
    private static final int TYPE_REFRESH = 5003;
    private static final int SCROLL_BOTTOM = 4;
    private static final int CANCEL_PRAISE = 1;
    private static final int ADD_PRAISE = 2;
    private static final int REPLY_COMMENT = 5;
    private static final int RESULT_LEADER = 2;
    private static final int RESUTL_LEADER_MEMBER = 6;
    /**
     * Praise state string: "0" makes the praise button send ADD_PRAISE, and any other value makes
     * it send CANCEL_PRAISE.
     */
    private String praisedFlag = "0";//0:没点赞 1:点赞了
    /**
     * List position the task was opened from, or -1 when the extra is absent. It is passed to the
     * header view and the finish screen, and it gates the calendar broadcasts in onActivityResult.
     */
    private int position = -1;
    /**
     * Origin code from the "come_from" extra, passed with mGroupModel to the header's edit action.
     */
    private int comeFrom = 0;
    private GroupModel mGroupModel;
    private RelativeLayout layoutSendMsg;

    /**
     * 适配器
     */
    private TaskCommentAdapter mTaskCommentNewAdapter;
    private HFRecyclerViewAdapter mHFRecyclerViewAdapter;
    /**
     * Given to the comment adapter in onCreate; new comments are inserted at index 0 and the
     * adapter is then notified.
     */
    private ArrayList<SquareCommentsModel> listModel;
    /**
     * Comments created on this screen; the list is made on first use in the CERATE_COMMENT result
     * branch.
     */
    private List<SquareCommentsModel> addListSquareCommentsModel;
    /**
     * Members chosen in the member picker result, with their display names joined into
     * mMemberNames.
     */
    private ArrayList<MemberModel> mMemberList;
    private String mMemberNames;

    /**
     * Y of the bottom bar captured when a reply starts. The global layout listener compares it
     * with the bar's later Y to see whether the keyboard moved the bar.
     */
    private float bottomViewY;
    /**
     * On-screen Y of the tapped comment or reply, taken from msg.arg2.
     */
    private int currentItemY;

    /**
     * Stores the header's new model and posts MODIFY_TASK instead of refreshing directly, so the
     * refresh and the menu rebuild run as a message on the handler's looper.
     */
    private CustomTaskDetailView.OnModelUpdateListener mOnModelUpdateListener = new CustomTaskDetailView.OnModelUpdateListener() {
        @Override
        public void updateView(TaskModel model) {
            mModel = model;
            handler.sendEmptyMessage(MODIFY_TASK);
        }
    };

    /**
     * Created without a Looper argument during field initialisation, so it binds to the looper of
     * the thread building the activity. The UI reactions to header and adapter events are routed
     * through its cases.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MODIFY_TASK:
                    // Refreshes the header, member ids and bottom bar, then has the options menu
                    // rebuilt from the new model's menus.
                    reflushView();
                    supportInvalidateOptionsMenu();
                    break;
                case CANCEL_PRAISE:
                    cancelPraise();
                    break;
                case ADD_PRAISE:
                    addPraise();
                    break;
                // A tap on a top-level comment: obj is the comment, arg1 its list position and
                // arg2 its on-screen Y. target is cleared, so the pending reply addresses the
                // comment itself rather than one of its replies.
                case REPLY_COMMENT:
                    scmModel = (SquareCommentsModel) msg.obj;
                    LogUtils.d("cq", scmModel.toString() + "88888888888 ");
                    mPosition = msg.arg1;
                    target = null;
                    layoutPraiseComment.setVisibility(View.GONE);
                    replyName = scmModel.getUsername();
                    cmnId = scmModel.getId();
                    rId = scmModel.getUserId();
                    etSend.setHint(getResources().getString(R.string.comment));
                    showKeyboard();//弹出键盘-评论
                    // Re-arms the scroll flag and records both Y values; the global layout
                    // listener compares them after the keyboard resizes the window.
                    isScrollVertical = true;
                    currentItemY = msg.arg2;
                    bottomViewY = layoutBottom.getY();
                    break;

                // A tap on a reply inside a comment. A minimal SquareCommentsModel is built from
                // the reply's comment id, sender id and sender name, so the same fields can hold
                // either kind of target, while target carries the reply's own id.
                case REPLY_COMMENT_REPLY:
                    ReplieModel rModel = (ReplieModel) msg.obj;
                    mPosition = msg.arg1;
                    replyName = rModel.getSenderName();
                    cmnId = rModel.getCmntId();
                    rId = rModel.getSenderId();

                    scmModel = new SquareCommentsModel();
                    scmModel.setId(rModel.getCmntId());
                    scmModel.setUserId(rModel.getSenderId());
                    scmModel.setUsername(rModel.getSenderName());

                    target = rModel.getId();
                    layoutPraiseComment.setVisibility(View.GONE);
                    // The hint names the person being answered, whereas a top-level comment reply
                    // gets the plain comment hint.
                    etSend.setHint(getResources().getString(R.string.reply) + replyName);
                    showKeyboard();//弹出键盘-回复
                    isScrollVertical = true;
                    currentItemY = msg.arg2;
                    bottomViewY = layoutBottom.getY();
                    break;

                // Only redraws the list; this message carries no data.
                case DELETE_COMMENT:
                    mTaskCommentNewAdapter.notifyDataSetChanged();
                    break;

                // Deleting one's own reply first asks for confirmation, and arg2 is passed on as
                // the position for deleteComentReply.
                case DELETE_OWN_REPLY_COMENT:

                    ReplieModel deleteReplyModel = (ReplieModel) msg.obj;
                    mPosition = msg.arg1;

                    showDeleteComentReplyDialog(deleteReplyModel.getId(), msg.arg2);
                    break;

                // Records which comment a later reply refers to, without opening the keyboard or
                // changing target.
                case REPLY_COMMENT_REPLY_MODEL:
                    scmModel = (SquareCommentsModel) msg.obj;
                    LogUtils.d("cq", scmModel.toString() + " --===---");
                    mPosition = msg.arg1;
                    break;
                case 999:
                    System.out.println("=====" + System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These are instance fields, yet they work as case labels because final fields set from
     * constant expressions are compile-time constants. Their values must stay distinct from the
     * other handler codes (1, 2, 5, 8 and 999).
     */
    public final int REPLY_COMMENT_REPLY = 6;//回复评论

    public final int DELETE_OWN_REPLY_COMENT = 60;//删除自己的评论

    public final int REPLY_COMMENT_REPLY_MODEL = 61;//回复评论

    public final int DELETE_COMMENT = 7;//删除自己的评论
    private int mPosition = -1;

    /**
     * When true, onPrepareOptionsMenu removes every item from the menu.
     */
    private boolean isClear = false;
    /**
     * Opened and closed around its single use in initReadTaskMessage.
     */
    public MessageDBHelper db;
    Dialog dialog;

    //组成员id
    private String mMemberIds = "";

    /**
     * Dispatches on the view's tag, which must be a non-null String; tags matching no branch do
     * nothing. RECALL and RETURN both restart the task, and TOTASK and TODRAFT both run the
     * header's draft action.
     */
    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String key = (String) v.getTag();
            if (key.equals("APPRAISE")) {
                mCTaskDetailView.doTakePraise();
            } else if (key.equals("EXIT")) {
                mCTaskDetailView.doTuichu();
            } else if (key.equals("FINISH")) {
                mCTaskDetailView.judgeEvaluatorIsOwn();
            } else if (key.equals("RECALL") || key.equals("RETURN")) {
                doHttpRestart();
            } else if (key.equals("APPRAISE")) {
                mCTaskDetailView.doTakePraise();
            } else if (key.equals("TOTASK") || key.equals("TODRAFT")) {
                mCTaskDetailView.doHttpCaogao();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are looked up first because the scroll-event setup and the
        // bottom bar use them, and the header view is created before it is attached as the
        // RecyclerView header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail, true);
        mInflater = LayoutInflater.from(this);
        findViewById();
        mCTaskDetailView = new CustomTaskDetailView(this, savedInstanceState);
        mCTaskDetailView.setmOnModelUpdateListener(mOnModelUpdateListener);

        listModel = new ArrayList<>();
        mTaskCommentNewAdapter = new TaskCommentAdapter(mContext, listModel, handler);
        // HFRecyclerViewAdapter wraps the comment adapter so the task detail view can sit as a
        // header above the comments.
        mHFRecyclerViewAdapter = new HFRecyclerViewAdapter(mTaskCommentNewAdapter);
        mRecyclerView.setAdapter(mHFRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0, 1, getResources().getColor(R.color.tw_view_line_color), true));
        RecyclerViewUtils.setHeaderView(mRecyclerView, mCTaskDetailView);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        initListScrollEvent();

        // The bottom bar stays hidden until a model is available; initView then shows it and
        // setMenu decides which buttons appear.
        layoutBottom.setVisibility(View.GONE);
        initActionBar();

        Intent intent = getIntent();
        // Reads the extras "model" (the parcelled task), "position", "come_from" and "group"; "id"
        // is read only when no model is given.
        mModel = (TaskModel) intent.getParcelableExtra("model");
        position = intent.getIntExtra("position", -1);
        comeFrom = intent.getIntExtra("come_from", 0);
        mGroupModel = intent.getParcelableExtra("group");
        mCTaskDetailView.setPosition(position);
        // Without a parcelled model only the id is known, so the task is loaded and initView is
        // not called here. With a model the screen is filled at once.
        if (mModel == null) {
            mTaskId = intent.getStringExtra("id");
            doHttpGetOne(true);
        } else {
            mTaskId = mModel.getId();
            initView();
        }
        // Runs after each layout pass. The flag is cleared once the bar has moved from the Y
        // recorded at reply start and the tapped item lies below the bar's new Y. For example,
        // with the bar recorded at 1800, lifted by the keyboard to 1100, and the tapped item at
        // 1300, 1300 > 1100 clears the flag.
        layoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                float bottomViewYNow = layoutBottom.getY();
                LogUtils.i("handler isScrollVertical:" + isScrollVertical + ",currentItemY:" + currentItemY
                        + ",bottomViewY_1:" + bottomViewYNow
                        + ",bottomViewY:" + bottomViewY);
                if (isScrollVertical && bottomViewYNow != bottomViewY && currentItemY > bottomViewYNow) {
                    isScrollVertical = false;
                }
            }
        });
        // db must be set before initReadTaskMessage uses it; mTaskId is also known by this point.
        db = MessageDBHelper.getInstance(mContext);
        initReadTaskMessage();
        initBroadcast();
    }

    /**
     * Replaces the action bar content with a custom right-aligned view holding an alarm button. A
     * tap before the model exists is ignored.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        View mDetailActionView = View.inflate(mContext, R.layout.view_actionbar_task_detail, null);
        View mActionAlarm = mDetailActionView.findViewById(R.id.alarm_root);
        mActionAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModel != null)
                    mCTaskDetailView.showAlarmTimeSetDialog();
            }
        });
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.RIGHT);
        actionBar.setCustomView(mDetailActionView, lp);
        actionBar.setTitle(R.string.task);
    }

    /**
     * Marks the task's stored messages as read for the logged-in user. The read broadcast,
     * carrying type "5" and the task id, is sent only when the returned count is above zero.
     */
    private void initReadTaskMessage() {
        db.openDatabase();
        int num = db.readMessage(mContext, mLoginModel.getId(), 6, mTaskId);
        db.closeDatabase();
        if (num > 0) {
            Intent readIntent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
            readIntent.putExtra("type", "5");
            readIntent.putExtra("id", mTaskId);
            sendBroadcast(readIntent);
        }
    }

    /**
     * Listens for file-upload completion and upload-switch changes; onDestroy unregisters the
     * receiver.
     */
    private void initBroadcast() {
        IntentFilter intentNetFilter = new IntentFilter();
        intentNetFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
        intentNetFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE);
        mContext.registerReceiver(mTaskResultReceiver, intentNetFilter);
    }

    /**
     * Looks up every bottom-bar button and its separator, and routes their clicks to this
     * activity's onClick.
     */
    private void findViewById() {
        layoutSendMsg = (RelativeLayout) findViewById(R.id.layoutSendMsg);
        mRecyclerView = (RecyclerView) findViewById(R.id.lvTaskInfo);
        layoutComment = (LinearLayout) findViewById(R.id.layoutComment);

        layoutComment = (LinearLayout) findViewById(R.id.layoutComment);
        layoutComplate = (LinearLayout) findViewById(R.id.layoutComplate);
        ivComment = (ImageView) findViewById(R.id.ivComment);
        ivComplate = (ImageView) findViewById(R.id.ivComplate);
        ivEvaluate = (ImageView) findViewById(R.id.ivEvalute);
        ivReset = (ImageView) findViewById(R.id.ivReset);
        layoutBottom = (FrameLayout) findViewById(R.id.layoutBottom);
        layoutPraiseComment = (LinearLayout) findViewById(R.id.layoutPraiseComment);
        etSend = (CustomEditText) findViewById(R.id.edit);
        tvSend = (TextView) findViewById(R.id.tvSend);
        layoutEvalute = (LinearLayout) findViewById(R.id.layoutEvalute);
        layoutReset = (LinearLayout) findViewById(R.id.layoutReset);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvReset = (TextView) findViewById(R.id.tvReset);

        viewComment = findViewById(R.id.viewComment);
        viewComplate = findViewById(R.id.viewComplate);
        viewEvaluate = findViewById(R.id.viewEvaluate);

        layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);
        layoutLogout = (LinearLayout) findViewById(R.id.layoutLogout);
        layoutLog = (LinearLayout) findViewById(R.id.layoutLog);
        layoutDelete = (LinearLayout) findViewById(R.id.layoutDelete);
        layoutRecall = (LinearLayout) findViewById(R.id.layoutRecall);

        viewReset = findViewById(R.id.viewReset);
        viewLogout = findViewById(R.id.viewLogout);
        viewLog = findViewById(R.id.viewLog);
        viewDelete = findViewById(R.id.viewDelete);
        viewRecall = findViewById(R.id.viewRecall);

        layoutComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        layoutReset.setOnClickListener(this);
        layoutComplate.setOnClickListener(this);
        layoutEvalute.setOnClickListener(this);

        layoutEdit.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);
        layoutLog.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
        layoutRecall.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // While the screen is resumed, the static SocketHelper.mTaskId holds this task's id as
        // converted by NotificationHelper. onPause sets it back to null, so the slot names this
        // task only between resume and pause.
        SocketHelper.mTaskId = NotificationHelper.getTypeId(mTaskId, 2);
        InputMethodUtils.closeInputMethod(this);
        ChangeBackground();
        super.onResume();
    }

    @Override
    public void onPause() {
        SocketHelper.mTaskId = null;
        InputMethodUtils.closeInputMethod(this);
        hidenKeyborad();
        super.onPause();
    }

    /***
     * 初始化
     */
    private void initView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
        reflushView();
        getCommentByPage(false);
        mTaskCommentNewAdapter.setCommentTag("task");
        mTaskCommentNewAdapter.setSquareId(mModel.getId());
    }


    /**
     * 删除评论弹框
     */
    private void showDeleteComentReplyDialog(final String replyId, final int position) {
        DialogUtils.createNormalDialog(mContext, 0, mContext.getResources().getString(R.string.delete_reply_comment), null, mContext
                .getResources().getString(R
                        .string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComentReply(replyId, position);
            }
        }, mContext.getResources().getString(R
                .string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Resets the background of the reply view kept in the static FindConstant.replyTextView, if
     * one has been stored. onResume calls it.
     */
    public void ChangeBackground() {
        if (FindConstant.replyTextView != null) {
            FindConstant.replyTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.reply_item_bg));
        }
    }

    private void deleteComentReply(String replyId, final int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTaskResultReceiver != null) {
            unregisterReceiver(mTaskResultReceiver);
        }
    }

    private void doHttpGetOne(boolean init) {
    }

    /**
     * Error page whose retry button reloads the task.
     */
    private void showNetErrorPage() {
        showNetErrorPage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHttpGetOne(true);
            }
        });
    }

    /**
     * Outside touches are ignored and a first back press (repeat count 0) is consumed, so neither
     * dismisses the dialog; the confirm button dismisses it and finishes the activity. It is kept
     * in the dialog field so onKeyDown can dismiss it.
     */
    private void showWarnDialog() {
        dialog = DialogUtils.createNormalDialog(mContext, 0, getResources().getString(R.string.hint), getResources().getString(R.string.no_see_task_promission), getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, null, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds mMemberIds from the model's members as comma-terminated ids; members a and b give
     * "a,b,". With no members the string becomes empty, and with no model it is left unchanged.
     */
    private void initMemberIds() {

        if (mModel != null) {
            List<MemberModel> members = mModel.getMembers();
            mMemberIds = "";
            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    mMemberIds += members.get(i).getId() + ",";
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_detail_menu, menu);
        MenuItem action = menu.findItem(R.id.action);
        SubMenu subMenu = action.getSubMenu();
        if (mModel != null) {

            mSpase = mModel.getMenuSparse();
            if (mSpase != null) {
                for (int i = 0; i < mSpase.size(); i++) {
                    int key = mSpase.keyAt(i);
                    subMenu.add(Menu.NONE, key, Menu.NONE, mSpase.get(key).getMenuName());
                }
            }

        }
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isClear) {
            menu.clear();
        } else {
            menu.findItem(R.id.chat).setVisible(false);
            menu.findItem(R.id.task).setVisible(false);
            MenuItem action = menu.findItem(R.id.action);
            SubMenu subMenu = action.getSubMenu();
            subMenu.clear();
            if (mModel != null) {
                mSpase = mModel.getMenuSparse();
                if (mSpase != null) {
                    for (int i = 0; i < mSpase.size(); i++) {
                        int key = mSpase.keyAt(i);
                        if (!"TODRAFT".equals(mSpase.get(key).getMenuKey())) {
                            subMenu.add(Menu.NONE, key, Menu.NONE, mSpase.get(key).getMenuName());
                        }
                    }

                }
                subMenu.add(Menu.NONE, INITIATE_CHAT, Menu.NONE, "聊天");
            } else {
                subMenu.add(Menu.NONE, TYPE_REFRESH, Menu.NONE, getString(R.string.oper_refresh));
            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                InputMethodUtils.closeInputMethod(this);
                finish();
                break;
            case TYPE_REFRESH:
                // Clearing offset makes the next comment fetch start from the first page.
                offset = null;
                doHttpGetOne(true);
                break;
            case INITIATE_CHAT:
                if (!Utils.isFastDoubleClick()) {
                    checkGroupChat();
                }
                break;
            case TASK_SHARE:
                shareModel();
                break;
            default:
                if (mSpase != null) {
                    MenuModel m = mSpase.get(id);
                    if (m != null) {
                        String key = m.getMenuKey();
                        switch (key) {
                            case "EDIT":
                                // Editing needs the edit key in getMenus3, and it is refused with
                                // a toast while the upload status is "PROCEEDING".
                                if (TaskUtils.checkHasEditKey(mModel.getMenus3())) {
                                    if (mModel != null && !TextUtils.isEmpty(mModel.getUploadStatus()) && mModel
                                            .getUploadStatus().equals("PROCEEDING")) {
                                        ToastUtils.show(mContext, "任务同步中，暂时不能编辑", Toast.LENGTH_LONG);
                                    } else {
                                        mCTaskDetailView.doBianji(comeFrom, mGroupModel);
                                    }
                                }
                                return isHandle;
                            case "FINISH":
                                if (mModel != null && !TextUtils.isEmpty(mModel.getUploadStatus()) && mModel
                                        .getUploadStatus()
                                        .equals("PROCEEDING")) {
                                    ToastUtils.show(mContext, "任务同步中，暂时不能完成", Toast.LENGTH_LONG);
                                } else {
                                    // The menu's finish goes through the header's evaluator check,
                                    // whereas the bottom button opens the finish screen directly.
                                    mCTaskDetailView.judgeEvaluatorIsOwn();
                                }
                                return isHandle;
                            case "EXIT":
                                mCTaskDetailView.doTuichu();
                                return isHandle;
                            case "WARN":
                                return isHandle;
                            case "RETURN":
                                doHttpRestart();
                                break;
                            case "DELETE":
                                mCTaskDetailView.doShanchu();
                                return isHandle;
                            case "LOG":
                                mCTaskDetailView.doDongtai();
                                return isHandle;
                            case "REFRESH":
                                offset = null;
                                doHttpGetOne(true);
                                return isHandle;
                            case "TOTASK":
                            case "TODRAFT":
                                mCTaskDetailView.doHttpCaogao();
                                return isHandle;
                            default:
                                break;
                        }
                    }
                }
                isHandle = super.onOptionsItemSelected(item);
                break;
        }
        return isHandle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d("back........");
            InputMethodUtils.closeInputMethod(this);
        }
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("Fragment Result:" + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT) {
                mModel = data.getParcelableExtra("model");
                reflushView();
                if (position != -1) {
                    modifySchedule(7, ScheduleModel.task2Schedule(mModel));
                }
            } else if (requestCode == REQUEST_TAKE_PRAISE) {
                mModel = data.getParcelableExtra("model");
                reflushView();
                if (position != -1) {
                    modifySchedule(7, ScheduleModel.task2Schedule(mModel));
                }
            } else if (requestCode == REQUEST_PICK_LEADER) {
                MemberModel leaderModel = data.getParcelableExtra("pick");
                doHttpLeader(leaderModel.getId());
                if (position != -1) {
                    modifySchedule(4, ScheduleModel.task2Schedule(mModel));
                }
            } else if (requestCode == REQUEST_SHOW_PIC) {
                // A returned list shorter than the model's picture list calls doHttpDeletePic with
                // the returned list; for example, 3 in the model and 2 returned. A null, equal or
                // longer list does nothing.
                ArrayList<String> pics = data.getStringArrayListExtra("pics");
                if (pics != null && pics.size() < mModel.getPictureList().size())
                    doHttpDeletePic(pics);
            } else if (requestCode == RESUTL_LEADER_MEMBER) {
                // Names are joined with trailing spaces and ids with trailing commas, so members A
                // (id 7) and B (id 9) give "A B " and "7,9,". The first picked member's name goes
                // to the header as the leader. The update request is sent even when nothing was
                // picked, and then carries empty ids.
                mMemberNames = "";
                mMemberIds = "";
                mMemberList = data.getParcelableArrayListExtra("pickMember");
                if (mMemberList != null && mMemberList.size() > 0) {
                    for (MemberModel m : mMemberList) {
                        mMemberNames += m.getShowName() + " ";
                        mMemberIds += m.getId() + ",";
                    }
                    mCTaskDetailView.initMemeberAndLeader(mMemberNames, mMemberList.get(0).getName());
                }
                doHttpLeaderOrMember(mMemberIds);
                // 评论
            } else if (requestCode == CERATE_COMMENT) {
                // The new comment is put at the top of the list, and the header's comment divider
                // is switched on since the list now has an entry.
                SquareCommentsModel model = data.getParcelableExtra("squareCommentsModel");
                listModel.add(0, model);
                if (addListSquareCommentsModel == null) {
                    addListSquareCommentsModel = new ArrayList<SquareCommentsModel>();
                }
                addListSquareCommentsModel.add(model);

                mTaskCommentNewAdapter.notifyDataSetChanged();
                setSelection();
                mCTaskDetailView.setCommentDividerShow(true);
            } else if (requestCode == REQUEST_TAKE_FINISH) {
                mModel = data.getParcelableExtra("model");
                reflushView();
            }
        } else if (resultCode != RESULT_CANCELED) {
            Toast.makeText(mContext, mContext
                    .getResources().getString(R
                            .string.do_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps the model and rebuilds only the options menu; unlike the MODIFY_TASK path, it does not
     * refresh the header or the bottom bar.
     */
    public void update(TaskModel model) {
        mModel = model;
        supportInvalidateOptionsMenu();
    }

    /**
     * 任务分享功能
     */

    private void shareModel() {
        Intent intent = new Intent(this, SendToActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // 添加分享内容
        mModel.getDesc();
        String url = null;
        if (mModel.getPictureList() != null && mModel.getPictureList().size() > 0) {
            url = mModel.getPictureList().get(0);
        }
        String title = mContext.getResources().getString(R.string.chat_msg_card_task_title);

        intent.putExtra(Intent.EXTRA_TEXT, ChatCardModel.newTaskInstance(mModel.getId(), title, mModel.getTitle(), url).toJsonString());
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    private void doHttpDeletePic(ArrayList<String> list) {
    }

    private void doHttpLeader(String leaderId) {
    }

    private void doHttpLeaderOrMember(String memberSet) {
    }

    private void doHttpRestart() {
    }

    /**
     * Hides the send row, every bottom button and every separator, then shows the pair for each
     * key in getMenus1; keys without a button are ignored. The bar itself is visible only when
     * that list is non-empty, and EDIT also calls checkPermission(true) on the header view.
     */
    private void setMenu() {
        mMenu1 = mModel.getMenus1();
        if (mMenu1 == null || mMenu1.size() == 0)
            layoutBottom.setVisibility(View.GONE);
        else
            layoutBottom.setVisibility(View.VISIBLE);

        layoutSendMsg.setVisibility(View.GONE);

        layoutComment.setVisibility(View.GONE);
        layoutComplate.setVisibility(View.GONE);
        layoutEvalute.setVisibility(View.GONE);
        layoutReset.setVisibility(View.GONE);

        viewComment.setVisibility(View.GONE);
        viewComplate.setVisibility(View.GONE);
        viewEvaluate.setVisibility(View.GONE);

        layoutEdit.setVisibility(View.GONE);
        layoutLogout.setVisibility(View.GONE);
        layoutLog.setVisibility(View.GONE);
        layoutDelete.setVisibility(View.GONE);
        layoutRecall.setVisibility(View.GONE);

        viewReset.setVisibility(View.GONE);
        viewLogout.setVisibility(View.GONE);
        viewLog.setVisibility(View.GONE);
        viewDelete.setVisibility(View.GONE);
        viewRecall.setVisibility(View.GONE);

        if (mMenu1 == null)
            return;
        for (MenuModel model : mMenu1) {
            if (model.getMenuKey().equals("EDIT")) {
                layoutEdit.setVisibility(View.VISIBLE);
                mCTaskDetailView.checkPermission(true);
            } else if (model.getMenuKey().equals("COMMENT")) {
                viewComment.setVisibility(View.VISIBLE);
                layoutComment.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("FINISH")) {
                viewComplate.setVisibility(View.VISIBLE);
                layoutComplate.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("APPRAISE")) {
                viewEvaluate.setVisibility(View.VISIBLE);
                layoutEvalute.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("RETURN")) {
                viewReset.setVisibility(View.VISIBLE);
                layoutReset.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("EXIT")) {
                layoutLogout.setVisibility(View.VISIBLE);
                viewLogout.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("LOG")) {
                layoutLog.setVisibility(View.VISIBLE);
                viewLog.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("DELETE")) {
                layoutDelete.setVisibility(View.VISIBLE);
                viewDelete.setVisibility(View.VISIBLE);
            } else if (model.getMenuKey().equals("RECALL")) {
                layoutRecall.setVisibility(View.VISIBLE);
                viewRecall.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * color must be non-null; "0" selects red and any other value black.
     */
    private void setMenuColor(TextView menu, String color) {
        if (color.equals("0")) {
            menu.setTextColor(mContext.getResources().getColor(R.color.tw_red));
        } else {
            menu.setTextColor(mContext.getResources().getColor(R.color.tw_black));
        }
    }

    /**
     * Chooses the text colour and icon for a menu entry. Every branch sets black text, so only the
     * icon varies, and the edit icon is the fallback for unmatched keys.
     */
    private void initImageView(MenuModel m, TextView tv, ImageView iv) {
        if ("FINISH".equals(m.getMenuKey()) || "TOTASK".equals(m.getMenuKey()) || "APPRAISE".equals(tv.getText())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.tw_black));
            iv.setBackgroundResource(R.drawable.finish_i);

        } else if ("EDIT".equals(m.getMenuKey())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.tw_black));
            iv.setBackgroundResource(R.drawable.bianji_i);

        } else if ("EXIT".equals(m.getMenuKey())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.tw_black));
            iv.setBackgroundResource(R.drawable.exit_i);
        } else if ("RECALL".equals(m.getMenuKey())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.tw_black));
            iv.setBackgroundResource(R.drawable.ic_task_menu_recall);
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.tw_black));
            iv.setBackgroundResource(R.drawable.bianji_i);
        }
    }

    /**
     * Must follow every change of mModel. Header data comes first, then member ids, then the
     * bottom bar, which reads the same model.
     */
    private void reflushView() {
        mCTaskDetailView.initData(mModel);
        initMemberIds();
        setMenu();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layoutReset:
                if (mModel != null && !TextUtils.isEmpty(mModel.getUploadStatus()) && mModel
                        .getUploadStatus().equals("PROCEEDING")) {
                    ToastUtils.show(mContext, "任务同步中，暂时不能重置", Toast.LENGTH_LONG);
                } else {
                    if (!Utils.isFastDoubleClick2()) {
                        doHttpRestart();
                    }
                }
                break;
            case R.id.layoutComplate:
                if (mModel != null && !TextUtils.isEmpty(mModel.getUploadStatus()) && mModel.getUploadStatus().equals
                        ("PROCEEDING")) {
                    ToastUtils.show(mContext, "任务同步中，暂时不能完成", Toast.LENGTH_LONG);
                } else {
                    if (!Utils.isFastDoubleClick2()) {
                        gotoTaskFinishPage();
                    }
                }
                break;
            // Sending needs non-blank text and no reply already in flight; blank or
            // whitespace-only text gives a toast instead.
            case R.id.tvSend://回复评论
                if (!Utils.isFastDoubleClick() && !isSendingReply) {
                    String contents = etSend.getText().toString();
                    if ((contents == null || contents.length() <= 0)
                            || "".equals(contents.trim())) {
                        Toast.makeText(this, getResources().getString(R.string.empty_comment_content), Toast.LENGTH_SHORT).show();
                    } else {
                        sendReply(contents);
                    }
                }
                break;
            // Toggles praise by posting ADD_PRAISE or CANCEL_PRAISE to the handler, depending on
            // praisedFlag.
            case R.id.layoutPraise:
                if (!Utils.isFastDoubleClick2()) {
                    if (praisedFlag.equals("0"))
                        handler.sendEmptyMessage(ADD_PRAISE);
                    else
                        handler.sendEmptyMessage(CANCEL_PRAISE);
                }
                break;
            // The created comment comes back through CERATE_COMMENT in onActivityResult, which
            // inserts it into the list.
            case R.id.layoutComment://评论
                intent.setClass(this, CommentCreateActivity.class);
                intent.putExtra("squareId", mModel.getId());
                intent.putExtra("commentTag", "task");
                intent.putExtra("content", mModel.getDesc());
                startActivityForResult(intent, CERATE_COMMENT);
                break;
            case R.id.layoutEdit:
                if (mModel != null && !TextUtils.isEmpty(mModel.getUploadStatus()) && mModel
                        .getUploadStatus().equals("PROCEEDING")) {
                    ToastUtils.show(mContext, "任务同步中，暂时不能编辑", Toast.LENGTH_LONG);
                } else {
                    if (!Utils.isFastDoubleClick2()) {
                        if (TaskUtils.checkHasEditKey(mModel.getMenus3())) {
                            mCTaskDetailView.doBianji(comeFrom, mGroupModel);
                        }
                    }
                }
                break;
            case R.id.layoutEvalute:
                if (!Utils.isFastDoubleClick2()) {
                    mCTaskDetailView.doTakePraise();
                }
                break;
            case R.id.layoutLogout:
                if (!Utils.isFastDoubleClick2()) {
                    mCTaskDetailView.doTuichu();
                }
                break;
            case R.id.layoutLog:
                if (!Utils.isFastDoubleClick2()) {
                    mCTaskDetailView.doDongtai();
                }
                break;
            case R.id.layoutDelete:
                if (!Utils.isFastDoubleClick2()) {
                    mCTaskDetailView.doShanchu();
                }
                break;
            case R.id.layoutRecall:
                if (mModel != null && !TextUtils.isEmpty(mModel.getUploadStatus()) && mModel
                        .getUploadStatus().equals("PROCEEDING")) {
                    ToastUtils.show(mContext, "任务同步中，暂时不能重置", Toast.LENGTH_LONG);
                } else {
                    if (!Utils.isFastDoubleClick2()) {
                        doHttpRestart();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The finish screen reports back through REQUEST_TAKE_FINISH with an updated model, which is
     * applied and refreshed.
     */
    private void gotoTaskFinishPage() {
        Intent intent = new Intent(this, TaskFinishActivity.class);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("content", mModel.getDesc());
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_TAKE_FINISH);
    }

    public void addPraise() {

    }

    public void cancelPraise() {

    }

    /**
     * Swaps the praise/comment row for the send row, focuses the field and forces the soft
     * keyboard open; hidenKeyborad undoes both.
     */
    private void showKeyboard() {
        layoutSendMsg.setVisibility(View.VISIBLE);
        layoutPraiseComment.setVisibility(View.GONE);
        etSend.requestFocus();
        InputMethodManager imm = (InputMethodManager) etSend.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSend, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Undoes showKeyboard. The window token comes from the edit field, and hiding is attempted
     * only when the input method reports itself active.
     */
    private void hidenKeyborad() {
        layoutSendMsg.setVisibility(View.GONE);
        layoutPraiseComment.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) etSend.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etSend
                    .getApplicationWindowToken(), 0);
        }
    }

    /**
     * Pending-reply state written by the handler. target is the reply id when answering a reply
     * and null for a top-level comment, while replyName, cmnId and rId hold the author name,
     * comment id and user id addressed.
     */
    private boolean isScrollVertical = true;
    private String target = null;
    private String replyName = "";
    private String cmnId = null;
    private String rId = null;
    private SquareCommentsModel scmModel;
    /**
     * While true, the send button ignores taps.
     */
    private boolean isSendingReply = false;

    private void sendReply(String contents) {
    }

    private void getCommentByPage(boolean isReflush) {
    }

    /**
     * Paging state: hasMore allows further pages, isLoading stops overlapping loads from the
     * scroll listener, and offset marks where the next page starts, with null meaning the first
     * page.
     */
    private boolean hasMore = false;

    private boolean isLoading = false;

    private String offset = null;

    /**
     * Page size and sort order values for comment requests.
     */
    private final int PAGE_SIZE = 10;

    private final String orderby = "1";

    private void setSelection() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 300);
    }

    /**
     * CustomEditText reports when its position moves up or down. Up hides the praise/comment row
     * and clears isCanHiden, and down restores both.
     */
    private void initListScrollEvent() {
        etSend.setOnPositionChangeListener(new CustomEditText.OnPositionChangesListener() {
            @Override
            public void onUpChange() {//上变化
                isCanHiden = false;
                layoutPraiseComment.setVisibility(View.GONE);
            }

            @Override
            public void onDownChange() {//下变化
                isCanHiden = true;
                layoutPraiseComment.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean isCanHiden = true;

    /**
     * Loads the next page when the end of the list is reached. It is skipped while the footer
     * already shows Loading, and it runs only when hasMore is set and isLoading is clear; the
     * footer is switched to Loading before the request.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            if (hasMore) {
                if (!isLoading) {
                    RecyclerViewStateUtils.setFooterViewState(TaskDetailActivity.this, mRecyclerView, LoadingFooter.State.Loading, null);
                    getCommentByPage(false);
                }
            }
        }

        // Any scroll state change hides the keyboard and the send row.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            hidenKeyborad();
        }
    };


    /**
     * Broadcasts a calendar-task update with the schedule model and list position in a bundle
     * stored under "bundle". change_type equals the given type for 1 to 9, and any other type
     * leaves change_type unset.
     */
    private void modifySchedule(int type, ScheduleModel scheduleModel) {

        Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_CALENDAR_TASK_ID_UPDATE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskModel", scheduleModel);
        bundle.putInt("position", position);

        switch (type) {
            case 1:
                bundle.putInt("change_type", 1);
                break;
            case 2:
                bundle.putInt("change_type", 2);
                break;
            case 3:
                bundle.putInt("change_type", 3);
                break;
            case 4:
                //负责人
                bundle.putInt("change_type", 4);
                break;
            case 5:
                bundle.putInt("change_type", 5);
                break;
            case 6:
                bundle.putInt("change_type", 6);
                break;
            case 7:
                bundle.putInt("change_type", 7);
                break;
            case 8:
                bundle.putInt("change_type", 8);
                break;
            case 9:
                bundle.putInt("change_type", 9);
                break;
        }
        intent.putExtra("bundle", bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Reloads the task when an upload-created file belongs to it, meaning its uuid equals mTaskId.
     * A change of the upload switch refreshes the header's network state instead.
     */
    protected BroadcastReceiver mTaskResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD)) {
                String type = intent.getStringExtra("type");
                if (!TextUtils.isEmpty(type) && type.equals(FindConstant.ASSOCIATED_FILE_TASK_CREATE)) {
                    String uuid = intent.getStringExtra("uuid");
                    if (!TextUtils.isEmpty(uuid) && uuid.equals(mTaskId)) {
                        doHttpGetOne(true);
                    }
                }
            } else if (MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE.equals(intent.getAction())) {            //切换开关
                mCTaskDetailView.initNetState(mModel);
            }
        }
    };

    /**
     * 查询群聊
     */
    private void checkGroupChat() {
        // Opens the task's group chat when it has a group id; otherwise calls doHttpTaskChat.
        if (TextUtils.isEmpty(mModel.getGroupId())) {
            doHttpTaskChat();
        } else {
            gotoGroupChatActivity(mModel.getGroupId());
        }
    }

    private void doHttpTaskChat() {
    }

    private void gotoGroupChatActivity(String groupId) {
        Intent intent = new Intent(mContext, GroupChatDetailActivity.class);
        intent.putExtra("id", groupId);
        mContext.startActivity(intent);
    }

    /**
     * Collects the member, leader and creator ids, drops the logged-in user and opens the member
     * list with the rest. For example, mMemberIds "u1,u2,", leader u3, creator u1 and login u2
     * give "u1,u2,u3,u1", then "u1,u3,u1" after removal and trimming; duplicates are kept.
     */
    private void gotoOrgMemberListActivity() {
        String loginUserId = MyApplication.getAppInstance().getMineModel(mContext).getId();
        StringBuilder sb = new StringBuilder();
        sb.append(mMemberIds);
        if (mModel.getLeader() != null) {
            sb.append(mModel.getLeader().getId() + ",");
        }
        if (mModel.getCreator() != null) {
            sb.append(mModel.getCreator().getId());
        }
        // String.split discards trailing empty strings, so the comma left when there is no creator
        // adds no empty id.
        String[] arrIds = sb.toString().split(",");
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < arrIds.length; i++) {
            if (!loginUserId.equals(arrIds[i])) {
                sb1.append(arrIds[i] + ",");
            }
        }
        Intent it = new Intent(mContext, OrgMemberListActivity.class);
        // Strips the last comma, or sends an empty string when no ids remain.
        it.putExtra("ids", sb1.length() > 0 ? sb1.toString().substring(0, sb1.length() - 1) : "");
        it.putExtra("orgName", mContext.getString(R.string.opt_member_chat));
        it.putExtra("chatMax", -1);
        it.putExtra("selectAll", true);
        mContext.startActivity(it);
    }

}
