/*
 * Shows string items as detail-comment rows and marks each row's praise and comment views as child
 * click targets, so taps reach the owner's child-click listener.
 */
package com.quadania.ztas.ui.adapter.dynamic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadania.ztas.R

class DynamicDetailCommentAdapter(data: MutableList<String>?)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_dynamic_detail_comment, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

        helper?.addOnClickListener(R.id.mTvPraise)
                ?.addOnClickListener(com.quadania.zgas.R.id.mTvComment)
    }
}
