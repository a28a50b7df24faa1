/*
 * Gathers app-wide database chores. clearDB drops the cached per-user database helper instances
 * and then clears a set of other helpers. getUserDbId supplies the user id prefix that the
 * database helpers put in their file names.
 */
package com.quadania.tw.db;

import android.content.Context;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.helper.BindingCompanyHelper;
import com.quadania.tw.helper.CustomMenuSharedHelper;
import com.quadania.tw.helper.FindTopicMenuHelper;
import com.quadania.tw.helper.GroupCommonSharedHelper;
import com.quadania.tw.helper.GroupRequestSharedHelper;
import com.quadania.tw.helper.InviteJoinTeamSharedHelper;
import com.quadania.tw.helper.NewFriendSharedHelper;
import com.quadania.tw.helper.OrgGroupSharedHelper;
import com.quadania.tw.helper.VerifyMessageSharedHelper;
import com.quadania.tw.persistent.AtDBHelper;
import com.quadania.tw.persistent.ChannelStatusDbHelper;
import com.quadania.tw.persistent.ConfigDbHelper;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.NewsDbHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.SquareRemindDBHelper;
import com.quadania.tw.signin.LocationDbHelper;

public class DBHelper {
    public static final String DB_PASSWORD = "DB_PASSWORD_PLACEHOLDER";

    public static void clearDB(Context context) {
        // The reset calls shown in this package only forget the cached instance, so the next
        // getInstance opens files named for whichever user is signed in then; they do not delete
        // stored rows.
        MessageDBHelper.reset();
        SessionDBHelper.reset();
        ConfigDbHelper.reset();
        NewsDbHelper.reset();
        MemberDBHelper.reset();
        GroupDBHelper.reset();
        FindDBHelper.reset();
        AtDBHelper.reset();
        SquareDBHelper.reset();
        TaskLocalDBHelper.reset();
        LocationDbHelper.reset();
        ReportLocalDBHelper.reset();
        ReportDataDBHelper.reset();
        BreakPointDBHelper.reset();
        AssociatedFileDBHelper.reset();
        TaskAlarmDBHelper.reset();
        ChannelStatusDbHelper.reset();
        SquareRemindDBHelper.reset();

        ErrorAssociatedDBHelper.reset();//错误关联文件

        // These helpers take the context and are cleared only after all database helpers have been
        // reset.
        NewFriendSharedHelper.clear(context);
        InviteJoinTeamSharedHelper.clear(context);
        GroupRequestSharedHelper.clear(context);
        VerifyMessageSharedHelper.clear(context);
        OrgGroupSharedHelper.clear(context);
        BindingCompanyHelper.clear(context);
        FindTopicMenuHelper.clear(context);
        CustomMenuSharedHelper.clear(context);
        GroupCommonSharedHelper.clear(context);
    }

    public static String getUserDbId(Context context) {
        // Returns the signed-in account's unsigned user id as a decimal string, so 42 becomes
        // "42", which the helpers prefix to names such as 42_find.db.
        return String.valueOf(AccountManager.getInst().getUnsignedUserId());
    }
}
