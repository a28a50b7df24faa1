package com.quadania.ztas.ui.fragment.main

import com.quadania.component.widget.refresh.PullRefreshLayout
import com.quadania.ztas.R

/**
 * Closes the pull-refresh header once the delay set by the refresh handler has passed.
 */
class AssistFragmentRefreshCompleteRunnable(private val handler: AssistFragmentRefreshHandler) : Runnable {
    override fun run() {
        // Runs later on the view's queue, so the fragment may no longer have a view at that point.
        handler.fragment.view?.findViewById<PullRefreshLayout>(R.id.mPullRefresh)?.refreshComplete()
    }
}
