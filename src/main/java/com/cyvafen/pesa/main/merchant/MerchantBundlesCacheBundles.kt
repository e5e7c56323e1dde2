package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

/**
 * Keeps the raw response in memory, while MerchantBundlesSaveBundles persists an encrypted copy.
 */
private fun MerchantFragment.MerchantBundlesCacheBundles(alloffer: AllofferResponse) = { services: Services -> services.cachedBuybundle = alloffer }
