/*
 * Singleton dialog handler that requests leaving the team; unlike the sibling handlers here, it
 * skips the data-ready check.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager

internal object LeaveTeamDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        GameManager.getInst().requestLeaveTeam()
    }
}
