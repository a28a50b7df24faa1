/*
 * Builds and shows the YunBiao settings dialog when the fragment is online. It inflates the
 * settings layout and pre-checks the color and relive buttons whose tags match the stored
 * settings. It then creates the dialog with AssistFragmentYunBiaoSettingsConfirmListener on
 * confirm and shows the delete entry only for status 1 or 2. The delete entry is wired after the
 * dialog is created, because AssistFragmentYunBiaoDeleteListener needs that dialog in order to
 * dismiss it.
 */
package com.quadania.ztas.ui.fragment.main

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.braredex.chat.socket.Game.GameManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R

class AssistFragmentYunBiaoSettingsClickListener(val fragment: AssistFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        if (fragment.checkOnline()) {
            val contentView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_task_settings_yunbiao, null)
            val radioGroupColor = contentView.findViewById<RadioGroup>(R.id.radio_group_color)
            val radioGroupRelive = contentView.findViewById<RadioGroup>(R.id.radio_group_relive)
            val it = GameManager.getInst().getTaskSettings(AssistFragment.TASK_TYPE_YUNBIAO)
            if (it != null) {
                // Matching is by tag string, so a stored color of 3 checks the button tagged "3".
                radioGroupColor.findViewWithTag<RadioButton>(it.color.toString()).isChecked = true
                radioGroupRelive.findViewWithTag<RadioButton>(it.relive.toString()).isChecked = true
            }
            val dialog = DialogUtils.createViewDialog(fragment.activity, 0,
                    contentView, null, null, fragment.getString(R.string.sure),
                    AssistFragmentYunBiaoSettingsConfirmListener(radioGroupColor, radioGroupRelive, contentView),
                    null, null)

            val it2 = GameManager.getInst().getTaskStatus(AssistFragment.TASK_TYPE_YUNBIAO)
            if (it2 != null && (it2.status == 1 || it2.status == 2)) {
                contentView.findViewById<View>(R.id.tv_delete).visibility = View.VISIBLE
            }
            contentView.findViewById<View>(R.id.tv_delete)
                    .setOnClickListener(AssistFragmentYunBiaoDeleteListener(this, dialog))

            dialog.show()
        }
    }
}
