package com.cyvafen.pesa.mfsapp;

/**
 * A bank-transfer favorite as the legacy app stored it.
 */
public class BankTransferFavorite implements Encryptable {
	public String name;
	public String description;
	public String bid;
	public String accountNumber;
	public String amount;
}
