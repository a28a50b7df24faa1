/*
 * Stores new-friend requests in a private preferences file named for new friends, one JSON string
 * per request id. The file's structure and behaviour match the invitation store, but the data
 * lives in a separate file and cache. Writes use toJsonString and reads parse with Gson. Flag
 * lookups fall back to 1, and full reads return a sorted list with unreadable entries left out.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quadania.tw.model.RequestMemberModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
* 类说明 ： 通讯录新朋友的存储
 */
public class NewFriendSharedHelper {
    private static final String NEW_FRIEND_SP = "new_friend";
    /**
     * Set on the first getPreferenceNewFriend call and kept for the process, so later contexts
     * passed in are not used to open the file.
     */
    private static SharedPreferences mNewFriendHelper;

    public static synchronized SharedPreferences getPreferenceNewFriend(Context context) {
        if (mNewFriendHelper == null) {
            mNewFriendHelper = context.getSharedPreferences(NEW_FRIEND_SP, Context.MODE_PRIVATE);
        }
        return mNewFriendHelper;
    }


    public static void updateOrInsertNewFriend(final Context mContext, RequestMemberModel newFriend){

        if (newFriend == null){
            return;
        }
        SharedPreferences sp = getPreferenceNewFriend(mContext);
        // Keyed by getId, so a repeated id overwrites the earlier request instead of adding a
        // second one.
        sp.edit().putString(newFriend.getId(),newFriend.toJsonString()).commit();
    }


    public static boolean containsId(Context context, String id){

        SharedPreferences sp = getPreferenceNewFriend(context);
        return sp.contains(id);
    }


    public static void updateOrInsertNewFriendFlag(final Context mContext,String id,int acceptFlag){

        SharedPreferences sp = getPreferenceNewFriend(mContext);
        // With no entry this is null; Gson then yields a null model and nothing is written, so
        // only existing requests get a new flag.
        String userModelStr = sp.getString(id, null);
        Gson gson = new Gson();
        RequestMemberModel  member = null;
        try {
        	member = gson.fromJson(userModelStr,RequestMemberModel.class);
        } catch (JsonSyntaxException e) {
            // A parse failure is logged and swallowed, and the stored string is left as it was.
            e.printStackTrace();
        }
        if (member!=null){
        	member.setAcceptFlag(acceptFlag);
            sp.edit().putString(id,member.toJsonString()).commit();
        }
    }

    //快速获取是否同意好友，未找到时返回1
    public static int getNewFriendFlag(final Context mContext,String id){
    	SharedPreferences sp = getPreferenceNewFriend(mContext);
    	String userModelStr = sp.getString(id, null);
    	Gson gson = new Gson();
    	RequestMemberModel  member = null;
    	try {
    		member = gson.fromJson(userModelStr,RequestMemberModel.class);
    	} catch (JsonSyntaxException e) {
    		e.printStackTrace();
    	}
    	if (member!=null){
    		return member.getAcceptFlag();
    	}
    	// The default of 1 covers an absent id and unreadable JSON alike, so callers see it the
    	// same as a stored 1.
    	return 1;
    }

    //清除全部好友
    public static void clear(final Context mContext) {
        SharedPreferences sp = getPreferenceNewFriend(mContext);
        sp.edit().clear().commit();
    }

    //通过id删除模型
    public static void remove(final Context context, String id){

        SharedPreferences sp = getPreferenceNewFriend(context);
        SharedPreferences.Editor editor = sp.edit();
        // Removing an id that is not stored leaves the file unchanged.
        editor.remove(id).commit();
    }


    /**
     * A null list or element throws here, unlike the single insert. One commit writes every put at
     * once, and requests missing from the list are kept.
     */
    public static void updateOrInsertNewFriendList(Context mContext, List<RequestMemberModel> list){

        SharedPreferences sp = getPreferenceNewFriend(mContext);
        SharedPreferences.Editor edit = sp.edit();
        for (RequestMemberModel newFriend : list) {
            edit.putString(newFriend.getId(),newFriend.toJsonString());
        }
        edit.commit();
    }

    //获取全部好友集合
    public static List<RequestMemberModel> getAllNewFriend(Context mContext){


        SharedPreferences sp = getPreferenceNewFriend(mContext);
        Map<String, ?> serviceMenus = sp.getAll();
        Set<String> ids = serviceMenus.keySet();
        Iterator<String> idsIterator = ids.iterator();
        List<RequestMemberModel> newFriendList = new ArrayList<RequestMemberModel>();
        while (idsIterator.hasNext()){
            String id = idsIterator.next();
            // Every value is assumed to be a string, which holds while only this class writes to
            // the file.
            String json = (String) serviceMenus.get(id);
            Gson gson = new Gson();
            RequestMemberModel model;
            try {
            	model = gson.fromJson(json,RequestMemberModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Bad entries are dropped instead of failing the whole read.
                continue;
            }
            newFriendList.add(model);
        }

        // Sorting by the model's compareTo replaces the undefined key order of getAll.
        Collections.sort(newFriendList);
        return  newFriendList;
    }


}
