/*
 * Holds one chat group's attributes and moves them between three forms: a Parcel, JSON, and a
 * database row built as ContentValues. Column names come from @DatabaseName and JSON keys from
 * @SerializedName or the plain field name, and two reflection loops join the two. Member ids are
 * kept as one comma-separated string; the list helpers pass that string to MemberDBHelper, opening
 * the database before each query and closing it after. Groups order by lastOperateDatetime.
 */
package com.quadania.tw.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.annotation.DatabaseName;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupModel implements Parcelable, Comparable<GroupModel>
{
	@DatabaseName("id")
	private String id; // 群ID
	@DatabaseName("name")
	private String name; // 群名称
	@DatabaseName("avatar")
	private String avatar; // 群头像
	@DatabaseName("creatorId")
	private String creatorId; // 创建者id
	/**
	 * The JSON key is descript but the column is desc; the inject methods look up the two names
	 * separately, so either can change without touching the other.
	 */
	@SerializedName("descript")
	@DatabaseName("desc")
	private String desc; // 群简介
	@DatabaseName("createdDateTime")
	private String createdDateTime; // 创建时间
	@DatabaseName("createdDateTimeStamp")
	private long createdTimeStamp; // 创建时间戳
	@DatabaseName("contact")
	private int contact; // 群通讯录
	/**
	 * Read from the JSON key isDeleted and written to the column tw_delete.
	 */
	@DatabaseName("tw_delete")
	@SerializedName("isDeleted")
	private int delete;// 是否已删除
	@DatabaseName("member_ids")
	private String members;// 群成员
	@DatabaseName("task_count")
	private int taskCount; // 待办未完成数量
	@DatabaseName("named")
	private int named;// 是否已命名
	@DatabaseName("lastOperateDatetime")
	private long lastOperateDatetime; // 最后消息时间
	/**
	 * Starts at -1 instead of the int default 0, so a model whose silent value was never set can
	 * be told apart from one holding 0.
	 */
	@DatabaseName("silent")
	private int silent = -1;// 是否免打扰
	@DatabaseName("displayNameFirstLetter")
	private String displayNameFirstLetter; // 群显示名称的拼音
	@SerializedName("showNickname")
	@DatabaseName("showNickName")
	private int showNickName;// 是否显示群成员昵称
	@DatabaseName("type")
	private String type;// 群类型
	private String adminMembers;// 管理员集合,以","分隔
	private int dissolutionFlag;
	private int publicFlag;// 是否公开圈
	private String rangeType; // 添加圈子范围
	private List<RangeModel> groupSoRangeList;// 自定义圈子范围列表
	private int invitationFlag;// 邀请开关
	private String orgTreeName; // 组织的名称
	private int memberNumber;
	private long lastUpdateDate;//最新操作时间戳
	private int isChatTop;//是否置顶
	private long chatTopDate;//置顶日期



	/**
	 * Values compared against the type field; type is a plain String, so any other value can also
	 * be stored.
	 */
	public static final String TYPE_GENERAL = "GENERAL";
	public static final String TYPE_COMPANY = "COMPANY";
	public static final String TYPE_ORG = "ORG";
	public static final String TYPE_OFFICIAL = "OFFICIAL";
	public static final String TYPE_GROUP_COMPANY = "GROUP_COMPANY";

	public GroupModel()
	{
	}

	/**
	 * The write order here must match the read order in the Parcel constructor exactly; a field
	 * added, removed or moved in only one of them shifts every later read onto the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(id);
		out.writeString(name);
		out.writeString(avatar);
		out.writeString(creatorId);
		out.writeString(desc);
		out.writeString(createdDateTime);
		out.writeLong(createdTimeStamp);
		out.writeInt(contact);
		out.writeString(members);
		out.writeInt(delete);
		out.writeInt(taskCount);
		out.writeInt(named);
		out.writeString(displayNameFirstLetter);
		out.writeLong(lastOperateDatetime);
		out.writeInt(silent);
		out.writeInt(showNickName);
		out.writeString(type);
		out.writeString(adminMembers);
		out.writeString(orgTreeName);
		out.writeInt(publicFlag);
		out.writeInt(invitationFlag);
		out.writeInt(memberNumber);
		out.writeInt(dissolutionFlag);
		out.writeString(rangeType);
		// Elements are written as a typed list and read back through RangeModel.CREATOR, so
		// RangeModel must keep its own write and read orders in step.
		out.writeTypedList(groupSoRangeList);
		out.writeLong(lastUpdateDate);
		out.writeInt(isChatTop);
		out.writeLong(chatTopDate);

	}

	public static final Parcelable.Creator<GroupModel> CREATOR = new Parcelable.Creator<GroupModel>()
	{
		@Override
		public GroupModel createFromParcel(Parcel in)
		{
			return new GroupModel(in);
		}

		@Override
		public GroupModel[] newArray(int size)
		{
			return new GroupModel[size];
		}
	};

	/**
	 * Private, so instances leave a Parcel only through CREATOR.
	 */
	private GroupModel(Parcel in)
	{
		id = in.readString();
		name = in.readString();
		avatar = in.readString();
		creatorId = in.readString();
		desc = in.readString();
		createdDateTime = in.readString();
		createdTimeStamp = in.readLong();
		contact = in.readInt();
		members = in.readString();
		delete = in.readInt();
		taskCount = in.readInt();
		named = in.readInt();
		displayNameFirstLetter = in.readString();
		lastOperateDatetime = in.readLong();
		silent = in.readInt();
		showNickName = in.readInt();
		type = in.readString();
		adminMembers = in.readString();
		orgTreeName = in.readString();
		publicFlag = in.readInt();
		invitationFlag = in.readInt();
		memberNumber = in.readInt();
		dissolutionFlag = in.readInt();
		rangeType = in.readString();
		// A fresh list is created before readTypedList fills it from the parcel.
		groupSoRangeList = new ArrayList<RangeModel>();
		in.readTypedList(groupSoRangeList, RangeModel.CREATOR);
		lastUpdateDate = in.readLong();
		isChatTop = in.readInt();
		chatTopDate = in.readLong();

	}

	public long getCreatedTimeStamp()
	{
		return createdTimeStamp;
	}

	public void setCreatedTimeStamp(long createdTimeStamp)
	{
		this.createdTimeStamp = createdTimeStamp;
	}

	public long getLastOperateDatetime()
	{
		return lastOperateDatetime;
	}

	public void setLastOperateDatetime(long lastOperateDatetime)
	{
		this.lastOperateDatetime = lastOperateDatetime;
	}

	public String getAdminMembers()
	{
		return adminMembers;
	}

	public void setAdminMembers(String adminMembers)
	{
		this.adminMembers = adminMembers;
	}

	public int getPublicFlag()
	{
		return publicFlag;
	}

	public List<RangeModel> getGroupSoRangeList()
	{
		return groupSoRangeList;
	}

	public void setGroupSoRangeList(List<RangeModel> groupSoRangeList)
	{
		this.groupSoRangeList = groupSoRangeList;
	}

	/**
	 * The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
	 * RangeModel objects instead of generic maps; a null json argument gives a null list.
	 */
	public void setGroupSoRangeListFromJson(String json)
	{
		Type type = new TypeToken<List<RangeModel>>()
		{
		}.getType();
		groupSoRangeList = new Gson().fromJson(json, type);
	}

	/**
	 * Serializes with the same list type as setGroupSoRangeListFromJson, so its output can be read
	 * back there; a null list gives the text "null".
	 */
	public String getGroupSoRangeListToJson()
	{
		Type type = new TypeToken<List<RangeModel>>()
		{
		}.getType();
		return new Gson().toJson(groupSoRangeList, type);
	}

	public long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setPublicFlag(int publicFlag)
	{
		this.publicFlag = publicFlag;
	}

	public int getInvitationFlag()
	{
		return invitationFlag;
	}

	public void setInvitationFlag(int invitationFlag)
	{
		this.invitationFlag = invitationFlag;
	}

	public int getMemberNumber()
	{
		return memberNumber;
	}

	public void setMemberNumber(int memberNumber)
	{
		this.memberNumber = memberNumber;
	}

	public String getRangeType()
	{
		return rangeType;
	}

	public void setRangeType(String rangeType)
	{
		this.rangeType = rangeType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getCreatedDateTime()
	{
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime)
	{
		this.createdDateTime = createdDateTime;
	}

	public String getCreatorId()
	{
		return creatorId;
	}

	public static ContentValues injectValueToContentValues(JSONObject json)
	{
		Field[] fs = GroupModel.class.getDeclaredFields();
		ContentValues cv = new ContentValues();
		for (Field f : fs)
		{
			String jsonKey;
			String cvKey = null;
			SerializedName sn = f.getAnnotation(SerializedName.class);
			if (sn == null)
			{
				jsonKey = f.getName();
			}
			else
			{
				jsonKey = sn.value();
			}

			DatabaseName dbField = f.getAnnotation(DatabaseName.class);
			if (dbField != null)
			{
				cvKey = dbField.value();
			}
			// Fields without @DatabaseName, including the TYPE_ constants, have a null cvKey and
			// are skipped here.
			if (json.has(jsonKey) && cvKey != null)
			{

				LogUtils.d("injectValueToDb jsonKey:" + jsonKey);
				LogUtils.d("injectValueToDb cvKey:" + cvKey);
				cv.put(cvKey, json.optString(jsonKey));
			}
		}
		return cv;
	}

	/**
	 * Builds the same ContentValues as injectValueToContentValues and also assigns each matched
	 * value to this object's field by reflection. Because the numeric fields are primitives, an
	 * Integer from JSON widens into a long field; for example, {"createdTimeStamp":1700} puts
	 * "1700" under createdDateTimeStamp and sets createdTimeStamp to 1700.
	 */
	public ContentValues injectValueAndGetContentValues(JSONObject json)
	{
		Field[] fs = GroupModel.class.getDeclaredFields();
		ContentValues cv = new ContentValues();
		for (Field f : fs)
		{
			String jsonKey;
			String cvKey = null;
			SerializedName sn = f.getAnnotation(SerializedName.class);
			if (sn == null)
			{
				jsonKey = f.getName();
			}
			else
			{
				jsonKey = sn.value();
			}

			DatabaseName dbField = f.getAnnotation(DatabaseName.class);
			if (dbField != null)
			{
				cvKey = dbField.value();
			}
			if (json.has(jsonKey) && cvKey != null)
			{

				LogUtils.d("injectValueToDb jsonKey:" + jsonKey);
				LogUtils.d("injectValueToDb cvKey:" + cvKey);
				// Non-String values are stored in their string form, and JSON null is stored as
				// null. A String value for a numeric field makes f.set throw
				// IllegalArgumentException. That exception is printed, and the field keeps its old
				// value.
				Object value = json.opt(jsonKey);
				// model数据赋值
				cv.put(cvKey, JSONObject.NULL.equals(value) ? null : String.valueOf(value));
				// cv.put has already run, so a value whose field assignment fails is still in the
				// returned ContentValues, and the loop goes on with the next field.
				try
				{
					f.set(this, value);
				}
				catch (IllegalAccessException e1)
				{
					e1.printStackTrace();
				}
				catch (IllegalArgumentException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return cv;
	}

	public void setCreatorId(String creatorId)
	{
		this.creatorId = creatorId;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Both URL variants are derived from the stored avatar by ImageUtils, while getAvatar returns
	 * the stored value unchanged.
	 */
	public String getThumAvatar()
	{
		return ImageUtils.thumUrl(avatar);
	}

	public String getAvatar()
	{
		return this.avatar;
	}

	public String getOriAvatar()
	{
		return ImageUtils.oriUrl(avatar);
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public int getContact()
	{
		return contact;
	}

	public void setContact(int contact)
	{
		this.contact = contact;
	}

	public int getDelete()
	{
		return delete;
	}

	public void setDelete(int delete)
	{
		this.delete = delete;
	}

	public String getMembers()
	{
		return members;
	}

	public void setMembers(String members)
	{
		this.members = members;
	}

	public int getNamed()
	{
		return named;
	}

	public void setNamed(int named)
	{
		this.named = named;
	}

	public String getDisplayNameFirstLetter()
	{
		return displayNameFirstLetter;
	}

	public int getSilent()
	{
		return silent;
	}

	public void setSilent(int silent)
	{
		this.silent = silent;
	}

	public int getShowNickName()
	{
		return showNickName;
	}

	public void setShowNickName(int showNickName)
	{
		this.showNickName = showNickName;
	}

	public String getOrgTreeName()
	{
		return orgTreeName;
	}

	public void setOrgTreeName(String orgTreeName)
	{
		this.orgTreeName = orgTreeName;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setDisplayNameFirstLetter(String displayNameFirstLetter)
	{
		this.displayNameFirstLetter = displayNameFirstLetter;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	/**
	 * Never returns null: an empty or null members string gives an empty list without opening the
	 * database.
	 */
	public ArrayList<MemberModel> getMemberList(Context context)
	{
		ArrayList<MemberModel> list = new ArrayList<MemberModel>();
		if (!TextUtils.isEmpty(members))
		{
			MemberDBHelper memberDB = MemberDBHelper.getInstance(context);
			memberDB.openDatabase();
			List<MemberModel> l = memberDB.getMembers(members);
			if (l != null)
			{
				list.addAll(l);
			}
			memberDB.closeDatabase();
		}

		return list;
	}

	/**
	 * Joins the creator id and the admin ids with a comma; creatorId "7" and adminMembers "8,9"
	 * give "7,8,9", and an empty creatorId with adminMembers "8" gives ",8".
	 */
	public String getGroupManagerIds()
	{
		return (!TextUtils.isEmpty(creatorId) ? creatorId : "") + "" + (TextUtils.isEmpty(adminMembers) ? "" : ("," + adminMembers));
	}

	/**
	 * Returns null when members is empty. Otherwise it starts from the creator id set, adds admins
	 * while the set has fewer than fNum entries, and, unless vist is true, fills with member ids
	 * in stored order up to min(fNum, member count). Example: members "1,2,3,4,5", creator "1",
	 * admins "2" and fNum 3 give {1,2,3}. Order in the result depends on the Set type used.
	 */
	public Set<String> getSortedFrontMembers(int fNum, boolean vist)
	{
		Set<String> set = null;
		if (!TextUtils.isEmpty(members))
		{
			String[] idArray = members.split(",");
			int num = fNum;
			if(idArray.length < fNum) {
				num = idArray.length;
			}
			set = StringUtils.getSetFromIds(creatorId);
			if (set == null)
			{
				set = new HashSet<>();
			}
			// The id "-1" is dropped before the admins are counted, so it never takes one of the
			// fNum slots.
			set.remove("-1");
			Set<String> adminIds = StringUtils.getSetFromIds(adminMembers);
			if (adminIds != null)
			{
				for (String id : adminIds)
				{
					if (set.size() < fNum)
					{
						set.add(id);
					}
				}
			}

			if (!vist)
			{
				for (String str : idArray)
				{
					if (!TextUtils.isEmpty(str) && !set.contains(str) && set.size() < num)
					{
						set.add(str);
					}
				}
			}
		}
		return set;
	}

	/**
	 * The guard checks members, not the manager ids, so a group with an empty member string
	 * returns an empty list even when it has a creator.
	 */
	public List<MemberModel> getManagerMemberList(Context context)
	{
		List<MemberModel> list = new ArrayList<>();
		if (!TextUtils.isEmpty(members))
		{
			MemberDBHelper memberDB = MemberDBHelper.getInstance(context);
			memberDB.openDatabase();
			List<MemberModel> l = memberDB.getMembers(getGroupManagerIds());
			if (l != null)
			{
				list.addAll(l);
			}
			memberDB.closeDatabase();
		}

		return list;
	}

	/**
	 * Unlike getMemberList, this returns null instead of an empty list when members is empty.
	 */
	public List<MemberModel> getMemberListWithoutSelf(Context context, String myId)
	{
		List<MemberModel> list = null;
		if (!TextUtils.isEmpty(members))
		{
			list = new ArrayList<MemberModel>();
			MemberDBHelper memberDB = MemberDBHelper.getInstance(context);
			memberDB.openDatabase();
			list.addAll(memberDB.getMembersWitchOutId(members, myId));
			memberDB.closeDatabase();
		}

		return list;
	}

	public int getTaskCount()
	{
		return taskCount;
	}

	public void setTaskCount(int taskCount)
	{
		this.taskCount = taskCount;
	}

	public int getDissolutionFlag()
	{
		return dissolutionFlag;
	}

	public void setDissolutionFlag(int dissolutionFlag)
	{
		this.dissolutionFlag = dissolutionFlag;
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
	 * Ascending order, so the group with the oldest lastOperateDatetime sorts first; Long.compare
	 * avoids the overflow that subtracting two longs could cause.
	 */
	@Override
	public int compareTo(GroupModel another) {
		return Long.compare(this.lastOperateDatetime, another.getLastOperateDatetime());
	}

	@Override
	public String toString()
	{
		return "GroupModel{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", avatar='" + avatar + '\'' +
				", creatorId='" + creatorId + '\'' +
				", createdDateTime='" + createdDateTime + '\'' +
				", createdTimeStamp=" + createdTimeStamp +
				", displayNameFirstLetter='" + displayNameFirstLetter + '\'' +
				", contact=" + contact +
				", members='" + members + '\'' +
				", delete=" + delete +
				", taskCount=" + taskCount +
				", named=" + named +
				", lastOperateDatetime=" + lastOperateDatetime +
				", silent=" + silent +
				", desc='" + desc + '\'' +
				", showNickName=" + showNickName +
				", type='" + type + '\'' +
				", adminMembers='" + adminMembers + '\'' +
				", dissolutionFlag=" + dissolutionFlag +
				", publicFlag=" + publicFlag +
				", rangeType='" + rangeType + '\'' +
				", groupSoRangeList=" + groupSoRangeList +
				", invitationFlag=" + invitationFlag +
				", orgTreeName='" + orgTreeName + '\'' +
				", memberNumber=" + memberNumber +
				", lastUpdateDate=" + lastUpdateDate +
				", isChatTop=" + isChatTop +
				", chatTopDate=" + chatTopDate +
				'}';
	}

	/**
	 * Android's JSONObject.put removes the key when the value is null, so null fields are absent
	 * from the result instead of holding JSON null.
	 */
	public JSONObject getSummaryReceiverJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("id", id);
			json.put("type", type);
			json.put("name", name);
			json.put("avatar", avatar);
			json.put("adminMembers", adminMembers);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}

}
