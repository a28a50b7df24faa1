/*
 * Lets the user tick companies in a list and hands the chosen names and ids back to the calling
 * screen. The caller passes the previous choice as comma-joined "names" and "ids" extras, and
 * these seed the adapter. Each row tap flips that row's checkbox and adds or removes the company's
 * name and uuid in two parallel lists. The done menu item joins both lists back into
 * comma-separated strings. If no id is selected it shows a reminder and stays open; otherwise it
 * sets RESULT_OK with the two strings and finishes.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.PicCompanyListAdapter;
import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择帖子所属的企业（广场）
 * 
 */
public class PicCompanyActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Stays the empty string unless the launching intent carries a "visibleType" extra.
     */
    private String visibleType = "";

    private PicCompanyListAdapter mAdapter;
    /**
     * companyNames and companyIds are kept in step: every tap adds or removes a name and its uuid
     * together, so the two joined result strings list the companies in the same order.
     */
    private List<String> companyNames;
    private List<String> companyIds;
    private List<CompanyInfoModel> showPicCompanyModels;
    /**
     * Comma-joined values from the caller; the done action overwrites both with the new joined
     * selection before returning them.
     */
    private String ids;
    private String names;
    private ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_company);

        mList = (ListView) findViewById(android.R.id.list);

        getSupportActionBar().setTitle(getString(R.string.select_company));

        Intent intent = getIntent();
        names = intent.getStringExtra("names");
        ids = intent.getStringExtra("ids");
        if (intent.hasExtra("visibleType")) {
            visibleType = intent.getStringExtra("visibleType");
        }

        // The adapter is built with the caller's comma-joined ids string from the previous
        // selection.
        mAdapter = new PicCompanyListAdapter(PicCompanyActivity.this, ids);
        mList.setAdapter(mAdapter);

        companyNames = new ArrayList<String>();
        companyIds = new ArrayList<String>();
        showPicCompanyModels = new ArrayList<CompanyInfoModel>();

        initAction();

        getCompanyInfo();
    }

    private void initAction() {
        mList.setOnItemClickListener(this);
    }

    private void getCompanyInfo() {
    }

    @SuppressWarnings("unused")
    private void initView() {
        // Splitting "A,B" gives ["A","B"], appended in that order; the adapter's rows are then
        // replaced by showPicCompanyModels and redrawn.
        String[] comNames = names.split(",");
        String[] comIds = ids.split(",");
        if (comNames != null && comNames.length > 0) {
            for (int i = 0; i < comNames.length; i++) {
                companyNames.add(comNames[i]);
            }
        }
        if (comIds != null && comIds.length > 0) {
            for (int i = 0; i < comIds.length; i++) {
                companyIds.add(comIds[i]);
            }
        }

        if (mAdapter != null && showPicCompanyModels != null) {
            mAdapter.removeAllItems();
            mAdapter.addItems(showPicCompanyModels);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handleComplete = false;
        switch (item.getItemId()) {
        case R.id.action_done:
            // Both strings are rebuilt from scratch, so the result reflects only what is in the
            // lists now.
            names = "";
            ids = "";
            if ((companyNames != null && companyNames.size() > 0) || (companyIds != null && companyIds.size() > 0)) {
                for (String s : companyNames) {
                    names += s + ",";
                }
                for (String s : companyIds) {
                    ids += s + ",";
                }
                // Drops the trailing separator, then one leading separator left by an empty first
                // entry: ["", "A"] joins to ",A,", becomes ",A", then "A".
                if (names.endsWith(",")) {
                    names = names.substring(0, names.length() - 1);
                    if (names.startsWith(",")) {
                        names = names.substring(1, names.length());
                    }
                }

                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                    if (ids.startsWith(",")) {
                        ids = ids.substring(1, ids.length());
                    }
                }
            }

            // With no id selected the screen stays open and shows a toast; only a non-empty ids
            // string is returned as RESULT_OK.
            if (ids == null || "".equals(ids)) {
                Toast.makeText(this, getString(R.string.select_company_note), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("names", names);
                intent.putExtra("ids", ids);
                setResult(RESULT_OK, intent);
                finish();
            }

            break;

        default:
            handleComplete = super.onOptionsItemSelected(item);
            break;
        }
        // For the done item handleComplete is never set, so the method returns false; other items
        // return what the base class decides.
        return handleComplete;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's own checkbox holds the tick state, and the selection lists are updated to
        // match the new state.
        CompanyInfoModel detailModle = (CompanyInfoModel) parent.getAdapter().getItem(position);
        CheckBox cbBox = (CheckBox) view.findViewById(R.id.check);
        if (cbBox.isChecked()) {
            cbBox.setChecked(false);
            // List.remove(Object) deletes only the first equal entry, so one tap removes one copy
            // of the name and one copy of the uuid.
            companyNames.remove(detailModle.getCompanyName());
            companyIds.remove(detailModle.getCompanyUuid());
        } else {
            cbBox.setChecked(true);
            companyNames.add(detailModle.getCompanyName());
            companyIds.add(detailModle.getCompanyUuid());
        }
    }
}
