package com.soltador.iap.enums;

/**
 * The store operation that an error reported through CommonIAPListener.onError belongs to.
 */
public enum Operation {
	GET_AVAILABLE_ITEM, PURCHASE, GET_PURCHASED_ITEM
}
