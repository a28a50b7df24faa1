/*
 * Loads data bundled in the app's assets: a name-recommendation spreadsheet read with jxl, and a
 * local server list read from JSON with Gson. Both methods log any failure and return whatever
 * they had built by then.
 */
package com.quadania.ztas.util.common;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.quadania.tw.MyApplication;
import com.quadania.ztas.data.model.zs.RecommandNameModel;
import com.quadania.ztas.data.model.zs.ServerInfo;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

public class XlsUtil {
    private final static String TAG = XlsUtil.class.getSimpleName();

    /**
     * Returns rows grouped by their lib column; an unreadable file yields an empty array.
     */
    public static SparseArray<ArrayList<RecommandNameModel>> getRecommandNameData() {
        String fileName = "zt2as/data/xls/name_recommand.xls";
        SparseArray<ArrayList<RecommandNameModel>> nameArray = new SparseArray<>();

        AssetManager am = MyApplication.getAppInstance().getApplication().getAssets();
        try {
            Workbook rwb = Workbook.getWorkbook(am.open(fileName));
            Sheet sheet = rwb.getSheet(0);

            int rows = sheet.getRows();
            // Starts at row 1 because row 0 is skipped as a header; the columns are 0 no, 1 lib, 2
            // before, 3 middle, 4 after and 5 sex.
            for (int i = 1; i < rows; i++) {
                RecommandNameModel nameModel = new RecommandNameModel();
                // lib is parsed before the filter, so a non-numeric lib cell throws and ends the
                // whole loop, keeping only the rows already added.
                nameModel.lib = Integer.valueOf(sheet.getCell(1, i).getContents());
                // Rows whose lib is 6 or 7 are skipped entirely.
                if (nameModel.lib != 6 && nameModel.lib != 7) {
                    nameModel.no = Integer.valueOf(sheet.getCell(0, i).getContents());
                    nameModel.before = sheet.getCell(2, i).getContents();
                    if(TextUtils.isEmpty(nameModel.before)){
                        nameModel.before = "";
                    }
                    nameModel.middle = sheet.getCell(3, i).getContents();
                    nameModel.after = sheet.getCell(4, i).getContents();
                    if(TextUtils.isEmpty(nameModel.after)){
                        nameModel.after = "";
                    }
                    nameModel.sex = Integer.valueOf(sheet.getCell(5, i).getContents());
                    // Groups by lib, e.g. two rows with lib 3 end up in one list stored at key 3,
                    // in sheet order.
                    ArrayList<RecommandNameModel> dataList = nameArray.get(nameModel.lib);
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.add(nameModel);
                    nameArray.put(nameModel.lib, dataList);
                }
            }
            rwb.close();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return nameArray;
    }

    /**
     * Starts from an empty list, so a missing or unreadable asset returns an empty list.
     */
    public static List<ServerInfo> generateLocalServerInfo() {
        List<ServerInfo> list = new ArrayList<>();
        AssetManager am = MyApplication.getAppInstance().getApplication().getAssets();

        try {
            InputStream is = am.open("zt2as/data/json/zone_list_local.json");
            String json = StreamUtils.inputStream2String(is);
            is.close();

            Type type = new TypeToken<List<ServerInfo>>(){}.getType();
            Gson gson = new Gson();
            // On success, the list is replaced by the one Gson builds from the whole file.
            list = gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return list;
    }
}
