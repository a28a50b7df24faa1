/*
 * Keeps the signed-in user's member directory in one SQLite table, in a database file whose name
 * starts with the value from DBHelper.getUserDbId. One shared instance, from getInstance and
 * cleared by reset, holds a single writable connection in mDatabase. That connection opens on the
 * first openDatabase call and closes when matching closeDatabase calls bring the counter back to
 * zero. Every read and write method uses mDatabase directly, so callers must call openDatabase
 * first. Writes turn MemberModel objects into ContentValues matched on the member id; reads bind
 * arguments built by idArgs and placeholders and turn cursors into member lists, maps, single
 * members, ContactsModel lists or comma-joined strings.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework calls onCreate when the file has no schema yet and onUpgrade when the stored
 * version is lower than DATABASE_VERSION; the connection itself comes from getWritableDatabase in
 * openDatabase.
 */
public class MemberDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "member.db";
    /**
     * Raising this number makes onUpgrade drop the table on existing installs, so every cached
     * member is lost and has to be written again.
     */
    public static final int DATABASE_VERSION = 15;

    public static final String TABLE_NAME = "tw_member";

    /**
     * Local row key filled by AUTOINCREMENT; it is never read back into MemberModel, and every
     * lookup, update and delete matches on ID instead.
     */
    public static final String DB_ID = "dbId";
    public static final String ID = "id";
    public static final String COMPANY_ID = "companyId";
    public static final String COMPANY_NAME = "companyName";
    public static final String AVATAR = "avatar";
    public static final String NAME = "name";
    public static final String DISPLAY_NAME = "displayName";
    public static final String COMMENT_NAME = "commentName";
    public static final String LAST_NAME = "lastName";
    public static final String LETTER = "letter";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String EXTENSION = "extension";
    public static final String STAR = "star";
    public static final String FRIEND = "friend";
    public static final String COLLEAGUE = "colleague";
    public static final String SAMECOMPANYIDS = "sameCompanyIds";
    public static final String LABEL = "label";
    public static final String GENDER = "gender";
    public static final String DEPARTMENT = "department";
    public static final String JOBTITLE = "jobTitle";
    public static final String ENTRY_TIME = "entryTime";
    public static final String SIGN = "sign";
    public static final String LEAVEOFFICE = "leaveOffice";
    public static final String LASTUPDATEDATE = "lastUpdateDate";
    public static final String ACCOUNT_TYPE = "accountType";
    public static final String MSCANDELETE = "msCanDelete";
    public static final String IS_CHAT_TOP = "isChatTop";//是否聊天置顶
    public static final String CHAT_TOP_DATE = "chatTopDate";//置顶时间


    /**
     * Projection for every query whose cursor goes to genMembers, genMembersMap or genMember.
     * Those readers fetch each of these columns by name, and getColumnIndex returns -1 for a
     * column missing from the projection, so a column added to the table must be added here as
     * well.
     */
    private static final String[] ALL_COLUMNS = {DB_ID, ID, LETTER, EMAIL, NAME, DISPLAY_NAME, AVATAR, LABEL, COMMENT_NAME, LAST_NAME, PHONE, EXTENSION,
            COMPANY_ID, COMPANY_NAME, STAR, FRIEND, COLLEAGUE, SAMECOMPANYIDS, GENDER, DEPARTMENT, JOBTITLE, ENTRY_TIME, SIGN, LEAVEOFFICE, LASTUPDATEDATE, ACCOUNT_TYPE, MSCANDELETE, IS_CHAT_TOP, CHAT_TOP_DATE};

    /**
     * The id column has no UNIQUE constraint, so a second insertMember with the same id adds a
     * second row; the update-or-insert methods avoid that by trying an update first. The flag
     * columns are declared NUMBER, which gives them NUMERIC affinity, so the text "1" written by
     * updateFriend, or bound in FRIEND =? selections, is stored and compared as the number 1.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ID + " TEXT,"
            + LETTER + " TEXT,"
            + EMAIL + " TEXT,"
            + NAME + " TEXT,"
            + DISPLAY_NAME + " TEXT,"
            + AVATAR + " TEXT,"
            + LABEL + " TEXT,"
            + COMMENT_NAME + " TEXT,"
            + LAST_NAME + " TEXT,"
            + PHONE + " TEXT,"
            + EXTENSION + " TEXT,"
            + COMPANY_ID + " TEXT,"
            + COMPANY_NAME + " TEXT,"
            + STAR + " NUMBER,"
            + FRIEND + " NUMBER,"
            + COLLEAGUE + " NUMBER,"
            + SAMECOMPANYIDS + " TEXT,"
            + GENDER + " NUMBER,"
            + DEPARTMENT + " TEXT,"
            + LEAVEOFFICE + " NUMBER,"
            + MSCANDELETE + " NUMBER,"
            + LASTUPDATEDATE + " NUMBER,"
            + ACCOUNT_TYPE + " TEXT,"
            + JOBTITLE + " TEXT,"
            + ENTRY_TIME + " TEXT,"
            + SIGN + " TEXT,"
            + IS_CHAT_TOP + " NUMBER,"
            + CHAT_TOP_DATE + " NUMBER"
            + ");";

    /**
     * Null until the first openDatabase and again after the last closeDatabase; every caller of
     * the singleton shares this one connection.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private static MemberDBHelper instance;

    /**
     * Each user id gets its own database file because the name joins DBHelper.getUserDbId(context)
     * with "member.db"; nothing is opened until openDatabase calls getWritableDatabase.
     */
    private MemberDBHelper(Context context) {
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. Later calls ignore their
     * context, so the file chosen at creation stays in use until reset clears the instance.
     */
    public static synchronized MemberDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MemberDBHelper(context);
        }
        return instance;
    }

    /**
     * Only the call that raises the counter from 0 to 1 opens the connection; nested opens just
     * count up, and each one must be balanced by a closeDatabase.
     */
    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = this.getWritableDatabase();
        }
    }

    /**
     * The connection closes only when the last outstanding open is released. For example, open,
     * open, close leaves it open with the counter at 1. After the counter reaches zero, any method
     * that touches mDatabase throws NullPointerException until openDatabase runs again.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
            mDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once for a new database file, and again from onUpgrade right after the drop.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Cleans id strings before they are bound as query arguments. For example, " '007' " is
     * trimmed to "'007'" and loses its quotes to become "007"; "''" strips to empty and is
     * dropped; a lone "'" stays as it is because it is shorter than two characters. Null entries
     * are skipped, and a null iterable gives an empty list. The values are only ever bound, never
     * spliced into the SQL text.
     */
    private static List<String> idArgs(Iterable<String> ids) {
        List<String> args = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                if (id == null) {
                    continue;
                }
                String value = id.trim();
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1);
                }
                if (!value.isEmpty()) {
                    args.add(value);
                }
            }
        }
        return args;
    }

    /**
     * Splits on commas only, then cleans through idArgs. For example, "001, 002,,003" becomes
     * ["001","002","003"] because the pieces are trimmed and the empty piece is dropped; null or
     * "" gives an empty list.
     */
    private static List<String> splitIdArgs(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return idArgs(Arrays.asList(ids.split(",")));
    }

    /**
     * placeholders(3) gives "?,?,?" and placeholders(0) gives "", which produces "id in ()". The
     * count must equal the number of ids bound first, because the callers append any further
     * arguments after them in the order the selection names its other "?" marks.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating means any upgrade discards all stored members rather than
        // migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * All members are written in one transaction. If any member throws, the loop stops,
     * setTransactionSuccessful is skipped, and endTransaction rolls back the members already
     * written. The exception is only printed, so the caller cannot tell that it failed. When
     * mDatabase is null, beginTransaction throws first and the null check keeps the finally block
     * from throwing a second time.
     */
    public void updateOrInsertMembers(List<MemberModel> list) {
        try {
            mDatabase.beginTransaction();
            for (MemberModel member : list) {
                updateOrInsertMember(member);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateOrInsertMember(MemberModel member) {
        // update returns the number of rows whose id matched, and 0 means no row exists yet, so
        // only then is a row inserted. If several rows share the id, all of them are overwritten.
        if (updateMember(member) == 0) {
            //Member 数据 update是否成功 如果不成功此人员不存在，做插入操作。
            insertMember(member);
        }
    }

    /**
     * Same decision as updateOrInsertMember, but an existing row keeps its comment name, star,
     * friend, colleague and chat-top columns; the insert path still writes those from the model.
     */
    public void updateOrInsertMemberCommon(MemberModel member) {
        if (updateMemberCommon(member) == 0) {
            //Member 数据 update是否成功 如果不成功此人员不存在，做插入操作。
            insertMember(member);
        }
    }

    /**
     * Writes only the profile columns. ID, COMMENT_NAME, STAR, FRIEND, COLLEAGUE, IS_CHAT_TOP and
     * CHAT_TOP_DATE are left out, so those keep their stored values.
     */
    private int updateMemberCommon(MemberModel member) {
        ContentValues cv = new ContentValues();
        // realLetter wins when it is set. The star-group copies built by getFriendListWithStar
        // carry "★" as their letter and the original letter in realLetter, so writing such a copy
        // back stores the original letter and not the star.
        String realLetter = member.getRealLetter();
        if (!TextUtils.isEmpty(realLetter)) {
            cv.put(LETTER, realLetter);
        } else {
            cv.put(LETTER, member.getLetter());
        }
        cv.put(DISPLAY_NAME, member.getDisplayName());
        cv.put(AVATAR, member.getAvatar());
        cv.put(LABEL, member.getLabel());
        cv.put(EMAIL, StringUtils.checkNull(member.getEmail()));
        cv.put(NAME, StringUtils.checkNull(member.getName()));
        cv.put(LAST_NAME, StringUtils.checkNull(member.getLastName()));
        cv.put(PHONE, StringUtils.checkNull(member.getPhone()));
        cv.put(EXTENSION, StringUtils.checkNull(member.getExtensionNum()));
        cv.put(COMPANY_ID, StringUtils.checkNull(member.getCompanyId()));
        cv.put(COMPANY_NAME, StringUtils.checkNull(member.getCompanyName()));
        cv.put(SAMECOMPANYIDS, member.getSameCompanyIds());
        cv.put(GENDER, member.getGender());
        cv.put(DEPARTMENT, member.getDepartment());
        cv.put(JOBTITLE, member.getJobTitle());
        cv.put(ENTRY_TIME, member.getEntryTime());
        cv.put(SIGN, member.getSign());
        cv.put(LEAVEOFFICE, member.getLeaveOffice());
        cv.put(LASTUPDATEDATE, member.getLastUpdateDate());
        cv.put(ACCOUNT_TYPE, member.getAccountType());
        cv.put(MSCANDELETE, member.getMsCanDelete());
        // Returns the number of rows changed; 0 when no row has this id.
        return mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{member.getId()});
    }

    /**
     * Changes only the phone column of an existing row and returns the row count; an unknown id
     * changes nothing and adds no row.
     */
    public int updateMemberPhone(String id, String number) {
        ContentValues cv = new ContentValues();
        cv.put(PHONE, number);
        return mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{id});
    }
    /**
     * Sets only the friend flag on an existing row; other columns are untouched, and an unknown id
     * returns 0.
     */
    public int updateFriend(String id) {
        ContentValues cv = new ContentValues();
        cv.put(FRIEND, "1");
        return mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{id});
    }

    /**
     * Uses the same single-transaction and rollback-on-exception pattern as updateOrInsertMembers,
     * but never checks for existing rows, so ids that are already stored get a second row.
     */
    public void insertMembers(List<MemberModel> list) {
        try {
            mDatabase.beginTransaction();
            for (MemberModel member : list) {
                insertMember(member);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the update paths, this writes getLetter directly rather than realLetter, and it
     * includes the chat-top fields. The row id (or -1 on failure) returned by insert is discarded.
     */
    public void insertMember(MemberModel member) {
        ContentValues cv = new ContentValues();
        cv.put(ID, member.getId());
        cv.put(LETTER, member.getLetter());
        cv.put(DISPLAY_NAME, member.getDisplayName());
        cv.put(AVATAR, member.getAvatar());
        cv.put(LABEL, member.getLabel());
        cv.put(EMAIL, StringUtils.checkNull(member.getEmail()));
        cv.put(NAME, StringUtils.checkNull(member.getName()));
        cv.put(COMMENT_NAME, StringUtils.checkNull(member.getCommentName()));
        cv.put(LAST_NAME, StringUtils.checkNull(member.getLastName()));
        cv.put(PHONE, StringUtils.checkNull(member.getPhone()));
        cv.put(EXTENSION, StringUtils.checkNull(member.getExtensionNum()));
        cv.put(COMPANY_ID, StringUtils.checkNull(member.getCompanyId()));
        cv.put(COMPANY_NAME, StringUtils.checkNull(member.getCompanyName()));
        cv.put(STAR, member.getStar());
        cv.put(FRIEND, member.getFriend());
        // Because the column is left out, a member whose colleague value is -1 is inserted with
        // NULL in that column.
        if (member.getColleague() != -1) {
            //colleague 为 -1 时不写入此列
            cv.put(COLLEAGUE, member.getColleague());
        }
        cv.put(SAMECOMPANYIDS, member.getSameCompanyIds());
        cv.put(GENDER, member.getGender());
        cv.put(DEPARTMENT, member.getDepartment());
        cv.put(JOBTITLE, member.getJobTitle());
        cv.put(ENTRY_TIME, member.getEntryTime());
        cv.put(SIGN, member.getSign());
        cv.put(LEAVEOFFICE, member.getLeaveOffice());
        cv.put(LASTUPDATEDATE, member.getLastUpdateDate());
        cv.put(ACCOUNT_TYPE, member.getAccountType());
        cv.put(MSCANDELETE, member.getMsCanDelete());
        cv.put(IS_CHAT_TOP, member.getIsChatTop());
        cv.put(CHAT_TOP_DATE, member.getChatTopDate());

        mDatabase.insert(TABLE_NAME, null, cv);
    }

    /**
     * Update only: a member with no stored row makes update return 0, which is ignored, so that
     * member is not written at all.
     */
    public void updateMembers(List<MemberModel> list) {
        try {
            mDatabase.beginTransaction();
            for (MemberModel memberModel : list) {
                updateMember(memberModel);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes every column except IS_CHAT_TOP and CHAT_TOP_DATE, so the chat-top state set through
     * updateMemberChatTop survives a profile refresh. ID is rewritten with the same value it was
     * matched on.
     */
    public int updateMember(MemberModel member) {
        ContentValues cv = new ContentValues();
        cv.put(ID, member.getId());
        String realLetter = member.getRealLetter();
        if (!TextUtils.isEmpty(realLetter)) {
            cv.put(LETTER, realLetter);
        } else {
            cv.put(LETTER, member.getLetter());
        }
        cv.put(DISPLAY_NAME, member.getDisplayName());
        cv.put(AVATAR, member.getAvatar());
        cv.put(LABEL, member.getLabel());
        cv.put(EMAIL, StringUtils.checkNull(member.getEmail()));
        cv.put(NAME, StringUtils.checkNull(member.getName()));
        cv.put(COMMENT_NAME, StringUtils.checkNull(member.getCommentName()));
        cv.put(LAST_NAME, StringUtils.checkNull(member.getLastName()));
        cv.put(PHONE, StringUtils.checkNull(member.getPhone()));
        cv.put(EXTENSION, StringUtils.checkNull(member.getExtensionNum()));
        cv.put(COMPANY_ID, StringUtils.checkNull(member.getCompanyId()));
        cv.put(COMPANY_NAME, StringUtils.checkNull(member.getCompanyName()));
        cv.put(STAR, member.getStar());
        cv.put(FRIEND, member.getFriend());
        // Leaving the column out here keeps the colleague value already stored in the row.
        if (member.getColleague() != -1) {
            //colleague 为 -1 时不写入此列
            cv.put(COLLEAGUE, member.getColleague());
        }
        cv.put(SAMECOMPANYIDS, member.getSameCompanyIds());
        cv.put(GENDER, member.getGender());
        cv.put(DEPARTMENT, member.getDepartment());
        cv.put(JOBTITLE, member.getJobTitle());
        cv.put(ENTRY_TIME, member.getEntryTime());
        cv.put(SIGN, member.getSign());
        cv.put(LEAVEOFFICE, member.getLeaveOffice());
        cv.put(LASTUPDATEDATE, member.getLastUpdateDate());
        cv.put(ACCOUNT_TYPE, member.getAccountType());
        cv.put(MSCANDELETE, member.getMsCanDelete());
        return mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{member.getId()});
    }

    /**
     * The row is kept. Clearing the friend flag, comment name and star removes the member from the
     * friend queries while getMember and the member maps can still find it. Returns the number of
     * rows changed.
     */
    public int deleteMember(String id) {
        ContentValues cv = new ContentValues();
        cv.put(FRIEND, "0");
        cv.put(COMMENT_NAME, "");
        cv.put(STAR, 0);
        return mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{id});
    }

    /**
     * Stores the flag and the time together and returns the row count, which is 0 when the id is
     * absent.
     */
    public int updateMemberChatTop(String memberId, int isChatTop, long time) {
        ContentValues cv = new ContentValues();
        cv.put(IS_CHAT_TOP, isChatTop);
        cv.put(CHAT_TOP_DATE, time);
        return mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{memberId});
    }

    /**
     * 把Cursor里面的数据转化成成员List
     *
     * @param c
     * @return
     */
    private ArrayList<MemberModel> genMembers(Cursor c) {
        // Reads every column listed in ALL_COLUMNS, keeps the cursor's row order, and closes the
        // cursor, so the caller must not use it afterwards.
        ArrayList<MemberModel> list = new ArrayList<MemberModel>();
        MemberModel member;
        while (c.moveToNext()) {
            member = new MemberModel();
            member.setAvatar(c.getString(c.getColumnIndex(AVATAR)));
            member.setCommentName(c.getString(c.getColumnIndex(COMMENT_NAME)));
            member.setDisplayName(c.getString(c.getColumnIndex(DISPLAY_NAME)));
            member.setLastName(c.getString(c.getColumnIndex(LAST_NAME)));
            member.setEmail(c.getString(c.getColumnIndex(EMAIL)));
            member.setFriend(c.getInt(c.getColumnIndex(FRIEND)));
            member.setColleague(c.getInt(c.getColumnIndex(COLLEAGUE)));
            member.setSameCompanyIds(c.getString(c.getColumnIndex(SAMECOMPANYIDS)));
            member.setId(c.getString(c.getColumnIndex(ID)));
            member.setLabel(c.getString(c.getColumnIndex(LABEL)));
            member.setLetter(c.getString(c.getColumnIndex(LETTER)));
            member.setName(c.getString(c.getColumnIndex(NAME)));
            member.setPhone(c.getString(c.getColumnIndex(PHONE)));
            member.setExtensionNum(c.getString(c.getColumnIndex(EXTENSION)));
            member.setCompanyId(c.getString(c.getColumnIndex(COMPANY_ID)));
            member.setCompanyName(c.getString(c.getColumnIndex(COMPANY_NAME)));
            member.setStar(c.getInt(c.getColumnIndex(STAR)));
            member.setGender(c.getInt(c.getColumnIndex(GENDER)));
            member.setDepartment(c.getString(c.getColumnIndex(DEPARTMENT)));
            member.setJobTitle(c.getString(c.getColumnIndex(JOBTITLE)));
            member.setEntryTime(c.getString(c.getColumnIndex(ENTRY_TIME)));
            member.setSign(c.getString(c.getColumnIndex(SIGN)));
            member.setLeaveOffice(c.getInt(c.getColumnIndex(LEAVEOFFICE)));
            member.setLastUpdateDate(c.getLong(c.getColumnIndex(LASTUPDATEDATE)));
            member.setAccountType(c.getString(c.getColumnIndex(ACCOUNT_TYPE)));
            member.setMsCanDelete(c.getInt(c.getColumnIndex(MSCANDELETE)));
            member.setIsChatTop(c.getInt(c.getColumnIndex(IS_CHAT_TOP)));
            member.setChatTopDate(c.getLong(c.getColumnIndex(CHAT_TOP_DATE)));
            list.add(member);
        }
        c.close();
        return list;
    }

    /**
     * 把Cursor里面的数据转化成成员Map
     *
     * @param c
     * @return
     */
    private HashMap<String, MemberModel> genMembersMap(Cursor c) {
        // Rows with a null or empty id are skipped; when two rows share an id, the later row
        // replaces the earlier one in the map. Closes the cursor.
        HashMap<String, MemberModel> map = new HashMap<>();
        MemberModel member;
        while (c.moveToNext()) {
            member = new MemberModel();
            member.setAvatar(c.getString(c.getColumnIndex(AVATAR)));
            member.setCommentName(c.getString(c.getColumnIndex(COMMENT_NAME)));
            member.setDisplayName(c.getString(c.getColumnIndex(DISPLAY_NAME)));
            member.setLastName(c.getString(c.getColumnIndex(LAST_NAME)));
            member.setEmail(c.getString(c.getColumnIndex(EMAIL)));
            member.setFriend(c.getInt(c.getColumnIndex(FRIEND)));
            member.setColleague(c.getInt(c.getColumnIndex(COLLEAGUE)));
            member.setSameCompanyIds(c.getString(c.getColumnIndex(SAMECOMPANYIDS)));
            member.setId(c.getString(c.getColumnIndex(ID)));
            member.setLabel(c.getString(c.getColumnIndex(LABEL)));
            member.setLetter(c.getString(c.getColumnIndex(LETTER)));
            member.setName(c.getString(c.getColumnIndex(NAME)));
            member.setPhone(c.getString(c.getColumnIndex(PHONE)));
            member.setExtensionNum(c.getString(c.getColumnIndex(EXTENSION)));
            member.setCompanyId(c.getString(c.getColumnIndex(COMPANY_ID)));
            member.setCompanyName(c.getString(c.getColumnIndex(COMPANY_NAME)));
            member.setStar(c.getInt(c.getColumnIndex(STAR)));
            member.setGender(c.getInt(c.getColumnIndex(GENDER)));
            member.setDepartment(c.getString(c.getColumnIndex(DEPARTMENT)));
            member.setJobTitle(c.getString(c.getColumnIndex(JOBTITLE)));
            member.setEntryTime(c.getString(c.getColumnIndex(ENTRY_TIME)));
            member.setSign(c.getString(c.getColumnIndex(SIGN)));
            member.setLeaveOffice(c.getInt(c.getColumnIndex(LEAVEOFFICE)));
            member.setLastUpdateDate(c.getLong(c.getColumnIndex(LASTUPDATEDATE)));
            member.setAccountType(c.getString(c.getColumnIndex(ACCOUNT_TYPE)));
            member.setMsCanDelete(c.getInt(c.getColumnIndex(MSCANDELETE)));
            member.setIsChatTop(c.getInt(c.getColumnIndex(IS_CHAT_TOP)));
            member.setChatTopDate(c.getLong(c.getColumnIndex(CHAT_TOP_DATE)));
            if (!TextUtils.isEmpty(member.getId())) {
                map.put(member.getId(), member);
            }
        }
        c.close();
        return map;
    }

    /**
     * 把Cursor里面的数据转化成成员
     *
     * @param c
     * @return
     */
    private MemberModel genMember(Cursor c) {
        // Reads only the first row and ignores any further rows with the same id; returns null for
        // an empty cursor. The cursor is closed in both cases.
        MemberModel member = null;
        if (c.moveToNext()) {
            member = new MemberModel();
            member.setAvatar(c.getString(c.getColumnIndex(AVATAR)));
            member.setCommentName(c.getString(c.getColumnIndex(COMMENT_NAME)));
            member.setDisplayName(c.getString(c.getColumnIndex(DISPLAY_NAME)));
            member.setLastName(c.getString(c.getColumnIndex(LAST_NAME)));
            member.setEmail(c.getString(c.getColumnIndex(EMAIL)));
            member.setFriend(c.getInt(c.getColumnIndex(FRIEND)));
            member.setColleague(c.getInt(c.getColumnIndex(COLLEAGUE)));
            member.setSameCompanyIds(c.getString(c.getColumnIndex(SAMECOMPANYIDS)));
            member.setId(c.getString(c.getColumnIndex(ID)));
            member.setLabel(c.getString(c.getColumnIndex(LABEL)));
            member.setLetter(c.getString(c.getColumnIndex(LETTER)));
            member.setName(c.getString(c.getColumnIndex(NAME)));
            member.setPhone(c.getString(c.getColumnIndex(PHONE)));
            member.setExtensionNum(c.getString(c.getColumnIndex(EXTENSION)));
            member.setCompanyId(c.getString(c.getColumnIndex(COMPANY_ID)));
            member.setCompanyName(c.getString(c.getColumnIndex(COMPANY_NAME)));
            member.setStar(c.getInt(c.getColumnIndex(STAR)));
            member.setGender(c.getInt(c.getColumnIndex(GENDER)));
            member.setDepartment(c.getString(c.getColumnIndex(DEPARTMENT)));
            member.setJobTitle(c.getString(c.getColumnIndex(JOBTITLE)));
            member.setEntryTime(c.getString(c.getColumnIndex(ENTRY_TIME)));
            member.setSign(c.getString(c.getColumnIndex(SIGN)));
            member.setLeaveOffice(c.getInt(c.getColumnIndex(LEAVEOFFICE)));
            member.setLastUpdateDate(c.getLong(c.getColumnIndex(LASTUPDATEDATE)));
            member.setAccountType(c.getString(c.getColumnIndex(ACCOUNT_TYPE)));
            member.setMsCanDelete(c.getInt(c.getColumnIndex(MSCANDELETE)));
            member.setIsChatTop(c.getInt(c.getColumnIndex(IS_CHAT_TOP)));
            member.setChatTopDate(c.getLong(c.getColumnIndex(CHAT_TOP_DATE)));
        }
        c.close();
        return member;
    }

    /**
     * 获取个人通讯录好友，不含星标分组
     *
     * @param mineId
     * @return
     */
    public List<MemberModel> getFriendList(String mineId) {
        List<MemberModel> list = null;
        // Keeps only ORDINARY accounts with friend 1 and leaveOffice 0, and leaves out mineId. SQL
        // orders the rows by letter, then Collections.sort reorders them by MemberModel's
        // compareTo, so the final order comes from that comparison.
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, ACCOUNT_TYPE + " =? AND " + FRIEND + " =? AND id !=? AND " + LEAVEOFFICE + " =?", new String[]{"ORDINARY", "1", mineId, "0"}, null, null, LETTER + " asc");
        list = genMembers(cursor);
        Collections.sort(list);
        return list;
    }

    /**
     * 获取服务号和服务账号列表
     *
     * @return
     */
    public List<MemberModel> getServiceList() {
        List<MemberModel> list = null;
        // Matches either service account type with friend 1; unlike the ordinary friend lists,
        // there is no leaveOffice or self filter, and the order is the SQL letter order only.
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, "( " + ACCOUNT_TYPE + " =? OR " + ACCOUNT_TYPE + " =?) AND " + FRIEND + " =?", new String[]{"MUST_SERVICE", "COMPANY_SERVICE", "1"}, null, null, LETTER + " asc");
        list = genMembers(cursor);
        return list;
    }

    /**
     * 获取个人通讯录好友，不包括自己
     *
     * @param mineId
     * @return
     */
    public List<MemberModel> getContactFriendList(String mineId) {
        List<MemberModel> list = null;
        // Filters only on self and the friend flag, so any account type and members who have left
        // office are included.
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, "id !=? AND " + FRIEND + " =?", new String[]{mineId, "1"}, null, null, LETTER + " asc");
        list = genMembers(cursor);
        return list;
    }

    /**
     * 获取个人通讯录好友，包括星标好友
     *
     * @param mineId
     * @return
     */
    public List<MemberModel> getFriendListWithStar(String mineId) {
        List<MemberModel> list = null;
        try {
            // Same selection as getFriendList, followed by the same natural-order sort.
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, ACCOUNT_TYPE + " =? AND id !=? AND " + FRIEND + " =? AND " + LEAVEOFFICE + " =?", new String[]{"ORDINARY", mineId, "1", "0"}, null, null, LETTER + " asc");
            list = genMembers(cursor);
            Collections.sort(list);
            List<MemberModel> starList = new ArrayList<>();
            // Each starred friend is copied, so it appears twice. For example, the sorted list
            // [A(star), B] becomes [A with letter "★", A, B]. The copies keep their sorted order,
            // and the MemberModel(member) copy lets the original keep its real letter.
            for (MemberModel member : list) {
                if (member.getStar() == 1) {
                    MemberModel starMember = new MemberModel(member);
                    starMember.setRealLetter(starMember.getLetter());
                    starMember.setLetter("★");
                    starList.add(starMember);
                }
            }
            list.addAll(0, starList);
        } catch (Exception e) {
            LogUtil.exception(e);
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 根据Id获取成员对象，系统管理员或答疑账号的id直接返回对应的内置对象
     *
     * @param id
     * @return
     */
    public MemberModel getMember(String id) {
        // A null or empty id returns null. The system admin and answer-question ids return the
        // built-in models without querying, even if a stored row has the same id.
        MemberModel member = null;
        if (!TextUtils.isEmpty(id)) {
            if (MemberModel.isSysAdminId(id)) {
                member = MemberModel.getTWSysAdminModel();
            } else if (MemberModel.isSeptAnswerQuestionId(id)) {
                member = MemberModel.getSeptAnswerQuestionModel();
            } else {
                Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, ID + " =?", new String[]{id}, null, null, null);
                member = genMember(cursor);
            }
        }
        return member;
    }

    /**
     * 根据id获取成员类型
     *
     * @param id
     * @return
     */
    public String getMemberType(String id) {
        // Returns null when the id is empty or has no row.
        String type = null;
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ACCOUNT_TYPE}, ID + " =?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                type = cursor.getString(cursor.getColumnIndex(ACCOUNT_TYPE));
            }
            cursor.close();
        }
        return type;
    }

    /**
     * 根据id获取人员性别
     *
     * @param id
     * @return
     */
    public int getMemberGender(String id) {
        // Returns 0 when the id is empty or has no row, so the caller cannot tell a missing member
        // from a stored gender of 0.
        int gender = 0;
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{GENDER}, ID + " =?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                gender = cursor.getInt(cursor.getColumnIndex(GENDER));
            }
            cursor.close();
        }
        return gender;
    }

    /**
     * 获取指定Id的成员，开头和结尾不能有,
     *
     * @param ids
     * @return
     */
    public List<MemberModel> getMembers(String ids) {
        // Returns null, not an empty list, when StringUtils yields a null set or an empty joined
        // string. The joined string only acts as that guard; the query itself binds the set's ids
        // cleaned by idArgs, sorted by letter.
        List<MemberModel> list = null;
        Set<String> set = StringUtils.getSetFromIds(ids);
        if (set != null) {
            String idIn = StringUtils.getIdsFromSet(set);
            if (!TextUtils.isEmpty(idIn)) {
                List<String> args = idArgs(set);
                String selection = ID + " in (" + placeholders(args.size()) + ")";
                Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, args.toArray(new String[args.size()]), null, null, LETTER + " asc");
                list = genMembers(cursor);
            }
        }
        return list;
    }

    /**
     * 获取指定Id成员，开头和结尾不能有,
     *
     * @param ids
     * @return
     */
    public List<MemberModel> getMembersWithOutLeaveOffice(String ids) {
        List<MemberModel> list = null;
        Set<String> set = StringUtils.getSetFromIds(ids);
        if (set != null) {
            String idIn = StringUtils.getIdsFromSet(set);
            if (!TextUtils.isEmpty(idIn)) {
                List<String> args = idArgs(set);
                String selection = ID + " in (" + placeholders(args.size()) + ") AND " + LEAVEOFFICE + " =?";
                // "0" goes after the id arguments because leaveOffice =? comes after the IN list
                // in the selection.
                args.add("0");
                Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, args.toArray(new String[args.size()]), null, null, LETTER + " asc");
                list = genMembers(cursor);
            }
        }
        return list;
    }


    public List<MemberModel> getMembersNoLeaveOfficeWithOutId(String ids, String id) {
        List<MemberModel> list = null;
        Set<String> set = StringUtils.getSetFromIds(ids);
        if (set != null) {
            String idIn = StringUtils.getIdsFromSet(set);
            if (!TextUtils.isEmpty(idIn)) {
                List<String> args = idArgs(set);
                String selection = ID + " in (" + placeholders(args.size()) + ") AND " + LEAVEOFFICE + " =? AND " + ID + " !=?";
                // The arguments follow the selection's order: the ids, then "0" for leaveOffice,
                // then the id to exclude.
                args.add("0");
                args.add(id);
                Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, args.toArray(new String[args.size()]), null, null, LETTER + " asc");
                list = genMembers(cursor);
            }
        }
        return list;
    }

    /**
     * 根据IDs获取成员列表，开头和结尾不能有','
     * @param ids   例：“00001,00002,...”
     * @param id    排除他
     * @return
     */
    public List<MemberModel> getMembersWitchOutId(String ids, String id){
        // Parses with splitIdArgs rather than StringUtils, and returns null only when ids is null
        // or empty.
        List<MemberModel> list = null;
        if (!TextUtils.isEmpty(ids)){
            List<String> args = splitIdArgs(ids);
            String selection = ID + " in (" + placeholders(args.size()) + ") AND " + ID + " !=?";
            // String.valueOf turns a null id into the text "null", which matches no stored id
            // unless one is literally "null", so a null exclusion removes nothing.
            args.add(String.valueOf(id));
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, args.toArray(new String[args.size()]), null, null, LETTER + " asc");
            list = genMembers(cursor);
        }
        return list;
    }

    /**
     * 把Cursor里面的数据转化成联系人成员List，头像字段存放性别值
     * @return
     */
    private List<ContactsModel> genContactMembers(Cursor c) {
        // Reads GENDER, ID, NAME and LETTER; the AVATAR column the callers select is not read.
        // Every entry gets type "1", the only type that setValueToContactMembers fills.
        List<ContactsModel> listContacts = new ArrayList<>();
        while (c.moveToNext()) {
            ContactsModel contacts = new ContactsModel();
            int gender = c.getInt(c.getColumnIndex(GENDER));
            contacts.setAvatar(String.valueOf(gender));
            contacts.setId(c.getString(c.getColumnIndex(ID)));
            contacts.setName(c.getString(c.getColumnIndex(NAME)));
            contacts.setType("1");
            contacts.setLetter(c.getString(c.getColumnIndex(LETTER)));
            listContacts.add(contacts);
        }
        c.close();
        return listContacts;
    }

    public String getMembersLastUpdateKV(String ids) {
        StringUtils.getSetFromIds(ids);

        return null;
    }

    /**
     * 获取指定Id成员的更新时间，格式 "id=time,..."，本地没有的成员时间为0
     * @param memberIds
     * @return
     */
    public String getMembersLastUpdateKV(Set<String> memberIds) {
        // memberIds must not be null: idArgs would accept null, but the HashSet copy on the next
        // line throws. For example, with {a,b,c} and stored rows a=100 and c=200, the result is
        // "a=100,c=200,b=0"; the row order and the set's iteration order are not fixed.
        List<String> args = idArgs(memberIds);
        Set<String> ids2 = new HashSet<>(memberIds);
        // The query binds the cleaned ids, while ids2 keeps the caller's entries so that the ids
        // left over can be reported with time 0.
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID, LASTUPDATEDATE}, ID + " in (" + placeholders(args.size()) + ") ", args.toArray(new String[args.size()]), null, null, null);

        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex(ID));
            long time = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
            sb.append(id + "=" + time);
            // The isLast check keeps a separator off the last stored row.
            if (!c.isLast()) {
                sb.append(",");
            }
            ids2.remove(id);
        }
        c.close();

        Iterator<String> iterator = ids2.iterator();
        // A comma joins the two sections only when both the stored part and the missing part are
        // non-empty, which avoids a leading or doubled separator.
        if ((sb.length() > 0) && (!ids2.isEmpty())) {
            sb.append(",");
        }
        String id;
        while (iterator.hasNext()) {
            id = iterator.next();
            sb.append(id + "=0");
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Reports only the ids with no stored row, each as "id=0". For example, {a,b} with only a
     * stored gives "b=0"; when every id is stored the result is "". memberIds must not be null,
     * for the same reason as above.
     */
    public String getMembersLastUpdateKVWithOutExist(Set<String> memberIds) {
        List<String> args = idArgs(memberIds);
        Set<String> ids2 = new HashSet<>(memberIds);
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID, LASTUPDATEDATE}, ID + " in (" + placeholders(args.size()) + ") ", args.toArray(new String[args.size()]), null, null, null);
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex(ID));
            ids2.remove(id);
        }
        c.close();
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = ids2.iterator();
        String id;
        while (iterator.hasNext()) {
            id = iterator.next();
            sb.append(id + "=0");
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns 0 when no row has this id, the same value that getMembersLastUpdateKV reports for
     * missing members.
     */
    public long getMemberLastUpdateDate(String id) {
        long time = 0;
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{LASTUPDATEDATE}, ID + " =?", new String[]{id}, null, null, null);
        if (c.moveToNext()) {
            time = c.getLong(c.getColumnIndex(LASTUPDATEDATE));
        }
        c.close();
        return time;
    }


    /**
     * 获取指定Id中属于个人通讯录的人员
     *
     * @param ids : like "id1,id2,id3"
     */
    public List<ContactsModel> getContactMembers(String ids) {
        // Null or empty ids produce no arguments and the selection "id in ()". FRIEND !=? also
        // excludes rows whose friend value is NULL, because a comparison with NULL is never true.
        List<String> args = splitIdArgs(ids);
        String selection = ID + " in (" + placeholders(args.size()) + ") AND " + FRIEND + " !=?";
        args.add("0");
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{ID, NAME, AVATAR, LETTER, GENDER}, selection, args.toArray(new String[args.size()]), null, null, LETTER + " asc");
        return genContactMembers(c);
    }

    /**
     * 补全联系人对象 传入的对象中只含有ID属性
     *
     * @param list 要补全的联系人对象集合
     */
    public void setValueToContactMembers(List<ContactsModel> list) {
        // Loads the whole table, plus the system admin, on every call and then edits the list in
        // place. Only entries of type "1" are filled, here with the stored avatar rather than the
        // gender; ids that are not found get setEmpty, and other types are left untouched.
        HashMap<String, MemberModel> map = getMemberMap();
        MemberModel member = null;
        for (ContactsModel cm : list) {
            if ("1".equals(cm.getType())) {
                member = map.get(cm.getId());
                if (member != null) {
                    cm.setAvatar(member.getAvatar());
                    cm.setLetter(member.getLetter());
                    cm.setName(member.getName());
                } else {
                    cm.setEmpty();
                }
            }
        }
    }

    /**
     * 按关键字查询个人通讯录人员，不包括自己
     *
     * @param key
     * @return
     */
    public List<ContactsModel> getContactListByKeyWord(String key, String mineId) {
        // The key is wrapped in "%", so any "%" or "_" inside it also acts as a wildcard. Unlike
        // getContactList, there is no account-type or leaveOffice filter, and friend only has to
        // differ from 0.
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID, NAME, AVATAR, LETTER, GENDER}, "id !=? AND " + FRIEND + " !=? AND " + NAME + " like ?", new String[]{mineId, "0", "%" + key + "%"}, null, null, LETTER + " asc");
        return genContactMembers(cursor);
    }

    /**
     * 个人通讯录好友，不包含自己、离职人员
     *
     * @return
     */
    public List<ContactsModel> getContactList(String mineId) {
        // Same selection as getFriendList, but returns the light ContactsModel form in SQL letter
        // order with no extra sort.
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID, NAME, AVATAR, LETTER, GENDER}, ACCOUNT_TYPE + " =? AND " + FRIEND + " =? AND id !=? AND " + LEAVEOFFICE + " =?", new String[]{"ORDINARY", "1", mineId, "0"}, null, null, LETTER + " asc");
        return genContactMembers(cursor);
    }

    /**
     * Returns false for an empty id without running a query.
     */
    public boolean containsMember(String id) {
        boolean result = false;
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID}, ID + " =?", new String[]{id}, null, null, null);
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    /**
     * Returns nothing, so a missing id goes unnoticed; the star column is the one
     * getFriendListWithStar checks for the value 1.
     */
    public void setStar(String id, int star) {
        ContentValues cv = new ContentValues();
        cv.put(STAR, star);
        mDatabase.update(TABLE_NAME, cv, "id=?", new String[]{id});
    }

    /**
     * 获取好友Id集合，如果没有返回一个空集合。
     *
     * @return
     */
    public Set<String> getFriendIdsSet() {
        // Duplicate id rows collapse into one entry in the set.
        Set<String> set = new HashSet<>();
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID}, FRIEND + " =?", new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            set.add(cursor.getString(cursor.getColumnIndex(ID)));
        }
        cursor.close();
        return set;
    }

    //获取好友id，以","分隔
    public String getFriendIds() {
        // The isLast check keeps a separator off the last id.
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID}, FRIEND + " =?", new String[]{"1"}, null, null, null);
        StringBuilder sb = new StringBuilder();
        String id;
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(ID));
            if (!TextUtils.isEmpty(id)) {
                sb.append(id);
            }
            if (!cursor.isLast()) {
                sb.append(",");
            }
        }
        cursor.close();
        return sb.toString();
    }

    /**
     * 获取所有 Ids
     *
     * @return 如果没有返回一个空Set集合
     */
    public Set<String> getMemberIdsSet() {
        // Covers every stored row whatever its friend, account type or leaveOffice value;
        // duplicate ids collapse.
        Set<String> set = new HashSet<>();
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            set.add(cursor.getString(cursor.getColumnIndex(ID)));
        }
        cursor.close();
        return set;
    }

    /**
     * 获取所有人员Id
     * @return  以","分隔
     */
    public String getMemberIds() {
        // Same rows as getMemberIdsSet, joined with commas in no fixed order.
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{ID}, null, null, null, null, null);
        StringBuilder sb = new StringBuilder();
        String id;
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(ID));
            if (!TextUtils.isEmpty(id))
                sb.append(id);
            if (!cursor.isLast())
                sb.append(",");
        }
        cursor.close();
        return sb.toString();
    }

    /**
     * 根据ids字符串查询出相应的人员名字， ids字符串如："001,002,003"; 姓名字符串如："张三,李四,王五";
     *
     * @return 姓名字符串如："张三,李四,王五"；
     */
    public String getMemberNamesByIds(String ids) {
        // Names come back in letter order, not in the order of the ids; ids with no row are left
        // out, and a NULL name is appended as the text "null" by StringBuilder.
        List<String> args = splitIdArgs(ids);
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{NAME}, ID + " in (" + placeholders(args.size()) + ")", args.toArray(new String[args.size()]), null, null, LETTER + " asc");
        StringBuilder sb = new StringBuilder();
        String name;
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex(NAME));
            sb.append(name);
            if (!c.isLast()) {
                sb.append(",");
            }
        }
        c.close();
        return sb.toString();
    }

    /**
     * 获取所有成员Map，包含系统管理员
     *
     * @return
     */
    public HashMap<String, MemberModel> getMemberMap() {
        // The system admin model is put in last, so it replaces any stored row with the same id.
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
        HashMap<String, MemberModel> map = genMembersMap(cursor);
        MemberModel sysAdminModel = MemberModel.getTWSysAdminModel();
        map.put(sysAdminModel.getId(), sysAdminModel);
        return map;
    }

    /**
     * 根据id集合获取相应成员Map
     *
     * @param set
     * @return
     */
    public HashMap<String, MemberModel> getMemberMapByIds(Set<String> set) {
        // Returns null, not an empty map, when the set is null or StringUtils joins it to an empty
        // string.
        HashMap<String, MemberModel> map = null;
        if (set != null) {
            String idIn = StringUtils.getIdsFromSet(set);
            if (!TextUtils.isEmpty(idIn)) {
                List<String> args = idArgs(set);
                String selection = ID + " in (" + placeholders(args.size()) + ")";
                Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, args.toArray(new String[args.size()]), null, null, LETTER + " asc");
                map = genMembersMap(cursor);
            }
        }
        return map;
    }

    /**
     * 按关键字查询人员
     *
     * @param key
     * @return
     */
    public List<MemberModel> getMemberListByKeyWord(String key) {
        // Matches on the name column only, with no friend, account-type, leaveOffice or self
        // filter.
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, NAME + " like ?", new String[]{"%" + key + "%"}, null, null, LETTER + " asc");
        return genMembers(cursor);
    }

    /**
     * Deletes the rows only; the table and file remain, and AUTOINCREMENT keeps counting dbId from
     * where it stopped.
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * Only drops the static reference: the current connection and counter stay with the old
     * helper. The next getInstance builds a new helper and calls DBHelper.getUserDbId again to
     * choose the file.
     */
    public static void reset() {
        instance = null;
    }


}
