package com.soltador.iap.play.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The purchases Google Play reports as owned, by SKU.
 */
public class Inventory {
	private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/**
	 * Returns null when the SKU is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public ArrayList<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	public void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
