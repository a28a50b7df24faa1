package com.quadania.ztas.ui.fragment.main.moment

import android.view.View

import com.quadania.ztas.R

class SearchDynamicFragment :MomentListFragment(){


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SearchDynamicFragment.
         */
        fun newInstance(): SearchDynamicFragment {
            return SearchDynamicFragment()
        }
    }

    override fun initAdapter() {
        super.initAdapter()
        // Set after super.initAdapter so mAdapter exists; the inflated view has no parent and is
        // attached by the adapter.
        mAdapter?.emptyView = View.inflate(activity, R.layout.view_empty_search_dynamic, null)
    }

}
