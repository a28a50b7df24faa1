/*
 * Shows a list of strings in a popup and hands the tapped string to a callback. A loader supplies
 * the strings, and each becomes a one-key map that SimpleAdapter binds to a text row. The window
 * closes on a tap or an outside touch.
 */
package com.quadania.ztas.ui.widget.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.Util.common.listener.ZTLoader;
import com.quadania.ztas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpinnerPopWindow extends PopupWindow {
    private Activity mActivity;
    private ListView mListView;
    private ZTLoader<String[]> mLoader;
    private ZTCallback<String> mCallback;
    private String[] mItems;

    public SpinnerPopWindow(Activity activity, ZTLoader<String[]> loader, ZTCallback<String> callback) {

        mActivity = activity;
        mLoader = loader;
        mCallback = callback;
        // load is called in this constructor, so a null loader is rejected before its first use.
        if(loader==null){
            throw new IllegalArgumentException("Loader must not be null.");
        }

        // mItems backs the lookup on tap, while the rows come from a second load below, so a
        // position maps to the right string only when both loads return the same entries.
        mItems = loader.load();

        View view = View.inflate(mActivity, R.layout.pop_spinner_window, null);
        mListView = (ListView) view.findViewById(com.quadania.zgas.R.id.list_view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_style);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // Each row is a map whose "item" key SimpleAdapter copies into the row layout's text1
        // view.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        String[] array = mLoader.load();

        for (String text : array) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("item", text);
            data.add(item);
        }

        SimpleAdapter adapter = new SimpleAdapter(mActivity, data,
                R.layout.list_item_pop_spinner, new String[]{"item"},
                new int[]{android.R.id.text1});

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window closes before the callback, which receives the string at the tapped
                // position; a null callback only closes it.
                dismiss();
                if (mCallback != null) {
                    mCallback.call(mItems[position]);
                }
            }
        });
    }
}
