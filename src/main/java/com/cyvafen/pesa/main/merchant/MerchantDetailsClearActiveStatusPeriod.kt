package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Writes the same empty-string period as MerchantEntityClearActiveStatusPeriod does.
 */
private val MerchantFragment.MerchantDetailsClearActiveStatusPeriod
    get(): (Services) -> Unit = { it.preferences.saveMerchantActiveStatusPeriod("") }
