/*
 * Writes members and a group through their database helpers and reads them back. It checks that a
 * second write with the same id replaces the stored name. It also checks that the name lookups by
 * comma-separated ids join the names they find.
 */
package com.quadania.tw.persistent;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberGroupJobTest {

    private static MemberModel member(String id, String name, String letter) {
        MemberModel m = new MemberModel();
        m.setId(id);
        m.setName(name);
        m.setLetter(letter);
        return m;
    }

    @Test
    public void membersAndGroupsAreStoredAndReadBack() {
        Application app = JobSupport.app();
        MemberDBHelper members = MemberDBHelper.getInstance(app);
        members.openDatabase();
        // Inserted in the order u2, u1.
        members.updateOrInsertMembers(Arrays.asList(member("u2", "Zhao", "Z"), member("u1", "Bai", "B")));
        // Same id u2 again: the stored name becomes Zhou instead of a second row being added.
        members.updateOrInsertMember(member("u2", "Zhou", "Z"));
        assertEquals("Zhou", members.getMember("u2").getName());
        // Asking for u2,u1,u9 gives Bai,Zhou. The unknown u9 is left out, and the names do not
        // follow the order of the requested ids.
        assertEquals("Bai,Zhou", members.getMemberNamesByIds("u2,u1,u9"));
        members.closeDatabase();

        GroupModel group = new GroupModel();
        // An id containing a dot is stored and looked up as it stands.
        group.setId("3.77");
        group.setName("Raid");
        GroupDBHelper groups = GroupDBHelper.getInstance(app);
        groups.openDatabase();
        groups.updateOrInsertGroup(group);
        assertEquals("Raid", groups.getGroup("3.77").getName());
        assertEquals("Raid", groups.getGroupNamesByIds("3.77"));
        groups.closeDatabase();
    }
}
