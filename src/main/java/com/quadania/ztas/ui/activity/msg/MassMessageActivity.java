/*
 * Shows the stored mass messages in a plain list under a header with a back button. The messages
 * are read from the message database once, in onCreate, and handed to MassMessageAdapter, so the
 * list does not update while the screen stays open.
 */
package com.quadania.ztas.ui.activity.msg;

import android.os.Bundle;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.ztas.ui.adapter.msg.MassMessageAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import java.util.List;

/**
 * 群发消息列表(通知点进来)
 */
public class MassMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_list_view);
        HeaderLayout header = (HeaderLayout) findViewById(com.quadania.zgas.R.id.common_actionbar);
        header.title(com.quadania.zgas.R.string.msg_mass).autoCancel(this);
        ListView listView = (ListView) findViewById(com.quadania.zgas.R.id.list_view);

        // The read runs on the main thread. The database is opened just for this one query and
        // closed again before the list goes to the adapter.
        MessageDBHelper dbHelper = MessageDBHelper.getInstance(mContext);
        dbHelper.openDatabase();
        List<SysMessageModel> messages = dbHelper.getSysDao().getMassMessages();
        dbHelper.closeDatabase();
        listView.setAdapter(new MassMessageAdapter(mContext, messages));
    }
}
