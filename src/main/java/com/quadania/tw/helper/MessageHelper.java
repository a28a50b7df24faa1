/*
 * Turns stored chat messages into the preview text, URLs and objects the rest of the app shows or
 * sends, and performs the database and socket work that goes with reading or deleting them.
 * Previews branch on the message's string type and on its integer content type. The code pairs
 * type "7" with single chats and "8" with group chats. MessageBase2MessageChat maps content types
 * 1, 2, 3, 4 and 6 to Charcter, Picture, Audio, Vedio and FileTransfer, and content type 5 is
 * parsed as a JSON card by message2Card. The fetchCardTip overloads turn those cards into tips,
 * preferring the card's own remind text. Every database helper is opened, used and closed within a
 * single method or callback, and all members are static, so the class keeps no state of its own.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.DownLoadCenter;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.http.LocationThreadHelper;
import com.quadania.tw.model.AtHisModel;
import com.quadania.tw.model.CardAchievement;
import com.quadania.tw.model.CardAttachment;
import com.quadania.tw.model.CardGroup;
import com.quadania.tw.model.CardMember;
import com.quadania.tw.model.CardSquare;
import com.quadania.tw.model.CardTask;
import com.quadania.tw.model.CardWebUrl;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.ChatMsgModel;
import com.quadania.tw.model.ChatSysCardModel;
import com.quadania.tw.model.IMChatModel;
import com.quadania.tw.model.IMSysModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.HisSysMessageModel;
import com.quadania.tw.model.session.HistSessionModel;
import com.quadania.tw.persistent.AtDBHelper;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.BitmapSize;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.SharedUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.Whitelist;
import com.quadania.zgas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.vudroid.core.utils.MD5StringUtil;

/**
 * 消息拼装和存取
 */
public class MessageHelper {

	/**
	 * Target short side, in dp converted through PxUtils.dip2px, of an image bubble whose
	 * width-to-height ratio lies strictly between MSG_IMAGE_THUMBNAIL_MIN_RATE and
	 * MSG_IMAGE_THUMBNAIL_MAX_RATE.
	 */
	public static final float MSG_IMAGE_MIN_LENGTH = 80f;
	/**
	 * Smaller short side used once the ratio hits either clamp, so very wide or very tall images
	 * get a long side of about three times this value instead of growing from 80.
	 */
	public static final float MSG_IMAGE_MIN_LENGTH2 = 50f;

	public static final float MSG_IMAGE_THUMBNAIL_MAX_WIDTH = 120f;
	public static final float MSG_IMAGE_THUMBNAIL_MAX_HEIGHT = 120f;
	public static final float MSG_IMAGE_THUMBNAIL_MIN_WIDTH = 30f;
	public static final float MSG_IMAGE_THUMBNAIL_MIN_HEIGHT = 30f;
	/**
	 * Ratio bounds used by getMessageBitmapThumbnailSize: a width/height ratio at or above 3, or
	 * at or below 0.34, is clamped to that bound, which caps the bubble's long side at about three
	 * times its short side.
	 */
	public static final float MSG_IMAGE_THUMBNAIL_MAX_RATE = 3f;
	public static final float MSG_IMAGE_THUMBNAIL_MIN_RATE = 0.34f;

	/**
	 * Serializes the card through its own toJsonString; a null card gives null rather than a JSON
	 * string.
	 */
	public static String card2Message(ChatCardModel model) {
		if (model == null) {
			return null;
		} else {
			return model.toJsonString();
		}
	}

	/**
	 * Parsing is left entirely to ChatCardModel.initFromJson; every caller in this class treats a
	 * null result as "not a card" and keeps the raw content.
	 */
	public static ChatCardModel message2Card(String message) {
		return ChatCardModel.initFromJson(message);
	}

	/**
	 * Parses system card JSON with Gson; malformed JSON is caught, printed and turned into null,
	 * which getRemindSysMessage answers by falling back to the raw content.
	 */
	public static ChatSysCardModel message2SysCard(String message) {
		ChatSysCardModel model = null;
		try {
			model = new Gson().fromJson(message, ChatSysCardModel.class);
		} catch (JsonSyntaxException e) {
			model = null;
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Reads the stored string for a session from SharedUtils, keyed by session id: type "8" reads
	 * the group-chat entry and "7" the private-chat entry. Any other type returns null without
	 * touching SharedUtils.
	 */
	private static String checkDraft(Context context, String id, String type) {
		String remind = null;
		if ("8".equals(type)) {
			remind = SharedUtils.getGroupChat(context, id);
		} else if ("7".equals(type)) {
			remind = SharedUtils.getPrivateChat(context, id);
		}
		return remind;
	}

	/**
	 * Chooses the preview text for a system message. Content type 5 is parsed as a system card and
	 * its remind text is returned as it is, even when empty; when parsing fails the raw content is
	 * used. Content type 8 returns the offline-timeout string resource, and anything else returns
	 * the raw content.
	 */
	public static String getRemindSysMessage(Context context,
			MessageBase msgModel) {
		String remindMsg;
		if (5 == msgModel.getContentType()) {
			ChatSysCardModel sysCardModel = message2SysCard(msgModel
					.getContent());
			if (sysCardModel != null) {
				remindMsg = sysCardModel.getRemindMsg();
				if (TextUtils.isEmpty(remindMsg)) {
					return remindMsg;
				} else {
					return remindMsg;
				}
			} else {
				remindMsg = msgModel.getContent();
			}
		} else if (msgModel.getContentType() == 8) {
			return context.getString(R.string.msg_offline_timeout);
		} else {
			remindMsg = msgModel.getContent();
		}
		return remindMsg;
	}

	/**
	 * Builds a session-list preview from a plain sender name, with no database lookup. Cards (type
	 * 5) get the name glued straight before the content with no separator, recalls (999) name
	 * either "you" or the sender, and media types become bracketed placeholders. Example: a
	 * picture from sender "A" in a type "8" session becomes "A : [图片]". Unknown content types keep
	 * their raw content before the prefix is added.
	 */
	public static String getRemindSessionMessage(String myUserId,
			String senderName, MessageBase msgModel) {
		String type = msgModel.getType();
		String content = msgModel.getContent();
		int msgType = msgModel.getContentType();
		if (msgType == 5) {
			if (senderName == null) {
				content = msgModel.getContent();
			} else {
				content = senderName + msgModel.getContent();
			}
		} else if (msgType == 999) {
			// The recall text depends only on whether the message's sender id equals myUserId, so
			// myUserId must be non-null here.
			if (myUserId.equals(msgModel.getSenderId())) {
				content = "你撤回了一条消息";
			} else {
				content = senderName + "撤回了一条消息";
			}
		} else {
			if (msgType == 2) {
				content = "[图片]";
			} else if (msgType == 4) {
				content = "[小视频]";
			} else if (msgType == 3) {
				content = "[语音]";
			} else if (msgType == 1) {
				content = msgModel.getContent();
			} else if (msgType == 6) {
				content = "[文件]";
			} else if (msgType == 9) {
				content = "[红包]"+msgModel.getContent();
			}
			// Only group sessions (type "8") get the "name : " prefix; type must be non-null
			// because equals is called on it.
			if (type.equals("8")) {
				content = senderName+" : "+content;
			}
		}
		return content;
	}

	/**
	 * Only card messages are rewritten, through the name-based fetchCardTip overload; other
	 * content types, and cards whose JSON does not parse, return the stored content unchanged.
	 */
	public static String getRemindCustomMessage(Context context,
			String senderName, String roomName, MessageBase msgModel) {
		String content = msgModel.getContent();
		if (5 == msgModel
				.getContentType()) {
			ChatCardModel cardModel = message2Card(content);
			if (cardModel != null) {
				content = fetchCardTip(senderName, roomName, cardModel);
			}
		}
		return content;
	}

	/**
	 * Full preview text for the message list, resolved from a MemberModel rather than a plain
	 * name. Cards go through the Context-based fetchCardTip, which may read the member database.
	 * Recalls use getName while the group prefix uses getShowName, so the two can show different
	 * labels for the same person. The prefix is added for types "8" and "5"; for example, a voice
	 * message becomes showName + " : [语音]".
	 */
	public static String getRemindMessage(Context context,
			MessageBase msgModel, MemberModel senderModel, String myUserId) {
		String type = msgModel.getType();
		String content = msgModel.getContent();
		int msgType = msgModel.getContentType();
		if (msgType == 5) {
			ChatCardModel cardModel = message2Card(content);
			if (cardModel != null) {
				content = fetchCardTip(context, msgModel, senderModel, myUserId,
						cardModel);
			}
		} else if (msgType == 999) {
			if (myUserId.equals(msgModel.getSenderId())) {
				content = "你撤回了一条消息";
			} else {
				content = senderModel.getName() + "撤回了一条消息";
			}
		} else if (msgType == 8) {
			// The offline-timeout text returns early, skipping the prefix step that the other
			// ordinary content types go through.
			return context.getString(R.string.msg_offline_timeout);
		} else {
			if (msgType == 2) {
				content = "[图片]";
			} else if (msgType == 4) {
				content = "[小视频]";
			} else if (msgType == 3) {
				content = "[语音]";
			} else if (msgType == 1) {
				content = msgModel.getContent();
			} else if (msgType == 6) {
				content = "[文件]";
			} else if (msgType == 9) {
				content = "[红包]"+msgModel.getContent();
			}
			if (type.equals("8") || type.equals("5")) {
				content = senderModel.getShowName()+" : "+content;
			}
		}
		return content;
	}

	/**
	 * The result is serverTime plus one, as a decimal string; for example, 1699 becomes "1700".
	 */
	public static String getDbIncreaseMessageId(Context context,
			int secoundOffset, long serverTime) {
		return String.valueOf(serverTime + 1);
	}

	/**
	 * Joins the three parts with hyphens; for example, ("7", "s1", "u2") gives "7-s1-u2".
	 */
	public static String getMessageRemarkUUid(String type, String sessionId,
			String targetId) {
		return type + "-" + sessionId + "-" + targetId;
	}

	/**
	 * Notification text. Unlike getRemindMessage, it tags the room name in parentheses after the
	 * sender and prefixes every ordinary content type whatever the session type. Example: a
	 * picture from show name "A" in room "R" becomes "A(R) : [图片]". With an empty room name the
	 * parentheses are left out.
	 */
	public static String getNotifRemindMessage(MessageBase msgModel,
			MemberModel senderModel, String roomName, String myUserId) {
		String type = msgModel.getType();
		String content = msgModel.getContent();
		int msgType = msgModel.getContentType();
		String roomTargetTip = "";
		if (!(TextUtils.isEmpty(roomName))) {
			roomTargetTip = "(" + roomName + ")";
		}
		if (msgType == 5) {
			ChatCardModel cardModel = message2Card(content);
			if (cardModel != null) {
				content = fetchCardTip(senderModel.getShowName(), roomName,
						cardModel);
			}
		} else if (msgType == 999) {
			// In single chats the recall check compares myUserId with the sender model's id rather
			// than the message's sender id. Group recalls always name the sender, followed by the
			// room tag.
			if ("7".equals(type)) {
				if (myUserId.equals(senderModel.getId())) {
					content = "你撤回了一条消息";
				} else {
					content = senderModel.getName() + "撤回了一条消息";
				}
			} else {
				content = senderModel.getName() + roomTargetTip + "撤回了一条消息";
			}
		} else {
			if (msgType == 2) {
				content = "[图片]";
			} else if (msgType == 4) {
				content = "[小视频]";
			} else if (msgType == 3) {
				content = "[语音]";
			} else if (msgType == 1) {
				content = msgModel.getContent();
			} else if (msgType == 6) {
				content = "[文件]";
			} else if (msgType == 9) {
				content = "[红包]"+msgModel.getContent();
			}
			content = senderModel.getShowName() + roomTargetTip + " : " + content;
		}
		return content;
	}

	/**
	 * Tip for a card that has no remind text of its own, worded by session type. In "7" sessions
	 * most cards give a fixed title string resource. A member card (type 0) instead reads the
	 * peer's MemberModel by session id and says who recommended whom, choosing the direction by
	 * comparing the sender with myUserId. In "8" sessions the sender's show name leads each
	 * phrase. Card types outside the switch, other session types, or a missing card payload leave
	 * the tip null.
	 */
	public static String fetchCardTip(Context context, MessageBase msgModel,
			MemberModel senderModel, String myUserId, ChatCardModel cardModel) {
		String remind = cardModel.getRemindMsg();
		if (TextUtils.isEmpty(remind)) {
			String contentTip = null;
			if ("7".equals(msgModel.getType())) {
				switch (cardModel.getType()) {
				
				case 0:
					CardMember member = cardModel.getMember();
					if (member != null) {
						// The database is opened and closed around this one lookup; if the peer is
						// not stored locally, the tip stays null.
						MemberDBHelper memberDb = MemberDBHelper
								.getInstance(context);
						memberDb.openDatabase();
						MemberModel targetModel = memberDb
								.getMember(msgModel.getSessionId());
						memberDb.closeDatabase();
						if (targetModel != null) {
							if (msgModel.getSenderId().equals(myUserId)) {
								contentTip = "你向" + targetModel.getShowName()
										+ "推荐了" + member.getName();
							} else {
								contentTip = targetModel.getShowName()
										+ "向你推荐了" + member.getName();
							}
						}
					}
					break;
				case 9:
					CardAchievement achievement = cardModel.getAchievement();
					if (achievement != null) {
						contentTip = context.getResources().getString(
								R.string.chat_msg_card_achievement_title);
					}
					break;
				case 1:
					CardGroup group = cardModel.getGroup();
					if (group != null) {
						contentTip = context.getResources().getString(
								R.string.chat_msg_card_group_title);
					}
					break;
				case 2:
					CardTask task = cardModel.getTask();
					if (task != null) {
						contentTip = context.getResources().getString(
								R.string.chat_msg_card_task_title);
					}
					break;
				case 3:
					CardSquare square = cardModel.getSquare();
					if (square != null) {
						// Square cards choose their title by theme string; "ARTICLE" and
						// "ANNOUNMNT" share the article title here, and an unmatched theme leaves
						// the tip null.
						if ("ACTIVITY".equals(square.getSquareThemeType())) {
							contentTip = context.getResources().getString(
									R.string.chat_msg_card_activity_title);
						} else if ("ARTICLE".equals(square.getSquareThemeType())) {
							contentTip = context.getResources().getString(
									R.string.chat_msg_card_article_title);
						} else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
							contentTip = context.getResources().getString(
									R.string.chat_msg_card_article_title);
						} else if ("SURVEY".equals(square.getSquareThemeType())) {
							contentTip = context.getResources().getString(
									R.string.chat_msg_card_vote_title);
						}
					}
					break;
				case 12:
					contentTip = context.getResources().getString(
							R.string.chat_msg_friend_add_hint);
					break;
				case 4:
					contentTip = context.getResources().getString(
							R.string.chat_msg_card_location_title);
					break;
				case 5:
					contentTip = context.getResources().getString(
							R.string.chat_msg_card_link_title);
					break;
				// Sub-switch for type 6 cards: content type 2 gives the picture placeholder, 3 and
				// 1 give fixed received-message sentences, and other values leave the tip null.
				case 6:
					int contentType = cardModel.getContentType();
					if (2 == contentType) {
						contentTip = "[图片]";
					} else if (3 == contentType) {
						contentTip = "你收到一条图文消息";
					} else if (1 == contentType) {
						contentTip = "你收到一条消息";
					}
					break;

				default:
					break;
				}
			} else if ("8".equals(msgModel.getType())) {
				switch (cardModel.getType()) {
				case 0:
					CardMember member = cardModel.getMember();
					if (member != null) {
						contentTip = senderModel.getShowName() + "推荐了"
								+ member.getName();
					}
					break;
				case 9:
					CardAchievement achievement = cardModel.getAchievement();
					if (achievement != null) {
						contentTip = senderModel.getShowName() + "转发了记事";
					}
					break;
				case 1:
					CardGroup group = cardModel.getGroup();
					if (group != null) {
						contentTip = senderModel.getShowName() + "推荐了群组";
					}
					break;
				case 2:
					CardTask task = cardModel.getTask();
					if (task != null) {
						contentTip = senderModel.getShowName() + "转发了任务";
					}
					break;
				case 10:
					contentTip = senderModel.getShowName() + "发起了上报要求";
					break;
				case 11:
					contentTip = senderModel.getShowName() + "发起了签到要求";
					break;
				case 3:
					CardSquare square = cardModel.getSquare();
					if (square != null) {
						String tipHeader = null;
						if ("ACTIVITY".equals(square.getSquareThemeType())) {
							tipHeader = "转发了活动";
						} else if ("ARTICLE".equals(square.getSquareThemeType())) {
							tipHeader = "转发了文章";
						} else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
							tipHeader = "转发了公告";
						} else if ("SURVEY".equals(square.getSquareThemeType())) {
							tipHeader = "转发了投票";
						}
						contentTip = senderModel.getShowName() + tipHeader;
					}
					break;
				case 4:
					contentTip = senderModel.getShowName() + "分享了位置";
					break;
				case 5:
					contentTip = senderModel.getShowName() + "分享了链接";
					break;
				case 6:
					int contentType = cardModel.getContentType();
					if (2 == contentType) {
						contentTip = senderModel.getShowName() + " : [图片]";
					} else if (3 == contentType) {
						contentTip = "你收到一条图文消息";
					} else if (1 == contentType) {
						contentTip = "你收到一条消息";
					}
					break;

				default:
					break;
				}
			}
			remind = contentTip;
		}
		return remind;
	}

	/**
	 * Name-based variant used for notification and custom previews. It ignores the session type,
	 * needs no Context or database, and inserts "(room)" after the sender when roomName is
	 * non-empty. Example: sender "A", room "R" and a location card (type 4) give "A(R)" followed
	 * by the shared-location phrase. Type 6 cards carry only the room tag and no sender, and type
	 * 12 returns a fixed friendship sentence.
	 */
	public static String fetchCardTip(String senderName, String roomName,
			ChatCardModel cardModel) {
		String remind = cardModel.getRemindMsg();
		if (TextUtils.isEmpty(remind)) {
			String contentTip = null;
			String roomTargetTip = "";
			if (!(TextUtils.isEmpty(roomName))) {
				roomTargetTip = "(" + roomName + ")";
			}
			switch (cardModel.getType()) {
			case 0:
				CardMember member = cardModel.getMember();
				if (member != null) {
					contentTip = senderName + roomTargetTip + "推荐了名片";
				}
				break;
			case 9:
				CardAchievement achievement = cardModel.getAchievement();
				if (achievement != null) {
					contentTip = senderName + roomTargetTip + "转发了记事";
				}
				break;
			case 1:
				CardGroup group = cardModel.getGroup();
				if (group != null) {
					contentTip = senderName + roomTargetTip + "推荐了群组";
				}
				break;
			case 2:
				CardTask task = cardModel.getTask();
				if (task != null) {
					contentTip = senderName + roomTargetTip + "转发了任务";
				}
				break;
			case 10:
				contentTip = senderName + roomTargetTip + "发起了上报要求";
				break;
			case 11:
				contentTip = senderName + roomTargetTip + "发起了签到要求";
				break;
			case 3:
				CardSquare square = cardModel.getSquare();
				if (square != null) {
					String tipHeader = null;
					if ("ACTIVITY".equals(square.getSquareThemeType())) {
						tipHeader = "转发了活动";
					} else if ("ARTICLE".equals(square.getSquareThemeType())) {
						tipHeader = "转发了文章";
					} else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
						tipHeader = "转发了公告";
					} else if ("SURVEY".equals(square.getSquareThemeType())) {
						tipHeader = "转发了投票";
					}
					contentTip = senderName + roomTargetTip + tipHeader;
				}
				break;
			case 4:
				contentTip = senderName + roomTargetTip + "分享了位置";
				break;
			case 5:
				contentTip = senderName + roomTargetTip + "分享了链接";
				break;
			case 6:
				int contentType = cardModel.getContentType();
				if (2 == contentType) {
					contentTip = roomTargetTip + "[图片]";
				} else if (3 == contentType) {
					contentTip = roomTargetTip + "你收到一条图文消息";
				} else if (1 == contentType) {
					contentTip = roomTargetTip + "你收到一条消息";
				}
				break;
			case 12:
				contentTip = "你们已经成为好友了";
				break;
			default:
				break;
			}
			remind = contentTip;
		}
		return remind;
	}

	/**
	 * Sender-free variant that returns only the action phrase, with no name or room tag. The
	 * card's remind text still takes priority when it is non-empty.
	 */
	public static String fetchRemarkCardTip(ChatCardModel cardModel) {
		String remind = cardModel.getRemindMsg();
		if (TextUtils.isEmpty(remind)) {
			String contentTip = null;
			switch (cardModel.getType()) {
			case 0:
				CardMember member = cardModel.getMember();
				if (member != null) {
					contentTip = "推荐了名片";
				}
				break;
			case 9:
				CardAchievement achievement = cardModel.getAchievement();
				if (achievement != null) {
					contentTip = "转发了记事";
				}
				break;
			case 1:
				CardGroup group = cardModel.getGroup();
				if (group != null) {
					contentTip = "推荐了群组";
				}
				break;
			case 2:
				CardTask task = cardModel.getTask();
				if (task != null) {
					contentTip = "转发了任务";
				}
				break;
			case 10:
				contentTip = "发起了上报要求";
				break;
			case 11:
				contentTip = "发起了签到要求";
				break;
			case 3:
				CardSquare square = cardModel.getSquare();
				if (square != null) {
					String tipHeader = null;
					if ("ACTIVITY".equals(square.getSquareThemeType())) {
						tipHeader = "转发了活动";
					} else if ("ARTICLE".equals(square.getSquareThemeType())) {
						tipHeader = "转发了文章";
					} else if ("ANNOUNMNT".equals(square.getSquareThemeType())) {
						tipHeader = "转发了公告";
					} else if ("SURVEY".equals(square.getSquareThemeType())) {
						tipHeader = "转发了投票";
					}
					contentTip = tipHeader;
				}
				break;
			case 4:
				contentTip = "分享了位置";
				break;
			case 5:
				contentTip = "分享了链接";
				break;
			case 6:
				int contentType = cardModel.getContentType();
				if (2 == contentType) {
					contentTip = "[图片]";
				} else if (3 == contentType) {
					contentTip = "你收到一条图文消息";
				} else if (1 == contentType) {
					contentTip = "你收到一条消息";
				}
				break;
			default:
				break;
			}
			remind = contentTip;
		}
		return remind;
	}

	/**
	 * 规则裁定 <br>
	 * 若发送成功，显示服务器图片 <br>
	 * 若发送失败/正在发送/未发送，显示本地缓存图片 <br>
	 * 若uri为网络图片，直接返回原地址
	 */
	public static String getMessageImageUrl(ChatMessageModel m, String mineId,
			boolean displayLocal) {
		// Resolution order matters. A network URL in the content wins outright. Next comes the
		// sender's own local file, when displayLocal is set and the file still exists. Only then
		// is the send-state fallback below used.
		String url = null;
		if (2 != m.getContentType()) {
			return null;
		} else if (URLUtil.isNetworkUrl(m.getContent())) {
			url = m.getContent();
		} else if (displayLocal && mineId.equals(m.getSenderId())
				&& !TextUtils.isEmpty(m.getLocalFileName())) {
			// 优先使用本地图片
			File file = new File(m.getLocalFileName());
			if (file.exists()) {
				StringBuffer imageBuffer = new StringBuffer(
						"file://" + m.getLocalFileName());
				return imageBuffer.toString();
			}
			// A missing local file drops through to the send-state fallback instead of returning.
			url = null;
		}
		if (url == null) {
			StringBuffer imageBuffer = new StringBuffer("");
			if (1 == m.getSendSuccess()) {
				// 若发送成功，显示服务器图片
				imageBuffer.append(NetIPInfo.newInstance()
						.getDownloadStreamURL());
				imageBuffer.append(m.getContent());
			} else {
				// 若发送失败/正在发送/未发送，显示本地缓存图片
				imageBuffer.append("file://" + m.getContent());
			}
			url = imageBuffer.toString();
		}
		return url;
	}

	/**
	 * Appends the attachment's relative URL to the NetIPInfo download base with no separator
	 * inserted, so the stored value must fit the base exactly as it is.
	 */
	public static String getFileAttachUrl(CardAttachment attachment) {
		StringBuffer totalUrl = new StringBuffer(
				NetIPInfo.newInstance().getDownloadStreamURL());
		totalUrl.append(attachment.getAttachUrl());
		return totalUrl.toString();
	}

	/**
	 * Same concatenation as the attachment overload, taking the relative path directly.
	 */
	public static String getFileAttachUrl(String token, String senderId,
			String attachUrl) {
		StringBuffer totalUrl = new StringBuffer(
				NetIPInfo.newInstance().getDownloadStreamURL());
		totalUrl.append(attachUrl);
		return totalUrl.toString();
	}

	/**
	 * Treats the message content as a path relative to the download stream base.
	 */
	public static String getMessageHttpFileUrl(ChatMessageModel message) {
		StringBuffer totalUrl = new StringBuffer(
				NetIPInfo.newInstance().getDownloadStreamURL());
		totalUrl.append(message.getContent());
		return totalUrl.toString();
	}

	/**
	 * Video source: the sender's own local file when displayLocal is set and the file exists,
	 * otherwise the download base plus the content.
	 */
	public static String getVideoFileUrl(ChatMessageModel message,
			String myUserId, boolean displayLocal) {
		StringBuffer totalUrl = new StringBuffer("");
		if (displayLocal && myUserId.equals(message.getSenderId())
				&& !TextUtils.isEmpty(message.getLocalFileName())) {
			// 优先使用本地文件
			File file = new File(message.getLocalFileName());
			if (file.exists()) {
				totalUrl.append("file://"
						+ message.getLocalFileName());
				return totalUrl.toString();
			}
		}
		totalUrl.append(NetIPInfo.newInstance().getDownloadStreamURL());
		totalUrl.append(message.getContent());
		return totalUrl.toString();
	}

	public static String getLocalVideoFileUrl(ChatMessageModel message,
			String myUserId, boolean displayLocal) {
		StringBuffer totalUrl = new StringBuffer("");
		if (displayLocal && myUserId.equals(message.getSenderId())
				&& !TextUtils.isEmpty(message.getLocalFileName())) {
			// 优先使用本地文件
			File file = new File(message.getLocalFileName());
			if (file.exists()) {
				totalUrl.append("file://"
						+ message.getLocalFileName());
				return totalUrl.toString();
			}
		}
		totalUrl.append(NetIPInfo.newInstance().getDownloadStreamURL());
		totalUrl.append(message.getContent());
		return "file://" + VideoHelper.getLocalVideoFile(totalUrl.toString());
	}

	/**
	 * Thumbnail lookup in three steps. First, a local thumbnail path for the sender's own message.
	 * Second, a network thumbnail URL passed through getMessageBitmapBigSizeUrl. Third, a frame
	 * grabbed from the video itself and cached as a JPEG in the temp directory. The result is an
	 * empty string when none of these yields a file.
	 */
	public static String getVideoFileThumbUrl(ChatMessageModel message,
			String myUserId, boolean displayLocal) {
		File file = null;
		StringBuffer totalUrl = new StringBuffer("");
		if (displayLocal && myUserId.equals(message.getSenderId())
				&& !TextUtils.isEmpty(message.getVideoThumbUrl())) {
			// 优先使用本地图片
			file = new File(message.getVideoThumbUrl());
			if (file.exists()) {
				totalUrl.append("file://"
						+ message.getVideoThumbUrl());
				return totalUrl.toString();
			}
		}
		if (URLUtil.isNetworkUrl(message.getVideoThumbUrl())) {
			return MessageHelper.getMessageBitmapBigSizeUrl(message
					.getVideoThumbUrl());
		} else if (TextUtils.isEmpty(totalUrl.toString())) {
			String filePath = message.getContent();
			// The cache file is named by the MD5 of the content path, so the same video reuses one
			// thumbnail and its frame is extracted only on the first call.
			String md5 = MD5StringUtil.md5StringFor(filePath);
			file = new File(FileUtils.getTempPath() + File.separator + md5);
			if (!file.exists()) {
				// 从本地视频取一帧生成缩略图
				try {
					MediaMetadataRetriever media = new MediaMetadataRetriever();
					// The frame is taken at getFrameAtTime's default time, and a null bitmap
					// writes nothing. Any exception is logged, so the method still returns, and
					// the result is an empty string if no cache file exists.
					media.setDataSource(filePath, new HashMap<String, String>());
					Bitmap bitmap = media.getFrameAtTime();
					if (bitmap != null) {
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					}
				} catch (Exception e) {
					LogUtil.exception(e);
				}
			}
			if (file != null && file.exists()) {
				totalUrl.append("file://" + file.getAbsolutePath());
			}
		}

		return totalUrl.toString();
	}

	/**
	 * Wraps a file, picture or video message (content types 6, 2, 4) in a CardAttachment whose URL
	 * is the raw content; other types or a null message give null. The display name comes from the
	 * local file name for files and from the last path segment of the content for videos; for
	 * pictures it stays empty.
	 */
	public static CardAttachment getMessageAttach(Context context,
			ChatMessageModel m) {
		CardAttachment attach = null;
		if (m != null
				&& (6 == m.getContentType() || 2 == m
						.getContentType() || 4 == m
						.getContentType())) {
			String fileName = "";
			if (6 == m.getContentType()) {
				fileName = m.getLocalFileName();
				if (TextUtils.isEmpty(fileName)) {
					fileName = context
							.getString(R.string.msg_card_title_unknow_attachment);
				}
			} else if (4 == m.getContentType()) {
				// When no name can be taken from the content, the name becomes the current time in
				// milliseconds plus a dot and the content's extension.
				fileName = getFileNameByFileId(m.getContent());
				if (TextUtils.isEmpty(fileName)) {
					fileName = System.currentTimeMillis()
							+ "."
							+ FileUtils
									.getFileExtension(m.getContent());
				}
			}
			attach = new CardAttachment();
			attach.setAttachUrl(m.getContent());
			attach.setName(fileName);
			attach.setTitle(context.getString(R.string.msg_card_title_attachment));
			// The icon resource is chosen by CardAttachment from the type it derives from the file
			// name.
			int cardTypeImgRes = CardAttachment.typeOf(fileName);
			attach.setImgRes(CardAttachment.imgResOf(cardTypeImgRes));
			attach.setCcd(m.getCcd());
			attach.setSenderId(m.getSenderId());
		}
		return attach;
	}

	/**
	 * Returns the text after the last "/"; for example, "a/b/c.mp4" gives "c.mp4", and a string
	 * without slashes comes back whole. Empty or null input gives null. Because split drops
	 * trailing empty strings, "a/b/" gives "b".
	 */
	public static String getFileNameByFileId(String fileId) {
		String name = null;
		if (TextUtils.isEmpty(fileId)) {
			return name;
		}
		String[] array = fileId.split("\\/");
		return array[array.length - 1];
	}

	/**
	 * Calls stopPlayerAudio before playerAudioByMessage, so a playing clip is halted before the
	 * new one starts. DownLoadCenter is built on the application context.
	 */
	public static void playAudioMessage(Context context,
			ChatMessageModel message, String filePath,
			onPlayerAudioEventLisenter audioEventLisenter) {
		DownLoadCenter down = DownLoadCenter.newInstance(context.getApplicationContext());
		down.stopPlayerAudio();
		MessageChat attatchMessage = MessageBase2MessageChat(message);
		down.playerAudioByMessage(attatchMessage, filePath, audioEventLisenter);
	}

	public static void stopPlayAudioMessage(Context context, String filePath) {
		DownLoadCenter down = DownLoadCenter.newInstance(context.getApplicationContext());
		down.stopPlayerAudio();
	}

	/**
	 * Converts a stored message into the socket library's MessageChat. The receiver is the session
	 * id in both branches; only the chat type changes, Single for type "7" and Group for anything
	 * else. Content types other than 1, 2, 3, 4 and 6 leave the message type unset. Each call
	 * draws a fresh serial number from CommonHelpUtil.
	 */
	public static MessageChat MessageBase2MessageChat(
			ChatMessageModel message) {
		MessageChat audioMessage = new MessageChat();
		audioMessage.senderId = message.getSenderId();
		if ("7".equals(message.getType())) {
			audioMessage.receiverId = message.getSessionId();
			audioMessage.chatType = MessageChat.ChatType.Single;
		} else {
			audioMessage.receiverId = message.getSessionId();
			audioMessage.chatType = MessageChat.ChatType.Group;
		}
		audioMessage.CCD = message.getCcd();
		audioMessage.msgContent = message.getContent();
		switch (message.getContentType()) {
		case 3:
			audioMessage.type = MessageChat.MessageType.Audio;
			break;
		case 6:
			audioMessage.type = MessageChat.MessageType.FileTransfer;
			break;
		case 2:
			audioMessage.type = MessageChat.MessageType.Picture;
			break;
		case 1:
			audioMessage.type = MessageChat.MessageType.Charcter;
			break;
		case 4:
			audioMessage.type = MessageChat.MessageType.Vedio;
			break;
		default:
			break;
		}
		audioMessage.serialNumber = CommonHelpUtil.getSerialNumber();
		return audioMessage;
	}

	/**
	 * Removes the group's chat messages, then its session row keyed as ("8", groupId), then
	 * broadcasts. Each database is opened and closed around its own step.
	 */
	public static void doDelGroupMessage(Context context, String groupId) {
		// 删除相关消息
		MessageDBHelper messageDb = MessageDBHelper.getInstance(context);
		messageDb.openDatabase();
		messageDb.getChatDao().delGroupChatMessagesById(groupId);
		messageDb.closeDatabase();
		// 删除会话
		SessionDBHelper sessionDBHelper = SessionDBHelper
				.getInstance(context);
		sessionDBHelper.openDatabase();
		sessionDBHelper.deleteSession(new MSessionKey("8",
				groupId));
		sessionDBHelper.closeDatabase();
		// 更新 会话 Activity
		Intent it = new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
		context.sendBroadcast(it);
	}

	/**
	 * Private-chat counterpart of doDelGroupMessage, with the session keyed as ("7", privateId).
	 */
	public static void doDelPrivateMessage(Context context, String privateId) {
		// 删除相关消息
		MessageDBHelper messageDb = MessageDBHelper.getInstance(context);
		messageDb.openDatabase();
		messageDb.getChatDao().delPrivateChatMessagesById(privateId);
		messageDb.closeDatabase();
		// 删除会话
		SessionDBHelper sessionDBHelper = SessionDBHelper
				.getInstance(context);
		sessionDBHelper.openDatabase();
		sessionDBHelper.deleteSession(new MSessionKey("7",
				privateId));
		sessionDBHelper.closeDatabase();
		// 更新 会话 Activity
		Intent it = new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
		context.sendBroadcast(it);
	}

	/**
	 * Deletes system flow messages only; unlike the chat variants, no session row is removed
	 * before the broadcast.
	 */
	public static void doDelFlowMessage(Context context, String flowId) {
		// 删除相关消息
		MessageDBHelper messageDb = MessageDBHelper.getInstance(context);
		messageDb.openDatabase();
		messageDb.getSysDao().delFlowMessagesById(flowId);
		messageDb.closeDatabase();
		// 更新 会话 Activity
		Intent it = new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
		context.sendBroadcast(it);
	}
	
	/**
	 * Deletes one message locally and then tells the server. toType selects the store: 1 private
	 * chat, 2 group chat, 3 with plan "SYSTEM" the system table (code 3), and 3 with plan "TASK"
	 * the message table (code 6). Any other combination deletes nothing locally but is still
	 * forwarded through SocketHelper and followed by the broadcast.
	 */
	public static void deleteHistoryMessage(Context context,String plan,int type,int toType,String messageId){
		MessageDBHelper messageDb = MessageDBHelper.getInstance(context);
		messageDb.openDatabase();
		if (1 == toType) {
			messageDb.getChatDao().delPrivateChatMessagesById(plan,messageId,type);
		}else if (2 == toType) {
			messageDb.getChatDao().delGroupChatMessagesById(plan,messageId,type);
		}else if (3 == toType&&"SYSTEM".equals(plan)) {
			messageDb.getSysDao().deleteMessage(null, null, 3, messageId);;
		}else if (3 == toType&&"TASK".equals(plan)) {
			messageDb.deleteMessage(null, null, 6, messageId);
		}
		messageDb.closeDatabase();
		// The socket request is sent only after the local delete has run and the database is
		// closed.
		SocketHelper.deleteHistoryMessage(plan, type, toType, messageId);
		context.sendBroadcast(new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
	}
	
	/**
	 * Same local deletion as deleteHistoryMessage, but with no socket request and no broadcast, so
	 * the caller must refresh any screen itself.
	 */
	public static void syncDeleteHistoryMessage(Context context,String plan,int type,int toType,String messageId){
		MessageDBHelper messageDb = MessageDBHelper.getInstance(context);
		messageDb.openDatabase();
		if (1 == toType) {
			messageDb.getChatDao().delPrivateChatMessagesById(plan,messageId,type);
		}else if (2 == toType) {
			messageDb.getChatDao().delGroupChatMessagesById(plan,messageId,type);
		}else if (3 == toType&&"SYSTEM".equals(plan)) {
			messageDb.getSysDao().deleteMessage(null, null, 3, messageId);;
		}else if (3 == toType&&"TASK".equals(plan)) {
			messageDb.deleteMessage(null, null, 6, messageId);
		}
		messageDb.closeDatabase();
	}

	/**
	 * Result callback for link previews: onGetData carries the fetched web card and onFailure only
	 * the key. Both receive the key, so a listener can ignore answers meant for another message.
	 */
	public interface OnGetExplicitLinkListener {
		public void onGetData(String uuidKey, CardWebUrl cardUrl);
		
		public void onFailure(String uuidKey);
	}
	
	/**
	 * Callback for the listener overload of genExplicitLinkMessage; it is handed the message after
	 * it has been saved, on success or failure.
	 */
	public interface OnGetExplicitLinkDataListener {
		public void onGetData(String uuidKey, MessageBase messageModel);
	}
	
	/**
	 * A message qualifies for a link preview only when it is plain text (content type 1) and its
	 * remark buffer is not "DONE" (compared ignoring case). Its whole content must also be a
	 * network URL that Whitelist accepts. A null message returns false.
	 */
	public static boolean checkExplicitLinkMessage(ChatMessageModel message) {
		boolean check = false;
		if (message == null) {
			return check;
		} else if (1 != message.getContentType()) {
			return check;
		} else if ("DONE".equalsIgnoreCase(message.getRemarkBuf())) {
			return check;
		} else {
			String content = message.getContent();
			if (URLUtil.isNetworkUrl(content)
					&& Whitelist.getInstance().isUrlWhiteListed(content)) {
				check = true;
			}
		}
		return check;
	}

	/**
	 * Starts a link preview for a qualifying message and returns true once the request is handed
	 * to getExplicitLink, not when it completes. On success the message is rewritten in place as a
	 * type 5 card holding the web URL, saved, and the broadcast sent. On failure the remark buffer
	 * is set to "DONE" and saved, which makes checkExplicitLinkMessage reject the message from
	 * then on.
	 */
	public static boolean genExplicitLinkMessage(final Context context,
			boolean background, String uuidKey, final ChatMessageModel message) {
		if (!checkExplicitLinkMessage(message)) {
			return false;
		}
		getExplicitLink(context, uuidKey, message.getContent(),
				message.getMessageId(), background,
				new OnGetExplicitLinkListener() {

					@Override
					public void onGetData(String uuidKey, CardWebUrl cardUrl) {
						// Answers whose key differs from this message's id are dropped, and a null
						// card on success leaves the message untouched.
						if (message.getMessageId().equals(uuidKey)) {
							if (cardUrl != null) {
								ChatCardModel cardModel = new ChatCardModel();
								cardModel.setType(5);
								cardModel.setWebUrl(cardUrl);
								message.setContent(new Gson().toJson(cardModel));
								message.setContentType(5);
								MessageDBHelper messageDb = MessageDBHelper
										.getInstance(context);
								messageDb.openDatabase();
								messageDb.getChatDao().updateOrInsertMessage(
										message);
								messageDb.closeDatabase();
								context.sendBroadcast(new Intent(
										MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
							}
						}
					}

					@Override
					public void onFailure(String uuidKey) {
						if (message.getMessageId().equals(uuidKey)) {
							message.setRemarkBuf("DONE");
							MessageDBHelper messageDb = MessageDBHelper
									.getInstance(context);
							messageDb.openDatabase();
							messageDb.getChatDao().updateOrInsertMessage(
									message);
							messageDb.closeDatabase();
						}
					}

				});
		return true;
	}

	/**
	 * Same flow as the overload above, but it also passes the saved message to getListener on both
	 * success and failure. On failure the message is still text, only marked "DONE".
	 */
	public static boolean genExplicitLinkMessage(final Context context,
			boolean background, String uuidKey,
			final ChatMessageModel message,
			final OnGetExplicitLinkDataListener getListener) {
		if (!checkExplicitLinkMessage(message)) {
			return false;
		}
		getExplicitLink(context, uuidKey, message.getContent(),
				message.getMessageId(), background,
				new OnGetExplicitLinkListener() {

					@Override
					public void onGetData(String uuidKey, CardWebUrl cardUrl) {
						if (message.getMessageId().equals(uuidKey)) {
							if (cardUrl != null) {
								ChatCardModel cardModel = new ChatCardModel();
								cardModel.setType(5);
								cardModel.setWebUrl(cardUrl);
								message.setContent(new Gson().toJson(cardModel));
								message.setContentType(5);
								MessageDBHelper messageDb = MessageDBHelper
										.getInstance(context);
								messageDb.openDatabase();
								messageDb.getChatDao().updateOrInsertMessage(
										message);
								messageDb.closeDatabase();
								context.sendBroadcast(new Intent(
										MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
								if (getListener != null) {
									getListener.onGetData(uuidKey, message);
								}
							}
						}
					}

					@Override
					public void onFailure(String uuidKey) {
						if (message.getMessageId().equals(uuidKey)) {
							message.setRemarkBuf("DONE");
							MessageDBHelper messageDb = MessageDBHelper
									.getInstance(context);
							messageDb.openDatabase();
							messageDb.getChatDao().updateOrInsertMessage(
									message);
							messageDb.closeDatabase();
							if (getListener != null) {
								getListener.onGetData(uuidKey, message);
							}
						}
					}

				});
		return true;
	}

	public static void getExplicitLink(Context context, String uuidKey,
			String srcLink, String md5UrlKey, boolean background,
			OnGetExplicitLinkListener getListener) {
	}

	/**
	 * Sends a private read receipt through SocketHelper with code 3 when forced and 2 otherwise.
	 * An empty message id or target id sends nothing.
	 */
	public static void sendOKReadPrivateMessage(boolean forced,
			String messageId, String targetId) {
		if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(targetId)) {
			return;
		}
		SocketHelper.sendOKReadSingleMessage(
				forced ? 3
						: 2, messageId, targetId);
	}

	/**
	 * Only an empty message id stops the send; flowId is forwarded even when empty.
	 */
	public static void sendOKReadSysMessage(String flowId, String messageId) {
		if (TextUtils.isEmpty(messageId)) {
			return;
		}
		SocketHelper.sendOKReadSysMessage(flowId, messageId);
	}

	/**
	 * Group receipts pass the fixed code 3. Only an empty message id stops the send, so targetId
	 * and groupId may be empty.
	 */
	public static void sendOKReadGroupMessage(boolean forced, String messageId,
			String targetId, String groupId) {
		if (TextUtils.isEmpty(messageId)) {
			return;
		}
		SocketHelper.sendOKReadGroupMessage(
				3, messageId, targetId,
				groupId);
	}

	public static void sendReadAllMessage() {
		SocketHelper.sendReadAllMessage();
	}

	/**
	 * Requests member records over HTTP for the given ids, after formatting the set with
	 * StringUtils.getUpdateKVStrings and logging it. The listener is called once the request
	 * reports back, whatever isSave says, and may be null.
	 */
	public static void getStrangeMembers(Context context, String targetId,
			Set<String> strangeIds, boolean background,
			boolean forceDown, HttpDataHelper.HttpGetDataListener listener) {
		String ids = StringUtils.getUpdateKVStrings(strangeIds);
		LogUtils.e("get group message strange ids -- "+ids);
		HttpDataHelper.httpGetMembersByIdUpdateDates(background,
				new HttpDataHelper.HttpGetDataBooleanListener() {

					@Override
					public void getData(boolean isSave) {
						if (listener != null) {
							listener.getData();
						}
					}
				}, false, context, targetId, ids);
	}

	/**
	 * Collects the sender ids of the messages that are not in the local member table, skipping
	 * empty ids. The set removes duplicates. A null or empty list gives an empty set, though the
	 * member ids are still read.
	 */
	public static Set<String> getInvisibaleMessageMemberIds(
			List<ChatMessageModel> list, Context context) {
		MemberDBHelper mMemberDB = MemberDBHelper.getInstance(context);
		mMemberDB.openDatabase();
		Set<String> friendIds = mMemberDB.getMemberIdsSet();
		mMemberDB.closeDatabase();
		Set<String> unFriendIds = new HashSet<String>();
		if (list != null && list.size() > 0) {
			String senderId = null;
			for (MessageBase m : list) {
				senderId = m.getSenderId();
				if (!TextUtils.isEmpty(senderId)
						&& !friendIds.contains(senderId)) {
					unFriendIds.add(senderId);
				}
			}
		}
		return unFriendIds;
	}

	/**
	 * Splits a comma-separated id list and keeps the ids not stored locally; for example, "a,b,c"
	 * with local {a} gives {b, c}. Empty input gives an empty set.
	 */
	public static Set<String> getFliterMemberIdsFromLocal(Context context,
			String remoteMembers) {
		MemberDBHelper mMemberDB = MemberDBHelper.getInstance(context);
		mMemberDB.openDatabase();
		Set<String> friendIds = mMemberDB.getMemberIdsSet();
		mMemberDB.closeDatabase();
		Set<String> unFriendSet = new HashSet<String>();
		if (!TextUtils.isEmpty(remoteMembers)) {
			String[] array = remoteMembers.split(",");
			for (String id : array) {
				if (!friendIds.contains(id)) {
					unFriendSet.add(id);
				}
			}
		}
		return unFriendSet;
	}
	
	public static int getMessageSendState(MessageBase message){
		// 状态为0时需判断是否仍在发送：是返回0，否返回-1
		if(message.getSendState() != 0){
			return message.getSendState();
		}else{
			boolean isProgress = false;
			// A zero state is resolved against SocketHelper's list of messages in flight, so a
			// message left at 0 after its send ended is reported as -1.
			isProgress = SocketHelper.checkMessageIsSending(message);
			if(isProgress){
				return 0;
			}else{
				return -1;
			}
		}
		
	}

	/**
	 * True when every id parsed from the string is stored locally; if the parsed set is empty,
	 * containsAll returns true.
	 */
	public static boolean hasAllMemberInLocal(Context context, String ids) {
		MemberDBHelper mMemberDB = MemberDBHelper.getInstance(context);
		mMemberDB.openDatabase();
		Set<String> friendIds = mMemberDB.getMemberIdsSet();
		mMemberDB.closeDatabase();
		Set<String> idSet = StringUtils.getSetFromIds(ids);
		return friendIds.containsAll(idSet);
	}

	/**
	 * Flattens each chat model's getMessages(ids) list into one list in input order, skipping null
	 * lists. Null input gives an empty list.
	 */
	public static List<ChatMessageModel> imChatModel2MessageModes(
			List<IMChatModel> chatLists, String ids) {
		List<ChatMessageModel> result = new ArrayList<ChatMessageModel>();
		if (chatLists != null) {
			for (IMChatModel model : chatLists) {
				List<ChatMsgModel> msgs = model.getMessages(ids);
				if (msgs != null) {
					result.addAll(msgs);
				}
			}
		}
		return result;
	}

	/**
	 * Builds one SysMessageModel per input model through genSysModel(ids), dropping nulls; null
	 * input gives an empty list.
	 */
	public static List<SysMessageModel> imSysModel2MessageModes(
			List<IMSysModel> chatLists, String ids) {
		List<SysMessageModel> result = new ArrayList<SysMessageModel>();
		if (chatLists != null) {
			for (IMSysModel model : chatLists) {
				SysMessageModel msgs = model.genSysModel(ids);
				if (msgs != null) {
					result.add(msgs);
				}
			}
		}
		return result;
	}

	/**
	 * checkType runs on each history model before a SysMessageModel is built from it, so every
	 * input yields exactly one output.
	 */
	public static List<SysMessageModel> hisSysModel2MessageModes(
			List<HisSysMessageModel> chatLists) {
		List<SysMessageModel> result = new ArrayList<SysMessageModel>();
		if (chatLists != null) {
			for (HisSysMessageModel model : chatLists) {
				model.checkType();
				result.add(new SysMessageModel(model));
			}
		}
		return result;
	}

	/**
	 * Mutates each model in place through genSessionContent(myUserId) and returns a new list
	 * holding the same objects.
	 */
	public static List<HistSessionModel> histSessionGenContent(
			List<HistSessionModel> chatLists, String myUserId) {
		List<HistSessionModel> result = new ArrayList<HistSessionModel>();
		if (chatLists != null) {
			for (HistSessionModel model : chatLists) {
				model.genSessionContent(myUserId);
				result.add(model);
			}
		}
		return result;
	}
	
	/**
	 * Calls genData on each model and returns the same list; the list must not be null.
	 */
	public static List<AtHisModel> histAtGenContent(
			List<AtHisModel> chatLists) {
		for (AtHisModel model : chatLists) {
			model.genData();
		}
		return chatLists;
	}

	public static void readMessageContentSync(final Context context,
			final String messageId) {
		// The update is queued on LocationThreadHelper through summit, so this method returns
		// before the database write happens. An empty id is checked inside the task and skips the
		// write.
		LocationThreadHelper.getInstance().summit(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(messageId)) {
					MessageDBHelper messageDBHelper = MessageDBHelper
							.getInstance(context);
					messageDBHelper.openDatabase();
					messageDBHelper.getChatDao().readMessageContent(messageId);
					messageDBHelper.closeDatabase();
				}
			}

		});
	}

	/**
	 * @param context
	 * @param _id
	 * @return 返回是否更新已读状态
	 */
	public static boolean readSession(Context context, MSessionKey _id) {
		// The badge count written for the session is 0. The return value is whatever
		// updateSessionRead reports.
		long badgeNumber = 0;
		boolean affect = false;
		SessionDBHelper sessionDBHelper = SessionDBHelper
				.getInstance(context);
		sessionDBHelper.openDatabase();
		affect = sessionDBHelper.updateSessionRead(_id, badgeNumber);
		sessionDBHelper.closeDatabase();
		return affect;
	}
	
	/**
	 * @param context
	 * @param bitmap
	 * @return 通过bitmap 生成缩略图大小，不用的bitmap，请主动回收
	 */
	public static BitmapSize getMessageBitmapThumbnailSize(Context context,
			Bitmap bitmap) {
		// Only the bitmap's dimensions are read; the bitmap itself is neither changed nor recycled
		// here.
		if (bitmap == null) {
			return null;
		} else {
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			return getMessageBitmapThumbnailSize(context, width, height);
		}
	}

	/**
	 * @param context
	 * @param srcWidth
	 * @param srcH
	 * @return 通过图片原始大小，生成缩略图大小规则
	 */
	public static BitmapSize getMessageBitmapThumbnailSize(Context context,
			int srcWidth, int srcH) {
		// A zero width or height returns null before the ratio is computed.
		if (srcWidth == 0 || srcH == 0) {
			return null;
		}
		float minLength;
		float viewLongSide = PxUtils.dip2px(context,
				MessageHelper.MSG_IMAGE_MIN_LENGTH);
		float rate = (float) 1.0 * srcWidth / (float) srcH; // 以宽为准
		if (rate >= MessageHelper.MSG_IMAGE_THUMBNAIL_MAX_RATE) {
			rate = MessageHelper.MSG_IMAGE_THUMBNAIL_MAX_RATE;
			minLength = PxUtils.dip2px(context,
					MessageHelper.MSG_IMAGE_MIN_LENGTH2);
		} else if (rate <= MessageHelper.MSG_IMAGE_THUMBNAIL_MIN_RATE) {
			rate = MessageHelper.MSG_IMAGE_THUMBNAIL_MIN_RATE;
			minLength = PxUtils.dip2px(context,
					MessageHelper.MSG_IMAGE_MIN_LENGTH2);
		} else {
			minLength = viewLongSide;
		}
		BitmapSize size;
		int width;
		int height;
		// Portrait images fix the width at minLength and stretch the height; landscape and square
		// images fix the height and stretch the width. Example: a 400x100 image has ratio 4,
		// clamped to 3, with minLength = dip2px(50); if that is 100 px, the size is 300x100. A
		// 100x200 image has ratio 0.5, keeps minLength = dip2px(80), and if that is 160 px becomes
		// 160x320.
		if (srcWidth < srcH) {
			height = (int) ((float) 1.0 * minLength / rate);
			width = (int) minLength;
		} else {
			width = (int) ((float) 1.0 * minLength * rate);
			height = (int) minLength;
		}
		size = new BitmapSize(width, height);
		return size;
	}

	/**
	 * Both URL formatters delegate to CommonUtil.formatEmptyStr, so the big and thumbnail URLs are
	 * the same string for the same input.
	 */
	public static String getMessageBitmapBigSizeUrl(String url) {
		return CommonUtil.formatEmptyStr(url);
	}

	public static String getMessageBitmapThumbUrl(String url) {
		return CommonUtil.formatEmptyStr(url);
	}
	
	/**
	 * Removes the local @ record first, then sends a forced-read request for that one message id.
	 */
	public static void setReadAtMessage(final Context context, final String messageId) {
		AtDBHelper atDBHelper = AtDBHelper.getInstance(context);
		atDBHelper.openDatabase();
		atDBHelper.deleteAt(messageId);
		atDBHelper.closeDatabase();
		List<String> list = new ArrayList<String>();
		list.add(messageId);
		SocketHelper.sendGroupForcedReadMessage(list);
	}

	public static void setReadAllAtMessage(final Context context, final String roomId) {
		AtDBHelper atDBHelper = AtDBHelper.getInstance(context);
		atDBHelper.openDatabase();
		// The message ids are read before deleteAll clears the room's @ records, since afterwards
		// they could no longer be collected. The comma-joined string is split into single ids and
		// sent in one forced-read request.
		String messageIds = atDBHelper.getGroupSysAtMessageIds(roomId);
		atDBHelper.deleteAll(roomId);
		atDBHelper.closeDatabase();
		List<String> list = new ArrayList<String>();
		String[] array = messageIds.split("\\,");
		for (String id : array) {
			list.add(id);
		}
		SocketHelper.sendGroupForcedReadMessage(list);
	}
	
}
