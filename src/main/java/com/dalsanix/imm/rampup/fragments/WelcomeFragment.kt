/*
 * Inflates the welcome layout; the fragment adds no behavior of its own.
 */
package com.dalsanix.imm.rampup.fragments

import androidx.fragment.app.Fragment

import com.dalsanix.imm.R

class WelcomeFragment : Fragment(R.layout.ramp_welcome_layout) {

}
