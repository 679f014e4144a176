package com.soltador.iap.enums;

/**
 * ENTITLED is bought once and kept; SUBSCRIPTION renews.
 */
public enum ProductType {
	ENTITLED, SUBSCRIPTION
}
