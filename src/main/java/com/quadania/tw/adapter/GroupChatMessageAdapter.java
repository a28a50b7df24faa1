/*
 * Renders a group chat conversation in an Android ListView, turning each ChatMessageModel into a
 * recycled row. That row shows an optional time header plus one of three things: a system notice,
 * an incoming bubble or an outgoing bubble. getView resets the ChatViewHolder, decides on the time
 * header from the gap to the previous message, then routes by sender id and content type into
 * genSystemMsg, genSendMsg or genReceiveMsg; the last two call showMessage to choose the bubble
 * kind and wire its handlers. Handlers read a list position, card or attachment back from view
 * tags and open detail screens, forward, delete, revoke or play audio. State shared across rows
 * includes the lazily filled member cache, the id of the audio now playing, the flashing selected
 * position, the set of ids that earned a time header, and one CountDownTask keyed by view.
 */
package com.quadania.tw.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.yixia.camera.util.DeviceUtils;
import com.quadania.component.at.AtStringBuilder;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.component.at.OnAtStringMatchingListener;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.component.emoji.EmojiManager;
import com.quadania.component.span.SpanBuilder;
import com.quadania.component.span.SpanLinkMovementMethod;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.account.MineDetailActivity;
import com.quadania.tw.activity.chat.GroupReportDemandDetailActivity;
import com.quadania.tw.activity.chat.GroupReportDetailActivity;
import com.quadania.tw.activity.chat.GroupSignDemandDetailActivity;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.activity.common.AchieveDetailActivity;
import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.activity.common.CommonWebViewActivity;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.tw.activity.common.VideoPreviewActivity;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.activity.square.SquareDetailActivity;
import com.quadania.tw.activity.square.SquareDetailArticleActivity;
import com.quadania.tw.activity.square.SquareDetailNoticeActivity;
import com.quadania.tw.activity.square.ViewCommentsAtMessageActivity;
import com.quadania.tw.activity.square.ViewCommentsMessageActivity;
import com.quadania.tw.activity.square.VoteDisplayDetailActivity;
import com.quadania.tw.activity.task.TaskCreateActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.tw.activity.task.TaskPickGroupActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.CardAchievement;
import com.quadania.tw.model.CardAttachment;
import com.quadania.tw.model.CardFile;
import com.quadania.tw.model.CardGroup;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.CardMember;
import com.quadania.tw.model.CardMix;
import com.quadania.tw.model.CardReportDemand;
import com.quadania.tw.model.CardSignDemand;
import com.quadania.tw.model.CardSquare;
import com.quadania.tw.model.CardTask;
import com.quadania.tw.model.CardWebUrl;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.ChatSysCardModel;
import com.quadania.tw.model.GroupAtModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.file.VideoFileModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AMapUtil;
import com.quadania.tw.utils.BitmapSize;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.ClipboardUtils;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CustomTextView;
import com.quadania.tw.view.ShadowProgressFrescoImageView;
import com.quadania.tw.view.VideoPreView;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.MyDetailActivity;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;

import io.github.erehmi.countdown.CountDownTask;
import io.github.erehmi.countdown.CountDownTimers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Content types are plain integers read from each message. 2 is an image, 3 audio, 4 video, 5 a
 * card (or a system card when there is no sender), 6 an attachment, 9 a red bag, 10 a timed
 * question, 8 an offline notice and 999 a recalled message; anything else renders as text.
 */
public class GroupChatMessageAdapter extends BaseAdapter {

    /**
     * Kept as an Activity, not a plain Context, because handlers call startActivityForResult and
     * overridePendingTransition on it. It also inflates rows and builds every Intent and dialog.
     */
    private Activity context;
    /**
     * Backing list read by position everywhere. doMessageDel removes entries from it in place, so
     * the list passed in must be mutable. updateData swaps it without notifying the ListView.
     */
    private List<ChatMessageModel> chatModelList;
    /**
     * Supplies the showNickName flag for incoming names, the group id used when deleting history
     * and building GroupAtModel, and the "group" extra passed to task, square and video screens.
     */
    private GroupModel mGroupModel;
    /**
     * Sender-id to member cache that getMember fills from the database on a miss. The constructor
     * turns a null map into an empty HashMap, but updateDataAndMap assigns its argument as given,
     * so callers must pass a non-null map there.
     */
    private Map<String, MemberModel> mMemberMap;

    /**
     * Called with the message's ccd value when the user deletes one of their own messages that is
     * still unsent (send state 0). It is invoked without a null check, so it must be set for that
     * path.
     */
    private ZTCallback<String> mOnDeleteMsgListener;

    /**
     * Optional callbacks set by the hosting screen; every use of these four is guarded by a null
     * check.
     */
    private OnReSendClickListener onReSendClickListener;
    private OnAudioPlayListener onAudioPlayListener;
    private OnAvatarLongClickListener onAvatarLongClickListener;
    /**
     * Passed to both content text views only when a holder is first created in getView. Setting it
     * after rows exist leaves already inflated views with the old value.
     */
    private OnAtStringMatchingListener onAtStringMatchingListener;
    private OnRedBagClickListener onRedBagClickListener;
    /**
     * May be null when no login is stored. It is only used as the tag of the user's own avatar.
     */
    private final LoginModel mLoginModel;
    /**
     * Non-null on every path: the login id, or "" when there is none. Every "is this mine" test
     * compares a sender id with it, so with no login no message counts as sent by the user.
     */
    private final String mUserId;
    /**
     * Created once and shown by doMessageRevoke while a revoke request is out. It is closed only
     * through dismissProgressDialog, which the host calls when the outcome arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Single countdown driver shared by all rows and keyed by the fromState TextView. getView
     * cancels the key before rebinding, so a recycled view never keeps ticking for its previous
     * message.
     */
    private CountDownTask mCountDownTask;
    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById. The MSG_*
     * constants are the bubble kinds that showMessage passes to setFromMsg or setSendMsg to choose
     * which single child is visible.
     */
    public static class ChatViewHolder{
        /**
         * Declared as "no bubble"; showMessage never assigns it.
         */
        public static final int MSG_NONE = -1;
        public static final int MSG_TEXT = 0;
        public static final int MSG_IMG = 1;
        public static final int MSG_CARD = 2;
        public static final int MSG_AUDIO = 3;
        public static final int MSG_ATTACH = 4;
        public static final int MSG_VIDEO = 5;
        public static final int MSG_REDBAG = 6;
        /**
         * Rendered by the incoming side with the plain text view; the matching incoming rows also
         * get a countdown label in genReceiveMsg.
         */
        public static final int MSG_SEPT_ANSWER_QUESTION = 7;

        /**
         * Divider shown only when the message's hint flag and showNewHintTag are both true.
         */
        View newHintView;

        /**
         * Row background target for the selection flash animation.
         */
        View root;
        TextView tvTime;
        //系统消息
        View viewSysMsgRoot;

        //对方的消息
        View viewFrom;
        View viewFromMsgRoot;
        TextView tvFromName;
        ImageView ivFromAvatar;
        CustomTextView tvFromContent;
        SimpleDraweeView ivFromImg;
        View fromImg;
        View fromCard;
        View fromAudio;
        View fromVideo;
        View fromRedBag;
        TextView fromState;

        //自己的消息
        View viewSend;
        View viewSendMsgRoot;
        ImageView ivSendAvatar;
        CustomTextView tvSendContent;
        View sendImg;
        View sendVideo;
        View sendCard;
        View sendAudio;
        View sendRedBag;
        TextView sendState;

        /**
         * Hides the time header, system, incoming and outgoing containers and clears the bubble
         * root listeners. This way a recycled row starts blank and cannot fire a handler that was
         * wired for the message it showed before. Avatar, resend and tag state are not cleared
         * here; each bind sets them again.
         */
        public void reset() {
            tvTime.setVisibility(View.GONE);
            viewSysMsgRoot.setVisibility(View.GONE);
            viewFrom.setVisibility(View.GONE);
            viewSend.setVisibility(View.GONE);

            // Clearing both listeners matters because some bubble kinds wire only one of them. A
            // recycled text row reused for a video would otherwise keep the text long-press menu.
            viewFromMsgRoot.setOnLongClickListener(null);
            viewFromMsgRoot.setOnClickListener(null);
            viewSendMsgRoot.setOnLongClickListener(null);
            viewSendMsgRoot.setOnClickListener(null);
        }

        /**
         * Shows the incoming container and hides the outgoing one. It then hides every incoming
         * child before making exactly one visible for m. Card and attachment share fromCard, and
         * text and timed question share tvFromContent. An unknown m leaves every child hidden.
         */
        public void setFromMsg(int m) {
            viewFrom.setVisibility(View.VISIBLE);
            viewSend.setVisibility(View.GONE);
            fromAudio.setVisibility(View.GONE);
            tvFromContent.setVisibility(View.GONE);
            fromImg.setVisibility(View.GONE);
            fromCard.setVisibility(View.GONE);
            fromVideo.setVisibility(View.GONE);
            fromRedBag.setVisibility(View.GONE);
            switch (m) {
                case MSG_TEXT:
                case MSG_SEPT_ANSWER_QUESTION:
                    tvFromContent.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMG:
                    fromImg.setVisibility(View.VISIBLE);
                    break;
                case MSG_CARD:
                    fromCard.setVisibility(View.VISIBLE);
                    break;
                case MSG_AUDIO:
                    fromAudio.setVisibility(View.VISIBLE);
                    break;
                case MSG_ATTACH:
                    fromCard.setVisibility(View.VISIBLE);
                    break;
                case MSG_VIDEO:
                    fromVideo.setVisibility(View.VISIBLE);
                    break;
                case MSG_REDBAG:
                    fromRedBag.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Outgoing counterpart of setFromMsg: shows viewSend, hides every outgoing child, then
         * reveals the one matching m. Card and attachment again share one view, sendCard.
         */
        public void setSendMsg(int m) {
            viewFrom.setVisibility(View.GONE);
            viewSend.setVisibility(View.VISIBLE);
            sendAudio.setVisibility(View.GONE);
            tvSendContent.setVisibility(View.GONE);
            sendImg.setVisibility(View.GONE);
            sendCard.setVisibility(View.GONE);
            sendVideo.setVisibility(View.GONE);
            sendRedBag.setVisibility(View.GONE);
            switch (m) {
                case MSG_TEXT:
                    tvSendContent.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMG:
                    sendImg.setVisibility(View.VISIBLE);
                    break;
                case MSG_CARD:
                    sendCard.setVisibility(View.VISIBLE);
                    break;
                case MSG_AUDIO:
                    sendAudio.setVisibility(View.VISIBLE);
                    break;
                case MSG_ATTACH:
                    sendCard.setVisibility(View.VISIBLE);
                    break;
                case MSG_VIDEO:
                    sendVideo.setVisibility(View.VISIBLE);
                    break;
                case MSG_REDBAG:
                    sendRedBag.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Fields, but used as scratch inside getView: lastTime holds the current message's timestamp
     * and usedTime the previous one's, both in milliseconds after TimeUtils.checkMillTimeStamp.
     */
    private long lastTime, usedTime;
    //五分钟
    private static final long FIVE_MINUTES = 300000;
    //两分钟
    private static final long TWO_MINUTES = 120000;
    /**
     * Position to flash, -1 for none. setSelectedItem sets it, and the delayed runnable posted by
     * every getView call resets it 600 ms later.
     */
    private int mSelectedPotion = -1;
    /**
     * Ids of messages that once earned a time header through the five-minute rule. They keep the
     * header on later binds even if the gap to their current predecessor has shrunk, for example
     * after older messages are inserted above.
     */
    private Set<String> timeShowContainer;
    /**
     * Read together with each message's hint flag in getView; the only assignment in this class,
     * in setShowNewHintTag, stores false.
     */
    private boolean showNewHintTag;
    /**
     * Message id of the audio now playing, or null. onStartAudioPlayer sets it and
     * onEndAudioPlayer and rePlayAudio clear it. showMessage compares each audio row against it so
     * a recycled row restores the playing animation.
     */
    private String isPlayingKey = null;

    /**
     * Stores the data and delete callback, resolves the current user id and builds three image
     * loading option sets. It also creates the revoke progress dialog and the countdown task. A
     * null member map is replaced with an empty one.
     */
    public GroupChatMessageAdapter(Activity context, GroupModel groupModel, List<ChatMessageModel> chatModelList, Map<String, MemberModel> memberMap, ZTCallback<String> removeMsgListener) {
        this.context = context;
        this.chatModelList = chatModelList;
        mGroupModel = groupModel;
        mMemberMap = memberMap;
        mOnDeleteMsgListener = removeMsgListener;
        // Looked up once, so a later login change is not seen by this adapter instance.
        mLoginModel = MyApplication.getAppInstance().getMineModel(context);
        // Falls back to "" so mUserId.equals(...) calls throughout the class cannot throw.
        if (mLoginModel != null && mLoginModel.getId() != null) {
            mUserId = mLoginModel.getId();
        } else {
            mUserId = "";
        }
        // 设置展示图片的样式
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_chat_img)
                .showImageForEmptyUri(R.drawable.default_chat_img)
                .resetViewBeforeLoading(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Same settings as mOptions but with the member icon placeholder. RGB_565 stores 2 bytes
        // per pixel instead of ARGB_8888's 4, halving bitmap memory; images are cached in memory
        // and on disk.
        mHeaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_member_icon)
                .showImageForEmptyUri(R.drawable.default_member_icon)
                .resetViewBeforeLoading(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Used for group and member card thumbnails, with the logo as the loading and empty-URI
        // placeholder.
        mCardOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .resetViewBeforeLoading(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Start the scratch timestamps at zero; getView overwrites both on every call.
        lastTime = 0;
        usedTime = 0;
        timeShowContainer = new HashSet<>();
        // One dialog reused for every revoke, with a fixed title shown while the request is
        // pending.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("消息撤回中...");
        // Guarantees getMember can read and write the map without a null check.
        if (mMemberMap == null) {
            mMemberMap = new HashMap<>();
        }

        // Timer driver for the 60-second countdown labels on incoming timed-question rows.
        mCountDownTask = CountDownTask.create();
    }

    /**
     * The three final option sets are assigned in the constructor and passed to
     * ImageLoader.displayImage for chat images, video frames and map or card thumbnails.
     */
    private final DisplayImageOptions mOptions;
    private final DisplayImageOptions mHeaderOptions;
    private final DisplayImageOptions mCardOptions;

    public void setShowNewHintTag(boolean showNewHintTag) {
        this.showNewHintTag = false;
    }

    /**
     * Replaces the list reference only. The caller must call notifyDataSetChanged afterwards, or
     * the ListView keeps using the old count.
     */
    public void updateData(List<ChatMessageModel> list) {
        chatModelList = list;
    }

    /**
     * Swaps group, list and member map together and redraws, so rows bind against a consistent
     * trio. The map is taken as given, so it must not be null.
     */
    public void updateDataAndMap(GroupModel groupModel, List<ChatMessageModel> list, Map<String, MemberModel> memberModelMap) {
        mGroupModel = groupModel;
        chatModelList = list;
        mMemberMap = memberModelMap;
        notifyDataSetChanged();
    }

    public OnReSendClickListener getOnReSendClickListener() {
        return onReSendClickListener;
    }

    public void setOnReSendClickListener(OnReSendClickListener onReSendClickListener) {
        this.onReSendClickListener = onReSendClickListener;
    }

    public OnAudioPlayListener getOnAudioPlayListener() {
        return onAudioPlayListener;
    }

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    public OnAvatarLongClickListener getOnAvatarLongClickListener() {
        return onAvatarLongClickListener;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener onAvatarLongClickListener) {
        this.onAvatarLongClickListener = onAvatarLongClickListener;
    }

    public OnAtStringMatchingListener getOnAtStringMatchingListener() {
        return onAtStringMatchingListener;
    }

    public void setOnAtStringMatchingListener(OnAtStringMatchingListener onAtStringMatchingListener) {
        this.onAtStringMatchingListener = onAtStringMatchingListener;
    }

    public OnRedBagClickListener getOnRedBagClickListener() {
        return onRedBagClickListener;
    }

    public void setOnRedBagClickListener(OnRedBagClickListener onRedBagClickListener) {
        this.onRedBagClickListener = onRedBagClickListener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView can be attached before data arrives.
        return chatModelList == null ? 0 : chatModelList.size();
    }

    @Override
    public ChatMessageModel getItem(int position) {
        // No bounds check, so an out-of-range position throws. Click handlers call it later with
        // the position captured at bind time, so the list should not shrink between bind and tap.
        return chatModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions.
        return position;
    }

    /**
     * The next bind of that position plays the highlight animation. Because every getView call
     * posts a reset 600 ms later, the highlight lasts only for rebinds inside that window.
     */
    public void setSelectedItem(int position) {
        mSelectedPotion = position;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // First use of this row view: inflate the shared layout with no parent, look up every
        // child once and store the holder as the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_group_chat_view, null);
            holder = new ChatViewHolder();
            holder.newHintView = convertView.findViewById(R.id.new_hint_root);
            holder.root = convertView.findViewById(R.id.root);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.viewSysMsgRoot = convertView.findViewById(R.id.sys_root);
            holder.viewFrom = convertView.findViewById(R.id.layout_chat_from);
            holder.viewFromMsgRoot = convertView.findViewById(R.id.from_msg_root);
            holder.ivFromAvatar = (ImageView) convertView.findViewById(R.id.iv_from_avatar);
            holder.tvFromName = (TextView) convertView.findViewById(R.id.from_name);
            holder.tvFromContent = (CustomTextView) convertView.findViewById(R.id.tv_from_msg);
            holder.ivFromImg = (SimpleDraweeView) convertView.findViewById(R.id.from_img);
            holder.fromImg = convertView.findViewById(R.id.from_img_root);
            holder.fromCard = convertView.findViewById(R.id.from_card);
            holder.fromAudio = convertView.findViewById(R.id.from_audio);
            holder.fromVideo = convertView.findViewById(R.id.from_video_root);
            holder.fromRedBag = convertView.findViewById(R.id.from_redbag);
            holder.fromState = (TextView) convertView.findViewById(R.id.from_state);


            holder.viewSend = convertView.findViewById(R.id.layout_chat_to);
            holder.viewSendMsgRoot = convertView.findViewById(R.id.send_msg_root);
            holder.ivSendAvatar = (ImageView) convertView.findViewById(R.id.iv_send_avatar);
            holder.tvSendContent = (CustomTextView) convertView.findViewById(R.id.tv_send_msg);
            holder.sendImg = convertView.findViewById(R.id.send_img_root);
            holder.sendVideo = convertView.findViewById(R.id.send_video_root);
            holder.sendCard = convertView.findViewById(R.id.send_card);
            holder.sendAudio = convertView.findViewById(R.id.send_audio);
            holder.sendRedBag = convertView.findViewById(R.id.send_redbag);
            holder.sendState = (TextView) convertView.findViewById(R.id.send_state);
            // Both content views recognise every Linkify pattern (web, email, phone, map address)
            // through CustomTextView's own mask.
            holder.tvFromContent.setSelfLinkMask(Linkify.ALL);
            holder.tvSendContent.setSelfLinkMask(Linkify.ALL);

            // Captured at creation time only; see the note on the listener field.
            holder.tvFromContent.setOnAtStringMatchingListener(onAtStringMatchingListener);
            holder.tvSendContent.setOnAtStringMatchingListener(onAtStringMatchingListener);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        // Must run before binding so nothing from the recycled message stays visible or clickable.
        holder.reset();

        final ChatMessageModel m = getItem(position);
        // Divider needs both the per-message flag and the adapter switch.
        holder.newHintView.setVisibility(m.isHintNewFlag() && showNewHintTag ? View.VISIBLE : View.GONE);
        // Status labels start hidden; genSendMsg and genReceiveMsg re-show them when a message
        // needs them.
        holder.sendState.setVisibility(View.GONE);
        holder.fromState.setVisibility(View.GONE);

        // Stops any countdown still bound to this recycled label before a new one may be started
        // in genReceiveMsg.
        mCountDownTask.cancel(holder.fromState);
        // Current wall-clock time, passed to genTimeDetail as the "now" reference for the header
        // text.
        long time = System.currentTimeMillis();
        // The first row compares against 0, so its gap equals its own timestamp and it shows a
        // header whenever that timestamp exceeds five minutes.
        if (position == 0) {
            usedTime = 0;
        } else {
            usedTime = TimeUtils.checkMillTimeStamp(getItem(position - 1).getTimeStamp());
        }

        // Current and previous timestamps go through the same helper, so the subtraction below
        // compares like with like.
        lastTime = TimeUtils.checkMillTimeStamp(m.getTimeStamp());

        String sendId = m.getSenderId();
        // Types 7 and 8 never get a time header.
        if (m.getContentType() != 7 && m.getContentType() != 8) {
            // Example: previous message at 10:00:00, this one at 10:06:00 gives 360000 ms, more
            // than 300000, so a header shows and the id is remembered. At 10:04:00 the gap is
            // 240000, and a header shows only if the id was remembered earlier.
            if (lastTime - usedTime > FIVE_MINUTES) {
                String section = TimeUtils.genTimeDetail(lastTime, time);
                // An empty formatted section leaves the header hidden, but the id is still
                // recorded below.
                if (!TextUtils.isEmpty(section)) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(section);
                }
                timeShowContainer.add(m.getMessageId());
            } else if (timeShowContainer.contains(m.getMessageId())) {
                String section = TimeUtils.genTimeDetail(lastTime, time);
                if (!TextUtils.isEmpty(section)) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(section);
                }
            }
        }

        // No sender id means a server-side notice; genSystemMsg decides between plain text and a
        // system card.
        if (TextUtils.isEmpty(sendId)) {//系统消息
            holder.viewSysMsgRoot.setVisibility(View.VISIBLE);
            genSystemMsg(holder.viewSysMsgRoot, m);
        } else if (999 == m.getContentType()) {
            holder.viewSysMsgRoot.setVisibility(View.VISIBLE);
            // The system container holds three children; only the plain text one is shown here, as
            // in the type 8 case below.
            TextView tvSysMsg = (TextView) holder.viewSysMsgRoot.findViewById(R.id.tv_sys_msg);
            tvSysMsg.setVisibility(View.VISIBLE);
            holder.viewSysMsgRoot.findViewById(R.id.tv_sys_card).setVisibility(View.GONE);
            holder.viewSysMsgRoot.findViewById(R.id.sys_card).setVisibility(View.GONE);
            if (mUserId.equals(sendId)) {
                tvSysMsg.setText("你撤回了一条消息");
            } else {
                // Sender name comes from the cache or database; when no member is found the text
                // is not set by this branch.
                MemberModel sender = getMember(sendId);
                if (sender != null) {
                    tvSysMsg.setText(sender.getName() + "撤回了一条消息");
                }
            }
        } else if (sendId.equals(mUserId)) {//自己发的消息
            genSendMsg(position, holder);
        } else {//对方发的消息
            genReceiveMsg(position, holder);
        }

        // Applied after the branch above, so a type 8 message also shows the offline-timeout
        // notice in the system container, in addition to whatever that branch displayed.
        if (m.getContentType() == 8) {
            holder.viewSysMsgRoot.setVisibility(View.VISIBLE);
            TextView tvSysMsg = (TextView) holder.viewSysMsgRoot.findViewById(R.id.tv_sys_msg);
            tvSysMsg.setVisibility(View.VISIBLE);
            holder.viewSysMsgRoot.findViewById(R.id.tv_sys_card).setVisibility(View.GONE);
            holder.viewSysMsgRoot.findViewById(R.id.sys_card).setVisibility(View.GONE);
            tvSysMsg.setText(context.getString(R.string.msg_offline_timeout));
        }

        // Only the selected position animates; every other row gets the empty background, which
        // also stops an animation left on a recycled view.
        postSelectBgAnimation(holder.root, mSelectedPotion == position);
        // Posted on every bind, so mSelectedPotion returns to -1 600 ms after the most recent
        // bind, whichever row it was.
        holder.root.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSelectedPotion = -1;
            }
        }, 600);

        return convertView;
    }

    /**
     * Plays the selection flash by using an animation list as the background, or restores the
     * empty drawable. The cast requires chat_item_select_anim to be an animation-list resource.
     */
    private void postSelectBgAnimation(View view, boolean anim) {
        if (anim) {
            view.setBackgroundResource(R.anim.chat_item_select_anim);
            AnimationDrawable animation = (AnimationDrawable) view.getBackground();
            animation.start();
        } else {
            view.setBackgroundResource(R.drawable.tw_null);
        }
    }

    // 各种自定义系统消息
    private void genSystemMsg(View root, final ChatMessageModel model) {
        // Type 5 with no sender is parsed as a ChatSysCardModel and drawn as clickable text; any
        // other type shows the raw content. Exactly one of the three children is visible
        // afterwards.
        TextView tvSysMsg = (TextView) root.findViewById(R.id.tv_sys_msg);
        TextView tvSysCardMsg = (TextView) root.findViewById(R.id.tv_sys_card);
        View card = root.findViewById(R.id.sys_card);
        if (5 == model.getContentType()) {
            tvSysMsg.setVisibility(View.GONE);
            tvSysCardMsg.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            // The parser may return null; the card text view then stays visible with whatever text
            // it held before.
            final ChatSysCardModel sysCard = MessageHelper.message2SysCard(model.getContent());
            if (sysCard != null) {
                genSysSpanView(tvSysCardMsg, sysCard, model);
            }
        } else {
            tvSysMsg.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            tvSysCardMsg.setVisibility(View.GONE);
            tvSysMsg.setText(model.getContent());
        }
    }

    /**
     * Builds a one-line notice: clickable user name, the rest of the title, " : ", then clickable
     * content. The user name opens a profile, and the content opens the task, square, report or
     * sign screen for the card type.
     */
    private void genSysSpanView(TextView tvSysMsg, final ChatSysCardModel sysCard, final ChatMessageModel model) {
        String title = null, content = null;
        int type = sysCard.getCardType();
        // Only card types 2, 3, 8, 10 and 11 provide a title and content. For any other type title
        // stays null and the unknown-notice hint is shown.
        if (2 == type) {
            title = sysCard.getTask().getTitle();
            content = sysCard.getTask().getContent();
        } else if (3 == type) {
            title = sysCard.getSquare().getTitle();
            content = sysCard.getSquare().getContent();
        } else if (8 == type) {
            title = sysCard.getFile().getTitle();
            content = sysCard.getFile().getContent();
        } else if (10 == type) {
            title = sysCard.getReportDemand().getTitle();
            content = sysCard.getReportDemand().getContent();
        } else if (11 == type) {
            title = sysCard.getSignDemand().getTitle();
            content = sysCard.getSignDemand().getContent();
        }

        if (TextUtils.isEmpty(title)) {
            tvSysMsg.setText(context.getString(R.string.chat_msg_sys_unknow_hint));
        } else {
            String userName = sysCard.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // Removes everything up to and including the user name from the title, because the
                // name is re-inserted as its own span. Example: title "Xy created a task",
                // userName "Xy" gives start 0, so title becomes " created a task".
                int start = title.indexOf(userName);
                if (start > -1) {
                    title = title.substring(start + userName.length());
                }
            }
            // Text starts as title + " : "; insertSpan at index 0 then places the clickable user
            // name in front of it.
            SpanBuilder builder = new SpanBuilder(title + " : ");
            // The name opens the user's own detail screen when the card's user id is theirs, and
            // otherwise a member detail screen with that id.
            builder.insertSpan(userName, 0, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Debounces taps so one touch cannot open two screens.
                    if (!Utils.isFastDoubleClick()) {
                        Intent it;
                        String id = sysCard.getUserId();
                        if (mUserId.equals(id)) {
                            it = new Intent(context, MineDetailActivity.class);
                        } else {
                            it = new Intent(context, MemberDetailActivity.class);
                            it.putExtra("id", id);
                        }
                        context.startActivity(it);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Grey text without underline marks the name as a link without the default
                    // link style.
                    ds.setColor(Color.parseColor("#999999"));
                    ds.setUnderlineText(false);
                }
            });
            // A deleted card with content appends plain text, so it cannot be opened. Otherwise
            // the content becomes an orange link.
            if (sysCard.isDeleted() && !TextUtils.isEmpty(content)) {
                builder.append(content);
            } else {
                builder.appendSpan(content, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!Utils.isFastDoubleClick()) {
                            Intent it = null;
                            switch (sysCard.getCardType()) {
                                case 2:
                                    if (sysCard.getTask() != null) {
                                        // A comment id means the notice points at a comment. A
                                        // non-empty reply id opens the comment thread screen, and
                                        // an empty one opens the at-message screen, both with a
                                        // GroupAtModel built from the card.
                                        if (!TextUtils.isEmpty(sysCard.getCommentId())) {
                                            GroupAtModel groupAtModel = new GroupAtModel();
                                            groupAtModel.setCommentId(sysCard.getCommentId());
                                            groupAtModel.setGroupId(mGroupModel.getId());
                                            groupAtModel.setReplyId(sysCard.getReplyId());
                                            groupAtModel.setTaskId(sysCard.getTask().getId());
                                            if (sysCard == null || TextUtils.isEmpty(sysCard.getReplyId())) {
                                                it = new Intent(context, ViewCommentsAtMessageActivity.class);
                                            } else {
                                                it = new Intent(context, ViewCommentsMessageActivity.class);
                                            }
                                            it.putExtra("model", groupAtModel);
                                        }else{
                                            // No comment id: open the task itself, tagged as
                                            // coming from a group.
                                            it = new Intent(context, TaskDetailActivity.class);
                                            it.putExtra("id", sysCard.getTask().getId());
                                            it.putExtra("come_from", 1);
                                            it.putExtra("group", mGroupModel);
                                        }
                                    }
                                    break;
                                case 3:
                                    CardSquare square = sysCard.getSquare();
                                    if (square != null) {

                                        // Square notices without a comment id open a screen by
                                        // theme type. ARTICLE and ANNOUNMNT both open
                                        // SquareDetailArticleActivity and differ only in the
                                        // static FindConstant values written just before.
                                        if (TextUtils.isEmpty(sysCard.getCommentId())) {
                                            if ("ACTIVITY".equals(square.getSquareThemeType())) {
                                                it = new Intent(context, SquareDetailActivity.class);
                                            } else if ("ARTICLE".equals(square.getSquareThemeType())) {
                                                FindConstant.FROM_WHERE = 3;
                                                FindConstant.IS_ANNOUNCEMENT = false;
                                                it = new Intent(context, SquareDetailArticleActivity.class);
                                            } else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
                                                FindConstant.FROM_WHERE = 2;
                                                FindConstant.IS_ANNOUNCEMENT = true;
                                                it = new Intent(context, SquareDetailArticleActivity.class);
                                            } else if ("SURVEY".equals(square.getSquareThemeType())) {
                                                it = new Intent(context, VoteDisplayDetailActivity.class);
                                            }
                                            // An unknown theme type leaves it null, so nothing
                                            // opens.
                                            if (it != null) {
                                                it.putExtra("companyId", square.getCompanyId());
                                                it.putExtra("category", square.getSquareCategory());
                                                it.putExtra("squareId", square.getId());
                                                it.putExtra("type", square.getSquareThemeType());
                                            }
                                        }else{
                                            // Square notice with a comment id: same comment
                                            // routing as the task case, keyed by square id.
                                            GroupAtModel groupAtModel = new GroupAtModel();
                                            groupAtModel.setCommentId(sysCard.getCommentId());
                                            groupAtModel.setGroupId(mGroupModel.getId());
                                            groupAtModel.setReplyId(sysCard.getReplyId());
                                            groupAtModel.setSquareId(sysCard.getSquare().getId());

                                            if (sysCard == null || TextUtils.isEmpty(sysCard.getReplyId())) {
                                                it = new Intent(context, ViewCommentsAtMessageActivity.class);
                                            } else {
                                                it = new Intent(context, ViewCommentsMessageActivity.class);
                                            }
                                            it.putExtra("model", groupAtModel);
                                        }

                                    }


                                    break;
                                // File system cards have no destination here, so a tap on their
                                // content does nothing.
                                case 8:

                                    break;
                                case 10:
                                    CardReportDemand reportDemand = sysCard.getReportDemand();

                                    // A COMMENT action with a report id opens that report.
                                    // Otherwise the demand itself opens by its own id.
                                    if ("COMMENT".equals(sysCard.getAction()) && !TextUtils.isEmpty(reportDemand.getReportId())) {
                                        it = new Intent(context, GroupReportDetailActivity.class);
                                        it.putExtra("id", reportDemand.getReportId());
                                    } else {
                                        it = new Intent(context, GroupReportDemandDetailActivity.class);
                                        it.putExtra("id", reportDemand.getId());
                                    }
                                    break;
                                case 11:
                                    CardSignDemand signDemand = sysCard.getSignDemand();
                                    it = new Intent(context, GroupSignDemandDetailActivity.class);
                                    it.putExtra("id", signDemand.getId());
                                    break;
                            }
                            // Reached only when a case above built an intent.
                            if (it != null) {
                                context.startActivity(it);
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#F98700"));
                        ds.setUnderlineText(false);
                    }
                });
            }
            tvSysMsg.setText(builder);
            // Required for the ClickableSpans to receive taps; a plain TextView would draw them
            // but ignore touches.
            tvSysMsg.setMovementMethod(SpanLinkMovementMethod.getDefaultInstance());
        }
    }


    // 渲染对方发的消息
    private void genReceiveMsg(int position, ChatViewHolder holder) {
        // Right padding is a quarter of the screen width minus 12 dp, which keeps incoming bubbles
        // off the far edge. Example: a 1080 px wide screen gives 270 px minus the pixel value of
        // 12 dp.
        holder.viewFrom.setPadding(0, PxUtils.dip2px(context, 8.3f),
                DeviceUtils.getScreenWidth(context) / 4 - PxUtils.dip2px(
                        context, 12f), PxUtils.dip2px(context, 5f));
        holder.viewFrom.setVisibility(View.VISIBLE);
        final ChatMessageModel msg = getItem(position);
        // Binds the bubble before the sender lookup. If the sender is unknown, the reset below
        // hides the whole row, bubble included.
        showMessage(position, holder, true);
        String from = msg.getSenderId();
        MemberModel sender = getMember(from);

        if (sender == null) {
            holder.reset();
            return;
        }
        // Avatar is chosen from the sender's gender only; no remote image is loaded here.
        holder.ivFromAvatar.setImageResource(MessageCenterBrige.getSexAvatar(sender.getGender()));

        sender.getThumbAvatar();
        // The click and long-click listeners read this MemberModel back from the tag.
        holder.ivFromAvatar.setTag(sender);
        // Group setting: 1 shows the sender name above incoming bubbles, any other value hides it.
        if (mGroupModel.getShowNickName() == 1) {
            holder.tvFromName.setVisibility(View.VISIBLE);
            holder.tvFromName.setText(sender.getShowName());
        } else {
            holder.tvFromName.setVisibility(View.GONE);
        }
        holder.ivFromAvatar.setOnClickListener(click);
        holder.ivFromAvatar.setOnLongClickListener(longClick);
        // Duration badge area, hidden by default and shown only for audio.
        View audioRoot = holder.viewFrom.findViewById(R.id.audio_root);
        audioRoot.setVisibility(View.GONE);

        ChatMessageModel model = getItem(position);
        if (3 == model.getContentType()) {
            audioRoot.setVisibility(View.VISIBLE);
            final View audioRed = audioRoot.findViewById(R.id.audio_read);
            final TextView show = (TextView) audioRoot.findViewById(R.id.show_audio);
            // Red dot for unheard audio. INVISIBLE rather than GONE keeps the badge layout from
            // shifting once it is read.
            audioRed.setVisibility(model.getContentRead() == 0 ? View.VISIBLE : View.INVISIBLE);
            int i = model.getSizeInfo();
            // A zero duration is shown as 1" so no bubble reads 0".
            i = i == 0 ? 1 : i;
            show.setVisibility(View.VISIBLE);
            show.setText(i + "\"");

        } else if (10 == model.getContentType()) {
            // Timed-question rows (type 10) show a countdown that ends 60 s after the raw
            // timestamp, in milliseconds. Example: timestamp T and now T+45000 give 15000 ms left,
            // so the label reads "15秒" and ticks each second. At T+60000 or later no label
            // appears.
            long targetMillis = 1000 * 60 + model.getTimeStamp();
            long currentTime = System.currentTimeMillis();
            if (currentTime < targetMillis) {
                long millis = targetMillis - System.currentTimeMillis();
                // Capped at 60000 ms, so a timestamp later than the device clock still shows at
                // most 60 seconds.
                millis = millis > 60000L ? 60000L : millis;
                holder.fromState.setVisibility(View.VISIBLE);
                holder.fromState.setText(millis / 1000 + "秒");
                // Keyed on the label view, which is why getView cancels that same view before
                // rebinding. The deadline uses the elapsed-realtime clock, so wall-clock changes
                // do not disturb the countdown.
                mCountDownTask.until(holder.fromState, CountDownTask.elapsedRealtime() + millis, 1000, new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View view, long secondL) {
                        // The row may have been reset to GONE by a rebind while the timer was
                        // still running, so each tick shows it again.
                        if (view.getVisibility() == View.GONE) {
                            view.setVisibility(View.VISIBLE);
                        }
                        if (view instanceof TextView) {
                            ((TextView) view).setText(secondL / 1000 + "秒");
                        }
                    }

                    @Override
                    public void onFinish(View view) {
                        // Hide the label once the deadline passes.
                        view.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Returns the cached member, or loads it from the member database and caches it. The database
     * is opened and closed around each lookup. A miss is not cached, so unknown ids hit the
     * database on every call.
     */
    public MemberModel getMember(String id) {
        MemberModel member = mMemberMap.get(id);
        if (member == null) {
            MemberDBHelper memberDb = MemberDBHelper.getInstance(context);
            memberDb.openDatabase();
            member = memberDb.getMember(id);
            memberDb.closeDatabase();
            // Only found members are cached, so the map holds no null values.
            if (member != null) {
                mMemberMap.put(id, member);
            }
        }
        return member;
    }

    /**
     * Shared avatar click handler. The user's own id opens their detail screen, the reserved id
     * "-100" opens nothing, and any other id opens a member detail screen. The tag is read as a
     * MemberModel.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MemberModel model = (MemberModel) v.getTag();

            if (model != null) {
                String senderId = model.getId();
                Intent it;
                if (mUserId.equals(senderId)) {
                    it = new Intent(context, MyDetailActivity.class);
                } else {
                    // Members with id "-100" have no detail screen to open.
                    if ("-100".equals(model.getId())) {
                        return;
                    }
                    it = new Intent(context, ZTMemberDetailActivity.class);
                    it.putExtra("id", senderId);
                }

                context.startActivity(it);
            }

        }
    };

    /**
     * Shared avatar long-press handler. For anyone but the user, it passes the member's id and
     * name to the host listener. It returns true every time, so no click follows the long press.
     */
    View.OnLongClickListener longClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            MemberModel model = (MemberModel) v.getTag();

            if (model != null) {
                String sendId = model.getId();
                if (!mUserId.equals(sendId) && onAvatarLongClickListener != null) {
                    onAvatarLongClickListener.onLongClick(sendId, model.getName());
                }
            }

            return true;
        }
    };

    // 渲染自己发的消息
    private void genSendMsg(int position, ChatViewHolder holder) {
        // Mirror of the incoming padding: the left gap is a quarter of the screen width minus 32
        // dp.
        holder.viewSend.setPadding(DeviceUtils.getScreenWidth(context) / 4 - PxUtils.dip2px(context, 32f),
                PxUtils.dip2px(context, 8.3f), 0, PxUtils.dip2px(context, 5f));
        holder.viewSend.setVisibility(View.VISIBLE);
        final ChatMessageModel msg = getItem(position);
        // Bubble binding happens first; the avatar, progress and resend state below depend only on
        // the message.
        showMessage(position, holder, false);

        // 自己的头像
        holder.ivSendAvatar.setTag(mLoginModel);
        // Own avatar gender comes from the socket account data, not from mLoginModel.
        MobileAppUserInfo userInfo = AccountManager.getInst().getUserInfo();
        if (userInfo != null) {
            holder.ivSendAvatar.setImageResource(MessageCenterBrige.getSexAvatar(userInfo.entry.sex));
        }
        // Own avatar gets a click handler but no long-press one, so the user cannot trigger the
        // avatar long-press callback on themselves.
        holder.ivSendAvatar.setOnClickListener(click);

        // Progress indicator state must match the send state handled by the switch below.
        genSendProgressView(msg, holder);

        // 错误标记点
        View send = holder.viewSend.findViewById(R.id.view_resend);
        // Send state: 1 sent, 0 pending, -1 failed. Sent hides the resend mark and may show the
        // duration or a remark. Pending shows it only when the socket is no longer sending. Failed
        // shows it.
        int success = msg.getSendSuccess();
        TextView show = (TextView) holder.viewSend.findViewById(R.id.text_audio);
        show.setVisibility(View.GONE);
        switch (success) {
            case 1:
                send.setVisibility(View.GONE);
                ChatMessageModel model = getItem(position);
                if (3 == model.getContentType()) {
                    show.setVisibility(View.VISIBLE);
                    int i = model.getSizeInfo();
                    i = i == 0 ? 1 : i;
                    show.setText(i + "\"");
                }
                // A non-empty remark on a sent message is shown as a send-error line using the
                // error_send_because template.
                if (!TextUtils.isEmpty(model.getRemarkBuf())) {
                    holder.sendState.setVisibility(View.VISIBLE);
                    holder.sendState.setText(context.getString(R.string.error_send_because, model.getRemarkBuf()));
                }
                break;
            case 0:
                // A pending message that the socket no longer tracks as sending is treated like a
                // failure and offers resend.
                send.setVisibility(SocketHelper.checkMessageIsSending(msg) ? View.GONE : View.VISIBLE);
                break;
            case -1:
                send.setVisibility(View.VISIBLE);
                break;
        }

        // Rebound on every bind so the handler always resends the message now in this row.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReSendClickListener != null) {
                    onReSendClickListener.onReSend(msg);
                }
            }
        });
    }

    /**
     * Image messages (type 2) show upload progress as an overlay on the image, keyed by message
     * id, and hide the ProgressBar. Every other type uses the ProgressBar, visible only while a
     * pending message is still sending.
     */
    private void genSendProgressView(ChatMessageModel msg, ChatViewHolder holder) {
        ProgressBar p = (ProgressBar) holder.viewSend.findViewById(R.id.progress_send);
        ShadowProgressFrescoImageView progressImageView = (ShadowProgressFrescoImageView) holder.viewSend.findViewById(R.id.send_img);

        int success = msg.getSendSuccess();
        if (msg.getContentType() == 2) {
            p.setVisibility(View.INVISIBLE);
            progressImageView.setProgressEventKey(msg.getMessageId());
            // Clears progress from the message this recycled view showed before. The overlay is
            // re-enabled only while this message is still uploading.
            progressImageView.resetPregress();
            if (success == 0 && SocketHelper.checkMessageIsSending(msg)) {
                progressImageView.setProgressVisible(true);
                progressImageView.setProgressEventKey(msg.getMessageId());
            } else {
                progressImageView.setProgressVisible(false);
                progressImageView.resetProgressEventKey();
                progressImageView.resetPregress();
            }
        } else {
            switch (success) {
                case -1:
                    p.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    p.setVisibility(SocketHelper.checkMessageIsSending(msg) ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 1:
                    p.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * ImageLoader listener that, once a bitmap loads, switches the view to WRAP_CONTENT in both
     * directions and requests layout so it takes the bitmap's own size.
     */
    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap lastBitmap) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.requestLayout();

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    // 图片长按菜单
    private void injectImageLongClick(final int position, View viewRoot) {
        // Long-pressing an image bubble opens a menu. The user's sent images offer forward and
        // delete, their unsent ones only delete, and others' images forward and delete.
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String tag = (String) v.getTag();
                final ChatMessageModel model = getItem(position);
                // True only when the message is the user's own and its send state is 1.
                boolean sendOK = model.getSendSuccess() == 1 && mUserId.equals(model.getSenderId()) ? true : false;
                String title = "图片";
                // The dialog reports the tapped index, and resStrIds maps it back to a string id.
                // Array order therefore sets both the menu order and which action runs.
                final int[] resStrIds = sendOK ? new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete} :
                                      (mUserId.equals(model.getSenderId()) ? new int[]{R.string.chat_msg_option_menu_delete} : new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete});
                DialogUtils.createListDialog(context, -1, title,
                        StringUtils.getResourceStrings(context,
                                resStrIds), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (resStrIds[which]) {
                                    case R.string.chat_msg_option_menu_recall:
                                        doMessageRevoke(position);
                                        break;
                                    case R.string.chat_msg_option_menu_task:
                                        doMessageImageTask(position);
                                        break;
                                    case R.string.chat_msg_option_menu_transpond:
                                        Intent intent = new Intent(context, SendToActivity.class);
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra("message", model);
                                        context.startActivity(intent);
                                        break;
                                    case R.string.chat_msg_option_menu_groupfile:
                                        Intent it = new Intent(context, TaskPickGroupActivity.class);
                                        it.putExtra("model", MessageHelper.getMessageAttach(context, model));
                                        it.putExtra("groupId", model.getSessionId());
                                        // Request code 10029 comes back to the hosting Activity's
                                        // onActivityResult with the group picked for the file.
                                        context.startActivityForResult(it, 10029);
                                        break;
                                    case R.string.chat_msg_option_menu_delete:
                                        doMessageDel(position);
                                        break;
                                }
                            }
                        }).show();
                // Returning true consumes the press, so no click follows the long press once the
                // dialog opens.
                return true;
            }
        });
    }

    /**
     * Starts task creation from an image message (type 2), passing its image URL and the group;
     * other types do nothing.
     */
    private void doMessageImageTask(int position) {
        ChatMessageModel model = getItem(position);
        if (2 == model.getContentType()) {
            Intent intent = new Intent(context, TaskCreateActivity.class);
            intent.putExtra("imageUrl", MessageHelper.getMessageImageUrl(model, mUserId, true));
            intent.putExtra("group", mGroupModel);
            intent.putExtra("come_from", 1);
            context.startActivity(intent);
        }
    }

    // 长按复制和转发
    private void injectTextLongClick(View viewRoot) {
        // Text long-press menu with copy, forward and delete. The position comes from the view's
        // tag, set in showMessage, rather than from a captured variable, so both the text view and
        // its bubble root carry it.
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                int pos = (Integer) v.getTag();
                final ChatMessageModel model = getItem(pos);
                String title = "文字";
                // Both branches build the same copy, forward and delete array, so the menu does
                // not depend on the send state.
                boolean sendOK = model.getSendSuccess() == 1 && mUserId.equals(model.getSenderId()) ? true : false;
                final int[] resStrIds =
                        sendOK ? new int[]{R.string.chat_msg_option_menu_copy, R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete} :
                                new int[]{R.string.chat_msg_option_menu_copy, R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete};
                DialogUtils.createListDialog(context, -1, title,
                        StringUtils.getResourceStrings(context,
                                resStrIds), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (resStrIds[which]) {
                                    case R.string.chat_msg_option_menu_copy:
                                        // 消息复制
                                        ClipboardUtils.copy(context,
                                                model.getContent());
                                        // Confirms the copy with a short toast.
                                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                                        break;
                                    case R.string.chat_msg_option_menu_recall:
                                        doMessageRevoke(pos);
                                        break;
                                    case R.string.chat_msg_option_menu_task:
                                        doMessageTask(pos);
                                        break;
                                    case R.string.chat_msg_option_menu_transpond:
                                        // Text is forwarded as plain text through EXTRA_TEXT, not
                                        // as the whole message object as images and videos are.
                                        Intent intent = new Intent(context, SendToActivity.class);
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.putExtra(Intent.EXTRA_TEXT, model.getContent());
                                        context.startActivity(intent);
                                        break;
                                    case R.string.chat_msg_option_menu_delete:
                                        doMessageDel(pos);
                                        break;
                                }
                            }
                        }).show();

                return true;
            }
        });
    }

    /**
     * Starts task creation from a type 1 message. Emoji are stripped, at-mentions are converted
     * with DefaultAtStringMatchingHandler, and the result is sent as the task description.
     */
    private void doMessageTask(int pos) {
        ChatMessageModel model = getItem(pos);
        if (1 == model.getContentType()) {
            String content = EmojiManager.getInstance().removeEmoji(model.getContent());
            AtStringBuilder builder = new AtStringBuilder(content);
            builder.addAtString(new DefaultAtStringMatchingHandler(context, 0));
            Intent intent = new Intent(context, TaskCreateActivity.class);
            intent.putExtra("desc", builder.toString());
            intent.putExtra("group", mGroupModel);
            intent.putExtra("come_from", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Asks for confirmation, then deletes the message at pos from history and from the list. The
     * position is captured when the menu opens, so the list must not change while the dialog is
     * showing.
     */
    private void doMessageDel(final int pos) {
        DialogUtils.createNormalDialog(context, 0, 0, R.string.chat_msg_option_menu_delete_hint,
                R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String id = mGroupModel.getId();
                        // Passed as the history type for every deletion from this adapter,
                        // together with the group id and the constant 1.
                        final int type = 2;
                        String msgId = null;
                        ChatMessageModel msgModel = getItem(pos);
                        if (msgModel != null) {
                            msgId = msgModel.getMessageId();
                            // The own-message test uses the socket account id rather than mUserId.
                            // Only pending messages (state 0) notify the delete listener, with
                            // their ccd.
                            if (TextUtils.equals(msgModel.getSenderId(), String.valueOf(AccountManager.getInst().getUserId())) && msgModel.getSendSuccess() == 0) {
                                mOnDeleteMsgListener.call(msgModel.getCcd());
                            }
                        }
                        // With no message id nothing is deleted or removed; the dialog just
                        // closes.
                        if (!TextUtils.isEmpty(msgId)) {
                            MessageHelper.deleteHistoryMessage(context, id, 1, type, msgId);
                            // Removed by index, so the row below moves up to this position on the
                            // refresh.
                            chatModelList.remove(pos);
                            notifyDataSetChanged();
                        }
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Revokes only messages whose timestamp is within five minutes of now in either direction.
     * Example: sent at 10:00:00, revoked at 10:06:00 gives 360000 > 300000, so a refusal dialog
     * appears. At 10:03:00 the progress dialog shows and a repeal request goes out.
     */
    private void doMessageRevoke(final int pos) {
        ChatMessageModel model = getItem(pos);
        if (model != null) {
            long time = TimeUtils.checkMillTimeStamp(model.getTimeStamp());
            if (Math.abs(System.currentTimeMillis() - time) > FIVE_MINUTES) {
                DialogUtils.createNormalDialog(context, -1, null,
                        "发送时间超过5分钟的消息，不能被撤回",
                        "确定", null, null, null).show();
            } else {
                // Stays on screen until the host calls dismissProgressDialog.
                progressDialog.show();
                SocketHelper.sendRepealMessage(model);
            }
        }
    }

    private void doCollectMessage(int position) {
    }

    //音频点击
    private void injectAudioClick(final int position, View viewRoot, final ImageView image, final boolean from) {
        // Notifies the host first, then toggles playback of the message at the captured position.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay();
                }
                ChatMessageModel model = getItem(position);
                playAudio(model, image, from);

            }
        });
    }

    /**
     * Toggles audio for a message: marks it heard, stops it if it is the one playing, and
     * otherwise starts it. Playback callbacks swap the bubble icon between the animation and the
     * static image. The arguments are kept in fields so rePlayAudio can start the same clip again.
     */
    private void playAudio(final ChatMessageModel model, final ImageView image, final boolean from) {
        this.model = model;
        this.image = image;
        this.from = from;
        // The first play persists the read flag synchronously and redraws, which hides the red
        // dot.
        if (model.getContentRead() == 0) {
            model.setContentRead(1);
            MessageHelper.readMessageContentSync(context, model.getMessageId());
            notifyDataSetChanged();
        }
        // Tapping the clip that is already playing stops it instead of restarting it.
        if (model.getMessageId().equals(isPlayingKey)) {
            MessageHelper.stopPlayAudioMessage(context, isPlayingKey);
        } else {
            MessageHelper.playAudioMessage(context, model, model.getMessageId(), new onPlayerAudioEventLisenter() {
                @Override
                public void onStartAudioPlayer(String paramString) {
                    // The callback id becomes the playing key, which showMessage uses to keep the
                    // animation on recycled rows.
                    isPlayingKey = paramString;
                    if (from) {
                        image.setImageResource(R.anim.audio_from_anim);
                    } else {
                        image.setImageResource(R.anim.audio_send_anim);
                    }
                    // The cast requires the audio animation resources to be animation-list
                    // drawables.
                    AnimationDrawable anim = (AnimationDrawable) image.getDrawable();
                    anim.start();
                }

                @Override
                public void onEndAudioPlayer(String paramString) {
                    // Clears the key and restores the static icon for the matching direction.
                    isPlayingKey = null;
                    if (from) {
                        image.setImageResource(R.drawable.ic_from_audio_normal);
                    } else {
                        image.setImageResource(R.drawable.ic_send_audio_normal);
                    }
                }

                @Override
                public void onFailAudioPlayer(String paramString) {

                }
            });
        }
    }

    /**
     * The last arguments passed to playAudio, reused by rePlayAudio.
     */
    private ImageView image;
    private ChatMessageModel model;
    private boolean from;

    /**
     * Restarts the current clip: it stops playback, clears the key, then plays the last message
     * again after 1000 ms. Nothing happens when no audio is playing. The Handler binds to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public void rePlayAudio() {
        if(!TextUtils.isEmpty(isPlayingKey)){
            MessageHelper.stopPlayAudioMessage(context, isPlayingKey);
            isPlayingKey = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAudio(model,image,from);
                }
            },1000);

        }
    }

    //消息卡片的长按
    private void injectCardLongClick(View viewRoot) {
        // Card long-press menu. The card comes from the view's tag and the position from
        // tag_pos_key, both set in genCardView.
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                boolean ret = true;
                ChatCardModel model = (ChatCardModel) v.getTag();
                int pos = (Integer) v.getTag(R.id.tag_pos_key);
                if (model != null) {
                    int type = model.getType();
                    String title = null;
                    // Only the dialog title depends on the card type; unlisted types get a null
                    // title.
                    switch (type) {
                        case 8:
                            title = "文件";
                            break;
                        case 1:
                            title = "群组名片";
                            break;
                        case 4:
                            title = "位置";
                            break;
                        case 0:
                            title = "个人名片";
                            break;
                        case 6:
                            title = "图片";
                            break;
                        case 3:
                            title = "发现";
                            break;
                        case 2:
                            title = "任务";
                            break;
                        case 5:
                            title = "链接";
                            break;
                        case 9:
                            title = "记事";
                            break;
                        case 10:
                            title = "上报要求";
                            break;
                        case 11:
                            title = "签到要求";
                            break;
                    }

                    ChatMessageModel msgModel = getItem(pos);
                    boolean sendOK = msgModel.getSendSuccess() == 1 && mUserId.equals(msgModel.getSenderId()) ? true : false;
                    // System-pattern cards offer only delete. The user's sent cards add forward
                    // and recall; every other card offers forward and delete.
                    final int[] resStrIds = model.isSysPattern() ?
                            new int[]{R.string.chat_msg_option_menu_delete} :
                            (sendOK ? new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete, R.string.chat_msg_option_menu_recall} :
                                    new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete});
                    DialogUtils.createListDialog(context, -1, title,
                            StringUtils.getResourceStrings(context,
                                    resStrIds), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    int res = resStrIds[which];
                                    switch (res) {
                                        case R.string.chat_msg_option_menu_recall:
                                            doMessageRevoke(pos);
                                            break;
                                        case R.string.chat_msg_option_menu_transpond:
                                            Intent intent = new Intent(context, SendToActivity.class);
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            // The card is forwarded as its JSON text with type 5,
                                            // so the receiver rebuilds it as a card message.
                                            intent.putExtra(Intent.EXTRA_TEXT, model.toJsonString());
                                            intent.putExtra("type", 5);
                                            context.startActivity(intent);
                                            break;
                                        case R.string.chat_msg_option_menu_delete:
                                            doMessageDel(pos);
                                            break;
                                    }
                                }
                            }).show();
                    // Returning false leaves the long press unconsumed, so releasing the finger
                    // can still deliver a click to injectCardClick.
                    ret = false;
                } else {
                    ret = true;
                }

                return ret;
            }
        });
    }


    //消息卡片的点击处理  跳到相应的页面
    private void injectCardClick(View view) {
        // Card tap handler. It builds an intent by card type from the tagged card and position,
        // and starts it unless the card is marked deleted (isDeleted == 1).
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!Utils.isFastDoubleClick()) {
                    ChatCardModel card = (ChatCardModel) v.getTag();
                    int pos = (Integer) v.getTag(R.id.tag_pos_key);
                    if (card != null) {
                        Intent it = null;
                        switch (card.getType()) {
                            case 8:
                                if (card.getFile() != null) {
                                    it = new Intent(context, CollectFilePreviewActivity.class);
                                    // File cards build the preview model with the sender id of
                                    // this row's message.
                                    it.putExtra("collect", card.getFile().genCollectModel(getItem(pos).getSenderId()));
                                    it.putExtra("from", FindConstant.FROM_GROUPACTIVE);
                                }
                                break;
                            case 1:
                                if (card.getGroup() != null) {
                                    it = new Intent(context, GroupSimpleDetailActivity.class);
                                    it.putExtra("id", card.getGroup().getId());
                                }
                                break;
                            case 4:
                                CardLocation location = card.getLocation();
                                if (location != null) {
                                    it = new Intent(context, MapLocationShowActivity.class);
                                    it.putExtra("location", location);
                                }
                                break;
                            case 0:
                                if (card.getMember() != null) {
                                    it = new Intent(context, MemberDetailActivity.class);
                                    it.putExtra("id", card.getMember().getId());
                                }
                                break;
                            case 6:
                                CardMix mix = card.getMsg();
                                // Mix cards open only when their content type is 2 (image). The
                                // bubble's current size is passed into the big-image intent.
                                if (mix != null && 2 == card.getContentType()) {
                                    it = ConstantParams.getBigImageIntent(
                                            context, mix.getOriFodderImageUrl(),
                                            mix.getEdgeFodderImgUrl(),
                                            v.getWidth(), v.getHeight());
                                }
                                break;
                            case 3:
                                CardSquare square = card.getSquare();
                                if (square != null) {
                                    if ("ACTIVITY".equals(square.getSquareThemeType())) {
                                        it = new Intent(context, SquareDetailActivity.class);
                                    } else if ("ARTICLE".equals(square.getSquareThemeType())) {
                                        // Same theme-type routing and FindConstant writes as in
                                        // genSysSpanView, except that this path also passes the
                                        // group.
                                        FindConstant.FROM_WHERE = 3;
                                        FindConstant.IS_ANNOUNCEMENT = false;
                                        it = new Intent(context, SquareDetailArticleActivity.class);
                                    } else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
                                        FindConstant.FROM_WHERE = 2;
                                        FindConstant.IS_ANNOUNCEMENT = true;
                                        it = new Intent(context, SquareDetailArticleActivity.class);
                                    } else if ("SURVEY".equals(square.getSquareThemeType())) {
                                        it = new Intent(context, VoteDisplayDetailActivity.class);
                                    }
                                    if (it != null) {
                                        it.putExtra("group", mGroupModel);
                                        it.putExtra("companyId", square.getCompanyId());
                                        it.putExtra("category", square.getSquareCategory());
                                        it.putExtra("squareId", square.getId());
                                        it.putExtra("type", square.getSquareThemeType());
                                    }

                                }
                                break;
                            case 2:
                                if (card.getTask() != null) {
                                    it = new Intent(context, TaskDetailActivity.class);
                                    it.putExtra("id", card.getTask().getId());
                                    it.putExtra("come_from", 1);
                                    it.putExtra("group", mGroupModel);
                                }
                                break;
                            case 5:
                                CardWebUrl webUrl = card.getWebUrl();
                                if (webUrl != null) {
                                    it = new Intent(context, CommonWebViewActivity.class);
                                    // The link URL travels as the intent's data URI rather than as
                                    // an extra.
                                    it.setData(Uri.parse(webUrl.getUrl()));
                                }
                                break;
                            case 9:
                                if (card.getAchievement() != null) {
                                    it = new Intent(context, AchieveDetailActivity.class);
                                    it.putExtra("id", card.getAchievement().getId());
                                }
                                break;
                            case 10:
                                if (card.getReportDemand() != null) {
                                    it = new Intent(context, GroupReportDemandDetailActivity.class);
                                    it.putExtra("id", card.getReportDemand().getId());
                                }
                                break;
                            case 11:
                                if (card.getSignDemand() != null) {
                                    it = new Intent(context, GroupSignDemandDetailActivity.class);
                                    it.putExtra("id", card.getSignDemand().getId());
                                }
                                break;
                        }
                        // Deleted cards keep their view but open nothing.
                        if (it != null && 1 != card.getIsDeleted()) {
                            context.startActivity(it);
                        }
                    }
                }


            }
        });
    }

    private void injectAttachLongClick(View msgRoot, final int pos) {
        // Attachment long-press menu. The user's sent attachments offer forward, delete, recall
        // and save to group files, their unsent ones only delete, and others' attachments forward,
        // delete and group files.
        msgRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean ret = true;
                final CardAttachment attach = (CardAttachment) v.getTag();
                if (attach != null) {
                    String title = context.getString(R.string.msg_card_title_attachment);

                    final ChatMessageModel msgModel = getItem(pos);
                    boolean sendOK = msgModel.getSendSuccess() == 1 && mUserId.equals(msgModel.getSenderId()) ? true : false;
                    final int[] resStrIds = sendOK ?
                            new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete, R.string.chat_msg_option_menu_recall, R.string.chat_msg_option_menu_groupfile} :
                            (mUserId.equals(msgModel.getSenderId()) ? new int[]{R.string.chat_msg_option_menu_delete} : new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete, R.string.chat_msg_option_menu_groupfile});
                    DialogUtils.createListDialog(context, -1, title,
                            StringUtils.getResourceStrings(context,
                                    resStrIds), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (resStrIds[which]) {
                                        case R.string.chat_msg_option_menu_recall:
                                            doMessageRevoke(pos);
                                            break;
                                        case R.string.chat_msg_option_menu_transpond:
                                            Intent intent = new Intent(context, SendToActivity.class);
                                            intent.setAction(Intent.ACTION_SEND);
                                            ChatMessageModel model = getItem(pos);
                                            intent.putExtra("message", model);
                                            context.startActivity(intent);
                                            break;
                                        case R.string.chat_msg_option_menu_groupfile:
                                            Intent it = new Intent(context, TaskPickGroupActivity.class);
                                            it.putExtra("model", attach);
                                            it.putExtra("groupId", msgModel.getSessionId());
                                            // Uses the same request code 10029 as the image menu,
                                            // so the host handles both in one place.
                                            context.startActivityForResult(it, 10029);
                                            break;
                                        case R.string.chat_msg_option_menu_delete:
                                            doMessageDel(pos);
                                            break;
                                    }
                                }
                            }).show();

                    // As with cards, the long press stays unconsumed.
                    ret = false;
                } else {
                    ret = true;
                }

                return ret;
            }
        });
    }

    private void injectAttachClick(View msgRoot) {
        // Opens the file preview for the tagged attachment, marked as coming from a chat file.
        msgRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    CardAttachment attch = (CardAttachment) v.getTag();
                    if (attch != null) {
                        Intent it = new Intent(context, CollectFilePreviewActivity.class);
                        it.putExtra("collect", attch.getCollectModel());
                        it.putExtra("from", FindConstant.FROM_CHATFILE);
                        context.startActivity(it);
                    }
                }

            }
        });
    }

    // 显示图片点击跳转
    private void injectImageClick(final int position, View view) {
        // Opens a gallery of every image message in the list, starting at the tapped one. Example:
        // rows [text, image A, text, image B] with a tap at position 3 give bigUrls [A, B] and
        // initPos 1, because initPos counts images, not rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> bigUrls = new ArrayList<String>();
                ArrayList<String> smallUrls = new ArrayList<String>();
                HashMap<String, String> map = new HashMap<String, String>();
                int side = PxUtils.dip2px(context, 80f);
                int initPos = 0;
                for (int i = 0; i < chatModelList.size(); i++) {
                    ChatMessageModel model = chatModelList.get(i);
                    String u = MessageHelper.getMessageImageUrl(model, mUserId, true);
                    if(!TextUtils.isEmpty(u)){
                        // An imgOri of 1 means the original is shown; otherwise the big-size
                        // variant of the URL is used.
                        if (1 == model.getImgOri()) {
                            bigUrls.add(u);
                        } else {
                            bigUrls.add(MessageHelper.getMessageBitmapBigSizeUrl(u));
                        }
                        // Thumbnails are 80 dp squares, the same side passed to the gallery intent
                        // below.
                        smallUrls.add(StringUtils.smallIMUrl(u, side, side));
                        if (i == position) {
                            initPos = bigUrls.size() - 1;
                        }
                        // Local file URLs are also mapped to the image URL obtained with the flag
                        // set to false, and the gallery receives that map.
                        if (URLUtil.isFileUrl(u)) {
                            map.put(u, MessageHelper.getMessageImageUrl(model, mUserId, false));
                        }
                    }

                }
                Intent intent = ConstantParams.getBigImageListIntentChat(context,
                        bigUrls, smallUrls, map, side,
                        side, initPos, MessageHelper.getMessageAttach(context, getItem(position)));
                context.startActivity(intent);
                // Zoom-in entry animation; the host activity has no exit animation (0).
                context.overridePendingTransition(R.anim.zoom_in, 0);
            }
        });

    }

    /**
     * Chooses the bubble kind from the content type and binds it for the incoming (from = true) or
     * outgoing side. A card that fails to parse becomes a text bubble showing the
     * unsupported-version hint.
     */
    private void showMessage(int position, final ChatViewHolder h, boolean from) {
        final int m;
        final ChatMessageModel msg = getItem(position);
        String content = msg.getContent();
        ChatCardModel card = null;
        if (msg.getContentType() == 2) {
            m = ChatViewHolder.MSG_IMG;
        } else if (msg.getContentType() == 3) {
            m = ChatViewHolder.MSG_AUDIO;
        } else if (msg.getContentType() == 4) {
            m = ChatViewHolder.MSG_VIDEO;
        } else if (msg.getContentType() == 5) {
            // Parsed here so the card is ready for genCardView and a bad payload can fall back to
            // text.
            card = MessageHelper.message2Card(content);
            if (card != null) {
                m = ChatViewHolder.MSG_CARD;
            } else {
                m = ChatViewHolder.MSG_TEXT;
                content = context.getResources().getString(R.string.chat_msg_version_not_support_hint);
            }
        } else if (msg.getContentType() == 6) {
            m = ChatViewHolder.MSG_ATTACH;
        } else if (msg.getContentType() == 9) {
            m = ChatViewHolder.MSG_REDBAG;
        } else if (msg.getContentType() == 10) {
            m = ChatViewHolder.MSG_SEPT_ANSWER_QUESTION;
        } else {
            m = ChatViewHolder.MSG_TEXT;
        }
        if (from) {
            h.setFromMsg(m);
            // Text bubble background; image and video cases below clear it again.
            h.viewFromMsgRoot.setBackgroundResource(R.drawable.view_chat_from_selector);
            switch (m) {
                case ChatViewHolder.MSG_TEXT:
                case ChatViewHolder.MSG_SEPT_ANSWER_QUESTION:
                    // A non-empty localFileName is parsed as a colour. Example: "4294901760"
                    // (0xFFFF0000) gives intValue -65536, opaque red. 0 keeps black, and an
                    // unparsable string is logged and also keeps black.
                    int color = context.getResources().getColor(R.color.tw_black);
                    if (!TextUtils.isEmpty(msg.getLocalFileName())) {
                        try {
                            int tmpColor = Long.valueOf(msg.getLocalFileName()).intValue();
                            if (tmpColor != 0) {
                                color = tmpColor;
                            }
                        } catch (Exception e) {
                            LogUtil.exception(e);
                        }
                    }

                    try {
                        h.tvFromContent.setTextColor(color);
                    } catch (Exception e) {
                        h.tvFromContent.setTextColor(context.getResources().getColor(R.color.tw_black));
                    }
                    h.tvFromContent.setText(content);
                    // Both the bubble root and the text view carry the position, because
                    // injectTextLongClick reads it from whichever view was pressed.
                    h.viewFromMsgRoot.setTag(position);
                    h.tvFromContent.setTag(position);
                    injectTextLongClick(h.tvFromContent);
                    injectTextLongClick(h.viewFromMsgRoot);
                    // Incoming text only: when link data for the message arrives, the whole list
                    // is redrawn.
                    MessageHelper.genExplicitLinkMessage(context, true, mUserId, msg, new MessageHelper.OnGetExplicitLinkDataListener() {
                        @Override
                        public void onGetData(String uuid,
                                              MessageBase model) {
                            notifyDataSetChanged();
                        }
                    });
                    break;
                case ChatViewHolder.MSG_IMG:
                    // Images drop the bubble background and padding so the picture fills the
                    // bubble.
                    h.viewFromMsgRoot.setBackgroundResource(0);
                    h.viewFromMsgRoot.setPadding(0, 0, 0, 0);
                    String url = MessageHelper.getMessageImageUrl(msg, mUserId,
                            true);
                    if (!TextUtils.isEmpty(url)) {
                        String urlStr = MessageHelper.getMessageBitmapThumbUrl(
                                url);
                        LogUtils.d("load from image : " + urlStr);
                        // Thumbnail size comes from the stored image dimensions. When none are
                        // known the view is sized 120 dp square and WRAP_CONTENT is not kept.
                        BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context, msg.getImgWidth(), msg.getImgHeight());
                        if (size != null) {
                            LogUtils.d("show from image size : " + size.toString());
                            h.ivFromImg.getLayoutParams().height = size.getHeight();
                            h.ivFromImg.getLayoutParams().width = size.getWidth();
                        } else {
                            h.ivFromImg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            h.ivFromImg.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        size = size == null ? new BitmapSize(PxUtils.dip2px(context, 120f), PxUtils.dip2px(context, 120f)) : size;
                        ViewGroup.LayoutParams layoutParams = h.ivFromImg.getLayoutParams();
                        layoutParams.width = size.getWidth();
                        layoutParams.height = size.getHeight();
                        h.ivFromImg.requestLayout();
                        // Decodes at the display size rather than full resolution to save memory.
                        ImageRequest request =
                                ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlStr))
                                        .setResizeOptions(new ResizeOptions(size.getWidth(), size.getHeight())).build();
                        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setControllerListener(new ControllerListener<ImageInfo>() {
                                    @Override
                                    public void onSubmit(String id, Object callerContext) {

                                    }

                                    @Override
                                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                        // Once the real image is decoded, the view is resized to
                                        // the thumbnail size computed from its actual dimensions,
                                        // correcting any wrong stored size.
                                        BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context, imageInfo.getWidth(), imageInfo.getHeight());
                                        if (size != null && h.ivFromImg != null) {
                                            ViewGroup.LayoutParams layoutParams = h.ivFromImg.getLayoutParams();
                                            layoutParams.width = size.getWidth();
                                            layoutParams.height = size.getHeight();
                                            h.ivFromImg.requestLayout();
                                        }
                                    }

                                    @Override
                                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                                    }

                                    @Override
                                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {

                                    }

                                    @Override
                                    public void onRelease(String id) {

                                    }
                                }).setImageRequest(request).setOldController(h.ivFromImg.getController()).setAutoPlayAnimations(true).build();
                        // setOldController above lets Fresco reuse the recycled view's controller
                        // instead of building a fresh hierarchy.
                        h.ivFromImg.setController(draweeController);
                        // Tagged with the full image URL.
                        h.viewFromMsgRoot.setTag(url.toString());
                        injectImageClick(position, h.viewFromMsgRoot);
                        injectImageLongClick(position, h.viewFromMsgRoot);
                    }
                    break;
                case ChatViewHolder.MSG_CARD:
                    genCardView(h.fromCard, h.viewFromMsgRoot, card, true, position);
                    break;
                case ChatViewHolder.MSG_AUDIO:
                    ImageView image = (ImageView) h.fromAudio.findViewById(R.id.from_audio_icon);
                    int size = msg.getSizeInfo();
                    size = size == 0 ? 1 : size;
                    // Bubble width grows 10 dp per second, capped at 150 dp. Example with 10 dp =
                    // 20 px, 150 dp = 300 px and a 60 px icon: 5 s gives 160 px, and 15 s gives
                    // 360 px, capped to 300 px.
                    int width = image.getLayoutParams().width + PxUtils.dip2px(context, 10) * size;
                    int i = PxUtils.dip2px(context, 150);
                    width = width > i ? i : width;
                    h.fromAudio.getLayoutParams().width = width;
                    h.fromAudio.requestLayout();
                    // The playing clip keeps its animation when its row is recycled or redrawn.
                    if (msg.getMessageId().equals(isPlayingKey)) {
                        image.setImageResource(R.anim.audio_from_anim);
                        AnimationDrawable anim = (AnimationDrawable) image.getDrawable();
                        anim.start();
                    } else {
                        image.setImageResource(R.drawable.ic_from_audio_normal);
                    }
                    injectAudioClick(position, h.viewFromMsgRoot, image, true);
                    injectAudioLongClick(position, h.viewFromMsgRoot);
                    break;
                case ChatViewHolder.MSG_ATTACH:
                    genAttachCardView(h.fromCard, h.viewFromMsgRoot, position);
                    break;
                case ChatViewHolder.MSG_VIDEO:
                    h.viewFromMsgRoot.setBackgroundResource(0);
                    h.viewFromMsgRoot.setPadding(0, 0, 0, 0);
                    final VideoPreView videoView = (VideoPreView) h.fromVideo.findViewById(R.id.from_video);
                    // Incoming videos resolve their URL and thumbnail with the flag false;
                    // outgoing ones below pass true.
                    String uri = MessageHelper.getVideoFileUrl(msg, mUserId, false);
                    videoView.setProgressEventKey(msg.getMessageId());
                    videoView.setVideoUri(uri);
                    String thumbUrl = MessageHelper.getVideoFileThumbUrl(msg, mUserId, false);

                    // The video frame is loaded through ImageLoader with the chat image
                    // placeholder.
                    ImageLoader.getInstance().displayImage(thumbUrl, videoView.getVideoFrame(), mOptions);
                    injectVideoClick(position, h.viewFromMsgRoot);
                    injectVideoLongClick(position, h.viewFromMsgRoot);
                    break;
                case ChatViewHolder.MSG_REDBAG:
                    genRedBagView(h.fromRedBag, h.viewFromMsgRoot, position);
                    break;
            }
        } else {
            h.setSendMsg(m);
            h.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_selector);
            switch (m) {
                case ChatViewHolder.MSG_TEXT:
                    int color = context.getResources().getColor(R.color.tw_black);
                    if (!TextUtils.isEmpty(msg.getLocalFileName())) {
                        try {
                            int tmpColor = Long.valueOf(msg.getLocalFileName()).intValue();
                            if (tmpColor != 0) {
                                color = tmpColor;
                            }
                        } catch (Exception e) {
                            LogUtil.exception(e);
                        }
                    }

                    try {
                        h.tvSendContent.setTextColor(color);
                    } catch (Exception e) {
                        h.tvSendContent.setTextColor(context.getResources().getColor(R.color.tw_black));
                    }

                    // Outgoing text has no explicit-link lookup, unlike the incoming branch.
                    h.tvSendContent.setText(content);
                    h.viewSendMsgRoot.setTag(position);
                    h.tvSendContent.setTag(position);
                    injectTextLongClick(h.tvSendContent);
                    injectTextLongClick(h.viewSendMsgRoot);
                    break;
                case ChatViewHolder.MSG_IMG:
                    h.viewSendMsgRoot.setBackgroundResource(0);
                    h.viewSendMsgRoot.setPadding(0, 0, 0, 0);
                    String url = MessageHelper.getMessageImageUrl(msg, mUserId, true);
                    String showUrl = MessageHelper.getMessageBitmapThumbUrl(url);
                    BitmapSize sendSize = MessageHelper.getMessageBitmapThumbnailSize(context, msg.getImgWidth(), msg.getImgHeight());

                    if (sendSize == null && !URLUtil.isNetworkUrl(url)) {
                        BitmapSize oSize = BitmapUtils.picFineSize(url.replace("file://", ""));
                        if (oSize != null) {
                            sendSize = MessageHelper.getMessageBitmapThumbnailSize(context, oSize.getWidth(), oSize.getHeight());
                        }
                    }
                    // Final fallback: a 120 dp square.
                    if (sendSize == null) {
                        int max = PxUtils.dip2px(context, 120f);
                        sendSize = new BitmapSize(max, max);
                    }
                    final ShadowProgressFrescoImageView iv = (ShadowProgressFrescoImageView) h.sendImg.findViewById(R.id.send_img);
                    LogUtils.d("load send image : " + showUrl);

                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                    layoutParams.width = sendSize.getWidth();
                    layoutParams.height = sendSize.getHeight();
                    iv.requestLayout();

                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(showUrl))
                                    .setResizeOptions(new ResizeOptions(sendSize.getWidth(), sendSize.getHeight())).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(new ControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context, imageInfo.getWidth(), imageInfo.getHeight());
                                    if (size != null && iv != null) {
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        layoutParams.width = size.getWidth();
                                        layoutParams.height = size.getHeight();
                                        iv.requestLayout();
                                    }
                                }

                                @Override
                                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                                }

                                @Override
                                public void onIntermediateImageFailed(String id, Throwable throwable) {

                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {

                                }

                                @Override
                                public void onRelease(String id) {

                                }
                            }).setImageRequest(request).setAutoPlayAnimations(true).build();
                    iv.setController(draweeController);
                    h.viewSendMsgRoot.setTag(url.toString());
                    injectImageClick(position, h.viewSendMsgRoot);
                    injectImageLongClick(position, h.viewSendMsgRoot);
                    break;
                case ChatViewHolder.MSG_CARD:
                    genCardView(h.sendCard, h.viewSendMsgRoot, card, false, position);
                    break;
                case ChatViewHolder.MSG_AUDIO:
                    ImageView image = (ImageView) h.sendAudio.findViewById(R.id.send_audio_icon);
                    int size = msg.getSizeInfo();
                    size = size == 0 ? 1 : size;
                    int width = image.getLayoutParams().width + PxUtils.dip2px(context, 10) * size;
                    int i = PxUtils.dip2px(context, 150);
                    width = width > i ? i : width;
                    h.sendAudio.getLayoutParams().width = width;
                    h.sendAudio.requestLayout();
                    if (msg.getMessageId().equals(isPlayingKey)) {
                        image.setImageResource(R.anim.audio_send_anim);
                        AnimationDrawable anim = (AnimationDrawable) image.getDrawable();
                        anim.start();
                    } else {
                        image.setImageResource(R.drawable.ic_send_audio_normal);
                    }
                    injectAudioClick(position, h.viewSendMsgRoot, image, false);
                    injectAudioLongClick(position, h.viewSendMsgRoot);
                    break;
                case ChatViewHolder.MSG_ATTACH:
                    // Outgoing attachments use the card-style background instead of the plain
                    // bubble selector.
                    h.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_card_selector);
                    genAttachCardView(h.sendCard, h.viewSendMsgRoot, position);
                    break;
                case ChatViewHolder.MSG_VIDEO:
                    h.viewSendMsgRoot.setBackgroundResource(0);
                    h.viewSendMsgRoot.setPadding(0, 0, 0, 0);

                    final VideoPreView videoView = (VideoPreView) h.sendVideo.findViewById(R.id.send_video);
                    String uri = MessageHelper.getVideoFileUrl(msg, mUserId, true);
                    videoView.setProgressEventKey(msg.getMessageId());
                    videoView.setVideoUri(uri);
                    String thumbpath = MessageHelper.getVideoFileThumbUrl(msg, mUserId, true);
                    ImageLoader.getInstance().displayImage(thumbpath, videoView.getVideoFrame(), mOptions);
                    injectVideoClick(position, h.viewSendMsgRoot);
                    injectVideoLongClick(position, h.viewSendMsgRoot);

                    break;
                case ChatViewHolder.MSG_REDBAG:
                    genRedBagView(h.sendRedBag, h.viewSendMsgRoot, position);
                    break;
            }
        }
    }

    /**
     * Clears the bubble background, shows the message text and wires tap and long press. The
     * position tag and both handlers go on the red bag view itself, not on the bubble root.
     */
    private void genRedBagView(View root, View msgRoot, int position) {
        msgRoot.setBackgroundResource(0);
        ChatMessageModel model = getItem(position);
        TextView tvContent = (TextView) root.findViewById(R.id.tv_redbag_content);
        tvContent.setText(model.getContent());
        root.setTag(position);
        injectRedBagClick(position, root);
        injectRedBagLongClick(position, root);
    }

    private void injectRedBagClick(final int position, View msgRoot) {
        msgRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure, such as a missing or non-integer tag, is logged instead of crashing
                // the tap.
                try {
                    int pos = (Integer) view.getTag();
                    ChatMessageModel model = getItem(pos);
                    if (onRedBagClickListener != null) {
                        onRedBagClickListener.onRedBagClick(model);
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        });
    }

    private void injectRedBagLongClick(final int position, View viewRoot) {
        // The red bag menu offers only delete. Returning false leaves the press unconsumed, so the
        // red bag click can also fire on release.
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int pos = (Integer) v.getTag();
                getItem(pos);
                String title = context.getString(R.string.chat_send_more_red_packet);
                final int[] resStrIds = new int[]{R.string.chat_msg_option_menu_delete};
                DialogUtils.createListDialog(context, -1, title,
                        StringUtils.getResourceStrings(context,
                                resStrIds), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (resStrIds[which]) {
                                    case R.string.chat_msg_option_menu_delete:
                                        doMessageDel(pos);
                                        break;
                                }
                            }
                        }).show();
                return false;
            }
        });
    }

    private void injectVideoLongClick(final int position, View viewSendMsgRoot) {
        // Video long-press menu. The user's sent videos offer forward and delete, their unsent
        // ones only delete, and others' videos forward and delete.
        viewSendMsgRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatMessageModel model = getItem(position);
                boolean send = mUserId.equals(model.getSenderId());
                boolean sendOK = model.getSendSuccess() == 1 && mUserId.equals(model.getSenderId()) ? true : false;
                int[] is = sendOK ? new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete} :
                        (send ? new int[]{R.string.chat_msg_option_menu_delete} : new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete});
                final int[] resStrIds = is;
                DialogUtils.createListDialog(context, -1, "小视频",
                        StringUtils.getResourceStrings(context,
                                resStrIds), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (resStrIds[which]) {
                                    case R.string.chat_msg_option_menu_delete:
                                        doMessageDel(position);
                                        break;
                                    case R.string.chat_msg_option_menu_recall:
                                        doMessageRevoke(position);
                                        break;
                                    case R.string.chat_msg_option_menu_collect:
                                        doCollectMessage(position);
                                        break;
                                    case R.string.chat_msg_option_menu_groupfile:
                                        ChatMessageModel m = getItem(position);
                                        Intent it = new Intent(context, TaskPickGroupActivity.class);
                                        it.putExtra("model", MessageHelper.getMessageAttach(context, m));
                                        it.putExtra("groupId", m.getSessionId());
                                        context.startActivityForResult(it, 10029);
                                        break;
                                    case R.string.chat_msg_option_menu_transpond:
                                        Intent intent = new Intent(context, SendToActivity.class);
                                        intent.setAction(Intent.ACTION_SEND);
                                        ChatMessageModel model = getItem(position);
                                        intent.putExtra("message", model);
                                        context.startActivity(intent);
                                        break;
                                }
                            }
                        }).show();
                return true;
            }
        });
    }

    private void injectVideoClick(final int position, View viewSendMsgRoot) {
        // Opens the video preview with a VideoFileModel built for the current user, the group, a
        // "from" of 1 and the zoom-in transition.
        viewSendMsgRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessageModel model = getItem(position);
                Intent intent = new Intent(context, VideoPreviewActivity.class);
                VideoFileModel videoFileModel = new VideoFileModel(model, mUserId);
                intent.putExtra("model", videoFileModel);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("from", 1);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.zoom_in, 0);
            }
        });
    }

    private void injectAudioLongClick(final int position, View viewFromMsgRoot) {
        // Uses literal labels, so the dialog index maps directly to the action: 0 deletes and 1
        // forwards. Every array puts delete first and forward second, which keeps the indexes
        // aligned.
        viewFromMsgRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatMessageModel model = getItem(position);
                boolean send = mUserId.equals(model.getSenderId());
                boolean sendOK = model.getSendSuccess() == 1 && send ? true : false;
                String[] ss = sendOK ? new String[]{"删除", "转发"} :
                        (send ? new String[]{"删除"} : new String[]{"删除", "转发"});
                DialogUtils.createListDialog(context, -1, "语音", ss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                doMessageDel(position);
                                break;
                            case 3:
                                doMessageRevoke(position);
                                break;
                            case 1:
                                Intent intent = new Intent(context, SendToActivity.class);
                                intent.setAction(Intent.ACTION_SEND);
                                ChatMessageModel model = getItem(position);
                                intent.putExtra("message", model);
                                context.startActivity(intent);
                                break;
                        }
                    }
                }).show();
                return true;
            }
        });
    }


    /**
     * Shows only the attachment child of a card layout and fills its icon and name. The attachment
     * is tagged on the bubble root for the click and long-press handlers, which are wired only
     * when MessageHelper returns one.
     */
    private void genAttachCardView(View cardRoot, View msgRoot, int pos) {
        View cardMember = cardRoot.findViewById(R.id.card_member);
        View cardGroup = cardRoot.findViewById(R.id.card_group);
        View cardTask = cardRoot.findViewById(R.id.card_task);
        View cardSquare = cardRoot.findViewById(R.id.card_square);
        View cardLocation = cardRoot.findViewById(R.id.card_location);
        View cardAttachment = cardRoot.findViewById(R.id.card_attachment);
        cardMember.setVisibility(View.GONE);
        cardGroup.setVisibility(View.GONE);
        cardTask.setVisibility(View.GONE);
        cardSquare.setVisibility(View.GONE);
        cardLocation.setVisibility(View.GONE);
        cardAttachment.setVisibility(View.VISIBLE);
        CardAttachment attach = MessageHelper.getMessageAttach(context, chatModelList.get(pos));
        if (attach != null) {
            cardAttachment.setVisibility(View.VISIBLE);
            ((ImageView) cardAttachment.findViewById(R.id.card_img)).setImageResource(attach.getImgRes());
            ((TextView) cardAttachment.findViewById(R.id.card_content)).setText(attach.getName());
            msgRoot.setTag(attach);
            injectAttachClick(msgRoot);
            injectAttachLongClick(msgRoot, pos);
        }
    }

    /**
     * Fills a system card view with the acting user, the title and content of a task or square,
     * and a thumbnail, then routes taps. Here an ANNOUNMNT square opens
     * SquareDetailNoticeActivity, not the article screen.
     */
    private void genSysCardView(View cardRoot, final ChatSysCardModel card, ChatMessageModel m) {
        ImageView cardImg = (ImageView) cardRoot.findViewById(R.id.card_img);
        TextView optName = (TextView) cardRoot.findViewById(R.id.optName);
        optName.setText(card.getUserName());
        // The user id tag lets the name click open the user's own or another member's detail
        // screen; an empty id does nothing.
        optName.setTag(card.getUserId());
        optName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    if (mUserId.equals(id)) {
                        context.startActivity(new Intent(context, MineDetailActivity.class));
                    } else {
                        Intent it = new Intent(context, MemberDetailActivity.class);
                        it.putExtra("id", id);
                        context.startActivity(it);
                    }
                }
            }
        });
        TextView option = (TextView) cardRoot.findViewById(R.id.option);
        TextView content = (TextView) cardRoot.findViewById(R.id.card_content);
        String url = null;
        switch (card.getCardType()) {
            case 2:
                CardTask task = card.getTask();
                if (task != null) {
                    option.setText(task.getTitle());
                    content.setText(task.getContent());
                    url = task.getThumbImgUrl();
                }
                break;
            case 3:
                CardSquare square = card.getSquare();
                if (square != null) {
                    option.setText(square.getTitle());
                    content.setText(square.getContent());
                    url = square.getThumbImgUrl();
                }
                break;
        }
        // Types other than 2 and 3 leave url null, so ImageLoader shows the empty-URI placeholder.
        ImageLoader.getInstance().displayImage(url, cardImg, mOptions);
        cardRoot.setTag(card);
        cardRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatSysCardModel card = (ChatSysCardModel) v.getTag();

                Intent it = null;
                switch (card.getCardType()) {
                    case 2:
                        if (card.getTask() != null) {
                            it = new Intent(context, TaskDetailActivity.class);
                            it.putExtra("id", card.getTask().getId());
                            it.putExtra("come_from", 1);
                            it.putExtra("group", mGroupModel);
                        }

                        break;
                    case 3:
                        CardSquare square = card.getSquare();
                        if (square != null) {
                            if ("ACTIVITY".equals(square.getSquareThemeType())) {
                                it = new Intent(context, SquareDetailActivity.class);
                            } else if ("ARTICLE".equals(square.getSquareThemeType())) {
                                FindConstant.FROM_WHERE = 3;
                                FindConstant.IS_ANNOUNCEMENT = false;
                                it = new Intent(context, SquareDetailArticleActivity.class);
                            } else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
                                FindConstant.FROM_WHERE = 2;
                                FindConstant.IS_ANNOUNCEMENT = true;
                                it = new Intent(context, SquareDetailNoticeActivity.class);
                            } else if ("SURVEY".equals(square.getSquareThemeType())) {
                                it = new Intent(context, VoteDisplayDetailActivity.class);
                            }
                            if (it != null) {
                                it.putExtra("companyId", square.getCompanyId());
                                it.putExtra("category", square.getSquareCategory());
                                it.putExtra("squareId", square.getId());
                                it.putExtra("type", square.getSquareThemeType());
                            }
                        }
                        break;
                }
                if (it != null) {
                    context.startActivity(it);
                }
            }
        });
    }

    /**
     * Hides every card child, then shows and fills the one for the card type. Most card kinds drop
     * the bubble background and padding and load a 50 dp thumbnail. The card and position are
     * tagged for the click and long-press handlers.
     */
    private void genCardView(View cardRoot, View msgRoot, ChatCardModel card, boolean from, int pos) {
        View cardMember = cardRoot.findViewById(R.id.card_member);
        View cardGroup = cardRoot.findViewById(R.id.card_group);
        View cardTask = cardRoot.findViewById(R.id.card_task);
        View cardSquare = cardRoot.findViewById(R.id.card_square);
        View cardLocation = cardRoot.findViewById(R.id.card_location);
        View cardAttachment = cardRoot.findViewById(R.id.card_attachment);
        View cardMix = cardRoot.findViewById(R.id.card_mix);
        // Looked up with the same id as cardTask, so file cards reuse the task card layout.
        View cardFile = cardRoot.findViewById(R.id.card_task);
        cardMember.setVisibility(View.GONE);
        cardGroup.setVisibility(View.GONE);
        cardTask.setVisibility(View.GONE);
        cardSquare.setVisibility(View.GONE);
        cardLocation.setVisibility(View.GONE);
        cardAttachment.setVisibility(View.GONE);
        cardMix.setVisibility(View.GONE);
        cardFile.setVisibility(View.GONE);
        int cType = card.getType();
        View rightView = null;
        switch (cType) {
            case 8:
                CardFile file = card.getFile();
                if (file != null) {
                    cardFile.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    SimpleDraweeView cardImg = (SimpleDraweeView) cardFile.findViewById(R.id.card_img);
                    ((TextView) cardFile.findViewById(R.id.card_title)).setText(file.getTitle());
                    ((TextView) cardFile.findViewById(R.id.card_content)).setText(file.getContent());

                    // The trailing arrow view comes from the layout library's resource ids. It is
                    // hidden below when the card is deleted.
                    rightView = cardFile.findViewById(com.leochuan.R.id.right);
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(file.getImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
            case 1:
                CardGroup group = card.getGroup();
                if (group != null) {
                    cardGroup.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    ImageView cardImg = (ImageView) cardGroup.findViewById(R.id.card_img);
                    ((TextView) cardGroup.findViewById(R.id.card_name)).setText(group.getName());
                    ((TextView) cardGroup.findViewById(R.id.card_name_tip)).setText("" + group.getGroupMemberNum());
                    ImageLoader.getInstance().displayImage(group.getThumbImageUrl(), cardImg, mCardOptions);
                }
                break;
            case 4:
                CardLocation location = card.getLocation();
                if (location != null) {
                    cardLocation.setVisibility(View.VISIBLE);
                    ImageView cardImg = (ImageView) cardLocation.findViewById(R.id.card_img);
                    ((TextView) cardLocation.findViewById(R.id.card_name)).setText(location.getLocationName());
                    // Static map image sized 200 by 120 dp at the location's zoom level. Location
                    // cards keep the bubble background.
                    String staticMapUrl = AMapUtil.getStaticMapUrl(location.getLatitude(), location.getLongitude(),
                            PxUtils.dip2px(context, 200f), PxUtils.dip2px(context, 120f), location.getZoom());
                    ImageLoader.getInstance().displayImage(staticMapUrl, cardImg, mOptions);
                }
                break;
            case 0:
                CardMember member = card.getMember();
                if (member != null) {
                    cardMember.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    ImageView cardImg = (ImageView) cardMember.findViewById(R.id.card_img);
                    ((TextView) cardMember.findViewById(R.id.card_name)).setText(member.getName());
                    ((TextView) cardMember.findViewById(R.id.card_sign)).setText(member.getSign());
                    ImageLoader.getInstance().displayImage(member.getThumbImgUrl(), cardImg, mCardOptions);
                }
                break;
            case 6:
                CardMix mix = card.getMsg();
                // Mix cards render only image content (type 2), capped at 120 dp in each
                // direction.
                if (mix != null && 2 == card.getContentType()) {
                    cardMix.setVisibility(View.VISIBLE);
                    ImageView cardImg = (ImageView) cardMix.findViewById(R.id.mix_img);
                    cardImg.setMaxHeight(PxUtils.dip2px(context, 120f));
                    cardImg.setMaxWidth(PxUtils.dip2px(context, 120f));
                    String imgeUrl = card.getMsg().getEdgeFodderImgUrl();
                    ImageLoader.getInstance().displayImage(imgeUrl, cardImg, mOptions);
                }
                break;
            case 3:
                CardSquare square = card.getSquare();
                if (square != null) {
                    cardSquare.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    SimpleDraweeView cardImg = (SimpleDraweeView) cardSquare.findViewById(R.id.card_img);
                    ((TextView) cardSquare.findViewById(R.id.card_title)).setText(square.getTitle());
                    String s = TextUtils.isEmpty(square.getContent()) ?
                            context.getString(R.string.msg_card_square_no_content) : square.getContent();
                    ((TextView) cardSquare.findViewById(R.id.card_content)).setText(s);
                    rightView = cardSquare.findViewById(com.leochuan.R.id.right);
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(square.getThumbImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
            case 2:
                CardTask task = card.getTask();
                if (task != null) {
                    cardTask.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    SimpleDraweeView cardImg = (SimpleDraweeView) cardTask.findViewById(R.id.card_img);
                    ((TextView) cardTask.findViewById(R.id.card_title)).setText(task.getTitle());
                    ((TextView) cardTask.findViewById(R.id.card_content)).setText(task.getContent());
                    rightView = cardTask.findViewById(com.leochuan.R.id.right);
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(task.getThumbImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
            case 5:
                CardWebUrl webUrl = card.getWebUrl();
                if (webUrl != null) {
                    String title = context.getString(R.string.chat_msg_card_link_title);
                    // Link cards reuse the square layout, with a fixed link title and the page
                    // title as content.
                    cardSquare.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    SimpleDraweeView cardImg = (SimpleDraweeView) cardSquare.findViewById(R.id.card_img);
                    ((TextView) cardSquare.findViewById(R.id.card_title)).setText(title);
                    ((TextView) cardSquare.findViewById(R.id.card_content)).setText(webUrl.getTitle());
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(webUrl.getThumbImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
            case 9:
                CardAchievement achievement = card.getAchievement();
                if (achievement != null) {
                    // Achievement, report demand and sign demand cards all reuse the task layout
                    // with their own title, content and thumbnail.
                    cardTask.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    SimpleDraweeView cardImg = (SimpleDraweeView) cardTask.findViewById(R.id.card_img);
                    ((TextView) cardTask.findViewById(R.id.card_title)).setText(achievement.getTitle());
                    ((TextView) cardTask.findViewById(R.id.card_content)).setText(achievement.getContent());
                    rightView = cardTask.findViewById(com.leochuan.R.id.right);
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(achievement.getThumbImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
            case 10:
                CardReportDemand reportDemand = card.getReportDemand();
                if (reportDemand != null) {
                    cardTask.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    SimpleDraweeView cardImg = (SimpleDraweeView) cardTask.findViewById(R.id.card_img);
                    ((TextView) cardTask.findViewById(R.id.card_title)).setText(reportDemand.getTitle());
                    ((TextView) cardTask.findViewById(R.id.card_content)).setText(reportDemand.getContent());
                    rightView = cardTask.findViewById(com.leochuan.R.id.right);
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(reportDemand.getThumbImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
            case 11:
                CardSignDemand signDemand = card.getSignDemand();
                if (signDemand != null) {
                    cardTask.setVisibility(View.VISIBLE);
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);
                    SimpleDraweeView cardImg = (SimpleDraweeView) cardTask.findViewById(R.id.card_img);
                    ((TextView) cardTask.findViewById(R.id.card_title)).setText(signDemand.getTitle());
                    ((TextView) cardTask.findViewById(R.id.card_content)).setText(signDemand.getContent());
                    rightView = cardTask.findViewById(com.leochuan.R.id.right);
                    ImageRequest request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(signDemand.getThumbImgUrl()))
                                    .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50f),
                                            PxUtils.dip2px(context, 50f))).build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true).build();
                    cardImg.setController(draweeController);
                }
                break;
        }

        // Card kinds without a trailing arrow leave rightView null and skip this.
        if (rightView != null) {
            if (1 == card.getIsDeleted()) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
            }
        }
        // The card uses the default tag slot and the position uses tag_pos_key, so the two do not
        // overwrite each other.
        msgRoot.setTag(card);
        msgRoot.setTag(R.id.tag_pos_key, pos);
        injectCardClick(msgRoot);
        injectCardLongClick(msgRoot);
    }

    /**
     * Scans from the newest message backward and returns the index of the user's latest message
     * with send state 1, or -1 when there is none or the list is empty.
     */
    private int getLastReadMessageIndex() {
        if (!chatModelList.isEmpty()) {
            for (int i = chatModelList.size() - 1; i >= 0; i--) {
                ChatMessageModel m = chatModelList.get(i);

                if (mUserId.equals(m.getSenderId()) && 1 == m.getSendState()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Receives the message whose resend mark was tapped.
     */
    public interface OnReSendClickListener {
        void onReSend(ChatMessageModel model);
    }

    /**
     * Called just before each audio tap toggles playback.
     */
    public interface OnAudioPlayListener {
        void onPlay();
    }

    /**
     * Receives the id and name of another member whose avatar was long-pressed.
     */
    public interface OnAvatarLongClickListener {
        void onLongClick(String memberId, String memberName);
    }

    /**
     * Receives the message of the red bag that was tapped.
     */
    public interface OnRedBagClickListener {
        void onRedBagClick(ChatMessageModel model);
    }

    /**
     * Stops every countdown the shared task is running, for example when the screen goes to the
     * background.
     */
    public void cancelCountDown() {
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
        }
    }

    /**
     * Redraws every row, which restarts countdowns for timed-question rows still inside their 60 s
     * window.
     */
    public void startCountDown() {
        if (mCountDownTask != null) {
            notifyDataSetChanged();
        }
    }


    /**
     * Closes the revoke progress dialog opened by doMessageRevoke.
     */
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * ImageLoader listener that shows the loaded bitmap as a small drawable. On failure it decodes
     * default_member_icon2 as the fallback.
     */
    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (view != null) {
                ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_member_icon2)));
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(bitmap));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
