/*
 * Lets the user pick gallery images. A background thread queries the media store for JPEG and PNG
 * files, groups their paths by parent folder into keyList and mapList, and hands the flat path
 * list back through mHandler, whose SCAN_OK case fills the grid adapter and the folder list. The
 * grid's first cell opens the camera, and the other cells open a large-image viewer under
 * REQUEST_SHOW_PIC. The bottom bar can preview, edit a single pick, toggle original size or return
 * the selection. Selections live in the grid adapter's select path list: onActivityResult replaces
 * it from viewer results, and initSendMenu reads it to refresh the counter.
 */
package com.quadania.tw.activity.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.activity.photo.TakePhotoOnlyActivity;
import com.quadania.tw.adapter.PickImageGridAdapter;
import com.quadania.tw.adapter.PickImageListAdapter;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.FileSizeUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PickImageGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Sent when the scan finishes, and also at once when external storage is not mounted.
	 */
	private static final int SCAN_OK = 1;
	/**
	 * Onkeyed by onItemClick for grid position 0; the handler then starts the camera screen under
	 * request code 1024.
	 */
	public static final int CLICK_TAKE_PHOTO = 2; // 点击进入拍照
	/**
	 * Request code for the large-image viewer, which may answer with RESULT_OK or with 61441.
	 */
	private static final int REQUEST_SHOW_PIC = 4;

	private Dialog mProgressDialog;
	private PickImageGridAdapter adapter;
	/**
	 * Paths the grid currently shows, passed to the grid adapter. Its contents are replaced after
	 * each scan and whenever a folder is picked.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private LinearLayout mBtnSend;
	private HeaderLayout mHeader;
	private String fromFlag;
	private View mBtnPreview; // 预览按钮
	private TextView btn_edit;
	private LinearLayout btn_ori;
	private CheckBox mOriImageCheck; // 选择原图
	private TextView mOriSize; // 原图大小
	private boolean isOriginal;
	private TextView mTextPickNum, mTextSendTitle;
	private ListView mListView;
	private ViewFlipper mViewFlipper;
	TextView actionBar_menu;
	
	private PickImageListAdapter listAdpter;
	/**
	 * Folder keys in the order they were first seen, with the "photo" string first. mapList maps
	 * each folder to its paths, and the photo key to every scanned path.
	 */
	private ArrayList<String> keyList = new ArrayList<String>();
	private Map<String, ArrayList<String>> mapList = new HashMap<String, ArrayList<String>>();

	/**
	 * Any paths in here are put at the front of list before a scan and are also handed to the grid
	 * adapter.
	 */
	private final ArrayList<String> nextChoosetList = new ArrayList<String>();

	/**
	 * Default of 9, replaced by the "picMaxNum" extra; passed to the grid adapter and to every
	 * viewer intent.
	 */
	private int picMaxNum = 9;
	private GridView mGridView;
	/**
	 * Number of images the caller already holds; initSendMenu adds it to the selection count.
	 */
	private int currentPicNum;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				if (!isFinishing() && mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				// adapter is null after onDestroy, so a scan that finishes late makes no UI
				// changes.
				if (adapter != null) {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					initList();
				}
				break;
			case CLICK_TAKE_PHOTO:
				Intent intent = new Intent(mContext, TakePhotoOnlyActivity.class);
				startActivityForResult(intent, 1024);
				break;
			// Refreshes the send bar, and recomputes the size label only while the original
			// checkbox is ticked.
			case 61442:
				initSendMenu();
				if (mOriImageCheck.isChecked())
					doCalOriImageSize();
				break;
			default:
				break;
			}
		};
	};

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_image_grid);
		initParams();
		initView();
		// The order matters: initView reads the extras loaded by initParams, and SCAN_OK from
		// getImages needs the adapter and list view that initView creates.
		getImages();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.i("Result:" + requestCode + "," + resultCode + "===" + data);
		// A 61441 result from the viewer is passed straight back to the caller as RESULT_OK. With
		// any other request code it is dropped.
		if (resultCode == 61441) {
			if (requestCode == REQUEST_SHOW_PIC) {
				setResult(RESULT_OK, data);
				finish();
			}
			return;
		}
		if (resultCode == RESULT_OK) {
			// The camera returns a "path", which goes to the editor as "imgPath" under request
			// 61443.
			if (requestCode == 1024) {
				Intent intent = new Intent(mContext, ImageEditActivity.class);
				String path = data.getStringExtra("path");
				intent.putExtra("imgPath", path);
				startActivityForResult(intent, 61443);
			} else if (requestCode == REQUEST_SHOW_PIC) {
				// The viewer returns its full selection, which replaces the adapter's selection
				// wholesale; a missing list counts as empty.
				ArrayList<String> dataList = data.getStringArrayListExtra("selectList");
				if (dataList == null) {
					dataList = new ArrayList<String>();
				}
				adapter.getSelectPath().clear();
				adapter.getSelectPath().addAll(dataList);
				adapter.notifyDataSetChanged();
				initSendMenu();
			} else if (requestCode == 61443) {
				if (data != null) {
					String imgPath = data.getStringExtra("imgPath");
					String originalFile = data.getStringExtra("originalFile");
					setResult(RESULT_OK, data);
				}
				finish();
			} else {
				// Any other request code arriving with RESULT_OK only shows an error toast.
				Toast.makeText(mContext, mContext.getString(R.string.op_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initParams() {
		Intent intent = getIntent();
		picMaxNum = intent.getIntExtra("picMaxNum", 9);
		currentPicNum = intent.getIntExtra("currentPicNum", 0);
		fromFlag = intent.getStringExtra("fromTag");
		isOriginal = getIntent().getBooleanExtra("original", false);
	}

	/**
	 * Resets list, mapList and keyList, putting the "photo" key first so the all-photos entry
	 * leads the folder list. It then shows the progress dialog, which SCAN_OK dismisses on both
	 * the no-storage path and the scan path.
	 */
	private void getImages() {
		if (list == null) {
			list = new ArrayList<String>();
		}
		list.clear();
		mapList.clear();
		keyList.clear();
		keyList.add(getResources().getString(R.string.photo));
		if (nextChoosetList != null && nextChoosetList.size() > 0) {
			list.addAll(nextChoosetList);
		}

		mProgressDialog = new ProgressDialog(mContext).show(getResources().getString(R.string.loading));

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(SCAN_OK);
			return;
		}
		// The query runs off the main thread; mapList and keyList are filled here and only read by
		// the UI after SCAN_OK arrives through mHandler. The scan fills a copy of list, which is
		// copied back into list on the main thread just before SCAN_OK.
		final ArrayList<String> scanList = new ArrayList<String>(list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
								"image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");

				if (mCursor != null) {
					// Rows arrive newest-modified first, so each folder's paths and scanList keep
					// that order.
					while (mCursor.moveToNext()) {
						// 获取图片的路径
						String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
						// Rows with an empty path, or whose file FileUtils reports as absent, are
						// skipped.
						if (TextUtils.isEmpty(path) || !FileUtils.isFileExit(path)) {
							continue;
						}
						File file = new File(path);
						String parentPath = file.getParent();
						if (!path.startsWith("file://")) {
							path = "file://" + path;
						}
						if (!mapList.containsKey(parentPath)) {
							ArrayList<String> valuesList = new ArrayList<String>();
							keyList.add(parentPath);
							valuesList.add(path);
							mapList.put(parentPath, valuesList);
						} else {
							mapList.get(parentPath).add(path);
						}

						// Removing before adding keeps a path preloaded from nextChoosetList from
						// appearing twice. For example, starting from [a] with rows b then a, the
						// list goes [a,b], then [b], then [b,a].
						if (scanList.contains(path)) {
							scanList.remove(path);
						}
						scanList.add(path);
					}
					mCursor.close();
				}

				ArrayList<String> all_list = new ArrayList<String>();
				all_list.addAll(scanList);
				// The photo key gets its own copy, so later changes to list do not alter the
				// folder data.
				mapList.put(getResources().getString(R.string.photo), all_list);
				// 通知Handler扫描图片完成
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						list.clear();
						list.addAll(scanList);
						mHandler.sendEmptyMessage(SCAN_OK);
					}
				});
			}
		}).start();
	}

	private void initView() {
		mBtnSend = (LinearLayout) findViewById(R.id.btn_send);
		mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);
		mTextPickNum = (TextView) findViewById(R.id.text_pick_num);
		mTextSendTitle = (TextView) findViewById(R.id.text_send_title);
		mBtnPreview = findViewById(R.id.btn_preview);
		btn_edit = (TextView) findViewById(R.id.btn_edit);
		mOriImageCheck = (CheckBox) findViewById(R.id.ori_check);
		mOriSize = (TextView) findViewById(R.id.ori_size);
		btn_ori = (LinearLayout) findViewById(R.id.btn_ori);
		mListView = (ListView) findViewById(R.id.list);
		mViewFlipper = (ViewFlipper) findViewById(R.id.vf);
		// Child 1 is the grid. The home button goes back to child 0, the folder list, and picking
		// a folder moves forward to the grid again.
		mViewFlipper.setDisplayedChild(1);
		mBtnPreview.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		btn_ori.setOnClickListener(this);
		mListView.setOnItemClickListener(itemClickListener);
		// Ticking the box shows the total size of the selection. Unticking it restores the plain
		// gray label.
		mOriImageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					doCalOriImageSize();
				} else {
					mOriSize.setText(R.string.look_file_size);
					mOriSize.setTextColor(PickImageGridActivity.this.mContext.getResources().getColor(R.color.tw_light_gray));
				}
			}
		});
		mGridView = (GridView) findViewById(R.id.child_grid);
		adapter = new PickImageGridAdapter(this, list, nextChoosetList, picMaxNum, mHandler, currentPicNum, fromFlag);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		// The original-size toggle appears only when the caller passed "original" as true.
		if (isOriginal) {
			btn_ori.setVisibility(View.VISIBLE);
			mTextSendTitle.setText(getString(R.string.send_big_image_menu));
		}
		mHeader.title(R.string.pick_image_title).autoCancel(this);
	}

	private void doCalOriImageSize() {
		ArrayList<String> selectedPath = adapter.getSelectPath();
		long size = 0;
		for (String url : selectedPath) {
			size += FileSizeUtils.getFileOrFilesSize(url.replace("file://", ""), 1);
		}
		String s = size == 0 ? mContext.getString(R.string.look_file_size) : mContext.getString(R.string.look_file_size) + "("
				+ FileSizeUtils.getFormatFileSize(size) + ")";
		mOriSize.setText(s);
		mOriSize.setTextColor(mContext.getResources().getColor(R.color.tw_cyan));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean superresult = false;
		// The send action view is inflated unless the caller tag is "MineDetailEditActivity", in
		// which case the default menu is used.
		if (!"MineDetailEditActivity".equals(fromFlag)) {
			getMenuInflater().inflate(R.menu.send_pick_image_grid_menu, menu);
			MenuItem item = menu.findItem(R.id.send_menu);
			// Clicks on this text reach the actionBar_menu case in onClick, which only finishes
			// the screen.
			actionBar_menu = (TextView) item.getActionView().findViewById(R.id.actionBar_menu);
			actionBar_menu.setOnClickListener(this);
			initSendMenu();
			superresult = true;
		} else {
			superresult = super.onCreateOptionsMenu(menu);
		}
		return superresult;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// From the grid, home goes back to the folder list; from the folder list, it closes
			// the screen.
			if (mViewFlipper.getDisplayedChild() > 0) {
				showPreviousView();
			} else {
				finish();
			}
			break;
		case R.id.send_menu:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/**
	 * Copies keyList and mapList into the folder adapter. The first call creates and attaches the
	 * adapter, and later calls refresh it in place.
	 */
	private void initList() {
		if (listAdpter == null) {
			listAdpter = new PickImageListAdapter(this);
			listAdpter.getKeyList().clear();
			listAdpter.getKeyList().addAll(keyList);
			listAdpter.getMapList().clear();
			listAdpter.getMapList().putAll(mapList);
			mListView.setAdapter(listAdpter);
		} else {
			listAdpter.getKeyList().clear();
			listAdpter.getKeyList().addAll(keyList);
			listAdpter.getMapList().clear();
			listAdpter.getMapList().putAll(mapList);
			listAdpter.notifyDataSetChanged();
		}
	}

	/**
	 * The counter shows the number selected plus currentPicNum, and edit is enabled only when
	 * exactly one image is picked. For example, with currentPicNum 2 and one pick the counter
	 * reads 3 and edit is active; with nothing at all the counter is hidden and the title is gray.
	 */
	private void initSendMenu() {
		btn_edit.setClickable(false);
		btn_edit.setTextColor(getResources().getColor(R.color.tw_text_gray));
		if ((adapter != null && adapter.getSelectPath() != null && adapter.getSelectPath().size() > 0) || (currentPicNum > 0)) {
			int sumPicNum = 0;
			if (adapter != null && adapter.getSelectPath() != null && adapter.getSelectPath().size() > 0) {
				sumPicNum = adapter.getSelectPath().size() + currentPicNum;
				if (adapter.getSelectPath().size() == 1) {
					btn_edit.setClickable(true);
					btn_edit.setTextColor(getResources().getColor(R.color.color_black_white));
				}
			} else {
				sumPicNum = currentPicNum;
			}
			mTextPickNum.setVisibility(View.VISIBLE);
			mTextPickNum.setText(sumPicNum + "");
			mTextSendTitle.setTextColor(getResources().getColorStateList(R.color.tw_light_cyan));
		} else {
			mTextPickNum.setVisibility(View.GONE);
			mTextSendTitle.setTextColor(getResources().getColorStateList(R.color.tw_light_gray));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the camera cell, so image i sits at position i+1 and the viewer gets
		// position - 1. Tapping position 3, for example, opens index 2.
		if (position == 0) {
			mHandler.sendEmptyMessage(CLICK_TAKE_PHOTO);
		} else {

			// In this mode, tapping an image returns it at once as "imgPath" with no viewer.
			if ("MineDetailEditActivity".equals(fromFlag)) {
				Intent intent = new Intent();
				String imagePath = (String) parent.getAdapter().getItem(position);
				intent.putExtra("imgPath", imagePath);
				setResult(RESULT_OK, intent);
				finish();
			} else if (isOriginal) {
				// The viewer receives the whole grid list and the current selection, and answers
				// through REQUEST_SHOW_PIC.
				Intent intent = ConstantParams.getBigImageOriginalListIntent(mContext, list, list, adapter.getSelectPath(),
						adapter.getWidth(), adapter.getWidth(), position - 1, currentPicNum, picMaxNum);
				intent.putExtra("selectOri", mOriImageCheck.isChecked());
				startActivityForResult(intent, REQUEST_SHOW_PIC);
				overridePendingTransition(R.anim.zoom_in, 0);
			} else {
				Intent intent = ConstantParams.getBigImageListIntent(mContext, list, list, adapter.getSelectPath(), adapter.getWidth(),
						adapter.getWidth(), position - 1, currentPicNum, picMaxNum);
				intent.putExtra("selectOri", mOriImageCheck.isChecked());
				startActivityForResult(intent, REQUEST_SHOW_PIC);
				overridePendingTransition(R.anim.zoom_in, 0);
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.actionBar_menu:
			finish();
			break;
		case R.id.btn_send:
			doSend();
			break;
		case R.id.btn_preview:
			doPreview();
			break;
		case R.id.btn_edit:
			// Same single-pick condition that initSendMenu uses to enable this button.
			if (adapter.getSelectPath() != null && adapter.getSelectPath().size() == 1) {
				Intent intent = new Intent(mContext, ImageEditActivity.class);
				intent.putExtra("isFromCamera", false);
				intent.putExtra("imgPath", adapter.getSelectPath().get(0));
				startActivityForResult(intent, 61443);
			}
			break;
		case R.id.btn_ori:
			// Tapping the row flips the checkbox, which fires its listener and updates the size
			// label.
			mOriImageCheck.setChecked(mOriImageCheck.isChecked() ? false : true);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the viewer on the selection alone, starting at index 0; it does nothing when nothing
	 * is selected.
	 */
	private void doPreview() {
		if (adapter.getSelectPath().size() >= 1) {
			if (isOriginal) {
				Intent intent = ConstantParams.getBigImageOriginalListIntent(mContext, adapter.getSelectPath(),
						adapter.getSelectPath(), adapter.getSelectPath(), adapter.getWidth(), adapter.getWidth(), 0, currentPicNum,
						picMaxNum);
				intent.putExtra("selectOri", mOriImageCheck.isChecked());
				startActivityForResult(intent, REQUEST_SHOW_PIC);
			} else {
				Intent intent = ConstantParams.getBigImageListIntent(mContext, adapter.getSelectPath(), adapter.getSelectPath(),
						adapter.getSelectPath(), adapter.getWidth(), adapter.getWidth(), 0, currentPicNum, picMaxNum);
				intent.putExtra("selectOri", mOriImageCheck.isChecked());
				startActivityForResult(intent, REQUEST_SHOW_PIC);
			}

		}
	}

	/**
	 * Returns false and stays open when nothing is selected. Otherwise it returns the selection
	 * and the original flag as RESULT_OK.
	 */
	private boolean doSend() {
		if (adapter.getSelectPath().size() < 1) {
			return false;
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("selectList", adapter.getSelectPath());
		intent.putExtra("selectOri", mOriImageCheck.isChecked());
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}

	@Override
	public void onDestroy() {
		// After this, adapter is null, which the SCAN_OK case checks for.
		mGridView.setAdapter(null);
		adapter = null;
		super.onDestroy();
	}

	private void showPreviousView() {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
		mViewFlipper.showPrevious();
	}

	private void showNextView() {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
		mViewFlipper.showNext();
	}
	
	/**
	 * A folder tap replaces the grid's paths with that folder's list, then slides over to the
	 * grid.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position >= 0) {
				list.clear();
				list.addAll(listAdpter.getItem(position));
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				showNextView();
			}

		}
	};

}
