/*
 * Inflates the EULA layout and, once its view exists, makes the links inside the privacy and GDPR
 * text views respond to taps.
 */
package com.dalsanix.imm.rampup.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dalsanix.imm.R

class EulaFragment : Fragment(R.layout.ramp_eula_layout) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val privacyView = view.findViewById<TextView>(R.id.eula_privacy)
        val gdprView = view.findViewById<TextView>(R.id.eula_gdpr)
        // Without LinkMovementMethod, link spans in these texts are drawn but tapping them does
        // nothing.
        privacyView.movementMethod = LinkMovementMethod.getInstance()
        gdprView.movementMethod = LinkMovementMethod.getInstance()
    }
}
