/*
 * Lists contacts by name and, for users who are customer managers, opens that contact's detail
 * view when a row is tapped. Rows come from MyBaseAdapter, which asks this class for the layout
 * and a bound view. A single click listener is shared by all rows; it identifies the contact from
 * the row view's tag. Landscape devices receive the detail as a fragment over EventBus, and
 * portrait devices receive it as a new activity.
 */
package com.quadania.ztas.ui.adapter.account

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.model.ContactsModel
import com.quadania.ztas.R
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter
import com.quadania.ztas.ui.adapter.common.ViewHolder
import com.quadania.ztas.ui.fragment.account.MemberDetailFragment
import org.greenrobot.eventbus.EventBus

class SearchCustomAdapter(context: Context, data: List<ContactsModel>) : MyBaseAdapter<ContactsModel>(context, data) {

    override fun getItemResource(position: Int): Int {
        return R.layout.list_item_search_custom
    }

    /**
     * Binds only the name; the click handler is attached on every bind because recycled views may
     * come back without it.
     */
    override fun getItemView(position: Int, convertView: View, holder: ViewHolder): View {
        val bean = getItem(position)

        val mTvName = holder.getView<TextView>(R.id.tv_name)
        mTvName.text = bean.name

        convertView.setOnClickListener(mOnClickListener)

        return convertView
    }


    /**
     * Initialised once when the adapter is constructed, before any row is bound, and reused for
     * every row.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        val mAccountManager = AccountManager.getInst()
        // For any other account type, tapping a row does nothing.
        if (mAccountManager.isCustomerManager) {//客户经理
            // The bean comes from the view's tag, not from getItemView: MyBaseAdapter.getView sets
            // R.id.tag_bean on the row view.
            val bean = v.getTag(R.id.tag_bean) as ContactsModel
            if (mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                val fragment = MemberDetailFragment.newInstance(null, bean.id)
                // Whoever subscribes to ChangeMainSubFragmentEvent decides where the fragment is
                // placed; nothing happens here if no subscriber is registered.
                EventBus.getDefault().post(ChangeMainSubFragmentEvent(fragment))
            } else {
                val intent = Intent(mContext, ZTMemberDetailActivity::class.java)
                // The detail activity receives the contact id under the "id" extra.
                intent.putExtra("id", bean.id)
                mContext.startActivity(intent)
            }
        }
    }
}
