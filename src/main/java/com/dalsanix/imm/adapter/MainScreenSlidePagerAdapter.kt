/*
 * Supplies two ViewPager2 pages: position 0 creates a ManualFragment and any other position
 * creates an AutomaticFragment, with the page count fixed at two.
 */
package com.dalsanix.imm.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalsanix.imm.fragment.main.AutomaticFragment
import com.dalsanix.imm.fragment.main.ManualFragment

class MainScreenSlidePagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) ManualFragment() else AutomaticFragment()
    }

    override fun getItemCount(): Int {
        return 2
    }
}
