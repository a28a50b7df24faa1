/*
 * Base for role-creation step fragments; setCreateRoleListener must run before any click reaches
 * mListener's done or last.
 */
package com.quadania.ztas.ui.fragment.account

import com.quadania.ztas.ui.activity.account.FastCreateRoleActivity
import com.quadania.ztas.ui.fragment.base.BaseFragment

abstract class CreateRoleFragment : BaseFragment() {

    lateinit var mListener: FastCreateRoleActivity

    fun setCreateRoleListener(listener: FastCreateRoleActivity) {
        mListener = listener
    }
}
