package com.soltador.iap.sku;

import com.soltador.iap.enums.ProductType;

/**
 * A product of the store. The store's details (title, description, price) are written into it
 * when the available items arrive.
 */
public class IAPItem {
	private String sku;
	private ProductType productType;
	public int resId;
	public String title;
	public String description;
	/** The price as the store formats it, e.g. "$6.99". */
	public String price;
	public String currencyCode;
	public double priceAmount;

	public IAPItem(String sku, int resId) {
		this(sku, ProductType.ENTITLED, resId);
	}

	public IAPItem(String sku, ProductType productType, int resId) {
		this.sku = sku;
		this.productType = productType;
		this.resId = resId;
	}

	public String getSku() {
		return sku;
	}

	public ProductType getProductType() {
		return productType;
	}

	public double getPrice() {
		return priceAmount;
	}

	/**
	 * Equal to an item of the same SKU and to that SKU as a String.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof IAPItem)
			return sku.equals(((IAPItem) o).sku);
		return sku.equals(o);
	}

	@Override
	public int hashCode() {
		return sku.hashCode();
	}
}
