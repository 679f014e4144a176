package com.soltador.iap.utils;

import com.soltador.iap.play.util.Inventory;
import com.soltador.iap.play.util.Purchase;

import java.util.ArrayList;

public class IAPUtil {

	private static ArrayList<Purchase> purchasedItems = new ArrayList<Purchase>();

	/**
	 * Keeps the purchases of the last restore and returns them. The inventory is null when the
	 * store is not Google Play: then there are none.
	 */
	public static ArrayList<Purchase> getPurchasedItemsAndSave(Inventory inventory) {
		purchasedItems = inventory == null ? new ArrayList<Purchase>() : inventory.getAllPurchases();
		return purchasedItems;
	}
}
