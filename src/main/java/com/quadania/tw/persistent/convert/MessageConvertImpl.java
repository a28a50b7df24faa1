/*
 * Turns messages, members and groups stored in the local database into SessionModel records for
 * the conversation list and saves them back. Each conversion opens a DB helper, queries it, closes
 * it, fills a SessionModel and hands it to an OnSessionConvertListener. The member and group
 * lookups call their listeners before returning, so every callback runs on the caller's thread
 * before the public method ends. messageObject2Session merges the last message, the unread count
 * and the stored session, and calls object2Session to fill in the name and avatar when they are
 * missing. genGroupModel builds the GroupModel for a game channel from a JSON template in the
 * assets.
 */
package com.quadania.tw.persistent.convert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageConvertImpl implements IConvert {
    /**
     * Context used only to obtain the DB helper singletons.
     */
    private Context mContext;
    private boolean mAsync;
    /**
     * Id of the current user, passed to MessageHelper.getRemindMessage when chat content is
     * formatted.
     */
    private String mUserId;

    public MessageConvertImpl(Context context, String mineId, boolean async) {
        mContext = context;
        mUserId = mineId;
        mAsync = async;
    }

    /**
     * Synchronous lookup that calls the listener before returning, with null when no member row
     * matches; with a null listener the result is discarded.
     */
    private void getMemberModel(final String id, final OnGetMemberListener listener) {
        MemberDBHelper dbHeper = MemberDBHelper.getInstance(mContext);
        dbHeper.openDatabase();
        MemberModel result = dbHeper.getMember(id);
        dbHeper.closeDatabase();
        if (listener != null) {
            listener.onGet(result);
        }
    }

    /**
     * Fills a GroupModel for a game channel. When no model is given, it parses the "groupList"
     * array from the bundled group_model.json asset with Gson and uses the first entry as a
     * template. Any exception, including an empty template list at get(0), is logged and the model
     * is returned as it stands, which is null if the template never loaded.
     */
    public static GroupModel genGroupModel(MessageCenterBrige.GameGroupInfo info, GroupModel model) {
        try {
            if (model == null) {
                List<GroupModel> groupList = new ArrayList<GroupModel>();
                InputStream in = MyApplication.getAppInstance().getApplication()
                        .getAssets().open("zt2as/data/json/group_model.json");
                String s = StreamUtils.inputStream2String(in);
                in.close();
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonRoot = new JSONObject(s);
                    if (jsonRoot != null) {

                        Type type = new TypeToken<List<GroupModel>>() {
                        }.getType();

                        Gson gson = new Gson();
                        // 获取成员列表
                        JSONArray jArray = jsonRoot.optJSONArray("groupList");
                        groupList = gson.fromJson(jArray.toString(), type);
                        for (GroupModel gmodel : groupList) {
                            // Members are kept as a comma-terminated id string, so a lone user id
                            // 42 becomes "42,".
                            gmodel.setMembers(AccountManager.getInst().getUserId() + ",");
                        }

                    }
                }

                // An empty "groupList" throws IndexOutOfBoundsException here; the catch below then
                // leaves model null.
                model = groupList.get(0);
            }

            // Id, nickname display and member list are overwritten on every call, even when the
            // caller passed in an existing model.
            model.setId(info.mustGroupId);
            model.setShowNickName(1);
            model.setMembers(AccountManager.getInst().getUserId() + ",");

            // Only the first matching branch applies. For example, channel 6 whose groupId equals
            // the user's union id gets the union's show name and silent 1. Channel 5 with the
            // user's sept id gets the sept name but keeps its silent value, and any channel not
            // listed keeps the template name.
            if (info.channel == 2) {
                model.setName("世界频道");
                model.setSilent(1);
            } else if (info.channel == 4) {
                model.setName("国家频道");
                model.setSilent(1);
            } else if (AccountManager.getInst().getUserInfo().sept != null
                    && info.channel == 5 && info.groupId == AccountManager.getInst().getUserInfo().sept.id) {
                model.setName(AccountManager.getInst().getUserInfo().sept.getShowName());
            } else if (AccountManager.getInst().getUserInfo().union != null
                    && info.channel == 6 && info.groupId == AccountManager.getInst().getUserInfo().union.id) {
                model.setName(AccountManager.getInst().getUserInfo().union.getShowName());
                model.setSilent(1);
            } else if (info.channel == 7) {
                model.setName("队伍频道");
                // A team id of 0 empties the member string for the team channel.
                if(AccountManager.getInst().getMyTeamId() == 0){
                    model.setMembers("");
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return model;
    }

    /**
     * Wraps the id in GameGroupInfo so its channel and group fields can be read; null is returned
     * only if that constructor throws.
     */
    public static GroupModel genGroupModel(String groudId, GroupModel model) {
        GroupModel groupModel = null;
        try {
            groupModel = genGroupModel(new MessageCenterBrige.GameGroupInfo(
                    groudId), model);
            return groupModel;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same synchronous open, query, close and callback pattern as getMemberModel, but for groups.
     */
    private void getGroupModel(String id, OnGetGroupListener listener) {
        GroupDBHelper dbHeper = GroupDBHelper.getInstance(mContext);
        dbHeper.openDatabase();
        GroupModel result = dbHeper.getGroup(id);
        dbHeper.closeDatabase();
        if (listener != null) {
            listener.onGet(result);
        }
    }

    /**
     * Builds a fresh SessionModel from the session's last message and unread count. The listener
     * is reached only when a last message exists and the session type is "7" or "8", after the
     * sender member is looked up to format the content. For other types or an empty session, no
     * callback is made.
     */
    @Override
    public void message2Session(MSessionKey mk, OnSessionConvertListener listener) {
        MessageDBHelper dbHelper = MessageDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        MessageBase model = dbHelper.getLastMessageBySessionKey(mk);
        long noReadCount = dbHelper.getNoReadNumBySession(mk);
        dbHelper.closeDatabase();
        final SessionModel sessionModel = new SessionModel();
        sessionModel.setSessionId(mk.getSessionId());
        sessionModel.setSessionType(mk.getSessionType());
        sessionModel.setNoReadCnt(noReadCount);
        if (model != null) {
            sessionModel.setTimeStamp(model.getTimeStamp());
            sessionModel.setChatId(model.getMessageId());
            sessionModel.setSendSuccess(model.getSendSuccess());
            sessionModel.setSendState(MessageHelper.getMessageSendState(model));
            sessionModel.setVerifyType(model.getVerifyType());
            sessionModel.setSenderId(model.getSenderId());
            sessionModel.setSenderName(model.getSenderName());
            if ("8".equals(mk.getSessionType()) || "7".equals(mk.getSessionType())) {
                getFormatMessageMembers(model, new OnGetMemberListener() {
                    @Override
                    public void onGet(MemberModel member) {
                        sessionModel.setContent(getFromatContent(model, member));
                        if (listener != null) {
                            listener.onConvert(sessionModel);
                        }
                    }
                });
            }
        }

    }

    /**
     * Recounts unread messages for the key, writes that count into the stored session and passes
     * the re-read row to the listener. The row is null if the session does not exist.
     */
    @Override
    public void read2Session(MSessionKey mk, OnSessionConvertListener listener) {
        MessageDBHelper dbHelper = MessageDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        long noReadCount = dbHelper.getNoReadNumBySession(mk);
        dbHelper.closeDatabase();

        SessionDBHelper sessionDBHeper = SessionDBHelper.getInstance(mContext);
        sessionDBHeper.openDatabase();
        sessionDBHeper.updateSessionRead(mk, noReadCount);
        SessionModel sm = sessionDBHeper.getSessionModelBySessionKey(mk);
        sessionDBHeper.closeDatabase();
        if (listener != null) {
            listener.onConvert(sm);
        }
    }

    /**
     * Content text for the session preview, chosen by message type. Type "7", and type "8" with a
     * sender, need a member and return null without one. Type "8" with an empty sender id uses the
     * system remind text, and any other type returns the raw content.
     */
    private String getFromatContent(MessageBase mb, MemberModel member) {
        if ("7".equals(mb.getType())) {
            if (member != null) {
                return MessageHelper.getRemindMessage(mContext, mb, member, mUserId);
            }
        } else if ("8".equals(mb.getType())) {
            String senderId = mb.getSenderId();//发送人
            if (TextUtils.isEmpty(senderId)) {
                return MessageHelper.getRemindSysMessage(mContext, mb);
            } else {
                if (member != null) {
                    return MessageHelper.getRemindMessage(mContext, mb, member, mUserId);
                }
            }
        } else {
            return mb.getContent();
        }

        return null;
    }

    /**
     * Per the existing comments, a private message ("7") names its partner through the session id
     * and a group message ("8") through the sender id; any other type runs the lookup with a null
     * id.
     */
    private void getFormatMessageMembers(MessageBase mb, final OnGetMemberListener listener) {
        final String memberId;
        if ("7".equals(mb.getType())) {
            // 单聊取sessionId
            memberId = mb.getSessionId();
        } else if ("8".equals(mb.getType())) {
            // 群聊取senderId
            memberId = mb.getSenderId();
        } else {
            memberId = null;
        }

        getMemberModel(memberId, listener);
    }

    /**
     * Callback for getGroupModel, always invoked synchronously from within that call.
     */
    public interface OnGetGroupListener {
        // 数据转换完毕
        void onGet(GroupModel group);
    }

    public interface OnGetMemberListener {
        // 数据转换完毕
        void onGet(MemberModel member);
    }

    public interface OnGetContentListener {
        // 数据转换完毕
        void onGet(String content);
    }

    /**
     * Builds only the identity fields (id, type, avatar, name and pinning) of a session from its
     * member or group row, without content or time. The listener gets null when the row is missing
     * or the type is neither "7" nor "8".
     */
    @Override
    public void object2Session(final MSessionKey key, final OnSessionConvertListener listener) {
        if ("7".equals(key.getSessionType())) {
            final String privateId = key.getSessionId();
            getMemberModel(privateId, new OnGetMemberListener() {
                @Override
                public void onGet(MemberModel member) {
                    if (member != null) {
                        final SessionModel sessionModel = new SessionModel();
                        sessionModel.setSessionId(member.getId());
                        sessionModel.setSessionType("7");
                        sessionModel.setSessionAvatar(member.getAvatar());
                        sessionModel.setSessionName(member.getShowName());
                        sessionModel.setIsTop(member.getIsChatTop());
                        sessionModel.setTopDate(member.getChatTopDate());

                        if (listener != null) {
                            listener.onConvert(sessionModel);
                        }
                    } else if (listener != null) {
                        listener.onConvert(null);
                    }
                }
            });
        } else if ("8".equals(key.getSessionType())) {
            final String groupId = key.getSessionId();
            getGroupModel(groupId, new OnGetGroupListener() {
                @Override
                public void onGet(GroupModel group) {
                    if (group != null) {
                        final SessionModel sessionModel = new SessionModel();
                        sessionModel.setSessionId(group.getId());
                        sessionModel.setSessionType("8");
                        sessionModel.setSessionAvatar(group.getAvatar());

                        sessionModel.setIsTop(group.getIsChatTop());
                        sessionModel.setTopDate(group.getChatTopDate());
                        sessionModel.setIsSlient(group.getSilent());

                        // The group id is parsed into GameGroupInfo only to read its channel.
                        // Channels 5 and 6 take the bracketed sept or union name from
                        // AccountManager, not the stored group name.
                        MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(group.getId());
                        if (info.channel == 5) {
                            sessionModel.setSessionName("家族频道["
                                    + AccountManager.getInst().getSeptName() + "]");
                        } else if (info.channel == 6) {
                            sessionModel.setSessionName("帮会频道["
                                    + AccountManager.getInst().getUnionName() + "]");
                        } else {
                            sessionModel.setSessionName(group.getName());
                        }

                        if (listener != null) {
                            listener.onConvert(sessionModel);
                        }
                    } else if (listener != null) {
                        listener.onConvert(null);
                    }

                }
            });
        } else {
            if (listener != null)
                listener.onConvert(null);
        }

    }

    /**
     * Builds the session shown in the list for one key and saves it. The steps are: read the last
     * message, read the unread count, and start from the stored session or a new one. With a
     * message, the preview fields are filled and the row is upserted; when names are missing, the
     * member and object lookups run first. Without a message, a valid stored "7" or "8" session is
     * returned unchanged, and others are completed through object2Session. Every path calls the
     * listener exactly once with a non-null session.
     */
    @Override
    public void messageObject2Session(MSessionKey mk, final OnSessionConvertListener listener) {
        // Assigned in exactly one of the two branches that need it, so the anonymous listeners can
        // capture the final reference.
        final SessionModel sessionCopy;
        MessageDBHelper dbHelper = MessageDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        final MessageBase model = dbHelper.getLastMessageBySessionKey(mk);
        dbHelper.closeDatabase();

        dbHelper.openDatabase();
        final long noReadCount = dbHelper.getNoReadNumBySession(mk);
        dbHelper.closeDatabase();

        SessionDBHelper sessionDBHeper = SessionDBHelper.getInstance(mContext);
        sessionDBHeper.openDatabase();
        SessionModel sm = sessionDBHeper
                .getSessionModelBySessionKey(mk);
        sessionDBHeper.closeDatabase();

        final SessionModel oSessionModel = sm == null ? new SessionModel() : sm;
        oSessionModel.setSessionId(mk.getSessionId());
        oSessionModel.setSessionType(mk.getSessionType());
        // A non-positive fresh count keeps the stored one: stored 3 and counted 0 stays 3, while
        // stored 3 and counted 5 becomes 5.
        oSessionModel.setNoReadCnt(noReadCount <= 0 ? oSessionModel.getNoReadCnt() : noReadCount);
        // Cleared first so the audio marker is set to 1 only when the latest message is an unread
        // content-type 3 message.
        oSessionModel.setAudioMessageRed(0);


        if (model != null) {
            oSessionModel.setTimeStamp(model.getTimeStamp());
            oSessionModel.setChatId(model.getMessageId());
            oSessionModel.setSendSuccess(model.getSendSuccess());
            oSessionModel.setSendState(MessageHelper.getMessageSendState(model));
            oSessionModel.setSenderId(model.getSenderId());
            oSessionModel.setSenderName(model.getSenderName());

            if (("8".equals(mk.getSessionType()) || "7".equals(mk.getSessionType()))) {
                //如果是单聊或群聊，且发送人名称或会话名称为空，单独获取
                if (TextUtils.isEmpty(oSessionModel.getSenderName()) || TextUtils.isEmpty(oSessionModel.getSessionName())) {
                    sessionCopy = oSessionModel;
                    getFormatMessageMembers(model, new OnGetMemberListener() {
                        @Override
                        public void onGet(MemberModel member) {
                            sessionCopy.setContent(getFromatContent(model,
                                    member));
                            // Relies on a content-type 3 message being a ChatMessageModel; any
                            // other subclass would throw ClassCastException at this cast.
                            if (model.getContentType() == 3
                                    && ((ChatMessageModel) model)
                                    .getContentRead() == 0) {
                                sessionCopy.setAudioMessageRed(1);
                            }
                            object2Session(mk, new OnSessionConvertListener() {
                                @Override
                                public void onConvert(SessionModel model) {
                                    // updateObject copies the member or group identity fields onto
                                    // the session that already holds the message-derived fields.
                                    if (model != null)
                                        sessionCopy.updateObject(model);
                                    SessionDBHelper sessionDBHelper = SessionDBHelper
                                            .getInstance(mContext);
                                    sessionDBHelper.openDatabase();
                                    sessionDBHelper.updateOrInsertSession(sessionCopy);
                                    sessionDBHelper.closeDatabase();

                                    if (listener != null) {
                                        listener.onConvert(sessionCopy);
                                    }
                                }
                            });
                        }
                    });

                    return;
                } else {
                    // Both names are known here, so a MemberModel is made from the stored sender
                    // id and name instead of querying the member table.
                    oSessionModel.setContent(getFromatContent(model,
                            MemberModel.newInstance(oSessionModel.getSenderId(), oSessionModel.getSenderName())));
                    if (model.getContentType() == 3
                            && ((ChatMessageModel) model).getContentRead() == 0) {
                        oSessionModel.setAudioMessageRed(1);
                    }
                }
            } else {
                // Sessions other than "7" and "8" take their preview, title, avatar and verify
                // type straight from the last message.
                oSessionModel.setContent(model.getContent());
                oSessionModel.setSessionName(model.getTitle());
                oSessionModel.setSessionAvatar(model.getAvatar());
                oSessionModel.setVerifyType(model.getVerifyType());
            }

            // Saved with update-or-insert, so a session seen for the first time gets a row.
            SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
            sessionDBHelper.openDatabase();
            sessionDBHelper.updateOrInsertSession(oSessionModel);
            sessionDBHelper.closeDatabase();

            if (listener != null) {
                listener.onConvert(oSessionModel);
            }
        } else {
            if ("8".equals(mk.getSessionType()) || "7".equals(mk.getSessionType())) {
                // A stored session that isValid needs no object lookup and is returned without
                // being written again.
                if (oSessionModel.isValid()) {
                    if (listener != null) {
                        listener.onConvert(oSessionModel);
                    }
                } else {
                    //获取session成员信息
                    sessionCopy = oSessionModel;
                    object2Session(mk, new OnSessionConvertListener() {
                        @Override
                        public void onConvert(SessionModel model) {
                            if (model != null)
                                sessionCopy.updateObject(model);

                            SessionDBHelper sessionDBHelper = SessionDBHelper
                                    .getInstance(mContext);
                            sessionDBHelper.openDatabase();
                            // Only an existing row is updated. When no row is affected, nothing is
                            // inserted and sessionCopy is returned as merged in memory; otherwise
                            // it is refreshed from the saved row.
                            int effected = sessionDBHelper.updateObjectSession(sessionCopy);
                            if (effected != 0) {
                                sessionCopy.update(sessionDBHelper.getSessionModelBySessionKey(mk));
                            }
                            sessionDBHelper.closeDatabase();

                            if (listener != null) {
                                listener.onConvert(sessionCopy);
                            }
                        }
                    });
                }
            } else {
                // Non-chat sessions with no messages are returned as built, without being saved.
                if (listener != null) {
                    listener.onConvert(oSessionModel);
                }
            }
        }
    }
}
