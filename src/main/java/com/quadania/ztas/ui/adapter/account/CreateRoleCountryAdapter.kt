/*
 * Shows one icon per country in a RecyclerView and reports which row was tapped to the caller
 * through the given callback.
 */
package com.quadania.ztas.ui.adapter.account

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braredex.chat.socket.Util.common.listener.ZTCallback
import com.quadania.ztas.R
import com.quadania.ztas.data.model.zs.CRCountryInfo

class CreateRoleCountryAdapter(data: List<CRCountryInfo>, private val mCallback: ZTCallback<Int>) :
        BaseQuickAdapter<CRCountryInfo, BaseViewHolder>(R.layout.recycler_item_cr_country, data) {

    override fun convert(holder: BaseViewHolder?, info: CRCountryInfo?) {
        holder?.setImageResource(R.id.iv_icon, info!!.resId)
        // The position is read when the tap happens, not when the row is bound, so it still
        // matches the row after items above it are inserted or removed.
        holder?.itemView?.setOnClickListener { mCallback.call(holder.adapterPosition) }
    }
}
