package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Writes the same empty-string period as HandleResultMerchantEntity5 does.
 */
private val MerchantFragment.MerchantFragmentHandleResultsGetMerchantDetaials2
    get(): (Services) -> Unit = { it.preferences.saveMerchantActiveStatusPeriod("") }
