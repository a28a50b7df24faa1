/*
 * Lists the child news items of one news entry, identified by the "id" extra (0 when absent). It
 * first reads that entry's per-item config rows from the config database into a LongSparseArray
 * keyed by item id. It then asks NewsHelper for the stored news of that id, and in the callback it
 * builds the adapter from the item list, the parent id and that lookup.
 */
package com.quadania.ztas.ui.activity.account;

import android.os.Bundle;
import android.util.LongSparseArray;
import android.widget.ListView;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.persistent.ConfigDbHelper;
import com.quadania.ztas.data.model.zs.Zt2asConfig;
import com.quadania.ztas.data.model.zs.Zt2asNews;
import com.quadania.ztas.ui.adapter.msg.SessionNewsAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.msg.NewsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条新闻下面的新闻列表(消息中心的新闻点进来), extras: id, title
 */
public class NewsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_list_view);
        HeaderLayout header = (HeaderLayout) findViewById(com.quadania.zgas.R.id.common_actionbar);
        header.title(getIntent().getStringExtra("title")).autoCancel(this);
        final ListView listView = (ListView) findViewById(com.quadania.zgas.R.id.list_view);
        final long id = getIntent().getLongExtra("id", 0);

        // 已读时间
        ConfigDbHelper configDbHelper = ConfigDbHelper.getInstance(mContext);
        configDbHelper.openDatabase();
        List<Zt2asConfig> configs = configDbHelper.getNewsConfig(id);
        configDbHelper.closeDatabase();
        // Keying the configs by item id gives the adapter one lookup per row; if two configs share
        // an id, the later one replaces the earlier.
        final LongSparseArray<Zt2asConfig> configArray = new LongSparseArray<>();
        for (Zt2asConfig it : configs) {
            configArray.put(Long.valueOf(it.id), it);
        }

        // 本地存的子新闻
        NewsHelper.getInst().onNewsReceived(id, null, new ZTCallback<Zt2asNews>() {
            @Override
            public void call(Zt2asNews news) {
                // A news object without a list becomes an empty list, so the adapter never
                // receives null.
                List<Zt2asNews.NewsBean> list = news.getNews() == null ? new ArrayList<Zt2asNews.NewsBean>() : news.getNews();
                listView.setAdapter(new SessionNewsAdapter(mContext, list, id, configArray));
            }
        });
    }
}
