/*
 * Builds and shows the CiTan settings dialog when the fragment is online. It inflates the settings
 * layout, pre-checks the color and relive radio buttons whose tags match the stored settings, and
 * shows the delete entry only for status 1 or 2. Confirm goes to
 * AssistFragmentCiTanSettingsConfirmListener, which reads the same radio groups back. The delete
 * entry is wired to AssistFragmentCiTanDeleteListener only after the dialog exists, because that
 * listener needs the dialog in order to dismiss it.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.braredex.chat.socket.Game.GameManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R

class AssistFragmentCiTanSettingsClickListener(val fragment: AssistFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        if (fragment.checkOnline()) {
            val contentView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_task_settings_citan, null)
            val radioGroupColor = contentView.findViewById<RadioGroup>(R.id.radio_group_color)
            val radioGroupRelive = contentView.findViewById<RadioGroup>(R.id.radio_group_relive)
            val it = GameManager.getInst().getTaskSettings(AssistFragment.TASK_TYPE_CITAN)
            if (it != null) {
                // Buttons are matched by their tag string, so a stored color of 2 checks the
                // button tagged "2".
                radioGroupColor.findViewWithTag<RadioButton>(it.color.toString()).isChecked = true
                radioGroupRelive.findViewWithTag<RadioButton>(it.relive.toString()).isChecked = true
            }
            val it2 = GameManager.getInst().getTaskStatus(AssistFragment.TASK_TYPE_CITAN)
            if (it2 != null && (it2.status == 1 || it2.status == 2)) {
                contentView.findViewById<View>(R.id.tv_delete).visibility = View.VISIBLE
            }
            val dialog = DialogUtils.createViewDialog(
                fragment.activity,
                0,
                contentView,
                null,
                null,
                fragment.getString(R.string.sure),
                AssistFragmentCiTanSettingsConfirmListener(radioGroupColor, radioGroupRelive, contentView),
                null,
                null
            )
            contentView.findViewById<View>(R.id.tv_delete).setOnClickListener(
                AssistFragmentCiTanDeleteListener(
                    this,
                    dialog
                )
            )
            dialog.show()
        }
    }
}
