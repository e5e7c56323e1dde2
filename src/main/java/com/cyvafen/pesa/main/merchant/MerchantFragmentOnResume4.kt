package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears the in-memory IPO flag, and unlike savecallFromHBB, nothing is persisted.
 */
private val MerchantFragment.MerchantFragmentOnResume4
    get(): (Services) -> Unit = { it.cachedCallFromIPO = false }
