/*
 * Binds string items to recycler_item_comment_info rows via BaseQuickAdapter; convert leaves each
 * inflated row unchanged.
 */
package com.quadania.ztas.ui.adapter.dynamic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadania.ztas.R

class CommentDetailAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_comment_info, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
