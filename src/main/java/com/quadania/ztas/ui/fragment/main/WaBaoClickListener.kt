/*
 * Click handler for the WaBao task button, and it does nothing while offline. If the task is not
 * running and the account follows the team leader, it shows a confirmation dialog whose confirm
 * button goes to AssistFragmentWaBaoDialogListener, then returns. Otherwise it opens the
 * alone-task dialog for the WaBao type.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.View

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R

class WaBaoClickListener(val fragment: AssistFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.checkOnline()) {
            val status = GameManager.getInst().getTaskStatus(AssistFragment.TASK_TYPE_WABAO)
            // A null status counts as not running.
            val isRunningTask = status?.status == 1
            if (!isRunningTask) {
                // Following the team leader must be cancelled before treasure digging can start
                if (AccountManager.getInst().isFollowTeamLeader) {
                    val dialog = DialogUtils.createNormalDialog(
                        fragment.activity,
                        -1,
                        fragment.getString(R.string.hint),
                        fragment.getString(R.string.hint_cancel_follow_team_leader_to_wabao),
                        fragment.getString(R.string.sure),
                        AssistFragmentWaBaoDialogListener(this@WaBaoClickListener),
                        fragment.getString(R.string.cancel),
                        null
                    )
                    dialog.show()
                    return
                }
            }
            // This is also reached when the task is already running, so the dialog opens in either
            // state.
            fragment.showAloneTaskDialog(AssistFragment.TASK_TYPE_WABAO, fragment.getString(R.string.task_wabao_mojin))
        }
    }
}
