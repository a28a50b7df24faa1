/*
 * Shows the profile of the member held in mLoginModel: avatar, name, alias, a gender icon and a
 * vertical list of rows in mMenuRoot. initView binds the views, installs the edit action and calls
 * initData, which clears the list and rebuilds the fixed rows from mLoginModel. A receiver
 * registered in onCreate and unregistered in onDestroy repeats that rebuild whenever the mine
 * broadcast arrives. doConfig appends configured rows: getLabels, getAlbum, getAchieve or getBravo
 * parse each row's JSON content into a flow layout or a grid adapter. Each row's button is tagged
 * with its kind so onBtnClickListener can open the matching screen, passing along coverUrl, which
 * getAlbum captures while parsing.
 */
package com.quadania.tw.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.bravo.BravoActivity;
import com.quadania.tw.activity.common.AchieveActivity;
import com.quadania.tw.activity.common.MemberHomePageActivity;
import com.quadania.tw.adapter.MemberAlbumListAdapter;
import com.quadania.tw.adapter.NoteCountsAdapter;
import com.quadania.tw.adapter.TwoWayAdapter;
import com.quadania.tw.model.MemberConfigModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.tw.view.FlowLayout;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineDetailActivity extends BaseActionBarActivity implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvName, tvAlias;

    /**
     * Holds the flow layout of the most recently built label row; setMenuItemFlowLayout reassigns
     * it for each LABEL row.
     */
    private FlowLayout mLabelLayout;

    /**
     * Label names parsed by getLabels and read right after by setMenuItemFlowLayout; stays null
     * until a non-empty label array has been parsed.
     */
    private List<String> mlabelsData;
    private LinearLayout mMenuRoot;

    /**
     * Filled by getAlbum from the album JSON, so it only has a value after an ALBUM row has been
     * built; onBtnClickListener forwards it to the album screen.
     */
    private String coverUrl;

    /**
     * config.getUrl
     * 0:标签   LABEL     [{"name":""}]
     * 1:相册   ALBUM     {"coverUrl":"","mediaUrls":[]}
     * 2:成就   ACCOMPLISHMENT [{"companyUuid":"","companyLogo":"","count":2}]
     * 3:勋章   MEDAL    [{"companyUuid":"","companyLogo":"","count":2}]
     */

    View.OnClickListener onBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the config kind string that setDataConfig stored on the row button, so
            // the branches below map one-to-one onto the kinds it handles; LABEL rows match no
            // branch and open nothing.
            String url = (String) v.getTag();

            if (url.equals("ALBUM")) {
                Intent intent = new Intent(mContext, MemberHomePageActivity.class);
                intent.putExtra("model", mLoginModel);
                intent.putExtra("coverUrl", coverUrl);
                startActivity(intent);
            } else if (url.equals("ACCOMPLISHMENT")) {
                Intent intent = new Intent(mContext, AchieveActivity.class);
                intent.putExtra("model", mLoginModel);
                startActivity(intent);
            } else if (url.equals("MEDAL")) {
                Intent intent = new Intent(mContext, BravoActivity.class);
                intent.putExtra("isFromUserDetail", true);
                //兼容多公司
                String sameIds = mLoginModel.getSameCompanyIds();
                // A multi-company member gets the first id of the comma list, e.g. "12,34" sends
                // "12". A one-character value such as "7" falls through to getCompanyId instead.
                if (sameIds != null && sameIds.length() > 1) {
                    String[] ids = sameIds.split(",");
                    // split drops trailing empty strings, so a value made only of commas, e.g.
                    // ",,", yields zero ids and the toast is shown rather than starting the
                    // screen.
                    if (ids.length > 0) {
                        intent.putExtra("companyId", ids[0]);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext,
                                getResources().getString(
                                        R.string.bravo_bind_company_first), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mLoginModel.getCompanyId() != null) {
                        intent.putExtra("companyId", mLoginModel.getCompanyId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext,
                                getResources().getString(
                                        R.string.bravo_bind_company_first), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        // Only completion is handled: the loaded bitmap is replaced on the target view by the
        // drawable ImageUtils.getTWSmallDrawable builds from it; start, failure and cancel leave
        // the view as it was.
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_detail);
        setTitle(R.string.member_detail);
        initView();

        // Registered here and released in onDestroy, so the receiver lives exactly as long as this
        // activity instance.
        registerReceiver(mMineReceiver, new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE));
    }

    private void initView() {

        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAlias = (TextView) findViewById(R.id.tvAlias);
        mMenuRoot = (LinearLayout) findViewById(R.id.menu_root);
        // Only the avatar routes to this activity's own onClick; config rows use
        // onBtnClickListener and the action bar view has its own listener.
        ivHead.setOnClickListener(this);

        initActionBar();

        // Builds the fixed rows once on creation; the receiver later calls the same method to
        // rebuild them.
        initData(true);
    }

    private void getMenuConfig() {
    }

    private void addMenuDivider() {
        View divider = new View(mContext);
        divider.setBackgroundResource(R.color.tw_view_line_color);
        //要用LinearLayout的params
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // 17dp is converted to pixels for the current screen, e.g. 34px at a density factor of 2.
        lp.leftMargin = PxUtils.dip2px(mContext, 17);
        lp.rightMargin = PxUtils.dip2px(mContext, 17);
        mMenuRoot.addView(divider, lp);
    }

    /**
     * 菜单内容
     *
     * @param configList
     */
    protected void doConfig(List<MemberConfigModel> configList) {
        // Rows with an empty kind string are skipped entirely, so they get neither a divider nor
        // an item.
        for (MemberConfigModel model : configList) {
            if (!TextUtils.isEmpty(model.getUrl())) {
                View item = View.inflate(mContext, R.layout.view_config_member_detail_menu, null);
                setDataConfig(item, model);
                // The divider is added before its item, so every configured row is separated from
                // whatever row precedes it, including the last fixed row from initData.
                addMenuDivider();
                mMenuRoot.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * 加载菜单
     *
     * @param item  itemview
     * @param model 不同类型的数据
     */
    private void setDataConfig(View item, MemberConfigModel model) {
        View btn = item.findViewById(R.id.btn_item);
        // The kind string is stored on the button so the shared onBtnClickListener can tell which
        // screen to open without keeping a reference to the model.
        btn.setTag(model.getUrl());
        if ("LABEL".equals(model.getUrl())) {
            // 标签
            getLabels(model);
            // Relies on getLabels having just updated mlabelsData; if the content was empty or
            // unparsable the list from an earlier label row, or null, is used.
            setMenuItemFlowLayout(item, model.getName(), mlabelsData);
        } else if ("ALBUM".equals(model.getUrl())) {
            // 相册
            BaseAdapter adapter = getAlbum(model);
            // The album grid uses four columns, the medal and accomplishment grids three; the
            // adapter passed in may be null when the content yields no entries.
            setMenuItemGrid(item, model.getName(), adapter, 4);
        } else if ("MEDAL".equals(model.getUrl())) {
            BaseAdapter adapter = getBravo(model);
            setMenuItemGrid(item, model.getName(), adapter, 3);
        } else if ("ACCOMPLISHMENT".equals(model.getUrl())) {
            BaseAdapter adapter = getAchieve(model);
            setMenuItemGrid(item, model.getName(), adapter, 3);
        }
        btn.setOnClickListener(onBtnClickListener);
    }

    /**
     * The shared menu row layout carries a text view, a grid and a flow layout; each setter makes
     * only its own child visible, so one inflated layout serves every row type.
     */
    private void setMenuItemText(View view, String title, String text) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView textView = (TextView) view.findViewById(R.id.textView);

        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        titleView.setText(title);
    }

    private void setMenuItemGrid(View view, String title, BaseAdapter adapter, int colnum) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridView);

        gridView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        // setTWFocusable(false) is called before the adapter is attached; it belongs to
        // ExpandableHeightGridView.
        gridView.setTWFocusable(false);
        gridView.setNumColumns(colnum);
        gridView.setAdapter(adapter);
    }

    private void setMenuItemFlowLayout(View view, String title, List<String> datas) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        mLabelLayout = (FlowLayout) view.findViewById(R.id.flowLayout);

        mLabelLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);

        // A null list leaves the flow layout visible but empty, with only the title set.
        if (datas != null) {
            for (String label : datas) {
                //加载item
                View itemView = View.inflate(mContext, R.layout.list_item_text, null);

                TextView tv = (TextView) itemView.findViewById(R.id.text);
                tv.setText(label);
                mLabelLayout.addView(itemView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * The right-hand view is hidden with INVISIBLE rather than GONE, so it keeps its space and
     * text rows line up with configured rows.
     */
    private void addLocalMenu(String title, String content, boolean rightVisiable, boolean canCopy) {
        View signItem = View.inflate(mContext, R.layout.view_config_member_detail_menu, null);
        setMenuItemText(signItem, title, content);
        View right = signItem.findViewById(R.id.right);
        right.setVisibility(rightVisiable ? View.VISIBLE : View.INVISIBLE);
        mMenuRoot.addView(signItem, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the email row passes true, making its value selectable so it can be copied.
        if (canCopy) {
            TextView textView = (TextView) signItem.findViewById(R.id.textView);
            textView.setTextIsSelectable(canCopy);
        }
    }

    private BaseAdapter getAlbum(MemberConfigModel model) {
        BaseAdapter adapter = null;

        JSONObject json = null;
        try {
            // A parse failure is only printed; json stays null, coverUrl keeps its previous value
            // and a null adapter is returned.
            json = new JSONObject(model.getContent());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (json != null) {
            coverUrl = json.optString("coverUrl");
            JSONArray array = json.optJSONArray("mediaUrls");
            // An absent or empty mediaUrls array gives a null adapter, so the grid shows nothing
            // while coverUrl may still be set.
            if (array != null && array.length() > 0) {
                List<String> picUrls = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    picUrls.add(url);
                }

                adapter = new MemberAlbumListAdapter(mContext, picUrls);
            }
        }

        return adapter;
    }

    private BaseAdapter getAchieve(MemberConfigModel model) {
        BaseAdapter adapter = null;
        if (model.getContent() != null) {

            JSONArray array = null;
            try {
                array = new JSONArray(model.getContent().toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (array != null && array.length() > 0) {

                List<Integer> counts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    String url = o.optString("companyLogo");
                    int cnt = o.optInt("count");
                    // An entry counts when it has a logo, or when it has no logo but companyUuid
                    // is "-1" with a count of zero or more. For example, logo "a" with count 2,
                    // uuid "-1" with count 0, and uuid "x" with count 5 and no logo give [2, 0].
                    if (!TextUtils.isEmpty(url)) {
                        counts.add(cnt);
                    } else {
                        if ("-1".equals(o.optString("companyUuid")) && cnt >= 0) {
                            counts.add(cnt);
                        }
                    }
                }

                // Only the counts reach the adapter; the logo URLs are used as a filter but never
                // stored.
                adapter = new NoteCountsAdapter(mContext, counts);
            }
        }

        return adapter;
    }

    private BaseAdapter getBravo(MemberConfigModel model) {
        BaseAdapter adapter = null;
        if (model.getContent() != null) {

            JSONArray array = null;
            try {
                array = new JSONArray(model.getContent().toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (array != null && array.length() > 0) {

                List<String> icons = new ArrayList<>();
                List<Integer> counts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    String url = o.optString("companyLogo");
                    int cnt = o.optInt("count");
                    // Same filter as getAchieve, except a logo-less "-1" entry needs a count above
                    // zero. Such an entry gets the icon name "ic_bravo" in place of a URL, so
                    // icons and counts always grow together and stay index-aligned for
                    // TwoWayAdapter.
                    if (!TextUtils.isEmpty(url)) {
                        icons.add(url);
                        counts.add(cnt);
                    } else {
                        if ("-1".equals(o.optString("companyUuid")) && cnt > 0) {
                            icons.add("ic_bravo");//放勋章才走此条
                            counts.add(cnt);
                        }
                    }
                }

                adapter = new TwoWayAdapter(mContext, icons, counts);
            }
        }

        return adapter;
    }

    private void getLabels(MemberConfigModel model) {
        if (model.getContent() != null) {

            JSONArray array = null;
            try {
                array = new JSONArray(model.getContent().toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            // mlabelsData is replaced only when the array has entries, and names that are empty
            // are dropped: [{"name":"A"},{"name":""}] gives ["A"].
            if (array != null && array.length() > 0) {
                mlabelsData = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    String name = o.optString("name");
                    if (!TextUtils.isEmpty(name)) {
                        mlabelsData.add(name);
                    }
                }
            }
        }
    }

    private void initData(boolean reflushAlbum) {
        // Clearing first keeps a rebuild from the broadcast from stacking duplicate rows under the
        // old ones.
        mMenuRoot.removeAllViews();
        if (mLoginModel != null) {
            String title = mContext.getString(R.string.mine_detail_department);
            String content = mLoginModel.getDepartment();
            addLocalMenu(title, content, false, false);

            addMenuDivider();
            String j_title = mContext.getString(R.string.mine_detail_jobTitle);
            String j_content = mLoginModel.getJobTitle();
            addLocalMenu(j_title, j_content, false, false);
            String e_times = mLoginModel.getEntryTime();
            // The entry-time row and its divider appear only when a value exists, so no empty row
            // or double divider is left behind.
            if(!TextUtils.isEmpty(e_times)){
                addMenuDivider();
                String e_title = mContext.getString(R.string.entry_time);
                String e_content = mLoginModel.getEntryTime();
                addLocalMenu(e_title, e_content, false, false);
            }

            addMenuDivider();
            String title_email = mContext.getString(R.string.member_email);
            String content_email = mLoginModel.getEmail();
            // Email is the only fixed row added with copying enabled.
            addLocalMenu(title_email, content_email, false, true);

            addMenuDivider();
            String title_sign = mContext.getString(R.string.person_sign);
            // An empty signature shows the default placeholder text instead of a blank row.
            String content_sign = TextUtils.isEmpty(mLoginModel.getSign()) ?
                    mContext.getString(R.string.member_no_sign_default) :
                    mLoginModel.getSign();
            addLocalMenu(title_sign, content_sign, false, false);

            getMenuConfig();

            tvName.setText(mLoginModel.getName());

            String url = mLoginModel.getThumbAvatar();

            // With no thumbnail URL the image view is not touched, so after a rebuild it keeps
            // whatever image it already had.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, ivHead, imageLoadListener);
            }
            String alias = mLoginModel.getLastName();
            String textAlias = mContext.getString(R.string.mine_detail_alias) + " : " + mLoginModel.getLastName();
            if (TextUtils.isEmpty(alias)) {
                // INVISIBLE keeps the alias line's space, so the header layout does not shift when
                // the member has no alias.
                tvAlias.setVisibility(View.INVISIBLE);
            } else {
                tvAlias.setVisibility(View.VISIBLE);
                tvAlias.setText(textAlias);
            }

            int gender = mLoginModel.getGender();
            //0代表女
            if (gender == 0) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_female), null);
            } else if (gender == 1) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_male), null);
            } else {
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
    }

    private void initActionBar() {
        View actionBarView = View.inflate(mContext, R.layout.view_actionbar_textview, null);
        TextView tvEdit = (TextView) actionBarView.findViewById(R.id.text);
        tvEdit.setText(R.string.oper_edit);
        // Wraps its width, fills the bar's height and sits vertically centred at the right edge of
        // the action bar.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarView, lp);
        actionBarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the edit screen; this page only refreshes when the mine broadcast reaches
                // mMineReceiver, which calls initData again.
                startActivity(new Intent(mContext, MineDetailEditActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Utils.isFastDoubleClick filters out quick repeated taps, so a double tap does not start
        // the image screen twice.
        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivHead:
                    // Passes both the original and the thumbnail avatar URLs together with the
                    // tapped view's current size in pixels to ConstantParams.getBigImageIntent.
                    Intent intent = ConstantParams.getBigImageIntent(mContext, mLoginModel.getOriAvatar(), mLoginModel.getThumbAvatar(), v.getWidth(), v.getHeight());
                    startActivity(intent);
                    // A zoom-in enter animation with no exit animation replaces the default
                    // transition.
                    overridePendingTransition(R.anim.zoom_in, 0);
                    break;
            }
        }
    }

    BroadcastReceiver mMineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("this is mineReceiver");
            // Rebuilds the fixed rows and header from mLoginModel; configured rows added by
            // doConfig are cleared as part of that rebuild.
            initData(false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with registerReceiver in onCreate; without this the receiver would stay
        // registered after the activity is destroyed.
        unregisterReceiver(mMineReceiver);
    }
}
