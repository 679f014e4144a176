/*
 * Holds one purchase answer for the listener: the SKU plus the store's own result, set by one
 * constructor so the other store's result stays null.
 */
package com.soltador.iap.vo;

import com.amazon.device.iap.model.PurchaseResponse;
import com.soltador.iap.play.util.Purchase;

/**
 * The answer to one purchase: Google Play's purchase or Amazon's purchase response.
 */
public class PurchaseItem {
	private String sku;
	private Purchase googlePlayResult;
	private PurchaseResponse amazonResult;

	public PurchaseItem(String sku, Purchase googlePlayResult) {
		this.sku = sku;
		this.googlePlayResult = googlePlayResult;
	}

	/**
	 * IAPManager passes the receipt's SKU, or the requested SKU when the response has no receipt.
	 */
	public PurchaseItem(String sku, PurchaseResponse amazonResult) {
		this.sku = sku;
		this.amazonResult = amazonResult;
	}

	public String getPurchasedItemSKU() {
		return sku;
	}

	public Purchase getGooglePlayResult() {
		return googlePlayResult;
	}

	public PurchaseResponse getAmazonResult() {
		return amazonResult;
	}
}
