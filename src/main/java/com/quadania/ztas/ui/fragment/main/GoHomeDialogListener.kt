/*
 * Stateless singleton dialog handler that asks the game manager to go home, passing 1, but only
 * once socket data is ready.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.ZTSocketManager

internal object GoHomeDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (ZTSocketManager.getInst().isDataReady) {
            GameManager.getInst().requestGoHome(1)
        }
    }
}
