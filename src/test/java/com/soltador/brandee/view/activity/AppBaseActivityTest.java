/*
 * Drives the store that opens from the home screen, using the StandInAccount billing account. Each
 * test first opens MainActivity with the first run marked done and waits for AppBaseActivity's
 * static isRestored flag. It then covers three cases: a store with no purchases, an owned ad-free
 * purchase, and a purchase whose order id fails the check. The purchase tests record ownership on
 * StandInAccount before calling doPurchase. They read the result from AppConstants' static flags
 * and from the fragment manager.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInAccount;
import com.soltador.brandee.AppTest;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.view.dialogs.PiracyDialog;
import com.soltador.iap.sku.IAPItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The store as every screen has it, on the home screen, against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest extends AppTest {

    /**
     * Set by openHome, which every test calls first.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        firstRunDone();
    }

    /**
     * Builds the activity through its whole lifecycle, then waits until isRestored is true. The
     * flag is read by reflection with setAccessible, and getBoolean(null) works because the field
     * is static. Any reflective failure is rethrown as AssertionError, so the waitFor lambda does
     * not have to declare it.
     */
    private void openHome() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            try {
                Field restored = AppBaseActivity.class.getDeclaredField("isRestored");
                restored.setAccessible(true);
                return restored.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private ViewGroup ads() {
        return home.findViewById(R.id.ad_container);
    }

    @Test
    public void unpaidStoreKeepsAdsListsProductsAndRefusesThePurchase() throws Exception {
        openHome();
        // With nothing purchased, all three entitlement flags are false, so the ad container stays
        // visible and holds exactly one child.
        assertFalse(AppConstants.isAdFree || AppConstants.isUnlockedAllLogos || AppConstants.isSubscribed);
        assertEquals(View.VISIBLE, ads().getVisibility());
        assertEquals(1, ads().getChildCount());

        home.findViewById(R.id.btn_store).performClick();
        Dialog store = ShadowDialog.getLatestDialog();
        final ListView products = store.findViewById(R.id.iapListView);
        // The product list fills later than the click, so its count is read only once the adapter
        // exists and reports items. Only the unlock-all product is expected.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(1, products.getAdapter().getCount());
        assertEquals(AppConstants.IAP_UNLOCK_ALL.getSku(), ((IAPItem) products.getAdapter().getItem(0)).getSku());

        // Tapping the single product buys something the account does not own. The failure alert is
        // recognised by its title, and the unlock flag stays false.
        shadowOf(products).performItemClick(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(home.getString(R.string.iap_failure_title), title.getText().toString());
        assertFalse(AppConstants.isUnlockedAllLogos);
    }

    @Test
    public void paidPurchaseRemovesTheAds() throws Exception {
        openHome();
        // Ownership is recorded first, with an order id in the GPA. form, so doPurchase succeeds.
        // Afterwards the ad container is INVISIBLE and no fragment has been added.
        StandInAccount.own(AppConstants.IAP_AD_FREE.getSku(), "GPA.1234-5678-9012-34567");
        home.doPurchase(AppConstants.IAP_AD_FREE);
        waitFor(() -> AppConstants.isAdFree);
        assertEquals(View.INVISIBLE, ads().getVisibility());
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void orderIdFailingTheCheckShowsPiracyDialog() throws Exception {
        openHome();
        // With this order id the purchase fails the check. PiracyDialog fragments are counted by
        // type, which catches a second copy that findFragmentByTag alone would not reveal.
        StandInAccount.own(AppConstants.IAP_UNLOCK_ALL.getSku(), "12999763169054705758.1371079406387615");
        home.doPurchase(AppConstants.IAP_UNLOCK_ALL);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("PiracyDialog") != null);
        int piracyDialogs = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            piracyDialogs += fragment instanceof PiracyDialog ? 1 : 0;
        assertEquals(1, piracyDialogs);
    }
}
