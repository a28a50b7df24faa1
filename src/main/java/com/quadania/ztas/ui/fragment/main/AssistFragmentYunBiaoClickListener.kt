/*
 * Handles a tap on the YunBiao task entry once the fragment reports being online. If the task's
 * status is not 1 and the account is following the team leader, a confirm dialog routes to
 * AssistFragmentYunBiaoDialogListener; otherwise the fragment's alone-task dialog opens at once.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.View

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R

class AssistFragmentYunBiaoClickListener(val fragment: AssistFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        if (fragment.checkOnline()) {
            // With no stored status this stays 0, so only the follow-leader flag decides whether
            // the prompt appears.
            var isActive = 0
            val taskStatus = GameManager.getInst().getTaskStatus(AssistFragment.TASK_TYPE_YUNBIAO)
            if (taskStatus != null) {
                isActive = taskStatus.status
            }
            if (isActive!=1&&AccountManager.getInst().isFollowTeamLeader) {
                val dialog = DialogUtils.createNormalDialog(
                    fragment.activity,
                    -1,
                    fragment.getString(R.string.hint),
                    fragment.getString(R.string.hint_cancel_follow_team_leader_to_yunbiao),
                    fragment.getString(R.string.sure),
                    AssistFragmentYunBiaoDialogListener(this),
                    fragment.getString(R.string.cancel),
                    null
                )
                dialog.show()
            } else {
                fragment.showAloneTaskDialog(
                    AssistFragment.TASK_TYPE_YUNBIAO,
                    fragment.getString(R.string.alone_yunbiao)
                )
            }
        }
    }
}
