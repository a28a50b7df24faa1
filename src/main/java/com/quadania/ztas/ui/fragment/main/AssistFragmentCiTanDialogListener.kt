/*
 * Confirm action of the leave-team prompt: asks GameManager to leave the team, then opens the
 * CiTan alone-task dialog through the click listener's fragment.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager
import com.quadania.ztas.R

class AssistFragmentCiTanDialogListener(private val listener: AssistFragmentCiTanClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        GameManager.getInst().requestLeaveTeam()
        listener.fragment.showAloneTaskDialog(AssistFragment.TASK_TYPE_CITAN, listener.fragment.getString(R.string.alone_citan))
    }
}
