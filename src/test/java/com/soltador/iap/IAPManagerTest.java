/*
 * Tests IAPManager's Google Play path under Robolectric. The IAPManager singleton and a
 * StandInAccount whose owned SKUs start empty are shared state. setUp initialises the manager with
 * a Recorder listener and waits until the store reports a successful setup. Most tests then call
 * one manager method and poll with await until the Recorder field that the matching callback fills
 * becomes non-null, then check what was recorded. tearDown clears the account, so ownership
 * granted in one test never reaches another. Recorder also notes any callback that arrives off the
 * main looper, and await fails when it has.
 */
package com.soltador.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.iap.model.UserDataResponse;
import com.android.vending.billing.StandInAccount;
import com.soltador.iap.enums.AppStoreMode;
import com.soltador.iap.enums.AppStoreType;
import com.soltador.iap.enums.Operation;
import com.soltador.iap.enums.ProductType;
import com.soltador.iap.enums.Response;
import com.soltador.iap.play.util.IabResult;
import com.soltador.iap.sku.IAPItem;
import com.soltador.iap.vo.AvailableItem;
import com.soltador.iap.vo.PurchaseItem;
import com.soltador.iap.vo.PurchasedItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * IAPManager on Google Play, against the billing stand-in (unpaid unless a test makes it paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IAPManagerTest {

    // The SKUs of AppConstants.
    private static final String AD_FREE = "com_soltador_brandee_adfree";
    private static final String UNLOCK_ALL = "com_soltador_brandee_unlock_all";
    private static final String MONTHLY = "com_soltador_brandee_monthly_subscription";
    private static final String MONTHLY_1_99 = "com_soltador_brandee_monthly_subscription_1_99";

    /**
     * Keeps the last value each callback delivered. A test that calls the manager twice nulls the
     * field it waits on in between, so the second await waits for the new answer instead of
     * passing at once.
     */
    private final Recorder listener = new Recorder();
    /**
     * getInstance returns one shared manager for all tests, so setUp re-runs initStore every time
     * to rebind it to this test's activity and listener.
     */
    private final IAPManager iapManager = IAPManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iapManager.initStore(activity, AppStoreType.PLAY_STORE, "YOUR_PLAY_LICENSE_KEY", AppStoreMode.LIVE, listener);
        iapManager.setDebugMode(false);
        // initStore answers asynchronously, so every test begins only after OnIabSetupFinished has
        // stored a result.
        await(() -> listener.setup != null);
        assertTrue(listener.setup.isSuccess());
    }

    @After
    public void tearDown() {
        // StandInAccount.own records ownership in static state; without this reset, the SKU owned
        // in paidStoreSellsAndRestores would show up as purchased in restoreFindsNoPurchases.
        StandInAccount.reset();
    }

    @Test
    public void restoreFindsNoPurchases() throws Exception {
        iapManager.getPurchasedItems();
        await(() -> listener.purchased != null);

        assertEquals(Response.SUCCESSFUL, listener.response);
        for (String sku : Arrays.asList(AD_FREE, UNLOCK_ALL, MONTHLY, MONTHLY_1_99)) {
            // The SKU is passed as the assertion message, so a failure names the SKU that was
            // wrongly reported as purchased.
            assertFalse(sku, listener.purchased.hasPurchased(new IAPItem(sku, 0)));
        }
        // Besides hasPurchased, the underlying Google inventory also has no purchase entry for a
        // SKU the account does not own.
        assertNull(listener.purchased.getGoogleItems().getPurchase(UNLOCK_ALL));
    }

    @Test
    public void availableItemsCarryTheStoreDetails() throws Exception {
        // One item uses the default product type and one is explicitly a subscription, so the
        // query covers both kinds of Play product.
        ArrayList<IAPItem> items = new ArrayList<>(Arrays.asList(new IAPItem(UNLOCK_ALL, 0),
                new IAPItem(MONTHLY_1_99, ProductType.SUBSCRIPTION, 0)));
        iapManager.getAvailableItems(items);
        await(() -> listener.available != null);

        assertEquals(Response.SUCCESSFUL, listener.response);
        // The result follows the order of the requested list: index 0 is UNLOCK_ALL and index 1 is
        // MONTHLY_1_99.
        ArrayList<IAPItem> list = listener.available.getPlayStoreItems(items, true);
        assertEquals(2, list.size());
        assertEquals("Unlock everything", list.get(0).title);
        assertEquals("$6.99", list.get(0).price);
        // The numeric price is a double matching the displayed "$6.99", so it is compared within a
        // 0.001 tolerance.
        assertEquals(6.99, list.get(0).getPrice(), 0.001);
        assertEquals("USD", list.get(0).currencyCode);
        assertEquals("Monthly subscription", list.get(1).title);
        assertEquals("$1.99", list.get(1).price);

        // A SKU the store does not know is reported and left out.
        listener.available = null;
        // The list now has three entries, but only two are known to the store, so the answer
        // changes to SUCCESSFUL_WITH_UNAVAILABLE_SKUS and the result still has two items.
        items.add(new IAPItem("com_soltador_brandee_unknown", 0));
        iapManager.getAvailableItems(items);
        await(() -> listener.available != null);
        assertEquals(Response.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, listener.response);
        assertEquals(2, listener.available.getPlayStoreItems(items, true).size());
    }

    @Test
    public void purchaseIsRefused() throws Exception {
        // With nothing owned, a purchase ends in onError with Operation.PURCHASE, and
        // onPurchaseSuccess is never called.
        iapManager.purchase(new IAPItem(UNLOCK_ALL, 0), null);
        await(() -> listener.errorOperation != null);

        assertEquals(Operation.PURCHASE, listener.errorOperation);
        assertEquals(Response.FAILED, listener.error);
        assertEquals(UNLOCK_ALL, listener.errorSku);
        assertNull(listener.purchase);

        // Cleared so the next await waits for the second purchase's error rather than seeing the
        // first.
        listener.errorOperation = null;
        iapManager.purchase(new IAPItem("com_soltador_brandee_unknown", 0), null);
        await(() -> listener.errorOperation != null);
        // A SKU unknown to the store fails with INVALID_SKU rather than the FAILED seen above.
        assertEquals(Response.INVALID_SKU, listener.error);
    }

    @Test
    public void paidStoreSellsAndRestores() throws Exception {
        // Marks UNLOCK_ALL as owned under the given order id, which the purchase result and the
        // restore below both report.
        StandInAccount.own(UNLOCK_ALL, "GPA.1234-5678-9012-34567");

        iapManager.purchase(new IAPItem(UNLOCK_ALL, 0), null);
        await(() -> listener.purchase != null);
        // Buying an item already owned still goes through onPurchaseSuccess, with
        // ALREADY_PURCHASED instead of SUCCESSFUL and the existing order id.
        assertEquals(Response.ALREADY_PURCHASED, listener.response);
        // The manager remembers the SKU of the last purchase call.
        assertEquals(UNLOCK_ALL, iapManager.getRequestedSKU());
        assertEquals(UNLOCK_ALL, listener.purchase.getPurchasedItemSKU());
        assertEquals("GPA.1234-5678-9012-34567", listener.purchase.getGooglePlayResult().getOrderId());

        iapManager.getPurchasedItems();
        await(() -> listener.purchased != null);
        assertTrue(listener.purchased.hasPurchased(new IAPItem(UNLOCK_ALL, 0)));
        assertFalse(listener.purchased.hasPurchased(new IAPItem(AD_FREE, 0)));
        // An owned item's purchase state reads 0.
        assertEquals(0, listener.purchased.getGoogleItems().getPurchase(UNLOCK_ALL).getPurchaseState());
    }

    @Test
    public void purchaseScreenAnswerIsRelayed() throws Exception {
        // What Google Play's purchase screen returns to the activity.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"orderId\":\"GPA.1\",\"productId\":\"" + AD_FREE + "\",\"purchaseState\":0}");
        // onActivityResult accepts request code 10001, parses the JSON in INAPP_PURCHASE_DATA, and
        // calls the listener before it returns, so no await is needed.
        assertTrue(iapManager.onActivityResult(10001, Activity.RESULT_OK, data));
        assertEquals(Response.SUCCESSFUL, listener.response);
        assertEquals(AD_FREE, listener.purchase.getPurchasedItemSKU());

        // A cancelled result reaches onPurchaseCanceled with the last requested SKU and never
        // reaches onError.
        iapManager.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals(iapManager.getRequestedSKU(), listener.canceled);
        assertNull(listener.errorOperation);
        // A request code other than 10001 is not handled and returns false.
        assertFalse(iapManager.onActivityResult(1, Activity.RESULT_OK, data));
    }

    @Test
    public void itemsEqualBySku() {
        IAPItem adFree = new IAPItem(AD_FREE, 1);
        // Equality looks only at the SKU: the second constructor argument and the product type
        // differ here, yet the items are equal.
        assertTrue(adFree.equals(new IAPItem(AD_FREE, ProductType.SUBSCRIPTION, 2)));
        // equals also accepts a plain String and compares it with the SKU.
        assertTrue(adFree.equals(AD_FREE));
        assertFalse(adFree.equals(UNLOCK_ALL));
        ArrayList<IAPItem> list = new ArrayList<>(Arrays.asList(new IAPItem(UNLOCK_ALL, 0), new IAPItem(AD_FREE, 0)));
        // List.remove uses equals, so it removes the AD_FREE element even though it is a different
        // IAPItem instance.
        list.remove(adFree);
        assertEquals(Arrays.asList(new IAPItem(UNLOCK_ALL, 0)), list);
    }

    /** Runs the main looper until the condition holds; the store answers from a background thread. */
    private void await(Callable<Boolean> condition) throws Exception {
        // Gives the store up to 5000 ms to answer.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when the test idles it, so each pass
            // drains them.
            shadowOf(Looper.getMainLooper()).idle();
            // Yields so the background thread that computes the store's answer can make progress
            // between polls.
            Thread.sleep(5);
        }
        // Checks once more after the loop, so a timeout fails with "no answer" instead of
        // returning silently.
        assertTrue("no answer", condition.call());
        // offMain is cumulative, so a callback delivered on the wrong thread at any point in the
        // test fails the next await.
        assertFalse("answer off the main thread", listener.offMain);
    }

    private static class Recorder implements CommonIAPListener {
        IabResult setup;
        Response response;
        AvailableItem available;
        PurchaseItem purchase;
        PurchasedItem purchased;
        String canceled;
        Operation errorOperation;
        Response error;
        String errorSku;
        boolean offMain;

        private void onMain() {
            // Uses |= so the flag, once raised, stays set for the rest of the test.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void onUserDataResponse(UserDataResponse userDataResponse) {
            onMain();
        }

        @Override
        public void OnIabSetupFinished(IabResult result) {
            onMain();
            setup = result;
        }

        @Override
        public void onIAPListPresent(Response result, AvailableItem availableItem) {
            onMain();
            response = result;
            available = availableItem;
        }

        @Override
        public void onPurchaseSuccess(Response successState, ProductType type, PurchaseItem item) {
            onMain();
            response = successState;
            purchase = item;
        }

        @Override
        public void onPurchaseCanceled(String sku) {
            onMain();
            canceled = sku;
        }

        @Override
        public void onError(Operation operation, Response error, String sku) {
            onMain();
            errorOperation = operation;
            this.error = error;
            errorSku = sku;
        }

        @Override
        public void onPurchsedListPresent(Response successState, PurchasedItem purchasedItem) {
            onMain();
            response = successState;
            purchased = purchasedItem;
        }
    }
}
