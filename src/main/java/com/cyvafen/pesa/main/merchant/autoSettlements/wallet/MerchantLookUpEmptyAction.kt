package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

/**
 * No-op callback; invoking it has no effect.
 */
private val MerchantLookUpEmptyAction: () -> Unit = { }
