/*
 * Confirm action for the WaBao prompt: calls requestFollowLeader with 0, then opens the fragment's
 * alone-task dialog for the WaBao task with the task_wabao_mojin text.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager
import com.quadania.ztas.R

class AssistFragmentWaBaoDialogListener(private val listener: WaBaoClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        GameManager.getInst().requestFollowLeader(0)
        listener.fragment.showAloneTaskDialog(
            AssistFragment.TASK_TYPE_WABAO,
            listener.fragment.getString(R.string.task_wabao_mojin)
        )
    }
}
