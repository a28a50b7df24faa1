/*
 * Shows a pull-to-refresh list of TerminalInfoModel entries with a name filter, and opens a detail
 * screen for a tapped row. The data lives in mTerminalInfoModels, which initData binds to the
 * adapter. Typing swaps the adapter to a filtered copy, and a broadcast of type 103 patches one
 * entry in place. initView must run before initData, because initData uses mListView and schedules
 * the first refresh through mRefreshLayout. A RESULT_OK return from terminal creation triggers
 * another refresh.
 */
package com.quadania.tw.attendance.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.ConstantAttendance;
import com.quadania.tw.model.attendance.TerminalInfoModel;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的终端列表
 */
public class MyTerminalActivity extends BaseActionBarActivity {

    /**
     * The full list, bound to the adapter by default; the receiver edits its items in place and
     * the search filter reads from it.
     */
    private List<TerminalInfoModel> mTerminalInfoModels;
    private ListView mListView;
    private EditText search_edit;
    private MyTerminalAdapter mAdapter;
    /**
     * Reused holder for search matches, cleared and refilled on each filter pass and then handed
     * to the adapter, so the adapter shows this same list object.
     */
    private List<TerminalInfoModel> mSearchModels;
    public final int CREATE_REQUEST = 0x1001;
    private View emptyView;

    private PullRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_terminal, true);
        setTitle(R.string.my_terminal);
        initView();
        initData();
        // Registered only for the terminal-update action; onDestroy unregisters it.
        registerReceiver(updateContactReceiver, new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_TERMINAL_UPDATE));
    }

    /**
     * 初始化View
     */
    private void initView() {
        mSearchModels = new ArrayList<>();
        emptyView = findViewById(R.id.empty_hint);
        mRefreshLayout = (PullRefreshLayout) findViewById(R.id.terminal_refresh_layout);
        search_edit = (EditText) findViewById(R.id.search_edit);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter rather than mTerminalInfoModels, so a tap on a filtered
                // row resolves to the filtered item, not to the item at that position in the full
                // list.
                TerminalInfoModel model = (TerminalInfoModel) parent.getAdapter().getItem(position);
                if (model != null) {
                    Intent intent = new Intent(MyTerminalActivity.this, MyTerminalDetailActivity.class);
                    intent.putExtra("id", model.getUuid());
                    startActivity(intent);
                }

            }
        });
        mRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top, using the library's
                // default check against mListView.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull refreshes pass false for the dialog; the retry on the network error page
                // passes true.
                doGetMyTerminalInfo(false);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter reruns after each edit, using the whole current text rather than the
                // changed range.
                updateData();
            }
        });

    }

    /**
     * Only type 103 is handled. The parcelable under "model" is matched to list entries by uuid,
     * and the listed fields are copied onto the existing object, so every holder of that object
     * sees the change. Any other type, or a missing model, is ignored.
     */
    BroadcastReceiver updateContactReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null!=intent) {
                int flag = intent.getIntExtra("type", 0);
                switch (flag){
                    case 103:
                        TerminalInfoModel terminalInfoModel1 = intent.getParcelableExtra("model");
                        if(null!=terminalInfoModel1){
                            for(TerminalInfoModel terminalInfoModel2:mTerminalInfoModels){
                                if(terminalInfoModel2.getUuid().equals(terminalInfoModel1.getUuid())){
                                    terminalInfoModel2.setName(terminalInfoModel1.getName());
                                    terminalInfoModel2.setGrade(terminalInfoModel1.getGrade());
                                    terminalInfoModel2.setState(terminalInfoModel1.getState());
                                    terminalInfoModel2.setAddress(terminalInfoModel1.getAddress());
                                    terminalInfoModel2.setAddressTitle(terminalInfoModel1.getAddressTitle());
                                    terminalInfoModel2.setPointX(terminalInfoModel1.getPointX());
                                    terminalInfoModel2.setPointY(terminalInfoModel1.getPointY());
                                    terminalInfoModel2.setExpressAddress(terminalInfoModel1.getExpressAddress());
                                    terminalInfoModel2.setContactsList(terminalInfoModel1.getContactsList());

                                    terminalInfoModel2.setLongSales(terminalInfoModel1.getLongSales());
                                    terminalInfoModel2.setPromoteFlag(terminalInfoModel1.getPromoteFlag());
                                    terminalInfoModel2.setIsCompensation(terminalInfoModel1.getIsCompensation());
                                    terminalInfoModel2.setSampleFlag(terminalInfoModel1.getSampleFlag());
                                    // This rebinds the full list, so after an update the
                                    // unfiltered list is shown even if search text is present.
                                    mAdapter.updateData(mTerminalInfoModels);
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * 初始化
     */
    private void initData() {
        mTerminalInfoModels = new ArrayList<>();
        mAdapter = new MyTerminalAdapter(mContext, mTerminalInfoModels, false);
        mListView.setAdapter(mAdapter);
        autoRefresh();
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The Handler is created on the calling thread, so mRefreshLayout.autoRefresh runs there
        // 300 ms later; initData and onActivityResult both use this path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add action is inflated only when ConstantAttendance.SALES_TYPE equals 1001.
        if (ConstantAttendance.SALES_TYPE == 1001) {
            getMenuInflater().inflate(R.menu.add_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add starts creation for a result and returns false; every other item goes to the base
        // class.
        boolean flag;
        switch (item.getItemId()) {
            case R.id.action_add:
                Intent intent = new Intent(this, CreateTerminalActivity.class);
                startActivityForResult(intent, CREATE_REQUEST);
                flag = false;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    private void doGetMyTerminalInfo(final boolean isShowDialog) {
    }

    private void showNoNetErrorView() {
        // The error page appears only when no terminals are loaded yet; with data on screen, the
        // list is left as it is.
        if (mTerminalInfoModels == null || mTerminalInfoModels.isEmpty()) {
            showNetErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doGetMyTerminalInfo(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled creation does not refresh.
        if (resultCode == -1) {
            // 创建新终端回来
            if (requestCode == CREATE_REQUEST) {
                autoRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=updateContactReceiver){
            unregisterReceiver(updateContactReceiver);
        }
    }

    private void updateData() {
        // Nothing changes while the full list is empty. Matching is a case-sensitive substring
        // test on the name: with "North Shop" and "South Depot", the text "Shop" keeps only the
        // first, and "shop" keeps neither. Clearing the text rebinds the full list.
        if (mTerminalInfoModels != null && !mTerminalInfoModels.isEmpty()) {
            String result = search_edit.getText().toString();
            if (!TextUtils.isEmpty(result)) {
                mSearchModels.clear();
                for (TerminalInfoModel item : mTerminalInfoModels) {
                    if (item.getName().contains(result)) {
                        mSearchModels.add(item);
                    }
                }
                mAdapter.updateData(mSearchModels);
            } else {
                mAdapter.updateData(mTerminalInfoModels);
            }
        }
    }

    /**
     * Removes each state-3 terminal from the given list in place. Each pass scans the whole list,
     * keeps the last state-3 item it finds and removes it, then repeats until a pass finds none;
     * two such items take three passes.
     */
    private void initShowTerminal(List<TerminalInfoModel> list) {
        boolean isNeedInit = true;
        while (isNeedInit) {
            TerminalInfoModel model = null;
            for (TerminalInfoModel item : list) {
                if (item.getState() == 3) {
                    model = item;
                }
            }
            if (model != null) {
                list.remove(model);
            } else {
                isNeedInit = false;
            }
        }
    }
}
