/*
 * Drives the assist screen's pull-to-refresh. The default content check decides whether a pull may
 * start. Each refresh requests the team, reloads the fragment's data and ends the refresh
 * animation 500 ms later through AssistFragmentRefreshCompleteRunnable.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.View

import com.braredex.chat.socket.Game.GameManager
import com.quadania.component.widget.refresh.PullRefreshLayout
import com.quadania.ztas.R

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class AssistFragmentRefreshHandler(val fragment: AssistFragment) : PtrHandler {
    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
    }

    override fun onRefreshBegin(frame: PtrFrameLayout) {
        GameManager.getInst().requestMyTeam()
        fragment.initData()
        fragment.view!!.findViewById<PullRefreshLayout>(R.id.mPullRefresh).postDelayed(AssistFragmentRefreshCompleteRunnable(this),500)
    }
}
