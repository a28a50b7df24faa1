/*
 * Holds one shared instance that caches the current session's server data, turns incoming chat
 * protobufs into MessageChat objects, and builds and sends every outgoing request. Received data
 * is stored through the setters and put methods, and the getters hand it back out. Requests leave
 * by one of three routes: sendProtoMessageBag for ProtoStuff-serialized request objects,
 * sendMessageBag for protobuf-lite messages, or a UMessage built by hand with an explicit cmd and
 * param. Each route wraps the bytes in a MessageBag and passes it to SHTChatSocket. init must
 * supply a Context before loginSelectUser or updatePushId run, because both read mContext.
 * loginSelectUser wipes the task and session caches through clearTaskInfo and logout before it
 * sends the selection.
 */
package com.braredex.chat.socket.Game;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Protocol.DrinkInterface;
import com.braredex.chat.socket.Protocol.GiftInterface;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Protocol.RedBagProto;
import com.braredex.chat.socket.Secure.Java.Md5Util;
import com.braredex.chat.socket.Socket.SHTChatSocket;
import com.braredex.chat.socket.Util.cache.ACache;
import com.braredex.chat.socket.Util.cache.GroupInfoCache;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.Util.common.UMessage;
import com.braredex.chat.socket.Util.common.listener.ZTMigrate;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.Util.stream.ProtoStuffSerializerUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.cmd.LoginSelectUserCmd;
import com.braredex.chat.socket.data.entry.MobileAppAddFriendRetMsg;
import com.braredex.chat.socket.data.entry.MobileAppQuitSeptMsg;
import com.braredex.chat.socket.data.entry.MobileAppQuitUnion;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;
import com.braredex.chat.socket.data.entry.chat.MobileAppGroupMemberChangeMsg;
import com.braredex.chat.socket.data.entry.task.MobileAppAutoDoTaskStatus;
import com.braredex.chat.socket.data.entry.team.MobileAppTaskInfoMsg;
import com.braredex.chat.socket.data.request.MobileAppAddFriendMsgListReq;
import com.braredex.chat.socket.data.request.MobileAppCountryListReq;
import com.braredex.chat.socket.data.request.MobileAppFriendListReq;
import com.braredex.chat.socket.data.request.MobileAppSeptMemberReq;
import com.braredex.chat.socket.data.request.MobileAppUserInfoReq;
import com.braredex.chat.socket.data.request.account.MobileAppCreateCharDefaultCountryIDReq;
import com.braredex.chat.socket.data.request.account.MobileAppCreateCharReq;
import com.braredex.chat.socket.data.request.account.MobileAppQRLoginReq;
import com.braredex.chat.socket.data.request.account.MobileAppUpdateCidReq;
import com.braredex.chat.socket.data.request.chat.MobileAppGroupInfoReq;
import com.braredex.chat.socket.data.request.chat.MobileAppGroupListReq;
import com.braredex.chat.socket.data.request.task.MobileAppAutoDoTaskReq;
import com.braredex.chat.socket.data.request.task.MobileAppAutoDoTaskSettingReq;
import com.braredex.chat.socket.data.request.team.MobileAppAnsConfirmBoxReq;
import com.braredex.chat.socket.data.request.team.MobileAppChatLinkReq;
import com.braredex.chat.socket.data.request.team.MobileAppFollowLeaderReq;
import com.braredex.chat.socket.data.request.team.MobileAppJoinTeamReq;
import com.braredex.chat.socket.data.request.team.MobileAppLeaveTeamReq;
import com.braredex.chat.socket.data.request.team.MobileAppNearTeamReq;
import com.braredex.chat.socket.data.response.MobileAppAccountCharbaseListRsp;
import com.braredex.chat.socket.data.response.MobileAppAddFriendMsgListRsp;
import com.braredex.chat.socket.data.response.MobileAppAddFriendRetRsp;
import com.braredex.chat.socket.data.response.MobileAppBlackListRsp;
import com.braredex.chat.socket.data.response.MobileAppCountryInfoRsp;
import com.braredex.chat.socket.data.response.MobileAppFriendListRsp;
import com.braredex.chat.socket.data.response.MobileAppSeptMemberRsp;
import com.braredex.chat.socket.data.response.MobileAppUnionMemberRsp;
import com.braredex.chat.socket.data.response.chat.MobileAppDismissGroupRsp;
import com.braredex.chat.socket.data.response.chat.MobileAppQuitGroupRsp;
import com.braredex.chat.socket.data.response.task.MobileAppSetAutoDoTask;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.manager.account.AccountManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This manager do most request & parse work.
 */
public class GameManager {

    /**
     * volatile makes a fully constructed instance visible to other threads under the
     * double-checked locking in getInst.
     */
    private static volatile GameManager sInst;
    /**
     * Null until init is called; loginSelectUser passes it to AccountManager and updatePushId uses
     * it to open ACache.
     */
    private Context mContext;

    /**
     * Creates the instance on first use; later calls return the same object without taking the
     * lock.
     */
    public static GameManager getInst() {
        if (sInst == null) {
            synchronized (GameManager.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance between the first check and acquiring the monitor.
                if (sInst == null) {
                    sInst = new GameManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Private, so the only way to get an instance is getInst.
     */
    private GameManager() {
        // default
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setMobileAppAccountCharbaseListRsp(MobileAppAccountCharbaseListRsp rsp) {
        mMobileAppAccountCharbaseListRsp = rsp;
    }

    public MobileAppAccountCharbaseListRsp getMobileAppAccountCharbaseListRsp() {
        return mMobileAppAccountCharbaseListRsp;
    }

    public void setMobileAppSeptMemberRsp(MobileAppSeptMemberRsp rsp) {
        this.mMobileAppSeptMemberRsp = rsp;
    }

    public MobileAppSeptMemberRsp getMobileAppSeptMemberRsp() {
        return mMobileAppSeptMemberRsp;
    }

    public void setMobileAppUnionMemberRsp(MobileAppUnionMemberRsp rsp) {
        mMobileAppUnionMemberRsp = rsp;
    }

    public MobileAppUnionMemberRsp getMobileAppUnionMemberRsp() {
        return mMobileAppUnionMemberRsp;
    }

    public void setFriendList(MobileAppFriendListRsp rsp) {
        this.mFriendListRsp = rsp;
    }

    public MobileAppFriendListRsp getFriendListRsp() {
        return mFriendListRsp;
    }

    /**
     * Returns null when no friend list has been stored; otherwise it returns a new list that
     * merges friends, then zone_friends, then the marry entry. For example, 2 friends, 1 zone
     * friend and a marry entry with id 0 give 3 entries. Entries are not de-duplicated across the
     * three sources.
     */
    public List<MobileAppUserEntry> getAllFriendList() {
        List<MobileAppUserEntry> list = null;
        if (null != mFriendListRsp) {
            list = new ArrayList<>();
            // friends
            if (null != mFriendListRsp.friends && mFriendListRsp.friends.size() > 0) {
                // addAll copies the elements into the new list, so the caller may change the
                // result without touching mFriendListRsp's lists.
                list.addAll(mFriendListRsp.friends);
            }
            // zone
            if (null != mFriendListRsp.zone_friends && mFriendListRsp.zone_friends.size() > 0) {
                list.addAll(mFriendListRsp.zone_friends);
            }
            // sweety
            if (null != mFriendListRsp.marry && mFriendListRsp.marry.id != 0) {
                // A marry entry whose id is 0 counts as no partner and is left out.
                list.add(mFriendListRsp.marry);
            }
        }
        return list;
    }

    public void setFollowUserList(List<MobileAppUserEntry> list) {
        this.mFollowUserList = list;
    }

    public List<MobileAppUserEntry> getFollowUserList() {
        return mFollowUserList;
    }

    /**
     * Linear scan by id; returns false when the follow list is null or empty.
     */
    public boolean isUserFollowed(int id) {
        if (null != mFollowUserList && mFollowUserList.size() > 0) {
            for (MobileAppUserEntry entry : mFollowUserList) {
                if (entry.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the list on first use and never checks for duplicates, so adding the same user twice
     * stores two entries. isUserFollowed still answers true either way.
     */
    public void addFollowUser(MobileAppUserEntry entry) {
        if (null == mFollowUserList) {
            mFollowUserList = new ArrayList<>();
        }
        mFollowUserList.add(entry);
    }

    public void setMobileAppCountryInfoRsp(MobileAppCountryInfoRsp rsp) {
        mMobileAppCountryInfoRsp = rsp;
    }

    public MobileAppCountryInfoRsp getMobileAppCountryInfoRsp() {
        return mMobileAppCountryInfoRsp;
    }

    public void setMobileAppAddFriendMsgListRsp(MobileAppAddFriendMsgListRsp rsp) {
        mMobileAppAddFriendMsgListRsp = rsp;
    }

    public MobileAppAddFriendMsgListRsp getMobileAppAddFriendMsgListRsp() {
        return mMobileAppAddFriendMsgListRsp;
    }

    public void setMobileAppAddFriendRetRsp(MobileAppAddFriendRetRsp rsp) {
        mMobileAppAddFriendRetRsp = rsp;
    }

    public MobileAppAddFriendRetRsp getMobileAppAddFriendRetRsp() {
        return mMobileAppAddFriendRetRsp;
    }

    public void setMobileAppAddFriendRetMsg(MobileAppAddFriendRetMsg msg) {
        mMobileAppAddFriendRetMsg = msg;
    }

    public MobileAppAddFriendRetMsg getMobileAppAddFriendRetMsg() {
        return mMobileAppAddFriendRetMsg;
    }

    public void setMobileAppGroupMemberChangeMsg(MobileAppGroupMemberChangeMsg msg) {
        this.mMobileAppGroupMemberChangeMsg = msg;
    }

    public MobileAppGroupMemberChangeMsg getMobileAppGroupMemberChangeMsg() {
        return mMobileAppGroupMemberChangeMsg;
    }

    public void setMobileAppQuitGroupRsp(MobileAppQuitGroupRsp rsp) {
        mMobileAppQuitGroupRsp = rsp;
    }

    public MobileAppQuitGroupRsp getMobileAppQuitGroupRsp() {
        return mMobileAppQuitGroupRsp;
    }

    public void setMyTeamRsp(MobileAppMyTeamRsp rsp) {
        mMobileAppMyTeamRsp = rsp;
    }

    public MobileAppMyTeamRsp getMyTeamRsp() {
        return mMobileAppMyTeamRsp;
    }

    /**
     * Drops the per-character data: team, friends, groups, blacklist, friend-request list and
     * message, and sept and union members. The follow list, country data, char base list, quit and
     * dismiss group responses, add-friend result and group member change message are left as they
     * are.
     */
    public void logout() {
        setMyTeamRsp(null);
        setFriendList(null);
        // Passing null only clears mGroupList; groups that setGroupList already put into
        // GroupInfoCache stay there.
        setGroupList(null);
        setMobileAppBlackListRsp(null);
        // Needed because setMobileAppBlackListRsp ignores null, so that call alone would keep the
        // old blacklist.
        mBlackList = null;
        setMobileAppAddFriendMsgListRsp(null);
        setMobileAppAddFriendRetMsg(null);
        setMobileAppSeptMemberRsp(null);
        setMobileAppUnionMemberRsp(null);
    }

    public void setCiTanTaskInfo(MobileAppTaskInfoMsg msg) {
        this.mCiTanTaskInfo = msg;
    }

    public void setYunBiaoTaskInfo(MobileAppTaskInfoMsg msg) {
        mYunBiaoTaskInfo = msg;
    }

    public void setWaBaoMoJinTaskInfo(MobileAppTaskInfoMsg msg) {
        mWaBaoMoJinTaskInfo = msg;
    }

    public MobileAppTaskInfoMsg getCiTanTaskInfo() {
        return mCiTanTaskInfo;
    }

    public MobileAppTaskInfoMsg getYunBiaoTaskInfo() {
        return mYunBiaoTaskInfo;
    }

    public MobileAppTaskInfoMsg getWaBaoMoJinTaskInfo() {
        return mWaBaoMoJinTaskInfo;
    }

    /**
     * put task settings
     *
     * @param taskSettings settings
     */
    public void putTaskSettings(MobileAppSetAutoDoTask taskSettings) {
        // The array is created even when taskSettings is null, so a null put leaves an empty array
        // rather than none.
        if (null == mTaskSettingsArray) {
            mTaskSettingsArray = new SparseArray<>();
        }
        if (null != taskSettings) {
            // Keyed by task type, so a later setting for the same type replaces the earlier one.
            mTaskSettingsArray.put(taskSettings.type, taskSettings);
        }
    }

    /**
     * get task settings
     *
     * @param type task type
     * @return settings
     */
    public MobileAppSetAutoDoTask getTaskSettings(int type) {
        // Null when no settings were ever stored, when clearTaskInfo dropped the array, or when no
        // entry exists for this type.
        MobileAppSetAutoDoTask result = null;
        if (null != mTaskSettingsArray) {
            result = mTaskSettingsArray.get(type);
        }
        return result;
    }

    /**
     * Resets all locally held task and drink state; after this call every task getter returns null
     * and getTaskStatusWithType returns 0 until new data is put.
     */
    public void clearTaskInfo() {
        mTaskStatusArray = null;
        mTaskSettingsArray = null;
        mMyPositionMsg = null;
        mDrinkWineStatusMsg = null;
        mYXTStatusMsg = null;

        setCiTanTaskInfo(null);
        setYunBiaoTaskInfo(null);
        setWaBaoMoJinTaskInfo(null);
    }

    public void putDrinkWineStatusMsg(DrinkInterface.MobileAppDrinkWineStatusMsg msg) {
        mDrinkWineStatusMsg = msg;
    }

    public DrinkInterface.MobileAppDrinkWineStatusMsg getDrinkWineStatusMsg() {
        return mDrinkWineStatusMsg;
    }

    public void putYXTStatusMsg(DrinkInterface.MobileAppYXTStatusMsg msg) {
        mYXTStatusMsg = msg;
    }

    public DrinkInterface.MobileAppYXTStatusMsg getYXTStatusMsg() {
        return mYXTStatusMsg;
    }

    public void putMyPositionMsg(DrinkInterface.MobileAppMyPositionMsg msg) {
        mMyPositionMsg = msg;
    }

    public DrinkInterface.MobileAppMyPositionMsg getMyPositionMsg() {
        return mMyPositionMsg;
    }

    /**
     * put status
     *
     * @param taskStatus task status
     */
    public void putTaskStatus(MobileAppAutoDoTaskStatus taskStatus) {
        // Created on first use, the same way as mTaskSettingsArray.
        if (null == mTaskStatusArray) {
            mTaskStatusArray = new SparseArray<>();
        }
        if (null != taskStatus) {

            // status 3 is stored as 0
            if (taskStatus.status == 3) {
                // The passed object itself is changed, so the caller's instance also shows 0
                // afterwards. For example, a status of 3 is read back through
                // getTaskStatusWithType as 0.
                taskStatus.status = 0;
            }

            // Keyed by task type; a newer status for the same type overwrites the older one.
            mTaskStatusArray.put(taskStatus.type, taskStatus);
        }
    }

    /**
     * get status
     *
     * @param taskType taskType
     * @return status
     */
    public MobileAppAutoDoTaskStatus getTaskStatus(int taskType) {
        MobileAppAutoDoTaskStatus result = null;
        if (null != mTaskStatusArray) {
            result = mTaskStatusArray.get(taskType);
        }
        return result;
    }

    /**
     * Returns 0 when no status exists for the type, which cannot be told apart from a stored 0 or
     * a normalized 3.
     */
    public int getTaskStatusWithType(int taskType) {
        int result = 0;
        MobileAppAutoDoTaskStatus taskStatus = getTaskStatus(taskType);
        if (null != taskStatus) {
            result = taskStatus.status;
        }
        return result;
    }

    /**
     * Returns the first status equal to 1, or if none, the first equal to 2, or null. SparseArray
     * orders values by ascending key, so ties go to the lowest task type. For example, type 2 with
     * status 2 and type 5 with status 1 give type 5. If both had status 2, type 2 would win.
     */
    public MobileAppAutoDoTaskStatus getActiveStatus() {
        MobileAppAutoDoTaskStatus result = null;
        if (null != mTaskStatusArray && mTaskStatusArray.size() > 0) {
            int i = 0;
            int len = mTaskStatusArray.size();
            // get active first.
            for (; i < len; i++) {
                MobileAppAutoDoTaskStatus status = mTaskStatusArray.valueAt(i);
                if (null != status && status.status == 1) {
                    result = status;
                    break;
                }
            }
            if (null == result) {
                // get cd second.
                len = mTaskStatusArray.size();
                // Second pass runs only when no status 1 was found, which gives status 1 priority
                // over status 2 whatever the key order.
                for (i = 0; i < len; i++) {
                    MobileAppAutoDoTaskStatus status = mTaskStatusArray.valueAt(i);
                    if (null != status && status.status == 2) {
                        result = status;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Also mirrors each group into GroupInfoCache under its groupid as a string. A null or empty
     * list only replaces mGroupList and leaves the cache as it was.
     */
    public void setGroupList(List<MobileAppGroup> list) {
        mGroupList = list;
        if (null != list && list.size() > 0) {
            for (MobileAppGroup info : list) {
                // "" + groupid turns the int id into the cache's string key, e.g. 1024 becomes
                // "1024".
                GroupInfoCache.getInst().put("" + info.groupid, info);
            }
        }
    }

    public List<MobileAppGroup> getGroupList() {
        return mGroupList;
    }

    public void setMobileAppDismissGroupRsp(MobileAppDismissGroupRsp rsp) {
        mMobileAppDismissGroupRsp = rsp;
    }

    public MobileAppDismissGroupRsp getMobileAppDismissGroupRsp() {
        return mMobileAppDismissGroupRsp;
    }

    /**
     * Returns null when zt, its head or its body is null; otherwise it always returns a
     * MessageChat. The sender fields come from fromuser when it is present, then from the
     * system-user case, and otherwise stay unset. localFileName is reused to carry the text color
     * or the red bag id depending on the message type. The receiver is the target user for private
     * chats and a derived group id for every other chat type.
     */
    public MessageChat convertMsgToMust(MobileAppInterface.ChatMsg zt) {
        MessageChat result = null;
        if (null != zt) {
            MobileAppInterface.MsgHead head = zt.getHead();
            MobileAppInterface.MsgBody body = zt.getBody();
            if (null != head && null != body) {
                MobileAppInterface.ChatType chatType = head.getChattype();

                // sender info
                result = new MessageChat();
                if (head.hasFromuser()) {
                    MobileAppInterface.MobileAppUserEntry userEntry = head.getFromuser();
                    result.senderId = "" + userEntry.getId();
                    result.senderNickName = CommonUtil.getGBKString(userEntry.getName());
                    // The message counts as sent by this client only when the sender id matches
                    // the logged-in user id from AccountManager.
                    result.messageRole = (userEntry.getId() == AccountManager.getInst().getUserId() ?
                            MessageChat.MessageRole.SendMessageRole : MessageChat.MessageRole.ReceiverMessageRole);
                } else if (head.getSystemusertype() != 0) {
                    // system sender
                    result.senderId = "-100";
                    // Any head without fromuser but with a non-zero systemusertype gets a fixed
                    // sender id of "-100" and this fixed nickname.
                    result.senderNickName = "家族答题";
                    result.messageRole = MessageChat.MessageRole.ReceiverMessageRole;
                } else {
                    // With neither fromuser nor a system type, senderId and senderNickName stay
                    // unset and only the role is filled in.
                    result.messageRole = MessageChat.MessageRole.ReceiverMessageRole;
                }

                // other info
                result.timestamp = body.getTimestamp();
                result.msgId = String.valueOf(head.getUniqueid());
                // CCD and remarkTag both hold the body's sequence id as a string.
                result.CCD = String.valueOf(body.getSequenceid());
                // GBK-decoded text is the default content; text messages overwrite it below, and
                // every other type keeps it.
                result.msgContent = CommonUtil.getGBKString(body.getMsg());
                // remark
                result.remarkTag = String.valueOf(body.getSequenceid());
                // text
                if (head.getMsgtype() == MobileAppInterface.MsgType.MsgType_Text) {
                    // The placeholder replaces the content only in private chats whose decoded
                    // text equals this fixed string exactly; group messages with the same text go
                    // through the parser instead.
                    if (chatType == MobileAppInterface.ChatType.ChatType_Private && "45451786125445313579431357453034348".equals(result.msgContent)) {
                        result.msgContent = "[窗口抖动]";
                    } else {
                        // Parses the raw message bytes, not the GBK string decoded above.
                        result.msgContent = MessageCenterBrige.parseZTMsgToMust(body.getMsg().toByteArray());
                    }
                    // color
                    if (body.hasColor() && body.getColor() != 0) {
                        // The color goes into localFileName as a decimal string; an absent or zero
                        // color leaves the field unset.
                        result.localFileName = String.valueOf(body.getColor());
                    }
                }
                // redbag
                else if (head.getMsgtype() == MobileAppInterface.MsgType.MsgType_RedBag) {
                    // The red bag id is carried in localFileName, e.g. id 42 becomes "42".
                    result.localFileName = String.valueOf(body.getRedbagid());
                }
                // family answer question
                else if (head.getMsgtype() == MobileAppInterface.MsgType.MsgType_Sept_Answer_Question) {
                    // color
                    if (body.hasColor() && body.getColor() != 0) {
                        result.localFileName = String.valueOf(body.getColor());
                    }
                }

                // type
                result.type = MessageCenterBrige.messageTypeToMust(head.getMsgtype());


                // voice long
                result.sizeInfo = body.getVoicelong();

                // channel & group ...
                if (chatType == MobileAppInterface.ChatType.ChatType_Private) {
                    result.chatType = MessageChat.ChatType.Single;
                    // Private chats use the head's toid as the receiver.
                    result.receiverId = String.valueOf(head.getToid());
                } else {
                    result.chatType = MessageChat.ChatType.Group;
                    // Non-private chats map their chat type to a channel id, and GameGroupInfo
                    // turns the two into the group id used as receiverId.
                    int id = MessageCenterBrige.getChannelIdWithChatType(chatType);
                    MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(chatType, id);
                    result.receiverId = groupInfo.mustGroupId;
                }
            }
        }
        return result;
    }

    /**
     * Builds placeholder messages that carry only a message id and group: type Empty, timestamp 0,
     * no sender or content. Returns null for a null or empty input, and an empty list when every
     * preview is skipped.
     */
    public LinkedList<MessageChat> convertOfflineGroupMsg(List<MobileAppInterface.ChannelPreview> list) {
        LinkedList<MessageChat> result = null;
        if (null != list && list.size() > 0) {
            result = new LinkedList<>();
            for (MobileAppInterface.ChannelPreview preview : list) {
                if (null != preview && null != preview.getChannel() && null != preview.getUniqueidsList()
                        && preview.getUniqueidsList().size() > 0) {
                    int id = MessageCenterBrige.getChannelIdWithChatType(preview.getChannel().getType());
                    MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(preview.getChannel().getType(), id);
                    String groupId = groupInfo.mustGroupId;

                    for (Long msgId : preview.getUniqueidsList()) {
                        // Ids that are 0 or negative produce no placeholder.
                        if (msgId > 0L) {
                            MessageChat message = new MessageChat();
                            message.chatType = MessageChat.ChatType.Group;
                            message.type = MessageChat.MessageType.Empty;
                            message.receiverId = groupId;
                            message.timestamp = 0;
                            message.msgId = String.valueOf(msgId);
                            result.add(message);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds one Empty placeholder per unique id for each private sender other than the logged-in
     * user. Messages sent by this user are skipped. Returns null for a null or empty input.
     */
    public LinkedList<MessageChat> convertOfflinePrivateMsg(List<MobileAppInterface.PrivateMsg> list) {
        LinkedList<MessageChat> result = null;
        if (null != list && list.size() != 0) {
            result = new LinkedList<>();
            for (MobileAppInterface.PrivateMsg msg : list) {
                if (null != msg && null != msg.getFromuser() && msg.getFromuser().getId() != AccountManager.getInst().getUserId() &&
                        null != msg.getUniqueidsList() && msg.getUniqueidsList().size() > 0) {

                    MobileAppInterface.MobileAppUserEntry entry = msg.getFromuser();
                    String senderId = String.valueOf(entry.getId());

                    // Every unique id is kept here, including zero or negative ones.
                    for (Long unique : msg.getUniqueidsList()) {
                        MessageChat message = new MessageChat();
                        message.chatType = MessageChat.ChatType.Single;
                        message.type = MessageChat.MessageType.Empty;
                        message.senderId = senderId;
                        // receiverId is set to the sender as well, so the placeholder is filed
                        // under the other party's conversation.
                        message.receiverId = senderId;
                        message.timestamp = 0;
                        message.msgId = String.valueOf(unique);
                        result.add(message);
                    }
                }
            }
        }
        return result;
    }

    public void setCountryList(List<MobileAppCountryInfoRsp> list) {
        mCountryList = list;
    }

    public List<MobileAppCountryInfoRsp> getCountryList() {
        return mCountryList;
    }

    public void setMobileAppQuitSeptMsg(MobileAppQuitSeptMsg msg) {
    }

    public void setMobileAppQuitUnion(MobileAppQuitUnion msg) {
    }

    /**
     * A null response is ignored and the previous blacklist stays; logout clears the field
     * directly for that reason.
     */
    public void setMobileAppBlackListRsp(MobileAppBlackListRsp rsp) {
        if (null != rsp) {
            mBlackList = rsp.members;
        }
    }

    public List<MobileAppUserEntry> getBlackList() {
        return mBlackList;
    }

    /**
     * Drops messages from blacklisted senders, optionally passes the surviving raw messages to the
     * socket callback, and then converts them. Returns null when the input is empty or nothing
     * survives. The customer-manager check sits inside the blacklist branch, so it only takes
     * effect when the blacklist is non-empty and the message has a head.
     */
    public LinkedList<MessageChat> onFilterBlackListMsg(List<MobileAppInterface.ChatMsg> list, boolean notificationListener) {
        LinkedList<MessageChat> zmList = null;
        if (null != list && list.size() > 0) {
            List<MobileAppUserEntry> blackList = GameManager.getInst().getBlackList();
            List<MobileAppInterface.ChatMsg> tmpList = new ArrayList<>();
            for (MobileAppInterface.ChatMsg msg : list) {
                // With an empty blacklist or a headless message, the message is kept without any
                // checks.
                if (null != blackList && blackList.size() > 0 && msg.hasHead()) {
                    // customer managers only accept private messages
                    if (AccountManager.getInst().isCustomerManager() &&
                            msg.getHead().getChattype() != MobileAppInterface.ChatType.ChatType_Private) {
                        continue;
                    }
                    boolean intercept = false;
                    for (MobileAppUserEntry black : blackList) {
                        // Only messages with a fromuser can match; messages without a sender are
                        // never intercepted.
                        if (msg.getHead().hasFromuser() && black.id == msg.getHead().getFromuser().getId
                                ()) {
                            LogUtil.d("nnnn", "intercept black list msg." + msg);
                            intercept = true;
                            break;
                        }
                    }
                    if (intercept) {
                        continue;
                    }
                }
                tmpList.add(msg);
            }

            if (tmpList.size() > 0) {
                if (notificationListener) {
                    // The listener gets the filtered protobuf list before any conversion to
                    // MessageChat.
                    ZTSocketManager.getInst().getSocketCallback().onMessageReceive(tmpList, true);
                }
                // Each message goes through convertMsgToMust, so any message that converts to null
                // is dropped or kept according to MigrateUtil.
                List<MessageChat> result = MigrateUtil.migrate(tmpList, new ZTMigrate<MobileAppInterface.ChatMsg,
                        MessageChat>() {
                    @Override
                    public MessageChat migrate(MobileAppInterface.ChatMsg src) {
                        return convertMsgToMust(src);
                    }
                });
                // An empty conversion result gives null rather than an empty list.
                if (result != null && result.size() > 0) {
                    zmList = new LinkedList<>(result);
                }
            }
        }
        return zmList;
    }

    /**
     * Ignores an empty char or zone, or either one equal to "0". Clearing happens before the try
     * block, so cached data is wiped even when parsing later fails. For example, sChar "abc"
     * clears the caches, then throws NumberFormatException, which is only logged.
     */
    public void loginSelectUser(String sChar, String sZone) {
        // check zone & char
        if (TextUtils.isEmpty(sChar) || TextUtils.equals("0", sChar) || TextUtils.isEmpty(sZone)
                || TextUtils.equals("0", sZone)) {
            return;
        }

        // clear
        clearTaskInfo();
        logout();

        try {
            LoginSelectUserCmd parent = new LoginSelectUserCmd();
            parent.cmd = 0x18;
            parent.param = 0x03;
            parent.charNo = Integer.parseInt(sChar);
            parent.x1 = Integer.parseInt(sZone);

            // Here the payload is the command object's own bytes; unlike the other request
            // builders, no flag or param is set on the UMessage.
            UMessage uMsg = new UMessage(parent.toByteArray());

            MessageBag msgBag = new MessageBag();
            msgBag.src = uMsg.getBytes();

            // Both ids are logged as unsigned values.
            LogUtil.d("mmmm", "zoneId = " + StreamUtils.getUnsignedInt(parent.x1) + ", charId = " + StreamUtils
                    .getUnsignedInt(parent.charNo));

            SHTChatSocket.newInstance().sendMessageBag(msgBag);
            // The selection is recorded only after sendMessageBag returns; an exception while
            // sending skips this step.
            AccountManager.getInst().setSelectUserId(mContext, parent.charNo, parent.x1);

        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * request country list
     */
    public void requestCountryList() {
        try {
            MobileAppCountryListReq req = new MobileAppCountryListReq();
            // Empty body with the false flag, and cmd and param set by hand, unlike
            // sendProtoMessageBag, which passes true and sets only param.
            UMessage uMsg = new UMessage(new byte[]{}, false);
            uMsg.setParam((byte) 0x26);
            uMsg.setCmd((byte) 0xBC);
            MessageBag msgBag = new MessageBag();
            msgBag.src = uMsg.getBytes();
            SHTChatSocket.newInstance().sendMessageBag(msgBag);

        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * request group list
     */
    public void requestGroupList() {
        try {
            MobileAppGroupListReq req = new MobileAppGroupListReq();
            // Same hand-built form as requestCountryList, with the same cmd and a different param.
            UMessage uMsg = new UMessage(new byte[]{}, false);
            uMsg.setCmd((byte) 0xBC);
            uMsg.setParam((byte) 0x1A);
            MessageBag msgBag = new MessageBag();
            msgBag.src = uMsg.getBytes();
            SHTChatSocket.newInstance().sendMessageBag(msgBag);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Serializes tReq with ProtoStuff; a null request or a null serialization result is sent as an
     * empty payload. Only param is set, so cmd keeps whatever UMessage gives it for the true flag.
     * Exceptions are logged and swallowed, so callers get no sign that a send failed.
     */
    private <T> void sendProtoMessageBag(T tReq, byte param) {
        LogUtil.d("nnnn", "send " + StreamUtils.getUnsignedByte(param) + ", " + tReq);
        try {
            byte[] bytes;
            if (null == tReq) {
                bytes = new byte[]{};
            } else {
                bytes = ProtoStuffSerializerUtil.serialize(tReq);
                if (null == bytes) {
                    bytes = new byte[]{};
                }
            }
            UMessage msg = new UMessage(bytes, true);
            msg.setParam(param);

            MessageBag msgBag = new MessageBag();
            msgBag.src = msg.getBytes();
            SHTChatSocket.newInstance().sendMessageBag(msgBag);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * request friend list
     */
    public void requestFriendList() {
        // Customer managers get their relationships through the socket callback, and no
        // friend-list packet is sent.
        if (AccountManager.getInst().isCustomerManager()) {
            ZTSocketManager.getInst().getSocketCallback().requestCustomRelationship();
        } else {
            MobileAppFriendListReq req = new MobileAppFriendListReq();
            // The request goes out with an empty payload.
            sendProtoMessageBag(null, (byte) 0x07);
        }
    }

    public void requestGroupInfo(int id) {
        MobileAppGroupInfoReq req = new MobileAppGroupInfoReq();
        req.groupid = id;
        sendProtoMessageBag(req, (byte) 0x24);
    }

    /**
     * request sept info
     */
    public void requestSeptInfo() {
        try {
            MobileAppSeptMemberReq req = new MobileAppSeptMemberReq();
            // The sept id comes from AccountManager at call time.
            req.septid = AccountManager.getInst().getSeptId();
            sendProtoMessageBag(req, (byte) 0x03);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public void requestUnionInfo() {
        try {
            MobileAppSeptMemberReq req = new MobileAppSeptMemberReq();
            // The same request type as requestSeptInfo, filled with the union id and sent with a
            // different param.
            req.septid = AccountManager.getInst().getUnionId();
            sendProtoMessageBag(req, (byte) 5);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * request my user info
     */
    public void requestMyUserInfo() {
        // Nothing is sent when AccountManager holds no user info.
        if (null != AccountManager.getInst().getUserInfo()) {
            MobileAppUserEntry entry = AccountManager.getInst().getUserInfo().entry;
            requestUserInfo(entry);
        }
    }

    public void requestUserInfo(MobileAppUserEntry user) {
        MobileAppUserInfoReq request = new MobileAppUserInfoReq();
        request.user = user;
        sendProtoMessageBag(request, (byte) 0x23);

    }

    public void requestAddFriend(MobileAppUserEntry entry) {
        // The same request type as requestUserInfo, sent with a different param.
        MobileAppUserInfoReq req = new MobileAppUserInfoReq();
        req.user = entry;
        sendProtoMessageBag(req, (byte) 0x0D);
    }

    public void requestAddFriendMsgList() {
        MobileAppAddFriendMsgListReq req = new MobileAppAddFriendMsgListReq();
        sendProtoMessageBag(req, (byte) 0x10);
    }

    public void requestAddFriendRet(MobileAppUserEntry entry, int type) {
        // A response type is used as the body, carrying the user and the chosen action.
        MobileAppAddFriendRetRsp req = new MobileAppAddFriendRetRsp();
        req.user = entry;
        req.action = type;
        sendProtoMessageBag(req, (byte) 0x12);
    }

    public void requestEmptyData() {
        try {
            // Sends a packet with an empty body and both cmd and param set to zero.
            UMessage uMsg = new UMessage(new byte[]{}, false);
            uMsg.setParam((byte) 0x00);
            uMsg.setCmd((byte) 0x00);
            MessageBag msgBag = new MessageBag();
            msgBag.src = uMsg.getBytes();
            SHTChatSocket.newInstance().sendMessageBag(msgBag);

        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * create a char
     *
     * @param req char request
     */
    public void requestCreateChar(MobileAppCreateCharReq req) {
        sendProtoMessageBag(req, (byte) 0x2E);
    }

    /**
     * request crate char default country id
     *
     * @param zoneId zone id
     */
    public void requestCRDefaultCountryId(int zoneId) {
        // A zone id of 0 sends nothing.
        if (zoneId != 0) {
            MobileAppCreateCharDefaultCountryIDReq req = new MobileAppCreateCharDefaultCountryIDReq();
            req.zoneid = zoneId;
            sendProtoMessageBag(req, (byte) 0x30);
        }
    }

    /**
     * send QR code login data
     *
     * @param data identify data in QR code
     */
    public void sendQRLoginData(String data) {
        if (!TextUtils.isEmpty(data)) {
            MobileAppQRLoginReq req = new MobileAppQRLoginReq();
            // The QR data is encoded as GBK before sending.
            req.data = data.getBytes(Charset.forName("gbk"));
            sendProtoMessageBag(req, (byte) 0x40);
        }
    }

    public void requestNearTeam() {
        MobileAppNearTeamReq req = new MobileAppNearTeamReq();
        // Sent with an empty payload.
        sendProtoMessageBag(null, (byte) 0x33);
    }

    public void requestJoinTeam(MobileAppUserEntry team, int teamId, int answer) {
        MobileAppJoinTeamReq req = new MobileAppJoinTeamReq();
        req.leader = team;
        req.type = teamId;
        req.answer = answer;
        LogUtil.d("nnnn", "" + req);
        sendProtoMessageBag(req, (byte) 0x35);
    }

    public void requestMyTeam() {
        sendProtoMessageBag(null, (byte) 0x37);
    }

    public void requestFollowLeader(int op) {
        // Any op other than 0 or 1 is dropped without sending.
        if (op == 0 || op == 1) {
            MobileAppFollowLeaderReq req = new MobileAppFollowLeaderReq();
            req.op = op;
            sendProtoMessageBag(req, (byte) 0x39);
        }
    }

    public void requestLeaveTeam() {
        MobileAppLeaveTeamReq req = new MobileAppLeaveTeamReq();
        sendProtoMessageBag(null, (byte) 0x3B);
    }

    /**
     * UpdateCidReq
     *
     * @param cid          client id
     * @param op           op
     * @param type         type
     * @param globalSwitch global push switch
     * @param autoTeam     team switch
     */
    public void updatePushId(String cid, int op, int type, int globalSwitch, int septSwitch, int unionSwitch, int
            autoTeam) {
        // Does nothing until the socket manager reports its data ready. A null cid is sent as
        // empty bytes, and platform is always 1. The same request for the same user is sent at
        // most once per 60 seconds: the cache key joins the unsigned user id with the MD5 of the
        // serialized request. Calling twice with the same arguments inside 60 s sends once, while
        // changing any switch alters the MD5 and sends again.
        if (ZTSocketManager.getInst().isDataReady()) {
            MobileAppUpdateCidReq msg = new MobileAppUpdateCidReq();
            if (null == cid) {
                cid = "";
            }
            // getBytes() uses the platform default charset here, not GBK as in sendQRLoginData.
            msg.cid = cid.getBytes();
            msg.op = op;
            msg.type = type;
            msg.platform = 1;
            msg.globalswitch = globalSwitch;
            msg.septswitch = septSwitch;
            msg.unionswitch = unionSwitch;
            msg.teamswitch = autoTeam;
            // skip the request if the same one was sent within the cache time
            byte[] data = ProtoStuffSerializerUtil.serialize(msg);
            String md5 = AccountManager.getInst().getUnsignedUserId() + "." + Md5Util.strMD5(data);
            ACache cache = ACache.get(mContext);
            // If ACache.get returns null, the check is skipped and every call sends.
            if (null != cache) {
                String cacheData = cache.getAsString("cid_request");
                if (TextUtils.equals(cacheData, md5)) {
                    return;
                } else {
                    // The key is stored before sending, so a repeat within 60 s is skipped
                    // whatever happened to the send.
                    cache.put("cid_request", md5, 60 * 1);
                }
            }

            sendProtoMessageBag(msg, (byte) 0x46);
        }
    }

    /**
     * send link msg
     *
     * @param type type
     * @param link link
     */
    public void sendTeamLink(int type, int link) {
        MobileAppChatLinkReq req = new MobileAppChatLinkReq();
        req.type = type;
        req.link_type = link;
        sendProtoMessageBag(req, (byte) 0x48);
    }

    /**
     * answer confirm box
     *
     * @param boxId box id
     * @param op    answer
     */
    public void reqAnsConfirmBox(int boxId, int op) {
        MobileAppAnsConfirmBoxReq req = new MobileAppAnsConfirmBoxReq();
        req.type = boxId;
        req.answer = op;
        sendProtoMessageBag(req, (byte) 0x44);
    }

    public void startAutoDoTask(int type, int op) {
        MobileAppAutoDoTaskReq req = new MobileAppAutoDoTaskReq();
        req.type = type;
        req.op = op;
        sendProtoMessageBag(req, (byte) 0x4A);
    }

    public void setAutoTaskSettings(int type, int color, int relive) {
        MobileAppSetAutoDoTask msg = new MobileAppSetAutoDoTask();
        msg.type = type;
        msg.color = color;
        msg.relive = relive;
        // The settings are stored locally right after sending, without waiting for the server's
        // reply.
        sendProtoMessageBag(msg, (byte) 0x4C);

        // put
        putTaskSettings(msg);
    }

    public void requestTaskSettings(int type) {
        MobileAppAutoDoTaskSettingReq req = new MobileAppAutoDoTaskSettingReq();
        req.type = type;
        sendProtoMessageBag(req, (byte) 0x4D);
    }

    /**
     * Protobuf-lite counterpart of sendProtoMessageBag; a null request becomes an empty payload.
     * It wraps the bytes in the same way and also swallows exceptions.
     */
    private <T extends GeneratedMessageLite> void sendMessageBag(T tReq, byte param) {
        LogUtil.d("nnnn", "send " + StreamUtils.getUnsignedByte(param) + ", " + tReq);
        try {
            byte[] bytes = null;
            if (null != tReq) {
                bytes = tReq.toByteArray();
            }
            if (null == bytes) {
                bytes = new byte[]{};
            }
            UMessage msg = new UMessage(bytes, true);
            msg.setParam(param);

            MessageBag msgBag = new MessageBag();
            msgBag.src = msg.getBytes();
            SHTChatSocket.newInstance().sendMessageBag(msgBag);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * request chat status
     *
     * @param list list
     */
    public void requestChatStatus(List<MobileAppInterface.ChatChannel> list) {
        // null is sent as an empty list
        List<MobileAppInterface.ChatChannel> result = (null == list ? new ArrayList<MobileAppInterface.ChatChannel>() : list);
        // A null list is sent as a request with no channels.
        MobileAppInterface.AppChatStatusReq req = MobileAppInterface.AppChatStatusReq.newBuilder().addAllChannels(result).build();
        sendMessageBag(req, (byte) 0x54);
    }

    /**
     * request channel offline msg
     *
     * @param type   type
     * @param fromId from id
     * @param last   last unique id
     */
    public void requestChannelOfflineMsg(MobileAppInterface.ChatType type, int fromId, long last) {
        // A null type is only logged; nothing is sent.
        if (type == null) {
            LogUtil.d("requestChannelOfflineMsg, type is null.");
        } else {
            // One channel carries the type, source id and last unique id from which offline
            // messages are wanted.
            MobileAppInterface.ChatChannel channel = MobileAppInterface.ChatChannel.newBuilder().setType(type).setFromid(fromId).setLastuniqueid(last).build();
            MobileAppInterface.AppChatChannelReq req = MobileAppInterface.AppChatChannelReq.newBuilder().setChannel(channel).build();
            sendMessageBag(req, (byte) 0x50);
        }
    }

    /**
     * request offline msg detail
     *
     * @param list unique id list
     */
    public void requestMessageDetail(List<Long> list) {
        // A null or empty id list is only logged; nothing is sent.
        if (null == list || list.size() == 0) {
            LogUtil.d("requestMessageDetail, list is null.");
        } else {
            MobileAppInterface.AppChatMsgReq chatMsgReq = MobileAppInterface.AppChatMsgReq.newBuilder().addAllUniqueids(list).build();
            sendMessageBag(chatMsgReq, (byte) 0x52);
        }
    }

    /**
     * request user info
     *
     * @param list char list
     */
    public void requestUsersInfo(List<Integer> list) {
        // The char id list is passed straight to the builder.
        MobileAppInterface.AppUsersInfoReq request = MobileAppInterface.AppUsersInfoReq.newBuilder().addAllCharids(list).build();
        sendMessageBag(request, (byte) 0x58);
    }

    /**
     * request sign gift list
     */
    public void requestSignGiftList() {
        sendMessageBag(null, (byte) 0x5A);
    }

    /**
     * request sign
     */
    public void requestSign() {
        sendMessageBag(null, (byte) 0x5C);
    }

    public void requestGoHome(int type) {
        MobileAppInterface.AppGoHomeReq request = MobileAppInterface.AppGoHomeReq.newBuilder().setType(type).build();
        sendMessageBag(request, (byte) 0x5E);
    }

    /**
     * request follow user
     *
     * @param charId char id
     */
    public void requestFollowUser(int charId) {
        MobileAppInterface.ReqFollowUser req = MobileAppInterface.ReqFollowUser.newBuilder().setCharid(charId).build();
        sendMessageBag(req, (byte) 0x60);
    }

    public void requestCancelFollowUser(int charId) {
        MobileAppInterface.QuitFollowUser req = MobileAppInterface.QuitFollowUser.newBuilder().setCharid(charId).build();
        sendMessageBag(req, (byte) 0x62);
    }

    public void requestGiveRedBag(RedBagProto.ReqGiveRedBag req) {
        sendMessageBag(req, (byte) 0x64);
    }

    public void requestGrabRedBag(long id) {
        // Ids that are 0 or negative send nothing; the same rule applies in requestQueryRedBag.
        if (id > 0L) {
            RedBagProto.ReqGrabRedBag req = RedBagProto.ReqGrabRedBag.newBuilder().setUniqueid(id).build();
            sendMessageBag(req, (byte) 0x69);
        }
    }

    public void requestQueryRedBag(long id) {
        if (id > 0L) {
            RedBagProto.ReqQueryRedBag req = RedBagProto.ReqQueryRedBag.newBuilder().setUniqueid(id).build();
            sendMessageBag(req, (byte) 0x6A);
        }
    }

    public void requestRedBagRecords(RedBagProto.RedBagRecordsType type) {
        RedBagProto.ReqRedBagRecords req = RedBagProto.ReqRedBagRecords.newBuilder().setType(type).build();
        sendMessageBag(req, (byte) 0x6D);
    }

    public void requestGiftBagList() {
        sendMessageBag(null, (byte) 0x65);
    }

    public void requestGetGiftBag(int id) {
        GiftInterface.AppGiftbagGetReq req = GiftInterface.AppGiftbagGetReq.newBuilder().setType(id).build();
        sendMessageBag(req, (byte) 0x67);
    }

    public void requestAppSeptNewYearGreetingsInfo() {
        sendMessageBag(null, (byte) 0x74);
    }

    public void requestAppSeptNewYearGreetings(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                // getBytes with a charset name throws a checked exception, which is why this
                // method wraps its body in a try; an empty message sends nothing.
                byte[] greetings = msg.getBytes("gbk");
                NewYearGreetingInterface.AppSeptNewYearGreetingsReq req = NewYearGreetingInterface.AppSeptNewYearGreetingsReq
                        .newBuilder().setContent(ByteString.copyFrom(greetings)).build();
                sendMessageBag(req, (byte) 0x76);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public void requestAppSeptNewYearGreetingsList() {
        sendMessageBag(null, (byte) 0x78);
    }

    public void requestAppSeptNewYearGreetingsExamples() {
        sendMessageBag(null, (byte) 0x7A);
    }

    public void requestGetSeptNewYearGreetingAward(int times) {
        NewYearGreetingInterface.AppSeptNewYearGreetingsGetAwardReq req = NewYearGreetingInterface.AppSeptNewYearGreetingsGetAwardReq
                .newBuilder().setTimes(times).build();
        sendMessageBag(req, (byte) 0x7C);
    }

    public void reqQueryMoney() {
        sendMessageBag(null, (byte) 0x71);
    }

    public void requestLaoShiGiveGiftInfo() {
        sendMessageBag(null, (byte) 0x7F);
    }

    public void requestLaoShiGiveGiftRaffle() {
        sendMessageBag(null, (byte) 0x80);
    }

    public void requestDrinkWineInfo() {
        sendMessageBag(null, (byte) 0x86);
    }

    public void requestDrink(int id) {
        DrinkInterface.MobileAppDrinkWineReq request = DrinkInterface.MobileAppDrinkWineReq.newBuilder().setObjid(id).build();
        sendMessageBag(request, (byte) 0x88);
    }

    public void requestMyPosition() {
        sendMessageBag(null, (byte) 0x8A);
    }

    public void requestYXTInfo() {
        sendMessageBag(null, (byte) 0x8B);
    }

    /**
     * request hang up yes or no
     *
     * @param op true or false
     */
    public void requestHangUp(boolean op) {
        // true is sent as 1 and false as 0.
        DrinkInterface.MobileAppHangUpReq req = DrinkInterface.MobileAppHangUpReq.newBuilder().setOp(op ? 1 : 0).build();
        sendMessageBag(req, (byte) 0x8E);
    }

    /**
     * request use obj
     *
     * @param objId obj id
     */
    public void requestUseObj(int objId) {
        DrinkInterface.MobileAppUseObjReq req = DrinkInterface.MobileAppUseObjReq.newBuilder().setObjid(objId).build();
        sendMessageBag(req, (byte) 0x8F);
    }

    // data
    private MobileAppAccountCharbaseListRsp mMobileAppAccountCharbaseListRsp;

    /**
     * Kept in step with GroupInfoCache by setGroupList.
     */
    private List<MobileAppGroup> mGroupList;
    private List<MobileAppCountryInfoRsp> mCountryList;
    /**
     * Filled only from a non-null blacklist response's members; cleared directly by logout.
     */
    private List<MobileAppUserEntry> mBlackList;
    /**
     * Grown by addFollowUser and replaced by setFollowUserList; logout does not clear it.
     */
    private List<MobileAppUserEntry> mFollowUserList;

    private MobileAppSeptMemberRsp mMobileAppSeptMemberRsp;
    private MobileAppUnionMemberRsp mMobileAppUnionMemberRsp;
    private MobileAppFriendListRsp mFriendListRsp;
    private MobileAppCountryInfoRsp mMobileAppCountryInfoRsp;
    private MobileAppAddFriendMsgListRsp mMobileAppAddFriendMsgListRsp;
    private MobileAppAddFriendRetRsp mMobileAppAddFriendRetRsp;
    private MobileAppAddFriendRetMsg mMobileAppAddFriendRetMsg;
    private MobileAppGroupMemberChangeMsg mMobileAppGroupMemberChangeMsg;
    private MobileAppTaskInfoMsg mCiTanTaskInfo;
    private MobileAppTaskInfoMsg mYunBiaoTaskInfo;
    private MobileAppTaskInfoMsg mWaBaoMoJinTaskInfo;
    // task settings and statuses kept locally, keyed by task type
    private SparseArray<MobileAppSetAutoDoTask> mTaskSettingsArray;
    /**
     * Status values of 3 are stored here as 0 by putTaskStatus.
     */
    private SparseArray<MobileAppAutoDoTaskStatus> mTaskStatusArray;

    private MobileAppMyTeamRsp mMobileAppMyTeamRsp;
    private MobileAppQuitGroupRsp mMobileAppQuitGroupRsp;
    private MobileAppDismissGroupRsp mMobileAppDismissGroupRsp;

    private DrinkInterface.MobileAppDrinkWineStatusMsg mDrinkWineStatusMsg;
    private DrinkInterface.MobileAppYXTStatusMsg mYXTStatusMsg;
    private DrinkInterface.MobileAppMyPositionMsg mMyPositionMsg;

}
