/*
 * Lists news entries with icon, time, title and content, and shows a red marker on entries not
 * opened since their time. Read state lives in mConfigArray, keyed by news id, with a millisecond
 * timestamp string as the value. The click listener writes the same record to ConfigDbHelper and
 * to the array, then redraws the list and opens the entry.
 */
package com.quadania.ztas.ui.adapter.msg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.quadania.tw.persistent.ConfigDbHelper
import com.quadania.tw.utils.TimeUtils
import com.quadania.ztas.R
import com.quadania.ztas.data.model.zs.Zt2asConfig
import com.quadania.ztas.data.model.zs.Zt2asNews
import com.quadania.ztas.ui.activity.account.NewsListActivity
import com.quadania.ztas.ui.activity.common.WebActivity
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter
import com.quadania.ztas.ui.adapter.common.ViewHolder

class SessionNewsAdapter(context: Context, data: List<Zt2asNews.NewsBean>, parentId: Long, configArray: LongSparseArray<Zt2asConfig>) : MyBaseAdapter<Zt2asNews.NewsBean>(context, data) {
    private val mConfigArray: LongSparseArray<Zt2asConfig>
    private val mParentId: Long
    private val options = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_member_icon)
            .showImageForEmptyUri(R.drawable.default_member_icon)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build()

    init {
        mParentId = parentId
        mConfigArray = configArray
    }

    override fun getItemResource(position: Int): Int {
        return R.layout.list_item_session_news
    }

    override fun getItemView(position: Int, convertView: View, holder: ViewHolder): View? {

        val item = getItem(position)
        ImageLoader.getInstance().displayImage(item.icon, holder.getView<ImageView>(R.id.img), options)
        val time = holder.getView<TextView>(R.id.time)
        time.text = TimeUtils.getTimeString(item.time)
        val name = holder.getView<TextView>(R.id.name)
        name.text = item.title
        val content = holder.getView<TextView>(R.id.content)
        content.text = item.content

        val configBean = mConfigArray.get(item.id)
        val redVisibility: Int
        // The marker is hidden only when a stored read time is at or after item.time. A stored
        // 1000 with item.time 900 hides it, and item.time 1200 shows it. parseLong throws if the
        // stored value is not a decimal number.
        if (configBean != null && java.lang.Long.parseLong(configBean.value) >= item.time) {
            redVisibility = View.GONE
        } else {
            redVisibility = View.VISIBLE
        }
        val sysRed = holder.getView<TextView>(R.id.sys_red)
        sysRed.visibility = redVisibility
        convertView.setOnClickListener(mOnItemClickListener)
        return convertView
    }

    private val mOnItemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Reads the row's bean from tag_bean on the clicked view. The cast fails if that tag
            // is missing.
            val item = view.getTag(R.id.tag_bean) as Zt2asNews.NewsBean
            val config = Zt2asConfig()
            config.id = item.id.toString()
            // The read time is the click moment in milliseconds, which getItemView compares
            // against item.time.
            config.value = System.currentTimeMillis().toString()
            config.subType = mParentId.toString()
            val configDbHelper = ConfigDbHelper.getInstance(mContext)
            // The database is opened and closed around each single upsert.
            configDbHelper.openDatabase()
            configDbHelper.updateOrInsertConfig(config)
            configDbHelper.closeDatabase()
            // Updating the in-memory array as well lets the redraw below hide this row's marker
            // without reading the database again.
            mConfigArray.put(item.id, config)

            notifyDataSetChanged()

            // Type 1 opens the news list with id and title extras, and type 2 opens item.url in
            // the web page. Any other type is only marked read.
            if (item.type == 1) {
                val intent = Intent(mContext, NewsListActivity::class.java)
                intent.putExtra("id", item.id)
                intent.putExtra("title", item.title)
                mContext.startActivity(intent)
            } else if (item.type == 2) {
                val intent = Intent(mContext, WebActivity::class.java)
                intent.data = Uri.parse(item.url)
                mContext.startActivity(intent)
            }
        }
    }
}
