package com.velrarex.cutguide.view.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.velrarex.cutguide.BaseFragment
import com.velrarex.cutguide.CutFragment
import com.velrarex.cutguide.R
import com.velrarex.cutguide.WorkListFragment

/**
 * Page positions run from 0 until titles.size. The titles and icons arrays must stay the same
 * length and follow TabId order.
 */
class MenuPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val titles = arrayOf(R.string.menu_cutting, R.string.menu_work_list)
    private val icons = arrayOf(R.drawable.ic_menu_cutting, R.drawable.ic_menu_share)

    enum class TabId(val value: Int) {
        TabCut(0),
        TabWorkList(1);
    }

    var cutFragment: CutFragment? = null
    var workListFragment: WorkListFragment? = null

    /**
     * The position must be in 0 until getItemCount(), or the array lookup throws.
     */
    fun getPageString(position: Int): Int {
        return titles[position]
    }

    fun getPageIcon(position: Int): Int {
        return icons[position]
    }

    /**
     * The page the pager shows is handed out when there is one: ViewPager2 keeps it under the tag
     * "f" + its item id (the position here), also after the activity is re-created. Otherwise each
     * page is created once and then cached. Any position that is not a TabId value falls back to
     * the cut page.
     */
    fun getItem(position: Int): BaseFragment {
        (activity.supportFragmentManager.findFragmentByTag("f$position") as? BaseFragment)?.let { return it }
        return if (position == TabId.TabCut.value) {
            if (cutFragment == null) cutFragment = CutFragment()
            cutFragment!!
        } else if (position == TabId.TabWorkList.value) {
            if (workListFragment == null) workListFragment = WorkListFragment()
            workListFragment!!
        } else {
            if (cutFragment == null) cutFragment = CutFragment()
            cutFragment!!
        }
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    /**
     * This shares the cache with getItem, so createFragment and getItem hand out one fragment per
     * page. Pages restored after re-creation do not come through here.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == TabId.TabCut.value) {
            if (cutFragment == null) cutFragment = CutFragment()
            cutFragment!!
        } else if (position == TabId.TabWorkList.value) {
            if (workListFragment == null) workListFragment = WorkListFragment()
            workListFragment!!
        } else {
            if (cutFragment == null) cutFragment = CutFragment()
            cutFragment!!
        }
    }
}
