/*
 * Binds every news row to the same fixed sample. The bound string is ignored and all optional
 * layout groups are hidden. The right-image and video groups are then shown with placeholder
 * title, author, comment count and duration, and a time 45 minutes before now.
 */
package com.quadania.ztas.ui.adapter.news

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadania.ztas.R
import com.quadania.ztas.util.common.DateUtils
import com.quadania.ztas.util.ui.image.ImageLoaderUtils

class NewsListAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_news, data) {

    override fun convert(holder: BaseViewHolder, s: String) {
        setGone(holder)
        ImageLoaderUtils.displayImage("", holder.getView(R.id.ivRightImg1))
        holder
            .setVisible(R.id.rlRightImg, true)
            .setVisible(R.id.viewFill, true)
            .setVisible(R.id.llVideo, true)
            .setText(R.id.tvDuration, "3秒")
        holder.setText(R.id.tvTitle, "国战激情，谁与争锋！")
            .setText(R.id.tvAuthorName, "AuthorName")
            .setText(R.id.tvCommentCount, "45评论")
            .setText(R.id.tvTime, DateUtils.getShortTime(System.currentTimeMillis() - 45 * 60 * 1000))
    }

    /**
     * Hides every optional group first, because recycled holders keep the visibility set by their
     * previous binding.
     */
    private fun setGone(helper: BaseViewHolder) {
        helper
            .setVisible(R.id.viewFill, false)
            .setVisible(R.id.llCenterImg, false)
            .setVisible(R.id.rlBigImg, false)
            .setVisible(R.id.llVideo, false)
            .setVisible(R.id.rlRightImg, false)
    }
}
