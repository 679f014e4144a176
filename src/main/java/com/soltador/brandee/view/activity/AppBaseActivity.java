/*
 * Serves as a base activity that shows banner and interstitial ads only while three static
 * entitlement flags in AppConstants (ad-free, unlock-all, subscribed) are false, and runs in-app
 * purchasing through the IAPManager instance for the store picked by AppConstants.PLATFORM.
 * setupIAP starts the store with an IAPHandler; after setup or user data arrives, the handler
 * queries purchased items, and that callback resets and recomputes the flags, hides ads and sets
 * the static isRestored flag. getIAPList either replays a cached list or asks the store, and
 * onIAPListPresent fills AppManager.availableIAPList before notifying the stored IAPListener.
 * Purchases start in doPurchase, return through onActivityResult into onPurchaseSuccess, and Play
 * order ids go to PurchaseValidatorUtil, whose logged events open a non-cancelable PiracyDialog.
 */
package com.soltador.brandee.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.soltador.ads.AdManager;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.app.GALog;
import com.soltador.brandee.helper.LocaleHelper;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.view.dialogs.PiracyDialog;
import com.soltador.common.Platform;
import com.soltador.common.util.Logger;
import com.soltador.common.util.validator.PurchaseValidator;
import com.soltador.common.util.validator.PurchaseValidatorUtil;
import com.soltador.iap.CommonIAPListener;
import com.soltador.iap.IAPManager;
import com.soltador.iap.enums.AppStoreMode;
import com.soltador.iap.enums.AppStoreType;
import com.soltador.iap.enums.Operation;
import com.soltador.iap.enums.ProductType;
import com.soltador.iap.enums.Response;
import com.soltador.iap.play.util.IabResult;
import com.soltador.iap.play.util.Inventory;
import com.soltador.iap.play.util.Purchase;
import com.soltador.iap.sku.IAPItem;
import com.soltador.iap.utils.IAPUtil;
import com.soltador.iap.vo.AvailableItem;
import com.soltador.iap.vo.PurchaseItem;
import com.soltador.iap.vo.PurchasedItem;
import com.soltador.promo.CrossPromotion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppBaseActivity extends AppCompatActivity {

    String TAG = AppBaseActivity.class.getSimpleName();
    /**
     * Taken once in the constructor from IAPManager.getInstance(); every store call in this class
     * goes through it.
     */
    private IAPManager iapManager;

    /**
     * Static, so it outlives any one activity: after the first successful download, later
     * getIAPList calls skip the store and only notify the listener.
     */
    private static boolean isIAPListDownloaded = false;
    /**
     * Static; set at the end of onPurchsedListPresent, after which setup and user-data callbacks
     * no longer start another purchased-items query in this process.
     */
    private static boolean isRestored = false;
    /**
     * Set only by getIAPList(IAPListener), so the no-argument getIAPList and purchase updates
     * notify whichever listener was last stored on this instance, or nobody.
     */
    private IAPListener iapListener;
    /**
     * Item from the latest doPurchase on this instance; onItemPurchased reads its price and
     * currency code for CrossPromotion, and when it is null that call throws inside its own try
     * block.
     */
    private IAPItem iapItem;
    /**
     * Static listener set by setAppBaseListener; removeAdContainer calls it, so the most recently
     * registered screen is told about ad removal whichever instance removed the ads.
     */
    public static AppBaseListener appBaseListener;

    /**
     * Runs before onCreate, so only the manager reference is taken here; store setup waits for
     * setupIAP, which passes this activity as the context.
     */
    public AppBaseActivity() {
        super();
        iapManager = IAPManager.getInstance();
    }

    /**
     * Method to initalize ads
     */
    protected void initAds() {
        // The ads SDK is initialised only when none of the three entitlements is set.
        if ((!AppConstants.isAdFree && !AppConstants.isUnlockedAllLogos && !AppConstants.isSubscribed)) {
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        }
    }

    /**
     * Method to show ad
     * if ad is removed it will not show ad
     */
    protected void showAd() {
        try {
            // Any one entitlement hides the ad container; otherwise the SDK is initialised if
            // AdManager reports it is not, and a banner goes into R.id.ad_container.
            if (AppConstants.isAdFree || AppConstants.isUnlockedAllLogos || AppConstants.isSubscribed) {
                removeAdContainer();
            } else {
                if (!AdManager.isInitialized()) {
                    initAds();
                }

                // If the layout has no ad_container this is null, and showAd(ViewGroup) throws
                // inside its own try block, so no banner appears.
                ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
                showAd(adContainer);
            }
        } catch (Exception ex) {
            Logger.print(ex);
        }
    }


    /**
     * Notifies the static listener before hiding the container; INVISIBLE keeps the container's
     * space in the layout, unlike GONE. Exceptions are swallowed, so purchase callbacks that call
     * this carry on afterwards.
     */
    public void removeAdContainer() {
        try {
            if (appBaseListener != null)
                appBaseListener.updateViewAfterIapSuccess();
            ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
            if (adContainer != null)
                adContainer.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {

        }

    }

    /**
     * Kept in a field so the load listener shows the ad it checks.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Method to show ad
     * if ad is removed it will not show ad
     */
    protected void showInterstitialAd() {
        // Each call builds, loads and then shows a new interstitial as soon as it loads; this
        // method sets no limit on how often that happens.
        if ((!AppConstants.isAdFree && !AppConstants.isUnlockedAllLogos
                && !AppConstants.isSubscribed)) {
            try {
                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
                mInterstitialAd = new InterstitialAd(this);
                // set the ad unit ID
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                // Load ads into Interstitial Ads
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Prepare an Interstitial Ad Listener
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The listener reads the field, not a local, so if showInterstitialAd ran
                        // again meanwhile this checks and shows the newer ad.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            } catch (Exception e) {
                Logger.print(e);
            }

        }
    }


    /**
     * Method to show Ad
     *
     * @param adContainer
     */
    protected void showAd(final ViewGroup adContainer) {
        try {

            // A new banner per call; onAdFailedToLoad sets it GONE so a failed banner takes no
            // room, and onAdLoaded sets it VISIBLE again.
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // showAd runs on every resume: the new banner replaces the last one.
            adContainer.removeAllViews();
            adContainer.addView(adView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method to initalize IAP
     */
    protected void setupIAP() {
        // Play is the default: a PLATFORM value with no case below keeps PLAY_STORE.
        AppStoreType storeType = AppStoreType.PLAY_STORE;
        switch (AppConstants.PLATFORM) {
            case AMAZON:
                storeType = AppStoreType.AMAZON_STORE;
                break;
            case SAMSUNG:
                storeType = AppStoreType.SAMSUNG_STORE;
                break;
            case GOOGLE_PLAY:
                storeType = AppStoreType.PLAY_STORE;
                break;
            case BLACKBERRY:
                storeType = AppStoreType.BLACKBERRY_STORE;
                break;
        }
        final AppStoreMode mode = AppStoreMode.LIVE;

        // The IAPHandler passed here receives every store callback; its setup and user-data
        // callbacks start the purchased-items query, so restoring begins on its own after this
        // call.
        iapManager.initStore(this, storeType, "YOUR_PLAY_LICENSE_KEY", mode, new IAPHandler());
        iapManager.setDebugMode(false);
    }

    public void getIAPList(IAPListener listener) {
        // The listener stays stored for later calls and for list refreshes after purchases.
        this.iapListener = listener;
        getIAPList();
    }

    /**
     * Method to get available IAp list
     * from SKU
     */
    public void getIAPList() {
        try {
            // Cached path reuses AppManager.availableIAPList from an earlier download without a
            // store request; otherwise the answer arrives later in onIAPListPresent or onError.
            if (isIAPListDownloaded) {
                onIAPListAvailable();
            } else {
                iapManager.getAvailableItems(AppConstants.getAllItems());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * onIAPRefreshed takes no arguments, so the listener has to read the item list from elsewhere.
     */
    protected void onIAPListAvailable() {
        if (iapListener != null)
            iapListener.onIAPRefreshed();
    }

    /**
     * Store callbacks may arrive off the UI thread, so the dialog is built on it. AppManager's
     * active context is preferred so the alert appears over whichever screen is in front, with
     * this activity as fallback; an empty title is skipped so only the message shows.
     */
    private void showResponseAlertDialog(final String message, final String title) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = AppManager.getActiveContext();
                        if (context == null)
                            context = AppBaseActivity.this;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        if (!TextUtils.isEmpty(title))
                            dialogBuilder.setTitle(title);
                        dialogBuilder.setMessage(message);
                        dialogBuilder.setPositiveButton(R.string.ok, null);
                        dialogBuilder.create().show();
                    } catch (Exception ex) {
                        Logger.print(ex);
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Method to do IAP operation
     *
     * @param iapItem
     */
    public void doPurchase(IAPItem iapItem) {

        // Remembered so onItemPurchased can report this item's price to CrossPromotion; GROUP_ID
        // goes to the store with the item.
        this.iapItem = iapItem;
        iapManager.purchase(iapItem, AppConstants.GROUP_ID);
    }


    /**
     * Purchase return handler
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling

        iapManager.onActivityResult(requestCode, resultCode, data);
        // Subclasses that override this must call super, or IAPManager never receives the purchase
        // screen's result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Writes display text and fixed US-dollar prices into the item objects for unlock-all and the
     * monthly subscriptions; other items keep their fields. The returned list comes from a second
     * getAllItems call.
     */
    protected ArrayList<IAPItem> getIapStaticList() {
        List<IAPItem> itemList = AppConstants.getAllItems();
        for (IAPItem iapItem : itemList) {
            if (iapItem.equals(AppConstants.IAP_UNLOCK_ALL)) {
                iapItem.title = getResources().getString(R.string.iap_unlock_all_title);
                iapItem.description = getResources().getString(R.string.iap_unlock_all_description);
                iapItem.price = "$6.99";
            } else if (iapItem.equals(AppConstants.IAP_MONTHLY_SUBSCRIPTION_1_99) || iapItem.equals(AppConstants.IAP_AMAZON_SUBSCRIPTION)) {
                iapItem.title = getResources().getString(R.string.iap_monthly_subscription_title);
                iapItem.description = getResources().getString(R.string.iap_monthly_subscription_description);
                iapItem.price = "$1.99";
            }
        }
        return AppConstants.getAllItems();
    }

    /**
     * Custom Handler for IAP Operation
     */
    private class IAPHandler implements CommonIAPListener {

        @Override
        public void onUserDataResponse(UserDataResponse userDataResponse) {
            // Starts the purchased-items query unless a restore has already completed in this
            // process.
            if (!isRestored)
                iapManager.getPurchasedItems();
        }

        @Override
        public void OnIabSetupFinished(IabResult result) {
            // Same restore trigger, but only after a successful setup; a failed setup leaves the
            // flags as they were.
            if (result.isSuccess()) {
                if (!isRestored)
                    iapManager.getPurchasedItems();
            }
        }

        @Override
        public void onIAPListPresent(Response result, AvailableItem availableItem) {
            try {

                // Samsung and BlackBerry leave list null and AppManager.availableIAPList
                // unchanged; if that list is null, the removeAll below throws into its inner
                // catch.
                ArrayList<IAPItem> list = null;
                switch (AppConstants.PLATFORM) {
                    case AMAZON:
                        list = availableItem.getAmazonItems(AppConstants.getAllItems(), true);
                        AppManager.availableIAPList = list;

                        break;
                    case GOOGLE_PLAY:

                        try {
                            list = availableItem.getPlayStoreItems(AppConstants.getAllItems(), true);

                            for (IAPItem iapItem : list) {
                                // Store descriptions can contain line breaks; they are stripped so
                                // each shows on one line. An exception here still lets the list,
                                // as far as it got, be stored below.
                                if (!TextUtils.isEmpty(iapItem.description))
                                    iapItem.description = iapItem.description.replaceAll("\n", "");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        AppManager.availableIAPList = list;
                        break;
                    case SAMSUNG:

                        break;
                }
                try {
                    // With unlock-all or a subscription active, the list is emptied in place:
                    // removeAll on itself clears it while keeping the same object that other code
                    // holds.
                    if (AppConstants.isUnlockedAllLogos || AppConstants.isSubscribed) {
                        AppManager.availableIAPList.removeAll(AppManager.availableIAPList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when the outer try runs this far, so an exception above leaves the
                // next getIAPList free to ask the store again.
                isIAPListDownloaded = true;
                onIAPListAvailable();


            } catch (Exception e) {
                Logger.print(e);
            }


        }


        /**
         * Implement Individual item purchase
         * This method will call when individual item purchase will succesfull
         *
         * @param successState
         * @param type
         * @param item
         */
        @Override
        public void onPurchaseSuccess(Response successState, ProductType type,
                                      PurchaseItem item) {
            try {
                // The SKU the manager last requested is the name used for ALREADY_PURCHASED; on
                // SUCCESSFUL the purchased item's own SKU replaces it.
                String result = iapManager.getRequestedSKU();
                if (successState == Response.SUCCESSFUL) {
                    result = item.getPurchasedItemSKU();
                    boolean isSuccess = onItemPurchased(result, item, false);
                    // False means no entitlement was granted, e.g. an unknown SKU or a Play
                    // subscription whose purchase state is not 0, and the failure alert is shown.
                    if (!isSuccess)
                        showResponseAlertDialog(getResources().getString(R.string.iap_failure_message), getResources().getString(R.string.iap_failure_title));
                } else if (successState == Response.ALREADY_PURCHASED) {
                    // Already-owned items re-grant the entitlement silently: true suppresses the
                    // success dialog.
                    boolean isSuccess = onItemPurchased(result, item, true);
                    if (isSuccess) {

                        Log.d(TAG, "already purchased");

                    }
                }
                // On Play, the order id of every outcome, new or already owned, goes to the
                // validator with isNewPurchase true.
                if (AppConstants.PLATFORM == Platform.GOOGLE_PLAY) {
                    checkValidOrderId(item.getGooglePlayResult().getOrderId(), true);
                }

            } catch (Exception e) {
                Logger.print(e);
            }


        }

        /**
         * Method to confirm individual Item IAP purchased
         *
         * @param sku
         * @param purchaseItem
         * @param isAlreadyPurchese
         * @return true if the sku was recognised as a purchased item
         */
        private boolean onItemPurchased(String sku, PurchaseItem purchaseItem, boolean isAlreadyPurchese) {
            if (sku == null)
                return false;
            // title doubles as the success marker: it stays null unless a branch below grants an
            // entitlement, and the method returns title != null.
            String title = null;
            String message = "";
            if (AppConstants.IAP_AD_FREE.equals(sku)) {
                AppConstants.isAdFree = true;

                message = getResources().getString(R.string.iap_ad_success);
                removeAdContainer();

                GALog.trackEvent("IAP/Ad-Free");
                title = "IAP/Ad-Free";
            } else if (AppConstants.IAP_UNLOCK_ALL.equals(sku)) {
                AppConstants.isUnlockedAllLogos = true;

                message = getResources().getString(R.string.iap_unlock_all_success);
                removeAdContainer();

                GALog.trackEvent("IAP/Unlock All");
                title = "IAP/Unlock All";
            } else if (AppConstants.IAP_MONTHLY_SUBSCRIPTION_1_99.equals(sku) || AppConstants.IAP_AMAZON_SUBSCRIPTION.equals(sku)) {


                if (AppConstants.PLATFORM == Platform.GOOGLE_PLAY) {
                    Purchase purchase = purchaseItem.getGooglePlayResult();
                    // Purchase state 0 counts as purchased, and the receipt's SKU must also equal
                    // the requested one before the subscription is granted.
                    if (purchase.getPurchaseState() == 0) {
                        if (purchase.getSku().equals(sku)) {
                            AppConstants.isSubscribed = true;

                            message = getResources().getString(R.string.iap_monthly_subscription_success);
                            GALog.trackEvent("IAP/Subscription");
                            removeAdContainer();
                            title = "IAP/Subscription";
                        }
                    }
                } else if (AppConstants.PLATFORM == Platform.AMAZON) {
                    PurchaseResponse purchaseResponse = purchaseItem.getAmazonResult();
                    Receipt receipt = purchaseResponse.getReceipt();
                    Date today = new Date();
                    // A receipt counts as active when its purchase date is before now and it is
                    // not canceled; e.g. yesterday's uncanceled receipt sets the flag, while a
                    // canceled one clears it even if it was set before.
                    AppConstants.isSubscribed = receipt.getPurchaseDate().compareTo(today) < 0 && !receipt.isCanceled();
                    if (AppConstants.isSubscribed) {
                        message = getResources().getString(R.string.iap_monthly_subscription_success);
                        removeAdContainer();
                        title = "IAP/Subscription";
                        GALog.trackEvent("IAP/Subscription");
                    }
                }

            }

            try {
                // The event is picked from the flags in the order ad-free, unlock-all, subscribed,
                // whichever is first set, with fixed USD amounts; e.g. a user already ad-free who
                // buys unlock-all is logged as Ad Free at 1.99.
                if (AppConstants.isAdFree) {
                    FabricLog.logFabricCustomEvent("Ad Free");
                    FabricLog.logFabricCustomEvent(1.99, "USD", true, "Ad Free", "IAP", "Ad Free");
                } else if (AppConstants.isUnlockedAllLogos) {
                    FabricLog.logFabricCustomEvent("Unlock All");
                    FabricLog.logFabricCustomEvent(6.99, "USD", true, "Unlock All", "IAP", "Unlock All");
                } else if (AppConstants.isSubscribed) {
                    FabricLog.logFabricCustomEvent("Monthly Subscription");
                    FabricLog.logFabricCustomEvent(1.99, "USD", true, "Monthly Subscription", "IAP", "Monthly Subscription");

                }
            } catch (Exception ex) {

            }

            try {
                // Emptying the list and notifying lets the screen drop every offer as soon as a
                // full-access entitlement is granted.
                if (AppConstants.isUnlockedAllLogos || AppConstants.isSubscribed) {
                    AppManager.availableIAPList.removeAll(AppManager.availableIAPList);
                    onIAPListAvailable();
                }
                CrossPromotion.updateIAP(AppBaseActivity.this, iapItem.getPrice(), iapItem.currencyCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Restored ALREADY_PURCHASED items show no dialog; new purchases show the message
            // chosen above.
            if (!isAlreadyPurchese)
                showResponseAlertDialog(message, "");
            return (title != null);
        }

        /**
         * Cancellation changes no flags and shows nothing.
         */
        @Override
        public void onPurchaseCanceled(String sku) {
        }

        @Override
        public void onError(Operation operation, Response error, String sku) {
            try {

                // Only purchase and restore failures reach the user, and never on Amazon;
                // list-download failures are only logged, leaving isIAPListDownloaded false so the
                // next getIAPList retries.
                switch (operation) {
                    case GET_AVAILABLE_ITEM:
                        if (error == Response.SUCCESSFUL_WITH_UNAVAILABLE_SKUS) {
                            Log.d(TAG, "Success with unaviable Sku");

                        } else {
                            Log.d(TAG, "failed");


                        }
                        break;
                    case PURCHASE:
                        if (error == Response.INVALID_SKU) {
                            Log.d(TAG, "invalid sku");

                            if (AppConstants.PLATFORM != Platform.AMAZON)
                                showResponseAlertDialog("Invalid Item", "Error!");
                        } else {
                            Log.d(TAG, "failed");
                            if (AppConstants.PLATFORM != Platform.AMAZON) {
                                showResponseAlertDialog(getResources().getString(R.string.iap_failure_message), getResources().getString(R.string.iap_failure_title));
                                // The SKU, when known, is appended to the analytics path after
                                // IAP/Failed/.
                                if (sku != null)
                                    GALog.trackEvent("IAP/Failed/" + sku);
                                else
                                    GALog.trackEvent("IAP/Failed/");
                            }

                        }
                        break;
                    case GET_PURCHASED_ITEM:
                        Log.d(TAG, "failed ");
                        if (AppConstants.PLATFORM != Platform.AMAZON)
                            showResponseAlertDialog(getResources().getString(R.string.iap_restore_failure_message), getResources().getString(R.string.iap_restore_failure_title));
                        break;
                }
            } catch (Exception e) {
                Logger.print(e);
            }

        }

        @Override
        public void onPurchsedListPresent(Response successState, PurchasedItem purchasedItem) {
            try {
                Log.d(TAG, "Query inventory was successful.");
                // Restore recomputes from scratch: all three flags are cleared first, so an
                // entitlement the store no longer reports is dropped.
                AppConstants.isAdFree = false;
                AppConstants.isUnlockedAllLogos = false;
                AppConstants.isSubscribed = false;

                if (purchasedItem.hasPurchased(AppConstants.IAP_AD_FREE)) {
                    removeAdContainer();
                    AppConstants.isAdFree = true;
                    // Only ad-free is taken off the offer list here; unlock-all and subscriptions
                    // clear the whole list further down.
                    if (AppManager.availableIAPList != null)
                        AppManager.availableIAPList.remove(AppConstants.IAP_AD_FREE);
                }


                if (purchasedItem.hasPurchased(AppConstants.IAP_UNLOCK_ALL)) {
                    AppConstants.isUnlockedAllLogos = true;
                }


                if (purchasedItem.hasPurchased(AppConstants.IAP_MONTHLY_SUBSCRIPTION) || purchasedItem.hasPurchased(AppConstants.IAP_MONTHLY_SUBSCRIPTION_1_99) || purchasedItem.hasPurchased(AppConstants.IAP_AMAZON_SUBSCRIPTION)) {

                    if (AppConstants.PLATFORM == Platform.GOOGLE_PLAY) {
                        Inventory inventory = purchasedItem.getGoogleItems();
                        if (inventory != null) {
                            // Both Play subscription ids are read in turn; a non-null 1.99
                            // purchase overwrites the first result, so its state decides when both
                            // exist.
                            Purchase purchase = inventory.getPurchase(AppConstants.IAP_MONTHLY_SUBSCRIPTION.getSku());

                            if (purchase != null)
                                AppConstants.isSubscribed = (purchase.getPurchaseState() == 0);

                            purchase = inventory.getPurchase(AppConstants.IAP_MONTHLY_SUBSCRIPTION_1_99.getSku());

                            if (purchase != null)
                                AppConstants.isSubscribed = (purchase.getPurchaseState() == 0);

                        }
                    } else if (AppConstants.PLATFORM == Platform.AMAZON) {
                        // The first subscription receipt always sets the flag, and later ones are
                        // checked only while it is false, so one active receipt is enough and the
                        // flag then stays true.
                        boolean isCheckAgain = false;
                        PurchaseUpdatesResponse purchaseUpdatesResponse = purchasedItem.getAmazonItems();
                        List<Receipt> list = purchaseUpdatesResponse.getReceipts();
                        for (Receipt receipt : list) {
                            if (receipt.getProductType() == com.amazon.device.iap.model.ProductType.SUBSCRIPTION) {
                                if (!isCheckAgain || !AppConstants.isSubscribed) {
                                    isCheckAgain = true;
                                    Date today = new Date();
                                    AppConstants.isSubscribed = receipt.getPurchaseDate().compareTo(today) < 0 && !receipt.isCanceled();

                                }
                            }
                        }
                    }


                }
                // Runs on every platform with whatever Play inventory the item holds.
                IAPUtil.getPurchasedItemsAndSave(purchasedItem.getGoogleItems());

                try {
                    if (AppConstants.isSubscribed || AppConstants.isUnlockedAllLogos) {
                        removeAdContainer();
                        AppManager.availableIAPList.removeAll(AppManager.availableIAPList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set even when nothing is owned, so later setup or user-data callbacks skip the
                // query; an exception earlier skips this line and leaves restoring open for
                // another try.
                isRestored = true;

                // On Play, an owned unlock-all order id is validated as a restored purchase,
                // isNewPurchase false; a null inventory ends in the outer catch.
                if (AppConstants.PLATFORM == Platform.GOOGLE_PLAY) {
                    Inventory inventory = purchasedItem.getGoogleItems();

                    Purchase purchase = inventory.getPurchase(AppConstants.IAP_UNLOCK_ALL.getSku());
                    if (purchase != null)
                        checkValidOrderId(purchase.getOrderId(), false);
                }
            } catch (Exception e) {
                Logger.print(e);
            }


        }
    }

    /**
     * Implemented by screens that must refresh once ads are removed after an entitlement is
     * granted.
     */
    public static interface AppBaseListener {
        public void updateViewAfterIapSuccess();
    }

    /**
     * Implemented by screens that redraw their offers when the item list is refreshed.
     */
    public static interface IAPListener {
        public void onIAPRefreshed();
    }


    /**
     * Long snackbar whose action opens this app's system details page, where permissions can be
     * granted.
     */
    protected void showSnackBarPermissionMessage(int messageId) {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), getString(messageId), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.snack_bar_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI selects this app's own details page.
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(i);
                    }
                });


// Allow the message text to wrap over several lines
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setSingleLine(false);
        snackbar.show();
    }

    protected void setAppBaseListener(AppBaseListener listener) {
        // Writes the static field, so the listener applies to every instance until replaced;
        // nothing here clears it.
        appBaseListener = listener;

    }

    /**
     * The result arrives only through the listener: each logCustomEvent is logged and the first
     * one opens the piracy alert, which fetches a UID first if none is stored. Each call sets a
     * new listener on the instance from getInstance, replacing the previous one.
     */
    private void checkValidOrderId(String orderId, boolean isNewPurchase) {
        try {
            PurchaseValidatorUtil purchaseValidatorUtil = PurchaseValidatorUtil.getInstance(getApplicationContext());
            purchaseValidatorUtil.setPurchaseValidatorListener(new PurchaseValidatorUtil.PurchaseValidatorListener() {
                @Override
                public void onGetUidResponse() {
                }

                // One failed check logs more than one event; the alert is shown once.
                boolean isAlertShown = false;

                @Override
                public void logCustomEvent(String str) {
                    FabricLog.logFabricCustomEvent(str);
                    if (!isAlertShown) {
                        isAlertShown = true;
                        showPiratedAlert(true);
                    }
                }

                @Override
                public void print(String message) {
                }
            });
            purchaseValidatorUtil.isValidOrderId(orderId, isNewPurchase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes: when no UID is stored and calUidCall is true, it asks the validator to
     * assign one and returns; onGetUidResponse then calls again with false, so the dialog shows
     * with whatever UID exists and the loop ends.
     */
    protected void showPiratedAlert(final boolean calUidCall) {

        String errorCode = "";
        String uId = "";

        try {
            errorCode = PurchaseValidatorUtil.getInstance(this).getErrorCode();
            uId = PurchaseValidatorUtil.getInstance(this).getUuid();
            if (TextUtils.isEmpty(uId) && calUidCall) {
                PurchaseValidatorUtil purchaseValidatorUtil = PurchaseValidatorUtil.getInstance(this);
                purchaseValidatorUtil.setPurchaseValidatorListener(new PurchaseValidatorUtil.PurchaseValidatorListener() {
                    @Override
                    public void onGetUidResponse() {
                        showPiratedAlert(false);
                    }

                    @Override
                    public void logCustomEvent(String str) {

                    }

                    @Override
                    public void print(String message) {

                    }
                });
                purchaseValidatorUtil.assignUid();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title embeds the error code and is reused inside the second description paragraph.
        String tempTitle = getString(R.string.pirated_title, errorCode);

        String title = "" + tempTitle;
        String message = getString(R.string.pirated_description_1) + "\n\n" + getString(R.string.pirated_description_2, tempTitle);
        FabricLog.logFabricCustomEvent(PurchaseValidator.PIRACY_DIALOG.name());
        PiracyDialog piracyDialog = new PiracyDialog();
        piracyDialog.setTitle(title);
        piracyDialog.setUid(getString(R.string.pirated_your_id, uId));
        piracyDialog.setMessage(message);
        // Non-cancelable, so back presses and outside taps do not dismiss it; closing is left to
        // the dialog's own code.
        piracyDialog.setCancelable(false);
        piracyDialog.show(getSupportFragmentManager(), "PiracyDialog");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before the activity uses it, so resources
        // such as the strings above load in the app's selected locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
