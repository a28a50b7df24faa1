package com.brivatia.sunlogin.plugin.remotedesktop;

/**
 * Stand-in for the remote-control host plug-in's user entry (the host itself is not part of this
 * tree): one user session on the remote machine.
 */
public class UserItem {

    private final int mUserid;
    private final int mUsertype;

    public UserItem(int userid, int usertype) {
        mUserid = userid;
        mUsertype = usertype;
    }

    public int getUserid() {
        return mUserid;
    }

    /**
     * @return 1 for the console session, anything else for a terminal session
     */
    public int getUsertype() {
        return mUsertype;
    }
}
