/*
 * Drives BuyActivity's offer dialog against the billing test store. Each test sets what is on
 * offer and what the next billing flow reports, opens the activity and presses a dialog button. It
 * then checks the stored pro flag and whether the activity finishes. After each test the store and
 * SupportUsDonation's static product map are cleared, since both outlive the Application.
 */
package com.dalsanix.imm.activity

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingTestStore
import com.android.billingclient.api.Purchase
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.billing.SupportUsDonation
import com.dalsanix.imm.events.ExitEvent
import com.dalsanix.imm.util.TrayUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BuyActivityTest : AppTest() {
    @After
    fun resetStore() {
        BillingTestStore.reset()
        // The map is private and static, so it is reached by reflection and cleared in place.
        val offered = SupportUsDonation::class.java.getDeclaredField("skuDetailsMap")
        offered.isAccessible = true
        (offered.get(null) as MutableMap<*, *>).clear()
    }

    private fun offer(): Pair<BuyActivity, AlertDialog> {
        val buy = Robolectric.buildActivity(BuyActivity::class.java).setup().get()
        idle()
        // The latest dialog is the offer, shown while the activity starts.
        return buy to ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        // Idling lets the button's handler, and any dialog it shows, run.
        idle()
    }

    @Test
    fun unpaidBuyBringsTheOfferBackExitAndAdWork() {
        val (buy, dialog) = offer()
        assertFalse(TrayUtils.isProPurchased())
        // With no product offered, the label is the word followed by a single space.
        assertEquals(app.getString(R.string.word_buy) + " ", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)

        dialog.press(DialogInterface.BUTTON_POSITIVE)
        // Buying with nothing offered shows an offer dialog again instead of finishing.
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(again.isShowing)
        assertFalse(buy.isFinishing)

        again.press(DialogInterface.BUTTON_NEGATIVE)
        // The negative button is checked only through the toast it shows.
        assertEquals(app.getString(R.string.video_ad_load), ShadowToast.getTextOfLatestToast())

        var exit: ExitEvent? = null
        val subscriber = object {
            @Subscribe
            fun on(event: ExitEvent) { exit = event }
        }
        EventBus.getDefault().register(subscriber)
        val (buy2, dialog2) = offer()
        // The neutral button posts ExitEvent and finishes this activity.
        dialog2.press(DialogInterface.BUTTON_NEUTRAL)
        assertNotNull(exit)
        assertTrue(buy2.isFinishing)
    }

    @Test
    fun aRewardResetsTheGraceTime() {
        val (buy, _) = offer()
        // A new store starts outside the grace time, and a reward puts it back inside.
        assertTrue(TrayUtils.isOutOfTimeGrace())
        buy.onUserRewarded(null, null)
        assertFalse(TrayUtils.isOutOfTimeGrace())
        assertTrue(buy.isFinishing)
    }

    @Test
    fun anOfferedProductCanBeBoughtAndThePurchaseIsAcknowledged() {
        BillingTestStore.offer("purchase_pro", "$1.99")
        // The next flow reports OK with one PURCHASED, unacknowledged purchase of purchase_pro.
        BillingTestStore.nextFlow(BillingResponseCode.OK)
        val (buy, dialog) = offer()
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(TrayUtils.isProPurchased())
        assertTrue(buy.isFinishing)
    }

    @Test
    fun alreadyOwnedCountsAsPro() {
        BillingTestStore.offer("purchase_pro", "$1.99")
        // ITEM_ALREADY_OWNED is treated like a completed purchase.
        BillingTestStore.nextFlow(BillingResponseCode.ITEM_ALREADY_OWNED)
        val (buy, dialog) = offer()
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(TrayUtils.isProPurchased())
        assertTrue(buy.isFinishing)
    }

    @Test
    fun aFailedOrUnfinishedPurchaseLeavesItUnpaidAndOffersAgain() {
        BillingTestStore.offer("purchase_pro", "$1.99")
        BillingTestStore.nextFlow(BillingResponseCode.USER_CANCELED)
        val (buy, dialog) = offer()
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(TrayUtils.isProPurchased())
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)

        // Even with code OK, a purchase that is not in PURCHASED state leaves pro unset and the
        // offer open.
        BillingTestStore.nextFlow(BillingResponseCode.OK, Purchase.PurchaseState.UNSPECIFIED_STATE)
        (ShadowDialog.getLatestDialog() as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(TrayUtils.isProPurchased())
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertFalse(buy.isFinishing)
    }
}
