/*
 * Event object carrying the SubMainFragment to show. Its public field is set by the constructor.
 */
package com.quadania.ztas.data.event;

import com.quadania.ztas.ui.fragment.base.SubMainFragment;

/**
 * EventBus event: the main screen shows this fragment in its sub-page area.
 */
public class ChangeMainSubFragmentEvent {
    public SubMainFragment fragment;

    public ChangeMainSubFragmentEvent(SubMainFragment fragment) {
        this.fragment = fragment;
    }
}
