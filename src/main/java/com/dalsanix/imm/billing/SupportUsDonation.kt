/*
 * Wraps a Play Billing connection for a single in-app product, PURCHASE_PRO, and reports each
 * outcome through IBuyListener. Building the object connects at once. A successful setup reports
 * onInitialized(true) and then starts two independent async queries: one caches the product
 * details in a shared map, and one scans purchase history to restore the stored pro flag.
 * purchasePro launches the billing flow only once those details are cached, and Play Billing then
 * delivers the result to onPurchasesUpdated, which stores the pro flag in TrayUtils and
 * acknowledges new purchases. destroy ends the connection.
 */
package com.dalsanix.imm.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.dalsanix.imm.util.TrayUtils
import java.lang.ref.WeakReference

class SupportUsDonation(act: Activity, private val listener: IBuyListener): PurchasesUpdatedListener {

    interface IBuyListener{
        fun onInitialized(isSuccess: Boolean)
        fun onSkuDetails(sku: ProductDetails)
        fun onPurchasedPro(isSuccess: Boolean)
        fun onFailPurchase()
        fun onRestored(isPurchased: Boolean)
    }

    companion object{
        /**
         * Lives in the companion, so details fetched by one instance stay available to later
         * instances; purchase() reads PURCHASE_PRO from here and fails until it has been filled.
         */
        private val skuDetailsMap: MutableMap<String, ProductDetails?> = HashMap()
        const val PURCHASE_PRO = "purchase_pro"
    }
    private fun initialize(){
        billingClient = BillingClient.newBuilder(weakActivity.get()!!)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // Setup is asynchronous; the result arrives later in onBillingSetupFinished, not before
        // the constructor returns.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                // Only a successful setup triggers the two queries; after a failure nothing is
                // cached here, so purchase() finds details only if an earlier instance cached
                // them.
                if (responseCode==OK){
                    listener.onInitialized(true)
                    // Both queries run in parallel, so onSkuDetails and onRestored can reach the
                    // listener in either order.
                    queryAllPurchases()
                    restorePurchases()
                }else{
                    listener.onInitialized(false)
                }
            }
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun queryAllPurchases() {
        val products = listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(
            PURCHASE_PRO).setProductType(BillingClient.ProductType.INAPP).build())
        val builder = QueryProductDetailsParams.newBuilder().setProductList(products)

        // A non-OK result returns silently, with nothing cached and no onSkuDetails, so a later
        // purchasePro ends in onFailPurchase.
        billingClient!!.queryProductDetailsAsync(builder.build()){billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
            if (billingResult.responseCode != OK) {
                return@queryProductDetailsAsync
            }
            handleSkuDetails(productDetailsList)
        }
    }

    private var billingClient: BillingClient? = null
    private val weakActivity = WeakReference(act)
    /**
     * Must stay after both properties: Kotlin runs initializers in declaration order, so placed
     * earlier this block would read a null weakActivity, and the later "= null" initializer would
     * wipe the client it built.
     */
    init { initialize() }


    /**
     * Overwrites any earlier entry for the same product ID and forwards each product to the
     * listener as it is stored.
     */
    private fun handleSkuDetails(skuDetailsList: List<ProductDetails>) {
        for (skuDetails in skuDetailsList) {
            val sku = skuDetails.productId
            skuDetailsMap[sku] = skuDetails
            listener.onSkuDetails(skuDetails)
        }
    }
    fun purchasePro(){
        purchase()
    }

    private fun restorePurchases() {
        var queryResponseCode = OK
        lateinit var purchases: List<PurchaseHistoryRecord>
        billingClient!!.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams
            .newBuilder().setProductType(BillingClient.ProductType.INAPP).build()) { billingResult: BillingResult,
                                                                                                    purchaseHistory: List<PurchaseHistoryRecord>? ->
            queryResponseCode = billingResult.responseCode
            // A non-OK code or a null list leaves the stored flag untouched and sends no
            // onRestored.
            if (queryResponseCode == OK && purchaseHistory!=null) {
                purchases = purchaseHistory
                var isPurchased = false
                // Any history record listing PURCHASE_PRO among its products counts; an empty
                // history stores false, replacing a previously stored true.
                for (purchase in purchases){
                    if (purchase.products.contains(PURCHASE_PRO)){
                        isPurchased = true
                        break
                    }
                }
                TrayUtils.setProPurchased(isPurchased)
                listener.onRestored(isPurchased)
            }
        }
    }

    fun destroy() {
        // Does nothing when no client was built; otherwise ends the connection while keeping the
        // reference.
        if (billingClient!=null) {
            billingClient!!.endConnection()
        }
    }

    /**
     * A cancelled dialog returns a code that is neither OK nor ITEM_ALREADY_OWNED and so reaches
     * onFailPurchase; OK with a null list lands there too.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == ITEM_ALREADY_OWNED) {
            TrayUtils.setProPurchased(true)
            listener.onPurchasedPro(true)
        } else {
            listener.onFailPurchase()
        }
    }
    private fun handlePurchase(purchase: Purchase) {
        // PENDING purchases match neither branch and produce no callback from this update.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user
            onProductPurchased(purchase.products)
            // onProductPurchased has already reported PURCHASE_PRO above, so the listener hears
            // onPurchasedPro again when acknowledgement succeeds or the purchase was already
            // acknowledged; a failed acknowledgement sends nothing more.
            if (!purchase.isAcknowledged) {
                val billingParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient!!.acknowledgePurchase(billingParams) { billingResult: BillingResult ->
                    val responseCode = billingResult.responseCode
                    if (responseCode == OK) {
                        TrayUtils.setProPurchased(true)
                        listener.onPurchasedPro(true)
                    }
                }
            }else{
                TrayUtils.setProPurchased(true)
                listener.onPurchasedPro(true)
            }
        }else if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            listener.onFailPurchase()
        }
    }
    private fun purchase() {
        if (billingClient == null) {
            return
        }
        // The containsKey check fails the purchase with a callback; handleSkuDetails never stores
        // null, so the elvis below only satisfies the nullable map type.
        if (!billingClient!!.isReady || !skuDetailsMap.containsKey(PURCHASE_PRO)) {
            listener.onFailPurchase()
            return
        }
        val skuDetails = skuDetailsMap[PURCHASE_PRO] ?: return
        val productDetailsParamsList = listOf(
            ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetails)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList).build()
        // A successful launch reports nothing here; the outcome arrives later in
        // onPurchasesUpdated.
        val responseCode = billingClient!!.launchBillingFlow(weakActivity.get()!!, billingFlowParams).responseCode
        if (responseCode != OK){
            listener.onFailPurchase()
        }
    }

    private fun onProductPurchased(products: List<String>) {
        if (products.contains(PURCHASE_PRO)) {
            TrayUtils.setProPurchased(true)
            listener.onPurchasedPro(true)
        }
    }
}
