package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

/**
 * Caches the HBB response in memory, while MerchantHbbSaveBundles handles the persisted copy.
 */
private fun MerchantFragment.MerchantHbbCacheBundles(alloffer: AllHBBofferResponse)  = { services: Services -> services.cachedHBBBuybundle = alloffer }
