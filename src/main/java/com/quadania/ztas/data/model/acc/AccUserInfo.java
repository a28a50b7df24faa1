/*
 * Read-only holder for an account's id, name, avatar, birthday and sex. The class has getters
 * only, and no code here sets the fields.
 */
package com.quadania.ztas.data.model.acc;

/**
 * The account's user info from the 360 login server, kept in Hawk as JSON under "acc_user_info".
 */
public class AccUserInfo {
    private String accid;
    private String name;
    private String avatar;
    private String birthday;
    private int sex;

    public String getAccid() {
        return accid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }
}
