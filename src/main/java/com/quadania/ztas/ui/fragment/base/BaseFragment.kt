/*
 * Base fragment that keeps its hidden/shown state across re-creation and reads a title and id from
 * its arguments. onSaveInstanceState stores isHidden. On re-creation, onCreate reads that flag
 * back and commits a hide or show transaction for this fragment.
 */
package com.quadania.ztas.ui.fragment.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

open class BaseFragment : Fragment() {
    companion object {
        val ARG_TITLE = "fragment_title"
        val ARG_ID = "data_id"

        /**
         * Bundle key for the saved isHidden flag; it is written in onSaveInstanceState and read in
         * onCreate.
         */
        private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }

    var mTitle: String? = null
    var mId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            // Runs only on re-creation, when there is a saved state; a missing key reads as false,
            // so the fragment is shown.
            val ft = fragmentManager.beginTransaction()
            if (isSupportHidden) {
                ft.hide(this)
            } else {
                ft.show(this)
            }
            ft.commit()
        }
        if (arguments != null) {
            // Either value stays null if the caller did not put it in the arguments.
            mTitle = arguments.getString(ARG_TITLE)
            mId = arguments.getString(ARG_ID)
        }
    }


    /**
     * The fragment's root view; only between onCreateView and onDestroyView, otherwise it throws.
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    }


    protected fun loadArguments(arguments: Bundle) {

    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saved after the superclass state so that onCreate can reapply the visibility.
        outState?.putBoolean(STATE_SAVE_IS_HIDDEN, this.isHidden)
    }
}
