/*
 * Callback that receives a chosen list index and sends a team link for the value at that index
 * with the stored message code.
 */
package com.quadania.ztas.ui.fragment.main

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.Util.common.listener.ZTCallback

internal class SendTeamMessageListener<T>(private val listName: ArrayList<T>?, private val listValue: ArrayList<*>?, private val msg: Int) : ZTCallback<Int> {
    override fun call(response: Int?) {
        // Bounds are checked against listName, so listValue must be at least as long; a null
        // response throws.
        if (response!! >= 0 && response < listName!!.size) {
            GameManager.getInst().sendTeamLink((listValue!![response] as Number).toInt(), msg)
        }
    }

}
