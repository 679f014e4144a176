package com.soltador.iap.vo;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.soltador.iap.sku.IAPItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The product details a store returned: Google Play's SKU details (JSON, by SKU) or Amazon's
 * product data.
 */
public class AvailableItem {
	private Map<String, JSONObject> playDetails;
	private ProductDataResponse amazonResponse;

	public AvailableItem(Map<String, JSONObject> playDetails) {
		this.playDetails = playDetails;
	}

	public AvailableItem(ProductDataResponse amazonResponse) {
		this.amazonResponse = amazonResponse;
	}

	/**
	 * Writes Google Play's title, description and price into the requested items and returns them;
	 * with availableOnly, the items the store does not know are left out.
	 */
	public ArrayList<IAPItem> getPlayStoreItems(ArrayList<IAPItem> items, boolean availableOnly) {
		ArrayList<IAPItem> list = new ArrayList<IAPItem>();
		for (IAPItem item : items) {
			JSONObject details = playDetails.get(item.getSku());
			if (details != null) {
				item.title = details.optString("title");
				item.description = details.optString("description");
				item.price = details.optString("price");
				item.currencyCode = details.optString("price_currency_code");
				item.priceAmount = details.optLong("price_amount_micros") / 1000000d;
			}
			if (details != null || !availableOnly)
				list.add(item);
		}
		return list;
	}

	/**
	 * As getPlayStoreItems, from Amazon's product data. Amazon gives no currency code.
	 */
	public ArrayList<IAPItem> getAmazonItems(ArrayList<IAPItem> items, boolean availableOnly) {
		ArrayList<IAPItem> list = new ArrayList<IAPItem>();
		Map<String, Product> products = amazonResponse.getProductData();
		for (IAPItem item : items) {
			Product product = products.get(item.getSku());
			if (product != null) {
				item.title = product.getTitle();
				item.description = product.getDescription();
				item.price = product.getPrice();
				try {
					item.priceAmount = Double.parseDouble(item.price.replaceAll("[^0-9.]", ""));
				} catch (Exception e) {
					item.priceAmount = 0;
				}
			}
			if (product != null || !availableOnly)
				list.add(item);
		}
		return list;
	}
}
