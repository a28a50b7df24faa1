/*
 * Shows a paged list of members, each with an avatar and a name, for the group in "groupReportId"
 * and the type in "type". A pull-to-refresh asks doHttpGetMemberData for the first 20 entries with
 * an empty offset. Stopping a scroll near the end asks for 10 more, using the last member's id as
 * the offset, while hasMore is true and isLoading is false. A loading footer is toggled through a
 * Handler with the FOOT_SHOW and FOOT_HIDE messages. Tapping a member opens
 * MemberSummaryListActivity for that member.
 */
package com.quadania.tw.activity.summary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class WorkSummaryNoReportInfoActivity extends BaseActionBarActivity {

    /**
     * Read from the "groupReportId" extra.
     */
    private String mGroupId;
    private String mType;
    private PullRefreshLayout mPullRefreshLayout;
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Created in initData before the adapter is set, so getCount and the scroll and click handlers
     * do not meet a null list.
     */
    private List<MemberInfoModel> mDataList;

    /**
     * Loading-more footer, inflated once in initView and then attached or detached by the Handler
     * messages below.
     */
    private View mFoot;
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;

    /**
     * Together these gate paging. A load-more request is made only while hasMore is true and
     * isLoading is false, which stops duplicate requests.
     */
    private boolean isLoading;
    private boolean hasMore;

    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_no_report_list);
        getSupportActionBar().setTitle(R.string.summary_group_no_report_list_title);
        initView();
        initData();
    }

    private void initView() {
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pullToRefreshView);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every onScroll and read once scrolling settles, so a load is triggered
            // only when the user stops near the bottom.
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    if (mLastItemVisible && hasMore && !isLoading) {
                        // The last loaded member's id is the offset for the next page; the list is
                        // non-empty here because mLastItemVisible needs totalItemCount > 0.
                        MemberInfoModel model = mDataList.get(mDataList.size() - 1);
                        doHttpGetMemberData(false, model.getId(), 10);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is within one of the end. For example, with
                // totalItemCount 20, firstVisibleItem 12 and visibleItemCount 7, 12 + 7 = 19 >=
                // 19, so it is true. totalItemCount includes the footer while it is attached.
                mLastItemVisible = (totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions past the data belong to the footer row, so taps on it are ignored.
                if (position >= mDataList.size()) {
                    return;
                }
                MemberInfoModel memberInfoModel = mDataList.get(position);
                Intent intent = new Intent(mContext, MemberSummaryListActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("memberId", memberInfoModel.getId());
                intent.putExtra("memberName", memberInfoModel.getName());
                mContext.startActivity(intent);
            }
        });

        mPullRefreshLayout.disableWhenHorizontalMove(true);
        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over from an empty offset and asks for 20 rows, twice the page
                // size used for loading more.
                doHttpGetMemberData(true, "", 20);
            }
        });

        mFoot = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, null);
        // Inflating with a null parent leaves no layout params, so a fixed 50dp height is set for
        // use as a list footer.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        mFoot.setLayoutParams(lp);

    }

    private void doHttpGetMemberData(boolean refresh, String offset, int limit) {
    }

    private void initData() {
        // A missing or still-loading avatar shows the default colleague icon, and the image view
        // is cleared first so a recycled row never shows another member's picture.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_colleague_icon)
                .showImageForEmptyUri(R.drawable.default_colleague_icon)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        mDataList = new ArrayList<>();
        mGroupId = getIntent().getStringExtra("groupReportId");
        mType = getIntent().getStringExtra("type");
        mAdapter = new MyAdapter();
        // footer is added before setAdapter and removed right after so it can be toggled later
        mListView.addFooterView(mFoot);
        // With a footer present at setAdapter time, ListView wraps the adapter in a
        // header/footer-aware wrapper, so the footer can be added and removed later.
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mFoot);
        mPullRefreshLayout.autoRefresh();
    }

    /**
     * A Handler created without a Looper uses the creating thread's Looper, so footer changes run
     * on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    // Removing first keeps repeated FOOT_SHOW messages from attaching the footer
                    // twice.
                    mListView.removeFooterView(mFoot);
                    mListView.addFooterView(mFoot);
                    break;
                case FOOT_HIDE:
                    mListView.removeFooterView(mFoot);
                    break;
            }
        }
    };

    /**
     * Member row data: avatar URL, id (also used as the paging offset) and display name.
     */
    class MemberInfoModel {

        private String avatar;
        private String id;
        private String name;

        public MemberInfoModel() {
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public MemberInfoModel getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder in the tag saves repeated
            // findViewById calls.
            if (view == null) {
                view = View.inflate(mContext, R.layout.list_item_member_img_name, null);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MemberInfoModel mim = mDataList.get(position);
            // Loads a thumbnail URL derived from the avatar, and the shared listener restyles the
            // bitmap once it arrives.
            ImageLoader.getInstance().displayImage(ImageUtils.thumUrl(mim.avatar), holder.img, mOptions, imageLoadListener);
            holder.name.setText(mim.name);
            return view;
        }

        class ViewHolder {

            ImageView img;
            TextView name;
        }

    }

    /**
     * Of the four callbacks, only completion has a body.
     */
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(bitmap));
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };
}
