/*
 * Collects the role's sex during role creation. The back and confirm buttons forward to mListener,
 * and the owner reads the choice through getSex.
 */
package com.quadania.ztas.ui.fragment.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quadania.ztas.R
import kotlinx.android.synthetic.main.fragment_select_gender.*

class CreateRoleSexFragment : CreateRoleFragment() {

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_select_gender, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mIvLast.setOnClickListener { mListener.last() }
        mIvConfirm.setOnClickListener { mListener.done() }
    }

    fun getSex(): Int {
        // Returns 1 only when the male button is checked; any other state, including nothing
        // checked, gives 0.
        return if (mRbMale.isChecked) 1 else 0
    }
}
