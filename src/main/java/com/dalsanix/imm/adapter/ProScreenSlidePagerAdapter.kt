/*
 * Feeds a three-page ViewPager2 from a host fragment, creating a new SubFragmentBasic at position
 * 0, SubFragmentPro at 1 and SubFragmentUltra at any other position.
 */
package com.dalsanix.imm.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalsanix.imm.fragment.SubFragmentBasic
import com.dalsanix.imm.fragment.SubFragmentPro
import com.dalsanix.imm.fragment.SubFragmentUltra

class ProScreenSlidePagerAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 3
    override fun createFragment(position: Int): Fragment {
        return when(position){
            0 -> SubFragmentBasic()
            1 -> SubFragmentPro()
            else -> SubFragmentUltra()
        }
    }
}
