/*
 * Dialog click handler with the same behaviour as AloneTaskDialogListener: it starts the automatic
 * task for its constructor type.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.ZTSocketManager

internal class AloneTaskDialogListener2(private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Without ready data the click does nothing.
        if (ZTSocketManager.getInst().isDataReady) {
            GameManager.getInst().startAutoDoTask(type, 1)
        }
    }
}
