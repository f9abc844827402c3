package com.android.billingclient.api

/**
 * Test-only control of the billing stand-in: what is on offer and what a billing flow reports.
 */
object BillingTestStore {
    fun reset() {
        BillingClient.offered.clear()
        BillingClient.flowResult = BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        BillingClient.flowPurchases = null
    }

    fun offer(productId: String, price: String) {
        BillingClient.offered.add(ProductDetails(productId, price))
    }

    fun nextFlow(code: Int, state: Int = Purchase.PurchaseState.PURCHASED, acknowledged: Boolean = false) {
        BillingClient.flowResult = BillingResult(code)
        BillingClient.flowPurchases = listOf(Purchase(state, listOf("purchase_pro"), acknowledged))
    }
}
