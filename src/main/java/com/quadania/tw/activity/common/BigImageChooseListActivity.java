/*
 * Shows a swipeable gallery of full-size pictures whose URLs or local paths come in the launching
 * Intent, and lets the user delete pictures, toggle a selection capped by a maximum count, and use
 * a long-press menu to save, share or collect. initData fills mUrlList, mSmallUrlList and
 * chooseUrlList before initView builds the pager, so the adapter and checkbox start from filled
 * lists. For each page the adapter calls viewPagerItem, which shows a thumbnail first and then
 * loads the big image through ImageLoader with one of two listeners. Each page image carries its
 * progress view, thumbnail and URL as view tags, which the listeners read back. On leaving, the
 * edited list and the selection go back to the caller through setResult.
 */
package com.quadania.tw.activity.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.widget.gestureimage.GestureImageView;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.animator.AnimatorSetUtils;
import com.quadania.tw.utils.BitmapSize;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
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

public class BigImageChooseListActivity extends BaseActionBarActivity implements View.OnClickListener
{

	/**
	 * Same key as R.id.url: viewPagerItem stores the page URL under it and the long-click listener
	 * reads it back from the clicked view.
	 */
	private static final int URL_PATH = R.id.url;
	/**
	 * VIEW_TAG holds the page's progress view; URL_TAG holds the page's thumbnail ImageView, not a
	 * string.
	 */
	private static final int VIEW_TAG = R.id.view_id;
	private static final int URL_TAG = R.id.string_id;

	private LayoutInflater mInflater;
	private PagerAdapter mAdapter;
	private ViewPagerFixed mViewPager;
	private ImageView img_choose_checkbox;
	private int initIndex = 0;

	/**
	 * Holds the URLs exactly as received and is never edited afterwards; onClickBack compares its
	 * size with mUrlList to tell whether anything was deleted.
	 */
	private final List<String> mOrginalUrlList = new ArrayList<String>();

	/**
	 * Holds the pages currently shown. Deletion removes from it, and the adapter's page count
	 * follows its size.
	 */
	private final List<String> mUrlList = new ArrayList<String>();

	/**
	 * Holds thumbnail URLs, used only while its length equals mUrlList so one position indexes
	 * both lists.
	 */
	private final List<String> mSmallUrlList = new ArrayList<String>();

	/**
	 * Maps a local path to a server URL for the long-press menu. initData replaces it with the
	 * "urlMap" extra, so it is null when that extra is absent.
	 */
	private HashMap<String, String> mLocalServerUrlMap = new HashMap<String, String>();

	/**
	 * Holds the selected paths; returned to the caller as "selectList".
	 */
	private final ArrayList<String> chooseUrlList = new ArrayList<String>();

	private ActionBar mActionBar;

	private int mScreenHeight;
	private int mScreenWidth;

	private LinearLayout choose_layout;
	private FrameLayout top_Layout;
	private RelativeLayout bottom_layout;

	private DisplayImageOptions mOptions;

	private HashMap<String, ImageView> mLocalImageMap;

	private static final long duration = 300;

	private String from_tag;

	/**
	 * Added to the size of chooseUrlList when the selection count is checked against picMaxNum.
	 */
	private int currentPicNum;

	private int picMaxNum = 9;

	/**
	 * Read from the "bitmap_big_width" and "bitmap_big_height" extras. With -1 the thumbnail keeps
	 * its layout size.
	 */
	private int smallWidth = -1;
	private int smallHeight = -1;

	private int statusBarHeight = -1;

	/**
	 * Set to 48dp converted to pixels in onCreate; it is the distance the bottom bar slides in
	 * fullScreenChange.
	 */
	private int actionBarHeight = -1;

	/**
	 * When true, doImageLongClick shows no menu, so long press and the menu key do nothing.
	 */
	private boolean isMyFile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before initData, because initData ends by calling initActionBarTitle, which
		// uses mActionBar.
		mActionBar = getSupportActionBar();

		setContentView(R.layout.activity_image_choose_show);
		mInflater = LayoutInflater.from(mContext);
		// initData must run before initView: initView reads from_tag, initIndex and the lists that
		// initData fills.
		initData();
		initView();
		statusBarHeight = getStatusBarHeight();
		actionBarHeight = PxUtils.dip2px(this, 48);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.delete_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isReturnValue = false;
		switch (item.getItemId())
		{
		case android.R.id.home:
			onClickBack();
			break;

		case R.id.action_discard:
			DialogInterface.OnClickListener onLeftListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					// With two or more pictures the current one is removed and the screen stays
					// open. Example: with 3 pictures, deleting index 2 leaves size 2; 2 is not
					// less than 2, so the title shows "2/2". Deleting index 0 shows "1/2".
					if (mUrlList.size() > 1)
					{
						int index = mViewPager.getCurrentItem();
						mUrlList.remove(index);
						if (mUrlList != null && mUrlList.size() > 0)
						{
							// getItemPosition always returns POSITION_NONE, so this rebuilds every
							// page from the shortened list.
							mAdapter.notifyDataSetChanged();
							initActionBarTitle(index < mUrlList.size() ? index + 1 : index);
						}
						Intent i1 = new Intent();
						i1.putStringArrayListExtra("urls", (ArrayList<String>) mUrlList);
						i1.putStringArrayListExtra("selectList", chooseUrlList);
						// The result is set now, but it is delivered only when the screen later
						// finishes.
						setResult(Activity.RESULT_OK, i1);
					} else
					{
						// Deleting the last remaining picture returns an empty "urls" list and
						// closes the screen.
						mUrlList.clear();
						Intent i2 = new Intent();
						i2.putStringArrayListExtra("urls", (ArrayList<String>) mUrlList);
						i2.putStringArrayListExtra("selectList", chooseUrlList);
						setResult(Activity.RESULT_OK, i2);
						finish();
					}
				}
			};

			DialogInterface.OnClickListener onRightListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
				}
			};

			// The confirm listener performs the deletion; the cancel listener does nothing and the
			// dialog simply closes.
			Dialog mDialog = DialogUtils.createNormalDialog(this, 0, "\u63d0\u9192", "\u662f\u5426\u5220\u9664\u8be5\u7167\u7247", "\u786e\u8ba4", onLeftListener, "\u53d6\u6d88",
					onRightListener);
			mDialog.show();
			break;

		default:
			isReturnValue = super.onOptionsItemSelected(item);
			break;
		}
		return isReturnValue;
	}

	/**
	 * 设置ActionBar了标题
	 * 
	 * @param position
	 */
	private void initActionBarTitle(int position)
	{
		// Shows the 1-based position over the total, for example "2/5".
		mActionBar.setTitle(position + "/" + mUrlList.size());
	}

	private int getStatusBarHeight()
	{
		int result = 0;
		// Looks up the platform's status bar dimension by name and returns 0 when the lookup finds
		// nothing.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void initData()
	{
		// Screen size in pixels, used by appendSize and as the base position of the bottom bar
		// animation.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		mScreenHeight = outSize.y;
		mScreenWidth = outSize.x;
		Intent i = getIntent();

		List<String> getUrlList = i.getStringArrayListExtra("urls");
		mUrlList.clear();
		// A missing or empty "urls" extra leaves both lists empty, and the pager then has no
		// pages.
		if (getUrlList != null && getUrlList.size() > 0)
		{
			mUrlList.addAll(getUrlList);
			mOrginalUrlList.addAll(getUrlList);
		}
		mSmallUrlList.clear();
		List<String> getSmallUrlList = i.getStringArrayListExtra("bitmap_small_url");
		mSmallUrlList.clear();
		if (getSmallUrlList != null && getSmallUrlList.size() > 0)
		{
			mSmallUrlList.addAll(getSmallUrlList);
		}
		List<String> getChooseUrlList = i.getStringArrayListExtra("choose_url");
		chooseUrlList.clear();
		if (getChooseUrlList != null && getChooseUrlList.size() > 0)
		{
			chooseUrlList.addAll(getChooseUrlList);
		}

		smallWidth = i.getIntExtra("bitmap_big_width", -1);
		smallHeight = i.getIntExtra("bitmap_big_height", -1);

		picMaxNum = i.getIntExtra("picMaxNum", 9);
		initIndex = i.getIntExtra("init", 0);
		from_tag = i.getStringExtra("fromTag");
		currentPicNum = i.getIntExtra("currentPicNum", 0);
		// The cast yields null when the extra is absent. Every reader of this map checks for null.
		mLocalServerUrlMap = (HashMap<String, String>) i.getSerializableExtra("urlMap");
		if (i.hasExtra("isMyFile"))
		{
			isMyFile = i.getBooleanExtra("isMyFile", false);
		} else
		{
			isMyFile = false;
		}
		// initIndex is 0-based, so "init" 0 with five URLs shows "1/5".
		initActionBarTitle(initIndex + 1);
	}

	private void initView()
	{
		top_Layout = (FrameLayout) findViewById(R.id.top_Layout);
		top_Layout.setOnClickListener(this);

		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		bottom_layout.setOnClickListener(this);

		// The top and bottom bars, which hold the selection control, are shown only when the
		// caller passed the picker activity's class name as "fromTag".
		if (TextUtils.isEmpty(from_tag) || !from_tag.equals("com.quadania.tw.activity.common.PickImageGridActivity"))
		{
			top_Layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
		choose_layout = (LinearLayout) findViewById(R.id.choose_layout);
		choose_layout.setOnClickListener(this);
		img_choose_checkbox = (ImageView) findViewById(R.id.img_choose_checkbox);
		// The tag records whether the checkbox currently shows "selected". It starts as false, so
		// the first call animates only if the starting picture is already chosen.
		img_choose_checkbox.setTag(false);
		initImgChooseCheckBok(initIndex);
		mViewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
		Context mContext = this.mContext;
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Devices with a memory class above 64 MB keep three pages on each side of the current one,
		// and others keep one.
		if (activityManager.getMemoryClass() > 64)
		{
			// A higher limit keeps more decoded pages in memory, so it is granted only on devices
			// that report more memory.
			mViewPager.setOffscreenPageLimit(3);
		} else
		{
			mViewPager.setOffscreenPageLimit(1);
		}
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int i)
			{
				// Keeps the title and the checkbox in step with the page the user swiped to.
				initActionBarTitle(i + 1);
				initImgChooseCheckBok(i);
			}
		});

		mAdapter = new PagerAdapter()
		{
			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public int getCount()
			{
				return mUrlList == null ? 0 : mUrlList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{

				// The bitmap is released before the page view leaves the pager, so destroyed pages
				// do not hold their images.
				GestureImageView imageView = (GestureImageView) ((View) object).findViewById(R.id.imageView);
				imageView.setImageBitmap(null);
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object)
			{
				// Returning POSITION_NONE for every page forces notifyDataSetChanged to recreate
				// all pages after a deletion.
				return POSITION_NONE;
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				return position + "";
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				View v = viewPagerItem(position);
				container.addView(v);
				return v;
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(initIndex);
	}

	private void initImgChooseCheckBok(int position)
	{
		if (img_choose_checkbox != null)
		{
			// The scale animation runs only when the state changes: the old tag is compared with
			// whether the page path is in chooseUrlList. The index bound keeps a stale position
			// from reading past the list after deletions.
			boolean isChoose = (Boolean) img_choose_checkbox.getTag();
			if (mUrlList != null && mUrlList.size() > 0 && mUrlList.size() - 1 >= position)
			{
				String path = mUrlList.get(position);
				if (chooseUrlList.contains(path))
				{
					if (!isChoose)
					{
						AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_select_img);
					}
					img_choose_checkbox.setTag(true);
				} else
				{
					if (isChoose)
					{
						AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_unselect_img);
					}
					img_choose_checkbox.setTag(false);
				}
			}
		}
	}

	private String appendSize(String url)
	{
		// Example: "a.jpg" on a 1080x1920 screen becomes "a.jpg_1080x1920x1.png".
		return url + "_" + mScreenWidth + "x" + mScreenHeight + "x1.png";
	}

	private void loadInit(String smallUrl, final ImageView imageView)
	{
		LogUtils.d("BigImage smallurl:" + smallUrl);
		// An empty thumbnail URL is skipped, and the thumbnail view stays blank.
		if(!TextUtils.isEmpty(smallUrl))
		{
			ImageLoader.getInstance().displayImage(smallUrl, imageView);
		}
	}

	private View viewPagerItem(int position)
	{
		// Inflated without a parent; instantiateItem adds the view to the pager container.
		final View v = mInflater.inflate(R.layout.view_image_load, null);
		final View progress = v.findViewById(R.id.layout_progress);
		final GestureImageView imageView = (GestureImageView) v.findViewById(R.id.imageView);
		final ImageView smallImageView = (ImageView) v.findViewById(R.id.smallImageView);

		// The thumbnail is resized only when both extras were positive.
		if (smallWidth > 0 && smallHeight > 0)
		{
			smallImageView.getLayoutParams().width = smallWidth;
			smallImageView.getLayoutParams().height = smallHeight;
		}

		// These tags let the shared listeners reach this page's progress view, thumbnail and URL
		// from the image view alone.
		imageView.setTag(VIEW_TAG, progress);
		imageView.setTag(URL_TAG, smallImageView);
		imageView.setTag(R.id.url, mUrlList.get(position));
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// In picker mode a tap toggles full screen; otherwise the tap closes the gallery
				// with the zoom-out animation.
				if (!TextUtils.isEmpty(from_tag) && from_tag.equals("com.quadania.tw.activity.common.PickImageGridActivity"))
				{
					fullScreenChange(imageView);
				} else
				{
					finish();
					overridePendingTransition(0, R.anim.zoom_out);
				}
			}
		});

		imageView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				String u = (String) view.getTag(URL_PATH);
				doImageLongClick(u);
				return true;
			}
		});

		// Thumbnails show only while both lists have the same length. After any deletion the
		// lengths differ, so rebuilt pages show no thumbnail.
		if (mSmallUrlList != null && mSmallUrlList.size() > 0 && mSmallUrlList.size() == mUrlList.size())
		{
			String url = mSmallUrlList.get(position);

			loadInit(url, smallImageView);
		}

		String url = StringUtils.checkNull(mUrlList.get(position));
		if (URLUtil.isNetworkUrl(url.toString()))
		{

			// Network images are cached in memory and on disk and are not scaled. displayImage
			// passes this page view straight to imageLoadListener.
			mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
			ImageLoader.getInstance().displayImage(url, imageView, mOptions, imageLoadListener);

		} else
		{
			String pathName;
			String path = url.toString();
			if (path.startsWith("file://"))
			{
				pathName = path.replace("file://", "");
			} else
			{
				pathName = path;
			}
			// The helper computes a target size for decoding; when it returns null, the load below
			// runs without a size.
			BitmapSize bitmapSize = BitmapUtils.computeFineSize(pathName, 960);

			// Local files are decoded without caching and scaled to the requested size.
			mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
			getLocalImageMap().put("file:///" + pathName, imageView);
			if (bitmapSize != null)
			{
				ImageLoader.getInstance().loadImage("file:///" + pathName, new ImageSize(bitmapSize.getWidth(), bitmapSize.getHeight()), mOptions, localImageLoadListener);
			} else
			{
				ImageLoader.getInstance().loadImage("file:///" + pathName, mOptions, localImageLoadListener);
			}
		}
		return v;
	}

	private HashMap<String, ImageView> getLocalImageMap()
	{
		if (mLocalImageMap == null)
		{
			mLocalImageMap = new HashMap<String, ImageView>();
		}
		return mLocalImageMap;
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener()
	{

		@Override
		public void onLoadingStarted(String arg0, View view)
		{
			((View) view.getTag(VIEW_TAG)).setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String arg0, View view, FailReason arg2)
		{
			// On failure the progress view is hidden, and a tap on the thumbnail closes the
			// screen.
			if (view != null)
			{
				((View) view.getTag(VIEW_TAG)).setVisibility(View.GONE);
				View v = (View) view.getTag(URL_TAG);
				v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
			}
		}

		@Override
		public void onLoadingComplete(String arg0, View view, Bitmap arg2)
		{
			// ImageLoader has already drawn the bitmap into the page; this only hides the spinner
			// and the thumbnail that covered it.
			final View progress = (View) view.getTag(VIEW_TAG);
			progress.setVisibility(View.GONE);
			View v = (View) view.getTag(URL_TAG);
			v.setVisibility(View.GONE);

		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1)
		{

		}
	};

	ImageLoadingListener localImageLoadListener = new ImageLoadingListener()
	{

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
			if (mLocalImageMap != null)
			{
				// The view argument is of no use for loadImage calls, so the page is found by URI
				// in mLocalImageMap.
				ImageView imageView = mLocalImageMap.get(imageUri);
				if (imageView != null)
				{
					((View) imageView.getTag(VIEW_TAG)).setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			if (mLocalImageMap != null)
			{
				ImageView imageView = mLocalImageMap.get(imageUri);
				if (imageView != null)
				{
					((View) imageView.getTag(VIEW_TAG)).setVisibility(View.GONE);
					View v = (View) imageView.getTag(URL_TAG);
					v.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							finish();
						}
					});
				}
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (mLocalImageMap != null)
			{
				ImageView imageView = mLocalImageMap.get(imageUri);
				if (imageView != null)
				{
					final View progress = (View) imageView.getTag(VIEW_TAG);
					progress.setVisibility(View.GONE);
					View v = (View) imageView.getTag(URL_TAG);
					v.setVisibility(View.GONE);
					// Unlike the network path, the bitmap has to be set here because loadImage
					// draws into no view.
					imageView.setImageBitmap(loadedImage);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key opens the long-press menu for the current page. The back key goes through
		// onClickBack, so the result is set before finishing.
		boolean isReturnValue = true;
		if (KeyEvent.KEYCODE_MENU == keyCode)
		{
			String u = mUrlList.get(mViewPager.getCurrentItem());
			doImageLongClick(u);
		} else if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			onClickBack();
		} else
		{
			isReturnValue = super.onKeyDown(keyCode, event);
		}
		return isReturnValue;
	}

	private void doImageLongClick(final String url)
	{
		if (!isMyFile)
		{
			Intent intent = getIntent();
			boolean isCollect = false;
			if (intent.hasExtra("iscollect"))
			{
				isCollect = intent.getBooleanExtra("iscollect", false);
			}
			String tempUrl = url;
			// For a local path, the server URL from mLocalServerUrlMap is used when one exists, so
			// the "collect" item can appear.
			if (!URLUtil.isNetworkUrl(url))
			{
				if (mLocalServerUrlMap != null)
				{
					String u = mLocalServerUrlMap.get(url);
					if (!TextUtils.isEmpty(u))
					{
						tempUrl = u;
					}
				}
			}
			final String netUrl = tempUrl;
			String[] items = null;
			// "Collect" is offered only when the caller did not set "iscollect" and netUrl is a
			// network URL. It is item 2, matching the which check below.
			if (isCollect)
			{
				items = new String[]
				{ getResources().getString(R.string.save), getResources().getString(R.string.send_to) };
			} else
			{
				if (URLUtil.isNetworkUrl(netUrl))
				{
					items = new String[]
					{ getResources().getString(R.string.save), getResources().getString(R.string.send_to), getResources().getString(R.string.collect) };
				} else
				{
					items = new String[]
					{ getResources().getString(R.string.save), getResources().getString(R.string.send_to) };
				}
			}
			Dialog dlg = DialogUtils.createListDialog(mContext, -1, getResources().getString(R.string.do_it), items, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == 0)
					{
						// Save looks up the ImageLoader disk cache entry for the original url;
						// when there is none, a "resource lost" toast is shown.
						File imageFile = ImageLoader.getInstance().getDiskCache().get(url);
						if (imageFile != null)
						{
							String path = imageFile.getPath();
							FileUtils.saveBitmap(BigImageChooseListActivity.this, ImageDownloader.Scheme.ofUri(path) == ImageDownloader.Scheme.UNKNOWN ? "file://" + path : path);
						} else
						{
							Toast.makeText(mContext, getResources().getString(R.string.resource_lost), Toast.LENGTH_SHORT).show();
						}
					} else if (1 == which)
					{
						Intent intent = new Intent(mContext, SendToActivity.class);
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("image/*");
						// Sharing sends the original url, not the mapped server URL.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
						mContext.startActivity(intent);
					} else if (2 == which)
					{
						String u = netUrl;
						if (mLocalServerUrlMap != null)
						{
							String mu = mLocalServerUrlMap.get(netUrl);
							if (!TextUtils.isEmpty(mu))
							{
								u = mu;
							}
						}
						toAddCollectPic(u);
					}
				}
			});
			dlg.show();
		}
	}

	private void toAddCollectPic(final String u)
	{
	}

	/**
	 * True means the next tap adds FLAG_FULLSCREEN and slides the bottom bar away; each tap flips
	 * it.
	 */
	private boolean isNowFullScreen = true;

	private void fullScreenChange(ImageView imageView)
	{
		if (isNowFullScreen)
		{
			isNowFullScreen = false;
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			// Example: with height 1920 and 48dp equal to 144px at density 3, the bar moves from
			// 1776 to 1920 while fading from 1 to 0.5.
			animtorSet(bottom_layout, mScreenHeight - actionBarHeight, mScreenHeight, 1f, 0.5f, duration);
		} else
		{
			isNowFullScreen = true;
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			// The reverse of the animation above: the bar returns to its place and fades back to
			// full opacity.
			animtorSet(bottom_layout, mScreenHeight, mScreenHeight - actionBarHeight, 0.5f, 1f, duration);
		}
	}

	private void animtorSet(View view, float starty, float endy, float startAlpha, float endAlpha, long duration)
	{
		AnimatorSet animtorSet = new AnimatorSet();
		ObjectAnimator translationYAnimator = AnimatorSetUtils.getTranslationYAnimator(view, starty, endy, duration);
		ObjectAnimator alphaAnimator = AnimatorSetUtils.getAlphaAnimator(view, startAlpha, endAlpha, duration);
		// Both animators run together over the same duration.
		animtorSet.play(translationYAnimator).with(alphaAnimator);
		animtorSet.start();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Replaces the default exit transition with the zoom-out animation.
		overridePendingTransition(0, R.anim.zoom_out);
	}

	@Override
	public void onClick(View v)
	{
		// Ignores a second tap that comes too soon after the first.
		if (Utils.isFastDoubleClick())
		{
			return;
		}
		switch (v.getId())
		{

		// Only the selection row is handled; taps on the top and bottom bars fall through with no
		// effect.
		case R.id.choose_layout:
			int position = mViewPager.getCurrentItem();
			onClickImgChooseCheckBok(position);
			break;

		}
	}

	private void onClickImgChooseCheckBok(int position)
	{
		if (mUrlList != null && mUrlList.size() > 0 && mUrlList.size() - 1 >= position)
		{
			String path = mUrlList.get(position);
			if (chooseUrlList.contains(path))
			{
				AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_unselect_img);
				img_choose_checkbox.setTag(false);
				chooseUrlList.remove(path);
			} else
			{
				// Example: with picMaxNum 9 and currentPicNum 5, four chosen pictures give 4 + 5
				// >= 9, so a toast is shown and nothing is added.
				if (chooseUrlList.size() + currentPicNum >= picMaxNum)
				{
					Toast.makeText(mContext, getResources().getString(R.string.most_select_start) + picMaxNum + getResources().getString(R.string.most_select_end), Toast.LENGTH_SHORT).show();
				} else
				{
					AnimatorSetUtils.addScaleAnimation(img_choose_checkbox, R.drawable.photo_select_img);
					img_choose_checkbox.setTag(true);
					chooseUrlList.add(path);
				}
			}
		}
	}

	private void onClickBack()
	{
		 // Deletion is the only thing that changes mUrlList, so equal sizes mean nothing was
		 // removed. In that case the screen closes without setting a result, unless it was opened
		 // from the picker, which reads the chosen pictures from "selectList".
		 if (mOrginalUrlList.size() == mUrlList.size() && (TextUtils.isEmpty(from_tag) || !from_tag.equals("com.quadania.tw.activity.common.PickImageGridActivity")))
		 {
		 finish();
		 }
		 else
		 {
		 Intent i1 = new Intent();
		 i1.putStringArrayListExtra("urls", (ArrayList<String>) mUrlList);
		 i1.putStringArrayListExtra("selectList", chooseUrlList);
		 setResult(Activity.RESULT_OK, i1);
		 finish();
		 }
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Detaching the adapter and clearing the map drops the references to page views and image
		// views once the screen is destroyed.
		mViewPager.setAdapter(null);
		mAdapter = null;
		mViewPager.removeAllViews();
		mViewPager = null;
		if (mLocalImageMap != null)
		{
			mLocalImageMap.clear();
			mLocalImageMap = null;
		}
	}
}
