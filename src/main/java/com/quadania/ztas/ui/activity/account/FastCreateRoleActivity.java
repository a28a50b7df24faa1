/*
 * Runs a three-page role-creation wizard (country, sex, name) in a ViewPager with a row of dot
 * indicators, for the zone passed in the intent. The page fragments call last() and done() to move
 * between pages, and done() on the final page builds the create-character request. The server
 * reply arrives over EventBus. A ret of 0 opens RoleCreatedActivity, broadcasts
 * CreateRoleDoneEvent and closes the screen. A ret of 1 loads recommended-name data in the
 * background and shows a dialog with two names built around the chosen one.
 */
package com.quadania.ztas.ui.activity.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.request.account.MobileAppCreateCharReq;
import com.braredex.chat.socket.data.response.account.MobileAppCreateCharRsp;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.ztas.R;
import com.quadania.ztas.data.event.CreateRoleDoneEvent;
import com.quadania.ztas.data.model.zs.RecommandNameModel;
import com.quadania.ztas.ui.adapter.common.MyFragmentPagerAdapter;
import com.quadania.ztas.ui.fragment.account.CreateRoleCountryFragment;
import com.quadania.ztas.ui.fragment.account.CreateRoleFragment;
import com.quadania.ztas.ui.fragment.account.CreateRoleNameFragment;
import com.quadania.ztas.ui.fragment.account.CreateRoleSexFragment;
import com.quadania.ztas.ui.fragment.account.NameRepeatFragment;
import com.quadania.ztas.util.common.XlsUtil;
import com.quadania.ztas.util.ui.InputMethodUtil;
import com.quadania.ztas.util.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastCreateRoleActivity extends BaseActivity implements NameRepeatFragment.IRecommandNameListener {
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Bind(R.id.ll_group_indicator)
    LinearLayout mGroupIndicator;

    private CreateRoleSexFragment mSexFragment;
    private CreateRoleNameFragment mNameFragment;
    private CreateRoleCountryFragment mCountryFragment;

    private int mZoneId;
    private String mZoneName;

    /**
     * Number of wizard pages, set by initViewPager and used by initIndicator to size the indicator
     * array, so the pager must be set up first.
     */
    private int mCount;
    /**
     * Index of the page whose indicator is lit; onPageSelected unlights this one before lighting
     * the new one.
     */
    private int mCurrentIndex = 0;
    private ImageView[] mIndicators;

    /**
     * Recommended-name entries grouped by integer key and filled by ExcelDataLoader. While it is
     * null, refreshRecommandList returns two null slots.
     */
    private SparseArray<ArrayList<RecommandNameModel>> mRecommandArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_create_role);
        ButterKnife.bind(this);
        // initData must run before initView, because loadPageViews passes mZoneId to the country
        // fragment.
        initData(getIntent());
        initView();

        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private void initData(Intent intent) {
        // Becomes -1 when the caller passes no zone id.
        mZoneId = intent.getIntExtra("zoneid", -1);
        mZoneName = intent.getStringExtra("zonename");
    }

    private void initView() {
        initViewPager();
        initIndicator();
    }

    private void initViewPager() {
        List<CreateRoleFragment> list = loadPageViews();

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list, null);
        mViewPager.setAdapter(adapter);

        // On each page change, the soft keyboard is hidden and the lit indicator moves to the new
        // position.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                InputMethodUtil.hideInputMethod(mContext);
                mIndicators[mCurrentIndex].setSelected(false);
                mCurrentIndex = position;
                mIndicators[mCurrentIndex].setSelected(true);
            }
        });

        mCount = list.size();
    }

    /**
     * List order fixes the page positions: 0 is country, 1 is sex and 2 is name. done() relies on
     * 2 being the last page.
     */
    private List<CreateRoleFragment> loadPageViews() {
        List<CreateRoleFragment> list = new ArrayList<>();

        mCountryFragment = CreateRoleCountryFragment.Companion.newInstance(mZoneId);
        mCountryFragment.setCreateRoleListener(this);
        list.add(mCountryFragment);

        mSexFragment = new CreateRoleSexFragment();
        mSexFragment.setCreateRoleListener(this);
        list.add(mSexFragment);

        mNameFragment = new CreateRoleNameFragment();
        mNameFragment.setCreateRoleListener(this);
        list.add(mNameFragment);

        return list;
    }

    private void createRole() {
        try {
            // A country id of -1 means none is picked yet, so a toast is shown and no request is
            // sent.
            int countryId = mCountryFragment.getCountryId();

            if (countryId == -1) {
                ToastUtil.show("您还没有选择国家");
                return;
            }

            int sex = mSexFragment.getSex();
            String name = mNameFragment.getName();

            MobileAppCreateCharReq req = new MobileAppCreateCharReq();
            req.sex = sex;
            req.countryid = countryId;
            req.zoneid = mZoneId;
            // The name goes out as GBK-encoded bytes. Any exception in this method is only logged,
            // and then no request is sent.
            req.name = name.getBytes("gbk");

            GameManager.getInst().requestCreateChar(req);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Inflates one indicator per page into the emptied container and lights the first one. This
     * needs mCount > 0, which the three fixed pages give.
     */
    private void initIndicator() {
        mGroupIndicator.removeAllViews();
        mIndicators = new ImageView[mCount];

        for (int i = 0; i < mCount; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_pager_indicator, null);
            mIndicators[i] = (ImageView) view.findViewById(R.id.image_indicator);

            mGroupIndicator.addView(view);
        }
        mIndicators[0].setSelected(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobileAppCreateCharRsp rsp) {
        // Only ret 0 and ret 1 are handled here; any other value leaves the screen unchanged.
        if (rsp.ret == 0) {
            Intent intent = new Intent(mContext, RoleCreatedActivity.class);
            intent.putExtra("country", MessageCenterBrige.getCountryName(rsp.countryid));
            intent.putExtra("name", rsp.getShowName());
            intent.putExtra("charid", rsp.charid);
            intent.putExtra("zone", mZoneId);
            intent.putExtra("sex", rsp.sex);
            startActivity(intent);

            // Lets other subscribers close too; SelectAccountCharbaseActivity finishes when it
            // receives this event.
            EventBus.getDefault().post(new CreateRoleDoneEvent());

            finish();
        } else if (rsp.ret == 1) {
            new ExcelDataLoader().execute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        // Ignores info for accounts other than the selected one, and ignores pushed updates;
        // otherwise this screen closes.
        if (AccountManager.getInst().getSelectUserAccId(mContext) != event.userInfo.accid || event.isPush) {
            return;
        }

        finish();
    }

    @Override
    public void onNameRecommand(String ori, String recommand) {
        if (TextUtils.equals(mNameFragment.getName(), ori)) {
            mNameFragment.setName(recommand);
        }
    }

    /**
     * Picks two different keys at random, then draws from each key's list a random entry whose sex
     * code suits the current choice. Code 3 suits any choice, 2 suits sex 0 and 1 suits sex 1.
     * Each result is before + ori + after; for example, before "Sir " and after "" with ori "Tom"
     * give "Sir Tom". A slot stays null when its list is null or empty.
     */
    @Override
    public String[] refreshRecommandList(String ori) {
        String[] result = new String[2];
        if (null != mRecommandArray) {
            int sex = mSexFragment.getSex();

            int len = mRecommandArray.size();
            Random r = new Random(System.currentTimeMillis());
            int firstKeyIndex = r.nextInt(len);
            int secondKeyIndex;
            // Draws again until the second index differs from the first, so the two suggestions
            // come from different groups.
            do {
                secondKeyIndex = r.nextInt(len);
            } while (firstKeyIndex == secondKeyIndex);

            int key1 = mRecommandArray.keyAt(firstKeyIndex);
            int key2 = mRecommandArray.keyAt(secondKeyIndex);

            List<RecommandNameModel> l = mRecommandArray.get(key1);

            if (null != l && l.size() > 0) {
                int index = r.nextInt(l.size());
                // Keeps drawing random indices until the entry's sex code suits the chosen sex.
                while (true) {
                    int s = l.get(index).sex;
                    if (s == 3 || (s == 2 && sex == 0) || (s == 1 && sex == 1)) {
                        break;
                    }
                    index = r.nextInt(l.size());
                }

                result[0] = l.get(index).before + ori + l.get(index).after;
            }

            l = mRecommandArray.get(key2);

            if (null != l && l.size() > 0) {
                int index = r.nextInt(l.size());
                while (true) {
                    int s = l.get(index).sex;
                    if (s == 3 || (s == 2 && sex == 0) || (s == 1 && sex == 1)) {
                        break;
                    }
                    index = r.nextInt(l.size());
                }

                result[1] = l.get(index).before + ori + l.get(index).after;
            }
        }

        return result;
    }

    /**
     * Moves back one page; nothing happens on the first page.
     */
    public void last() {
        int position = mViewPager.getCurrentItem();

        if (position > 0) {
            mViewPager.setCurrentItem(position - 1);
        }
    }

    /**
     * Advances one page, or submits the role when the name page (index 2) is showing.
     */
    public void done() {
        int position = mViewPager.getCurrentItem();

        if (position != 2) {
            mViewPager.setCurrentItem(position + 1);
        } else {
            // request create role
            createRole();
        }
    }

    /**
     * Loads recommended-name data off the main thread while a non-cancelable progress dialog is
     * up, then shows NameRepeatFragment with the current name and two suggestions.
     */
    private class ExcelDataLoader extends AsyncTask<Void, Void, SparseArray<ArrayList<RecommandNameModel>>> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            try {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        @Override
        protected SparseArray<ArrayList<RecommandNameModel>> doInBackground(Void... voids) {
            // load xls
            mRecommandArray = XlsUtil.getRecommandNameData();
            // The data is also kept in the field, so later calls to refreshRecommandList reuse it.
            return mRecommandArray;
        }

        @Override
        protected void onPostExecute(SparseArray<ArrayList<RecommandNameModel>> recommandNameModels) {
            try {
                NameRepeatFragment f = new NameRepeatFragment();
                f.setListener(FastCreateRoleActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("name", mNameFragment.getName());

                // Suggestions are built from the name as it stands when the data finishes loading.
                bundle.putStringArray("recommand_list", refreshRecommandList(mNameFragment.getName()));
                f.setArguments(bundle);
                f.show(getFragmentManager(), "name-repeat");
            } catch (Exception e) {
                LogUtil.exception(e);
            } finally {
                // The dialog is dismissed whether or not the fragment could be shown.
                try {
                    if (null != mProgressDialog) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        }
    }
}
