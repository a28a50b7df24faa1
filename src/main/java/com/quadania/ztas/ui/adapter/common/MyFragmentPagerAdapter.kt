/*
 * Pages through a fixed list of fragments, with optional tab titles, in a ViewPager.
 */
package com.quadania.ztas.ui.adapter.common

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MyFragmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>?, private val titles: Array<String>?) : FragmentPagerAdapter(fm) {
    private val fragments: MutableList<Fragment>?

    init {
        this.fragments = fragments as MutableList<Fragment>?
    }


    override fun getItem(position: Int): Fragment? {
        return fragments?.get(position)
    }

    override fun getCount(): Int {
        // A null fragment list yields zero pages.
        return fragments?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null titles array gives every page a null title; otherwise it needs an entry for each
        // page position.
        return titles?.get(position)
    }

}
