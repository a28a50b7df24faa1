/*
 * Confirm action of the follow-leader prompt: calls requestFollowLeader with 0, then opens the
 * YunBiao alone-task dialog through the click listener's fragment with the alone_yunbiao text.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager
import com.quadania.ztas.R

class AssistFragmentYunBiaoDialogListener(private val listener: AssistFragmentYunBiaoClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        GameManager.getInst().requestFollowLeader(0)
        listener.fragment.showAloneTaskDialog(
            AssistFragment.TASK_TYPE_YUNBIAO,
            listener.fragment.getString(R.string.alone_yunbiao)
        )
    }
}
