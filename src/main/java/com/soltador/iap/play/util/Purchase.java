/*
 * Reads a Play purchase's JSON once, in the constructor; only productId is required, while the
 * order id and state take defaults when absent.
 */
package com.soltador.iap.play.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase, read from its INAPP_PURCHASE_DATA JSON.
 */
public class Purchase {
	private String mOrderId;
	private String mSku;
	private int mPurchaseState;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		// getString throws JSONException when productId is missing; IAPManager catches it.
		mSku = o.getString("productId");
		mPurchaseState = o.optInt("purchaseState");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	/**
	 * 0 purchased, 1 canceled, 2 refunded.
	 */
	public int getPurchaseState() {
		return mPurchaseState;
	}
}
