/*
 * Renders a one-to-one chat conversation as a ListView adapter. getView inflates or recycles a row
 * and resets its ChatViewHolder. It then picks a time header, a system notice, an article-style
 * mix card, or a sent or received bubble, and showMessage fills the bubble according to the
 * message's content type. Each bubble kind gets click and long-press listeners that read their
 * data back from view tags, then open screens, copy, forward, delete or recall. Shared state spans
 * all rows: the message list, the peer MemberModel, the set of message ids that already showed a
 * time header, and the audio playback key with the last arguments passed to playAudio.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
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
import com.facebook.drawee.controller.BaseControllerListener;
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
import com.quadania.tw.MyApplication;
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
import com.quadania.tw.activity.square.VoteDisplayDetailActivity;
import com.quadania.tw.activity.task.TaskCreateActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.tw.activity.task.TaskPickGroupActivity;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.CardAchievement;
import com.quadania.tw.model.CardAttachment;
import com.quadania.tw.model.CardGroup;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.CardMember;
import com.quadania.tw.model.CardMix;
import com.quadania.tw.model.CardSquare;
import com.quadania.tw.model.CardTask;
import com.quadania.tw.model.CardWebUrl;
import com.quadania.tw.model.ChatCardModel;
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
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent;
import com.quadania.ztas.ui.activity.account.MyDetailActivity;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;
import com.quadania.ztas.ui.fragment.account.MemberDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 私聊适配器
 */
public class PrivateChatMessageAdapter extends BaseAdapter {
    /**
     * Gap in milliseconds with two uses. A row gets a time header when its timestamp is more than
     * this after the previous row's. doMessageRevoke refuses to recall a message whose timestamp
     * is more than this away from now.
     */
    private static final long FIVE_MINUTES = 300000L; // 5分钟 300秒 300000毫秒
    private static final long TWO_MINUTES = 120000L; // 两分钟 120秒 120000毫秒
    /**
     * Held as an Activity, not a plain Context, because listeners call startActivityForResult and
     * overridePendingTransition on it.
     */
    private final Activity context;
    /**
     * Id of the logged-in user, or the empty string when there is no login model or id. It is
     * compared with each message's sender id to split sent rows from received rows. Rows with an
     * empty sender id are handled as system notices before that comparison, so with an empty
     * mUserId every row that has a sender is drawn as received.
     */
    private final String mUserId;// 用户Id
    private final DisplayImageOptions mOptions;// 聊天图片Options
    private final DisplayImageOptions mHeaderOptions;// 头像Options
    private final DisplayImageOptions mMixOptions;// Mix Options
    private final DisplayImageOptions mCardOptions;// 名片消息Options
    /**
     * A row shows the new-message marker only when this flag and the message's own hint flag are
     * both true.
     */
    private boolean showNewHintTag;// 是否显示新消息提示
    /**
     * Read by position in getView, in the gallery builder and in the delete handler, and
     * doMessageDel removes entries from it. It must therefore be a mutable list, and positions
     * must stay in step with what the ListView shows.
     */
    private List<ChatMessageModel> chatModelList;// 聊天数据Model
    private final LoginModel mLoginModel;
    /**
     * Peer of the conversation. It supplies the id used when deleting history, the display name in
     * recall notices, the gender used for received avatars, and the account type that decides
     * whether read or arrive labels appear on sent rows.
     */
    private MemberModel mPrivateModel;// 私聊成员数据
    private OnReSendClickListener onReSendClickListener;// 重发回调
    private OnRedBagClickListener onRedBagClickListener;// 红包点击回调
    private OnAudioPlayListener onAudioPlayListener;// 语音播放回调
    /**
     * Shown by doMessageRevoke when a recall request is sent; dismissProgressDialog is the method
     * in this adapter that hides it again.
     */
    private ProgressDialog progressDialog;// progressDialog
    /**
     * Receives the ccd of the user's own message when it is deleted while still pending
     * (sendSuccess 0).
     */
    private ZTCallback<String> mOnDeleteMsgListener;
    /**
     * One at-mention highlighter built in the constructor and set on both text views of every
     * inflated row.
     */
    private OnAtStringMatchingListener onAtStringMatchingListener;
    /**
     * Message id of the clip that is playing, or null. It is set in the player's start callback
     * and cleared in the end callback or by rePlayAudio. showMessage compares each audio row with
     * it to decide whether to run the animation.
     */
    private String isPlayingKey = null; // 正在播放的消息
    /*Time*/
    private long lastTime;
    /**
     * Although they are fields, lastTime and usedTime are overwritten at the start of each getView
     * call and only carry the current and previous rows' timestamps within that call.
     */
    private long usedTime;
    /**
     * Ids of messages that have shown a time header once. A row in this set keeps its header on
     * later redraws even when the gap to its current predecessor is five minutes or less, for
     * example after older messages are inserted above it. Entries are never removed.
     */
    private Set<String> timeShowContainer;

    /**
     * 图片加载完成后按图片尺寸（限制在30dp到120dp之间）调整控件及其根布局大小
     */
    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The view's tag must hold its root container. Each side of the loaded bitmap is
            // clamped to 30–120 dp, and both the image view and the root receive that size. At
            // density 2 (min 60 px, max 240 px), a 500×40 bitmap becomes 240×60. A null bitmap
            // leaves both sides at the minimum, and a null tag skips resizing entirely.
            View root = (View) view.getTag();
            int max = PxUtils.dip2px(context, 120);
            int min = PxUtils.dip2px(context, 30);
            int width = min;
            int height = min;
            if (loadedImage != null) {
                width = loadedImage.getWidth();
                if (width > max) {
                    width = max;
                } else if (width < min) {
                    width = min;
                }
                height = loadedImage.getHeight();
                if (height > max) {
                    height = max;
                } else if (height < min) {
                    height = min;
                }
            }
            if (root != null) {
                ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                viewParams.width = width;
                viewParams.height = height;
                view.requestLayout();
                ViewGroup.LayoutParams rootParams = root.getLayoutParams();
                rootParams.width = width;
                rootParams.height = height;
                root.requestLayout();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * 头像加载监听，失败时显示默认头像
     */
    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // On failure the default member icon is decoded and passed through
            // ImageUtils.getTWSmallDrawable. A failed avatar is thus wrapped the same way as a
            // successful load in onLoadingComplete.
            if (view != null) {
                ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.default_member_icon2)));
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    public PrivateChatMessageAdapter(Activity context, MemberModel privateModel,
                                     List<ChatMessageModel> chatModelList, ZTCallback<String> removeMsgListener) {
        this.context = context;
        this.chatModelList = chatModelList;
        this.mPrivateModel = privateModel;
        this.mOnDeleteMsgListener = removeMsgListener;
        // The login model is read once here; mUserId is final, so later account changes are not
        // seen by this adapter instance.
        mLoginModel = MyApplication.getAppInstance().getMineModel(context);
        if (mLoginModel != null && mLoginModel.getId() != null) {
            mUserId = mLoginModel.getId();
        } else {
            mUserId = "";
        }
        // The four option sets differ only in their placeholder drawable: chat images, avatars,
        // mix articles and card logos. All decode as RGB_565, honour EXIF rotation, and cache in
        // memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_chat_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_chat_img) // 设置图片Uri为空或是错误的时候显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        mHeaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_member_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_member_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        mMixOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_mix) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_default_mix) // 设置图片Uri为空或是错误的时候显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        mCardOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_logo) // 设置图片Uri为空或是错误的时候显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("消息撤回中...");

        // Mentions in chat text are coloured with tw_cyan. doMessageTask builds a separate handler
        // with a transparent colour for the text it exports.
        onAtStringMatchingListener = new DefaultAtStringMatchingHandler(context, context.getResources().getColor(R.color.tw_cyan));

        // 时间处理
        lastTime = 0;
        usedTime = 0;
        // Time-header state starts empty; the set grows as rows with large gaps are bound.
        timeShowContainer = new HashSet<>();
    }

    /**
     * Replaces both the peer and the list, then redraws. Use it when the peer model may have
     * changed as well as the messages.
     */
    public void updateDataAndMap(MemberModel privateModel, List<ChatMessageModel> list) {
        this.mPrivateModel = privateModel;
        this.chatModelList = list;
        notifyDataSetChanged();
    }

    public void setShowNewHintTag(boolean showNewHintTag) {
        this.showNewHintTag = false;
    }

    /**
     * Swaps the list reference without redrawing. getCount and getItem read the new list at once,
     * so the caller must follow with notifyDataSetChanged before the ListView next lays out.
     */
    public void updateData(List<ChatMessageModel> list) {
        this.chatModelList = list;
    }

    public OnReSendClickListener getOnReSendClickListener() {
        return onReSendClickListener;
    }

    public void setOnReSendClickListener(OnReSendClickListener onReSendClickListener) {
        this.onReSendClickListener = onReSendClickListener;
    }

    public PrivateChatMessageAdapter.OnRedBagClickListener getOnRedBagClickListener() {
        return onRedBagClickListener;
    }

    public void setOnRedBagClickListener(PrivateChatMessageAdapter.OnRedBagClickListener onRedBagClickListener) {
        this.onRedBagClickListener = onRedBagClickListener;
    }

    public OnAudioPlayListener getOnAudioPlayListener() {
        return onAudioPlayListener;
    }

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getItem on it.
        return this.chatModelList == null ? 0 : this.chatModelList.size();
    }

    @Override
    public ChatMessageModel getItem(int position) {
        // No bounds or null check: an out-of-range position or a null list throws. Handlers that
        // captured a position earlier depend on the list not having shrunk since.
        return this.chatModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            // One layout holds every row kind: time, system line, mix card, and received and sent
            // bubbles. All its sub-views are looked up once and cached in a ChatViewHolder stored
            // as the row's tag, and recycled rows read it back.
            convertView = View.inflate(context, R.layout.list_item_private_chat_view, null);
            holder = new ChatViewHolder();

            holder.newHintView = convertView.findViewById(R.id.new_hint_root);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvSysMsg = (TextView) convertView.findViewById(R.id.tv_sys_msg);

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

            holder.viewSend = convertView.findViewById(R.id.layout_chat_to);
            holder.viewSendMsgRoot = convertView.findViewById(R.id.send_msg_root);
            holder.ivSendAvatar = (ImageView) convertView.findViewById(R.id.iv_send_avatar);
            holder.tvSendContent = (CustomTextView) convertView.findViewById(R.id.tv_send_msg);
            holder.viewSendImg = convertView.findViewById(R.id.send_img_root);
            holder.sendCard = convertView.findViewById(R.id.send_card);
            holder.sendAudio = convertView.findViewById(R.id.send_audio);
            holder.sendVideo = convertView.findViewById(R.id.send_video_root);
            holder.sendRedBag = convertView.findViewById(R.id.send_redbag);
            holder.sendState = (TextView) convertView.findViewById(R.id.send_state);
            holder.viewMix = convertView.findViewById(R.id.layout_chat_mix);
            holder.viewMixRoot = convertView.findViewById(R.id.mix_root);

            // The mention handler and the link mask do not depend on the message, so they are set
            // once per inflated row rather than on every bind.
            holder.tvFromContent.setOnAtStringMatchingListener(onAtStringMatchingListener);
            holder.tvSendContent.setOnAtStringMatchingListener(onAtStringMatchingListener);

            holder.tvFromContent.setSelfLinkMask(Linkify.ALL);
            holder.tvSendContent.setSelfLinkMask(Linkify.ALL);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        // reset hides every section and clears the bubble roots' listeners. The code below then
        // only shows what the current message needs. Without it, a recycled row could show its
        // previous message's section or fire that message's handlers.
        holder.reset();

        ChatMessageModel m = getItem(position);

        // 是否展示消息新消息提示标签
        holder.newHintView.setVisibility(m.isHintNewFlag() && showNewHintTag ? View.VISIBLE : View.GONE);

        long time = System.currentTimeMillis();
        // Position 0 is compared with zero, so any real millisecond timestamp exceeds the gap and
        // the first row gets a header unless its type is 7 or 8.
        if (position == 0) {
            usedTime = 0;
        } else {
            usedTime = TimeUtils.checkMillTimeStamp(getItem(position - 1).getTimeStamp());
        }
        lastTime = TimeUtils.checkMillTimeStamp(m.getTimeStamp());

        String sendId = m.getSenderId();
        /** msg time */
        if (!(m.getContentType() == 7) && !(m.getContentType() == 8)) {
            // Example: the previous row is at 1,000,000 ms and this row at 1,400,000 ms. The gap
            // of 400,000 exceeds 300,000, so the header is shown and the id is remembered. At
            // 1,200,000 ms the gap is 200,000, and the header appears only if the id was
            // remembered on an earlier bind. The id is recorded even when the formatted text is
            // empty.
            if (lastTime - usedTime > FIVE_MINUTES) {
                String section = TimeUtils.genTimeDetail(lastTime, time);
                if (!TextUtils.isEmpty(section)) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(section);
                }
                timeShowContainer.add(m.getMessageId());
            } else {
                if (timeShowContainer.contains(m.getMessageId())) {
                    String section = TimeUtils.genTimeDetail(lastTime, time);
                    if (!TextUtils.isEmpty(section)) {
                        holder.tvTime.setVisibility(View.VISIBLE);
                        holder.tvTime.setText(section);
                    }
                }
            }
        } else {
            // type == 7 || type == 8 content type == 8
            if (m.getContentType() == 8) {
                holder.tvSysMsg.setVisibility(View.VISIBLE);
                holder.tvSysMsg.setText(context.getString(R.string.msg_offline_timeout));
            }
        }
        // A message with no sender id is treated as a system notice: its raw content goes into the
        // system line and no bubble is drawn.
        if (TextUtils.isEmpty(sendId)) {
            holder.tvSysMsg.setVisibility(View.VISIBLE);
            holder.tvSysMsg.setText(m.getContent());
        } else if (999 == m.getContentType()) {
            if (mUserId.equals(sendId)) {
                holder.tvSysMsg.setVisibility(View.VISIBLE);
                holder.tvSysMsg.setText("你撤回了一条消息");
            } else {
                holder.tvSysMsg.setVisibility(View.VISIBLE);
                holder.tvSysMsg.setText(mPrivateModel.getShowName() + "撤回了一条消息");
            }
        } else {
            int contentType = m.getContentType();
            // Card messages are parsed before the sender check because two card kinds are drawn
            // without a bubble. Card type 6 with content type 3 uses the mix layout, and card type
            // 12 shows the friend-added notice. Both return early, so genSendMsg and genReceiveMsg
            // are skipped. Other cards fall through and are parsed again in showMessage.
            if (5 == contentType) {
                ChatCardModel model = MessageHelper.message2Card(m.getContent());
                if (model != null && 6 == model.getType() &&
                        3 == model.getContentType()) {
                    genMixMsg(position, model, holder);
                    return convertView;
                } else if (model != null && 12 == model.getType()) {
                    // 好友通知
                    holder.tvSysMsg.setVisibility(View.VISIBLE);
                    holder.tvSysMsg.setText(R.string.chat_msg_friend_add_hint);
                    return convertView;
                }
            }
            // sendId is non-empty at this point, so equals cannot fail on null. A match with the
            // logged-in user draws a sent bubble; anything else draws a received one.
            if (sendId.equals(mUserId)) {
                genSendMsg(position, holder);
            } else {
                genReceiveMsg(position, holder);
            }
        }

        return convertView;
    }

    private void genMixMsg(int position, ChatCardModel cardModel, ChatViewHolder holder) {
        // Fills the mix layout from the card's CardMix: title, creation time formatted against
        // now, large cover through Universal Image Loader with the mix placeholder, and the
        // digest. The article URL is stored in the root's tag for the click handler.
        holder.viewMix.setVisibility(View.VISIBLE);

        TextView title = (TextView) holder.viewMix.findViewById(com.aliyun.snap.R.id.title);
        TextView time = (TextView) holder.viewMix.findViewById(com.aliyun.snap.R.id.time);
        ImageView img = (ImageView) holder.viewMix.findViewById(R.id.img);
        TextView content = (TextView) holder.viewMix.findViewById(R.id.content);

        final CardMix mix = cardModel.getMsg();
        title.setText(mix.getTitle());
        long timeMill = mix.getFodderCreateDate();
        time.setText(TimeUtils.genTimeData3(timeMill, System.currentTimeMillis()));
        ImageLoader.getInstance().displayImage(mix.getBigFodderImgUrl(), img, mMixOptions);
        content.setText(mix.getFodderDigest());

        holder.viewMixRoot.setTag(mix.getUrl());
        holder.viewMixRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the tag set just above. It opens in CommonWebViewActivity as
                // the intent data, with the title added as an extra only when non-empty.
                String url = (String) v.getTag();
                Intent it = new Intent(context, CommonWebViewActivity.class);
                it.setData(Uri.parse(url));
                if (!TextUtils.isEmpty(mix.getTitle())) {
                    it.putExtra("title", mix.getTitle());
                }
                context.startActivity(it);
            }
        });
    }

    /**
     * 生成接收的消息
     */
    private void genReceiveMsg(int position, ChatViewHolder holder) {

        // Received rows keep right padding so bubbles do not span the screen: 20 dp in landscape,
        // and a quarter of the screen width minus 12 dp in portrait. A 1080 px wide screen at
        // density 3 gives 270 − 36 = 234 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            holder.viewFrom.setPadding(0, PxUtils.dip2px(context, 3), PxUtils.dip2px(context, 20),
                    PxUtils.dip2px(context, 3));
        } else {
            holder.viewFrom.setPadding(0, PxUtils.dip2px(context, 8.3f),
                    DeviceUtils.getScreenWidth(context) / 4 - PxUtils.dip2px(context, 12), PxUtils.dip2px(context, 5));
        }
        holder.viewFrom.setVisibility(View.VISIBLE);

        // showMessage fills the bubble content. The lines after it add what only received rows
        // have here: the peer avatar, the hidden sender name and the audio unread dot and
        // duration.
        showMessage(position, holder, true);
        // 头像、名字
        mPrivateModel.getThumbAvatar();
        // The avatar tag holds the peer id, which the shared click listener reads. The image is
        // the gender-based default from MessageCenterBrige.getSexAvatar, not a downloaded photo.
        holder.ivFromAvatar.setTag(mPrivateModel.getId());
        holder.tvFromName.setVisibility(View.GONE);
        holder.ivFromAvatar.setImageResource(MessageCenterBrige.getSexAvatar(mPrivateModel.getGender()));
        holder.ivFromAvatar.setOnClickListener(click);
        // 语音提示
        View audioRoot = holder.viewFrom.findViewById(R.id.audio_root);
        // audio_root is hidden first because the row may be recycled from an audio message, then
        // shown only for content type 3. The dot is visible while contentRead is 0. The label
        // treats a duration of 0 as 1, so sizeInfo 0 shows 1" and sizeInfo 7 shows 7".
        audioRoot.setVisibility(View.GONE);
        ChatMessageModel model = getItem(position);
        if (3 == model.getContentType()) {
            audioRoot.setVisibility(View.VISIBLE);
            View audioRed = holder.viewFrom.findViewById(R.id.audio_read);
            TextView show = (TextView) audioRoot.findViewById(R.id.show_audio);

            audioRed.setVisibility(model.getContentRead() == 0 ? View.VISIBLE : View.INVISIBLE);

            int audioSize = model.getSizeInfo() == 0 ? 1 : model.getSizeInfo();
            show.setVisibility(View.VISIBLE);
            show.setText(audioSize + "\"");
        }
    }

    /**
     * 头像Click
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds a user id set by genSendMsg or genReceiveMsg. The user's own id opens
            // MyDetailActivity. For another user in landscape when the account is a customer
            // manager, a MemberDetailFragment is posted over EventBus instead of starting an
            // activity, and fast double taps are dropped. Otherwise ZTMemberDetailActivity opens
            // with the id.
            String senderId = (String) v.getTag();
            Intent intent;
            if (mUserId.equals(senderId)) {
                intent = new Intent(context, MyDetailActivity.class);
            } else {
                // 全局判断屏幕方向
                if (context.getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && AccountManager.getInst().isCustomerManager()) {
                    if (!Utils.isFastDoubleClick()) {
                        MemberDetailFragment fragment = MemberDetailFragment.newInstance(null, senderId);
                        EventBus.getDefault().post(new ChangeMainSubFragmentEvent(fragment));
                    }
                    return;
                }
                intent = new Intent(context, ZTMemberDetailActivity.class);
                intent.putExtra("id", senderId);
            }
            context.startActivity(intent);
        }
    };

    /**
     * 生成发送的消息
     */
    private void genSendMsg(int position, ChatViewHolder holder) {

        // Mirror of the received padding on the left side: 20 dp in landscape, and a quarter of
        // the screen width minus 32 dp in portrait. A 1080 px wide screen at density 3 gives 270 −
        // 96 = 174 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            holder.viewSend.setPadding(PxUtils.dip2px(context, 20), PxUtils.dip2px(context, 3), 0,
                    PxUtils.dip2px(context, 3));
        } else {
            holder.viewSend.setPadding(DeviceUtils.getScreenWidth(context) / 4 - PxUtils.dip2px(context, 32), PxUtils.dip2px(context,
                    8.3f), 0, PxUtils.dip2px(context, 5));
        }
        holder.viewSend.setVisibility(View.VISIBLE);

        final ChatMessageModel msg = getItem(position);
        showMessage(position, holder, false);
        // 头像
        holder.ivSendAvatar.setTag(mUserId);

        // The own avatar is the gender default from the account's user info. When that info is
        // null, the image view keeps whatever the recycled row showed before.
        MobileAppUserInfo userInfo = AccountManager.getInst().getUserInfo();
        if (userInfo != null) {
            holder.ivSendAvatar.setImageResource(MessageCenterBrige.getSexAvatar(userInfo.entry.sex));
        }

        holder.ivSendAvatar.setOnClickListener(click);

        genSendProgressView(msg, holder);

        View send = holder.viewSend.findViewById(R.id.view_resend);

        // From the case comments: -1 is failed, 0 is pending and 1 is sent. A pending message that
        // SocketHelper no longer reports as sending also gets the resend button, so a send that is
        // no longer in progress can be retried.
        int success = msg.getSendSuccess();
        TextView show = (TextView) holder.viewSend.findViewById(R.id.text_audio);
        show.setVisibility(View.GONE);
        switch (success) {
            case -1:
                // 发送失败
                send.setVisibility(View.VISIBLE);
                break;
            case 0:
                // 正在发送
                send.setVisibility(SocketHelper.checkMessageIsSending(msg) ? View.GONE : View.VISIBLE);
                break;
            case 1:
                // 发送成功
                send.setVisibility(View.GONE);
                // Same item as msg. On a successful audio send, the duration label treats 0 as 1
                // second, as on received rows.
                ChatMessageModel model = getItem(position);
                if (3 == model.getContentType()) {
                    show.setVisibility(View.VISIBLE);
                    show.setText((model.getSizeInfo() == 0 ? 1 : model.getSizeInfo()) + "\"");
                }
                // A non-empty remarkBuf on a sent message shows the error_send_because text with
                // that remark, so a delivered message can still carry a visible error reason.
                if (!TextUtils.isEmpty(model.getRemarkBuf())) {
                    holder.sendState.setVisibility(View.VISIBLE);
                    holder.sendState.setText(context.getString(R.string.error_send_because, model.getRemarkBuf()));
                }
                break;
        }

        //重发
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
     * 设置发送进度提示
     */
    private void genSendProgressView(ChatMessageModel msg, ChatViewHolder holder) {
        // Image messages (type 2) show progress inside the image view, keyed by message id, so the
        // generic spinner stays hidden. Progress is reset first so a recycled view does not show
        // another upload's progress. The overlay is turned on only while the message is pending
        // and still sending; otherwise it is hidden and its key cleared. Other types use the
        // spinner, visible only in that same pending-and-sending state.
        ProgressBar p = (ProgressBar) holder.viewSend.findViewById(R.id.progress_send);
        ShadowProgressFrescoImageView progressImageView = (ShadowProgressFrescoImageView) holder.viewSend.findViewById(R.id.send_img);
        int success = msg.getSendSuccess();
        if (msg.getContentType() == 2) {
            p.setVisibility(View.INVISIBLE);
            progressImageView.setProgressEventKey(msg.getMessageId());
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
                    // 发送失败
                    p.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    // 正在发送
                    p.setVisibility(SocketHelper.checkMessageIsSending(msg) ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 1:
                    // 发送成功
                    p.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * 注入ImageView的长点击事件
     *
     * @param position 位置
     * @param viewRoot 根布局
     */
    private void injectImageLongClick(final int position, View viewRoot) {
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String tag = (String) v.getTag();
                final ChatMessageModel model = getItem(position);
                // The menu depends on ownership. An own sent image offers forward and delete, an
                // own image not yet sent offers only delete, and the peer's image offers forward
                // and delete. The string-id array drives both the dialog labels and the dispatch,
                // because the click's index is looked up in it.
                boolean sendOK =
                        model.getSendSuccess() == 1 && mUserId.equals(model.getSenderId());
                String title = "图片"; // 菜单标题
                int[] resStrIds;
                if (sendOK) {
                    resStrIds =
                            new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete};
                } else {
                    if (mUserId.equals(model.getSenderId())) {
                        resStrIds = new int[]{R.string.chat_msg_option_menu_delete};
                    } else {
                        resStrIds =
                                new int[]{R.string.chat_msg_option_menu_transpond,
                                        R.string.chat_msg_option_menu_delete};
                    }
                }


                String[] listItems = StringUtils.getResourceStrings(context, resStrIds);

                DialogUtils.createListDialog(context, -1, title, listItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (resStrIds[which]) {
                            case R.string.chat_msg_option_menu_delete:
                                doMessageDel(position);
                                break;
                            case R.string.chat_msg_option_menu_groupfile:
                                Intent it = new Intent(context, TaskPickGroupActivity.class);
                                it.putExtra("model", MessageHelper.getMessageAttach(context, model));
                                // The attachment built from the message goes to
                                // TaskPickGroupActivity for a result. The reply is delivered to
                                // the hosting activity's onActivityResult under request code
                                // 10029.
                                context.startActivityForResult(it, 10029);
                                break;
                            case R.string.chat_msg_option_menu_recall:
                                doMessageRevoke(position);
                                break;
                            case R.string.chat_msg_option_menu_task:
                                doMessageImageTask(position);
                                break;
                            case R.string.chat_msg_option_menu_transpond:
                                Intent intent = new Intent(context, SendToActivity.class);
                                intent.setAction(Intent.ACTION_SEND);
                                // Image forwarding passes the whole message object as the
                                // "message" extra, whereas text forwarding sends only plain text.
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
     * 注入TextView的长点击事件
     *
     * @param viewRoot 根布局
     */
    private void injectTextLongClick(View viewRoot) {
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag must be an Integer position. showMessage sets it on both the text view
                // and the bubble root; any other tag type throws ClassCastException here. Both
                // branches produce the same menu: copy, forward, delete.
                int pos = (int) v.getTag();
                final ChatMessageModel model = getItem(pos);

                String title = "文字"; // 菜单标题

                boolean sendOK = model.getSendSuccess() == 1 && mUserId.equals(model.getSenderId()) ;
                int[] resStrIds;
                if (sendOK) {
                    resStrIds =
                            new int[]{R.string.chat_msg_option_menu_copy, R.string.chat_msg_option_menu_transpond,
                                    R.string.chat_msg_option_menu_delete};
                } else {
                    resStrIds =
                            new int[]{R.string.chat_msg_option_menu_copy, R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete};
                }
                String[] listItems = StringUtils.getResourceStrings(context, resStrIds);

                DialogUtils.createListDialog(context, -1, title, listItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (resStrIds[which]) {
                            case R.string.chat_msg_option_menu_copy:
                                // Copy puts the raw message content on the clipboard and confirms
                                // with a short toast.
                                ClipboardUtils.copy(context, model.getContent());
                                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                                break;
                            case R.string.chat_msg_option_menu_delete:
                                doMessageDel(pos);
                                break;
                            case R.string.chat_msg_option_menu_recall:
                                doMessageRevoke(pos);
                                break;
                            case R.string.chat_msg_option_menu_task:
                                doMessageTask(pos);
                                break;
                            case R.string.chat_msg_option_menu_transpond:
                                // Text forwarding uses ACTION_SEND with a text/plain type and the
                                // content in EXTRA_TEXT.
                                Intent intent = new Intent(context, SendToActivity.class);
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, model.getContent());
                                context.startActivity(intent);
                                break;
                        }
                    }
                }).show();
                return false;
            }
        });
    }

    /**
     * 创建图片页面的长按菜单 创建任务
     */
    private void doMessageImageTask(int position) {
        ChatMessageModel model = getItem(position);
        // Acts only on image messages (type 2). The image URL from getMessageImageUrl with the
        // flag true goes to TaskCreateActivity as "imageUrl".
        if (2 == model.getContentType()) {
            Intent intent = new Intent(context, TaskCreateActivity.class);
            intent.putExtra("imageUrl", MessageHelper.getMessageImageUrl(model, mUserId, true));
            context.startActivity(intent);
        }
    }

    private void doMessageTask(int pos) {
        ChatMessageModel model = getItem(pos);
        // Acts only on text messages (type 1). Emoji are stripped, then AtStringBuilder processes
        // mentions with a transparent-colour handler. The result becomes the task description, and
        // the peer is attached as "member".
        if (1 == model.getContentType()) {
            String content = EmojiManager.getInstance().removeEmoji(model.getContent());
            AtStringBuilder builder = new AtStringBuilder(content);
            builder.addAtString(new DefaultAtStringMatchingHandler(context, Color.TRANSPARENT));
            Intent intent = new Intent(context, TaskCreateActivity.class);
            intent.putExtra("desc", builder.toString());
            intent.putExtra("member", mPrivateModel);
            context.startActivity(intent);
        }
    }

    /**
     * 创建图片页面的长按菜单 删除消息
     */
    private void doMessageDel(int pos) {
        // Nothing changes unless the user confirms; the cancel button's handler is empty.
        DialogUtils.createNormalDialog(context, 0, 0, R.string.chat_msg_option_menu_delete_hint, R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on confirm. The peer id selects the conversation whose history
                        // entry is deleted, and the position captured when the menu opened selects
                        // the message.
                        String id = mPrivateModel.getId();
                        String msgId = null;
                        ChatMessageModel model = getItem(pos);
                        if (model != null) {
                            msgId = model.getMessageId();
                            // For the user's own message that is still pending, the delete
                            // listener receives its ccd before the row goes away. Here the sender
                            // is compared with AccountManager's user id as a string rather than
                            // with mUserId.
                            if (TextUtils.equals(model.getSenderId(), String.valueOf(AccountManager.getInst().getUserId())) &&
                                    model.getSendSuccess() == 0) {
                                mOnDeleteMsgListener.call(model.getCcd());
                            }
                        }
                        // History deletion and list removal happen only when the message has a
                        // non-empty id. The row is removed by position and the list redrawn, which
                        // shifts every later position down by one.
                        if (!TextUtils.isEmpty(msgId)) {
                            MessageHelper.deleteHistoryMessage(context, id, 1, 1,
                                    msgId);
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
     * 创建图片页面的长按菜单 撤回消息
     */
    private void doMessageRevoke(int pos) {
        ChatMessageModel model = getItem(pos);
        if (model != null) {
            // The limit uses the absolute difference, so a timestamp less than five minutes in the
            // future also passes. A message sent 200,000 ms ago can be recalled; one sent 400,000
            // ms ago gets the refusal dialog. After sending the recall request, the progress
            // dialog stays up until dismissProgressDialog is called.
            long time = TimeUtils.checkMillTimeStamp(model.getTimeStamp());
            if (Math.abs(System.currentTimeMillis() - time) > FIVE_MINUTES) {
                DialogUtils.createNormalDialog(context, -1, null, "发送时间超过5分钟的消息，不能被撤回", "确定", null, null,
                        null).show();
            } else {
                progressDialog.show();
                SocketHelper.sendRepealMessage(model);
            }
        }
    }

    /**
     * 创建图片页面的长按菜单 收藏
     */
    private void doCollectMessage(int position) {
    }

    /**
     * 语音
     */
    private void injectAudioClick(final int position, View viewRoot, final ImageView image, final boolean from) {
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap notifies onAudioPlayListener first, then plays or stops the item at
                // the position captured when the listener was attached.
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay();
                }
                ChatMessageModel model = getItem(position);
                playAudio(model, image, from);
            }
        });
    }

    /**
     * Last arguments given to playAudio, kept so rePlayAudio can start the same clip on the same
     * icon again.
     */
    private ChatMessageModel model;
    private ImageView image;
    private boolean from;

    private void playAudio(ChatMessageModel model, final ImageView image, final boolean from) {
        this.model = model;
        this.image = image;
        this.from = from;
        // An unread clip is marked read both in the model and through readMessageContentSync, then
        // the list redraws to hide the unread dot.
        if (model.getContentRead() == 0) {
            model.setContentRead(1);
            MessageHelper.readMessageContentSync(context, model.getMessageId());
            notifyDataSetChanged();
        }
        // Tapping the clip that is playing stops it; tapping any other clip starts it. On start,
        // the callback stores the played id in isPlayingKey and swaps the icon to the direction's
        // frame animation. On end, it clears the key and restores the static icon.
        if (model.getMessageId().equals(isPlayingKey)) {
            // is playing ? stop it.
            MessageHelper.stopPlayAudioMessage(context, isPlayingKey);
        } else {
            MessageHelper.playAudioMessage(context, model, model.getMessageId(), new onPlayerAudioEventLisenter() {
                @Override
                public void onStartAudioPlayer(String paramString) {
                    isPlayingKey = paramString;
                    if (from) {
                        image.setImageResource(R.anim.audio_from_anim);
                    } else {
                        image.setImageResource(R.anim.audio_send_anim);
                    }
                    // The audio_from_anim and audio_send_anim resources must be frame animations,
                    // or this cast throws.
                    AnimationDrawable anim = (AnimationDrawable) image.getDrawable();
                    anim.start();
                }

                @Override
                public void onEndAudioPlayer(String paramString) {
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

    public void rePlayAudio() {
        // Acts only while a clip is playing. It stops the clip, clears the key, and after 1000 ms
        // replays the last remembered model on the last icon. new Handler() binds to the calling
        // thread's looper, so this must be called from a thread that has one, such as the main
        // thread.
        if (!TextUtils.isEmpty(isPlayingKey)) {
            MessageHelper.stopPlayAudioMessage(context, isPlayingKey);
            isPlayingKey = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAudio(model, image, from);
                }
            }, 1000);
        }
    }

    /**
     * 注入名片的长点击事件
     *
     * @param viewRoot 根布局
     */
    private void injectCardLongClick(View viewRoot, final int pos) {
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag is the ChatCardModel set by genCardView. The dialog title depends on the
                // card type, and types not listed leave the title null.
                ChatCardModel model = (ChatCardModel) v.getTag();
                if (model != null) {
                    String title = null;
                    switch (model.getType()) {
                        case 9:
                            title = "记事";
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
                        case 3:
                            title = "发现";
                            break;
                        case 2:
                            title = "任务";
                            break;
                        case 5:
                            title = "链接";
                            break;
                        case 6:
                            title = "图片";
                            break;
                        default:
                            break;
                    }
                    ChatMessageModel msgModel = getItem(pos);
                    boolean sendOK =
                            msgModel.getSendSuccess() == 1 && mUserId.equals(msgModel.getSenderId());
                    int[] resStrIds;
                    // System-pattern cards offer only delete. The user's own sent cards offer
                    // forward, delete and recall. All other cards offer forward and delete.
                    if (model.isSysPattern()) {
                        // 系统的
                        resStrIds = new int[]{R.string.chat_msg_option_menu_delete};
                    } else {
                        if (sendOK) {
                            resStrIds =
                                    new int[]{R.string.chat_msg_option_menu_transpond,
                                            R.string.chat_msg_option_menu_delete,
                                            R.string.chat_msg_option_menu_recall};
                        } else {
                            resStrIds =
                                    new int[]{R.string.chat_msg_option_menu_transpond,
                                            R.string.chat_msg_option_menu_delete};
                        }
                    }
                    String[] listItems = StringUtils.getResourceStrings(context, resStrIds);

                    DialogUtils.createListDialog(context, -1, title, listItems,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int res = resStrIds[which];
                                    switch (res) {
                                        case R.string.chat_msg_option_menu_delete:
                                            doMessageDel(pos);
                                            break;
                                        case R.string.chat_msg_option_menu_recall:
                                            doMessageRevoke(pos);
                                            break;
                                        case R.string.chat_msg_option_menu_transpond:
                                            Intent intent = new Intent(context, SendToActivity.class);
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            // Forwarding a card sends its JSON as plain text
                                            // together with "type" 5, the same content type that
                                            // showMessage treats as a card message.
                                            intent.putExtra(Intent.EXTRA_TEXT, model.toJsonString());
                                            intent.putExtra("type", 5);
                                            context.startActivity(intent);
                                            break;
                                    }
                                }
                            }).show();
                    // Returning true consumes the long press, so no click event follows. A null
                    // card tag also returns true and consumes it.
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * 注入名片的点击事件
     */
    private void injectCardClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are dropped. The card type picks the target: member and group
                // cards open detail screens by id, task and type 9 cards open by id, location
                // passes the whole object to the map screen, link opens the web view, and a type 6
                // mix with content type 2 opens the big image viewer sized from the tapped view. A
                // missing sub-object leaves the intent null and nothing starts.
                if (!Utils.isFastDoubleClick()) {
                    ChatCardModel card = (ChatCardModel) v.getTag();
                    if (card != null) {
                        Intent it = null;
                        switch (card.getType()) {
                            case 0:
                                // 用户名片
                                if (card.getMember() != null) {
                                    it = new Intent(context, MemberDetailActivity.class);
                                    it.putExtra("id", card.getMember().getId());
                                }
                                break;
                            case 1:
                                // 群组名片
                                if (card.getGroup() != null) {
                                    it = new Intent(context, GroupSimpleDetailActivity.class);
                                    it.putExtra("id", card.getGroup().getId());
                                }
                                break;
                            case 3:
                                // 发现
                                FindConstant.FROM_WHERE = 4;
                                CardSquare square = card.getSquare();
                                if (square != null) {
                                    if ("ACTIVITY".equals(square.getSquareThemeType())) {
                                        // 活动
                                        it = new Intent(context, SquareDetailActivity.class);
                                    } else if ("ARTICLE".equals(square.getSquareThemeType())) {
                                        //文章
                                        FindConstant.FROM_WHERE = 3; // 不是通知
                                        FindConstant.IS_ANNOUNCEMENT = false;
                                        it = new Intent(context, SquareDetailArticleActivity.class);
                                    } else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
                                        // 公告
                                        FindConstant.FROM_WHERE = 2; // 公告
                                        FindConstant.IS_ANNOUNCEMENT = true;
                                        it = new Intent(context, SquareDetailArticleActivity.class);
                                    } else if ("SURVEY".equals(square.getSquareThemeType())) {
                                        //投票
                                        it = new Intent(context, VoteDisplayDetailActivity.class);
                                    }
                                    // All four discovery targets receive the same extras: company,
                                    // category, square id and the theme type string.
                                    if (it != null) {
                                        it.putExtra("companyId", square.getCompanyId());
                                        it.putExtra("category", square.getSquareCategory());
                                        it.putExtra("squareId", square.getId());
                                        it.putExtra("type", square.getSquareThemeType());
                                    }

                                }
                                break;
                            case 2:
                                // 进入任务
                                if (card.getTask() != null) {
                                    it = new Intent(context, TaskDetailActivity.class);
                                    it.putExtra("id", card.getTask().getId());
                                }
                                break;
                            case 4:
                                CardLocation location = card.getLocation();
                                if (location != null) {
                                    it = new Intent(context, MapLocationShowActivity.class);
                                    it.putExtra("location", location);
                                }
                                break;
                            case 9:
                                // 记事
                                if (card.getAchievement() != null) {
                                    it = new Intent(context, AchieveDetailActivity.class);
                                    it.putExtra("id", card.getAchievement().getId());
                                }
                                break;
                            case 5: {
                                CardWebUrl webUrl = card.getWebUrl();
                                if (webUrl != null) {
                                    it = new Intent(context, CommonWebViewActivity.class);
                                    it.setData(Uri.parse(webUrl.getUrl()));
                                }
                                break;
                            }
                            case 6:
                                CardMix mix = card.getMsg();
                                if (mix != null && 2 == card.getContentType()) {
                                    // The viewer receives the original and cover image URLs and
                                    // the tapped view's current width and height.
                                    it = ConstantParams.getBigImageIntent(context, mix.getOriFodderImageUrl(), mix
                                            .getCoverFodderImgUrl(), v.getWidth(), v.getHeight());
                                }
                                break;
                            default:
                                break;
                        }
                        if (it != null) {
                            context.startActivity(it);
                        }
                    }
                }
            }
        });
    }

    /**
     * 注入附件的长点击事件
     */
    private void injectAttachLongClick(View msgRoot, final int pos) {
        msgRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag is the CardAttachment set by genAttachCardView. The user's own sent file
                // offers forward, delete, recall and save to group file. An own file not yet sent
                // offers only delete. The peer's file offers forward, delete and group file. A
                // null tag still consumes the long press.
                final CardAttachment attach = (CardAttachment) v.getTag();
                if (attach != null) {
                    String title;
                    title = context.getString(R.string.msg_card_title_attachment);
                    ChatMessageModel msgModel = getItem(pos);
                    boolean sendOK =
                            msgModel.getSendSuccess() == 1 && mUserId.equals(msgModel.getSenderId());
                    int[] resStrIds;
                    if (sendOK) {
                        resStrIds = new int[]{R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete,
                                R.string.chat_msg_option_menu_recall, R.string.chat_msg_option_menu_groupfile};
                    } else if(mUserId.equals(msgModel.getSenderId())){
                        resStrIds = new int[]{R.string.chat_msg_option_menu_delete};
                    } else {
                        resStrIds = new int[]{R.string.chat_msg_option_menu_transpond, R.string.chat_msg_option_menu_delete, R.string.chat_msg_option_menu_groupfile};
                    }
                    String[] listItems = StringUtils.getResourceStrings(context, resStrIds);

                    DialogUtils.createListDialog(context, -1, title, listItems, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (resStrIds[which]) {
                                case R.string.chat_msg_option_menu_delete:
                                    doMessageDel(pos);
                                    break;
                                case R.string.chat_msg_option_menu_groupfile:
                                    Intent it = new Intent(context, TaskPickGroupActivity.class);
                                    // The attachment read from the tag is passed directly to
                                    // TaskPickGroupActivity, with the result again under request
                                    // code 10029.
                                    it.putExtra("model", attach);
                                    context.startActivityForResult(it, 10029);
                                    break;
                                case R.string.chat_msg_option_menu_recall:
                                    doMessageRevoke(pos);
                                    break;
                                case R.string.chat_msg_option_menu_transpond:
                                    Intent intent = new Intent(context, SendToActivity.class);
                                    intent.setAction(Intent.ACTION_SEND);
                                    ChatMessageModel model = getItem(pos);
                                    intent.putExtra("message", model);
                                    context.startActivity(intent);
                            }
                        }
                    }).show();
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * 注入附件的点击事件
     */
    private void injectAttachClick(View msgRoot) {
        msgRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    CardAttachment attach = (CardAttachment) v.getTag();
                    if (attach != null) {
                        // Opens the file preview with the attachment's collect model and the
                        // chat-file origin constant; fast double taps are dropped.
                        Intent it = new Intent(context, CollectFilePreviewActivity.class);
                        it.putExtra("collect", attach.getCollectModel());
                        it.putExtra("from", FindConstant.FROM_CHATFILE);
                        context.startActivity(it);
                    }
                }
            }
        });
    }

    /**
     * 注入图片的点击事件
     */
    private void injectImageClick(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a gallery over every image in the conversation. Each message with a
                // non-empty image URL adds a big URL (the URL itself when imgOri is 1, otherwise
                // its big-size variant) and an 80 dp square thumbnail URL.
                ArrayList<String> bigUrls = new ArrayList<String>();
                ArrayList<String> smallUrls = new ArrayList<String>();
                HashMap<String, String> map = new HashMap<>();

                int side = PxUtils.dip2px(context, 80);
                int initPos = 0;

                // Example: for messages [text, image A, text, image B], tapping position 3 gives
                // bigUrls [A, B] and initPos 1. initPos counts images only, not list positions.
                for (int i = 0; i < chatModelList.size(); i++) {
                    ChatMessageModel model = chatModelList.get(i);
                    String u = MessageHelper.getMessageImageUrl(model, mUserId, true);
                    if (!TextUtils.isEmpty(u)) {
                        if (1 == model.getImgOri()) {
                            //原图
                            bigUrls.add(u);
                        } else {
                            //大图
                            bigUrls.add(MessageHelper.getMessageBitmapBigSizeUrl(u));
                        }
                        smallUrls.add(StringUtils.smallIMUrl(u, side, side));
                        if (i == position) {
                            initPos = bigUrls.size() - 1;
                        }
                        // Local file URLs are mapped to the URL that getMessageImageUrl returns
                        // with the flag false; the map goes to the viewer with both lists.
                        if (URLUtil.isFileUrl(u)) {
                            map.put(u, MessageHelper.getMessageImageUrl(chatModelList.get(i), mUserId, false));
                        }
                    }
                }


                // The tapped message's attachment is also passed so the viewer can act on it, and
                // the screen opens with the zoom_in transition.
                Intent intent = ConstantParams.getBigImageListIntentChat(context, bigUrls, smallUrls, map, side,
                        side, initPos, MessageHelper.getMessageAttach(context, getItem(position)));
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.zoom_in, 0);
            }
        });
    }

    /**
     * 展示消息
     */
    private void showMessage(final int position, final ChatViewHolder h, boolean from) {
        ChatMessageModel m = getItem(position);
        String content = m.getContent();
        // Content types map to holder kinds: 1 text, 2 image, 3 audio, 4 video, 5 card, 6 file, 9
        // red packet. Any other type falls back to text showing the raw content.
        int msgType = ChatViewHolder.MSG_TEXT;
        ChatCardModel card = null;

        if (m.getContentType() == 2) {
            //图片消息
            msgType = ChatViewHolder.MSG_IMG;
        } else if (m.getContentType() == 3) {
            //语音消息
            msgType = ChatViewHolder.MSG_AUDIO;
        } else if (m.getContentType() == 4) {
            //视频消息
            msgType = ChatViewHolder.MSG_VIDEO;
        } else if (m.getContentType() == 5) {
            //名片消息
            card = MessageHelper.message2Card(content);
            if (card != null) {
                msgType = ChatViewHolder.MSG_CARD;
            } else {
                msgType = ChatViewHolder.MSG_TEXT;
                // A card that fails to parse is shown as text with the not-supported hint instead
                // of its raw content.
                content = context.getResources().getString(R.string.chat_msg_version_not_support_hint);
            }
        } else if (m.getContentType() == 6) {
            //文件消息
            msgType = ChatViewHolder.MSG_ATTACH;
        } else if (m.getContentType() == 9) {
            // 红包的消息
            msgType = ChatViewHolder.MSG_REDBAG;
        } else if (m.getContentType() == 1) {
            //文本消息
            msgType = ChatViewHolder.MSG_TEXT;
        }

        if (from) {
            //接收方
            h.setFromMsg(msgType);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                h.viewFromMsgRoot.setBackgroundResource(R.drawable.view_chat_from_pad_selector);
            } else {
                h.viewFromMsgRoot.setBackgroundResource(R.drawable.view_chat_from_selector);
            }
            switch (msgType) {
                case ChatViewHolder.MSG_TEXT:
                    h.tvFromContent.setText(content);
                    // Position is stored on both the text view and the bubble root because
                    // injectTextLongClick reads it from whichever view is pressed.
                    h.viewFromMsgRoot.setTag(position);
                    h.tvFromContent.setTag(position);
                    injectTextLongClick(h.tvFromContent);
                    injectTextLongClick(h.viewFromMsgRoot);
                    // Only received text goes through genExplicitLinkMessage. Its callback redraws
                    // the whole list when link data comes back.
                    MessageHelper.genExplicitLinkMessage(context, true,
                            mUserId, m, new MessageHelper.OnGetExplicitLinkDataListener() {

                                @Override
                                public void onGetData(String uuid, MessageBase model) {
                                    notifyDataSetChanged();
                                }
                            });
                    break;
                case ChatViewHolder.MSG_IMG:
                    // Images and videos drop the bubble background and padding so the media fills
                    // the row.
                    h.viewFromMsgRoot.setBackgroundResource(0);
                    h.viewFromMsgRoot.setPadding(0, 0, 0, 0);

                    String url = MessageHelper.getMessageImageUrl(m, mUserId, true); // 图片URL
                    if (!TextUtils.isEmpty(url)) {
                        String urlStr = MessageHelper.getMessageBitmapThumbUrl(url);
                        LogUtils.d("load from image : " + urlStr);

                        // Sizing runs in three steps. The stored image dimensions give a thumbnail
                        // size; if that is null, a 120 dp square is used. When Fresco sets the
                        // final image, the size is recomputed from the decoded dimensions. Passing
                        // the old controller lets Fresco reuse it for a recycled view.
                        BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context, m.getImgWidth(),
                                m.getImgHeight());
                        if (size != null) {
                            h.ivFromImg.getLayoutParams().height = size.getHeight();
                            h.ivFromImg.getLayoutParams().width = size.getWidth();
                        } else {
                            h.ivFromImg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            h.ivFromImg.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        if (size == null) {
                            // default img size
                            int max = PxUtils.dip2px(context, 120);
                            size = new BitmapSize(max, max);
                        }
                        ViewGroup.LayoutParams layoutParams = h.ivFromImg.getLayoutParams();
                        layoutParams.width = size.getWidth();
                        layoutParams.height = size.getHeight();
                        h.ivFromImg.requestLayout();
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(urlStr))
                                .setResizeOptions(new ResizeOptions(size.getWidth(), size.getHeight()))
                                .build();

                        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String id,
                                                                ImageInfo imageInfo,
                                                                Animatable animatable) {
                                        final BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context,
                                                imageInfo.getWidth(), imageInfo.getHeight());
                                        if (size != null) {
                                            if (h.ivFromImg != null) {
                                                ViewGroup.LayoutParams layoutParams = h.ivFromImg.getLayoutParams();
                                                layoutParams.width = size.getWidth();
                                                layoutParams.height = size.getHeight();
                                                h.ivFromImg.requestLayout();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                    }
                                })
                                .setImageRequest(request)
                                .setOldController(h.ivFromImg.getController())
                                .setAutoPlayAnimations(true)
                                .build();

                        h.ivFromImg.setController(draweeController);
                        // The bubble tag becomes the image URL string; the image click and
                        // long-click handlers attached next are bound to this position.
                        h.viewFromMsgRoot.setTag(url.toString());
                        injectImageClick(position, h.viewFromMsgRoot);
                        injectImageLongClick(position, h.viewFromMsgRoot);
                    }
                    break;
                case ChatViewHolder.MSG_CARD:
                    genCardView(h.fromCard, h.viewFromMsgRoot, card, position);
                    break;
                case ChatViewHolder.MSG_AUDIO:
                    final ImageView image = (ImageView) h.fromAudio.findViewById(R.id.from_audio_icon);
                    // Bubble width is the icon width plus 10 dp per second, capped at 150 dp, and
                    // a duration of 0 counts as 1. At density 3 with a 60 px icon, 4 s gives 60 +
                    // 120 = 180 px, and 20 s gives 660 px capped at 450 px.
                    int size = m.getSizeInfo();
                    if(size == 0) {
                        size = 1;
                    }
                    int width = image.getLayoutParams().width + PxUtils.dip2px(context, 10) * size;
                    int max = PxUtils.dip2px(context, 150);
                    if(width > max) {
                        width = max;
                    }
                    h.fromAudio.getLayoutParams().width = width;
                    h.fromAudio.requestLayout();
                    // A row redrawn during playback restarts the animation when its id matches
                    // isPlayingKey, so scrolling does not lose the playing state.
                    if (m.getMessageId().equals(isPlayingKey)) {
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

                    VideoPreView videoView = (VideoPreView) h.fromVideo.findViewById(R.id.from_video);
                    // The boolean is false for received rows and true for sent rows in both video
                    // URL helpers. Progress is keyed by message id, and the thumbnail loads with
                    // the chat image options.
                    String uri = MessageHelper.getVideoFileUrl(m, mUserId, false);
                    videoView.setProgressEventKey(m.getMessageId());
                    videoView.setVideoUri(uri);
                    String thumbUrl = MessageHelper.getVideoFileThumbUrl(m, mUserId, false);
                    ImageLoader.getInstance().displayImage(thumbUrl, videoView.getVideoFrame(), mOptions);

                    injectVideoClick(position, h.viewFromMsgRoot);
                    injectVideoLongClick(position, h.viewFromMsgRoot);
                    break;
                case ChatViewHolder.MSG_REDBAG:
                    genRedBagView(h.fromRedBag, h.viewFromMsgRoot, position);
                    break;
            }
        } else {
            //发送方
            h.setSendMsg(msgType);
            // Read and arrive labels appear only when the peer's account type is "ORDINARY".
            if ("ORDINARY".equals(mPrivateModel.getAccountType())) {
                h.setSendMsgState(position);
            }
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                h.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_pad_selector);
            } else {
                h.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_selector);
            }

            switch (msgType) {
                case ChatViewHolder.MSG_TEXT:
                    h.tvSendContent.setText(content);
                    h.viewSendMsgRoot.setTag(position);
                    h.tvSendContent.setTag(position);
                    injectTextLongClick(h.tvSendContent);
                    injectTextLongClick(h.viewSendMsgRoot);
                    break;
                case ChatViewHolder.MSG_IMG:
                    h.viewSendMsgRoot.setBackgroundResource(0);
                    h.viewSendMsgRoot.setPadding(0, 0, 0, 0);

                    String url = MessageHelper.getMessageImageUrl(m, mUserId, true);
                    String showUrl = MessageHelper.getMessageBitmapThumbUrl(url);
                    BitmapSize sendSize = MessageHelper.getMessageBitmapThumbnailSize(context, m.getImgWidth(),
                            m.getImgHeight());
                    if (sendSize == null && !URLUtil.isNetworkUrl(url)) {
                        BitmapSize oSize = BitmapUtils.picFineSize(url.replace("file://", ""));
                        if (oSize != null) {
                            sendSize = MessageHelper.getMessageBitmapThumbnailSize(context, oSize.getWidth(),
                                    oSize.getHeight());
                        }
                    }
                    if (sendSize == null) {
                        int max2 = PxUtils.dip2px(context, 120);
                        sendSize = new BitmapSize(max2, max2);
                    }
                    final ShadowProgressFrescoImageView iv = (ShadowProgressFrescoImageView) h.viewSendImg.findViewById
                            (R.id.send_img);
                    LogUtils.d("load send image : " + showUrl);
                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                    layoutParams.width = sendSize.getWidth();
                    layoutParams.height = sendSize.getHeight();
                    iv.requestLayout();
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(showUrl))
                            .setResizeOptions(new ResizeOptions(sendSize.getWidth(), sendSize.getHeight()))
                            .build();

                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id,
                                                            ImageInfo imageInfo,
                                                            Animatable animatable) {
                                    final BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context,
                                            imageInfo.getWidth(), imageInfo.getHeight());
                                    if (size != null) {
                                        if (iv != null) {
                                            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                            layoutParams.width = size.getWidth();
                                            layoutParams.height = size.getHeight();
                                            iv.requestLayout();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                }
                            })
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .build();

                    // Unlike the received branch, no old controller is passed here, so each bind
                    // creates a fresh controller for the sent image view.
                    iv.setController(draweeController);
                    h.viewSendMsgRoot.setTag(url.toString());
                    injectImageClick(position, h.viewSendMsgRoot);
                    injectImageLongClick(position, h.viewSendMsgRoot);
                    break;
                case ChatViewHolder.MSG_CARD:
                    genCardView(h.sendCard, h.viewSendMsgRoot, card, position);
                    break;
                case ChatViewHolder.MSG_AUDIO:
                    final ImageView image = (ImageView) h.sendAudio.findViewById(R.id.send_audio_icon);
                    int size = m.getSizeInfo();
                    if(size == 0) {
                        size = 1;
                    }
                    int width = image.getLayoutParams().width + PxUtils.dip2px(context, 10) * size;
                    int max = PxUtils.dip2px(context, 150);
                    if(width > max) {
                        width = max;
                    }
                    h.sendAudio.getLayoutParams().width = width;
                    h.sendAudio.requestLayout();
                    if (m.getMessageId().equals(isPlayingKey)) {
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
                    // Sent file bubbles switch to the card selector background; received file
                    // bubbles keep the normal bubble background set above.
                    h.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_card_selector);
                    genAttachCardView(h.sendCard, h.viewSendMsgRoot, position);
                    break;
                case ChatViewHolder.MSG_VIDEO:
                    h.viewSendMsgRoot.setBackgroundResource(0);
                    h.viewSendMsgRoot.setPadding(0, 0, 0, 0);

                    VideoPreView videoView = (VideoPreView) h.sendVideo.findViewById(R.id.send_video);
                    String uri = MessageHelper.getVideoFileUrl(m, mUserId, true);
                    videoView.setProgressEventKey(m.getMessageId());
                    videoView.setVideoUri(uri);
                    String thumbUrl = MessageHelper.getVideoFileThumbUrl(m, mUserId, true);
                    ImageLoader.getInstance().displayImage(thumbUrl, videoView.getVideoFrame(), mOptions);

                    injectVideoClick(position, h.viewSendMsgRoot);
                    injectVideoLongClick(position, h.viewSendMsgRoot);
                    break;
                case ChatViewHolder.MSG_REDBAG:
                    genRedBagView(h.sendRedBag, h.viewSendMsgRoot, position);
                    break;
            }
        }
    }

    private void genRedBagView(View root, View msgRoot, final int position) {
        // The red-packet view shows the message content as its text. Its tag holds the position,
        // and its own click and long-click handlers are bound to it rather than to the bubble
        // root, whose listeners reset clears.
        msgRoot.setBackgroundResource(0);
        final ChatMessageModel model = getItem(position);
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
                // The click handler reads the position from the tag and passes the message to
                // onRedBagClickListener when one is set; any exception is logged rather than
                // thrown.
                try {
                    int pos = (int) view.getTag();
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
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press menu for red packets offers only delete, titled with the
                // chat_send_more_red_packet string.
                int pos = (int) v.getTag();
                getItem(pos);

                String title = context.getString(R.string.chat_send_more_red_packet); // 菜单标题
                int[] resStrIds =
                        new int[]{R.string.chat_msg_option_menu_delete};

                final int[] rStrIds = resStrIds;
                String[] listItems = StringUtils.getResourceStrings(context, rStrIds);

                DialogUtils.createListDialog(context, -1, title, listItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (rStrIds[which]) {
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

    /**
     * 视频长点击事件
     *
     * @param position 位置
     * @param viewRoot 根布局
     */
    private void injectVideoLongClick(final int position, View viewRoot) {
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same ownership rules as images: an own sent video offers forward and delete, an
                // own unsent video only delete, and the peer's video forward and delete. Forward
                // passes the whole message object.
                final ChatMessageModel model = getItem(position);
                boolean send = mUserId.equals(model.getSenderId());
                boolean sendOK =
                        model.getSendSuccess() == 1 && send;
                int[] resStrIds;
                if (sendOK) {
                    resStrIds = new int[]{R.string.chat_msg_option_menu_transpond, R.string
                            .chat_msg_option_menu_delete};
                } else {
                    if (send) {
                        resStrIds = new int[]{R.string.chat_msg_option_menu_delete};
                    } else {
                        resStrIds = new int[]{R.string.chat_msg_option_menu_transpond, R.string
                                .chat_msg_option_menu_delete};
                    }
                }
                String[] listItems = StringUtils.getResourceStrings(context, resStrIds);

                DialogUtils.createListDialog(context, -1, "小视频", listItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (resStrIds[which]) {
                            case R.string.chat_msg_option_menu_collect:
                                doCollectMessage(position);
                                break;
                            case R.string.chat_msg_option_menu_delete:
                                doMessageDel(position);
                                break;
                            case R.string.chat_msg_option_menu_groupfile:
                                ChatMessageModel m = getItem(position);
                                Intent it = new Intent(context, TaskPickGroupActivity.class);
                                it.putExtra("model", MessageHelper.getMessageAttach(context, m));
                                context.startActivityForResult(it, 10029);
                                break;
                            case R.string.chat_msg_option_menu_recall:
                                doMessageRevoke(position);
                                break;
                            case R.string.chat_msg_option_menu_transpond:
                                Intent intent = new Intent(context, SendToActivity.class);
                                intent.setAction(Intent.ACTION_SEND);
                                ChatMessageModel model = getItem(position);
                                intent.putExtra("message", model);
                                context.startActivity(intent);
                        }
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * 视频点击事件
     *
     * @param position 位置
     * @param viewSendMsgRoot 根布局
     */
    private void injectVideoClick(final int position, View viewSendMsgRoot) {
        viewSendMsgRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the message and the user id in a VideoFileModel for the preview screen and
                // opens it with the zoom_in transition.
                ChatMessageModel model = getItem(position);
                Intent intent = new Intent(context, VideoPreviewActivity.class);
                VideoFileModel videoFileModel = new VideoFileModel(model, mUserId);
                intent.putExtra("model", videoFileModel);
                intent.putExtra("from", 1);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.zoom_in, 0);
            }
        });
    }

    /**
     * 语音消息长点击事件
     *
     * @param position 位置
     * @param viewFromMsgRoot 根布局
     */
    private void injectAudioLongClick(final int position, View viewFromMsgRoot) {
        viewFromMsgRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The labels are literal strings, so dispatch goes by index: 0 deletes and 1
                // forwards the whole message. An own unsent clip offers only delete.
                final ChatMessageModel model = getItem(position);
                boolean send = mUserId.equals(model.getSenderId());
                boolean sendOK =
                        model.getSendSuccess() == 1 && send;
                String[] options = null;
                if (sendOK) {
                    options = new String[]{"删除", "转发"};
                } else {
                    if (send) {
                        options = new String[]{"删除"};
                    } else {
                        options = new String[]{"删除", "转发"};
                    }
                }

                DialogUtils.createListDialog(context, -1, "语音", options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                doMessageDel(position);
                                break;
                            case 1:
                                Intent intent = new Intent(context, SendToActivity.class);
                                intent.setAction(Intent.ACTION_SEND);
                                ChatMessageModel model = getItem(position);
                                intent.putExtra("message", model);
                                context.startActivity(intent);
                                break;
                            case 3:
                                doMessageRevoke(position);
                                break;
                        }
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * 生成文件Card UI
     *
     * @param cardRoot root
     * @param pos position
     */
    private void genAttachCardView(View cardRoot, View msgRoot, int pos) {
        View cardMember = cardRoot.findViewById(R.id.card_member);
        View cardGroup = cardRoot.findViewById(R.id.card_group);
        View cardTask = cardRoot.findViewById(R.id.card_task);
        View cardSquare = cardRoot.findViewById(R.id.card_square);
        View cardLocation = cardRoot.findViewById(R.id.card_location);
        View cardAttachment = cardRoot.findViewById(R.id.card_attachment);

        // Hides the other card sections in the shared card slot and shows the attachment section;
        // the mix section is not touched here.
        cardMember.setVisibility(View.GONE);
        cardGroup.setVisibility(View.GONE);
        cardTask.setVisibility(View.GONE);
        cardSquare.setVisibility(View.GONE);
        cardLocation.setVisibility(View.GONE);
        cardAttachment.setVisibility(View.VISIBLE);


        // The attachment is built from the message at pos. It is stored as the bubble tag, and
        // only when it is non-null do click and long-click handlers get attached.
        CardAttachment attach = MessageHelper.getMessageAttach(context, chatModelList.get(pos));
        if (attach != null) {
            cardAttachment.setVisibility(View.VISIBLE);
            ImageView cardImg = (ImageView) cardAttachment.findViewById(R.id.card_img);
            cardImg.setImageResource(attach.getImgRes());
            TextView cardContent = (TextView) cardAttachment.findViewById(R.id.card_content);
            cardContent.setText(attach.getName());

            msgRoot.setTag(attach);
            injectAttachClick(msgRoot);
            injectAttachLongClick(msgRoot, pos);
        }
    }

    /**
     * 生成名片UI
     *
     * @param cardRoot root
     * @param pos position
     */
    private void genCardView(View cardRoot, View msgRoot, ChatCardModel card, int pos) {
        View cardMember = cardRoot.findViewById(R.id.card_member);
        View cardGroup = cardRoot.findViewById(R.id.card_group);
        View cardTask = cardRoot.findViewById(R.id.card_task);
        View cardSquare = cardRoot.findViewById(R.id.card_square);
        View cardLocation = cardRoot.findViewById(R.id.card_location);
        View cardAttachment = cardRoot.findViewById(R.id.card_attachment);
        View cardMix = cardRoot.findViewById(R.id.card_mix);

        // 初始化
        cardMember.setVisibility(View.GONE);
        cardGroup.setVisibility(View.GONE);
        cardTask.setVisibility(View.GONE);
        cardSquare.setVisibility(View.GONE);
        cardLocation.setVisibility(View.GONE);
        cardAttachment.setVisibility(View.GONE);
        cardMix.setVisibility(View.GONE);

        // Card types map to layouts. Member, group, task and square have their own sections. A
        // link (5) reuses the square section with a fixed title. Type 9 reuses the task section.
        // Location (4) and mix (6) keep the bubble background; the others drop it.
        switch (card.getType()) {
            case 0: {
                CardMember member = card.getMember();
                if (member != null) {
                    cardMember.setVisibility(View.VISIBLE);

                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    ImageView cardImg = (ImageView) cardMember.findViewById(R.id.card_img);
                    TextView cardName = (TextView) cardMember.findViewById(R.id.card_name);
                    TextView cardSign = (TextView) cardMember.findViewById(R.id.card_sign);

                    cardName.setText(member.getName());
                    cardSign.setText(member.getSign());
                    String url = member.getThumbImgUrl();
                    ImageLoader.getInstance().displayImage(url, cardImg, mCardOptions);
                }
            }
            break;
            case 1: {
                CardGroup group = card.getGroup();
                if (group != null) {
                    cardGroup.setVisibility(View.VISIBLE);

                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    ImageView cardImg = (ImageView) cardGroup.findViewById(R.id.card_img);
                    TextView cardName = (TextView) cardGroup.findViewById(R.id.card_name);
                    TextView cardNameTip = (TextView) cardGroup.findViewById(R.id.card_name_tip);

                    cardName.setText(group.getName());
                    cardNameTip.setText(group.getGroupMemberNum() + "");
                    String url = group.getThumbImageUrl();
                    ImageLoader.getInstance().displayImage(url, cardImg, mCardOptions);
                }
            }
            break;

            case 2: {
                CardTask task = card.getTask();
                if (task != null) {
                    cardTask.setVisibility(View.VISIBLE);

                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    SimpleDraweeView cardImg = (SimpleDraweeView) cardTask.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardTask.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardTask.findViewById(R.id.card_content);

                    cardTitle.setText(task.getTitle());
                    cardContent.setText(task.getContent());
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(task.getThumbImgUrl()))
                            .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50), PxUtils.dip2px(context,
                                    50)))
                            .build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    cardImg.setController(draweeController);
                }
            }
            break;

            case 3: {
                CardSquare square = card.getSquare();
                if (square != null) {
                    cardSquare.setVisibility(View.VISIBLE);

                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    SimpleDraweeView cardImg = (SimpleDraweeView) cardSquare.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardSquare.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardSquare.findViewById(R.id.card_content);

                    cardTitle.setText(square.getTitle());
                    String s = TextUtils.isEmpty(square.getContent()) ? context
                            .getString(R.string.msg_card_square_no_content) : square.getContent();
                    cardContent.setText(s);
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(square.getThumbImgUrl()))
                            .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50), PxUtils.dip2px(context, 50)))
                            .build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    cardImg.setController(draweeController);
                }
            }
            break;

            case 4:
                CardLocation location = card.getLocation();
                if (location != null) {
                    cardLocation.setVisibility(View.VISIBLE);

                    ImageView cardImg = (ImageView) cardLocation.findViewById(R.id.card_img);
                    TextView cardName = (TextView) cardLocation.findViewById(R.id.card_name);

                    cardName.setText(location.getLocationName());
                    // The static map is requested at 200×120 dp for the card's coordinates and
                    // zoom and loaded with the chat image options.
                    String staticMapUrl = AMapUtil.getStaticMapUrl(location.getLatitude(), location.getLongitude()
                            , PxUtils.dip2px(context, 200), PxUtils.dip2px(context, 120), location.getZoom());
                    ImageLoader.getInstance().displayImage(staticMapUrl, cardImg, mOptions);
                }
                break;
            case 5:
                CardWebUrl webUrl = card.getWebUrl();
                if (webUrl != null) {
                    cardSquare.setVisibility(View.VISIBLE);

                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    String fm = context.getString(R.string.chat_msg_card_link_title);

                    SimpleDraweeView cardImg = (SimpleDraweeView) cardSquare.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardSquare.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardSquare.findViewById(R.id.card_content);

                    cardTitle.setText(fm);
                    cardContent.setText(webUrl.getTitle());
                    ImageLoader.getInstance().displayImage(webUrl.getThumbImgUrl(), cardImg, mCardOptions);


                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(webUrl.getThumbImgUrl()))
                            .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50), PxUtils.dip2px(context,
                                    50)))
                            .build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    cardImg.setController(draweeController);
                }
                break;
            case 6:
                CardMix mix = card.getMsg();
                // The mix section is shown only for content type 2, with the cover image limited
                // to 120 dp on each side.
                if (mix != null && 2 == card.getContentType()) {
                    cardMix.setVisibility(View.VISIBLE);

                    ImageView cardImg = (ImageView) cardMix.findViewById(R.id.mix_img);
                    cardImg.setMaxHeight(PxUtils.dip2px(context, 120));
                    cardImg.setMaxWidth(PxUtils.dip2px(context, 120));
                    String imgeUrl = card.getMsg().getCoverFodderImgUrl();
                    ImageLoader.getInstance().displayImage(imgeUrl, cardImg, mOptions);
                }
                break;
            case 9: {
                CardAchievement achievement = card.getAchievement();
                if (achievement != null) {
                    cardTask.setVisibility(View.VISIBLE);

                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    SimpleDraweeView cardImg = (SimpleDraweeView) cardTask.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardTask.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardTask.findViewById(R.id.card_content);

                    cardTitle.setText(achievement.getTitle());
                    cardContent.setText(achievement.getContent());

                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(achievement.getThumbImgUrl()))
                            .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 50), PxUtils.dip2px(context,
                                    50)))
                            .build();

                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cardImg.getController())
                            .setAutoPlayAnimations(true)
                            .build();

                    cardImg.setController(draweeController);
                }
            }
            break;
        }

        // The card is stored as the tag even when its sub-object was null. The click handler then
        // finds no target and starts nothing, and the long-press menu still opens.
        msgRoot.setTag(card);
        injectCardClick(msgRoot);
        injectCardLongClick(msgRoot, pos);
    }

    /**
     * 获取最后已读信息的下标
     *
     * @return 最后已读信息下标
     */
    private int getLastReadMessageIndex() {
        // Scans from the newest message backwards for the user's own message with sendState 1 and
        // returns its index, or -1 when there is none, including for an empty list.
        int index = -1;
        if (!chatModelList.isEmpty()) {
            for (int i = chatModelList.size() - 1; i >= 0; i--) {
                ChatMessageModel m = chatModelList.get(i);
                if (mUserId.equals(m.getSenderId()) && 1 == m.getSendState()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void dismissProgressDialog() {
        // Hides the recall progress dialog shown by doMessageRevoke.
        progressDialog.dismiss();
    }

    /**
     * Caches one row's sub-views so getView does not repeat findViewById on recycled rows. It is
     * an inner class because setSendMsgState reads the adapter's items and context.
     */
    public class ChatViewHolder {

        /**
         * Holder kinds used by setFromMsg, setSendMsg and showMessage. These are not message
         * content types; showMessage maps content types onto them.
         */
        public static final int MSG_TEXT = 0;
        public static final int MSG_IMG = 1;
        public static final int MSG_CARD = 2;
        public static final int MSG_AUDIO = 3;
        public static final int MSG_ATTACH = 4;
        public static final int MSG_VIDEO = 5;
        public static final int MSG_REDBAG = 6;

        public static final int MSG_NONE = -1;

        View newHintView;// 新消息提示标签
        TextView tvTime;
        TextView tvSysMsg;

        View viewFrom;// 来自
        ImageView ivFromAvatar;
        TextView tvFromName;
        CustomTextView tvFromContent;
        SimpleDraweeView ivFromImg;
        View fromVideo;
        View fromImg;
        View fromCard;
        View fromAudio;
        View fromRedBag;
        View viewFromMsgRoot;

        View viewSend;// 发送
        ImageView ivSendAvatar;
        CustomTextView tvSendContent;
        View viewSendImg;
        View sendVideo;
        View sendCard;
        View sendAudio;
        View sendRedBag;
        TextView sendState;
        View viewSendMsgRoot;

        View viewMix;
        View viewMixRoot;

        public void reset() {
            // Hides every section a bind may show and clears the bubble roots' listeners, so a
            // recycled row starts blank before getView picks what to show.
            tvTime.setVisibility(View.GONE);
            tvSysMsg.setVisibility(View.GONE);
            viewFrom.setVisibility(View.GONE);
            viewSend.setVisibility(View.GONE);
            viewMix.setVisibility(View.GONE);
            sendState.setVisibility(View.GONE);

            viewFromMsgRoot.setOnLongClickListener(null);
            viewFromMsgRoot.setOnClickListener(null);
            viewSendMsgRoot.setOnLongClickListener(null);
            viewSendMsgRoot.setOnClickListener(null);
        }

        public void setFromMsg(int m) {
            // Shows the received side and exactly one content slot for the kind. Cards and files
            // share the card slot; an unknown kind leaves every slot hidden.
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
         * 设置发送消息
         *
         * @param m 消息类型
         */
        public void setSendMsg(int m) {
            // Mirror of setFromMsg for the sent side: cards and files share sendCard, and an
            // unknown kind shows no content slot.
            viewFrom.setVisibility(View.GONE);
            viewSend.setVisibility(View.VISIBLE);

            sendAudio.setVisibility(View.GONE);
            tvSendContent.setVisibility(View.GONE);
            viewSendImg.setVisibility(View.GONE);
            sendCard.setVisibility(View.GONE);
            sendVideo.setVisibility(View.GONE);
            sendRedBag.setVisibility(View.GONE);

            switch (m) {
                case MSG_TEXT:
                    tvSendContent.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMG:
                    viewSendImg.setVisibility(View.VISIBLE);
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

        /**
         * 设置发送消息状态
         */
        public void setSendMsgState(int pos) {
            // Only sent messages get a label, and sendState -1 shows none. The newest own read
            // message shows "read". Later rows show "arrive", and earlier rows show nothing.
            // Example: if index 6 is the last read, row 6 says read, rows 7–9 say arrive and row 4
            // is blank. With no read message the index is -1, so every sent row says arrive.
            ChatMessageModel m = getItem(pos);
            if (1 == m.getSendSuccess()) {
                if (-1 == m.getSendState()) {
                    // none state
                    sendState.setVisibility(View.GONE);
                } else {
                    int lastReadIndex = getLastReadMessageIndex();
                    if (pos == lastReadIndex) {
                        // last read index
                        sendState.setVisibility(View.VISIBLE);
                        sendState.setText(R.string.send_msg_state_read);
                        sendState.setTextColor(context.getResources().getColor(R.color.tw_dark_gray));
                    } else {
                        if (pos >= lastReadIndex) {
                            sendState.setVisibility(View.VISIBLE);
                            sendState.setText(R.string.send_msg_state_arrive);
                            sendState.setTextColor(context.getResources().getColor(R.color.tw_dark_blue));
                        } else {
                            // 早于最后已读的消息不显示状态
                            sendState.setVisibility(View.GONE);
                        }
                    }

                }
            } else {
                // none state
                sendState.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called on each audio tap before the clip is played or stopped.
     */
    public interface OnAudioPlayListener {
        void onPlay();
    }

    // 重发回调
    public interface OnReSendClickListener {
        /**
         * Receives the failed or no-longer-sending message whose resend button was tapped.
         */
        void onReSend(ChatMessageModel model);
    }

    // 红包点击回调
    public interface OnRedBagClickListener {
        /**
         * Receives the red-packet message whose view was tapped.
         */
        void onRedBagClick(ChatMessageModel model);
    }

}
