/*
 * Handles a tap on the CiTan task entry once the fragment reports being online. If the task's
 * status is not 1 and the account holds a team with a nonzero id, a confirm dialog routes to
 * AssistFragmentCiTanDialogListener; otherwise the fragment's alone-task dialog opens at once.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.View

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R

class AssistFragmentCiTanClickListener(val fragment: AssistFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        if (fragment.checkOnline()) {
            // A missing task status leaves this at 0, which is not 1, so the team check still
            // applies.
            var isActive = 0
            val taskStatus = GameManager.getInst().getTaskStatus(AssistFragment.TASK_TYPE_CITAN)
            if (taskStatus != null) {
                isActive = taskStatus.status
            }
            if (isActive != 1 && AccountManager.getInst().hasTeam() && AccountManager.getInst().myTeamId != 0) {
                val dialog = DialogUtils.createNormalDialog(
                    fragment.activity,
                    -1,
                    fragment.getString(R.string.hint),
                    fragment.getString(R.string.hint_leave_team_to_citan),
                    fragment.getString(R.string.sure),
                    AssistFragmentCiTanDialogListener(this),
                    fragment.getString(R.string.cancel),
                    null
                )
                dialog.show()
            } else {
                fragment.showAloneTaskDialog(AssistFragment.TASK_TYPE_CITAN, fragment.getString(R.string.alone_citan))
            }
        }
    }
}
