/*
 * Shows the files that are still waiting to upload or are uploading, with their progress and error
 * state, and a banner about the current network. Opening the screen registers a broadcast receiver
 * and starts a pull-to-refresh. The refresh runs FilterLocalTask, which merges the stored entry
 * list with the local database rows off the main thread and then swaps the result into the
 * activity's mDatas and the adapter. After that, upload, progress, query, cancel and connectivity
 * broadcasts change single rows in place or start a full reload. Retry starts
 * AssociatedFileService for one row, and tapping a row opens the detail screen that matches its
 * business type.
 */
package com.quadania.tw.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.tw.adapter.FileUploadingAdapter;
import com.quadania.tw.attendance.PhotoReportDetailActivity;
import com.quadania.tw.attendance.terminal.TerminalDynamicDetailActivity;
import com.quadania.tw.db.AssociatedFileDBHelper;
import com.quadania.tw.fileupload.AssociatedFileHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.AssociatedFileModel;
import com.quadania.tw.model.file.FileUploadingModel;
import com.quadania.tw.service.AssociatedFileService;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件正在上传列表
 */
public class FileUploadingActivity extends BaseActionBarActivity {
    /**
     * Called after a list load with whether the merged list has any rows, so the caller can show
     * an empty or error page.
     */
    public interface OnPostTaskListener{
        void onPost(boolean hasData);
    }

    private View mNetStateRoot;
    private TextView mNetStateDesc;
    private ImageView mFileUploadSwitchBtn;
    private PullRefreshLayout mPullRefreshLayout;
    private ListView mListView;
    private FileUploadingAdapter mAdapter;
    /**
     * Set by FilterLocalTask.onPostExecute and null before the first load ends; the adapter
     * callbacks, the item click handler and the receiver all index or scan it.
     */
    private List<FileUploadingModel> mDatas;

    /**
     * Builds the views, wires the adapter and starts the first refresh, then listens for upload
     * and connectivity broadcasts until onDestroy unregisters the same receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.file_uploading_title);
        setContentView(R.layout.activity_file_uploading,true);
        initView();
        initData();

        // One receiver handles five actions, and onReceive picks the branch by comparing the
        // intent action.
        IntentFilter intentFilter = new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_QUERY);
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_PROGRESS);
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_CANCEL);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mUploadReceiver,intentFilter);
    }

    /**
     * Creates the adapter while mDatas is still unset, then autoRefresh starts the real load
     * through the PtrHandler set in initView, and the network banner is drawn once from the saved
     * flag.
     */
    private void initData() {
        mAdapter=new FileUploadingAdapter(mContext,mDatas);
        mListView.setAdapter(mAdapter);
        // Adapter positions are used directly as indexes into mDatas, so the adapter must show the
        // same list in the same order.
        mAdapter.setOnActionListener(new FileUploadingAdapter.OnActionListener() {
            @Override
            public void onCancel(int pos) {
                FileUploadingModel model=mDatas.get(pos);
                checkCancel(model);
            }

            @Override
            public void onRetry(int pos) {
                FileUploadingModel model=mDatas.get(pos);
                retry(model);
            }
        });
        mPullRefreshLayout.autoRefresh();
        checkNetView();
    }

    /**
     * A saved flag of 0 is treated as mobile upload turned off, and any other value as turned on.
     */
    private void checkNetView() {
        int uploadFlag= SharedHelper.getFileUploadGprsFlag(mContext);
        checkNetState(uploadFlag!=0);
    }

    /**
     * Picks the banner colour and text from the network type string. For example, "3g" with mobile
     * upload off gives a yellow, visible banner that shows "3G". "wifi" hides the banner. "none"
     * shows the red error text even when mobile upload is on.
     */
    private void checkNetState(boolean mobileEnable) {
        String type= NetworkUtils.getNetTypeDetail(mContext);
        int tipsBg= R.color.top_tips_yellow;
        String tipsStr="";
        boolean showTips=false;
        String infoFormat=mContext.getString(R.string.file_upload_net_info_format);
        if("4g".equals(type)){
            tipsBg= R.color.top_tips_yellow;
            tipsStr=String.format(infoFormat,"4G");
            if(!mobileEnable)showTips=true;
        }else if("3g".equals(type)){
            tipsBg= R.color.top_tips_yellow;
            tipsStr=String.format(infoFormat,"3G");
            if(!mobileEnable)showTips=true;
        }else if("2g".equals(type)){
            tipsBg= R.color.top_tips_yellow;
            tipsStr=String.format(infoFormat,"2G");
            if(!mobileEnable)showTips=true;
        } else if("wifi".equals(type)){
            showTips=false;
        } else if("none".equals(type)){
            tipsBg= R.color.top_tips_red;
            tipsStr=mContext.getString(R.string.file_upload_net_info_error);
            showTips=true;
        } else{
            // Any type not matched above is treated as a generic cellular network and follows the
            // same rule as 2G, 3G and 4G.
            tipsBg= R.color.top_tips_yellow;
            tipsStr=String.format(infoFormat,"蜂窝");
            if(!mobileEnable)showTips=true;
        }
        // The colour and text are set even when the banner is hidden, so the next time it shows it
        // has current values.
        mNetStateRoot.setVisibility(showTips?View.VISIBLE:View.GONE);
        mNetStateRoot.setBackgroundResource(tipsBg);
        mNetStateDesc.setText(tipsStr);
        // Sent on every check, including wifi, so other listeners can refresh their upload-switch
        // state.
        sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE));
    }

    /**
     * Marks the row with result 2 (the same value the list uses for a row that is not in error),
     * then asks the service to start on this business id.
     */
    private void retry(FileUploadingModel model) {
        model.setResult(2);
        Intent intent=new Intent(mContext, AssociatedFileService.class);
        // The service receives type 1001 and the row's business id under the "uuid" key; the
        // receiver later matches broadcasts by that same id.
        intent.putExtra("type",1001);
        intent.putExtra("uuid",model.getBusId());
        mContext.startService(intent);

        // Reads the stored progress at once so the row changes before any progress broadcast comes
        // in.
        String progress=AssociatedFileHelper.getNewInstance(mContext).getUploadProgress(model.getBusId());
        model.setProgress(progress);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation first. Only the positive button calls doHttpCancel, and the negative
     * button just closes the dialog.
     */
    private void checkCancel(final FileUploadingModel model) {
        DialogUtils.createNormalDialog(mContext, 0, R.string.hint, R.string.file_uploading_cancel_hint, R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doHttpCancel(model);
            }
        }, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    private void doHttpCancel(FileUploadingModel model) {
    }

    /**
     * Finds the views, sets the switch icon from the saved flag (save_0 for flag 0, save_1 for any
     * other value), and connects pull-to-refresh to httpGetData.
     */
    private void initView() {
        mNetStateRoot=findViewById(R.id.net_state_root);
        mNetStateDesc=(TextView)findViewById(R.id.net_state_desc);
        mFileUploadSwitchBtn=(ImageView) findViewById(R.id.file_upload_switch_btn);
        //根据流量上传开关设置图标
        int uploadFlag=SharedHelper.getFileUploadGprsFlag(mContext);
        if(uploadFlag==0){
            mFileUploadSwitchBtn.setBackgroundResource(R.drawable.save_0);
        }else{
            mFileUploadSwitchBtn.setBackgroundResource(R.drawable.save_1);
        }
        findViewById(R.id.btn_file_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpdateUploadSwitch();
            }
        });

        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.refreshLayout);
        mListView=(ListView) findViewById(R.id.listView);
        // Every pull, and every autoRefresh call, reloads the whole list through httpGetData.
        mPullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                httpGetData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The business type decides the target screen. TASK, TERMINAL_IMAGE and SALE_SIGN
                // each get a screen with the business id, and any other type leaves intent null so
                // the tap does nothing.
                FileUploadingModel model=mDatas.get(position);
                Intent intent=null;
                if("TASK".equals(model.getBusType())){
                    intent=new Intent(mContext,TaskDetailActivity.class);
                    intent.putExtra("id",model.getBusId());
                } else if("TERMINAL_IMAGE".equals(model.getBusType())){
                    intent=new Intent(mContext, PhotoReportDetailActivity.class);
                    intent.putExtra("id",model.getBusId());
                } else if("SALE_SIGN".equals(model.getBusType())){
                    // Only SALE_SIGN also passes from=1 and the child business type, converted to
                    // a string.
                    intent=new Intent(mContext, TerminalDynamicDetailActivity.class);
                    intent.putExtra("id",model.getBusId());
                    intent.putExtra("from",1);
                    intent.putExtra("type",""+model.getChildBusType());
                }
                if(intent!=null)mContext.startActivity(intent);
            }
        });
    }

    private boolean doLocalFilter2(List<FileUploadingModel> list) {
        boolean isSucceed=false;

        if(mDatas==null) mDatas=new ArrayList<>();
        mDatas.clear();
        if(list!=null)mDatas.addAll(list);
        LogUtils.d("time","start : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
        List<AssociatedFileModel> localModelList = AssociatedFileDBHelper.getSyncAssociatedFileModelAll(mContext);
        LogUtils.d("time","2 : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
        LogUtils.d("zxx","local : start ----");
        for (AssociatedFileModel m : localModelList) {
            FileUploadingModel model = new FileUploadingModel(m);
            LogUtils.d("time","3 : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
            for (FileUploadingModel fum : mDatas) {
                if (model.getBusType().equals(fum.getBusType())&&model.getBusId().equals(fum.getBusId())) {
                    model.setChildBusType(fum.getChildBusType());
                    model.setTitle(fum.getTitle());
                    break;
                }
            }
            LogUtils.d("time","4 : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
            String progress=AssociatedFileHelper.getNewInstance(mContext).getUploadProgress(model.getBusId());
            LogUtils.d("zxx","progress : "+progress);
            model.setProgress(progress);
            LogUtils.d("time","5 : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
            model.setResult(AssociatedFileHelper.getNewInstance(mContext).isError(model.getBusId(),model.getMyBusType())?0:2);
            LogUtils.d("time","6 : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
            mDatas.remove(model);
            mDatas.add(model);
            LogUtils.d("zxx",model.toString());
        }
        LogUtils.d("time","end : "+ DateUtils.getFormatDataThree(System.currentTimeMillis()));
        mAdapter.updateData(mDatas);
        mAdapter.notifyDataSetChanged();
        isSucceed=!mDatas.isEmpty();
        return isSucceed;
    }

    /**
     * Starts a FilterLocalTask with the entry list kept by SharedHelper. When the merged list is
     * empty, it shows the error page, whose click handler calls this method again.
     */
    private void httpGetData() {
       new FilterLocalTask(SharedHelper.getFileUploadingExist(mContext), new OnPostTaskListener() {
           @Override
           public void onPost(boolean hasData) {
               if(!hasData){
                   showNetErrorPage(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           httpGetData();
                       }
                   });
               }
           }
       }).execute();
    }

    /**
     * Updates rows in place by business id. It never adds or removes rows; only the cancel action
     * reloads the list.
     */
    BroadcastReceiver mUploadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD.equals(intent.getAction())){
                int result=intent.getIntExtra("result",0);
                String uuid=intent.getStringExtra("uuid");
                String type=intent.getStringExtra("type");
                if(TextUtils.isEmpty(uuid))return;
                // Maps the service's result code to a row state. 1000 becomes 1, 999 becomes 0 or
                // 2 depending on the stored error check, and any other code, including a missing
                // extra (0), becomes 2.
                int uploadResult=2;
                if(1000==result){
                    uploadResult=1;
                }else if(999==result){
                    // The error check here uses the "type" extra from the broadcast, not the row's
                    // own business type.
                    uploadResult=AssociatedFileHelper.getNewInstance(mContext).isError(uuid,type)?0:2;
                }
                if(mDatas!=null){
                    for (FileUploadingModel m:mDatas) {
                        // Only the first row with this id is updated. If no row matches, the list
                        // is still refreshed but nothing changes.
                        if(uuid.equals(m.getBusId())){
                            m.setResult(uploadResult);
                            break;
                        }
                    }
                    mAdapter.updateData(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }else if(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_QUERY.equals(intent.getAction())){
               String type=intent.getStringExtra("type");
               String result=intent.getStringExtra("result");
                // Only the upload-uuid query type is handled. Its result string is split into ids,
                // and each id's progress is read from AssociatedFileHelper.
                if(FindConstant.ASSOCIATED_FILE_QUERY_UPLOAD_UUIDS.equals(type)){ //查询uuid上传状态列表
                    String[] uuidArray= StringUtils.getStringArray(result);
                    if(uuidArray!=null){
                        Map<String,String> progressMap=new HashMap<>();
                        for(int i=0,length=uuidArray.length;i<length;i++){
                            String progress=AssociatedFileHelper.getNewInstance(mContext).getUploadProgress(uuidArray[i]);
                            progressMap.put(uuidArray[i],progress);
                        }
                        // Every row whose id was returned is set back to result 2 with its new
                        // progress, even if it was marked as failed before.
                        if(mDatas!=null&&!progressMap.isEmpty()){
                            for (FileUploadingModel m:mDatas) {
                                if(progressMap.containsKey(m.getBusId())){
                                    m.setResult(2);
                                    m.setProgress(progressMap.get(m.getBusId()));
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else if(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_PROGRESS.equals(intent.getAction())){
                // The progress value comes straight from the broadcast, while the error state is
                // checked again with the row's own business type.
                String uuid=intent.getStringExtra("uuid");
                String result=intent.getStringExtra("result");
                if(TextUtils.isEmpty(uuid))return;
                if(mDatas!=null){
                    for (FileUploadingModel m:mDatas) {
                        if(uuid.equals(m.getBusId())){
                            m.setProgress(result);
                            m.setResult(AssociatedFileHelper.getNewInstance(mContext).isError(uuid,m.getMyBusType())?0:2);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }else if(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_CANCEL.equals(intent.getAction())){
                // A cancel reloads everything instead of removing one row, so the list follows the
                // stored entries and the database.
                mPullRefreshLayout.autoRefresh();
            }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                // Reads the saved upload flag again, so the banner also follows changes to the
                // switch when the network changes.
                checkNetView();
            }
        }
    };

    /**
     * Unregisters the receiver added in onCreate, so no broadcast reaches this activity after it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mUploadReceiver!=null)mContext.unregisterReceiver(mUploadReceiver);
    }

    private void doUpdateUploadSwitch() {
    }

    /**
     * Builds the merged list in the background and hands it to the activity on the main thread.
     * Its own mDatas hides the activity field of the same name until onPostExecute copies it
     * across.
     */
    class FilterLocalTask extends AsyncTask<Void,Void,Boolean>{
        private List<FileUploadingModel> mList;
        /**
         * Each task owns a new list, so the activity's list is never changed from the background
         * thread.
         */
        private List<FileUploadingModel> mDatas=new ArrayList<>();
        private OnPostTaskListener listener;
        public FilterLocalTask(List<FileUploadingModel> list, OnPostTaskListener listener){
            this.listener=listener;
            this.mList=list;
        }

        /**
         * Without a listener, onPostExecute skips the callback, so no error page is shown for an
         * empty result.
         */
        public FilterLocalTask(List<FileUploadingModel> list){
            this.mList=list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is hidden again in onPostExecute, which runs after doInBackground
            // ends.
            showLoadingDialog(mContext.getString(R.string.load_ing),true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSucceed=false;

            // The task's own mDatas is filled here in the background; the activity and the
            // adapter only get it in onPostExecute.
            if(mDatas==null) mDatas=new ArrayList<>();
            mDatas.clear();
            if(mList!=null)mDatas.addAll(mList);
            // Every database row becomes a list row. Its child type and title come from the first
            // entry with the same business type and id.
            List<AssociatedFileModel> localModelList = AssociatedFileDBHelper.getSyncAssociatedFileModelAll(mContext);
            LogUtils.d("zxx","local : start ----");
            for (AssociatedFileModel m : localModelList) {
                FileUploadingModel model = new FileUploadingModel(m);
                for (FileUploadingModel fum : mDatas) {
                    if (model.getBusType().equals(fum.getBusType())&&model.getBusId().equals(fum.getBusId())) {
                        model.setChildBusType(fum.getChildBusType());
                        model.setTitle(fum.getTitle());
                        // A few known titles get a fixed drawable URI as their avatar; rows with
                        // other titles keep the avatar the model was built with.
                        if("终端拜访".equals(fum.getTitle())){
                            model.setAvatarUrl("drawable://2130838643");
                        }else if("终端督查".equals(fum.getTitle())){
                            model.setAvatarUrl("drawable://2130838641");
                        }else if("总部督查".equals(fum.getTitle())){
                            model.setAvatarUrl("drawable://2130838636");
                        }else if("户外上报".equals(fum.getTitle())){
                            model.setAvatarUrl("drawable://2130838637");
                        }else if("终端巡查".equals(fum.getTitle())){
                            model.setAvatarUrl("drawable://2130838642");
                        }
                        break;
                    }
                }
                // Progress and error state always come from AssociatedFileHelper, so each row
                // shows its stored upload state.
                String progress=AssociatedFileHelper.getNewInstance(mContext).getUploadProgress(model.getBusId());
                LogUtils.d("zxx","progress : "+progress);
                model.setProgress(progress);
                model.setResult(AssociatedFileHelper.getNewInstance(mContext).isError(model.getBusId(),model.getMyBusType())?0:2);
                // Removing before adding depends on FileUploadingModel equality. If equals matches
                // the stored entry, that entry is replaced by the merged model at the end of the
                // list; if not, the merged model is simply appended after it.
                mDatas.remove(model);
                mDatas.add(model);
                LogUtils.d("zxx",model.toString());
            }
            // The result is true when the list has any rows, whether they came from the stored
            // entries or from the database.
            isSucceed=!mDatas.isEmpty();
            return isSucceed;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            hideLoadingDialog();
            // Only after this swap do the activity's click handlers and receiver see the new rows.
            // Any per-row changes made during the load were made to the old list.
            FileUploadingActivity.this.mDatas=mDatas;
            mAdapter.updateData(mDatas);
            mAdapter.notifyDataSetChanged();
            // Ends the pull-to-refresh animation that started this load.
            mPullRefreshLayout.refreshComplete();
            // Reports whether the list has rows; httpGetData uses this to show the error page.
            if(listener!=null){
                listener.onPost(aBoolean);
            }
        }
    }
}
