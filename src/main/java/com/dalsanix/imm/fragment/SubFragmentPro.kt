/*
 * Shows the PRO page and, on its first resume, slowly scrolls to the bottom, wiggles a hand image,
 * then scrolls back to the top. The slow scroll is a chain of posts on one main-thread Handler.
 * onPause and onDestroyView clear that Handler, so the chain stops when the page leaves. The
 * SUB_PRO flag in TrayUtils is set before the scroll starts, so a run that gets interrupted is not
 * started again.
 */
package com.dalsanix.imm.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.dalsanix.imm.R
import com.dalsanix.imm.util.TrayUtils

class SubFragmentPro : Fragment() {
    private var han: Handler? = null
    private var imageHand: ImageView? = null
    private var scroll: ScrollView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_pro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        han = Handler(Looper.getMainLooper())
        imageHand = view.findViewById(R.id.imageView3)
        scroll = view.findViewById(R.id.scroll_pro)
    }

    override fun onResume() {
        super.onResume()
        // Resets to the top on every resume, so a scroll cut short by onPause does not leave the
        // page halfway down.
        scroll!!.scrollTo(0, 0)
        if (!TrayUtils.didAnimation("SUB_PRO")) {
            TrayUtils.setDidAnimation("SUB_PRO")
            scrollTextView()
        }
    }

    override fun onPause() {
        super.onPause()
        han!!.removeCallbacksAndMessages(null)
    }

    private fun playHandAnimation() {
        val handAnimation =
            ObjectAnimator.ofFloat(imageHand, "rotation", 0f, 30f).apply {
                // repeatCount 5 gives six passes from 0 to 30 degrees, each restarting at 0, for
                // about 3 seconds before the rollback runs.
                repeatCount = 5 // Repeat 5 times
                duration = 500L // Rotate in 0.5 seconds
            }
        val handAnimationRollback = ObjectAnimator.ofFloat(imageHand, "rotation", 30f, 0f)

        val set = AnimatorSet()
        set.playSequentially(handAnimation, handAnimationRollback)
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                scroll!!.smoothScrollTo(0, 0)
            }
        })
    }

    /**
     * Scrolls 1 px every 100 ms, about 10 px per second, and re-posts itself until the view cannot
     * scroll further down. It then starts the hand animation.
     */
    private fun scrollTextView() {
        han!!.postDelayed({
            // Check if we can scroll down
            if (scroll!!.canScrollVertically(1)) {
                scroll!!.scrollBy(0, 1)
                scrollTextView()
            } else {
                playHandAnimation()
            }
        }, 100)
    }

    override fun onDestroyView() {
        if (han != null) {
            han!!.removeCallbacksAndMessages(null)
        }
        super.onDestroyView()
    }
}
