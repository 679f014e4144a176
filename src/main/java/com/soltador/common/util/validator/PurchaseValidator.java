/*
 * Lists the outcomes of the purchase checks, each with a one-letter error code and a short form.
 * The two GPA outcomes share code "G" but differ in short form.
 */
package com.soltador.common.util.validator;

public enum PurchaseValidator {
	CERT_FAILED("C", "CERT"),
	PAYLOAD_MISMATCH("P", "PAYL"),
	GPA_MISMATCH("G", "GPA"),
	GPA_MISMATCH_RESTORE("G", "GPA_R"),
	LP_FOUND("L", "LP"),
	PIRACY_DIALOG("", ""); //No Value defined

	private String mErrorCode;
	private String mShortForm;

	PurchaseValidator(String error_code, String short_form) {
		this.mErrorCode = error_code;
		this.mShortForm = short_form;
	}

	public String getErrorCode() {
		return this.mErrorCode;
	}

	public String getShortForm() {
		return this.mShortForm;
	}
}
