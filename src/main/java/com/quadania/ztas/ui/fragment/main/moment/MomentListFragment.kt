/*
 * Shows a pull-to-refresh list of moments, where tapping a row opens a detail screen and tapping
 * its follow or praise views shows a toast with the row position. onViewCreated runs initView and
 * then initData. initView installs the refresh handler and then calls initAdapter, which
 * subclasses may override, calling super first, to extend mAdapter. Each refresh calls
 * loadLatestData and closes the refresh indicator one second later on the main thread.
 */
package com.quadania.ztas.ui.fragment.main.moment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadania.tw.view.dragRecycleView.DividerItemDecoration
import com.quadania.ztas.R
import com.quadania.ztas.ui.activity.infomation.dynamic.DynamicInfoActivity
import com.quadania.ztas.ui.adapter.main.MomentListAdapter
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.util.ui.PixelUtil
import com.quadania.ztas.util.ui.ToastUtil

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.pull_recycler_view.*

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

open class MomentListFragment : BaseFragment() {

    /**
     * Null until initAdapter runs; subclass overrides read it only after calling
     * super.initAdapter.
     */
    var mAdapter : MomentListAdapter? = null;

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param title mTitle.
         * @param id mId
         * @return A new instance of fragment MomentListFragment.
         */
        fun newInstance(title: String, id: String?): MomentListFragment {
            // Title and id are stored in the arguments Bundle, which Android keeps when it
            // re-creates the fragment; id may be null.
            val fragment = MomentListFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_ID, id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.pull_recycler_view, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because it builds mAdapter through initAdapter before initData
        // is reached.
        initView()
        initData()
    }

    private fun initView() {
        view?.run {
            mRecyclerView.setBackgroundColor(Color.WHITE)
            mPtrLayout.run {

                mPtrLayout.setPtrHandler(object : PtrHandler {
                    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                        // Allows a pull only when the content is scrolled to its top, using the
                        // library's default check.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout?) {
                        ToastUtil.show("刷新最新数据")
                        loadLatestData()
                        // The indicator closes on a fixed one-second timer, not when
                        // loadLatestData finishes; delay emits on a background scheduler, so
                        // observeOn moves refreshComplete back to the main thread.
                        Observable.just(this)
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    mPtrLayout.refreshComplete()
                                }
                    }
                })
            }

            initAdapter()
        }
    }

    open fun initAdapter(){
        // Fixed five-entry list, so the adapter always starts with exactly five rows.
        var list = mutableListOf("1", "2", "3", "4", "5")
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, 0, PixelUtil.dp2px(5f),resources.getColor(R.color.tw_bg),true))
        mAdapter = MomentListAdapter( list)
        mRecyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener ( object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Every row opens DynamicInfoActivity with no extras, so the tapped position is
                // not passed on.
                startActivity(Intent(context,DynamicInfoActivity::class.java))
            }
        })
        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Only the follow and praise views respond; any other child id, or a null view,
                // falls into the empty branch.
                when (view?.id) {
                    R.id.mTvFollow -> ToastUtil.show("点击关注 $position")
                    R.id.mTvPraise -> ToastUtil.show("点赞 $position")
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Runs after initView, so mAdapter is already set when it is called.
     */
    private fun initData() {
    }


    /**
     * 刷新最新数据
     */
    internal fun loadLatestData() {


    }

}
