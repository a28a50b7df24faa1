/*
 * Edits the order of remote-control keys. onCreate copies the saved keyboard into a list shown by
 * EditKeyboardAdapter in a sideways-scrolling grid of six keys per column, and KeyMoveCallback
 * turns drags into adapter moves. Saving writes a copy of the adapter's list and posts it through
 * EventBus. Nothing is stored until a save succeeds, so going back discards the edits.
 */
package com.quadania.ztas.sunlogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import com.quadania.ztas.R;
import com.quadania.ztas.data.event.ConfigKeyboardEvent;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;
import com.quadania.ztas.sunlogin.zt2.ui.EditKeyboardAdapter;
import com.quadania.ztas.sunlogin.zt2.ui.ItemTouchHelperAdapter;
import com.quadania.ztas.sunlogin.zt2.ui.KeyboardDecoration;
import com.quadania.ztas.sunlogin.zt2.util.AssetsUtil;
import com.quadania.ztas.sunlogin.zt2.util.DiyKeyboardUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义键盘：长按拖动调整按键顺序，分隔线左侧的前12个按键显示在远程控制的侧边菜单中
 */
public class DiyKeyboardActivity extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private EditKeyboardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_keyboard);

        findViewById(R.id.tv_diy_keyboard_back).setOnClickListener(this);
        findViewById(R.id.tv_diy_keyboard_save).setOnClickListener(this);
        findViewById(R.id.btn_diy_keyboard_reset).setOnClickListener(this);

        // 复制一份，编辑时不改动已保存的键盘
        List<RemoteKey> data = new ArrayList<>();
        List<RemoteKey> keyboard = DiyKeyboardUtil.getKeyboard(this);
        // A null saved keyboard leaves the grid empty instead of failing.
        if (keyboard != null) {
            data.addAll(keyboard);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_diy_keyboard);
        // 与侧边菜单一样每列6个，前两列之后画分隔线
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new KeyboardDecoration(this, true));
        mAdapter = new EditKeyboardAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);
        // The callback sees the adapter only as ItemTouchHelperAdapter, so EditKeyboardAdapter
        // must implement onItemMove to be reordered.
        new ItemTouchHelper(new KeyMoveCallback(mAdapter)).attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_diy_keyboard_back) {
            finish();
        } else if (id == R.id.tv_diy_keyboard_save) {
            saveKeyboard();
        } else if (id == R.id.btn_diy_keyboard_reset) {
            // 恢复默认键盘，保存后生效
            mAdapter.setData(AssetsUtil.getDefaultKeyboard(this));
        }
    }

    /**
     * 保存键盘，并通知远程控制界面更新按键菜单
     */
    private void saveKeyboard() {
        // Copied so the list that is saved and posted cannot change through the adapter
        // afterwards.
        List<RemoteKey> list = new ArrayList<>(mAdapter.getData());
        // When saving fails, the screen stays open with no message and the edits remain.
        if (DiyKeyboardUtil.saveKeyboard(list)) {
            // The event carries the saved list, so listeners can apply it without reloading.
            EventBus.getDefault().post(new ConfigKeyboardEvent(list));
            Toast.makeText(this, R.string.diy_keyboard_saved, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 拖动按键时交换位置
     */
    private static class KeyMoveCallback extends ItemTouchHelper.Callback {
        private final ItemTouchHelperAdapter mMoveAdapter;

        KeyMoveCallback(ItemTouchHelperAdapter adapter) {
            mMoveAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // All four directions are allowed because keys move between both rows and columns of
            // the grid; swipe flags are 0, so a key can never be swiped away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            // Returning true tells ItemTouchHelper the item moved, so it carries on dragging from
            // the target's position.
            mMoveAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        /**
         * Never called, since getMovementFlags allows no swipe.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
