/*
 * Shows task-related system messages in a list, oldest at the top, with pull-down loading of
 * earlier pages. onCreate builds the views, then initData binds an adapter, starts LoadDataTask to
 * read the first batch from the local database off the main thread, and registers a broadcast
 * receiver. Pulling down runs LoadMoreMessageTask, which puts older rows at the front and reports
 * back through viewHandler to finish or disable the pull header. The receiver appends newer rows
 * for session type "5", but only after LoadDataTask has set isReceiver. mMessageData is shared by
 * both tasks, the receiver and the adapter.
 */
package com.quadania.tw.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.quadania.component.widget.refresh.PullLoadMoreLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.TaskDynamicMessageAdapter;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.tw.view.CueListView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskDynamicActivity extends BaseActionBarActivity {
    /**
     * Codes for viewHandler messages: HEADER_ADD and HEADER_REMOVE come from LoadMoreMessageTask's
     * post-load check, and LOAD_MORE carries a network page request.
     */
    private static final int HEADER_ADD = 10001;
    private static final int HEADER_REMOVE = 10002;
    private static final int LOAD_MORE = 10003;
    private PullLoadMoreLayout mPullToLoadView;
    private CueListView mListView;
    private TaskDynamicMessageAdapter mChatAdapter;

    /**
     * Pull-down starts a load only while hasMore or hasHttpMore is true; hasMore is cleared when a
     * local page comes back empty and hasHttpMore is false.
     */
    private boolean hasHttpMore = true;
    private boolean hasMore = true;
    private List<SysMessageModel> mMessageData;

    /**
     * Stops a second LoadMoreMessageTask from querying while one is running; it is set in
     * doInBackground and cleared in onPostExecute when the result is true.
     */
    private boolean isLoading = false;
    private boolean isReceiver = false;

    private MessageDBHelper messageDB;
    /**
     * When true, onRefreshBegin takes the page size from the pull layout's tag instead of
     * perLoadCnt.
     */
    private boolean mLoadHttpHistoryFlag;


    /**
     * perLoadCnt is the page size for each pull-down; initLoadCnt is the size of the first local
     * read.
     */
    private final int perLoadCnt = 20;
    private final int initLoadCnt = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dynamic);
        getSupportActionBar().setTitle(R.string.msg_task_edit);
        messageDB = MessageDBHelper.getInstance(mContext);
        initView();
        initData();
    }

    private void initBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
        mContext.registerReceiver(messageReceiver, intentFilter);
    }

    private void initData() {
        mMessageData = new ArrayList<>();
        mChatAdapter = new TaskDynamicMessageAdapter(this,  mMessageData);
        mListView.setAdapter(mChatAdapter);
        // The adapter is bound to an empty list first so the view has data before the background
        // read finishes; the receiver registered next ignores broadcasts until that read is done.
        new LoadDataTask(true, true).execute();
        initBroadCast();
    }


    private void initView() {
        mPullToLoadView = (PullLoadMoreLayout) findViewById(R.id.pullToLoadView);
        mListView = (CueListView) findViewById(R.id.listView);

        mListView.setDivider(null);
        mListView.setSelector(getResources().getDrawable(R.drawable.null_selector));
        // Normal transcript mode lets the list follow rows appended at the end when it is already
        // showing the bottom.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

        mPullToLoadView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (hasMore || hasHttpMore) {
                    int loadCount;
                    if (mLoadHttpHistoryFlag)
                        loadCount = (Integer) (mPullToLoadView.getTag());
                    else
                        loadCount = perLoadCnt;
                    // Passing true lets the task hand over to the network path through LOAD_MORE
                    // when the local page is empty.
                    new LoadMoreMessageTask(true).execute(loadCount);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean mFristItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mFristItemVisible) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFristItemVisible = (firstVisibleItem <= 0);
            }
        });
    }

    public void scrollToBottom() {
        if (null != mMessageData) {
            // Selects the position equal to the size, one past the last row, to bring the list to
            // its end.
            int position = mMessageData.size();
            mListView.setSelection(position);
        }
    }

    /**
     * Runs on LoadDataTask's background thread. It replaces mMessageData with a new list from the
     * DAO, marks local messages read, and, if readSession reports a change, acknowledges the
     * newest loaded message and broadcasts a read event for type "5". It always returns -1.
     */
    private int initMessage(boolean async) {
        int initIndex = -1;
        messageDB.openDatabase();
        int loadCount = initLoadCnt;
        mMessageData = messageDB.getSysDao().getTaskMessage("", loadCount);
        messageDB.readMessage(mContext, mUserId, 6, null);

        // The database is closed before the session and broadcast steps, which don't use it.
        messageDB.closeDatabase();
        MSessionKey key = new MSessionKey("5", null);
        boolean affect = MessageHelper.readSession(mContext, key);
        if (affect) {
            if (mMessageData != null && mMessageData.isEmpty() == false) {
                // The last element is the newest row, because older pages are inserted at index 0
                // and new ones appended.
                MessageHelper.sendOKReadSysMessage("TASK", mMessageData.get(mMessageData.size() - 1).getMessageId());
            }
            Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
            it.putExtra("type", "5");
            mContext.sendBroadcast(it);
        }
        return initIndex;
    }

    private void httpGetMoreMessages(String lastChatId, int count, boolean async) {
    }

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE.equals(intent.getAction())) {
                if (isReceiver) {
                    ArrayList<MSessionKey> sessionKeyArrayList = intent.getParcelableArrayListExtra("sessionList");
                    if (sessionKeyArrayList != null && !sessionKeyArrayList.isEmpty()) {
                        if (sessionKeyArrayList.get(0).getSessionType().equals("5")) {
                            // Despite its name, this takes the id of the last, newest row, so the
                            // query is anchored on the latest message already shown.
                            String firstMessageId = "";
                            if (mMessageData != null && !mMessageData.isEmpty()) {
                                firstMessageId = mMessageData.get(mMessageData.size() - 1).getMessageId();

                            }
                            messageDB.openDatabase();
                            // onReceive runs on the main thread, so this database read and the
                            // list update happen there too.
                            mMessageData.addAll(messageDB.getSysDao().getFrontTaskMessage(firstMessageId));
                            messageDB.closeDatabase();
                            mChatAdapter.notifyDataSetChanged();
                            // Moves to the last row so the appended messages come into view.
                            mListView.setSelection(mMessageData.size() - 1);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadCast, so the receiver does not outlive the
        // activity.
        unregisterReceiver(messageReceiver);

    }

    @Override
    public void onResume() {
        NotificationHelper.clear(mContext);
        super.onResume();
    }

    /**
     * Loads one page of older messages. onPreExecute captures the UI state, doInBackground queries
     * and decides between local and network, and onPostExecute prepends the rows and keeps the
     * user's place.
     */
    public class LoadMoreMessageTask extends AsyncTask<Integer, Void, Boolean> {
        List<SysMessageModel> getMoreData;
        private final boolean noMoretoHttp;
        private int currentSelectPosition;
        private String lastMessageId;
        private int loadCount;

        public LoadMoreMessageTask(boolean noMoretoHttp) {
            this.noMoretoHttp = noMoretoHttp;
        }

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the background work starts, so the view is not touched
            // off the main thread.
            currentSelectPosition = mListView.getSelectedItemPosition();
            // The id of the oldest shown row, or null when the list is empty, anchors the query
            // for earlier rows.
            lastMessageId = mMessageData.isEmpty() ? null : mMessageData.get(0).getMessageId();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            if (isLoading) {
                return false;
            }
            isLoading = true;
            messageDB.openDatabase();
            loadCount = params[0];
            getMoreData = messageDB.getSysDao().getTaskMessage(lastMessageId, loadCount);
            messageDB.closeDatabase();
                /*
                 * 添加item后，会重新定位到添加之前的位置，因此需要把位置堆进去
                 */
            currentSelectPosition += (getMoreData.size() + 1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //如果拉取的本地没有数据了，就从网络取
            if (getMoreData.size() == 0 && noMoretoHttp && hasHttpMore) {
                String lastChatId = null;
                if(!mMessageData.isEmpty())
                 lastChatId = mMessageData.get(0).getMessageId();
                // arg1 carries the page size and obj the oldest message id; the handler runs
                // httpGetMoreMessages on the main thread.
                viewHandler.obtainMessage(LOAD_MORE, loadCount, 0, lastChatId).sendToTarget();
                // Returning false makes onPostExecute skip the list update.
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                mMessageData.addAll(0, getMoreData);
                mChatAdapter.updateData(mMessageData);
                mChatAdapter.notifyDataSetChanged();
                // Keeps the same row on screen after the insert. For example, with nothing
                // selected (-1) and 20 rows returned, the position becomes 20, which is the row
                // that was at the top before.
                mListView.setSelection(currentSelectPosition);
                // Posted so the header check runs after the list has laid out the new rows.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page with no network source left disables pull-down for good; a
                        // non-empty page only finishes the refresh.
                        if (getMoreData.isEmpty() && !hasHttpMore) {
                            hasMore = false;
                            viewHandler.obtainMessage(HEADER_REMOVE).sendToTarget();
                        } else if (!getMoreData.isEmpty()) {
                            viewHandler.obtainMessage(HEADER_ADD).sendToTarget();
                        }
                    }
                });
                isLoading = false;
            }
        }
    }

    /**
     * Built during field setup on the main thread, so messages from the background task are
     * handled on the UI thread.
     */
    public final Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HEADER_ADD: {
                    mPullToLoadView.refreshComplete();
                    break;
                }
                case HEADER_REMOVE: {
                    mPullToLoadView.refreshComplete();
                    // Turns off pull-to-refresh so no further loads are triggered.
                    mPullToLoadView.setPullToRefresh(false);
                    break;
                }
                case LOAD_MORE:
                    int loadCount = msg.arg1;
                    String lastChatId = (String) msg.obj;
                    httpGetMoreMessages(lastChatId, loadCount, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does the first local load: reads the first page off the main thread, then hands the new list
     * to the adapter and scrolls.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Always true, so doInBackground always calls initMessage and returns true.
         */
        boolean loadLocalData = true;
        int initIndex = -1;
        boolean init;
        boolean initData;

        public LoadDataTask(boolean init, boolean initData) {
            this.init = init;
            this.initData = initData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (loadLocalData) {
                initIndex = initMessage(false);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // initMessage swapped mMessageData for a new list, so the adapter has to be given
                // the new reference here.
                mChatAdapter.updateDataAndMap(mMessageData);
                if (initData) {

                }
                if (init) {
                    if (mMessageData.size() < 10) {
                    }
                    // initMessage returns -1, so this branch falls through to scrollToBottom.
                    if (initIndex >= 0) {
                        mListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(mMessageData.size() - initIndex);
                            }
                        }, 100);
                    } else {
                        scrollToBottom();
                    }

                    // With no local rows, it asks for the first network page of initLoadCnt items.
                    if (mMessageData.isEmpty()) {
                        httpGetMoreMessages("", initLoadCnt, true);
                    }
                }
            }
            // 本地消息加载完后才开始接收广播消息
            isReceiver = true;

        }
    }
}
