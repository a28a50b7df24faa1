/*
 * Binds the header view of SearchCustomActivity by its resource ID and clears it again on unbind.
 */
package com.quadania.ztas.ui.activity.org;

import android.view.View;

import butterknife.ButterKnife;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class SearchCustomActivity$$ViewBinder<T extends SearchCustomActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time when the layout has no view with this ID.
        view = (View) finder.findRequiredView(source, R.id.common_actionbar, "field 'mHeader'");
        target.mHeader = (HeaderLayout) finder.castView(view, R.id.common_actionbar, "field 'mHeader'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field drops the activity's reference to the view.
        target.mHeader = null;
    }
}
