/*
 * Merchant look-up action that does nothing when it is invoked.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

internal val MerchantLookUpEmptyAction: () -> Unit = { }
