/*
 * Shows a swipeable full-screen gallery of the images passed in the launching intent, and lets the
 * user pick some of them and hand the picks back. onCreate reads the extras into lists and flags,
 * builds a ViewPager whose adapter inflates one page per URL, then adds a custom top bar above it.
 * Each page can show a thumbnail while Fresco loads the full image, and a
 * FrescoImageLoadingListener hides the thumbnail and progress view once the image arrives. The
 * selected-URL list is shared by the top-bar check mark, the pick counter, the original-size label
 * and the results: back returns it with RESULT_OK, and the confirm button returns it with the
 * original-size flag. A long press or the menu key opens a list dialog to save or send the current
 * image, with the options chosen by the source flags.
 */
package com.quadania.tw.activity.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yixia.camera.util.DeviceUtils;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.task.TaskPickGroupActivity;
import com.quadania.tw.animator.AnimatorSetUtils;
import com.quadania.tw.imageLoader.ImagePipelineConfigFactory;
import com.quadania.tw.model.CardAttachment;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.SendToModel;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileSizeUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.ViewPagerFixed;
import com.quadania.zgas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

//大图列表Activity
public class BigImageListActivity extends BaseActionBarActivity implements View.OnClickListener{

    /**
     * Built from mContext in onCreate and used both for the custom top bar and for every pager
     * page, so it must exist before initView and initActionBar run.
     */
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    /**
     * Window size in pixels, read in initData; fullScreenChange uses the height to set the bottom
     * bar's translation range.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Counter of picked images, which initChooseNum shows or hides, and the send button's label,
     * which initView switches to the big-image send text when original viewing is on.
     */
    private TextView mTextPickNum; private TextView mTextSendTitle;
    private FrameLayout top_Layout;
    private ViewPagerFixed mViewPager;
    /**
     * Adapter created in initView; onDestroy detaches it from the pager and drops it together with
     * the pager itself.
     */
    private PagerAdapter mAdapter;
    /** 初始索引 */
    private int initIndex = 0;
    /** 所有的大图URL地址 */
    private final List<String> mUrlList = new ArrayList<String>();
    /** 所有的小图URL地址 */
    private final List<String> mSmallUrlList = new ArrayList<String>();
    /** 局域网的key和url */
    private HashMap<String, String> mLocalServerUrlMap = new HashMap<String, String>();
    /** 选中地址列表*/
    private final ArrayList<String> chooseUrlList = new ArrayList<String>();
    /**最大可选图片数量*/
    private int picMaxNum = 9;
    /** 所有的小图宽度 */
    private int smallWidth = -1;
    /** 所有的小图高度 */
    private int smallHeight = -1;
    /** 上个activity已选择图片数量*/
    private int currentPicNum;

    /**
     * Request code for starting the group picker; onActivityResult handles only this code.
     */
    private final static int REQ_UPLOAD_FILE = 10029;

    /**
     * 控件显示动画
     */
    private static final long duration = 300;
    /**判断是收藏页*/
    boolean isCollect = false;
    /**判断长按弹出框是否不显示*/
    private boolean isNoDialog=false;
    /**判断是聊天*/
    boolean isFromChat = false;
    /**判断是云盘详情*/
    boolean isFromFile = false;
    /**判断是预览*/
    boolean isPreview = false;
    private RelativeLayout actionbar_layout;//顶部Bar
    /**视图Tag键*/
    private final static int URL_PATH = R.id.url;
    /**
     * View tag keys under which viewPagerItem stores, on each PhotoDraweeView, its page URL
     * (URL_PATH), its thumbnail view (URL_TAG) and its progress view (VIEW_TAG), so the long-click
     * handler and FrescoImageLoadingListener can reach them from the image view alone.
     */
    private final static int URL_TAG = R.id.string_id;
    private final static int VIEW_TAG = R.id.view_id;
    private RelativeLayout bottom_layout;//底部Bar
    private ImageView img_choose_checkbox;//选择按钮
    private LinearLayout lin_choose_checkbox;//选择框
    private ImageView actionBar_back;//返回按钮
    private TextView actionBar_title;//actionBar标题
    /**
     * Pixel heights used to place and animate the custom top bar; both stay -1 until onCreate
     * fills them after initView and before initActionBar.
     */
    private int statusBarHeight=-1;
    private int actionBarHeight=-1;
    /**
     * Starts false, so the first photo tap from the picker slides the bars into view; each
     * fullScreenChange call flips it.
     */
    private boolean isNowFullScreen;

    private CheckBox img_look_checkbox;//查看原图按钮
    private LinearLayout choose_layout;//确定按钮
    private LinearLayout look_layout;//查看原图布局
    private TextView look_size;//查看原图文本
    /**
     * Set from the "original" extra; when true, initView shows the original-size row with its
     * checkbox and size label.
     */
    private boolean isOriginal;//是否支持查看原图
    /**
     * Caller name from the "fromTag" extra; only the picker activity's class name makes a photo
     * tap toggle the bars instead of closing the screen.
     */
    private String from_tag;
    /**
     * Fresco is initialized before any Drawee view is inflated. initData must run before initView,
     * which reads the URL list, initIndex and isOriginal; the bar heights are computed before
     * initActionBar, which uses them for the top bar's height and top margin and needs top_Layout
     * from initView. 48dp becomes 144px at density 3.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this, ImagePipelineConfigFactory.getOkHttpImagePipelineConfig(this));
        getSupportActionBar().hide();
        //布局延伸到整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_image_show);
        mInflater = LayoutInflater.from(mContext);
        initData();
        initView();
        statusBarHeight = getStatusBarHeight();
        actionBarHeight= PxUtils.dip2px(this,48);
        initActionBar();
    }

    /**
     * 获取系统状态栏的高度
     */
    private int getStatusBarHeight(){
        // Looks up the platform status_bar_height dimension by name; when the resource id is 0
        // (not found) the method returns 0 and the top bar sits at the very top.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId >0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Copies every intent extra into fields; each list is cleared before filling, and an absent or
     * empty list extra leaves it empty, which gives the adapter zero pages.
     */
    private void initData() {
        //得到屏幕宽高
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        mScreenHeight=outSize.y;
        mScreenWidth=outSize.x;

        Intent intent= getIntent();
        if (intent.hasExtra("iscollect")) {
            isCollect = intent.getBooleanExtra("iscollect", false);
        }
        if (intent.hasExtra("isFromChat")) {
            isFromChat = intent.getBooleanExtra("isFromChat", false);
        }if (intent.hasExtra("isFromFile")) {
            isFromFile = intent.getBooleanExtra("isFromFile", false);
        }if (intent.hasExtra("isPreview")) {
            isPreview = intent.getBooleanExtra("isPreview", false);
        }
        isOriginal=intent.getBooleanExtra("original",false);
        // The "urls" list is the pager's data source; every position-based method indexes into it.
        List<String> list=intent.getStringArrayListExtra("urls");
        mUrlList.clear();
        if(list!=null&&list.size()>0){
            mUrlList.addAll(list);
        }
        mSmallUrlList.clear();
        // Thumbnails are used only when this list has the same size as mUrlList (checked in
        // viewPagerItem), so the two lists must be index-aligned.
        List<String> smallList=intent.getStringArrayListExtra("bitmap_small_url");
        mSmallUrlList.clear();
        if(smallList!=null&&smallList.size()>0){
            mSmallUrlList.addAll(smallList);
        }
        List<String> chooseList=intent.getStringArrayListExtra("choose_url");
        chooseUrlList.clear();
        if(chooseList!=null&&chooseList.size()>0){
            chooseUrlList.addAll(chooseList);
        }
        // When both of these are positive, viewPagerItem forces the thumbnail view to this width
        // and height; the -1 default keeps the layout's size.
        smallWidth=intent.getIntExtra("bitmap_big_width",-1);
        smallHeight=intent.getIntExtra("bitmap_big_height",-1);
        picMaxNum=intent.getIntExtra("picMaxNum",9);
        initIndex=intent.getIntExtra("init",0);
        from_tag=intent.getStringExtra("fromTag");
        // Count of images picked before this screen opened; it is added to the selection both for
        // the counter and for the picMaxNum limit.
        currentPicNum=intent.getIntExtra("currentPicNum",0);
        // This map from local keys to server URLs is null when the extra is absent;
        // doImageLongClick checks for null before each lookup.
        mLocalServerUrlMap= (HashMap<String, String>) intent.getSerializableExtra("urlMap");
        if(intent.hasExtra("isNoDialog")){
            isNoDialog =intent.getBooleanExtra("isNoDialog", false);
        }else {
            isNoDialog=false;
        }
    }

    /**
     * Finds the bottom-bar views, hides both bars until the first photo tap, wires the
     * original-size checkbox and sets up the pager and its adapter.
     */
    private void initView() {
        mTextPickNum=(TextView)findViewById(R.id.text_pick_num);
        mTextSendTitle=(TextView)findViewById(R.id.text_send_title);
        top_Layout=(FrameLayout)findViewById(R.id.top_Layout);
        top_Layout.setOnClickListener(this);
        bottom_layout=(RelativeLayout)findViewById(R.id.bottom_layout);
        bottom_layout.setOnClickListener(this);
        top_Layout.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);
        choose_layout=(LinearLayout)findViewById(R.id.choose_layout);
        choose_layout.setOnClickListener(this);
        img_look_checkbox=(CheckBox)findViewById(R.id.img_look_checkbox);
        look_size=(TextView)findViewById(R.id.look_size);
        look_layout=(LinearLayout)findViewById(R.id.look_layout);
        look_layout.setOnClickListener(this);
        if(isOriginal){
            look_layout.setVisibility(View.VISIBLE);
            mTextSendTitle.setText(getString(R.string.send_big_image_menu));
        }
        // The listener is attached before setChecked so that a true "selectOri" extra runs
        // initLookSizeCheck at once; setChecked(false) on an unchecked box fires nothing and
        // leaves the layout's label.
        img_look_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                initLookSizeCheck(b);
            }
        });
        boolean selectOri=getIntent().getBooleanExtra("selectOri",false);
        img_look_checkbox.setChecked(selectOri);

        mViewPager=(ViewPagerFixed)findViewById(R.id.viewPager);
        Context mContext=this.mContext;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        //按内存等级设置预加载页数
        if (manager.getMemoryClass() > 64) {
            mViewPager.setOffscreenPageLimit(3);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The title takes a 1-based position, while the check mark takes the 0-based
                // index.
                initActionBarTitle(arg0+1);
                initImgChooseCheckBok(arg0);
            }
        });

        // Pages are identified by their root view: instantiateItem adds a freshly built view and
        // returns it, isViewFromObject compares identity, and destroyItem removes it, so nothing
        // is reused between pages.
        mAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0==arg1;
            }
            @Override
            public int getCount() {
                return mUrlList==null ? 0 : mUrlList.size();
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return ""+position;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewPagerItem(position);
                container.addView(view);
                return view;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // If a page-selected callback arrives here, the null checks in initActionBarTitle and
        // initImgChooseCheckBok skip it, since the top bar is built later by initActionBar, which
        // then applies initIndex itself.
        mViewPager.setCurrentItem(initIndex);
    }

    private void initLookSizeCheck(boolean isClick){
        if(isClick){
            long size=0;
            for (String str:chooseUrlList){
                size+=FileSizeUtils.getFileOrFilesSize(str.replace("file://",""),1);
            }
            String titleStr=size==0?mContext.getString(R.string.look_file_size):mContext.getString(R.string.look_file_size)+"("+FileSizeUtils.getFormatFileSize(size)+")";
            look_size.setText(titleStr);
            look_size.setTextColor(mContext.getResources().getColor(R.color.tw_white));
        }else{
            look_size.setText(R.string.look_file_size);
            look_size.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
        }
    }

    /**
     * Inflates the custom top bar, wires its buttons to onClick and adds it to top_Layout at
     * statusBarHeight, so the content under the translucent status bar isn't covered; then shows
     * the title, check mark and counter for initIndex.
     */
    private void initActionBar() {
        actionbar_layout= (RelativeLayout) mInflater.inflate(R.layout.action_bar_big_image_layout,null);
        img_choose_checkbox=(ImageView)actionbar_layout.findViewById(R.id.action_choose_checkbox);
        // The tag holds the check mark's current state as a Boolean; initImgChooseCheckBok casts
        // it, so it has to be set here before that method first runs.
        img_choose_checkbox.setTag(false);//false:未选中,true:选中
        lin_choose_checkbox=(LinearLayout)actionbar_layout.findViewById(R.id.lin_choose_checkbox);
        actionBar_back=(ImageView) actionbar_layout.findViewById(R.id.actionBar_back);
        actionBar_title=(TextView) actionbar_layout.findViewById(R.id.actionBar_title);

        actionBar_back.setOnClickListener(this);
        img_choose_checkbox.setOnClickListener(this);
        actionBar_title.setOnClickListener(this);
        lin_choose_checkbox.setOnClickListener(this);

        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,actionBarHeight);
        params.topMargin=statusBarHeight;
        top_Layout.addView(actionbar_layout,params);
        initActionBarTitle(initIndex+1);
        initImgChooseCheckBok(initIndex);
        initChooseNum();
    }

    /**
     * Shows "position/total" only when there is more than one URL and the position is within
     * range: position 3 of 5 shows "3/5". With a single URL the title is hidden.
     */
    private void initActionBarTitle(int choosePosition) {
        if(actionBar_title!=null){
            if(mUrlList!=null&&mUrlList.size()>1&&mUrlList.size()>=choosePosition){
                actionBar_title.setText(choosePosition+"/"+mUrlList.size());
            }else{
                actionBar_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the total of current picks plus earlier picks: 2 selected here and 3 from before show
     * "5". With nothing picked and currentPicNum 0 the counter is hidden.
     */
    private void initChooseNum() {
        if((chooseUrlList!=null&&chooseUrlList.size()>0)||currentPicNum>0){
            int sumPicNum=0;
            if(chooseUrlList!=null){
                sumPicNum=chooseUrlList.size()+currentPicNum;
            }else{
                sumPicNum=currentPicNum;
            }
            mTextPickNum.setVisibility(View.VISIBLE);
            mTextPickNum.setText(sumPicNum+"");
        }else{
            mTextPickNum.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the check mark with whether the page's URL is in chooseUrlList, playing the scale
     * animation only when the stored state changes, so swiping between two selected pages does not
     * replay it. Out-of-range positions leave it untouched.
     */
    private void initImgChooseCheckBok(int position) {
        if(img_choose_checkbox!=null){
            boolean isChoose=(boolean)img_choose_checkbox.getTag();
            if(mUrlList!=null&&mUrlList.size()>0&&mUrlList.size()-1>=position){
                String path=mUrlList.get(position);
                if(chooseUrlList.contains(path)){
                    if(!isChoose){
                        AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_select_img);
                    }
                    img_choose_checkbox.setTag(true);//true:选中
                }else{
                    if(isChoose){
                        AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_unselect_img);
                    }
                    img_choose_checkbox.setTag(false);//false:未选中
                }
            }
        }
    }

    /**
     * Resize ImageSize by DeviceSize
     */
    private ImageSize getGifSize(int imageWidth, int imageHeight){
        // 获取系统分辨率
        int deviceWidth = DeviceUtils.getScreenWidth(mContext);
        // Fits the image inside the screen while keeping its aspect ratio, scaling to full height
        // when the screen is relatively wider than the image and to full width otherwise; images
        // smaller than the screen are scaled up.
        int deviceHeight = DeviceUtils.getScreenHeight(mContext);
        //系统比例
        float deviceRatio = deviceWidth * 1.0f / deviceHeight * 1.0f;
        //图片比例
        float imageRatio = imageWidth * 1.0f / imageHeight * 1.0f;

        int resultWidth;
        int resultHeight;

        // Example with a 1080x1920 screen (ratio 0.5625): a 600x2000 image (ratio 0.3) takes this
        // branch, scale 0.96, giving 576x1920; an 800x600 image (ratio 1.33) takes the width
        // branch, scale 1.35, giving 1080x810.
        if (deviceRatio > imageRatio) {
            //按设备高度

            float scale = deviceHeight * 1.0f / imageHeight * 1.0f;

            resultHeight = (int) (imageHeight * scale);
            resultWidth = (int) (imageWidth * scale);
        } else {
            //按设备宽度
            float scale = deviceWidth * 1.0f / imageWidth * 1.0f;
            resultHeight = (int) (imageHeight * scale);
            resultWidth = (int) (imageWidth * scale);

        }

        return new ImageSize(resultWidth, resultHeight);
    }

    /**
     * 对URL追加屏幕宽度，高度
     * @param smallImageUrl 小图像的url地址
     */
    private String appendSize(String smallImageUrl){
        StringBuilder builder = new StringBuilder();

        builder.append(smallImageUrl).append("_").append(mScreenWidth).append("x").append(mScreenHeight).append("x1.png");

        return builder.toString();
    }
    /**
     * 加载初始界面图片
     * @param smallUrl 小图像地址
     */
    private void loadInit(String smallUrl, final ImageView smallImageView) {
        LogUtils.d("BigImage smallurl:"+smallUrl);
        // Thumbnails go through Universal Image Loader's singleton, apart from Fresco's full
        // image; an empty URL leaves the thumbnail blank.
        if (!TextUtils.isEmpty(smallUrl)) {
            ImageLoader.getInstance().displayImage(smallUrl, smallImageView);
        }
    }

    /**
     * Builds one page: inflates the layout, sizes the thumbnail, stores the helper views and URL
     * as tags, wires tap and long-press, starts the thumbnail load and then the Fresco load for
     * the full image.
     */
    private View viewPagerItem(int position) {
        View v = mInflater.inflate(R.layout.view_image_load, null);
        View progressBar = v.findViewById(R.id.layout_progress);
        PhotoDraweeView imageView = (PhotoDraweeView)v.findViewById(R.id.frescoImageView);
        ImageView smallImageView=(ImageView)v.findViewById(R.id.smallImageView);
        if(smallWidth>0&&smallHeight>0){
            smallImageView.getLayoutParams().width=smallWidth;
            smallImageView.getLayoutParams().height=smallHeight;
        }
        // These tags are read back by FrescoImageLoadingListener and the long-click handler, which
        // get only the image view.
        imageView.setTag(VIEW_TAG,progressBar);
        imageView.setTag(URL_TAG,smallImageView);
        imageView.setTag(URL_PATH,mUrlList.get(position));
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Opened from the picker, a tap makes both bars visible (initView left them GONE)
                // and then animates them in or out; from any other caller a tap closes the screen
                // with the zoom-out transition.
                if(!TextUtils.isEmpty(from_tag)&&from_tag.equals("com.quadania.tw.activity.common.PickImageGridActivity")){
                    if(top_Layout.getVisibility()==View.GONE||bottom_layout.getVisibility()==View.GONE){
                        top_Layout.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                    }
                    fullScreenChange(duration);
                }else{
                    finish();
                    overridePendingTransition(0, R.anim.zoom_out);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                String u = (String) v.getTag(URL_PATH);
                doImageLongClick(u);
                return true;
            }
        });

        //Deal smallThumb
        if (mSmallUrlList!=null&&mSmallUrlList.size()>0&&mSmallUrlList.size()==mUrlList.size()) {
            // Index-aligned thumbnail for this page; the size check above ensures position is
            // valid in both lists.
            String url = mSmallUrlList.get(position);
            loadInit(url,smallImageView);
        }

        final String url = StringUtils.checkNull(mUrlList.get(position));
        if (URLUtil.isNetworkUrl(url.toString())) {
            // 当图片地址为"http" 或者"https"时的处理
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new FrescoImageLoadingListener(imageView))
                    .setUri(Uri.parse(url))// 网路图片
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(draweeController);
        } else if (url.startsWith("assets://")
                || url.startsWith("res://")) {
            // 当图片地址为"assets" 或者"res"时的处理
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new FrescoImageLoadingListener(imageView))
                    .setUri(Uri.parse(url))
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(draweeController);
        } else{
            // others
            String path = url.toString();
            String pathName;
            if (path.startsWith(ImageDownloader.Scheme.FILE.wrap(""))) {
                pathName = path.replace(ImageDownloader.Scheme.FILE.wrap(""),"");
            } else {
                pathName = path;
            }

            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new FrescoImageLoadingListener(imageView))
                    .setUri(Uri.parse(ImageDownloader.Scheme.FILE.wrap(pathName)))
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(draweeController);
        }
        return v;
    }


    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String arg0, View view) {
            final View progressBar=(View)view.getTag(VIEW_TAG);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String arg0, View view, FailReason arg2) {
            if(view!=null){
                final View progressBar=(View)view.getTag(VIEW_TAG);
                progressBar.setVisibility(View.GONE);
                View errorLayout=(View)view.getTag(URL_TAG);
                errorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
            }
        }
        @Override
        public void onLoadingComplete(String arg0, View view, Bitmap arg2) {
            final View progressBar=(View)view.getTag(VIEW_TAG);
            progressBar.setVisibility(View.GONE);
            final View errorLayout=(View)view.getTag(URL_TAG);
            errorLayout.setVisibility(View.GONE);
        }
        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }
    };

    /**
     * The menu key opens the same options dialog as a long press, for the page now shown. The back
     * key goes to onClickBack, and returning true consumes it, so the selection is returned with
     * RESULT_OK instead of the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_MENU == keyCode){
            String u = mUrlList.get(mViewPager.getCurrentItem());
            doImageLongClick(u);
            return true;
        }
        else if(KeyEvent.KEYCODE_BACK ==keyCode){
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the save/send dialog unless isNoDialog is set. The options depend on netUrl, while
     * saving and sending act on the original url.
     */
    private void doImageLongClick(final String url) {
        if(!this.isNoDialog) {
            String tempUrl = url;
            // A non-network URL is swapped for its server URL when mLocalServerUrlMap has a
            // non-empty entry; otherwise the URL is kept as is.
            if (!URLUtil.isNetworkUrl(url) && mLocalServerUrlMap != null) {
                final String u = mLocalServerUrlMap.get(url);
                if (!TextUtils.isEmpty(u)) {
                    tempUrl = u;
                }
            }

            final String netUrl = tempUrl;
            final int[] resStrIds;
            // The flags are checked in this order: collect offers save and send, file detail
            // offers only send, preview offers only save, and every other case offers save and
            // send.
            if (isCollect) {
                resStrIds = new int[]{R.string.save_to_pic, R.string.send_to};
            } else if (isFromChat) {
                if (URLUtil.isNetworkUrl(netUrl)) {
                    resStrIds = new int[]{R.string.save_to_pic, R.string.send_to};
                } else {
                    resStrIds = new int[]{R.string.save_to_pic, R.string.send_to};
                }
            } else if (isFromFile) {
                resStrIds = new int[]{R.string.send_to};
            } else if(isPreview) {
                resStrIds = new int[]{R.string.save_to_pic};
            }else {
                if (URLUtil.isNetworkUrl(netUrl)) {
                    resStrIds = new int[]{R.string.save_to_pic, R.string.send_to};
                } else {
                    resStrIds = new int[]{R.string.save_to_pic, R.string.send_to};
                }
            }
            String[] listItems=StringUtils.getResourceStrings(this,resStrIds);

            DialogUtils.createListDialog(mContext, -1, getResources().getString(R.string.do_it),
                    listItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // which indexes resStrIds directly because listItems was built from
                            // the same array in the same order.
                            if (resStrIds[which] == R.string.save_to_pic) {
                                // Saving prefers Fresco's cached file for this URL and falls back
                                // to the URL itself when it names an existing file; with neither,
                                // a resource-lost toast is shown.
                                File imageFile = ImageUtils.getFrescoCaCheFile(url, mContext);
                                if (imageFile == null && FileUtils.isFileExit(url)) {
                                    imageFile = new File(url);
                                }

                                if (imageFile != null) {
                                    String path = imageFile.getPath();
                                    FileUtils.saveBitmap(BigImageListActivity.this, ImageDownloader.Scheme.ofUri(path) == ImageDownloader.Scheme.UNKNOWN ? "file://" + path : path);
                                } else {
                                    Toast.makeText(mContext, BigImageListActivity.this.getResources().getString(R.string.resource_lost), Toast.LENGTH_SHORT).show();
                                }
                            } else if (resStrIds[which] == R.string.send_to) {
                                if (isFromFile) {
                                    ArrayList<MyFileModel> modelList = new ArrayList<MyFileModel>();
                                    modelList.add((MyFileModel) getIntent().getParcelableExtra("myFileModel"));
                                    ArrayList<SendToModel> sendToModels = SendToModel.generateSendToModelFromMyFileModel(modelList);

                                    Intent intent = new Intent(mContext, SendToActivity.class);
                                    intent.putParcelableArrayListExtra("modelList", sendToModels);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, SendToActivity.class);
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                                    mContext.startActivity(intent);
                                }
                            } else if (resStrIds[which] == R.string.collect) {
                                String u = netUrl;

                                if (mLocalServerUrlMap != null) {
                                    final String mu = mLocalServerUrlMap.get(netUrl);
                                    if (!TextUtils.isEmpty(mu)) {
                                        u = mu;
                                    }
                                }

                                toAddCollectPic(u);
                            } else if (resStrIds[which] == R.string.chat_msg_option_menu_groupfile) {

                                Intent it = new Intent(BigImageListActivity.this, TaskPickGroupActivity.class);
                                startActivityForResult(it, REQ_UPLOAD_FILE);
                            }
                        }
                    }).show();
        }
    }

    private void toAddCollectPic(final String imageUrl){
    }

    /**
     * When the flag is true, sets FLAG_FULLSCREEN and slides the bars away, fading 1.0 to 0.5;
     * otherwise clears the flag and slides them back. With status bar 72px, bar 144px and screen
     * height 1920, the top bar moves 72 to -144 and the bottom bar 1776 to 1920 on hide, and the
     * reverse on show.
     */
    private void fullScreenChange(long duration){
        if(isNowFullScreen){
            isNowFullScreen=false;
            WindowManager.LayoutParams atts = getWindow().getAttributes();
            atts.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(atts);
            animtorSet(actionbar_layout,statusBarHeight,-actionBarHeight,1.0F,0.5f,duration);
            animtorSet(bottom_layout,mScreenHeight-actionBarHeight,mScreenHeight,1.0F,0.5f,duration);
        }else{
            isNowFullScreen=true;
            WindowManager.LayoutParams atts = getWindow().getAttributes();
            atts.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(atts);
            animtorSet(actionbar_layout,-actionBarHeight,statusBarHeight,0.5F,1.0F,duration);
            animtorSet(bottom_layout,mScreenHeight,mScreenHeight-actionBarHeight,0.5F,1.0F,duration);
        }
    }

    /**
     * Runs the vertical move and the fade on the same view together, both with the same duration.
     */
    private void animtorSet(View view,float startY,float endY,float startAlpha,float endAlpha,long duration){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationYAnimator = AnimatorSetUtils.getTranslationYAnimator(view, startY, endY, duration);
        ObjectAnimator alphaAnimator = AnimatorSetUtils.getAlphaAnimator(view, startAlpha, endAlpha, duration);
        animatorSet.play(translationYAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    /**
     * Adds the zoom-out exit transition after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * Clicks that Utils.isFastDoubleClick2 flags are dropped before dispatch. The title closes
     * without setting a result, while the back button returns the selection.
     */
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick2()){
            return;
        }
        switch (view.getId()){
            case  R.id.actionBar_back:
                onClickBack();
                break;
            case  R.id.actionBar_title:
                finish();
                break;
            case  R.id.action_choose_checkbox:
            case  R.id.lin_choose_checkbox:
                // After a toggle, the counter is refreshed so it matches chooseUrlList.
                int position= mViewPager.getCurrentItem();
                onClickImgChooseCheckBok(position);
                initChooseNum();
                break;
            case R.id.look_layout:
                img_look_checkbox.setChecked(img_look_checkbox.isChecked()?false:true);
                break;
            case R.id.choose_layout:
                // Confirm does nothing with no picks; otherwise it returns the picks and the
                // original-size flag under result code 61441 and closes.
                if(chooseUrlList.size()>=1){
                    Intent intent_send=new Intent();
                    intent_send.putStringArrayListExtra("selectList",chooseUrlList);
                    intent_send.putExtra("selectOri",img_look_checkbox.isChecked());
                    setResult(61441,intent_send);
                    finish();
                }
                break;
        }
    }

    /**
     * Toggles the current page's URL in chooseUrlList. Removing is always allowed; adding is
     * refused with a toast once picks plus currentPicNum reach picMaxNum: with limit 9, 4 earlier
     * and 5 here, 9 >= 9 blocks the sixth pick.
     */
    private void onClickImgChooseCheckBok(int position) {
        if(mUrlList!=null&&mUrlList.size()>0&&mUrlList.size()-1>=position){
            String path=mUrlList.get(position);
            if(chooseUrlList.contains(path)){
                AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_unselect_img);
                img_choose_checkbox.setTag(false);//false:未选中
                chooseUrlList.remove(path);
            }else{
                if((chooseUrlList.size()+currentPicNum) >=picMaxNum){
                    Toast.makeText(mContext, getResources().getString(R.string.most_select_start)+picMaxNum+getResources().getString(R.string.most_select_end), Toast.LENGTH_SHORT).show();
                    return;
                }
                AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_select_img);
                img_choose_checkbox.setTag(true);//true:选中
                chooseUrlList.add(path);
            }
            // The total size shown next to the original-size checkbox depends on the selection, so
            // it is recomputed after each change.
            initLookSizeCheck(img_look_checkbox.isChecked());
        }
    }

    /**
     * Returns the current selection, possibly empty, with RESULT_OK so the caller can keep picks
     * made here.
     */
    private void onClickBack() {
        Intent intent_back=new Intent();
        intent_back.putStringArrayListExtra("selectList",chooseUrlList);
        setResult(RESULT_OK,intent_back);
        finish();
    }

    /**
     * Detaches the adapter and the pages and drops both references after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.setAdapter(null);
        mAdapter=null;
        mViewPager.removeAllViews();
        mViewPager=null;
    }

    /**
     * For a successful group pick, joins the picked group ids and passes them, with the chat
     * attachment or the file model from the intent, to the matching add method; an empty id list
     * or a missing model skips the call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_UPLOAD_FILE:{
                if (resultCode == RESULT_OK) {

                    ArrayList<GroupModel> mPickedList = data.getParcelableArrayListExtra("pick");
                    String groupIds = "";
                    if (mPickedList != null && mPickedList.size() > 0) {
                        for (GroupModel item : mPickedList) {
                            // Each id is followed by a comma, so ids 7 and 12 give "7,12," with a
                            // trailing comma.
                            groupIds += item.getId() + ",";
                        }
                    }
                    if(isFromChat){
                        CardAttachment attachment = getIntent().getParcelableExtra("cardAttachment");
                        if(!TextUtils.isEmpty(groupIds) && attachment != null){
                            addGroupFileByChat(mUserId,groupIds, attachment.getAttachUrl(), attachment.getName());
                        }
                    }else if(isFromFile) {
                        MyFileModel myFileModel = getIntent().getParcelableExtra("myFileModel");
                        if(!TextUtils.isEmpty(groupIds) && myFileModel != null){
                            addGroupFileByLocal(myFileModel, groupIds);
                        }
                    }
                }
                break;
            }
        }
    }

    private void addGroupFileByChat(String userId, String groupIds, String file_id, String fileName) {
    }

    private void addGroupFileByLocal(MyFileModel model, String mGroupId) {
    }

/**
 * Inner listener for one page's Fresco load; it reaches that page's progress and thumbnail views
 * through the tags set in viewPagerItem and uses the outer getGifSize and finish.
 */
class FrescoImageLoadingListener implements ControllerListener<ImageInfo> {

    PhotoDraweeView imageView;

    public FrescoImageLoadingListener(PhotoDraweeView imageView){
        this.imageView = imageView;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        //用来显示进度
        final View progressBar=(View)imageView.getTag(VIEW_TAG);
        // Submission of the request shows the page's progress view.
        progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

        // Sizes the zoomable view to the screen-fitted dimensions from getGifSize, then hides the
        // progress view and the thumbnail now that the full image is shown.
        ImageSize imageSize = getGifSize(imageInfo.getWidth(),imageInfo.getHeight());
        imageView.update(imageSize.getWidth(), imageSize.getHeight());

        final View progressBar=(View)imageView.getTag(VIEW_TAG);
        progressBar.setVisibility(View.GONE);
        final View errorLayout=(View)imageView.getTag(URL_TAG);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    /**
     * On failure the progress view is hidden and the thumbnail stays visible; tapping it closes
     * the screen.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        final View progressBar=(View)imageView.getTag(VIEW_TAG);
        progressBar.setVisibility(View.GONE);
        View errorLayout=(View)imageView.getTag(URL_TAG);
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onRelease(String id) {

    }
}
}
