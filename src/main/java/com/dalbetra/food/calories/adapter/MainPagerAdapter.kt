/*
 * Serves the given fragments as pager pages in list order; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * resumes only the shown page, which drives BaseFragment's first-visible hook.
 */
package com.dalbetra.food.calories.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalbetra.food.calories.base.BaseFragment

class MainPagerAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
