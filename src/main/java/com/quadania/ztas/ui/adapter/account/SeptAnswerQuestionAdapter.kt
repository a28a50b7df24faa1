/*
 * Lists users who answered, showing each user's name and answer count in a row built by
 * MyBaseAdapter from list_item_sept_answer_question.
 */
package com.quadania.ztas.ui.adapter.account

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quadania.ztas.R
import com.quadania.ztas.data.model.zs.SeptAnswerUser
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter
import com.quadania.ztas.ui.adapter.common.ViewHolder

class SeptAnswerQuestionAdapter(context: Context, data: List<SeptAnswerUser>) : MyBaseAdapter<SeptAnswerUser>(context, data) {

    override fun getItemResource(position: Int): Int {
        return R.layout.list_item_sept_answer_question
    }

    override fun getItemView(position: Int, convertView: View, holder: ViewHolder): View {
        val mTvName = holder.getView<TextView>(R.id.tv_name)
        mTvName.text = getItem(position).name

        val mTvCount = holder.getView<TextView>(R.id.tv_count)
        // The appended empty string does not change the text, so a count of 12 is shown as "12".
        mTvCount.text = getItem(position).count.toString() + ""

        return convertView
    }
}
