/*
 * Holds the current account's state as a lazily created singleton: user info, token, selected acc
 * id, zone, unread count and a customer manager flag. User info, token and the selected ids are
 * written through to shared preferences, and the getters read them back when the in-memory copy is
 * null, empty or 0, so they survive a restart. init must supply a Context before any of those
 * calls. Team queries read the team response held by GameManager, and clearAccountInfo resets
 * memory and removes the stored entries.
 */
package com.braredex.chat.socket.manager.account;

import android.content.Context;
import android.text.TextUtils;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;

/**
 * <p>Title: AccountManager</p>
 */
public class AccountManager {

    public static final String KEY_SELECT_USER_ENTRY_ID = "select_user_entry_id";
    public static final String KEY_SELECT_USER_ZONE_ID = "select_user_zone_id";
    public static final String KEY_SELECT_USER_ACC_ID = "select_user_acc_id";
    public static final String KEY_APP_TOKEN = "app_token";
    public static final String KEY_USER_INFO = "user_info";
    /**
     * Volatile so the double-checked locking in getInst publishes a fully built instance; the
     * inner null check stops two threads that both passed the outer check from creating two
     * instances.
     */
    private static volatile AccountManager sInst;

    public static AccountManager getInst() {
        if (sInst == null) {
            synchronized (AccountManager.class) {
                if (sInst == null) {
                    sInst = new AccountManager();
                }
            }
        }
        return sInst;
    }

    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    private MobileAppUserInfo mUserInfo;
    private String mToken;
    private int mAccId;

    private boolean mIsCustomManager = false;
    /**
     * Set only by setSelectUserId and getSelectUserIds and reset by clearAccountInfo, so getZone
     * returns 0 until one of them runs.
     */
    private int mCurrentZone;



    private long mNoReadNum;

    public void setNoReadNum(long num) {
        mNoReadNum = num;
    }

    public long getNoReadNum() {
        return mNoReadNum;
    }

    /**
     * 清空用户信息
     */
    public void clearAccountInfo() {
        // Stored user info, acc id and token are removed so the lazy getters have nothing to
        // reload; the select entry and zone ids stay in preferences.
        mNoReadNum = 0;
        SharePrefrenceUtil.removeSharePreference(mContext, KEY_USER_INFO);
        mUserInfo = null;
        mNoReadNum = 0;
        mIsCustomManager = false;
        mCurrentZone = 0;

        mAccId = 0;
        mToken = null;
        // 清除选择角色信息
        putSelectUserAccId(mContext, 0);
        SharePrefrenceUtil.removeSharePreference(mContext, KEY_SELECT_USER_ACC_ID);
        SharePrefrenceUtil.removeSharePreference(mContext, KEY_APP_TOKEN);

    }

    /**
     * 设置玩家信息
     */
    public void setUserInfo(MobileAppUserInfo user) {
        // Written to the file first and then cached, so getUserInfo returns this object without
        // reading the file again.
        SharePrefrenceUtil.writeObjectToFile(mContext, KEY_USER_INFO, user);
        mUserInfo = user;
    }

    /**
     * 获取用户信息
     */
    public MobileAppUserInfo getUserInfo() {
        if (mUserInfo == null) {
            // After a restart the cache is null, so the object is read back from the file written
            // by setUserInfo.
            mUserInfo = (MobileAppUserInfo) SharePrefrenceUtil.readObjectFromFile(mContext, KEY_USER_INFO);
        }
        return mUserInfo;
    }

    /**
     * 获取当前选择区
     */
    public int getZone() {
        return mCurrentZone;
    }

    public int getUserId() {
        // getUserInfo is called for its side effect of loading mUserInfo, which the following
        // field access relies on; a missing user or entry gives 0.
        if (getUserInfo() == null || mUserInfo.entry == null) {
            return 0;
        }
        return mUserInfo.entry.id;
    }

    public long getUserLevel() {
        return getUserInfo() == null ? 0 : StreamUtils.getUnsignedInt(mUserInfo.level);
    }

    /**
     * 设置用户令牌
     */
    public void setToken(String token) {
        mToken = token;
        SharePrefrenceUtil.setSharePreference(mContext, KEY_APP_TOKEN, token);
    }

    /**
     * 获取用户令牌
     */
    public String getToken() {
        // A null or empty cached token counts as missing, so the preference is read again on each
        // call until a non-empty token is cached.
        if (!TextUtils.isEmpty(mToken)) {
            return mToken;
        }
        mToken = SharePrefrenceUtil.getSharePreference(mContext, KEY_APP_TOKEN);
        return mToken;
    }

    public boolean isPCOnline() {
        if (getUserInfo() == null || mUserInfo.entry == null) {
            return false;
        }
        int online = mUserInfo.entry.online;
        // Only online values 1 and 3 return true; for example 0 or 2 give false, as does missing
        // user info or entry.
        if (online == 1 || online == 3) {
            return true;
        }
        return false;
    }

    public boolean isCustomerManager() {
        return mIsCustomManager;
    }

    public void setIsCustomManager(boolean flag) {
        mIsCustomManager = flag;
    }

    public int getSeptId() {
        return getUserInfo() == null || mUserInfo.sept == null ? 0 : mUserInfo.sept.id;
    }

    public int getUnionId() {
        return getUserInfo() == null || mUserInfo.union == null ? 0 : mUserInfo.union.id;
    }

    public String getSeptName() {
        // A non-zero id from getSeptId guarantees that mUserInfo and its sept are non-null before
        // getShowName is called.
        if (getSeptId() != 0) {
            return mUserInfo.sept.getShowName();
        }
        return "";
    }

    public String getUnionName() {
        if (getUnionId() != 0) {
            return mUserInfo.union.getShowName();
        }
        return "";
    }

    public int getPassionValue() {
        return getUserInfo() == null ? 0 : mUserInfo.passion_value;
    }

    public long getUnsignedUserId() {
        int entryId = getUserId();
        return entryId != 0 ? StreamUtils.getUnsignedInt(entryId) : 0;
    }

    public int getCountryId() {
        return getUserInfo() == null ? 0 : mUserInfo.countryid;
    }

    public void setSelectUserId(Context context, int entryId, int zoneId) {
        // Ids are stored as strings, e.g. zone 12 becomes "12", and the zone is also cached for
        // getZone.
        SharePrefrenceUtil.setSharePreference(context, KEY_SELECT_USER_ENTRY_ID, entryId + "");
        SharePrefrenceUtil.setSharePreference(context, KEY_SELECT_USER_ZONE_ID, zoneId + "");
        mCurrentZone = zoneId;
    }

    public String[] getSelectUserIds(Context context) {
        String entryId = SharePrefrenceUtil.getSharePreference(context, KEY_SELECT_USER_ENTRY_ID);
        String zoneId = SharePrefrenceUtil.getSharePreference(context, KEY_SELECT_USER_ZONE_ID);
        // formatId turns missing or empty values into "0", so with nothing stored this returns
        // {"0","0"} and sets mCurrentZone to 0.
        mCurrentZone = Integer.valueOf(formatId(zoneId));
        return new String[]{formatId(entryId), formatId(zoneId)};
    }

    private String formatId(String id) {
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public int getSelectUserAccId(Context context) {
        // A cached 0 counts as unset and falls back to the stored int value.
        return mAccId != 0 ? mAccId
                : SharePrefrenceUtil.getIntSharePreference(context, KEY_SELECT_USER_ACC_ID);
    }

    public void putSelectUserAccId(Context context, int accId) {
        mAccId = accId;
        SharePrefrenceUtil.setIntSharePreference(context, KEY_SELECT_USER_ACC_ID, accId);
    }

    /**
     * 是否拥有战队
     */
    public boolean hasTeam() {
        MobileAppMyTeamRsp team = GameManager.getInst().getMyTeamRsp();
        // A team counts only when the response, its team and a leader all exist and the leader id
        // is non-zero.
        return team != null && team.team != null && team.team.leader != null && team.team.leader.id != 0;
    }

    public int getMyTeamLeaderId() {
        return hasTeam() ? GameManager.getInst().getMyTeamRsp().team.leader.id : 0;
    }

    public int getMyTeamId() {
        // Reads teamid from user info rather than from the GameManager team response that hasTeam
        // checks.
        return getUserInfo() == null ? 0 : getUserInfo().teamid;
    }

    /**
     * 是否关注队长
     */
    public boolean isFollowTeamLeader() {

        // True only when a team exists and the response's follow field equals 1.
        return hasTeam() && GameManager.getInst().getMyTeamRsp().follow == 1;
    }
}
