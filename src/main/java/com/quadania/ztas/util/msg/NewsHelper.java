/*
 * Stores or loads news lists per id and, for the top-level list (id 0), mirrors them into the
 * session table as type "51" rows. onNewsReceived saves incoming news through NewsDbHelper, or
 * reads back the stored copy when none is passed. For id 0 it reads read-marks from
 * ConfigDbHelper, rebuilds all type "51" sessions in SessionDBHelper and broadcasts a message
 * refresh. For any other id the news goes to the caller's callback instead. Customer-manager
 * accounts return at once and do none of this.
 */
package com.quadania.ztas.util.msg;

import android.content.Intent;
import android.util.LongSparseArray;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.ConfigDbHelper;
import com.quadania.tw.persistent.NewsDbHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.ztas.data.model.zs.Zt2asConfig;
import com.quadania.ztas.data.model.zs.Zt2asNews;

import java.util.ArrayList;
import java.util.List;

public class NewsHelper {

    /**
     * volatile so that the double-checked lock in getInst publishes a fully built instance.
     */
    private static volatile NewsHelper sInst;

    public static NewsHelper getInst() {
        if (sInst == null) {
            synchronized (NewsHelper.class) {
                if (sInst == null) {
                    sInst = new NewsHelper();
                }
            }
        }
        return sInst;
    }

    public void onNewsReceived(final long id, Zt2asNews news, ZTCallback<Zt2asNews> callback) {
        if (AccountManager.getInst().isCustomerManager()) {
            return;
        }
        // Fresh news replaces what is stored under this id. A null argument means the stored list
        // is read back, so the rest of the method always works on a non-null Zt2asNews.
        if (news != null) {
            NewsDbHelper helper = NewsDbHelper.getInstance(MyApplication.getAppInstance().getApplication());
            helper.openDatabase();
            helper.saveChildNews(id, news.getNews());
            helper.closeDatabase();
        } else {
            news = new Zt2asNews();
            NewsDbHelper helper = NewsDbHelper.getInstance(MyApplication.getAppInstance().getApplication());
            helper.openDatabase();
            news.setNews(helper.getChildNews(id));
            helper.closeDatabase();
        }

        // Only id 0 touches sessions. An empty list there leaves existing type "51" sessions as
        // they are and skips the broadcast.
        if (id == 0) {
            if (news.getNews() != null && news.getNews().size() > 0) {
                List<SessionModel> sessionModels = new ArrayList<>();
                ConfigDbHelper helper = ConfigDbHelper.getInstance(MyApplication.getAppInstance().getApplication());
                helper.openDatabase();
                List<Zt2asConfig> configs = helper.getNewsConfig(id);
                helper.closeDatabase();
                // Configs are keyed by id so each news item can look up its read mark.
                LongSparseArray<Zt2asConfig> maps = new LongSparseArray<>();
                if (configs != null && configs.size() > 0) {
                    for (Zt2asConfig it : configs) {
                        maps.put(Long.valueOf(it.id), it);
                    }
                }
                for (Zt2asNews.NewsBean it : news.getNews()) {
                    SessionModel sessionModel = new SessionModel();
                    sessionModel.setSessionType("51");
                    sessionModel.setSessionId(String.valueOf(it.getId()));
                    sessionModel.setSessionName(it.getTitle());
                    sessionModel.setContent(it.getContent());
                    sessionModel.setTimeStamp(it.getTime());
                    sessionModel.setSessionAvatar(it.getIcon());
                    sessionModel.setVerifyType(it.getType());
                    // The news URL is kept in the session's sender-name field.
                    sessionModel.setSenderName(it.getUrl());

                    // Every item starts unread and is marked read only when a config with the same
                    // id holds a time at or after the item's time: a config value of 1000 and a
                    // news time of 900 give 0 unread, while a news time of 1200 keeps 1.
                    sessionModel.setNoReadCnt(1L);
                    Zt2asConfig config = maps.get(it.getId());
                    // config.value is parsed with Long.valueOf, so a non-numeric value throws out
                    // of this method.
                    if (config != null && Long.valueOf(config.value) >= it.getTime()) {
                        sessionModel.setNoReadCnt(0L);
                    }
                    sessionModels.add(sessionModel);
                }

                SessionDBHelper dbHelper = SessionDBHelper.getInstance(MyApplication.getAppInstance().getApplication());
                dbHelper.openDatabase();
                // Deleting all type "51" sessions first means news items absent from this list are
                // removed from the session table rather than left behind.
                dbHelper.deleteSessionByType("51");
                dbHelper.updateOrInsertSessions(sessionModels);
                dbHelper.closeDatabase();

                MyApplication.getAppInstance().getApplication().sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
            }
        } else {
            // With a null callback, child news is only stored or loaded.
            if (callback != null) {
                callback.call(news);
            }
        }
    }


}
