/*
 * Shows a transparent screen whose dialog offers the pro purchase, a rewarded video or exit.
 * onCreate starts the ad SDK and creates the billing helper with this activity as its listener.
 * The helper's onInitialized and onSkuDetails callbacks then show the dialog on the UI thread, and
 * isDisplayed keeps a second one from stacking on top. The buy button hands off to the helper,
 * which reports back through onPurchasedPro or onFailPurchase. The ad button plays the rewarded
 * ad, whose onUserRewarded calls TrayUtils.resetCurrentTimeGrace and finishes. Closing the dialog
 * other than by a button finishes the activity, and failed ad loads are retried with a growing
 * delay.
 */
package com.dalsanix.imm.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.ProductDetails;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.dalsanix.imm.R;
import com.dalsanix.imm.billing.SupportUsDonation;
import com.dalsanix.imm.events.ExitEvent;
import com.dalsanix.imm.util.TrayUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BuyActivity extends BaseActivity implements SupportUsDonation.IBuyListener , MaxRewardedAdListener{
    
    private static final String TAG = BuyActivity.class.getSimpleName();
    private SupportUsDonation support;
    private String price = "";
    /**
     * True from a successful show until the dismiss listener runs; both helper callbacks call
     * showAlertDialog, and this flag turns the later call into a no-op.
     */
    boolean isDisplayed = false;
    /**
     * Set by every button before it dismisses, so the dismiss listener can tell a button press
     * from a cancel (back key or outside tap).
     */
    boolean isManualDismiss;
    private AlertDialog alertDialog;
    /**
     * One handler for all retries, so a single removeCallbacksAndMessages(null) drops whichever
     * reload is still pending.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private MaxRewardedAd rewardedAd;
    private String adId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adId = "ca-app-pub-0000000000000000/0000000000";
        setContentView(R.layout.transparent_activity_layout);
        // An empty listener makes the background clickable, so touches on it are consumed and do
        // nothing.
        findViewById(R.id.background_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Nothing to do
            }
        });
        
        // rewardedAd stays null until the SDK reports it is initialised, so the watch-ad button
        // falls back to a toast until then.
        initRewardVideo();
        
        // The helper answers through the IBuyListener callbacks below, and those are what bring up
        // the dialog.
        support = new SupportUsDonation(BuyActivity.this, this);
    }
    
    private void showAlertDialog() {
        if (isDisplayed) {
            return;
        }
        // Reset on each show so that a cancel, which sets nothing, counts as non-manual and
        // finishes the activity.
        isManualDismiss = false;
        try {
            // Before onSkuDetails has run, price is empty and the label is the buy word followed
            // by a lone space; a price that arrives while the dialog is open leaves the label as
            // it is.
            String buyContinueText = getString(R.string.word_buy) + " " + price;
            alertDialog = new AlertDialog.Builder(BuyActivity.this)
                    .setTitle(R.string.title_pro)
                    .setMessage(R.string.you_asked)
                    .setCancelable(true)
                    .setPositiveButton(buyContinueText, (dialog, which) -> {
                        // Must come before dismiss(), because dismiss() runs the dismiss listener
                        // at once, and a false flag there would finish the activity under the
                        // purchase flow.
                        isManualDismiss = true;
                        BuyActivity.this.alertDialog.dismiss();
                        if(BuyActivity.this.support!=null) {
                            support.purchasePro();
                        }
                    })
                    .setNeutralButton(R.string.word_exit, (dialog, which) -> {
                        isManualDismiss = true;
                        BuyActivity.this.alertDialog.dismiss();
                        // Other subscribers on the default EventBus get the ExitEvent before this
                        // screen closes.
                        EventBus.getDefault().post(new ExitEvent());
                        finish();
                    })
                    .setNegativeButton(R.string.watch_ad, (dialog, which) -> {
                        isManualDismiss = true;
                        BuyActivity.this.alertDialog.dismiss();
                        // isReady() stays false until a load has completed, so a tap during
                        // loading or backoff shows the toast instead.
                        if(rewardedAd != null && rewardedAd.isReady()){
                            rewardedAd.showAd();
                        }else{
                            Toast.makeText(this, R.string.video_ad_load, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setIcon(R.drawable.ic_no_ads).show();
            // Set only after show() has returned, so a dialog that failed to build does not block
            // later attempts.
            isDisplayed = true;
        } catch (Exception e) {
        }
        
        // Clears isDisplayed so onFailPurchase can show the offer again, and ends the activity
        // when the user cancels instead of pressing a button.
        BuyActivity.this.alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BuyActivity.this.isDisplayed = false;
                if (!BuyActivity.this.isManualDismiss) {
                    finish();
                }
            }
        });
    }
    
    /**
     * The mediation provider is set before initializeSdk, and the ad object is created only in the
     * init callback.
     */
    private void initRewardVideo(){
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Toast.makeText(BuyActivity.this, "Initialized", Toast.LENGTH_SHORT).show();
                createRewardedAd();
            }
        });
    }
    
    /**
     * The listener is set before loadAd so the first load result already reaches onAdLoaded or
     * onAdLoadFailed.
     */
    void createRewardedAd() {
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_AD_UNIT_ID", this );
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();        
    }
    
    @Override
    public void onInitialized(final boolean success) {
        // On failure nothing is shown from here; the activity stays open until another callback or
        // the back key ends it.
        if (!success) {            
            return;
        }
                
        runOnUiThread(() -> {
            showAlertDialog();
        });
    }

    @Override
    public void onPurchasedPro(boolean success) {
        // Finishes whether or not the purchase succeeded.
        finish();
    }

    @Override
    public void onSkuDetails(ProductDetails skuDetails) {
        // Only the product id "purchase_pro" sets the price; details for any other product are
        // ignored.
        if("purchase_pro".equals(skuDetails.getProductId())){
            price = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            runOnUiThread(this::showAlertDialog);
        }
    }

    @Override
    public void onRestored(boolean itemPurchased) {
        
    }

    @Override
    public void onFailPurchase() {
        // Posted behind the buy button's dismissal, which clears isDisplayed, so the offer is
        // shown again even when the purchase fails at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            showAlertDialog();
        });
    }
    
    @Override
    protected void onDestroy() {
        // Releases the billing helper, the rewarded ad and a pending ad retry together with the
        // activity.
        if(support!=null){
            support.destroy();
        }
        if(rewardedAd!=null) rewardedAd.destroy();
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // The reward counts only once the ad reports it, so closing a video early keeps the
        // activity and its dialog state.
        TrayUtils.INSTANCE.resetCurrentTimeGrace();
        finish();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    /**
     * Number of load failures since the last success; onAdLoaded zeroes it and onAdLoadFailed uses
     * it for the backoff.
     */
    private int retryAttempt;
    


    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
        Toast.makeText(this, "Ad loaded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Starts loading the next ad as soon as one is closed, so a later request finds one ready.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // Delay is 2 to the power min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
        // s, and attempt 6 and every later attempt wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // Posted to the main looper so the reload and its toast run on the UI thread, and removed
        // with the activity.
        retryHandler.postDelayed( new Runnable()
        {
            @Override
            public void run() {
                rewardedAd.loadAd();
                Toast.makeText(BuyActivity.this, "Ad failed to load, retry", Toast.LENGTH_SHORT).show();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {    
        // Loads a fresh ad after a failed display, since the failed one is not shown again.
        rewardedAd.loadAd();
    }
}
