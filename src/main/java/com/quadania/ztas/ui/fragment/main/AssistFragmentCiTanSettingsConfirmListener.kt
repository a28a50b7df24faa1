/*
 * Saves the CiTan settings chosen in the dialog. On confirm it takes the checked button in each
 * radio group, parses that button's tag as an integer, and passes both values to
 * GameManager.setAutoTaskSettings.
 */
package com.quadania.ztas.ui.fragment.main

import android.content.DialogInterface
import android.view.View
import android.widget.RadioGroup

import com.braredex.chat.socket.Game.GameManager

class AssistFragmentCiTanSettingsConfirmListener(
    private val radioGroupColor: RadioGroup,
    private val radioGroupRelive: RadioGroup,
    private val contentView: View
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // checkedRadioButtonId is -1 when no button in the group is checked.
        val colorId = radioGroupColor.checkedRadioButtonId
        val reliveId = radioGroupRelive.checkedRadioButtonId
        // each radio button's tag holds its numeric setting value
        val color = contentView.findViewById<View>(colorId).tag.toString().toInt()
        val relive = contentView.findViewById<View>(reliveId).tag.toString().toInt()
        GameManager.getInst().setAutoTaskSettings(AssistFragment.TASK_TYPE_CITAN, color, relive)
    }
}
