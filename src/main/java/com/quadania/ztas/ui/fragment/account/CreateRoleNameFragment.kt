/*
 * Collects the role name during role creation. Confirm refuses an empty field with a toast and
 * otherwise advances through mListener, while the back button returns to the previous step.
 */
package com.quadania.ztas.ui.fragment.account

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quadania.ztas.R
import com.quadania.ztas.util.ui.ToastUtil
import kotlinx.android.synthetic.main.fragment_select_name.*

class CreateRoleNameFragment : CreateRoleFragment() {

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_select_name, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mIvConfirm.setOnClickListener {
            // Only a zero-length name is refused; a name made of spaces passes.
            if (TextUtils.isEmpty(mEtName.text.toString())) {
                ToastUtil.show("请输入角色名")
            } else {
                mListener.done()
            }
        }

        mIvLast.setOnClickListener { mListener.last() }
    }

    fun setName(name: String) {
        // An empty name leaves the field unchanged; otherwise the cursor is placed after the last
        // character.
        if (!TextUtils.isEmpty(name)) {
            mEtName.setText(name)
            mEtName.setSelection(name.length)
        }
    }

    // Reads the widget directly, so this method and setName work only once the view exists.
    fun getName(): String {
        return mEtName.text.toString()
    }
}
