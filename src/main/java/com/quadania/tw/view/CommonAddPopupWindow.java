/*
 * Shows a popup of ten add-content actions laid out as grids inside a ViewPager, with a row of dot
 * indicators kept in step with the current page. Each tapped item is routed by its drawable
 * resource id in onItemClick. A tap either starts a picker Activity on the host Activity with its
 * own request code, forwards the tap to the caller's listener, or shows a limit toast, and the
 * popup then closes. mPicData is the caller's current image list; the picture and camera actions
 * count it to enforce a nine-image limit, and updateData swaps it between showings.
 */
package com.quadania.tw.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.tw.activity.CreateOutLinkActivity;
import com.quadania.tw.activity.account.FileSelectActivity;
import com.quadania.tw.activity.common.VideoCaptureActivity;
import com.quadania.tw.activity.map.MapSelectActivity;
import com.quadania.tw.activity.photo.TakePhotoOnlyActivity;
import com.quadania.tw.activity.richtext.RichEditRelevanceActivity;
import com.quadania.tw.activity.square.AchieveSelectActivity;
import com.quadania.tw.activity.task.TaskSearchActivity;
import com.quadania.tw.adapter.CommonAddGridAdapter;
import com.quadania.tw.adapter.CommonAddPopupViewPagerAdapter;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item-click listener for the pager adapter's grids, so every grid tap lands in
 * onItemClick.
 */
public class CommonAddPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Activity mContext;
    private View mMenuView;
    private TextView btn_cancel;
    private AdapterView.OnItemClickListener mItemClickListener;
    private GridView mGridView;
    /**
     * Parallel arrays: titles[i] labels the item whose icon and dispatch key is resourceIds[i].
     * Both hold ten entries and are handed to the pager adapter together, so an entry added to one
     * must be added to the other at the same index.
     */
    public static String[] titles = {"图片", "拍照", "小视频", "任务", "文件", "文档", "外链", "录音", "记事", "位置"};
    public static int[] resourceIds = {R.drawable.add_pic_selector, R.drawable.add_camera_selector, R.drawable.add_video_selector,
            R.drawable.add_task_selector, R.drawable.add_file_selector, R.drawable.add_article_selector, R.drawable.add_link_selector,
            R.drawable.add_mic_selector, R.drawable.add_diary_selector, R.drawable.add_location_selector};
    private ViewPager viewPager;
    private LinearLayout mLinViewpagerSelect;
    private CommonAddPopupViewPagerAdapter mAdapter;
    private List<ImageView> imageList;
    private ArrayList<String> mPicData = new ArrayList<String>();

    public CommonAddPopupWindow(Activity context, AdapterView.OnItemClickListener itemClickListener, ArrayList<String> mPicData) {
        super(context);
        this.mContext = context;
        // Only the reference is kept, not a copy, so later edits the caller makes to that same
        // list are seen by the limit checks.
        this.mPicData = mPicData;
        this.mItemClickListener = itemClickListener;
        mMenuView = LayoutInflater.from(mContext).inflate(R.layout.common_add_popup_window_layout, null);
        viewPager = (ViewPager) mMenuView.findViewById(R.id.view_pager);
        mLinViewpagerSelect = (LinearLayout) mMenuView.findViewById(R.id.lin_viewpager_select);
        mAdapter = new CommonAddPopupViewPagerAdapter(context, titles, resourceIds);
        mAdapter.setOnItemClickListener(this);
        viewPager.setAdapter(mAdapter);
        // pageChangeListener is a field initializer, and field initializers run before this
        // constructor body, so it is already non-null here.
        viewPager.setOnPageChangeListener(pageChangeListener);

        // The indicators must be built after the adapter exists, since their count comes from
        // mAdapter.getCount(). They must also be built before setViewPagerSelect, which reads
        // imageList, and the first page starts highlighted.
        initViewPagerSelect();
        setViewPagerSelect(0);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.umeng_socialize_popup_dialog_anim);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x60000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Lifting a finger above the top edge of grid_layout dismisses the popup, so tapping the
        // area above the grid closes it. For example, with the grid's top at 300 px, lifting at y
        // 120 dismisses and lifting at y 450 does not.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.grid_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes ACTION_DOWN too, which keeps the rest of the gesture
                // coming to this listener so ACTION_UP is delivered.
                return true;
            }
        });

    }

    public void updateData(ArrayList<String> picData) {
        // Only the reference is swapped; the next picture or camera tap counts the new list.
        mPicData = picData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid item's ViewHolder tag carries a drawable id as text, and parsing it back to an
        // int lets the switch match it against the resourceIds entries. A non-numeric tag would
        // throw NumberFormatException here.
        int type = Integer.parseInt(((CommonAddGridAdapter.ViewHolder) view.getTag()).getTag().toString());
        // Each Activity case uses its own request code between 1024 and 1033, so the host
        // Activity's onActivityResult can tell which action returned; the codes must stay
        // distinct.
        switch (type) {
            case R.drawable.add_pic_selector:
                showPicDialog();
                break;
            case R.drawable.add_camera_selector:
                showCamareDailog();
                break;
            case R.drawable.add_task_selector:
                Intent taskIntent = new Intent(mContext, TaskSearchActivity.class);
                taskIntent.putExtra("type", 17);
                mContext.startActivityForResult(taskIntent, 1027);
                break;
            case R.drawable.add_video_selector:
                Intent videoIntent = new Intent(mContext, VideoCaptureActivity.class);
                mContext.startActivityForResult(videoIntent, 1032);
                break;
            case R.drawable.add_file_selector:
                Intent fileIntent = new Intent(mContext, FileSelectActivity.class);
                fileIntent.putExtra("action", "selectFilesNoPic");
                mContext.startActivityForResult(fileIntent, 1029);
                break;
            case R.drawable.add_article_selector:
                Intent intent = new Intent(mContext, RichEditRelevanceActivity.class);
                mContext.startActivityForResult(intent, 1026);
                break;
            case R.drawable.add_diary_selector:
                Intent diaryIntent = new Intent(mContext, AchieveSelectActivity.class);
                mContext.startActivityForResult(diaryIntent, 1028);
                break;
            case R.drawable.add_location_selector:
                Intent locationIntent = new Intent(mContext, MapSelectActivity.class);
                mContext.startActivityForResult(locationIntent, 1030);
                break;
            case R.drawable.add_link_selector:
                Intent in = new Intent(mContext, CreateOutLinkActivity.class);
                mContext.startActivityForResult(in, 1033);
                break;
            // Recording starts no Activity here; the tap is handed to the caller's listener with
            // the original grid arguments.
            case R.drawable.add_mic_selector:
                mItemClickListener.onItemClick(parent, view, position, id);
                break;
            default:
                break;
        }
        // Runs after every branch, including the limit-toast paths and unmatched ids, so the popup
        // never stays open after a tap.
        dismiss();
    }

    private void showPicDialog() {
        // The placeholder entries "minus" and "plus" are not images, so each one present takes one
        // off the count; contains checks once, so a duplicate placeholder is subtracted only once.
        // Example: four paths plus "plus" give size 5, factSize 4, and 9 - 4 = 5 is passed on as
        // the remaining room. Nine real paths give factSize 9 and the toast instead.
        int factSize = mPicData.size();
        if (mPicData.contains("minus")) {
            factSize = factSize - 1;
        }
        if (mPicData.contains("plus")) {
            factSize = factSize - 1;
        }
        if (factSize >= 9) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.choose_nine_image), Toast.LENGTH_SHORT).show();
        } else {
            Intent intents = ConstantParams.getChooseImageIntent(mContext, 0, null, 9 - factSize);
            mContext.startActivityForResult(intents, 1025);
        }
    }

    private void showCamareDailog() {
        // Same count as showPicDialog. The camera screen is given no remaining-room number, only
        // the check that at least one slot is free.
        int factSize = mPicData.size();
        if (mPicData.contains("minus")) {
            factSize = factSize - 1;
        }
        if (mPicData.contains("plus")) {
            factSize = factSize - 1;
        }
        if (factSize >= 9) {
            Toast.makeText(
                    mContext, mContext.getResources().getString(R.string.choose_nine_image),
                    Toast.LENGTH_SHORT).show();
        } else {//takePhoto
            Intent intent = new Intent(mContext, TakePhotoOnlyActivity.class);
            mContext.startActivityForResult(intent, 1024);
        }
    }

    private void initViewPagerSelect() {
        // Clearing first keeps the dots from piling up if this runs again.
        mLinViewpagerSelect.removeAllViews();
        imageList = new ArrayList<ImageView>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.viewpager_select_normal);
            // Sizes and margins are raw pixels, not dp, so each dot is 20 px square with 10 px on
            // either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            imageList.add(imageView);
            mLinViewpagerSelect.addView(imageView);
        }
    }

    private void setViewPagerSelect(int position) {
        // Every dot is reset before the one at position is marked, so exactly one is highlighted
        // when position is in range and none otherwise.
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).setBackgroundResource(R.drawable.viewpager_select_normal);
            if (position == i) {
                imageList.get(i).setBackgroundResource(R.drawable.viewpager_select_press);
            }
        }
    }

    /**
     * Only onPageSelected does work, so the highlighted dot changes once a page becomes selected
     * rather than while it is being dragged.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setViewPagerSelect(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
