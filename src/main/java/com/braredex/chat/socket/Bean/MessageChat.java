/*
 * Carries one chat message through sending and receiving: sender, receiver, content, type, chat
 * kind, file details, receipt and cancel state, and display names, mostly as public fields.
 * Callers fill the fields directly, then use query helpers such as isPublic, isFileTransfer,
 * isMessageId and isRevocation to pick how to handle it. copyMessageChat makes a shallow
 * duplicate. The stream and upload listener are transient, so Java serialization skips them.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

import com.braredex.chat.socket.Bean.Interface.onUploadStreamEventLisenter;
import com.braredex.chat.socket.Log.BnLog;

import java.io.File;
import java.io.InputStream;

/**
 * 说明 ：聊天消息体对象
 */
public class MessageChat extends BaseInfo {
	private static final String			TAG					= "MessageChat";
	private static final long			serialVersionUID	= 1L;
	/**
	 * Status codes 0 to 3; OKReadSingleMessage and OKReadAllMessage use the same values, 2 and 3,
	 * as the constants of the same names in MessageResponseBean.
	 */
	public static final int				OKSendServer		= 0;
	public static final int				OKReceiveServer		= 1;
	public static final int				OKReadSingleMessage	= 2;
	public static final int				OKReadAllMessage	= 3;
	public String						senderId;;
	public String						msgContent;				// 消息体内容
	public String						receiverId;
	public long							timestamp;
	public boolean						isRepeat;
	public int							seq;					// 自增序号
	public MessageType					type;
	public ChatType						chatType;
	/**
	 * Being transient, this is skipped by serialization, so a deserialized message has a null
	 * stream; copyMessageChat hands the copy this same stream object rather than opening a new
	 * one.
	 */
	public transient InputStream		inputSM;				// 需要发送的文件的二进制流

	public String						CCD;

	public String						resultTip;

	public int							msgState;

	public String						exceptionMsg;

	public String						serialNumber;

	public String						senderNickName;

	public String						groupNickName;

	public MessageRole					messageRole;

	/**
	 * Private, so reads go through getPushText, which hides a body that fails its own isValid
	 * check.
	 */
	private PushText					pushText;			// 静音消息通知推送消息体

	public int							reciptType;				// 消息回执类型

	public String						localFilePath;			// 需要发送的文件的路径

	public String						localFileName;			// 需要发送文件的文件名称

	public int							image_type;			// 图片的类型

	/**
	 * Both image dimensions start at 0 until a caller sets them.
	 */
	public int							pic_width				= 0;

	public int							pic_height				= 0;

	public String						msgId;

	/**
	 * Private with a setter and getter, though copyMessageChat reads it directly because it is in
	 * the same class.
	 */
	private boolean						isTransmit;				// 消息是否为转发的消息

	public int							msgResponseType;		// 消息的回执状态

	/**
	 * New messages start as Working; Canceling and CancelDone are the other states.
	 */
	public MessageCancel				cancel					= MessageCancel.Working;

	public boolean						isHasOffLineMsg;		// 离线消息标记

	public boolean						isFakeMsg;				// 标示一条假的消息

	public String						remarkTag;				// 备注解析

	/**
	 * Transient like inputSM, and copied by reference, so a copy reports upload events to the same
	 * listener as its source.
	 */
	private transient onUploadStreamEventLisenter	uploadStreamListener;

	public int							sizeInfo;				// 文件大小

	public int							syncRespType;			// 虚拟消息状态
	
	public boolean isNoZLib;// 是否不压缩
	
	public int forcedReadFlag; // 强制读标记
	
	public String forcedReadObject; // 强制读内容

	public void setIsTransmit(boolean item) {
		isTransmit = item;
	}

	public boolean getIsTransmit() {
		return isTransmit;
	}

	/**
	 * A null chatType counts as not public instead of throwing.
	 */
	public boolean isPublic() {
		boolean flag = false;

		if (chatType != null && chatType == ChatType.Public) {
			flag = true;
		}

		return flag;
	}

	public boolean isSerialNumber() {
		if (TextUtils.isEmpty(serialNumber) || (isMessageType() && type == MessageType.Revocation)) {
			BnLog.d(TAG, "serialNumber cant null");
		}

		return true;
	}

	private boolean isSenderId() {
		boolean flag = true;

		if (TextUtils.isEmpty(senderId)) {
			BnLog.d(TAG, "senderId cant null");
			flag = false;
		}

		return flag;
	}

	private boolean isChatType() {
		boolean flag = true;

		if (chatType == null) {
			flag = false;
		}

		return flag;
	}

	private boolean ismsgContent() {
		boolean flag = true;

		if (TextUtils.isEmpty(msgContent)) {
			BnLog.d(TAG, "msgContent cant null");
			flag = false;
		}

		return flag;
	}

	private boolean isreceiverId() {
		boolean flag = true;

		if (TextUtils.isEmpty(receiverId)) {
			BnLog.d(TAG, "receiverId cant null");
			flag = false;
		}

		return flag;
	}

	private boolean isMessageType() {
		boolean flag = true;

		if (type == null) {
			flag = false;
		}

		return flag;
	}

	public boolean isValid() {

		if (isFakeMsg) {// 假的消息不需要做合法性检查，直接返回
			return true;
		}

		return true;
	}

	/**
	 * True only when localFilePath is non-empty and names an existing regular file; a directory or
	 * a missing path gives false, and the disk is checked on every call.
	 */
	public boolean isFileTransfer() {
		boolean flag = false;

		if (!TextUtils.isEmpty(localFilePath)) {
			File file = new File(localFilePath);

			if (file.exists() && file.isFile()) {
				flag = true;
			}
		}

		return flag;
	}

	private boolean isFileName() {
		boolean flag = false;

		if (!TextUtils.isEmpty(localFileName)) {
			flag = true;
		}

		return flag;
	}

	/**
	 * True when msgId is neither null nor empty.
	 */
	public boolean isMessageId() {
		boolean flag = false;

		if (!TextUtils.isEmpty(msgId)) {

			flag = true;

		}

		return flag;
	}

	private boolean isPushText() {
		boolean flag = false;

		if (pushText != null && pushText.isValid()) {
			flag = true;
		}

		return flag;
	}

	public void setPushText(PushText item) {
		pushText = item;
	}

	/**
	 * Returns null both when no body was set and when the set body is invalid, so callers need
	 * only a null check.
	 */
	public PushText getPushText() {
		return isPushText() ? pushText : null;
	}

	public void setOnUploadStreamEventLisenter(onUploadStreamEventLisenter item) {
		uploadStreamListener = item;
	}

	public onUploadStreamEventLisenter getOnUploadStreamEventLisenter() {
		return uploadStreamListener;
	}

	/**
	 * True for a message whose type is Revocation once isValid passes; a null type gives false.
	 */
	public boolean isRevocation() {
		boolean flag = false;

		if (isValid() && type == MessageType.Revocation) {
			flag = true;
		}

		return flag;
	}

	// 拷贝
	public static MessageChat copyMessageChat(MessageChat chat) {
		MessageChat tempChat = new MessageChat();
		if (chat == null) {
			tempChat = null;
		} else {
			tempChat.app_info = chat.app_info;
			tempChat.app_version = chat.app_version;
			tempChat.senderId = chat.senderId;
			tempChat.msgContent = chat.msgContent;
			tempChat.receiverId = chat.receiverId;
			tempChat.timestamp = chat.timestamp;
			tempChat.chatType = chat.chatType;
			tempChat.seq = chat.seq;
			tempChat.type = chat.type;
			tempChat.inputSM = chat.inputSM;
			tempChat.CCD = chat.CCD;
			tempChat.resultTip = chat.resultTip;
			tempChat.msgState = chat.msgState;
			tempChat.exceptionMsg = chat.exceptionMsg;
			tempChat.serialNumber = chat.serialNumber;
			tempChat.senderNickName = chat.senderNickName;
			tempChat.groupNickName = chat.groupNickName;
			tempChat.messageRole = chat.messageRole;
			tempChat.pushText = chat.pushText;
			tempChat.reciptType = chat.reciptType;
			tempChat.localFilePath = chat.localFilePath;
			tempChat.localFileName = chat.localFileName;
			tempChat.pic_width = chat.pic_width;
			tempChat.pic_height = chat.pic_height;
			tempChat.msgResponseType = chat.msgResponseType;
			tempChat.cancel = chat.cancel;
			tempChat.msgId = chat.msgId;
			tempChat.isTransmit = chat.isTransmit;
			tempChat.remarkTag = chat.remarkTag;
			tempChat.isFakeMsg = chat.isFakeMsg;
			tempChat.isHasOffLineMsg = chat.isHasOffLineMsg;
			tempChat.uploadStreamListener = chat.uploadStreamListener;
			tempChat.sizeInfo = chat.sizeInfo;
			tempChat.image_type = chat.image_type;
			tempChat.isRepeat = chat.isRepeat;
			tempChat.syncRespType = chat.syncRespType;
			tempChat.isNoZLib = chat.isNoZLib;
			tempChat.forcedReadFlag = chat.forcedReadFlag;
			tempChat.forcedReadObject = chat.forcedReadObject;
		}
		return tempChat;
	}

	@Override
	public String toString() {
		return "MessageChat [senderId=" + senderId + ", msgContent=" + msgContent + ", receiverId=" + receiverId + ", timestamp=" + timestamp + ", isRepeat=" + isRepeat + ", seq="
				+ seq + ", type=" + type + ", chatType=" + chatType + ", CCD=" + CCD + ", resultTip=" + resultTip + ", msgState=" + msgState + ", exceptionMsg=" + exceptionMsg
				+ ", serialNumber=" + serialNumber + ", senderNickName=" + senderNickName + ", groupNickName=" + groupNickName + ", messageRole=" + messageRole + ", pushText=" + pushText
				+ ", reciptType=" + reciptType + ", localFilePath=" + localFilePath + ", localFileName=" + localFileName + ", image_type=" + image_type + ", pic_width=" + pic_width
				+ ", pic_height=" + pic_height + ", msgResponseType=" + msgResponseType + ", cancel=" + cancel + ", isHasOffLineMsg=" + isHasOffLineMsg + ", isFakeMsg=" + isFakeMsg
				+ ", msgId=" + msgId + ", isTransmit=" + isTransmit + ", sizeInfo=" + sizeInfo + ", remarkTag=" + remarkTag + ", forcedReadFlag=" + forcedReadFlag + ", forcedReadObject="
				+ forcedReadObject + "]";
	}

	/**
	 * Revocation is the only value the methods here test, in isRevocation.
	 */
	public static enum MessageType {
		Charcter, Picture, Audio, Vedio, Custom, FileTransfer, Revocation, Empty, NotFound, RedBag, SeptAnswerQuestion; // 消息类型

	}

	public static enum MessageCancel {
		Working, Canceling, CancelDone;
	}

	/**
	 * Public is the value isPublic looks for.
	 */
	public static enum ChatType {
		Single, Group, SYSTEM, Public;
	}

	public static enum MessageRole {
		SendMessageRole, ReceiverMessageRole;
	}

}
