/*
 * Game helpers built on GameManager and the socket state. The request methods send only when
 * ZTSocketManager reports its data ready, and otherwise do nothing at all. Zone names come first
 * from the account's character list and then from a server list cached from an asset file.
 * Activity switches come from HawkUtil and decide whether an activity is open in a zone, closed
 * there, or needs a higher character level.
 */
package com.quadania.ztas.util.socket;

import android.content.res.AssetManager;
import android.util.SparseArray;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.entry.Charbase;
import com.braredex.chat.socket.data.response.MobileAppAccountCharbaseListRsp;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.ztas.data.model.zs.ActivitySwitch;
import com.quadania.ztas.util.common.HawkUtil;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏请求的常用入口：只在与游戏服务器的连接就绪后发送请求
 */
public class GameHelper {

    /** 区 id 对应的区名（服务器列表） */
    private static final SparseArray<String> sZoneNames = new SparseArray<>();

    /**
     * There are only static methods, so no instance is made.
     */
    private GameHelper() {
    }

    /**
     * 请求好友列表
     */
    public static void requestFriendList() {
        // While the data is not ready, the request is dropped rather than queued, so the caller
        // must ask again later.
        if (ZTSocketManager.getInst().isDataReady()) {
            GameManager.getInst().requestFriendList();
        }
    }

    /**
     * 空包，保持连接
     */
    public static void requestEmptyData() {
        if (ZTSocketManager.getInst().isDataReady()) {
            GameManager.getInst().requestEmptyData();
        }
    }

    /**
     * 请求全部聊天频道的状态
     */
    public static void requestChatStatus() {
        if (ZTSocketManager.getInst().isDataReady()) {
            // The null argument is passed to requestChatStatus as is.
            GameManager.getInst().requestChatStatus(null);
        }
    }

    /**
     * 服务器列表，来自 assets 里的 zt2as/data/json/server_list.json：[{"id":1,"name":"..."}]
     */
    public static void requestServerList() {
        try {
            AssetManager assetManager = MyApplication.getAppInstance().getApplication().getAssets();
            // An asset that is missing or unreadable throws here. The catch at the bottom logs it
            // and leaves the cache as it was.
            InputStream inputStream = assetManager.open("zt2as/data/json/server_list.json");
            String jsonText = StreamUtils.inputStream2String(inputStream);
            inputStream.close();
            JSONArray jsonArray = new JSONArray(jsonText);
            // Entries are written under the same lock that getZoneName reads under. Loading again
            // overwrites names with the same ids.
            synchronized (sZoneNames) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject zone = jsonArray.getJSONObject(i);
                    // Each entry needs both "id" and "name". A bad entry stops the loop, but the
                    // entries before it are kept.
                    sZoneNames.put(zone.getInt("id"), zone.getString("name"));
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 区名：先从帐号的角色列表里找，再从服务器列表里找，都没有时为空字符串
     */
    public static String getZoneName(int zoneId) {
        // Names from the account's own characters take priority over the asset list.
        MobileAppAccountCharbaseListRsp rsp = GameManager.getInst().getMobileAppAccountCharbaseListRsp();
        if (rsp != null && rsp.charbase_list != null) {
            for (Charbase charbase : rsp.charbase_list) {
                if (charbase.zoneid == zoneId) {
                    return charbase.getShowZoneName();
                }
            }
        }
        synchronized (sZoneNames) {
            // The asset is read lazily on the first lookup. If loading left the cache empty, every
            // lookup reads it again. The call takes the same lock again, which Java allows.
            if (sZoneNames.size() == 0) {
                requestServerList();
            }
            String name = sZoneNames.get(zoneId);
            // An unknown zone gives the empty string, never null.
            return name == null ? "" : name;
        }
    }

    /**
     * 当前角色所在区是否开放该活动
     */
    public static boolean isZoneActivityOpen(int activityId) {
        // Only a result of 1 counts as open. A closed activity (0) and a level requirement both
        // give false.
        return isZoneActivityOpenWithInt(activityId, AccountManager.getInst().getZone()) == 1;
    }

    /**
     * 活动开关：0 未开放，1 开放，其他值为参加活动需要的等级（当前角色等级不够）。
     * 没有该活动的开关信息时视为开放。
     */
    public static int isZoneActivityOpenWithInt(int activityId, int zoneId) {
        // Without any stored switches, every activity counts as open.
        List<ActivitySwitch> switches = HawkUtil.getActivitySwitches();
        if (switches == null) {
            return 1;
        }
        for (ActivitySwitch as : switches) {
            // Only the first switch with a matching activity id is used. Later duplicates are
            // ignored.
            if (as.activityid != activityId) {
                continue;
            }
            if (as.isopen == 0) {
                return 0;
            }
            // A null or empty zone list means every zone is allowed. Otherwise the zone must be in
            // the list.
            if (as.zoneids != null && !as.zoneids.isEmpty() && !as.zoneids.contains(zoneId)) {
                return 0;
            }
            // The required level is returned when the character's level is lower. For example, a
            // minLevel of 30 against a level-20 character gives 30.
            if (as.minLevel > getCharLevel(zoneId)) {
                return as.minLevel;
            }
            return 1;
        }
        // An activity that has no switch counts as open.
        return 1;
    }

    /**
     * 当前选择的角色的等级
     */
    private static int getCharLevel(int zoneId) {
        MobileAppAccountCharbaseListRsp rsp = GameManager.getInst().getMobileAppAccountCharbaseListRsp();
        int userId = AccountManager.getInst().getUserId();
        if (rsp != null && rsp.charbase_list != null) {
            for (Charbase charbase : rsp.charbase_list) {
                // The character must match both the zone and the account's user id. A character
                // with a null entry is skipped.
                if (charbase.zoneid == zoneId && charbase.entry != null && charbase.entry.id == userId) {
                    return charbase.level;
                }
            }
        }
        // When no character matches, the level is 0, so any positive minimum level is reported as
        // not met.
        return 0;
    }
}
