/*
 * Holds lookup tables of country and office names indexed by the number the server sends.
 * COUNTRY_NAMES is built once when the class loads, from the country list of the role-creation
 * screen. Any id missing from that list maps to "无".
 */
package com.braredex.chat.socket.data.constant;

import com.quadania.ztas.data.model.zs.CRCountryInfo;
import com.quadania.ztas.ui.fragment.account.CreateRoleCountryFragment;

/**
 * 游戏常量：国家名与官职名，以服务器下发的编号为下标，0为无
 */
public class GameConstant {

    /** 国家名取自创建角色页的国家表（CreateRoleCountryFragment.COUNTRIES），表中没有的编号为“无” */
    public static final String[] COUNTRY_NAMES = countryNames();

    public static final String[] COUNTRY_NAMES_LATIN = {"None", "Country 1", "Country 2", "Country 3", "Country 4", "Country 5", "Country 6", "Country 7", "Country 8"};

    public static final String[] OFFICIAL_ARRAY = {"无", "官职一", "官职二", "官职三", "官职四", "官职五"};

    private static String[] countryNames() {
        int max = 0;
        for (CRCountryInfo country : CreateRoleCountryFragment.COUNTRIES) {
            max = Math.max(max, country.countryId);
        }
        // The array is sized by the highest id, not by the list's length. For example, ids 1 and 3
        // give a length of 4, and indexes 0 and 2 stay "无".
        String[] names = new String[max + 1];
        java.util.Arrays.fill(names, "无");
        for (CRCountryInfo country : CreateRoleCountryFragment.COUNTRIES) {
            names[country.countryId] = country.name;
        }
        return names;
    }
}
