package com.braredex.chat.socket.data.constant;

/**
 * 游戏常量：国家名与官职名，以服务器下发的编号为下标，0为无
 */
public class GameConstant {

    public static final String[] COUNTRY_NAMES = {"无", "国家一", "国家二", "国家三", "国家四", "国家五", "国家六", "国家七", "国家八"};

    public static final String[] COUNTRY_NAMES_LATIN = {"None", "Country 1", "Country 2", "Country 3", "Country 4", "Country 5", "Country 6", "Country 7", "Country 8"};

    public static final String[] OFFICIAL_ARRAY = {"无", "官职一", "官职二", "官职三", "官职四", "官职五"};
}
