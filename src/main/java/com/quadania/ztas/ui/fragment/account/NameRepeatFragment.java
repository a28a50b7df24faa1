/*
 * Dialog that offers two suggested replacements for a name. Tapping a suggestion reports the
 * original and the chosen name to the listener and closes the dialog. Tapping refresh asks the
 * listener for a new array and redraws both labels. The listener comes from a hosting context that
 * implements IRecommandNameListener, or from setListener. The arguments must hold "name" and a
 * "recommand_list" array of at least two entries before the view is created.
 */
package com.quadania.ztas.ui.fragment.account;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quadania.ztas.R;

/**
 * tv_name_1 - 推荐名字1
 * tv_name_2 - 推荐名字2
 * tv_refresh - 换一批
 */

public class NameRepeatFragment extends DialogFragment {
    /**
     * These labels show mName[0] and mName[1].
     */
    private TextView tvName1, tvName2;
    private TextView tvRefresh;

    private String[] mName;
    private String mOriName;

    private IRecommandNameListener mListener;
    /**
     * With no listener set, every tap, including refresh, does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_name_1:
                    mListener.onNameRecommand(mOriName, mName[0]);
                    dismiss();
                    break;
                case R.id.tv_name_2:
                    mListener.onNameRecommand(mOriName, mName[1]);
                    dismiss();
                    break;
                case R.id.tv_refresh:
                    // The listener's array replaces mName and is read at indices 0 and 1, so it
                    // must have at least two entries.
                    mName = mListener.refreshRecommandList(mOriName);
                    refreshDataToUI();
                    break;
            }

        }
    };

    public NameRepeatFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the dialog's title bar. getDialog() already exists when onCreateView runs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_name_repeat, null);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is used as the listener only when it implements the interface. A later
        // setListener call replaces whichever listener is current.
        if (context instanceof IRecommandNameListener) {
            mListener = (IRecommandNameListener) context;
        }
    }

    private void initData() {
        Bundle arg = getArguments();
        mOriName = arg.getString("name");
        mName = arg.getStringArray("recommand_list");
        refreshDataToUI();
    }

    /**
     * Throws if mName is null or shorter than two.
     */
    private void refreshDataToUI() {
        tvName1.setText(mName[0]);
        tvName2.setText(mName[1]);
    }

    private void initViews(View view) {
        tvName1 = (TextView) view.findViewById(R.id.tv_name_1);
        tvName2 = (TextView) view.findViewById(R.id.tv_name_2);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);

        tvName1.setOnClickListener(mOnClickListener);
        tvName2.setOnClickListener(mOnClickListener);
        tvRefresh.setOnClickListener(mOnClickListener);
    }

    public void setListener(IRecommandNameListener listener) {
        mListener = listener;
    }

    public interface IRecommandNameListener {
        void onNameRecommand(String originalName, String newName);

        String[] refreshRecommandList(String originalName);
    }
}
