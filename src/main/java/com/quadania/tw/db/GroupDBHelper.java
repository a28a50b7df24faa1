/*
 * Keeps the signed-in user's chat groups in one SQLite table and converts rows to and from
 * GroupModel and ContactsModel objects. A single process-wide helper owns one writable
 * SQLiteDatabase handle, which every read and write method uses directly. A caller must therefore
 * call openDatabase before any of them and pair each open with a closeDatabase. Writes build
 * ContentValues from GroupModel getters and use "update by id, insert when nothing matched" as the
 * upsert. Reads go through three cursor mappers (list, id-keyed map, single row), and each one
 * closes the cursor it is given. Removal is usually a soft delete through the tw_delete flag,
 * which most reads exclude with tw_delete != 1.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.persistent.convert.MessageConvertImpl;
import com.quadania.tw.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SQLiteOpenHelper for the per-user group database. It adds a reference-counted open/close pair
 * around a shared handle.
 */
public class GroupDBHelper extends SQLiteOpenHelper
{
    /**
     * Counts openDatabase calls that closeDatabase has not yet matched. The handle opens when the
     * count goes from 0 to 1 and closes when it returns to 0. For example, two callers open (count
     * 1, then 2), the first closes (count 1, handle kept), then the second closes (count 0, handle
     * closed and nulled).
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    
    /**
     * The one helper handed out by getInstance. reset clears it so the next getInstance call
     * builds a new helper, and that helper reads the per-user file name again.
     */
    private static GroupDBHelper instance;

    /**
     * The shared handle. It is null until the first openDatabase call and again after the last
     * closeDatabase call, so the database must be open before any data method runs.
     */
    private SQLiteDatabase mDatabase;

    public static final String DATABASE_NAME = "group.db";

    /**
     * Raising this number makes onUpgrade run on the next open. onUpgrade drops the table, so
     * every stored group is lost and nothing is migrated.
     */
    public static final int DATABASE_VERSION = 17;

    public static final String TABLE_NAME = "tw_group";

    /**
     * Local autoincrement key. No method in this class filters by it; every lookup, update and
     * delete matches on ID instead.
     */
    public static final String DB_ID = "dbId";

    /**
     * Server-side group id stored as TEXT. onCreate gives it no UNIQUE constraint, so plain
     * inserts of the same id create duplicate rows.
     */
    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String AVATAR = "avatar";

    public static final String CREATER_TIME = "createdDateTime";

    public static final String CREATER_TIMESTAMP = "createdDateTimeStamp";

    public static final String CREATOR_ID = "creatorId";

    public static final String DESC = "desc";

    public static final String MEMBER_IDS = "member_ids";
    
    /**
     * 成员数量
     */
    public static final String MEMBER_NUMBER = "memberNumber";
    
    public static final String ADMIN_MEMBERS = "adminMembers";
    
    /**
     * Contact-list marker. Queries select rows whose value equals 1, and getMyGroups sets 1 on the
     * game groups it builds.
     */
    public static final String CONTACT = "contact";
    
    /**
     * 删除标记
     */
    public static final String DELETE = "tw_delete";
    
    /**
     * Splits groups into those with tasks (value > 0) and those without (value = 0). A NULL value
     * matches neither test.
     */
    public static final String TASK_COUNT = "task_count";
    
    public static final String NAMED = "named";
    
    public static final String DISPLAYNAME_FIRSTLETTER = "displayNameFirstLetter";
    
    /**
     * Sort key for several lists, newest first. insertGroup and updateGroup leave the column
     * untouched when the model's value is 0.
     */
    public static final String LASTOPERATEDATETIME = "lastOperateDatetime";
    
    /**
     * Reported per id by the getGroupsLastUpdateKV methods. deleteGroup and dissolveGroup reset it
     * to 0, which is the same value reported for ids that have no row.
     */
    public static final String LASTUPDATEDATE = "lastUpdateDate";
    
    /**
     * 静默标志，-1 时不写入
     */
    public static final String SILENT = "silent";
    
    /**
     * 是否显示昵称
     */
    public static final String SHOWNICKNAME = "showNickName";
    
    public static final String TYPE = "type";
    
    public static final String PUBLIC_FLAG = "publicFlag";
    
    public static final String RANGE_TYPE = "rangeType";
    
    /**
     * Holds the JSON text from getGroupSoRangeListToJson. The mappers pass it back through
     * setGroupSoRangeListFromJson.
     */
    public static final String GROUPSORANGE_LIST = "groupSoRangeList";
    
    public static final String INVITATION_FLAG = "invitationFlag";
    
    /**
     * 解散标志 1:已解散
     */
    public static final String DISSOLUTION_FLAG = "dissolutionFlag";

    /**
     * 是否置顶聊天
     */
    public static final String IS_CHAT_TOP = "isChatTop";

    /**
     * 置顶最后设置时间
     */
    public static final String CHAT_TOP_DATE = "chatTopDate";

    /**
     * Projection for full-row reads. The mappers call getColumnIndex for each of these names, so a
     * column added to the table must also be added here and to onCreate, the mappers and the write
     * methods, together with a version bump.
     */
    private static final String[] ALL_COLUMNS = { DB_ID, ID, NAME, AVATAR, CREATOR_ID, ADMIN_MEMBERS, DESC, CREATER_TIME, CREATER_TIMESTAMP, MEMBER_IDS,
            MEMBER_NUMBER, CONTACT, DELETE, TASK_COUNT, NAMED, DISPLAYNAME_FIRSTLETTER, LASTOPERATEDATETIME, LASTUPDATEDATE, 
            SILENT, SHOWNICKNAME, TYPE, PUBLIC_FLAG, INVITATION_FLAG, RANGE_TYPE, GROUPSORANGE_LIST, DISSOLUTION_FLAG, IS_CHAT_TOP, CHAT_TOP_DATE};

    /**
     * Synchronized so that concurrent first calls create only one helper. The context is used only
     * on the first call; later calls return the existing helper whatever context they pass.
     */
    public static synchronized GroupDBHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GroupDBHelper(context);
        }
        return instance;
    }
    
    /**
     * Synchronized together with closeDatabase, so the counter test and the handle assignment
     * cannot interleave between threads. getWritableDatabase is also where onCreate or onUpgrade
     * runs.
     */
    public synchronized void openDatabase()
    {
        if(mOpenCounter.incrementAndGet() == 1)
            mDatabase = getWritableDatabase();
    }
    
    /**
     * Closes the handle only when the last outstanding open is released. Nulling it afterwards
     * stops anyone reusing a closed handle through this helper.
     */
    public synchronized void closeDatabase()
    {
        if(mOpenCounter.decrementAndGet() == 0)
        {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * The file name is prefixed with the user's database id, so each account gets its own file.
     * For a user id of 42 the file would be "42_group.db".
     */
    private GroupDBHelper(Context context)
    {
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Columns declared NUMBER get numeric affinity in SQLite. As a result the string "1"
        // written by deleteGroup and dissolveGroup is stored as the integer 1, and the text
        // parameter "1" in the != filters is compared numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ID + " TEXT," + NAME + " TEXT," + AVATAR
                + " TEXT," + CREATOR_ID + " TEXT," + ADMIN_MEMBERS + " TEXT," + DESC + " TEXT," + CREATER_TIME + " TEXT,"+CREATER_TIMESTAMP+" NUMBER," + MEMBER_IDS
                + " TEXT,"+MEMBER_NUMBER+" NUMBER,"+CONTACT+" NUMBER,"+DELETE+" NUMBER,"+TASK_COUNT+" NUMBER,"+NAMED+" NUMBER," + DISPLAYNAME_FIRSTLETTER
                + " TEXT,"+LASTOPERATEDATETIME+" NUMBER,"+LASTUPDATEDATE+" NUMBER,"+SILENT+" NUMBER," + SHOWNICKNAME + " NUMBER," + TYPE + " TEXT" + "," + INVITATION_FLAG + " NUMBER"
                + "," + PUBLIC_FLAG + " NUMBER" + "," + RANGE_TYPE + " TEXT" + "," + GROUPSORANGE_LIST + " TEXT" + "," + DISSOLUTION_FLAG + " NUMBER," + IS_CHAT_TOP
                    + " NUMBER," + CHAT_TOP_DATE + " NUMBER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading rebuilds the schema by dropping the table, not by altering it. Any version
        // change therefore empties the local group cache.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    
    /**
     * Upserts every model inside one transaction. If any update or insert throws, the exception is
     * printed, setTransactionSuccessful is never reached, and endTransaction rolls back the whole
     * batch. The method itself returns normally in that case.
     */
    public void updateOrInsertGroups(List<GroupModel> list){
        try
        {
            mDatabase.beginTransaction();
            for (GroupModel model : list)
            {
                // update returns the number of matched rows. A result of 0 means no row has this
                // id yet, so the model is inserted.
                if (updateGroup(model) == 0)
                {
                    insertGroup(model);
                }
            }
            // Marks the batch for commit. Without this call, endTransaction in the finally block
            // discards every write made in the loop.
            mDatabase.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try
            {
                // The null check avoids a second failure when the handle was never opened or has
                // already been closed.
                if(mDatabase!=null)
                    mDatabase.endTransaction();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Inserts without checking for an existing id. Because ID is not unique, inserting a group
     * that is already stored adds a second row with the same id.
     */
    public void insertGroups(List<GroupModel> list){

            try
            {
                mDatabase.beginTransaction();
                for (GroupModel model : list)
                {
                    insertGroup(model);

                }
                mDatabase.setTransactionSuccessful();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                try
                {
                    if(mDatabase!=null)
                        mDatabase.endTransaction();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

    }

    /**
     * Writes a full row, including the chat-top pair. It opens no transaction of its own, so it
     * joins the caller's transaction when there is one.
     */
    public void insertGroup(GroupModel model)
    {
        ContentValues cv = new ContentValues();
        cv.put(ID, model.getId());
        cv.put(AVATAR, model.getAvatar());
        cv.put(NAME, model.getName());
        cv.put(CREATOR_ID, model.getCreatorId());
        cv.put(ADMIN_MEMBERS, model.getAdminMembers());
        cv.put(DESC, model.getDesc());
        cv.put(CREATER_TIME, model.getCreatedDateTime());
        cv.put(CREATER_TIMESTAMP, model.getCreatedTimeStamp());
        cv.put(MEMBER_IDS, model.getMembers());
        cv.put(MEMBER_NUMBER, model.getMemberNumber());
        cv.put(CONTACT, model.getContact());
        cv.put(DELETE, model.getDelete());
        cv.put(TASK_COUNT, model.getTaskCount());
        cv.put(NAMED, model.getNamed());
        cv.put(DISPLAYNAME_FIRSTLETTER, model.getDisplayNameFirstLetter());
        // A zero time is not written, so a new row keeps LASTOPERATEDATETIME as NULL.
        // getGroupUpdateMap's "!= 0" filter then excludes that row, because comparisons with NULL
        // are never true.
        if(model.getLastOperateDatetime()!=0)
            cv.put(LASTOPERATEDATETIME, model.getLastOperateDatetime());
        cv.put(LASTUPDATEDATE, model.getLastUpdateDate());
        // When silent is -1 the column is not written. On insert it stays NULL; on update the
        // stored value is kept.
        if(model.getSilent()!=-1)
            cv.put(SILENT, model.getSilent());
        cv.put(SHOWNICKNAME, model.getShowNickName());
        cv.put(TYPE, model.getType());
        cv.put(PUBLIC_FLAG, model.getPublicFlag());
        cv.put(RANGE_TYPE, model.getRangeType());
        cv.put(GROUPSORANGE_LIST, model.getGroupSoRangeListToJson());
        cv.put(INVITATION_FLAG, model.getInvitationFlag());
        cv.put(DISSOLUTION_FLAG, model.getDissolutionFlag());
        cv.put(IS_CHAT_TOP, model.getIsChatTop());
        cv.put(CHAT_TOP_DATE, model.getChatTopDate());
        mDatabase.insert(TABLE_NAME, null, cv);
    }

    /**
     * Updates only. Models whose id has no row match zero rows and are skipped without notice. The
     * transaction and error handling match updateOrInsertGroups.
     */
    public void updateGroups(List<GroupModel> list)
    {
            try
            {
                mDatabase.beginTransaction();
                for (GroupModel model : list)
                {
                    updateGroup(model);
                }
                mDatabase.setTransactionSuccessful();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                try
                {
                    if(mDatabase!=null)
                        mDatabase.endTransaction();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
    }

    /**
     * Single-model upsert with no transaction. If several rows share the id, the update changes
     * all of them and no insert happens.
     */
    public void updateOrInsertGroup(GroupModel model)
    {
        if (updateGroup(model) == 0)
        {
            insertGroup(model);
        }
    }
    
    /**
     * Upsert that keeps local-only fields of an existing row through updateGroupCommon. When no
     * row matches, the insert still writes the full model.
     */
    public void updateOrInsertGroupCommon(GroupModel model)
    {
        if (updateGroupCommon(model) == 0)
        {
            insertGroup(model);
        }
    }
    /**
     * Like updateGroup, but it does not write CONTACT, LASTOPERATEDATETIME, SHOWNICKNAME,
     * IS_CHAT_TOP or CHAT_TOP_DATE. Those stored values survive the update. Returns the
     * matched-row count that the caller uses to decide on an insert.
     */
    private int updateGroupCommon(GroupModel model){
            ContentValues cv = new ContentValues();
            cv.put(ID, model.getId());
            cv.put(AVATAR, model.getAvatar());
            cv.put(NAME, model.getName());
            cv.put(CREATOR_ID, model.getCreatorId());
            cv.put(ADMIN_MEMBERS, model.getAdminMembers());
            cv.put(DESC, model.getDesc());
            cv.put(CREATER_TIME, model.getCreatedDateTime());
            cv.put(CREATER_TIMESTAMP, model.getCreatedTimeStamp());
            cv.put(MEMBER_IDS, model.getMembers());
            cv.put(MEMBER_NUMBER, model.getMemberNumber());
            cv.put(TASK_COUNT, model.getTaskCount());
            cv.put(NAMED, model.getNamed());
            cv.put(DISPLAYNAME_FIRSTLETTER, model.getDisplayNameFirstLetter());
            cv.put(LASTUPDATEDATE, model.getLastUpdateDate());
            if(model.getSilent()!=-1)
                cv.put(SILENT, model.getSilent());
            cv.put(DELETE, model.getDelete());
            cv.put(TYPE, model.getType());
            cv.put(PUBLIC_FLAG, model.getPublicFlag());
            cv.put(RANGE_TYPE, model.getRangeType());
            cv.put(GROUPSORANGE_LIST, model.getGroupSoRangeListToJson());
            cv.put(INVITATION_FLAG, model.getInvitationFlag());
            cv.put(DISSOLUTION_FLAG, model.getDissolutionFlag());
            return mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { model.getId() });
    }
    /**
     * Overwrites every column of matching rows except IS_CHAT_TOP and CHAT_TOP_DATE. Those two
     * change only through updateGroupChatTop or a fresh insert. Returns the number of rows matched
     * by id.
     */
    public int updateGroup(GroupModel model)
    {
            ContentValues cv = new ContentValues();
            cv.put(ID, model.getId());
            cv.put(AVATAR, model.getAvatar());
            cv.put(NAME, model.getName());
            cv.put(CREATOR_ID, model.getCreatorId());
            cv.put(ADMIN_MEMBERS, model.getAdminMembers());
            cv.put(DESC, model.getDesc());
            cv.put(CREATER_TIME, model.getCreatedDateTime());
            cv.put(CREATER_TIMESTAMP, model.getCreatedTimeStamp());
            cv.put(MEMBER_IDS, model.getMembers());
            cv.put(MEMBER_NUMBER, model.getMemberNumber());
            cv.put(CONTACT, model.getContact());
            cv.put(DELETE, model.getDelete());
            cv.put(TASK_COUNT, model.getTaskCount());
            cv.put(NAMED, model.getNamed());
            cv.put(DISPLAYNAME_FIRSTLETTER, model.getDisplayNameFirstLetter());
            // Skipping a zero time keeps the stored sort order instead of resetting it.
            if(model.getLastOperateDatetime()!=0)
                cv.put(LASTOPERATEDATETIME, model.getLastOperateDatetime());
            cv.put(LASTUPDATEDATE, model.getLastUpdateDate());
            if(model.getSilent()!=-1)
                cv.put(SILENT, model.getSilent());
            cv.put(SHOWNICKNAME, model.getShowNickName());
            cv.put(TYPE, model.getType());
            cv.put(PUBLIC_FLAG, model.getPublicFlag());
            cv.put(RANGE_TYPE, model.getRangeType());
            cv.put(GROUPSORANGE_LIST, model.getGroupSoRangeListToJson());
            cv.put(INVITATION_FLAG, model.getInvitationFlag());
            cv.put(DISSOLUTION_FLAG, model.getDissolutionFlag());
            return mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { model.getId() });
    }

    /**
     * Soft delete: the row stays, so checkGroupExist, getGroupMap and getGroupIds still see it.
     * Clearing LASTUPDATEDATE to 0 makes the KV methods report "id=0" for it, the same as for a
     * group that is not stored.
     */
    public int deleteGroup(String id)
    {
        ContentValues cv = new ContentValues();
        cv.put(DELETE, "1");
        cv.put(LASTUPDATEDATE, 0);
        return mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { id });
    }
    
    /**
     * Same as deleteGroup, and it also sets the dissolution flag. Both flags are stored as the
     * integer 1 through the column's numeric affinity.
     */
    public int dissolveGroup(String id)
    {
        ContentValues cv = new ContentValues();
        cv.put(DISSOLUTION_FLAG, "1");
        cv.put(DELETE, "1");
        cv.put(LASTUPDATEDATE, 0);
        return mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { id });
    }

    /**
     * Changes only the chat-top pair for the given group and returns how many rows matched.
     */
    public int updateGroupChatTop(String groupId, int isChatTop, long chatTopDate) {
        ContentValues cv = new ContentValues();
        cv.put(IS_CHAT_TOP, isChatTop);
        cv.put(CHAT_TOP_DATE, chatTopDate);
        return mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { groupId });
    }

    /**
     * Upsert with caller-built values. The id is used only to match rows. The insert writes
     * exactly the given values, so a new row gets an id only if the values contain ID. Columns
     * left out, such as tw_delete or contact, stay NULL, and a NULL value fails the "= 1" and "!=
     * 1" filters used by the read methods.
     */
    public void updateOrInsertGroup(String id, ContentValues cv)
    {
        int updateCnt = mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { id });
        if (updateCnt == 0)
        {
            mDatabase.insert(TABLE_NAME, null, cv);
        }
    }

    /**
     * Reads each remaining row into a new GroupModel and closes the cursor before returning. The
     * list is empty, never null, when there are no rows. The cursor must carry every column the
     * mapper reads, which ALL_COLUMNS provides.
     */
    private ArrayList<GroupModel> genGroups(Cursor c)
    {
        ArrayList<GroupModel> list = new ArrayList<GroupModel>();
        while (c.moveToNext())
        {
            GroupModel model = new GroupModel();

            String avatar = c.getString(c.getColumnIndex(AVATAR));
            model.setAvatar(avatar);

            String id = c.getString(c.getColumnIndex(ID));
            model.setId(id);

            String name = c.getString(c.getColumnIndex(NAME));
            model.setName(name);

            String creatorId = c.getString(c.getColumnIndex(CREATOR_ID));
            model.setCreatorId(creatorId);

            String adminMembers = c.getString(c.getColumnIndex(ADMIN_MEMBERS));
            model.setAdminMembers(adminMembers);

            String desc = c.getString(c.getColumnIndex(DESC));
            model.setDesc(desc);

            String createdDate = c.getString(c.getColumnIndex(CREATER_TIME));
            model.setCreatedDateTime(createdDate);
            
            long createTimeStamp = c.getLong(c.getColumnIndex(CREATER_TIMESTAMP));
            model.setCreatedTimeStamp(createTimeStamp);

            String member_ids = c.getString(c.getColumnIndex(MEMBER_IDS));
            model.setMembers(member_ids);
            
            int member_number = c.getInt(c.getColumnIndex(MEMBER_NUMBER));
            model.setMemberNumber(member_number);
            
            int contact = c.getInt(c.getColumnIndex(CONTACT));
            model.setContact(contact);
            
            int delete = c.getInt(c.getColumnIndex(DELETE));
            model.setDelete(delete);
            
            int taskCount = c.getInt(c.getColumnIndex(TASK_COUNT));
            model.setTaskCount(taskCount);
            
            int named = c.getInt(c.getColumnIndex(NAMED));
            model.setNamed(named);
            
            String displayNameFirstLetter = c.getString(c.getColumnIndex(DISPLAYNAME_FIRSTLETTER));
            model.setDisplayNameFirstLetter(displayNameFirstLetter);
            
            long lastOperateDatetime = c.getLong(c.getColumnIndex(LASTOPERATEDATETIME));
            model.setLastOperateDatetime(lastOperateDatetime);
            
            long lastUpdateDate = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
            model.setLastUpdateDate(lastUpdateDate);
            
            int silent = c.getInt(c.getColumnIndex(SILENT));
            model.setSilent(silent);
            
            int shownickname = c.getInt(c.getColumnIndex(SHOWNICKNAME));
            model.setShowNickName(shownickname);
            
            String type = c.getString(c.getColumnIndex(TYPE));
            model.setType(type);

            int publicFlag = c.getInt(c.getColumnIndex(PUBLIC_FLAG));
            model.setPublicFlag(publicFlag);
            
            String rangeType = c.getString(c.getColumnIndex(RANGE_TYPE));
            model.setRangeType(rangeType);
            
            String groupSoRangeListStr = c.getString(c.getColumnIndex(GROUPSORANGE_LIST));
            model.setGroupSoRangeListFromJson(groupSoRangeListStr);
            
            int invitationFlag = c.getInt(c.getColumnIndex(INVITATION_FLAG));
            model.setInvitationFlag(invitationFlag);
            
            int dissolutionFlag = c.getInt(c.getColumnIndex(DISSOLUTION_FLAG));
            model.setDissolutionFlag(dissolutionFlag);

            int isChatTop = c.getInt(c.getColumnIndex(IS_CHAT_TOP));
            model.setIsChatTop(isChatTop);

            long chatTopDate = c.getLong(c.getColumnIndex(CHAT_TOP_DATE));
            model.setChatTopDate(chatTopDate);
            
            list.add(model);
        }
        c.close();
        return list;
    }
    
    /**
     * Same row mapping as genGroups, but keyed by id. Rows with a null or empty id are dropped.
     * When ids repeat, the last row read replaces the earlier ones, and without ORDER BY the query
     * decides which row that is.
     */
    private HashMap<String,GroupModel> genGroupsMap(Cursor c){
        HashMap<String,GroupModel> map = new HashMap<String,GroupModel>();
        while (c.moveToNext())
        {
            GroupModel model = new GroupModel();

            String avatar = c.getString(c.getColumnIndex(AVATAR));
            model.setAvatar(avatar);

            String id = c.getString(c.getColumnIndex(ID));
            model.setId(id);

            String name = c.getString(c.getColumnIndex(NAME));
            model.setName(name);
            
            String creatorId = c.getString(c.getColumnIndex(CREATOR_ID));
            model.setCreatorId(creatorId);

            String adminMembers = c.getString(c.getColumnIndex(ADMIN_MEMBERS));
            model.setAdminMembers(adminMembers);
            
            String desc = c.getString(c.getColumnIndex(DESC));
            model.setDesc(desc);

            String createdDate = c.getString(c.getColumnIndex(CREATER_TIME));
            model.setCreatedDateTime(createdDate);
            
            long createTimeStamp = c.getLong(c.getColumnIndex(CREATER_TIMESTAMP));
            model.setCreatedTimeStamp(createTimeStamp);

            String member_ids = c.getString(c.getColumnIndex(MEMBER_IDS));
            model.setMembers(member_ids);
            
            int member_number = c.getInt(c.getColumnIndex(MEMBER_NUMBER));
            model.setMemberNumber(member_number);
            
            int contact = c.getInt(c.getColumnIndex(CONTACT));
            model.setContact(contact);
            
            int delete = c.getInt(c.getColumnIndex(DELETE));
            model.setDelete(delete);
            
            int taskCount = c.getInt(c.getColumnIndex(TASK_COUNT));
            model.setTaskCount(taskCount);
            
            int named = c.getInt(c.getColumnIndex(NAMED));
            model.setNamed(named);
            
            String displayNameFirstLetter = c.getString(c.getColumnIndex(DISPLAYNAME_FIRSTLETTER));
            model.setDisplayNameFirstLetter(displayNameFirstLetter);

            long lastOperateDatetime = c.getLong(c.getColumnIndex(LASTOPERATEDATETIME));
            model.setLastOperateDatetime(lastOperateDatetime);

            long lastUpdateDate = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
            model.setLastUpdateDate(lastUpdateDate);
            
            int silent = c.getInt(c.getColumnIndex(SILENT));
            model.setSilent(silent);
            
            int shownickname = c.getInt(c.getColumnIndex(SHOWNICKNAME));
            model.setShowNickName(shownickname);
            
            String type = c.getString(c.getColumnIndex(TYPE));
            model.setType(type);

            int publicFlag = c.getInt(c.getColumnIndex(PUBLIC_FLAG));
            model.setPublicFlag(publicFlag);

            String rangeType = c.getString(c.getColumnIndex(RANGE_TYPE));
            model.setRangeType(rangeType);
            
            String groupSoRangeListStr = c.getString(c.getColumnIndex(GROUPSORANGE_LIST));
            model.setGroupSoRangeListFromJson(groupSoRangeListStr);
            
            int invitationFlag = c.getInt(c.getColumnIndex(INVITATION_FLAG));
            model.setInvitationFlag(invitationFlag);
            
            int dissolutionFlag = c.getInt(c.getColumnIndex(DISSOLUTION_FLAG));
            model.setDissolutionFlag(dissolutionFlag);

            int isChatTop = c.getInt(c.getColumnIndex(IS_CHAT_TOP));
            model.setIsChatTop(isChatTop);

            long chatTopDate = c.getLong(c.getColumnIndex(CHAT_TOP_DATE));
            model.setChatTopDate(chatTopDate);
        
            // Skips rows that have no usable key, so the map never contains an empty-string or
            // null key.
            if(!TextUtils.isEmpty(model.getId())){
                map.put(model.getId(), model);
            }
        }
        c.close();
        return map;
    }
    
    /**
     * Maps only the first row, or returns null when there is none. The cursor is closed in both
     * cases, so callers must not reuse it.
     */
    private GroupModel genGroup(Cursor c)
    {
        GroupModel model = null;
        if (c.moveToNext())
        {
            model = new GroupModel();

            String avatar = c.getString(c.getColumnIndex(AVATAR));
            model.setAvatar(avatar);

            String id = c.getString(c.getColumnIndex(ID));
            model.setId(id);

            String name = c.getString(c.getColumnIndex(NAME));
            model.setName(name);
            
            String creatorId = c.getString(c.getColumnIndex(CREATOR_ID));
            model.setCreatorId(creatorId);

            String adminMembers = c.getString(c.getColumnIndex(ADMIN_MEMBERS));
            model.setAdminMembers(adminMembers);
            
            String desc = c.getString(c.getColumnIndex(DESC));
            model.setDesc(desc);

            String createdDate = c.getString(c.getColumnIndex(CREATER_TIME));
            model.setCreatedDateTime(createdDate);
            
            long createTimeStamp = c.getLong(c.getColumnIndex(CREATER_TIMESTAMP));
            model.setCreatedTimeStamp(createTimeStamp);

            String member_ids = c.getString(c.getColumnIndex(MEMBER_IDS));
            model.setMembers(member_ids);
            
            int member_number = c.getInt(c.getColumnIndex(MEMBER_NUMBER));
            model.setMemberNumber(member_number);
            
            int contact = c.getInt(c.getColumnIndex(CONTACT));
            model.setContact(contact);
            
            int delete = c.getInt(c.getColumnIndex(DELETE));
            model.setDelete(delete);
            
            int taskCount = c.getInt(c.getColumnIndex(TASK_COUNT));
            model.setTaskCount(taskCount);
            
            int named = c.getInt(c.getColumnIndex(NAMED));
            model.setNamed(named);
            
            String displayNameFirstLetter = c.getString(c.getColumnIndex(DISPLAYNAME_FIRSTLETTER));
            model.setDisplayNameFirstLetter(displayNameFirstLetter);

            long lastOperateDatetime = c.getLong(c.getColumnIndex(LASTOPERATEDATETIME));
            model.setLastOperateDatetime(lastOperateDatetime);

            long lastUpdateDate = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
            model.setLastUpdateDate(lastUpdateDate);
            
            int silent = c.getInt(c.getColumnIndex(SILENT));
            model.setSilent(silent);
            
            int shownickname = c.getInt(c.getColumnIndex(SHOWNICKNAME));
            model.setShowNickName(shownickname);
            
            String type = c.getString(c.getColumnIndex(TYPE));
            model.setType(type);
            
            int publicFlag = c.getInt(c.getColumnIndex(PUBLIC_FLAG));
            model.setPublicFlag(publicFlag);

            String rangeType = c.getString(c.getColumnIndex(RANGE_TYPE));
            model.setRangeType(rangeType);

            String groupSoRangeListStr = c.getString(c.getColumnIndex(GROUPSORANGE_LIST));
            model.setGroupSoRangeListFromJson(groupSoRangeListStr);

            int invitationFlag = c.getInt(c.getColumnIndex(INVITATION_FLAG));
            model.setInvitationFlag(invitationFlag);
            
            int dissolutionFlag = c.getInt(c.getColumnIndex(DISSOLUTION_FLAG));
            model.setDissolutionFlag(dissolutionFlag);

            int isChatTop = c.getInt(c.getColumnIndex(IS_CHAT_TOP));
            model.setIsChatTop(isChatTop);

            long chatTopDate = c.getLong(c.getColumnIndex(CHAT_TOP_DATE));
            model.setChatTopDate(chatTopDate);
        }
        c.close();
        return model;
    }

    /**
     * 获取通讯录中已经同步的群组
     */
    public List<GroupModel> getContactGroupList()
    {
            // Contact groups that are not deleted, newest operation time first. In SQLite, NULL
            // sorts as the smallest value, so rows never given an operation time come last.
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, CONTACT + " =? AND "+DELETE+" !=?", new String[] { "1" ,"1" }, null, null, LASTOPERATEDATETIME + " desc");
            List<GroupModel> list = genGroups(cursor);
            return list;
    }
    
    /**
     * Contact groups that are not deleted and have at least one task (task_count > 0). The order
     * is left to the query.
     */
    public List<GroupModel> getContactGroupListWithTask()
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, CONTACT + " =? AND "+DELETE+" !=? AND "+TASK_COUNT+">?", new String[] { "1" ,"1" ,"0"}, null, null, null);
            List<GroupModel> list = genGroups(cursor);
            return list;
    }
    /**
     * 获取有更新的群组列表
     */
    public Map<String,Long> getGroupUpdateMap(){
            // Maps id to operation time for contact groups that are not deleted and have a known
            // operation time. Rows whose time is 0 or NULL are excluded, and a repeated id keeps
            // the value of the last row read.
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID,LASTOPERATEDATETIME}, CONTACT + " =? AND "+DELETE+" !=? AND "+LASTOPERATEDATETIME+" !=?", new String[] { "1" ,"1" ,"0"}, null, null, null);
            Map<String,Long> map = new HashMap<String,Long>();
            while(cursor.moveToNext()){
                String id = cursor.getString(cursor.getColumnIndex(ID));
                long updateTime = cursor.getLong(cursor.getColumnIndex(LASTOPERATEDATETIME));
                map.put(id, updateTime);
            }
            cursor.close();
            return map;
    }
    
    /**
     * The complement of getContactGroupListWithTask among contact groups: task_count must equal 0.
     */
    public List<GroupModel> getContactGroupListWithOutTask()
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, CONTACT + " =? AND "+DELETE+" !=? AND "+TASK_COUNT+"=?", new String[] { "1" ,"1" ,"0"}, null, null, null);
            List<GroupModel> list = genGroups(cursor);
            return list;
    }

    /**
     * 获取所有群组
     */
    public List<GroupModel> getAllGroupList(){
            // Every group not marked deleted, whatever its contact flag.
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, DELETE + " !=?", new String[] {"1" }, null, null, null);
            List<GroupModel> list = genGroups(cursor);
            return list;
    }

    /**
     * Includes soft-deleted rows, unlike getAllGroupMap, so callers must check the delete flag
     * themselves.
     */
    public HashMap<String,GroupModel> getGroupMap()
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
            return genGroupsMap(cursor);
    }
    
    /**
     * Returns null, not an empty map, when ids is null or the joined id string is empty. The IN
     * clause must hold exactly one placeholder per element of selectionArgs for the query to bind.
     */
    public HashMap<String,GroupModel> getGroupMapByIds(Set<String> ids)
    {
            HashMap<String,GroupModel> map = null;
            if(ids!=null){
                String idSet = StringUtils.getIdsFromSet(ids);
                if(!TextUtils.isEmpty(idSet)){
                    String str = StringUtils.getSqlIdsString(StringUtils.getIdNum(idSet));
                    String selection = ID+" in (" + str + ")";
                    String[] selectionArgs = StringUtils.getStringArray(idSet);
                    Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);
                    map = genGroupsMap(cursor);
                }
            }
            return map;
    }

    /**
     * Id-keyed map of every group not marked deleted. setValueToContactGroups uses it as its
     * lookup.
     */
    public HashMap<String,GroupModel> getAllGroupMap()
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, DELETE + " !=?", new String[] {"1" }, null, null, null);
            return genGroupsMap(cursor);
    }
    /**
     * 删除群组
     */
    public int delGroupById(String id){
            // Hard delete. The row is removed, unlike deleteGroup, so checkGroupExist returns
            // false afterwards and the KV methods report the id as "id=0".
            return mDatabase.delete(TABLE_NAME, ID+" =?", new String[]{id});
    }
    
    /**
     * 更新最后操作时间，通讯录排序使用
     */
    public int updateGroupLastOperate(String groupId,long time){
            // The time written here drives the newest-first ordering of getContactGroupList and
            // getContactListWithOutTask, and it is the value returned by getGroupUpdateMap.
            ContentValues cv = new ContentValues();
            cv.put(LASTOPERATEDATETIME, time);
            return mDatabase.update(TABLE_NAME, cv, ID + "=?", new String[] { groupId });
    }

    /**
     * Builds lightweight contact entries from the id, name, avatar and first-letter columns only,
     * and tags each entry with type "3". Any projection passed in must include those four columns.
     * The cursor is closed before returning.
     */
    private List<ContactsModel> genContactGroups(Cursor c){
        List<ContactsModel> listContacts = new ArrayList<ContactsModel>();
        while (c.moveToNext())
        {
            ContactsModel model = new ContactsModel();

            String avatar = c.getString(c.getColumnIndex(AVATAR));
            model.setAvatar(avatar);

            String id = c.getString(c.getColumnIndex(ID));
            model.setId(id);

            String name = c.getString(c.getColumnIndex(NAME));
            model.setName(name);
            
            // setValueToContactGroups uses type "3" to recognise group entries when it refreshes a
            // mixed contact list.
            model.setType("3");

            String displayNameFirstLetter = c.getString(c.getColumnIndex(DISPLAYNAME_FIRSTLETTER));
            model.setLetter(displayNameFirstLetter);
            
            listContacts.add(model);
        }
        c.close();
        return listContacts;
    }
    
    /**
     * 根据ids获取联系人群组列表
     */
    public List<ContactsModel> getContactGroups(String ids)
    {
            // Placeholders bind in the order they appear: first the ids in the IN list, then
            // contact = ?, then tw_delete != ?. With ids "a,b" the arguments are [a, b, "1", "1"].
            String str = StringUtils.getSqlIdsString(StringUtils.getIdNum(ids));
            String[] idArgs = StringUtils.getStringArray(ids);
            String[] selectionArgs = new String[idArgs.length + 2];
            System.arraycopy(idArgs, 0, selectionArgs, 0, idArgs.length);
            selectionArgs[idArgs.length] = "1";
            selectionArgs[idArgs.length + 1] = "1";
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID,NAME,AVATAR,DISPLAYNAME_FIRSTLETTER}, ID + " in (" + str + ")"+" AND "+CONTACT+" =? AND "+DELETE+" !=?", selectionArgs, null, null, DISPLAYNAME_FIRSTLETTER+" asc");
            return genContactGroups(c);
    }

    /**
     * Refreshes group entries (type "3") in place from a single query over non-deleted groups. An
     * entry whose group is missing or soft-deleted is cleared through setEmpty. Entries of other
     * types are not changed.
     */
    public void setValueToContactGroups(List<ContactsModel> list){
        HashMap<String,GroupModel> map = getAllGroupMap();
        for(ContactsModel cm:list){
            if("3".equals(cm.getType())){
                GroupModel model = map.get(cm.getId());
                if(model!=null){
                    cm.setAvatar(model.getAvatar());
                    cm.setLetter(model.getDisplayNameFirstLetter());
                    cm.setName(model.getName());
                }else{
                    cm.setEmpty();
                }
            }
        }
    }
    
    /**
     * True when any row has this id, including soft-deleted rows.
     */
    public boolean checkGroupExist(String gorupId){
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID}, ID+" =?", new String[]{gorupId}, null, null, null);
            int cnt = c.getCount();
            c.close();
            return cnt>0;
    }

    /**
     * 根据id串获取群组名称串，"a,b,c"
     */
    public String getGroupNamesByIds(String ids){
            // Joins the names of matching groups with commas, ordered by first letter. For
            // example, groups named "B" and "A" give "A,B". Ids with no row are left out, and a
            // NULL name is appended as the text "null" by StringBuilder.
            String str = StringUtils.getSqlIdsString(StringUtils.getIdNum(ids));
            String[] selectionArgs = StringUtils.getStringArray(ids);
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{NAME}, ID+" in ("+str+")", selectionArgs, null, null, DISPLAYNAME_FIRSTLETTER+" asc");
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext())
            {
                String name = c.getString(c.getColumnIndex(NAME));
                sb.append(name);
                // Putting the separator only before rows that are not last avoids a trailing
                // comma.
                if(!c.isLast()){
                    sb.append(",");
                }
            }
            c.close();
            return sb.toString();
    }
    
    public List<ContactsModel> getContactListByKeyWord(String key)
    {
            // Matches the keyword anywhere in the name through "%key%". Any % or _ inside the key
            // also act as wildcards, and SQLite's LIKE ignores case for ASCII letters by default.
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID,NAME,AVATAR,DISPLAYNAME_FIRSTLETTER}, CONTACT + " =? AND "+DELETE+" !=? AND " + NAME + " like ?", new String[] { "1", "1", "%" + key + "%" }, null, null, DISPLAYNAME_FIRSTLETTER+" asc");
            return genContactGroups(cursor);
    }
    
    /**
     * 只请求联系人群
     */
    public List<ContactsModel> getContactList()
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID,NAME,AVATAR,DISPLAYNAME_FIRSTLETTER}, CONTACT + " =? AND "+DELETE+" !=?", new String[] {"1" ,"1" }, null, null, DISPLAYNAME_FIRSTLETTER+" asc");

            return genContactGroups(cursor);
    }
    
    /**
     * Excludes ids whose first character is "T" and deleted rows. The contact flag is not checked.
     * Results are newest operation first.
     */
    public List<ContactsModel> getContactListWithOutTask(){
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID,NAME,AVATAR,DISPLAYNAME_FIRSTLETTER}, "substr(" + ID + ",1,1) !=? AND " + DELETE + " !=?", new String[] { "T", "1" }, null, null, LASTOPERATEDATETIME + " desc");
            return genContactGroups(cursor);
    }


    /**
     * Full-model version of the "first character is not T" filter, with no ordering.
     */
    public List<GroupModel> getAllGroupListWithOutTask(){
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, "substr(" + ID + ",1,1) !=? AND " + DELETE + " !=?", new String[] { "T", "1" }, null, null, null);
            List<GroupModel> list = genGroups(cursor);
            return list;
    }

    /**
     * SQL keeps non-deleted rows with tasks, then the loop drops every id that contains "T"
     * anywhere. This is broader than the first-character test above: an id such as "GT5" is
     * dropped here but kept by getAllGroupListWithOutTask.
     */
    public List<GroupModel> getAllGroupListHasTask() {
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, DELETE + " !=? AND "+TASK_COUNT+" >?", new String[] {"1", "0" }, null, null, null);
        List<GroupModel> list = genGroups(cursor);
        List<GroupModel> vaild = new ArrayList<GroupModel>();
        if(list != null && list.size() > 0){
            for(GroupModel m : list){
                if(!m.getId().contains("T")){
                    vaild.add(m);
                }
            }
        }
        return vaild;
    }

    /**
     * Reads the stored row, which may be null, and hands it with the id to
     * MessageConvertImpl.genGroupModel; the returned model replaces it. Whatever comes back
     * non-null gets showNickName set to 1, overriding the stored value.
     */
    public GroupModel getGroup(String id)
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, ID + " =?", new String[] { id }, null, null, null);
            GroupModel group = genGroup(cursor);
            group = MessageConvertImpl.genGroupModel(id,group);
            if(group!=null)
                group.setShowNickName(1);
            return group;
    }

    /**
     * Builds the list without touching the table. The first two entries come from GameGroupInfo
     * for the world channel and for the account's country. Then one entry per game group follows,
     * each carrying that group's show name and contact flag 1.
     */
    public List<GroupModel> getMyGroups()
    {
        List<GroupModel> list = new ArrayList<GroupModel>();
        list.add(MessageConvertImpl.genGroupModel(new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_World, 0).mustGroupId,null));
        list.add(MessageConvertImpl.genGroupModel(new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_Country, AccountManager.getInst().getCountryId()).mustGroupId,null));
        List<MobileAppGroup> appGroupList = GameManager.getInst().getGroupList();
        if (appGroupList != null && appGroupList.size() > 0)
        {
            for (MobileAppGroup appGroup : appGroupList)
            {
                GroupModel model = new GroupModel();
                model.setId(new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_None, appGroup.groupid).mustGroupId);
                model.setName(appGroup.getShowName());
                model.setContact(1);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * id之间用","隔开
     */
    public ArrayList<GroupModel> getGroups(String ids){
            // Runs one query per id. Empty pieces are skipped, so "a,,b" queries only a and b. An
            // id with no row adds null to the list, so the list can hold nulls, one slot per
            // non-empty id.
            ArrayList<GroupModel> groupModels = new ArrayList<GroupModel>();
            String tempIds[] = ids.split(",");
            for (int i = 0, size = tempIds.length; i < size; i++)
            {
                if (tempIds[i] == null || "".equals(tempIds[i]))
                    continue;
                Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, ID + " =?", new String[] { tempIds[i] }, null, null, null);
                GroupModel group = genGroup(cursor);
                groupModels.add(group);
            }
            return groupModels;
    }

    /**
     * Every stored id, including soft-deleted rows. Duplicate rows collapse into one set entry.
     */
    public Set<String> getGroupIds()
    {
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[] { ID }, null, null, null, null, null);
            Set<String> groupSet = new HashSet<String>();
            while (cursor.moveToNext())
            {
                String id = cursor.getString(cursor.getColumnIndex(ID));
                groupSet.add(id);
            }
            cursor.close();
            return groupSet;
    }
    
    /**
     * @param ids 以","隔开的id串
     * @return 以","隔开的id=lastUpdateDate列表
     */
    public String getGroupsLastUpdateKV(String ids){
            // Returns "id=lastUpdateDate" pairs: stored ids first in query order, then ids not in
            // the table as "id=0" in set order. For ids "a,b,c" with stored dates a=100 and b=200,
            // the result is "a=100,b=200,c=0". Soft-deleted rows are listed with their stored
            // value.
            Set<String> allIdSet = StringUtils.getSetFromIds(ids);
        
            String str = StringUtils.getSqlIdsString(StringUtils.getIdNum(ids));
            String[] selectionArgs = StringUtils.getStringArray(ids);
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID,LASTUPDATEDATE}, ID + " in (" + str + ") ", selectionArgs, null, null, null);
            StringBuilder sb = new StringBuilder();
            while(c.moveToNext()){
                String id = c.getString(c.getColumnIndex(ID));
                long lastUpdateDate = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
                sb.append(id+"="+lastUpdateDate);
                if(!c.isLast()){
                    sb.append(",");
                }
                // Removing each found id leaves in allIdSet only the ids that have no row, and
                // those are the ones written as "=0".
                allIdSet.remove(id);
            }
            c.close();
            
            Iterator<String> it = allIdSet.iterator();
            // Adds one comma between the two sections, and only when both sections contain pairs.
            if(sb.length()>0&&!allIdSet.isEmpty()){
                sb.append(",");
            }
            while(it.hasNext()){
                String id = it.next();
                sb.append(id+"=0");
                if(it.hasNext())
                    sb.append(",");
            }
            return sb.toString();
    }
    
    /**
     * @param idSet 群组id集合
     * @return 以","隔开的id=lastUpdateDate列表
     */
    public String getGroupsLastUpdateKV(Set<String> idSet){
            // Set-based version of the same report. It copies the set, so removing found ids does
            // not change the caller's set.
            String ids = StringUtils.getIdsFromSet(idSet);
            Set<String> allIdSet = new HashSet<String>(idSet);
        
            String str = StringUtils.getSqlIdsString(StringUtils.getIdNum(ids));
            String[] selectionArgs = StringUtils.getStringArray(ids);
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID,LASTUPDATEDATE}, ID + " in (" + str + ") ", selectionArgs, null, null, null);
            StringBuilder sb = new StringBuilder();
            while(c.moveToNext()){
                String id = c.getString(c.getColumnIndex(ID));
                long lastUpdateDate = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
                sb.append(id+"="+lastUpdateDate);
                if(!c.isLast()){
                    sb.append(",");
                }
                allIdSet.remove(id);
            }
            c.close();
            
            Iterator<String> it = allIdSet.iterator();
            if(sb.length()>0&&!allIdSet.isEmpty()){
                sb.append(",");
            }
            while(it.hasNext()){
                String id = it.next();
                sb.append(id+"=0");
                if(it.hasNext())
                    sb.append(",");
            }
            return sb.toString();
    }
    
    /**
     * @param idSet 群组id集合
     * @return 库中不存在的id，以","隔开的id=0列表
     */
    public String getGroupsLastUpdateKVWithOutExist(Set<String> idSet){
        
            // Reports only the requested ids that have no row, each as "id=0". Stored ids, deleted
            // or not, are left out.
            String ids = StringUtils.getIdsFromSet(idSet);
            Set<String> allIdSet = new HashSet<String>(idSet);
        
            String str = StringUtils.getSqlIdsString(StringUtils.getIdNum(ids));
            String[] selectionArgs = StringUtils.getStringArray(ids);
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID,LASTUPDATEDATE}, ID + " in (" + str + ") ", selectionArgs, null, null, null);
            while(c.moveToNext()){
                String id = c.getString(c.getColumnIndex(ID));
                allIdSet.remove(id);
            }
            c.close();
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = allIdSet.iterator();
            // The builder is still empty at this point, so no leading comma is added and the
            // output starts with the first missing id.
            if(sb.length()>0&&!allIdSet.isEmpty()){
                sb.append(",");
            }
            while(it.hasNext()){
                String id = it.next();
                sb.append(id+"=0");
                if(it.hasNext())
                    sb.append(",");
            }
            return sb.toString();
    }

    /**
     * Returns 0 when the id has no row, the same value deleteGroup and dissolveGroup store.
     */
    public long getGroupLastUpdateDate(String id){
            Cursor c = mDatabase.query(TABLE_NAME, new String[]{LASTUPDATEDATE}, ID+" =?", new String[]{id}, null, null, null);
            long lastUpdateDate = 0;
            if(c.moveToNext()){
                lastUpdateDate = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
            }
            c.close();
            return lastUpdateDate;
    }

    /**
     * Deletes every row but keeps the table. SQLite keeps the autoincrement counter, so later dbId
     * values continue from where they were.
     */
    public void clearDB(){
            mDatabase.delete(TABLE_NAME, null, null);
    }
    
    /**
     * Drops the cached helper so the next getInstance call constructs a new one. That new helper
     * reads DBHelper.getUserDbId again to name its file.
     */
    public static void reset(){
        instance = null;
    }
}
