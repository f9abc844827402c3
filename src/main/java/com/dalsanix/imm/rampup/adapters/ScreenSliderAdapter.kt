/*
 * Supplies the guide pager's four steps as new fragments; FragmentStateAdapter asks for each by
 * position and keeps or rebuilds it as pages scroll.
 */
package com.dalsanix.imm.rampup.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalsanix.imm.rampup.fragments.EulaFragment
import com.dalsanix.imm.rampup.fragments.GuideFragment
import com.dalsanix.imm.rampup.fragments.PermissionFragment
import com.dalsanix.imm.rampup.fragments.WelcomeFragment

/**
 * The guide's steps: 0 intro, 1 EULA, 2 overlay permission, 3 final.
 */
class ScreenSliderAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        // Positions 3 and above all fall to GuideFragment, so getItemCount must stay one past the
        // last listed case.
        return when (position) {
            0 -> WelcomeFragment()
            1 -> EulaFragment()
            2 -> PermissionFragment()
            else -> GuideFragment()
        }
    }
}
