package com.cyvafen.pesa.mfsapp;

/**
 * A bill-payment favorite as the legacy app stored it.
 */
public class BillPaymentFavorite implements Encryptable {
	public String name;
	public String description;
	public String companyId;
	public String referenceNumber;
	public String amount;
}
