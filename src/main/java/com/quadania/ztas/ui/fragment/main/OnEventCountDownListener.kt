/*
 * Countdown callback that makes a gone view visible while ticking, writes the remaining time into
 * text views, and hides the view when it finishes.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.View
import android.widget.TextView

import com.quadania.ztas.util.ui.FormatUtil

import io.github.erehmi.countdown.CountDownTimers

class OnEventCountDownListener internal constructor() : CountDownTimers.OnCountDownListener {
    override fun onTick(view: View, time: Long) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
        }
        if (view is TextView) {
            // The time arrives in milliseconds, and integer division drops the fraction, so 59,999
            // ms is shown as 59 seconds.
            view.text = FormatUtil.secToTime((time / 1000).toInt())
        }
    }

    override fun onFinish(view: View) {
        view.visibility = View.GONE
    }

}
