/*
 * Stores, queries and deletes chat messages in one WCDB SQLite table, one row per message, with
 * the type column separating private (7) from group (8) conversations. Writers copy every field of
 * a ChatMessageModel into ContentValues and upsert by trying an update first, inserting only when
 * no row matched. Readers map cursor rows back into models through getMessage, getMessageCurrent
 * and getMessages. The database handle is shared state that must be supplied through setDatabase
 * before any other call, because the constructor only keeps the Context. Conversation lists pass
 * through filterDeletedMessage, which checks the local member and group tables, asks the server
 * for unknown ids, and broadcasts an intent when that data arrives.
 */
package com.quadania.tw.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.quadania.tw.MyApplication;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.QueryModel;
import com.quadania.tw.model.QueryMsgModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 
 * 此表用于存储文本信息。表名：tw_chat_message
 *
 */
public class ChatMessageDao implements ITableOper{

	
	public static final String TABLE_NAME = "tw_chat_message";
	public static final String ID = "id";
	/**
	 * Declared NUMBER in onCreate, so the column has numeric affinity: ids bound as strings are
	 * converted to numbers before comparing, which makes ordering, <= and < numeric rather than
	 * textual.
	 */
	public static final String MESSAGE_ID = "messageId";
	public static final String SENDER_ID = "senderId";
	public static final String SESSION_ID = "sessionId";
	/**
	 * Declared TEXT, yet several queries compare it with the bare literals 7 and 8; these still
	 * match stored "7" and "8" because SQLite applies the column's text affinity to the literal.
	 */
	public static final String TYPE = "type";//7私聊8群聊
	public static final String CONTENT = "content";
	public static final String CCD = "ccd";
	public static final String TIME_STAMP = "timeStamp";
	public static final String SEND_TIME = "sendTime";
	public static final String AT_ME = "atMe";
	public static final String IMG_ORI = "imageOri";//图片原图或缩略图
	public static final String READ = "read";//列表中会话信息是否已读
	public static final String CONTENT_READ = "contentRead";//内容是否已读
	public static final String SEND_SUCCESS = "sendSuccess";//是否已发送到服务器
	public static final String SEND_STATE = "sendState";//发送状态
	public static final String CONTENT_TYPE = "contentType";//内容的类型
	public static final String SIZE_INFO = "sizeInfo";//图片或文本类型的尺寸
	public static final String IMG_WIDTH = "imgWidth";//图片或文本类型的尺寸
	public static final String IMG_HEIGHT = "imgHeight";//图片或文本类型的尺寸
	public static final String REMARK = "remark";//信息备注
	public static final String LOCALFILENAME = "localFileName";//本地文件名
	public static final String VIDEO_THUMBURL = "videoThumbUrl";//视频缩略图
	public static final String SENDER_NAME = "senderName";//发送者名字

	
	/**
	 * Projection for queries whose rows go through getMessage; the readers look up every name here
	 * with getColumnIndex, so a column the readers use must also appear in this list.
	 */
	private final static String[] ALL_COLUMNS = new String[]{
		ID,
		MESSAGE_ID,
		SESSION_ID,
		SENDER_ID,
		CONTENT,
		CCD,
		TIME_STAMP,
		AT_ME,
		IMG_ORI,
		READ,
		CONTENT_READ,
		TYPE,
		SEND_SUCCESS,
		SEND_STATE,
		CONTENT_TYPE,
		SIZE_INFO,
		IMG_WIDTH,
		IMG_HEIGHT,
		REMARK,
		LOCALFILENAME,
		VIDEO_THUMBURL,
		SEND_TIME,
		SENDER_NAME};
	
	/**
	 * Null until setDatabase is called; every query and write method dereferences it, so the owner
	 * must open and inject the database first.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Used for the login lookup and for sending broadcasts after server fetches of unknown members
	 * or groups.
	 */
	private final Context mContext;

	/**
	 * Only stores the context; no database work happens here.
	 */
	public ChatMessageDao(Context context) {
		this.mContext = context;
	}
	

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	/**
	 * Must run before any read or write method, since none of them open a database themselves.
	 */
	public void setDatabase(SQLiteDatabase mDatabase) {
		this.mDatabase = mDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless. The id column autoincrements and is never
		// written by insertMessage, while upserts match on messageId and type instead.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ MESSAGE_ID + " NUMBER," 
				+ SESSION_ID + " TEXT,"
				+ SENDER_NAME + " TEXT,"
				+ SENDER_ID + " TEXT,"
				+ CONTENT + " TEXT," 
				+ CCD + " TEXT,"
				+ TYPE + " TEXT,"
				+ TIME_STAMP + " NUMBER,"
				+ SEND_TIME + " NUMBER,"
				+ AT_ME + " NUMBER,"
				+ IMG_ORI + " NUMBER,"
				+ READ + " NUMBER,"
				+ CONTENT_READ + " NUMBER,"
				+ SEND_SUCCESS + " NUMBER,"
				+ SEND_STATE + " NUMBER,"
				+ CONTENT_TYPE + " NUMBER,"
				+ SIZE_INFO + " NUMBER,"
				+ IMG_WIDTH + " NUMBER,"
				+ IMG_HEIGHT + " NUMBER,"
				+ REMARK + " TEXT,"
				+ LOCALFILENAME + " TEXT,"
				+ VIDEO_THUMBURL + " TEXT"
				+");");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so every stored message is
		// lost on upgrade or downgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	
	/**
	 * Upserts a batch in one transaction through updateOnInsertMessageWithNoRead, so an incoming
	 * model marked read never overwrites a stored unread flag, but an unread one does.
	 */
	public void insertMessages(List<ChatMessageModel> messages) {
		try {
			mDatabase.beginTransaction();
			for (ChatMessageModel model : messages) {
				updateOnInsertMessageWithNoRead(model);
			}
			// Reached only when every model was written; if any write throws, this is skipped and
			// endTransaction rolls back the whole batch, and the exception is only printed.
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// A null handle makes beginTransaction throw inside the try, so the end call is
				// guarded here to avoid a second failure.
				if (mDatabase != null) {
					mDatabase.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same batching and rollback behaviour as insertMessages, but each model goes through
	 * updateOrInsertMessage, which overwrites the read flag too.
	 */
	public void updateOrInsertMessages(List<ChatMessageModel> messages) {
		try {
			mDatabase.beginTransaction();
			for (ChatMessageModel model : messages) {
				updateOrInsertMessage(model);
			}
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (mDatabase != null) {
					mDatabase.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Overwrites a row matched by messageId and type with every field of the model, except that
	 * the read flag is written only when the model's value is 0. Returns the number of updated
	 * rows; 0 tells the caller to insert.
	 */
	private int updateMessageNoRead(ChatMessageModel model) {

		ContentValues cv = new ContentValues();
		cv.put(MESSAGE_ID, model.getMessageId());
		cv.put(SENDER_ID, model.getSenderId());
		cv.put(SESSION_ID, model.getSessionId());
		cv.put(SENDER_NAME, model.getSenderName());
		cv.put(CONTENT, model.getContent());
		cv.put(CCD, model.getCcd());
		cv.put(TIME_STAMP, model.getTimeStamp());
		cv.put(SEND_TIME, model.getSendTime());
		// Example: a stored row with read 0 and an incoming model with read 1 keeps read 0; an
		// incoming model with read 0 resets a stored read 1 back to 0.
		if(model.getRead() == 0){
			cv.put(READ, model.getRead());
		}
		cv.put(AT_ME, model.getAtMe());
		cv.put(IMG_ORI, model.getImgOri());
		cv.put(CONTENT_READ, model.getContentRead());
		cv.put(TYPE, model.getType());
		cv.put(SEND_SUCCESS, model.getSendSuccess());
		cv.put(SEND_STATE, model.getSendState());
		cv.put(CONTENT_TYPE, model.getContentType());
		cv.put(SIZE_INFO, model.getSizeInfo());
		cv.put(IMG_WIDTH, model.getImgWidth());
		cv.put(IMG_HEIGHT, model.getImgHeight());
		cv.put(REMARK, model.getRemarkBuf());
		cv.put(LOCALFILENAME, model.getLocalFileName());
		cv.put(VIDEO_THUMBURL, model.getVideoThumbUrl());
		// messageId is bound as text by prefixing an empty string, and numeric affinity of the
		// column turns it back into a number for the comparison.
		return mDatabase.update(TABLE_NAME, cv, MESSAGE_ID + "=? AND " + TYPE + "=?",
				new String[] { "" + model.getMessageId(),model.getType() });
	}
	
	/**
	 * Full overwrite of the row matched by messageId and type, read flag included; returns the
	 * updated row count, 0 meaning no such row.
	 */
	private int updateMessage(ChatMessageModel model) {

		ContentValues cv = new ContentValues();
		cv.put(MESSAGE_ID, model.getMessageId());
		cv.put(SENDER_ID, model.getSenderId());
		cv.put(SESSION_ID, model.getSessionId());
		cv.put(SENDER_NAME, model.getSenderName());
		cv.put(CONTENT, model.getContent());
		cv.put(CCD, model.getCcd());
		cv.put(TIME_STAMP, model.getTimeStamp());
		cv.put(SEND_TIME, model.getSendTime());
		cv.put(AT_ME, model.getAtMe());
		cv.put(IMG_ORI, model.getImgOri());
		cv.put(READ, model.getRead());
		cv.put(CONTENT_READ, model.getContentRead());
		cv.put(TYPE, model.getType());
		cv.put(SEND_SUCCESS, model.getSendSuccess());
		cv.put(SEND_STATE, model.getSendState());
		cv.put(CONTENT_TYPE, model.getContentType());
		cv.put(SIZE_INFO, model.getSizeInfo());
		cv.put(IMG_WIDTH, model.getImgWidth());
		cv.put(IMG_HEIGHT, model.getImgHeight());
		cv.put(REMARK, model.getRemarkBuf());
		cv.put(LOCALFILENAME, model.getLocalFileName());
		cv.put(VIDEO_THUMBURL, model.getVideoThumbUrl());

		return mDatabase.update(TABLE_NAME, cv, MESSAGE_ID + "=? AND " + TYPE + "=?",
				new String[] { "" + model.getMessageId(),model.getType() });
	}

	/**
	 * Like updateMessage, but the row is found by an arbitrary column plus type. The field name is
	 * pasted into SQL, so callers must pass one of the column constants.
	 */
	private int updateMessage(ChatMessageModel model, String field, String fieldValue) {

		ContentValues cv = new ContentValues();
		cv.put(MESSAGE_ID, model.getMessageId());
		cv.put(SENDER_ID, model.getSenderId());
		cv.put(SENDER_NAME, model.getSenderName());
		cv.put(SESSION_ID, model.getSessionId());
		cv.put(CONTENT, model.getContent());
		cv.put(CCD, model.getCcd());
		cv.put(TIME_STAMP, model.getTimeStamp());
		cv.put(SEND_TIME, model.getSendTime());
		cv.put(AT_ME, model.getAtMe());
		cv.put(IMG_ORI, model.getImgOri());
		cv.put(READ, model.getRead());
		cv.put(CONTENT_READ, model.getContentRead());
		cv.put(TYPE, model.getType());
		cv.put(SEND_SUCCESS, model.getSendSuccess());
		cv.put(SEND_STATE, model.getSendState());
		cv.put(CONTENT_TYPE, model.getContentType());
		cv.put(SIZE_INFO, model.getSizeInfo());
		cv.put(IMG_WIDTH, model.getImgWidth());
		cv.put(IMG_HEIGHT, model.getImgHeight());
		cv.put(REMARK, model.getRemarkBuf());
		cv.put(LOCALFILENAME, model.getLocalFileName());
		cv.put(VIDEO_THUMBURL, model.getVideoThumbUrl());
		return mDatabase.update(TABLE_NAME, cv, field + "=? AND " + TYPE + "=?",
				new String[] { fieldValue,model.getType() });
	}
	
	/**
	 * True when at least one row has the given column equal to the value. The field name goes into
	 * SQL as is and the cursor is always closed before returning.
	 */
	public boolean checkExist(String field, String fieldValue){
		Cursor cursor = mDatabase.query(TABLE_NAME, new String[] {MESSAGE_ID}
		, field + "=?", new String[] {fieldValue}
		, null, null, null);
		boolean ext = false;
		if(cursor.getCount() > 0){
			ext = true;
		}
		cursor.close();
		return ext;
	}
	
	/**
	 * 按时间戳查询消息是否存在，如果存在即更新，反之插入
	 * @param model
	 */
	public void updateOrInsertMessageByTimeStamp(ChatMessageModel model){
		// A row is matched by timeStamp and type; zero updated rows means none exists, so the
		// model is inserted as a new row.
		if(updateMessage(model, TIME_STAMP, "" + model.getTimeStamp()) == 0){
			insertMessage(model);
		}
	}
	
	/**
	 * Returns the updated row count and never inserts.
	 */
	public int updateMessageByTimeStamp(ChatMessageModel model){
		return updateMessage(model, TIME_STAMP, "" + model.getTimeStamp());
	}
	/**
	 * Matches on the ccd column plus type and never inserts.
	 */
	public int updateMessageByCCD(ChatMessageModel model){
		return updateMessage(model, CCD, model.getCcd());
	}
	
	
	/**
	 * With an empty remark no update is tried at all, so the model is always inserted; a return of
	 * 0 therefore means an insert happened, a positive value means existing rows were overwritten.
	 */
	public int updateOrInsertMessageByRemark(ChatMessageModel model){
		int ret = 0;
		if(!TextUtils.isEmpty(model.getRemarkBuf())){
			ret = updateMessage(model, REMARK, model.getRemarkBuf());
		}
		if(ret == 0){
			insertMessage(model);
		}
		return ret;
	}
	
	/**
	 * Deletes every row whose given column equals the value and returns the count; the column name
	 * is inserted into SQL unchanged.
	 */
	public int deleteMessage(String field, String fieldValue){
		return mDatabase.delete(TABLE_NAME, field + "=?",
				new String[] { fieldValue });
	}
	
	/**
	 * 根据messageId更新本地消息的发送状态，只更新已有的消息，不会插入
	 * 
	 * @param msgId
	 * @param all	为true时更新所有messageId小于等于msgId的消息
	 * @param state
	 * @param checkRead	为true时只更新发送状态小于等于state的消息，防止较晚到达的旧状态覆盖现有状态
	 * @return 返回影响行数
	 */
	public int updateOrInsertMessageSendStateByMessageId(String msgId, boolean all, int state, boolean checkRead) {

		// Only the send state changes; rows that do not match are left alone and nothing is
		// inserted.
		ContentValues cv = new ContentValues();
		cv.put(SEND_STATE, state);
		
		// Example: msgId "100", all true, state 3, checkRead true gives "messageId<=? AND
		// sendState<=?" with arguments {"100","3"}, so rows up to id 100 whose state is 0 to 3
		// become 3, while a row already at 4 keeps 4.
		String where_clause = all ? (MESSAGE_ID + "<=?") : (MESSAGE_ID + "=?");
		if(checkRead){
			where_clause += (" AND " + SEND_STATE + "<=?");
		}
		
		String[] whereArgs = checkRead ? new String[] { msgId,"" + state } : new String[] { msgId };

		int ret = mDatabase.update(TABLE_NAME, cv, where_clause, whereArgs);

		return ret;
	}
	
	/**
	 * Writes every column except id, which SQLite assigns. No duplicate check is made here, so
	 * callers wanting upsert semantics go through the update-first helpers.
	 */
	public void insertMessage(ChatMessageModel model){
		
		ContentValues cv = new ContentValues();
		cv.put(MESSAGE_ID, model.getMessageId());
		cv.put(SENDER_ID, model.getSenderId());
		cv.put(SESSION_ID, model.getSessionId());
		cv.put(SENDER_NAME, model.getSenderName());
		cv.put(CONTENT, model.getContent());
		cv.put(CCD, model.getCcd());
		cv.put(TIME_STAMP, model.getTimeStamp());
		cv.put(SEND_TIME, model.getSendTime());
		cv.put(AT_ME, model.getAtMe());
		cv.put(IMG_ORI, model.getImgOri());
		cv.put(READ, model.getRead());
		cv.put(CONTENT_READ, model.getContentRead());
		cv.put(TYPE, model.getType());
		cv.put(SEND_SUCCESS, model.getSendSuccess());
		cv.put(SEND_STATE, model.getSendState());
		cv.put(CONTENT_TYPE, model.getContentType());
		cv.put(SIZE_INFO, model.getSizeInfo());
		cv.put(IMG_WIDTH, model.getImgWidth());
		cv.put(IMG_HEIGHT, model.getImgHeight());
		cv.put(REMARK, model.getRemarkBuf());
		cv.put(LOCALFILENAME, model.getLocalFileName());
		cv.put(VIDEO_THUMBURL, model.getVideoThumbUrl());

		mDatabase.insert(TABLE_NAME, null, cv);
	}
	
	/**
	 * Upsert keyed by messageId and type, overwriting every field including the read flag.
	 */
	public void updateOrInsertMessage(ChatMessageModel model){
		
		if(updateMessage(model) == 0){
			insertMessage(model);
		}
	}

	/**
	 * Upsert keyed by messageId and type that keeps a stored read flag unless the model is unread,
	 * per updateMessageNoRead.
	 */
	public void updateOnInsertMessageWithNoRead(ChatMessageModel model){
		if(updateMessageNoRead(model) == 0){
			insertMessage(model);
		}
	}
	
	
	/**
	 * Reads only the first row of the cursor and closes it; returns null when the cursor is empty.
	 */
	private ChatMessageModel getMessage(Cursor c) {
		ChatMessageModel model = null;
		if (c.moveToNext()) {
			model = new ChatMessageModel();
			model.setId(c.getString(c.getColumnIndex(ID)));
			model.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
			model.setContent(c.getString(c.getColumnIndex(CONTENT)));
			model.setCcd(c.getString(c.getColumnIndex(CCD)));
			model.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
			model.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
			model.setSessionId(c.getString(c.getColumnIndex(SESSION_ID)));
			model.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
			model.setSendTime(c.getLong(c.getColumnIndex(SEND_TIME)));
			model.setAtMe(c.getInt(c.getColumnIndex(AT_ME)));
			model.setImgOri(c.getInt(c.getColumnIndex(IMG_ORI)));
			model.setRead(c.getInt(c.getColumnIndex(READ)));
			model.setContentRead(c.getInt(c.getColumnIndex(CONTENT_READ)));
			model.setType(c.getString(c.getColumnIndex(TYPE)));
			model.setSendSuccess(c.getInt(c.getColumnIndex(SEND_SUCCESS)));
			model.setSendState(c.getInt(c.getColumnIndex(SEND_STATE)));
			model.setContentType(c.getInt(c.getColumnIndex(CONTENT_TYPE)));
			model.setSizeInfo(c.getInt(c.getColumnIndex(SIZE_INFO)));
			model.setImgWidth(c.getInt(c.getColumnIndex(IMG_WIDTH)));
			model.setImgHeight(c.getInt(c.getColumnIndex(IMG_HEIGHT)));
			model.setRemarkBuf(c.getString(c.getColumnIndex(REMARK)));
			model.setLocalFileName(c.getString(c.getColumnIndex(LOCALFILENAME)));
			model.setVideoThumbUrl(c.getString(c.getColumnIndex(VIDEO_THUMBURL)));
		}

		c.close();
		return model;
	}

	/**
	 * Reads the row the cursor is already on, without moving or closing it, so it fits inside a
	 * caller's own loop such as getMessagesQueryBykey.
	 */
	private ChatMessageModel getMessageCurrent(Cursor c) {

		ChatMessageModel model = new ChatMessageModel();
		model.setId(c.getString(c.getColumnIndex(ID)));
		model.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
		model.setContent(c.getString(c.getColumnIndex(CONTENT)));
		model.setCcd(c.getString(c.getColumnIndex(CCD)));
		model.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
		model.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
		model.setSessionId(c.getString(c.getColumnIndex(SESSION_ID)));
		model.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
		model.setSendTime(c.getLong(c.getColumnIndex(SEND_TIME)));
		model.setAtMe(c.getInt(c.getColumnIndex(AT_ME)));
		model.setImgOri(c.getInt(c.getColumnIndex(IMG_ORI)));
		model.setRead(c.getInt(c.getColumnIndex(READ)));
		model.setContentRead(c.getInt(c.getColumnIndex(CONTENT_READ)));
		model.setType(c.getString(c.getColumnIndex(TYPE)));
		model.setSendSuccess(c.getInt(c.getColumnIndex(SEND_SUCCESS)));
		model.setSendState(c.getInt(c.getColumnIndex(SEND_STATE)));
		model.setContentType(c.getInt(c.getColumnIndex(CONTENT_TYPE)));
		model.setSizeInfo(c.getInt(c.getColumnIndex(SIZE_INFO)));
		model.setImgWidth(c.getInt(c.getColumnIndex(IMG_WIDTH)));
		model.setImgHeight(c.getInt(c.getColumnIndex(IMG_HEIGHT)));
		model.setRemarkBuf(c.getString(c.getColumnIndex(REMARK)));
		model.setLocalFileName(c.getString(c.getColumnIndex(LOCALFILENAME)));
		model.setVideoThumbUrl(c.getString(c.getColumnIndex(VIDEO_THUMBURL)));
		return model;
	}
	
	/**
	 * Reads every remaining row into a list in cursor order and closes the cursor; an empty cursor
	 * gives an empty list.
	 */
	private ArrayList<ChatMessageModel> getMessages(Cursor c) {
		ArrayList<ChatMessageModel> messages = new ArrayList<ChatMessageModel>();
		while (c.moveToNext()) {
			ChatMessageModel model = new ChatMessageModel();
			model.setId(c.getString(c.getColumnIndex(ID)));
			model.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
			model.setContent(c.getString(c.getColumnIndex(CONTENT)));
			model.setCcd(c.getString(c.getColumnIndex(CCD)));
			model.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
			model.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
			model.setSessionId(c.getString(c.getColumnIndex(SESSION_ID)));
			model.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
			model.setSendTime(c.getLong(c.getColumnIndex(SEND_TIME)));
			model.setAtMe(c.getInt(c.getColumnIndex(AT_ME)));
			model.setImgOri(c.getInt(c.getColumnIndex(IMG_ORI)));
			model.setRead(c.getInt(c.getColumnIndex(READ)));
			model.setContentRead(c.getInt(c.getColumnIndex(CONTENT_READ)));
			model.setType(c.getString(c.getColumnIndex(TYPE)));
			model.setSendSuccess(c.getInt(c.getColumnIndex(SEND_SUCCESS)));
			model.setSendState(c.getInt(c.getColumnIndex(SEND_STATE)));
			model.setContentType(c.getInt(c.getColumnIndex(CONTENT_TYPE)));
			model.setSizeInfo(c.getInt(c.getColumnIndex(SIZE_INFO)));
			model.setImgWidth(c.getInt(c.getColumnIndex(IMG_WIDTH)));
			model.setImgHeight(c.getInt(c.getColumnIndex(IMG_HEIGHT)));
			model.setRemarkBuf(c.getString(c.getColumnIndex(REMARK)));
			model.setLocalFileName(c.getString(c.getColumnIndex(LOCALFILENAME)));
			model.setVideoThumbUrl(c.getString(c.getColumnIndex(VIDEO_THUMBURL)));
			messages.add(model);
		}
		c.close();
		return messages;
	}
	
	/**
	 * Highest messageId across the whole table, as a string; null when the table is empty.
	 */
	public String getLastMessageId(){
		String sql = "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME + " order by " + MESSAGE_ID + " desc limit 1";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		String messageId = null;
		if(cursor.moveToNext()){
			messageId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
		}
		cursor.close();
		return messageId;
	}
	
	/**
	 * The "limit 1" is appended to the orderBy argument, since query() places that text right
	 * after ORDER BY. Returns the newest private messageId for that session, or null.
	 */
	public String getLastMessageIdByPrivateId(String senderId){
		String[] selectionArgs = {MESSAGE_ID};
		Cursor cursor = mDatabase.query(TABLE_NAME, selectionArgs, TYPE + "=? AND " + SESSION_ID + "=?"
				, new String[] {"7", senderId}, null, null, MESSAGE_ID + " desc limit 1");
		String messageId = null;
		if(cursor.moveToNext()){
			messageId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
		}
		cursor.close();
		return messageId;
	}
	/**
	 * Newest messageId among rows whose senderId matches, across both conversation types; null
	 * when none exist.
	 */
	public String getLastMessageIdBySendId(String senderId){
		String sql = "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME
				+ " where " + SENDER_ID + " = ? order by " + MESSAGE_ID + " desc limit 1";
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{senderId});
		String messageId = null;
		if(cursor.moveToNext()){
			messageId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
		}
		cursor.close();
		return messageId;
	}
	
	/**
	 * Same as the private lookup but with type 8 and the group id as session.
	 */
	public String getLastMessageIdByGroupId(String groupId){
		String[] selectionArgs = {MESSAGE_ID};
		Cursor cursor = mDatabase.query(TABLE_NAME, selectionArgs, TYPE + "=? AND " + SESSION_ID + "=?"
				, new String[] {"8", groupId}, null, null, MESSAGE_ID + " desc limit 1");
		String messageId = null;
		if(cursor.moveToNext()){
			messageId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
		}
		cursor.close();
		return messageId;
	}

	
	/**
	 * Fetches the newest lastCnt private messages, then reverses them. Example: ids 1 to 50 with
	 * lastCnt 20 are read as 50 down to 31 and returned as 31 up to 50.
	 */
	public ArrayList<ChatMessageModel> getMessageByPrivateId(Context context, String privateId, int lastCnt) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + TYPE +"=? AND " + SESSION_ID + " =? order by " + MESSAGE_ID + " desc limit 0,?"
				, new String[]{"7", privateId, "" + lastCnt});

		ArrayList<ChatMessageModel> messages = getMessages(cursor);
		messages = filterInvisibaleMessage(messages, context);
		Collections.reverse(messages);
		return messages;
	}
	/**
	 * Every row in table order, with no type filter and no ordering.
	 */
	public ArrayList<ChatMessageModel> getAllMessage(Context context) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME  
				, null);

		ArrayList<ChatMessageModel> messages = getMessages(cursor);
		return messages;
	}

	/**
	 * Paging for older history: an empty start returns the newest page, otherwise only ids
	 * strictly below start are read.
	 */
	public ArrayList<ChatMessageModel> getMessageByPrivateId(Context context, String privateId, String start, int count) {
		Cursor cursor;
		if(TextUtils.isEmpty(start)){
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + TYPE +"=? AND " + SESSION_ID + " =? order by " + MESSAGE_ID + " desc limit 0,?"
					, new String[]{"7", privateId, "" + count});
		}else{
			// Example: start "31", count 20 reads ids 30 down to 11 and, after the reverse,
			// returns 11 up to 30; the caller passes the first id of this page as the next start.
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + TYPE +"=? AND " + SESSION_ID + " = ? AND " + MESSAGE_ID + " < ? order by " + MESSAGE_ID + " desc limit 0,?"
					, new String[]{"7", privateId, "" + start, "" + count});
		}
		ArrayList<ChatMessageModel> messages = getMessages(cursor);
		messages = filterInvisibaleMessage(messages, context);
		Collections.reverse(messages);
		return messages;
	}
	
	/**
	 * The first row with this messageId in either type, or null when none exists.
	 */
	public ChatMessageModel getMessageByMessageId(String messageId){
		Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, MESSAGE_ID + "=?", new String[] { messageId }, null, null, null);
		return getMessage(cursor);
	}
	
	/**
	 * 获得群对话，根据条数
	 * @param context
	 * @param groupId
	 * @param lastCnt
	 * @return
	 */
	public ArrayList<ChatMessageModel> getMessageByGroupId(Context context, String groupId, int lastCnt) {
		// Group counterpart of getMessageByPrivateId with lastCnt, returned oldest-first after the
		// reverse.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + TYPE +"=? AND " + SESSION_ID + "=? order by " + MESSAGE_ID + " desc limit 0,?"
				, new String[] { "8", groupId, "" + lastCnt});
		ArrayList<ChatMessageModel> messages = getMessages(cursor);
		messages = filterInvisibaleMessage(messages, context);
		Collections.reverse(messages);
		return messages;
	}
	
	/**
	 * 获得指定session(会话id，这里是指groupId或privateId)中messageId大于等于指定messageId的消息数量
	 * @param type			消息对话类型，同sessionType一样
	 * @param sessionId		会话id，同privateId、groupId
	 * @param messageId		指定的消息id
	 * @return				返回数量
	 */
	public long getMessageLevelIndex(String type,String sessionId, String messageId){
		// Counts messages at or after messageId in one session, which gives the message's position
		// from the newest end. Example: ids 1 to 10 in the session and messageId "7" count 7, 8, 9
		// and 10, giving 4.
		String sql = "SELECT count(*) FROM " + TABLE_NAME 
				+ " where " + MESSAGE_ID + " >= ? AND " + TYPE + "=? AND " + SESSION_ID + "=?";
		
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		long ret = 0;
		// Returns 0 when no statement is compiled; otherwise simpleQueryForLong reads the single
		// count value.
		if(statement != null){
			statement.bindString(1, "" + messageId);
			statement.bindString(2, "" + type);
			statement.bindString(3, "" + sessionId);
			ret = statement.simpleQueryForLong();
			statement.close();
		}
		return ret;
	}
	
	/**
	 * Unread count for one group session; type 8 and read 0 are written into the SQL directly,
	 * only the group id is bound.
	 */
	public long getGroupNoReadMessageCount(String groupId){
		String sql = "SELECT count(*) FROM " + TABLE_NAME 
				+ " where " + READ + "=0 AND " + TYPE + "=8 AND " + SESSION_ID + "=?";
		
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		long ret = 0;
		if(statement != null){
			statement.bindString(1, "" + groupId);
			ret = statement.simpleQueryForLong();
			statement.close();
		}
		return ret;
	}
	
	/**
	 * Group paging with the same start and count rules as the private variant, returned
	 * oldest-first.
	 */
	public ArrayList<ChatMessageModel> getMessageByGroupId(Context context, String groupId, String start, int count) {
		
		Cursor cursor;
		if(TextUtils.isEmpty(start)){
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + TYPE +"=? AND " + SESSION_ID + "=? order by " + MESSAGE_ID + " desc limit 0,?"
					, new String[] { "8", groupId, "" + count});
		}else{
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + TYPE +"=? AND " + SESSION_ID + " =? AND " + MESSAGE_ID + " < ? order by " + MESSAGE_ID + " desc limit 0,?"
					, new String[] { "8", groupId, "" + start, "" + count});
		}
		ArrayList<ChatMessageModel> messages = getMessages(cursor);
		messages = filterInvisibaleMessage(messages, context);
		Collections.reverse(messages);
		return messages;
	}
	
	/**
	 * Type 3 removes one message by id, 4 a whole private session and 5 a whole group session. Any
	 * other value leaves the where clause null, and a delete with a null clause removes every row.
	 * Returns true only when at least one row was deleted.
	 */
	public boolean deleteMessage(Context context, String userId, int messageType, String id) {
		
		String where_clause = null;
		String[] whereArgs = null;
		switch (messageType) {
		//删除消息
		case 3:
			where_clause = MESSAGE_ID + "=?";
			whereArgs = new String[] { id };
			break;
			
		//单聊
		case 4:
			where_clause = SESSION_ID + "=? AND " + TYPE + "=?";
			whereArgs = new String[] { id, "7" };
			break;
			
		//群聊
		case 5:
			where_clause = SESSION_ID + "=? AND " + TYPE + "=?";
			whereArgs = new String[] { id, "8" };
			break;

		default:
			break;
		}
		
		if (mDatabase != null) {
			int num = mDatabase.delete(TABLE_NAME, where_clause, whereArgs);
			if (num > 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 删除一周前的已读消息
	 * @param timeStamp	以秒计
	 * @return
	 */
	public boolean deleteWeekAgoMessage(long timeStamp) {
		// The argument is in seconds and is scaled to milliseconds for DateUtils; the returned
		// date string followed by nineteen zeros is then used as an upper bound on messageId.
		String lastWeekStr = DateUtils.getLastWeekStr(timeStamp * 1000l) 
				+ "0000000000000000000";
		// Only read rows of type 7 or 8 at or below that bound are deleted; unread rows are kept
		// whatever their age.
		String where = MESSAGE_ID + "<=? AND " + READ + "=? AND " + TYPE + " in (?,?)";
		String[] weekAgoData = new String[] {lastWeekStr, "1", "7", "8"};
		int num = mDatabase.delete(TABLE_NAME, where, weekAgoData);
		return num > 0;
	}
	
	/**
	 * Marks the content of the rows with this messageId as read and returns how many rows changed.
	 */
	public int readMessageContent(String msgId){
		String where_clause = MESSAGE_ID + "=?";
		String[] whereArgs = new String[] {msgId};
		
		ContentValues cv = new ContentValues();
		cv.put(CONTENT_READ, 1);
		
		return mDatabase.update(TABLE_NAME, cv, where_clause, whereArgs);
	}
	/**
	 * Sets contentRead to 1 on every row where it is 0, across all sessions.
	 */
	public int readMessageContentAll(){
		String where_clause =  CONTENT_READ + "=?";
		String[] whereArgs = new String[] {"0"};
		
		ContentValues cv = new ContentValues();
		cv.put(CONTENT_READ, 1);
		
		return mDatabase.update(TABLE_NAME, cv, where_clause, whereArgs);
	}
	/**
	 * Type 3 marks one message read, 4 a whole private session, 5 a whole group session; the "read
	 * != 1" filter makes the count cover only rows that actually changed.
	 */
	public int readMessage(Context context, String userId, int messageType, String id) {

		String where_clause = "";
		String[] whereArgs = null;
		switch (messageType) {
		//读一条消息
		case 3:
			where_clause = MESSAGE_ID + "=? and " + READ + "!=?";
			whereArgs = new String[] { id, "1" };
			break;
			
		//读单聊的全部消息
		case 4:
			where_clause = TYPE + "=? and " + SESSION_ID + "=? and " + READ + "!=?";
			whereArgs = new String[] { "7", id, "1" };
			break;
			
		//读群聊的全部消息
		case 5:
			where_clause = TYPE + "=? and " + SESSION_ID + "=? and " + READ + "!=?";
			whereArgs = new String[] { "8", id, "1" };
			break;

		default:
			break;
		}

		// With an unknown messageType the clause stays empty and the update applies to every row.
		ContentValues cv = new ContentValues();
		cv.put(READ, 1);
		int num = mDatabase.update(TABLE_NAME, cv, where_clause, whereArgs);
		return num;
	}
	
	/**
	 * Marks read all messages up to and including messageId in one session. An empty messageId, or
	 * a type other than 4 or 5, leaves the clause empty so nothing is updated and 0 is returned.
	 */
	public int readMessageFront(int messageType, String sessionId, String messageId){
		String where_clause = "";
		String[] whereArgs = null;
		if(!TextUtils.isEmpty(messageId)){
			switch (messageType) {
			//读单聊messageId之前的全部消息
			case 4:
				where_clause = TYPE + "=? and " + SESSION_ID + "=? and " + MESSAGE_ID + "<=?";
				whereArgs = new String[] { "7", sessionId, messageId };
				break;
				
			//读群聊messageId之前的全部消息
			case 5:
				where_clause = TYPE + "=? and " + SESSION_ID + "=? and " + MESSAGE_ID + "<=?";
				whereArgs = new String[] { "8", sessionId, messageId };
				break;
			default:
				break;
			}
		}
		int num = 0;
		if(!TextUtils.isEmpty(where_clause)){
			ContentValues cv = new ContentValues();
			cv.put(READ, 1);
			num = mDatabase.update(TABLE_NAME, cv, where_clause, whereArgs);
		}
		
		return num;
	}
	
	/**
	 * Unread count for one session; a null session or a type other than "7" or "8" returns 0
	 * without querying.
	 */
	public long getNoReadNumBySession(MSessionKey session) {

		long ret = 0;
		
		if (session != null) {
			String where_clause = null;
			String sessionType = session.getSessionType();
			String sessionId = session.getSessionId();
			
			// The type is put into the SQL text directly, but only after it equals one of these
			// two literals, so no other value reaches the statement.
			if (sessionType.equals("7")) {
				where_clause = " WHERE " + TYPE + " = " + sessionType + " AND " + SESSION_ID + " = ? AND " + READ + " = 0";
			} else if (sessionType.equals("8")) {
				where_clause = " WHERE " + TYPE + " = " + sessionType + " AND " + SESSION_ID + " = ? AND " + READ + " = 0";
			}
			
			if (!TextUtils.isEmpty(where_clause)) {
				String sql = "SELECT count(*) FROM " + TABLE_NAME + where_clause;
				SQLiteStatement statement = mDatabase.compileStatement(sql);
				if (statement != null) {
					statement.bindString(1, "" + sessionId);
					ret = statement.simpleQueryForLong();
					statement.close();
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Unread count across the whole table, whatever the type or session.
	 */
	public long getAllNoReadNum() {

		String sql = "SELECT count(*) FROM " + TABLE_NAME + " where " + READ + "=0";
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		long ret = 0;
		if(statement != null){
			ret = statement.simpleQueryForLong();
			statement.close();
		}
		return ret;
	}
	
	
	/**
	 * 根据GroupId删除群聊天信息
	 * @param groupId
	 */
	public int delGroupChatMessagesById(String groupId){
		// Returns the number of removed group rows for that session.
		return mDatabase.delete(TABLE_NAME, SESSION_ID + "=? AND " + TYPE + "=?", new String[] { groupId, "8" });
	}
	/**
	 * 根据GroupId和msgId删除一条群聊消息，两种deleteType的效果相同
	 * @param groupId		
	 * @param msgId			消息id
	 * @param deleteType	删除类型
	 * @return
	 */
	public int delGroupChatMessagesById(String groupId, String msgId, int deleteType){
		//获取sessionId、type都对应，并且messageId与给定的msgId相等的数据
		int delCnt = 0;
		// Both branches delete exactly the one row whose messageId equals msgId in that group.
		if(1 == deleteType){
			delCnt = mDatabase.delete(TABLE_NAME, SESSION_ID + "=? AND " + TYPE + "=? AND " + MESSAGE_ID + "=?"
					, new String[] { groupId, "8", msgId});	
		}else{
			delCnt = mDatabase.delete(TABLE_NAME, SESSION_ID + "=? AND " + TYPE + "=? AND " + MESSAGE_ID + "=?"
					, new String[] { groupId, "8", msgId});	
		}
		return delCnt;
	}
	
	/**
	 * 根据privateId删除私聊天信息
	 * @param privateId
	 */
	public int delPrivateChatMessagesById(String privateId){
		return mDatabase.delete(TABLE_NAME, SESSION_ID + "=? AND " + TYPE + "=?", new String[] { privateId, "7" });
	}
	/**
	 * 根据privateId删除私聊天信息
	 * @param privateId		
	 * @param msgId			消息id
	 * @param deleteType	0删除从第一个到msgId（包含）的消息；1只删除id为msgId的消息
	 * @return
	 */
	public int delPrivateChatMessagesById(String privateId, String msgId, int deleteType){
		// Example: deleteType 0 with msgId "500" removes every message of that private session
		// with id 500 or lower; deleteType 1 removes only id 500.
		int delCnt = 0;
		if(1 == deleteType){
			delCnt = mDatabase.delete(TABLE_NAME, SESSION_ID + "=? AND " + TYPE + "=? AND " + MESSAGE_ID + "=?"
					, new String[] { privateId, "7", msgId});	
		}else{
			delCnt = mDatabase.delete(TABLE_NAME, SESSION_ID + "=? AND " + TYPE + "=? AND " + MESSAGE_ID + "<=?"
					, new String[] { privateId, "7", msgId});	
		}
		return delCnt;
	}
	
	
	
	/**
	 * Keys each message by its generated session key; when two messages share a key the later one
	 * in the list replaces the earlier one. A null map makes this a no-op.
	 */
	private void genSessionMessage2Map(Map<MSessionKey, MessageBase> maps, List<ChatMessageModel> messages){
		if(maps != null){
			for (int i = 0; i < messages.size(); i++) {
				ChatMessageModel m = messages.get(i);
				maps.put(m.generateSessionKey(), m);
			}
		}
	}
	
	/**
	 * One row per sessionId, the one holding the highest messageId, newest conversations first.
	 */
	public List<ChatMessageModel> getLastChatMessages(){
		String[] columns = ALL_COLUMNS;
		String where_clause = TYPE + "=7"
				+ " OR "
				+ TYPE + "=8";
		String[] selectionArgs = null;
		String groupBy = SESSION_ID;
		// With max() as the only aggregate, SQLite takes the bare columns from the row holding the
		// maximum, so each group yields its latest message. Grouping is by sessionId alone, not by
		// type.
		String having = MESSAGE_ID + "= max(" + MESSAGE_ID + ")";
		String orderBy = MESSAGE_ID + " " + "desc";
		Cursor cursor = mDatabase.query(TABLE_NAME, columns, where_clause, selectionArgs, groupBy, having, orderBy);
		return getMessages(cursor);
	}
	/**
	 * Fills the container with one QueryModel per conversation whose text messages contain key,
	 * with the match count and one matching row, ordered by each conversation's newest matching
	 * messageId.
	 */
	public void getMessagesQueryBykey(List<QueryModel> container, String key, String startSession, int pageSize){
		
		// Single quotes are removed because the key is pasted inside a quoted LIKE literal rather
		// than bound.
		key = key.replace("'", "");
		String COUNT_KEY = "searchMsgCnt";
		
		String sql = "select count(*) as " + COUNT_KEY
				+ ",* from " + TABLE_NAME 
				+ " where " 
					+ CONTENT + " like " + "'%" + key + "%'"
					+ " AND " 
					+ SESSION_ID + " >?"
					+ " AND " 
					+ "(" 
						+ CONTENT_TYPE + "=? OR " + CONTENT_TYPE + "=?"
					+ ")"
					+ " AND "
					+ "length(" + SENDER_ID + ")>0" //排除发送者为空的消息
				+ " group by " 
					+ SESSION_ID + "," + TYPE
				+ " order by " 
					+ "max(" + MESSAGE_ID +")" 
					+ " desc" 
				+ " limit " 
					+ "0" + ",?";
		// startSession pages through results: only sessions whose id sorts after it are returned,
		// at most pageSize groups.
		String[] selectionArgs = new String[]{startSession, "1", "5", "" + pageSize};
		Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
		// A new list created here is local only, so results reach the caller only through a
		// container it passes in.
		if(container == null) container = new ArrayList<QueryModel>();
		while (cursor.moveToNext()) {
			QueryModel model = new QueryModel();
			model.setType(5);
			QueryModel.Msg msg = new QueryModel.Msg();
			
			// count(*) of each session and type group, read through the alias defined in the SQL.
			msg.msgCount = cursor.getInt(cursor.getColumnIndex(COUNT_KEY));
			msg.lastMsg = getMessageCurrent(cursor);
			msg.sessionId = msg.lastMsg.getSessionId();
			// A group row (type "8") maps to session type "2"; everything else maps to "1".
			msg.sessionType = "8".equals(msg.lastMsg.getType()) ? "2" : "1";
			model.setMsg(msg);
			container.add(model);
		}
		cursor.close();
	}
	
	/**
	 * 
	 * @param key
	 * @param sessionId	取得这个session下的所有聊天记录
	 * @param sessionType
	 * @return
	 */
	public List<QueryMsgModel> getQueryMessages(String key, String sessionId, String sessionType){
		
		// Unlike the conversation search, the key here is bound as a parameter with the percent
		// signs added in the argument.
		String selection = CONTENT + " like ?"
				+ " AND " 
				+ "(" 
					+ CONTENT_TYPE + "=? OR " + CONTENT_TYPE + "=?"
				+ ")"
				+ " AND "
				+ SESSION_ID + "=?"
				+ " AND "
				+ TYPE + "=?"
				+ " AND " //排除发送者为空的消息
				+ "length(" + SENDER_ID + ")>0"
				;
		String[] selectionArgs = new String[]{"%" + key + "%", "1", "5", sessionId, sessionType};
		
		Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, MESSAGE_ID + " desc");
		List<QueryMsgModel> queryMsgModels = new ArrayList<QueryMsgModel>();
		while (cursor.moveToNext()) {
			QueryMsgModel model = new QueryMsgModel();
			model.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
			model.setMessageId(cursor.getString(cursor.getColumnIndex(MESSAGE_ID)));
			model.setTimeStamp(cursor.getLong(cursor.getColumnIndex(TIME_STAMP)));
			model.setSenderId(cursor.getString(cursor.getColumnIndex(SENDER_ID)));
			// Content type 1 stays "1"; the only other type the selection allows is 5, which maps
			// to "5".
			model.setContentType(cursor.getInt(cursor.getColumnIndex(CONTENT_TYPE)) == 1 ? "1" : "5");
			queryMsgModels.add(model);
		}
		cursor.close();
		return queryMsgModels;
	}
	
	/**
	 * 获得所有最新的聊天信息，并组合成map，key是sessionKey，value是最新一条消息详情
	 * @return
	 */
	public Map<MSessionKey, MessageBase> getSessionChatMessagesMap(Context context){
		// The latest message per session, filtered by filterDeletedMessage with async server
		// lookups, then keyed by session key.
		Map<MSessionKey, MessageBase> map = new HashMap<MSessionKey, MessageBase>();
		List<ChatMessageModel> messages = getLastChatMessages();
		messages = filterDeletedMessage(messages, context, true);
		genSessionMessage2Map(map, messages);
		return map;
	}
	
	public ChatMessageModel getLastMessageBySessionKey(MSessionKey session){
		ChatMessageModel model = null;
		String where_clause = null;
		// The limit clause travels in the orderBy argument so only the newest row is fetched;
		// getMessage then returns it or null.
		String orderBy = MESSAGE_ID + " " + "desc" + " limit 1";
		String sessionType = session.getSessionType();
		String sessionId = session.getSessionId();
		String[] selectionArgs = new String[] { sessionType, sessionId};
		
		// For a type other than 7 or 8 the where clause stays null, and no selection arguments
		// are passed.
		if(sessionType.equals("7")){
			where_clause = TYPE + " =? AND " + SESSION_ID + " =?";
		}else if(sessionType.equals("8")){
			where_clause = TYPE + " =? AND " + SESSION_ID + " =?";
		}
		
		Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, where_clause, where_clause == null ? null : selectionArgs, null, null, orderBy);
		model = getMessage(cursor);
		return model;
	}
	
	/**
	 * Runs one count query per non-null session; null entries are skipped and never appear as
	 * keys.
	 */
	public Map<MSessionKey, Long> getSessionCenterNoReadMap(List<MSessionKey> sessions){

		Map<MSessionKey, Long> map = new HashMap<MSessionKey, Long>();
		for (MSessionKey session : sessions) {
			if (session != null) {
				long count = getNoReadNumBySession(session);
				map.put(session, count);
			}
		}
		return map;
	}
	
	/**
	 * The where clause is null, so every row in the table gets read set to 1 whatever the
	 * arguments.
	 */
	public void setReadAll(Context context, String usrId){

	    ContentValues cv = new ContentValues();

	    //此处是对所有人的消息全部设置为已读
	    String where_clause = null;
	    String[] whereArgs = null;
	    
	    cv.put(READ, 1);
		mDatabase.update(TABLE_NAME, cv, where_clause, whereArgs);
	}
	
	/**
	 * Removes every row but keeps the table and its schema.
	 */
	public void clearDB(){
		mDatabase.delete(TABLE_NAME, null, null);
	}
	
	/**
	 * Returns a new list with every element of the input in the same order, so an empty input
	 * gives an empty list.
	 */
	private ArrayList<ChatMessageModel> filterInvisibaleMessage(List<ChatMessageModel> all, Context context){
		MemberDBHelper mMemberDB = MemberDBHelper.getInstance(context);
		mMemberDB.openDatabase();
		mMemberDB.getMemberIdsSet();
		mMemberDB.closeDatabase();
		ArrayList<ChatMessageModel> valid = new ArrayList<ChatMessageModel>();
		
		if(all != null & all.size() > 0){
			for (ChatMessageModel m : all) {
				valid.add(m);
			}
		}
		return valid;
	}
	
	/**
	 * Keeps a private message only when its session id is a locally known member, and a group
	 * message only when the group is known and its sender is either known or empty; other types
	 * are kept unconditionally.
	 */
	private ArrayList<ChatMessageModel> filterDeletedMessage(List<ChatMessageModel> all, Context context, boolean async){
		MemberDBHelper mMemberDB = MemberDBHelper.getInstance(context);
		mMemberDB.openDatabase();
		Set<String> myFriendSet = mMemberDB.getMemberIdsSet();
		mMemberDB.closeDatabase();
		
		GroupDBHelper mGroupDB = GroupDBHelper.getInstance(context);
		mGroupDB.openDatabase();
		Set<String> myGroupSet = mGroupDB.getGroupIds();
		mGroupDB.closeDatabase();
		
		Set<String> strangerIdSet = new HashSet<String>();//本地不存在的成员，稍后到服务器获取
		Set<String> strangerGroupSet = new HashSet<String>();
		
		ArrayList<ChatMessageModel> valid = new ArrayList<ChatMessageModel>();
		
		if(all != null & all.size() > 0){
			for (ChatMessageModel m : all) {
				String type = m.getType();
				// An unknown private partner is collected for a server fetch and its messages are
				// dropped from this result.
				if(type.equals("7")){
					String privateId = m.getSessionId();
					if(myFriendSet.contains(privateId)){
						valid.add(m);
					}else{
						if(!strangerIdSet.contains(privateId)){
							strangerIdSet.add(privateId);
						}
					}
				}else if(type.equals("8")){
					String groupId = m.getSessionId();
					if(myGroupSet.contains(groupId)){
						String senderId = m.getSenderId();
						// Example: a message in a known group from sender "u9" who is not in the
						// member set is dropped and "u9" queued; with an empty senderId the
						// message is kept.
						if(!myFriendSet.contains(senderId) && !TextUtils.isEmpty(senderId)){
							if(!strangerIdSet.contains(senderId)){
								strangerIdSet.add(senderId);
							}
						}else{
							valid.add(m);
						}
					}else{
						// An unknown group is queued for a server fetch and its messages are
						// dropped.
						if(!strangerGroupSet.contains(groupId)){
							strangerGroupSet.add(groupId);
						}
					}
				}else {
					valid.add(m);
				}
				
			}
		}
		//到服务器获取本地不存在的成员和群信息
		getServerMemberByMessage(strangerIdSet, async);
		// Each call does nothing for an empty set; a later broadcast lets the UI reload once the
		// missing data arrives.
		getServerGroupByMessage(strangerGroupSet, async);
		
		return valid;
		
	}
	
	/**
	 * 根据消息中本地不存在的群id，到服务器获取群信息
	 * @param newSet
	 */
	public void getServerGroupByMessage(final Set<String> newSet, boolean async){
		// Fetches the listed groups from the server, only when the set is non-empty and a
		// logged-in user exists. newSet is final because the callback reads it to build the
		// broadcast's "id" extra.
		if(!newSet.isEmpty()){
			String updateStr = StringUtils.getUpdateKVStrings(newSet);
			LogUtils.e("get stranger group ids -- " + updateStr.toString());
			LoginModel my = MyApplication.getAppInstance().getMineModel(mContext);
			if(my != null){
				HttpDataHelper.httpGetGroupsByIdUpdateDates(async, new HttpDataHelper.HttpGetDataBooleanListener() {
					
					@Override
					public void getData(boolean get) {
						// On success two broadcasts go out: the group one carrying the fetched
						// ids, then the message one.
						if(get){
							Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP);
							it.putExtra("id", StringUtils.getIdsFromSet(newSet));
							mContext.sendBroadcast(it);
							mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
						}
					}
				}, false, mContext, my.getId(), updateStr);
			}
		}
	}
	/**
	 * Member counterpart of getServerGroupByMessage; on success only the message broadcast is
	 * sent.
	 */
	public void getServerMemberByMessage(Set<String> newSet, boolean async){
		if(!newSet.isEmpty()){
			String updateStr = StringUtils.getUpdateKVStrings(newSet);
			LogUtils.e("get stranger member ids -- " + updateStr.toString());
			LoginModel my = MyApplication.getAppInstance().getMineModel(mContext);
			if(my != null){
				HttpDataHelper.httpGetMembersByIdUpdateDates(async, new HttpDataHelper.HttpGetDataBooleanListener() {
					
					@Override
					public void getData(boolean get) {
						if(get){
							mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
						}
					}
				}, false, mContext, my.getId(), updateStr);
			}
		}
	}
	
	/**
	 * 获得最近消息的对话对象
	 * @param lastCount		数量
	 * @return				map[TYPE]:sessionIds(逗号分割)
	 */
	public Map<String, String> getRecentlyMessageObject(int lastCount){
		// Returns at most two entries: "7" with private session ids and "8" with group session
		// ids, each comma-separated and ordered by latest message.
		Map<String, String> recentlyMap = new HashMap<String, String>();
		String privateSession = "";
		String groupSession = "";
		
		//排除sessionId以T开头的群
		String where_clause = TYPE + "=7"
				+ " OR "
				+ "("
				+ TYPE + "=8"
				+ " AND "
				+ "substr(" + SESSION_ID + ",1,1) !="
				+ "'T'"
				+ ")";
						
		String[] selectionArgs = null;
		String groupBy = SESSION_ID;
		String having = MESSAGE_ID + "= max(" + MESSAGE_ID + ")";
		// The limit is appended to the orderBy text, so at most lastCount sessions are read.
		String orderBy = MESSAGE_ID + " " + "desc" 
				+ " " + "limit" + " " + "0," + lastCount;
		
		Cursor cursor = mDatabase.query(TABLE_NAME, new String [] {SESSION_ID, TYPE}, where_clause, selectionArgs, groupBy, having, orderBy);
		while (cursor.moveToNext()) {
			String sessionId = cursor.getString(cursor.getColumnIndex(SESSION_ID));
			String type = cursor.getString(cursor.getColumnIndex(TYPE));
			
			// The last row is appended without a trailing comma and ends the loop. Example: rows
			// (a,7), (g,8), (b,7) give private "a,b" and group "g,", which is trimmed to "g"
			// below.
			if(cursor.isLast()){
				if(!TextUtils.isEmpty(sessionId) && "7".equals(type)){
					privateSession += sessionId;
				}
				if(!TextUtils.isEmpty(sessionId) && "8".equals(type)){
					groupSession += sessionId;
				}
				break;
			}
			if(!TextUtils.isEmpty(sessionId) && "7".equals(type)){
				privateSession += sessionId + ",";
			}
			if(!TextUtils.isEmpty(sessionId) && "8".equals(type)){
				groupSession += sessionId + ",";
			}
		}
		
		// Trims the comma that remains when a list's final entry was not on the cursor's last row.
		if(!TextUtils.isEmpty(privateSession)){
			if(privateSession.endsWith(",")){
				recentlyMap.put("7", privateSession.substring(0, privateSession.length() - 1));
			}else{
				recentlyMap.put("7", privateSession);
			}
		}
		
		if(!TextUtils.isEmpty(groupSession)){
			if(groupSession.endsWith(",")){
				recentlyMap.put("8", groupSession.substring(0, groupSession.length() - 1));
			}else{
				recentlyMap.put("8", groupSession);
			}
		}

		cursor.close();
		return recentlyMap;
	}
	
	/**
	 * 获得最近消息的对话对象
	 * @param lastCount		数量
	 * @return				获得最近的联系人列表
	 */
	public List<ContactsModel> getRecentlyMessageContacts(int lastCount){
		// Same session selection as getRecentlyMessageObject, but returned as an ordered list of
		// ContactsModel.
		ArrayList<ContactsModel> recentlyContacts = new ArrayList<ContactsModel>();
		
		String where_clause = TYPE + "=7"
				+ " OR "
				+ "("
				+ TYPE + "=8"
				+ " AND "
				+ "substr(" + SESSION_ID + ",1,1) !="
				+ "'T'"
				+ ")";
						
		String[] selectionArgs = null;
		String groupBy = SESSION_ID;
		String having = MESSAGE_ID + "= max(" + MESSAGE_ID + ")";
		String orderBy = MESSAGE_ID + " " + "desc" 
				+ " " + "limit" + " " + "0," + lastCount;
		
		Cursor cursor = mDatabase.query(TABLE_NAME, new String [] {SESSION_ID, TYPE}, where_clause, selectionArgs, groupBy, having, orderBy);
		while (cursor.moveToNext()) {
			String sessionId = cursor.getString(cursor.getColumnIndex(SESSION_ID));
			String type = cursor.getString(cursor.getColumnIndex(TYPE));
			
			// Private sessions are tagged "1" and group sessions "3"; rows with an empty session
			// id are skipped.
			if(!TextUtils.isEmpty(sessionId) && "7".equals(type)){
				recentlyContacts.add(new ContactsModel(sessionId, "1"));
			}else 
			if(!TextUtils.isEmpty(sessionId) && "8".equals(type)){
				recentlyContacts.add(new ContactsModel(sessionId, "3"));
			}
		}
		cursor.close();
		return recentlyContacts;
	}
	
	/**
	 * Total number of rows of any type.
	 */
	public long getTableCount(){
		String sql = "SELECT count(*) FROM " + TABLE_NAME;
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		long ret = 0;
		if(statement != null){
			ret = statement.simpleQueryForLong();
			statement.close();
		}
		return ret;
	}
	
	/**
	 * 将指定messageId的消息的内容类型标记为未找到
	 * @param list
	 * @return
	 */
	public int updateMessageNotFound(List<Long> list) {
		// A null or empty list returns 0 without touching the database.
		if (list == null || list.size() == 0) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put(CONTENT_TYPE, 8);
		int result = 0;
		StringBuilder sb = new StringBuilder();
		List<String> arrayList = new ArrayList<String>();
		// Builds one placeholder per id. Example: [10, 11, 12] gives "messageId in (?,?,?)" with
		// arguments "10", "11", "12", and those rows get content type 8.
		for (Long l : list) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			arrayList.add(String.valueOf(l));
			sb.append("?");
		}
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(sb.toString()) && arrayList.size() != 0) {
			selection = MESSAGE_ID + " in (" + sb.toString() + ")";
			selectionArgs =  arrayList.toArray(new String[0]);
			result = mDatabase.update(TABLE_NAME, cv, selection, selectionArgs);
		}
		return result;
		
	}
	
	/**
	 * 删除该群较早的消息，只保留最新的200条
	 * @param sessionId
	 * @return
	 */
	public int deleteRedundantMessage(String sessionId){
		// The subquery picks the 201st newest messageId of the group, and everything at or below
		// it is deleted. Example: ids 1 to 250 give 50, leaving 51 to 250. With 200 or fewer
		// messages the subquery yields NULL, the comparison matches nothing, and nothing is
		// deleted.
		String where = TYPE + "=8 and " + SESSION_ID + "=? and " + MESSAGE_ID +"<=(select " + MESSAGE_ID + " from " + TABLE_NAME
				+ " where " + TYPE + "=8 and " + SESSION_ID + "=?" + " order by " + MESSAGE_ID + " desc limit 1 offset 200" + ");";
		return mDatabase.delete(TABLE_NAME, where, new String[]{sessionId, sessionId});
	}

}
