/*
 * Base fragment carrying an ISubMainFragmentListener for subclasses; the field stays null until
 * setSubFragmentListener runs.
 */
package com.quadania.ztas.ui.fragment.base;

import com.quadania.tw.fragment.BaseFragment;

public class SubMainFragment extends BaseFragment {
    protected ISubMainFragmentListener mListener;

    public void setSubFragmentListener(ISubMainFragmentListener listener) {
        mListener = listener;
    }
}
