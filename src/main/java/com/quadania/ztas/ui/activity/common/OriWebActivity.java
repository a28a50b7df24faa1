/*
 * Reuses WebActivity's URL reading, fragment restore and back handling, and only swaps in
 * OriWebFragment through the createFragment hook.
 */
package com.quadania.ztas.ui.activity.common;

import com.quadania.ztas.ui.fragment.main.moment.MomentWebFragment;
import com.quadania.ztas.ui.fragment.main.moment.OriWebFragment;

/**
 * Shows the page given as the intent data in an OriWebFragment.
 */
public class OriWebActivity extends WebActivity {

    @Override
    protected MomentWebFragment createFragment(String url) {
        return OriWebFragment.Companion.newInstance(url);
    }
}
