/*
 * Chooses the server entry with the smallest delay from a list and makes it the active server
 * address. The work runs on its own thread: the list is sorted by delay, and the first entry's
 * location and the time of the choice are saved through SharedHelper. HttpAddress is then pointed
 * at that location.
 */
package com.quadania.tw.helper;

import android.content.Context;

import com.quadania.tw.http.HttpAddress;
import com.quadania.tw.model.ServerIpModel;
import com.quadania.tw.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取服务器列表的辅助类
 */
public class IPListHelper {
    private static String HTTP_HEAD = "http://";
    private static String PING_URL = "/rest/network/networkspeed.json";

    public static void httpGetServerList(Context context){

    }

    public static void httpGetServerList2(Context context){

    }


    /**
     * 获取最快的服务器地址
     */
    private static void getBestServer(final Context context,final List<ServerIpModel> ipServerList){
        // A null or empty list returns here, which is what gives get(0) below an entry to read.
        if(ipServerList == null || ipServerList.isEmpty()){
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                for (ServerIpModel serverIpModel : ipServerList) {
                }

                //根据延时正序排列
                Collections.sort(ipServerList, new Comparator<ServerIpModel>() {
                    @Override
                    public int compare(ServerIpModel arg0, ServerIpModel arg1) {
                        // Sorts in place in ascending order of delay, so index 0 is the fastest
                        // and the caller's list order changes. Each entry's delay must be
                        // non-null, since compareTo is called on it.
                        return arg0.getDelay().compareTo(arg1.getDelay());
                    }
                });

                for (ServerIpModel serverIpModel : ipServerList) {
                    LogUtils.d("ip:" + serverIpModel.getLocation() + " , delay;" + serverIpModel.getDelay() + "ms");
                }

                //选择最快的
                String bestServerAddress = ipServerList.get(0).getLocation();
                //保存数据
                SharedHelper.setServerAddress(context,bestServerAddress);
                //记录当前获取服务器地址的时间
                SharedHelper.setLastGetServerAddress(context,System.currentTimeMillis());

                HttpAddress.setServerAddress(bestServerAddress);

            }
        }).start();

    }


}
