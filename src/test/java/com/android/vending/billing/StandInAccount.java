package com.android.vending.billing;

/**
 * Test side of the billing stand-in: only tests make its account paid.
 */
public class StandInAccount {

    /** The account owns the SKU, bought with this order id. */
    public static void own(String sku, String orderId) {
        StandInBillingService.owned.put(sku, orderId);
    }

    /** Back to unpaid. */
    public static void reset() {
        StandInBillingService.owned.clear();
    }
}
