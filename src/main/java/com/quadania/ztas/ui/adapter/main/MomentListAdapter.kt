/*
 * Binds string items to moment rows, ignoring their text, and registers the follow and praise
 * views as child-click targets.
 */
package com.quadania.ztas.ui.adapter.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadania.ztas.R

class MomentListAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_moment,data){




    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.addOnClickListener(com.quadania.zgas.R.id.mTvFollow)
                ?.addOnClickListener(R.id.mTvPraise)
    }

}
