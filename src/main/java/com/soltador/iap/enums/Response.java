package com.soltador.iap.enums;

/**
 * Outcome of a store request, named after the Amazon Appstore's request statuses.
 */
public enum Response {
	SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, ALREADY_PURCHASED, INVALID_SKU, FAILED
}
