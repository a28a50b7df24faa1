/*
 * Lists the user's friends as contacts and narrows the list by name as the user types. initData
 * converts the GameManager friend list through MigrateUtil into ContactsModel entries held in
 * mData, then gives the adapter a copy. Each text change schedules MSG_SEARCH on mHandler.
 * handleMessage routes it to search, which rebuilds the adapter's data from mData. onDestroyView
 * drops any pending message, because search reads the view with view!!.
 */
package com.quadania.ztas.ui.fragment.account

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.Util.common.MigrateUtil
import com.quadania.tw.model.ContactsModel
import com.quadania.tw.model.MemberModel
import com.quadania.ztas.R
import com.quadania.ztas.ui.adapter.account.SearchCustomAdapter
import com.quadania.ztas.ui.fragment.base.SubMainFragment
import com.quadania.ztas.util.common.IHandleListener
import com.quadania.ztas.util.common.MyHandler
import com.quadania.ztas.util.common.ZTMigrators
import java.util.Locale

class SearchCustomFragment : SubMainFragment(), IHandleListener {
    /**
     * Message code for the debounced search; it is both scheduled and cancelled under this one
     * code.
     */
    private val MSG_SEARCH = 1001

    companion object {
        fun newInstance(): SearchCustomFragment {
            return SearchCustomFragment()
        }
    }

    private lateinit var mAdapter: SearchCustomAdapter
    /**
     * Full unfiltered contact list, filled once in initData; the adapter only ever receives copies
     * or new lists, so filtering never shrinks it.
     */
    private var mData = ArrayList<ContactsModel>()
    private val mHandler = object : MyHandler(this) {}

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            MSG_SEARCH -> {
                search()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_custom, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroyView() {
        // A search still pending after the view is gone would throw at view!! in search.
        mHandler.removeMessages(MSG_SEARCH)
        super.onDestroyView()
    }

    private fun initData() {
        // A null or empty result leaves mData empty, but the adapter is still created below, so
        // later searches just show nothing.
        val friendList: MutableList<MemberModel>? = MigrateUtil.migrate(GameManager.getInst().allFriendList, ZTMigrators.sUserToMemberMigrator)
        if (friendList != null && friendList.size > 0) {
            for (model in friendList) {
                val m = ContactsModel()
                m.id = model.id
                m.avatar = model.avatar
                m.letter = model.letter
                m.name = model.name
                m.type = "1"
                mData.add(m)
            }
        }

        // The adapter gets its own copy so that its setData calls cannot alias mData.
        mAdapter = SearchCustomAdapter(mContext, ArrayList(mData))
        view!!.findViewById<ListView>(R.id.list_view).adapter = mAdapter
    }

    private fun initView() {
        mListener?.onTitleChange(getString(R.string.search), null, null)
        view!!.findViewById<EditText>(R.id.edt_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Debounce: search only after typing pauses
                mHandler.removeMessages(MSG_SEARCH)
                // Each keystroke cancels the earlier request, so typing "a" then "b" within 500 ms
                // gives one search, 500 ms after "b".
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500)
            }
        })
    }

    private fun search() {
        val edtName = view!!.findViewById<EditText>(R.id.edt_name)
        val toString = edtName.text.toString()
        // Clearing the field restores the whole list rather than filtering by an empty string.
        if (TextUtils.isEmpty(toString)) {
            mAdapter.setData(ArrayList(mData))
        } else {
            val result = ArrayList<ContactsModel>()
            if (mData.size > 0) {
                for (model in mData) {
                    // Both sides are lowercased with the same locale, giving a case-insensitive
                    // substring match: "Al" matches "Sally".
                    if (model.name.toLowerCase(Locale.CHINA).contains(toString.toLowerCase(Locale.CHINA))) {
                        result.add(model)
                    }
                }
            }
            mAdapter.setData(result)
        }
    }
}
