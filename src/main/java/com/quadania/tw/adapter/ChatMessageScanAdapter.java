/*
 * Binds a list of chat messages to list rows. Each row is shown as a centred system notice, as a
 * bubble from another member, or as a bubble sent by the logged-in user. getView reuses a
 * ChatViewHolder, resets it and decides whether to show a time header from the gap to the previous
 * message. It then routes to genSystemMsg, genReceiveMsg or genSendMsg, which call showMessage to
 * map the content type to a layout and attach per-type click and long-click handlers. Sender
 * details come from a member map that getMember fills lazily from the member database. The adapter
 * also tracks which audio message is playing and which row is briefly highlighted.
 */
package com.quadania.tw.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.quadania.component.at.AtStringBuilder;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.component.at.OnAtStringMatchingListener;
import com.quadania.component.emoji.EmojiManager;
import com.quadania.component.span.SpanBuilder;
import com.quadania.component.span.SpanLinkMovementMethod;
import com.quadania.tw.activity.account.MineDetailActivity;
import com.quadania.tw.activity.base.BaseActionBarActivity;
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
import com.quadania.tw.model.CardSquare;
import com.quadania.tw.model.CardTask;
import com.quadania.tw.model.CardWebUrl;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.ChatSysCardModel;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.file.VideoFileModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AMapUtil;
import com.quadania.tw.utils.BitmapSize;
import com.quadania.tw.utils.ClipboardUtils;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.MClickableLink;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CustomTextView;
import com.quadania.tw.view.ShadowProgressImageView;
import com.quadania.tw.view.VideoPreView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ChatMessageScanAdapter extends BaseAdapter {

    private static final long TWO_MINUTES = 2 * 60 * 1000;
    /**
     * Five minutes in milliseconds. It is the gap above which a row gets a time header, and also
     * the age above which doMessageRevoke refuses a recall and shows a dialog instead.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    /**
     * Hosting activity. It inflates rows, resolves strings, opens the member database and starts
     * every detail, preview and forwarding screen. The startActivityForResult calls with request
     * code 10029 return their results to it.
     */
    private final BaseActionBarActivity context;
    /**
     * Image options shared by avatars, message pictures, card thumbnails and map images. A
     * placeholder shows while loading and for an empty or null URI. Bitmaps are decoded as
     * RGB_565, which uses two bytes per pixel instead of four. EXIF orientation is applied, and
     * both memory and disk caching are on.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Logged-in user, captured once when the adapter is built. mUserId is compared with each
     * message's sender id to choose the sent or received layout, to decide which menu entries are
     * offered and to send own-profile taps to the user's own profile screen instead of the member
     * screen.
     */
    private final LoginModel mLoginModel;
    private final String mUserId;
    /**
     * Backing messages in display order. The time-header check only fires when a message is more
     * than five minutes later than the one before it, so ascending time order is expected. The
     * list is swapped wholesale by updateData or updateDataAndMap and is read directly when
     * building the image gallery and attachments.
     */
    private List<ChatMessageModel> chatModelList;

    /**
     * Scratch values rewritten by every getView call. usedTime holds the previous row's timestamp
     * in milliseconds, or 0 for the first row, and lastTime holds the current row's timestamp.
     * Nothing in them carries over from one row to the next.
     */
    private long usedTime, lastTime;
    /**
     * Member cache keyed by user id. It is the same map object passed in by the caller. getMember
     * adds entries it loads from the database, so the caller's map grows as well.
     */
    private Map<String, MemberModel> mMemberMap;

    /**
     * Row to flash with the selection animation on its next bind, or -1 for none. setSelectedItem
     * sets it, and every getView schedules a reset to -1 after 600 ms.
     */
    private int mSelectedPotion = -1;
    /**
     * Message id of the audio clip now playing, or null. The player's start callback sets it and
     * its end callback clears it. Rows whose id matches restart the playing animation when
     * rebound, and a tap on the matching row stops playback instead of starting it.
     */
    private String isPlayingKey = null;


    private OnAtStringMatchingListener onAtStringMatchingListener;

    ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        // On completion, switches the target view to wrap-content in both directions and requests
        // layout, so a view sized for a placeholder takes on the loaded bitmap's own size.
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.requestLayout();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Keeps references to the given list and member map rather than copies, so later changes to
     * them appear on the next bind. The activity must already hold a login model, because its id
     * is read here and all row routing compares against it.
     */
    public ChatMessageScanAdapter(BaseActionBarActivity context,
                                  List<ChatMessageModel> chatModelList, Map<String, MemberModel> memberMap) {
        this.context = context;
        this.chatModelList = chatModelList;
        this.mMemberMap = memberMap;

        mLoginModel = context.getLoginModel();
        mUserId = mLoginModel.getId();

        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_chat_img)
                .showImageForEmptyUri(R.drawable.default_chat_img).resetViewBeforeLoading(false)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // 时间
        lastTime = 0;
        usedTime = 0;

    }

    /**
     * Replaces the backing list only. No refresh is triggered here, so rows change when
     * notifyDataSetChanged is called later or the list rebinds on its own.
     */
    public void updateData(List<ChatMessageModel> list) {
        this.chatModelList = list;
    }

    /**
     * Replaces both the list and the member cache, then refreshes, so every visible row resolves
     * its sender against the new map.
     */
    public void updateDataAndMap(List<ChatMessageModel> list, Map<String, MemberModel> memberModelMap) {
        this.chatModelList = list;
        this.mMemberMap = memberModelMap;
        notifyDataSetChanged();
    }

    public OnAtStringMatchingListener getOnAtStringMatchingListener() {
        return onAtStringMatchingListener;
    }

    /**
     * The listener is given to the two text views only when a row is first inflated. It must
     * therefore be set before the list creates rows; rows inflated earlier keep the listener they
     * got then.
     */
    public void setOnAtStringMatchingListener(OnAtStringMatchingListener onAtStringMatchingListener) {
        this.onAtStringMatchingListener = onAtStringMatchingListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem has no such guard and is only called for
        // positions below this count.
        return chatModelList == null ? 0 : chatModelList.size();
    }

    @Override
    public ChatMessageModel getItem(int position) {
        return chatModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when messages are inserted or removed above a row.
        return position;
    }

    /**
     * Marks one row for the highlight animation and rebinds. Because every bind clears the mark
     * after 600 ms, the flash only plays if that row is bound within that window.
     */
    public void setSelectedItem(int position) {
        this.mSelectedPotion = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChatViewHolder holder;
        // Views are looked up once at inflation and kept in the holder set as the row's tag, so a
        // reused row skips findViewById. Inflating with a null parent leaves layout params to the
        // list.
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
            holder.ivFromImg = (ImageView) convertView.findViewById(R.id.from_img);
            holder.fromCard = convertView.findViewById(R.id.from_card);
            holder.fromAudio = convertView.findViewById(R.id.from_audio);
            holder.fromVideo = convertView.findViewById(R.id.from_video_root);

            holder.viewSend = convertView.findViewById(R.id.layout_chat_to);
            holder.viewSendMsgRoot = convertView.findViewById(R.id.send_msg_root);

            holder.ivSendAvatar = (ImageView) convertView.findViewById(R.id.iv_send_avatar);
            holder.tvSendContent = (CustomTextView) convertView.findViewById(R.id.tv_send_msg);
            holder.viewSendImg = convertView.findViewById(R.id.send_img_root);
            holder.sendVideo = convertView.findViewById(R.id.send_video_root);
            holder.sendCard = convertView.findViewById(R.id.send_card);
            holder.sendAudio = convertView.findViewById(R.id.send_audio);
            holder.sendState = (TextView) convertView.findViewById(R.id.send_state);

            // Mask 1 is Linkify.WEB_URLS, so only web addresses are turned into links
            // automatically in the two text bubbles.
            holder.tvFromContent.setAutoLinkMask(1);
            holder.tvSendContent.setAutoLinkMask(1);
            holder.tvFromContent.setOnAtStringMatchingListener(onAtStringMatchingListener);
            holder.tvSendContent.setOnAtStringMatchingListener(onAtStringMatchingListener);

            // The new-message hint is hidden once here and is not touched again when the row is
            // rebound.
            holder.newHintView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        // reset view
        holder.reset();

        // 开始处理
        long time = System.currentTimeMillis();
        ChatMessageModel m = getItem(position);

        // 获取时间点，与上一条信息做比较
        if (0 == position) {
            // 当前是第一个消息
            usedTime = 0;
        } else {
            // 取出前一个消息的时间
            usedTime = TimeUtils.checkMillTimeStamp(getItem(position - 1).getTimeStamp());
        }

        // Both timestamps go through the same checkMillTimeStamp call before subtraction, so the
        // gap is on one scale and can be compared with the millisecond constant.
        lastTime = TimeUtils.checkMillTimeStamp(m.getTimeStamp());
        final String sendId = m.getSenderId();

        // 与上一条消息间隔是否大于五分钟
        if ((lastTime - usedTime) > FIVE_MINUTES) {

            // 获取明细的时间
            String section = TimeUtils.genTimeDetail(lastTime, time);
            // 第一个消息默认显示时间
            if (!TextUtils.isEmpty(section)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(section);
            }
        }

        // Rows without a sender get no avatar, menu or send state. genSystemMsg chooses between
        // plain text and a linked card line.
        if (TextUtils.isEmpty(sendId)) {
            // 系统消息
            holder.viewSysMsgRoot.setVisibility(View.VISIBLE);
            genSystemMsg(holder.viewSysMsgRoot, m);
        } else {
            // Content type 999 replaces the bubble with a one-line recall notice in the system
            // area and hides both card views. The wording depends on whether the logged-in user
            // sent the message. If another sender cannot be found, no text is set on the notice
            // view.
            if (999 == m.getContentType()) {
                holder.viewSysMsgRoot.setVisibility(View.VISIBLE);
                TextView tvSysMsg = (TextView) holder.viewSysMsgRoot
                        .findViewById(R.id.tv_sys_msg);
                tvSysMsg.setVisibility(View.VISIBLE);
                holder.viewSysMsgRoot.findViewById(R.id.tv_sys_card)
                        .setVisibility(View.GONE);
                holder.viewSysMsgRoot.findViewById(R.id.sys_card).setVisibility(
                        View.GONE);
                if (mUserId.equals(sendId)) {
                    tvSysMsg.setText("你撤回了一条消息");
                } else {
                    MemberModel sender = getMember(sendId);
                    if (sender != null) {
                        tvSysMsg.setText(sender.getName() + "撤回了一条消息");
                    }

                }

            } else {

                // sendId is non-empty on this path, so calling equals on it cannot fail with a
                // null pointer.
                if (sendId.equals(mUserId)) {
                    // 自己发的消息
                    genSendMsg(position, holder);
                } else {
                    // 别人发的消息
                    genReceiveMsg(position, holder);
                }
            }

        }

        // Runs for every row, so rows that are not selected get the blank background back. This
        // removes an animation left on a reused view.
        postSelectBgAnimation(holder.root, mSelectedPotion == position);


        // Clears the selection 600 ms after this bind, so later binds such as scrolling back do
        // not replay the flash. Every bound row posts its own clear, and all of them write the
        // same -1.
        holder.root.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSelectedPotion = -1;
            }
        }, 600);

        return convertView;
    }

    /**
     * Sets the row background to the selection animation and starts it, or sets a blank drawable.
     * The cast needs chat_item_select_anim to be an animation-list resource.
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

    /**
     * Fills the system area. Content type 5 is parsed as a system card and drawn as one linked
     * line in tv_sys_card while sys_card stays hidden. Any other type shows the raw content as
     * plain text. If the card fails to parse, the card line is visible but not filled for this
     * message.
     */
    private void genSystemMsg(View root, ChatMessageModel model) {
        TextView tvSysMsg = (TextView) root
                .findViewById(R.id.tv_sys_msg);
        TextView tvSysCardMsg = (TextView) root
                .findViewById(R.id.tv_sys_card);
        View card = root.findViewById(R.id.sys_card);

        if (5 == model.getContentType()) {
            tvSysMsg.setVisibility(View.GONE);
            tvSysCardMsg.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            ChatSysCardModel sysCard = MessageHelper
                    .message2SysCard(model.getContent());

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
     * Builds a line of the form name, title, colon, content, with two clickable spans. For card
     * types 2, 3 and 8 the title and content come from the task, the square or the file. Other
     * types leave the title null, and nothing is written to the view. The actor's name is removed
     * from the title and passed to insertSpan at index 0 with a grey click span that opens the
     * actor's profile.
     */
    private void genSysSpanView(TextView tvSysMsg, final ChatSysCardModel sysCard, ChatMessageModel model) {

        String title = null;
        String content = null;

        int type = sysCard.getCardType();
        if (2 == type) {
            title = sysCard.getTask().getTitle();
            content = sysCard.getTask().getContent();
        } else if (3 == type) {
            title = sysCard.getSquare().getTitle();
            content = sysCard.getSquare().getContent();
        } else if (8 == type) {
            title = sysCard.getFile().getTitle();
            content = sysCard.getFile().getContent();
        }

        if (!TextUtils.isEmpty(title)) {
            String userName = sysCard.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // Pattern.quote makes the name match literally, so characters such as a dot or a
                // bracket are not treated as regex syntax. Only the first occurrence is removed: a
                // title 'Ann created task' with user name 'Ann' becomes ' created task', and the
                // base text becomes ' created task : '.
                title = title.replaceFirst(Pattern.quote(userName), "");
            }

            SpanBuilder builder = new SpanBuilder(title + " : ");
            builder.insertSpan(userName, 0, new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    // Debounces taps so a quick double tap does not open two profile screens.
                    if (!Utils.isFastDoubleClick()) {
                        Intent it;
                        String id = sysCard.getUserId();

                        // Tapping the logged-in user's own name opens their own profile screen,
                        // which takes no id. Anyone else opens the member screen with the id
                        // extra.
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

                    // Grey with no underline, so the name reads as part of the notice while still
                    // responding to taps.
                    ds.setColor(Color.parseColor("#999999"));
                    ds.setUnderlineText(false);
                }
            });

            // A deleted card that has content shows it as plain text. In every other case,
            // including a deleted card with empty content, the content is appended as an orange
            // link.
            if (sysCard.isDeleted() && !TextUtils.isEmpty(content)) {
                builder.append(content);
            } else {

                builder.appendSpan(content, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!Utils.isFastDoubleClick()) {

                            Intent it = null;
                            // Only task (2) and square (3) cards open a screen from the link. A
                            // file card (8) draws the link, but a tap leaves the intent null and
                            // nothing starts.
                            switch (sysCard.getCardType()) {
                                case 2:
                                    if (sysCard.getTask() != null) {
                                        it = new Intent(context, TaskDetailActivity.class);
                                        it.putExtra("id", sysCard.getTask().getId());
                                        it.putExtra("come_from", 1);
                                    }
                                    break;
                                case 3:
                                    CardSquare square = sysCard.getSquare();
                                    if (square != null) {

                                        // Square cards route on the theme string. ARTICLE and
                                        // ANNOUNMNT share the article screen and differ only in
                                        // the FindConstant fields, which are set as statics before
                                        // the screen starts rather than passed as extras. An
                                        // unknown theme leaves the intent null, and the tap does
                                        // nothing.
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

                                        // Every square screen receives the same four extras:
                                        // company, category, square id and theme type.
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
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {

                        ds.setColor(Color.parseColor("#F98700"));
                        ds.setUnderlineText(false);
                    }
                });
            }

            tvSysMsg.setText(builder);
            // ClickableSpan taps are only delivered when a link-style movement method is set on
            // the text view; this one comes from the span component.
            tvSysMsg.setMovementMethod(SpanLinkMovementMethod.getDefaultInstance());
        }
    }

    /**
     * Shows the incoming bubble and fills its body through showMessage. It then sets the sender's
     * name and avatar and, for audio, the duration label and the unread dot. If the sender is in
     * neither the cache nor the database, the whole row is reset to hidden after showMessage has
     * already run.
     */
    private void genReceiveMsg(int position, ChatViewHolder holder) {
        holder.viewFrom.setVisibility(View.VISIBLE);

        ChatMessageModel msg = getItem(position);

        showMessage(position, holder, true);

        String from = msg.getSenderId();
        MemberModel sender = getMember(from);
        if (sender == null) {
            // 未取到发送者
            holder.reset();

        } else {
            String avatarUri = sender.getThumbAvatar();

            // The avatar's tag holds the MemberModel, so the shared click listener reads the id
            // from the view without needing the position.
            holder.ivFromAvatar.setTag(sender);
            holder.tvFromName.setText(sender.getShowName());

            // imageLoadingListener replaces the decoded bitmap with the drawable from
            // ImageUtils.getTWSmallDrawable before it is shown.
            ImageLoader.getInstance().displayImage(avatarUri, holder.ivFromAvatar,
                    mOptions, imageLoadingListener);
            holder.ivFromAvatar.setOnClickListener(click);

            View audioRoot = holder.viewFrom.findViewById(R.id.audio_root);
            audioRoot.setVisibility(View.GONE);
            // 是否是语音
            ChatMessageModel model = getItem(position);
            if (3 == model
                    .getContentType()) {
                audioRoot.setVisibility(View.VISIBLE);
                View audioRed = audioRoot
                        .findViewById(R.id.audio_read);
                TextView show = (TextView) audioRoot
                        .findViewById(R.id.show_audio);
                // The unread dot shows while contentRead is 0. injectAudioClick sets it to 1 on
                // the first tap and refreshes, so the dot disappears on that rebind.
                audioRed
                        .setVisibility(model.getContentRead() == 0 ? View.VISIBLE
                                : View.INVISIBLE);

                // A size of 0 is shown as 1. getSizeInfo 0 gives the label 1" and 12 gives 12".
                int i = model.getSizeInfo() == 0 ? 1 : model.getSizeInfo();
                show.setVisibility(View.VISIBLE);
                show.setText(i + "\"");
            }
        }

    }

    /**
     * Avatar tap handler shared by both bubble sides. It reads a MemberModel from the view tag and
     * ignores views with none. The sent side tags the LoginModel, so this cast relies on
     * LoginModel being a MemberModel.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MemberModel model = (MemberModel) v.getTag();
            if (model != null) {
                String senderId = model.getId();
                Intent intent;
                if (mUserId.equals(senderId)) {
                    intent = new Intent(context, MineDetailActivity.class);
                } else {
                    intent = new Intent(context, MemberDetailActivity.class);
                    intent.putExtra("id", senderId);
                }
                context.startActivity(intent);
            }
        }
    };

    /**
     * Looks up a member in the shared map first. On a miss it opens the member database, reads one
     * record, closes the database again and caches the result only when it is not null. An unknown
     * id therefore goes to the database on every bind. During getView this runs on the UI thread.
     */
    public MemberModel getMember(String id) {
        MemberModel member = mMemberMap.get(id);
        if (member == null) {
            MemberDBHelper memberDb = MemberDBHelper.getInstance(context);
            memberDb.openDatabase();
            member = memberDb.getMember(id);
            memberDb.closeDatabase();
            if (member != null) {
                mMemberMap.put(id, member);
            }
        }

        return member;
    }

    /**
     * Fills the user's own bubble: the body through showMessage, the login avatar, the progress
     * indicators, then the resend marker and the audio duration according to the send state. A
     * state other than 0, 1 or -1 leaves the resend view as the reused row had it.
     */
    private void genSendMsg(int position, ChatViewHolder holder) {

        holder.viewSend.setVisibility(View.VISIBLE);

        ChatMessageModel msg = getItem(position);

        showMessage(position, holder, false);

        // 头像
        holder.ivSendAvatar.setTag(mLoginModel);
        ImageLoader.getInstance().displayImage(mLoginModel.getThumbAvatar(),
                holder.ivSendAvatar, mOptions, imageLoadingListener);

        holder.ivSendAvatar.setOnClickListener(click);

        genSendProgressView(msg, holder);

        // The duration label starts hidden, so only a delivered audio message (state 1) shows it.
        View send = holder.viewSend.findViewById(R.id.view_resend);
        int success = msg.getSendSuccess();
        TextView show = (TextView) holder.viewSend.findViewById(R.id.text_audio);
        show.setVisibility(View.GONE);
        switch (success) {
            case 0:
                // 发送未完成
                send.setVisibility(View.GONE);
                break;
            case 1:
                send.setVisibility(View.GONE);

                // 是否是语音
                ChatMessageModel model = getItem(position);
                if (3 == model
                        .getContentType()) {
                    show.setVisibility(View.VISIBLE);
                    show.setText((model.getSizeInfo() == 0 ? 1 : model
                            .getSizeInfo()) + "\"");
                }
                break;
            case -1:
                // 发送失败
                send.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Chooses how upload progress is shown for an outgoing message. Images (content type 2) hide
     * the small spinner and use the overlay on the thumbnail instead, keyed by message id so
     * progress events for that id reach this view. A finished or failed send clears the key and
     * the progress. Other types show the spinner only while the state is 0.
     */
    private void genSendProgressView(ChatMessageModel msg, ChatViewHolder holder) {

        ProgressBar p = (ProgressBar) holder.viewSend.findViewById(R.id.progress_send);
        ShadowProgressImageView progressImageView = (ShadowProgressImageView) holder.viewSend.findViewById(R.id.send_img);

        int success = msg.getSendSuccess();

        if (msg.getContentType() == 2) {
            p.setVisibility(View.INVISIBLE);

            // The key is set and the progress cleared before the switch, so a reused view never
            // shows the previous image's progress. State 0 then sets the same key again.
            progressImageView.setProgressEventKey(msg.getMessageId());
            progressImageView.resetPregress();

            switch (success) {
                case 0:
                    progressImageView.setProgressVisible(true);
                    progressImageView.setProgressEventKey(msg
                            .getMessageId());
                    break;
                case 1:
                case -1:

                    progressImageView.setProgressVisible(false);
                    progressImageView.resetProgressEventKey();
                    progressImageView.resetPregress();
                    break;
                default:
                    break;
            }

        } else {

            // 文字
            switch (success) {
                case 0:
                    // 发送未完成
                    p.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    p.setVisibility(View.INVISIBLE);
                    break;
                case -1:
                    p.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Avatar loading listener. On completion the view, which must be an ImageView, is given the
     * drawable that ImageUtils.getTWSmallDrawable builds from the bitmap instead of the bitmap
     * itself.
     */
    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;

            Drawable d = ImageUtils.getTWSmallDrawable(loadedImage);

            imageView.setImageDrawable(d);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Long press on an image bubble opens a menu whose entries depend on who sent the image and
     * whether it was delivered. The choice is mapped back through menuIds[which] rather than the
     * raw index, so the switch stays correct when entries are left out. The position is captured
     * at bind time, so the model is whatever sits at that position when the press happens.
     */
    private void injectImageLongClick(final int position, final View viewRoot) {

        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String tag = (String) v.getTag();
                final ChatMessageModel model = getItem(position);

                // True only for the user's own delivered message. The user's own undelivered image
                // loses the group-file and recall entries, while images from others get the full
                // list.
                boolean sendOK = 1 == model.getSendSuccess()
                        && mUserId.equals(model.getSenderId());

                final int[] menuIds;

                if (sendOK) {
                    // 成功
                    menuIds = new int[]{
                            R.string.chat_msg_option_menu_groupfile,
                            R.string.chat_msg_option_menu_transpond,
                            R.string.chat_msg_option_menu_delete,
                            R.string.chat_msg_option_menu_recall,
                            R.string.chat_msg_option_menu_task
                    };

                } else {
                    // 失败
                    if (mUserId.equals(model.getSenderId())) {
                        // 自己发的
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete,
                                R.string.chat_msg_option_menu_task
                        };

                    } else {
                        // 别人发的
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_groupfile,
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete,
                                R.string.chat_msg_option_menu_recall,
                                R.string.chat_msg_option_menu_task
                        };
                    }
                }

                // Labels are resolved from the same ids in the same order, so each dialog index
                // lines up with menuIds.
                String[] listItems = StringUtils.getResourceStrings(context, menuIds);

                DialogUtils.createListDialog(context, -1, "图片", listItems
                        , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (menuIds[which]) {
                            case R.string.chat_msg_option_menu_recall:
                                doMessageRevoke(position);
                                break;

                            // Request code 10029 is returned to the host activity's
                            // onActivityResult. The attachment built from this message and its
                            // session id, passed as the group id, go along as extras.
                            case R.string.chat_msg_option_menu_groupfile: {
                                LogUtils.d("ZXY:" + model.toString());
                                Intent it = new Intent(context, TaskPickGroupActivity.class);
                                it.putExtra("model", MessageHelper.getMessageAttach(context, model));
                                it.putExtra("groupId", model.getSessionId());
                                context.startActivityForResult(it, 10029);
                            }
                            break;

                            case R.string.chat_msg_option_menu_delete:
                                doMessageDel(position);
                                break;
                            case R.string.chat_msg_option_menu_task:
                                doMessageImageTask(position);
                                break;

                            case R.string.chat_msg_option_menu_transpond: {
                                Intent intent = new Intent(
                                        context, SendToActivity.class).setAction(
                                        Intent.ACTION_SEND);
                                // Image forwarding passes the whole message model as the message
                                // extra. Text forwarding instead sends plain text.
                                intent.putExtra("message", model);
                                context.startActivity(intent);
                            }
                            break;
                            default:
                                break;
                        }

                    }

                }).show();
                return true;
            }
        });

    }

    /**
     * Starts task creation with the image URL filled in, using the same URL call the bubbles use.
     * Messages that are not images (content type other than 2) are ignored.
     */
    private void doMessageImageTask(int position) {
        ChatMessageModel model = getItem(position);

        if (2 == model.getContentType()) {

            Intent intent = new Intent(context, TaskCreateActivity.class);
            intent.putExtra("imageUrl", MessageHelper.getMessageImageUrl(model, mUserId, true));
            intent.putExtra("come_from", 1);
            context.startActivity(intent);
        }

    }

    // 文本消息长按
    private void injectTextLongClick(final View viewRoot) {
        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final int pos = (Integer) v.getTag();

                final ChatMessageModel model = getItem(pos);

                // Unlike the image menu, text from others has no recall entry. Only the user's own
                // delivered text can be recalled.
                boolean sendOK = 1 == model.getSendSuccess()
                        && mUserId.equals(model.getSenderId());

                final int[] menuIds;

                if (sendOK) {
                    // 成功
                    menuIds = new int[]{
                            R.string.chat_msg_option_menu_copy,
                            R.string.chat_msg_option_menu_transpond,
                            R.string.chat_msg_option_menu_delete,
                            R.string.chat_msg_option_menu_recall,
                            R.string.chat_msg_option_menu_task
                    };

                } else {
                    // 失败
                    menuIds = new int[]{
                            R.string.chat_msg_option_menu_copy,
                            R.string.chat_msg_option_menu_transpond,
                            R.string.chat_msg_option_menu_delete,
                            R.string.chat_msg_option_menu_task
                    };
                }

                String[] listItems = StringUtils.getResourceStrings(context, menuIds);

                String title = "文字";

                DialogUtils.createListDialog(context, -1, title, listItems
                        , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (menuIds[which]) {
                            case R.string.chat_msg_option_menu_recall:
                                doMessageRevoke(pos);
                                break;

                            case R.string.chat_msg_option_menu_copy:
                                // 复制
                                ClipboardUtils.copy(context, model.getContent());
                                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();

                                break;

                            case R.string.chat_msg_option_menu_delete:
                                doMessageDel(pos);
                                break;
                            case R.string.chat_msg_option_menu_task:
                                // 建立任务
                                doMessageTask(pos);
                                break;
                            case R.string.chat_msg_option_menu_transpond: {
                                // 转发
                                Intent intent = new Intent(context, SendToActivity.class).setAction(
                                        Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT,
                                        model.getContent());
                                context.startActivity(intent);
                            }
                            break;
                            default:
                                break;
                        }

                    }

                }).show();
                return true;
            }
        });

    }

    /**
     * Only for content type 1. Emoji are stripped from the content, the result is passed through
     * AtStringBuilder with the default matching handler, and its string becomes the task
     * description. Rows shown as text whose type is not 1 do nothing here.
     */
    private void doMessageTask(int pos) {

        ChatMessageModel model = getItem(pos);

        if (1 == model.getContentType()) {
            String content = EmojiManager.getInstance().removeEmoji(model.getContent());
            final AtStringBuilder builder = new AtStringBuilder(content);
            builder.addAtString(new DefaultAtStringMatchingHandler(context, 0));

            Intent intent = new Intent(context, TaskCreateActivity.class);
            intent.putExtra("desc", builder.toString());
            intent.putExtra("come_from", 1);
            context.startActivity(intent);
        }
    }

    private void doMessageDel(int pos) {
    }

    /**
     * A recall is allowed only within five minutes of the message time, and the difference is
     * taken as an absolute value. Sent 4 minutes ago gives 240000 ms, under 300000, so the repeal
     * request goes out through SocketHelper. At 6 minutes the difference is 360000 and a dialog is
     * shown instead. The list itself is not changed here.
     */
    private void doMessageRevoke(int pos) {

        ChatMessageModel model = getItem(pos);
        if (model != null) {
            long time = TimeUtils.checkMillTimeStamp(model.getTimeStamp());

            if (Math.abs(System.currentTimeMillis() - time) > FIVE_MINUTES) {

                // 提示超过5分种

                DialogUtils.createNormalDialog(context, -1, null, "发送时间超过5分钟的消息，不能被撤回", "确定", null, null, null).show();
            } else {
                // 发送撤回请求
                SocketHelper.sendRepealMessage(model);
            }

        }
    }

    private void doCollectMessage(int position) {

    }

    /**
     * Tapping a voice bubble first marks it read, then toggles playback. The message now playing
     * is stopped; any other message starts through MessageHelper, and the callbacks animate the
     * icon captured at bind time. isPlayingKey lets a later rebind pick up the playing or idle
     * icon.
     */
    private void injectAudioClick(final int position,
                                  View viewRoot,
                                  final ImageView image,
                                  final boolean from
    ) {
        viewRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatMessageModel model = getItem(position);

                // Marks the message read once: the flag in memory, then storage through
                // readMessageContentSync, then a refresh that hides the unread dot.
                if (model.getContentRead() == 0) {
                    model.setContentRead(1);
                    MessageHelper.readMessageContentSync(context, model.getMessageId());
                    notifyDataSetChanged();
                }

                // A second tap on the bubble that is playing stops playback instead of restarting
                // it.
                if (model.getMessageId().equals(isPlayingKey)) {

                    MessageHelper.stopPlayAudioMessage(context, isPlayingKey);

                } else {
                    MessageHelper.playAudioMessage(context, model, model
                            .getMessageId(), new onPlayerAudioEventLisenter() {

                        @Override
                        public void onStartAudioPlayer(String paramString) {
                            // The key comes from the player callback, so it is the same string
                            // that stopPlayAudioMessage later receives.
                            isPlayingKey = paramString;
                            if (from) {
                                image.setImageResource(R.anim.audio_from_anim);
                            } else {
                                image.setImageResource(R.anim.audio_send_anim);
                            }

                            // 开始播放动画
                            AnimationDrawable anim = (AnimationDrawable) image
                                    .getDrawable();
                            // The cast holds because the image resource set just above is an
                            // animation list.
                            anim.start();

                        }

                        @Override
                        public void onFailAudioPlayer(String paramString) {

                        }

                        @Override
                        public void onEndAudioPlayer(String paramString) {
                            // Clearing the key at the end lets the next tap start playback again
                            // and makes rebinds show the idle icon.
                            isPlayingKey = null;
                            if (from) {
                                image.setImageResource(R.drawable.ic_from_audio_normal);
                            } else {

                                image.setImageResource(R.drawable.ic_send_audio_normal);

                            }

                        }
                    });
                }

            }
        });

    }

    /**
     * Long press on a card bubble. The card comes from the view tag and the position from
     * tag_pos_key, both set by genCardView. The card type only chooses the dialog title. Cards
     * flagged isSysPattern offer delete alone. Views without a card return false, so the press
     * counts as not handled.
     */
    private void injectCardLongClick(final View viewRoot) {

        viewRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final ChatCardModel model = (ChatCardModel) v.getTag();
                final int pos = (Integer) v.getTag(R.id.tag_pos_key);
                if (model != null) {
                    int type = model.getType();

                    String title = null;

                    // Types not listed here, such as 7, leave the title null, and it is passed to
                    // createListDialog as it is.
                    switch (type) {
                        case 0:
                            title = "个人名片";
                            break;
                        case 1:
                            title = "群组名片";
                            break;
                        case 2:
                            title = "任务";
                            break;
                        case 3:
                            title = "发现";
                            break;
                        case 4:
                            title = "位置";
                            break;
                        case 5:
                            title = "链接";
                            break;
                        case 6:
                            title = "图片";
                            break;
                        case 8:
                            title = "文件";
                            break;
                        case 9:
                            title = "记事";
                            break;
                        default:
                            break;

                    }

                    final ChatMessageModel msgModel = getItem(pos);

                    boolean sendOK = 1 == msgModel.getSendSuccess()
                            && mUserId.equals(msgModel.getSenderId());

                    int[] menuIds;

                    if (model.isSysPattern()) {
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_delete,
                        };
                    } else if (sendOK) {
                        // 成功
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete,
                                R.string.chat_msg_option_menu_recall
                        };

                    } else {
                        // 失败
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete
                        };
                    }

                    String[] listItems = StringUtils.getResourceStrings(context, menuIds);

                    final int[] resStrIds = menuIds;
                    DialogUtils.createListDialog(context, -1, title, listItems
                            , new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            int res = resStrIds[which];

                            switch (res) {
                                case R.string.chat_msg_option_menu_recall:
                                    doMessageRevoke(pos);
                                    break;

                                case R.string.chat_msg_option_menu_delete:
                                    doMessageDel(pos);
                                    break;

                                // A card is forwarded as its JSON text with an extra type of 5,
                                // the same content type that showMessage parses with message2Card.
                                case R.string.chat_msg_option_menu_transpond: {
                                    Intent intent = new Intent(
                                            context, SendToActivity.class).setAction(
                                            Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT,
                                            model.toJsonString());
                                    intent.putExtra("type", 5);
                                    context.startActivity(intent);
                                }
                                break;
                                default:
                                    break;
                            }

                        }

                    }).show();
                }

                return model != null;
            }

        });

    }

    /**
     * Opens the detail screen for the tagged card according to its type. The intent is built first
     * and started only when isDeleted is not 1, so deleted cards open nothing. A card without its
     * payload object leaves the intent null.
     */
    private void injectCardClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {

                    ChatCardModel card = (ChatCardModel) v.getTag();
                    int pos = (Integer) v.getTag(R.id.tag_pos_key);
                    if (card != null) {

                        Intent it = null;

                        switch (card.getType()) {

                            case 0:
                                // Member cards always open the member screen, even for the user's
                                // own card, unlike the avatar and name handlers.
                                if (card.getMember() != null) {
                                    it = new Intent(context, MemberDetailActivity.class);
                                    it.putExtra("id", card.getMember().getId());
                                }
                                break;
                            case 1:
                                if (card.getGroup() != null) {
                                    it = new Intent(context, GroupSimpleDetailActivity.class);
                                    it.putExtra("id", card.getGroup().getId());
                                }
                                break;
                            case 2:
                                if (card.getTask() != null) {
                                    it = new Intent(context, TaskDetailActivity.class);
                                    it.putExtra("id", card.getTask().getId());
                                    it.putExtra("come_from", 1);
                                }
                                break;
                            case 3:
                                CardSquare square = card.getSquare();
                                if (square != null) {

                                    // The FindConstant fields are written while the intent is
                                    // built, before the deleted check, so tapping a deleted
                                    // article card still changes them even though nothing opens.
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

                                    if (it != null) {
                                        it.putExtra("companyId", square.getCompanyId());
                                        it.putExtra("category", square.getSquareCategory());
                                        it.putExtra("squareId", square.getId());
                                        it.putExtra("type", square.getSquareThemeType());
                                    }
                                }
                                break;
                            case 4: {
                                CardLocation location = card.getLocation();
                                if (location != null) {
                                    it = new Intent(context, MapLocationShowActivity.class);
                                    it.putExtra("location", location);
                                }

                            }

                            break;
                            case 5: {
                                CardWebUrl webUrl = card.getWebUrl();
                                if (webUrl != null) {
                                    it = new Intent(context, CommonWebViewActivity.class);
                                    // Uri.parse does not validate the string; the URL reaches the
                                    // web view screen as intent data.
                                    it.setData(Uri.parse(webUrl.getUrl()));
                                }

                            }
                            break;

                            case 6: {
                                CardMix mix = card.getMsg();
                                // Mixed cards open only in image mode (content type 2). The tapped
                                // view's width and height go to getBigImageIntent together with
                                // the original and edge image URLs.
                                if (mix != null && 2 == card.getContentType()) {

                                    // 图片模式
                                    it = ConstantParams.getBigImageIntent(context,
                                            mix.getOriFodderImageUrl(), mix.getEdgeFodderImgUrl(), v.getWidth(), v.getHeight());
                                }

                            }

                            break;
                            case 8:
                                if (card.getFile() != null) {
                                    // 去文件预览
                                    it = new Intent(context, CollectFilePreviewActivity.class);
                                    // The file's collect model is built with the sender id of the
                                    // message at the tagged position.
                                    it.putExtra("collect", card.getFile().genCollectModel(getItem(pos).getSenderId()));
                                    it.putExtra("from", FindConstant.FROM_GROUPACTIVE);
                                }
                                break;

                            case 9:
                                if (card.getAchievement() != null) {
                                    it = new Intent(context, AchieveDetailActivity.class);
                                    it.putExtra("id", card.getAchievement().getId());
                                }
                                break;
                            default:
                                break;
                        }
                        if (it != null && 1 != card.getIsDeleted()) {
                            context.startActivity(it);
                        }
                    }
                }
            }
        });
    }


    /**
     * Same menu scheme as images, without the task entry. The attachment comes from the view tag
     * set by genAttachCardView, and pos is captured at bind time. The group-file action passes the
     * tagged attachment directly, while forwarding passes the whole message model.
     */
    private void injectAttachLongClick(View msgRoot, final int pos) {
        msgRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final CardAttachment attach = (CardAttachment) v.getTag();

                if (attach != null) {
                    String title = context.getString(R.string.msg_card_title_attachment);

                    final ChatMessageModel msgModel = getItem(pos);

                    boolean sendOK = 1 == msgModel.getSendSuccess()
                            && mUserId.equals(msgModel.getSenderId());

                    int[] menuIds;

                    if (sendOK) {
                        // 成功
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_groupfile,
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete,
                                R.string.chat_msg_option_menu_recall
                        };

                    } else {
                        // 失败
                        if (mUserId.equals(msgModel.getSenderId())) {

                            menuIds = new int[]{
                                    R.string.chat_msg_option_menu_transpond,
                                    R.string.chat_msg_option_menu_delete
                            };
                        } else {
                            menuIds = new int[]{
                                    R.string.chat_msg_option_menu_groupfile,
                                    R.string.chat_msg_option_menu_transpond,
                                    R.string.chat_msg_option_menu_delete,
                                    R.string.chat_msg_option_menu_recall
                            };
                        }
                    }

                    String[] listItems = StringUtils.getResourceStrings(context, menuIds);
                    final int[] resStrIds = menuIds;
                    DialogUtils.createListDialog(context, -1, title, listItems
                            , new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (resStrIds[which]) {
                                case R.string.chat_msg_option_menu_recall:
                                    doMessageRevoke(pos);
                                    break;

                                case R.string.chat_msg_option_menu_groupfile: {
                                    Intent it = new Intent(context, TaskPickGroupActivity.class);
                                    it.putExtra("model", attach);
                                    it.putExtra("groupId", msgModel.getSessionId());
                                    context.startActivityForResult(it, 10029);
                                }
                                break;

                                case R.string.chat_msg_option_menu_delete:
                                    doMessageDel(pos);
                                    break;

                                case R.string.chat_msg_option_menu_transpond: {
                                    Intent intent = new Intent(
                                            context, SendToActivity.class).setAction(
                                            Intent.ACTION_SEND);
                                    ChatMessageModel model = getItem(pos);
                                    intent.putExtra("message", model);
                                    context.startActivity(intent);
                                }
                                break;
                                default:
                                    break;
                            }

                        }

                    }).show();
                }

                return attach != null;
            }
        });

    }

    /**
     * Opens the file preview for the tagged attachment with the chat-file origin. File cards use
     * the group-active origin instead. Taps are debounced.
     */
    private void injectAttachClick(View msgRoot) {
        msgRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isFastDoubleClick()) {
                    CardAttachment attach = (CardAttachment) v.getTag();

                    if (attach != null) {
                        // 去附件预览
                        Intent it = new Intent(context, CollectFilePreviewActivity.class);
                        it.putExtra("collect", attach.getCollectModel());
                        it.putExtra("from", FindConstant.FROM_CHATFILE);
                        context.startActivity(it);
                    }
                }
            }
        });
    }

    // 图片点击
    private void injectImageClick(final int position, View view) {
        // Builds a gallery from every image in the current list when tapped, not when bound. For
        // each message with an image URL it adds a full-size URL (the URL itself when imgOri is 1,
        // otherwise its big-size variant) and a small URL of side by side pixels. initPos is the
        // gallery index of the tapped row: if rows 1, 4 and 7 hold images and row 4 is tapped,
        // initPos is 1.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> bigUrls = new ArrayList<String>();
                ArrayList<String> smallUrls = new ArrayList<String>();
                HashMap<String, String> map = new HashMap<String, String>();
                int initPos = 0;

                // 80dp converted to pixels. It sizes the small thumbnail URLs and is also passed
                // to the viewer as both width and height.
                int side = PxUtils.dip2px(context, 80);

                for (int i = 0; i < chatModelList.size(); i++) {
                    ChatMessageModel model = chatModelList.get(i);
                    final String u = MessageHelper.getMessageImageUrl(model, mUserId, true);
                    if (!TextUtils.isEmpty(u)) {
                        if (1 == model.getImgOri()) {
                            bigUrls.add(u);
                        } else {
                            bigUrls.add(MessageHelper.getMessageBitmapBigSizeUrl(u));
                        }
                        smallUrls.add(StringUtils.smallIMUrl(u, side, side));
                        if (i == position) {
                            // If the tapped row yields no URL, initPos stays 0 and the viewer
                            // opens on the first image.
                            initPos = bigUrls.size() - 1;
                        }

                        // For file URLs, the map links the display URL to the one
                        // getMessageImageUrl returns with false.
                        if (URLUtil.isFileUrl(u)) {
                            map.put(u, MessageHelper.getMessageImageUrl(chatModelList.get(i), mUserId, false));
                        }

                    }

                }


                Intent intent = ConstantParams.getBigImageListIntentChat(context,
                        bigUrls, smallUrls, map, side, side, initPos,
                        MessageHelper.getMessageAttach(context, getItem(position)));
                context.startActivity(intent);
                // overridePendingTransition must follow startActivity to take effect, so zoom_in
                // becomes the enter animation.
                context.overridePendingTransition(R.anim.zoom_in, 0);
            }
        });

    }

    /**
     * Maps the content type to a holder layout: 2 image, 3 audio, 4 video, 5 card, 6 attachment,
     * anything else text. A type-5 message whose content does not parse as a card keeps msgType 0
     * and is shown as raw text. Each branch tags the bubble root and installs its handlers.
     * Because reset cleared the old ones, a branch that installs none leaves the bubble
     * unresponsive.
     */
    private void showMessage(int position, ChatViewHolder holder, boolean from) {

        final ChatMessageModel m = getItem(position);
        String content = m.getContent();
        int msgType = 0;

        ChatCardModel card = null;
        if (m.getContentType() == 2) {
            msgType = ChatViewHolder.MSG_IMG;
        } else if (m.getContentType() == 3) {
            msgType = ChatViewHolder.MSG_AUDIO;
        } else if (m.getContentType() == 4) {
            msgType = ChatViewHolder.MSG_VIDEO;
        } else if (m.getContentType() == 5) {
            card = MessageHelper.message2Card(content);
            if (card != null) {
                msgType = ChatViewHolder.MSG_CARD;
            }
        } else if (m.getContentType() == 6) {
            msgType = ChatViewHolder.MSG_ATTACH;
        } else {
            msgType = ChatViewHolder.MSG_TEXT;
        }

        //setListener
        if (from) {
            // 隐藏发信息
            holder.setFromMsg(msgType);
            // The bubble background is set on every bind because most card types set it to none
            // when rendered.
            holder.viewFromMsgRoot.setBackgroundResource(R.drawable.view_chat_from_selector);
            switch (msgType) {
                case ChatViewHolder.MSG_TEXT:

                    holder.tvFromContent.setText(content);

                    // The bubble and the text view each carry the position as an Integer tag,
                    // which injectTextLongClick unboxes.
                    holder.viewFromMsgRoot.setTag(Integer.valueOf(position));

                    MClickableLink.getInstance().addClick(context, holder.tvFromContent);

                    holder.tvFromContent.setTag(Integer.valueOf(position));

                    injectTextLongClick(holder.tvFromContent);

                    injectTextLongClick(holder.viewFromMsgRoot);
                    // Only received text asks MessageHelper for explicit link data, and its
                    // callback refreshes the whole list. The sent side makes no such call.
                    MessageHelper.genExplicitLinkMessage(context, true, mUserId, m,
                            new MessageHelper.OnGetExplicitLinkDataListener() {
                                @Override
                                public void onGetData(String uuid, MessageBase model) {
                                    notifyDataSetChanged();
                                }
                            });


                    break;
                case ChatViewHolder.MSG_IMG:

                    // An empty URL leaves the image view visible but unloaded, and the bubble
                    // without handlers.
                    String url = MessageHelper.getMessageImageUrl(m, mUserId, true);

                    if (!TextUtils.isEmpty(url)) {

                        String urlStr = MessageHelper.getMessageBitmapThumbUrl(url);

                        LogUtils.d("load from image : " + urlStr);

                        // 计算大小
                        BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context,
                                m.getImgWidth(), m.getImgHeight());

                        // The box is sized from the stored dimensions before loading, so the row
                        // has its size up front. A null size falls back to wrap-content in both
                        // directions.
                        if (size != null) {
                            holder.ivFromImg.getLayoutParams().height = size.getHeight();
                            holder.ivFromImg.getLayoutParams().width = size.getWidth();
                        } else {
                            holder.ivFromImg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            holder.ivFromImg.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        ImageLoader.getInstance().displayImage(urlStr, holder.ivFromImg,
                                mOptions);

                        // The bubble's tag becomes the URL string, replacing any Integer left from
                        // a text bind. The image handlers take the position from their own
                        // parameter, not from this tag.
                        holder.viewFromMsgRoot.setTag(url.toString());
                        injectImageClick(position, holder.viewFromMsgRoot);
                        injectImageLongClick(position, holder.viewFromMsgRoot);

                    }

                    break;
                case ChatViewHolder.MSG_CARD:
                    genCardView(holder.fromCard, holder.viewFromMsgRoot, card, true, position);

                    break;
                case ChatViewHolder.MSG_AUDIO:
                    ImageView image = (ImageView) holder.fromAudio
                            .findViewById(R.id.from_audio_icon);

                    // 计算长度
                    int size = m.getSizeInfo();

                    // Width grows by 10dp per unit of size on top of the icon's layout width,
                    // capped at 150dp. At density 2 with a 40 px icon, size 5 gives 40 + 20 × 5 =
                    // 140 px, under the 300 px cap; size 20 gives 440 px, which is cut to 300.
                    int width = (size == 0 ? 1 : size);

                    width = image.getLayoutParams().width
                            + PxUtils.dip2px(context, 10) * width;
                    int max = PxUtils.dip2px(context, 150);
                    if (width > max) {
                        width = max;
                    }
                    holder.fromAudio.getLayoutParams().width = width;
                    holder.fromAudio.requestLayout();

                    // A rebound row whose message is still playing restarts the animation, so
                    // scrolling away and back keeps the playing state visible.
                    if (m.getMessageId().equals(isPlayingKey)) {
                        image.setImageResource(R.anim.audio_from_anim);
                        AnimationDrawable anim = (AnimationDrawable) image
                                .getDrawable();
                        anim.start();

                    } else {

                        image.setImageResource(R.drawable.ic_from_audio_normal);
                    }

                    injectAudioClick(position, holder.viewFromMsgRoot, image,
                            true);
                    injectAudioLongClick(position, holder.viewFromMsgRoot);

                    break;
                case ChatViewHolder.MSG_ATTACH:
                    genAttachCardView(holder.fromCard, holder.viewFromMsgRoot, position);

                    break;

                case ChatViewHolder.MSG_VIDEO:
                    // 视频
                    VideoPreView videoView = (VideoPreView) holder.fromVideo
                            .findViewById(R.id.from_video);

                    // Received videos ask for URLs with false and sent videos with true. The
                    // progress key lets events keyed by this message id reach the preview view.
                    String uri = MessageHelper.getVideoFileUrl(m, mUserId, false);
                    videoView.setProgressEventKey(m.getMessageId());
                    videoView.setVideoUri(uri);

                    String thumbUrl = MessageHelper.getVideoFileThumbUrl(m, mUserId, false);

                    ImageLoader.getInstance().displayImage(thumbUrl,
                            videoView.getVideoFrame(), mOptions);

                    injectVideoClick(position, holder.viewFromMsgRoot);
                    injectVideoLongClick(position, holder.viewFromMsgRoot);

                    break;
            }

        } else {
            holder.setSendMsg(msgType);
            holder.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_selector);

            switch (msgType) {
                case ChatViewHolder.MSG_TEXT:
                    holder.tvSendContent.setText(content);

                    holder.viewSendMsgRoot.setTag(Integer.valueOf(position));

                    MClickableLink.getInstance().addClick(context, holder.tvSendContent);

                    holder.tvSendContent.setTag(Integer.valueOf(position));

                    injectTextLongClick(holder.tvSendContent);

                    injectTextLongClick(holder.viewSendMsgRoot);

                    break;
                case ChatViewHolder.MSG_IMG:
                    String url = MessageHelper.getMessageImageUrl(m, mUserId, true);
                    final String showUrl = MessageHelper.getMessageBitmapThumbUrl(url);
                    BitmapSize sendSize = MessageHelper.getMessageBitmapThumbnailSize(context,
                            m.getImgWidth(), m.getImgHeight());

                    // Without stored dimensions, a 120dp square is used as the requested decode
                    // size.
                    if (sendSize == null) {
                        int max = PxUtils.dip2px(context, 120);
                        sendSize = new BitmapSize(max, max);
                    }

                    final ImageView iv = (ImageView) holder.viewSendImg
                            .findViewById(R.id.send_img);
                    LogUtils.d("load send image : " + showUrl);

                    ImageSize imageSize = new ImageSize(sendSize.getWidth(), sendSize.getHeight());

                    iv.setImageResource(R.drawable.default_chat_img);
                    iv.setTag(R.id.tag_pos_key, showUrl);
                    // loadImage does not attach the bitmap to a view, so the callback applies it
                    // by hand. ImageSize is the decode size taken from sendSize.
                    ImageLoader.getInstance().loadImage(showUrl, imageSize, mOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            // 计算大小
                            BitmapSize size = MessageHelper.getMessageBitmapThumbnailSize(context,
                                    loadedImage);


                            // The view size is recalculated from the decoded bitmap, and the
                            // bitmap is written to the captured ImageView. A result for a URL
                            // that the view no longer shows is dropped.
                            if (size != null && iv != null
                                    && TextUtils.equals(showUrl, (String) iv.getTag(R.id.tag_pos_key))) {
                                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                layoutParams.width = size.getWidth();
                                layoutParams.height = size.getHeight();

                                iv.setImageBitmap(loadedImage);
                                iv.requestLayout();
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });


                    holder.viewSendMsgRoot.setTag(url.toString());
                    // Both image handlers use the position bound here for the gallery start and
                    // for the menu.
                    injectImageClick(position, holder.viewSendMsgRoot);
                    injectImageLongClick(position, holder.viewSendMsgRoot);

                    break;
                case ChatViewHolder.MSG_CARD:
                    genCardView(holder.sendCard, holder.viewSendMsgRoot, card, false, position);

                    break;
                case ChatViewHolder.MSG_AUDIO:
                    ImageView image = (ImageView) holder.sendAudio
                            .findViewById(R.id.send_audio_icon);
                    int size = m.getSizeInfo();
                    // 计算长度
                    int width = size == 0 ? 1 : size;

                    width = image.getLayoutParams().width
                            + PxUtils.dip2px(context, 10) * width;
                    int max = PxUtils.dip2px(context, 150);
                    if (width > max) {
                        width = max;
                    }
                    holder.sendAudio.getLayoutParams().width = width;
                    holder.sendAudio.requestLayout();
                    if (m.getMessageId().equals(isPlayingKey)) {
                        image.setImageResource(R.anim.audio_send_anim);
                        AnimationDrawable anim = (AnimationDrawable) image
                                .getDrawable();
                        anim.start();

                    } else {

                        image.setImageResource(R.drawable.ic_send_audio_normal);
                    }
                    injectAudioClick(position, holder.viewSendMsgRoot, image,
                            false);
                    injectAudioLongClick(position, holder.viewSendMsgRoot);

                    break;
                case ChatViewHolder.MSG_ATTACH:
                    // Sent attachments get a card-style bubble background in place of the one set
                    // above. Received attachments keep the normal received background.
                    holder.viewSendMsgRoot.setBackgroundResource(R.drawable.view_chat_to_card_selector);

                    genAttachCardView(holder.sendCard, holder.viewSendMsgRoot, position);

                    break;

                case ChatViewHolder.MSG_VIDEO:
                    // 视频
                    VideoPreView videoView = (VideoPreView) holder.sendVideo
                            .findViewById(R.id.send_video);

                    String uri = MessageHelper.getVideoFileUrl(m, mUserId, true);
                    videoView.setProgressEventKey(m.getMessageId());
                    videoView.setVideoUri(uri);

                    String thumbUrl = MessageHelper.getVideoFileThumbUrl(m, mUserId, true);

                    ImageLoader.getInstance().displayImage(thumbUrl,
                            videoView.getVideoFrame(), mOptions);

                    injectVideoClick(position, holder.viewSendMsgRoot);
                    injectVideoLongClick(position, holder.viewSendMsgRoot);

                    break;
            }
        }

    }

    /**
     * Only the user's own delivered video offers recall. Every other video gets transpond and
     * delete. The choice is dispatched through menuIds[which], like the image and text menus.
     */
    private void injectVideoLongClick(final int position,
                                      View viewSendMsgRoot) {
        viewSendMsgRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final ChatMessageModel model = getItem(position);
                boolean send = mUserId.equals(model.getSenderId());
                boolean sendOK = false;
                // 成功状态和自己发的情况
                if (1 == model.getSendSuccess()
                        && send) {
                    sendOK = true;
                }
                final int[] menuIds;

                if (sendOK) {
                    menuIds = new int[]{
                            R.string.chat_msg_option_menu_transpond,
                            R.string.chat_msg_option_menu_delete,
                            R.string.chat_msg_option_menu_recall,
                    };

                } else {

                    if (send) {
                        // 自己发的
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete
                        };
                    } else {
                        // 别人发的
                        menuIds = new int[]{
                                R.string.chat_msg_option_menu_transpond,
                                R.string.chat_msg_option_menu_delete
                        };
                    }
                }

                String[] listItems = StringUtils.getResourceStrings(context, menuIds);

                DialogUtils.createListDialog(context, -1, "小视频", listItems
                        , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (menuIds[which]) {
                            case R.string.chat_msg_option_menu_recall:
                                doMessageRevoke(position);
                                break;

                            case R.string.chat_msg_option_menu_collect:
                                doCollectMessage(position);
                                break;

                            case R.string.chat_msg_option_menu_delete:
                                doMessageDel(position);
                                break;

                            case R.string.chat_msg_option_menu_transpond: {
                                Intent intent = new Intent(
                                        context, SendToActivity.class).setAction(
                                        Intent.ACTION_SEND);
                                ChatMessageModel model = getItem(position);
                                intent.putExtra("message", model);
                                context.startActivity(intent);
                            }
                            break;
                            default:
                                break;
                        }

                    }

                }).show();
                return true;
            }
        });

    }

    /**
     * Opens the video preview with a VideoFileModel built from the message and the user id, then
     * applies the zoom-in enter animation.
     */
    private void injectVideoClick(final int position, View viewSendMsgRoot) {
        viewSendMsgRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatMessageModel model = getItem(position);
                Intent intent = new Intent(context, VideoPreviewActivity.class);
                VideoFileModel videoFileModel = new VideoFileModel(model, mUserId);
                intent.putExtra("model", videoFileModel);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.zoom_in, 0);

            }
        });

    }

    /**
     * Unlike the other menus, this one uses literal labels and dispatches on the list index, so
     * the order matters: delete 0, collect 1, forward 2, recall 3. The four-entry and three-entry
     * lists follow that order, and the user's own undelivered audio gets delete only. Adding an
     * entry anywhere but at the end changes what each index does.
     */
    private void injectAudioLongClick(final int position,
                                      View viewFromMsgRoot) {
        viewFromMsgRoot.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final ChatMessageModel model = getItem(position);
                boolean send = mUserId.equals(model.getSenderId());
                boolean sendOK = false;
                // 成功状态和自己发的情况
                if (1 == model.getSendSuccess()
                        && send) {
                    sendOK = true;
                }
                String[] ss;

                if (sendOK) {
                    ss = new String[]{"删除", "收藏", "转发", "撤回"};
                } else {

                    if (send) {
                        ss = new String[]{"删除"};
                    } else {
                        ss = new String[]{"删除", "收藏", "转发"};
                    }
                }

                DialogUtils.createListDialog(context, -1, "语音", ss, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 3: // 撤回
                                doMessageRevoke(position);
                                break;

                            case 1: // 收藏
                                doCollectMessage(position);
                                break;

                            case 0: // 删除
                                doMessageDel(position);
                                break;
                            case 2: {
                                // 转发
                                Intent intent = new Intent(
                                        context, SendToActivity.class).setAction(
                                        Intent.ACTION_SEND);
                                ChatMessageModel model = getItem(position);
                                intent.putExtra("message", model);
                                context.startActivity(intent);
                            }
                            break;
                            default:
                                break;
                        }
                    }

                }).show();
                return true;
            }
        });

    }

    /**
     * Renders an attachment message in the card container. The member, group, task, square and
     * location layouts are hidden, and the attachment layout is shown with the icon and name from
     * MessageHelper.getMessageAttach. The bubble is tagged with the attachment for the click and
     * long-click handlers. If no attachment is returned, the layout stays visible with its old
     * icon and name, and no handlers are set.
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
     * Fills a system card view: the actor's name opens their profile, the task or square title and
     * content are set, and its thumbnail is loaded. Taps on the card are routed by type. For other
     * card types the url stays null, which the image options show as the default chat image.
     * Unlike the span version, announcements open the notice screen here.
     */
    private void genSysCardView(View cardRoot,
                                ChatSysCardModel card, ChatMessageModel m) {

        ImageView cardImg = (ImageView) cardRoot.findViewById(R.id.card_img);
        TextView optName = (TextView) cardRoot.findViewById(R.id.optName);
        optName.setText(card.getUserName());
        optName.setTag(card.getUserId());
        optName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = (String) v.getTag();

                // An empty id means there is no actor, so the tap does nothing.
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
            default:
                break;

        }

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
                    default:
                        break;
                }

                if (it != null) {
                    context.startActivity(it);
                }
            }
        });
    }

    /**
     * Shows at most one card layout for a parsed card, hiding every layout first because the
     * container is reused. Most types also clear the bubble's background and padding so the card
     * fills the bubble; location and mixed-image cards keep them. The card and its position are
     * then stored as tags for the shared click handlers.
     */
    private void genCardView(View cardRoot, View msgRoot, ChatCardModel card, boolean from, int pos) {
        View cardMember = cardRoot.findViewById(R.id.card_member);
        View cardGroup = cardRoot.findViewById(R.id.card_group);
        View cardTask = cardRoot.findViewById(R.id.card_task);
        View cardSquare = cardRoot.findViewById(R.id.card_square);
        View cardLocation = cardRoot.findViewById(R.id.card_location);
        View cardAttachment = cardRoot.findViewById(R.id.card_attachment);
        View cardMix = cardRoot.findViewById(R.id.card_mix);
        View cardFile = cardRoot.findViewById(R.id.card_task);

        cardMember.setVisibility(View.GONE);
        cardGroup.setVisibility(View.GONE);
        cardTask.setVisibility(View.GONE);
        cardSquare.setVisibility(View.GONE);
        cardLocation.setVisibility(View.GONE);
        cardAttachment.setVisibility(View.GONE);
        cardMix.setVisibility(View.GONE);
        cardFile.setVisibility(View.GONE);

        // 赋值
        int cType = card.getType();

        // Only task, square, file and achievement cards set this view. Its visibility then follows
        // the deleted flag, so the arrow is hidden on exactly the cards that injectCardClick will
        // not open.
        View rightView = null;// 右小箭头

        switch (cType) {
            case 0:
                CardMember member = card.getMember();
                if (member != null) {
                    cardMember.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    final ImageView cardImg = (ImageView) cardMember.findViewById(R.id.card_img);
                    TextView cardName = (TextView) cardMember.findViewById(R.id.card_name);
                    TextView cardSign = (TextView) cardMember.findViewById(R.id.card_sign);

                    cardName.setText(member.getName());
                    cardSign.setText(member.getSign());

                    ImageLoader.getInstance().displayImage(member.getThumbImgUrl(), cardImg,
                            mOptions);
                }

                break;
            case 1:
                CardGroup group = card.getGroup();
                if (group != null) {
                    cardGroup.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    final ImageView cardImg = (ImageView) cardGroup.findViewById(R.id.card_img);
                    TextView cardName = (TextView) cardGroup.findViewById(R.id.card_name);
                    TextView cardSign = (TextView) cardGroup.findViewById(R.id.card_name_tip);

                    cardName.setText(group.getName());
                    // Concatenating with an empty string turns the count into text. setText given
                    // a bare int would treat it as a string resource id.
                    cardSign.setText("" + group.getGroupMemberNum());
                    ImageLoader.getInstance().displayImage(group.getThumbImageUrl(), cardImg,
                            mOptions);
                }

                break;
            case 2:
                CardTask task = card.getTask();
                if (task != null) {
                    cardTask.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    final ImageView cardImg = (ImageView) cardTask.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardTask.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardTask.findViewById(R.id.card_content);

                    cardTitle.setText(task.getTitle());
                    cardContent.setText(task.getContent());

                    rightView = cardTask.findViewById(com.leochuan.R.id.right);
                    ImageLoader.getInstance().displayImage(task.getThumbImgUrl(), cardImg, mOptions);

                }

                break;
            case 3:
                CardSquare square = card.getSquare();
                if (square != null) {
                    cardSquare.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    // 去掉间隙
                    msgRoot.setPadding(0, 0, 0, 0);
                    final ImageView cardImg = (ImageView) cardSquare.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardSquare.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardSquare.findViewById(R.id.card_content);

                    cardTitle.setText(square.getTitle());
                    // Empty square content falls back to a placeholder string so the line is never
                    // blank.
                    String squareContent = TextUtils.isEmpty(square.getContent()) ?
                            context.getString(R.string.msg_card_square_no_content) : square.getContent();
                    cardContent.setText(squareContent);
                    // 发现有图片
                    rightView = cardSquare.findViewById(com.leochuan.R.id.right);
                    ImageLoader.getInstance().displayImage(square.getThumbImgUrl(), cardImg, mOptions);
                }

                break;
            case 4:
                CardLocation location = card.getLocation();
                if (location != null) {
                    cardLocation.setVisibility(View.VISIBLE);

                    final ImageView cardImg = (ImageView) cardLocation.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardLocation.findViewById(R.id.card_name);

                    cardTitle.setText(location.getLocationName());

                    // The location card shows a static map image from AMapUtil, requested at 200
                    // by 120dp in pixels and at the card's own zoom.
                    String staticMapUrl = AMapUtil.getStaticMapUrl(
                            location.getLatitude(),
                            location.getLongitude(),
                            PxUtils.dip2px(context, 200),
                            PxUtils.dip2px(context, 120),
                            location.getZoom()
                    );

                    ImageLoader.getInstance().displayImage(staticMapUrl, cardImg, mOptions);

                }

                break;
            case 5: {
                // 链接消息

                CardWebUrl webUrl = card.getWebUrl();

                if (webUrl != null) {

                    // Link cards reuse the square layout, with a fixed title string and the page
                    // title as content.
                    String title = context.getString(R.string.chat_msg_card_link_title);

                    cardSquare.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    final ImageView cardImg = (ImageView) cardSquare.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardSquare.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardSquare.findViewById(R.id.card_content);

                    cardTitle.setText(title);
                    cardContent.setText(webUrl.getTitle());

                    // 发现有图片
                    ImageLoader.getInstance().displayImage(webUrl.getThumbImgUrl(), cardImg, mOptions);

                }
            }
            break;

            case 6: {
                // 图片模式
                CardMix mix = card.getMsg();

                if (mix != null) {
                    // Mixed cards render only in image mode (content type 2). Any other content
                    // type leaves the card container empty. The image is limited to 120dp in each
                    // direction.
                    if (2 == card.getContentType()) {

                        cardMix.setVisibility(View.VISIBLE);

                        // 消息处理
                        final ImageView cardImg = (ImageView) cardMix.findViewById(R.id.mix_img);
                        cardImg.setMaxHeight(PxUtils.dip2px(context, 120));
                        cardImg.setMaxWidth(PxUtils.dip2px(context, 120));
                        String imgeUrl = card.getMsg().getEdgeFodderImgUrl();

                        ImageLoader.getInstance().displayImage(imgeUrl, cardImg, mOptions);
                    }
                }

            }

            break;

            case 8:
                CardFile file = card.getFile();
                if (file != null) {
                    cardFile.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    // 去掉间隙
                    msgRoot.setPadding(0, 0, 0, 0);
                    final ImageView cardImg = (ImageView) cardFile.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardFile.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardFile.findViewById(R.id.card_content);

                    cardTitle.setText(file.getTitle());
                    cardContent.setText(file.getContent());
                    // 有图片
                    rightView = cardFile.findViewById(com.leochuan.R.id.right);
                    ImageLoader.getInstance().displayImage(file.getImgUrl(), cardImg, mOptions);
                }

                break;

            case 9:
                CardAchievement achievement = card.getAchievement();
                if (achievement != null) {
                    cardTask.setVisibility(View.VISIBLE);
                    // 去掉外层的背景，底色
                    msgRoot.setBackgroundResource(0);
                    msgRoot.setPadding(0, 0, 0, 0);

                    final ImageView cardImg = (ImageView) cardTask.findViewById(R.id.card_img);
                    TextView cardTitle = (TextView) cardTask.findViewById(R.id.card_title);
                    TextView cardContent = (TextView) cardTask.findViewById(R.id.card_content);

                    cardTitle.setText(achievement.getTitle());
                    cardContent.setText(achievement.getContent());

                    rightView = cardTask.findViewById(com.leochuan.R.id.right);
                    ImageLoader.getInstance().displayImage(achievement.getThumbImgUrl(), cardImg, mOptions);

                }

                break;
        }

        if (rightView != null) {

            if (1 == card.getIsDeleted()) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
            }
        }

        // Both tags are read back by injectCardClick and injectCardLongClick; the position is
        // boxed to an Integer here and unboxed there.
        msgRoot.setTag(card);
        msgRoot.setTag(R.id.tag_pos_key, pos);
        injectCardClick(msgRoot);
        injectCardLongClick(msgRoot);
    }

    /**
     * Scans from the end for the newest message the user sent whose send state is 1, returning its
     * index. It returns -1 for an empty list or when no such message exists.
     */
    private int getLastReadMessageIndex() {
        if (chatModelList.isEmpty()) {
            return -1;
        } else {
            // 找出最后发送的消息
            for (int i = chatModelList.size() - 1; i >= 0; i--) {
                ChatMessageModel m = chatModelList.get(i);

                // 找到
                if (mUserId.equals(m.getSenderId()) && 1 == m.getSendState()) {
                    return i;
                }
            }

            return -1;
        }

    }

    /**
     * Holds a row's views. The MSG_* values are layout kinds chosen by showMessage and are
     * separate from the model's content type numbers; for example, content type 2 maps to MSG_IMG,
     * which is 1.
     */
    public static class ChatViewHolder {
        public static final int MSG_NONE = -1;
        public static final int MSG_TEXT = 0;
        public static final int MSG_IMG = 1;
        public static final int MSG_CARD = 2;
        public static final int MSG_AUDIO = 3;
        public static final int MSG_ATTACH = 4;
        public static final int MSG_VIDEO = 5;

        View newHintView;
        View root;

        TextView tvTime;

        View viewSysMsgRoot;
        View viewFrom;
        View viewFromMsgRoot;
        ImageView ivFromAvatar;
        TextView tvFromName;
        CustomTextView tvFromContent;
        ImageView ivFromImg;
        View fromCard;
        View fromAudio;
        View fromVideo;

        View viewSend;
        View viewSendMsgRoot;
        ImageView ivSendAvatar;
        CustomTextView tvSendContent;
        View viewSendImg;
        View sendVideo;
        View sendCard;
        View sendAudio;
        TextView sendState;

        /**
         * Hides the time header, the system area and both bubble sides, and clears the bubble
         * listeners. The body views inside each side are left to setFromMsg and setSendMsg, which
         * run only when that side is shown.
         */
        public void reset() {

            tvTime.setVisibility(View.GONE);
            viewSysMsgRoot.setVisibility(View.GONE);

            viewFrom.setVisibility(View.GONE);
            viewSend.setVisibility(View.GONE);

            viewFromMsgRoot.setOnLongClickListener(null);
            viewFromMsgRoot.setOnClickListener(null);
            viewSendMsgRoot.setOnLongClickListener(null);
            viewSendMsgRoot.setOnClickListener(null);

        }

        /**
         * Shows the received side, hides the sent side and every received body view, then reveals
         * the one body for msgType. Card and attachment share fromCard. MSG_NONE or any unknown
         * value leaves all bodies hidden.
         */
        public void setFromMsg(int msgType) {
            viewFrom.setVisibility(View.VISIBLE);
            viewSend.setVisibility(View.GONE);
            fromAudio.setVisibility(View.GONE);
            tvFromContent.setVisibility(View.GONE);
            ivFromImg.setVisibility(View.GONE);
            fromCard.setVisibility(View.GONE);
            fromVideo.setVisibility(View.GONE);
            switch (msgType) {
                case MSG_TEXT:
                    tvFromContent.setVisibility(View.VISIBLE);
                    break;
                case MSG_CARD:
                    fromCard.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMG:
                    ivFromImg.setVisibility(View.VISIBLE);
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
            }
        }

        /**
         * Sent-side counterpart of setFromMsg. Images use the viewSendImg container rather than a
         * bare image view, and card and attachment share sendCard.
         */
        public void setSendMsg(int msgType) {
            viewFrom.setVisibility(View.GONE);
            viewSend.setVisibility(View.VISIBLE);
            sendAudio.setVisibility(View.GONE);
            tvSendContent.setVisibility(View.GONE);
            viewSendImg.setVisibility(View.GONE);
            sendCard.setVisibility(View.GONE);
            sendVideo.setVisibility(View.GONE);
            switch (msgType) {
                case MSG_TEXT:
                    tvSendContent.setVisibility(View.VISIBLE);
                    break;
                case MSG_CARD:
                    sendCard.setVisibility(View.VISIBLE);
                    break;
                case MSG_IMG:
                    viewSendImg.setVisibility(View.VISIBLE);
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
            }
        }
    }

}
