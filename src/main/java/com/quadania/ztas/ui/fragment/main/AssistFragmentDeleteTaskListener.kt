/*
 * Dialog confirm action that calls startAutoDoTask with the given task type and 3, only when
 * ZTSocketManager reports its data ready; otherwise the click does nothing.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.ZTSocketManager

class AssistFragmentDeleteTaskListener(private val taskType: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (ZTSocketManager.getInst().isDataReady) {
            GameManager.getInst().startAutoDoTask(taskType, 3)
        }
    }

}
