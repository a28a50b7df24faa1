/*
 * Static wrappers around the shared SquareDBHelper instance for the square list data. Every method
 * opens the database, runs one insert, delete or query for a topic or record, and closes it again
 * before returning, so callers never hold the database open themselves.
 */
package com.quadania.tw.helper;

import android.content.Context;

import com.quadania.tw.db.SquareDBHelper;
import com.quadania.tw.model.SquareDetailModle;

import java.util.List;

public class SquareDealDBHelper {
	
	
	/**
	 * Public mutable flag kept for callers; nothing in this class reads or writes it.
	 */
	public static boolean hasMore = true;
	public static void insertSquareListDB(Context context , List<SquareDetailModle> models){
		// A null or empty list returns before the database is opened, so no open/close pair
		// happens for nothing.
		if(models == null || models.size() == 0){
			return;
		}
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		mDBHelper.insertModels(models);
		mDBHelper.closeDatabase();
	}
	
	public static void insertSquareModel(Context context, SquareDetailModle model){
		if(model == null){
			return;
		}
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		mDBHelper.updateOrInsertModel(model);
		mDBHelper.closeDatabase();
	}
	
	/**
	 * Unlike the insert methods, the delete and query methods below do no argument checks; topicId
	 * and uuid go to SquareDBHelper as given.
	 */
	public static void deleteTopicModels(Context context, String topicId){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		mDBHelper.deleteTopicModels(topicId);
		mDBHelper.closeDatabase();
	}
	
	public static void deleteSquareModel(Context context, String uuid){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		mDBHelper.deleteSquareModel(uuid);
		mDBHelper.closeDatabase();
	}
	
	public static void deleteAllModels(Context context){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		mDBHelper.clearDB();
		mDBHelper.closeDatabase();
	}
	
	

	public static List<SquareDetailModle> getHeadTopicModels(Context context,int itemNum, String topicId){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		List<SquareDetailModle> notifications = mDBHelper.getMyHeadModels(itemNum, topicId);
		mDBHelper.closeDatabase();
		return  notifications;
	}
	
	public static List<SquareDetailModle> getCreateTimeTopicModels(Context context,int itemNum, String topicId){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		List<SquareDetailModle> notifications = mDBHelper.getCreateTimeModels(itemNum, topicId);
		mDBHelper.closeDatabase();
		return  notifications;
	}
	
	public static int getSumCount(Context context,String topicId){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		int topicCount = mDBHelper.toGetTopicSum(topicId);
		mDBHelper.closeDatabase();
		return  topicCount;
	}
	
	/**
	 * The value is read into a local before closeDatabase so it can be returned after the database
	 * is closed; the other query methods follow the same pattern.
	 */
	public static long getLastUpdateTime(Context context,String topicId){
		SquareDBHelper mDBHelper = SquareDBHelper.getInstance(context);
		mDBHelper.openDatabase();
		long topicCount = mDBHelper.getLastUpdateTime(topicId);
		mDBHelper.closeDatabase();
		return  topicCount;
	}
}
