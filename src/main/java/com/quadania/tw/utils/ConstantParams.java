/*
 * Holds shared keys and request codes, builds the Intents that open the image viewer and image
 * picker screens, and keeps per-screen drafts in SharedPreferences. The Intent builders fill in
 * the same extras ("urls", small-image URLs, width, height, "init") and add a few flags per
 * variant. The draft helpers turn a model into JSON with Gson and store it under a key in a named
 * preferences file. Each getter turns it back into the model, or returns null when the stored
 * string is empty or missing. A draft must be saved, read and deleted through methods that use the
 * same file name, because each file holds its own keys.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.activity.common.BigImageChooseListActivity;
import com.quadania.tw.activity.common.BigImageListActivity;
import com.quadania.tw.activity.common.PickImageGridActivity;
import com.quadania.tw.model.AlarmInfoModel;
import com.quadania.tw.model.CardAttachment;
import com.quadania.tw.model.FindNewSaveModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.SignCommandModel;
import com.quadania.tw.model.SummaryLocalModel;
import com.quadania.tw.model.attendance.SignAlarmModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 静态参数
 * 
 */
public class ConstantParams {
	// 切换菜单
	public static final int HANDLER_CHANGE_MENU = 0xF002;
	// 位置
	public static final String KEY_POSITION = "position";
	// taskModel类
	public static final String KEY_TASKMODEL = "taskModel";
	// 定时某议程对应的 条目
	public static final String KEY_CHILD_POSITION = "child_position";
	// 议程类型
	public static final String KEY_CHANGE_TYPE = "change_type";
	// Bundle跳转所有的key
	public static final String KEY_BUNDLE = "bundle";
	// 任务列表
	public static final String KEY_LIST_TASKMODEL = "list_taskModel";
	// tran bundle
	public static final String TRAN_BUNDLE = "tran_bundle";
	// tran rich ContentId
	public static final String TRAN_RICH_ID = "tran_rich_id";
	// tran rich content
	public static final String TRAN_RICH_CONTENT = "tran_rich_content";
	// tran rich abstract
	public static final String TRAN_RICH_ABSTRT = "tran_rich_abstrt";
	// 成就关联
	public static final String RESULT_RELEVANCE_ACHIEVE_MODEL = "tran_relevance_achieve_model";
	// 任务关联
	public static final String RESULT_RELEVANCE_TASK_MODEL = "tran_relevance_task_model";
	// 富文本关联
	public static final String RESULT_RICH_RELEVANCE_MODEL = "tran_rich_relevance_model";
	
	/**
	 * Key of the "fromTag" extra. The builders below write the same text as the literal "fromTag"
	 * rather than through this constant.
	 */
	public static final String FROM_TAG="fromTag";

	/**
	 * activity之间跳转code
	 */

	public static final int PiC_CROPPER=1023;/** 截图页面*/
	/**
	 * Request codes from 1023 to 1034 run in sequence, so each startActivityForResult caller can
	 * tell its results apart in onActivityResult.
	 */
	public static final int PiC_FROM_CAMERA=1024;/**相机页面*/
	public static final int PiC_FROM_ALBUM=1025;/**相册*/
	public static final int RELEVANCE_ARTICLE=1026;/**关联文章*/
	public static final int RELEVANCE_TASK=1027;/**关联任务*/
	public static final int RELEVANCE_DIARY=1028;/**关联日志*/
	public static final int RELEVANCE_FILE=1029;/**关联文件*/
	public static final int RELEVANCE_ADDRESS=1030;/**关联地址*/
	public static final int RELEVANCE_RECORD = 1031;/**关联录音*/
	public static final int RELEVANCE_VIDEO=1032;/** 关联视频*/
	public static final int RELEVANCE_OUT_LINK=1033;/**外部链接*/
	public static final int PiC_FROM_EDIT = 1034;/**编辑图片标记*/
	
	/**
	 * Stands apart from the 1023–1034 block, so location picks do not clash with image or
	 * relevance codes.
	 */
	public static final int REQ_SELECT_LOCATION=2001;/**地址*/
	
	/**
	 * activity回传code
	 */
	public static final int RESULT_OK_SEND = 0xF001;
	/**
	 * Result codes sent back through setResult. RESULT_OK_SEND and RESULT_PIC_EDITOR are hex
	 * values (0xF001 = 61441, 0xF003 = 61443), well above the request codes.
	 */
	public static final int RESULT_PIC_CHANGE = 1022;
	public static final int RESULT_PIC_EDITOR = 0xF003;
	/**
	 * static values
	 */
	public static final int VIEW_SCROLL_ANIMA = 0xF003;
	/*** key */
	public static final String SUMMARY_LAST_RECEIVER = "summary_last_receiver";
	/**
	 * Extra keys that carry the small-image URL list, the chosen-URL list and the thumbnail size
	 * into the viewer. The width and height keys have their own text, so the two values sit under
	 * different keys.
	 */
	public static final String BITMAP_SMALL_URL = "bitmap_small_url";
	public static final String CHOOSE_URL = "choose_url";
	public static final String BITMAP_BIG_URL = "bitmap_big_url";
	public static final String BITMAP_SMALL_WIDTH="bitmap_big_width";
	public static final String BITMAP_SMALL_HEIGHT="bitmap_big_height";
	/** 初始默认选择图片个数 */
	public static final int PIC_MIN_NUM = 1;
	/** 最大图片个数 */
	public static final int PIC_MAX_NUM = 9;
	/**
	 * The text of this value matches an activity's simple class name.
	 */
	public static  final  String FROM_CROPPER="MineDetailEditActivity";
	/**减少图片数量*/
	public static final String PIC_MINUS="minus";
	/**增加图片数量*/
	public static final String PIC_PLUS="plus";
	
	/**
	 * Fully qualified class name of the picker, kept as text. Two of the viewer builders below
	 * store it as the "fromTag" value.
	 */
	public static final String PICK_IMAGE_GRID_ACTIVITY="com.quadania.tw.activity.common.PickImageGridActivity";
	
	/**
	 * Opens BigImageListActivity. "urls" takes the file URLs, and BITMAP_SMALL_URL takes the
	 * small-image URLs in matching order. "init" is passed through as given.
	 */
	public static  Intent getBigImageListIntent(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,int width,int height,int init){
		Intent intent = new Intent(mContext,
				BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("init", init);
		return intent;
	}
	
	/**
	 * Same extras as getBigImageListIntent, but the target is BigImageChooseListActivity.
	 */
	public static  Intent getBigImageChooseListIntent(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,int width,int height,int init){
		Intent intent = new Intent(mContext,BigImageChooseListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("init", init);
		return intent;
	}
	
	/**
	 * Same as getBigImageListIntent, plus "isNoDialog" set to true.
	 */
	public static  Intent getBigImageListIntentNoDialog(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,int width,int height,int init){
		Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("init", init);
		intent .putExtra("isNoDialog", true);
		return intent;
	}
	
	/**
	 * Adds the file model and the "isFromFile" flag to the usual viewer extras. putExtra only
	 * compiles here if MyFileModel is Parcelable or Serializable.
	 */
	public static  Intent getBigImageListIntentMyFile(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,int width,int height,int init,MyFileModel myFileModel){
		Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("myFileModel", myFileModel);
		intent .putExtra("init", init);
		intent .putExtra("isFromFile", true);
		return intent;
	}
	
  /**
   * Single-image overload. It wraps url and urlSmall into one-element lists, so the viewer gets
   * the same list-shaped extras as the multi-image callers. "init" is fixed at 0, the index of the
   * only entry.
   */
  public static  Intent getBigImageListIntentNoDialog(Context mContext,String url,String urlSmall,int width,int height ){
	    ArrayList<String> mPicUrls=new ArrayList<String>();
	    mPicUrls.add(urlSmall);
		ArrayList<String> mPicFileUrls=new ArrayList<String>();
		mPicFileUrls.add(url);
	    Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("init", 0);
		intent .putExtra("isNoDialog", true);
		return intent;
	}
  
  /**
   * Same one-element wrapping as the single-image getBigImageListIntentNoDialog, but without the
   * "isNoDialog" flag.
   */
  public static  Intent getBigImageIntent(Context mContext,String url,String urlSmall,int width,int height ){
	    ArrayList<String> mPicUrls=new ArrayList<String>();
	    mPicUrls.add(urlSmall);
		ArrayList<String> mPicFileUrls=new ArrayList<String>();
		mPicFileUrls.add(url);
	    Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("init", 0);
		return intent;
	}
  
  /**
   * Same as getBigImageIntent, plus "isPreview" set to true.
   */
  public static  Intent getBigImageIntentPreview(Context mContext,String url,String urlSmall,int width,int height ){
	    ArrayList<String> mPicUrls=new ArrayList<String>();
	    mPicUrls.add(urlSmall);
		ArrayList<String> mPicFileUrls=new ArrayList<String>();
		mPicFileUrls.add(url);
	    Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent .putExtra("isPreview", true);
		intent .putExtra("init", 0);
		return intent;
	}
	
	/**
	 * Adds "urlMap". HashMap is Serializable, so the putExtra(String, Serializable) overload is
	 * the one used.
	 */
	public static  Intent getBigImageListIntent2(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,HashMap<String, String> mUrlMap,int width,int height,int init){
		Intent intent = new Intent(mContext,
				BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent .putExtra("urlMap",mUrlMap );
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent.putExtra("init", init);
		return intent;
	}
	
	/**
	 * Chat variant. It carries "urlMap", "isFromChat" = true and the card attachment along with
	 * the usual viewer extras.
	 */
	public static  Intent getBigImageListIntentChat(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,HashMap<String, String> mUrlMap,int width,int height,int init,CardAttachment attachment){
		Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent .putExtra("urlMap",mUrlMap );
		intent .putExtra("isFromChat",true );
		intent .putExtra("cardAttachment",attachment );
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent.putExtra("init", init);
		return intent;
	}
	
	/**
	 * Viewer opened from the picker. It passes the chosen URLs, the current count and the limit
	 * (for example currentPicNum 3 with picMaxNum 9, the value of PIC_MAX_NUM), and it marks
	 * fromTag with the picker class name.
	 */
	public static  Intent getBigImageListIntent(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,ArrayList<String> mChooseUrl,int width,int height,int init,int currentPicNum,int picMaxNum){
		Intent intent = new Intent(mContext,
				BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent .putStringArrayListExtra(ConstantParams.CHOOSE_URL, mChooseUrl);
		intent .putExtra("currentPicNum", currentPicNum);
		intent .putExtra("picMaxNum", picMaxNum);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent.putExtra("fromTag",ConstantParams.PICK_IMAGE_GRID_ACTIVITY);
		intent.putExtra("init", init);
		return intent;
	}

	/**
	 * Same as the picker overload of getBigImageListIntent, plus "original" set to true.
	 */
	public static  Intent getBigImageOriginalListIntent(Context mContext,ArrayList<String> mPicFileUrls,ArrayList<String> mPicUrls,ArrayList<String> mChooseUrl,int width,int height,int init,int currentPicNum,int picMaxNum){
		Intent intent = new Intent(mContext,BigImageListActivity.class);
		intent .putStringArrayListExtra("urls", mPicFileUrls);
		intent .putStringArrayListExtra(ConstantParams.BITMAP_SMALL_URL, mPicUrls);
		intent .putStringArrayListExtra(ConstantParams.CHOOSE_URL, mChooseUrl);
		intent .putExtra("currentPicNum", currentPicNum);
		intent .putExtra("original", true);
		intent .putExtra("picMaxNum", picMaxNum);
		intent.putExtra(ConstantParams.BITMAP_SMALL_WIDTH, width);
		intent.putExtra(ConstantParams.BITMAP_SMALL_HEIGHT, height);
		intent.putExtra("fromTag", ConstantParams.PICK_IMAGE_GRID_ACTIVITY);
		intent.putExtra("init", init);
		return intent;
	}
	
	/**
	 * Opens the picker. The chosen list is written only when it is non-null and not empty, so the
	 * picker finds no CHOOSE_URL extra at all rather than an empty list.
	 */
	public static  Intent getChooseImageIntent(Context mContext,ArrayList<String> chooseUrl,String formTag,int picMaxNum){
		Intent intent = new Intent(mContext,PickImageGridActivity.class);
		if(chooseUrl!=null&&chooseUrl.size()>0)
		intent.putStringArrayListExtra(ConstantParams.CHOOSE_URL, chooseUrl);
		intent.putExtra("fromTag", formTag);
		intent.putExtra("picMaxNum", picMaxNum);
		return intent;
	}
	
	/**
	 * Only the CHOOSE_URL write depends on the null/empty check. "fromTag", "picMaxNum" and
	 * "original" are always added.
	 */
	public static  Intent getChooseImageOriginalIntent(Context mContext,ArrayList<String> chooseUrl,String formTag,int picMaxNum){
		Intent intent = new Intent(mContext,PickImageGridActivity.class);
		if(chooseUrl!=null&&chooseUrl.size()>0)
			intent.putStringArrayListExtra(ConstantParams.CHOOSE_URL, chooseUrl);
			intent.putExtra("fromTag", formTag);
			intent.putExtra("picMaxNum", picMaxNum);
			intent.putExtra("original", true);
		return intent;
	}
	
	/**
	 * Overload that passes a count of images already chosen in place of their URLs.
	 */
	public static  Intent getChooseImageIntent(Context mContext,int currentPicNum,String formTag,int picMaxNum){
		Intent intent = new Intent(mContext,PickImageGridActivity.class);
		intent.putExtra("currentPicNum", currentPicNum);
		intent.putExtra("fromTag", formTag);
		intent.putExtra("picMaxNum", picMaxNum);
		return intent;
	}

	/**
	 * Names of preferences files, and keys used with them. The derived names are built by joining
	 * text, so SUMMARY_CREATE_NEW_ACTIVITY is "summary_create_new_activity" and
	 * FIND_CREATE_NEW_VOTE is "find_create_new_vote".
	 */
	public final static String FIND_CREATE_NEW = "find_create_new";
	public final static String SUMMARY_CREATE_NEW = "summary_create_new";
	public final static String SUMMARY_CREATE_NEW_ACTIVITY =  SUMMARY_CREATE_NEW+"_activity";
	public final static String TASK_CREATE_NEW = "task_create_new";
	public final static String TASK_CREATE_NEW_ACTIVITY =  TASK_CREATE_NEW+"_activity";
	public final static String GROUP_CREATE_NEW = "group_create_new";
    public final static String FIND_CREATE_NEW_VOTE = FIND_CREATE_NEW+"_vote";
    public final static String FIND_CREATE_NEW_ARTICLE = FIND_CREATE_NEW+"_article";
    public final static String FIND_CREATE_NEW_NOTICE = FIND_CREATE_NEW+"_notice";
    public final static String FIND_CTEATE_NEW_ACTIVITY = FIND_CREATE_NEW+"_activity";
    public final static String GROUP_SIGN_COMMAND_CREATE = "sign_command_create";
    public final static String GROUP_SIGN_COMMAND_CREATE_ACTIVITY = GROUP_SIGN_COMMAND_CREATE+"_activity";
    public final static String GROUP_REPORT_COMMAND_CREATE_ACTIVITY = "report_command_create_activity";
	/**
	 * Reads a draft from the FIND_CREATE_NEW file. "" is the default, so a missing key and a
	 * deleted key (stored as "") both return null. Malformed JSON makes Gson throw
	 * JsonSyntaxException, which is not caught here.
	 */
	public static FindNewSaveModel getLastData(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(FIND_CREATE_NEW, Context.MODE_PRIVATE);
		String string=sp.getString(lastKey,"" );
		FindNewSaveModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<FindNewSaveModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	/**
	 * Same as getLastData, but reads the GROUP_CREATE_NEW file. The same lastKey in the two files
	 * refers to different drafts.
	 */
	public static FindNewSaveModel getLastGroupData(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(GROUP_CREATE_NEW, Context.MODE_PRIVATE);
		String string=sp.getString(lastKey,"" );
		FindNewSaveModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<FindNewSaveModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	/**
	 * Null models are ignored, so passing null never overwrites or clears a stored draft. commit
	 * writes to disk before it returns, so a getLastData call right after sees the new value.
	 */
	public static void toSaveLastData(FindNewSaveModel modle,Context context,String lastKey){
		if(modle!=null){
			Gson gson = new Gson();  
			String mDataJson = gson.toJson(modle);  
			SharedPreferences sp=context.getSharedPreferences(FIND_CREATE_NEW, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(lastKey,mDataJson);
			editor.commit();
		}
	}
	/**
	 * Writes to GROUP_CREATE_NEW and pairs with getLastGroupData and toDeleteGroupSp.
	 */
	public static void toSaveGroupLastData(FindNewSaveModel modle,Context context,String lastKey){
		if(modle!=null){
			Gson gson = new Gson();
			String mDataJson = gson.toJson(modle);
			SharedPreferences sp=context.getSharedPreferences(GROUP_CREATE_NEW, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(lastKey,mDataJson);
			editor.commit();
		}
	}

	/**
	 * Deletes by storing "" rather than removing the key. The getters treat "" as absent, so they
	 * return null afterwards.
	 */
	public static void toDeleteSp(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(FIND_CREATE_NEW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(lastKey,"");
		editor.commit();
	}
	/**
	 * Clears a draft in the GROUP_CREATE_NEW file, again by writing "".
	 */
	public static void toDeleteGroupSp(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(GROUP_CREATE_NEW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(lastKey,"");
		editor.commit();
	}
	/**
	 * sp_key is a file name, not an entry key. For example, clearSp(context, TASK_CREATE_NEW)
	 * drops every task draft at once.
	 */
	public static void clearSp(Context context,String sp_key){
		SharedPreferences sp=context.getSharedPreferences(sp_key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * Task drafts live in TASK_CREATE_NEW and use the same JSON form as the find drafts.
	 */
	public static void toSaveLastTaskData(FindNewSaveModel modle,Context context,String lastKey){
		if(modle!=null){
			Gson gson = new Gson();  
			String mDataJson = gson.toJson(modle);  
			SharedPreferences sp=context.getSharedPreferences(TASK_CREATE_NEW, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(lastKey,mDataJson);
			editor.commit();
		}
	}
	/**
	 * Returns null when the key is missing or has been blanked by toDeleteTaskSp.
	 */
	public static FindNewSaveModel getLastNewTaskData(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(TASK_CREATE_NEW, Context.MODE_PRIVATE);
		String string=sp.getString(lastKey,"" );
		FindNewSaveModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<FindNewSaveModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	/**
	 * Blanks a task draft. The key stays in the file with an empty value.
	 */
	public static void toDeleteTaskSp(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(TASK_CREATE_NEW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(lastKey,"");
		editor.commit();
	}
	/**
	 * SIGN_IN is a fixed key inside the SIGN_ALARM_DATA file, so only one sign-in record is kept
	 * and each save replaces it.
	 */
	public final static String SIGN_ALARM_DATA="sign_alarm_data";
	public final static String SIGN_IN="sign_in";
	/**
	 * Uses the fixed key, so no lastKey is needed. Returns null when nothing has been saved yet.
	 */
	public static SignAlarmModel getSignInData(Context context){
		SharedPreferences sp=context.getSharedPreferences(SIGN_ALARM_DATA, Context.MODE_PRIVATE);
		String string=sp.getString(SIGN_IN,"" );
		SignAlarmModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<SignAlarmModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	/**
	 * A null model leaves the stored record as it is.
	 */
	public static void toSaveSignInData(SignAlarmModel modle,Context context){
		if(modle!=null){
			Gson gson = new Gson();  
			String signModelJson = gson.toJson(modle);  
			SharedPreferences sp=context.getSharedPreferences(SIGN_ALARM_DATA, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(SIGN_IN,signModelJson);
			editor.commit();
		}
	}
	/**
	 * SIGN_OUT is used as a file name, not a key. Sign-out records are kept per lastKey inside it,
	 * unlike the single sign-in record.
	 */
	public final static String SIGN_OUT="sign_out";
	/**
	 * Same read pattern as the other getters, deserialized into AlarmInfoModel.
	 */
	public static AlarmInfoModel getSignOutData(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(SIGN_OUT, Context.MODE_PRIVATE);
		String string=sp.getString(lastKey,"" );
		AlarmInfoModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<AlarmInfoModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	/**
	 * Stores one AlarmInfoModel per lastKey in the SIGN_OUT file.
	 */
	public static void toSaveSignOutData(AlarmInfoModel modle,Context context,String lastKey){
		if(modle!=null){
			Gson gson = new Gson();  
			String mDataJson = gson.toJson(modle);  
			SharedPreferences sp=context.getSharedPreferences(SIGN_OUT, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(lastKey,mDataJson);
			editor.commit();
		}
	}
	
	 // 公司信息
	public final static String COMPANY_INFO_CONTAINER="about_company";
	/**
	 * File and key names for company info. No method in this class reads or writes them.
	 */
	public final static String COMPANY_INFO="company_info";
	/**
	 * 本地日报存储文件
	 */
	public static void toSaveLastSummaryData(SummaryLocalModel modle,Context context,String lastKey,String type){
		// The entry key joins type and lastKey with "_". For example, type "day" and lastKey "42"
		// give "day_42". This keeps each type's drafts apart inside the shared SUMMARY_CREATE_NEW
		// file.
		if(modle!=null){
			Gson gson = new Gson();  
			String mDataJson = gson.toJson(modle);  
			SharedPreferences sp=context.getSharedPreferences(SUMMARY_CREATE_NEW, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(type+"_"+lastKey,mDataJson);
			editor.commit();
		}
	}
	/**
	 * Must be given the same type and lastKey as the save call, or the joined key will not match.
	 */
	public static SummaryLocalModel getLastSummaryData(Context context,String lastKey,String type){
		SharedPreferences sp=context.getSharedPreferences(SUMMARY_CREATE_NEW, Context.MODE_PRIVATE);
		String string=sp.getString(type+"_"+lastKey,"" );
		SummaryLocalModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<SummaryLocalModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	/**
	 * The receiver JSON is stored under the bare type key, for example "day". It never contains
	 * "_" plus lastKey, so it sits beside the drafts in the same file. Empty or null input is
	 * ignored, so this method cannot clear a receiver.
	 */
	public static void toSaveLastSummaryReceiver(String receiverJson,Context context,String type){
		if(!TextUtils.isEmpty(receiverJson)){
			SharedPreferences sp=context.getSharedPreferences(SUMMARY_CREATE_NEW, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(type,receiverJson);
			editor.commit();
		}
	}
	/**
	 * Turns both a missing key and an empty string into null, so callers only need a null check.
	 */
	public static String getLastSummaryReceiver(Context context,String type){
		SharedPreferences sp=context.getSharedPreferences(SUMMARY_CREATE_NEW, Context.MODE_PRIVATE);
		String string=sp.getString(type,"" );
		if("".equals(string))string=null;
		return string;
	}
	/**
	 * Blanks the type+"_"+lastKey draft. The receiver stored under the bare type key is left as it
	 * is.
	 */
	public static void toDeleteSummarySp(Context context,String lastKey,String type){
		SharedPreferences sp=context.getSharedPreferences(SUMMARY_CREATE_NEW, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(type+"_"+lastKey,"");
		editor.commit();
	}
	
	
	/**
	 * 本地签到命令存储文件
	 */
	public static void toSaveLastSignCommandData(SignCommandModel modle,Context context,String lastKey){
		// Sign-command drafts go to GROUP_SIGN_COMMAND_CREATE. Null models are skipped.
		if(modle!=null){
			Gson gson = new Gson();  
			String mDataJson = gson.toJson(modle);  
			SharedPreferences sp=context.getSharedPreferences(GROUP_SIGN_COMMAND_CREATE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(lastKey,mDataJson);
			editor.commit();
		}
	}
	
	/**
	 * Returns null when the key is missing or blanked, and otherwise deserializes into
	 * SignCommandModel.
	 */
	public static SignCommandModel getLastSignCommandData(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(GROUP_SIGN_COMMAND_CREATE, Context.MODE_PRIVATE);
		String string=sp.getString(lastKey,"" );
		SignCommandModel modle=null;
		if(!"".equals(string)){
			Gson gson=new Gson();
			Type listType = new TypeToken<SignCommandModel>() {}.getType();
			modle =gson.fromJson(string,listType);
		}
		return modle;
	}
	
	/**
	 * Deletes the same way as the other helpers, by writing "", which getLastSignCommandData then
	 * reads as no draft.
	 */
	public static void toDeleteSignCommandSp(Context context,String lastKey){
		SharedPreferences sp=context.getSharedPreferences(GROUP_SIGN_COMMAND_CREATE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(lastKey,"");
		editor.commit();
	}
	
}
