/*
 * Lets the user pick files from four categories (documents, pictures, audio and other), each shown
 * in its own view inside FileSelectActivity. Documents, audio and other files come from a
 * recursive walk of the directory at FileUtils.getMustAppPath(); each file sits under a group
 * header keyed by CommonMethod.getParentId of its modification time. Pictures come from a
 * MediaStore query on a worker thread, which reports back to mHandler when done. The field
 * currentShow (1 files, 2 pictures, 3 audio, 4 other) picks both the visible view and the list the
 * walk fills. Tapping a file row or picture toggles it in chooseModels and filePathModels and
 * calls the activity's initTitle; getChooseList hands the selection over.
 */
package com.quadania.tw.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.account.FileSelectActivity;
import com.quadania.tw.adapter.MyFileAdapter;
import com.quadania.tw.adapter.MyFileTreeMapAdapter;
import com.quadania.tw.adapter.MyPictureAdapter;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered as click listener for the four tab buttons and the transmit, delete and send views,
 * but onClick only acts on the tab ids.
 */
public class MyFileFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Sent to mHandler both when storage is not mounted and when the picture scan ends, so the
	 * progress dialog is closed and the picture list refreshed either way.
	 */
	private static final int SCAN_OK = 1;
	private FileSelectActivity activity;
	
	private RadioButton rbtnFile,rbtnPic,rbtnRecord,rbtnOther;
	private ListView lvMyFile,lvMyAudio,lvMyOther;
	private GridView gvMyPic;
	private LinearLayout llDelete,llTransmit,llSend;
	/**
	 * One list per tab. searchFile and confirmParent only append, so each list must be cleared
	 * before a rescan or entries would repeat.
	 */
	private List<MyFileModel> mFileModels,mPicModels,mAudioModels,mOtherModels;
	
	private TextView tvSend;//发送按钮
	private MyFileAdapter mFileAdapter,mAudioAdapter,mOtherAdapter;
	private MyPictureAdapter mPicAdapter;
	private String filePath;
	private TextView btnEdit,tvTitle;
	/**
	 * Paths of the selected items, kept in step with chooseModels by the two click handlers: same
	 * add and remove order on every toggle.
	 */
	private List<String> filePathModels;
	/**
	 * Absolute paths of the scanned pictures, in the order the scan added them; cleared at the
	 * start of getImages.
	 */
	private ArrayList<String> picFilePath;
	private ArrayList<MyFileModel> chooseModels;
	private LinearLayout llBottomView,llBottomView2,llMainLayout;
	
	private Dialog mProgressDialog;
	//默认文件（第一个选中）
	private int currentShow = 1;
	/**
	 * Root of the walk in getFileModels, fixed once in initView.
	 */
	private File rootFile;
	private View tvNoData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.activity_myfile, container, false);
		// initView must run first: it creates the lists and adapters that every later step
		// dereferences.
		initView(mainView);
		// Starts the picture scan in the background; its result arrives later through mHandler
		// while the file tab is being filled below.
		getImages();
		// Turns on delete mode in all four adapters and clears selections; both false flags leave
		// the bottom bars as the layout has them.
		initState(true, false,false);
		// Loads the file tab synchronously, matching currentShow's initial value 1.
		initData(mFileAdapter);
		initAction();
		return mainView;
	}
	
	private void initView(View mainView) {
		
		// The host must be a FileSelectActivity, or this cast throws ClassCastException.
		activity = (FileSelectActivity)mContext;
		rbtnFile = (RadioButton)mainView.findViewById(R.id.rbtnFile);
		rbtnPic = (RadioButton)mainView.findViewById(R.id.rbtnPic);
		rbtnRecord = (RadioButton)mainView.findViewById(R.id.rbtnRecord);
		rbtnOther = (RadioButton)mainView.findViewById(R.id.rbtnOther);
		
		lvMyFile = (ListView) mainView.findViewById(R.id.lvMyFile);
		gvMyPic = (GridView)mainView.findViewById(R.id.gvMyPic);
		lvMyAudio = (ListView)mainView.findViewById(R.id.lvMyAudio);
		lvMyOther = (ListView)mainView.findViewById(R.id.lvMyOther);
		tvNoData = mainView.findViewById(R.id.tvNoData);
		tvSend = (TextView)mainView.findViewById(R.id.text_send);
		llBottomView = (LinearLayout)mainView.findViewById(R.id.llBottomView);
		llBottomView2 = (LinearLayout)mainView.findViewById(R.id.llBottomView2);
				
		llSend = (LinearLayout)mainView.findViewById(R.id.ll_send);
		llDelete = (LinearLayout)mainView.findViewById(R.id.llDelete);
		llTransmit = (LinearLayout)mainView.findViewById(R.id.llTransmit);
		llMainLayout = (LinearLayout)mainView.findViewById(R.id.llMainLayout);

		// Checked to match currentShow starting at 1, so the visible tab and the button agree.
		rbtnFile.setChecked(true);
		filePathModels = new ArrayList<String>();
		mFileModels = new ArrayList<MyFileModel>();
		mPicModels = new ArrayList<MyFileModel>();
		mAudioModels = new ArrayList<MyFileModel>();
		mOtherModels = new ArrayList<MyFileModel>();
		
		picFilePath = new ArrayList<String>();
		chooseModels = new ArrayList<MyFileModel>();
		filePath = FileUtils.getMustAppPath();
		rootFile = new File(filePath);
		
		// Adapter construction failures are only printed; later code still calls methods on all
		// four adapters.
		try {
			mFileAdapter = new MyFileAdapter(lvMyFile, mContext,1);
			lvMyFile.setAdapter(mFileAdapter);
			
			toInitClickLinster(mFileAdapter);
			
			mPicAdapter = new MyPictureAdapter(mContext);
			gvMyPic.setAdapter(mPicAdapter);
			
			mAudioAdapter = new MyFileAdapter(lvMyAudio, mContext,3);
			lvMyAudio.setAdapter(mAudioAdapter);
			toInitClickLinster(mAudioAdapter);

			
			mOtherAdapter = new MyFileAdapter(lvMyOther, mContext,4);
			lvMyOther.setAdapter(mOtherAdapter);
			toInitClickLinster(mOtherAdapter);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returning false only closes the soft keyboard and leaves the touch for the list's own
		// scrolling and clicks.
		lvMyFile.setOnTouchListener(new View.OnTouchListener() {
					
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodUtils.closeInputMethod(mContext);
				return false;
			}
		});
		gvMyPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the tapped picture: deselecting removes its path and model, selecting
				// appends both, then the grid is redrawn and the activity's initTitle is called.
				MyFileModel file = (MyFileModel) parent.getAdapter().getItem(position);
				if(file.isSelect()){
					file.setSelect(false);
					filePathModels.remove(file.getFilePath());
					chooseModels.remove(file);
					
				}else{
					file.setSelect(true);
					filePathModels.add(file.getFilePath());
					chooseModels.add(file);
				}
				mPicAdapter.notifyDataSetChanged();
				((FileSelectActivity)mContext).initTitle();
				
			}
		});
			
		lvMyAudio.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodUtils.closeInputMethod(mContext);
				return false;
			}
		});
		lvMyOther.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodUtils.closeInputMethod(mContext);
				return false;
			}
		});
		
		// With this flag the picture tab button is hidden, so the picture tab can't be selected
		// from its button.
		if(!TextUtils.isEmpty(activity.fromFlag) && activity.fromFlag.equals("selectFilesNoPic")) {
			rbtnPic.setVisibility(View.GONE);
		}
	}

	
	private void initAction(){
		rbtnFile.setOnClickListener(this);
		rbtnPic.setOnClickListener(this);
		rbtnRecord.setOnClickListener(this);
		rbtnOther.setOnClickListener(this);
		llTransmit.setOnClickListener(this);
		llDelete.setOnClickListener(this);
		llSend.setOnClickListener(this);
		
	}
	
	/***
	 * 切换编辑状态，并取消所有选择
	 * @param isShowEdit
	 * @param isVisibleButtom
	 * @param isVisibleButtom2
	 */
	private void initState(boolean isShowEdit, boolean isVisibleButtom,boolean isVisibleButtom2) {
			// The true branch can only show the bottom bars and the false branch can only hide
			// them; a flag on the other side is ignored. Example: (true, false, false) changes
			// neither bar.
			if (isShowEdit) {
				if(isVisibleButtom) llBottomView.setVisibility(View.VISIBLE);
				if(isVisibleButtom2) llBottomView2.setVisibility(View.VISIBLE);
				mFileAdapter.setShowDelete(true);
				mPicAdapter.setShowDelete(true);
				mAudioAdapter.setShowDelete(true);
				mOtherAdapter.setShowDelete(true);
			} else {
				if(!isVisibleButtom) llBottomView.setVisibility(View.GONE);
				if(!isVisibleButtom2) llBottomView2.setVisibility(View.GONE);
				mFileAdapter.setShowDelete(false);
				mPicAdapter.setShowDelete(false);
				mAudioAdapter.setShowDelete(false);
				mOtherAdapter.setShowDelete(false);
			}
			// Resets the select flag on every item each adapter holds; the null and size checks
			// let this run before any data is loaded, as in onCreateView.
			if(mFileAdapter != null && mFileAdapter.getItems()!= null && mFileAdapter.getItems().size()>0){
				for(MyFileModel item:mFileAdapter.getItems()){
					item.setSelect(false);
				}
			}
			if(mPicAdapter != null && mPicAdapter.getItems()!= null&& mPicAdapter.getItems().size()>0){
				for(MyFileModel item:mPicAdapter.getItems()){
					item.setSelect(false);
				}
			}
			if(mAudioAdapter != null && mAudioAdapter.getItems()!= null&& mAudioAdapter.getItems().size()>0){
				for(MyFileModel item:mAudioAdapter.getItems()){
					item.setSelect(false);
				}
			}
			if(mOtherAdapter != null && mOtherAdapter.getItems()!= null&& mOtherAdapter.getItems().size()>0){
				for(MyFileModel item:mOtherAdapter.getItems()){
					item.setSelect(false);
				}
			}
			// Emptied so it matches the cleared flags; the redraws below make the unchecked state
			// visible.
			filePathModels.clear();
			mFileAdapter.notifyDataSetChanged();
			mPicAdapter.notifyDataSetChanged();
			mAudioAdapter.notifyDataSetChanged();
			mOtherAdapter.notifyDataSetChanged();
	}
	
	/***
	 *   设置点击事件
	 * @param adapter
	 */
	private void toInitClickLinster(final MyFileAdapter adapter){
		// Shared by the file, audio and other adapters; the picture grid uses its own item click
		// listener instead.
		adapter.setOnTreeNodeClickListener(new MyFileTreeMapAdapter.OnTreeNodeClickListener<MyFileModel>(){
			@Override
			public void onClick(MyFileModel node, int position,int child) {
				// Only rows whose child argument is 0 and that carry a parent id toggle.
				// searchFile gives every file row a parent id; the headers built in confirmParent
				// get none, so tapping a header does nothing here.
				if(child==0 && !StringUtils.isEmpty(node.getParentID())){
					if (node.isSelect()) {
						node.setSelect(false);
						filePathModels.remove(node.getFilePath());
						chooseModels.remove(node);
					} else {
						node.setSelect(true);
						filePathModels.add(node.getFilePath());
						chooseModels.add(node);
					}
					adapter.notifyDataSetChanged();
					((FileSelectActivity)mContext).initTitle();
				}
										
			}

			});
	}
	
	/**
	 * 从sd卡中取得图片
	 */

	private void getImages() {
		
		// Both lists are cleared so a repeat scan from the picture tab starts fresh instead of
		// appending.
		if(mPicModels==null){
			mPicModels = new ArrayList<MyFileModel>();
		}
		
		mPicModels.clear();
		picFilePath.clear();
		// Without mounted storage there is no scan: SCAN_OK is sent at once, so the handler shows
		// the current tab's empty state. No progress dialog is created on this path.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mContext, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(SCAN_OK);
			return;
		}
		// 显示进度条
		mProgressDialog = new ProgressDialog(mContext).show(getResources().getString(R.string.loading));

		// The query and file checks run off the main thread; mPicModels is only handed to the
		// adapter in mHandler after SCAN_OK.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The query selects rows whose MIME type is image/jpeg, image/png or image/jpg,
				// ordered by DATE_MODIFIED descending, so models are built newest first.
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext
						.getContentResolver();

				// 查询图片资源
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=? ",
						new String[] {"image/jpeg", "image/png","image/jpg" },
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
				// 将图片路径放入list里
				MyFileModel imageBean = null;
				// A null cursor yields no pictures but still falls through to SCAN_OK, so the
				// dialog is dismissed.
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						// 获取图片路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						File file = new File(path);
						
						File myFile = new File(file.getAbsolutePath());
						// A MediaStore row whose file no longer exists on disk is deleted from the
						// media provider by its DATA path.
						if(!myFile.exists()){
							String[] myPath={path};
							mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA+"=?", myPath);
						}
						imageBean = new MyFileModel();
						imageBean.setName(file.getName());
						imageBean.setCreateDate(file.lastModified());
						imageBean.setFileSize(file.length());
						imageBean.setImageUrl(file.getAbsolutePath());
						imageBean.setFilePath(file.getAbsolutePath());
						
						imageBean.setId(file.getAbsolutePath());
						imageBean.setSelect(false);
						imageBean.setFileType(2);
						// A model the list already contains, as judged by MyFileModel's equals, is
						// skipped, and its path is not added to picFilePath.
						if(!mPicModels.contains(imageBean)){
							mPicModels.add(imageBean);
							picFilePath.add(file.getAbsolutePath());
						}
					}

					mCursor.close();
				}
				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();

	}

	/**
	 * Created with the looper of the thread that builds the fragment, so handleMessage runs there
	 * rather than on the scan thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only SCAN_OK is handled; any other message is ignored.
			switch (msg.what) {
			case SCAN_OK:
				// 关闭进度条
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Runs for both the empty-storage path and a finished scan; visibility is then
				// reapplied for whichever tab is current.
				mPicAdapter.updateData(mPicModels);
				mPicAdapter.notifyDataSetChanged();
				isNoData();
				break;
			}
		}
	};
	
	
	/***
	 * 初始化 数据
	 * @param adapter
	 */
	private void initData(MyFileAdapter adapter) {
		// Appends to whichever list currentShow names, so callers set currentShow and clear that
		// list first.
		getFileModels(rootFile);
		adapter.setShowDelete(true);
		// The adapter passed in must be the one for currentShow; the list is picked here by
		// currentShow, not by the adapter.
		if (currentShow == 1) 
			adapter.updateAllListData(mFileModels);
		else if(currentShow==2)
			adapter.updateAllListData(mPicModels);
		else if (currentShow == 3) 
			adapter.updateAllListData(mAudioModels);
		else if (currentShow == 4) 
			adapter.updateAllListData(mOtherModels);
		adapter.notifyDataSetChanged();
		isNoData();
	}
	
	/**
	 * Hides all four views, then shows the one for currentShow. Emptiness is judged by that tab's
	 * model list, not by the adapter.
	 */
	private void isNoData(){

		lvMyFile.setVisibility(View.GONE);
		gvMyPic.setVisibility(View.GONE);
		lvMyOther.setVisibility(View.GONE);
		lvMyAudio.setVisibility(View.GONE);
		int size=0;
		if (currentShow == 1){ 
			lvMyFile.setVisibility(View.VISIBLE);
			size = mFileModels.size();
		}else if(currentShow==2){
			gvMyPic.setVisibility(View.VISIBLE);
			size = mPicModels.size();
		}else if (currentShow == 3) {
			lvMyAudio.setVisibility(View.VISIBLE);
			size = mAudioModels.size();
		}else if (currentShow == 4) {
			lvMyOther.setVisibility(View.VISIBLE);
			size = mOtherModels.size();
		}
		// With no items the whole main layout is hidden and tvNoData shown; otherwise the reverse.
		if(size > 0){
			llMainLayout.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		}else{
			llMainLayout.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/****
	 * 迭代获取所有的文件
	 * @param root
	 */
	private void getFileModels(File root) {
		// listFiles returns null for a non-directory or an I/O error; both cases are skipped like
		// an empty folder.
		File[] files = root.listFiles();
        
		if (files!=null && files.length > 0) {
			List<File> listFile = Arrays.asList(files);
			
			// Sorts newest first: an older file compares as 1, so it goes after a newer one.
			// Example: lastModified 100 vs 200 returns 1, putting the 200 file first.
			Collections.sort(listFile, new Comparator<File>() {
		            public int compare(File file, File newFile) {
		                if (file.lastModified() < newFile.lastModified()) {
		                    return 1;
		                } else if (file.lastModified() == newFile.lastModified()) {
		                    return 0;
		                } else {
		                    return -1;
		                }

		            }
		        });
			
			// Sorting is per directory, and a subfolder is walked at its sorted place, so its
			// files are inserted there and the whole list is not globally date-ordered.
			for (File f : listFile) {
				if (f.isDirectory()) { // 判断是否文件夹
					getFileModels(f);
				}else{
					if(f != null && f.getName()!= null){
						
						// The same walk serves every tab; only the FileUtils name test chosen by
						// currentShow differs.
						if (currentShow == 1) {
							if(FileUtils.isDoc(f.getName()))
								searchFile(f);
						}else if(currentShow == 2){
							if(FileUtils.isPic(f.getName()))
								searchFile(f);
						}else if (currentShow == 3) {
							if(FileUtils.isAudio(f.getName()))
								searchFile(f);						
						}else if(currentShow == 4){
							if(isOther(f.getName()))
								searchFile(f);	
						}			
					}
				}
			}
		}

	}
	
	private void searchFile(File f){
		// Builds one row model. The absolute path serves as id, path and image url, so
		// confirmParent's id search can't match a file row.
		MyFileModel imageBean = new MyFileModel();
		imageBean.setName(f.getName());
		imageBean.setCreateDate(f.lastModified());
		imageBean.setFileSize(f.length());
		imageBean.setImageUrl(f.getAbsolutePath());
		imageBean.setFilePath(f.getAbsolutePath());
		
		imageBean.setId(f.getAbsolutePath());
		imageBean.setSelect(false);
		
		// The group number comes from the modification time, and its string form links the row to
		// a header whose id is that same string.
		int parentId = CommonMethod.getParentId(f.lastModified());
		imageBean.setParentID(String.valueOf(parentId));
		if (currentShow == 1) {
			imageBean.setFileType(3);
			mFileModels.add(imageBean);
			// Called after the row is appended, so a group's header lands in the flat list right
			// after the first file of that group.
			confirmParent(parentId);
		}else if (currentShow == 2) {
			picFilePath.add(f.getAbsolutePath());
			imageBean.setFileType(2);
			mPicModels.add(imageBean);
		}else if (currentShow == 3) {
			imageBean.setFileType(3);
			mAudioModels.add(imageBean);
			confirmParent(parentId);
		}else if (currentShow == 4) {
			imageBean.setFileType(3);
			mOtherModels.add(imageBean);
			confirmParent(parentId);
		}
	}
	
	/**
	 * Adds at most one header per group id to the current tab's list, by scanning for an item
	 * whose id equals the id's string form. Example: files in groups 4, 4, 2 add headers "4" and
	 * "2" once each.
	 */
	private void confirmParent(int Id){

		boolean hasParent = false;	
		
		int size=0;
		if (currentShow == 1){ 
			size = mFileModels.size();
		}else if (currentShow == 3) {
			size = mAudioModels.size();
		}else if (currentShow == 4) {
			size = mOtherModels.size();
		}			
		// Linear scan over the whole list on each call, so building the list costs time that grows
		// with the square of the file count.
		for(int i=0; i<size; i++){
			MyFileModel item = null;
			if (currentShow == 1){ 
				item = mFileModels.get(i);
			}else if (currentShow == 3) {
				item = mAudioModels.get(i);
			}else if (currentShow == 4) {
				item = mOtherModels.get(i);
			}				
			// Header ids are short numbers and file ids are absolute paths, so only an earlier
			// header can match here.
			if(item != null && item.getId().equals(String.valueOf(Id))){
				hasParent = true;
				break;
			}
		}
		
		if(!hasParent){
			MyFileModel parentFile = new MyFileModel();
			// Ids 1 to 4 pick the header text from the string resources; any other id gives a
			// header with no name that is still added.
			if(Id == 4)
				parentFile.setName(getResources().getString(R.string.one_week_little));
			else if(Id == 3)
				parentFile.setName(getResources().getString(R.string.one_week_more));
			else if(Id == 2)
				parentFile.setName(getResources().getString(R.string.one_month_more));
			else if(Id == 1)
				parentFile.setName(getResources().getString(R.string.two_month_more));
			
			// Gets an id but no parent id, which is why the tree click handler ignores headers.
			parentFile.setId(String.valueOf(Id));
			if (currentShow == 1){ 
				mFileModels.add(parentFile);
			}else if (currentShow == 3) {
				mAudioModels.add(parentFile);
			}else if (currentShow == 4) {
				mOtherModels.add(parentFile);
			}	
		}
	}
	
	/**
	 * Document and audio checks run first, so such names never count as other. Any remaining name
	 * counts only if FileUtils.isUploadFile accepts it.
	 */
	private boolean isOther(String fileName){
		
		if(FileUtils.isDoc(fileName)) return false;
		if(FileUtils.isAudio(fileName)) return false;
		if(FileUtils.isUploadFile(fileName)) return true;
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Each tab case sets currentShow before loading, since initData, getFileModels, searchFile
		// and isNoData all read it.
		switch (v.getId()) {
		case R.id.rbtnPic:
			currentShow = 2;
			// The picture tab rescans only while its adapter is empty. Otherwise it reuses
			// mPicModels without touching storage.
			if (mPicAdapter == null || null== mPicAdapter.getItems() || mPicAdapter.getItems().size()==0) 
				getImages();
			else
			{
				mPicAdapter.updateData(mPicModels);
				mPicAdapter.notifyDataSetChanged();
				isNoData();
			}
			break;
		case R.id.rbtnFile:
			currentShow = 1;
			if (mFileAdapter == null || null == mFileAdapter.getItems() || mFileAdapter.getItems().size()==0) {
				// Cleared before initData because the walk only appends; the other list tabs
				// follow the same pattern.
				mFileModels.clear();
				initData(mFileAdapter);
			}
			else
			{
				mFileAdapter.updateAllListData(mFileModels);
				mFileAdapter.notifyDataSetChanged();
				isNoData();
			}
			break;
		case R.id.rbtnRecord:
			currentShow = 3;
			if (mAudioAdapter == null || null == mAudioAdapter.getItems() || mAudioAdapter.getItems().size()==0) {
				mAudioModels.clear();
				initData(mAudioAdapter);
			}
			else
			{
				mAudioAdapter.updateAllListData(mAudioModels);
				mAudioAdapter.notifyDataSetChanged();
				isNoData();
			}
			break;
		case R.id.rbtnOther:
			currentShow = 4;
			if (mOtherAdapter == null || null == mOtherAdapter.getItems() || mOtherAdapter.getItems().size()==0) {
				mOtherModels.clear();
				initData(mOtherAdapter);
			}
			else
			{
				mOtherAdapter.updateAllListData(mOtherModels);
				mOtherAdapter.notifyDataSetChanged();
				isNoData();
			}
				
			break;
			
		default:
			break;
		}
	}

	
	/**
	 * Returns the field itself, so the caller sees later toggles and any change the caller makes
	 * to the list.
	 */
	public List<MyFileModel> getChooseList() {
		return chooseModels;
	}
	
}
