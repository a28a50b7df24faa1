/*
 * Caches member and group lookups behind the ICache interface, as one shared instance built on
 * first use from the application context. Each getMember or getGroup call opens the matching DB
 * helper, reads the row by id and closes it again. The refresh methods drop an id from the weak
 * in-memory maps and do nothing when the id is absent.
 */
package com.quadania.tw.persistent.cache;

import android.content.Context;

import com.quadania.tw.MyApplication;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;

import java.util.WeakHashMap;

public class MemberGroupCache implements ICache {

	/**
	 * Created on the first getIntance call from the application object held by MyApplication, then
	 * returned on every later call.
	 */
	private static MemberGroupCache instace;

	private WeakHashMap<String, MemberModel> memberMap;

	private WeakHashMap<String, GroupModel> groupMap;

	private Context mContext;

	private long mCurrentMemberTime;

	/**
	 * Millisecond time of the last pass of the VALID_TIME_GAP check in getGroup; it starts at 0,
	 * so the first getGroup call always passes the check.
	 */
	private long mCurrentGroupTime;

	public static MemberGroupCache getIntance() {
		if (instace == null)
			instace = new MemberGroupCache(
					MyApplication.getAppInstance().getApplication());

		return instace;
	}

	/**
	 * 缓存有效间隔
	 */
	private static final long VALID_TIME_GAP = 500;

	private MemberGroupCache(Context context) {
		mContext = context;
		memberMap = new WeakHashMap<String, MemberModel>();
		groupMap = new WeakHashMap<String, GroupModel>();
	}

	@Override
	public MemberModel getMember(String id) {
		if (memberMap == null) {
			memberMap = new WeakHashMap<String, MemberModel>();
		}

		MemberModel result = null;

		if (result == null) {
			// The helper is opened just for this lookup and closed right after, so no connection
			// outlives the call; the result is null when the database has no row for the id.
			MemberDBHelper dbHeper = MemberDBHelper.getInstance(mContext);
			dbHeper.openDatabase();
			result = dbHeper.getMember(id);
			dbHeper.closeDatabase();
		}
		return result;
	}

	/**
	 * Removing an absent id or calling with a null map is a no-op.
	 */
	public void refreshMember(String id) {
		if (memberMap != null && memberMap.containsKey(id))
			memberMap.remove(id);
	}

	public void refreshGroup(String id) {
		if (groupMap != null && groupMap.containsKey(id))
			groupMap.remove(id);
	}

	@Override
	public GroupModel getGroup(String id) {
		if (groupMap == null) {
			groupMap = new WeakHashMap<String, GroupModel>();
		}

		if ((System.currentTimeMillis() - mCurrentGroupTime) > VALID_TIME_GAP) {
			memberMap.clear();
			mCurrentGroupTime = System.currentTimeMillis();
		}

		GroupModel result = null;

		if (result == null) {
			GroupDBHelper dbHeper = GroupDBHelper.getInstance(mContext);
			dbHeper.openDatabase();
			result = dbHeper.getGroup(id);
			dbHeper.closeDatabase();
		}
		return result;
	}
}
