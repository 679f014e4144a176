package com.soltador.iap.vo;

import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.soltador.iap.play.util.Inventory;
import com.soltador.iap.sku.IAPItem;

/**
 * What the user owns: Google Play's inventory or Amazon's purchase updates.
 */
public class PurchasedItem {
	private Inventory googleItems;
	private PurchaseUpdatesResponse amazonItems;

	public PurchasedItem(Inventory googleItems) {
		this.googleItems = googleItems;
	}

	public PurchasedItem(PurchaseUpdatesResponse amazonItems) {
		this.amazonItems = amazonItems;
	}

	public boolean hasPurchased(IAPItem item) {
		if (googleItems != null)
			return googleItems.getPurchase(item.getSku()) != null;
		for (Receipt receipt : amazonItems.getReceipts()) {
			if (item.equals(receipt.getSku()) && !receipt.isCanceled())
				return true;
		}
		return false;
	}

	/** Null when the store is Amazon. */
	public Inventory getGoogleItems() {
		return googleItems;
	}

	/** Null when the store is Google Play. */
	public PurchaseUpdatesResponse getAmazonItems() {
		return amazonItems;
	}
}
