/*
 * Keeps the unread counts for verify messages in one private preferences file. The new-friend
 * count is a plain int key. The group request count is the size of a stored string set, so
 * repeated requests add nothing. Read, reset and clear act on the same keys.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 类说明 ： 验证消息(新朋友、群申请)的未读数。
 * A group request is counted once per sender and group, however often it is sent again.
 */
public class VerifyMessageSharedHelper {
    private static final String VERIFY_MESSAGE_SP = "verify_message";
    private static final String KEY_NEW_FRIEND_CNT = "new_friend_cnt";
    private static final String KEY_GROUP_REQUESTS = "group_requests";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(VERIFY_MESSAGE_SP, Context.MODE_PRIVATE);
    }

    public static int getNewFriendMessageCnt(Context context) {
        return getPreference(context).getInt(KEY_NEW_FRIEND_CNT, 0);
    }

    public static void resetNewFriendMessageCnt(Context context) {
        getPreference(context).edit().putInt(KEY_NEW_FRIEND_CNT, 0).commit();
    }

    /**
     * 记一条未读的群申请
     */
    public static synchronized void addGroupRequestMessageCnt(Context context, String senderId, String groupId) {
        SharedPreferences sp = getPreference(context);
        // The set returned by getStringSet must not be modified, so it is copied before adding and
        // a new instance is written back.
        Set<String> requests = new HashSet<String>(sp.getStringSet(KEY_GROUP_REQUESTS, new HashSet<String>()));
        // The key is sender and group joined by "_". Adding "u1_g9" a second time leaves the set,
        // and so the count, unchanged.
        requests.add(senderId + "_" + groupId);
        sp.edit().putStringSet(KEY_GROUP_REQUESTS, requests).commit();
    }

    public static int getGroupRequestMessageCnt(Context context) {
        // With no stored set the default empty set gives 0.
        return getPreference(context).getStringSet(KEY_GROUP_REQUESTS, new HashSet<String>()).size();
    }

    public static void resetGroupRequestMessageCnt(Context context) {
        // Removing the key makes the next read fall back to the empty default, which counts as 0.
        getPreference(context).edit().remove(KEY_GROUP_REQUESTS).commit();
    }

    public static void clear(Context context) {
        // Clears both the new-friend count and the group request set.
        getPreference(context).edit().clear().commit();
    }
}
