package com.quadania.ztas.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.quadania.ztas.R;
import com.quadania.ztas.data.event.ConfigKeyboardEvent;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;
import com.quadania.ztas.sunlogin.zt2.ui.EditKeyboardAdapter;
import com.quadania.ztas.sunlogin.zt2.util.DiyKeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiyKeyboardTest {

    public static class Menu {
        final List<ConfigKeyboardEvent> events = new ArrayList<>();

        @Subscribe
        public void onConfigKeyboardEvent(ConfigKeyboardEvent event) {
            events.add(event);
        }
    }

    @Test
    public void movedKeyIsSavedAndTheMenusAreTold() {
        Application app = RuntimeEnvironment.getApplication();
        // as the application does at start (the served Hawk lacks its encryption library here)
        Hawk.init(app).setEncryption(new NoEncryption()).build();
        Menu menu = new Menu();
        EventBus.getDefault().register(menu);
        try {
            DiyKeyboardActivity diy = Robolectric.buildActivity(DiyKeyboardActivity.class).setup().get();
            RecyclerView keys = diy.findViewById(R.id.recycler_diy_keyboard);
            EditKeyboardAdapter adapter = (EditKeyboardAdapter) keys.getAdapter();
            // the bundled keys, Esc first
            assertEquals(24, adapter.getItemCount());
            assertEquals("Esc", adapter.getData().get(0).keyStr);
            // Esc is dragged to the last place of the menu's twelve
            adapter.onItemMove(0, 11);
            diy.findViewById(R.id.tv_diy_keyboard_save).performClick();
            assertTrue(diy.isFinishing());

            List<RemoteKey> saved = DiyKeyboardUtil.getKeyboard(app);
            assertEquals("Tab", saved.get(0).keyStr);
            assertEquals("Esc", saved.get(11).keyStr);
            assertEquals(1, menu.events.size());
            assertEquals("Esc", menu.events.get(0).data.get(11).keyStr);
        } finally {
            EventBus.getDefault().unregister(menu);
        }
    }
}
