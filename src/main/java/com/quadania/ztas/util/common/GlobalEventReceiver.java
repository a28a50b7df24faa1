/*
 * Keeps the local member and group databases in step with chat-socket events. One shared instance
 * takes the application context from init, which must run before any handler, because the handlers
 * pass that context to MemberDBHelper. Each member handler collects user entries from its event
 * and turns them into MemberModel rows with ZTMigrators.sUserToMemberMigrator. It then upserts
 * them between an open and a close of the member database. The user-info handler also builds
 * chat-channel group rows for the user's sept, union and team, and upserts them into the group
 * database.
 */
package com.quadania.ztas.util.common;

import android.content.Context;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppAddFriendItem;
import com.braredex.chat.socket.data.entry.MobileAppSeptEntry;
import com.braredex.chat.socket.data.entry.MobileAppUnionEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.event.MobileAppAddFriendMsgListEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.braredex.chat.socket.event.MobileAppUnionMemberEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.socket.MessageQueueManager;
import com.quadania.tw.socket.SocketHelper;

import java.util.ArrayList;
import java.util.List;

public class GlobalEventReceiver {
    private Context mContext = null;

    /**
     * Volatile so that a thread which passes getInst's first null check sees a fully constructed
     * instance.
     */
    private static volatile GlobalEventReceiver sInst;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static GlobalEventReceiver getInst() {
        if (sInst == null) {
            synchronized(GlobalEventReceiver.class) {
                if (sInst == null) {
                    sInst = new GlobalEventReceiver();
                }
            }
        }

        return sInst;
    }

    private GlobalEventReceiver() {

    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // holds no Activity; mContext stays null until this runs.
        mContext = context.getApplicationContext();
    }

    public void onMobileAppFriendListEvent(MobileAppFriendListEvent event) {
        // The event's own payload is not read: each call upserts the whole friend list cached in
        // GameManager, and an empty or null list leaves the database untouched.
        List<MobileAppUserEntry> userList = GameManager.getInst().getAllFriendList();
        if (userList != null && userList.size() > 0) {
            List<MemberModel> userModelList = MigrateUtil.migrate(userList, ZTMigrators.sUserToMemberMigrator);
            if (userModelList != null && userModelList.size() > 0) {
                MemberDBHelper db = MemberDBHelper.getInstance(mContext);
                // Each write opens the database, upserts the batch and closes it again, the same
                // sequence the other handlers use.
                db.openDatabase();
                db.updateOrInsertMembers(userModelList);
                db.closeDatabase();
            }
        }
    }

    public void onMobileAppSeptMemberEvent(MobileAppSeptMemberEvent event) {
        if (event.rsp != null && event.rsp.members != null) {
            // Copied so that adding the creator below doesn't change the list held by the event.
            List<MobileAppUserEntry> userList = new ArrayList<>(event.rsp.members);
            // the sept's creator (its leader) comes apart from its members: the member list shows it too
            if (event.rsp.creater != null) {
                userList.add(event.rsp.creater);
            }
            List<MemberModel> userModelList = MigrateUtil.migrate(userList, ZTMigrators.sUserToMemberMigrator);
            if (userModelList != null && userModelList.size() > 0) {
                MemberDBHelper db = MemberDBHelper.getInstance(mContext);
                db.openDatabase();
                db.updateOrInsertMembers(userModelList);
                db.closeDatabase();
            }
        }
    }

    public void onMobileAppUnionMemberEvent(MobileAppUnionMemberEvent event) {
        if (event.rsp != null && event.rsp.members != null) {
            // Used directly, unlike in the sept handler, since nothing is added to it.
            List<MobileAppUserEntry> userList = event.rsp.members;
            List<MemberModel> userModelList = MigrateUtil.migrate(userList, ZTMigrators.sUserToMemberMigrator);
            if (userModelList != null && userModelList.size() > 0) {
                MemberDBHelper db = MemberDBHelper.getInstance(mContext);
                db.openDatabase();
                db.updateOrInsertMembers(userModelList);
                db.closeDatabase();
            }
        }
    }

    public void onMobileAppAddFriendMsgListEvent(MobileAppAddFriendMsgListEvent event) {
        if (event.rsp != null && event.rsp.msgs != null) {
            // A null entry in msgs throws at item.user; the catch logs any such failure so the
            // handler returns normally with nothing written.
            try {
                List<MobileAppUserEntry> userList = new ArrayList<>();
                for (MobileAppAddFriendItem item : event.rsp.msgs) {
                    userList.add(item.user);
                }
                // An empty msgs list leaves userList empty, so the database is not opened.
                if (userList != null && userList.size() > 0) {
                    MemberDBHelper db = MemberDBHelper.getInstance(mContext);
                    db.openDatabase();
                    db.updateOrInsertMembers(MigrateUtil.migrate(userList, ZTMigrators.sUserToMemberMigrator));
                    db.closeDatabase();
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        if (event.userInfo != null && event.userInfo.entry != null) {
            MobileAppUserEntry userInfo = event.userInfo.entry;

            MemberDBHelper dbHelper = MemberDBHelper.getInstance(mContext);
            dbHelper.openDatabase();
            // The user row is written before any other step, whether or not the entry belongs to
            // the selected account.
            dbHelper.updateOrInsertMember(ZTMigrators.sUserToMemberMigrator.migrate(userInfo));
            dbHelper.closeDatabase();

            // Runs only for a requested reply (not a push) about the currently selected account,
            // and only when the current net address differs from SocketConst.NetInfo.PLATFORM_IP;
            // it then sends the push device token and lets MessageQueueManager process its next
            // item.
            if (!event.isPush && AccountManager.getInst().getSelectUserAccId(mContext) == event.userInfo.accid && !SocketConst.NetInfo.PLATFORM_IP.equals(NetIPInfo.newInstance().getNetAddress())) {
                SocketHelper.sendAndroidPushDeviceToken();
                MessageQueueManager.getInstance().workNext();
            }

            // Holds up to three channel rows (sept, union, team), each added only when its own
            // condition holds.
            List<GroupModel> groups = new ArrayList<>();

            // 家族频道
            MobileAppSeptEntry sept = event.userInfo.sept;
            // An id of 0 counts as no sept, so no sept row is built.
            if (sept != null && sept.id != 0) {
                GroupModel g = new GroupModel();
                // The row id is GameGroupInfo.mustGroupId, computed from the chat type and the
                // sept id; the union and team rows below follow the same pattern with their own
                // chat types.
                g.setId(new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_Sept, sept.id).mustGroupId);
                g.setName(sept.getShowName());
                // Creator is set to the group's own id; the team row below uses the team leader's
                // id instead.
                g.setCreatorId(g.getId());
                g.setAvatar("家族频道");
                // Members is a comma-terminated id list holding only the current user, e.g. a user
                // id of 42 gives "42,".
                g.setMembers(AccountManager.getInst().getUserId() + ",");

                groups.add(g);
            }

            // 帮会频道
            MobileAppUnionEntry union = event.userInfo.union;
            if (union != null && union.id != 0) {
                GroupModel g = new GroupModel();
                g.setId(new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_Union, union.id).mustGroupId);
                g.setName(union.getShowName());
                g.setCreatorId(g.getId());
                g.setAvatar("帮会频道");
                g.setMembers(AccountManager.getInst().getUserId() + ",");

                groups.add(g);
            }

            // 队伍频道
            if (AccountManager.getInst().getMyTeamId() != 0 && AccountManager.getInst().hasTeam()) {
                // Reached only when the team id is non-zero and hasTeam() is true; either
                // condition alone adds no team row.
                GroupModel g = new GroupModel();
                g.setId(new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_Team, AccountManager.getInst().getMyTeamId()).mustGroupId);
                g.setName("队伍频道");
                g.setCreatorId(AccountManager.getInst().getMyTeamLeaderId() + "");
                g.setAvatar("队伍频道");
                g.setMembers(AccountManager.getInst().getUserId() + ",");

                groups.add(g);
            }

            // With no sept, union or team row, the group database is not opened.
            if (groups.size() > 0) {
                // The group database gets its context from MyApplication rather than from
                // mContext.
                GroupDBHelper helper = GroupDBHelper.getInstance(MyApplication.getAppInstance().getApplication());
                helper.openDatabase();
                helper.updateOrInsertGroups(groups);
                helper.closeDatabase();
            }
        }
    }

    public void onMobileAppUserEntry(MobileAppUserEntry entry) {
        // Entries that are null, have id 0 or have an empty show name are dropped before any
        // database access.
        if (entry == null || entry.id == 0 || TextUtils.isEmpty(entry.getShowName())) {
            return;
        }

        MemberDBHelper dbHelper = MemberDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        dbHelper.updateOrInsertMember(ZTMigrators.sUserToMemberMigrator.migrate(entry));
        dbHelper.closeDatabase();
    }

    public void onMobileAppUserEntryList(List<MobileAppInterface.MobileAppUserEntry> entryList) {
        if (entryList == null || entryList.size() <= 0) {
            return;
        }

        List<MobileAppUserEntry> list = new ArrayList<>();
        for (MobileAppInterface.MobileAppUserEntry e : entryList) {
        	// Same filter as onMobileAppUserEntry, but applied to the protocol entry, with its
        	// name passed through CommonUtil.getGBKString before the emptiness check; kept entries
        	// are wrapped in MobileAppUserEntry.
        	if (e != null && e.getId() != 0 && !TextUtils.isEmpty(CommonUtil.getGBKString(e.getName()))) {
        		list.add(new MobileAppUserEntry(e));
			}
		}

        // The database is opened even when every entry was filtered out; the result of migrating
        // the empty list is then passed to updateOrInsertMembers.
        MemberDBHelper dbHelper = MemberDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        dbHelper.updateOrInsertMembers(MigrateUtil.migrate(list, ZTMigrators.sUserToMemberMigrator));
        dbHelper.closeDatabase();
    }
}
