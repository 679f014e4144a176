/*
 * Stand-in for the store behind Google Play's in-app billing service, which can't be had here.
 * It answers unpaid: billing is supported; the details of the requested SKUs come from its own
 * small catalog; nothing is owned; a purchase is refused (BILLING_RESPONSE_RESULT_ERROR), an
 * unknown SKU is unavailable and an owned one is already owned, as the store answers. Only code
 * in this package (a test) can fill the owned set.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class StandInBillingService implements IInAppBillingService {

    static final int OK = 0;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ERROR = 6;
    static final int ITEM_ALREADY_OWNED = 7;

    /** SKU, type, title, description, price, price in micros, currency. */
    private static final String[][] CATALOG = {
            {"com_soltador_brandee_adfree", "inapp", "Remove ads", "No more ads in the app.", "$1.99", "1990000", "USD"},
            {"com_soltador_brandee_unlock_all", "inapp", "Unlock everything", "All logos, no ads.", "$6.99", "6990000", "USD"},
            {"com_soltador_brandee_monthly_subscription", "subs", "Monthly subscription", "All logos, no ads, every month.", "$0.99", "990000", "USD"},
            {"com_soltador_brandee_monthly_subscription_1_99", "subs", "Monthly subscription", "All logos, no ads, every month.", "$1.99", "1990000", "USD"},
    };

    /** Owned SKU to its order id. Empty: the stand-in is unpaid. */
    static final Map<String, String> owned = new LinkedHashMap<>();

    private static String[] product(String sku, String type) {
        for (String[] p : CATALOG) {
            if (p[0].equals(sku) && p[1].equals(type)) {
                return p;
            }
        }
        return null;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String[] p = product(sku, type);
                if (p != null) {
                    details.add(new JSONObject().put("productId", p[0]).put("type", p[1]).put("title", p[2])
                            .put("description", p[3]).put("price", p[4]).put("price_amount_micros", Long.parseLong(p[5]))
                            .put("price_currency_code", p[6]).toString());
                }
            }
        } catch (JSONException e) {
            return response(ERROR);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (product(sku, type) == null) {
            return response(ITEM_UNAVAILABLE);
        }
        return response(owned.containsKey(sku) ? ITEM_ALREADY_OWNED : ERROR);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        try {
            for (Map.Entry<String, String> e : owned.entrySet()) {
                if (product(e.getKey(), type) != null) {
                    skus.add(e.getKey());
                    data.add(new JSONObject().put("orderId", e.getValue()).put("packageName", packageName)
                            .put("productId", e.getKey()).put("purchaseState", 0)
                            .put("purchaseToken", "token." + e.getValue()).toString());
                    signatures.add("");
                }
            }
        } catch (JSONException e) {
            return response(ERROR);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
