package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleResponse
import java.util.WeakHashMap

/*
 * The Services members the rewards home and its buy-bundle pieces call: the rewards bundles the
 * home fetched, kept while the app runs.
 */

private class TigoBoomCache {
    var allBuybundle: AllofferResponse? = null
    var buyBundle: BuybundleResponse? = null
    var buyBundleType: String? = null
}

private val tigoBoomCaches = WeakHashMap<Services, TigoBoomCache>()

private val Services.tigoBoomCache: TigoBoomCache get() = tigoBoomCaches.getOrPut(this) { TigoBoomCache() }

var Services.cachedAllTigoBoomBuybundle: AllofferResponse?
    get() = tigoBoomCache.allBuybundle
    set(value) { tigoBoomCache.allBuybundle = value }

/** The rewards bundles as the buy-bundle pieces read them: an empty response until the home fetched them. */
val Services.getAllTigoBoomBuybundle: AllofferResponse
    get() = cachedAllTigoBoomBuybundle ?: AllofferResponse(null, null).also { cachedAllTigoBoomBuybundle = it }

var Services.cachedTigoBoomBuyBundle: BuybundleResponse?
    get() = tigoBoomCache.buyBundle
    set(value) { tigoBoomCache.buyBundle = value }

val Services.getCachedTigoBoomBuyBundle: BuybundleResponse get() = cachedTigoBoomBuyBundle!!

var Services.cachedTigoBoomBuyBundleType: String?
    get() = tigoBoomCache.buyBundleType
    set(value) { tigoBoomCache.buyBundleType = value }
