/*
 * Shows a grid of chosen image paths plus a trailing "add" cell, with a remove button on each
 * image. The grid holds at most nine images: below that, an extra add cell is appended. Taps on
 * the add cell go to the caller's add listener. Taps on an image open a full-size viewer at that
 * image, and taps on remove pass the index to the caller's remove callback.
 */
package com.quadania.ztas.ui.adapter.dynamic

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.braredex.chat.socket.Util.common.listener.ZTCallback
import com.quadania.tw.utils.ConstantParams
import com.quadania.tw.utils.ImageUtils
import com.quadania.ztas.R
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter
import com.quadania.ztas.ui.adapter.common.ViewHolder
import com.quadania.ztas.util.ui.image.ImageLoaderUtils
import com.quadania.ztas.util.ui.image.ImageOptHelper

class UploadPicAdapter(context: Context?, data: List<String>?, addCallback: View.OnClickListener,
                       removeCallback: ZTCallback<Int>) : MyBaseAdapter<String>(context, data) {

    private val mOnAddClickListener: View.OnClickListener
    private val mRemoveCallback: ZTCallback<Int>

    init {
        this.mOnAddClickListener = addCallback
        this.mRemoveCallback = removeCallback
    }

    override fun getCount(): Int {
        val count = super.getCount()

        // With 3 images this returns 4, so position 3 becomes the add cell; with exactly 9 images
        // no add cell is shown.
        if (count != 9) {
            return count + 1
        } else {
            return count
        }
    }

    override fun getItemResource(position: Int): Int {
        return R.layout.grid_item_upload_image
    }

    override fun getItemView(position: Int, convertView: View?, holder: ViewHolder?): View {


        //展示图片
        val mIvPic = holder?.getView<ImageView>(R.id.mIvPic)
        if (mIvPic != null) {

            // super.getCount() is the image count, so this position is the one past the last
            // image, i.e. the add cell.
            if (position == super.getCount()) {
                ImageLoader.getInstance()
                        .displayImage(ImageUtils.drawableUrl(R.drawable.ic_add_image), mIvPic
                                , ImageOptHelper.getImgOptions())

                mIvPic.setOnClickListener(mOnAddClickListener)
            } else {
                val path = getItem(position)
                ImageLoaderUtils.displayImage(path, mIvPic)

                // The position is re-tagged on every bind because recycled cells would otherwise
                // keep the index of the image they showed before.
                mIvPic.setTag(R.id.tag_position, position)
                mIvPic.setOnClickListener(mOnClickListener)
            }

        }

        val mIvRemove = holder?.getView<ImageView>(R.id.mIvRemove)
        if (mIvRemove != null) {

            // The add cell has nothing to remove, so its remove button is hidden.
            mIvRemove.visibility = if (position == super.getCount()) View.GONE else View.VISIBLE

            mIvRemove.setTag(R.id.tag_position, position)
            mIvRemove.setOnClickListener(mOnRemoveClickListener)
        }


        return convertView!!
    }


    private val mOnClickListener = View.OnClickListener { v ->
        val position = v.getTag(R.id.tag_position) as Int
        // The viewer gets a copy of the current paths and opens at the tapped index.
        val intent = ConstantParams.getBigImageListIntentNoDialog(mContext, ArrayList(mData), null, -1, -1, position)
        mContext.startActivity(intent)
        (mContext as Activity).overridePendingTransition(R.anim.zoom_in, 0)

    }

    private val mOnRemoveClickListener = View.OnClickListener { v ->
        val position = v.getTag(R.id.tag_position) as Int

        // The adapter does not remove anything itself; it only passes the tapped index to the
        // caller.
        mRemoveCallback.call(position)
    }

}
