/*
 * Shows the static BASIC page of the pro pager by inflating its layout, with no state or listeners
 * of its own.
 */
package com.dalsanix.imm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalsanix.imm.R

class SubFragmentBasic : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_basic, container, false)
    }
}
