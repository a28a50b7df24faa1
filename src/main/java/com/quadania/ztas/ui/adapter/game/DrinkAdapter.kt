/*
 * Shows a grid of drink items: each cell gets an icon and border looked up by the item's objid,
 * its name and its count. Tapping a cell stores its position as the single selection and redraws
 * the grid. Only the selected cell with a count above zero shows a drink button. That button
 * checks that the PC side is online and reads the current drink status from GameManager, which
 * decides whether to ask before sending a drink request.
 */
package com.quadania.ztas.ui.adapter.game

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.Protocol.DrinkInterface
import com.braredex.chat.socket.Util.common.CommonUtil
import com.braredex.chat.socket.ZTSocketManager
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter
import com.quadania.ztas.ui.adapter.common.ViewHolder

class DrinkAdapter(context: Context?, data: List<DrinkInterface.Object>?) : MyBaseAdapter<DrinkInterface.Object?>(context, data) {
    companion object {
        /**
         * Lookup table keyed by objid. Several ids share the same icon and differ only in the
         * yellow or green border pair.
         */
        private val mWineImageList = arrayListOf<WineImage>(
            WineImage(2910, R.drawable.ic_wine_1, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
            WineImage(2929, R.drawable.ic_wine_1, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
            WineImage(2911, R.drawable.ic_wine_2, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
            WineImage(2916, R.drawable.ic_wine_2, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
            WineImage(2930, R.drawable.ic_wine_2, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
            WineImage(2912, R.drawable.ic_wine_3, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
            WineImage(2917, R.drawable.ic_wine_3, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
            WineImage(2931, R.drawable.ic_wine_3, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
            WineImage(2913, R.drawable.ic_wine_4, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
            WineImage(2918, R.drawable.ic_wine_4, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
            WineImage(2932, R.drawable.ic_wine_4, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p)
        )

        fun getWineImage(objid: Int): WineImage? {
            // Linear search that returns null for an objid not in the table.
            return mWineImageList.find { objid == it.objid }
        }

        data class WineImage(val objid: Int, val resId: Int, val resNormal: Int, val resChecked: Int)
    }

    /**
     * Index of the selected cell, or -1 when nothing is selected. Only one cell can be selected at
     * a time.
     */
    private var mCheckedPosition = -1

    override fun getItemResource(position: Int): Int {
        return R.layout.grid_item_drink
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder?): View {
        val info = getItem(position)
        // Each cell click goes through mOnClickListener, which reads the cell's position from its
        // R.id.tag_position tag.
        convertView!!.setOnClickListener(mOnClickListener)

        val wineImage = getWineImage(info!!.objid)
        // For an unknown objid, the icon and background are not set, so a recycled view keeps
        // whatever it last showed.
        if (wineImage != null) {
            holder?.getView<ImageView>(R.id.iv_wine)?.let {
                it.setImageResource(wineImage.resId)
            }
            holder?.getView<View>(R.id.rl_container)?.let {
                if (position == mCheckedPosition) {
                    it.setBackgroundResource(wineImage.resChecked)
                } else {
                    it.setBackgroundResource(wineImage.resNormal)
                }
            }
        }

        holder?.getView<TextView>(R.id.tv_action_drink)?.let {
            // INVISIBLE rather than GONE, so the cell keeps the same size whether or not the
            // button shows.
            if (position == mCheckedPosition && info.objnum > 0) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.INVISIBLE
            }
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (!AccountManager.getInst().isPCOnline) {
                        DialogUtils.createNormalDialog(mContext, -1, mContext.getString(R.string.hint),
                            mContext.getString(R.string.tip_not_support_pc_offline), mContext.getString(R.string.sure), null,
                            null, null).show()
                    } else {
                        var dialogShown = false

                        val msg = GameManager.getInst().drinkWineStatusMsg
                        msg?.let {
                            // currentTime is in milliseconds and lastTime is in seconds. For
                            // example, with currentTime 1,000,000, lastTime 60 and a clock of
                            // 1,030,000, remainTime is 30,000 ms, so the effect is still active.
                            val remainTime = (it.currentTime + it.lastTime * 1000 - System.currentTimeMillis())

                            // Ask for confirmation before replacing a drink effect that is still active
                            if (remainTime > 0) {
                                // Asks for confirmation when a nonzero active objid differs from
                                // this item's objid. It also asks when the active objid is 2910,
                                // 2911 or 2916, even if it matches this item.
                                if ((it.objid != info.objid || it.objid == 2910 || it.objid == 2911 || it.objid == 2916)
                                    && it.objid != 0) {
                                    dialogShown = true
                                    DialogUtils.createNormalDialog(mContext, -1, mContext.getString(R.string.hint), "使用后将替换现有的饮酒状态，确定要使用吗？",
                                        mContext.getString(R.string.sure), DialogInterface.OnClickListener { _, _ ->
                                            if(ZTSocketManager.getInst().isDataReady) {
                                                // Only this confirmed path checks isDataReady before
                                                // sending. The direct requests below do not check
                                                // it.
                                                GameManager.getInst().requestDrink(info.objid)
                                            }
                                        }, mContext.getString(R.string.cancel), null).show()
                                }
                            }

                            // A status message exists, but either the effect has expired or no
                            // confirmation is needed, so the request goes out at once.
                            if (!dialogShown) {
                                GameManager.getInst().requestDrink(info.objid)
                            }
                        }

                        // No status message at all, so there is nothing to replace and the request
                        // goes out directly.
                        if (!dialogShown && msg == null) {
                            GameManager.getInst().requestDrink(info.objid)
                        }
                    }
                }
            })
        }

        holder?.getView<TextView>(R.id.tv_obj_name)?.let {
            it.text = CommonUtil.getGBKString(info.objname)
        }

        holder?.getView<TextView>(R.id.tv_obj_num)?.let {
            it.text = info.objnum.toString()
        }
        return convertView
    }

    private val mOnClickListener = View.OnClickListener { view ->
        val position = view?.getTag(R.id.tag_position) as Int
        // Selecting a cell redraws the whole grid, so the previously selected cell goes back to
        // its normal border and hides its button.
        setSelection(position)
    }

    /**
     * Public entry point, so callers can set or clear the selection. Passing -1 clears it.
     */
    fun setSelection(position: Int) {
        mCheckedPosition = position
        notifyDataSetChanged()
    }
}
