/*
 * Keeps team-join invitations in a private preferences file as one JSON string per invitation,
 * keyed by the model's id. Every method reaches the file through the cached instance from getInst.
 * Writers serialize with toJsonString and readers parse back with Gson, so both must agree on the
 * model's JSON shape. Each write uses commit, which blocks until the change is saved.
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
* 类说明 ： 邀请加入团队的存储
 */
public class InviteJoinTeamSharedHelper {
    private static final String JOIN_TEAM_SP = "invite_join_team";
    /**
     * Filled by the first getInst call and then reused by every method, so later calls ignore the
     * context they pass.
     */
    private static SharedPreferences mNewFriendHelper;

    public static synchronized SharedPreferences getInst(Context context) {
        if (mNewFriendHelper == null) {
        	mNewFriendHelper = context.getSharedPreferences(JOIN_TEAM_SP, Context.MODE_PRIVATE);
        }
        return mNewFriendHelper;
    }


    public static void updateOrInsertModel(final Context mContext, RequestMemberModel newFriend){

        if (newFriend == null){
            return;
        }
        SharedPreferences sp = getInst(mContext);
        // A second call with the same id replaces the earlier JSON, which makes this both insert
        // and update.
        sp.edit().putString(newFriend.getId(),newFriend.toJsonString()).commit();
    }


    public static boolean containsId(Context context, String id){

        SharedPreferences sp = getInst(context);
        return sp.contains(id);
    }


    public static void updateOrInsertModelFlag(final Context mContext,String id,int acceptFlag){

        SharedPreferences sp = getInst(mContext);
        // For an unknown id this is null, and Gson turns null input into a null model, so the flag
        // update below never creates a new entry.
        String userModelStr = sp.getString(id, null);
        Gson gson = new Gson();
        RequestMemberModel  member = null;
        try {
        	member = gson.fromJson(userModelStr,RequestMemberModel.class);
        } catch (JsonSyntaxException e) {
            // Unparsable JSON is only logged, leaving member null, so the stored entry stays
            // unchanged.
            e.printStackTrace();
        }
        if (member!=null){
        	member.setAcceptFlag(acceptFlag);
            sp.edit().putString(id,member.toJsonString()).commit();
        }
    }

    //快速获取邀请的同意状态，未找到时返回1
    public static int getInviteFlag(final Context mContext,String id){
    	SharedPreferences sp = getInst(mContext);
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
    	// Both a missing id and a broken entry end here, so a caller cannot tell them apart from a
    	// stored flag of 1.
    	return 1;
    }

    //清除全部邀请
    public static void clear(final Context mContext) {
        SharedPreferences sp = getInst(mContext);
        sp.edit().clear().commit();
    }

    //通过id删除模型
    public static void remove(final Context context, String id){

        SharedPreferences sp = getInst(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(id).commit();
    }


    /**
     * The list and each element must be non-null, unlike the single insert, which skips null. All
     * puts share one editor, so one commit saves them together; ids not in the list keep their
     * entries.
     */
    public static void updateOrInsertInviteList(Context mContext, List<RequestMemberModel> list){

        SharedPreferences sp = getInst(mContext);
        SharedPreferences.Editor edit = sp.edit();
        for (RequestMemberModel newFriend : list) {
            edit.putString(newFriend.getId(),newFriend.toJsonString());
        }
        edit.commit();
    }

    //获取全部邀请集合
    public static List<RequestMemberModel> getAllInvites(Context mContext){


        SharedPreferences sp = getInst(mContext);
        Map<String, ?> invites = sp.getAll();
        Set<String> ids = invites.keySet();
        Iterator<String> idsIterator = ids.iterator();
        List<RequestMemberModel> newFriendList = new ArrayList<RequestMemberModel>();
        while (idsIterator.hasNext()){
            String id = idsIterator.next();
            // The cast holds only while this file stores nothing but strings, as the writers here
            // do.
            String json = (String) invites.get(id);
            Gson gson = new Gson();
            RequestMemberModel model;
            try {
            	model = gson.fromJson(json,RequestMemberModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A malformed entry is skipped, so the result can be shorter than the number of
                // stored keys.
                continue;
            }
            newFriendList.add(model);
        }

        // The order from getAll is not defined, so the model's compareTo sets the returned order;
        // an empty file gives an empty list.
        Collections.sort(newFriendList);
        return  newFriendList;
    }


}
