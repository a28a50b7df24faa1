/*
 * Keeps per-group unread counters in the private group_common preferences file, one integer per
 * key built from a type prefix and the group id. Each kind has three methods. Its add method
 * raises the count by one through a shared helper, its getter returns 0 when nothing is stored,
 * and its remover deletes the key, which the getter then reads as 0 again. clear wipes every
 * counter of every group.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类说明 ： 群公告、任务、话题、文档、签到、汇报的未读数，key为类型加群id
 */
public class GroupCommonSharedHelper {
    private static final String GROUP_COMMON_SP = "group_common";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(GROUP_COMMON_SP, Context.MODE_PRIVATE);
    }

    /**
     * Read, increment and write happen under the class lock with a synchronous commit, so
     * concurrent adds in this process are not lost; a stored 2 becomes 3, and an absent key
     * becomes 1.
     */
    private static synchronized void add(Context context, String key) {
        SharedPreferences sp = getPreference(context);
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
    }

    /**
     * 群公告未读数加1
     */
    public static void addGroupAnnouncement(Context context, String groupId) {
        // The key is announcement_ plus the group id, such as announcement_g1; the getter and the
        // remover must build the same key.
        add(context, "announcement_" + groupId);
    }

    public static int getGroupAnnouncement(Context context, String groupId) {
        return getPreference(context).getInt("announcement_" + groupId, 0);
    }

    public static void removeGroupAnnouncement(Context context, String groupId) {
        // Deleting the key resets the count, since the getter defaults to 0.
        getPreference(context).edit().remove("announcement_" + groupId).commit();
    }

    /**
     * 群任务未读数加1
     */
    public static void addGroupSchedule(Context context, String groupId) {
        // Task counts are kept under the schedule_ prefix plus the group id.
        add(context, "schedule_" + groupId);
    }

    public static int getGroupSchedule(Context context, String groupId) {
        return getPreference(context).getInt("schedule_" + groupId, 0);
    }

    public static void removeGroupSchedule(Context context, String groupId) {
        getPreference(context).edit().remove("schedule_" + groupId).commit();
    }

    /**
     * 群话题未读数加1
     */
    public static void addGroupShare(Context context, String groupId) {
        // Topic counts use the share_ prefix.
        add(context, "share_" + groupId);
    }

    public static int getGroupShare(Context context, String groupId) {
        return getPreference(context).getInt("share_" + groupId, 0);
    }

    public static void removeGroupShare(Context context, String groupId) {
        getPreference(context).edit().remove("share_" + groupId).commit();
    }

    /**
     * 群文档未读数加1
     */
    public static void addGroupFile(Context context, String groupId) {
        add(context, "file_" + groupId);
    }

    public static int getGroupFile(Context context, String groupId) {
        return getPreference(context).getInt("file_" + groupId, 0);
    }

    public static void removeGroupFile(Context context, String groupId) {
        getPreference(context).edit().remove("file_" + groupId).commit();
    }

    /**
     * 群签到未读数加1
     */
    public static void addGroupSign(Context context, String groupId) {
        add(context, "sign_" + groupId);
    }

    public static int getGroupSign(Context context, String groupId) {
        return getPreference(context).getInt("sign_" + groupId, 0);
    }

    public static void removeGroupSign(Context context, String groupId) {
        getPreference(context).edit().remove("sign_" + groupId).commit();
    }

    /**
     * 群汇报未读数加1
     */
    public static void addGroupReport(Context context, String groupId) {
        // Report counts use report_; each kind has its own prefix, so the kinds of one group never
        // share a key.
        add(context, "report_" + groupId);
    }

    public static int getGroupReport(Context context, String groupId) {
        return getPreference(context).getInt("report_" + groupId, 0);
    }

    public static void removeGroupReport(Context context, String groupId) {
        getPreference(context).edit().remove("report_" + groupId).commit();
    }

    public static void clear(Context context) {
        // Removes every counter of every kind for all groups.
        getPreference(context).edit().clear().commit();
    }
}
