/*
 * Holds one member or contact record, which Gson fills from JSON, Android passes between
 * components as a Parcelable, and lists sort by index letter and then by name. The static factory
 * methods build placeholder entries with reserved ids and names so they can sit in the same lists
 * as real members. Most of these placeholders share the letter "↑". equals and hashCode both rely
 * on the id alone. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, because a Parcel stores values by position only.
 */
package com.quadania.tw.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.text.Collator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司成员bean
 */
public class MemberModel implements Parcelable,
		Comparable<MemberModel> {

	/**
	 * Sole identity key: equals and hashCode look at nothing else, so two records with the same id
	 * count as one member whatever their other fields hold.
	 */
	private String id;
	/**
	 * Gson fills this from the JSON key displayNameFirstLetter. compareTo sorts on it first, and
	 * getFristLetter takes its first character.
	 */
	@SerializedName("displayNameFirstLetter")
	private String letter;
    private String email;
    /**真名**/
    private String name;
    /**昵称*/
    private String displayName;
    private String avatar;
	private String avatarUrl;
	private String label;
    private String commentName;
    private String lastName;	
    /**
     * Gson fills this from the JSON key phoneNumber, not from "phone".
     */
    @SerializedName("phoneNumber")
    private String phone;
    private String extensionNum;
    private String companyId;
    private String companyName;  
    /** 是否打星*/
	private int star;
    /** 是否好友*/
    private int friend;
	/** 是否同事*/
	private int colleague = -1;
    /** 同事所在公司Id*/
	private String sameCompanyIds;

    /** 性别*/
	private int gender;
	
	/** 部门*/
	private String department;
	
	/** 职位*/
	private String jobTitle;
	/** 入职时间*/
	private String entryTime;
	
	/** 个性签名*/
	private String sign;

	/**实际字母*/
	private String realLetter;

    private String coverUrl;

	/**离职字段*/
	private int leaveOffice;

	//对方应用当前状态，取值见 MEMBER_STATE_*
	private String onLineState = "-1";

	//时间戳
	private long lastUpdateDate;

	private String accountType;

	private int msCanDelete;

	//聊天置顶标识
	private int isChatTop;
	//聊天置顶时间
	private long chatTopDate;
	/**是否请求加我好友**/
	private int requestFriendFlag;
    /**
     * Parcelled as the last int, right after requestFriendFlag.
     */
    private int requestInviteFlag;

    /**
     * Written by setFriengFlag and read by both getFriendFlag and getFriengFlag, which return this
     * same field.
     */
    private String friendFlag;

	/**
	 * Clears only the remark name, star and friend values and leaves everything else. Because
	 * commentName becomes empty, getShowName falls back to name afterwards.
	 */
	public void reset(){
		commentName = "";
		star = 0;
		friend = 0;
	}

	/**
	 * Reached through CREATOR. Each read must match the write at the same position in
	 * writeToParcel: for example, swapping the reads of email and name would silently give each
	 * field the other's value. Any field added to one side must be added to the other at the same
	 * position.
	 */
	protected MemberModel(Parcel in) {
		id = in.readString();
		letter = in.readString();
		email = in.readString();
		name = in.readString();
		displayName = in.readString();
		avatar = in.readString();
		avatarUrl = in.readString();
		label = in.readString();
		commentName =in.readString();
		lastName = in.readString();
		phone = in.readString();
		extensionNum = in.readString();
		companyId = in.readString();
		companyName = in.readString();
		star = in.readInt();
		friend = in.readInt();
		colleague = in.readInt();
		sameCompanyIds = in.readString();
		realLetter = in.readString();
		gender = in.readInt();
		department = in.readString();
		jobTitle = in.readString();
		entryTime = in.readString();
		sign = in.readString();
		coverUrl = in.readString();
		onLineState = in.readString();
		leaveOffice = in.readInt();
		lastUpdateDate = in.readLong();
		accountType = in.readString();
		msCanDelete = in.readInt();
        isChatTop = in.readInt();
        chatTopDate = in.readLong();
		requestFriendFlag = in.readInt();
        requestInviteFlag = in.readInt();
	}

    /**
     * Only the fields written here survive a Parcel round trip. The sequence of types (String,
     * int, long) must stay in step with the Parcel constructor.
     */
    @Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(id);
		out.writeString(letter);
		out.writeString(email);
		out.writeString(name);
		out.writeString(displayName);
		out.writeString(avatar);
		out.writeString(avatarUrl);
		out.writeString(label);
		out.writeString(commentName);
		out.writeString(lastName);
		out.writeString(phone);
		out.writeString(extensionNum);
		out.writeString(companyId);
		out.writeString(companyName);
		out.writeInt(star);
		out.writeInt(friend);
		out.writeInt(colleague);
		out.writeString(sameCompanyIds);
		out.writeString(realLetter);
		out.writeInt(gender);
		out.writeString(department);
		out.writeString(jobTitle);
		out.writeString(entryTime);
		out.writeString(sign);
		out.writeString(coverUrl);
		out.writeString(onLineState);
		out.writeInt(leaveOffice);
		out.writeLong(lastUpdateDate);
		out.writeString(accountType);
		out.writeInt(msCanDelete);
        out.writeInt(isChatTop);
        out.writeLong(chatTopDate);
		out.writeInt(requestFriendFlag);
        out.writeInt(requestInviteFlag);
	}

    public static final String TYPE_ORDINARY = "ORDINARY";//普通人
    public static final String TYPE_SERVICE_MUST = "MUST_SERVICE";//必关注
    public static final String TYPE_SERVICE_COMPANY = "COMPANY_SERVICE";//公司服务号
    public static final String TYPE_PUBLIC_NUMBER = "PUBLIC_NUMBER";//公众号

	/**
	 * The defaults set in both the field initializer and the no-arg constructor equal
	 * MEMBER_STATE_UNINSTALL ("-1"). A freshly built member therefore reports that state until
	 * setState is called.
	 */
	public static final String MEMBER_STATE_UNINSTALL = "-1";
	public static final String MEMBER_STATE_OFFLINE = "0";
	public static final String MEMBER_STATE_ONLINE = "1";
	public static final String MEMBER_STATE_APP_ONLINE = "2";
	public static final String MEMBER_STATE_BOTH_ONLINE = "3";

	/**系统消息管理员id*/
	public static final String TW_SYS_ADMIN_ID = "-1";
	//答题宗亲id
	public static final String SEPT_ANSWER_QUESTION = "-100";
	/**新的好友ID**/
	public static final String NEW_FRIEND_ID = "-9998";
	/**组织架构id**/
	public static final String ORG_GROUP_ID = "-9997";
    /**聊天频道*/
    public static final String GROUP_ID = "-9999";
	/**创建讨论组**/
    public static final String ADD_ID = "plus";
    /**移除讨论组**/
    public static final String DELETE_ID = "minus";
	/** 公司组织**/
	public static final String ORG_COMPANY_ID = "-9996";
	/**@所有人*/
	public static final String AT_ALL_ID = "-9995";
	/**
	 * The reserved placeholder ids run from -9999 down to -9994, with -1 for the admin, -100 for
	 * the answer entry, and "plus" and "minus" as word ids. Because equals compares ids alone, a
	 * real member with one of these ids would match the placeholder.
	 */
	public static final String SERVICE_ID = "-9994";
	/**打星标记*/
	public static final String STAR = "★";
	public static final int TYPE_OLD_FRIEND = 0;
	public static final int TYPE_NEW_FRIEND = 1;

	/**
	 * Repeats the field-initializer defaults (colleague -1, state "-1"). Gson uses a no-arg
	 * constructor when one exists, so fields absent from the JSON keep these values.
	 */
	public MemberModel(){
		colleague = -1;
		onLineState = "-1";
	}

	/**
	 * Sets only id and name. letter stays null, so compareTo places this member before any member
	 * that has a letter.
	 */
	public static MemberModel newInstance(String id,String name){
		MemberModel m = new MemberModel();
		m.setId(id);
		m.setName(name);
		return m;
	}
	
	/**
	 * Each call returns a new object, so a caller may change the result without affecting other
	 * lists.
	 */
	public static MemberModel getGroupModel(){
		MemberModel m = new MemberModel();
		m.setLetter("↑");
		m.setName("聊天频道");
		m.setId(GROUP_ID);
		return m;
	}
    public static MemberModel getNewFriendModel(){
        MemberModel m = new MemberModel();
        m.setLetter("↑");
        m.setName("新的消息");
        m.setId(NEW_FRIEND_ID);
        return m;
    }
	public static MemberModel getColleagueModel(){
		MemberModel m = new MemberModel();
		m.setLetter("↑");
		m.setName("国家组织");
		m.setId(ORG_GROUP_ID);
		return m;
	}
	public static MemberModel getCompanyManageModel(){
		MemberModel m = new MemberModel();
		m.setLetter("↑");
		m.setName("公司组织");
		m.setId(ORG_COMPANY_ID);
		return m;
	}

    /**
     * Sets both name and commentName, so getShowName returns "Admin" either way. No letter is set,
     * so this entry sorts ahead of lettered members.
     */
    public static MemberModel getTWSysAdminModel(){
        MemberModel m = new MemberModel();
        m.setId(TW_SYS_ADMIN_ID);
        m.setName("Admin");
        m.setCommentName("Admin");
		m.setFriend(0);//非好友
        return m;
    }

	/**
	 * Calls equals on the constant, so a null id simply returns false.
	 */
	public static boolean isSysAdminId(String id){
		if(TW_SYS_ADMIN_ID.equals(id)){
			return true;
		}
		return false;
	}

	/**
	 * Like the admin entry, it has no letter and gets its show name from commentName. Unlike the
	 * admin entry, it sets avatar to a fixed value.
	 */
	public static MemberModel getSeptAnswerQuestionModel(){
		MemberModel m = new MemberModel();
		m.setId(SEPT_ANSWER_QUESTION);
		m.setName("家族答题");
		m.setCommentName("家族答题");
		m.setFriend(0);//非好友
		m.setAvatar("1");
		return m;
	}

	/**
	 * A null id returns false, as in isSysAdminId.
	 */
	public static boolean isSeptAnswerQuestionId(String id){
		if(SEPT_ANSWER_QUESTION.equals(id)){
			return true;
		}
		return false;
	}

	/**
	 * The name comes from a string resource, so it follows the app's current language. context
	 * must not be null.
	 */
	public static MemberModel getAtAllModel(Context context){
		MemberModel m = new MemberModel();
		m.setId(AT_ALL_ID);
		m.setLetter("↑");
		m.setName(context.getString(R.string.msg_at_all));
		return m;
	}
	public static MemberModel getServiceModel(){
		MemberModel m = new MemberModel();
		m.setId(SERVICE_ID);
		m.setLetter("↑");
		m.setName("服务号");
		return m;
	}
    
    /**
     * Only the id is set. getShowName returns null for this entry, and it sorts ahead of any
     * lettered member.
     */
    public static MemberModel ADD(){
    	MemberModel m  = new MemberModel();
    	m.setId(ADD_ID);
    	return m;
    }
	
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * Prefers the remark name and falls back to name only when the remark is null or "". For
	 * example, commentName "" with name "A" gives "A". If both are empty, the result is name as
	 * stored, which may be null.
	 */
	public String getShowName() {
		String show = getCommentName();
		if(TextUtils.isEmpty(show)) {
			show = getName();
		}
		return show;
	}

    /**
     * Always derived from avatarUrl. getThumbAvatar instead prefers avatar.
     */
    public String getThumbAvatarUrl() {
        return ImageUtils.thumUrl(avatarUrl);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOriAvatarUrl() {
		return ImageUtils.oriUrl(avatarUrl);
    }

	public String getOriAvatar() {
		return ImageUtils.oriUrl(avatar);
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getFullName(){
		return  this.name;
	}
	public String getLetter() {
		return letter;
	}	
	
	/**
	 * Returns the first UTF-16 char of letter, or "" when letter is null or empty. For example, a
	 * letter of "ZH" gives "Z".
	 */
	public String getFristLetter(){
		return TextUtils.isEmpty(letter) ? "" : letter.substring(0, 1);
	}
	
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return this.displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
    /**
     * Uses avatar when it is non-empty and falls back to avatarUrl otherwise; both go through the
     * same thumbnail conversion.
     */
    public String getThumbAvatar() {
		return TextUtils.isEmpty(avatar) ?
                ImageUtils.thumUrl(avatarUrl) : ImageUtils.thumUrl(avatar);
    }
	
	/**
	 * Built from avatar only, with no fallback to avatarUrl.
	 */
	public String getThumbGrayAvatar() {
		return ImageUtils.thumbGrayUrl(avatar);
	}
	
	public String getMidAvatar() {
		return ImageUtils.midUrl(avatar);
	}
	
	public String getAvatar(){
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

    public String getState() {
        return onLineState;
    }

    public void setState(String state) {
        this.onLineState = state;
    }

	public long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}


	public int getRequestFriendFlag() {
		return requestFriendFlag;
	}

	public void setRequestFriendFlag(int requestFriendFlag) {
		this.requestFriendFlag = requestFriendFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExtensionNum() {
		return extensionNum;
	}

	public void setExtensionNum(String extensionNum) {
		this.extensionNum = extensionNum;
	}
	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getFriend() {
		return friend;
	}

	public void setFriend(int friend) {
		this.friend = friend;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

	public int getLeaveOffice() {
		return leaveOffice;
	}

	public void setLeaveOffice(int leaveOffice) {
		this.leaveOffice = leaveOffice;
	}

	public int getMsCanDelete() {
		return msCanDelete;
	}

	public void setMsCanDelete(int msCanDelete) {
		this.msCanDelete = msCanDelete;
	}

	/**
	 * Copies field by field through the source's getters. A field added to the class carries over
	 * in a copy only if it is also added here. The copy has the same id, so it equals its source.
	 */
	public MemberModel(MemberModel m) {
        this.id = m.getId();
		this.letter = m.getLetter();
		this.email = m.getEmail();
		this.name = m.getName();
        this.displayName = m.getDisplayName();
		this.avatar = m.getAvatar();
		this.label = m.getLabel();
		this.commentName = m.getCommentName();
		this.phone = m.getPhone();
		this.star = m.getStar();
		this.friend = m.getFriend();
		this.colleague = m.getColleague();
		this.sameCompanyIds = m.getSameCompanyIds();
		this.gender = m.getGender();
		this.department = m.getDepartment();
		this.jobTitle = m.getJobTitle();
		this.entryTime = m.getEntryTime();
		this.sign = m.getSign();
		this.coverUrl = m.getCoverUrl();
		this.onLineState = m.getState();
		this.leaveOffice = m.getLeaveOffice();
		this.lastUpdateDate = m.getLastUpdateDate();
        this.isChatTop = m.getIsChatTop();
        this.chatTopDate = m.getChatTopDate();
		this.requestFriendFlag = m.getRequestFriendFlag();
        this.requestInviteFlag = m.getRequestInviteFlag();
	}

	public int getRequestInviteFlag() {
		return requestInviteFlag;
	}

	public void setRequestInviteFlag(int requestInviteFlag) {
		this.requestInviteFlag = requestInviteFlag;
	}

	/**
	 * Android uses this to rebuild members from a Parcel. newArray only sizes the array and leaves
	 * every slot null.
	 */
	public static final Parcelable.Creator<MemberModel> CREATOR = new Parcelable.Creator<MemberModel>() {

		@Override
		public MemberModel createFromParcel(Parcel source) {
			return new MemberModel(source);
		}

		@Override
		public MemberModel[] newArray(int size) {
			return new MemberModel[size];
		}
	};

	public int getColleague() {
		return colleague;
	}

	public void setColleague(int colleague) {
		this.colleague = colleague;
	}

	public String getSameCompanyIds() {
		return sameCompanyIds;
	}

	public void setSameCompanyIds(String sameCompanyId) {
		this.sameCompanyIds = sameCompanyId;
	}
	public String getRealLetter() {
		return realLetter;
	}

	public void setRealLetter(String realLetter) {
		this.realLetter = realLetter;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getIsChatTop() {
		return isChatTop;
	}

	public void setIsChatTop(int isChatTop) {
		this.isChatTop = isChatTop;
	}

	public long getChatTopDate() {
		return chatTopDate;
	}

	public void setChatTopDate(long chatTopDate) {
		this.chatTopDate = chatTopDate;
	}

	/**
	 * The misspelled setter is the only writer of friendFlag.
	 */
	public void setFriengFlag(String friendFlag){
		this.friendFlag = friendFlag;
	}
	public String getFriendFlag(){
		return friendFlag;
	}
	public String getFriengFlag(){
		return friendFlag;
	}

	/**
	 * The argument must be a MemberModel or null, because any other type fails the cast with
	 * ClassCastException. The result is false whenever this id is null, even when the object is
	 * compared with itself.
	 */
	public boolean equals(Object o){
		MemberModel model = (MemberModel) o;
		return id != null && model != null ? id.equals(model.getId()) : false;
	}
	public String toString() {
		return "MemberModel{" +
				"id='" + id + '\'' +
				", letter='" + letter + '\'' +
				", email='" + email + '\'' +
				", name='" + name + '\'' +
				", displayName='" + displayName + '\'' +
				", avatar='" + avatar + '\'' +
				", avatarUrl='" + avatarUrl + '\'' +
				", label='" + label + '\'' +
				", commentName='" + commentName + '\'' +
				", lastName='" + lastName + '\'' +
				", gender=" + gender +
				", department='" + department + '\'' +
				", jobTitle='" + jobTitle + '\'' +
				", entryTime='" + entryTime + '\'' +
				", sign='" + sign + '\'' +
				", phone='" + phone + '\'' +
				", companyId='" + companyId + '\'' +
				", companyName='" + companyName + '\'' +
				", star=" + star +
				", friend=" + friend +
				", colleague=" + colleague +
				", sameCompanyIds='" + sameCompanyIds + '\'' +
				", coverUrl='" + coverUrl + '\'' +
				", realLetter='" + realLetter + '\'' +
				", onLineState='" + onLineState + '\'' +
				", leaveOffice=" + leaveOffice +
				", lastUpdateDate=" + lastUpdateDate +
				", accountType='" + accountType + '\'' +
				", msCanDelete=" + msCanDelete +
				", isChatTop=" + isChatTop +
				", chatTopDate=" + chatTopDate +
				'}';
	}

	@Override
	public int compareTo(MemberModel another) {
		// An empty letter or a null argument makes this element sort first. Two members that both
		// lack a letter compare as equal.
		if (another == null) {
			return -1;
		} else if (TextUtils.isEmpty(this.letter)) {
			return TextUtils.isEmpty(another.getLetter()) ? 0 : -1;
		} else if (TextUtils.isEmpty(another.getLetter())) {
			return 1;
		} else if (this.letter.equals(another.getLetter())) {
			//字母相同时比较名称
			Collator instance = Collator.getInstance(Locale.getDefault());
			return instance.compare(this.name,  another.getName());
		} else{
			// Members with different non-empty letters are ordered by StringUtils.compare on the
			// letters alone, and names are not consulted.
			return StringUtils.compare(this.letter, another.getLetter());
		}
	}

	/**
	 * 获取接收人
	 */
	public JSONObject getSummaryReceiverJson(String type) {
		// On org.json, put with a null value removes the key, so a member with no avatar yields
		// JSON without an "avatar" entry. A JSONException is printed, and the object is returned
		// with whatever keys were added before the failure.
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("type", type);
			json.put("name", name);
			json.put("avatar", avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int hashCode() {
		// Based on id alone, matching equals. A null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

}
