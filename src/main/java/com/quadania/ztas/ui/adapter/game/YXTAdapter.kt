/*
 * Fills a grid of YXT items with an image, name, count and use button, and tracks one selected row
 * and a remaining-use count. Tapping a row calls setSelection and redraws every row, so only that
 * row gets the checked border and the button. The button checks PC login, then remaining uses,
 * then the game's status message, before asking GameManager to use the item.
 */
package com.quadania.ztas.ui.adapter.game

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.Protocol.DrinkInterface
import com.braredex.chat.socket.Util.common.CommonUtil
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.utils.DialogUtils
import com.quadania.ztas.R
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter
import com.quadania.ztas.ui.adapter.common.ViewHolder

class YXTAdapter(context: Context?, data: List<DrinkInterface.Object>?) : MyBaseAdapter<DrinkInterface.Object>(context, data) {

    /**
     * Remaining uses set by setCanUse. It stays 0 until then, which keeps the checked border off
     * and makes the button show the limit dialog. Changing it does not redraw the rows.
     */
    private var mCanUse: Int = 0
    /**
     * -1 matches no position, so no row is selected at first.
     */
    private var mCheckedPosition = -1

    override fun getItemResource(position: Int): Int {
        return R.layout.grid_item_yxt
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder?): View {
        val drink = getItem(position)
        convertView?.run {
            setOnClickListener(mOnClickListener)
            //酒图片
            val yxtInfo = getYXTImage(drink.getObjid())
            // getYXTImage returns null for an objid missing from the table, and then the image and
            // border are left unchanged.
            yxtInfo?.run {
                holder?.getView<ImageView>(R.id.iv_wine)?.setImageResource(resId)
                holder?.getView<View>(R.id.rl_container)?.run {
                    // The checked border needs both selection and a positive use count. With
                    // mCanUse 0, the selected row still gets resNormal.
                    if (position == mCheckedPosition && mCanUse > 0) {
                        //选中：酒瓶边框
                        setBackgroundResource(resChecked)
                    } else {
                        setBackgroundResource(resNormal)
                    }
                }
            }
            //使用
            holder?.getView<TextView>(R.id.tv_action_drink)?.run {
                // Visibility depends on the item's own count, not mCanUse. A selected row with
                // objnum 3 shows the button even when mCanUse is 0, and a click then reports the
                // limit.
                if (position == mCheckedPosition && drink.getObjnum() > 0) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.INVISIBLE
                }
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val pcOnline = AccountManager.getInst().isPCOnline()
                        // Only the first failing check in this order shows a dialog.
                        if (!pcOnline) {
                            DialogUtils.createNormalDialog(mContext, -1, mContext.getString(R.string.hint), mContext.getString(R.string.tip_not_support_pc_offline), mContext.getString(R.string.sure), null, null, null).show()
                        } else if (mCanUse <= 0) {
                            DialogUtils.createNormalDialog(mContext, -1, mContext.getString(R.string.hint), "英雄帖使用次数已达上限", mContext.getString(R.string.sure), null, null, null).show()
                        } else {
                            val msg = GameManager.getInst().yxtStatusMsg
                            msg?.run {
                                // A null canUseObjidList allows any item, and a non-null list
                                // blocks items whose objid it lacks.
                                if (this.canUseObjidList != null && !this.canUseObjidList.contains(drink.getObjid())) {
                                    DialogUtils.createNormalDialog(mContext, -1, mContext.getString(R.string.hint), "对不起，您身上有其他英雄帖任务", mContext.getString(R.string.sure), null, null, null).show()
                                } else {
                                    GameManager.getInst().requestUseObj(drink.getObjid())
                                }
                            }
                            //无状态消息时直接使用
                            if (msg == null) {
                                GameManager.getInst().requestUseObj(drink.getObjid())
                            }
                        }
                    }
                })
            }
            //酒名称
            holder?.getView<TextView>(R.id.tv_obj_name)?.text = CommonUtil.getGBKString(drink.getObjname())
            //酒数量
            holder?.getView<TextView>(R.id.tv_obj_num)?.text = "" + drink.getObjnum()
        } ?: throw NullPointerException()
        return convertView
    }

    private val mOnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Reads the position stored under tag_position on the clicked row. The cast fails if
            // that tag is missing or not an Int.
            val position = view.getTag(R.id.tag_position) as Int
            setSelection(position)
        }
    }

    fun setSelection(position: Int) {
        mCheckedPosition = position
        notifyDataSetChanged()
    }

    fun setCanUse(count: Int) {
        mCanUse = count
    }

    companion object {
        /**
         * Maps an objid to its image and its normal and checked border drawables. The border
         * colour is the only thing that differs between entries.
         */
        private val mYXTImageList = arrayListOf(
                YXTImage(2635, R.drawable.ic_yxt, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
                YXTImage(2647, R.drawable.ic_yxt, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
                YXTImage(2648, R.drawable.ic_yxt, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p),
                YXTImage(2659, R.drawable.ic_yxt, R.drawable.border_wine_yellow_n, R.drawable.border_wine_yellow_p),
                YXTImage(2660, R.drawable.ic_yxt, R.drawable.border_wine_green_n, R.drawable.border_wine_green_p)
        )

        fun getYXTImage(objid: Int): YXTImage? {
            return mYXTImageList.firstOrNull { it.objid == objid }
        }

        data class YXTImage(val objid: Int, val resId: Int, val resNormal: Int, val resChecked: Int)
    }
}
