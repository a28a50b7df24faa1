/*
 * Deletes the CiTan task through the fragment held by the settings listener, then closes the
 * settings dialog, ignoring any exception that dismiss throws.
 */
package com.quadania.ztas.ui.fragment.main

import android.app.Dialog
import android.view.View

class AssistFragmentCiTanDeleteListener(
    private val listener: AssistFragmentCiTanSettingsClickListener,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(it: View) {
        listener.fragment.deleteTask(AssistFragment.TASK_TYPE_CITAN)
        try {
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }
}
